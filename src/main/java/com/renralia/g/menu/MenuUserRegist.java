/*
 * Presents a registration screen that collects a player name, an email address or both, depending
 * on mode. drawMenu calls init once per session, guarded by bInit, to load the background and
 * stored user info. It then paints labels, description and buttons at design coordinates scaled by
 * dSizeX and dSizeY and, on the first frame, posts creation of Android text boxes through
 * AppKoiGame.mHandler. controlMenu hit-tests taps against the button positions and sizes recorded
 * by the last draw: type 100 raises pressed flags that the draw methods show, while type 101
 * validates, saves via GameDataMan, calls destoroy and returns the next menu mode.
 */
package com.renralia.g.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.docomo.Font;
import com.docomo.Graphics;
import com.renralia.AndroidSystem;
import com.renralia.g.kaizk_en.AppKoiGame;
import com.renralia.g.kaizk_en.BannerMan;
import com.renralia.g.kaizk_en.CanvasMenu;
import com.renralia.g.kaizk_en.CanvasViewMan;
import com.renralia.g.kaizk_en.GameDataMan;
import com.renralia.g.kaizk_en.OwnException;
import com.renralia.g.kaizk_en.R;
import com.renralia.g.kaizk_en.UserInterfaceMan;

import java.io.IOException;

/**
 * ユーザー登録メニュー クラス。<br>
 *
 */
public class MenuUserRegist extends TopMenuBase {

	// MODE 用
	public static final int MODE_NAME = 0;
	/**
	 * Mode values double as indices into TITLE and select both the layout in drawMenu and the
	 * buttons tested in controlMenu; MODE_MAIL is the only mode in which isErrorCheck accepts an
	 * empty name.
	 */
	public static final int MODE_MAIL = 1;
	public static final int MODE_NAME_MAIL = 2;

	/**
	 * Read on every draw and every tap, so it should be set through setMenuMode before the first
	 * drawMenu of a session.
	 */
	private int mode = 0;
	public boolean STARTING_FLAG = false;

	// 文字列
	private final String[] TITLE = { "Please enter your name",
		 "Register email address",
		 "Please enter your player name",
		 "Register email address"};
	/**
	 * Label drawn above the name box in both name modes.
	 */
	private final String FIRST_NAME_STRING2 = "You will be called by this name in the game";
	private final String MAIL_ADDRESS_STRING = "Email address";
	private final String MAIL_DESCRIPTION =
		"You can receive the messages from characters if you register your email address.";
	/**
	 * Drawn word-wrapped in a 20-unit font under the input boxes in both mail modes.
	 */
	private final String RECCOMEND_DESCRIPTION =
		"You can receive the messages from characters if you register your email address.";
	/**
	 * Concatenated when the instance is constructed, so it captures GameDataMan.contents_name as
	 * it stands at that moment.
	 */
	private final String SEND_MAIL_DESCRIPTION =
		"To complete your registration, you will receive an email from '"+GameDataMan.contents_name+"' "+
		"at your registered email address with a link to verify and confirm your identity."+
		"Please click on the URL to register your email address.";

	// 座標・距離
	private final int POSX = 150;
	private final int POSX2 = 50;
	/**
	 * Base text-box width in design units; the single name and mail boxes are WIDTH*dSizeX*7/5
	 * wide, e.g. at dSizeX 1.2 that is 600*7/5 = 840 pixels, and the full-name boxes are a third
	 * of WIDTH*dSizeX.
	 */
	private final int WIDTH = 500;
	private final int SPACE = 28;
	private final int MAIL_SPACE_X = 20;
	private final int OFFS = 12;
	/**
	 * Button positions are design units that the draw and hit-test code both multiply by dSizeX or
	 * dSizeY, e.g. OK_NAME_X 300 lands at 450 pixels when dSizeX is 1.5.
	 */
	private final int OK_NAME_X = 300;
	private final int OK_NAME_Y = 350;
	private final int SEND_MAIL_X = 191;
	private final int SEND_MAIL_Y = 386;
	private final int OK_NAMEMAIL_X = 155;
	private final int OK_NAMEMAIL_Y = 396;
	private final int SEND_MAIL_NAMEMAIL_X = 191;
	private final int SEND_MAIL_NAMEMAIL_Y = 396;
	private final int MAIL_Y = 120;
	private final int NAME_Y = 100;
	private final int PERINFO_X = 450;
	private final int PERINFO_Y = 396;

	/**
	 * Passed to InputFilter.LengthFilter, so the EditText refuses input beyond 10 characters for
	 * names and 70 for the address.
	 */
	private final int MAX_NAME_LENGTH = 10;
	private final int MAX_MAIL_LENGTH = 70;

	/**
	 * Inherited font captured at construction; drawMenu measures its height and ascent to space
	 * rows.
	 */
	private final Font font = f;
	/**
	 * Working copies of the user info: loadUserInfo fills them, isErrorCheck overwrites first_name
	 * and mail_address from the boxes, and saveUserInfo writes all three back; isErrorCheck never
	 * reads a last-name box, so last_name keeps its loaded value.
	 */
	private String last_name = "";
	private String first_name = "";
	/**
	 * Row pitch recomputed on each draw in every mode; being static it is shared by all instances.
	 */
	public static int space = 0;
	private AppKoiGame akg;
	/**
	 * These widgets are created asynchronously by the draw*TextBox runnables, so each may still be
	 * null right after the call that requested it.
	 */
	public EditText fnameTextBox;
	public LinearLayout fullnameLinearLayout;
	public EditText lnameTextBox;
	public EditText mailTextBox;
	private String mail_address = "";

	/**
	 * Set the first time drawMenu asks for a box so later frames do not post another creation
	 * runnable; the null checks inside the draw*TextBox methods only stop a repeat once the
	 * earlier runnable has actually run.
	 */
	public boolean fnameFlg = false;
	public boolean fullnameFlg = false;
	public boolean lnameFlg = false;
	public boolean mailFlg = false;


	// スキップ True OR False
	private Bitmap[] img_skip = new Bitmap[2];///< スキップボタン画像
	/**
	 * The button sizes are static and are rewritten by each draw with the drawn bitmap's size
	 * times dSizeX or dSizeY; controlMenu reads them, so before the first draw they are 0 and a
	 * button's target shrinks to the touch margin alone.
	 */
	private static int SKIP_BMP_X = 0;///< スキップボタン画像 幅
	private static int SKIP_BMP_Y = 0;///< スキップボタン画像 高さ
	private int button_skip_x;///< スキップボタン画像 Ｘ座標
	private int button_skip_y;///< スキップボタン画像 Ｙ座標
	private boolean skip_on_flg = false;///< スキップが押された時のＯＮ
	// OK True OR False
	private Bitmap[] img_ok = new Bitmap[2];///< ＯＫボタン画像
	private static int OK_BMP_X = 0;///< ＯＫボタン画像 幅
	private static int OK_BMP_Y = 0;///< ＯＫボタン画像 高さ
	private int button_ok_x;///< ＯＫボタン画像 Ｘ座標
	private int button_ok_y;///< ＯＫボタン画像 Ｙ座標
	/**
	 * Set by controlMenu on event type 100; drawOkBottan shows the pressed image only while this
	 * is true and CanvasViewMan.keyTouch is 100.
	 */
	private boolean ok_on_flg = false;///< ＯＫが押された時のＯＮ
	// 送信 True OR False
	private static int SEND_MAIL_BMP_X = 0;///< 送信ボタン画像 幅
	private static int SEND_MAIL_BMP_Y = 0;///< 送信ボタン画像 高さ
	private boolean send_mail_on_flg = false;///< 送信ボタンが押された時のＯＮ
	// 規約 True OR False
	private Bitmap[] img_perinfo = new Bitmap[2];///< 規約ボタン画像
	private static int PERINFO_BMP_X = 0;///< 規約ボタン画像 幅
	private static int PERINFO_BMP_Y = 0;///< 規約ボタン画像 高さ
	private int button_perinfo_x;///< 規約ボタン画像 Ｘ座標
	private int button_perinfo_y;///< 規約ボタン画像 Ｙ座標
	/**
	 * Unlike the other pressed flags it is not cleared by init or execFunc, only by the type-101
	 * paths in controlMenu.
	 */
	private boolean perinfo_on_flg = false;///< 規約ボタンが押された時のＯＮ

	/**
	 * Captured by init; controlMenu and the text-box runnables read its scale factors, so they
	 * depend on init having run at least once.
	 */
	private Graphics gra;

	/**
	 * Created only by drawMailCheckBox, which takes its initial check state from
	 * GameDataMan.mail_mag_flag.
	 */
	public CheckBox mailCheckBox;
	public boolean mailmagFlg = false;

	/**
	 * Runs once per session: it returns at once while bInit is true, and only destoroy clears it.
	 * It loads the background and stored user info, clears the pressed flags and records the
	 * scale-dependent spacing and touch values.
	 */
	public void init(Graphics aGra) {
		if (bInit == true) {
			return;
		}

		// Order matters: loadUserInfo must fill first_name and mail_address before drawMenu passes
		// them as initial text to the boxes.
		loadBgIcon();
		loadUserInfo();

		cur = 0;///< カーソル座標
		AppKoiGame.getViewMan().canvasMenu.back_on_flg = false;///< 「戻る」ボタンが押された時のＯＮ

		ok_on_flg = false;
		skip_on_flg = false;
		send_mail_on_flg = false;

		// 初期化フラグ
		bInit = true;
		// Two design units of line gap in screen pixels, e.g. 3 when dSizeY is 1.5.
		spaceSizeY = (int)(2.0F * aGra.dSizeY);	// 行間スペース

		// タッチフラグ
		touch_x = aGra.dispbscx;///< タッチX座標
		touch_y = aGra.dispbscy;///< タッチY座標
		// Tap tolerance of ten design units; with dSizeX 1.5 a button accepts taps up to 15 pixels
		// beyond its image on each side where the margin is applied.
		touchRevisionX = (int)(10F * aGra.dSizeX);///< タッチX座標 補正値
		touchRevisionY = (int)(10F * aGra.dSizeY);///< タッチY座標 補正値
		xPos = 0;///< X座標
		yPos = 0;///< Y座標
		gra = aGra;

	}
	/**
	 * Redraws the whole screen on each call: background, the title for the current mode, labels,
	 * description and buttons. On the first frame of a session it also posts creation of the
	 * needed text boxes. The button draw calls refresh the positions and sizes that controlMenu
	 * tests, so a tap is judged against the most recent frame.
	 */
	@Override
	public void drawMenu(Graphics aGra) {

		init(aGra);

		aGra.drawImage(AppKoiGame.getViewMan().canvasMenu.img_bg, 0, 0);
		AppKoiGame.getViewMan().canvasMenu.drawTitleBar(aGra,TITLE[mode]);

		aGra.setColor(Graphics.getColorOfRGB(195, 165, 165));
		// Base x under the title bar; with dSizeX 1.2, POSX 150 gives 180, and labels are placed
		// at xPos/3 or xPos/2 from it.
		xPos = (int) (POSX * aGra.dSizeX);
		yPos = (int) (AppKoiGame.getViewMan().canvasMenu.TITLE_BMP_Y * aGra.dSizeY)+(int) (SPACE * aGra.dSizeY);

		int mail_posx;
		int fname_posx;
		// Shifted left by WIDTH/5 = 100 design units, e.g. 180 - 120 = 60 at dSizeX 1.2.
		int boxes_posx = xPos-(int) ((WIDTH/5) * aGra.dSizeX);
		int boxes_posy = yPos;

		switch(mode) {
		case MODE_NAME:
			// Pitch is OFFS plus two and a half font heights plus SPACE; at dSizeY 1 with a
			// 30-pixel font that is 12 + (60 + 15) + 28 = 115, integer division dropping any half
			// pixel.
			space=(int) (OFFS * aGra.dSizeY) + (font.getHeight() * 2 + (font.getHeight()/2))+ (int) (SPACE * aGra.dSizeY);
			fname_posx = xPos-(int) ((WIDTH/10) * aGra.dSizeX);
			// Centres the label and box in the area below the title: with drawy 800, a start of
			// 100 and a 30-pixel font, (800 - 100 - 45) / 2 = 327.
			boxes_posy = (aGra.drawy - boxes_posy - (font.getHeight() + (font.getHeight()/2)))/2;
			aGra.drawString(FIRST_NAME_STRING2, xPos/3, boxes_posy);

			if(fnameFlg == false) {
				fnameFlg = true;
				// The y passed here is multiplied by dSizeY and drawFNameTextBox divides it again,
				// so the top margin ends up at about boxes_posy plus one font height, differing
				// only by truncation.
				drawFNameTextBox(first_name, xPos/3, (int) ((boxes_posy+font.getHeight())*aGra.dSizeY), aGra.dSizeY);
			}

			boxes_posy += (font.getHeight() * 2 + (font.getHeight()/2) + (int) (SPACE * aGra.dSizeY));
			// The OK button uses fixed design coordinates rather than the computed row;
			// drawOkBottan scales them.
			drawOkBottan(aGra, OK_NAME_X, OK_NAME_Y);
			break;
		case MODE_MAIL:
			space=(int) (OFFS * aGra.dSizeY) + (font.getHeight() * 2 + (font.getHeight()/2))+ (int) (SPACE * aGra.dSizeY);
			xPos = (int) (POSX * aGra.dSizeX);
			// Mail mode anchors the label at MAIL_Y and at boxes_posx instead of centring it
			// vertically.
			boxes_posy = (int) (MAIL_Y * aGra.dSizeY);
			aGra.drawString(MAIL_ADDRESS_STRING, boxes_posx, boxes_posy);
			mail_posx = xPos/2;

			if(!mailFlg) {
				mailFlg = true;
				// Here the top margin is the ascent plus the label y, used unscaled and not
				// divided, unlike the name box.
				drawMailTextBox(mail_address, mail_posx, font.getAscent() + boxes_posy, aGra.dSizeY);
			}

			//メール規約記述
			Font fsmall = new Font((int) (20F*aGra.dSizeX));
			// A fresh 20-unit font is built each frame for the description, and the medium font is
			// restored afterwards so later drawing uses it again.
			aGra.setFont(fsmall);
			fsmall.setGraphics(aGra);
			// Starts the wrapped description 108 design units below the label; the wrap width
			// passed is twice the gap between drawx and the display base x.
			UserInterfaceMan.drawText(aGra, fsmall, RECCOMEND_DESCRIPTION, xPos/3, boxes_posy+(int) (108F*aGra.dSizeY), (aGra.drawx-gra.dispbscx)*2, RECCOMEND_DESCRIPTION.length(), 6, false, false, 0);

			// 画面下部のボタン
			aGra.setFont(AppKoiGame.getMediumFont());
			AppKoiGame.getMediumFont().setGraphics(aGra);
			//規約確認ボタン
			drawAlertPerInfoBotton(aGra, PERINFO_X, PERINFO_Y);
			//登録ボタン
			drawOkBottan(aGra, OK_NAMEMAIL_X, OK_NAMEMAIL_Y);
			//スキップボタン
			AppKoiGame.getViewMan().canvasMenu.drawBackBottan(aGra);

			break;
		case MODE_NAME_MAIL:
			// Uses a third of a font height instead of a half, so with a 30-pixel font the pitch
			// is 12 + 70 + 28 = 110 rather than 115.
			space=(int) (OFFS * aGra.dSizeY) + (font.getHeight() * 2 + (font.getHeight()/3))+ (int) (SPACE * aGra.dSizeY);
			// The name box starts MAIL_SPACE_X design units to the right of boxes_posx.
			fname_posx = boxes_posx + (int) (MAIL_SPACE_X * aGra.dSizeX);
			boxes_posy = (int) (NAME_Y * aGra.dSizeY);
			aGra.drawString(FIRST_NAME_STRING2, xPos/3, boxes_posy);
			if(!fnameFlg) {
				fnameFlg = true;
				drawFNameTextBox(first_name, fname_posx, (int) ((boxes_posy+font.getAscent())*aGra.dSizeY), aGra.dSizeY);
			}
			// Each row advances by space: the mail label sits one pitch below the name label and
			// the description one pitch further down.
			boxes_posy += space;
			aGra.drawString(MAIL_ADDRESS_STRING, xPos/3, boxes_posy);
			mail_posx = xPos/2;
			if(!mailFlg) {
				mailFlg = true;
				// The top margin here is only the ascent plus OFFS and is not offset by
				// boxes_posy.
				drawMailTextBox(mail_address, mail_posx, (font.getAscent() + (int) (OFFS * aGra.dSizeY)), aGra.dSizeY);
			}

			//メール規約記述
			Font fsmall2 = new Font((int) (20F*aGra.dSizeX));
			aGra.setFont(fsmall2);
			fsmall2.setGraphics(aGra);
			boxes_posy += space;
			UserInterfaceMan.drawText(aGra, fsmall2, RECCOMEND_DESCRIPTION, xPos/3, boxes_posy, (aGra.drawx-gra.dispbscx)*2, RECCOMEND_DESCRIPTION.length(), 6, false, false, 0);
			// 画面下部のボタン
			aGra.setFont(AppKoiGame.getMediumFont());
			AppKoiGame.getMediumFont().setGraphics(aGra);
			//規約確認ボタン
			drawAlertPerInfoBotton(aGra, PERINFO_X, PERINFO_Y);
			//登録ボタン
			drawOkBottan(aGra, OK_NAMEMAIL_X, OK_NAMEMAIL_Y);
			//スキップボタン
			AppKoiGame.getViewMan().canvasMenu.drawBackBottan(aGra);
			break;
		}
	}

	/**
	 * Hit-tests the current key position against each button the current mode shows. Type 100 only
	 * raises pressed flags for drawing; type 101 performs the matching action and returns a
	 * CanvasMenu mode constant, -2 for back outside mail mode, or -1 after clearing every pressed
	 * flag when nothing returns earlier.
	 */
	@Override
	public int controlMenu(int aType, int aParam) {
		// Both coordinates are made relative to the display base offset stored in init, to match
		// the scaled design coordinates of the buttons.
		int ty = CanvasViewMan.key_Posy - touch_y;///< タッチ座標Ｙ
		int tx = CanvasViewMan.key_Posx - touch_x;///< タッチ座標Ｘ

		AndroidSystem.LogD("UserRegist controlMenu", "y = " + ty);
		AndroidSystem.LogD("UserRegist controlMenu", "x = " + tx);

		if(aType == 100) {
			AndroidSystem.LogD("UserRegist controlMenu", "mode = " + mode);

			// The back test uses the shared canvasMenu button rectangle widened by the touch
			// margin on all four sides; a hit in x but not in y leaves the flag unchanged.
			if(AppKoiGame.getViewMan().canvasMenu.back_x-touchRevisionX < tx && tx < AppKoiGame.getViewMan().canvasMenu.back_x+AppKoiGame.getViewMan().canvasMenu.BACK_BMP_X+touchRevisionX) {
				AndroidSystem.LogD("UserRegist BACK X", "("+AppKoiGame.getViewMan().canvasMenu.back_x+"-"+touchRevisionX+") = "+(AppKoiGame.getViewMan().canvasMenu.back_x-touchRevisionX)+" < "+tx+" && "+tx+" < "+(AppKoiGame.getViewMan().canvasMenu.back_x+AppKoiGame.getViewMan().canvasMenu.BACK_BMP_X+touchRevisionX)+" = ("+AppKoiGame.getViewMan().canvasMenu.back_x+"+"+AppKoiGame.getViewMan().canvasMenu.BACK_BMP_X+"+"+touchRevisionX+")");
				if(AppKoiGame.getViewMan().canvasMenu.back_y-touchRevisionY < ty && ty < AppKoiGame.getViewMan().canvasMenu.back_y+AppKoiGame.getViewMan().canvasMenu.BACK_BMP_Y+touchRevisionY) {
					AndroidSystem.LogD("UserRegist BACK Y", "("+AppKoiGame.getViewMan().canvasMenu.back_y+"-"+touchRevisionY+") = "+(AppKoiGame.getViewMan().canvasMenu.back_y-touchRevisionY)+" < "+ty+" && "+ty+" < "+(AppKoiGame.getViewMan().canvasMenu.back_y+AppKoiGame.getViewMan().canvasMenu.BACK_BMP_Y+touchRevisionY)+" = ("+AppKoiGame.getViewMan().canvasMenu.back_y+"+"+AppKoiGame.getViewMan().canvasMenu.BACK_BMP_Y+"+"+touchRevisionY+")");
					AppKoiGame.getViewMan().canvasMenu.back_on_flg = true;
				}
			}
			if(mode==MODE_NAME) {//名前のみ
				// Example: dSizeX 1.5 puts the OK left edge at 450; with OK_BMP_X 150 and margin
				// 15, tx from 451 to 614 hits, since no margin is subtracted on the left.
				if(OK_NAME_X*gra.dSizeX < tx  &&  tx < OK_NAME_X*gra.dSizeX+OK_BMP_X+touchRevisionX) {
					AndroidSystem.LogD("UserRegist OK_NAME_X", "OK_NAME_X:" + ty);
					if(OK_NAME_Y*gra.dSizeY-touchRevisionY < ty  &&  ty < OK_NAME_Y*gra.dSizeY+OK_BMP_Y+touchRevisionY) {
						AndroidSystem.LogD("UserRegist OK_NAME_Y", "OK_NAME_Y:" + ty);
						ok_on_flg = true;
					}
				}
			} else if(mode==MODE_NAME_MAIL) {//名前＆メアドのみ
				if(OK_NAMEMAIL_X*gra.dSizeX < tx  &&  tx < OK_NAMEMAIL_X*gra.dSizeX+OK_BMP_X+touchRevisionX) {
					AndroidSystem.LogD("UserRegist OK_NAMEMAIL_X", "OK_NAMEMAIL_X:" + tx);
					if(OK_NAMEMAIL_Y*gra.dSizeY-touchRevisionY < ty  &&  ty < OK_NAMEMAIL_Y*gra.dSizeY+OK_BMP_Y+touchRevisionY) {
						AndroidSystem.LogD("UserRegist OK_NAMEMAIL_Y", "OK_NAMEMAIL_Y:" + ty);
						ok_on_flg = true;
					}
				}
			}
			if(mode==MODE_MAIL) {// メールのみ
				if(SEND_MAIL_X*gra.dSizeX-touchRevisionX < tx  &&  tx < SEND_MAIL_X*gra.dSizeX+SEND_MAIL_BMP_X) {
					AndroidSystem.LogD("UserRegist SEND_MAIL_X", "SEND_MAIL_X:" + tx);
					if(SEND_MAIL_Y*gra.dSizeY-touchRevisionY < ty  &&  ty < SEND_MAIL_Y*gra.dSizeY+SEND_MAIL_BMP_Y+touchRevisionY) {
						AndroidSystem.LogD("UserRegist SEND_MAIL_Y", "SEND_MAIL_Y:" + ty);
						send_mail_on_flg = true;
					}
				}
			} else if(mode==MODE_NAME_MAIL) {//名前＆メアドのみ
				if(SEND_MAIL_NAMEMAIL_X*gra.dSizeX-touchRevisionX < tx  &&  tx < SEND_MAIL_NAMEMAIL_X*gra.dSizeX+SEND_MAIL_BMP_X) {
					AndroidSystem.LogD("UserRegist SEND_MAIL_NAMEMAIL_X", "SEND_MAIL_NAMEMAIL_X:" + tx);
					if(SEND_MAIL_NAMEMAIL_Y*gra.dSizeY-touchRevisionY < ty  &&  ty < SEND_MAIL_NAMEMAIL_Y*gra.dSizeY+SEND_MAIL_BMP_Y+touchRevisionY) {
						AndroidSystem.LogD("UserRegist SEND_MAIL_NAMEMAIL_Y", "SEND_MAIL_NAMEMAIL_Y:" + ty);
						send_mail_on_flg = true;
					}
				}
			}
			// The skip test reads the button_skip_x and button_skip_y fields rather than fixed
			// design coordinates.
			if(mode==MODE_MAIL && (button_skip_x-touchRevisionX < tx && tx < button_skip_x+SKIP_BMP_X+touchRevisionX) ) {
				AndroidSystem.LogD("UserRegist SKIP X", "("+button_skip_x+"-"+touchRevisionX+") = "+(button_skip_x-touchRevisionX)+" < "+tx+" && "+tx+" < "+(button_skip_x+SKIP_BMP_X+touchRevisionX)+" = ("+button_skip_x+"+"+SKIP_BMP_X+"+"+touchRevisionX+")");
				if(button_skip_y-touchRevisionY < ty && ty < button_skip_y+SKIP_BMP_Y+touchRevisionY) {
					AndroidSystem.LogD("UserRegist SKIP Y", "("+button_skip_y+"-"+touchRevisionY+") = "+(button_skip_y-touchRevisionY)+" < "+ty+" && "+ty+" < "+(button_skip_y+SKIP_BMP_Y+touchRevisionY)+" = ("+button_skip_y+"+"+SKIP_BMP_Y+"+"+touchRevisionY+")");
					skip_on_flg = true;
				}
			}
			// The terms button exists in both mail modes, so both are tested here.
			if((mode==MODE_MAIL || mode==MODE_NAME_MAIL) && (button_perinfo_x-touchRevisionX < tx && tx < button_perinfo_x+PERINFO_BMP_X+touchRevisionX) ) {
				AndroidSystem.LogD("UserRegist perinfo X", "("+button_perinfo_x+"-"+touchRevisionX+") = "+(button_perinfo_x-touchRevisionX)+" < "+tx+" && "+tx+" < "+(button_perinfo_x+PERINFO_BMP_X+touchRevisionX)+" = ("+button_perinfo_x+"+"+PERINFO_BMP_X+"+"+touchRevisionX+")");
				if(button_perinfo_y-touchRevisionY < ty && ty < button_perinfo_y+PERINFO_BMP_Y+touchRevisionY) {
					AndroidSystem.LogD("UserRegist perinfo Y", "("+button_perinfo_y+"-"+touchRevisionY+") = "+(button_perinfo_y-touchRevisionY)+" < "+ty+" && "+ty+" < "+(button_perinfo_y+PERINFO_BMP_Y+touchRevisionY)+" = ("+button_perinfo_y+"+"+PERINFO_BMP_Y+"+"+touchRevisionY+")");
					perinfo_on_flg = true;
				}
			}
		} else if(aType == 101){
			// On release the same rectangles are tested again and the first matching action
			// returns, so the order of these blocks sets priority where areas overlap; back is
			// checked first.
			if(AppKoiGame.getViewMan().canvasMenu.back_x-touchRevisionX < tx && tx < AppKoiGame.getViewMan().canvasMenu.back_x+AppKoiGame.getViewMan().canvasMenu.BACK_BMP_X+touchRevisionX) {
				AndroidSystem.LogD("UserRegist BACK X", "("+AppKoiGame.getViewMan().canvasMenu.back_x+"-"+touchRevisionX+") = "+(AppKoiGame.getViewMan().canvasMenu.back_x-touchRevisionX)+" < "+tx+" && "+tx+" < "+(AppKoiGame.getViewMan().canvasMenu.back_x+AppKoiGame.getViewMan().canvasMenu.BACK_BMP_X+touchRevisionX)+" = ("+AppKoiGame.getViewMan().canvasMenu.back_x+"+"+AppKoiGame.getViewMan().canvasMenu.BACK_BMP_X+"+"+touchRevisionX+")");
				if(AppKoiGame.getViewMan().canvasMenu.back_y-touchRevisionY < ty && ty < AppKoiGame.getViewMan().canvasMenu.back_y+AppKoiGame.getViewMan().canvasMenu.BACK_BMP_Y+touchRevisionY) {
					AndroidSystem.LogD("UserRegist BACK Y", "("+AppKoiGame.getViewMan().canvasMenu.back_y+"-"+touchRevisionY+") = "+(AppKoiGame.getViewMan().canvasMenu.back_y-touchRevisionY)+" < "+ty+" && "+ty+" < "+(AppKoiGame.getViewMan().canvasMenu.back_y+AppKoiGame.getViewMan().canvasMenu.BACK_BMP_Y+touchRevisionY)+" = ("+AppKoiGame.getViewMan().canvasMenu.back_y+"+"+AppKoiGame.getViewMan().canvasMenu.BACK_BMP_Y+"+"+touchRevisionY+")");
					this.destoroy();
					// Back from mail-only mode returns to MODE_TRD; the other modes hand -2 to the
					// caller.
					if(mode == MODE_MAIL) return CanvasMenu.MODE_TRD;
					else return -2;
				}
			}
			if(mode==MODE_NAME) {//名前のみ
				if(OK_NAME_X*gra.dSizeX < tx  &&  tx < OK_NAME_X*gra.dSizeX+OK_BMP_X+touchRevisionX) {
					AndroidSystem.LogD("UserRegist OK_NAME_X", "OK_NAME_X:" + ty);
					if(OK_NAME_Y*gra.dSizeY-touchRevisionY < ty  &&  ty < OK_NAME_Y*gra.dSizeY+OK_BMP_Y+touchRevisionY) {
						AndroidSystem.LogD("UserRegist OK_NAME_Y", "OK_NAME_Y:" + ty);
						// A name that is empty after stripping fails this check; control then
						// falls to the end, clears the flags and returns -1, leaving the screen
						// and its boxes as they are.
						if(isErrorCheck()){
							// saveUserInfo logs and swallows IOException, so the screen still
							// closes and returns MODE_TOP when saving fails.
							saveUserInfo();
							this.destoroy();
							// Banner 0 is shown only on this name-only path.
							if(mode == MODE_NAME) {
								AndroidSystem.LogD("BannerMan.showBanner", "BannerMan.showBanner");
								BannerMan.showBanner(0);
							}
							return CanvasMenu.MODE_TOP;
						}
					}
				}
			} else if(mode==MODE_NAME_MAIL) {//名前＆メアドのみ
				if(OK_NAMEMAIL_X*gra.dSizeX < tx  &&  tx < OK_NAMEMAIL_X*gra.dSizeX+OK_BMP_X+touchRevisionX) {
					AndroidSystem.LogD("UserRegist OK_NAMEMAIL_X", "OK_NAMEMAIL_X:" + tx);
					if(OK_NAMEMAIL_Y*gra.dSizeY-touchRevisionY < ty  &&  ty < OK_NAMEMAIL_Y*gra.dSizeY+OK_BMP_Y+touchRevisionY) {
						AndroidSystem.LogD("UserRegist OK_NAMEMAIL_Y", "OK_NAMEMAIL_Y:" + ty);
						if(isErrorCheck()){
							saveUserInfo();
							this.destoroy();
							return CanvasMenu.MODE_TOP;
						}
					}
				}
			} else if((mode==MODE_MAIL) && (button_ok_x < tx && tx < button_ok_x+OK_BMP_X+touchRevisionX) ) {
				// Mail mode tests OK through button_ok_x and button_ok_y, which drawOkBottan sets
				// from OK_NAMEMAIL_X and OK_NAMEMAIL_Y in this mode.
				AndroidSystem.LogD("UserRegist OK X", "("+button_ok_x+"-"+touchRevisionX+") = "+(button_ok_x-touchRevisionX)+" < "+tx+" && "+tx+" < "+(button_ok_x+OK_BMP_X+touchRevisionX)+" = ("+button_ok_x+"+"+OK_BMP_X+"+"+touchRevisionX+")");
				if(button_ok_y-touchRevisionY < ty && ty < button_ok_y+OK_BMP_Y+touchRevisionY) {
					AndroidSystem.LogD("UserRegist OK Y", "("+button_ok_y+"-"+touchRevisionY+") = "+(button_ok_y-touchRevisionY)+" < "+ty+" && "+ty+" < "+(button_ok_y+OK_BMP_Y+touchRevisionY)+" = ("+button_ok_y+"+"+OK_BMP_Y+"+"+touchRevisionY+")");
					// destoroy runs before the download, so if downloadSingleChargeScenario throws
					// OwnException the error is shown and control falls through with bInit already
					// cleared, making the next draw rerun init.
					if(isErrorCheck()){
						saveUserInfo();
						this.destoroy();
						//登録ボタン時の処理
						try {
							AppKoiGame.getViewMan().canvasMenu.back_on_flg = false;///< 「戻る」ボタンが押された時のＯＮ
							ok_on_flg = false;
							skip_on_flg = false;
							//単品シナリオのＤＬ処理
							AppKoiGame.getViewMan().getMenuObj().scenarioTrdObj.downloadSingleChargeScenario();
							return CanvasMenu.MODE_TRD;// 単品シナリオの確認へ飛ぶ
						} catch(OwnException oe) {
							oe.printStackTrace();
							AppKoiGame.getViewMan().canvasMenu.showError(oe.getMessage());
						}

					} else {
						return CanvasMenu.MODE_REGIST;
					}
				}
			}
			if(mode==MODE_MAIL) {// メールのみ
				if(SEND_MAIL_X*gra.dSizeX-touchRevisionX < tx  &&  tx < SEND_MAIL_X*gra.dSizeX+SEND_MAIL_BMP_X) {
					AndroidSystem.LogD("UserRegist SEND_MAIL_X", "SEND_MAIL_X:" + tx);
					if(SEND_MAIL_Y*gra.dSizeY-touchRevisionY < ty  &&  ty < SEND_MAIL_Y*gra.dSizeY+SEND_MAIL_BMP_Y+touchRevisionY) {
						AndroidSystem.LogD("UserRegist SEND_MAIL_Y", "SEND_MAIL_Y:" + ty);
					}
				}
			} else if(mode==MODE_NAME_MAIL) {//名前＆メアドのみ
				if(SEND_MAIL_NAMEMAIL_X*gra.dSizeX-touchRevisionX < tx  &&  tx < SEND_MAIL_NAMEMAIL_X*gra.dSizeX+SEND_MAIL_BMP_X) {
					AndroidSystem.LogD("UserRegist SEND_MAIL_NAMEMAIL_X", "SEND_MAIL_NAMEMAIL_X:" + tx);
					if(SEND_MAIL_NAMEMAIL_Y*gra.dSizeY-touchRevisionY < ty  &&  ty < SEND_MAIL_NAMEMAIL_Y*gra.dSizeY+SEND_MAIL_BMP_Y+touchRevisionY) {
						AndroidSystem.LogD("UserRegist SEND_MAIL_NAMEMAIL_Y", "SEND_MAIL_NAMEMAIL_Y:" + ty);
					}
				}
			}
			if(mode==MODE_MAIL && (button_skip_x-touchRevisionX < tx && tx < button_skip_x+SKIP_BMP_X+touchRevisionX) ) {
				AndroidSystem.LogD("UserRegist SKIP X", "("+button_skip_x+"-"+touchRevisionX+") = "+(button_skip_x-touchRevisionX)+" < "+tx+" && "+tx+" < "+(button_skip_x+SKIP_BMP_X+touchRevisionX)+" = ("+button_skip_x+"+"+SKIP_BMP_X+"+"+touchRevisionX+")");
				if(button_skip_y-touchRevisionY < ty && ty < button_skip_y+SKIP_BMP_Y+touchRevisionY) {
					AndroidSystem.LogD("UserRegist SKIP Y", "("+button_skip_y+"-"+touchRevisionY+") = "+(button_skip_y-touchRevisionY)+" < "+ty+" && "+ty+" < "+(button_skip_y+SKIP_BMP_Y+touchRevisionY)+" = ("+button_skip_y+"+"+SKIP_BMP_Y+"+"+touchRevisionY+")");
					// Skip follows the same download path as a successful registration but neither
					// validates nor saves the input.
					this.destoroy();

					//スキップボタン時の処理
					try {
						AppKoiGame.getViewMan().canvasMenu.back_on_flg = false;///< 「戻る」ボタンが押された時のＯＮ
						ok_on_flg = false;
						skip_on_flg = false;
						//単品シナリオのＤＬ処理
						AppKoiGame.getViewMan().getMenuObj().scenarioTrdObj.downloadSingleChargeScenario();
						return CanvasMenu.MODE_TRD;// 単品シナリオの確認へ飛ぶ
					} catch(OwnException oe) {
						oe.printStackTrace();
						AppKoiGame.getViewMan().canvasMenu.showError(oe.getMessage());
					}
				}
			}
			if((mode==MODE_MAIL || mode==MODE_NAME_MAIL) && (button_perinfo_x-touchRevisionX < tx && tx < button_perinfo_x+PERINFO_BMP_X+touchRevisionX) ) {
				AndroidSystem.LogD("UserRegist perinfo X", "("+button_perinfo_x+"-"+touchRevisionX+") = "+(button_perinfo_x-touchRevisionX)+" < "+tx+" && "+tx+" < "+(button_perinfo_x+PERINFO_BMP_X+touchRevisionX)+" = ("+button_perinfo_x+"+"+PERINFO_BMP_X+"+"+touchRevisionX+")");
				if(button_perinfo_y-touchRevisionY < ty && ty < button_perinfo_y+PERINFO_BMP_Y+touchRevisionY) {
					AndroidSystem.LogD("UserRegist perinfo Y", "("+button_perinfo_y+"-"+touchRevisionY+") = "+(button_perinfo_y-touchRevisionY)+" < "+ty+" && "+ty+" < "+(button_perinfo_y+PERINFO_BMP_Y+touchRevisionY)+" = ("+button_perinfo_y+"+"+PERINFO_BMP_Y+"+"+touchRevisionY+")");

					// The flags are cleared here because this branch returns before the common
					// reset at the end.
					AppKoiGame.getViewMan().canvasMenu.back_on_flg = false;///< 「戻る」ボタンが押された時のＯＮ
					ok_on_flg = false;
					skip_on_flg = false;
					perinfo_on_flg = false;
					//規約ページへ遷移処理
					this.destoroy();
					// Records which mode opened the terms screen: 1 for mail only, 2 for name and
					// mail.
					if(mode == MODE_MAIL) GameDataMan.alart_personal_info_flag = 1;
					else GameDataMan.alart_personal_info_flag = 2;
					return CanvasMenu.MODE_TERMS;
				}
			}
			// Reached when no type-101 action returned, including failed validation and a failed
			// download; every pressed flag is cleared so no button stays drawn as pressed.
			AppKoiGame.getViewMan().canvasMenu.back_on_flg = false;///< 「戻る」ボタンが押された時のＯＮ
			ok_on_flg = false;
			skip_on_flg = false;
			perinfo_on_flg = false;
			send_mail_on_flg = false;

		}

		return -1;
	}

	/**
	 * Clears the back, OK, skip and send pressed flags but leaves the terms flag and all other
	 * state untouched.
	 */
	@Override
	public void execFunc() {
		AppKoiGame.getViewMan().canvasMenu.back_on_flg = false;///< 「戻る」ボタンが押された時のＯＮ
		ok_on_flg = false;
		skip_on_flg = false;
		send_mail_on_flg = false;
	}

	/**
	 * Ends the session: clearing bInit makes the next drawMenu rerun init, which reloads the
	 * background and user info. The bitmap references held here and in the shared canvasMenu
	 * (background, back images, title) are dropped so the images can be collected.
	 */
	public void destoroy() {
		AndroidSystem.LogD("destroy", "in");
		bInit = false;
		AppKoiGame.getViewMan().canvasMenu.img_bg = null;
		int i = 0;
		for(i = 0; i < img_ok.length; i++) {
			img_ok[i] = null;
		}
		for(i = 0; i < img_skip.length; i++) {
			img_skip[i] = null;
		}
		for(i = 0; i < img_perinfo.length; i++) {
			img_perinfo[i] = null;
		}

		for(i = 0; i < img_skip.length; i++) {
			img_skip[i] = null;
		}

		for(i = 0; i < AppKoiGame.getViewMan().canvasMenu.img_back.length; i++) {
			AppKoiGame.getViewMan().canvasMenu.img_back[i] = null;
		}

		AppKoiGame.getViewMan().canvasMenu.img_title = null;
		AndroidSystem.LogD("destroy", "out");
	}

	/**
	 * Posts creation of the single name box to AppKoiGame.mHandler, so it is built and added later
	 * on that handler's thread. Width is WIDTH*dSizeX*7/5, input is capped at MAX_NAME_LENGTH and
	 * the top margin is aY divided by dSizeY. The runnable reads akg and gra, so setAppKoiGame and
	 * init must have run first.
	 */
	public void drawFNameTextBox(final String aStr, final int aX, final int aY, final float dSizeY) {
		if(fnameTextBox == null) {
			AppKoiGame.mHandler.post(new Runnable() {

				@Override
				public void run() {
					fnameTextBox = new EditText(akg);
					fnameTextBox.setWidth((int) (WIDTH * gra.dSizeX)*7/5);
					fnameTextBox.setImeOptions(EditorInfo.IME_ACTION_DONE);
					fnameTextBox.setText(aStr);
					fnameTextBox.setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_NAME_LENGTH)});
					fnameTextBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
					LinearLayout.LayoutParams fnameParams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					AndroidSystem.LogV("(int) (aY/dSizeY)", "" + (int) (aY / dSizeY));
					fnameParams.setMargins(aX, (int) (aY / dSizeY), 0, 0);
					fnameTextBox.setLayoutParams(fnameParams);
					AppKoiGame.linearLayout.addView(fnameTextBox);
				}
			});
		}
	}

	/**
	 * Builds one row holding a last-name box and a first-name box, each a third of WIDTH*dSizeX
	 * wide and weighted 1 so the row's spare width is split evenly; a LinearLayout is horizontal
	 * by default. Margins of aX/2 go left of the first box and right of the second. It also
	 * assigns fnameTextBox, the same field drawFNameTextBox fills.
	 */
	public void drawFullNameTextBox(final String lStr, final String fStr, final int aX, final int aY, final float dSizeY) {
		if(fullnameLinearLayout == null) {
			AppKoiGame.mHandler.post(new Runnable() {

				@Override
				public void run() {
					fullnameLinearLayout = new LinearLayout(akg);
					LinearLayout.LayoutParams fullnameParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					fullnameLinearLayout.setLayoutParams(fullnameParams);
					lnameTextBox = new EditText(akg);
					lnameTextBox.setWidth((int) (WIDTH * gra.dSizeX)/3);
					lnameTextBox.setImeOptions(EditorInfo.IME_ACTION_DONE);
					lnameTextBox.setText(lStr);
					lnameTextBox.setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_NAME_LENGTH)});
					lnameTextBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
					LinearLayout.LayoutParams lnameParams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lnameParams.setMargins(aX/2, (int) (aY / dSizeY), 0, 0);
					lnameParams.weight = 1.0f;
					lnameTextBox.setLayoutParams(lnameParams);
					fullnameLinearLayout.addView(lnameTextBox);

					fnameTextBox = new EditText(akg);
					fnameTextBox.setWidth((int) (WIDTH * gra.dSizeX)/3);
					fnameTextBox.setImeOptions(EditorInfo.IME_ACTION_DONE);
					fnameTextBox.setText(fStr);
					fnameTextBox.setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_NAME_LENGTH)});
					fnameTextBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
					LinearLayout.LayoutParams fnameParams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					fnameParams.setMargins(0, (int) (aY / dSizeY), aX/2, 0);
					fnameParams.weight = 1.0f;
					fnameTextBox.setLayoutParams(fnameParams);
					fullnameLinearLayout.addView(fnameTextBox);
					AppKoiGame.linearLayout.addView(fullnameLinearLayout);
				}
			});
		}
	}

	/**
	 * Single last-name box WIDTH*dSizeX wide; unlike the other name builders it uses aY as the top
	 * margin directly, with no division by a scale factor.
	 */
	public void drawLNameTextBox(final String aStr, final int aX, final int aY) {
		if(lnameTextBox == null) {
			AppKoiGame.mHandler.post(new Runnable() {

				@Override
				public void run() {
					lnameTextBox = new EditText(akg);
					lnameTextBox.setWidth((int) (WIDTH * gra.dSizeX));
					lnameTextBox.setImeOptions(EditorInfo.IME_ACTION_DONE);
					lnameTextBox.setText(aStr);
					lnameTextBox.setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_NAME_LENGTH)});
					lnameTextBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
					LinearLayout.LayoutParams lnameParams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lnameParams.setMargins(aX, aY, 0, 0);
					lnameTextBox.setLayoutParams(lnameParams);
					AppKoiGame.linearLayout.addView(lnameTextBox);
				}
			});
		}
	}

	/**
	 * Same pattern as drawFNameTextBox with a 70-character cap and the email-address input
	 * variation, which asks the keyboard for email-style input; aX and aY are used as margins
	 * directly, and dSizeY is not applied.
	 */
	public void drawMailTextBox(final String aStr, final int aX, final int aY, final float dSizeY) {
		if(mailTextBox == null) {
			AppKoiGame.mHandler.post(new Runnable() {
				@Override
				public void run() {
					mailTextBox = new EditText(akg);
					mailTextBox.setWidth((int) (WIDTH * gra.dSizeX)*7/5);
					mailTextBox.setImeOptions(EditorInfo.IME_ACTION_DONE);
					mailTextBox.setText(aStr);
					mailTextBox.setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_MAIL_LENGTH)});
					mailTextBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
					LinearLayout.LayoutParams mailParams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					mailParams.setMargins(aX, aY, 0, 0);
					mailTextBox.setLayoutParams(mailParams);
					AppKoiGame.linearLayout.addView(mailTextBox);
				}
			});
		}
	}

	/**
	 * Has no null check, so each call posts and adds another CheckBox; it shows black text and
	 * starts checked or unchecked to match GameDataMan.mail_mag_flag.
	 */
	public void drawMailCheckBox(final String aStr, final int aX, final int aY, final float dSizeY) {
		AppKoiGame.mHandler.post(new Runnable() {
			@Override
			public void run() {
				mailCheckBox = new CheckBox(akg);
				mailCheckBox.setWidth((int) (WIDTH * gra.dSizeX) / 2);
				mailCheckBox.setText("Yes, I'd like to receive updates.");
				mailCheckBox.setTextColor(Color.rgb(0, 0, 0));
				mailCheckBox.setChecked(GameDataMan.mail_mag_flag);
				LinearLayout.LayoutParams mailmagParams = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				mailmagParams.setMargins(aX, aY, 0, 0);
				mailCheckBox.setLayoutParams(mailmagParams);
				AppKoiGame.linearLayout.addView(mailCheckBox);
			}
		});
	}

	/**
	 * Copies the current box contents into first_name and mail_address, removing every whitespace
	 * character including inner ones, so "Ann Lee" becomes "AnnLee". A box that is still null
	 * leaves the loaded value untouched. Returns false only when the mode asks for a name and it
	 * is empty after stripping; the address is never checked.
	 */
	public boolean isErrorCheck() {
		if(fnameTextBox != null) {
			SpannableStringBuilder sb = (SpannableStringBuilder) fnameTextBox.getText();
			first_name = sb.toString();
			first_name = first_name.replaceAll("\\s", "");
		}

		if(mailTextBox != null) {
			SpannableStringBuilder sb = (SpannableStringBuilder) mailTextBox.getText();
			mail_address = sb.toString();
			mail_address = mail_address.replaceAll("\\s", "");
		}

		//名前のチェック
		if((mode==MODE_NAME || mode==MODE_NAME_MAIL) && first_name.equals("")) {
			return false;
		}
		return true;
	}

	/**
	 * Writes the three values to GameDataMan, saves them with saveScratchpadUserInfo, then sets
	 * GameDataMan.mail_mag_flag to true in every mode and saves it with saveMailmag. An
	 * IOException anywhere in the block skips the remaining steps and is only logged, so callers
	 * cannot tell that saving failed.
	 */
	public void saveUserInfo() {
		try {
			AppKoiGame.getGameDataMan().setUserLName(last_name.trim());
			AppKoiGame.getGameDataMan().setUserFName(first_name.trim());
			AppKoiGame.getGameDataMan().setMailAddress(mail_address.trim());
			AppKoiGame.getGameDataMan().saveScratchpadUserInfo();
			AndroidSystem.LogE("save scratch", "OK");
			if(mode != MODE_NAME) {
				AndroidSystem.LogE("saveUserInfo()", "1");
				GameDataMan.mail_mag_flag = true;
			} else {
				AndroidSystem.LogE("saveUserInfo()", "2");
				GameDataMan.mail_mag_flag = true;
			}
			AndroidSystem.LogE("saveUserInfo()", "3");
			AndroidSystem.saveMailmag();
			AndroidSystem.LogE("saveUserInfo()", "out");
		} catch (IOException e) {
			AndroidSystem.LogE("UserRegist　saveUserInfo", e.toString());
		}
	}

	/**
	 * Reloads the stored info and mail flag, then trims each value into the working fields. If an
	 * IOException is thrown, the remaining assignments are skipped and the fields keep their
	 * previous values, which are empty strings on first use.
	 */
	public void loadUserInfo() {
		try {
			AppKoiGame.getGameDataMan().loadScratchpadUserInfo();
			AndroidSystem.loadMailmag();
			last_name = AppKoiGame.getGameDataMan().getUserLName().trim();
			first_name = AppKoiGame.getGameDataMan().getUserFName().trim();
			mail_address = AppKoiGame.getGameDataMan().getMailAddress().trim();
		} catch(IOException e) {
			AndroidSystem.LogE("UserRegist loadUserInfo", e.toString());
		}
	}

	/**
	 * Puts the background into the shared canvasMenu.img_bg, which drawMenu paints first on each
	 * frame and destoroy clears.
	 */
	public void loadBgIcon() {
		AppKoiGame.getViewMan().canvasMenu.img_bg = AndroidSystem.getBitmap(R.drawable.bg_page);	     AndroidSystem.LogV("UserRegist IMG", "bg_page = OK");	// 背景

	}

	/**
	 * Stores the scaled position for hit tests, loads the normal bitmap lazily, derives the
	 * pressed variant once, draws whichever applies and records its scaled size in the static
	 * OK_BMP_X and OK_BMP_Y. Both bitmaps stay cached in img_ok until destoroy clears them.
	 */
	private void drawOkBottan(Graphics aGra, int aX, int aY) {
		button_ok_x = (int)((aX)*aGra.dSizeX);
		button_ok_y = (int)((aY)*aGra.dSizeY);
		if(img_ok[0] == null) {
			img_ok[0] = AndroidSystem.getBitmap(R.drawable.button_ok);///< ＯＫボタン画像
		}
		if(img_ok[1] == null) {
			// Pressed variant: on a mutable ARGB copy, each pixel with alpha of at least 128 is
			// replaced by a near-black value whose alpha is 51 minus the original alpha, while
			// fainter pixels are kept; the copy is then drawn over the original on a fresh bitmap
			// to form img_ok[1].
			Bitmap copy_bmp_on = img_ok[0].copy(Bitmap.Config.ARGB_8888, true);
			int width = img_ok[0].getWidth();///< 画像　横サイズ
			int height = img_ok[0].getHeight();///< 画像　縦サイズ
			int[] pixels = new int[width*height];
			copy_bmp_on.getPixels(pixels, 0, width, 0, 0, width, height);
			int x, y;
			for(y = 0; y < height; y++) {
				for(x = 0; x < width; x++) {
					int pixel = pixels[ y * width + x ];
					if(Color.alpha(pixel) >= 128) {
						pixels[ y * width + x ] = Color.argb(51-Color.alpha(pixel), 8, 8, 8);
					}
				}
			}
			copy_bmp_on.setPixels(pixels, 0, width, 0, 0, width, height);
			Bitmap create_bmp_on = Bitmap.createBitmap(img_ok[0].getWidth(), img_ok[0].getHeight(), Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(create_bmp_on);
			cv.drawBitmap(img_ok[0], 0, 0, null);
			cv.drawBitmap(copy_bmp_on, 0, 0, null);
			img_ok[1] = create_bmp_on;
		}
		// The size is taken from the bitmap actually drawn; both images share the same dimensions,
		// so the hit area is the same either way.
		if(CanvasViewMan.keyTouch == 100 && ok_on_flg) {
			aGra.drawImage(img_ok[1], button_ok_x, button_ok_y);
			OK_BMP_X = (int)(img_ok[1].getWidth() * aGra.dSizeX);
			OK_BMP_Y = (int)(img_ok[1].getHeight() * aGra.dSizeY);
		} else {
			aGra.drawImage(img_ok[0], button_ok_x, button_ok_y);
			OK_BMP_X = (int)(img_ok[0].getWidth() * aGra.dSizeX);
			OK_BMP_Y = (int)(img_ok[0].getHeight() * aGra.dSizeY);
		}

	}

	/**
	 * Uses the same caching and pressed-image scheme as drawOkBottan for the terms button, keyed
	 * on perinfo_on_flg and storing PERINFO_BMP_X and PERINFO_BMP_Y.
	 */
	private void drawAlertPerInfoBotton(Graphics aGra, int aX, int aY) {
		button_perinfo_x = (int)((aX)*aGra.dSizeX);
		button_perinfo_y = (int)((aY)*aGra.dSizeY);
		if(img_perinfo[0] == null) {
			img_perinfo[0] = AndroidSystem.getBitmap(R.drawable.button_personal);///< 規約ボタン画像
		}
		if(img_perinfo[1] == null) {
			Bitmap copy_bmp_on = img_perinfo[0].copy(Bitmap.Config.ARGB_8888, true);
			int width = img_perinfo[0].getWidth();///< 画像　横サイズ
			int height = img_perinfo[0].getHeight();///< 画像　縦サイズ
			int[] pixels = new int[width*height];
			copy_bmp_on.getPixels(pixels, 0, width, 0, 0, width, height);
			int x, y;
			for(y = 0; y < height; y++) {
				for(x = 0; x < width; x++) {
					int pixel = pixels[ y * width + x ];
					if(Color.alpha(pixel) >= 128) {
						pixels[ y * width + x ] = Color.argb(51-Color.alpha(pixel), 8, 8, 8);
					}
				}
			}
			copy_bmp_on.setPixels(pixels, 0, width, 0, 0, width, height);
			Bitmap create_bmp_on = Bitmap.createBitmap(img_perinfo[0].getWidth(), img_perinfo[0].getHeight(), Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(create_bmp_on);
			cv.drawBitmap(img_perinfo[0], 0, 0, null);
			cv.drawBitmap(copy_bmp_on, 0, 0, null);
			img_perinfo[1] = create_bmp_on;
		}
		if(CanvasViewMan.keyTouch == 100 && perinfo_on_flg) {
			aGra.drawImage(img_perinfo[1], button_perinfo_x, button_perinfo_y);
			PERINFO_BMP_X = (int)(img_perinfo[1].getWidth() * aGra.dSizeX);
			PERINFO_BMP_Y = (int)(img_perinfo[1].getHeight() * aGra.dSizeY);
		} else {
			aGra.drawImage(img_perinfo[0], button_perinfo_x, button_perinfo_y);
			PERINFO_BMP_X = (int)(img_perinfo[0].getWidth() * aGra.dSizeX);
			PERINFO_BMP_Y = (int)(img_perinfo[0].getHeight() * aGra.dSizeY);
		}

	}

	/**
	 * 	APPKOIGAMEオブジェクトをセットする。<br>
	 *
	 * 	@param aAkg
	 *
	 */
	public void setAppKoiGame(AppKoiGame aAkg) {
		// akg is the Context every text box and check box is built with, so it must be set before
		// drawMenu first posts a box.
		akg = aAkg;
	}

	/**
	 * メニューの種類を設定する<br>
	 * @param aMode
	 */
	public void setMenuMode(int aMode) {
		// TITLE[mode] is read on every frame and drawMenu lays out only modes 0 to 2, so this
		// should be called before the first draw of a session.
		mode = aMode;
	}
}
