/*
 * Runs the in-game save screen: drawMenu lays out the shared menu icons behind a yes/no dialog and
 * steps saveMode through its states, while drawMenuAutoSave and controlMenu draw and handle a
 * canvas-drawn OK/cancel prompt for the auto-save path. Confirming on either path calls
 * saveNowGameData, which copies play state into the scratchpad and writes it to the slot picked by
 * the menu's genre id. Both paths end in destroy, which nulls the shared bitmaps and clears bInit
 * so the next init reloads the icons. Dialog buttons run through AppKoiGame.mHandler and only
 * change saveMode; the next drawMenu call acts on the new value.
 */
package com.renralia.g.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.TextView;

import com.docomo.Font;
import com.docomo.Graphics;
import com.renralia.AndroidSystem;
import com.renralia.g.kaizk_en.AppKoiGame;
import com.renralia.g.kaizk_en.BannerMan;
import com.renralia.g.kaizk_en.CanvasViewMan;
import com.renralia.g.kaizk_en.GameDataMan;
import com.renralia.g.kaizk_en.OwnException;
import com.renralia.g.kaizk_en.R;

import java.io.IOException;

/**
 * セーブメニュークラス.
 */
public class GameSaveMenu extends TopMenuBase {

	/* 初期表示メッセージ */
	private final static String SAVE_TITLE = "SAVE";
	/**
	 * Text of the notice that drawMenu shows after NO or a failed save.
	 */
	private final static String SAVE_CANCEL_MSG = "Save cancelled";
	/**
	 * Prompt drawn on the canvas by drawMenuAutoSave, not shown in a dialog.
	 */
	private final static String SAVE_TITLE_MSG = "Do you want to save your progress?";
	private final static String SAVE_OK = "OK";
	/* 描画位置 */
	private final int DSPT_X = 150;		//描画開始座標
	/**
	 * Unscaled position of the auto-save prompt; drawMenuAutoSave multiplies it by dSizeX and
	 * dSizeY.
	 */
	private final int DSPT_Y = 200;		//描画開始座標
	/* セーブモード */
	public final int SAVE_TOP_MODE = 0;	//トップ用セーブモード
	/**
	 * Waiting state: drawMenu draws the icons and does nothing else until a dialog button or
	 * another caller changes saveMode.
	 */
	public final int SAVE_DIALOG_MODE = 1;		//ダイアログ用セーブモード
	/**
	 * Set by the YES handler after saveNowGameData returns without an exception.
	 */
	public final int SAVE_SUCCESS_MODE = 2;		//セーブ成功時のセーブモード
	/**
	 * Set by the NO handler, or by the YES handler when saving throws, so the "Save cancelled"
	 * notice appears.
	 */
	public final int SAVE_CANSEL_MODE = 3;		//キャンセル時のセーブモード
	/**
	 * Set by drawMenuAutoSave; it is the only state in which controlMenu reacts to touches.
	 */
	public final int SAVE_AUTO_MODE = 4;		//オートセーブ確認時のモード
	/**
	 * Reached through the OK button of the cancel notice; drawMenu then calls destroy and leaves
	 * the game menu.
	 */
	public final int SAVE_FINISH_MODE = 5;		//セーブ完了モード
	/**
	 * Written from dialog listeners and read by drawMenu and controlMenu; destroy puts it back to
	 * SAVE_TOP_MODE so the next save starts with a fresh dialog.
	 */
	public int saveMode = SAVE_TOP_MODE;			//セーブモード 0:トップ 1:確認ダイアログ 2:セーブ完了画像表示
	/* OKボタン */
	private Bitmap[] img_ok = new Bitmap[2];		//画像 0:OKボタン 1:OKボタンハイライト
	/**
	 * Unscaled top-left of the OK button; drawOkBottan scales it into button_ok_x and button_ok_y
	 * each time it draws.
	 */
	private final int OK_X = 279;			//X座標
	private final int OK_Y = 279;			//Y座標
	/**
	 * Static scaled size from the last drawOkBottan call, used by the hit test in controlMenu;
	 * while it is 0 the OK area is only the touch margin around its corner.
	 */
	private static int OK_BMP_X = 0;		//画像サイズX
	private static int OK_BMP_Y = 0;		//画像サイズY
	/**
	 * Scaled top-left kept so controlMenu tests touches against the position that was last drawn.
	 */
	private int button_ok_x;		//描画X座標
	private int button_ok_y;		//描画Y座標
	/**
	 * Set when touch type 100 lands on OK, making drawOkBottan show the darkened image while
	 * CanvasViewMan.keyTouch is 100.
	 */
	private boolean ok_on_flg = false;
	/* キャンセルボタン */
	private Bitmap[] img_cancel = new Bitmap[2];		//画像 0:キャンセルボタン 1:キャンセルボタンハイライト
	/**
	 * Unscaled top-left of the cancel button, scaled by drawCancelBottan.
	 */
	private final int CANCEL_X = 316;		//X座標
	private final int CANCEL_Y = 366;		//Y座標
	/**
	 * Scaled cancel size from the last draw, read by the cancel hit test the same way as OK_BMP_X.
	 */
	private static int CANCEL_BMP_X = 0;	//画像サイズX
	private static int CANCEL_BMP_Y = 0;	//画像サイズY
	private int button_cancel_x;	//描画X座標
	private int button_cancel_y;	//描画Y座標
	/**
	 * Cancel counterpart of ok_on_flg; a touch of type 100 on one button clears the other flag.
	 */
	private boolean cancel_on_flg = false;

	/**
	 * Horizontal gap between the two icons that drawMenu places on one row.
	 */
	private int spaceSizeX = 0; 	//アイコン描画時のX間隔
	/**
	 * Set true once the player taps OK on the cancel notice, so a notice posted later is built but
	 * not shown; destroy clears it.
	 */
	public boolean dialogFlag = false;
	/**
	 * セーブメニューの背景を初期化.
	 * @param aGra		Graphics
	 */
	public void init(Graphics aGra) {
		// bInit makes the reset run once per save session; destroy clears it so the next session
		// starts again from here.
		if (!bInit) {
			//アイコンの読み込み
			AppKoiGame.getViewMan().canvasGame.gameMenuObj.loadMenuIcon();
			saveMode = SAVE_TOP_MODE;
			cur = 0;
			ok_on_flg = false;
			cancel_on_flg = false;
			bInit = true;
			spaceSizeY = (int) (10.0f * aGra.dSizeY);			//ボタンの間隔
			SELECT_BMP_X = 0;
			SELECT_BMP_Y = 0;
			// Display origin; controlMenu subtracts it from raw touch coordinates so hit tests run
			// in the same space as the drawn buttons.
			touch_x = aGra.dispbscx;
			touch_y = aGra.dispbscy;
			// Touch margin scaled to the screen: with dSizeX 1.5 the margin is 15, widening each
			// side of a button's hit area by that much.
			touchRevisionX = (int) (10.0f * aGra.dSizeX);	//タッチ座標の補正値
			touchRevisionY = (int) (10.0f * aGra.dSizeY);	//タッチ座標の補正値
			xPos = 0; 		//メニューアイコンの描画X座標
			yPos = 0;					//メニューアイコンの描画Y座標

		}
	}

	/**
	 * Each call redraws the background, close button and menu icons, then acts once on saveMode,
	 * moving it back to SAVE_DIALOG_MODE after posting a dialog or showing the banner.
	 */
	@Override
	public void drawMenu(Graphics aGra) {
		// init does nothing after the first call until destroy clears bInit.
		init(aGra);
		aGra.drawImage(AppKoiGame.getViewMan().canvasMenu.img_bg, (int) (31 * aGra.dSizeX), (int) (28 * aGra.dSizeY));
		aGra.drawImage(AppKoiGame.getViewMan().canvasMenu.img_title_bg, (int) (31 * aGra.dSizeX), (int) (28 * aGra.dSizeY));
		//閉じるボタン
		AppKoiGame.getViewMan().canvasGame.drawCloseBottan(aGra);
		// The layout starts at (250, 123) in unscaled units; xPos and yPos keep the scaled start.
		xPos = (int) (250 * aGra.dSizeX);		//メニューアイコンの描画X座標
		yPos = (int) (123 * aGra.dSizeY);		//メニューアイコンの描画Y座標
		// Horizontal gap is 35 units scaled by dSizeY; vertical gap between rows is 23 units.
		spaceSizeX = (int) (35 * aGra.dSizeY);
		spaceSizeY = (int) (23 * aGra.dSizeY);		//ボタンの間隔
		int xPos2 = xPos;
		int yPos2 = yPos;
		// Icon 0 and icons from 3 on stack in one column at x 250; icons 1 and 2 share a row
		// starting at x 88, so only icon 2 moves the row down.
		for (int i = 0; i < AppKoiGame.getViewMan().canvasGame.gameMenuObj.img.length; i++) {
			xPos2 = (int) (250 * aGra.dSizeX);		//メニューアイコンの描画X座標
			// Each icon's scaled width, position and height are stored back into gameMenuObj, so
			// they stay in step with what is drawn.
			AppKoiGame.getViewMan().canvasGame.gameMenuObj.img_bmp_x[i] = (int) (AppKoiGame.getViewMan().canvasGame.gameMenuObj.img[i].getWidth() * aGra.dSizeX);
			// Icon 1 takes the left half of the shared row without moving yPos2.
			if (i == 1) {
				xPos2 = (int) (88 * aGra.dSizeX);		//メニューアイコンの描画X座標
				AppKoiGame.getViewMan().canvasGame.gameMenuObj.img_x[i] = xPos2; 		//画像X座標位置を格納
				AppKoiGame.getViewMan().canvasGame.gameMenuObj.img_y[i] = yPos2;		//画像Y座標位置を格納
				AppKoiGame.getViewMan().canvasGame.gameMenuObj.img_bmp_x[i] = (int) (AppKoiGame.getViewMan().canvasGame.gameMenuObj.img[i].getWidth() * aGra.dSizeX);
				AppKoiGame.getViewMan().canvasGame.gameMenuObj.img_bmp_y[i] = (int) (AppKoiGame.getViewMan().canvasGame.gameMenuObj.img[i].getHeight() * aGra.dSizeY);
				aGra.drawImage(AppKoiGame.getViewMan().canvasGame.gameMenuObj.img[i], xPos2, yPos2);
			} else if (i == 2) {
				xPos2 = (int) (88 * aGra.dSizeX);		//メニューアイコンの描画X座標
				// Icon 2's own scaled width set above decides its offset: with scale 1, width 120
				// and gap 35 it lands at x 88+120+35 = 243.
				xPos2 = xPos2 + AppKoiGame.getViewMan().canvasGame.gameMenuObj.img_bmp_x[i] + spaceSizeX;
				AppKoiGame.getViewMan().canvasGame.gameMenuObj.img_x[i] = xPos2; 		//画像X座標位置を格納
				AppKoiGame.getViewMan().canvasGame.gameMenuObj.img_y[i] = yPos2; 		//画像Y座標位置を格納
				AppKoiGame.getViewMan().canvasGame.gameMenuObj.img_bmp_x[i] = (int) (AppKoiGame.getViewMan().canvasGame.gameMenuObj.img[i].getWidth() * aGra.dSizeX);
				AppKoiGame.getViewMan().canvasGame.gameMenuObj.img_bmp_y[i] = (int) (AppKoiGame.getViewMan().canvasGame.gameMenuObj.img[i].getHeight() * aGra.dSizeY);
				aGra.drawImage(AppKoiGame.getViewMan().canvasGame.gameMenuObj.img[i], xPos2, yPos2);
				// The row advances by icon 2's height, so a taller icon 1 would reach the next
				// row.
				SELECT_BMP_Y = (int) (AppKoiGame.getViewMan().canvasGame.gameMenuObj.img[i].getHeight() * aGra.dSizeY);
				// Worked case with scale 1: icon 0 of height 60 at y 123 leaves the shared row at
				// y 206; a row of height 60 moves the next icon to y 289.
				yPos2 = yPos2 + SELECT_BMP_Y + spaceSizeY;
			} else {
				// Column icons use x 250 from the top of the loop and advance yPos2 by their own
				// height plus the gap.
				AppKoiGame.getViewMan().canvasGame.gameMenuObj.img_x[i] = xPos2;		//画像X座標位置を格納
				AppKoiGame.getViewMan().canvasGame.gameMenuObj.img_y[i] = yPos2; 		//画像Y座標位置を格納
				AppKoiGame.getViewMan().canvasGame.gameMenuObj.img_bmp_y[i] = (int) (AppKoiGame.getViewMan().canvasGame.gameMenuObj.img[i].getHeight() * aGra.dSizeY);
				aGra.drawImage(AppKoiGame.getViewMan().canvasGame.gameMenuObj.img[i], xPos2, yPos2);
				yPos2 = yPos2 + AppKoiGame.getViewMan().canvasGame.gameMenuObj.img_bmp_y[i] + spaceSizeY;
			}
		}
		//セーブダイアログ表示
		switch (saveMode) {
		// Builds and shows the confirmation dialog through mHandler, since this method may run off
		// the thread that owns the views.
		case SAVE_TOP_MODE:
			AppKoiGame.mHandler.post(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AndroidSystem.con);
					alertDialogBuilder.setTitle("SAVE");
					alertDialogBuilder.setMessage("Do you want to save your progress?");

					// Genre 2 adds a note as the dialog's custom view.
					if( AppKoiGame.getViewMan().getMenuObj().getGenreId() == 2 ) {
						TextView subMsg = new TextView(akg);
						subMsg.setText("Note: There is only one save slot per character for the sequels." );
						subMsg.setGravity( android.view.Gravity.CENTER );
						alertDialogBuilder.setView( subMsg );
					}
					alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								saveNowGameData();
							} catch (OwnException e) {
								// A failed save shows the cancel notice in place of the success
								// banner, and the return keeps saveMode from becoming
								// SAVE_SUCCESS_MODE.
								AndroidSystem.LogE("saveNowGameData", e.toString());
								// Nothing was stored, so the notice that the game was not saved shows.
								saveMode = SAVE_CANSEL_MODE;
								return;
							}
							// Only reached when saveNowGameData returned normally.
							saveMode = SAVE_SUCCESS_MODE;
						}
					});
					alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							saveMode = SAVE_CANSEL_MODE;
						}
					});
					// Without Back dismissal, leaving the dialog needs YES or NO, each of which
					// sets saveMode, so the screen does not stay in waiting mode.
					alertDialogBuilder.setCancelable(false);
					// akg must already be set through setAppKoiGame, or this posted code fails
					// when it stores the dialog.
					akg.alertDialog = alertDialogBuilder.create();
					akg.alertDialog.show();
				}
			});
			// Set right after posting so the next frames do not post a second dialog before the
			// player answers.
			saveMode = SAVE_DIALOG_MODE;
			break;
		// Nothing to do while the dialog is open.
		case SAVE_DIALOG_MODE:
			break;
		case SAVE_SUCCESS_MODE:
			//セーブ成功表示
			boolean isShowBanner = BannerMan.isShowBanner;
			// Hands this menu to the banner code; saveMode goes back to waiting, and nothing in
			// this class moves it on from there.
			BannerMan.showSaveCompleteBannerDialog(4, this);
			saveMode = SAVE_DIALOG_MODE;
			break;
		case SAVE_CANSEL_MODE:
			// Posts the "Save cancelled" notice and, like the top mode, switches to waiting at
			// once so it is posted only once.
			AppKoiGame.mHandler.post(new Runnable() {
				@Override
				public void run() {
					//セーブをキャンセル表示
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AndroidSystem.con);
					alertDialogBuilder.setMessage(SAVE_CANCEL_MSG);
					alertDialogBuilder.setPositiveButton(SAVE_OK, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Marks the notice as answered and lets the next drawMenu call close
							// the menu.
							dialogFlag = true;
							saveMode = SAVE_FINISH_MODE;
						}
					});
					alertDialogBuilder.setCancelable(false);
					akg.alertDialog = alertDialogBuilder.create();
					// Once the notice has been answered, a notice posted later is created but not
					// shown.
					if (!dialogFlag) {
						akg.alertDialog.show();
					}
				}
			});
			saveMode = SAVE_DIALOG_MODE;
			break;
		// Frees this screen's bitmaps and resets its state before switching the game menu mode to
		// 0.
		case SAVE_FINISH_MODE:
			destroy();
			AppKoiGame.getViewMan().getGameObj().setGameMenuMode( 0 );
			break;
		// Auto-save input is handled by controlMenu; drawMenu has nothing to do here.
		case SAVE_AUTO_MODE:
			break;
		default:
			break;
		}
	}

	/**
	 * オートセーブ確認画面を描画.
	 * @param aGra		Graphics
	 */
	public void drawMenuAutoSave(Graphics aGra) {
		// Draws the prompt, the optional note and the two buttons on the canvas; no dialog is used
		// on this path.
		init(aGra);
		aGra.drawImage(AppKoiGame.getViewMan().canvasMenu.img_bg, (int) (31 * aGra.dSizeX), (int) (28 * aGra.dSizeY));
		aGra.drawImage(AppKoiGame.getViewMan().canvasMenu.img_title_bg, (int) (31 * aGra.dSizeX), (int) (28 * aGra.dSizeY));
		//オートセーブ確認表示
		saveMode = SAVE_AUTO_MODE;
		// Prompt at (150, 200) unscaled; with scale 2 it is drawn at (300, 400).
		xPos = (int) (DSPT_X * aGra.dSizeX);
		yPos = (int) (DSPT_Y * aGra.dSizeY);
		aGra.setFont(AppKoiGame.getMediumFont());
		aGra.setColor(Graphics.getColorOfRGB(0x55, 0x3C, 0x4A));
		aGra.drawString(SAVE_TITLE_MSG, xPos, yPos);
		// The sequel note uses a 16-unit font and sits 30 units below the prompt.
		if( AppKoiGame.getViewMan().getMenuObj().getGenreId() == 2 ) {
			aGra.setFont( new Font( (int)(16.0f * aGra.dSizeX)) );
			aGra.drawString("Note: There is only one save slot per character for the sequels." , xPos, (int) (yPos + 30.0f * aGra.dSizeX));
		}
		drawOkBottan(aGra);
		// The buttons are drawn last and refresh their sizes and positions, so the next
		// controlMenu call tests the areas just shown.
		drawCancelBottan(aGra);
	}

	/**
	 * In SAVE_AUTO_MODE, type 100 only highlights the button under the touch and type 101 acts on
	 * it; returns 0 once the menu has been closed and -1 otherwise.
	 */
	@Override
	public int controlMenu(int aType, int aParam) {
		// Touch position relative to the display origin that init stored.
		int touchParamY = CanvasViewMan.key_Posy - touch_y;
		int touchParamX = CanvasViewMan.key_Posx - touch_x;
		AndroidSystem.LogD("GameSave controlMenu", "y = " + touchParamY);
		AndroidSystem.LogD("GameSave controlMenu", "x = " + touchParamX);
		// Touches in any other mode are ignored and return -1.
		switch (saveMode) {
		case SAVE_AUTO_MODE:
			// A touch counts for a button only when it lies strictly inside the button's scaled
			// rectangle widened by the margin on every side; if both areas match, the cancel check
			// runs second and its flags win.
			if (aType == 100) {
				//OKボタン選択
				if (button_ok_x - (touchRevisionX) < touchParamX && touchParamX < button_ok_x + OK_BMP_X + (touchRevisionX)) {
					AndroidSystem.LogD("GameSave OK X", "(" + button_ok_x + "-" + touchRevisionX + ") = " + (button_ok_x - (touchRevisionX)) + " < " + touchParamX + " && " + touchParamX + " < " + (button_ok_x + OK_BMP_X + (touchRevisionX)) + " = (" + button_ok_x + "+" + OK_BMP_X + "+" + touchRevisionX + ")");
					// Example with scale 1: OK at y 279, height 40, margin 10 accepts touchParamY
					// 270 through 328.
					if (button_ok_y - (touchRevisionY) < touchParamY && touchParamY < button_ok_y + OK_BMP_Y + (touchRevisionY)) {
						AndroidSystem.LogD("GameSave OK Y", "(" + button_ok_y + "-" + touchRevisionY + ") = " + (button_ok_y - (touchRevisionY)) + " < " + touchParamY + " && " + touchParamY + " < " + (button_ok_y + OK_BMP_Y + (touchRevisionY)) + " = (" + button_ok_y + "+" + OK_BMP_Y + "+" + touchRevisionY + ")");
						ok_on_flg = true;
						cancel_on_flg = false;
						AndroidSystem.LogD("GameSave OK", "ok_on_flg = " + ok_on_flg);
					}
				}
				//キャンセルボタン選択
				if (button_cancel_x - (touchRevisionX) < touchParamX && touchParamX < button_cancel_x + CANCEL_BMP_X + (touchRevisionX)) {
					AndroidSystem.LogD("GameSave CANCEL X", "(" + button_cancel_x + "-" + touchRevisionX + ") = " + (button_cancel_x - (touchRevisionX)) + " < " + touchParamX + " && " + touchParamX + " < " + (button_ok_x + CANCEL_BMP_X + (touchRevisionX)) + " = (" + button_ok_x + "+" + CANCEL_BMP_X + "+" + touchRevisionX + ")");
					if (button_cancel_y - (touchRevisionY) < touchParamY && touchParamY < button_cancel_y + CANCEL_BMP_Y + (touchRevisionY)) {
						AndroidSystem.LogD("GameSave CANCEL Y", "(" + button_cancel_y + "-" + touchRevisionY + ") = " + (button_cancel_y - (touchRevisionY)) + " < " + touchParamY + " && " + touchParamY + " < " + (button_cancel_y + CANCEL_BMP_X + (touchRevisionY)) + " = (" + button_cancel_y + "+" + CANCEL_BMP_X + "+" + touchRevisionY + ")");
						cancel_on_flg = true;
						ok_on_flg = false;
						AndroidSystem.LogD("GameSave CANCEL", "cancel_on_flg = " + cancel_on_flg);
					}
				}
			} else if (aType == 101) {
				//OKボタン選択
				if (button_ok_x - (touchRevisionX) < touchParamX && touchParamX < button_ok_x + OK_BMP_X + (touchRevisionX)) {
					AndroidSystem.LogD("GameSave OK X", "(" + button_ok_x + "-" + touchRevisionX + ") = " + (button_ok_x - (touchRevisionX)) + " < " + touchParamX + " && " + touchParamX + " < " + (button_ok_x + OK_BMP_X + (touchRevisionX)) + " = (" + button_ok_x + "+" + OK_BMP_X + "+" + touchRevisionX + ")");
					// Releasing on OK tries to save and then closes the menu whatever the outcome.
					if (button_ok_y - (touchRevisionY) < touchParamY && touchParamY < button_ok_y + OK_BMP_Y + (touchRevisionY)) {
						AndroidSystem.LogD("GameSave OK Y", "(" + button_ok_y + "-" + touchRevisionY + ") = " + (button_ok_y - (touchRevisionY)) + " < " + touchParamY + " && " + touchParamY + " < " + (button_ok_y + OK_BMP_Y + (touchRevisionY)) + " = (" + button_ok_y + "+" + OK_BMP_Y + "+" + touchRevisionY + ")");
						// The menu closes either way; the banner tells whether the game was stored.
						boolean saved = true;
						try {
							//セーブの処理追加
							saveNowGameData();
						} catch (OwnException e) {
							AndroidSystem.LogE("saveNowGameData", e.toString());
							// The flag is passed to the banner so it can report a failed save.
							saved = false;
						}
						// Releases the bitmaps and resets saveMode before the banner is shown.
						destroy();
						//セーブ完了表示
						BannerMan.showScenerioEndSaveBanner(3, saved);
						// Returns at once so the cancel test below does not also run on a closed
						// menu.
						return 0;
					}
				}
				//キャンセルボタン選択
				if (button_cancel_x - (touchRevisionX) < touchParamX && touchParamX < button_cancel_x + CANCEL_BMP_X + (touchRevisionX)) {
					AndroidSystem.LogD("GameSave CANCEL X", "(" + button_cancel_x + "-" + touchRevisionX + ") = " + (button_cancel_x - (touchRevisionX)) + " < " + touchParamX + " && " + touchParamX + " < " + (button_ok_x + CANCEL_BMP_X + (touchRevisionX)) + " = (" + button_ok_x + "+" + CANCEL_BMP_X + "+" + touchRevisionX + ")");
					if (button_cancel_y - (touchRevisionY) < touchParamY && touchParamY < button_cancel_y + CANCEL_BMP_Y + (touchRevisionY)) {
						AndroidSystem.LogD("GameSave CANCEL Y", "(" + button_cancel_y + "-" + touchRevisionY + ") = " + (button_cancel_y - (touchRevisionY)) + " < " + touchParamY + " && " + touchParamY + " < " + (button_cancel_y + CANCEL_BMP_Y + (touchRevisionY)) + " = (" + button_cancel_y + "+" + CANCEL_BMP_Y + "+" + touchRevisionY + ")");
						// Releasing on cancel closes the menu without saving and shows the same
						// banner with false.
						destroy();
						//セーブキャンセル表示
						BannerMan.showScenerioEndSaveBanner(3, false);
						return 0;
					}
				}
				// A release outside both buttons clears the highlight flags.
				ok_on_flg = false;
				cancel_on_flg = false;
			}
			break;
		default:
			break;
		}
		return -1;
	}

	/**
	 * Nothing to run here; saving happens from controlMenu and the dialog listeners.
	 */
	@Override
	public void execFunc() throws OwnException {
	}

	//セーブメニューのデータ消去.
	private void destroy() {
		// Clearing bInit and saveMode makes the next drawMenu or drawMenuAutoSave start a new
		// session from init.
		bInit = false;
		dialogFlag = false;
		saveMode = SAVE_TOP_MODE;
		//メニュー画像開放
		AppKoiGame.getViewMan().canvasMenu.img_bg = null;	//背景画像
		// These images are shared with other canvases; they are only set to null here and are not
		// reloaded by this class.
		AppKoiGame.getViewMan().canvasMenu.img_title_bg = null;	//タイトル画像
		for (int i = 0; i < img_ok.length; i++) {
			img_ok[i] = null;		//画像 0:OKボタン 1:OKボタンハイライト
		}
		for (int i = 0; i < img_cancel.length; i++) {
			img_cancel[i] = null;	//画像 0:キャンセルボタン 1:キャンセルボタンハイライト
		}

		// Clears the icon entries by the length of IMG_NAME, which init restores through
		// loadMenuIcon.
		for (int i = 0; i < AppKoiGame.getViewMan().canvasGame.gameMenuObj.IMG_NAME.length; i++) {
			AppKoiGame.getViewMan().canvasGame.gameMenuObj.img[i] = null;		//メニューアイコン画像
		}
		for (int i = 0; i < AppKoiGame.getViewMan().canvasGame.img_close.length; i++) {
			AppKoiGame.getViewMan().canvasGame.img_close[i] = null;
		}
		// Asks the runtime to collect the released bitmaps.
		System.gc();
	}


	/**
	 * 編集中のゲームデータを保存.
	 * @throws OwnException
	 */
	private void saveNowGameData() throws OwnException {
		// The play state is copied into the scratchpad first, then saved to the store picked by
		// the genre id; a genre id outside 0 to 3 saves nothing and does not throw.
		try {
			AppKoiGame.getViewMan().getGameObj().setScratchPadPlayData();
			if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 0) { // 0:本編
				// charaId is parsed as an int each time; a non-numeric value throws
				// NumberFormatException, which this method does not wrap.
				AppKoiGame.getGameDataMan().saveScratchpad(Integer.parseInt(GameDataMan.charaId));
			} else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 1) { // 1:エピローグ
				AppKoiGame.getGameDataMan().saveScratchpadEpilogue(Integer.parseInt(GameDataMan.charaId));
			} else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 2) { // 2:続編
				AppKoiGame.getGameDataMan().saveScratchpadZokuhen(Integer.parseInt(GameDataMan.charaId));

				//ゾクヘンセーブスロットに加えて、キャラのゾクタイプを保存
				AppKoiGame.getGameDataMan().loadScratchpadSaveSlotZokType();
				// The current per-slot sequel types are loaded first so only this character's
				// entry changes before the array is saved again.
				int[] zokType = AppKoiGame.getGameDataMan().getSaveSlotZokType();
				zokType[Integer.parseInt(GameDataMan.charaId)] = AppKoiGame.getViewMan().getMenuObj().getZokType();
				AppKoiGame.getGameDataMan().setSaveSlotZokType(zokType);
				AppKoiGame.getGameDataMan().saveScratchpadSaveSlotZokType();
			} else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 3) { // 3:番外編
				AppKoiGame.getGameDataMan().saveScratchpadBangaihen(Integer.parseInt(GameDataMan.charaId));
			}

			// Logs the saved values for checking what was written.
			AndroidSystem.LogV("SAVE::ScenarioName", "" + AppKoiGame.getGameDataMan().getScenarioName());
			AndroidSystem.LogV("SAVE::PlayObjectId", "" + AppKoiGame.getGameDataMan().getPlayObjectId());
			AndroidSystem.LogV("SAVE::PlayTextId", "" + AppKoiGame.getGameDataMan().getPlayTextId());
			AndroidSystem.LogV("SAVE::PlayTextTextsId", "" + AppKoiGame.getGameDataMan().getPlayTextTextsId());
			AndroidSystem.LogV("SAVE::Score", "" + AppKoiGame.getGameDataMan().getScore());
			AndroidSystem.LogV("SAVE::PadStatus", "" + AppKoiGame.getGameDataMan().getPadStatus());
			AndroidSystem.LogV("SAVE::downLoadCompFlg", "" + AppKoiGame.getGameDataMan().getDLCompletionFlg());
			AndroidSystem.LogV("SAVE::charaId", "" + GameDataMan.charaId);
		} catch (IOException e) {
			// Any IOException while saving becomes an OwnException with code 50, which both
			// callers catch.
			throw new OwnException("An error has occurred", 50);
		}
	}

	//OK(bottan_ok)ボタンを描画.
	private void drawOkBottan(Graphics aGra) {
		// Position is scaled on every draw so it follows the current dSizeX and dSizeY.
		button_ok_x = (int) (OK_X * aGra.dSizeX);
		button_ok_y = (int) (OK_Y * aGra.dSizeY);
		Bitmap copy_bmp_on = null;
		Bitmap create_bmp_on = null;
		int[] pixels = null;
		// The normal image is loaded once and kept until destroy nulls it.
		if (img_ok[0] == null) {
			img_ok[0] = AndroidSystem.getBitmap(R.drawable.button_ok);
		}
		if (img_ok[1] == null) {
			// The highlight is built once from a mutable ARGB_8888 copy of the normal image.
			copy_bmp_on = img_ok[0].copy(Bitmap.Config.ARGB_8888, true);
			int width = img_ok[0].getWidth();
			int height = img_ok[0].getHeight();
			pixels = new int[width * height];
			copy_bmp_on.getPixels(pixels, 0, width, 0, 0, width, height);
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int pixel = pixels[y * width + x];
					// Only pixels at least half opaque are replaced with a dark grey whose alpha
					// depends on the original; more transparent pixels keep their colour.
					if (Color.alpha(pixel) >= 0x80) {
						pixels[y * width + x] = Color.argb(0x33 - Color.alpha(pixel), 0x08, 0x08, 0x08);
					}
				}
			}
			copy_bmp_on.setPixels(pixels, 0, width, 0, 0, width, height);
			// The original is drawn first and the darkened copy over it, so the highlight is the
			// button with a dark layer on top.
			create_bmp_on = Bitmap.createBitmap(img_ok[0].getWidth(), img_ok[0].getHeight(), Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(create_bmp_on);
			cv.drawBitmap(img_ok[0], 0, 0, null);
			cv.drawBitmap(copy_bmp_on, 0, 0, null);
			img_ok[1] = create_bmp_on;
		}
		// The highlight shows only while the touch is of type 100 and controlMenu has set
		// ok_on_flg.
		if (CanvasViewMan.keyTouch == 100 && ok_on_flg == true) {
			aGra.drawImage(img_ok[1], button_ok_x, button_ok_y);
			// Both images have the same size, so either branch records the same hit size.
			OK_BMP_X = (int) (img_ok[1].getWidth() * aGra.dSizeX);
			OK_BMP_Y = (int) (img_ok[1].getHeight() * aGra.dSizeY);
		} else {
			aGra.drawImage(img_ok[0], button_ok_x, button_ok_y);
			OK_BMP_X = (int) (img_ok[0].getWidth() * aGra.dSizeX);
			OK_BMP_Y = (int) (img_ok[0].getHeight() * aGra.dSizeY);
		}

	}

	//CANCEL(bottan_cancel)ボタンを描画.
	private void drawCancelBottan(Graphics aGra) {
		// Mirrors drawOkBottan for the cancel button, using CANCEL_X, CANCEL_Y and cancel_on_flg.
		button_cancel_x = (int) (CANCEL_X * aGra.dSizeX);
		button_cancel_y = (int) (CANCEL_Y * aGra.dSizeY);
		Bitmap copy_bmp_on = null;
		Bitmap create_bmp_on = null;
		int[] pixels = null;
		if (img_cancel[0] == null) {
			img_cancel[0] = AndroidSystem.getBitmap(R.drawable.button_cancel);
		}
		// Built once per session, like the OK highlight.
		if (img_cancel[1] == null) {
			copy_bmp_on = img_cancel[0].copy(Bitmap.Config.ARGB_8888, true);
			int width = img_cancel[0].getWidth();
			int height = img_cancel[0].getHeight();
			pixels = new int[width * height];
			copy_bmp_on.getPixels(pixels, 0, width, 0, 0, width, height);
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int pixel = pixels[y * width + x];
					if (Color.alpha(pixel) >= 0x80) {
						pixels[y * width + x] = Color.argb(0x33 - Color.alpha(pixel), 0x08, 0x08, 0x08);
					}
				}
			}
			copy_bmp_on.setPixels(pixels, 0, width, 0, 0, width, height);
			create_bmp_on = Bitmap.createBitmap(img_cancel[0].getWidth(), img_cancel[0].getHeight(), Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(create_bmp_on);
			cv.drawBitmap(img_cancel[0], 0, 0, null);
			cv.drawBitmap(copy_bmp_on, 0, 0, null);
			img_cancel[1] = create_bmp_on;
		}
		// Highlighted while the touch is of type 100 and controlMenu has set cancel_on_flg.
		if (CanvasViewMan.keyTouch == 100 && cancel_on_flg == true) {
			aGra.drawImage(img_cancel[1], button_cancel_x, button_cancel_y);
			// Records the scaled size that the cancel hit test in controlMenu reads.
			CANCEL_BMP_X = (int) (img_cancel[1].getWidth() * aGra.dSizeX);
			CANCEL_BMP_Y = (int) (img_cancel[1].getHeight() * aGra.dSizeY);
		} else {
			aGra.drawImage(img_cancel[0], button_cancel_x, button_cancel_y);
			CANCEL_BMP_X = (int) (img_cancel[0].getWidth() * aGra.dSizeX);
			CANCEL_BMP_Y = (int) (img_cancel[0].getHeight() * aGra.dSizeY);
		}
	}

	/** AppKoiGame */
	private AppKoiGame akg;

	/**
	 * AppKoiGameを設定.
	 * @param aAkg		AppKoiGame
	 */
	public void setAppKoiGame(AppKoiGame aAkg) {
		// Must be called before drawMenu posts its dialogs, which use akg as the view context and
		// to hold the current alertDialog.
		akg = aAkg;
	}


}
