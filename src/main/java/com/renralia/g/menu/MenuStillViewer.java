/*
 * Runs an album screen as a small state machine over step: a character grid, that character's
 * thumbnail pages for one of four scenario lists, a scrolling full still with its title and text,
 * and two dialog steps that save the still as a PNG and report the result. drawMenu is called per
 * frame and paints the current step. controlMenu takes touch presses (type 100), which only set
 * highlight state such as cur, the arrow flags and save_on_flg, and releases (type 101), which act
 * on that state. init runs once per entry until destroy clears bInit; it loads the shared bitmaps
 * and caches the Graphics that controlMenu later uses for scaling. Thumbnails and stills are
 * picked from CommonDef tables indexed by select_chara_id, scenario_mode and select_sam_id,
 * ownership flags come from the game data manager, and title text comes from an SQLite query.
 */
package com.renralia.g.menu;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.provider.MediaStore;

import com.docomo.Graphics;
import com.renralia.AndroidSystem;
import com.renralia.g.kaizk_en.AppKoiGame;
import com.renralia.g.kaizk_en.CanvasMenu;
import com.renralia.g.kaizk_en.CanvasViewMan;
import com.renralia.g.kaizk_en.CommonDef;
import com.renralia.g.kaizk_en.R;
import com.renralia.g.kaizk_en.UserInterfaceMan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Positions are kept in base units and multiplied by the Graphics dSizeX and dSizeY factors
 * wherever they are drawn or hit-tested, so drawing and touch code must scale the same way to stay
 * aligned. Several size fields are static and rewritten on every draw, so they always hold the
 * last frame's values.
 */
public class MenuStillViewer extends TopMenuBase
{
	//ステップ内容
	private final int STEP_SELECT_CHARACTER = 0;//キャラ選択
	private final int STEP_SELECT_IMAGE = 1;	//キャラ配下のイメージ
	private final int STEP_VIEW_IMAGE = 2;		//イメージ閲覧
	private final int STEP_IMAGE_DOWNLOAD = 3;	//確認表示
	private final int STEP_IMAGE_SAVE = 4;		//保存表示
	/**
	 * Both drawMenu and controlMenu switch on this value. Steps 3 and 4 are transient: drawMenu
	 * posts a dialog and at once falls back to STEP_VIEW_IMAGE, and the dialog buttons set the
	 * next step when pressed.
	 */
	private int step = 0;						//ステップ
	
	//シナリオモード
	private int scenario_mode = 0;
	/**
	 * Values of sam_getflag entries. Only GET lets a thumbnail show its image and open its still;
	 * NO_GET shows the no_image placeholder.
	 */
	private static final int NO_GET = 0;
	private static final int GET = 1;

	/**
	 * Characters per page of the selection grid, drawn as two columns of three. Slot j sits in
	 * column j/3 and row j%3, so j=4 is column 1, row 1.
	 */
	private final int MAX_SELECT_LIST = 6;
	
	/* キャラ名テーブル */
	//キャラ画像
	private final String[] CHARA_IMG_NAME = {
			"button_album_01",
			"button_album_02",
			"button_album_03",
			"button_album_04",
			"button_album_05",
			"button_album_06",
			"button_album_07",
			"button_album_08",
			null,
			null,
			null,
			null,
	};
	/**
	 * Loaded only for non-null names. The null slots in CHARA_IMG_NAME are empty grid places that
	 * both drawing and touch handling skip. Twelve names make two pages of six, which matches
	 * MAX_CHARACTER_VIEWNO.
	 */
	private final Bitmap[] chara_img = new Bitmap[CHARA_IMG_NAME.length];
	//ON状態キャラ画像
	private final String[] CHARA_IMG_ON_NAME = CHARA_IMG_NAME;
	/**
	 * CHARA_IMG_ON_NAME is the same array as CHARA_IMG_NAME, so a pressed variant exists for every
	 * slot that has a normal image. loadCharaSelectBar derives these from chara_img instead of
	 * loading a resource.
	 */
	private final Bitmap[] chara_img_on = new Bitmap[CHARA_IMG_ON_NAME.length];
	//選択画像サイズ
	private static int SELECT_CHARA_BMP_X = 0;
	private static int SELECT_CHARA_BMP_Y = 0;
	//選択ボタン画像位置
	private final int SELECT_CHARA_XPOS = 80;
	private final int SELECT_CHARA_YPOS = 105;
	//選択ボタン画像スペース
	private final int SELECT_CHARA_XSPACE = 23;
	private final int SELECT_CHARA_YSPACE = 19;
	//選択ボタン画像スペース(拡大遠幕後)
	private int select_chara_xspace = 0;
	/**
	 * Scaled gaps between grid buttons, refreshed on each draw of the character step and reused by
	 * controlMenu for the hit boxes.
	 */
	private int select_chara_yspace = 0;
	//選択キャラID
	private int select_chara_id = 0;

	//キャラの名前のバー画像
	private final String[] BAR_IMG_NAME = {
			"bar_chara_01",
			"bar_chara_02",
			"bar_chara_03",
			"bar_chara_04",
			"bar_chara_05",
			"bar_chara_06",
			"bar_chara_07",
			"bar_chara_08",
			null,
			null,
			null,
			null,
		};
	/**
	 * Indexed by select_chara_id-1 when drawn, because the selected id is one-based.
	 * loadCharaNameBar fills it lazily, and it is kept until destroy.
	 */
	private final Bitmap[] bar_img = new Bitmap[BAR_IMG_NAME.length];
	
	/* サンプル画像 */
	//サンプル画像最大数
	public static final int MAX_SAM_LIST = 22;
	//サンプル画像表示位置
	private static final int SAM_TOP_POSX = 75;
	private static final int SAM_TOP_POSY = 75;
	//サンプル画像スペース
	private static final int SAM_NEXT_POSX = 25;
	/**
	 * Base-unit gaps between thumbnails. The grid places thumbnail i at column (i%8)%4 and row
	 * (i%8)/4 of the current page, giving four across and two down.
	 */
	private static final int SAM_NEXT_POSY = 15;
	//サンプル画像横並び数
	private static final int SAM_LISTX = 4;
	//サンプル画像サイズ
	private static int SAM_BMP_X = 0;
	/**
	 * Static thumbnail size, taken from sam_img[0] on each draw of the image step and left
	 * unchanged when the list is empty. Every thumbnail is laid out and hit-tested with this one
	 * size.
	 */
	private static int SAM_BMP_Y = 0;
	//サンプル画像名ファイル
	private String[] sam_img_name = new String[0];
	//サンプル画像ファイル
	private Bitmap[] sam_img;
	//サンプル画像ファイル所持フラグ
	private int[] sam_getflag = new int[MAX_SAM_LIST];
	//サンプル画像ファイルスペース
	private int sam_xspace = 0;
	private int sam_yspace = 0;
	//選択サンプル画像ID
	private int select_sam_id = 0;
	
	//ページ送りスクロール最大座標
	private final int SCROLL_MAX = 1333;
	//スクロール最大座標
	private int scroll_max;

	//静止画像
	private String still_img_name = null;
	/**
	 * Null after loadStillImage when the file is missing or cannot be decoded; the thumbnail
	 * release handler then stays on the thumbnail step.
	 */
	private Bitmap still_img;
	
	//静止画像タイトル・説明文
	private String still_title = null;
	private String still_introduction = null;
	
	//静止画像サイズ
	private static int STILL_IMG_X = CommonDef.DRAW_AREA_X;
	/**
	 * Width and height of the last loaded still, set by loadStillImage and used as the size of the
	 * bitmap written when saving. Before any still loads they hold the draw area size.
	 */
	private static int STILL_IMG_Y = CommonDef.DRAW_AREA_Y;
	//静止画像Y座標
	private int still_img_y;
	//メッセージ表示Y座標
	private final int STILL_INTRO_Y = 100;
	
	//タイトル名
	private static final String[] TITLE= {"Scenes","Scenes"};

	//AlertDialog用メッセージ文字列
	private String img_save_msg = null;
	/**
	 * Texts for the save confirmation dialog and its two buttons.
	 */
	private static final String IMG_DOWNLOAD_MSG = "Do you want to save this image?";
	private static final String IMG_DOWNLOAD_YES = "YES";
	private static final String IMG_DOWNLOAD_NO =  "NO";
	private static final String IMG_SAVE_OK = "OK";
	private static final String IMG_SAVE_MSG_OK = "The image has been successfully saved";
	/**
	 * These two messages are the entries of img_save_okng, success first. The YES handler copies
	 * one of them into img_save_msg, and the STEP_IMAGE_SAVE dialog shows it as its title.
	 */
	private static final String IMG_SAVE_MSG_NG = "Data could not be saved.\nPlease check to ensure SD card is inserted properly.";
	//AlertDialogメッセージ配列
	private String[]img_save_okng = {
			IMG_SAVE_MSG_OK,
			IMG_SAVE_MSG_NG,
	};
	
	/**
	 * String.replace matches these as exact literal text, so quotes and spacing must match the
	 * stored title and introduction exactly.
	 */
	private static final String REPLACE_LNAME = "<!-- TMPL_VAR NAME=\"LAST_NAME\" -->";
	private static final String REPLACE_FNAME = "<!-- TMPL_VAR NAME=\"FIRST_NAME\" -->";
	
	//サンプル最大表示数
	private static final int MAX_VIEW_SAM_LIST = 8;
	//画像保存先
	private static final String IMG_FOLDER_NAME = "/kaizk";
	/**
	 * A saved file lands at the external storage root plus IMG_FOLDER_PATH plus IMG_FOLDER_NAME,
	 * named still_img_name plus IMG_EXTENSION. Both folder levels are created on demand before
	 * writing.
	 */
	private static final String IMG_FOLDER_PATH = "/voltage";
	private static final String IMG_EXTENSION   = ".png";
	private static final String IMG_MIME_TYPE   = "image/png";
	//キャラ選択画面の最大ページ数
	private static final int MAX_CHARACTER_VIEWNO = 2;

	/**
	 * One-based page numbers: activeViewNo for the character grid and activeImageViewNo for
	 * thumbnails. Page n shows indices (n-1)*size through n*size-1, so thumbnail page 2 covers 8
	 * to 15.
	 */
	private int activeViewNo = 1;
	private int activeImageViewNo = 1;
	/**
	 * Thumbnail page count, recomputed by loadSamImage as the list length divided by eight and
	 * rounded up.
	 */
	private int max_image_viewno = activeImageViewNo;
	
	//矢印アニメーション
	private int arrow_anime = 0;
	
	//左右ボタン表示座標
	private final int ARROW_LEFT_XPOS = 0;
	/**
	 * Base-unit x at which the right arrow's right edge sits; init subtracts the arrow width
	 * before scaling.
	 */
	private final int ARROW_RIGHT_XPOS = 800;
	private final int ARROW_YPOS = 220;
	
	/**
	 * Scaled arrow positions, computed once in init. Both arrows take their hit-box size from the
	 * right arrow resource through getArrowX and getArrowY.
	 */
	private int arrowLeftX = 0;
	private int arrowLeftY = 0;
	private int arrowRightX = 0;
	private int arrowRightY = 0;

	//左右ボタンON/OFFフラグ
	private boolean arrowLeftOnFlg = false;
	/**
	 * Set by a press inside an arrow that can move the page, and cleared by every release that
	 * falls through to the end of a step handler. While set, the darkened arrow is drawn as long
	 * as the finger is down.
	 */
	private boolean arrowRightOnFlg = false;

	//矢印画像
	private final String[] ALLOW_LEFT_IMG_NAME = {
			"button_arrow_left",
			"",
	};
	/**
	 * Index 0 is the arrow resource and index 1 is a darkened copy built from it in
	 * loadCharaSelectBar. The empty second name is never looked up.
	 */
	private Bitmap[] allow_left_img = new Bitmap[ALLOW_LEFT_IMG_NAME.length];
	
	private final String[] ALLOW_RIGHT_IMG_NAME = {
			"button_arrow_right",
			"",
	};
	private Bitmap[] allow_right_img = new Bitmap[ALLOW_RIGHT_IMG_NAME.length];

	//シナリオ選択ボタン
	private static int SCENARIO_BMP_X = 0;
	/**
	 * Scaled button size, taken from the first scenario image on each draw; all four buttons are
	 * laid out with it.
	 */
	private static int SCENARIO_BMP_Y = 0;
	private final String[] SCENARIO_IMG_OFF_NAME = {
			"button_album_main",
			"button_album_epi",
			"button_album_conti",
			"button_album_extra",
	};
	private final Bitmap[] scenario_img_off = new Bitmap[SCENARIO_IMG_OFF_NAME.length];
	/**
	 * Same array as SCENARIO_IMG_OFF_NAME, so scenario_img holds a darkened twin of each off
	 * image. The twin is drawn for the active scenario_mode.
	 */
	private final String[] SCENARIO_IMG_NAME = SCENARIO_IMG_OFF_NAME;
	private final Bitmap[] scenario_img = new Bitmap[SCENARIO_IMG_NAME.length];
	private final int SCENARIO_IMG_X = 505;
	private final int SCENARIO_IMG_Y = 3;
	private final int SCENARIO_IMG_XSPACE = 2;
	//配信可能数
	private final int NOW_PLAY_SCENARIO = 4;
	/**
	 * Scaled origin and gap of the scenario row. drawScenarioModeChangeBottan writes them, and the
	 * release handler reads them to hit-test the buttons.
	 */
	private int scenario_x = 0;
	private int scenario_y = 0;
	private int scenario_img_xspace = 0;
	
	//保存ボタン画像サイズ
	private static int SAVE_BMP_X = 0;
	/**
	 * Scaled save button size, set when its bitmaps are first built; controlMenu reads it for the
	 * hit box.
	 */
	private static int SAVE_BMP_Y = 0;
	//保存ボタン画像
	private final Bitmap[] save_img = new Bitmap[2];
	/**
	 * Top-right placement, rewritten on every view-step draw as draw width minus button width,
	 * with y at zero.
	 */
	private int save_x = 0;
	private int save_y = 0;
	//保存ボタンON/OFFフラグ
	private boolean save_on_flg = false;
	
	//ContentResolver・ダイアログ用
	AppKoiGame akg;
	
	/**
	 * Graphics cached by init. controlMenu takes its dSizeX and dSizeY for touch margins and arrow
	 * boxes, so a draw must come before the first input is handled.
	 */
	Graphics gra;
	
	public MenuStillViewer() {
		super();
	}

	//初期化
	public void init(Graphics aGra) {
		// The body runs only while bInit is false, so loading and layout happen once per entry;
		// destroy clears bInit for the next entry. Each entry restarts at character selection,
		// page 1 and scenario 0, with nothing highlighted.
		if(bInit==false) {

			loadCharaSelectBar();

			cur = -1;
			AppKoiGame.getViewMan().canvasMenu.back_on_flg = false;
			save_on_flg = false;
			bInit = true;
			step = STEP_SELECT_CHARACTER;//キャラ選択へ
			scenario_mode = 0;
			
			// touch_x and touch_y hold the display origin. controlMenu subtracts them from the raw
			// key positions so that hit-tests work in the same coordinates as drawing.
			touch_x = aGra.dispbscx;
			touch_y = aGra.dispbscy;
			//タッチ座標の補正値
			touchRevisionX = (int) (10 * aGra.dSizeX);
			// Ten base units of touch margin, scaled. Each step handler in controlMenu sets these
			// again, to 0 or 10, before testing.
			touchRevisionY = (int) (10 * aGra.dSizeY);
			//スクロール最大座標の設定
			scroll_max = -((int)(SCROLL_MAX*aGra.dSizeY)-(aGra.drawy-(int)(AndroidSystem.getBitmap(R.drawable.bar).getHeight()*aGra.dSizeY)));

			//矢印画像位置の設定
			arrowLeftX = (int)(ARROW_LEFT_XPOS * aGra.dSizeX);
			arrowLeftY = (int)(ARROW_YPOS * aGra.dSizeY);
			// The right arrow ends at x 800 in base units. With an arrow 60 wide and dSizeX 1.5, x
			// = (800-60)*1.5 = 1110.
			arrowRightX = (int)((ARROW_RIGHT_XPOS-getArrowX()) * aGra.dSizeX);
			arrowRightY = (int)(ARROW_YPOS * aGra.dSizeY);
			
			activeViewNo = 1;
			activeImageViewNo = 1;
			
			// Kept for controlMenu, which receives no Graphics parameter.
			gra = aGra;
		}
	}
	
	//描画処理
	@Override
	public void drawMenu(Graphics aGra) {
		// Calling init here makes the first frame of each entry load its bitmaps before any step
		// draws. The shared background is painted first and the back button last, so the back
		// button stays on top in every step.
		init(aGra);

		aGra.drawImage(AppKoiGame.getViewMan().canvasMenu.img_bg, 0, 0);

		boolean viewerFlg = false;
		switch(step) {
			case STEP_SELECT_CHARACTER: {
				// Origin and spacing are rescaled on every frame, and controlMenu hit-tests
				// against these same values, so touches follow the last drawn layout.
				this.xPos = (int) (SELECT_CHARA_XPOS * aGra.dSizeX);
				this.yPos = (int) (SELECT_CHARA_YPOS * aGra.dSizeY);
				SELECT_CHARA_BMP_X = (int) (chara_img[0].getWidth() * aGra.dSizeX);
				SELECT_CHARA_BMP_Y = (int) (chara_img[0].getHeight() * aGra.dSizeY);
				select_chara_xspace = (int) (SELECT_CHARA_XSPACE * aGra.dSizeX);
				select_chara_yspace = (int) (SELECT_CHARA_YSPACE * aGra.dSizeY);
				
				AppKoiGame.getViewMan().canvasMenu.drawTitleBar(aGra, TITLE[activeViewNo-1]);
				// i walks the global slots of the current page while j is the position on that
				// page. Page 2 covers slots 6 to 11, where only 6 and 7 have images, so the null
				// checks below leave the rest blank.
				for(int i=(activeViewNo-1)*MAX_SELECT_LIST,j=0; i<(activeViewNo)*MAX_SELECT_LIST; i++,j++) {
					if(i > 5) {
						AndroidSystem.LogD("MenuStillViewer drawMenu", "2画面以上");
					}
					// keyTouch 100 means a press is in progress; the slot held in cur then shows
					// its darkened variant.
					if(CanvasViewMan.keyTouch == 100 && cur == i) 
					{

						if(chara_img_on[i] != null ) {
							aGra.drawImage(chara_img_on[i],
									this.xPos + ((SELECT_CHARA_BMP_X + select_chara_xspace) * (j / 3)),
									this.yPos + ((SELECT_CHARA_BMP_Y + select_chara_yspace) * (j % 3))
							);
						}
					}
					else {
						if( chara_img[i] != null ) {
							aGra.drawImage(chara_img[i],
									this.xPos + ((SELECT_CHARA_BMP_X + select_chara_xspace) * (j / 3)),
									this.yPos + ((SELECT_CHARA_BMP_Y + select_chara_yspace) * (j % 3))
							);
						}
					}
				}
				
				// With two pages this condition is true only on page 1, so the right arrow appears
				// there; the left arrow below appears only on page 2.
				if(activeViewNo >= MAX_CHARACTER_VIEWNO - 1 && activeViewNo < MAX_CHARACTER_VIEWNO ) {
					// arrow_anime advances once per frame. The offset ((arrow_anime>>2)%2)*4
					// alternates between 0 and 4 pixels every four frames, pushing the right arrow
					// outward. viewerFlg keeps the left-arrow branch from advancing the counter a
					// second time in the same frame.
					arrow_anime++;
					viewerFlg = true;
					if (CanvasViewMan.keyTouch == 100 && arrowRightOnFlg ) {
						aGra.drawImage(allow_right_img[1],
								arrowRightX + ((arrow_anime>>2) % 2)*4,
								arrowRightY);
					} else {
						aGra.drawImage(allow_right_img[0],
								arrowRightX + ((arrow_anime>>2) % 2)*4,
								arrowRightY);
					}
				}
				
				if(activeViewNo > MAX_CHARACTER_VIEWNO - 1) {
					if (!viewerFlg) {
						arrow_anime++;
					}
					if (CanvasViewMan.keyTouch == 100 && arrowLeftOnFlg ) {
						aGra.drawImage(allow_left_img[1],
								arrowLeftX - ((arrow_anime>>2) % 2)*4,
								arrowLeftY);
					} else {
						aGra.drawImage(allow_left_img[0],
								arrowLeftX - ((arrow_anime>>2) % 2)*4,
								arrowLeftY);
					}
				}

			} break;
			case STEP_SELECT_IMAGE: {
				// select_chara_id is one-based, so id 1 draws bar_img[0].
				aGra.drawImage(bar_img[select_chara_id-1], 0,0);
				
				//シナリオ選択
				drawScenarioModeChangeBottan(aGra);
				
				this.xPos = (int) (SAM_TOP_POSX * aGra.dSizeX);
				this.yPos = (int) (SAM_TOP_POSY * aGra.dSizeY);
				sam_xspace = (int) (SAM_NEXT_POSX * aGra.dSizeX);
				sam_yspace = (int) (SAM_NEXT_POSY * aGra.dSizeY);

				// An empty list leaves the previous thumbnail size in place, and the loop below
				// draws nothing.
				if(sam_img_name.length > 0) {
					SAM_BMP_X = (int) (sam_img[0].getWidth() * aGra.dSizeX);
					SAM_BMP_Y = (int) (sam_img[0].getHeight() * aGra.dSizeY);
				}
				// Only the eight slots of the current page are drawn, and the loop stops at the
				// array end, so the last page can be partial. With 22 thumbnails, page 3 holds
				// slots 16 to 21.
				for(int i=((activeImageViewNo-1)*MAX_VIEW_SAM_LIST); i<(activeImageViewNo*MAX_VIEW_SAM_LIST) && i<sam_img.length; i++) {
	
					aGra.drawImage(sam_img[i],
						this.xPos + ((SAM_BMP_X + sam_xspace) * ((i % MAX_VIEW_SAM_LIST) % SAM_LISTX )),
							this.yPos + ((SAM_BMP_Y + sam_yspace) * ((i % MAX_VIEW_SAM_LIST) / SAM_LISTX ))
							);

					//選択された画像
					if(CanvasViewMan.keyTouch == 100 && cur == i) 
					{
						// While pressed, the touched thumbnail gets a black overlay at the
						// thumbnail's unscaled size.
						aGra.setColor(Graphics.getColorOfRGB(0, 0, 0));
						aGra.fillRop(
								this.xPos + ((SAM_BMP_X + sam_xspace) * ((i % MAX_VIEW_SAM_LIST) % SAM_LISTX )),
								this.yPos + ((SAM_BMP_Y + sam_yspace) * ((i % MAX_VIEW_SAM_LIST) / SAM_LISTX )),
								 sam_img[i].getWidth(), sam_img[i].getHeight(), 300);
					}
				}
				
				// Arrows appear only when more than one page exists: the right arrow while
				// activeImageViewNo is below max_image_viewno, the left arrow from page 2 on.
				if(max_image_viewno > MAX_CHARACTER_VIEWNO - 1 && activeImageViewNo >= MAX_CHARACTER_VIEWNO - 1 && 	activeImageViewNo < max_image_viewno ) {
					arrow_anime++;
					viewerFlg = true;

					if (CanvasViewMan.keyTouch == 100 && arrowRightOnFlg ) {
						aGra.drawImage(allow_right_img[1],
								arrowRightX + ((arrow_anime>>2) % 2)*4,
								arrowRightY);
					} else {
						aGra.drawImage(allow_right_img[0],
								arrowRightX + ((arrow_anime>>2) % 2)*4,
								arrowRightY);
					}
				}
				
				if(max_image_viewno > MAX_CHARACTER_VIEWNO - 1 && activeImageViewNo > MAX_CHARACTER_VIEWNO - 1) {
					if (!viewerFlg) {
						arrow_anime++;
					}
					if (CanvasViewMan.keyTouch == 100 && arrowLeftOnFlg ) {
						aGra.drawImage(allow_left_img[1],
								arrowLeftX - ((arrow_anime>>2) % 2)*4,
								arrowLeftY);
					}else {
						aGra.drawImage(allow_left_img[0],
								arrowLeftX - ((arrow_anime>>2) % 2)*4,
								arrowLeftY);
					}
				}
			} break;
			case STEP_VIEW_IMAGE: {
				
				// The still is drawn below the title bar height and shifted by still_img_y.
				// controlMove keeps that offset between scroll_max and 0, so scrolling only ever
				// moves the image upward.
				aGra.drawImage(still_img,
						0, (int)(AndroidSystem.getBitmap(R.drawable.bar).getHeight()*aGra.dSizeY)+still_img_y);

				AppKoiGame.getViewMan().canvasMenu.drawTitleBar(aGra, still_title);
				aGra.setColor(Graphics.getColorOfRGB(255, 255, 255));
				// A band 100 base units high across the bottom holds the introduction text.
				aGra.fillRop(0, aGra.drawy-(int)(100*aGra.dSizeY),
						aGra.drawx, (int)(100*aGra.dSizeY),
						-56);
				aGra.setColor(Graphics.getColorOfRGB(0, 0, 0));

				// The text y works out to drawy-(2*fontHeight+2), leaving room for two lines
				// inside the bottom band.
				UserInterfaceMan.drawTextStill(aGra, f,
						still_introduction,
						//前後１文字空ける
						f.stringWidth("　"),
						aGra.drawy-(int)(100*aGra.dSizeY)+(int)(100*aGra.dSizeY)-(f.getHeight()*2+2),
						aGra.drawx-f.stringWidth("　")
						);

				//保存ボタン
				drawSaveBottan(aGra);
			}break;
			case STEP_IMAGE_DOWNLOAD: {
				// The dialog is built inside a Runnable posted to mHandler, so it runs on that
				// handler's thread rather than inside the draw call. Setting step back to
				// STEP_VIEW_IMAGE right after posting stops the next frame from posting the dialog
				// again. The buttons run later and change step from there.
				AppKoiGame.mHandler.post(new Runnable() {
					public void run() {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AndroidSystem.con);
						alertDialogBuilder.setMessage(IMG_DOWNLOAD_MSG);
						alertDialogBuilder.setPositiveButton(IMG_DOWNLOAD_YES, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								try {
									// The saved bitmap takes the size of the last loaded still and
									// has the still drawn at its origin.
									Bitmap bmp = Bitmap.createBitmap(STILL_IMG_X, STILL_IMG_Y, Bitmap.Config.ARGB_8888);
									Canvas cv;
									cv = new Canvas(bmp);
									Paint p = new Paint();
									p.setTextSize(30.0f);
									p.setAntiAlias(false);
									p.setColor(Color.WHITE);				// カラーを変えることができます
	
									// 背景の画像を描画
									cv.drawBitmap(still_img, 0f, 0f, null);
								
									// The two folder levels are made with mkdir in order, because
									// mkdir creates only one level and simply returns false when
									// the folder already exists.
									File file_to_basedir  = new File(Environment.getExternalStorageDirectory(),    "");
									File file_to_dir_top = new File(file_to_basedir.getPath()+IMG_FOLDER_PATH,    "");
									file_to_dir_top.mkdir();
									File file_to_dir     = new File(file_to_basedir.getPath()+IMG_FOLDER_PATH+IMG_FOLDER_NAME,    "");
									file_to_dir.mkdir();
									File file_to_appdir  = new File(file_to_basedir.getPath()+IMG_FOLDER_PATH+IMG_FOLDER_NAME, still_img_name+IMG_EXTENSION);
									AndroidSystem.LogV("IMG SAVE", "PATH1 = " + file_to_basedir.getPath());
									AndroidSystem.LogV("IMG SAVE", "PATH2 = " + file_to_appdir.getParent());
									AndroidSystem.LogV("IMG SAVE", "PATH3 = " + file_to_appdir);
									// Any earlier file, and any MediaStore rows whose TITLE equals
									// the still name, are removed first. Saving the same still
									// twice therefore leaves one file and one gallery entry.
									file_to_appdir.delete();
									ContentResolver cr = akg.getContentResolver();
									String strWhere = MediaStore.Images.ImageColumns.TITLE+" = ?";
									cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											strWhere, new String[]{ String.valueOf(still_img_name) });
									// The write and the MediaStore insert happen only when
									// createNewFile reports that it made a new file.
									if(file_to_appdir.createNewFile()) {
											AndroidSystem.LogV("IMG SAVE","FILE NAME = " + file_to_appdir );
											FileOutputStream fileoutput = new FileOutputStream(file_to_appdir, false);
											ByteArrayOutputStream bos = new ByteArrayOutputStream();
											// PNG is lossless, so Android ignores the quality
											// argument 0. The bytes are buffered in memory so
											// their length can be logged before writing.
											bmp.compress(Bitmap.CompressFormat.PNG, 0, bos);
											byte [] b = bos.toByteArray();
											AndroidSystem.LogV("IMG SAVE","SIZE = " + b.length);
											try {
												fileoutput.write(b);
												fileoutput.flush();
											} finally {
												// close sits in finally so the stream is released
												// even when write or flush throws. The exception
												// still reaches the outer catch and selects the
												// failure text.
												fileoutput.close();
											}
											//アプリに登録
											cr = akg.getContentResolver();
											// Seven values go in, matching the initial capacity:
											// title, display name, time taken, MIME type,
											// orientation, file path and size.
											ContentValues values = new ContentValues(7);
											String title = still_img_name;
											String fileName = still_img_name + IMG_EXTENSION;
											String mimeType = IMG_MIME_TYPE;
											values.put(MediaStore.Images.ImageColumns.TITLE, title);
											values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
											values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, Long.valueOf(System.currentTimeMillis()));
											values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
											values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
											values.put("_data", file_to_appdir.getPath());
											values.put("_size", file_to_appdir.length());
											cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
									}
									// Reached only when nothing above threw; any exception selects
									// index 1 instead.
									img_save_msg = img_save_okng[0];
									AndroidSystem.LogV("IMG SAVE", IMG_SAVE_OK);
								} catch (Exception e) {
									img_save_msg = img_save_okng[1];
									AndroidSystem.LogE("IMG SAVE", e.toString() );
								}
								// Set on both outcomes, so the next frame posts the result dialog.
								step=STEP_IMAGE_SAVE;
							}
						});
						alertDialogBuilder.setNegativeButton(IMG_DOWNLOAD_NO, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// NO returns to viewing without saving.
									step=STEP_VIEW_IMAGE;
								}
							});
						// Not cancelable, so only YES or NO can close the dialog.
						alertDialogBuilder.setCancelable(false);
						akg.alertDialog = alertDialogBuilder.create();
						akg.alertDialog.show();
					}
				});
				step = STEP_VIEW_IMAGE;
			}break;
			case STEP_IMAGE_SAVE: {
				// Shows img_save_msg as the title. OK only returns to viewing, and step is already
				// STEP_VIEW_IMAGE after the post below.
				AppKoiGame.mHandler.post(new Runnable() {
					public void run() {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AndroidSystem.con);
						alertDialogBuilder.setTitle(img_save_msg);
						alertDialogBuilder.setPositiveButton(IMG_SAVE_OK, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									step=STEP_VIEW_IMAGE;
								}
							});
						alertDialogBuilder.setCancelable(false);
						akg.alertDialog = alertDialogBuilder.create();
						akg.alertDialog.show();
					}
				});
				step = STEP_VIEW_IMAGE;
			} break;
			default:
				break;
		}
		AppKoiGame.getViewMan().canvasMenu.drawBackBottan(aGra);
	}
	
	/**
	 * 入力による処理
	 * @param aType キーのタイプ
	 * @param aParam　パラメータ
	 * @return 処理結果
	 */
	@Override
	public int controlMenu(int aType, int aParam) {

		// Returns -1 when the screen does not change, -2 after stepping back, CanvasMenu.MODE_TOP
		// after leaving, and CanvasMenu.MODE_ALBUM after a selection. tx and ty are the touch
		// point relative to the display origin stored in init.
		int ty = CanvasViewMan.key_Posy - touch_y;
		int tx = CanvasViewMan.key_Posx - touch_x;
		AndroidSystem.LogD("StillViewer controlMenu", "y = " + ty);
		AndroidSystem.LogD("StillViewer controlMenu", "x = " + tx);
		
		//戻るボタン押下
		if (aType == 100) {
			touchRevisionX = (int) (10 * gra.dSizeX);
			touchRevisionY = (int) (10 * gra.dSizeY);

			// A press inside the back button, widened by the touch margin, only lights the button;
			// the step switch below still runs for the same press.
			if (AppKoiGame.getViewMan().canvasMenu.back_x - touchRevisionX < tx
					&& tx < AppKoiGame.getViewMan().canvasMenu.back_x + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_X + touchRevisionX) {
				AndroidSystem.LogD("StillViewer BACK X", "(" + AppKoiGame.getViewMan().canvasMenu.back_x + "-" + touchRevisionX + ") = " + (AppKoiGame.getViewMan().canvasMenu.back_x - touchRevisionX) + " < " + tx +" && " + tx + " < " + (AppKoiGame.getViewMan().canvasMenu.back_x + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_X + touchRevisionX) + " = (" + AppKoiGame.getViewMan().canvasMenu.back_x + "+" + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_X + "+" + touchRevisionX + ")");
				if (AppKoiGame.getViewMan().canvasMenu.back_y - touchRevisionY < ty
						&& ty < AppKoiGame.getViewMan().canvasMenu.back_y + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_Y + touchRevisionY) {
					AndroidSystem.LogD("StillViewer BACK Y", "(" + AppKoiGame.getViewMan().canvasMenu.back_y + "-" + touchRevisionY + ") = " + (AppKoiGame.getViewMan().canvasMenu.back_y - touchRevisionY) + " < " + ty +" && " + ty + " < " + (AppKoiGame.getViewMan().canvasMenu.back_y + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_Y + touchRevisionY) + " = (" + AppKoiGame.getViewMan().canvasMenu.back_y + "+" + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_Y + "+" + touchRevisionY + ")");
					AppKoiGame.getViewMan().canvasMenu.back_on_flg = true;
				}
			}
		//戻るボタンを離した時
		} else if (aType == 101){
			touchRevisionX = (int) (10 * gra.dSizeX);
			touchRevisionY = (int) (10 * gra.dSizeY);
			if (AppKoiGame.getViewMan().canvasMenu.back_x - touchRevisionX < tx
					&& tx < AppKoiGame.getViewMan().canvasMenu.back_x + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_X + touchRevisionX) {
				AndroidSystem.LogD("StillViewer BACK X", "(" + AppKoiGame.getViewMan().canvasMenu.back_x + "-" + touchRevisionX + ") = " + (AppKoiGame.getViewMan().canvasMenu.back_x - touchRevisionX) + " < " + tx +" && " + tx + " < " + (AppKoiGame.getViewMan().canvasMenu.back_x + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_X + touchRevisionX) + " = (" + AppKoiGame.getViewMan().canvasMenu.back_x + "+" + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_X + "+" + touchRevisionX + ")");
				if (AppKoiGame.getViewMan().canvasMenu.back_y - touchRevisionY < ty
						&& ty < AppKoiGame.getViewMan().canvasMenu.back_y + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_Y + touchRevisionY) {
					AndroidSystem.LogD("StillViewer BACK Y", "(" + AppKoiGame.getViewMan().canvasMenu.back_y + "-" + touchRevisionY + ") = " + (AppKoiGame.getViewMan().canvasMenu.back_y - touchRevisionY) + " < " + ty +" && " + ty + " < " + (AppKoiGame.getViewMan().canvasMenu.back_y + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_Y + touchRevisionY) + " = (" + AppKoiGame.getViewMan().canvasMenu.back_y + "+" + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_Y + "+" + touchRevisionY + ")");
					// Stepping back from the still returns to the thumbnails, and from the
					// thumbnails to the character grid, resetting pages and highlight. At the
					// first step the screen frees its bitmaps and hands control to the top menu
					// instead.
					if (step > STEP_SELECT_CHARACTER) {//1つ前のステップに戻る
						step--;
						activeViewNo = 1;
						activeImageViewNo = 1;
						cur = -1;
						AppKoiGame.getViewMan().canvasMenu.back_on_flg = false;
						return -2;
					} else {
						destroy();
						return CanvasMenu.MODE_TOP;//TOPへ
					}
				}
			}
		}
		
		switch(step) {
		case STEP_SELECT_CHARACTER: {
			// No margin here, so neighbouring buttons never share a hit box.
			touchRevisionX = (int) (0 * gra.dSizeX);
			touchRevisionY = (int) (0 * gra.dSizeY);
			if (aType == 100) {
				//キャラ選択ボタン
				for( int i = 0 ; i < MAX_SELECT_LIST ; i++) {
					if (xPos + ((SELECT_CHARA_BMP_X + select_chara_xspace) * (i / 3)) - touchRevisionX < tx
							&& tx < xPos + SELECT_CHARA_BMP_X + ((SELECT_CHARA_BMP_X + select_chara_xspace) * (i / 3)) + touchRevisionX) {
						AndroidSystem.LogD("StillViewer Selected X", xPos + "+(" + SELECT_CHARA_BMP_X + "+" + select_chara_xspace + ")*(" + i + "/3)" + "-" + touchRevisionX + " = " + (xPos + ((SELECT_CHARA_BMP_X + select_chara_xspace) * (i / 3)) - touchRevisionX) + " < " + tx +" && " + tx + " < " + (xPos + SELECT_CHARA_BMP_X + ((SELECT_CHARA_BMP_X + select_chara_xspace) * (i / 3)) + touchRevisionX) + " = (" + xPos + "+" + SELECT_CHARA_BMP_X + "(" + SELECT_CHARA_BMP_X + "+" + select_chara_xspace + ")*(" + i + "/3)"+ "+" + touchRevisionX);
						if (yPos + ((SELECT_CHARA_BMP_Y + select_chara_yspace) * (i % 3)) - touchRevisionY < ty
								&& ty < yPos + SELECT_CHARA_BMP_Y + ((SELECT_CHARA_BMP_Y + select_chara_yspace) * (i % 3)) + touchRevisionY) {
							AndroidSystem.LogD("StillViewer Selected Y", yPos + "+(" + SELECT_CHARA_BMP_Y + "+" + select_chara_yspace + ")*(" + i + "%3)"+ "-" + touchRevisionY + " = " + (yPos + ((SELECT_CHARA_BMP_Y + select_chara_yspace) * (i % 3)) - touchRevisionY) + " < " + ty +" && " + ty + " < " + (yPos + SELECT_CHARA_BMP_Y + ((SELECT_CHARA_BMP_Y + select_chara_yspace) * (i % 3)) + touchRevisionY) + " = ("+ yPos + "+" + SELECT_CHARA_BMP_Y + "(" + SELECT_CHARA_BMP_Y + "+" + select_chara_yspace + ")*(" + i + "%3)"+ "+" + touchRevisionY);
							// The index is the page-relative i plus the page offset, so on page 2
							// button 0 is slot 6; null slots accept no touch.
							if (CHARA_IMG_NAME[(MAX_SELECT_LIST * (activeViewNo-1))+i]!=null) {
								cur = (MAX_SELECT_LIST * (activeViewNo-1))+i;
								AndroidSystem.LogD("StillViewer Selected", "cur = " + cur);
							}
						}
					}
				}
				//左右ボタン押下処理
				if (arrowLeftY - touchRevisionY < ty
						&& ty < arrowLeftY + (getArrowY()* gra.dSizeY)  + touchRevisionY) {
					// Both arrows share one vertical band. Each arrow's horizontal box lights it
					// only when the page can move in that direction.
					AndroidSystem.LogD("MenuStillViewer ARROW LEFTRIGHT Y", "(" + arrowLeftY + "-" + touchRevisionY +  ") = " + (arrowLeftY - touchRevisionY) + " < " + ty + " && " + ty +  " < " + (arrowLeftY + (getArrowY() * gra.dSizeY) + touchRevisionY )+ " = ("+ arrowLeftY + "+" + (getArrowY()* gra.dSizeY) + "+" + touchRevisionY + ")");
					if (arrowLeftX - touchRevisionX < tx
							&& tx < arrowLeftX + (getArrowX() * gra.dSizeX) + touchRevisionX) {
						AndroidSystem.LogD("MenuStillViewer ARROW LEFT X", "(" + arrowLeftX + "-" + touchRevisionX +  ") = " + (arrowLeftX - touchRevisionY) + " < " + tx + " && " + tx +  " < " + (arrowLeftX + (getArrowX() * gra.dSizeX) + touchRevisionX )+ " = ("+ arrowLeftX + "+" + (getArrowX()* gra.dSizeX) + "+" + touchRevisionX + ")");
						if (activeViewNo > 1) {
							arrowLeftOnFlg = true;
						}
					}
					if (arrowRightX - touchRevisionX < tx
							&& tx < arrowRightX + (getArrowX() * gra.dSizeX) + touchRevisionX) {
						AndroidSystem.LogD("MenuStillViewer ARROW RIGHT X", "(" + arrowRightX + "-" + touchRevisionX +  ") = " + (arrowRightX - touchRevisionY) + " < " + tx + " && " + tx +  " < " + (arrowRightX + (getArrowX() * gra.dSizeX) + touchRevisionX )+ " = ("+ arrowRightX + "+" + (getArrowX()* gra.dSizeX) + "+" + touchRevisionX + ")");
						if (activeViewNo >= 1 && activeViewNo < MAX_CHARACTER_VIEWNO ) {
							arrowRightOnFlg = true;
						}
					}
				}
			} else if(aType == 101) {
				for( int i = 0 ; i < MAX_SELECT_LIST ; i++) {
					if (xPos + ((SELECT_CHARA_BMP_X + select_chara_xspace) * (i / 3)) - touchRevisionX < tx
							&& tx < xPos + SELECT_CHARA_BMP_X + ((SELECT_CHARA_BMP_X + select_chara_xspace) * (i / 3)) + touchRevisionX) {
						AndroidSystem.LogD("StillViewer Selected X", xPos + "+(" + SELECT_CHARA_BMP_X + "+" + select_chara_xspace + ")*(" + i + "/3)" + "-" + touchRevisionX + " = " + (xPos + ((SELECT_CHARA_BMP_X + select_chara_xspace) * (i / 3)) - touchRevisionX) + " < " + tx +" && " + tx + " < " + (xPos + SELECT_CHARA_BMP_X + ((SELECT_CHARA_BMP_X + select_chara_xspace) * (i / 3)) + touchRevisionX) + " = (" + xPos + "+" + SELECT_CHARA_BMP_X + "(" + SELECT_CHARA_BMP_X + "+" + select_chara_xspace + ")*(" + i + "/3)"+ "+" + touchRevisionX);
						if (yPos + ((SELECT_CHARA_BMP_Y + select_chara_yspace) * (i % 3)) - touchRevisionY < ty
								&& ty < yPos + SELECT_CHARA_BMP_Y + ((SELECT_CHARA_BMP_Y + select_chara_yspace) * (i % 3)) + touchRevisionY) {
							AndroidSystem.LogD("StillViewer Selected Y", yPos + "+(" + SELECT_CHARA_BMP_Y + "+" + select_chara_yspace + ")*(" + i + "%3)"+ "-" + touchRevisionY + " = " + (yPos + ((SELECT_CHARA_BMP_Y + select_chara_yspace) * (i % 3)) - touchRevisionY) + " < " + ty +" && " + ty + " < " + (yPos + SELECT_CHARA_BMP_Y + ((SELECT_CHARA_BMP_Y + select_chara_yspace) * (i % 3)) + touchRevisionY) + " = ("+ yPos + "+" + SELECT_CHARA_BMP_Y + "(" + SELECT_CHARA_BMP_Y + "+" + select_chara_yspace + ")*(" + i + "%3)"+ "+" + touchRevisionY);
							// A release on a filled slot stores a one-based id (slot 6 gives 7).
							// It then loads the name bars and that character's thumbnails for the
							// current scenario, and moves to the thumbnail step.
							if (CHARA_IMG_NAME[(MAX_SELECT_LIST * (activeViewNo-1))+i]!=null) {
								//選択キャラIDの設定
								select_chara_id = (MAX_SELECT_LIST * (activeViewNo-1))+i+1;
								AndroidSystem.LogD("StillViewer Selected", "select_chara_id = " + select_chara_id);
								//選択キャラ名バーの設定
								loadCharaNameBar();
								//サンプル画像設定
								loadSamImage();
								//ステップアップ
								step = STEP_SELECT_IMAGE;
								//Returnで復帰
								return CanvasMenu.MODE_ALBUM;
							}
						}
					}
				}
				//左右ボタン押下処理
				if (arrowLeftY - touchRevisionY < ty
						&& ty < arrowLeftY + (getArrowY()* gra.dSizeY)  + touchRevisionY) {
					AndroidSystem.LogD("MenuStillViewer ARROW LEFTRIGHT Y", "(" + arrowLeftY + "-" + touchRevisionY +  ") = " + (arrowLeftY - touchRevisionY) + " < " + ty + " && " + ty +  " < " + (arrowLeftY + (getArrowY() * gra.dSizeY) + touchRevisionY )+ " = ("+ arrowLeftY + "+" + (getArrowY()* gra.dSizeY) + "+" + touchRevisionY + ")");
					if (arrowLeftX - touchRevisionX < tx
							&& tx < arrowLeftX + (getArrowX() * gra.dSizeX) + touchRevisionX) {
						AndroidSystem.LogD("MenuStillViewer ARROW LEFT X", "(" + arrowLeftX + "-" + touchRevisionX +  ") = " + (arrowLeftX - touchRevisionY) + " < " + tx + " && " + tx +  " < " + (arrowLeftX + (getArrowX() * gra.dSizeX) + touchRevisionX )+ " = ("+ arrowLeftX + "+" + (getArrowX()* gra.dSizeX) + "+" + touchRevisionX + ")");
						if (activeViewNo > 1) {
							// Page changes play the sound effect and take effect on the next draw.
							AppKoiGame.getMediaMan().startSoundEffect(R.raw.se_01);
							activeViewNo--;
						}
					}
					if (arrowRightX - touchRevisionX < tx
							&& tx < arrowRightX + (getArrowX() * gra.dSizeX) + touchRevisionX) {
						AndroidSystem.LogD("MenuStillViewer ARROW RIGHT X", "(" + arrowRightX + "-" + touchRevisionX +  ") = " + (arrowRightX - touchRevisionY) + " < " + tx + " && " + tx +  " < " + (arrowRightX + (getArrowX() * gra.dSizeX) + touchRevisionX )+ " = ("+ arrowRightX + "+" + (getArrowX()* gra.dSizeX) + "+" + touchRevisionX + ")");
						if (activeViewNo >= 1 && activeViewNo < MAX_CHARACTER_VIEWNO ) {
							AppKoiGame.getMediaMan().startSoundEffect(R.raw.se_01);
							activeViewNo++;
						}
					}
				}
				//再描画
				cur = -1;
				// Every release that reaches this point clears all press highlights, whether or
				// not it hit anything.
				arrowLeftOnFlg = false;
				arrowRightOnFlg = false; 
				AppKoiGame.getViewMan().canvasMenu.back_on_flg = false;
			}
		} break;
		case STEP_SELECT_IMAGE: {
			touchRevisionX = (int) (0 * gra.dSizeX);
			touchRevisionY = (int) (0 * gra.dSizeY);
			//タッチ時の選択座標設定
			if (aType == 100) {
				//サムネイル画像
				for(int i = ((MAX_VIEW_SAM_LIST * (activeImageViewNo-1))); i < (MAX_VIEW_SAM_LIST * activeImageViewNo) && i < (sam_img.length); i++) {
					// A press only marks cur; the still opens on release.
					if (xPos + ((SAM_BMP_X + sam_xspace) * ((i % MAX_VIEW_SAM_LIST) % SAM_LISTX)) - touchRevisionX < tx
							&& tx < xPos + SAM_BMP_X + ((SAM_BMP_X + sam_xspace) * ((i % MAX_VIEW_SAM_LIST) % SAM_LISTX)) + touchRevisionX) {
						AndroidSystem.LogD("StillViewer Selected X", xPos + "+(" + SAM_BMP_X + "+" + sam_xspace + ")*(" + (i % MAX_VIEW_SAM_LIST) + "%" + SAM_LISTX + ")" + "-" + touchRevisionX + " = " + (xPos + ((SAM_BMP_X + sam_xspace) * ((i % MAX_VIEW_SAM_LIST) % SAM_LISTX)) - touchRevisionX) + " < " + tx +" && " + tx + " < " + (xPos + SAM_BMP_X + ((SAM_BMP_X + sam_xspace) * ((i % MAX_VIEW_SAM_LIST) % SAM_LISTX)) + touchRevisionX) + " = (" + xPos + "+" + SAM_BMP_X + "(" + SAM_BMP_X + "+" + sam_xspace + ")*(" + (i % MAX_VIEW_SAM_LIST)  + "%" + SAM_LISTX + ")" +"+" + touchRevisionX);
						if (yPos + ((SAM_BMP_Y + sam_yspace) * ((i % MAX_VIEW_SAM_LIST)  / SAM_LISTX)) - touchRevisionY < ty
								&& ty < yPos + SAM_BMP_Y + ((SAM_BMP_Y + sam_yspace) * ((i % MAX_VIEW_SAM_LIST)  / SAM_LISTX)) + touchRevisionY) {
							AndroidSystem.LogD("StillViewer Selected Y", yPos + "+(" + SAM_BMP_Y + "+" + sam_yspace + ")*(" + (i % MAX_VIEW_SAM_LIST) + "/" + SAM_LISTX + ")"+ "-" + touchRevisionY + " = " + (yPos + ((SAM_BMP_Y + sam_yspace) * ((i % MAX_VIEW_SAM_LIST) / SAM_LISTX)) - touchRevisionY) + " < " + ty +" && " + ty + " < " + (yPos + SAM_BMP_Y + ((SAM_BMP_Y + sam_yspace) * ((i % MAX_VIEW_SAM_LIST) / SAM_LISTX)) + touchRevisionY) + " = ("+ yPos + "+" + SAM_BMP_Y + "(" + SAM_BMP_Y + "+" + sam_yspace + ")*(" + (i % MAX_VIEW_SAM_LIST) + "/" + SAM_LISTX + ")"+ "+" + touchRevisionY);
							//選択中の画像
							cur=i;
							AndroidSystem.LogD("StillViewer Selected", "cur = " + cur);
						}
					}
				}
				//左右ボタン押下処理
				if (arrowLeftY - touchRevisionY < ty
						&& ty < arrowLeftY + (getArrowY()* gra.dSizeY)  + touchRevisionY) {
					AndroidSystem.LogD("MenuStillViewer ARROW LEFTRIGHT Y", "(" + arrowLeftY + "-" + touchRevisionY +  ") = " + (arrowLeftY - touchRevisionY) + " < " + ty + " && " + ty +  " < " + (arrowLeftY + (getArrowY() * gra.dSizeY) + touchRevisionY )+ " = ("+ arrowLeftY + "+" + (getArrowY()* gra.dSizeY) + "+" + touchRevisionY + ")");
					if (arrowLeftX - touchRevisionX < tx
							&& tx < arrowLeftX + (getArrowX() * gra.dSizeX) + touchRevisionX) {
						AndroidSystem.LogD("MenuStillViewer ARROW LEFT X", "(" + arrowLeftX + "-" + touchRevisionX +  ") = " + (arrowLeftX - touchRevisionY) + " < " + tx + " && " + tx +  " < " + (arrowLeftX + (getArrowX() * gra.dSizeX) + touchRevisionX )+ " = ("+ arrowLeftX + "+" + (getArrowX()* gra.dSizeX) + "+" + touchRevisionX + ")");
						if (activeImageViewNo > 1) {
							arrowLeftOnFlg = true;
						}
					}
					if (arrowRightX - touchRevisionX < tx
							&& tx < arrowRightX + (getArrowX() * gra.dSizeX) + touchRevisionX) {
						AndroidSystem.LogD("MenuStillViewer ARROW RIGHT X", "(" + arrowRightX + "-" + touchRevisionX +  ") = " + (arrowRightX - touchRevisionY) + " < " + tx + " && " + tx +  " < " + (arrowRightX + (getArrowX() * gra.dSizeX) + touchRevisionX )+ " = ("+ arrowRightX + "+" + (getArrowX()* gra.dSizeX) + "+" + touchRevisionX + ")");
						if (activeImageViewNo >= 1 && activeImageViewNo < max_image_viewno ) {
							arrowRightOnFlg = true;
						}
					}
				}

			} else if(aType == 101) {
				//シナリオ選択
				for( int i = 0 ; i < NOW_PLAY_SCENARIO ; i++) {
					// Only scenarios flagged playable in TopMenu respond. Choosing one reloads the
					// thumbnail list, which also resets it to page 1.
					if(TopMenu.PLAY_AVAIVABLE_SCENARIO[i]) {
						if (scenario_x + ((SCENARIO_BMP_X + scenario_img_xspace) * i) - touchRevisionX < tx
								&& tx < scenario_x + ((SCENARIO_BMP_X + scenario_img_xspace) * (i + 1)) + SELECT_BMP_X  + touchRevisionX) {
							AndroidSystem.LogD("StillViewer SCENARIO_MODE X", "(" + scenario_x + "+(" + SCENARIO_BMP_X + "+" + scenario_img_xspace + ")*" + i + ")" + "-" + touchRevisionX + " = " + (scenario_x + ((SCENARIO_BMP_X + scenario_img_xspace) * i) - touchRevisionX) + " < " + tx +" && " + tx + " < "  + (scenario_x + ((SCENARIO_BMP_X + scenario_img_xspace) * (i + 1)) + SCENARIO_BMP_X + touchRevisionX) + " = (" + scenario_x + "+(" + SCENARIO_BMP_X + "+" + scenario_img_xspace + ")*" + (i+1) + "+" + SCENARIO_BMP_X + ")" +"+" + touchRevisionX);
							if (scenario_y - touchRevisionY < ty
									&& ty < scenario_y + SCENARIO_BMP_Y  + touchRevisionY) {
								AndroidSystem.LogD("StillViewer SCENARIO_MODE Y", scenario_y + "-" + touchRevisionY + " = " + (scenario_y - touchRevisionY) + " < " + ty +" && " + ty + " < " + (scenario_y + SCENARIO_BMP_Y + touchRevisionY) + " = " + scenario_y + "+" + SCENARIO_BMP_Y + "+" + touchRevisionY);
								// scenario_mode indexes the CommonDef tables used by loadSamImage
								// and loadStillImage, and decides which scenario button is drawn
								// darkened.
								scenario_mode = i;
								loadSamImage();
								//Returnで復帰
								return CanvasMenu.MODE_ALBUM;
							}
						}
					}
				}
				
				//サムネイル画像
				for(int i = ((MAX_VIEW_SAM_LIST * (activeImageViewNo-1))); i < (MAX_VIEW_SAM_LIST * activeImageViewNo) && i < (sam_img.length); i++) {
					if (xPos + ((SAM_BMP_X + sam_xspace) * ((i % MAX_VIEW_SAM_LIST) % SAM_LISTX)) - touchRevisionX < tx
							&& tx < xPos + SAM_BMP_X + ((SAM_BMP_X + sam_xspace) * ((i % MAX_VIEW_SAM_LIST) % SAM_LISTX)) + touchRevisionX) {
						AndroidSystem.LogD("StillViewer Selected X", xPos + "+(" + SAM_BMP_X + "+" + sam_xspace + ")*(" + (i % MAX_VIEW_SAM_LIST) + "%" + SAM_LISTX + ")" + "-" + touchRevisionX + " = " + (xPos + ((SAM_BMP_X + sam_xspace) * ((i % MAX_VIEW_SAM_LIST) % SAM_LISTX)) - touchRevisionX) + " < " + tx +" && " + tx + " < " + (xPos + SAM_BMP_X + ((SAM_BMP_X + sam_xspace) * ((i % MAX_VIEW_SAM_LIST) % SAM_LISTX)) + touchRevisionX) + " = (" + xPos + "+" + SAM_BMP_X + "(" + SAM_BMP_X + "+" + sam_xspace + ")*(" + (i % MAX_VIEW_SAM_LIST)  + "%" + SAM_LISTX + ")" +"+" + touchRevisionX);
						if (yPos + ((SAM_BMP_Y + sam_yspace) * ((i % MAX_VIEW_SAM_LIST)  / SAM_LISTX)) - touchRevisionY < ty
								&& ty < yPos + SAM_BMP_Y + ((SAM_BMP_Y + sam_yspace) * ((i % MAX_VIEW_SAM_LIST)  / SAM_LISTX)) + touchRevisionY) {
							AndroidSystem.LogD("StillViewer Selected Y", yPos + "+(" + SAM_BMP_Y + "+" + sam_yspace + ")*(" + (i % MAX_VIEW_SAM_LIST) + "/" + SAM_LISTX + ")"+ "-" + touchRevisionY + " = " + (yPos + ((SAM_BMP_Y + sam_yspace) * ((i % MAX_VIEW_SAM_LIST) / SAM_LISTX)) - touchRevisionY) + " < " + ty +" && " + ty + " < " + (yPos + SAM_BMP_Y + ((SAM_BMP_Y + sam_yspace) * ((i % MAX_VIEW_SAM_LIST) / SAM_LISTX)) + touchRevisionY) + " = ("+ yPos + "+" + SAM_BMP_Y + "(" + SAM_BMP_Y + "+" + sam_yspace + ")*(" + (i % MAX_VIEW_SAM_LIST) + "/" + SAM_LISTX + ")"+ "+" + touchRevisionY);
							//選択サンプル画像IDの設定
							select_sam_id = i;
							AndroidSystem.LogD("StillViewer Selected", "select_sam_id = " + select_sam_id);
							//サムネイル画像タッチ時にフラグが無ければ何もしない、有るなら静止画像を読み込む
							if (sam_getflag[i] == GET) {
								loadStillImage();
								// A still that fails to load keeps the thumbnail step; otherwise
								// scrolling restarts at the top.
								step = still_img == null ? STEP_SELECT_IMAGE : STEP_VIEW_IMAGE;
								still_img_y = 0;
								//Returnで復帰
								return CanvasMenu.MODE_ALBUM;
							}
						}
					}
				}

				//左右ボタン押下処理
				if (arrowLeftY - touchRevisionY < ty
						&& ty < arrowLeftY + (getArrowY()* gra.dSizeY)  + touchRevisionY) {
					AndroidSystem.LogD("MenuStillViewer ARROW LEFTRIGHT Y", "(" + arrowLeftY + "-" + touchRevisionY +  ") = " + (arrowLeftY - touchRevisionY) + " < " + ty + " && " + ty +  " < " + (arrowLeftY + (getArrowY() * gra.dSizeY) + touchRevisionY )+ " = ("+ arrowLeftY + "+" + (getArrowY()* gra.dSizeY) + "+" + touchRevisionY + ")");
					if (arrowLeftX - touchRevisionX < tx
							&& tx < arrowLeftX + (getArrowX() * gra.dSizeX) + touchRevisionX) {
						AndroidSystem.LogD("MenuStillViewer ARROW LEFT X", "(" + arrowLeftX + "-" + touchRevisionX +  ") = " + (arrowLeftX - touchRevisionY) + " < " + tx + " && " + tx +  " < " + (arrowLeftX + (getArrowX() * gra.dSizeX) + touchRevisionX )+ " = ("+ arrowLeftX + "+" + (getArrowX()* gra.dSizeX) + "+" + touchRevisionX + ")");
						if (activeImageViewNo > 1) {
							AppKoiGame.getMediaMan().startSoundEffect(R.raw.se_01);
							activeImageViewNo--;
						}
					}
					if (arrowRightX - touchRevisionX < tx
							&& tx < arrowRightX + (getArrowX() * gra.dSizeX) + touchRevisionX) {
						AndroidSystem.LogD("MenuStillViewer ARROW RIGHT X", "(" + arrowRightX + "-" + touchRevisionX +  ") = " + (arrowRightX - touchRevisionY) + " < " + tx + " && " + tx +  " < " + (arrowRightX + (getArrowX() * gra.dSizeX) + touchRevisionX )+ " = ("+ arrowRightX + "+" + (getArrowX()* gra.dSizeX) + "+" + touchRevisionX + ")");
						if (activeImageViewNo >= 1 && activeImageViewNo < max_image_viewno ) {
							AppKoiGame.getMediaMan().startSoundEffect(R.raw.se_01);
							activeImageViewNo++;
						}
					}
				}
				//再描画
				cur = -1;
				arrowLeftOnFlg = false;
				arrowRightOnFlg = false; 
				AppKoiGame.getViewMan().canvasMenu.back_on_flg = false;
			}
		} break;
		case STEP_VIEW_IMAGE:
		{
			// Save uses a margin of ten scaled units, like the back button.
			touchRevisionX = (int) (10 * gra.dSizeX);
			touchRevisionY = (int) (10 * gra.dSizeY);
			if (aType == 100) {
				//保存ボタンON/OFF処理
				if (save_x - touchRevisionX < tx
						&& tx < save_x + SAVE_BMP_X + touchRevisionX) {
					AndroidSystem.LogD("StillViewer SAVE X", "(" + save_x + "-" + touchRevisionX +  ") = " + (save_x - touchRevisionX) + " < " + tx +" && " + tx + " < " + (save_x + SAVE_BMP_X + touchRevisionX) + " = (" + save_x + "+" + SAVE_BMP_X + "+" + touchRevisionX + ")");
					if (save_y - touchRevisionY < ty
							&& ty < save_y + SAVE_BMP_Y + touchRevisionY) {
						AndroidSystem.LogD("StillViewer SAVE Y", "(" + save_y + "-" + touchRevisionY +  ") = " + (save_y - touchRevisionY) + " < " + ty +" && " + ty + " < " + (save_y + SAVE_BMP_Y + touchRevisionY) + " = (" + save_y + "+" + SAVE_BMP_Y + "+" + touchRevisionY + ")");
						save_on_flg = true;
					}
				}
			} else if(aType == 101) {
				//保存ダイアログ状態遷移
				if (save_x - touchRevisionX < tx
						&& tx < save_x + SAVE_BMP_X + touchRevisionX) {
					AndroidSystem.LogD("StillViewer SAVE X", "(" + save_x + "-" + touchRevisionX +  ") = " + (save_x - touchRevisionX) + " < " + tx +" && " + tx + " < " + (save_x + SAVE_BMP_X + touchRevisionX) + " = (" + save_x + "+" + SAVE_BMP_X + "+" + touchRevisionX + ")");
					if (save_y - touchRevisionY < ty
							&& ty < save_y + SAVE_BMP_Y + touchRevisionY) {
						AndroidSystem.LogD("StillViewer SAVE Y", "(" + save_y + "-" + touchRevisionY +  ") = " + (save_y - touchRevisionY) + " < " + ty +" && " + ty + " < " + (save_y + SAVE_BMP_Y + touchRevisionY) + " = (" + save_y + "+" + SAVE_BMP_Y + "+" + touchRevisionY + ")");
						//ステップアップ
						step = STEP_IMAGE_DOWNLOAD;
						// The dialog itself is posted by drawMenu on the next frame.
						save_on_flg = false;
						//Returnで復帰
						return CanvasMenu.MODE_ALBUM;
					}
				}
				// A release outside the button cancels its highlight.
				save_on_flg = false; 
			}
		}break;
		default:
			break;
		}
		// -1 tells the caller that the screen did not change.
		return -1;
	}
	
	/**
	 * Clears the grid highlight in cur and the back button highlight, so the next frame draws both
	 * unpressed.
	 */
	@Override
	public void execFunc()
	{
		//再描画
		cur = -1;
		AppKoiGame.getViewMan().canvasMenu.back_on_flg = false; 
	}
	
	/**
	* 解放処理
	*/
	private void destroy() {
		// Clearing bInit makes the next drawMenu run init again and reload what is dropped here.
		// Besides its own arrays, this also nulls the shared background, back bar and title images
		// held by canvasMenu. Because sam_img_name starts empty, the thumbnail loop does not touch
		// sam_img when no list was ever loaded.
		bInit = false;

		AppKoiGame.getViewMan().canvasMenu.img_bg = null;
		int i=0;
		for(i=0; i<CHARA_IMG_NAME.length; i++) {
			chara_img[i] = null;
		}
		for(i=0; i<CHARA_IMG_ON_NAME.length; i++) {
			chara_img_on[i] = null;
		}
		for(i=0; i<ALLOW_LEFT_IMG_NAME.length; i++) {
			allow_left_img[i] = null;
		}
		for(i=0; i<ALLOW_RIGHT_IMG_NAME.length; i++) {
			allow_right_img[i] = null;
		}
		AndroidSystem.LogD("VOL", "destroy 2 = OK!");
		for(i=0; i<BAR_IMG_NAME.length; i++) {
			bar_img[i] = null;
		}
		for(i=0; i<SCENARIO_IMG_NAME.length; i++) {
			scenario_img[i] = null;
		}
		for(i=0; i<SCENARIO_IMG_OFF_NAME.length; i++) {
			scenario_img_off[i] = null;
		}
		for(i=0; i<sam_img_name.length; i++) {
			sam_img[i] = null;
		}
		for(i=0; i<save_img.length; i++) {
			save_img[i] = null;
		}
		still_img = null;

		//背景バーの解放
		for(i=0; i<AppKoiGame.getViewMan().canvasMenu.img_back.length; i++) {
			AppKoiGame.getViewMan().canvasMenu.img_back[i] = null;
		}
		AppKoiGame.getViewMan().canvasMenu.img_title = null;
		
		// This only requests that the runtime collect the dropped bitmaps.
		System.gc();
	}
	
	/**
	 * スクロール値の制御
	 * @param y スクロール移動量
	 */
	public void controlMove(int y) {
		// Moves the still by a seventh of the drag, truncated toward zero, and clamps the offset
		// to the range scroll_max to 0. scroll_max is -(1333*dSizeY - (drawy - barHeight*dSizeY));
		// with dSizeY 1, drawy 480 and a 60-high bar it is -(1333-420) = -913. From -900, a drag
		// of -140 gives dy -20, and -920 is past -913, so the offset stops at -913. A drag shorter
		// than 7 gives dy 0 and does nothing.
		int dy = y/7;
		if(dy<0) {
			if((still_img_y + dy)>scroll_max) {
				still_img_y += dy;
			} else {
				still_img_y = scroll_max;
			}
		}
		if(dy>0) {
			if((still_img_y + dy)<0) {
				still_img_y += dy;
			} else {
				still_img_y = 0;
			}
		}
	}
	
	/**
	 * The first loop must run before the second, which copies chara_img. Likewise, arrow index 0
	 * must be loaded before index 1 is built from it, which the ascending arrow loops ensure.
	 */
	public void loadCharaSelectBar() {

		// The background goes into canvasMenu, where drawMenu paints it every frame and destroy
		// releases it.
		AppKoiGame.getViewMan().canvasMenu.img_bg = AndroidSystem.getBitmap(R.drawable.bg_page);
		AndroidSystem.LogV("StillViewer IMG", "bg_page = OK");
		
		for(int i=0; i<CHARA_IMG_NAME.length; i++) {
			if(CHARA_IMG_NAME[i]!=null) {
				chara_img[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(CHARA_IMG_NAME[i]));
			}
			AndroidSystem.LogV("StillViewer SELECTBAR", new StringBuilder().append(i).append(" = ").append(CHARA_IMG_NAME[i]).toString());
		}
		
		for(int i=0; i<CHARA_IMG_ON_NAME.length; i++) {
			if(CHARA_IMG_ON_NAME[i]!=null) {
				// Builds the darkened variant. In a mutable copy, every pixel whose alpha is at
				// least 0x80 is replaced by a dark grey (8,8,8) value, while lower-alpha pixels
				// keep their values. The copy is then drawn over the original on a new bitmap. The
				// same recipe builds the pressed arrows, scenario buttons and save button.
				Bitmap copy_bmp_on = chara_img[i].copy(Bitmap.Config.ARGB_8888, true);
				int width = chara_img[i].getWidth();
				int height = chara_img[i].getHeight();
				int[] pixels = new int[width * height];
	
				copy_bmp_on.getPixels(pixels, 0, width, 0, 0, width, height);
	
				for(int y=0; y<height; y++){
					for(int x=0; x<width; x++){
						int pixel = pixels[y*width+x];
						if(Color.alpha(pixel)>=0x80) {
							pixels[y*width+x] = Color.argb(0x33 - Color.alpha(pixel), 8, 8, 8);
						}
					}
				}
				copy_bmp_on.setPixels(pixels, 0, width, 0, 0, width, height);
	
				Bitmap create_bmp_on = Bitmap.createBitmap(chara_img[i].getWidth(), chara_img[i].getHeight(), Bitmap.Config.ARGB_8888);
				Canvas cv = new Canvas(create_bmp_on);
				cv.drawBitmap(chara_img[i], 0f, 0f, null);
				cv.drawBitmap(copy_bmp_on, 0f, 0f, null);
				chara_img_on[i] = create_bmp_on;
			}
			AndroidSystem.LogV("StillViewer SELECTBAR_ON", new StringBuilder().append(i).append(" = ").append(CHARA_IMG_ON_NAME[i]).toString());
		}
		
		for(int i=0; i<ALLOW_LEFT_IMG_NAME.length; i++) {
			if(i!=0) {
				// Index 1 is never loaded as a resource; it is built from index 0, which this loop
				// loaded on its previous pass.
				Bitmap copy_bmp_on = allow_left_img[0].copy(Bitmap.Config.ARGB_8888, true);
				int width = allow_left_img[0].getWidth();
				int height = allow_left_img[0].getHeight();
				int[] pixels = new int[width * height];
	
				copy_bmp_on.getPixels(pixels, 0, width, 0, 0, width, height);
	
				for(int y=0; y<height; y++){
					for(int x=0; x<width; x++){
						int pixel = pixels[y*width+x];
						if(Color.alpha(pixel)>=0x80) {
							pixels[y*width+x] = Color.argb(0x33 - Color.alpha(pixel), 8, 8, 8);
						}
					}
				}
				copy_bmp_on.setPixels(pixels, 0, width, 0, 0, width, height);
				Bitmap create_bmp_on = Bitmap.createBitmap(allow_left_img[0].getWidth(), allow_left_img[0].getHeight(), Bitmap.Config.ARGB_8888);
				Canvas cv = new Canvas(create_bmp_on);
				cv.drawBitmap(allow_left_img[0], 0f, 0f, null);
				cv.drawBitmap(copy_bmp_on, 0f, 0f, null);
				allow_left_img[i] = create_bmp_on;
			} else {
				allow_left_img[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(ALLOW_LEFT_IMG_NAME[i]));
			}
			AndroidSystem.LogV("History ALLOW_LEFT_IMG", new StringBuilder().append(i).append(" = ").append(ALLOW_LEFT_IMG_NAME[i]).toString());
		}
		
		for(int i=0; i<ALLOW_RIGHT_IMG_NAME.length; i++) {
			if(i!=0) {
				Bitmap copy_bmp_on = allow_right_img[0].copy(Bitmap.Config.ARGB_8888, true);
				int width = allow_right_img[0].getWidth();
				int height = allow_right_img[0].getHeight();
				int[] pixels = new int[width * height];
	
				copy_bmp_on.getPixels(pixels, 0, width, 0, 0, width, height);
	
				for(int y=0; y<height; y++){
					for(int x=0; x<width; x++){
						int pixel = pixels[y*width+x];
						if(Color.alpha(pixel)>=0x80) {
							pixels[y*width+x] = Color.argb(0x33 - Color.alpha(pixel), 8, 8, 8);
						}
					}
				}
				copy_bmp_on.setPixels(pixels, 0, width, 0, 0, width, height);
				Bitmap create_bmp_on = Bitmap.createBitmap(allow_right_img[0].getWidth(), allow_right_img[0].getHeight(), Bitmap.Config.ARGB_8888);
				Canvas cv = new Canvas(create_bmp_on);
				cv.drawBitmap(allow_right_img[0], 0f, 0f, null);
				cv.drawBitmap(copy_bmp_on, 0f, 0f, null);
				allow_right_img[i] = create_bmp_on;
				
			} else {
				allow_right_img[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(ALLOW_RIGHT_IMG_NAME[i]));
			}
			AndroidSystem.LogV("History ALLOW_RIGHT_IMG", new StringBuilder().append(i).append(" = ").append(ALLOW_RIGHT_IMG_NAME[i]).toString());
		}

	}

	/**
	 * The first call loads every named bar, not only the selected one. Later calls skip slots
	 * already loaded, and only destroy empties them.
	 */
	public void loadCharaNameBar() {
		//選択キャラの名前のバー
		for(int i=0; i<BAR_IMG_NAME.length; i++) {
			if(bar_img[i]==null) {
				if(BAR_IMG_NAME[i]!=null) {
					bar_img[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(BAR_IMG_NAME[i]));
				}
				AndroidSystem.LogV("StillViewer NAMEBAR", new StringBuilder().append(i).append(" = ").append(BAR_IMG_NAME[i]).toString());
			}
		}
	}
	
	/**
	 * Reloads the thumbnails of the selected character for the current scenario_mode and sets the
	 * page count. It is called on both character and scenario choice, and always restarts at page
	 * 1.
	 */
	private void loadSamImage() {

		activeImageViewNo = 1;

		for(int i=0; i<MAX_SAM_LIST; i++) {
			// All flags are zeroed and passed to the game data manager before the stored ones are
			// read back.
			sam_getflag[i]=NO_GET;
		}
		//フラグリストの初期化
		AppKoiGame.getGameDataMan().setImage(sam_getflag);
		
		boolean isImage = true;
		try {
			// scenario_mode 0 to 3 selects which table supplies the names, and each table is
			// indexed directly by the one-based select_chara_id.
			if (scenario_mode == 0 )	{
				sam_img_name = CommonDef.SAM_LIST[select_chara_id];
			}else if (scenario_mode == 1){
				sam_img_name = CommonDef.SAM_LIST_EPILOGUE[select_chara_id];
			}else if (scenario_mode == 2){
				sam_img_name = CommonDef.SAM_LIST_ZOKUHEN[select_chara_id];
			}else if (scenario_mode == 3){
				sam_img_name = CommonDef.SAM_LIST_BANGAIHEN[select_chara_id];
			}
			// sam_img follows the new names before the flags are read, so an IOException there
			// leaves no array of the last list for the loop below.
			sam_img = new Bitmap[sam_img_name.length];
			// isImage and the flags come from stored player data. On IOException, the zeroed local
			// flags stay in sam_getflag.
			isImage = AppKoiGame.getGameDataMan().loadScratchpadUserImage(scenario_mode, select_chara_id);
			sam_getflag = AppKoiGame.getGameDataMan().getImage();
		} catch (IOException e) {
			AndroidSystem.LogE("loadSamImage", e.toString());
		}
		for(int i=0; i<sam_img_name.length; i++) {
			// An owned image whose file is missing or empty loses its flag, the change is saved,
			// and the placeholder is shown, so later loads skip that file.
			if(sam_getflag[i] == GET) {
				byte[] b = AndroidSystem.loadFileData(sam_img_name[i]);
				if(b!=null&&b.length>0)
				{
					sam_img[i] = AndroidSystem.getBitmapForFile(b, 0, b.length);
				} else  {
					sam_getflag[i] = NO_GET;
					AppKoiGame.getGameDataMan().setImage(sam_getflag);
					try {
						AppKoiGame.getGameDataMan().saveScratchpadUserImage(scenario_mode, select_chara_id);
					} catch (IOException e) {
						e.printStackTrace();
					}
					sam_img[i] = AndroidSystem.getBitmap(R.drawable.no_image);
				}
				AndroidSystem.LogV("StillViewer SAMNAIL", new StringBuilder().append(i).append(" = ").append(sam_img_name[i]).toString());
			}else if(sam_getflag[i] == NO_GET || isImage == false) {
				sam_img[i] = AndroidSystem.getBitmap(R.drawable.no_image);
				AndroidSystem.LogV("StillViewer SAMNAIL", new StringBuilder().append(i).append(" = ").append("no_image").toString());
			}
		}
		// Ceiling division: 22 names give 22/8 = 2 with remainder 6, so 3 pages, while 16 names
		// give exactly 2.
		max_image_viewno = sam_img_name.length / MAX_VIEW_SAM_LIST;
		if(sam_img_name.length%MAX_VIEW_SAM_LIST != 0){
			max_image_viewno++;
		}
    }
    
	/**
	 * Resolves the still for select_chara_id, select_sam_id and scenario_mode, decodes it and
	 * fetches its title and text. On a failed decode it returns before touching size or text, so
	 * still_title and still_introduction keep the previous still's values.
	 */
	private void loadStillImage() {

		//静止画像
		if (scenario_mode == 0 )	{
			still_img_name = CommonDef.STILL_LIST[select_chara_id][select_sam_id];
		}else if (scenario_mode == 1){
			still_img_name = CommonDef.STILL_LIST_EPILOGUE[select_chara_id][select_sam_id];
		}else if (scenario_mode == 2){
			still_img_name = CommonDef.STILL_LIST_ZOKUHEN[select_chara_id][select_sam_id];
		}else if (scenario_mode == 3){
			still_img_name = CommonDef.STILL_LIST_BANGAIHEN[select_chara_id][select_sam_id];
		}
		byte[] b = AndroidSystem.loadFileData(still_img_name);
		still_img = b == null ? null : AndroidSystem.getBitmapForFile(b, 0, b.length);
		// A still whose file is missing or unreadable does not open, as a locked thumbnail.
		if(still_img == null) {
			return;
		}
		
		// This static size is reused as the canvas size when this still is saved.
		STILL_IMG_X = still_img.getWidth();
		STILL_IMG_Y = still_img.getHeight();
		
		AndroidSystem.LogV("StillViewer STILL", "NAME = " + still_img_name);

		//スクリーン下部に表示するテキスト
		String sql = null;
		try {
			//SQL文の組み立て
			sql = " SELECT title, introduction FROM mast_chara_image WHERE file_name = ?";
			// The file name is bound as a query parameter, and only the first result row is used.
			String[] param = new String[]{ still_img_name };
			String[][] result_data = AppKoiGame.getViewMan().sqlite.getDataArray(sql, param);
			still_title = result_data[0][0];
			still_introduction = result_data[0][1];
			
			// Template markers in the title and text are swapped for the player's last and first
			// names, taken as they are, before display.
			still_title = still_title.replace(REPLACE_LNAME, AppKoiGame.getGameDataMan().getUserLName());
			still_title = still_title.replace(REPLACE_FNAME, AppKoiGame.getGameDataMan().getUserFName());
			still_introduction = still_introduction.replace(REPLACE_LNAME, AppKoiGame.getGameDataMan().getUserLName());
			still_introduction = still_introduction.replace(REPLACE_FNAME, AppKoiGame.getGameDataMan().getUserFName());

			AndroidSystem.LogV("StillViewer STILL", "TITLE = " + still_title);
			AndroidSystem.LogV("StillViewer STILL", "INTRODUCTION = " + still_introduction);
		} catch (Exception e) {
			//例外処理
			AndroidSystem.LogE("Exception Error", e.toString());
			// Failures are only logged; the title and text keep whatever was assigned before the
			// throw.
			AndroidSystem.LogE("SQL ERROR", "SQL = [" + sql + "]");
		}
	}

	/**
	 * Builds the four off images and their darkened twins on first use, then draws the row
	 * starting at scenario_x. Button i starts at scenario_x + i*(width+gap), so at scale 1 the
	 * buttons sit at 505, 505+w+2 and so on. The button matching scenario_mode is drawn darkened
	 * to mark the active list.
	 */
	private void drawScenarioModeChangeBottan(Graphics aGra) {

		for(int i=0; i<SCENARIO_IMG_OFF_NAME.length; i++) {
			if(scenario_img_off[i]==null) {
				scenario_img_off[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(SCENARIO_IMG_OFF_NAME[i]));
				AndroidSystem.LogV("StillViewer SCENARIO_IMG_OFF", new StringBuilder().append(i).append(" = ").append(SCENARIO_IMG_OFF_NAME[i]).toString());
			}
		}

		for(int i=0; i<SCENARIO_IMG_NAME.length; i++) {
			if(scenario_img[i]==null) {
				Bitmap copy_bmp_on = scenario_img_off[i].copy(Bitmap.Config.ARGB_8888, true);
				int width = scenario_img_off[i].getWidth();
				int height = scenario_img_off[i].getHeight();
				int[] pixels = new int[width * height];
	
				copy_bmp_on.getPixels(pixels, 0, width, 0, 0, width, height);
	
				for(int y=0; y<height; y++){
					for(int x=0; x<width; x++){
						int pixel = pixels[y*width+x];
						if(Color.alpha(pixel)>=0x80) {
							pixels[y*width+x] = Color.argb(0x33 - Color.alpha(pixel), 8, 8, 8);
						}
					}
				}
				copy_bmp_on.setPixels(pixels, 0, width, 0, 0, width, height);
				Bitmap create_bmp_on = Bitmap.createBitmap(scenario_img_off[i].getWidth(), scenario_img_off[i].getHeight(), Bitmap.Config.ARGB_8888);
				Canvas cv = new Canvas(create_bmp_on);
				cv.drawBitmap(scenario_img_off[i], 0f, 0f, null);
				cv.drawBitmap(copy_bmp_on, 0f, 0f, null);
				scenario_img[i] = create_bmp_on;
				AndroidSystem.LogV("StillViewer SCENARIO_IMG", new StringBuilder().append(i).append(" = ").append(SCENARIO_IMG_NAME[i]).toString());
			}
		}

		// Size comes from the first button only; the other buttons are laid out and hit-tested
		// with it.
		SCENARIO_BMP_X = (int) (scenario_img[0].getWidth() * aGra.dSizeX);
		SCENARIO_BMP_Y = (int) (scenario_img[0].getHeight() * aGra.dSizeY);
		scenario_x = (int)(SCENARIO_IMG_X * aGra.dSizeX);
		scenario_y = (int)(SCENARIO_IMG_Y * aGra.dSizeY);
		scenario_img_xspace = (int)(SCENARIO_IMG_XSPACE * aGra.dSizeX);
		int xpos = scenario_x;
		for(int i=0; i<SCENARIO_IMG_NAME.length; i++) {
			if(i==scenario_mode) {
				aGra.drawImage(scenario_img[i], xpos, scenario_y);
			} else {
				aGra.drawImage(scenario_img_off[i], xpos, scenario_y);
			}
			xpos += SCENARIO_BMP_X + scenario_img_xspace;
		}
	}

	//保存ボタン描画処理
	private void drawSaveBottan(Graphics aGra) {
		
		// Both save bitmaps are built once and kept until destroy. The size is computed again when
		// the pressed variant is made, giving the same values because it copies index 0's
		// dimensions.
		if(save_img[0]==null) {
			save_img[0] = AndroidSystem.getBitmap( R.drawable.button_save_image);
			SAVE_BMP_X = (int) (save_img[0].getWidth() * aGra.dSizeX);
			SAVE_BMP_Y = (int) (save_img[0].getHeight() * aGra.dSizeY);
		}
		if(save_img[1]==null) {
			Bitmap copy_bmp_on = save_img[0].copy(Bitmap.Config.ARGB_8888, true);
			int width = save_img[0].getWidth();
			int height = save_img[0].getHeight();
			int[] pixels = new int[width * height];

			copy_bmp_on.getPixels(pixels, 0, width, 0, 0, width, height);

			for(int y=0; y<height; y++){
				for(int x=0; x<width; x++){
					int pixel = pixels[y*width+x];
					if(Color.alpha(pixel)>=0x80) {
						pixels[y*width+x] = Color.argb(0x33 - Color.alpha(pixel), 8, 8, 8);
					}
				}
			}
			copy_bmp_on.setPixels(pixels, 0, width, 0, 0, width, height);
			Bitmap create_bmp_on = Bitmap.createBitmap(save_img[0].getWidth(), save_img[0].getHeight(), Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(create_bmp_on);
			cv.drawBitmap(save_img[0], 0f, 0f, null);
			cv.drawBitmap(copy_bmp_on, 0f, 0f, null);
			
			save_img[1] = create_bmp_on;
			SAVE_BMP_X = (int) (save_img[1].getWidth() * aGra.dSizeX);
			SAVE_BMP_Y = (int) (save_img[1].getHeight() * aGra.dSizeY);
		}

		save_x = aGra.drawx - SAVE_BMP_X;
		save_y = 0;

		// Drawn darkened while a press that started on the button is held.
		if (CanvasViewMan.keyTouch == 100 && save_on_flg) {
			aGra.drawImage(save_img[1], save_x, save_y);
		} else {
			aGra.drawImage(save_img[0], save_x, save_y);
		}
	}
	
	/**
	 * Must be set before a save is started, because the dialogs and the MediaStore calls use this
	 * reference.
	 */
	public void setAppKoiGame(AppKoiGame aAkg) {
		akg = aAkg;
	}
	
	/**
	 * Unscaled width of the right arrow resource. It sizes both arrows' hit boxes and right-aligns
	 * the right arrow in init; the bitmap is fetched on every call.
	 */
	public int getArrowX() {
		return AndroidSystem.getBitmap(R.drawable.button_arrow_right).getWidth();
	}
	
	/**
	 * Unscaled height of the same resource, used as the vertical extent of both arrow hit boxes.
	 */
	public int getArrowY() {
		return AndroidSystem.getBitmap(R.drawable.button_arrow_right).getHeight();
	}
	
}
