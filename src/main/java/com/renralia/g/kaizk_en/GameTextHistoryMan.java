package com.renralia.g.kaizk_en;

/**
 * The pages read so far, shown by the game's history screen.
 */
public class GameTextHistoryMan {

	/** horizontal swipe offset while the history is shown */
	public static int history_x = 0;
	/** the last history page */
	public static int historyMax = 0;
	/** the history page shown */
	public static int historyTextIdx = 0;

	public GameTextHistoryMan() {
		history_x = 0;
		historyMax = 0;
		historyTextIdx = 0;
	}

	public void genHistory() {
	}
}
