package com.renralia.g.kaizk_en;

import android.graphics.Bitmap;

import com.docomo.Graphics;
import com.renralia.AndroidSystem;
import com.renralia.g.biton.ExtGraphics;
import com.renralia.g.menu.GameMenu;
import com.renralia.g.menu.MenuWebSite;

/**
 * The game screen (view mode 12).
 */
public class CanvasGame {

	public final int GAME_SELECT_BIT = 0x01;
	public final int GAME_AUTOSKIP_BIT = 0x02;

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
	private ExtGraphics extGraphics;
	private int gameStatus = 0;

	public CanvasGame(CanvasViewMan aViewMan, Graphics aGra, AppKoiGame aAkg, int aDispX, int aDispY) {
		viewMan = aViewMan;
	}

	public void setExtGraphics(ExtGraphics aExt) {
		extGraphics = aExt;
	}

	public void setupGame() {
	}

	public void paint(Graphics aGra) {
		aGra.drawImage(AndroidSystem.getBitmap(R.drawable.bg_load), 0, 0);
	}

	public void processEvent(int aType, int aKey) {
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
}
