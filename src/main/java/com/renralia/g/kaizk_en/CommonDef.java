package com.renralia.g.kaizk_en;

/**
 * Constants of the game: screen format, scenario ids and the stills of each character.
 * <p>
 * Every character has a folder number: its id plus 0 (main story), 10 (epilogue),
 * 100 (side stories), 1000 (sequel) or 2000 (sequel, second tab); the prologue is 0.
 * Its scenarios are "sc&lt;folder&gt;_&lt;chapter&gt;", its stills "still&lt;folder&gt;_&lt;n&gt;" with
 * the thumbnails "sam&lt;folder&gt;_&lt;n&gt;", all downloaded from its folder on the server.
 */
public class CommonDef {

	public static final float DISP_FORMAT_X = 800;
	public static final float DISP_FORMAT_Y = 480;

	/**
	 * Not final, unlike the format above.
	 */
	public static int DRAW_AREA_X = 800;
	public static int DRAW_AREA_Y = 480;

	/** the charge check; the caller appends its parameters */
	public static final String URL_CHARGE_CHECK = WebUrlDef.URL_DOMAIN + "/cgi-bin/appli/charge_check.cgi?";

	/** names of the game shown in the continue list; [0] is the new game */
	public static final String[] PLAY_SCENARIO_NAME = { "Prologue" };

	/** folder number offsets per genre (0 main story, 1 epilogue, 2 sequel, 3 side stories) */
	public static final int[] FOLDER_OFFSET = { 0, 10, 1000, 100 };

	public static final int STILLS_PER_CHARA = 3;

	/** first scenario per character and genre (0, 1, 3) */
	public static final String[][] SCENARIO_START_ID = new String[23][4];
	/** first sequel scenario per character and tab */
	public static final String[][] SCENARIO_START_ID_ZOK = new String[23][2];

	public static final String[][] SAM_LIST = new String[23][];
	public static final String[][] SAM_LIST_EPILOGUE = new String[23][];
	public static final String[][] SAM_LIST_ZOKUHEN = new String[23][];
	public static final String[][] SAM_LIST_BANGAIHEN = new String[23][];
	public static final String[][] STILL_LIST = new String[23][];
	public static final String[][] STILL_LIST_EPILOGUE = new String[23][];
	public static final String[][] STILL_LIST_ZOKUHEN = new String[23][];
	public static final String[][] STILL_LIST_BANGAIHEN = new String[23][];

	/** save data written by apps up to STILL_MAX_VERSIONCODE[i] kept STILL_MAX_HISTORY[i] + 1 still flags per character */
	public static final int[] STILL_MAX_VERSIONCODE = { 0 };
	/**
	 * Only one entry; the last one is the still count of the current app.
	 */
	public static final int[] STILL_MAX_HISTORY = { 21 };

	static {
		// Characters 0 to 22.
		for (int c = 0; c < 23; c++) {
			for (int genre = 0; genre < 4; genre++) {
				// Genre 2 stays null here, as sequel starts come by tab from
				// SCENARIO_START_ID_ZOK. Character 5 gets "sc5_1", "sc15_1", null and "sc105_1",
				// with "sc1005_1" and "sc2005_1" for the sequel tabs.
				if (genre != 2) {
					SCENARIO_START_ID[c][genre] = "sc" + (FOLDER_OFFSET[genre] + c) + "_1";
				}
			}
			SCENARIO_START_ID_ZOK[c][0] = "sc" + (1000 + c) + "_1";
			SCENARIO_START_ID_ZOK[c][1] = "sc" + (2000 + c) + "_1";
			fillStills(SAM_LIST, STILL_LIST, c, 0);
			fillStills(SAM_LIST_EPILOGUE, STILL_LIST_EPILOGUE, c, 1);
			fillStills(SAM_LIST_ZOKUHEN, STILL_LIST_ZOKUHEN, c, 2);
			fillStills(SAM_LIST_BANGAIHEN, STILL_LIST_BANGAIHEN, c, 3);
		}
	}

	private static void fillStills(String[][] aSam, String[][] aStill, int aChara, int aGenre) {
		int folder = FOLDER_OFFSET[aGenre] + aChara;
		aSam[aChara] = new String[STILLS_PER_CHARA];
		aStill[aChara] = new String[STILLS_PER_CHARA];
		for (int i = 0; i < STILLS_PER_CHARA; i++) {
			// Numbered from 1: folder 105 gives "sam105_1" to "sam105_3" and "still105_1" to
			// "still105_3".
			aSam[aChara][i] = "sam" + folder + "_" + (i + 1);
			aStill[aChara][i] = "still" + folder + "_" + (i + 1);
		}
	}

	/** the still lists of a genre */
	public static String[][] getStillList(int aGenre) {
		// Any other genre gets the main story list.
		switch (aGenre) {
		case 1:
			return STILL_LIST_EPILOGUE;
		case 2:
			return STILL_LIST_ZOKUHEN;
		case 3:
			return STILL_LIST_BANGAIHEN;
		default:
			return STILL_LIST;
		}
	}
}
