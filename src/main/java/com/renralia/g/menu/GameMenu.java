package com.renralia.g.menu;

import android.graphics.Bitmap;

import com.renralia.AndroidSystem;
import com.renralia.g.kaizk_en.AppKoiGame;
import com.renralia.g.kaizk_en.R;

/**
 * The game's menu (opened from the top right of the game): its icons and where GameSaveMenu
 * lays them out, save, history, settings, the three auto play speeds and back to the top.
 */
public class GameMenu {

	/**
	 * Indexes into IMG_NAME and the arrays sized from it, so their order must match.
	 */
	public static final int ICON_SAVE = 0;
	public static final int ICON_HISTORY = 1;
	public static final int ICON_SETTING = 2;
	public static final int ICON_SLOW = 3;
	public static final int ICON_NORMAL = 4;
	public static final int ICON_FAST = 5;
	public static final int ICON_END = 6;

	public final String[] IMG_NAME = { "button_save", "button_history", "button_setting",
		"button_slow", "button_normal", "button_fast", "button_end_game" };
	public final Bitmap[] img = new Bitmap[IMG_NAME.length];
	/** where each icon is drawn, and its scaled size */
	public final int[] img_x = new int[IMG_NAME.length];
	public final int[] img_y = new int[IMG_NAME.length];
	public final int[] img_bmp_x = new int[IMG_NAME.length];
	public final int[] img_bmp_y = new int[IMG_NAME.length];

	/** The icons, the menu's panel and title, and the close button. */
	public void loadMenuIcon() {
		AppKoiGame.getViewMan().canvasMenu.img_bg = AndroidSystem.getBitmap(R.drawable.bg_menu);
		AppKoiGame.getViewMan().canvasMenu.img_title_bg = AndroidSystem.getBitmap(R.drawable.bar_menu_menu);
		for (int i = 0; i < IMG_NAME.length; i++) {
			// Each drawable is looked up by name, so each IMG_NAME needs a drawable of that name.
			img[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_NAME[i]));
		}
		// Filled in place: canvasGame's array needs two slots, [0] the close button and [1] its
		// pressed image.
		Bitmap[] close = AppKoiGame.getViewMan().canvasGame.img_close;
		close[0] = AndroidSystem.getBitmap(R.drawable.button_close);
		close[1] = AndroidSystem.getBitmap(R.drawable.button_close_on);
	}
}
