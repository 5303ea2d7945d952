/*
 * Draws two buttons stacked down the screen and turns touches on them into a menu mode. A release
 * on a button has CanvasMenu build the second level's list for that button's mode before moving
 * there, and a release on the back button returns to the top. init loads the images and computes
 * the scaled positions once, until execFunc clears bInit. drawMenu must therefore run before
 * controlMenu, which uses xPos, yPos and the sizes that init sets.
 */
package com.renralia.g.menu;

import android.graphics.Bitmap;

import com.docomo.Graphics;
import com.renralia.AndroidSystem;
import com.renralia.g.kaizk_en.AppKoiGame;
import com.renralia.g.kaizk_en.CanvasMenu;
import com.renralia.g.kaizk_en.CanvasViewMan;
import com.renralia.g.kaizk_en.R;

import java.io.IOException;

/**
 * The first level of a story (menu mode 1): [main game] opens HierarchicalScenarioSnd with
 * the new game and the character select, [continue] with the saves of the genre.
 */
public class HierarchicalScenarioFst extends TopMenuBase {

	private static final int SELECTED = 102;
	private static final int CONTINUE = 104;
	/**
	 * Indexed by the button hit: button 0 gives SELECTED and button 1 gives CONTINUE.
	 */
	private static final int[] SND_MODE = { SELECTED, CONTINUE };

	public final String[] IMG_HONPEN_NAME = { "button_maingame", "button_continue" };
	public final Bitmap[] img = new Bitmap[IMG_HONPEN_NAME.length];
	private final Bitmap[] img_on = new Bitmap[IMG_HONPEN_NAME.length];

	/** where HierarchicalScenarioSnd draws its buttons, which these lie under */
	private static final int SELECTED_X = 160;
	private static final int SELECTED_Y = 143;

	public void init(Graphics aGra) {
		if (!bInit) {
			loadSelectIcon();
			cur = -1;
			AppKoiGame.getViewMan().canvasMenu.back_on_flg = false;
			touch_x = aGra.dispbscx;
			touch_y = aGra.dispbscy;
			spaceSizeY = (int) (2 * aGra.dSizeY);
			xPos = (int) (SELECTED_X * aGra.dSizeX);
			yPos = (int) (SELECTED_Y * aGra.dSizeY);
			// Every button is given the first image's size, scaled by the display factors.
			SELECT_BMP_X = (int) (img[0].getWidth() * aGra.dSizeX);
			SELECT_BMP_Y = (int) (img[0].getHeight() * aGra.dSizeY);
			bInit = true;
		}
	}

	@Override
	public void drawMenu(Graphics aGra) {
		init(aGra);
		aGra.drawImage(AppKoiGame.getViewMan().canvasMenu.img_bg, 0, 0);
		for (int i = 0; i < img.length; i++) {
			// The pressed image shows only while a touch is down (keyTouch 100) and cur names that
			// button.
			aGra.drawImage(CanvasViewMan.keyTouch == 100 && cur == i ? img_on[i] : img[i],
				xPos, yPos + (SELECT_BMP_Y + spaceSizeY) * i);
		}
		AppKoiGame.getViewMan().canvasMenu.drawBackBottan(aGra);
	}

	/** 2 a button (its list made), 0 back, -1 else. */
	@Override
	public int controlMenu(int aType, int aParam) {
		CanvasMenu menu = AppKoiGame.getViewMan().canvasMenu;
		// Touches are made relative to the display origin saved in init, the frame in which xPos
		// and yPos are measured.
		int x = CanvasViewMan.key_Posx - touch_x;
		int y = CanvasViewMan.key_Posy - touch_y;
		int hit = -1;
		for (int i = 0; i < img.length; i++) {
			int top = yPos + (SELECT_BMP_Y + spaceSizeY) * i;
			// The comparisons are strict, so a touch exactly on a button's edge misses it.
			if (xPos < x && x < xPos + SELECT_BMP_X && top < y && y < top + SELECT_BMP_Y) {
				hit = i;
			}
		}
		boolean onBack = menu.back_x < x && x < menu.back_x + menu.BACK_BMP_X
			&& menu.back_y < y && y < menu.back_y + menu.BACK_BMP_Y;
		// 100 only moves the highlight; 101 clears it and acts on what lies under the touch.
		if (aType == 100) {
			cur = hit;
			menu.back_on_flg = onBack;
		} else if (aType == 101) {
			cur = -1;
			menu.back_on_flg = false;
			if (onBack) {
				return CanvasMenu.MODE_TOP;
			}
			if (hit >= 0) {
				// If building the list throws, the error is only logged and MODE_SND is still
				// returned.
				try {
					menu.selectScenarioList(SND_MODE[hit]);
				} catch (IOException e) {
					AndroidSystem.LogE("HiecalFst", e.toString());
				}
				return CanvasMenu.MODE_SND;
			}
		}
		return -1;
	}

	/** Leaving the screen: its images are loaded again next time. */
	@Override
	public void execFunc() {
		bInit = false;
	}

	public void loadSelectIcon() {
		AppKoiGame.getViewMan().canvasMenu.img_bg = AndroidSystem.getBitmap(R.drawable.bg_game_select);
		for (int i = 0; i < IMG_HONPEN_NAME.length; i++) {
			img[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_HONPEN_NAME[i]));
			img_on[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_HONPEN_NAME[i] + "_on"));
		}
	}
}
