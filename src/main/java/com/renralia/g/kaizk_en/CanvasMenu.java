package com.renralia.g.kaizk_en;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.docomo.Graphics;
import com.renralia.AndroidSystem;
import com.renralia.g.dialog.ErrorDialog;
import com.renralia.g.menu.HierarchicalScenarioFst;
import com.renralia.g.menu.HierarchicalScenarioSnd;
import com.renralia.g.menu.HierarchicalScenarioTrd;
import com.renralia.g.menu.MenuOption;
import com.renralia.g.menu.MenuScenarioSelect;
import com.renralia.g.menu.MenuStillViewer;
import com.renralia.g.menu.MenuUserRegist;
import com.renralia.g.menu.MenuWebSite;
import com.renralia.g.menu.TopMenu;
import com.renralia.g.menu.TopMenuBase;

import java.io.IOException;
import java.util.Hashtable;

/**
 * The menu screens (view mode 11). The screen of the menu mode draws itself and takes the
 * touches; a result r &gt;= 0 of its controlMenu switches to mode r and runs that screen's
 * execFunc, whose OwnException shows ErrorDialog (mode 16). -2 means the screen stepped back
 * inside itself; the registration screen then goes back to the mode that opened it.
 */
public class CanvasMenu {

	/** menu modes */
	public static final int MODE_TOP = 0;
	public static final int MODE_FST = 1;
	public static final int MODE_SND = 2;
	public static final int MODE_TRD = 3;
	public static final int MODE_HOWTO = 4;
	public static final int MODE_ALBUM = 5;
	public static final int MODE_OPTION = 6;
	public static final int MODE_REGIST = 7;
	public static final int MODE_CATALOG = 10;
	public static final int MODE_TERMS = 11;
	public static final int MODE_RELEASE_NOTE = 13;
	public static final int MODE_HELP = 14;
	public static final int MODE_ERROR_REGIST = 15;
	public static final int MODE_ERROR = 16;

	/** the back button: scaled size and place */
	public int BACK_BMP_X;
	public int BACK_BMP_Y;
	public int back_x;
	public int back_y;
	public boolean back_on_flg = false;
	public Bitmap[] img_back = new Bitmap[2];
	/** height of the title bar, unscaled */
	public int TITLE_BMP_Y;

	/** images the screens share */
	public Bitmap img_bg;
	public Bitmap img_title;
	public Bitmap img_title_bg;

	public TopMenu topMenuObj;
	public HierarchicalScenarioFst scenarioFstObj;
	public HierarchicalScenarioSnd scenarioSndObj;
	public HierarchicalScenarioTrd scenarioTrdObj;
	public MenuStillViewer stillViewerObj;
	public MenuOption optionObj;
	public MenuUserRegist menuUserRegistObj;
	public MenuScenarioSelect menuScenarioSelObj;
	public MenuWebSite menuWebSiteObj;
	public MenuWebSite menuWebCatalog;
	public MenuWebSite menuWebInqobj;
	public MenuWebSite menuReleaseNoteobj;
	public MenuWebSite menuTermsObj;

	private int menuMode = MODE_TOP;
	private int genreId = 0;
	private int zokType = 0;
	/** the mode to go back to from the registration screen */
	private int registReturnMode = MODE_TOP;
	/** the rows of HierarchicalScenarioSnd, by row number */
	final Hashtable<String, Object> scenarioList = new Hashtable<String, Object>();
	/** the list HierarchicalScenarioSnd shows: 102 new game or select, 104 continue */
	private int scenarioListMode = 102;

	public CanvasMenu(Graphics aGra, AndroidSystem aSystem, AppKoiGame aAkg) {
		topMenuObj = new TopMenu();
		scenarioFstObj = new HierarchicalScenarioFst();
		scenarioSndObj = new HierarchicalScenarioSnd(scenarioList);
		scenarioTrdObj = new HierarchicalScenarioTrd();
		scenarioTrdObj.setAppKoiGame(aAkg);
		stillViewerObj = new MenuStillViewer();
		stillViewerObj.setAppKoiGame(aAkg);
		optionObj = new MenuOption();
		menuUserRegistObj = new MenuUserRegist();
		menuUserRegistObj.setAppKoiGame(aAkg);
		menuScenarioSelObj = new MenuScenarioSelect();
		menuWebSiteObj = new MenuWebSite(WebUrlDef.URL_DOMAIN + "/howto.html", MenuWebSite.BROWSER);
		menuWebInqobj = new MenuWebSite(WebUrlDef.URL_DOMAIN + "/help.html", MenuWebSite.INQUIRE);
		menuWebCatalog = new MenuWebSite(null, MenuWebSite.CATALOG);
		menuReleaseNoteobj = new MenuWebSite(WebUrlDef.URL_DOMAIN + "/release_note.html", MenuWebSite.BROWSER);
		menuTermsObj = new MenuWebSite(WebUrlDef.URL_DOMAIN + "/terms.html", MenuWebSite.BROWSER);
		menuTermsObj.setAppKoiGame(aAkg);
		TITLE_BMP_Y = AndroidSystem.getBitmap(R.drawable.bar).getHeight();
	}

	/** Back to the top menu, as on entering the menus. */
	public void init() {
		setMenuMode(MODE_TOP);
		back_on_flg = false;
		topMenuObj.initFlag();
	}

	/**
	 * Modes without a screen (8, 9, 12, 15 and any other value) give null: paint draws the loading
	 * background and processEvent drops the event.
	 */
	private TopMenuBase screen(int aMode) {
		switch (aMode) {
		case MODE_TOP:
			return topMenuObj;
		case MODE_FST:
			return scenarioFstObj;
		case MODE_SND:
			return scenarioSndObj;
		case MODE_TRD:
			return scenarioTrdObj;
		case MODE_HOWTO:
			return menuWebSiteObj;
		case MODE_ALBUM:
			return stillViewerObj;
		case MODE_OPTION:
			return optionObj;
		case MODE_REGIST:
			return menuUserRegistObj;
		case MODE_CATALOG:
			return menuWebCatalog;
		case MODE_TERMS:
			return menuTermsObj;
		case MODE_RELEASE_NOTE:
			return menuReleaseNoteobj;
		case MODE_HELP:
			return menuWebInqobj;
		case MODE_ERROR:
			return AppKoiGame.getErrorDialog();
		default:
			return null;
		}
	}

	public void paint(Graphics aGra) {
		TopMenuBase screen = screen(menuMode);
		switch (menuMode) {
		case MODE_HOWTO:
		case MODE_CATALOG:
		case MODE_RELEASE_NOTE:
		case MODE_HELP:
			// the page opens over the game; the menu is back at the top for its return
			screen.drawMenu(aGra);
			setMenuMode(MODE_TOP);
			break;
		case MODE_TERMS:
			// The terms page is drawn once, then the registration opens as the mail screen when
			// the flag is 1, else as the name and mail screen.
			screen.drawMenu(aGra);
			menuUserRegistObj.setMenuMode(GameDataMan.alart_personal_info_flag == 1
				? MenuUserRegist.MODE_MAIL : MenuUserRegist.MODE_NAME_MAIL);
			// Coming from the terms page keeps the mode the registration returns to.
			setMenuMode(MODE_REGIST);
			break;
		case MODE_ERROR:
			aGra.drawImage(AndroidSystem.getBitmap(R.drawable.bg_load), 0, 0);
			aGra.setFont(AppKoiGame.getMediumFont());
			screen.drawMenu(aGra);
			break;
		default:
			if (screen == null) {
				aGra.drawImage(AndroidSystem.getBitmap(R.drawable.bg_load), 0, 0);
			} else {
				aGra.setFont(AppKoiGame.getMediumFont());
				aGra.setColor(Color.WHITE);
				screen.drawMenu(aGra);
			}
			break;
		}
	}

	public void processEvent(int aType, int aKey) {
		TopMenuBase screen = screen(menuMode);
		if (screen == null) {
			return;
		}
		// The mode before controlMenu; the -2 step-back is judged by it.
		int mode = menuMode;
		int result = screen.controlMenu(aType, aKey);
		// Mode 15 has no screen of its own and opens the registration for name and mail.
		if (result == MODE_ERROR_REGIST) {
			menuUserRegistObj.setMenuMode(MenuUserRegist.MODE_NAME_MAIL);
			setMenuMode(MODE_REGIST);
		} else if (result >= 0) {
			// The mode is switched before execFunc of the screen that took the touch; an
			// OwnException from it replaces that mode with the error dialog.
			setMenuMode(result);
			try {
				screen.execFunc();
			} catch (OwnException e) {
				AndroidSystem.LogE("CanvasMenu", e.getMessage());
				showError(e.getMessage());
			}
		} else if (result == -2 && mode == MODE_REGIST) {
			setMenuMode(registReturnMode);
		}
	}

	/** ErrorDialog with a message. */
	public void showError(String aMsg) {
		ErrorDialog dialog = AppKoiGame.getErrorDialog();
		dialog.initFlag();
		dialog.init();
		dialog.setErrorMessage(aMsg);
		setMenuMode(MODE_ERROR);
	}

	/** A vertical drag: scrolls the still of the album. */
	public void controlMove(int aY) {
		if (menuMode == MODE_ALBUM) {
			stillViewerObj.controlMove(aY);
		}
	}

	public int getMenuMode() {
		return menuMode;
	}

	public void setMenuMode(int aMode) {
		// The return mode is kept only on entering the registration from outside; a stop on the
		// terms page does not overwrite it.
		if (aMode == MODE_REGIST && menuMode != MODE_REGIST && menuMode != MODE_TERMS) {
			registReturnMode = menuMode;
		}
		// The text boxes go only when the registration is left, not when it is set again.
		if (menuMode == MODE_REGIST && aMode != MODE_REGIST) {
			removeRegistViews();
		}
		menuMode = aMode;
	}

	/** The text boxes of the registration screen go when the screen is left. */
	private void removeRegistViews() {
		final MenuUserRegist regist = menuUserRegistObj;
		// The removal is posted, so it runs after setMenuMode returns; each box is nulled after
		// removal, so a second post leaves it alone.
		AppKoiGame.mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (regist.fnameTextBox != null) {
					AppKoiGame.linearLayout.removeView(regist.fnameTextBox);
					regist.fnameTextBox = null;
				}
				if (regist.mailTextBox != null) {
					AppKoiGame.linearLayout.removeView(regist.mailTextBox);
					regist.mailTextBox = null;
				}
				if (regist.mailCheckBox != null) {
					AppKoiGame.linearLayout.removeView(regist.mailCheckBox);
					regist.mailCheckBox = null;
				}
				regist.fnameFlg = false;
				regist.mailFlg = false;
			}
		});
	}

	public int getGenreId() {
		return genreId;
	}

	public void setGenreId(int aGenreId) {
		genreId = aGenreId;
	}

	public int getZokType() {
		return zokType;
	}

	public void setZokType(int aZokType) {
		zokType = aZokType;
	}

	/** Which list HierarchicalScenarioSnd shows (102 or 104), made for the genre. */
	public void selectScenarioList(int aSndMode) throws IOException {
		// Stored before the list is made, since setScenarioList reads it.
		scenarioListMode = aSndMode;
		scenarioSndObj.setMenuMode(aSndMode);
		switch (genreId) {
		case 0:
			setScenarioListHonpen();
			break;
		case 3:
			setScenarioListBangaihen();
			break;
		default:
			setScenarioListEpiZokuhen();
			break;
		}
	}

	public void setScenarioListHonpen() throws IOException {
		// Characters 0 to 8, nine rows.
		setScenarioList(0, 0, 8);
	}

	/** the epilogue or the sequel, by the genre */
	public void setScenarioListEpiZokuhen() throws IOException {
		// Genre 2 lists characters 1 to 8, the other genres here 1 to 7.
		setScenarioList(genreId, 1, genreId == 2 ? 8 : 7);
	}

	public void setScenarioListBangaihen() throws IOException {
		setScenarioList(3, 1, 22);
	}

	/**
	 * The rows: for a new game "300@&lt;prologue&gt;@0" and "400@@-1" (choose a character); to
	 * continue one row per character, "&lt;saved scenario&gt;@&lt;character&gt;" when it has a
	 * save, else "No Data@-1".
	 */
	private void setScenarioList(int aGenre, int aFirst, int aLast) throws IOException {
		scenarioList.clear();
		if (scenarioListMode != 104) {
			// Any mode but 104 gives these two rows whatever the genre; the prologue row is
			// "300@sc0_1@0".
			scenarioList.put("0", "300@" + CommonDef.SCENARIO_START_ID[0][0] + "@0");
			scenarioList.put("1", "400@@-1");
			return;
		}
		GameDataMan gdm = AppKoiGame.getGameDataMan();
		for (int c = aFirst; c <= aLast; c++) {
			boolean saved;
			switch (aGenre) {
			case 1:
				saved = gdm.loadScratchpadEpilogue(c);
				break;
			case 2:
				saved = gdm.loadScratchpadZokuhen(c);
				break;
			case 3:
				saved = gdm.loadScratchpadBangaihen(c);
				break;
			default:
				saved = gdm.loadScratchpad(c);
				break;
			}
			// Keys count from aFirst: in the side stories character 1 is row "0" and character 22
			// row "21". The name is read right after that character's load.
			scenarioList.put(Integer.toString(c - aFirst), saved ? gdm.getScenarioName() + "@" + c : "No Data@-1");
		}
		gdm.loadScratchpadUserInfo();
	}

	/** The back button at the bottom left; pressed while back_on_flg is set. */
	public void drawBackBottan(Graphics aGra) {
		// The images are read on the first draw only.
		if (img_back[0] == null) {
			img_back[0] = AndroidSystem.getBitmap(R.drawable.button_return);
			img_back[1] = AndroidSystem.getBitmap(R.drawable.button_return_on);
		}
		// Scaled on every draw from the current dSizeX and dSizeY; an image of 100 by 50 at 1.5
		// gives 150 by 75, placed at x 15 and y drawy - 75 - 15.
		BACK_BMP_X = (int) (img_back[0].getWidth() * aGra.dSizeX);
		BACK_BMP_Y = (int) (img_back[0].getHeight() * aGra.dSizeY);
		back_x = (int) (10 * aGra.dSizeX);
		back_y = aGra.drawy - BACK_BMP_Y - (int) (10 * aGra.dSizeY);
		aGra.drawImage(img_back[CanvasViewMan.keyTouch == 100 && back_on_flg ? 1 : 0], back_x, back_y);
	}

	/** The title bar at the top with its title. */
	public void drawTitleBar(Graphics aGra, String aTitle) {
		if (img_title == null) {
			img_title = AndroidSystem.getBitmap(R.drawable.bar);
		}
		aGra.drawImage(img_title, 0, 0);
		if (aTitle != null) {
			aGra.setFont(AppKoiGame.getMediumFont());
			aGra.setColor(Color.WHITE);
			// TITLE_BMP_Y is unscaled; the baseline (h + ascent - descent) / 2 centres the text,
			// e.g. a bar of 60 with ascent 20 and descent 5 gives 37.
			int h = (int) (TITLE_BMP_Y * aGra.dSizeY);
			aGra.drawString(aTitle, (int) (20 * aGra.dSizeX),
				(h + AppKoiGame.getMediumFont().getAscent() - AppKoiGame.getMediumFont().getDescent()) / 2);
			// The color is left black for what is drawn next.
			aGra.setColor(Color.BLACK);
		}
	}
}
