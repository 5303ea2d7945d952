/*
 * Fits a fixed 800x480 design onto the device display, builds the logo, menu and game screens, and
 * turns raw touches into key flags. The constructor measures the display, derives scale factors
 * and a centred draw area, and shares them through gra, CommonDef and static fields. onTouchEvent
 * notes the press point, sorts drags into four directions and hit-tests releases, setting latched
 * flags. Once per frame, getKey runs keyEvent, which reads keyTouch and the flags and forwards one
 * event to the screen chosen by viewMode, then clears the flags, so releases between frames share
 * one dispatch.
 */
package com.renralia.g.kaizk_en;

import android.content.Context;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.docomo.Graphics;
import com.renralia.AndroidSystem;
import com.renralia.SQLite;
import com.renralia.g.biton.ExtGraphics;
import com.renralia.g.menu.MenuOption;

import java.io.IOException;

public class CanvasViewMan extends SurfaceView implements SurfaceHolder.Callback{

	/**
	 * Drag direction codes held in keyVect. ACTION_MOVE sets them and ACTION_UP consumes them,
	 * turning a drag into an arrow key.
	 */
	private static final int VKEY_FREE = 0;
	private static final int VKEY_UP = 1;
	private static final int VKEY_RIGHT = 2;
	private static final int VKEY_LEFT = 3;
	private static final int VKEY_DOWN = 4;

	// 画面フォーマットの大きさ（この値に対して画像実サイズを設定）
	public static final int BGSIZEX = 800;
	public static final int BGSIZEY = 480;
	// 画面フォーマットの大きさ（この値に対して画像実サイズを設定）
	public static int bgSizeX = 800;
	public static int bgSizeY = 480;

	public AppKoiGame appKoiGame = null;

	public CanvasLogo canvasLogo = null;
	public CanvasMenu canvasMenu = null;
	public CanvasGame canvasGame = null;

	public Graphics gra = null;
	public SurfaceHolder holder = null;
	public AndroidSystem androidSystem = null;
	public SQLite sqlite = null;

	// 画面モード(タイトル、メニュー、ゲーム)
	public int viewMode = 10;

	// ボタンのタッチを検出用
	private int keyUp = 0;
	/**
	 * Latched flags: onTouchEvent sets them to 1, keyEvent reads them and getKey resets them to 0
	 * every frame.
	 */
	private int keyDown = 0;
	private int keyRight = 0;
	private int keyLeft = 0;

	/**
	 * Reset to VKEY_FREE after a release uses it, so one drag produces at most one arrow key.
	 */
	private int keyVect = 0;

	/**
	 * While true, onTouchEvent drops every touch and returns false.
	 */
	public boolean keyHold = false;

	private int keySkip = 0;

	/**
	 * Counts vertical move events in the history view. Every third one scrolls, and a release
	 * resets it to 0.
	 */
	private int key_ud_count = 0;

	private int keySoft1 = 0;
	private int keySoft2 = 0;

	/** 選択キー **/
	private int keySelect = 0;
	/**
	 * -1 means no choice has been hit. The release hit test sets it, and keyEvent copies it into
	 * canvasGame.selectedIndex and clears it.
	 */
	private int selectNo = -1;
	
	/** select key Y pos **/
	private int key_Y = 0;
	/**
	 * Choice rows: row ll spans key_Y+(key_S+key_D)*ll up to that value plus key_S. With
	 * key_Y=100, key_S=60, key_D=20, row 1 spans 180..240.
	 */
	private int key_S = 0;
	private int key_D = 0;
	/**
	 * Pixel margin added on both sides of the arrow width when testing up/down arrow taps.
	 */
	private final int ARROW_SPACE = 20;

	/**
	 * Set by the first setYposSize call. Choice hit-testing runs only once it is true.
	 */
	public boolean setYpos = false;

	private int keyDebug = 0;
	private int keyDebugMenu = 0;

	/**
	 * Screen position of the last ACTION_DOWN. It is the origin for drag offsets and the point
	 * hit-tested against the option buttons.
	 */
	private float keyPosX = 0;
	private float keyPosY = 0;

	/**
	 * Updated on press and again at the end of each touch that is handled through to the end.
	 */
	public static int key_Posx = 0;
	public static int key_Posy = 0;

	/**
	 * 100 after a press and 101 after a release. keyEvent turns 101 into 1 but leaves 100 as is,
	 * so press events repeat every frame until release.
	 */
	public static int keyTouch;// キータッチ用

	private static ExtGraphics extGraphics = null;

	/**
	 * Set to 1 only when both scale factors are below 1 (QVGA) or both above 1 (WVGA). Mixed
	 * factors, or a factor of exactly 1, leave both at 0.
	 */
	public static int QVGA = 0;
	public static int WVGA = 0;
	public static int DispX;
	public static int DispY;

	/**
	 * Divisors that turn the fitted display size into the gra.dSizeX/dSizeY scale factors.
	 */
	private float DISPX_FORMAT = CommonDef.DISP_FORMAT_X;
	private float DISPY_FORMAT = CommonDef.DISP_FORMAT_Y;

	/**
	 * コンストラクタ
	 *
	 * @param aKoi
	 * @param aCon
	 */
	public CanvasViewMan(AppKoiGame aKoi, Context aCon) {

		// The order matters: the display is measured, then scale and centring are set on gra, and
		// only then are screens built that receive gra and DispX/DispY.
		super(aCon);
		appKoiGame = aKoi;

		// [M]ディスプレイ解像度の取得
		WindowManager aWm = (WindowManager) aCon.getSystemService(Context.WINDOW_SERVICE);
		Display disp = aWm.getDefaultDisplay();
		DispX = disp.getWidth();
		DispY = disp.getHeight();
		AndroidSystem.LogV("DisplaySize", " X = " + DispX + " Y = " + DispY);
		// Only displays at least 800x480 are fitted. The size grows in 5x3 steps, the same 5:3
		// ratio, until the next step would overflow. For 1280x720: 80 steps reach 1200x720, and
		// 723 > 720 stops it. Smaller displays keep their raw size.
		if (DispX >= BGSIZEX && DispY >= BGSIZEY) {
			DispX = BGSIZEX;
			DispY = BGSIZEY;

			// 800x480の比率を保ったまま画面に収まる最大サイズまで拡大
			for (;;) {
				if ((DispX + 5) > disp.getWidth() || (DispY + 3) > disp.getHeight()) {
					break;
				}
				DispX += 5;
				DispY += 3;
			}

		}
		AndroidSystem.LogV("DispResize", " X = " + DispX + " Y = " + DispY);

		holder = getHolder();
		holder.addCallback(this);
		holder.setFixedSize(this.getWidth(), this.getHeight());
		
		gra = new Graphics(holder);

		// 画面拡大率の取得を行う

		gra.dSizeX = DispX / DISPX_FORMAT;
		gra.dSizeY = DispY / DISPY_FORMAT;
		AndroidSystem.LogV("Resize Raito", " X = " + gra.dSizeX + " Y = " + gra.dSizeY);
		QVGA = 0;
		WVGA = 0;
		if (gra.dSizeX > 1 && gra.dSizeY > 1) {
			WVGA = 1;
			AndroidSystem.LogV("DispGraphics", "This Phone is WVGA!");
		} else if (gra.dSizeX < 1 && gra.dSizeY < 1) {
			QVGA = 1;
			AndroidSystem.LogV("DispGraphics", "This Phone is QVGA!");
		}

		bgSizeX = (int) (BGSIZEX * gra.dSizeX);
		bgSizeY = (int) (BGSIZEY * gra.dSizeY);
		AndroidSystem.LogV("Draw Aria", " X = " + bgSizeX + " Y = " + bgSizeY);

		// From here on, DispX/DispY hold the scaled draw size, not the display size.
		DispX = bgSizeX;
		DispY = bgSizeY;

		gra.displayx = disp.getWidth();
		gra.displayy = disp.getHeight();
		gra.drawx = DispX;
		gra.drawy = DispY;
		// Offset that centres the draw area: half the leftover display size. Display width 1280
		// with drawx 1200 gives 40. Touch handling subtracts it to get draw-area coordinates.
		gra.dispbscx = (gra.displayx - gra.drawx) / 2;
		gra.dispbscy = (gra.displayy - gra.drawy) / 2;
		AndroidSystem.LogV("Remain Draw Aria", " X = " + gra.dispbscx + " Y = " + gra.dispbscy);

		CommonDef.DRAW_AREA_X = DispX;
		CommonDef.DRAW_AREA_Y = DispY;

		gra.setDrawArea((this.getWidth() - DispX) / 2, (this.getHeight() - DispY) / 2, DispX, DispY);
		
		androidSystem = new AndroidSystem(aCon);

		canvasLogo = new CanvasLogo(this, gra, androidSystem, aKoi);
		canvasMenu = new CanvasMenu(gra, androidSystem, aKoi);
		canvasGame = new CanvasGame(this, gra, aKoi, DispX, DispY);
		
		// If the database cannot be created, the error is logged and start-up goes on. Errors from
		// the metadata query are swallowed.
		sqlite = SQLite.getInstance(aCon);
		try {
			sqlite.createDataBase();
		} catch (IOException ioe1) {
			AndroidSystem.LogE("CREATE DB ERROR", "" + ioe1.getMessage());
		}
		
		try {
			String sql = " SELECT * FROM android_metadata";
			sqlite.getDataArray(sql, null);
		} catch (Exception ioe1) {

		}
	
		System.gc();

		/** 拡張版インスタンス(継承)を作成 */
		this.extGraphics = new ExtGraphics(aKoi, gra, canvasGame, this);

		/** canvasGameに拡張版インスタンスをセット */
		canvasGame.setExtGraphics(extGraphics);

		canvasMenu.menuWebSiteObj.setAppKoiGame(aKoi);
		canvasGame.webSiteObj.setAppKoiGame(aKoi);

		canvasMenu.menuWebCatalog.setAppKoiGame(aKoi);
		canvasMenu.menuWebInqobj.setAppKoiGame(aKoi);
		canvasMenu.menuReleaseNoteobj.setAppKoiGame(aKoi);

		// Both branches set the medium font to 24*dSizeY, truncated. A dSizeY of 1.5 gives 36.
		if (QVGA == 1) {
			
			AndroidSystem.LogV("QVGA Font Chg", "font = " + AppKoiGame.font_medium.fsize + " -> font = 16");
			// フォントを変更
			AppKoiGame.font_medium.fsize = (int) (24 * gra.dSizeY);
			gra.setFont(AppKoiGame.font_medium);

		}
		if (WVGA == 1) {

			AndroidSystem.LogV("WVGA Font Chg", "font = " + AppKoiGame.font_medium.fsize + " -> font = 28");
			// フォントを変更
			AppKoiGame.font_medium.fsize = (int) (24 * gra.dSizeY);
			gra.setFont(AppKoiGame.font_medium);
		}

	}



	/**
	 * 画面モードを変更する
	 *
	 * @param 変更する画面モード
	 */
	public void changeViewMode(int aMode) {

		// 画面モードに従う
		switch (aMode) {

		// メニュー画面
		case 11:
			// init runs before viewMode changes, so the menu is ready before keyEvent routes to
			// it. setViewMode skips this setup.
			canvasMenu.init();
			break;

		// ゲーム画面
		case 12:
			// Mode 12 prepares the game through setupGame, and modes other than 11 and 12 only
			// store the mode.
			canvasGame.setupGame();
			break;

		default:
			break;

		}

		// 画面モードを変更
		viewMode = aMode;
	}

	/**
	 * 画面モードを変更する
	 */
	public void setViewMode(int aMode) {
		viewMode = aMode;
	}

	public int getViewMode() {
		return viewMode;
	}

	public CanvasMenu getMenuObj() {
		return canvasMenu;
	}

	public CanvasLogo getLogoObj() {
		return canvasLogo;
	}

	public CanvasGame getGameObj() {
		return canvasGame;
	}

	/**
	 * サーフェイスの変更
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Re-centres the draw area from the view's current size. A 1280-wide view with DispX 1200
		// gives origin x 40.
		gra.setDrawArea((this.getWidth() - DispX) / 2, (this.getHeight() - DispY) / 2, DispX, DispY);
	}

	/**
	 * サーフェイスの作成
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Does the same centring as surfaceChanged once the surface exists.
		gra.setDrawArea((this.getWidth() - DispX) / 2, (this.getHeight() - DispY) / 2, DispX, DispY);
	}

	/**
	 * サーフェイスの削除
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Returns false when a branch consumes the release early and true otherwise. Most results
	 * reach keyEvent only through the latched fields.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {

		// キーホールド中は受け取らない
		if (keyHold == true) {
			return false;
		}

		if (me.getAction() == MotionEvent.ACTION_MOVE) {
			float px = me.getX();
			float py = me.getY();

			// The drag is measured from the press point, not from the previous move.
			px -= keyPosX;
			py -= keyPosY;

			// 40 px dead zone on each axis. The larger remaining axis wins, and ties go
			// horizontal. dx=50, dy=-70 gives UP; dx=30, dy=45 zeroes dx and gives DOWN.
			int MoveRect = 40;

			if (-MoveRect < px && px < MoveRect) {
				px = 0;
			}

			if (-MoveRect < py && py < MoveRect) {
				py = 0;
			}

			if (px == 0 && py == 0) {
				keyVect = VKEY_FREE;
			} else {

				if (fabs((int) px) - fabs((int) py) < 0) {
					if (py < 0) {
						keyVect = VKEY_UP;
					} else {
						keyVect = VKEY_DOWN;
					}
				} else {
					if (px < 0) {
						keyVect = VKEY_LEFT;
					} else {
						keyVect = VKEY_RIGHT;
					}

				}

			}

			// ゲーム時の履歴表示画面
			if (canvasGame.gameTask == 2) {

				// UPにスクロール
				if (keyVect == VKEY_UP) {
					key_ud_count++;
					if ((key_ud_count % 3) == 0) {
						canvasGame.processEvent(101, 17);
					}
					// DOWNにスクロール
				} else if (keyVect == VKEY_DOWN) {
					key_ud_count++;
					if ((key_ud_count % 3) == 0) {
						canvasGame.processEvent(101, 19);
					}
					// 横方向の移動量を保持
				} else if (keyVect == VKEY_RIGHT) {
					if (GameTextHistoryMan.historyMax > GameTextHistoryMan.historyTextIdx) {
						GameTextHistoryMan.history_x = (int) px;
					}
					// 横方向の移動量を保持
				} else if (keyVect == VKEY_LEFT) {
					if (GameTextHistoryMan.historyTextIdx > 0) {
						GameTextHistoryMan.history_x = (int) px;
					}

				}

				keyVect = VKEY_FREE;

			}
			// The menu gets the vertical offset on every move, including 0 inside the dead zone.
			canvasMenu.controlMove((int) py);
		} else if (me.getAction() == MotionEvent.ACTION_DOWN) {
			// Stores the drag origin and marks a press, so keyEvent sends the press event each
			// frame.
			keyPosX = me.getX();
			keyPosY = me.getY();
			key_Posx = (int) keyPosX;
			key_Posy = (int) keyPosY;
			keyTouch = 100;

			keySelect = 1;

		} else if (me.getAction() == MotionEvent.ACTION_UP) {
			keyTouch = 101;
			key_ud_count = 0;
			// ゲーム時の履歴表示画面
			if (canvasGame.gameTask == 2) {
				// A history swipe more than 50 px left sends event 16, and more than 50 px right
				// sends 18. The release stops here and skips all other hit tests.
				if (GameTextHistoryMan.history_x < -50) {
					canvasGame.processEvent(101, 16);
				} else if (GameTextHistoryMan.history_x > 50) {
					canvasGame.processEvent(101, 18);
				}
				GameTextHistoryMan.history_x = 0;
				keyVect = VKEY_FREE;
				keySelect++;
				return false;
			}

			// Choice mode. Every path in this block returns false, so the drag arrows and the
			// debug, option and volume tests below never run.
			if (canvasGame.isGameStatus(canvasGame.GAME_SELECT_BIT)) {
				if (canvasGame.noSelect) {
					if (setYpos) {
						// begx is the left edge of the centred bg_choice bitmap at draw scale.
						// Together with drawx-80*dSizeX it bounds the tappable choice width.
						int begx = (gra.drawx - ((int) (AndroidSystem.getBitmap(R.drawable.bg_choice).getWidth() * gra.dSizeX))) / 2;
						// 左上はデバッグボタンを設置
						if (me.getY() < (int) (105 * gra.dSizeY)) {
							AndroidSystem.LogV("DEBUG Y", "getY(" + me.getY() + ") < SizeY(" + ((int) (105 * gra.dSizeY)) + ") ");
							if (me.getX() < (105*gra.dSizeX)) {
								AndroidSystem.LogV("DEBUG X", "getX(" + me.getX() + ") < SizeX(" + (105 * gra.dSizeX) + ")");

								keyDebug = 1;
							}
						}
	
						// A tap above the first row inside the arrow span is up. A tap in the
						// bottom arrow-height band ends the hit test, but sets down only inside
						// the span.
						if (me.getY() < key_Y && me.getX() > (((gra.displayx - canvasGame.getArrowX()) / 2) - ARROW_SPACE)
								&& me.getX() < (((gra.displayx - canvasGame.getArrowX()) / 2) + canvasGame.getArrowX() + ARROW_SPACE)) {
							AndroidSystem.LogV("## CHOICE 1 ##", me.getX() + "<" + key_Y);
							keyUp = 1;
							AndroidSystem.LogV("## CHOICE UP KEY ##", "keyUp = " + keyUp);
							return false;
						} else if ((gra.displayy - canvasGame.getArrowY()) < me.getY()) {
							AndroidSystem.LogV("## CHOICE 2 ##", "" + key_Y + "+(" + key_S + "+" + key_D + ")*"+ canvasGame.selectCount + " = [" + (key_Y + (key_S + key_D) * canvasGame.selectCount) + "] < " + me.getY());
							
							if (me.getX() > (((gra.displayx - canvasGame.getArrowX()) / 2) - ARROW_SPACE)
									&& me.getX() < (((gra.displayx - canvasGame.getArrowX()) / 2) + canvasGame.getArrowX() + ARROW_SPACE)) {
								keyDown = 1;
							}
							
							AndroidSystem.LogV("## CHOICE DOWN KEY ##", "keyDown = " + keyDown);
							return false;
						}
						
						for (int ll = 0; ll < canvasGame.selectCount; ll++) {
							if ((key_Y + (key_S + key_D) * ll) < me.getY() && (key_Y + (key_S + key_D) * ll + key_S) > me.getY()) {
								
								AndroidSystem.LogV("## SELECTED Y ##", "(" + key_Y + "+(" + key_S + "+" + key_D + ")*" + ll + ")=[" + (key_Y + (key_S + key_D) * ll) + "] < " + me.getY() + " && " + key_Y + "+(" + key_S + "+" + key_D + ")*" + ll + "+" + key_S + " = [" + (key_Y + (key_S + key_D) * ll + key_S) + "] > " + me.getY());
	
								// 選択肢の横幅内をタッチした場合のみ選択させる
								if ((begx < me.getX()) && ((gra.drawx - (80.0f * gra.dSizeX)) > me.getX())) {
								
									AndroidSystem.LogV("## SELECTED X ##", "" + begx + " < " + me.getX() + " && " + gra.drawx + "-80*" + gra.dSizeX + " = [" + (gra.drawx - (80.0f * gra.dSizeX)) + "] > " + me.getX());
	
									canvasGame.noSelect = false;
									keySelect = 1;
									selectNo = canvasGame.selectViewIdx + ll;
									// Wraps the visible row into the choice list. selectViewIdx 2,
									// row 1 and selectCount 3 give 0.
									selectNo = selectNo % canvasGame.selectCount;
									AndroidSystem.LogV("## CHOICE SELECT KEY ##", "selectNo = " + selectNo);
		
								}
							}
						}
					}
					return false;
					
				} else {
					// Once a choice is taken, a further release re-arms select only while selectNo
					// still holds it.
					if (selectNo != -1) {
						keySelect = 1;
						AndroidSystem.LogV("## CHOICE SELECT KEY ##", "selectNo = " + selectNo);
					}
					return false;
				}
			}

			// After any drag the release becomes an arrow key and nothing else is tested.
			switch (keyVect) {
			case VKEY_UP:
				keyUp = 1;
				keyVect = VKEY_FREE;
				return false;

			case VKEY_DOWN:
				keyDown = 1;
				keyVect = VKEY_FREE;
				return false;

			case VKEY_RIGHT:
				keyRight = 1;
				keyVect = VKEY_FREE;
				return false;

			case VKEY_LEFT:
				keyLeft = 1;
				keyVect = VKEY_FREE;
				return false;
			}

			// In game mode 12 with gameTask 0, the top band 105*dSizeY high has debug on the left
			// and options on the right. A tap elsewhere first stops auto-skip, then counts as
			// select.
			if(viewMode == 12){
				if(canvasGame.gameTask == 0){
					if (me.getY() < (int) (105 * gra.dSizeY)) {
						
						// 左上はデバッグボタン、右上はオプションボタン
						AndroidSystem.LogV("OPTIONDEBUG Y", "getY(" + me.getY() + ") < SizeY(" + ((int) (90 * gra.dSizeY)) + ") ");
						if (me.getX() < (105*gra.dSizeX)) {
							AndroidSystem.LogV("DEBUG X", "getX(" + me.getX() + ") < SizeX(" + (105 * gra.dSizeX) + ")");
							keyDebug = 1;
						}else if (me.getX() > (gra.drawx - 105 * gra.dSizeX)) {
							
							AndroidSystem.LogV("OPTION X", "getX(" + me.getX() + ")  < SizeX(" + (gra.drawx - 105 * gra.dSizeX) + ")");
							
							keySoft1 = 1;
							// When auto-play speed is 0..2, opening options during auto-skip sets
							// a flag to show the menu. Without auto-skip it cancels auto-play by
							// setting the speed to -1.
							if(canvasGame.isAboutGameStatus(canvasGame.GAME_AUTOSKIP_BIT) && (GameDataMan.auto_play_speed == 0 || GameDataMan.auto_play_speed == 1 || GameDataMan.auto_play_speed == 2)){
								canvasGame.auto_playing_show_menu_flg = true;
							}else if(GameDataMan.auto_play_speed == 0 || GameDataMan.auto_play_speed == 1 || GameDataMan.auto_play_speed == 2){
								GameDataMan.auto_play_speed = -1;	
							}
							AppKoiGame.getMediaMan().startSoundEffect(R.raw.se_01);	
						}
					} else {
						if(canvasGame.isAboutGameStatus(canvasGame.GAME_AUTOSKIP_BIT)){
							
							canvasGame.resetGameStatus(canvasGame.GAME_AUTOSKIP_BIT);
							
							canvasGame.auto_skip_flag = false;
							canvasGame.auto_play_sleep_flg = false;
							GameDataMan.auto_play_speed = -1;
							canvasGame.debug_nobl_cosk_flag = false;
							canvasGame.debug_autoselect_flag = false;
							
						}
						// keySelect is 0 here if a frame ran since the press, and then becomes 1.
						// With no frame in between, the press's 1 becomes 2, and keyEvent does not
						// treat that as select.
						keySelect += 1;
					}
					
				} else {
					keySelect += 1;
				}
			} else {
				keySelect += 1;
			}

			// Option-screen hit tests use the press point shifted into draw-area coordinates, with
			// a 10*scale margin around each button.
			if (canvasGame.menuMode == 4 || canvasMenu.getMenuMode() == CanvasMenu.MODE_OPTION) {
				// -------- 音量調整キー（マイナスを押した時）
				if (MenuOption.mkey_y - (int) (10 * gra.dSizeY) < keyPosY - gra.dispbscy
						&& keyPosY - gra.dispbscy < MenuOption.mkey_y
								+ MenuOption.MKEY_BMP_Y
								+ (int) (10 * gra.dSizeY)) {
					AndroidSystem.LogD("CanvasView VOLUME Y", "(" + MenuOption.mkey_y + "-" + ( (int) (10 * gra.dSizeY) ) + ") = " + ((MenuOption.mkey_y - (int) (10 * gra.dSizeY))) + " < " + (keyPosY - gra.dispbscy) + " && " + (keyPosY - gra.dispbscy) + " < " + (MenuOption.mkey_y + MenuOption.MKEY_BMP_Y + (int) (10 * gra.dSizeY)) + " = (" + MenuOption.mkey_y + "+" + MenuOption.MKEY_BMP_Y + "+" + ( (int) (10 * gra.dSizeY) ) + ")");
					
					if (MenuOption.mkey_x - (int) (10 * gra.dSizeX) < keyPosX - gra.dispbscx
							&& keyPosX - gra.dispbscx < MenuOption.mkey_x
									+ MenuOption.MKEY_BMP_X
									+ (int) (10 * gra.dSizeX)) {
						AndroidSystem.LogD("CanvasView VOLUME X","(" + MenuOption.mkey_x + "-" + ( (int) (10 * gra.dSizeX) ) + ") = " + ((MenuOption.mkey_x - (int) (10 * gra.dSizeX))) + " < " + (keyPosX - gra.dispbscx) + " && " + (keyPosX - gra.dispbscx) + " < " + (MenuOption.mkey_x + MenuOption.MKEY_BMP_X + (int) (10 * gra.dSizeX)) + " = (" + MenuOption.mkey_x + "+" + MenuOption.MKEY_BMP_X + "+" + ( (int) (10 * gra.dSizeX) ) + ")");
						// Volume stays within 0..10 and is applied as op_volume/10f, so 7 gives
						// 0.7.
						if(GameDataMan.op_volume > 0){
							GameDataMan.op_volume--;
						}
						AppKoiGame.getMediaMan().setSoundVolume(GameDataMan.op_volume / 10f);
						AppKoiGame.getMediaMan().startSoundEffect(R.raw.se_01);							
					// ------- 音量調整キー（プラスを押した時）
					} else if (MenuOption.mkey_x
							+ MenuOption.MKEY_BMP_X
							+ (MenuOption.VOLUME_BMP_X * 10)
							- (int) (10 * gra.dSizeX) < keyPosX - gra.dispbscx
							&& keyPosX - gra.dispbscx < MenuOption.mkey_x
									+ (MenuOption.MKEY_BMP_X * 2)
									+ (MenuOption.VOLUME_BMP_X * 10)
									+ (int) (10 * gra.dSizeX)) {
						
						AndroidSystem.LogD("CanvasView VOLUME X","("+MenuOption.mkey_x+"+"+MenuOption.MKEY_BMP_X+"+"+MenuOption.VOLUME_BMP_X+"*10)-"+( (int) (10 * gra.dSizeX) )+" = "+((MenuOption.mkey_x +  MenuOption.MKEY_BMP_X + (MenuOption.VOLUME_BMP_X * 10) - (int) (10 * gra.dSizeX)))+" < "+(keyPosX - gra.dispbscx)+" && "+(keyPosX - gra.dispbscx)+" < "+(MenuOption.mkey_x + (MenuOption.MKEY_BMP_X * 2)+ (MenuOption.VOLUME_BMP_X * 10) + (int) (10 * gra.dSizeX))+" = ("+MenuOption.mkey_x+"+"+MenuOption.MKEY_BMP_X+"*2+"+MenuOption.VOLUME_BMP_X+"*10)+"+( (int) (10 * gra.dSizeX) ));
						
						if(GameDataMan.op_volume < 10){
							GameDataMan.op_volume++;
						}
						AppKoiGame.getMediaMan().setSoundVolume(GameDataMan.op_volume / 10f);
						AppKoiGame.getMediaMan().startSoundEffect(R.raw.se_01);							
					}
				}

				// 振動調整

				// ---------- （有効を押した時）
				if (MenuOption.onkey_y
						- (int) (10 * gra.dSizeY) < keyPosY - gra.dispbscy
						&& keyPosY - gra.dispbscy < MenuOption.onkey_y
								+ MenuOption.ONKEY_BMP_Y
								+ (int) (10 * gra.dSizeY)) {
					AndroidSystem.LogD("CanvasView VIBRATION Y", "(" + MenuOption.onkey_y + "-" + ( (int) (10 * gra.dSizeY) ) + ") = " + ((MenuOption.onkey_y - (int) (10 * gra.dSizeY))) + " < " + (keyPosY - gra.dispbscy) + " && " + (keyPosY - gra.dispbscy) + " < " + (MenuOption.mkey_y + MenuOption.ONKEY_BMP_Y + (int) (10 * gra.dSizeY)) + " = (" + MenuOption.mkey_y + "+" + MenuOption.ONKEY_BMP_Y + "+" + ( (int) (10 * gra.dSizeY) ) + ")");
					
					if (MenuOption.onkey_x - (int) (10 * gra.dSizeX) < keyPosX - gra.dispbscx
							&& keyPosX - gra.dispbscx < MenuOption.onkey_x
									+ MenuOption.ONKEY_BMP_X
									+ (int) (10 * gra.dSizeX)) {
						AndroidSystem.LogD("CanvasView VIBRATION X","(" + MenuOption.onkey_x + "-" + ( (int) (10 * gra.dSizeX) ) + ") = " + ((MenuOption.onkey_x - (int) (10 * gra.dSizeX))) + " < " + (keyPosX - gra.dispbscx) + " && " + (keyPosX - gra.dispbscx) + " < " + (MenuOption.mkey_x + MenuOption.ONKEY_BMP_X + (int) (10 * gra.dSizeX)) + " = (" + MenuOption.mkey_x + "+" + MenuOption.ONKEY_BMP_X + "+" + ( (int) (10 * gra.dSizeX) ) + ")");
						// The vibration 'on' button sets 1, and the button just to its right sets
						// 0.
						GameDataMan.op_vibration = 1;
						AppKoiGame.getMediaMan().startSoundEffect(R.raw.se_01);							
						// ---------- （無効を押した時）
					} else if (MenuOption.onkey_x
							+ MenuOption.ONKEY_BMP_X
							- (int) (10 * gra.dSizeX) < keyPosX - gra.dispbscx
							&& keyPosX - gra.dispbscx < MenuOption.onkey_x
									+ (MenuOption.ONKEY_BMP_X * 2)
									+ (int) (10 * gra.dSizeX)) {
						AndroidSystem.LogD("CanvasView VIBRATION X","(" + MenuOption.onkey_x + "+" + MenuOption.ONKEY_BMP_X + "-" + ( (int) (10 * gra.dSizeX) ) + " = " + ((MenuOption.onkey_x + MenuOption.ONKEY_BMP_X - (int) (10 * gra.dSizeX))) + " < " + (keyPosX - gra.dispbscx) + " && " + (keyPosX - gra.dispbscx) + " < " + ((MenuOption.onkey_x + (MenuOption.ONKEY_BMP_X * 2) + (int) (10 * gra.dSizeX))) + ") = (" + MenuOption.onkey_x + "+" + MenuOption.ONKEY_BMP_X + "*2)+" + ( (int) (10 * gra.dSizeX) ));
						GameDataMan.op_vibration = 0;
						AppKoiGame.getMediaMan().startSoundEffect(R.raw.se_01);							
					}
				}
			}

		}
		
		// Any touch that reaches this point records its final coordinates and reports it handled.
		key_Posx = (int) me.getX();
		key_Posy = (int) me.getY();
		return true;
	}

	/**
	 * タッチ状態に応じて各画面へキーイベントを送る
	 */
	public void keyEvent() {
		// Only on a release does this forward a key. In each branch just the first set flag in the
		// chain is sent, so only one event goes out per frame.
		if (keyTouch == 101) {
			keyTouch = 1;
			switch (viewMode) {

			// ロゴ画面
			case 10:
				// On the logo screen, any release is sent as event 20, whatever flags are set.
				canvasLogo.processEvent(101, 20);
				break;

			// メニュー画面
			case 11:
				if (keyUp == 1) {
					canvasMenu.processEvent(101, 17);
				} else if (keyDown == 1) {
					canvasMenu.processEvent(101, 19);
				} else if (keyRight == 1) {
					canvasMenu.processEvent(101, 18);
				} else if (keyLeft == 1) {
					canvasMenu.processEvent(101, 16);
				} else if (keySelect == 1) {
					canvasMenu.processEvent(101, 20);
				}
				break;

			// ゲーム画面
			case 12:
				// 選択のみの場合
				if (canvasGame.isGameStatus(canvasGame.GAME_SELECT_BIT)) {
					if (keyUp == 1) {
						canvasGame.processEvent(101, 17);
					} else if (keyDown == 1) {
						canvasGame.processEvent(101, 19);
					} else if (keySelect == 1) {
						// In choice mode, select is forwarded only when a row was hit. selectNo is
						// cleared after it is copied into selectedIndex.
						if(selectNo != -1){
							canvasGame.selectedIndex = selectNo;
							selectNo  = -1;
							canvasGame.processEvent(101, 20);
						}
					} else if (keySoft2 == 1) {
						canvasGame.processEvent(101, 22);
					}

				} else {
					if (keyUp == 1) {
						canvasGame.processEvent(101, 17);
					} else if (keyDown == 1) {
						canvasGame.processEvent(101, 19);
					} else if (keySelect == 1) {
						canvasGame.processEvent(101, 20);
					} else if (keySoft1 == 1) {
						canvasGame.processEvent(101, 21);
					} else if (keySoft2 == 1) {
						canvasGame.processEvent(101, 22);
					} else if (keySkip == 1) {
						canvasGame.processEvent(101, 9);
					} else if (keyDebug == 1) {
						canvasGame.processEvent(101, 0);
					} else if (keyDebugMenu == 1) {
						canvasGame.processEvent(101, 29);
					}

				}
				break;

			default:
				break;

			}

		} else if (keyTouch == 100) {
			// While pressed, select is forced on and event (100, 20) goes to the menu or game on
			// every call.
			keySelect = 1;
			switch (viewMode) {
			case 11:
				if (keySelect == 1) {
					canvasMenu.processEvent(100, 20);
				}
				break;

			case 12:
				if (keySelect == 1) {
					canvasGame.processEvent(100, 20);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * キー制御
	 */
	public void getKey() {

		// Dispatch has to run before the flags are cleared. keyTouch and selectNo are not cleared
		// here.
		keyEvent();

		// ボタンタッチの解除
		keySelect = 0;

		keyUp = 0;
		keyDown = 0;
		keyRight = 0;
		keyLeft = 0;
		keySoft1 = 0;
		keySoft2 = 0;
		keySkip = 0;
		keyDebug = 0;
		keyDebugMenu = 0;
	}

	/**
	 * Returns the absolute value of an int. The caller casts the float offsets to int first.
	 */
	private int fabs(int aData) {

		if (aData < 0) {
			return -aData;
		}
		return aData;

	}
	
	/**
	 * 選択肢のYサイズ設定
	 * @param yPos
	 * @param select_size
	 * @param dev
	 */
	public void setYposSize(int yPos, int select_size, int dev) {
		// Only the first call after setYpos becomes false takes effect, so later calls keep the
		// first layout.
		if (!setYpos) {
			setYpos = true;
			key_Y = yPos;
			key_S = select_size;
			key_D = dev;
			
			AndroidSystem.LogV("SeelctYpos", "top " + key_Y + "/ size " + key_S + "/ div " + key_D);
		}
	}

	public void extGraCreate() {
		// Replaces only the static reference. Unlike the constructor, it does not call
		// canvasGame.setExtGraphics.
		extGraphics = new ExtGraphics(appKoiGame, gra, canvasGame, this);
	}

	/**
	 * キータッチ
	 */
	public void selectPush() {
		// Acts like a release with select latched, so the next keyEvent sends select to the
		// current screen.
		keySelect = 1;
		keyTouch = 101;
	}
}
