/*
 * Draws the settings screen and, on every frame, stores in static fields the scaled positions and
 * sizes of the volume and vibration keys so that CanvasViewMan can hit-test them. The name and
 * address button and the back button are drawn only outside view mode 12. controlMenu handles only
 * those two: a release on either saves the settings through AndroidSystem.saveData and then
 * switches the menu mode. controlMenu relies on the touch origin and the button rectangles, so
 * drawMenu must run before it.
 */
package com.renralia.g.menu;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.docomo.Graphics;
import com.renralia.AndroidSystem;
import com.renralia.g.kaizk_en.AppKoiGame;
import com.renralia.g.kaizk_en.CanvasMenu;
import com.renralia.g.kaizk_en.CanvasViewMan;
import com.renralia.g.kaizk_en.GameDataMan;
import com.renralia.g.kaizk_en.R;

/**
 * The settings: volume (minus, ten bars, plus) and vibration (on, off), which CanvasViewMan
 * changes at the places this screen sets; from the menus also the name and address. Leaving
 * by either saves the settings.
 */
public class MenuOption extends TopMenuBase {

	/** the minus key; the plus key follows the ten volume bars */
	public static int mkey_x;
	public static int mkey_y;
	public static int MKEY_BMP_X;
	public static int MKEY_BMP_Y;
	public static int VOLUME_BMP_X;
	/** the on key; the off key follows it */
	public static int onkey_x;
	public static int onkey_y;
	public static int ONKEY_BMP_X;
	public static int ONKEY_BMP_Y;

	private static final String TITLE = "Settings";
	private static final String VOLUME_STR = "Volume";
	private static final String VIBRATION_STR = "Vibration";
	private static final int LABEL_X = 60;
	private static final int KEY_X = 260;
	private static final int VOLUME_Y = 120;
	private static final int VIBRATION_Y = 210;
	private static final int NAME_Y = 300;

	private int name_x;
	private int name_y;
	private int name_bmp_x;
	private int name_bmp_y;
	private boolean name_on_flg = false;

	@Override
	public void drawMenu(Graphics aGra) {
		CanvasMenu menu = AppKoiGame.getViewMan().canvasMenu;
		// In view mode 12 no background is drawn, so whatever the buffer already holds stays
		// beneath the settings.
		boolean inGame = AppKoiGame.getViewMan().getViewMode() == 12;
		if (!inGame) {
			aGra.drawImage(AndroidSystem.getBitmap(R.drawable.bg_page), 0, 0);
		}
		menu.drawTitleBar(aGra, TITLE);
		touch_x = aGra.dispbscx;
		touch_y = aGra.dispbscy;
		// This scaled margin of 10 widens only the back button's hit area, on all four sides.
		touchRevisionX = (int) (10 * aGra.dSizeX);
		touchRevisionY = (int) (10 * aGra.dSizeY);

		Bitmap minus = AndroidSystem.getBitmap(R.drawable.volume_minus);
		Bitmap meter = AndroidSystem.getBitmap(R.drawable.volume_meter);
		// The lit image marks the current choice: with op_vibration 1 the on key is lit and off is
		// not, and any other value gives the reverse.
		Bitmap on = AndroidSystem.getBitmap(GameDataMan.op_vibration == 1 ? R.drawable.button_on_on : R.drawable.button_on);
		Bitmap off = AndroidSystem.getBitmap(GameDataMan.op_vibration == 1 ? R.drawable.button_off : R.drawable.button_off_on);
		mkey_x = (int) (KEY_X * aGra.dSizeX);
		mkey_y = (int) (VOLUME_Y * aGra.dSizeY);
		MKEY_BMP_X = (int) (minus.getWidth() * aGra.dSizeX);
		MKEY_BMP_Y = (int) (minus.getHeight() * aGra.dSizeY);
		// Each bar takes volume_meter's width, and the plus key sits after ten of them, at mkey_x
		// + MKEY_BMP_X + 10 * VOLUME_BMP_X.
		VOLUME_BMP_X = (int) (meter.getWidth() * aGra.dSizeX);
		onkey_x = (int) (KEY_X * aGra.dSizeX);
		onkey_y = (int) (VIBRATION_Y * aGra.dSizeY);
		ONKEY_BMP_X = (int) (on.getWidth() * aGra.dSizeX);
		ONKEY_BMP_Y = (int) (on.getHeight() * aGra.dSizeY);

		aGra.setFont(f);
		aGra.setColor(Color.WHITE);
		// Placing the baseline at half of key height plus ascent centres the text on the key: a
		// key 40 high with an ascent of 20 puts the baseline 30 below the key's top.
		aGra.drawString(VOLUME_STR, (int) (LABEL_X * aGra.dSizeX), mkey_y + (MKEY_BMP_Y + f.getAscent()) / 2);
		aGra.drawString(VIBRATION_STR, (int) (LABEL_X * aGra.dSizeX), onkey_y + (ONKEY_BMP_Y + f.getAscent()) / 2);
		aGra.drawImage(minus, mkey_x, mkey_y);
		for (int i = 0; i < 10; i++) {
			// Bar i is lit when i < op_volume, so a volume of 0 lights none and 10 lights all; a
			// value above 10 still shows ten.
			aGra.drawImage(AndroidSystem.getBitmap(i < GameDataMan.op_volume ? R.drawable.volume_meter : R.drawable.volume_meter_no),
				mkey_x + MKEY_BMP_X + VOLUME_BMP_X * i, mkey_y);
		}
		aGra.drawImage(AndroidSystem.getBitmap(R.drawable.volume_plus), mkey_x + MKEY_BMP_X + VOLUME_BMP_X * 10, mkey_y);
		aGra.drawImage(on, onkey_x, onkey_y);
		aGra.drawImage(off, onkey_x + ONKEY_BMP_X, onkey_y);

		if (!inGame) {
			Bitmap name = AndroidSystem.getBitmap(CanvasViewMan.keyTouch == 100 && name_on_flg
				? R.drawable.button_name_adress_on : R.drawable.button_name_adress);
			name_x = (int) (KEY_X * aGra.dSizeX);
			name_y = (int) (NAME_Y * aGra.dSizeY);
			name_bmp_x = (int) (name.getWidth() * aGra.dSizeX);
			name_bmp_y = (int) (name.getHeight() * aGra.dSizeY);
			aGra.drawImage(name, name_x, name_y);
			menu.drawBackBottan(aGra);
		}
	}

	/**
	 * 0 back, 7 the name and address (either with the settings saved); -1 else. The volume and
	 * vibration keys are CanvasViewMan's.
	 */
	@Override
	public int controlMenu(int aType, int aParam) {
		CanvasMenu menu = AppKoiGame.getViewMan().canvasMenu;
		int x = CanvasViewMan.key_Posx - touch_x;
		int y = CanvasViewMan.key_Posy - touch_y;
		boolean onBack = menu.back_x - touchRevisionX < x && x < menu.back_x + menu.BACK_BMP_X + touchRevisionX
			&& menu.back_y - touchRevisionY < y && y < menu.back_y + menu.BACK_BMP_Y + touchRevisionY;
		boolean onName = name_x < x && x < name_x + name_bmp_x && name_y < y && y < name_y + name_bmp_y;
		if (aType == 100) {
			menu.back_on_flg = onBack;
			name_on_flg = onName;
		} else if (aType == 101) {
			menu.back_on_flg = false;
			name_on_flg = false;
			// Saving happens only on the release, before the mode switch, for whichever of the two
			// buttons was hit.
			if (onBack || onName) {
				AndroidSystem.saveData();
			}
			// If a release falls on both areas, back wins.
			if (onBack) {
				return CanvasMenu.MODE_TOP;
			}
			if (onName) {
				// The registration screen is set to its name and mail mode before MODE_REGIST is
				// returned, so that form is the one it opens on.
				menu.menuUserRegistObj.setMenuMode(MenuUserRegist.MODE_NAME_MAIL);
				return CanvasMenu.MODE_REGIST;
			}
		}
		return -1;
	}

	@Override
	public void execFunc() {
	}
}
