package com.renralia.g.kaizk_en;

import java.util.Vector;

/**
 * The pages read so far, shown by the game's history screen a few entries at a time: from the
 * entry historyTextIdx on, historyMax being the last such start.
 */
public class GameTextHistoryMan {

	/** horizontal swipe offset while the history is shown */
	public static int history_x = 0;
	/** the last history start */
	public static int historyMax = 0;
	/** the first entry shown */
	public static int historyTextIdx = 0;

	/** entries shown at once */
	static final int HISTORY_VIEW = 3;

	/** the pages read, the player's names filled in */
	final Vector<String> texts = new Vector<String>();

	public GameTextHistoryMan() {
		history_x = 0;
		historyMax = 0;
		historyTextIdx = 0;
	}

	/**
	 * The history up to the play position of GameDataMan: its scenario played from the start
	 * along the choices stored in select_selected, one a choice set.
	 */
	public void genHistory() {
		GameDataMan gdm = AppKoiGame.getGameDataMan();
		texts.clear();
		historyMax = 0;
		historyTextIdx = 0;
		// Objects are numbered from 1, so gameTexts holds object obj at obj - 1; an id of 0 or
		// past the end from getObjectId ends the walk.
		int obj = 1;
		int sel = 0;
		while (obj > 0 && obj <= gdm.gameTexts.size()) {
			GameText gt = gdm.gameTexts.elementAt(obj - 1);
			for (int t = 0; t < gt.texts.size(); t++) {
				String[] pages = gt.texts.elementAt(t).texts;
				for (int p = 0; p < pages.length; p++) {
					// Stops before the page at the play position, so the page on screen is not yet
					// in the history.
					if (obj == gdm.getPlayObjectId() && t == gdm.getPlayTextId() && p == gdm.getPlayTextTextsId()) {
						return;
					}
					addHistory(pages[p]);
				}
			}
			String next = gt.next_no;
			if (gt.select[0].length() > 0) {
				// Runs out of stored choices, or a choice of 0 or less, ends the history at this
				// choice set.
				if (sel >= gdm.select_selected.length || gdm.select_selected[sel] <= 0) {
					return;
				}
				// Choices count from 1: a stored 1 takes select_next_no[0].
				next = gt.select_next_no[gdm.select_selected[sel++] - 1];
			}
			obj = gdm.getObjectId(next);
		}
	}

	/** A page read, as the newest entry. */
	void addHistory(String aPage) {
		texts.addElement(CanvasGame.replaceName(aPage));
		// Example: 5 entries give historyMax 2, so the starts 0, 1 and 2 each show three entries;
		// fewer than three entries give 0.
		historyMax = Math.max(0, texts.size() - HISTORY_VIEW);
	}
}
