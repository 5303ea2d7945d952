/*
 * Draws and handles touch for a menu with two display modes, held in the static mode field and set
 * through setMenuMode. In SELECTED mode it shows a column of two buttons; in CONTINUE mode it
 * shows a darkened, paged list of up to three scenario rows with left and right arrows. drawMenu
 * runs init once (guarded by bInit) to load bitmaps and compute scaled sizes, then draws, storing
 * the positions that controlMenu later hit-tests against, so a draw must come before touches. A
 * release returns a mode code; execFunc then loads scenario or save data through GameDataMan,
 * switches the view and calls destroy, which frees the bitmaps and clears bInit.
 */
package com.renralia.g.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.docomo.ConnectionException;
import com.docomo.Graphics;
import com.docomo.UIException;
import com.renralia.AndroidSystem;
import com.renralia.g.biton.WbxmlParser;
import com.renralia.g.kaizk_en.AppKoiGame;
import com.renralia.g.kaizk_en.CanvasMenu;
import com.renralia.g.kaizk_en.CanvasViewMan;
import com.renralia.g.kaizk_en.CommonDef;
import com.renralia.g.kaizk_en.GameDataMan;
import com.renralia.g.kaizk_en.OwnException;
import com.renralia.g.kaizk_en.R;

import java.io.IOException;
import java.util.Hashtable;


/**
 * @brief 階層シナリオセレクトクラス
 *
 */
public class HierarchicalScenarioSnd extends TopMenuBase {

    /**
     * @brief 選択モード
     */
    private final static int SELECTED = 102;

    /**
     * @brief 続きから選択画面モード
     */
    private final static int CONTINUE = 104;

    /**
     * @brief 現在のモード
     */
    private static int mode = SELECTED;

    /**
     * @brief 表示ボタン名
     */
    private final static String[] IMG_NAME = {
        "button_newgame",
        "button_select",
    };


    /**
     * @brief オン時表示ボタン名
     */
    public final static String[] IMG_ON_NAME = IMG_NAME;

    /**
     * @brief オン時ボタン
     */
    public final static Bitmap[] img_on = new Bitmap[IMG_ON_NAME.length];

    /**
     * @brief シナリオリスト
     */
    private Hashtable<String, Object> scenarioList = null;

    /**
     * @brief 戻り値モードリスト
     */
    private int[] modeList = { 105, CanvasMenu.MODE_TRD, CanvasMenu.MODE_FST };

    /**
     * @brief シナリオ選択モード
     */
    private final int GAME_SELECTSCRNARIO_MODE = 0;
    /**
     * @brief 階層シナリオ２回目モード
     */
    private final int TOPMENU_HIERARCHICAL_TRD_MODE = 1;
    /**
     * @brief 階層シナリオ１回目モード
     */
    private final int TOPMENU_HIERARCHICAL_FST_MODE = 2;


    /**
     * @brief 表示画像
     */
    private final Bitmap[] img = new Bitmap[IMG_NAME.length];

    /**
     * @brief ボタン座標(x)
     */
    private final int SELECTED_X = 160;

    /**
     * @brief ボタン座標(y)
     */
    private final int SELECTED_Y = 143;

    /**
     * @brief 表示画像
     */
    private final int IMG_ARRAY_IDX = 1;

    /**
     * @brief 表示画像（外篇）
     */
    private final int IMG_ARRAY_IDX_EP = 10;
    
    /**
     * @brief 表示画像（続編）
     */
    private final int IMG_ARRAY_IDX_ZO = 17;
    
    /**
     * @brief 表示画像（番外編）
     */
    private final int IMG_ARRAY_IDX_ST = 25;
    
    /**
     * @brief 表示ボタン名
     */
    private final String[] IMG_NAME_CON = {
        "bg_date_load",

        "date_load_00",

        "date_load_01",
        "date_load_02",
        "date_load_03",
        "date_load_04",
        "date_load_05",
        "date_load_06",
        "date_load_07",
        "date_load_08",


        "date_load_01",
        "date_load_02",
        "date_load_03",
        "date_load_04",
        "date_load_05",
        "date_load_06",
        "date_load_07",

        "date_load_01",
        "date_load_02",
        "date_load_03",
        "date_load_04",
        "date_load_05",
        "date_load_06",
        "date_load_07",
        "date_load_08",

        "date_load_st01",
        "date_load_st02",
        "date_load_st03",
        "date_load_st04",
        "date_load_st05",
        "date_load_st06",
        "date_load_st07",
        "date_load_st08",
        "date_load_st09",
        "date_load_st10",

        "date_load_st11",
        "date_load_st12",
        "date_load_st13",
        "date_load_st14",
        "date_load_st15",
        "date_load_st16",
        "date_load_st17",
        "date_load_st18",
        "date_load_st19",

        "date_load_st20",
        "date_load_st21",
        "date_load_st22",
    };

    /**
     * @brief 表示画像
     */
    private final Bitmap[] img_con = new Bitmap[IMG_NAME_CON.length];

    /**
     * @brief 背景画像（済み）
     */
    private final int CONTINUE_BG = 0;

    /**
     * @brief 座標（済み）
     */
    private final int CONTINUE_X = 160;
    /**
     * @brief 座標（済み）
     */
    private final int CONTINUE_Y = 15;

    /**
     * @brief 少しの隙間(y)
     */
    private final int SPACE_Y = 15;
    
    /**
     * @brief ループの始まり
     */
    private int loop_start = 0;
    
    /**
     * @brief ループの終わり
     */
    private int loop_end = 0;

    /**
     * @brief 現在のページ
     */
    private int now_page = 0;
    /**
     * @brief 最終ページの件数
     */
    private int remainder_page = 0;

    /**
     * @brief 最大ページ
     */
    private int max_page = 0;
    /**
     * @brief 矢印で移動できる最大ページ
     */
    private int allow_max_page = 0;
    
    /**
     * @brief 1ページの選択リスト数
     */
    private final int SELECT_LISTY = 3;

    /**
     * @brief リスト数
     */
    private int select_listy = SELECT_LISTY;

    /**
     * @brief アニメ（矢印）
     */
    private int allow_anime = 0;

    /**
     * @brief 表示座標
     */
    private int allow_left_x = 0;

    /**
     * @brief 表示座標
     */
    private int allow_left_y = 0;

    /**
     * @brief 表示座標
     */
    private int allow_right_x = 0;

    /**
     * @brief 表示座標
     */
    private int allow_right_y = 0;

    /**
     * Scaled width of the left arrow bitmap, set in init. drawPager uses it to center the arrow,
     * and controlMenu uses it for the arrow's hit box.
     */
    private int ALLOW_LEFT_BMP_X = 0;

    /**
     * Scaled height of the left arrow. It sets the vertical hit band that controlMenu uses for
     * both arrows.
     */
    private int ALLOW_LEFT_BMP_Y = 0;

    /**
     * Scaled width of the right arrow, set in init. It is used for centering and for the x hit
     * range.
     */
    private int ALLOW_RIGHT_BMP_X = 0;

    /**
     * Scaled height of the right arrow. drawPager uses it only to center the right arrow
     * vertically.
     */
    private int ALLOW_RIGHT_BMP_Y = 0;

    /**
     * Arrow press flags. They are set when a press (type 100) lands inside an arrow. drawPager
     * shows the highlighted arrow only while keyTouch is 100 and the flag is set. Paging, a
     * release outside any target, and init clear them.
     */
    private boolean allow_left_on_flg = false;
    private boolean allow_right_on_flg = false;

    /**
     * @brief HierarchicalScenarioSndコンストラクタ
     * @param scenariosList
     */
    public HierarchicalScenarioSnd(Hashtable<String, Object> scenariosList) {
        // Keeps the caller's table by reference. Keys are decimal index strings ("0", "1", ...)
        // and values are '@'-separated strings. If the table is null, drawScenarioToggle draws
        // nothing, not even the back button.
        scenarioList = scenariosList;
    }

    /**
     * Runs its body only while bInit is false, so the loading happens once per lifetime of the
     * screen. destroy clears bInit again. Because the continue icons are chosen by the genre id at
     * this moment, the genre must be set before the first draw, and a later genre change is not
     * picked up until destroy.
     */
    public void init(Graphics aGra) {

        if(!bInit) {

            // Must run before SELECT_BMP_X/Y are computed below, because those read img[0]. It
            // also sets the shared menu background.
            loadSelectIcon();
            // Loads the first-screen object's icons. The CONTINUE branch of drawScenarioToggle
            // draws its img[0] and img[1] under the dim overlay.
            AppKoiGame.getViewMan().canvasMenu.scenarioFstObj.loadSelectIcon();
            loadContinueIcon();

            // -1 means no row or button is highlighted. Touch handling sets cur to a list index.
            cur = -1;
            now_page = 0;
            AppKoiGame.getViewMan().canvasMenu.back_on_flg = false;
            allow_left_on_flg = false;
            allow_right_on_flg = false;
            bInit = true;

            // The SELECTED layout uses a two-unit gap between buttons. For example, dSizeY 1.5
            // gives 3 px. The CONTINUE branch overwrites spaceSizeY and SELECT_BMP_X/Y with row
            // values on every frame it draws, and they stay that way until init runs again.
            spaceSizeY = (int)(2 * aGra.dSizeY);
            SELECT_BMP_X = (int)(img[0].getWidth() * aGra.dSizeX);
            SELECT_BMP_Y = (int)(img[0].getHeight() * aGra.dSizeY);
            ALLOW_LEFT_BMP_X = (int)(AndroidSystem.getBitmap(R.drawable.button_arrow_left).getWidth() * aGra.dSizeX);
            ALLOW_LEFT_BMP_Y = (int)(AndroidSystem.getBitmap(R.drawable.button_arrow_left).getHeight() * aGra.dSizeY);
            ALLOW_RIGHT_BMP_X = (int)(AndroidSystem.getBitmap(R.drawable.button_arrow_right).getWidth() * aGra.dSizeX);
            ALLOW_RIGHT_BMP_Y = (int)(AndroidSystem.getBitmap(R.drawable.button_arrow_right).getHeight() * aGra.dSizeY);

            // The display base offset becomes the touch origin. controlMenu subtracts it from the
            // raw key position, so the hit tests compare in the same coordinates the drawing uses.
            touch_x = aGra.dispbscx;
            touch_y = aGra.dispbscy;
            // Hit boxes grow by 10 scaled units on each side horizontally (20 px at dSizeX 2.0)
            // and vertically for the back button and arrows. touchRevisionY2 is 0, so list rows
            // get no vertical margin and adjacent rows never overlap.
            touchRevisionX = (int)(10 * aGra.dSizeX);
            touchRevisionY = (int)(10 * aGra.dSizeY);
            touchRevisionY2 = (int)(0 * aGra.dSizeY);

            // Paging state starts empty. drawPager fills max_page and remainder_page, but only
            // after the first CONTINUE frame has already drawn.
            xPos = 0;
            yPos = 0;
            loop_end = 0;
            loop_start = 0;
            max_page = 0;
            remainder_page = 0;
        }
    }

    /**
     * Calling init every frame costs only the bInit check after the first call. The background
     * must be drawn first, since every later layer paints over it.
     */
    @Override
    public void drawMenu(Graphics aGra) {

        init(aGra);
        aGra.drawImage(AppKoiGame.getViewMan().canvasMenu.img_bg, 0, 0);
        drawScenarioToggle(aGra);

    }

    /**
     * @brief シナリオ選択メニュー描画
     * @param aGra
     */
    private void drawScenarioToggle(Graphics aGra) {
        // A null table skips every layer after the background.
        if(scenarioList != null) {


            switch(mode) {
            // Each button is drawn in its pressed variant from img_on only while a press is active
            // (keyTouch 100) on that index. For example, with SELECTED_Y 143 and dSizeY 2, yPos is
            // 286. A button 40 units tall gives SELECT_BMP_Y 80, and with a 4 px gap the second
            // button starts at 370.
            case SELECTED:
                // アイコン描画
                xPos = (int)(SELECTED_X * aGra.dSizeX);
                yPos = (int)(SELECTED_Y * aGra.dSizeY);
                // yPos is kept in the field for controlMenu's hit tests, so a separate local
                // advances down the column.
                int yPos2 = yPos;

                for(int i = 0; i < img.length; i++) {

                    if(((CanvasViewMan.keyTouch == 100 && cur == i)) ) {
                        aGra.drawImage(img_on[i], xPos, yPos2);
                    }
                    else {
                        aGra.drawImage(img[i], xPos, yPos2);
                    }

                    yPos2 += SELECT_BMP_Y + spaceSizeY;
                }
                break;
            case CONTINUE:
                // アイコン描画
                aGra.drawImage(AppKoiGame.getViewMan().canvasMenu.scenarioFstObj.img[0], (int)(CONTINUE_X * aGra.dSizeX), (int)(SELECTED_Y * aGra.dSizeY));

                // Places the second first-screen image below the first one by the first image's
                // scaled height plus a two-unit gap.
                aGra.drawImage(AppKoiGame.getViewMan().canvasMenu.scenarioFstObj.img[1], (int)(CONTINUE_X * aGra.dSizeX), (int)(SELECTED_Y * aGra.dSizeY)
                        + (int)(AppKoiGame.getViewMan().canvasMenu.scenarioFstObj.img[0].getHeight() * aGra.dSizeY)
                        + (int)(2 * aGra.dSizeY));

                // アイコンの背景は少し黒トーンで覆う
                aGra.setColor(Graphics.getColorOfRGB(0, 0, 0));
                aGra.fillRop2(0, 0, aGra.drawx + aGra.dispbscx, aGra.drawy + aGra.dispbscy, 200);

                // アイコン描画
                xPos = (int)(CONTINUE_X * aGra.dSizeX);
                yPos = (int)(CONTINUE_Y * aGra.dSizeY);
                // Switches the shared layout fields to list-row sizes. controlMenu's CONTINUE hit
                // test reads these same values, so both stay consistent as long as a CONTINUE draw
                // came first.
                spaceSizeY = (int)(SPACE_Y * aGra.dSizeY);
                SELECT_BMP_X = (int)(img_con[0].getWidth() * aGra.dSizeX);
                SELECT_BMP_Y = (int)(img_con[0].getHeight() * aGra.dSizeY);
                int yPos3 = yPos;
                // h centers the text line inside a row. For example, with a row 60 px tall and a
                // font 20 px tall, h is 20 and the baseline sits at the row top + 20 + ascent.
                int h = (SELECT_BMP_Y - f.getHeight()) / 2;

                // The first list index on the page: three rows per page, so page 2 starts at index
                // 6.
                loop_start = (now_page * SELECT_LISTY);

                // max_page 0 means a single page holding remainder_page entries. Otherwise the
                // last page shows remainder_page rows and the others show three. For example,
                // genre 1 (max 2, remainder 1) gives pages of indices 0–2, 3–5 and 6. On the first
                // frame after init both values are still 0, so no rows appear until drawPager has
                // set them. select_listy also limits how many rows controlMenu tests.
                if(max_page == 0) {
                    loop_end = remainder_page;
                    select_listy = remainder_page;
                }
                else {
                    if(now_page == max_page) {
                        loop_end = (now_page * SELECT_LISTY) + remainder_page;
                        select_listy = remainder_page;
                    }
                    else {
                        loop_end = (now_page+1) * SELECT_LISTY;
                        select_listy = SELECT_LISTY;
                    }
                }

                for(int i = loop_start; i < loop_end; i++) {
                    // The label is the text before the first '@'. A value without '@' makes
                    // substring throw StringIndexOutOfBoundsException.
                    String buf = (String)scenarioList.get( Integer.toString(i));
                    String name = buf.substring( 0, buf.indexOf( "@" ) );


                    aGra.drawImage(img_con[CONTINUE_BG], xPos, yPos3);
                    // img_con slot 0 is the row background, so list index i uses image i+1. The
                    // image count per genre matches the pager totals: 9, 7, 8 and 22 images for
                    // genres 0, 1, 2 and 3, against 3×3, 2×3+1, 2×3+2 and 7×3+1 entries.
                    aGra.drawImage(img_con[i+1], xPos, yPos3);

                    if((CanvasViewMan.keyTouch == 100 && cur == i)) {
                        // The pressed row gets an overlay the size of the row background image.
                        aGra.fillRop(xPos, yPos3, (int)(img_con[CONTINUE_BG].getWidth()*aGra.dSizeX), (int)(img_con[CONTINUE_BG].getHeight()*aGra.dSizeY), 300);
                    }

                    // The label starts right after the row's icon image, on the baseline computed
                    // from h.
                    aGra.drawString(name,
                            xPos + (int)(img_con[i+1].getWidth()*aGra.dSizeX),
                            ( f.getAscent() + yPos3 + h));

                    yPos3 += SELECT_BMP_Y + spaceSizeY;
                }

                // Drawn after the rows. It also recomputes max_page and remainder_page, which the
                // next frame's row range uses.
                drawPager(aGra);
                break;
            default:
                break;
            }

            // The back button is drawn in every mode, on top of everything else.
            AppKoiGame.getViewMan().canvasMenu.drawBackBottan(aGra);

        }
    }

    /**
     * @brief タッチ時コール関数
     */
    @Override
    public int controlMenu(int aType, int aParam) {
        // -1 is returned whenever the touch triggers nothing that leaves or repages the screen.
        int modeNum = -1;

        int py = CanvasViewMan.key_Posy - touch_y;
        int px = CanvasViewMan.key_Posx - touch_x ;

        AndroidSystem.LogD("HiecalSnd controlMenu", "y = "+ py);
        AndroidSystem.LogD("HiecalSnd controlMenu", "x = "+ px);

        // Back button handling comes before the mode switch, so a release on it wins over any row.
        // A press inside the expanded box sets back_on_flg. A release inside returns modeList[2],
        // which is CanvasMenu.MODE_FST.
        if(aType == 100) {
            //戻るボタン押下時
            if(AppKoiGame.getViewMan().canvasMenu.back_x - touchRevisionX < px) {
                if(px < AppKoiGame.getViewMan().canvasMenu.back_x + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_X + touchRevisionX) {
                    AndroidSystem.LogD("HiecalSnd BACK X", "(" + AppKoiGame.getViewMan().canvasMenu.back_x + "-" + touchRevisionX + ")" + " = " + (AppKoiGame.getViewMan().canvasMenu.back_x - touchRevisionX) + " < " + px + " && " + px + " < " + (AppKoiGame.getViewMan().canvasMenu.back_x + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_X + touchRevisionX) + " = (" + AppKoiGame.getViewMan().canvasMenu.back_x + "+" + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_X + "+" + touchRevisionX + ")");
                    if(AppKoiGame.getViewMan().canvasMenu.back_y - touchRevisionY < py) {
                        if(py < AppKoiGame.getViewMan().canvasMenu.back_y + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_Y + touchRevisionY) {
                            AndroidSystem.LogD("HiecalSnd BACK Y", "(" + AppKoiGame.getViewMan().canvasMenu.back_y + "-" + touchRevisionY + ")" + " = " + (AppKoiGame.getViewMan().canvasMenu.back_y - touchRevisionY) + " < " + py + " && " + py + " < " + (AppKoiGame.getViewMan().canvasMenu.back_y + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_Y + touchRevisionY) + " = (" + AppKoiGame.getViewMan().canvasMenu.back_y + "+" + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_Y + "+" + touchRevisionY + ")");
                            AppKoiGame.getViewMan().canvasMenu.back_on_flg = true;
                        }
                    }
                }
            }
        }
        else if(aType == 101) {
            //戻るボタン離し時
            if(AppKoiGame.getViewMan().canvasMenu.back_x - touchRevisionX < px) {
                if(px < AppKoiGame.getViewMan().canvasMenu.back_x + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_X + touchRevisionX) {
                    AndroidSystem.LogD("HiecalSnd BACK X", "(" + AppKoiGame.getViewMan().canvasMenu.back_x + "-" + touchRevisionX + ")" + " = " + (AppKoiGame.getViewMan().canvasMenu.back_x - touchRevisionX) + " < " + px + " && " + px + " < " + (AppKoiGame.getViewMan().canvasMenu.back_x + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_X + touchRevisionX) + " = (" + AppKoiGame.getViewMan().canvasMenu.back_x + "+" + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_X + "+" + touchRevisionX + ")");
                    if(AppKoiGame.getViewMan().canvasMenu.back_y - touchRevisionY < py) {
                        if(py < AppKoiGame.getViewMan().canvasMenu.back_y + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_Y + touchRevisionY) {
                            AndroidSystem.LogD("HiecalSnd BACK Y", "(" + AppKoiGame.getViewMan().canvasMenu.back_y + "-" + touchRevisionY + ")" + " = " + (AppKoiGame.getViewMan().canvasMenu.back_y - touchRevisionY) + " < " + py + " && " + py + " < " + (AppKoiGame.getViewMan().canvasMenu.back_y + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_Y + touchRevisionY) + " = (" + AppKoiGame.getViewMan().canvasMenu.back_y + "+" + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_Y + "+" + touchRevisionY + ")");
                            AppKoiGame.getViewMan().canvasMenu.back_on_flg = false;
                            return modeList[2];
                        }
                    }
                }
            }
        }

        // The mode-specific hit tests reuse xPos, yPos, SELECT_BMP_* and spaceSizeY exactly as the
        // last draw left them.
        switch(mode) {
        case SELECTED:

            if(aType == 100) {
                // Row i spans yPos + (SELECT_BMP_Y + spaceSizeY)·i up to that value plus
                // SELECT_BMP_Y, with strict bounds. With yPos 286, height 80 and gap 4, row 1
                // covers 371–449. The first hit wins because of the break.
                for(int i = 0; i < img.length; i++) {

                    if(xPos - touchRevisionX < px) {
                        if(px < xPos + SELECT_BMP_X + touchRevisionX) {
                            AndroidSystem.LogD("HiecalSnd Selected X", "(" + xPos + "-" + touchRevisionX + ") = " + (xPos - touchRevisionX) + " < " + px + " && " + px + " < " + (xPos + SELECT_BMP_X + touchRevisionX) + " = (" + xPos + "+" + SELECT_BMP_X + "+" + touchRevisionX + ")");
                            if(yPos + (SELECT_BMP_Y + spaceSizeY) * i - touchRevisionY2 < py) {
                                if(py < yPos + (SELECT_BMP_Y + spaceSizeY) * i + SELECT_BMP_Y + touchRevisionY2) {
                                    AndroidSystem.LogD("HiecalSnd Selected Y", "(" + yPos + "+(" + SELECT_BMP_Y + "+" + spaceSizeY + ")*" + i + ")-" + touchRevisionY2 + " = " + (yPos + (SELECT_BMP_Y + spaceSizeY) * i - touchRevisionY2) + " < " + py + " && " + py + " < " + (yPos + (SELECT_BMP_Y + spaceSizeY) * i + SELECT_BMP_Y+ touchRevisionY2) + " = (" + yPos + "+(" + SELECT_BMP_Y + "+" + spaceSizeY + ")*" + i + ")+" + SELECT_BMP_Y + "+" + touchRevisionY2);
                                    cur = i;
                                    AndroidSystem.LogD("HiecalSnd Selected", "cur = " + cur);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            else if(aType == 101) {

                // A release on a button chooses the return code from the entry's leading number:
                // 300 gives modeList[0] (105), 400 gives MODE_TRD, and anything else gives
                // MODE_FST. A leading part that is not an integer throws NumberFormatException.
                for(int i = 0; i < img.length; i++) {

                    if(xPos - touchRevisionX < px) {
                        if(px < xPos + SELECT_BMP_X + touchRevisionX) {
                            AndroidSystem.LogD("HiecalSnd Selected X", "(" + xPos + "-" + touchRevisionX + ") = " + (xPos - touchRevisionX) + " < " + px + " && " + px + " < " + (xPos + SELECT_BMP_X + touchRevisionX) + " = (" + xPos + "+" + SELECT_BMP_X + "+" + touchRevisionX + ")");
                            if(yPos + (SELECT_BMP_Y + spaceSizeY) * i - touchRevisionY2 < py) {
                                if(py < yPos + (SELECT_BMP_Y + spaceSizeY) * i + SELECT_BMP_Y + touchRevisionY2) {
                                    AndroidSystem.LogD("HiecalSnd Selected Y", "(" + yPos + "+(" + SELECT_BMP_Y + "+" + spaceSizeY + ")*" + i + ")-" + touchRevisionY2 + " = " + (yPos + (SELECT_BMP_Y + spaceSizeY) * i - touchRevisionY2) + " < " + py + " && " + py + " < " + (yPos + (SELECT_BMP_Y + spaceSizeY) * i + SELECT_BMP_Y+ touchRevisionY2) + " = (" + yPos + "+(" + SELECT_BMP_Y + "+" + spaceSizeY + ")*" + i + ")+" + SELECT_BMP_Y + "+" + touchRevisionY2);
                                    cur = i;
                                    AndroidSystem.LogD("HiecalSnd Selected", "cur = " + cur);

                                    String buf = (String)scenarioList.get( Integer.toString(cur));
                                    String name = buf.substring( 0, buf.indexOf( "@" ) );

                                    if(Integer.valueOf(name) == 300) {
                                        modeNum = modeList[0];
                                    }
                                    else if (Integer.valueOf(name) == 400) {
                                        modeNum = modeList[1];
                                    }
                                    else {
                                        modeNum = modeList[2];
                                    }

                                    return modeNum;
                                }
                            }
                        }
                    }
                }
                // A release that hits no button clears the selection and the back highlight.
                cur = -1;
                AppKoiGame.getViewMan().canvasMenu.back_on_flg = false;
            }

            break;
        case CONTINUE:

            // Both arrows share the left arrow's vertical band, and the right arrow's x test is
            // nested inside it. A press only sets the flag for highlighting; paging happens on
            // release.
            if(aType == 100) {
                // 左
                if(allow_left_y - touchRevisionY < py) {
                    if(py < allow_left_y + ALLOW_LEFT_BMP_Y + touchRevisionY) {
                        AndroidSystem.LogD("HiecalSnd ALLOW LEFTRIGHT Y", "(" + allow_left_y + "-" + touchRevisionY + ")" + " = " + (allow_left_y - touchRevisionY) + " < " + py + " && " + py + " < " + (allow_left_y + ALLOW_LEFT_BMP_Y + touchRevisionY) + " = (" + allow_left_y + "+" + ALLOW_LEFT_BMP_Y + "+" + touchRevisionY+ ")");
                        if(allow_left_x - touchRevisionX < px) {
                            if(px < allow_left_x + ALLOW_LEFT_BMP_X + touchRevisionX) {
                                AndroidSystem.LogD("HiecalSnd ALLOW LEFT X", "(" + allow_left_x + "-" + touchRevisionX + ")" + " = " + (allow_left_x - touchRevisionY) + " < " + px + " && " + px + " < " + (allow_left_x + ALLOW_LEFT_BMP_X + touchRevisionX) + " = (" + allow_left_x + "+" + ALLOW_LEFT_BMP_X + "+" + touchRevisionX + ")");
                                allow_left_on_flg = true;
                            }
                        }

                        // 右
                        if(allow_right_x - touchRevisionX < px) {
                            if(px < allow_right_x + ALLOW_RIGHT_BMP_X + touchRevisionX) {
                                AndroidSystem.LogD("HiecalSnd ALLOW RIGHT X", "(" + allow_right_x + "-" + touchRevisionX + ")" + " = " + (allow_right_x - touchRevisionY) + " < " + px + " && " + px + " < " + (allow_right_x + ALLOW_RIGHT_BMP_X + touchRevisionX) + " = (" + allow_right_x + "+" + ALLOW_RIGHT_BMP_X + "+" + touchRevisionX + ")");
                                allow_right_on_flg = true;
                            }
                        }

                    }
                }

                // Only the rows on the current page are tested. cur converts the on-page row into
                // a list index, so row 2 on page 1 gives cur 5.
                for(int i = 0; i < select_listy; i++) {

                    if(xPos - touchRevisionX < px) {
                        if(px < xPos + SELECT_BMP_X + touchRevisionX) {
                            AndroidSystem.LogD("HiecalSnd Selected X", "(" + xPos + "-" + touchRevisionX + ") = " + (xPos - touchRevisionX) + " < " + px + " && " + px + " < " + (xPos + SELECT_BMP_X + touchRevisionX) + " = (" + xPos + "+" + SELECT_BMP_X + "+" + touchRevisionX + ")");
                            if(yPos + (SELECT_BMP_Y + spaceSizeY) * i - touchRevisionY2 < py) {
                                if(py < yPos + (SELECT_BMP_Y + spaceSizeY) * i + SELECT_BMP_Y + touchRevisionY2) {
                                    AndroidSystem.LogD("HiecalSnd Selected Y", "(" + yPos + "+(" + SELECT_BMP_Y + "+" + spaceSizeY + ")*" + i + ")-" + touchRevisionY2 + " = " + (yPos + (SELECT_BMP_Y + spaceSizeY) * i - touchRevisionY2) + " < " + py + " && " + py + " < " + (yPos + (SELECT_BMP_Y + spaceSizeY) * i + SELECT_BMP_Y+ touchRevisionY2) + " = (" + yPos + "+(" + SELECT_BMP_Y + "+" + spaceSizeY + ")*" + i + ")+" + SELECT_BMP_Y + "+" + touchRevisionY2);

                                    cur = loop_start + i;
                                    AndroidSystem.LogD("HiecalSnd Selected", "cur = " + cur);

                                    break;
                                }
                            }
                        }
                    }
                }
            }
            else if(aType == 101) {
                // 左
                if(allow_left_y - touchRevisionY < py) {
                    if(py < allow_left_y + ALLOW_LEFT_BMP_Y + touchRevisionY) {
                        AndroidSystem.LogD("HiecalSnd ALLOW LEFTRIGHT Y", "(" + allow_left_y + "-" + touchRevisionY + ")" + " = " + (allow_left_y - touchRevisionY) + " < " + py + " && " + py + " < " + (allow_left_y + ALLOW_LEFT_BMP_Y + touchRevisionY) + " = (" + allow_left_y + "+" + ALLOW_LEFT_BMP_Y + "+" + touchRevisionY+ ")");
                        if(allow_left_x - touchRevisionX < px) {
                            if(px < allow_left_x + ALLOW_LEFT_BMP_X + touchRevisionX) {
                                AndroidSystem.LogD("HiecalSnd ALLOW LEFT X", "(" + allow_left_x + "-" + touchRevisionX + ")" + " = " + (allow_left_x - touchRevisionY) + " < " + px + " && " + px + " < " + (allow_left_x + ALLOW_LEFT_BMP_X + touchRevisionX) + " = (" + allow_left_x + "+" + ALLOW_LEFT_BMP_X + "+" + touchRevisionX + ")");
                                if(now_page > 0) {
                                    --now_page;
                                    allow_left_on_flg = false;
                                    allow_right_on_flg = false;
                                    return  CanvasMenu.MODE_SND;
                                }
                            }
                        }

                        // 右
                        if(allow_right_x - touchRevisionX < px) {
                            if(px < allow_right_x + ALLOW_RIGHT_BMP_X + touchRevisionX) {
                                AndroidSystem.LogD("HiecalSnd ALLOW RIGHT X", "(" + allow_right_x + "-" + touchRevisionX + ")" + " = " + (allow_right_x - touchRevisionY) + " < " + px + " && " + px + " < " + (allow_right_x + ALLOW_RIGHT_BMP_X + touchRevisionX) + " = (" + allow_right_x + "+" + ALLOW_RIGHT_BMP_X + "+" + touchRevisionX + ")");
                                if(now_page < allow_max_page) {
                                    ++now_page;
                                    allow_left_on_flg = false;
                                    allow_right_on_flg = false;
                                    return  CanvasMenu.MODE_SND;
                                }
                            }
                        }

                    }
                }

                // A release on a row reads the id after the last '@'. An id of -1 returns
                // modeList[1] (MODE_TRD); any other integer returns modeList[0] (105). A
                // non-integer id throws NumberFormatException.
                for(int i = 0; i < select_listy; i++) {

                    if(xPos - touchRevisionX < px) {
                        if(px < xPos + SELECT_BMP_X + touchRevisionX) {
                            AndroidSystem.LogD("HiecalSnd Selected X", "(" + xPos + "-" + touchRevisionX + ") = " + (xPos - touchRevisionX) + " < " + px + " && " + px + " < " + (xPos + SELECT_BMP_X + touchRevisionX) + " = (" + xPos + "+" + SELECT_BMP_X + "+" + touchRevisionX + ")");
                            if(yPos + (SELECT_BMP_Y + spaceSizeY) * i - touchRevisionY2 < py) {
                                if(py < yPos + (SELECT_BMP_Y + spaceSizeY) * i + SELECT_BMP_Y + touchRevisionY2) {
                                    AndroidSystem.LogD("HiecalSnd Selected Y", "(" + yPos + "+(" + SELECT_BMP_Y + "+" + spaceSizeY + ")*" + i + ")-" + touchRevisionY2 + " = " + (yPos + (SELECT_BMP_Y + spaceSizeY) * i - touchRevisionY2) + " < " + py + " && " + py + " < " + (yPos + (SELECT_BMP_Y + spaceSizeY) * i + SELECT_BMP_Y+ touchRevisionY2) + " = (" + yPos + "+(" + SELECT_BMP_Y + "+" + spaceSizeY + ")*" + i + ")+" + SELECT_BMP_Y + "+" + touchRevisionY2);

                                    cur = loop_start + i;
                                    AndroidSystem.LogD("HiecalSnd Selected", "cur = " + cur);

                                    String buf = (String)scenarioList.get( Integer.toString(cur));
                                    String id = buf.substring( buf.lastIndexOf("@") + 1 );

                                    if (Integer.parseInt(id) == -1) {
                                        modeNum = modeList[1];
                                    }
                                    else {
                                        modeNum = modeList[0];
                                    }

                                    return modeNum;
                                }
                            }
                        }
                    }
                }
                // A release on nothing clears the row selection and both arrow highlights.
                cur = -1;
                allow_left_on_flg = false;
                allow_right_on_flg = false;
            }

            break;
        default:
            break;
        }

        // Also reached for modes other than SELECTED and CONTINUE, which have no hit areas.
        return -1;
    }

    /**
     * @brief 　処理実行
     */
    @Override
    public void execFunc() throws OwnException {
        // Restarts the arrow animation phase. The action taken depends on which list was shown:
        // the save list or the new-game list.
        allow_anime = 0;
        //続きから選択時の処理
        if(mode == CONTINUE) {
            startSaveScenario();
        }
        //新規ゲーム・物語選択時の処理
        else if(mode == SELECTED) {
            startNormalScenario();
        }
	}

    /**
     * Clears bInit so the next drawMenu reloads everything. It also nulls bitmaps owned by other
     * objects: the shared menu background, the static img_on, the first-screen images up to
     * IMG_HONPEN_NAME.length, and the menu's back button images. Those objects must reload them
     * before drawing again. System.gc only requests a collection.
     */
    private void destroy() {
        bInit = false;

        AppKoiGame.getViewMan().canvasMenu.img_bg = null;

        for (int i = 0; i < IMG_NAME.length; i++) {
            img[i] = null;
        }

        for (int i = 0; i < IMG_ON_NAME.length; i++) {
            img_on[i] = null;
        }

        for (int i = 0; i < IMG_NAME_CON.length; i++) {
            img_con[i] = null;
        }

        for (int i = 0; i < AppKoiGame.getViewMan().canvasMenu.scenarioFstObj.IMG_HONPEN_NAME.length; i++) {
            AppKoiGame.getViewMan().canvasMenu.scenarioFstObj.img[i] = null;
        }
        for (int i = 0; i < AppKoiGame.getViewMan().canvasMenu.img_back.length; i++) {
            AppKoiGame.getViewMan().canvasMenu.img_back[i] = null;
        }

        System.gc();
    }
    /**
     * @brief 新規ゲーム・物語選択処理
     */
    public void startNormalScenario() throws OwnException {

        //新規ゲームの時の処理
        if (AppKoiGame.getViewMan().getMenuObj().getMenuMode() == 105) {

            String story = (String)scenarioList.get( Integer.toString(cur));

            String scenario = story.substring( story.indexOf("@") + 1);
            AppKoiGame.getGameDataMan().app_name = scenario.substring( 0, scenario.indexOf("@"));

            AndroidSystem.LogV("-- NORMAL APP NAME 2nd--", AppKoiGame.getGameDataMan().app_name);
            GameDataMan.charaId = scenario.substring( scenario.indexOf("@") + 1);

            AndroidSystem.LogV("-- NORMAL CHARA ID --", GameDataMan.charaId);

            // The game name always comes from the first PLAY_SCENARIO_NAME entry. Save data is
            // initialized before the scenario name is stored.
            AppKoiGame.getGameDataMan().game_name = CommonDef.PLAY_SCENARIO_NAME[0];
            AndroidSystem.LogV("-- NORMAL GAME NAME --", AppKoiGame.getGameDataMan().game_name);

            AppKoiGame.getGameDataMan().initSaveData();

            //現在のシナリオ名を保持する
            AppKoiGame.getGameDataMan().setScenarioName( AppKoiGame.getGameDataMan().app_name );

            // Failures become OwnException codes: ConnectionException keeps its own status,
            // IOException maps to 30, and NegativeArraySizeException maps to 100. The conversion
            // errors below map to 31, 33 and 34.
            try {
                AppKoiGame.getGameDataMan().loadScratchpadUserInfo();
                AppKoiGame.getGameDataMan().downloadnextPrologueFromSever();
            }
            catch(ConnectionException e) {
                throw new OwnException("Connection error.", e.getStatus());
            }
            catch(IOException e) {
                throw new OwnException("An error has occurred", 30);
            }
            catch(NegativeArraySizeException e) {
                throw new OwnException("An error has occurred", 100);
            }

            try {
                // ゲームデータの準備
                AppKoiGame.getGameDataMan().convertGameData();
            }
            catch(IndexOutOfBoundsException e) {
                throw new OwnException("An error has occurred", 31);
            }
            catch(IOException e) {
                throw new OwnException("An error has occurred", 33);
            }
            catch(UIException e) {
                throw new OwnException("An error has occurred", 34);
            }

            // This screen's bitmaps are freed before the view changes to mode 12.
            // startSaveScenario does these two steps in the opposite order.
            destroy();

            AppKoiGame.getViewMan().changeViewMode(12);
        }
        else if (AppKoiGame.getViewMan().getMenuObj().getMenuMode() == CanvasMenu.MODE_FST) {
            // The menu mode already equals MODE_FST here, so setting it again changes nothing. The
            // call to destroy frees this screen's bitmaps, and the next draw reloads them.
            AppKoiGame.getViewMan().getMenuObj().setMenuMode(CanvasMenu.MODE_FST);
            destroy();
        }
        else if (AppKoiGame.getViewMan().getMenuObj().getMenuMode() == CanvasMenu.MODE_TRD) {
            AppKoiGame.getViewMan().getMenuObj().setMenuMode(CanvasMenu.MODE_TRD);
            destroy();
        }
    }

    /**
     * @brief 続きから選択の処理
     */
    public void startSaveScenario() throws OwnException {

        // For mode 105, the entry is split at its first '@'. The part before becomes game_name and
        // the rest becomes charaId, so "abc@3" gives game_name "abc" and charaId "3". charaId must
        // parse as an integer for each loader below.
        if (AppKoiGame.getViewMan().getMenuObj().getMenuMode() == 105) {

            String story = (String)scenarioList.get( Integer.toString(cur));
            AndroidSystem.LogV("-- SAVEDATA STORY --", story);
            AppKoiGame.getGameDataMan().game_name = story.substring( 0, story.indexOf("@"));
            AndroidSystem.LogV("-- SAVEDATA GAME NAME --", AppKoiGame.getGameDataMan().game_name);
            GameDataMan.charaId = story.substring( story.indexOf("@") + 1);
            AndroidSystem.LogV("-- SAVEDATA CHARA ID --", GameDataMan.charaId);
            AndroidSystem.LogV("-- AppKoiGame.getViewMan().getMenuObj().getGenreId --", "" + AppKoiGame.getViewMan().getMenuObj().getGenreId());

            try {
                // The genre id picks a pair of save and download-flag loaders. Genre 2 first loads
                // the per-slot zok types and indexes them by charaId, so a charaId past that array
                // throws ArrayIndexOutOfBoundsException, which is not caught. Other genre ids load
                // nothing here.
                if(AppKoiGame.getViewMan().getMenuObj().getGenreId() == 0) {
                    AppKoiGame.getGameDataMan().loadScratchpad( Integer.parseInt(GameDataMan.charaId) );
                    AppKoiGame.getGameDataMan().loadScratchpadDownloadFlag( Integer.parseInt(GameDataMan.charaId) );
                }
                else if(AppKoiGame.getViewMan().getMenuObj().getGenreId() == 1) {
                    AppKoiGame.getGameDataMan().loadScratchpadEpilogue( Integer.parseInt(GameDataMan.charaId) );
                    AppKoiGame.getGameDataMan().loadScratchpadDownloadFlagEpilogue( Integer.parseInt(GameDataMan.charaId) );
                }
                else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 2) {
                    AppKoiGame.getGameDataMan().loadScratchpadSaveSlotZokType();
                    int[] saveSlotZokType = AppKoiGame.getGameDataMan().getSaveSlotZokType();
                    AppKoiGame.getViewMan().getMenuObj().setZokType(saveSlotZokType[Integer.parseInt( GameDataMan.charaId )]);
                    AppKoiGame.getGameDataMan().loadScratchpadZokuhen( Integer.parseInt(GameDataMan.charaId) );
                    AppKoiGame.getGameDataMan().loadScratchpadDownloadFlagZokuhen( Integer.parseInt(GameDataMan.charaId) );
                }
                else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 3) {
                    AppKoiGame.getGameDataMan().loadScratchpadBangaihen( Integer.parseInt(GameDataMan.charaId) );
                    AppKoiGame.getGameDataMan().loadScratchpadDownloadFlagBangaihen( Integer.parseInt(GameDataMan.charaId) );
                }

                // app_name is read back from the scenario name that the save load just restored.
                AppKoiGame.getGameDataMan().app_name = AppKoiGame.getGameDataMan().getScenarioName();
                AndroidSystem.LogV("-- SAVE APP NAME --", AppKoiGame.getGameDataMan().app_name);

                AndroidSystem.LogV("-- SAVE APP NAME --", ""+AppKoiGame.getGameDataMan().getDLCompletionFlg());

                AndroidSystem.LogV("-- dl ", ""+GameDataMan.charaId.equals(0));

                // charaId "0" loads the scenario from the bundled assets; every other id downloads
                // from the server.
                if(GameDataMan.charaId.equals("0")) {
                    AndroidSystem.LogV("-- dl asset", "");
                    AppKoiGame.getGameDataMan().downloadScenarioFromAsset();
                }
                else {
                    AndroidSystem.LogV("-- dl server", "");
                    AppKoiGame.getGameDataMan().downloadnextScenarioFromSever();
                }
            }
            catch(ConnectionException e) {
                throw new OwnException("Connection error.", e.getStatus());
            }
            catch(IOException e) {
                throw new OwnException("An error has occurred", 30);
            }
            catch(NegativeArraySizeException e) {
                throw new OwnException("An error has occurred", 100);
            }

            // User info is reloaded, then the downloaded scenario bytes are parsed into
            // GameDataMan. Both an IOException and a UIException map to code 45.
            try {
                AppKoiGame.getGameDataMan().loadScratchpadUserInfo();

                // シナリオデータロード、パース
                byte[] wbxmlData = AppKoiGame.getGameDataMan().loadDownloadScenario();
                WbxmlParser parser = new WbxmlParser(wbxmlData);
                parser.setGameDataMan(AppKoiGame.getGameDataMan());
                parser.parse();
            }
            catch(IOException e) {
                throw new OwnException("An error has occurred", 45);
            }
            catch(UIException e) {
                throw new OwnException("An error has occurred", 45);
            }

            // 先頭から開始する場合は選択肢情報を初期化する
            if(AppKoiGame.getGameDataMan().getPlayObjectId() == 1 && AppKoiGame.getGameDataMan().getPlayTextId() == 0 && AppKoiGame.getGameDataMan().getPlayTextTextsId() == 0) {
                AppKoiGame.getGameDataMan().initSelect();
            }

            // The text history is built after parsing and the choice reset, so it reflects the
            // loaded position.
            AppKoiGame.getTextHistoryMan().genHistory();

            AppKoiGame.getViewMan().changeViewMode(12);
            destroy();
        }
        else if (AppKoiGame.getViewMan().getMenuObj().getMenuMode() == CanvasMenu.MODE_TRD) {
            AppKoiGame.getViewMan().getMenuObj().setMenuMode(CanvasMenu.MODE_TRD);
            destroy();
        }
        else if (AppKoiGame.getViewMan().getMenuObj().getMenuMode() == CanvasMenu.MODE_FST) {
            AppKoiGame.getViewMan().getMenuObj().setMenuMode(CanvasMenu.MODE_FST);
            destroy();
        }
    }

    /**
     * Sets the page layout per genre (0: 3/0, 1: 2/1, 2: 2/2, 3: 7/1 as max_page/remainder). An
     * unknown genre keeps the previous values. It then positions and draws the arrows.
     */
    private void drawPager(Graphics aGra) {

        if(AppKoiGame.getViewMan().getMenuObj().getGenreId() == 0) {
            max_page = 3;
            remainder_page = 0;
        }
        else if(AppKoiGame.getViewMan().getMenuObj().getGenreId() == 1) {
            max_page = 2;
            remainder_page = 1;
        }
        else if(AppKoiGame.getViewMan().getMenuObj().getGenreId() == 2) {
            max_page = 2;
            remainder_page = 2;
        }
        else if(AppKoiGame.getViewMan().getMenuObj().getGenreId() == 3) {
            max_page = 7;
            remainder_page = 1;
        }

        AndroidSystem.LogV("--- max_page ---", ""+max_page);
        AndroidSystem.LogV("--- allow_max_page ---", ""+allow_max_page);
        AndroidSystem.LogV("--- remainder_page ---", ""+remainder_page);

        // When remainder_page is 0, page max_page would be empty, so arrow paging stops one page
        // earlier. For genre 0, allow_max_page becomes 2, covering pages 0–2 with 9 entries.
        allow_max_page = max_page;

        if(remainder_page == 0) {
            --allow_max_page;
        }

        // The left arrow is centered between the screen's left edge and the list column, and the
        // right arrow between the column's right edge and drawx. Both are centered vertically on
        // drawy. For example, xPos 320 and an arrow 40 px wide put the left arrow at x 140.
        allow_left_x = (xPos - ALLOW_LEFT_BMP_X) / 2;
        allow_left_y = (aGra.drawy - ALLOW_LEFT_BMP_Y) / 2;

        allow_right_x = (((aGra.drawx - (xPos + SELECT_BMP_X)) - ALLOW_RIGHT_BMP_X) / 2) + (xPos + SELECT_BMP_X);
        allow_right_y = (aGra.drawy - ALLOW_RIGHT_BMP_Y) / 2;

        // アニメは4フレームに１回ずつ動く
        allow_anime+=1;
        boolean lallow = false;
        boolean rallow = false;

        // On the last allowed page only the left arrow shows, and on page 0 only the right one.
        // Middle pages show both when max_page > 1. With allow_max_page 0 no arrows show. For
        // genre 1: page 0 shows right, page 1 shows both, page 2 shows left.
        if(allow_max_page > 0) {

            if(now_page == allow_max_page) {
                lallow = true;
            }
            else if(now_page == 0){
                rallow = true;
            }
            else if(max_page > 1) {
                lallow = true;
                rallow = true;
            }
        }

        if(lallow) {
            // The highlighted arrow is rebuilt on every frame while pressed, using the same pixel
            // recolor-and-overlay method as loadSelectIcon. This allocates a copy, a pixel array
            // and a new bitmap each time.
            if(CanvasViewMan.keyTouch == 100 && allow_left_on_flg ) {
                //点滅用透過色
                Bitmap copy_bmp_on = AndroidSystem.getBitmap(R.drawable.button_arrow_left).copy(Bitmap.Config.ARGB_8888, true);

                int width = AndroidSystem.getBitmap(R.drawable.button_arrow_left).getWidth();
                int height = AndroidSystem.getBitmap(R.drawable.button_arrow_left).getHeight();

                int[] pixels = new int[width * height];
                copy_bmp_on.getPixels(pixels, 0, width, 0, 0, width, height);

                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int pixel = pixels[(y * width) + x];
                        if(Color.alpha(pixel) >= 128) {
                            pixels[(y * width) + x] = (Color.argb(51 - Color.alpha(pixel),8,8,8));
                        }
                    }
                }

                copy_bmp_on.setPixels(pixels, 0, width, 0, 0, width, height);

                Bitmap allow_left_img = Bitmap.createBitmap(AndroidSystem.getBitmap(R.drawable.button_arrow_left).getWidth(),
                        AndroidSystem.getBitmap(R.drawable.button_arrow_left).getHeight(), Bitmap.Config.ARGB_8888);

                Canvas cv = new Canvas(allow_left_img);
                cv.drawBitmap(AndroidSystem.getBitmap(R.drawable.button_arrow_left), 0, 0, null);
                cv.drawBitmap(copy_bmp_on, 0, 0, null);
                aGra.drawImage(allow_left_img, allow_left_x-(((allow_anime >> 2) % 2)*4), allow_left_y);
            }
            else {
                aGra.drawImage(AndroidSystem.getBitmap(R.drawable.button_arrow_left), allow_left_x-(((allow_anime >> 2) % 2)*4), allow_left_y);
            }
        }

        if(rallow) {
            // The same per-frame highlight build as for the left arrow, using the right arrow
            // bitmap and the opposite offset direction.
            if(CanvasViewMan.keyTouch == 100 && allow_right_on_flg ) {
                //点滅用透過色
                Bitmap copy_bmp_on = AndroidSystem.getBitmap(R.drawable.button_arrow_right).copy(Bitmap.Config.ARGB_8888, true);

                int width = AndroidSystem.getBitmap(R.drawable.button_arrow_right).getWidth();
                int height = AndroidSystem.getBitmap(R.drawable.button_arrow_right).getHeight();

                int[] pixels = new int[width * height];
                copy_bmp_on.getPixels(pixels, 0, width, 0, 0, width, height);

                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int pixel = pixels[(y * width) + x];
                        if(Color.alpha(pixel) >= 128) {
                            pixels[(y * width) + x] = (Color.argb(51 - Color.alpha(pixel),8,8,8));
                        }
                    }
                }

                copy_bmp_on.setPixels(pixels, 0, width, 0, 0, width, height);

                Bitmap allow_right_img = Bitmap.createBitmap(AndroidSystem.getBitmap(R.drawable.button_arrow_right).getWidth(),
                        AndroidSystem.getBitmap(R.drawable.button_arrow_right).getHeight(), Bitmap.Config.ARGB_8888);

                Canvas cv = new Canvas(allow_right_img);
                cv.drawBitmap(AndroidSystem.getBitmap(R.drawable.button_arrow_right), 0, 0, null);
                cv.drawBitmap(copy_bmp_on, 0, 0, null);
                aGra.drawImage(allow_right_img, allow_right_x+(((allow_anime >> 2) % 2)*4), allow_right_y);
            }
            else {
                aGra.drawImage(AndroidSystem.getBitmap(R.drawable.button_arrow_right), allow_right_x+(((allow_anime >> 2) % 2)*4), allow_right_y);
            }
        }
    }

    /**
     * @brief アイコン画像ロード　
     */
    public void loadSelectIcon() {
        // Loads the shared background and the button bitmaps by resource name. img must be filled
        // before the second loop, because each pressed variant is derived from img[i]. IMG_ON_NAME
        // is the same array, so the lengths match.
        AppKoiGame.getViewMan().canvasMenu.img_bg = AndroidSystem.getBitmap(R.drawable.bg_game_select);
        AndroidSystem.LogV("HiecalSnd IMG", "bg_game_select = OK");
        for(int i = 0; i < IMG_NAME.length; i++) {

            img[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_NAME[i]));
            AndroidSystem.LogV("HiecalSnd IMG", i+" = "+IMG_NAME[i]);
        }

        // The pressed variant copies the button, replaces each pixel with alpha of at least 128 by
        // RGB 8,8,8 with an alpha derived from 51 minus the original alpha, and leaves other
        // pixels unchanged. It then draws that copy over the untouched button on a fresh ARGB_8888
        // bitmap. The result is stored in the static img_on.
        for(int i = 0; i < IMG_ON_NAME.length; i++) {
            //点滅用透過色
            Bitmap copy_bmp_on = img[i].copy(Bitmap.Config.ARGB_8888, true);

            int width = img[i].getWidth();
            int height = img[i].getHeight();

            int[] pixels = new int[width * height];
            copy_bmp_on.getPixels(pixels, 0, width, 0, 0, width, height);

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int pixel = pixels[(y * width) + x];
                    if(Color.alpha(pixel) >= 128) {
                        pixels[(y * width) + x] = (Color.argb(51 - Color.alpha(pixel),8,8,8));
                    }
                }
            }

            copy_bmp_on.setPixels(pixels, 0, width, 0, 0, width, height);

            Bitmap create_bmp_on = Bitmap.createBitmap(img[i].getWidth(), img[i].getHeight(), Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(create_bmp_on);
            cv.drawBitmap(img[i], 0, 0, null);
            cv.drawBitmap(copy_bmp_on, 0, 0, null);
            img_on[i] = create_bmp_on;

            AndroidSystem.LogV("HiecalSnd IMG_ON", i+" = "+IMG_ON_NAME[i]);
        }
    }

    /**
     * @brief アイコン画像ロード
     */
    public void loadContinueIcon() {

        // 選ばれたシナリオを使って画像を持ってくる
        int j = 0;
        // j compacts the chosen names into img_con: slot 0 is always the background, followed by
        // the genre's images. Genre 2 takes indices 17–24 (8 images), genre 1 takes 10–16 (7),
        // genre 3 takes 25–46 (22), and any other genre takes 1–9 (9). && binds tighter than ||,
        // so index 0 is always included. Slots past j are not written.
        for(int i = 0; i < IMG_NAME_CON.length; i++) {

            if(AppKoiGame.getViewMan().getMenuObj().getGenreId() == 2) {

                if(i == 0 || i >= IMG_ARRAY_IDX_ZO && i < IMG_ARRAY_IDX_ST) {
                    img_con[j] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_NAME_CON[i]));
                    AndroidSystem.LogV("HiecalSnd IMG", j+" = "+IMG_NAME_CON[i]);
                    ++j;
                }
            }
            else if(AppKoiGame.getViewMan().getMenuObj().getGenreId() == 1) {

                if(i == 0 || i >= IMG_ARRAY_IDX_EP && i < IMG_ARRAY_IDX_ZO) {
                    img_con[j] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_NAME_CON[i]));
                    AndroidSystem.LogV("HiecalSnd IMG", j+" = "+IMG_NAME_CON[i]);
                    ++j;
                }
            }
            else if(AppKoiGame.getViewMan().getMenuObj().getGenreId() == 3) {
                if(i == 0 || i >= IMG_ARRAY_IDX_ST && i < IMG_NAME_CON.length) {
                    img_con[j] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_NAME_CON[i]));
                    AndroidSystem.LogV("HiecalSnd IMG", j+" = "+IMG_NAME_CON[i]);
                    ++j;
                }
            }
            else {
                if(i == 0 || i >= IMG_ARRAY_IDX && i < IMG_ARRAY_IDX_EP) {
                    img_con[j] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_NAME_CON[i]));
                    AndroidSystem.LogV("HiecalSnd IMG", j+" = "+IMG_NAME_CON[i]);
                    ++j;
                }
            }
        }
    }

    /**
     * mode is static, so the value is shared by every instance. Only SELECTED (102) and CONTINUE
     * (104) have drawing, hit areas and execFunc actions; any other value leaves only the
     * background and back button.
     */
    public void setMenuMode(int aMode) {

        mode = aMode;
    }

}
