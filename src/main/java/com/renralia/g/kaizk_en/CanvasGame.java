package com.renralia.g.kaizk_en;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Vibrator;

import com.docomo.Font;
import com.docomo.Graphics;
import com.docomo.UIException;
import com.renralia.AndroidSystem;
import com.renralia.g.biton.ExtGraphics;
import com.renralia.g.menu.GameMenu;
import com.renralia.g.menu.GameSaveMenu;
import com.renralia.g.menu.JumpReviewPage;
import com.renralia.g.menu.MenuStillViewer;
import com.renralia.g.menu.MenuWebSite;

import java.io.IOException;

/**
 * The game screen (view mode 12). It plays the scenario of GameDataMan from its play position:
 * background, characters, the text box with the speaker and the page typed out. A tap completes
 * the page or goes on to the next page, text, the object's choices or its next object; past the
 * last object comes the next scenario, or the auto-save and the top menu. The top-right strip
 * opens the game's menu (gameTask 1, menuMode 1 its icons, 2 save, 3 the auto-save, 4 settings);
 * gameTask 2 is the history.
 */
public class CanvasGame {

	public final int GAME_SELECT_BIT = 0x01;
	public final int GAME_AUTOSKIP_BIT = 0x02;

	private static final int MENU_ICONS = 1;
	private static final int MENU_SAVE = 2;
	private static final int MENU_AUTO_SAVE = 3;
	private static final int MENU_OPTION = 4;

	/** characters typed out a frame */
	private static final int TYPE_SPEED = 3;
	/** frames a typed-out page stays in auto play, by auto_play_speed */
	private static final int[] AUTO_WAIT = { 40, 20, 4 };
	/** choice rows shown at once; more scroll with the arrows */
	private static final int SELECT_VIEW_MAX = 5;
	private static final int SELECT_SPACE = 10;
	/** the menu panel, where GameSaveMenu draws it */
	private static final int PANEL_X = 31;
	private static final int PANEL_Y = 28;
	private static final long VIBRATE_MS = 500;
	private static final String LAST_NAME = "<!-- TMPL_VAR NAME=\"LAST_NAME\" -->";
	private static final String FIRST_NAME = "<!-- TMPL_VAR NAME=\"FIRST_NAME\" -->";

	public int gameTask = 0;
	public int menuMode = 0;
	public boolean noSelect = false;
	public int selectCount = 0;
	public int selectViewIdx = 0;
	public int selectedIndex = 0;
	public boolean auto_play_sleep_flg = false;
	public boolean auto_playing_show_menu_flg = false;
	public boolean auto_skip_flag = false;
	public boolean debug_autoselect_flag = false;
	public boolean debug_nobl_cosk_flag = false;
	public Bitmap[] img_close = new Bitmap[2];
	public GameMenu gameMenuObj = new GameMenu();
	public MenuWebSite webSiteObj = new MenuWebSite(WebUrlDef.URL_DOMAIN + "/howto.html", MenuWebSite.BROWSER);

	private final CanvasViewMan viewMan;
	private final GameSaveMenu gameSaveMenu = new GameSaveMenu();
	private final Font historyFont = new Font(20);
	private ExtGraphics extGraphics;
	private int gameStatus = 0;

	/** the live play position: object (1-based), text, page */
	private int objectId = 1;
	private int textId = 0;
	private int pageId = 0;
	private GameText obj;
	private ScenarioText text;
	private Bitmap back;
	String speaker = "";
	String body = "";
	/** characters of the page shown */
	private int typeLen = 0;
	private int autoWait = 0;
	private int close_x;
	private int close_y;

	public CanvasGame(CanvasViewMan aViewMan, Graphics aGra, AppKoiGame aAkg, int aDispX, int aDispY) {
		viewMan = aViewMan;
		gameSaveMenu.setAppKoiGame(aAkg);
	}

	public void setExtGraphics(ExtGraphics aExt) {
		extGraphics = aExt;
	}

	/** Starts the scenario of GameDataMan at its play position, its history up to there. */
	public void setupGame() {
		GameDataMan gdm = AppKoiGame.getGameDataMan();
		gameStatus = 0;
		GameDataMan.auto_play_speed = -1;
		auto_skip_flag = false;
		setGameMenuMode(0);
		AppKoiGame.getTextHistoryMan().genHistory();
		objectId = gdm.getPlayObjectId();
		textId = gdm.getPlayTextId();
		pageId = gdm.getPlayTextTextsId();
		back = null;
		AppKoiGame.getMediaMan().startSoundBgm(gdm.sound_dir.trim());
		startText();
	}

	/** The player's names in place of their markers. */
	static String replaceName(String aText) {
		GameDataMan gdm = AppKoiGame.getGameDataMan();
		return aText.replace(LAST_NAME, gdm.getUserLName()).replace(FIRST_NAME, gdm.getUserFName());
	}

	/** A page "[speaker]text" as its speaker and its text. */
	static String[] splitPage(String aPage) {
		int end = aPage.indexOf(']');
		if (aPage.startsWith("[") && end > 0) {
			return new String[] { aPage.substring(1, end), aPage.substring(end + 1) };
		}
		return new String[] { "", aPage };
	}

	private void startText() {
		GameDataMan gdm = AppKoiGame.getGameDataMan();
		obj = gdm.gameTexts.elementAt(objectId - 1);
		text = obj.getScenarioText(textId, 1);
		if (text.backImg != null) {
			back = text.backImg;
		}
		if (text.text_bgm != null) {
			gdm.sound_dir = text.text_bgm;
			AppKoiGame.getMediaMan().startSoundBgm(text.text_bgm);
		}
		if (text.text_device_vive != 0 && GameDataMan.op_vibration == 1) {
			((Vibrator) AndroidSystem.con.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATE_MS);
		}
		markStill(text.text_backImg);
		showPage();
	}

	/** A background that is one of the character's stills unlocks it in the album. */
	private void markStill(String aBack) {
		if (aBack == null) {
			return;
		}
		String name = aBack.indexOf('.') == -1 ? aBack : aBack.substring(0, aBack.indexOf('.'));
		int genre = viewMan.canvasMenu.getGenreId();
		int chara = Integer.parseInt(GameDataMan.charaId);
		String[] stills = CommonDef.getStillList(genre)[chara];
		GameDataMan gdm = AppKoiGame.getGameDataMan();
		for (int i = 0; i < stills.length; i++) {
			if (stills[i].equals(name)) {
				try {
					if (!gdm.loadScratchpadUserImage(genre, chara)) {
						gdm.setImage(new int[MenuStillViewer.MAX_SAM_LIST]);
					}
					gdm.kakutoku_image[i] = 1;
					gdm.saveScratchpadUserImage(genre, chara);
				} catch (IOException e) {
					AndroidSystem.LogE("markStill", e.toString());
				}
			}
		}
	}

	private void showPage() {
		String page = replaceName(text.texts[pageId]);
		String[] sp = splitPage(page);
		speaker = sp[0];
		body = sp[1];
		typeLen = 0;
		autoWait = 0;
		AppKoiGame.getTextHistoryMan().addHistory(page);
	}

	/** On from a typed-out page. */
	private void advance() {
		if (pageId + 1 < text.texts.length) {
			pageId++;
			showPage();
		} else if (textId + 1 < obj.texts.size()) {
			textId++;
			pageId = 0;
			startText();
		} else if (obj.select[0].length() > 0) {
			selectCount = 0;
			while (selectCount < obj.select.length && obj.select[selectCount].length() > 0) {
				selectCount++;
			}
			selectViewIdx = 0;
			selectedIndex = 0;
			noSelect = true;
			viewMan.setYpos = false;
			gameStatus |= GAME_SELECT_BIT;
		} else {
			jump(obj.next_no);
		}
	}

	/** The chosen row: its point to the score, recorded in select_selected, on to its next. */
	private void select(int aRow) {
		GameDataMan gdm = AppKoiGame.getGameDataMan();
		resetGameStatus(GAME_SELECT_BIT);
		gdm.touroku_score += obj.select_point[aRow];
		int n = 0;
		while (n < gdm.select_selected.length && gdm.select_selected[n] != 0) {
			n++;
		}
		if (n < gdm.select_selected.length) {
			gdm.select_selected[n] = (byte) (aRow + 1);
		}
		AppKoiGame.getMediaMan().startSoundEffect(R.raw.se_02);
		jump(obj.select_next_no[aRow]);
	}

	private void jump(String aNo) {
		int id = AppKoiGame.getGameDataMan().getObjectId(aNo);
		if (id == 0) {
			endScenario();
			return;
		}
		objectId = id;
		textId = 0;
		pageId = 0;
		startText();
	}

	/** The next scenario downloaded and played, or at the last one the auto-save. */
	private void endScenario() {
		stopAutoPlay();
		GameDataMan gdm = AppKoiGame.getGameDataMan();
		if (gdm.next_scenario.length() == 0) {
			setGameMenuMode(MENU_AUTO_SAVE);
			return;
		}
		try {
			gdm.app_name = getNextScenarioName();
			AppKoiGame.hierachicalsctr.setChara_id(Integer.parseInt(GameDataMan.charaId));
			AppKoiGame.hierachicalsctr.downloadSelectScenario(true);
			int score = gdm.getScore();
			gdm.initSaveData();
			gdm.setScore(score);
			gdm.setScenarioName(gdm.app_name);
			gdm.convertGameData();
			setupGame();
		} catch (OwnException e) {
			showError(e.getMessage());
		} catch (IOException e) {
			showError(new OwnException("An error has occurred", 33).getMessage());
		} catch (UIException e) {
			showError(new OwnException("An error has occurred", 34).getMessage());
		}
	}

	private void showError(String aMsg) {
		AppKoiGame.getMediaMan().stopSoundBgm();
		viewMan.changeViewMode(11);
		viewMan.canvasMenu.showError(aMsg);
	}

	private void stopAutoPlay() {
		resetGameStatus(GAME_AUTOSKIP_BIT);
		GameDataMan.auto_play_speed = -1;
		auto_skip_flag = false;
	}

	private void backToTop() {
		stopAutoPlay();
		setGameMenuMode(0);
		AppKoiGame.getMediaMan().stopSoundBgm();
		viewMan.changeViewMode(11);
	}

	public void paint(Graphics aGra) {
		int speed = GameDataMan.auto_play_speed;
		if (gameTask == 0 && !isGameStatus(GAME_SELECT_BIT)) {
			if (typeLen < body.length()) {
				typeLen = Math.min(body.length(), typeLen + TYPE_SPEED);
			} else if (isAboutGameStatus(GAME_AUTOSKIP_BIT) && speed >= 0 && ++autoWait >= AUTO_WAIT[speed]) {
				advance();
			}
		}
		aGra.setColor(Color.BLACK);
		aGra.fillRop(0, 0, aGra.drawx, aGra.drawy, 255);
		aGra.drawImage(back, 0, 0);
		drawChara(aGra, text.charImgLB, 200, false);
		drawChara(aGra, text.charImgRB, 200, true);
		drawChara(aGra, text.charImgL, 40, false);
		drawChara(aGra, text.charImgR, 40, true);
		if (isGameStatus(GAME_SELECT_BIT)) {
			drawSelect(aGra);
		} else {
			drawPage(aGra);
		}
		Bitmap strip = AndroidSystem.getBitmap(R.drawable.bar_menu);
		aGra.drawImage(strip, aGra.drawx - (int) (strip.getWidth() * aGra.dSizeX), 0);
		if (isAboutGameStatus(GAME_AUTOSKIP_BIT)) {
			aGra.drawImage(AndroidSystem.getBitmap(R.drawable.mark_speed), (int) (10 * aGra.dSizeX), (int) (10 * aGra.dSizeY));
		}
		if (gameTask == 2) {
			drawHistory(aGra);
		} else if (gameTask == 1) {
			aGra.setColor(Color.BLACK);
			aGra.fillRop(0, 0, aGra.drawx, aGra.drawy, 160);
			switch (menuMode) {
			case MENU_SAVE:
				gameSaveMenu.drawMenu(aGra);
				break;
			case MENU_AUTO_SAVE:
				gameSaveMenu.drawMenuAutoSave(aGra);
				break;
			case MENU_OPTION:
				viewMan.canvasMenu.optionObj.drawMenu(aGra);
				drawCloseBottan(aGra);
				break;
			default:
				drawGameMenu(aGra);
				break;
			}
		}
	}

	/** A character at aX from its side of the screen, standing on the bottom. */
	private void drawChara(Graphics aGra, Bitmap aImg, int aX, boolean aRight) {
		if (aImg == null) {
			return;
		}
		int w = (int) (aImg.getWidth() * aGra.dSizeX);
		int x = (int) (aX * aGra.dSizeX);
		aGra.drawImage(aImg, aRight ? aGra.drawx - x - w : x, aGra.drawy - (int) (aImg.getHeight() * aGra.dSizeY));
	}

	private void drawPage(Graphics aGra) {
		Bitmap box = AndroidSystem.getBitmap(R.drawable.textbox);
		int y = aGra.drawy - (int) (box.getHeight() * aGra.dSizeY);
		aGra.drawImage(box, 0, y);
		Font f = AppKoiGame.getGameFont();
		aGra.setFont(f);
		y += (int) (10 * aGra.dSizeY) + f.getAscent();
		aGra.setColor(Color.rgb(255, 200, 120));
		aGra.drawString(speaker, (int) (30 * aGra.dSizeX), y);
		aGra.setColor(Color.WHITE);
		int x = (int) (40 * aGra.dSizeX);
		UserInterfaceMan.drawText(aGra, f, body, x, y + f.getHeight(), aGra.drawx - 2 * x, typeLen, 0, false, false, 0);
	}

	/** The visible choice rows from selectViewIdx on, the arrows when they do not all fit. */
	private void drawSelect(Graphics aGra) {
		Bitmap row = AndroidSystem.getBitmap(R.drawable.bg_choice);
		Bitmap up = AndroidSystem.getBitmap(R.drawable.button_arrow_up);
		Bitmap down = AndroidSystem.getBitmap(R.drawable.button_arrow_down);
		int rowX = (aGra.drawx - (int) (row.getWidth() * aGra.dSizeX)) / 2;
		int rowH = (int) (row.getHeight() * aGra.dSizeY);
		int space = (int) (SELECT_SPACE * aGra.dSizeY);
		int shown = Math.min(selectCount, SELECT_VIEW_MAX);
		int arrowX = (aGra.drawx - (int) (getArrowX() * aGra.dSizeX)) / 2;
		int top = selectCount > SELECT_VIEW_MAX ? (int) ((getArrowY() + 2 * SELECT_SPACE) * aGra.dSizeY)
			: (aGra.drawy - shown * (rowH + space) + space) / 2;
		viewMan.setYposSize(top + aGra.dispbscy, rowH, space);
		Font f = AppKoiGame.getMediumFont();
		aGra.setFont(f);
		aGra.setColor(Color.WHITE);
		for (int ll = 0; ll < shown; ll++) {
			String label = replaceName(obj.select[(selectViewIdx + ll) % selectCount]);
			int y = top + (rowH + space) * ll;
			aGra.drawImage(row, rowX, y);
			aGra.drawString(label, (aGra.drawx - f.stringWidth(label)) / 2, y + (rowH + f.getAscent() - f.getDescent()) / 2);
		}
		if (selectCount > SELECT_VIEW_MAX) {
			aGra.drawImage(up, arrowX, (int) (SELECT_SPACE * aGra.dSizeY));
			aGra.drawImage(down, arrowX, aGra.drawy - (int) (down.getHeight() * aGra.dSizeY));
		}
	}

	/** The menu's icons, laid out as GameSaveMenu.drawMenu does. */
	private void drawGameMenu(Graphics aGra) {
		GameMenu m = gameMenuObj;
		aGra.drawImage(viewMan.canvasMenu.img_bg, (int) (PANEL_X * aGra.dSizeX), (int) (PANEL_Y * aGra.dSizeY));
		aGra.drawImage(viewMan.canvasMenu.img_title_bg, (int) (PANEL_X * aGra.dSizeX), (int) (PANEL_Y * aGra.dSizeY));
		drawCloseBottan(aGra);
		int y = (int) (123 * aGra.dSizeY);
		for (int i = 0; i < m.img.length; i++) {
			m.img_bmp_x[i] = (int) (m.img[i].getWidth() * aGra.dSizeX);
			m.img_bmp_y[i] = (int) (m.img[i].getHeight() * aGra.dSizeY);
			m.img_x[i] = (int) ((i == 1 || i == 2 ? 88 : 250) * aGra.dSizeX) + (i == 2 ? m.img_bmp_x[i] + (int) (35 * aGra.dSizeY) : 0);
			m.img_y[i] = y;
			aGra.drawImage(m.img[i], m.img_x[i], y);
			if (i != 1) {
				y += m.img_bmp_y[i] + (int) (23 * aGra.dSizeY);
			}
		}
	}

	private void drawHistory(Graphics aGra) {
		aGra.setColor(Color.BLACK);
		aGra.fillRop(0, 0, aGra.drawx, aGra.drawy, 160);
		Bitmap panel = AndroidSystem.getBitmap(R.drawable.bg_menu);
		Bitmap bar = AndroidSystem.getBitmap(R.drawable.bar_menu_log);
		int x = (int) (PANEL_X * aGra.dSizeX);
		int y = (int) (PANEL_Y * aGra.dSizeY);
		aGra.drawImage(panel, x, y);
		aGra.drawImage(bar, x, y);
		drawCloseBottan(aGra);
		Font f = AppKoiGame.getMediumFont();
		aGra.setFont(f);
		aGra.setColor(Color.WHITE);
		int barH = (int) (bar.getHeight() * aGra.dSizeY);
		aGra.drawString("History", x + (int) (20 * aGra.dSizeX), y + (barH + f.getAscent() - f.getDescent()) / 2);
		x += (int) (30 * aGra.dSizeX);
		y += barH + (int) (20 * aGra.dSizeY) + historyFont.getAscent();
		int width = (int) (panel.getWidth() * aGra.dSizeX) - 2 * (int) (30 * aGra.dSizeX);
		GameTextHistoryMan history = AppKoiGame.getTextHistoryMan();
		int end = Math.min(history.texts.size(), GameTextHistoryMan.historyTextIdx + GameTextHistoryMan.HISTORY_VIEW);
		for (int i = GameTextHistoryMan.historyTextIdx; i < end; i++) {
			String[] sp = splitPage(history.texts.elementAt(i));
			aGra.setFont(historyFont);
			aGra.setColor(Color.rgb(0x80, 0x30, 0x50));
			aGra.drawString(sp[0], x, y);
			aGra.setColor(Color.rgb(0x30, 0x28, 0x28));
			y = UserInterfaceMan.drawText(aGra, historyFont, sp[1], x, y + historyFont.getHeight(), width) + (int) (10 * aGra.dSizeY);
		}
	}

	/** The close button of the menu, the settings and the history. */
	public void drawCloseBottan(Graphics aGra) {
		if (img_close[0] == null) {
			img_close[0] = AndroidSystem.getBitmap(R.drawable.button_close);
			img_close[1] = AndroidSystem.getBitmap(R.drawable.button_close_on);
		}
		int w = (int) (img_close[0].getWidth() * aGra.dSizeX);
		if (menuMode == MENU_OPTION) {
			close_x = aGra.drawx - w - (int) (10 * aGra.dSizeX);
			close_y = (int) (5 * aGra.dSizeY);
		} else {
			close_x = (int) ((PANEL_X + AndroidSystem.getBitmap(R.drawable.bg_menu).getWidth() - 5) * aGra.dSizeX) - w;
			close_y = (int) ((PANEL_Y + 5) * aGra.dSizeY);
		}
		aGra.drawImage(img_close[CanvasViewMan.keyTouch == 100 && onClose() ? 1 : 0], close_x, close_y);
	}

	private boolean onClose() {
		Graphics g = viewMan.gra;
		int x = CanvasViewMan.key_Posx - g.dispbscx;
		int y = CanvasViewMan.key_Posy - g.dispbscy;
		return close_x < x && x < close_x + (int) (img_close[0].getWidth() * g.dSizeX)
			&& close_y < y && y < close_y + (int) (img_close[0].getHeight() * g.dSizeY);
	}

	public void processEvent(int aType, int aKey) {
		if (gameTask == 2) {
			controlHistory(aType, aKey);
		} else if (gameTask == 1) {
			controlMenu(aType, aKey);
		} else if (aType != 101) {
			return;
		} else if (isGameStatus(GAME_SELECT_BIT)) {
			if (selectCount > SELECT_VIEW_MAX && (aKey == 17 || aKey == 19)) {
				selectViewIdx = (selectViewIdx + (aKey == 17 ? selectCount - 1 : 1)) % selectCount;
			} else if (aKey == 20) {
				select(selectedIndex);
			}
		} else if (aKey == 20) {
			if (typeLen < body.length()) {
				typeLen = body.length();
			} else {
				advance();
			}
		} else if (aKey == 21) {
			setGameMenuMode(MENU_ICONS);
		}
	}

	private void controlMenu(int aType, int aKey) {
		if (menuMode == MENU_AUTO_SAVE) {
			if (gameSaveMenu.controlMenu(aType, aKey) == 0) {
				JumpReviewPage.showDialog();
				backToTop();
			}
			return;
		}
		if (aType != 101 || aKey != 20 || menuMode == MENU_SAVE) {
			return;
		}
		if (onClose()) {
			if (menuMode == MENU_OPTION) {
				AndroidSystem.saveData();
			}
			setGameMenuMode(0);
			return;
		}
		GameMenu m = gameMenuObj;
		int x = CanvasViewMan.key_Posx - viewMan.gra.dispbscx;
		int y = CanvasViewMan.key_Posy - viewMan.gra.dispbscy;
		for (int i = 0; menuMode == MENU_ICONS && i < m.img.length; i++) {
			if (m.img_x[i] < x && x < m.img_x[i] + m.img_bmp_x[i] && m.img_y[i] < y && y < m.img_y[i] + m.img_bmp_y[i]) {
				AppKoiGame.getMediaMan().startSoundEffect(R.raw.se_01);
				switch (i) {
				case GameMenu.ICON_SAVE:
					menuMode = MENU_SAVE;
					break;
				case GameMenu.ICON_HISTORY:
					setGameMenuMode(0);
					gameTask = 2;
					GameTextHistoryMan.historyTextIdx = GameTextHistoryMan.historyMax;
					break;
				case GameMenu.ICON_SETTING:
					menuMode = MENU_OPTION;
					break;
				case GameMenu.ICON_END:
					backToTop();
					break;
				default:
					GameDataMan.auto_play_speed = i - GameMenu.ICON_SLOW;
					gameStatus |= GAME_AUTOSKIP_BIT;
					auto_skip_flag = true;
					setGameMenuMode(0);
					break;
				}
				return;
			}
		}
	}

	/** 16/18 a screen of entries back or on, 17/19 one entry, 20 on the close button closes. */
	private void controlHistory(int aType, int aKey) {
		if (aType != 101) {
			return;
		}
		int idx = GameTextHistoryMan.historyTextIdx;
		switch (aKey) {
		case 16:
			idx -= GameTextHistoryMan.HISTORY_VIEW;
			break;
		case 18:
			idx += GameTextHistoryMan.HISTORY_VIEW;
			break;
		case 17:
			idx++;
			break;
		case 19:
			idx--;
			break;
		case 20:
			if (onClose()) {
				gameTask = 0;
			}
			break;
		default:
			break;
		}
		GameTextHistoryMan.historyTextIdx = Math.max(0, Math.min(GameTextHistoryMan.historyMax, idx));
	}

	public boolean isGameStatus(int aBit) {
		return (gameStatus & aBit) == aBit;
	}

	public boolean isAboutGameStatus(int aBit) {
		return (gameStatus & aBit) != 0;
	}

	public void resetGameStatus(int aBit) {
		gameStatus &= ~aBit;
	}

	public int getArrowX() {
		return AndroidSystem.getBitmap(R.drawable.button_arrow_down).getWidth();
	}

	public int getArrowY() {
		return AndroidSystem.getBitmap(R.drawable.button_arrow_down).getHeight();
	}

	/** 0 the game, else a menu screen over it (gameTask 1); the menu's icons are loaded for 1. */
	public void setGameMenuMode(int aMode) {
		menuMode = aMode;
		gameTask = aMode == 0 ? 0 : 1;
		if (aMode == 0) {
			auto_playing_show_menu_flg = false;
		} else if (aMode == MENU_ICONS) {
			gameMenuObj.loadMenuIcon();
		}
	}

	/** The live play position, the scenario and a set pad status into GameDataMan, for a save. */
	public void setScratchPadPlayData() {
		GameDataMan gdm = AppKoiGame.getGameDataMan();
		gdm.setPlayObjectId(objectId);
		gdm.setPlayTextId(textId);
		gdm.setPlayTextTextsId(pageId);
		gdm.setScenarioName(gdm.app_name);
		gdm.setPadStatus(1);
	}

	public String getNextScenarioName() {
		return AppKoiGame.getGameDataMan().next_scenario;
	}
}
