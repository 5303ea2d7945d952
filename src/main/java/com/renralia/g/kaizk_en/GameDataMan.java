package com.renralia.g.kaizk_en;

import android.content.Context;

import com.docomo.ConnectionException;
import com.renralia.AndroidSystem;
import com.renralia.g.biton.WbxmlParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * The game's data: settings, the player's position and save data (ScratchPadMan), the
 * downloads (DownloadMan) and the scenario being played, as the parser fills it.
 */
public class GameDataMan extends DownloadMan {

	private static final String URL_SCENARIO = WebUrlDef.URL_DOMAIN + "/cgi-bin/appli/scenario.cgi";

	public static String device;
	public static String subScriberId;
	/** 1 when the server gave the subscriber id */
	public static int uidType;
	/** the character played, as a decimal string */
	public static String charaId = "0";
	public static String contents_name = "";
	/** download done per folder of the server */
	public static int[] dlfile = new int[28];
	public static float forceUpdateVersion = -1f;
	public static int latestVersion = 0;
	public static boolean mail_mag_flag = false;
	/** 0..10 */
	public static int op_volume = 5;
	/** 1 on */
	public static int op_vibration = 1;
	/** -1 off, 0 slow, 1 normal, 2 fast */
	public static int auto_play_speed = -1;
	public static boolean scenario_select_flag = false;
	/** the registration screen that opened the terms page: 1 mail, 2 name and mail */
	public static int alart_personal_info_flag = 0;

	/** the scenario file */
	public String app_name = "";
	/** its name in the continue list */
	public String game_name = "";
	/** the scenario's images, one after another */
	public byte[] data = new byte[0];
	public Hashtable<String, Integer> gameResPos = new Hashtable<String, Integer>();
	public Hashtable<String, Integer> gameResSize = new Hashtable<String, Integer>();
	/** 0: five fixed character slots per text */
	public int scriptAppFlag = 0;
	/** the scenario's objects, in file order */
	public Vector<GameText> gameTexts = new Vector<GameText>();
	/** the scenario that follows, "" for none */
	public String next_scenario = "";

	private final Context con;
	private AndroidSystem androidSystem;
	private ByteArrayOutputStream resData;

	public GameDataMan(Context aCon) {
		con = aCon;
	}

	/** The application's parameters, and the settings before the stored ones are read. */
	public void setJamParam() {
		// The settings are static and outlive this object, so each start resets them here.
		contents_name = con.getString(R.string.app_name);
		charaId = "0";
		dlfile = new int[28];
		op_volume = 5;
		op_vibration = 1;
		auto_play_speed = -1;
		mail_mag_flag = false;
		scenario_select_flag = false;
		alart_personal_info_flag = 0;
	}

	public void setAndroid(AndroidSystem aSystem) {
		androidSystem = aSystem;
	}

	/** A new play: the first page of the first object, no choices made, no score. */
	public void initSaveData() {
		// Objects count from 1, as in getObjectId, where 0 means none.
		play_object_id = 1;
		play_text_id = 0;
		play_text_texts_id = 0;
		pad_status = 0;
		touroku_score = 0;
		sound_dir = "";
		initSelect();
	}

	/** The stored scenario app_name. */
	public byte[] loadDownloadScenario() throws IOException {
		byte[] wbxml = AndroidSystem.loadFileData(app_name);
		if (wbxml == null) {
			throw new IOException("no scenario " + app_name);
		}
		return wbxml;
	}

	/** Reads the stored scenario app_name into the game. */
	public void convertGameData() throws IOException {
		WbxmlParser parser = new WbxmlParser(loadDownloadScenario());
		parser.setGameDataMan(this);
		parser.parse();
	}

	/** The first scenario of the chosen character, its download flag and its stills. */
	public void downloadScenarioFromSever() throws IOException {
		CanvasMenu menu = AppKoiGame.getViewMan().getMenuObj();
		// A charaId that is not a number throws NumberFormatException.
		int chara = Integer.parseInt(charaId);
		int genre = menu.getGenreId();
		// Genre 2 takes the sequel table by tab, since the main table holds null for it; character
		// 3, tab 1 gives "sc2003_1".
		if (genre == 2) {
			app_name = CommonDef.SCENARIO_START_ID_ZOK[chara][menu.getZokType()];
		} else {
			app_name = CommonDef.SCENARIO_START_ID[chara][genre];
		}
		// download throws before anything is saved, so the flags below are set only for a stored
		// scenario.
		AndroidSystem.saveFileData(app_name, download(app_name));
		downLoadCompFlg = 1;
		switch (genre) {
		case 1:
			saveScratchpadDownloadFlagEpilogue(chara);
			break;
		case 2:
			saveScratchpadDownloadFlagZokuhen(chara);
			break;
		case 3:
			saveScratchpadDownloadFlagBangaihen(chara);
			break;
		default:
			saveScratchpadDownloadFlag(chara);
			break;
		}
		// The scenario is saved and flagged already when a failed still download throws.
		if (downloadStillFromServer(menu.scenarioTrdObj.weight_chara_id + chara)) {
			throw new ConnectionException(AndroidSystem.httpStatus);
		}
	}

	/** The scenario app_name, unless it is stored already. */
	public void downloadnextScenarioFromSever() throws IOException {
		// A stored scenario is never downloaded again.
		if (AndroidSystem.loadFileData(app_name) == null) {
			AndroidSystem.saveFileData(app_name, download(app_name));
		}
	}

	/** The prologue app_name, unless it is stored already. */
	public void downloadnextPrologueFromSever() throws IOException {
		downloadnextScenarioFromSever();
	}

	/** The prologue app_name from the app's own assets. */
	public void downloadScenarioFromAsset() throws IOException {
		AndroidSystem.saveFileData(app_name, AndroidSystem.loadAssetData(app_name));
	}

	private byte[] download(String aName) throws ConnectionException {
		byte[] wbxml = AndroidSystem.httpGetData(URL_SCENARIO + "?name=" + aName + "&sc_id=" + subScriberId, false);
		// No data counts as a failure, with httpStatus carried in the exception.
		if (wbxml == null) {
			throw new ConnectionException(AndroidSystem.httpStatus);
		}
		return wbxml;
	}

	// --- filled by the parser ------------------------------------------------------------

	/** Starts a new scenario: its name in the list, the app flag and the next scenario. */
	public void startScenario(String aName, int aAppFlag, String aNext) {
		// A null or empty name keeps the previous game_name.
		if (aName != null && aName.length() > 0) {
			game_name = aName;
		}
		scriptAppFlag = aAppFlag;
		next_scenario = aNext == null ? "" : aNext;
		// Every per-scenario table is replaced, so nothing of the last scenario stays.
		gameTexts = new Vector<GameText>();
		gameResPos = new Hashtable<String, Integer>();
		gameResSize = new Hashtable<String, Integer>();
		resData = new ByteArrayOutputStream();
		data = new byte[0];
	}

	/** An image of the scenario, known by its name without extension. */
	public void addResource(String aName, byte[] aBytes) {
		// The key ends at the first dot: "bg01.png" gives "bg01", "a.b.png" gives "a". A repeated
		// key points to the later image, but both stay in data.
		String key = aName.indexOf('.') == -1 ? aName : aName.substring(0, aName.indexOf('.'));
		// The offset is taken before writing: images of 1000 and 500 bytes sit at 0 and 1000.
		gameResPos.put(key, resData.size());
		gameResSize.put(key, aBytes.length);
		resData.write(aBytes, 0, aBytes.length);
		// data is copied anew after every image.
		data = resData.toByteArray();
	}

	public void addObject(String aNo, String aNext) {
		GameText obj = new GameText(aNo, this);
		obj.next_no = aNext == null ? "" : aNext;
		gameTexts.addElement(obj);
	}

	/** A text of the last object: its attributes and its pages. */
	public void addText(Map<String, String> aAttr, String aText) {
		ScenarioText text = new ScenarioText(aAttr.get("no"));
		text.text_backImg = aAttr.get("back");
		text.text_charImgR = aAttr.get("charR");
		text.text_charImgL = aAttr.get("charL");
		text.text_charImgRB = aAttr.get("charRB");
		text.text_charImgLB = aAttr.get("charLB");
		text.text_size = toInt(aAttr.get("size"));
		text.text_brind = toInt(aAttr.get("brind"));
		text.text_device_vive = toInt(aAttr.get("vibe"));
		text.text_mode = toInt(aAttr.get("mode"));
		// A missing voice becomes "", while the other missing strings stay null.
		text.text_voice = aAttr.get("voice") == null ? "" : aAttr.get("voice");
		text.text_bgm = aAttr.get("bgm");
		text.text_text = aText;
		ScenarioText.splitText(text);
		// The text goes to the last object; a text before any object makes lastElement throw.
		gameTexts.lastElement().texts.addElement(text);
	}

	/** The object numbered aNo, 1-based; 0 when there is none. */
	public int getObjectId(String aNo) {
		for (int i = 0; i < gameTexts.size(); i++) {
			if (aNo.equals(gameTexts.elementAt(i).scenario_no)) {
				return i + 1;
			}
		}
		return 0;
	}

	/** A choice of the last object. */
	public void addSelect(String aId, String aNext, int aPoint, String aLabel) {
		GameText obj = gameTexts.lastElement();
		for (int i = 0; i < obj.select.length; i++) {
			// Free slots hold empty strings; the first one is taken, and a choice with all slots
			// full is dropped.
			if (obj.select[i].length() == 0) {
				obj.select[i] = aLabel;
				obj.select_id[i] = aId == null ? "" : aId;
				obj.select_next_no[i] = aNext == null ? "" : aNext;
				obj.select_point[i] = aPoint;
				return;
			}
		}
	}

	/**
	 * Missing or non-numeric values give 0; spaces around a number are ignored.
	 */
	private static int toInt(String aValue) {
		try {
			return aValue == null ? 0 : Integer.parseInt(aValue.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
