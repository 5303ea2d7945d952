/*
 * Draws the title screen's button menu and turns touches on it into menu modes. The first drawMenu
 * call loads every button bitmap plus a darkened pressed copy. Each frame then recomputes scaled
 * positions and draws the buttons over the background, using the pressed copy for the button whose
 * index is in cur. controlMenu hit-tests the touch point against the same rectangles: mode 100
 * only moves cur, while mode 101 returns the button's modeArray entry. execFunc acts on cur,
 * checking saved user data before a scenario start, and destroy releases the bitmaps so the next
 * draw reloads them. img, img_on and modeArray share one index order: 0-3 scenario grid, 4 middle,
 * 5-7 small, 8 catalog, 9 release note.
 */
package com.renralia.g.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.docomo.Graphics;
import com.renralia.AndroidSystem;
import com.renralia.g.kaizk_en.AppKoiGame;
import com.renralia.g.kaizk_en.BannerMan;
import com.renralia.g.kaizk_en.CanvasMenu;
import com.renralia.g.kaizk_en.CanvasViewMan;
import com.renralia.g.kaizk_en.OwnException;
import com.renralia.g.kaizk_en.R;

/**
 * The position fields xPos and yPos, the flags bInit and cur, spaceSizeY, SELECT_BMP_X/Y and the
 * touch origin and margins are not declared here; they come from the superclass and are written by
 * init and drawMenuToggle.
 */
public class TopMenu extends TopMenuBase{

    /* ================  定数宣言 ================= */
    public static final int SPACE_X = 1;
    /**
     * Each SPACE_X* is a gap in unscaled pixels between neighbouring buttons of one group;
     * drawMenuToggle multiplies it by dSizeX and truncates, so at dSizeX 1.5 a gap of 1 gives
     * (int)1.5 = 1.
     */
    public static final int SPACE_X2 = 1;
    public static final int SPACE_X3 = 1;
    public static final int SPACE_X4 = 1;
    public static final int SPACE_X5 = 1;

    /**
     * These counts fix the index ranges used by every loop: scenarios take 0-3, the middle button
     * takes 4 and the small buttons take 5-7. Changing one count shifts the later ranges, so
     * IMG_NAME and modeArray would have to be reordered to match.
     */
    public static final int MAX_MIDDLE_BUTTON = 1;
    public static final int MAX_CATALOG_BUTTON = 1;
    public static final int MAX_SMALL_BUTTON = 3;
    public static final int MAX_PLAY_SCENARIO = 4;
    public static final int FIXED_MENU_MIDDLE = 1;
    public static final int FIXED_MENU_CATALOG = 2;
    public static final int FIXED_MENU_SMALL = 3;
    /**
     * Used as the number of entries the catalog draw loop covers, starting at img.length - 2.
     */
    public static final int FIXED_MENU_RELEASENOTE = 1;
    
    /**
     * Indexed by scenario 0-3. A false entry keeps the button drawn with its normal image but
     * never pressed, and controlMenu skips it so it cannot be chosen.
     */
    public static final boolean[] PLAY_AVAIVABLE_SCENARIO = {true,true,true,true} ;

    /**
     * Return codes of isUserRegistoryCheck; execFunc maps ISUSER_OK to a mode change and every
     * other code to an OwnException.
     */
    private static final int ISUSER_OK = 0;
    private static final int ISUSER_MEMBER_ERR = 1;
    private static final int ISUSER_VERSION_ERR = 2;
    private static final int ISUSER_DIRECTORY_ERR = 3;
    private static final int ISUSER_SCNARIO_ERR = 4;
    
    //メニューの表示座標
    public static final int IMG_X = 147;
    /**
     * Design-space corners: drawMenuToggle scales X by dSizeX and Y by dSizeY and truncates, e.g.
     * IMG_X 147 at dSizeX 1.5 gives 220. Pair 1 places the scenario grid, pair 2 the small row,
     * pair 3 the middle button and pair 4 the catalog button.
     */
    public static final int IMG_Y = 27;
    public static final int IMG_X2 = 391;
    public static final int IMG_Y2 = 323;
    public static final int IMG_X3 = 391;
    public static final int IMG_Y3 = 262;
    public static final int IMG_X4 = 400;
    public static final int IMG_Y4 = 378;
    public static final int IMG_X5 = 30;
    public static final int IMG_Y5 = 30;

    public static final int SELECT_LISTX = 2;

    public TopMenu(){}
    /* ================  変数宣言 ================= */
    
    private static int SELECT_CHARA_BMP_X = 0;         // 選択メニューサイズX
    /**
     * Static, so every TopMenu instance shares the scenario-button size; drawMenuToggle rewrites
     * it from img[0] on each frame.
     */
    private static int SELECT_CHARA_BMP_Y = 0;         // 選択メニューサイズY

    /**
     * Drawable names resolved through AndroidSystem.getDrawableRId. Their order is the button
     * index used by img, img_on and modeArray, so an entry cannot move without moving the matching
     * modeArray entry.
     */
    public final String[] IMG_NAME = {"button_top_main",
            "button_top_epi", "button_top_conti", "button_top_extra",
            
            "button_top_help",
            "button_top_howto", "button_top_album", "button_top_setting",
            
            "button_top_catalog",
            "icon_release_note",
            };
    /**
     * Filled by loadMenuIcon, after which slot 8 holds the downloaded banner image; destroy sets
     * every slot to null.
     */
    public final Bitmap[] img = new Bitmap[IMG_NAME.length];

    //半透明処理後の画像取得用
    public final String[] IMG_ON_NAME = IMG_NAME;
    /**
     * IMG_ON_NAME is the very same array as IMG_NAME, so both load loops run over ten entries;
     * img_on[i] holds the pressed look of img[i].
     */
    public final Bitmap[] img_on = new Bitmap[IMG_ON_NAME.length];

    /**
     * Extra X shift of the second scenario row; unlike the IMG_* coordinates it is added without
     * scaling by dSizeX.
     */
    private int space_listx=60;
    /**
     * Scaled sizes of one reference image per group, set once in init: X2/Y2 from img[5], X3/Y3
     * from img[4], X4/Y4 from img[8]. All three small buttons are stepped and hit-tested with
     * img[5]'s size.
     */
    private int SELECT_BMP_X2 = 0;
    private int SELECT_BMP_Y2 = 0;
    private int SELECT_BMP_X3 = 0;
    private int SELECT_BMP_Y3 = 0;
    private int SELECT_BMP_X4 = 0;
    private int SELECT_BMP_Y4 = 0;
    private int SELECT_BMP_X5 = 0;
    private int SELECT_BMP_Y5 = 0;

    /**
     * Scaled gaps, recomputed on each frame in drawMenuToggle; spaceSizeX serves the scenario grid
     * and each numbered one serves the group with the matching IMG_X number.
     */
    private int spaceSizeX = 0;
    private int spaceSizeX2 = 0;
    private int spaceSizeX3 = 0;
    private int spaceSizeX4 = 0;
    private int spaceSizeX5 = 0;

    /**
     * Scaled top-left corners of the groups, written by drawMenuToggle and read by controlMenu, so
     * a touch is only tested against current positions after at least one draw.
     */
    private int xPos_2;
    private int yPos_2;
    private int xPos_3;
    private int yPos_3;
    private int xPos_4;
    private int yPos_4;
    private int xPos_5;
    private int yPos_5;
    /**
     * Maps a button index to the menu mode it opens. All four scenario buttons give MODE_FST, so
     * execFunc and isUserRegistoryCheck tell them apart through cur.
     */
    private final int[] modeArray = new int[] { CanvasMenu.MODE_FST, CanvasMenu.MODE_FST, CanvasMenu.MODE_FST, CanvasMenu.MODE_FST,CanvasMenu.MODE_HELP,
            CanvasMenu.MODE_HOWTO,CanvasMenu.MODE_ALBUM,CanvasMenu.MODE_OPTION,CanvasMenu.MODE_CATALOG,
            CanvasMenu.MODE_RELEASE_NOTE };

    /**
     * The body runs once per load, guarded by bInit, which destroy clears. loadMenuIcon must come
     * first because the size reads below use its bitmaps; it may set cur to 0, and cur is then
     * reset to -1 so no button starts pressed.
     */
    public void init(Graphics g) {

        if (!bInit){
            this.loadMenuIcon();
            cur = -1;
            bInit = true;

            // Vertical gap between the two scenario rows: 2 design pixels, e.g. dSizeY 1.5 gives
            // (int)3.0 = 3.
            spaceSizeY = (int)(2.0f*g.dSizeY) ;             // メニュー間のピクセル数(Y)

            SELECT_BMP_X = (int)(img[0].getWidth() * g.dSizeX);
            SELECT_BMP_Y = (int)(img[0].getHeight() * g.dSizeY);
            SELECT_BMP_X2 = (int)(img[5].getWidth() * g.dSizeX);
            SELECT_BMP_Y2 = (int)(img[5].getHeight() * g.dSizeY);
            SELECT_BMP_X3 = (int)(img[4].getWidth() * g.dSizeX);
            SELECT_BMP_Y3 = (int)(img[4].getHeight() * g.dSizeY);
            // img.length - 2 is 8, the catalog slot, which by now holds the downloaded banner
            // image, so the catalog size comes from that image.
            SELECT_BMP_X4 = (int)(img[img.length -2].getWidth() * g.dSizeX);
            SELECT_BMP_Y4 = (int)(img[img.length -2].getHeight() * g.dSizeY);
            SELECT_BMP_X5 = (int)(img[img.length -1].getWidth() * g.dSizeX);
            SELECT_BMP_Y5 = (int)(img[img.length -1].getHeight() * g.dSizeY);

            // controlMenu subtracts this origin from the raw key position before comparing it with
            // the button rectangles.
            touch_x = g.dispbscx;
            touch_y = g.dispbscy;
            // Horizontal touch margin of 10 design pixels, added on both sides of the middle,
            // small and catalog buttons; the vertical margin is 0, so vertical hits match the
            // drawn height exactly.
            touchRevisionX = (int)(10.0f*g.dSizeX);
            touchRevisionY = (int)(  0.0f*g.dSizeY);
        }
    }

    /**
     * Draw order matters: background first, then the buttons, then the title image last so it lies
     * over anything it overlaps. The init call makes the first draw load every bitmap.
     */
    @Override
    public void drawMenu(Graphics g) {
        init(g);
        // 背景
        g.drawImage(AppKoiGame.getViewMan().canvasMenu.img_bg, 0, 0);

        drawMenuToggle(g);
        
        g.drawImage(AppKoiGame.getViewMan().canvasMenu.img_title_bg, 0, 0);
    }

    /**
     * Recomputes every scaled gap and position on each frame, so a change of dSizeX or dSizeY
     * shows on the next draw; controlMenu reads these same fields.
     */
    private void drawMenuToggle(Graphics g) {
        spaceSizeX = (int)(SPACE_X * g.dSizeX);
        spaceSizeX2 = (int)(SPACE_X2 * g.dSizeX);
        spaceSizeX3 = (int)(SPACE_X3 * g.dSizeX);
        spaceSizeX4 = (int)(SPACE_X4 * g.dSizeX);
        spaceSizeX5 = (int)(SPACE_X5 * g.dSizeX);

        xPos = (int)(IMG_X*(g.dSizeX));
        yPos = (int)(IMG_Y*(g.dSizeY));

        // Every scenario button uses img[0]'s size, both here for drawing and in controlMenu for
        // the hit test.
        SELECT_CHARA_BMP_X = (int)(img[0].getWidth() * g.dSizeX);
        SELECT_CHARA_BMP_Y = (int)(img[0].getHeight() * g.dSizeY);

        xPos_2 = (int)(IMG_X2*(g.dSizeX));
        yPos_2 = (int)(IMG_Y2*(g.dSizeY));

        xPos_3 = (int)(IMG_X3*(g.dSizeX));
        yPos_3 = (int)(IMG_Y3*(g.dSizeY));

        xPos_4 = (int)(IMG_X4*(g.dSizeX));
        yPos_4 = (int)(IMG_Y4*(g.dSizeY));

        xPos_5 = (int)(IMG_X5*(g.dSizeX));
        yPos_5 = (int)(IMG_Y5*(g.dSizeY));


        // The scenario buttons form a 2x2 grid: i % 2 gives the column and i / 2 gives the row.
        // For example, i = 3 is drawn at column 1, row 1. The second row sits space_listx further
        // right; controlMenu tests each row at that same place.
        for(int i = 0; i < MAX_PLAY_SCENARIO; i++){
            // Worked example at dSizeX and dSizeY 1 with img[0] W wide and H high: i = 3 lands at
            // x = 147 + 60 + (W + 1) and y = 27 + (H + 2).
            if (PLAY_AVAIVABLE_SCENARIO[i]){
                // A button is drawn pressed only while keyTouch is 100 and cur points at it; cur
                // is moved by controlMenu in mode 100.
                if(CanvasViewMan.keyTouch == 100 && cur == i){
                    g.drawImage(img_on[i],
                            xPos + space_listx * (i / 2) + (SELECT_CHARA_BMP_X + spaceSizeX) * ((i) % 2) ,
                            yPos + (SELECT_CHARA_BMP_Y + spaceSizeY) * ((i) / 2));
                } else{
                    g.drawImage(img[i],
                            xPos + space_listx * (i / 2) + (SELECT_CHARA_BMP_X + spaceSizeX) * ((i) % 2),
                            yPos + (SELECT_CHARA_BMP_Y + spaceSizeY) * ((i) / 2));
                }
            }else{
                // An unavailable scenario is drawn with its normal image whatever cur holds.
                g.drawImage(img[i],
                        xPos + space_listx * (i / 2) + (SELECT_CHARA_BMP_X + spaceSizeX) * ((i) % 2),
                        yPos + (SELECT_CHARA_BMP_Y + spaceSizeY) * ((i) / 2));
            }

        }

        // Middle group: starts at pair 3 and advances by the middle image's width plus gap per
        // button; with MAX_MIDDLE_BUTTON 1 only index 4 is drawn.
        int draw_smallmenu_xPos = (int)(IMG_X3*(g.dSizeX));
        int draw_smallmenu_yPos = (int)(IMG_Y3*(g.dSizeY));

        //中サイズのボタン
        for(int i = MAX_PLAY_SCENARIO; i < MAX_PLAY_SCENARIO + MAX_MIDDLE_BUTTON; i++){
            if(CanvasViewMan.keyTouch == 100 && cur == i){
                g.drawImage(img_on[i],
                        draw_smallmenu_xPos ,
                        draw_smallmenu_yPos);
            } else{
                g.drawImage(img[i],
                        draw_smallmenu_xPos ,
                        draw_smallmenu_yPos);
            }
            draw_smallmenu_xPos +=(SELECT_BMP_X3 + spaceSizeX3);
        }

        // Small row: indices 5-7 start at pair 2 and step right by img[5]'s scaled width plus gap,
        // e.g. at dSizeX 1 with a 60-pixel-wide img[5] the x positions are 391, 452 and 513.
        draw_smallmenu_xPos = (int)(IMG_X2*(g.dSizeX));
        draw_smallmenu_yPos = (int)(IMG_Y2*(g.dSizeY));
        //小サイズのボタン
        for(int i = MAX_PLAY_SCENARIO + MAX_MIDDLE_BUTTON; i < MAX_PLAY_SCENARIO + MAX_MIDDLE_BUTTON + MAX_SMALL_BUTTON; i++){
            if(CanvasViewMan.keyTouch == 100 && cur == i){
                g.drawImage(img_on[i],
                        draw_smallmenu_xPos ,
                        draw_smallmenu_yPos);
            } else{
                g.drawImage(img[i],
                        draw_smallmenu_xPos ,
                        draw_smallmenu_yPos);
            }
            draw_smallmenu_xPos +=(SELECT_BMP_X2 + spaceSizeX2);
        }

        
        // Catalog: the loop starts at img.length - 2 = 8 and covers FIXED_MENU_RELEASENOTE (1)
        // entries, so only index 8 is drawn here, at pair 4.
        draw_smallmenu_xPos = (int)(IMG_X4*(g.dSizeX));
        draw_smallmenu_yPos = (int)(IMG_Y4*(g.dSizeY));
        //カタログボタンを表示
        for(int i = img.length - 2; i < (img.length - 2) + FIXED_MENU_RELEASENOTE ; i++){
            if(CanvasViewMan.keyTouch == 100 && cur == i){
                g.drawImage(img_on[i],
                        draw_smallmenu_xPos,
                        draw_smallmenu_yPos);
            } else {
                g.drawImage(img[i],
                        draw_smallmenu_xPos ,
                        draw_smallmenu_yPos);
            }
        }
        draw_smallmenu_xPos = (int)(IMG_X5*(g.dSizeX));
        draw_smallmenu_yPos = (int)(IMG_Y5*(g.dSizeY));
        boolean startingFlag = AppKoiGame.getViewMan().getMenuObj().menuUserRegistObj.STARTING_FLAG;
    }

    /**
     * Hit-tests the current touch point; trg is not read. In mode 100 every group is tested in
     * turn, a later group's hit overwrites cur, a miss leaves cur as it was, and -1 is returned.
     * In mode 101 the first hit sets cur and returns its mode, and a miss resets cur to -1 and
     * returns -1. Any other mod returns -1 without touching cur.
     */
    @Override
    public int controlMenu(int mod, int trg) {
        int sel = -1;       

        int _y = 0;
        int _x = 0;

        // Touch point relative to the origin stored by init. All bounds below use strict
        // comparisons, so a touch exactly on an edge misses.
        _y = CanvasViewMan.key_Posy - touch_y ;
        _x = CanvasViewMan.key_Posx - touch_x ;

        AndroidSystem.LogD("TopMenu controlMenu", "y = " + _y);
        AndroidSystem.LogD("TopMenu controlMenu", "x = " + _x);

        if( mod == 100){
        	// A touch in mode 100 clears the registration object's STARTING_FLAG when it is set.
        	boolean startingFlag = AppKoiGame.getViewMan().getMenuObj().menuUserRegistObj.STARTING_FLAG;
            if(startingFlag) {
                AppKoiGame.getViewMan().getMenuObj().menuUserRegistObj.STARTING_FLAG = false;
            }
            for(int i = 0; i < MAX_PLAY_SCENARIO; i++){
                if (PLAY_AVAIVABLE_SCENARIO[i]){
                    // Scenario X test. The left edge is xPos plus the row's offset plus
                    // column*(width+gap); the right edge is that plus the width. No touchRevision
                    // margin is applied here.
                    if ( ((xPos + space_listx * (i / 2) + (SELECT_CHARA_BMP_X + spaceSizeX) * ((i) % 2))
                            <_x
                          && _x < (xPos + space_listx * (i / 2) + (SELECT_CHARA_BMP_X + ((i) % 2) * (SELECT_CHARA_BMP_X + spaceSizeX) ))) ) {

                        AndroidSystem.LogD("TopMenu Selected X", "("+xPos+"+"+ spaceSizeY + "*"+ i + ")-"+ touchRevisionX + " = " + ((xPos+ (spaceSizeX * i) ) - touchRevisionX ) + " < " + _x + " && "+_x+" < ("+xPos+"+("+ spaceSizeY + "*"+ i + ")+"+ SELECT_BMP_X + ")+"+ touchRevisionX + " = "+ ((xPos+ (spaceSizeX * i) + SELECT_BMP_X + touchRevisionX)) );
                        // Y band of the row: for i = 2 or 3 it runs from yPos + H + spaceSizeY to
                        // yPos + 2H + spaceSizeY, both ends excluded, with no touchRevisionY
                        // margin.
                        if ( (((yPos + (SELECT_CHARA_BMP_Y + spaceSizeY) * ((i) / 2)) < _y && _y < (yPos + (SELECT_CHARA_BMP_Y  + (SELECT_CHARA_BMP_Y + spaceSizeY) * ((i) / 2))) ))
                            )  {

                            AndroidSystem.LogD("TopMenu Selected Y", "("+yPos+"+("+ SELECT_BMP_Y + "+"+ spaceSizeY + ")*"+ i + ")-"+ touchRevisionY + " = " + ((yPos+ (SELECT_BMP_Y + spaceSizeY) * i ) - touchRevisionY ) + " < " + _y + " && "+_y+" < " + ((yPos+ (SELECT_BMP_Y + spaceSizeY) * i ) + SELECT_BMP_Y + touchRevisionY) + " = ("+yPos+"+("+ SELECT_BMP_Y + "+"+ spaceSizeY + ")*"+ i  + "+" +SELECT_BMP_Y + ")+"+ touchRevisionY  ) ;
                            cur = i;
                            AndroidSystem.LogD("TopMenu Selected" , "cur = " + cur);
                            // Leaves only the scenario loop; the middle, small and catalog loops
                            // still run and can overwrite cur.
                            break;
                        }
                    }
                }
            }

            // 中サイズのボタン
            for (int i = 0; i < MAX_MIDDLE_BUTTON; i++) {

                // Middle button box widened by touchRevisionX on each side: at dSizeX 1 it accepts
                // 381 < _x < 391 + width + 10, and in Y exactly the drawn height since
                // touchRevisionY is 0.
                if(( ((xPos_3 + (SELECT_BMP_X3 + spaceSizeX3) * i ) - touchRevisionX ) < _x
                          && _x < ((xPos_3 + (SELECT_BMP_X3 + spaceSizeX3) * i  + SELECT_BMP_X3 + touchRevisionX )) ) ){
                    AndroidSystem.LogD("TopMenu Selected X", "("+xPos_3+"+("+ SELECT_BMP_X3 + "+"+ spaceSizeX3 + ")*"+ i + ")-"+ touchRevisionX + " = " + ((xPos_3+ (SELECT_BMP_X3 + spaceSizeX3) * i)  - touchRevisionX) + " < " + _x + " && "+_x+" < " + ((xPos_3+ (SELECT_BMP_X3 + spaceSizeX3) * i + SELECT_BMP_X3 + touchRevisionX) ) + " = ("+xPos_3+"+("+ SELECT_BMP_X3 + "+"+ spaceSizeX3 + ")*"+ i  +  "+"+ SELECT_BMP_X3 + ")+"+ touchRevisionX );
                    if ( (((yPos_3  - touchRevisionY) < _y
                            && _y < (yPos_3 + SELECT_BMP_Y3 + touchRevisionY)) ) )    {
                        AndroidSystem.LogD("TopMenu Selected Y", yPos_3  + "-"+ touchRevisionY + " = " + (yPos_3  - touchRevisionY) + " < " + _y + " && "+_y+" < " + (yPos_3 + SELECT_BMP_Y3 + touchRevisionY) + " = "+ yPos_3  +"+" + SELECT_BMP_Y3  +"+" + touchRevisionY );
                        // Maps the group-local index back to the shared index, 4 for the single
                        // middle button.
                        cur = i + MAX_PLAY_SCENARIO;
                        AndroidSystem.LogD("TopMenu Selected" , "cur = " + cur);
                        break;
                    }
                }
            }

            // 小サイズのボタン
            for (int i = 0; i < MAX_SMALL_BUTTON; i++) {

                // Same widened box as the middle button, stepped by img[5]'s width plus gap for i
                // = 0, 1 and 2.
                if(( ((xPos_2 + (SELECT_BMP_X2 + spaceSizeX2) * i ) - touchRevisionX ) < _x
                          && _x < ((xPos_2 + (SELECT_BMP_X2 + spaceSizeX2) * i  + SELECT_BMP_X2 + touchRevisionX )) ) ){
                    AndroidSystem.LogD("TopMenu Selected X", "("+xPos_2+"+("+ SELECT_BMP_X2 + "+"+ spaceSizeX2 + ")*"+ i + ")-"+ touchRevisionX + " = " + ((xPos_2+ (SELECT_BMP_X2 + spaceSizeX2) * i)  - touchRevisionX) + " < " + _x + " && "+_x+" < " + ((xPos_2+ (SELECT_BMP_X2 + spaceSizeX2) * i + SELECT_BMP_X2 + touchRevisionX) ) + " = ("+xPos_2+"+("+ SELECT_BMP_X2 + "+"+ spaceSizeX2 + ")*"+ i  +  "+"+ SELECT_BMP_X2 + ")+"+ touchRevisionX );
                    if ( (((yPos_2  - touchRevisionY) < _y
                            && _y < (yPos_2 + SELECT_BMP_Y2 + touchRevisionY)) ) )    {
                        AndroidSystem.LogD("TopMenu Selected Y", yPos_2  + "-"+ touchRevisionY + " = " + (yPos_2  - touchRevisionY) + " < " + _y + " && "+_y+" < " + (yPos_2 + SELECT_BMP_Y2 + touchRevisionY) + " = "+ yPos_2  +"+" + SELECT_BMP_Y2  +"+" + touchRevisionY );
                        // Shared index is i + 5, giving 5, 6 or 7.
                        cur = i + MAX_PLAY_SCENARIO + MAX_MIDDLE_BUTTON;
                        AndroidSystem.LogD("TopMenu Selected" , "cur = " + cur);
                        break;
                    }
                }
            }

            // カタログボタン
            for (int i = 0; i < MAX_CATALOG_BUTTON; i++) {
            	if(( ((xPos_4 + (SELECT_BMP_X4 + spaceSizeX4) * i ) - touchRevisionX ) < _x
                        && _x < ((xPos_4 + (SELECT_BMP_X4 + spaceSizeX4) * i  + SELECT_BMP_X4 + touchRevisionX )) ) ){
        			AndroidSystem.LogD("TopMenu Selected X", "("+xPos_4+"+("+ SELECT_BMP_X4 + "+"+ spaceSizeX4 + ")*"+ i + ")-"+ touchRevisionX + " = " + ((xPos_4+ (SELECT_BMP_X4 + spaceSizeX4) * i)  - touchRevisionX) + " < " + _x + " && "+_x+" < " + ((xPos_4+ (SELECT_BMP_X4 + spaceSizeX4) * i + SELECT_BMP_X4 + touchRevisionX) ) + " = ("+xPos_4+"+("+ SELECT_BMP_X4 + "+"+ spaceSizeX4 + ")*"+ i  +  "+"+ SELECT_BMP_X4 + ")+"+ touchRevisionX );
        			if ( (((yPos_4  - touchRevisionY) < _y
                            && _y < (yPos_4 + SELECT_BMP_Y4 + touchRevisionY)) ) )    {
                        AndroidSystem.LogD("TopMenu Selected Y", yPos_4  + "-"+ touchRevisionY + " = " + (yPos_4  - touchRevisionY) + " < " + _y + " && "+_y+" < " + (yPos_4 + SELECT_BMP_Y4 + touchRevisionY) + " = "+ yPos_4  +"+" + SELECT_BMP_Y4  +"+" + touchRevisionY );
                        // img.length + (i - 2) with i = 0 is 10 - 2 = 8, the catalog slot.
                        cur = (img.length + ( i  - 2) );
                        AndroidSystem.LogD("TopMenu Selected Catalog" , "cur = " + cur);
                        break;
        			}
        		}
        	}


        } else if ( mod == 101){
            // Same rectangles as the mode 100 path, but the first hit returns at once, so the
            // group order (scenario, middle, small, catalog) decides any overlap.
            for(int i = 0; i < MAX_PLAY_SCENARIO; i++){
                if (PLAY_AVAIVABLE_SCENARIO[i]){
                    if ( ((xPos + space_listx * (i / 2) + (SELECT_CHARA_BMP_X + spaceSizeX) * ((i) % 2))
                            <_x
                          && _x < (xPos + space_listx * (i / 2) + (SELECT_CHARA_BMP_X + ((i) % 2) * (SELECT_CHARA_BMP_X + spaceSizeX) ))) ) {

                        AndroidSystem.LogD("TopMenu Selected X", "("+xPos+"+"+ spaceSizeY + "*"+ i + ")-"+ touchRevisionX + " = " + ((xPos+ (spaceSizeX * i) ) - touchRevisionX ) + " < " + _x + " && "+_x+" < ("+xPos+"+("+ spaceSizeY + "*"+ i + ")+"+ SELECT_BMP_X + ")+"+ touchRevisionX + " = "+ ((xPos+ (spaceSizeX * i) + SELECT_BMP_X + touchRevisionX)) );
                        if ( (((yPos + (SELECT_CHARA_BMP_Y + spaceSizeY) * ((i) / 2)) < _y && _y < (yPos + (SELECT_CHARA_BMP_Y  + (SELECT_CHARA_BMP_Y + spaceSizeY) * ((i) / 2))) ))
                            )  {

                            AndroidSystem.LogD("TopMenu Selected Y", "("+yPos+"+("+ SELECT_BMP_Y + "+"+ spaceSizeY + ")*"+ i + ")-"+ touchRevisionY + " = " + ((yPos+ (SELECT_BMP_Y + spaceSizeY) * i ) - touchRevisionY ) + " < " + _y + " && "+_y+" < " + ((yPos+ (SELECT_BMP_Y + spaceSizeY) * i ) + SELECT_BMP_Y + touchRevisionY) + " = ("+yPos+"+("+ SELECT_BMP_Y + "+"+ spaceSizeY + ")*"+ i  + "+" +SELECT_BMP_Y + ")+"+ touchRevisionY  ) ;
                            sel = i;
                            cur = sel;
                            AndroidSystem.LogD("TopMenu Selected" , "cur = " + cur);
                            // Returns MODE_FST for any scenario; execFunc later reads cur to pick
                            // which one.
                            return modeArray[cur];
                        }
                    }
                }
            }

            // 中サイズのボタン
            for (int i = 0; i < MAX_MIDDLE_BUTTON; i++) {

                if(( ((xPos_3 + (SELECT_BMP_X3 + spaceSizeX3) * i ) - touchRevisionX ) < _x
                          && _x < ((xPos_3 + (SELECT_BMP_X3 + spaceSizeX3) * i  + SELECT_BMP_X3 + touchRevisionX )) ) ){
                    AndroidSystem.LogD("TopMenu Selected X", "("+xPos_3+"+("+ SELECT_BMP_X3 + "+"+ spaceSizeX3 + ")*"+ i + ")-"+ touchRevisionX + " = " + ((xPos_3+ (SELECT_BMP_X3 + spaceSizeX3) * i)  - touchRevisionX) + " < " + _x + " && "+_x+" < " + ((xPos_3+ (SELECT_BMP_X3 + spaceSizeX3) * i + SELECT_BMP_X3 + touchRevisionX) ) + " = ("+xPos_3+"+("+ SELECT_BMP_X3 + "+"+ spaceSizeX3 + ")*"+ i  +  "+"+ SELECT_BMP_X3 + ")+"+ touchRevisionX );
                    if ( (((yPos_3  - touchRevisionY) < _y
                            && _y < (yPos_3 + SELECT_BMP_Y3 + touchRevisionY)) ) )    {
                        AndroidSystem.LogD("TopMenu Selected Y", yPos_3  + "-"+ touchRevisionY + " = " + (yPos_3  - touchRevisionY) + " < " + _y + " && "+_y+" < " + (yPos_3 + SELECT_BMP_Y3 + touchRevisionY) + " = "+ yPos_3  +"+" + SELECT_BMP_Y3  +"+" + touchRevisionY );
                        sel = i;
                        cur = sel + MAX_PLAY_SCENARIO;
                        AndroidSystem.LogD("TopMenu Selected" , "cur = " + cur);
                        return modeArray[cur];
                    }
                }
            }

            // 小サイズのボタン
            for (int i = 0; i < MAX_SMALL_BUTTON; i++) {

                if(( ((xPos_2 + (SELECT_BMP_X2 + spaceSizeX2) * i ) - touchRevisionX ) < _x
                          && _x < ((xPos_2 + (SELECT_BMP_X2 + spaceSizeX2) * i  + SELECT_BMP_X2 + touchRevisionX )) ) ){
                    AndroidSystem.LogD("TopMenu Selected X", "("+xPos_2+"+("+ SELECT_BMP_X2 + "+"+ spaceSizeX2 + ")*"+ i + ")-"+ touchRevisionX + " = " + ((xPos_2+ (SELECT_BMP_X2 + spaceSizeX2) * i)  - touchRevisionX) + " < " + _x + " && "+_x+" < " + ((xPos_2+ (SELECT_BMP_X2 + spaceSizeX2) * i + SELECT_BMP_X2 + touchRevisionX) ) + " = ("+xPos_2+"+("+ SELECT_BMP_X2 + "+"+ spaceSizeX2 + ")*"+ i  +  "+"+ SELECT_BMP_X2 + ")+"+ touchRevisionX );
                    if ( (((yPos_2  - touchRevisionY) < _y
                            && _y < (yPos_2 + SELECT_BMP_Y2 + touchRevisionY)) ) )    {
                        AndroidSystem.LogD("TopMenu Selected Y", yPos_2  + "-"+ touchRevisionY + " = " + (yPos_2  - touchRevisionY) + " < " + _y + " && "+_y+" < " + (yPos_2 + SELECT_BMP_Y2 + touchRevisionY) + " = "+ yPos_2  +"+" + SELECT_BMP_Y2  +"+" + touchRevisionY );
                        sel = i;
                        cur = sel + MAX_PLAY_SCENARIO + MAX_MIDDLE_BUTTON;
                        AndroidSystem.LogD("TopMenu Selected" , "cur = " + cur);
                        return modeArray[cur];
                    }
                }
            }
            

            // カタログボタン
            for (int i = 0; i < MAX_CATALOG_BUTTON; i++) {
            	if(( ((xPos_4 + (SELECT_BMP_X4 + spaceSizeX4) * i ) - touchRevisionX ) < _x
                        && _x < ((xPos_4 + (SELECT_BMP_X4 + spaceSizeX4) * i  + SELECT_BMP_X4 + touchRevisionX )) ) ){
        			AndroidSystem.LogD("TopMenu Selected X", "("+xPos_4+"+("+ SELECT_BMP_X4 + "+"+ spaceSizeX4 + ")*"+ i + ")-"+ touchRevisionX + " = " + ((xPos_4+ (SELECT_BMP_X4 + spaceSizeX4) * i)  - touchRevisionX) + " < " + _x + " && "+_x+" < " + ((xPos_4+ (SELECT_BMP_X4 + spaceSizeX4) * i + SELECT_BMP_X4 + touchRevisionX) ) + " = ("+xPos_4+"+("+ SELECT_BMP_X4 + "+"+ spaceSizeX4 + ")*"+ i  +  "+"+ SELECT_BMP_X4 + ")+"+ touchRevisionX );
        			if ( (((yPos_4  - touchRevisionY) < _y
                            && _y < (yPos_4 + SELECT_BMP_Y4 + touchRevisionY)) ) )    {
                        AndroidSystem.LogD("TopMenu Selected Y", yPos_4  + "-"+ touchRevisionY + " = " + (yPos_4  - touchRevisionY) + " < " + _y + " && "+_y+" < " + (yPos_4 + SELECT_BMP_Y4 + touchRevisionY) + " = "+ yPos_4  +"+" + SELECT_BMP_Y4  +"+" + touchRevisionY );
                        sel = i;
                        cur = (img.length + ( sel  - 2) );
                        AndroidSystem.LogD("TopMenu Selected Catalog" , "cur = " + cur);
                        return modeArray[cur];
        			}
        		}
        	}

            

            // No button hit: clearing cur removes the pressed look, and -1 is returned.
            sel = -1;
            cur = sel ;
        }
        return sel;
    }

    /**
     * Acts on the button in cur, which must be a valid index 0-9; at -1 the modeArray lookup
     * throws ArrayIndexOutOfBoundsException. A scenario button sets menu mode 100, checks saved
     * user data and switches to MODE_FST only on success; any failure throws OwnException before
     * destroy, leaving the bitmaps loaded and bInit set. Every other button goes straight to
     * destroy.
     */
    @Override
    public void execFunc() throws OwnException {
        int result = 0;

        if(modeArray[cur] == CanvasMenu.MODE_FST){
            // Mode 100 is set before the check, so it stays in place when the check fails and an
            // exception is thrown.
            AppKoiGame.getViewMan().getMenuObj().setMenuMode(100);
            result = isUserRegistoryCheck();
            switch (result) {
            case ISUSER_OK:
                AppKoiGame.getViewMan().getMenuObj().setMenuMode(CanvasMenu.MODE_FST);
                break;
            case ISUSER_MEMBER_ERR:
                throw new OwnException("Please enter your personal information in order to proceed from here.");
            case ISUSER_VERSION_ERR:
                throw new OwnException("Please update your app to the latest version.");
            case ISUSER_DIRECTORY_ERR:
                // Directory and scenario failures share one message and code 100; an unknown
                // result code uses code 10.
                throw new OwnException("An error has occurred", 100 );
            case ISUSER_SCNARIO_ERR:
                throw new OwnException("An error has occurred", 100 );
            default:
                throw new OwnException("An error has occurred", 10 );
            }
        }
        // Reached only when no exception was thrown above.
        destroy();
    }

    /**
     * Clearing bInit makes the next drawMenu reload every bitmap through init. The background and
     * title fields live on the shared canvasMenu, so they are cleared there too; System.gc only
     * requests a collection.
     */
    public void destroy() {
        bInit = false;
        AppKoiGame.getViewMan().canvasMenu.img_bg = null;
        AppKoiGame.getViewMan().canvasMenu.img_title_bg = null;

        for (int i = 0; i < IMG_NAME.length; i++) {
            img[i] = null;
        }

        for (int i = 0; i < IMG_ON_NAME.length; i++) {
            img_on[i] = null;
        }
        System.gc();
    }

    /**
     * Loads the saved user info, fills blank names with a default and selects the scenario list
     * for cur. Any exception while loading or writing the names, including trim on a null name,
     * yields ISUSER_DIRECTORY_ERR; one while setting the scenario list yields ISUSER_SCNARIO_ERR;
     * otherwise ISUSER_OK.
     */
    private int isUserRegistoryCheck() {
        int result = ISUSER_MEMBER_ERR ;
        try {
            //テキストファイルが読み込めるか
            try {
                AppKoiGame.getGameDataMan().loadScratchpadUserInfo();        //フォルダが読み込めるか
                // A whitespace-only name trims to empty and is replaced by the default, so the
                // value written back below is never blank.
                String last_name = AppKoiGame.getGameDataMan().getUserLName().trim();
                if( last_name.equals("") ){
                    last_name = "Heroine";
                }
                String first_name = AppKoiGame.getGameDataMan().getUserFName().trim();
                if( first_name.equals("") ){
                    first_name = "Heroine";
                }

                if ("1".equals("0"))
                    return result;

                // The trimmed or defaulted names replace the stored ones.
                AppKoiGame.getGameDataMan().setUserLName(last_name);
                AppKoiGame.getGameDataMan().setUserFName(first_name);
            } catch (Exception e) {
                return ISUSER_DIRECTORY_ERR;
            }

            // The genre id equals cur; cur 1 and 2 load the same list and differ only by genre id.
            // A cur outside 0-3 leaves genre and list untouched yet still yields ISUSER_OK.
            if(cur == 0){
                AppKoiGame.getViewMan().getMenuObj().setGenreId(0);
                AppKoiGame.getViewMan().getMenuObj().setScenarioListHonpen();
            }else if(cur == 1){
                AppKoiGame.getViewMan().getMenuObj().setGenreId(1);
                AppKoiGame.getViewMan().getMenuObj().setScenarioListEpiZokuhen();
            }else if(cur == 2){
                AppKoiGame.getViewMan().getMenuObj().setGenreId(2);
                AppKoiGame.getViewMan().getMenuObj().setScenarioListEpiZokuhen();
            }else if(cur == 3){
                AppKoiGame.getViewMan().getMenuObj().setGenreId(3);
                AppKoiGame.getViewMan().getMenuObj().setScenarioListBangaihen();
            } 
            result = ISUSER_OK;
        } catch (Exception e) {
            result = ISUSER_SCNARIO_ERR;
        }

        return result;
    }

    /**
     * 画像の読み込み
     */
    public void loadMenuIcon() {

        // 背景
        AppKoiGame.getViewMan().canvasMenu.img_bg = AndroidSystem.getBitmap(R.drawable.bg_top);
        AndroidSystem.LogV("TopMenu IMG_BG", "bg_top = OK");

        AndroidSystem.LogV("TopMenu IMG_FIRST_GUIDE", "first_guide = OK");

        // ロゴ
        AppKoiGame.getViewMan().canvasMenu.img_title_bg = AndroidSystem.getBitmap(R.drawable.top_logo);
        // The background and logo are kept in the shared canvasMenu fields, which drawMenu draws
        // and destroy sets to null.
        AndroidSystem.LogV("TopMenu IMG_TITLE", "top_logo = OK");

        // Loads each button's normal image in IMG_NAME order, so img[i] lines up with
        // modeArray[i].
        for (int i = 0; i < IMG_NAME.length; i++) {
            img[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_NAME[i]));
            AndroidSystem.LogV("TopMenu IMG", i + " = " + IMG_NAME[i]);
        }

        // Builds the pressed image for each button; working on a mutable ARGB_8888 copy lets
        // getPixels and setPixels rewrite pixels without changing img[i].
        for (int i = 0; i < IMG_ON_NAME.length; i++) {
            Bitmap copy_bmp_on = img[i].copy(Bitmap.Config.ARGB_8888, true);

            int width = img[i].getWidth();
            int height = img[i].getHeight();
            // One int per pixel in row order: pixel (x, y) sits at y * width + x, e.g. x 3, y 2 in
            // a 10-wide image is index 23.
            int[] pixels = new int[width * height];
            copy_bmp_on.getPixels(pixels, 0, width, 0, 0, width, height);
            //  画像を半透明に
            int pixel = 0;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Only pixels at least half opaque (alpha 128 or more) are recolored to a dark
                    // grey; more transparent pixels keep their original value.
                    pixel = pixels[y * width + x];
                    // 透過領域でなければ
                    if (Color.alpha(pixel) >= 128) {
                        //  画像を半透明に
                        pixels[y * width + x] = Color.argb( 51 - Color.alpha(pixel), 8, 8, 8);
                    }
                }
            }
            copy_bmp_on.setPixels(pixels, 0, width, 0, 0, width, height);
            // The pressed image is the original with the recolored copy drawn on top, on a new
            // bitmap of the same size.
            Bitmap create_bmp_on = Bitmap.createBitmap(img[i].getWidth(), img[i].getHeight(), Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(create_bmp_on);
            cv.drawBitmap(img[i], 0, 0, null);
            cv.drawBitmap(copy_bmp_on, 0, 0, null);
            img_on[i] = create_bmp_on;
            AndroidSystem.LogV("TopMenu IMG_ON", i + " = " + IMG_ON_NAME[i]);
            
            
            // バナー
            BannerMan.nowSettingBannerType = 1;
            // These banner steps run once per pass of the image loop, ten times in all. cur is
            // forced to 0 when it is -1 so modeArray can be indexed; init resets it to -1
            // afterwards.
            if( cur == -1 ) cur = 0;
            // When modeArray[cur] is 10 or 9 the banner data is not refreshed; otherwise
            // updateBannerData(1) runs.
            if ( modeArray[cur] == 10 
                    || modeArray[cur] == 9) {
            } else {
                BannerMan.updateBannerData( 1 );
            }
            
            // Slot 8 of both arrays takes the banner image named in bannerData[1]. Since this
            // repeats on every pass, it also overwrites the pressed image built for slot 8, so
            // after the loop both arrays hold a downloaded banner there.
            img[8] = BannerMan.downloadImgFromServer(BannerMan.bannerData[1].getImgName());
            img_on[8] = BannerMan.downloadImgFromServer(BannerMan.bannerData[1].getImgName());

            // While a banner is showing, the type being set follows the showing type, and type 2
            // also refreshes the ending banner data.
            if (BannerMan.isShowBanner) {
                BannerMan.nowSettingBannerType = BannerMan.nowShowingBannerType;
                if (BannerMan.nowShowingBannerType == 2) {
                    BannerMan.updateEndingBannerData();
                }
            }
        }
    }
}
