/*
 * Runs a paged character-selection screen for one story genre, an introduction screen with a buy
 * button, a purchase confirmation dialog and a billing step, switching among them through the mode
 * field. init loads the genre's bitmaps once, guarded by bInit, and destroy releases them and
 * clears bInit so the next drawMenu reloads them. drawMenu computes the scaled icon, arrow and
 * buy-button geometry that controlMenu then hit-tests, so a frame has to be drawn before touches
 * are handled. Releasing an icon asks the server whether that scenario is bought; execFunc then
 * downloads and starts a bought one, while an unbought one opens the introduction.
 */
package com.renralia.g.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.docomo.ConnectionException;
import com.docomo.Graphics;
import com.docomo.UIException;
import com.renralia.AndroidSystem;
import com.renralia.g.biton.ExtGraphics;
import com.renralia.g.kaizk_en.AppKoiGame;
import com.renralia.g.kaizk_en.CanvasMenu;
import com.renralia.g.kaizk_en.CanvasViewMan;
import com.renralia.g.kaizk_en.CommonDef;
import com.renralia.g.kaizk_en.GameDataMan;
import com.renralia.g.kaizk_en.OwnException;
import com.renralia.g.kaizk_en.R;
import com.renralia.g.kaizk_en.WebUrlDef;

import java.io.IOException;

/**
 * Fields used here without a declaration, such as bInit, cur, xPos, yPos, spaceSizeY,
 * SELECT_BMP_X, touch_x, touch_y, touchRevisionX, touchRevisionY and the font f, are inherited
 * from TopMenuBase or its ancestors; drawMenu, controlMenu and execFunc override its hooks.
 */
public class HierarchicalScenarioTrd extends TopMenuBase {
    /** purchase confirmation dialog texts */
    private static final String BUY_SCENARIO_MSG = "Would you like to  purchase?";
    /**
     * Button labels of the confirmation dialog built in PAYMENT_MODE; the Yes handler moves to
     * BILLING_MODE and the No handler returns to INTRO_MODE.
     */
    private static final String BUY_SCENARIO_NO = "No";
    private static final String BUY_SCENARIO_YES = "Yes";
    /** heading text per genre */
    private static final String SELECT_CHARA_BANGAIHEN_MSG = "Choose a Story";
    private static final String SELECT_CHARA_EPILOGUE_MSG = "Who will you pursue?";
    private static final String SELECT_CHARA_HONPEN_MSG = "Choose your roommate!";
    /**
     * The sequel heading is empty, so for genre 2 drawMenu draws an empty string in the heading
     * box instead of a prompt.
     */
    private static final String SELECT_CHARA_ZOKUHEN_MSG = "";
    /**
     * Icons per row; drawing and hit testing both take the column as (i % 6) % 3 and the row as (i
     * % 6) / 3, so with six icons per page there are two rows. Example: i = 7 is on page 2, column
     * 1, row 0.
     */
    private static final int SELECT_LISTX = 3;
    /** scaled size of the buy button */
    private static int BUY_BMP_X = 0;
    /**
     * Scaled buy-button size is written by drawBuyBottan on every intro frame and read by the buy
     * hit test in controlMenu, so it stays 0 and the hit box is empty until the button has been
     * drawn once. Being static, the value is shared by every instance.
     */
    private static int BUY_BMP_Y = 0;
    /** scaled size of a character icon */
    private static int SELECT_CHARA_BMP_X = 0;
    /**
     * Scaled icon size is taken from img_icon[0] on every TOP_MODE frame, so all icons are laid
     * out and hit-tested as if they had the first icon's size.
     */
    private static int SELECT_CHARA_BMP_Y = 0;
    /** message shown after a download, indexed by character id */
    private static final String[] SELECT_BUYD_MSG = {
            null,
            "You can play Russell's Story now!",
            "You can play Eduardo's Story now!",
            "You can play Christopher's Story now!",
            "You can play Nathan's Story now!",
            "You can play Thomas's Story now!",
            "You can play Morgan's Story now!"};

    /**
     * Nothing is prepared here; images and positions are built lazily by init on the first
     * drawMenu call, and setAppKoiGame must be called before the dialog or billing steps use akg.
     */
    public HierarchicalScenarioTrd() {
    }

    /**
     * Activity set through setAppKoiGame; PAYMENT_MODE stores its dialog in it and BILLING_MODE
     * starts billing through it.
     */
    private AppKoiGame akg;
    /**
     * Heading text recomputed on every TOP_MODE frame from the genre id or the download-complete
     * message.
     */
    private String chara_msg;
    /**
     * Mode values are ordered so the back button can step back by decrementing: INTRO_MODE returns
     * to TOP_MODE and PAYMENT_MODE to INTRO_MODE; within this class BILLING_MODE is entered only
     * from the dialog's Yes button.
     */
    private final int TOP_MODE = 1;
    private final int INTRO_MODE = 2;
    private final int PAYMENT_MODE = 3;
    private final int BILLING_MODE = 4;
    private int mode = TOP_MODE;

    /**
     * Graphics kept by init; controlMenu uses its scale factors for the arrow and tab hit boxes
     * and isChargeScenario draws its progress on it, so both depend on init having run.
     */
    private Graphics gra;

    /**
     * Scratch reference to the icon variant chosen for the slot being drawn in the current frame.
     */
    private Bitmap img;

    /** selected character id (1-based) */
    public int chara_id = 0;
    /** offset added to chara_id for the charge check request */
    public int weight_chara_id = 0;

    /**
     * Start offset of the current genre inside the shared name arrays: 0 main story, 8 epilogue,
     * 15 sequel, 23 side stories. Set by setMaxNumGenreSeparate; every loader branches on it, so
     * that method must run before them, as init does.
     */
    private int genre_division;

    /**
     * Purchase flags indexed by 1-based character id, so index 0 is never used and 23 entries
     * cover ids 1 to 22. setChargeFlag replaces it with the array from GameDataMan and destroy
     * replaces it with a fresh zeroed array.
     */
    private int[] charge_flag = new int[23];
    /**
     * Value isChargeScenario stores when the server answers that the scenario is bought; drawMenu
     * then shows the paid icon and execFunc starts the download.
     */
    private final int CHARGE_OK = 1;

    /** start index of each genre in the icon / intro / buy name arrays */
    private final int IMG_ARRAY_IDX_EP = 8;
    /**
     * Genre ranges in the 45-entry icon, paid, intro and buy name arrays: main story 0 to 7,
     * epilogue 8 to 14, sequel 15 to 22, side stories 23 to 44, matching the counts 8, 7, 8 and
     * 22.
     */
    private final int IMG_ARRAY_IDX_ZO = 15;
    private final int IMG_ARRAY_IDX_ST = 23;

    /** start index of each genre in the "coming soon" name array */
    private final int IMG_COMING_IDX_EP = 5;
    /**
     * Offsets into the 22 coming-soon names. Example: the epilogue loads 6 - (7 % 6) = 5 names
     * starting at 5, and the side stories load 6 - (22 % 6) = 2 names starting at 15.
     */
    private final int IMG_COMING_IDX_ZO = 10;
    private final int IMG_COMING_IDX_ST = 15;

    /** character icon image names for all genres */
    private final String[] IMG_ICON_NAME = {
            "button_select_01",
            "button_select_02",
            "button_select_03",
            "button_select_04",
            "button_select_05",
            "button_select_06",
            "button_select_07",
            "button_select_08",
            "button_select_01",
            "button_select_02",
            "button_select_03",
            "button_select_04",
            "button_select_05",
            "button_select_06",
            "button_select_07",
            "button_select_01",
            "button_select_02",
            "button_select_03",
            "button_select_04",
            "button_select_05",
            "button_select_06",
            "button_select_07",
            "button_select_08",
            "button_select_st01",
            "button_select_st02",
            "button_select_st03",
            "button_select_st04",
            "button_select_st05",
            "button_select_st06",
            "button_select_st07",
            "button_select_st08",
            "button_select_st09",
            "button_select_st10",
            "button_select_st11",
            "button_select_st12",
            "button_select_st13",
            "button_select_st14",
            "button_select_st15",
            "button_select_st16",
            "button_select_st17",
            "button_select_st18",
            "button_select_st19",
            "button_select_st20",
            "button_select_st21",
            "button_select_st22"};
    /** character icons of the current genre */
    private final Bitmap[] img_icon = new Bitmap[IMG_ICON_NAME.length];

    /** "coming soon" icon image names */
    private final String[] IMG_ICON_COMING_NAME = {
            "button_select_02_coming",
            "button_select_03_coming",
            "button_select_04_coming",
            "button_select_05_coming",
            "button_select_06_coming",
            "button_select_02_coming",
            "button_select_03_coming",
            "button_select_04_coming",
            "button_select_05_coming",
            "button_select_06_coming",
            "button_select_02_coming",
            "button_select_03_coming",
            "button_select_04_coming",
            "button_select_05_coming",
            "button_select_06_coming",
            "button_select_02_coming",
            "button_select_03_coming",
            "button_select_04_coming",
            "button_select_05_coming",
            "button_select_06_coming",
            "button_select_06_coming",
            "button_select_06_coming"};

    /** "coming soon" icons of the current genre */
    private final Bitmap[] img_icon_coming = new Bitmap[IMG_ICON_COMING_NAME.length];

    /** pressed icons are generated from IMG_ICON_NAME, so the names are shared */
    private final String[] IMG_ICON_ON_NAME = IMG_ICON_NAME;

    /** pressed-state character icons */
    private final Bitmap[] img_icon_on = new Bitmap[IMG_ICON_ON_NAME.length];

    /** icon image names for purchased scenarios */
    private final String[] IMG_PAID_NAME = {
            "button_select_01_paid",
            "button_select_02_paid",
            "button_select_03_paid",
            "button_select_04_paid",
            "button_select_05_paid",
            "button_select_06_paid",
            "button_select_07_paid",
            "button_select_08_paid",
            "button_select_01_paid",
            "button_select_02_paid",
            "button_select_03_paid",
            "button_select_04_paid",
            "button_select_05_paid",
            "button_select_06_paid",
            "button_select_07_paid",
            "button_select_01_paid",
            "button_select_02_paid",
            "button_select_03_paid",
            "button_select_04_paid",
            "button_select_05_paid",
            "button_select_06_paid",
            "button_select_07_paid",
            "button_select_08_paid",
            "button_select_st01_paid",
            "button_select_st02_paid",
            "button_select_st03_paid",
            "button_select_st04_paid",
            "button_select_st05_paid",
            "button_select_st06_paid",
            "button_select_st07_paid",
            "button_select_st08_paid",
            "button_select_st09_paid",
            "button_select_st10_paid",
            "button_select_st11_paid",
            "button_select_st12_paid",
            "button_select_st13_paid",
            "button_select_st14_paid",
            "button_select_st15_paid",
            "button_select_st16_paid",
            "button_select_st17_paid",
            "button_select_st18_paid",
            "button_select_st19_paid",
            "button_select_st20_paid",
            "button_select_st21_paid",
            "button_select_st22_paid"};
    /** purchased-scenario icons */
    private final Bitmap[] img_paid = new Bitmap[IMG_PAID_NAME.length];

    /** pressed paid icons are generated from IMG_PAID_NAME, so the names are shared */
    private final String[] IMG_PAID_ON_NAME = IMG_PAID_NAME;
    /** pressed-state purchased-scenario icons */
    private final Bitmap[] img_paid_on = new Bitmap[IMG_PAID_ON_NAME.length];
    /** sequel sub-tab button image names */
    private final String[] IMG_ZOK_TAB_BUTTON_NAME = {
            "bg_select_game03_1a",
            "bg_select_game03_1b"};
    /** sub-tab button images */
    private final Bitmap[] imgZokTabButton = new Bitmap[IMG_ZOK_TAB_BUTTON_NAME.length];
    /** pressed-state sub-tab button images */
    private final Bitmap[] imgZokTabButton_on = new Bitmap[IMG_ZOK_TAB_BUTTON_NAME.length];
    /** sub-tab unlock flags (0 = locked) */
    private final int zokGenreUnlockFlag[] = new int[]{1, 1};
    /** character unlock flags per sub-tab (0 = locked) */
    private final int zokUnlockFlag[][] = new int[][]{
            {1, 1, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 1, 1, 1, 1, 0}
    };

    /** character introduction image names */
    private final String[] IMG_INTRO_NAME = {
            "bg_chara_01",
            "bg_chara_02",
            "bg_chara_03",
            "bg_chara_04",
            "bg_chara_05",
            "bg_chara_06",
            "bg_chara_07",
            "bg_chara_08",
            "bg_chara_01_ep",
            "bg_chara_02_ep",
            "bg_chara_03_ep",
            "bg_chara_04_ep",
            "bg_chara_05_ep",
            "bg_chara_06_ep",
            "bg_chara_07_ep",
            "bg_game03_chara_01",
            "bg_game03_chara_02",
            "bg_game03_chara_03",
            "bg_game03_chara_04",
            "bg_game03_chara_05",
            "bg_game03_chara_06",
            "bg_game03_chara_07",
            "bg_game03_chara_08",
            "bg_game04_chara_01",
            "bg_game04_chara_02",
            "bg_game04_chara_03",
            "bg_game04_chara_04",
            "bg_game04_chara_05",
            "bg_game04_chara_06",
            "bg_game04_chara_07",
            "bg_game04_chara_08",
            "bg_game04_chara_09",
            "bg_game04_chara_10",
            "bg_game04_chara_11",
            "bg_game04_chara_12",
            "bg_game04_chara_13",
            "bg_game04_chara_14",
            "bg_game04_chara_15",
            "bg_game04_chara_16",
            "bg_game04_chara_17",
            "bg_game04_chara_18",
            "bg_game04_chara_19",
            "bg_game04_chara_20",
            "bg_game04_chara_21",
            "bg_game04_chara_22"};
    /** character introduction image names of the second sequel tab */
    private final String[] IMG_INTRO_NAME_ZOKUHEN2 = {
            "bg_game05_chara_01",
            "bg_game05_chara_02",
            "bg_game05_chara_03",
            "bg_game05_chara_04",
            "bg_game05_chara_05",
            "bg_game05_chara_06",
            "bg_game05_chara_07",
            ""};

    /** character introduction images; only the selected one is loaded */
    private final Bitmap[] img_intro = new Bitmap[22];
    /** buy button image names */
    private final String[] IMG_BUY_NAME = {
            "button_buy_01",
            "button_buy_02",
            "button_buy_03",
            "button_buy_04",
            "button_buy_05",
            "button_buy_06",
            "button_buy_07",
            "button_buy_08",
            "button_buy_01_ep",
            "button_buy_02_ep",
            "button_buy_03_ep",
            "button_buy_04_ep",
            "button_buy_05_ep",
            "button_buy_06_ep",
            "button_buy_07_ep",
            "button_game03_buy_01",
            "button_game03_buy_02",
            "button_game03_buy_03",
            "button_game03_buy_04",
            "button_game03_buy_05",
            "button_game03_buy_06",
            "button_game03_buy_07",
            "button_game03_buy_08",
            "button_game04_buy_01",
            "button_game04_buy_02",
            "button_game04_buy_03",
            "button_game04_buy_04",
            "button_game04_buy_05",
            "button_game04_buy_06",
            "button_game04_buy_07",
            "button_game04_buy_08",
            "button_game04_buy_09",
            "button_game04_buy_10",
            "button_game04_buy_11",
            "button_game04_buy_12",
            "button_game04_buy_13",
            "button_game04_buy_14",
            "button_game04_buy_15",
            "button_game04_buy_16",
            "button_game04_buy_17",
            "button_game04_buy_18",
            "button_game04_buy_19",
            "button_game04_buy_20",
            "button_game04_buy_21",
            "button_game04_buy_22"};
    /** buy button image names of the second sequel tab */
    private final String[] IMG_BUY_NAME_ZOKUHEN2 = {
            "button_game05_buy_01",
            "button_game05_buy_02",
            "button_game05_buy_03",
            "button_game05_buy_04",
            "button_game05_buy_05",
            "button_game05_buy_06",
            "button_game05_buy_07",
            ""};
    /** buy button images */
    private Bitmap[] img_buy = new Bitmap[22];
    /** pressed buy buttons are generated from IMG_BUY_NAME, so the names are shared */
    private final String[] IMG_BUY_ON_NAME = IMG_BUY_NAME;
    /** pressed-state buy button images */
    private Bitmap[] img_buy_on = new Bitmap[22];
    /** buy button x position (unscaled) */
    private final int BUY_X = 450;
    /** buy button y position (unscaled) */
    private final int BUY_Y = 385;
    /** buy button x position (scaled) */
    private int buy_x = BUY_X;
    /** buy button y position (scaled) */
    private int buy_y = BUY_Y;
    /**
     * buy button state
     * @ true: pressed false: not pressed
     */
    private boolean buy_on_flg = false;

    /** current page and page count */
    private int active_view_no = 2;
    /**
     * Starts equal to active_view_no at construction; drawPager recomputes it on every TOP_MODE
     * frame before the page number is drawn and before the right-arrow release test uses it.
     */
    private int max_view_num = active_view_no;

    /** arrow animation counter */
    private int arrow_anime = 0;
    /** left arrow x position (unscaled) */
    private final int ARROW_LEFT_XPOS = 185;
    /** right edge used to place the right arrow (unscaled) */
    private final int ARROW_RIGHT_XPOS = 800;
    /** arrow y position (unscaled) */
    private final int ARROW_YPOS = 220;
    /** left arrow x position (scaled) */
    private int arrowLeftX = 0;
    /** left arrow y position (scaled) */
    private int arrowLeftY = 0;
    /** right arrow x position (scaled) */
    private int arrowRightX = 0;
    /** right arrow y position (scaled) */
    private int arrowRightY = 0;
    /**
     * left arrow state
     * @ true: pressed false: not pressed
     */
    private boolean arrowLeftOnFlg = false;
    /**
     * right arrow state
     * @ true: pressed false: not pressed
     */
    private boolean arrowRightOnFlg = false;

    /** left arrow image name; the second entry is generated */
    private final String[] ALLOW_LEFT_IMG_NAME = {"button_arrow_left", ""};
    /** left arrow images (normal, pressed) */
    private Bitmap[] allow_left_img = new Bitmap[ALLOW_LEFT_IMG_NAME.length];
    /** right arrow image name; the second entry is generated */
    private final String[] ALLOW_RIGHT_IMG_NAME = {"button_arrow_right", ""};
    /** right arrow images (normal, pressed) */
    private Bitmap[] allow_right_img = new Bitmap[ALLOW_RIGHT_IMG_NAME.length];

    /** icons per page */
    private final int MAX_SELECT_LIST = 6;
    /** number of characters in the current genre */
    private int MAX_SELECT_LIST_AVAILABLE = 8;
    /** number of characters (epilogue) */
    private int MAX_SELECT_LIST_AVAILABLE_EP = 7;
    /** number of characters (sequel, first tab) */
    private int MAX_SELECT_LIST_AVAILABLE_ZO = 8;
    /** number of characters (sequel, second tab) */
    private int MAX_SELECT_LIST_AVAILABLE_ZO2 = 7;
    /** number of characters (side stories) */
    private int MAX_SELECT_LIST_AVAILABLE_ST = 22;

    /** number of selectable icons */
    private int MAX_AVAIBABLE_TOUCH = 0;
    /** character list x position */
    private final int SELECT_CHARA_XPOS = 259;
    /** character list y position */
    private final int SELECT_CHARA_YPOS = 110;
    /** character list x space */
    private final int SELECT_CHARA_XSPACE = 5;
    /** character list y space */
    private final int SELECT_CHARA_YSPACE = 5;
    /** character list x space (scaled) */
    private int spaceSizeX = SELECT_CHARA_XSPACE;

    /** heading x position */
    private final int SELECT_CHARA_MSG_XPOS = 338;
    /** heading y position */
    private final int SELECT_CHARA_MSG_YPOS = 63;
    /**
     * whether "coming soon" icons are drawn after the available ones
     */
    private boolean CHARA_DISPLAY_FLAG = false;
    /** show the download-complete message instead of the heading */
    public boolean DOWNLOAD_COMP_MSG_FLAG = false;

    /** heading box width; the heading is centered in it */
    private final int MSG_BOX_WIDTH_SIZE = 360;

    /** page number x position */
    private final int SELECT_CHARA_PAGER_XPOS = 675;
    /** page number y position */
    private final int SELECT_CHARA_PAGER_YPOS = 63;

    /** sub-tab button x, y position, width, height */
    private final int SELECT_ZOK_TYPE_BUTTON_XPOS = 245;
    /**
     * Tab hit box: left edge (245 + i * 115) scaled, top (spaceSizeY + 25) scaled, size 115 by 80
     * scaled. Example: tab 1 starts at 360 unscaled, right where tab 0 ends.
     */
    private final int SELECT_ZOK_TYPE_BUTTON_YPOS = 25;
    private final int SELECT_ZOK_TYPE_BUTTON_WIDTH = 115;
    private final int SELECT_ZOK_TYPE_BUTTON_HEIGHT = 80;

    /**
     * [ IN ] gra
     * [ OUT ] no value
     * [ OUTLINE ] loads images and sets up positions once
     */
    public void init(Graphics aGra) {
        // Runs only while bInit is false, which is at first use and after destroy; drawMenu calls
        // init on every non-billing frame, so this guard keeps images from being reloaded each
        // frame.
        if (!bInit) {
            // Loads only null tab slots, so the tab images survive repeated inits until destroy
            // clears them.
            loadZokTabButton();

            // start on the first sequel tab
            AppKoiGame.getViewMan().getMenuObj().setZokType(0);

            // Must come before the loaders below, which branch on genre_division and the character
            // counts this sets.
            setMaxNumGenreSeparate();  // Set max number for each game type
            // The background is written into the canvas menu's shared img_bg, which drawMenu draws
            // first and destroy clears.
            loadCharaBg();

            loadCharaSelectedIcon();
            // Also calls setChargeFlag, so after init charge_flag holds the saved purchase flags
            // of this genre and weight_chara_id its request offset.
            loadCharaPaidIcon();

            // -1 means no icon is pressed; drawMenu shows a pressed icon only when cur equals its
            // index.
            cur = -1;
            AppKoiGame.getViewMan().canvasMenu.back_on_flg = false;
            buy_on_flg = false;

            mode = TOP_MODE;

            bInit = true;
            // Overwritten by drawMenu with the scaled 5-pixel gap on every TOP_MODE frame, so this
            // value only lasts until the first draw.
            spaceSizeY = (int) (2 * aGra.dSizeY);
            SELECT_BMP_X = 0;
            SELECT_BMP_Y = 0;

            // touch origin and tolerance
            touch_x = aGra.dispbscx;
            // Touch origin; controlMenu subtracts it from the raw touch position so touches
            // compare against the same coordinates the drawing uses.
            touch_y = aGra.dispbscy;
            // Tolerance of 10 unscaled pixels widening the back button, the arrows and the buy
            // button's x range; the icon hit tests and the buy button's y range do not use it.
            touchRevisionX = (int) (10 * aGra.dSizeX);
            touchRevisionY = (int) (10 * aGra.dSizeY);

            xPos = 0;
            yPos = 0;

            // Left arrow sits at (185, 220) unscaled, multiplied by the display scale.
            arrowLeftX = (int) (ARROW_LEFT_XPOS * aGra.dSizeX);
            arrowLeftY = (int) (ARROW_YPOS * aGra.dSizeY);

            // Right arrow's x is 800 minus the arrow bitmap width, so its right edge lines up with
            // 800 unscaled. Example: a 40-pixel arrow starts at 760 times dSizeX.
            arrowRightX = (int) ((ARROW_RIGHT_XPOS - getArrowX()) * aGra.dSizeX);
            arrowRightY = (int) (ARROW_YPOS * aGra.dSizeY);

            // Each init opens on the first page.
            active_view_no = 1;
            // Kept for controlMenu and isChargeScenario, which get no Graphics argument.
            gra = aGra;
        }

    }

    /**
     * [ IN ] gra
     * [ OUT ] no value
     * [ OUTLINE ] draws the character selection, introduction and purchase screens
     */
    @Override
    public void drawMenu(Graphics aGra) {
        // Skipped in BILLING_MODE because that case calls destroy; calling init first would reload
        // every bitmap only to release it again.
        if (mode != BILLING_MODE) {
            init(aGra);
        }
        switch (mode) {
            case TOP_MODE:
                // Layout is recomputed from the scale on every frame, and controlMenu hit-tests
                // against these same values.
                xPos = (int) (SELECT_CHARA_XPOS * aGra.dSizeX);
                yPos = (int) (SELECT_CHARA_YPOS * aGra.dSizeY);
                SELECT_CHARA_BMP_X = (int) (img_icon[0].getWidth() * aGra.dSizeX);
                SELECT_CHARA_BMP_Y = (int) (img_icon[0].getHeight() * aGra.dSizeY);
                spaceSizeX = (int) (SELECT_CHARA_XSPACE * aGra.dSizeX);
                spaceSizeY = (int) (SELECT_CHARA_YSPACE * aGra.dSizeY);
                aGra.drawImage(AppKoiGame.getViewMan().canvasMenu.img_bg, 0, 0);

                // Index into img_icon_coming for empty slots past the genre's last character; it
                // advances once per empty slot, so the first empty slot on the last page maps to
                // the first coming-soon image.
                int countNa = 0;
                // icons are laid out 3 per row, 2 rows per page
                for (int i = (active_view_no - 1) * MAX_SELECT_LIST; i < active_view_no * MAX_SELECT_LIST; i++) {
                    // Slots at or past MAX_AVAIBABLE_TOUCH are empty positions on the last page
                    // and get no character icon.
                    if (i < MAX_AVAIBABLE_TOUCH) {
                        // locked sequel characters are drawn as "coming soon"
                        if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 2 && zokUnlockFlag[AppKoiGame.getViewMan().getMenuObj().getZokType()][i] == 0) {
                            // A locked sequel slot is drawn with the coming-soon image taken at
                            // index i - 1, at the same grid position as a normal icon.
                            aGra.drawImage(img_icon_coming[i - 1]
                                    , xPos + ((SELECT_CHARA_BMP_X + spaceSizeX) * ((i % MAX_SELECT_LIST) % SELECT_LISTX))
                                    , yPos + ((SELECT_CHARA_BMP_Y + spaceSizeY) * ((i % MAX_SELECT_LIST) / SELECT_LISTX)));

                        } else {
                            // charge_flag is indexed by character id, which is i + 1
                            if (CanvasViewMan.keyTouch == 100 && cur == i) {
                                // The pressed variant is used only while a touch is down (keyTouch
                                // 100) on the slot controlMenu marked as cur; a purchased scenario
                                // uses the paid images instead of the plain ones.
                                if (charge_flag[i + 1] == CHARGE_OK) {
                                    img = img_paid_on[i];
                                } else {
                                    img = img_icon_on[i];
                                }
                            } else {
                                if (charge_flag[i + 1] == CHARGE_OK) {
                                    img = img_paid[i];
                                } else {
                                    img = img_icon[i];
                                }
                            }
                            // Example: i = 4 is column 1, row 1, so it is drawn at xPos + (width +
                            // gap) and yPos + (height + gap).
                            aGra.drawImage(img, xPos + ((SELECT_CHARA_BMP_X + spaceSizeX) * ((i % MAX_SELECT_LIST) % SELECT_LISTX)), yPos + ((SELECT_CHARA_BMP_Y + spaceSizeY) * ((i % MAX_SELECT_LIST) / SELECT_LISTX)));
                        }
                    } else {
                        // setMaxNumGenreSeparate sets this flag to false in every branch, so empty
                        // slots stay blank and only countNa advances.
                        if (CHARA_DISPLAY_FLAG) {
                            // Locked sequel slots are skipped and do not advance countNa.
                            if (!(AppKoiGame.getViewMan().getMenuObj().getGenreId() == 2 && zokUnlockFlag[AppKoiGame.getViewMan().getMenuObj().getZokType()][i] == 0)) {
                                aGra.drawImage(img_icon_coming[countNa]
                                        , xPos + ((SELECT_CHARA_BMP_X + spaceSizeX) * ((i % MAX_SELECT_LIST) % SELECT_LISTX))
                                        , yPos + ((SELECT_CHARA_BMP_Y + spaceSizeY) * ((i % MAX_SELECT_LIST) / SELECT_LISTX)));
                                countNa++;
                            }
                        } else {
                            // countNa still advances when nothing is drawn, keeping the
                            // coming-soon index aligned with the slot order.
                            countNa++;
                        }
                    }
                }

                // Runs before the page number below so that number uses this frame's page count.
                drawPager(aGra);

                // heading per genre, also after the download of a character without a message of its own
                if (!DOWNLOAD_COMP_MSG_FLAG || Integer.parseInt(GameDataMan.charaId) >= SELECT_BUYD_MSG.length) {
                    // Chosen by genre id 0 to 3; for any other id chara_msg keeps its previous
                    // value. The genre heading also replaces the download message when the parsed
                    // charaId is 7 or more, past the message array.
                    if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 0) {
                        chara_msg = SELECT_CHARA_HONPEN_MSG;
                    } else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 1) {
                        chara_msg = SELECT_CHARA_EPILOGUE_MSG;
                    } else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 2) {
                        chara_msg = SELECT_CHARA_ZOKUHEN_MSG;
                    } else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 3) {
                        chara_msg = SELECT_CHARA_BANGAIHEN_MSG;
                    }
                } else {
                    // The message array is indexed directly by the 1-based character id held as
                    // text in GameDataMan.charaId.
                    chara_msg = SELECT_BUYD_MSG[Integer.parseInt(GameDataMan.charaId)];
                }

                // centered in the heading box
                aGra.drawString(chara_msg,
                        (int) (SELECT_CHARA_MSG_XPOS * aGra.dSizeX) + ((int) (MSG_BOX_WIDTH_SIZE * aGra.dSizeX) - f.stringWidth(chara_msg)) / 2,
                        (int) (SELECT_CHARA_MSG_YPOS * aGra.dSizeY));

                // page number
                if (max_view_num > 1) {
                    // Drawn as current/total, for example 2/4 on the second side-story page; a
                    // single page shows no number.
                    aGra.drawString(this.active_view_no + "/" + max_view_num,
                            (int) (SELECT_CHARA_PAGER_XPOS * aGra.dSizeX),
                            (int) (SELECT_CHARA_PAGER_YPOS * aGra.dSizeY));
                }

                break;
            case INTRO_MODE:
                // chara_id is 1-based while loadCharaIntroduction loaded only the slot at chara_id
                // - 1.
                aGra.drawImage(img_intro[chara_id - 1], 0, 0);
                // Also refreshes buy_x, buy_y and the static button size used by the buy hit test.
                drawBuyBottan(aGra);
                break;
            case PAYMENT_MODE:
                // back to the introduction while the confirmation dialog is open
                mode = INTRO_MODE;

                // Posted through mHandler so the dialog is built on that handler's thread rather
                // than inside the draw call; mode was already set back above, so later frames draw
                // the introduction and do not post a second dialog.
                AppKoiGame.mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AndroidSystem.con);
                        alertDialogBuilder.setMessage(BUY_SCENARIO_MSG);
                        alertDialogBuilder.setPositiveButton(BUY_SCENARIO_YES, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs on the handler's thread; the next drawMenu sees
                                // BILLING_MODE and starts billing.
                                mode = BILLING_MODE; // Move to BILLING_MODE
                            }
                        });
                        alertDialogBuilder.setNegativeButton(BUY_SCENARIO_NO, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mode = INTRO_MODE; // return to INTRO_MODE
                            }
                        });

                        // Not cancelable, so the only ways out are the two buttons, each of which
                        // sets mode.
                        alertDialogBuilder.setCancelable(false);
                        // Kept on the activity, so akg must have been set through setAppKoiGame
                        // before this runs.
                        akg.alertDialog = alertDialogBuilder.create();
                        akg.alertDialog.show();

                    }
                });
                break;

            // mode is not changed here, so every later frame repeats this case until outside code
            // changes it, for example through setMode.
            case BILLING_MODE:
                AndroidSystem.LogV("Voltage", "Billing on");
                AndroidSystem.LogV("Voltage", "button");
                // Releases every image and clears bInit before billing; drawMenu skips init in
                // this mode, so nothing is reloaded while billing runs.
                destroy();
                akg.appBilling();
                ExtGraphics.destroy_free = true;
                break;
        }
        // Drawn last in every mode so the back button sits on top of the screen content.
        AppKoiGame.getViewMan().canvasMenu.drawBackBottan(aGra);

    }

    /**
     * [ IN ] aType touch type, aParam
     * [ OUT ] -1: nothing, -2: mode went back, 0: left the screen, 3: selection made
     * [ OUTLINE ] handles touch input
     */
    @Override
    public int controlMenu(int aType, int aParam) {
        // touch position relative to the display origin
        int y = CanvasViewMan.key_Posy - touch_y;
        // Both coordinates are relative to the touch origin set in init, matching the drawing
        // coordinates.
        int x = CanvasViewMan.key_Posx - touch_x;
        AndroidSystem.LogD("HiecalTrd controlMenu", "y = " + y);
        AndroidSystem.LogD("HiecalTrd controlMenu", "x = " + x);

        // back button
        if (aType == 100) {
            // A press inside the back button plus tolerance only marks it pressed for drawing.
            // Example: back_x 20, width 60 and tolerance 10 accept x between 10 and 90, both ends
            // excluded.
            if (AppKoiGame.getViewMan().canvasMenu.back_x - touchRevisionX < x && x < AppKoiGame.getViewMan().canvasMenu.back_x + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_X + touchRevisionX) {
                AndroidSystem.LogD("HiecalTrd BACK X", "(" + AppKoiGame.getViewMan().canvasMenu.back_x + "-" + touchRevisionX + ") = " + (AppKoiGame.getViewMan().canvasMenu.back_x - touchRevisionX)
                        + " < " + x + " && " + x + " < " + (AppKoiGame.getViewMan().canvasMenu.back_x + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_X + touchRevisionX) + " = (" + AppKoiGame.getViewMan().canvasMenu.back_x + "+" + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_X + "+" + touchRevisionX + ")");
                if (AppKoiGame.getViewMan().canvasMenu.back_y - touchRevisionY < y && y < AppKoiGame.getViewMan().canvasMenu.back_y + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_Y + touchRevisionY) {
                    AndroidSystem.LogD("HiecalTrd BACK Y", "(" + AppKoiGame.getViewMan().canvasMenu.back_y + "-" + touchRevisionY + ") = " + (AppKoiGame.getViewMan().canvasMenu.back_y - touchRevisionY)
                            + " < " + y + " && " + y + " < " + (AppKoiGame.getViewMan().canvasMenu.back_y + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_Y + touchRevisionY) + " = (" + AppKoiGame.getViewMan().canvasMenu.back_y + "+" + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_Y + "+" + touchRevisionY + ")");
                    // Cleared again on release, by a step back or by the release reset in
                    // TOP_MODE.
                    AppKoiGame.getViewMan().canvasMenu.back_on_flg = true;
                }
            }
        } else if (aType == 101 && (AppKoiGame.getViewMan().canvasMenu.back_x - touchRevisionX < x && x < AppKoiGame.getViewMan().canvasMenu.back_x + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_X + touchRevisionX)) {
            // The action happens on release, and only if the release also lands inside the back
            // button.
            AndroidSystem.LogD("HiecalTrd BACK X", "(" + AppKoiGame.getViewMan().canvasMenu.back_x + "-" + touchRevisionX + ") = " + (AppKoiGame.getViewMan().canvasMenu.back_x - touchRevisionX)
                    + " < " + x + " && " + x + " < " + (AppKoiGame.getViewMan().canvasMenu.back_x + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_X + touchRevisionX) + " = (" + AppKoiGame.getViewMan().canvasMenu.back_x + "+" + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_X + "+" + touchRevisionX + ")");
            if (AppKoiGame.getViewMan().canvasMenu.back_y - touchRevisionY < y && y < AppKoiGame.getViewMan().canvasMenu.back_y + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_Y + touchRevisionY) {
                AndroidSystem.LogD("HiecalTrd BACK Y", "(" + AppKoiGame.getViewMan().canvasMenu.back_y + "-" + touchRevisionY + ") = " + (AppKoiGame.getViewMan().canvasMenu.back_y - touchRevisionY)
                        + " < " + y + " && " + y + " < " + (AppKoiGame.getViewMan().canvasMenu.back_y + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_Y + touchRevisionY) + " = (" + AppKoiGame.getViewMan().canvasMenu.back_y + "+" + AppKoiGame.getViewMan().canvasMenu.BACK_BMP_Y + "+" + touchRevisionY + ")");
                // Above TOP_MODE the mode steps back one level and -2 returns at once, skipping
                // the mode handling below; in TOP_MODE the screen releases its images and returns
                // CanvasMenu.MODE_TOP so the caller leaves it.
                if (mode > TOP_MODE) {
                    mode--;
                    cur = -1;
                    AppKoiGame.getViewMan().canvasMenu.back_on_flg = false;
                    return -2;
                } else {
                    destroy();
                    return CanvasMenu.MODE_TOP;
                }
            }
        }
        switch (mode) {
            case TOP_MODE:
                // On press the matching icon is only recorded in cur for the pressed drawing;
                // selection happens on release.
                if (aType == 100) {
                    for (int i = (active_view_no - 1) * MAX_SELECT_LIST; i < active_view_no * MAX_SELECT_LIST; i++) {
                        // column is (i % 6) % 3, row is (i % 6) / 3
                        if (i < MAX_AVAIBABLE_TOUCH) {
                            // Strict bounds with no tolerance; the gap between icons belongs to no
                            // icon. Example: xPos 259, width 100 and gap 5 put column 1 between
                            // 364 and 464, both excluded.
                            if (xPos + ((SELECT_CHARA_BMP_X + spaceSizeX) * ((i % MAX_SELECT_LIST) % SELECT_LISTX)) < x
                                    && x < xPos + SELECT_CHARA_BMP_X + ((SELECT_CHARA_BMP_X + spaceSizeX) * ((i % MAX_SELECT_LIST) % SELECT_LISTX))) {
                                AndroidSystem.LogD("HiecalTrd Selected X"
                                        , xPos + "+(" + SELECT_CHARA_BMP_X + "+" + spaceSizeX + ")*(" + i % MAX_SELECT_LIST + "%3) = " + (xPos + ((SELECT_CHARA_BMP_X + spaceSizeX) * (i % MAX_SELECT_LIST % SELECT_LISTX))) + " < " + x + " && " + x + " < " + (xPos + SELECT_CHARA_BMP_X + ((SELECT_CHARA_BMP_X + spaceSizeX) * (i % MAX_SELECT_LIST % SELECT_LISTX))) + " = (" + xPos + "+" + SELECT_CHARA_BMP_X + "(" + SELECT_CHARA_BMP_X + "+" + spaceSizeX + ")*(" + i % MAX_SELECT_LIST + "%3)");

                                if (yPos + ((SELECT_CHARA_BMP_Y + spaceSizeY) * ((i % MAX_SELECT_LIST) / SELECT_LISTX)) < y
                                        && y < yPos + SELECT_CHARA_BMP_Y + ((SELECT_CHARA_BMP_Y + spaceSizeY) * ((i % MAX_SELECT_LIST) / SELECT_LISTX))) {
                                    AndroidSystem.LogD("HiecalTrd Selected Y"
                                            , yPos + "+(" + SELECT_CHARA_BMP_Y + "+" + spaceSizeY + ")*(" + i % MAX_SELECT_LIST + "/3) = " + (yPos + ((SELECT_CHARA_BMP_Y + spaceSizeY) * (i % MAX_SELECT_LIST / SELECT_LISTX))) + " < " + y + " && " + y + " < " + (yPos + SELECT_CHARA_BMP_Y + ((SELECT_CHARA_BMP_Y + spaceSizeY) * (i % MAX_SELECT_LIST / SELECT_LISTX))) + " = (" + yPos + "+" + SELECT_CHARA_BMP_Y + "(" + SELECT_CHARA_BMP_Y + "+" + spaceSizeY + ")*(" + i % MAX_SELECT_LIST + "/3)");

                                    // icon shown pressed
                                    cur = i;

                                    AndroidSystem.LogD("HiecalTrd Selected", "cur = " + cur);
                                    // Leaves only the icon loop; the arrow and tab tests below
                                    // still run.
                                    break;
                                }
                            }
                        }
                    }

                    // page arrows
                    if (arrowLeftY - touchRevisionY < y && y < arrowLeftY + getArrowY() * gra.dSizeY + touchRevisionY) {

                        AndroidSystem.LogD("MenuStillViewer ARROW LEFTRIGHT Y"
                                , "(" + arrowLeftY + "-" + touchRevisionY + ") = " + (arrowLeftY - touchRevisionY) + " < " + y + " && " + y + " < " + (arrowLeftY + (getArrowY()) * gra.dSizeY + touchRevisionY) + " = (" + arrowLeftY + "+" + getArrowY() * gra.dSizeY + "+" + touchRevisionY + ")");

                        // Both arrows share one y band, so only x tells them apart; a press only
                        // marks an arrow as pressed for drawing, and only when a page exists in
                        // that direction.
                        if (arrowLeftX - touchRevisionX < x && x < arrowLeftX + getArrowX() * gra.dSizeX + touchRevisionX) {
                            AndroidSystem.LogD("MenuStillViewer ARROW LEFT X"
                                    , "(" + arrowLeftX + "-" + touchRevisionX + ") = " + (arrowLeftX - touchRevisionY) + " < " + x + " && " + x + " < " + (arrowLeftX + (getArrowX()) * gra.dSizeX + touchRevisionX) + " = (" + arrowLeftX + "+" + getArrowX() * gra.dSizeX + "+" + touchRevisionX + ")");
                            if (active_view_no > 1) {
                                arrowLeftOnFlg = true;
                            }
                        }

                        if (arrowRightX - touchRevisionX < x && x < arrowRightX + getArrowX() * gra.dSizeX + touchRevisionX) {
                            AndroidSystem.LogD("MenuStillViewer ARROW RIGHT X"
                                    , "(" + arrowRightX + "-" + touchRevisionX + ") = " + (arrowRightX - touchRevisionY) + " < " + x + " && " + x + " < " + (arrowRightX + (getArrowX()) * gra.dSizeX + touchRevisionX) + " = (" + arrowRightX + "+" + getArrowX() * gra.dSizeX + "+" + touchRevisionX + ")");
                            // The right arrow reacts only while a later page exists, using the
                            // max_view_num computed by the last drawPager.
                            if (active_view_no >= 1 && active_view_no < max_view_num) {
                                arrowRightOnFlg = true;
                            }
                        }
                    }

                    // sequel sub-tabs
                    if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 2) {
                        // A tab press only ends the loop on a hit and changes no state; the tab
                        // switch happens on release.
                        for (int i = 0; i < IMG_ZOK_TAB_BUTTON_NAME.length; i++) {
                            // only unlocked tabs react
                            if (zokGenreUnlockFlag[i] != 0) {
                                // Example: tab 1 starts at (245 + 115) = 360 unscaled times
                                // dSizeX.
                                int TAB_BUTTON_XPOS = (int) ((SELECT_ZOK_TYPE_BUTTON_XPOS + (i * SELECT_ZOK_TYPE_BUTTON_WIDTH)) * gra.dSizeX);
                                int TAB_BUTTON_YPOS = (int) ((spaceSizeY + SELECT_ZOK_TYPE_BUTTON_YPOS) * gra.dSizeY);

                                if (y >= TAB_BUTTON_YPOS && y <= TAB_BUTTON_YPOS + (SELECT_ZOK_TYPE_BUTTON_HEIGHT) * gra.dSizeY) {
                                    if (x >= TAB_BUTTON_XPOS && x <= TAB_BUTTON_XPOS + (SELECT_ZOK_TYPE_BUTTON_WIDTH) * gra.dSizeX) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                else if (aType == 101) {
                    // Same grid test as on press, but a hit here selects the character.
                    for (int i = (active_view_no - 1) * MAX_SELECT_LIST; i < active_view_no * MAX_SELECT_LIST; i++) {

                        // column is (i % 6) % 3, row is (i % 6) / 3
                        if (i < MAX_AVAIBABLE_TOUCH) {
                            if (xPos + ((SELECT_CHARA_BMP_X + spaceSizeX) * ((i % MAX_SELECT_LIST) % SELECT_LISTX)) < x
                                    && x < xPos + SELECT_CHARA_BMP_X + ((SELECT_CHARA_BMP_X + spaceSizeX) * ((i % MAX_SELECT_LIST) % SELECT_LISTX))) {
                                AndroidSystem.LogD("HiecalTrd Selected X"
                                        , xPos + "+(" + SELECT_CHARA_BMP_X + "+" + spaceSizeX + ")*(" + i % MAX_SELECT_LIST + "%3) = " + (xPos + ((SELECT_CHARA_BMP_X + spaceSizeX) * (i % MAX_SELECT_LIST % SELECT_LISTX))) + " < " + x + " && " + x + " < " + (xPos + SELECT_CHARA_BMP_X + ((SELECT_CHARA_BMP_X + spaceSizeX) * (i % MAX_SELECT_LIST % SELECT_LISTX))) + " = (" + xPos + "+" + SELECT_CHARA_BMP_X + "(" + SELECT_CHARA_BMP_X + "+" + spaceSizeX + ")*(" + i % MAX_SELECT_LIST + "%3)");

                                if (yPos + ((SELECT_CHARA_BMP_Y + spaceSizeY) * ((i % MAX_SELECT_LIST) / SELECT_LISTX)) < y
                                        && y < yPos + SELECT_CHARA_BMP_Y + ((SELECT_CHARA_BMP_Y + spaceSizeY) * ((i % MAX_SELECT_LIST) / SELECT_LISTX))) {
                                    AndroidSystem.LogD("HiecalTrd Selected Y"
                                            , yPos + "+(" + SELECT_CHARA_BMP_Y + "+" + spaceSizeY + ")*(" + i % MAX_SELECT_LIST + "/3) = " + (yPos + ((SELECT_CHARA_BMP_Y + spaceSizeY) * (i % MAX_SELECT_LIST / SELECT_LISTX))) + " < " + y + " && " + y + " < " + (yPos + SELECT_CHARA_BMP_Y + ((SELECT_CHARA_BMP_Y + spaceSizeY) * (i % MAX_SELECT_LIST / SELECT_LISTX))) + " = (" + yPos + "+" + SELECT_CHARA_BMP_Y + "(" + SELECT_CHARA_BMP_Y + "+" + spaceSizeY + ")*(" + i % MAX_SELECT_LIST + "/3)");

                                    // Set before the lock check, so releasing on a locked slot
                                    // still changes chara_id.
                                    chara_id = i + 1;

                                    AndroidSystem.LogD("HiecalTrd Selected", "chara_id = " + chara_id);

                                    // locked sequel characters cannot be selected
                                    if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 2 && zokUnlockFlag[AppKoiGame.getViewMan().getMenuObj().getZokType()][i] == 0) {
                                        // Leaves the icon loop without selecting; the arrow and
                                        // tab tests and the release reset below still run.
                                        break;
                                    }

                                    // not yet purchased: show the introduction
                                    if (!isChargeScenario()) {
                                        // Reached when the server check did not confirm a
                                        // purchase, either because the scenario is not bought or
                                        // because the request failed; the introduction image and
                                        // the genre's buy buttons are loaded and the screen
                                        // switches to the introduction.
                                        loadCharaIntroduction(i);
                                        loadBuyIcon();
                                        mode = INTRO_MODE;
                                    }
                                    // Returned whether or not the scenario is bought; when it is,
                                    // mode stays TOP_MODE and charge_flag[chara_id] is now 1,
                                    // which is the case execFunc acts on.
                                    return 3;

                                }
                            }
                        }
                    }

                    // page arrows
                    if (arrowLeftY - touchRevisionY < y && y < arrowLeftY + getArrowY() * gra.dSizeY + touchRevisionY) {

                        AndroidSystem.LogD("MenuStillViewer ARROW LEFTRIGHT Y"
                                , "(" + arrowLeftY + "-" + touchRevisionY + ") = " + (arrowLeftY - touchRevisionY) + " < " + y + " && " + y + " < " + (arrowLeftY + (getArrowY()) * gra.dSizeY + touchRevisionY) + " = (" + arrowLeftY + "+" + getArrowY() * gra.dSizeY + "+" + touchRevisionY + ")");

                        // Release on the left arrow moves back one page with a sound effect, never
                        // below page 1.
                        if (arrowLeftX - touchRevisionX < x && x < arrowLeftX + getArrowX() * gra.dSizeX + touchRevisionX) {
                            AndroidSystem.LogD("MenuStillViewer ARROW LEFT X"
                                    , "(" + arrowLeftX + "-" + touchRevisionX + ") = " + (arrowLeftX - touchRevisionY) + " < " + x + " && " + x + " < " + (arrowLeftX + (getArrowX()) * gra.dSizeX + touchRevisionX) + " = (" + arrowLeftX + "+" + getArrowX() * gra.dSizeX + "+" + touchRevisionX + ")");
                            if (active_view_no > 1) {
                                AppKoiGame.getMediaMan().startSoundEffect(R.raw.se_01);
                                active_view_no--;
                            }
                        }

                        // Release on the right arrow moves forward one page, never past
                        // max_view_num.
                        if (arrowRightX - touchRevisionX < x && x < arrowRightX + getArrowX() * gra.dSizeX + touchRevisionX) {
                            AndroidSystem.LogD("MenuStillViewer ARROW RIGHT X"
                                    , "(" + arrowRightX + "-" + touchRevisionX + ") = " + (arrowRightX - touchRevisionY) + " < " + x + " && " + x + " < " + (arrowRightX + (getArrowX()) * gra.dSizeX + touchRevisionX) + " = (" + arrowRightX + "+" + getArrowX() * gra.dSizeX + "+" + touchRevisionX + ")");
                            if (active_view_no >= 1 && active_view_no < max_view_num) {
                                AppKoiGame.getMediaMan().startSoundEffect(R.raw.se_01);
                                active_view_no++;
                            }
                        }
                    }


                    // sequel sub-tabs
                    if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 2) {
                        for (int i = 0; i < IMG_ZOK_TAB_BUTTON_NAME.length; i++) {
                            // only unlocked tabs react
                            if (zokGenreUnlockFlag[i] != 0) {
                                int TAB_BUTTON_XPOS = (int) ((SELECT_ZOK_TYPE_BUTTON_XPOS + (i * SELECT_ZOK_TYPE_BUTTON_WIDTH)) * gra.dSizeX);
                                int TAB_BUTTON_YPOS = (int) ((spaceSizeY + SELECT_ZOK_TYPE_BUTTON_YPOS) * gra.dSizeY);

                                if (y >= TAB_BUTTON_YPOS && y <= TAB_BUTTON_YPOS + (SELECT_ZOK_TYPE_BUTTON_HEIGHT) * gra.dSizeY) {
                                    if (x >= TAB_BUTTON_XPOS && x <= TAB_BUTTON_XPOS + (SELECT_ZOK_TYPE_BUTTON_WIDTH) * gra.dSizeX) {
                                        // Switching tabs returns to page 1, stores the tab,
                                        // reloads its purchase flags and request offset, its
                                        // background and its character counts.
                                        active_view_no = 1;
                                        AppKoiGame.getViewMan().getMenuObj().setZokType(i);
                                        // reload the purchase flags of the selected tab
                                        setChargeFlag();
                                        loadCharaBg();
                                        AppKoiGame.getMediaMan().startSoundEffect(R.raw.se_01);
                                        setMaxNumGenreSeparate();
                                    }
                                }
                            }
                        }
                    }

                    // release all pressed states
                    cur = -1;
                    // Every release that reaches this point clears all pressed states, whether or
                    // not anything was hit.
                    arrowLeftOnFlg = false;
                    arrowRightOnFlg = false;
                    AppKoiGame.getViewMan().canvasMenu.back_on_flg = false;

                }

                break;

            case INTRO_MODE:
                // The buy button's x range includes the tolerance while its y range does not.
                if (aType == 100) {
                    // buy button pressed
                    if (buy_x - touchRevisionX < x && x < buy_x + BUY_BMP_X + touchRevisionX) {
                        AndroidSystem.LogD("HiecalTrd BUY X", "(" + buy_x + "-" + touchRevisionX + ") = " + (buy_x - touchRevisionX) + " < " + x + " && " + x + " < " + (buy_x + BUY_BMP_X + touchRevisionX) + " = (" + buy_x + "+" + BUY_BMP_X + "+" + touchRevisionX + ")");
                        if (buy_y < y && y < buy_y + BUY_BMP_Y) {
                            AndroidSystem.LogD("HiecalTrd BUY Y", "(" + buy_y + "-" + touchRevisionY + ") = " + (buy_y - touchRevisionY) + " < " + y + " && " + y + " < " + (buy_y + BUY_BMP_Y + touchRevisionY) + " = (" + buy_y + "+" + BUY_BMP_Y + "+" + touchRevisionY + ")");
                            // Only marks the button pressed; drawBuyBottan shows the pressed image
                            // while the touch is held.
                            buy_on_flg = true;
                        }
                    }
                } else if (aType == 101) {
                    // buy button released
                    if (buy_x - touchRevisionX < x && x < buy_x + BUY_BMP_X + touchRevisionX) {
                        AndroidSystem.LogD("HiecalTrd BUY X", "(" + buy_x + "-" + touchRevisionX + ") = " + (buy_x - touchRevisionX) + " < " + x + " && " + x + " < " + (buy_x + BUY_BMP_X + touchRevisionX) + " = (" + buy_x + "+" + BUY_BMP_X + "+" + touchRevisionX + ")");
                        if (buy_y < y && y < buy_y + BUY_BMP_Y) {
                            AndroidSystem.LogD("HiecalTrd BUY Y", "(" + buy_y + "-" + touchRevisionY + ") = " + (buy_y - touchRevisionY) + " < " + y + " && " + y + " < " + (buy_y + BUY_BMP_Y + touchRevisionY) + " = (" + buy_y + "+" + BUY_BMP_Y + "+" + touchRevisionY + ")");
                            buy_on_flg = false;
                            // The next drawMenu enters PAYMENT_MODE and posts the confirmation
                            // dialog.
                            mode = PAYMENT_MODE;
                            return 3;
                        }
                    }

                    // A release outside the button cancels the pressed look without buying.
                    buy_on_flg = false;

                }

                break;
        }

        // Returned when nothing was acted on, and always in PAYMENT_MODE and BILLING_MODE unless
        // the back button was released.
        return -1;
    }

    /**
     * [ IN ] no value
     * [ OUT ] no value
     * [ OUTLINE ] starts the download of a purchased scenario
     */
    @Override
    public void execFunc() throws OwnException {

        // Clears the pressed states left by the selecting release.
        cur = -1;
        AppKoiGame.getViewMan().canvasMenu.back_on_flg = false;

        // Acts only when the last selection found the scenario bought; for an unbought one
        // controlMenu already moved to INTRO_MODE, which fails the first test.
        if (mode == TOP_MODE && charge_flag[chara_id] == CHARGE_OK) {
            // Releases the menu images before the download; destroy also clears bInit, so the menu
            // reloads when it is shown again.
            destroy();

            // no mail address yet: go to user registration first
            if (AppKoiGame.getGameDataMan().getMailAddress().equals("")) {
                // Sets the registration screen to mail input first, then switches the menu to that
                // screen.
                AppKoiGame.getViewMan().getMenuObj().menuUserRegistObj.setMenuMode(MenuUserRegist.MODE_MAIL);
                AppKoiGame.getViewMan().getMenuObj().setMenuMode(CanvasMenu.MODE_REGIST);
            } else {
                // Downloads and, on success, starts the selected scenario.
                downloadSingleChargeScenario();
            }
        }
    }

    /**
     * [ IN ] no value
     * [ OUT ] no value
     * [ OUTLINE ] image release processing
     */
    public void destroy() {
        // Clearing bInit makes the next init reload everything; this is the only place that clears
        // it.
        bInit = false;
        buy_on_flg = false;
        DOWNLOAD_COMP_MSG_FLAG = false;
        // A fresh zeroed array, so purchase flags from this session are not kept in the menu.
        charge_flag = new int[23];
        // Also hands the zeroed array to GameDataMan, so both hold the cleared flags until
        // setChargeFlag loads the saved ones again.
        AppKoiGame.getGameDataMan().setChargeFlag(charge_flag);
        // The background and back-button images belong to the shared canvas menu but are released
        // here as well.
        AppKoiGame.getViewMan().canvasMenu.img_bg = null;
        img = null;
        for (int i = 0; i < IMG_ICON_NAME.length; i++) {
            img_icon[i] = null;
        }
        for (int i = 0; i < IMG_ICON_ON_NAME.length; i++) {
            img_icon_on[i] = null;
        }
        for (int i = 0; i < IMG_ICON_COMING_NAME.length; i++) {
            img_icon_coming[i] = null;
        }
        for (int i = 0; i < IMG_PAID_NAME.length; i++) {
            img_paid[i] = null;
        }
        for (int i = 0; i < IMG_PAID_ON_NAME.length; i++) {
            img_paid_on[i] = null;
        }
        for (int i = 0; i < img_intro.length; i++) {
            img_intro[i] = null;
        }
        for (int i = 0; i < img_buy.length; i++) {
            img_buy[i] = null;
        }
        for (int i = 0; i < img_buy_on.length; i++) {
            img_buy_on[i] = null;
        }
        for (int i = 0; i < imgZokTabButton.length; i++) {
            imgZokTabButton[i] = null;
        }
        for (int i = 0; i < imgZokTabButton_on.length; i++) {
            imgZokTabButton_on[i] = null;
        }
        // Clears the canvas menu's back-button images, which drawBackBottan uses on every frame.
        for (int i = 0; i < AppKoiGame.getViewMan().canvasMenu.img_back.length; i++) {
            AppKoiGame.getViewMan().canvasMenu.img_back[i] = null;
        }
        for (int i = 0; i < ALLOW_LEFT_IMG_NAME.length; i++) {
            allow_left_img[i] = null;
        }
        for (int i = 0; i < ALLOW_RIGHT_IMG_NAME.length; i++) {
            allow_right_img[i] = null;
        }

        // Only asks the runtime to collect the bitmaps just released.
        System.gc();    // GC
    }

    /**
     * [ IN ] no value
     * [ OUT ] no value
     * [ OUTLINE ] Scenario downloads
     */
    public void downloadSingleChargeScenario() throws OwnException {
        // Removing the registration views is only queued on the handler, so the download below can
        // start before they are gone.
        AppKoiGame.mHandler.post(new Runnable() {
            @Override
            public void run() {
                // remove the registration input views if they are still shown
                if (AppKoiGame.getViewMan().getMenuObj().menuUserRegistObj.mailTextBox != null) {
                    AppKoiGame.linearLayout.removeView(AppKoiGame.getViewMan().getMenuObj().menuUserRegistObj.mailTextBox);
                    AppKoiGame.getViewMan().getMenuObj().menuUserRegistObj.mailTextBox = null;
                    AppKoiGame.getViewMan().getMenuObj().menuUserRegistObj.mailFlg = false;
                }
                if (AppKoiGame.getViewMan().getMenuObj().menuUserRegistObj.mailCheckBox != null) {
                    AppKoiGame.linearLayout.removeView(AppKoiGame.getViewMan().getMenuObj().menuUserRegistObj.mailCheckBox);
                    AppKoiGame.getViewMan().getMenuObj().menuUserRegistObj.mailCheckBox = null;
                    AppKoiGame.getViewMan().getMenuObj().menuUserRegistObj.mailmagFlg = false;
                }
            }
        });
        // Shows the loading message before the download, which runs on the calling thread.
        AppKoiGame.getViewMan().gra.setLoadMessage("", "Loading…");

        // chara Id settings
        GameDataMan.charaId = String.valueOf(chara_id);
        // GameDataMan.charaId is static shared state that the heading logic in drawMenu reads as
        // well.
        AndroidSystem.LogV("--- DOWNLOAD Chara Id ---", "" + GameDataMan.charaId);

        // scenario download processing
        try {
            // Failures are rethrown as OwnException: a connection error keeps its status, an
            // IOException becomes code 51 and a NegativeArraySizeException becomes code 100.
            AppKoiGame.getGameDataMan().downloadScenarioFromSever();
        } catch (ConnectionException e) {
            throw new OwnException("Connection error.", e.getStatus());
        } catch (IOException e) {
            throw new OwnException("An error has occurred", 51);
        } catch (NegativeArraySizeException e) {
            throw new OwnException("An error has occurred", 100);
        }
        // Reached only when the download threw nothing.
        startNormalScenario();
    }

    /**
     * [ IN ] idFlg true: download the next scenario
     * [ OUT ] no value
     * [ OUTLINE ] Scenario downloads
     */
    public void downloadSelectScenario(boolean idFlg) throws OwnException {
        // Removes the scenario id input through the handler, queued and so possibly after the
        // download below has begun.
        AppKoiGame.mHandler.post(new Runnable() {
            @Override
            public void run() {
                // remove the scenario id input view if it is still shown
                if (AppKoiGame.getViewMan().getMenuObj().menuScenarioSelObj.scenarioIdBox != null) {
                    AppKoiGame.linearLayout.removeView(AppKoiGame.getViewMan().getMenuObj().menuScenarioSelObj.scenarioIdBox);
                    AppKoiGame.getViewMan().getMenuObj().menuScenarioSelObj.scenarioIdBox = null;
                    AppKoiGame.getViewMan().getMenuObj().menuScenarioSelObj.textboxFlg = false;
                }
            }
        });
        AppKoiGame.getViewMan().gra.setLoadMessage("", "Loading…");

        // chara Id settings
        GameDataMan.charaId = String.valueOf(chara_id);
        AndroidSystem.LogV("--- DOWNLOAD Chara Id ---", "" + GameDataMan.charaId);

        // scenario download processing
        try {
            // With idFlg the static scenario_select_flag is set before the next scenario is
            // fetched; the flag is not cleared here. Without it the same download as for a single
            // purchase runs.
            if (idFlg) {
                GameDataMan.scenario_select_flag = true;
                AppKoiGame.getGameDataMan().downloadnextScenarioFromSever();
            } else {
                // Unlike downloadSingleChargeScenario this does not start the scenario; error
                // mapping is the same.
                AppKoiGame.getGameDataMan().downloadScenarioFromSever();
            }
        } catch (ConnectionException e) {
            throw new OwnException("Connection error.", e.getStatus());
        } catch (IOException e) {
            throw new OwnException("An error has occurred", 51);
        } catch (NegativeArraySizeException e) {
            throw new OwnException("An error has occurred", 100);
        }
    }

    /**
     * [ IN ] no value
     * [ OUT ] no value
     * [ OUTLINE ] starts the selected scenario
     */
    public void startNormalScenario() throws OwnException {
        // The start id is read from a table row chosen by chara_id, with the column chosen by
        // genre. Example: genre 1 and chara_id 4 use SCENARIO_START_ID[4][1].
        if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 0) {
            // Genre 0 uses column 0, genre 1 column 1 and genre 3 column 3; genre 2 reads a
            // separate table whose column is the sequel tab.
            AppKoiGame.getGameDataMan().app_name = CommonDef.SCENARIO_START_ID[chara_id][0];
        } else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 1) {
            AppKoiGame.getGameDataMan().app_name = CommonDef.SCENARIO_START_ID[chara_id][1];
        } else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 2) {
            // sequel scenarios depend on the sub-tab
            AppKoiGame.getGameDataMan().app_name = CommonDef.SCENARIO_START_ID_ZOK[chara_id][AppKoiGame.getViewMan().getMenuObj().getZokType()];
        } else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 3) {
            AppKoiGame.getGameDataMan().app_name = CommonDef.SCENARIO_START_ID[chara_id][3];
        }
        AndroidSystem.LogV("-- NORMAL APP NAME 3rd--", AppKoiGame.getGameDataMan().app_name);

        // Written again so charaId matches chara_id even when this is reached without a fresh
        // download.
        GameDataMan.charaId = String.valueOf(chara_id);
        AndroidSystem.LogV("-- NORMAL CHARA ID --", GameDataMan.charaId);

        // Save data is reset before the scenario name is stored, so the new name is not wiped by
        // the reset.
        AppKoiGame.getGameDataMan().initSaveData();
        AppKoiGame.getGameDataMan().setScenarioName(AppKoiGame.getGameDataMan().app_name);

        // Load failures become OwnException codes 31 for index errors, 33 for IOException and 34
        // for UIException; destroy and the view change run only if both calls succeed.
        try {
            AppKoiGame.getGameDataMan().loadScratchpadUserInfo();
            AppKoiGame.getGameDataMan().convertGameData();
        } catch (IndexOutOfBoundsException e) {
            throw new OwnException("An error has occurred", 31);
        } catch (IOException e) {
            throw new OwnException("An error has occurred", 33);
        } catch (UIException e) {
            throw new OwnException("An error has occurred", 34);
        }

        destroy();

        // Switches the view manager to view mode 12 after the menu images are released.
        AppKoiGame.getViewMan().changeViewMode(12);
    }

    /**
     * [ IN ] no value
     * [ OUT ] true if the server reports the scenario as purchased
     * [ OUTLINE ] asks the server whether the selected scenario is purchased and stores the flag
     */
    public boolean isChargeScenario() {

        // The whole check runs synchronously on the calling thread, which during a release touch
        // is the input path.
        try {
            // Shows a loading screen with progress images for the blocking request.
            gra.setLoadMessage("Reading data…", "Connecting…");
            AppKoiGame.getViewMan().gra.bmp_menuBg = AndroidSystem.getBitmap(R.drawable.bg_load);
            AppKoiGame.getViewMan().gra.bmp_progbar = AndroidSystem.getBitmap(R.drawable.gage_no);
            AppKoiGame.getViewMan().gra.bmp_progmeter = AndroidSystem.getBitmap(R.drawable.gage_full);
            // Progress is set to half before the request and to full after it returns.
            gra.drawProg(50, false);
            // Asks the charge-check URL with the contents id, the subscriber id, tid 1 and im =
            // chara_id + weight_chara_id. Example: epilogue offset 10 and chara_id 3 send im=13;
            // sequel tab 1 offset 2000 and chara_id 5 send 2005.
            byte data[] = AndroidSystem.httpGetData(CommonDef.URL_CHARGE_CHECK
                    + "contents_id" + "=" + WebUrlDef.CONTENTS_ID
                    + "&" + "sc_id" + "=" + GameDataMan.subScriberId
                    + "&" + "tid" + "=" + 1
                    + "&" + "im" + "=" + (chara_id + weight_chara_id)
                    , false);
            // The progress images are released only after the request returns.
            gra.drawProg(100, false);
            AppKoiGame.getViewMan().gra.bmp_menuBg = null;
            AppKoiGame.getViewMan().gra.bmp_progbar = null;
            AppKoiGame.getViewMan().gra.bmp_progmeter = null;

            // The body is decoded with the default charset and must be exactly "1"; any other
            // answer, including extra whitespace, counts as not bought.
            String buf = new String(data);
            if (buf.equals(String.valueOf(1))) {
                // The flag is stored by character id and handed to GameDataMan before the genre's
                // save method writes it.
                charge_flag[chara_id] = 1;
                AppKoiGame.getGameDataMan().setChargeFlag(charge_flag);
                try {
                    if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 0) {
                        AppKoiGame.getGameDataMan().saveScratchpadUserChargeFlag();
                    } else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 1) {
                        AppKoiGame.getGameDataMan().saveScratchpadUserChargeFlagEpilogue();
                    } else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 2) {
                        // Sequel tab 1 saves to its own store; any other tab value saves to the
                        // first sequel store.
                        switch (AppKoiGame.getViewMan().getMenuObj().getZokType()) {
                            case 1:
                                AppKoiGame.getGameDataMan().saveScratchpadUserChargeFlagZokuhen2();
                                break;
                            default:
                                AppKoiGame.getGameDataMan().saveScratchpadUserChargeFlagZokuhen();
                                break;

                        }
                    } else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 3) {
                        AppKoiGame.getGameDataMan().saveScratchpadUserChargeFlagBangaihen();
                    }
                } catch (Exception e) {
                    // A failed save is only logged; the method still reports the scenario as
                    // bought.
                    AndroidSystem.LogE("UserChargeFlag", e.toString());
                }
                return true;
            }

        } catch (Exception e) {
            // Any exception, including a failed request or null data, is logged and ends as false,
            // so a failed check leads to the introduction screen like an unbought scenario.
            AndroidSystem.LogE("httpGetData ERR", "" + e);
        }

        // False means not confirmed as bought, which covers both an unbought scenario and a failed
        // check.
        return false;

    }

    /**
     * [ IN ] no value
     * [ OUT ] no value
     * [ OUTLINE ] sets the character counts of the current genre
     */
    public void setMaxNumGenreSeparate() {
        // MAX_SELECT_LIST_AVAILABLE drives the main-story loaders and the coming-soon checks,
        // while MAX_AVAIBABLE_TOUCH bounds which slots are drawn and touchable; genre ids outside
        // 0 to 3 leave all fields unchanged.
        if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 0) {
            MAX_SELECT_LIST_AVAILABLE = 8;
            genre_division = 0;
            MAX_AVAIBABLE_TOUCH = MAX_SELECT_LIST_AVAILABLE;
            CHARA_DISPLAY_FLAG = false;
        } else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 1) {
            // The epilogue has 7 characters, so its second page holds one icon.
            MAX_SELECT_LIST_AVAILABLE = 7;
            genre_division = 8;
            MAX_AVAIBABLE_TOUCH = MAX_SELECT_LIST_AVAILABLE_EP;
            CHARA_DISPLAY_FLAG = false;
        } else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 2) {
            // The sequel keeps 8 as its general count, while the drawn and touchable count depends
            // on the tab: 7 for tab 1 and 8 otherwise.
            MAX_SELECT_LIST_AVAILABLE = 8;
            genre_division = 15;
            switch (AppKoiGame.getViewMan().getMenuObj().getZokType()) {
                case 1:
                    MAX_AVAIBABLE_TOUCH = MAX_SELECT_LIST_AVAILABLE_ZO2;
                    CHARA_DISPLAY_FLAG = false;
                    break;
                default:
                    MAX_AVAIBABLE_TOUCH = MAX_SELECT_LIST_AVAILABLE_ZO;
                    CHARA_DISPLAY_FLAG = false;
                    break;
            }
        } else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 3) {
            // 22 side stories fill three pages of 6 and leave 4 on a fourth.
            MAX_SELECT_LIST_AVAILABLE = 22;
            genre_division = 23;
            MAX_AVAIBABLE_TOUCH = MAX_SELECT_LIST_AVAILABLE_ST;
            CHARA_DISPLAY_FLAG = false;
        }

        // Logs only; nothing reads these messages.
        AndroidSystem.LogV("MAX_SELECT_LIST_AVAILABLE", "" + MAX_SELECT_LIST_AVAILABLE);
        AndroidSystem.LogV("genre_division", "" + genre_division);
    }

    /**
     * [ IN ] no value
     * [ OUT ] no value
     * [ OUTLINE ] loads the background of the current genre
     */
    public void loadCharaBg() {
        // The background goes into the canvas menu's shared img_bg; for the sequel it also depends
        // on the selected tab.
        if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 0) {
            AppKoiGame.getViewMan().canvasMenu.img_bg = AndroidSystem.getBitmap(R.drawable.bg_select);
            AndroidSystem.LogV("HiecalTrd IMG", "bg_select = OK");
        } else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 1) {
            AppKoiGame.getViewMan().canvasMenu.img_bg = AndroidSystem.getBitmap(R.drawable.bg_select_game02);
            AndroidSystem.LogV("HiecalTrd IMG", "bg_select_game02 = OK");
        } else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 2) {
            // Tab 1 has its own background; any other tab value uses the first tab's background.
            switch (AppKoiGame.getViewMan().getMenuObj().getZokType()) {
                case 1:
                    AppKoiGame.getViewMan().canvasMenu.img_bg = AndroidSystem.getBitmap(R.drawable.bg_select_game03_1b);
                    break;
                default:
                    AppKoiGame.getViewMan().canvasMenu.img_bg = AndroidSystem.getBitmap(R.drawable.bg_select_game03_1a);
                    break;
            }
        } else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 3) {
            AppKoiGame.getViewMan().canvasMenu.img_bg = AndroidSystem.getBitmap(R.drawable.bg_select_game04);
            AndroidSystem.LogV("HiecalTrd IMG", "bg_select_game04 = OK");
        }

    }

    /**
     * [ IN ] no value
     * [ OUT ] no value
     * [ OUTLINE ] loads character icons, their pressed versions, "coming soon" icons and arrows
     */
    public void loadCharaSelectedIcon() {
        // main story
        if (genre_division == 0) {
            // Icons always fill slots from 0; the genre offset applies only to the name lookup, so
            // slot i is character id i + 1.
            for (int i = 0; i < MAX_SELECT_LIST_AVAILABLE; i++) {
                img_icon[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_ICON_NAME[i]));
                AndroidSystem.LogV("HiecalTrd IMG_ICON", i + " = " + IMG_ICON_NAME[i]);
            }
            // pressed icons: the icon with a dark overlay on its opaque pixels
            for (int i = 0; i < MAX_SELECT_LIST_AVAILABLE; i++) {

                // Pressed images are built the same way throughout this class: a mutable ARGB_8888
                // copy is made, and every pixel with alpha at least 128 becomes color (8, 8, 8)
                // with alpha 255 / 5 = 51 minus the original alpha; the result is drawn over the
                // original into a new bitmap.
                Bitmap copy_bmp_on = img_icon[i].copy(Bitmap.Config.ARGB_8888, true);
                int width = img_icon[i].getWidth();
                int height = img_icon[i].getHeight();
                int bcImage[] = new int[width * height];
                copy_bmp_on.getPixels(bcImage, 0, width, 0, 0, width, height);
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int pixel = bcImage[y * width + x];
                        // Pixels with alpha below 128 keep their original value in the overlay
                        // copy.
                        if (Color.alpha(pixel) >= 128) {
                            bcImage[y * width + x] = Color.argb((255 / 5) - Color.alpha(pixel), 8, 8, 8);
                        }
                    }
                }
                copy_bmp_on.setPixels(bcImage, 0, width, 0, 0, width, height);
                // A fresh bitmap of the icon's size receives the original first and the overlay
                // second, so the overlay darkens the icon.
                Bitmap create_bmp_on = Bitmap.createBitmap(img_icon[i].getWidth(), img_icon[i].getHeight(), Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(create_bmp_on);
                cv.drawBitmap(img_icon[i], 0, 0, null);
                cv.drawBitmap(copy_bmp_on, 0, 0, null);

                img_icon_on[i] = create_bmp_on;
                AndroidSystem.LogV("HiecalTrd IMG_ICON_ON", i + " = " + IMG_ICON_ON_NAME[i]);
            }

            // Coming-soon images fill the empty slots of the last page: 6 - (8 % 6) = 4 for the
            // main story, starting at name 0.
            if (MAX_SELECT_LIST_AVAILABLE != MAX_SELECT_LIST) {
                for (int i = 0; i < MAX_SELECT_LIST - (MAX_SELECT_LIST_AVAILABLE % MAX_SELECT_LIST); i++) {
                    img_icon_coming[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_ICON_COMING_NAME[i]));
                    AndroidSystem.LogV("HiecalTrd IMG_ICON_COMING", i + " = " + IMG_ICON_COMING_NAME[i]);
                }
            }
            // epilogue
        } else if (genre_division == 8) {
            // Epilogue icons are read from names 8 to 14 into slots 0 to 6.
            for (int i = 0; i < MAX_SELECT_LIST_AVAILABLE_EP; i++) {
                img_icon[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_ICON_NAME[i + IMG_ARRAY_IDX_EP]));
                AndroidSystem.LogV("HiecalTrd IMG_ICON", i + " = " + IMG_ICON_NAME[i + IMG_ARRAY_IDX_EP]);
            }

            for (int i = 0; i < MAX_SELECT_LIST_AVAILABLE_EP; i++) {

                Bitmap copy_bmp_on = img_icon[i].copy(Bitmap.Config.ARGB_8888, true);
                int width = img_icon[i].getWidth();
                int height = img_icon[i].getHeight();
                int bcImage[] = new int[width * height];
                copy_bmp_on.getPixels(bcImage, 0, width, 0, 0, width, height);
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int pixel = bcImage[y * width + x];
                        if (Color.alpha(pixel) >= 128) {
                            bcImage[y * width + x] = Color.argb((255 / 5) - Color.alpha(pixel), 8, 8, 8);
                        }
                    }
                }
                copy_bmp_on.setPixels(bcImage, 0, width, 0, 0, width, height);
                Bitmap create_bmp_on = Bitmap.createBitmap(img_icon[i].getWidth(), img_icon[i].getHeight(), Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(create_bmp_on);
                cv.drawBitmap(img_icon[i], 0, 0, null);
                cv.drawBitmap(copy_bmp_on, 0, 0, null);

                img_icon_on[i] = create_bmp_on;
                AndroidSystem.LogV("HiecalTrd IMG_ICON_ON", i + " = " + IMG_ICON_ON_NAME[i + IMG_ARRAY_IDX_EP]);
            }

            if (MAX_SELECT_LIST_AVAILABLE != MAX_SELECT_LIST) {
                // 6 - (7 % 6) = 5 coming-soon images are loaded from names 5 to 9.
                for (int i = 0; i < MAX_SELECT_LIST - (MAX_SELECT_LIST_AVAILABLE_EP % MAX_SELECT_LIST); i++) {
                    img_icon_coming[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_ICON_COMING_NAME[i + IMG_COMING_IDX_EP]));
                    AndroidSystem.LogV("HiecalTrd IMG_ICON_COMING", i + " = " + IMG_ICON_COMING_NAME[i + IMG_COMING_IDX_EP]);
                }
            }
        }
        // sequel
        else if (genre_division == 15) {
            // The icon count follows the tab: 7 on tab 1, 8 on any other.
            int MAX_LEN;
            switch (AppKoiGame.getViewMan().getMenuObj().getZokType()) {
                case 1:
                    MAX_LEN = MAX_SELECT_LIST_AVAILABLE_ZO2;
                    break;
                default:
                    MAX_LEN = MAX_SELECT_LIST_AVAILABLE_ZO;
                    break;
            }

            for (int i = 0; i < MAX_LEN; i++) {
                img_icon[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_ICON_NAME[i + IMG_ARRAY_IDX_ZO]));
                AndroidSystem.LogV("HiecalTrd IMG_ICON", i + " = " + IMG_ICON_NAME[i + IMG_ARRAY_IDX_ZO]);
            }

            for (int i = 0; i < MAX_LEN; i++) {

                Bitmap copy_bmp_on = img_icon[i].copy(Bitmap.Config.ARGB_8888, true);
                int width = img_icon[i].getWidth();
                int height = img_icon[i].getHeight();
                int bcImage[] = new int[width * height];
                copy_bmp_on.getPixels(bcImage, 0, width, 0, 0, width, height);
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int pixel = bcImage[y * width + x];
                        if (Color.alpha(pixel) >= 128) {
                            bcImage[y * width + x] = Color.argb((255 / 5) - Color.alpha(pixel), 8, 8, 8);
                        }
                    }
                }
                copy_bmp_on.setPixels(bcImage, 0, width, 0, 0, width, height);
                Bitmap create_bmp_on = Bitmap.createBitmap(img_icon[i].getWidth(), img_icon[i].getHeight(), Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(create_bmp_on);
                cv.drawBitmap(img_icon[i], 0, 0, null);
                cv.drawBitmap(copy_bmp_on, 0, 0, null);

                img_icon_on[i] = create_bmp_on;

                AndroidSystem.LogV("HiecalTrd IMG_ICON_ON", i + " = " + IMG_ICON_ON_NAME[i + IMG_ARRAY_IDX_ZO]);
            }

            // The count here is computed from the epilogue size, 6 - (7 % 6) = 5, taking names 10
            // to 14, with no check like the other genres have.
            for (int i = 0; i < MAX_SELECT_LIST - (MAX_SELECT_LIST_AVAILABLE_EP % MAX_SELECT_LIST); i++) {
                img_icon_coming[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_ICON_COMING_NAME[i + IMG_COMING_IDX_ZO]));
                AndroidSystem.LogV("HiecalTrd IMG_ICON_COMING", i + " = " + IMG_ICON_COMING_NAME[i + IMG_COMING_IDX_ZO]);
            }
        }
        // side stories
        else if (genre_division == 23) {
            // Side-story icons come from names 23 to 44 into slots 0 to 21.
            for (int i = 0; i < MAX_SELECT_LIST_AVAILABLE_ST; i++) {
                img_icon[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_ICON_NAME[i + IMG_ARRAY_IDX_ST]));
                AndroidSystem.LogV("HiecalTrd IMG_ICON", i + " = " + IMG_ICON_NAME[i + IMG_ARRAY_IDX_ST]);
            }

            for (int i = 0; i < MAX_SELECT_LIST_AVAILABLE_ST; i++) {

                Bitmap copy_bmp_on = img_icon[i].copy(Bitmap.Config.ARGB_8888, true);
                int width = img_icon[i].getWidth();
                int height = img_icon[i].getHeight();
                int bcImage[] = new int[width * height];
                copy_bmp_on.getPixels(bcImage, 0, width, 0, 0, width, height);
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int pixel = bcImage[y * width + x];
                        if (Color.alpha(pixel) >= 128) {
                            bcImage[y * width + x] = Color.argb((255 / 5) - Color.alpha(pixel), 8, 8, 8);
                        }
                    }
                }
                copy_bmp_on.setPixels(bcImage, 0, width, 0, 0, width, height);
                Bitmap create_bmp_on = Bitmap.createBitmap(img_icon[i].getWidth(), img_icon[i].getHeight(), Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(create_bmp_on);
                cv.drawBitmap(img_icon[i], 0, 0, null);
                cv.drawBitmap(copy_bmp_on, 0, 0, null);

                img_icon_on[i] = create_bmp_on;
                AndroidSystem.LogV("HiecalTrd IMG_ICON_ON", i + " = " + IMG_ICON_ON_NAME[i + IMG_ARRAY_IDX_ST]);
            }
            if (MAX_SELECT_LIST_AVAILABLE != MAX_SELECT_LIST) {
                // 6 - (22 % 6) = 2 coming-soon images are loaded from names 15 and 16.
                for (int i = 0; i < MAX_SELECT_LIST - (MAX_SELECT_LIST_AVAILABLE_ST % MAX_SELECT_LIST); i++) {
                    img_icon_coming[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_ICON_COMING_NAME[i + IMG_COMING_IDX_ST]));
                    AndroidSystem.LogV("HiecalTrd IMG_ICON_COMING", i + " = " + IMG_ICON_COMING_NAME[i + IMG_COMING_IDX_ST]);
                }
            }
        }
        // The loop runs upward, so slot 0 is loaded from the resource before slot 1 is derived
        // from it; reversing the order would read a null slot 0.
        for (int i = 0; i < ALLOW_LEFT_IMG_NAME.length; i++) {
            // entry 0 is loaded, entry 1 is its pressed version
            if (i != 0) {

                // The pressed arrow uses the same darkening overlay built from the loaded slot 0.
                Bitmap copy_bmp_on = allow_left_img[0].copy(Bitmap.Config.ARGB_8888, true);
                int width = allow_left_img[0].getWidth();
                int height = allow_left_img[0].getHeight();
                int bcImage[] = new int[width * height];
                copy_bmp_on.getPixels(bcImage, 0, width, 0, 0, width, height);
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int pixel = bcImage[y * width + x];
                        if (Color.alpha(pixel) >= 128) {
                            bcImage[y * width + x] = Color.argb((255 / 5) - Color.alpha(pixel), 8, 8, 8);
                        }
                    }
                }
                copy_bmp_on.setPixels(bcImage, 0, width, 0, 0, width, height);
                Bitmap create_bmp_on = Bitmap.createBitmap(allow_left_img[0].getWidth(), allow_left_img[0].getHeight(), Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(create_bmp_on);
                cv.drawBitmap(allow_left_img[0], 0, 0, null);
                cv.drawBitmap(copy_bmp_on, 0, 0, null);
                allow_left_img[i] = create_bmp_on;

            } else {
                // Only slot 0 has a resource name; slot 1's empty name is used just for logging.
                allow_left_img[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(ALLOW_LEFT_IMG_NAME[i]));
            }
            AndroidSystem.LogV("HiecalTrd ALLOW_LEFT_IMG", i + " = " + ALLOW_LEFT_IMG_NAME[i]);
        }
        for (int i = 0; i < ALLOW_RIGHT_IMG_NAME.length; i++) {
            // entry 0 is loaded, entry 1 is its pressed version
            if (i != 0) {

                Bitmap copy_bmp_on = allow_right_img[0].copy(Bitmap.Config.ARGB_8888, true);
                int width = allow_right_img[0].getWidth();
                int height = allow_right_img[0].getHeight();
                int bcImage[] = new int[width * height];
                copy_bmp_on.getPixels(bcImage, 0, width, 0, 0, width, height);
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int pixel = bcImage[y * width + x];
                        if (Color.alpha(pixel) >= 128) {
                            bcImage[y * width + x] = Color.argb((255 / 5) - Color.alpha(pixel), 8, 8, 8);
                        }
                    }
                }
                copy_bmp_on.setPixels(bcImage, 0, width, 0, 0, width, height);
                Bitmap create_bmp_on = Bitmap.createBitmap(allow_right_img[0].getWidth(), allow_right_img[0].getHeight(), Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(create_bmp_on);
                cv.drawBitmap(allow_right_img[0], 0, 0, null);
                cv.drawBitmap(copy_bmp_on, 0, 0, null);
                allow_right_img[i] = create_bmp_on;

            } else {
                allow_right_img[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(ALLOW_RIGHT_IMG_NAME[i]));
            }
            AndroidSystem.LogV("HiecalTrd ALLOW_RIGHT_IMG", i + " = " + ALLOW_RIGHT_IMG_NAME[i]);
        }
    }

    /**
     * [ IN ] imgIndex index of the selected character
     * [ OUT ] no value
     * [ OUTLINE ] loads the selected introduction image and releases the others
     */
    public void loadCharaIntroduction(int imgIndex) {
        // main story
        if (genre_division == 0) {
            // Only the selected introduction is kept and every other slot of the genre is set to
            // null, so at most one full-screen image of the genre is held.
            for (int i = 0; i < MAX_SELECT_LIST_AVAILABLE; i++) {
                if (i == imgIndex) {
                    // imgIndex is the slot index across all pages, so for the main story the name
                    // index equals it.
                    img_intro[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_INTRO_NAME[i]));
                    AndroidSystem.LogV("HiecalTrd IMG_INTRO", i + " = " + IMG_INTRO_NAME[i]);
                } else {
                    img_intro[i] = null;
                }
            }
        }
        // epilogue
        else if (genre_division == 8) {
            for (int i = 0; i < MAX_SELECT_LIST_AVAILABLE_EP; i++) {
                if (i == imgIndex) {
                    img_intro[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_INTRO_NAME[i + IMG_ARRAY_IDX_EP]));
                    AndroidSystem.LogV("HiecalTrd IMG_INTRO", i + " = " + IMG_INTRO_NAME[i + IMG_ARRAY_IDX_EP]);
                } else {
                    img_intro[i] = null;
                }
            }
            // sequel
        } else if (genre_division == 15) {
            // Tab 1 takes its names from the second sequel array with no offset; other tabs read
            // the shared array from offset 15.
            switch (AppKoiGame.getViewMan().getMenuObj().getZokType()) {
                case 1:
                    for (int i = 0; i < MAX_SELECT_LIST_AVAILABLE_ZO2; i++) {
                        if (i == imgIndex) {
                            // A slot past the tab's 7 characters is never reached here, as the
                            // loop stops at MAX_SELECT_LIST_AVAILABLE_ZO2.
                            img_intro[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_INTRO_NAME_ZOKUHEN2[i]));
                            AndroidSystem.LogV("HiecalTrd IMG_INTRO", i + " = " + IMG_INTRO_NAME_ZOKUHEN2[i]);
                        } else {
                            img_intro[i] = null;
                        }
                    }
                    break;
                default:
                    for (int i = 0; i < MAX_SELECT_LIST_AVAILABLE_ZO; i++) {
                        if (i == imgIndex) {
                            img_intro[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_INTRO_NAME[i + IMG_ARRAY_IDX_ZO]));
                            AndroidSystem.LogV("HiecalTrd IMG_INTRO", i + " = " + IMG_INTRO_NAME[i + IMG_ARRAY_IDX_ZO]);
                        } else {
                            img_intro[i] = null;
                        }
                    }
                    break;
            }
            // side stories
        } else if (genre_division == 23) {
            for (int i = 0; i < MAX_SELECT_LIST_AVAILABLE_ST; i++) {
                if (i == imgIndex) {
                    img_intro[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_INTRO_NAME[i + IMG_ARRAY_IDX_ST]));
                    AndroidSystem.LogV("HiecalTrd IMG_INTRO", i + " = " + IMG_INTRO_NAME[i + IMG_ARRAY_IDX_ST]);
                } else {
                    img_intro[i] = null;
                }
            }
        }
    }

    /**
     * [ IN ] no value
     * [ OUT ] no value
     * [ OUTLINE ] loads purchased-scenario icons and their pressed versions, then the purchase flags
     */
    public void loadCharaPaidIcon() {
        // main story
        if (genre_division == 0) {
            // Paid icons fill slots from 0 like the plain icons, so drawMenu can pick img_paid[i]
            // or img_icon[i] for the same slot.
            for (int i = 0; i < MAX_SELECT_LIST_AVAILABLE; i++) {
                img_paid[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_PAID_NAME[i]));
                AndroidSystem.LogV("HiecalTrd IMG_PAID", i + " = " + IMG_PAID_NAME[i]);
            }

            for (int i = 0; i < MAX_SELECT_LIST_AVAILABLE; i++) {

                // Same darkening overlay as the other pressed images, built from each paid icon.
                Bitmap copy_bmp_on = img_paid[i].copy(Bitmap.Config.ARGB_8888, true);
                int width = img_paid[i].getWidth();
                int height = img_paid[i].getHeight();
                int bcImage[] = new int[width * height];
                copy_bmp_on.getPixels(bcImage, 0, width, 0, 0, width, height);
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int pixel = bcImage[y * width + x];
                        if (Color.alpha(pixel) >= 128) {
                            bcImage[y * width + x] = Color.argb((255 / 5) - Color.alpha(pixel), 8, 8, 8);
                        }
                    }
                }
                copy_bmp_on.setPixels(bcImage, 0, width, 0, 0, width, height);
                Bitmap create_bmp_on = Bitmap.createBitmap(img_paid[i].getWidth(), img_paid[i].getHeight(), Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(create_bmp_on);

                cv.drawBitmap(img_paid[i], 0, 0, null);
                cv.drawBitmap(copy_bmp_on, 0, 0, null);
                img_paid_on[i] = create_bmp_on;
                AndroidSystem.LogV("HiecalTrd IMG_PAID_ON", i + " = " + IMG_PAID_ON_NAME[i]);
            }
            // epilogue
        } else if (genre_division == 8) {
            for (int i = 0; i < MAX_SELECT_LIST_AVAILABLE_EP; i++) {
                img_paid[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_PAID_NAME[i + IMG_ARRAY_IDX_EP]));
                AndroidSystem.LogV("HiecalTrd IMG_PAID", i + " = " + IMG_PAID_NAME[i + IMG_ARRAY_IDX_EP]);
            }

            for (int i = 0; i < MAX_SELECT_LIST_AVAILABLE_EP; i++) {

                Bitmap copy_bmp_on = img_paid[i].copy(Bitmap.Config.ARGB_8888, true);
                int width = img_paid[i].getWidth();
                int height = img_paid[i].getHeight();
                int bcImage[] = new int[width * height];
                copy_bmp_on.getPixels(bcImage, 0, width, 0, 0, width, height);
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int pixel = bcImage[y * width + x];
                        if (Color.alpha(pixel) >= 128) {
                            bcImage[y * width + x] = Color.argb((255 / 5) - Color.alpha(pixel), 8, 8, 8);
                        }
                    }
                }
                copy_bmp_on.setPixels(bcImage, 0, width, 0, 0, width, height);
                Bitmap create_bmp_on = Bitmap.createBitmap(img_paid[i].getWidth(), img_paid[i].getHeight(), Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(create_bmp_on);

                cv.drawBitmap(img_paid[i], 0, 0, null);
                cv.drawBitmap(copy_bmp_on, 0, 0, null);
                img_paid_on[i] = create_bmp_on;
                AndroidSystem.LogV("HiecalTrd IMG_PAID_ON", i + " = " + IMG_PAID_ON_NAME[i + IMG_ARRAY_IDX_EP]);
            }
            // sequel
        } else if (genre_division == 15) {
            int MAX_LEN;
            switch (AppKoiGame.getViewMan().getMenuObj().getZokType()) {
                case 1:
                    MAX_LEN = MAX_SELECT_LIST_AVAILABLE_ZO2;
                    break;
                default:
                    MAX_LEN = MAX_SELECT_LIST_AVAILABLE_ZO;
                    break;
            }
            for (int i = 0; i < MAX_LEN; i++) {
                img_paid[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_PAID_NAME[i + IMG_ARRAY_IDX_ZO]));
                AndroidSystem.LogV("HiecalTrd IMG_PAID", i + " = " + IMG_PAID_NAME[i + IMG_ARRAY_IDX_ZO]);
            }

            for (int i = 0; i < MAX_LEN; i++) {

                Bitmap copy_bmp_on = img_paid[i].copy(Bitmap.Config.ARGB_8888, true);
                int width = img_paid[i].getWidth();
                int height = img_paid[i].getHeight();
                int bcImage[] = new int[width * height];
                copy_bmp_on.getPixels(bcImage, 0, width, 0, 0, width, height);
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int pixel = bcImage[y * width + x];
                        if (Color.alpha(pixel) >= 128) {
                            bcImage[y * width + x] = Color.argb((255 / 5) - Color.alpha(pixel), 8, 8, 8);
                        }
                    }
                }
                copy_bmp_on.setPixels(bcImage, 0, width, 0, 0, width, height);
                Bitmap create_bmp_on = Bitmap.createBitmap(img_paid[i].getWidth(), img_paid[i].getHeight(), Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(create_bmp_on);

                cv.drawBitmap(img_paid[i], 0, 0, null);
                cv.drawBitmap(copy_bmp_on, 0, 0, null);
                img_paid_on[i] = create_bmp_on;
                AndroidSystem.LogV("HiecalTrd IMG_PAID_ON", i + " = " + IMG_PAID_ON_NAME[i + IMG_ARRAY_IDX_ZO]);
            }
            // side stories
        } else if (genre_division == 23) {
            for (int i = 0; i < MAX_SELECT_LIST_AVAILABLE_ST; i++) {
                img_paid[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_PAID_NAME[i + IMG_ARRAY_IDX_ST]));
                AndroidSystem.LogV("HiecalTrd IMG_PAID", i + " = " + IMG_PAID_NAME[i + IMG_ARRAY_IDX_ST]);
            }

            for (int i = 0; i < MAX_SELECT_LIST_AVAILABLE_ST; i++) {
                Bitmap copy_bmp_on = img_paid[i].copy(Bitmap.Config.ARGB_8888, true);
                int width = img_paid[i].getWidth();
                int height = img_paid[i].getHeight();
                int bcImage[] = new int[width * height];
                copy_bmp_on.getPixels(bcImage, 0, width, 0, 0, width, height);
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int pixel = bcImage[y * width + x];
                        if (Color.alpha(pixel) >= 128) {
                            bcImage[y * width + x] = Color.argb((255 / 5) - Color.alpha(pixel), 8, 8, 8);
                        }
                    }
                }
                copy_bmp_on.setPixels(bcImage, 0, width, 0, 0, width, height);
                Bitmap create_bmp_on = Bitmap.createBitmap(img_paid[i].getWidth(), img_paid[i].getHeight(), Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(create_bmp_on);

                cv.drawBitmap(img_paid[i], 0, 0, null);
                cv.drawBitmap(copy_bmp_on, 0, 0, null);
                img_paid_on[i] = create_bmp_on;
                AndroidSystem.LogV("HiecalTrd IMG_PAID_ON", i + " = " + IMG_PAID_ON_NAME[i + IMG_ARRAY_IDX_ST]);
            }
        }

        // Reads the saved purchase flags last, so drawMenu's paid-or-plain choice reflects this
        // genre's stored flags.
        setChargeFlag();

    }

    /**
     * [ IN ] no value
     * [ OUT ] no value
     * [ OUTLINE ] loads buy buttons and their pressed versions
     */
    public void loadBuyIcon() {
        //	original image
        for (int i = 0; i < img_buy.length; i++) {
            // Clearing first makes every null check below succeed, so each call rebuilds all buy
            // buttons of the genre, not only the selected one.
            img_buy[i] = null;
        }

        //	on image
        for (int i = 0; i < img_buy_on.length; i++) {
            img_buy_on[i] = null;
        }

        // main story
        if (genre_division == 0) {
            // Buy buttons fill slots from 0, and drawBuyBottan picks the slot at chara_id - 1.
            for (int i = 0; i < MAX_SELECT_LIST_AVAILABLE; i++) {
                if (img_buy[i] == null) {
                    img_buy[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_BUY_NAME[i]));
                    AndroidSystem.LogV("HiecalTrd IMG_BUY", i + " = " + IMG_BUY_NAME[i]);
                }
            }

            for (int i = 0; i < MAX_SELECT_LIST_AVAILABLE; i++) {
                if (img_buy_on[i] == null) {
                    Bitmap copy_bmp_on = img_buy[i].copy(Bitmap.Config.ARGB_8888, true);
                    int width = img_buy[i].getWidth();
                    int height = img_buy[i].getHeight();
                    int bcImage[] = new int[width * height];
                    copy_bmp_on.getPixels(bcImage, 0, width, 0, 0, width, height);
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            int pixel = bcImage[y * width + x];
                            if (Color.alpha(pixel) >= 128) {
                                bcImage[y * width + x] = Color.argb((255 / 5) - Color.alpha(pixel), 8, 8, 8);
                            }
                        }
                    }
                    copy_bmp_on.setPixels(bcImage, 0, width, 0, 0, width, height);
                    Bitmap create_bmp_on = Bitmap.createBitmap(img_buy[i].getWidth(), img_buy[i].getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas cv = new Canvas(create_bmp_on);

                    cv.drawBitmap(img_buy[i], 0, 0, null);
                    cv.drawBitmap(copy_bmp_on, 0, 0, null);
                    img_buy_on[i] = create_bmp_on;
                    AndroidSystem.LogV("HiecalTrd IMG_BUY_ON", i + " = " + IMG_BUY_ON_NAME[i]);
                }
            }
            // epilogue
        } else if (genre_division == 8) {
            for (int i = 0; i < MAX_SELECT_LIST_AVAILABLE_EP; i++) {
                if (img_buy[i] == null) {
                    img_buy[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_BUY_NAME[i + IMG_ARRAY_IDX_EP]));
                    AndroidSystem.LogV("HiecalTrd IMG_BUY", i + " = " + IMG_BUY_NAME[i + IMG_ARRAY_IDX_EP]);
                }
            }
            for (int i = 0; i < MAX_SELECT_LIST_AVAILABLE_EP; i++) {
                if (img_buy_on[i] == null) {
                    Bitmap copy_bmp_on = img_buy[i].copy(Bitmap.Config.ARGB_8888, true);
                    int width = img_buy[i].getWidth();
                    int height = img_buy[i].getHeight();
                    int bcImage[] = new int[width * height];
                    copy_bmp_on.getPixels(bcImage, 0, width, 0, 0, width, height);
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            int pixel = bcImage[y * width + x];
                            if (Color.alpha(pixel) >= 128) {
                                bcImage[y * width + x] = Color.argb((255 / 5) - Color.alpha(pixel), 8, 8, 8);
                            }
                        }
                    }
                    copy_bmp_on.setPixels(bcImage, 0, width, 0, 0, width, height);
                    Bitmap create_bmp_on = Bitmap.createBitmap(img_buy[i].getWidth(), img_buy[i].getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas cv = new Canvas(create_bmp_on);

                    cv.drawBitmap(img_buy[i], 0, 0, null);
                    cv.drawBitmap(copy_bmp_on, 0, 0, null);
                    img_buy_on[i] = create_bmp_on;
                    AndroidSystem.LogV("HiecalTrd IMG_BUY_ON", i + " = " + IMG_BUY_ON_NAME[i + IMG_ARRAY_IDX_EP]);
                }
            }
            // sequel
        } else if (genre_division == 15) {
            int MAX_LEN;
            switch (AppKoiGame.getViewMan().getMenuObj().getZokType()) {
                case 1:
                    MAX_LEN = MAX_SELECT_LIST_AVAILABLE_ZO2;
                    for (int i = 0; i < MAX_LEN; i++) {
                        if (img_buy[i] == null) {
                            // Tab 1 reads the second sequel buy names directly by slot; other tabs
                            // read the shared array from offset 15.
                            img_buy[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_BUY_NAME_ZOKUHEN2[i]));
                            AndroidSystem.LogV("HiecalTrd IMG_BUY", i + " = " + IMG_BUY_NAME_ZOKUHEN2[i]);
                        }
                    }
                    break;
                default:
                    MAX_LEN = MAX_SELECT_LIST_AVAILABLE_ZO;
                    for (int i = 0; i < MAX_LEN; i++) {
                        if (img_buy[i] == null) {
                            img_buy[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_BUY_NAME[i + IMG_ARRAY_IDX_ZO]));
                            AndroidSystem.LogV("HiecalTrd IMG_BUY", i + " = " + IMG_BUY_NAME[i + IMG_ARRAY_IDX_ZO]);
                        }
                    }
                    break;
            }

            // One pressed-image loop serves both tabs; the offset here only affects the logged
            // name.
            for (int i = 0; i < MAX_LEN; i++) {
                if (img_buy_on[i] == null) {
                    Bitmap copy_bmp_on = img_buy[i].copy(Bitmap.Config.ARGB_8888, true);
                    int width = img_buy[i].getWidth();
                    int height = img_buy[i].getHeight();
                    int bcImage[] = new int[width * height];
                    copy_bmp_on.getPixels(bcImage, 0, width, 0, 0, width, height);
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            int pixel = bcImage[y * width + x];
                            if (Color.alpha(pixel) >= 128) {
                                bcImage[y * width + x] = Color.argb((255 / 5) - Color.alpha(pixel), 8, 8, 8);
                            }
                        }
                    }
                    copy_bmp_on.setPixels(bcImage, 0, width, 0, 0, width, height);
                    Bitmap create_bmp_on = Bitmap.createBitmap(img_buy[i].getWidth(), img_buy[i].getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas cv = new Canvas(create_bmp_on);

                    cv.drawBitmap(img_buy[i], 0, 0, null);
                    cv.drawBitmap(copy_bmp_on, 0, 0, null);
                    img_buy_on[i] = create_bmp_on;
                    AndroidSystem.LogV("HiecalTrd IMG_BUY_ON", i + " = " + IMG_BUY_ON_NAME[i + IMG_ARRAY_IDX_ZO]);
                }
            }

            // side stories
        } else if (genre_division == 23) {
            for (int i = 0; i < MAX_SELECT_LIST_AVAILABLE_ST; i++) {
                if (img_buy[i] == null) {
                    img_buy[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_BUY_NAME[i + IMG_ARRAY_IDX_ST]));
                    AndroidSystem.LogV("HiecalTrd IMG_BUY", i + " = " + IMG_BUY_NAME[i + IMG_ARRAY_IDX_ST]);
                }
            }
            for (int i = 0; i < MAX_SELECT_LIST_AVAILABLE_ST; i++) {
                if (img_buy_on[i] == null) {
                    Bitmap copy_bmp_on = img_buy[i].copy(Bitmap.Config.ARGB_8888, true);
                    int width = img_buy[i].getWidth();
                    int height = img_buy[i].getHeight();
                    int bcImage[] = new int[width * height];
                    copy_bmp_on.getPixels(bcImage, 0, width, 0, 0, width, height);
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            int pixel = bcImage[y * width + x];
                            if (Color.alpha(pixel) >= 128) {
                                bcImage[y * width + x] = Color.argb((255 / 5) - Color.alpha(pixel), 8, 8, 8);
                            }
                        }
                    }
                    copy_bmp_on.setPixels(bcImage, 0, width, 0, 0, width, height);
                    Bitmap create_bmp_on = Bitmap.createBitmap(img_buy[i].getWidth(), img_buy[i].getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas cv = new Canvas(create_bmp_on);

                    cv.drawBitmap(img_buy[i], 0, 0, null);
                    cv.drawBitmap(copy_bmp_on, 0, 0, null);
                    img_buy_on[i] = create_bmp_on;
                    AndroidSystem.LogV("HiecalTrd IMG_BUY_ON", i + " = " + IMG_BUY_ON_NAME[i + IMG_ARRAY_IDX_ST]);
                }
            }
        }
    }

    /**
     * [ IN ] no value
     * [ OUT ] no value
     * [ OUTLINE ] loads the purchase flags of the current genre and sets the id offset
     */
    public void setChargeFlag() {
        try {

            // main story
            if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 0) {
                // The load calls fill GameDataMan's flag array, which is copied into charge_flag
                // after the genre branches.
                AppKoiGame.getGameDataMan().loadScratchpadUserChargeFlag();
                // weight_chara_id shifts the id sent in the charge check: 0 main story, 10
                // epilogue, 1000 first sequel tab, 2000 second tab, 100 side stories.
                weight_chara_id = 0;

                // epilogue
            } else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 1) {
                AppKoiGame.getGameDataMan().loadScratchpadUserChargeFlagEpilogue();
                weight_chara_id = 10;

                // sequel
            } else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 2) {
                switch (AppKoiGame.getViewMan().getMenuObj().getZokType()) {
                    case 1:
                        weight_chara_id = 2000;
                        // When the second tab has no saved flags, zeroed flags are saved so a
                        // later load finds them.
                        if (!AppKoiGame.getGameDataMan().loadScratchpadUserChargeFlagZokuhen2()) {
                            // no saved flags yet: save cleared flags
                            for (int i = 0; i < charge_flag.length; i++) {
                                charge_flag[i] = 0;
                            }
                            AppKoiGame.getGameDataMan().setChargeFlag(charge_flag);
                            AppKoiGame.getGameDataMan().saveScratchpadUserChargeFlagZokuhen2();
                        }
                        break;
                    default:
                        // Any tab value other than 1 uses the first sequel store and offset 1000.
                        weight_chara_id = 1000;
                        if (!AppKoiGame.getGameDataMan().loadScratchpadUserChargeFlagZokuhen()) {
                            // no saved flags yet: save cleared flags
                            for (int i = 0; i < charge_flag.length; i++) {
                                charge_flag[i] = 0;
                            }
                            AppKoiGame.getGameDataMan().setChargeFlag(charge_flag);
                            AppKoiGame.getGameDataMan().saveScratchpadUserChargeFlagZokuhen();
                        }
                        break;
                }
                // side stories
            } else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 3) {
                AppKoiGame.getGameDataMan().loadScratchpadUserChargeFlagBangaihen();
                // For genres 0, 1 and 3 the offset is set after the load, so a load that throws
                // leaves the previous genre's offset in place.
                weight_chara_id = 100;
            }

            // Logs the chosen offset through the error log, although it is not an error.
            AndroidSystem.LogE("setChargeFlag", weight_chara_id + "");
            // charge_flag now holds whatever array getChargeFlag returns, which drawMenu, execFunc
            // and isChargeScenario index by character id.
            charge_flag = AppKoiGame.getGameDataMan().getChargeFlag();

        } catch (Exception e) {
            // Errors are only logged, so charge_flag may keep its earlier contents.
            AndroidSystem.LogE("setChargeFlag", e.toString());
        }
    }

    /**
     * [ IN ] gra
     * [ OUT ] no value
     * [ OUTLINE ] draws the buy button
     */
    private void drawBuyBottan(Graphics aGra) {
        // The position is rescaled every frame and stored for the hit test in controlMenu.
        buy_x = (int) (BUY_X * aGra.dSizeX);
        buy_y = (int) (BUY_Y * aGra.dSizeY);

        // The pressed image shows only while a touch is down and the press started on the button.
        if (CanvasViewMan.keyTouch == 100
                && buy_on_flg) {
            aGra.drawImage(img_buy_on[chara_id - 1], buy_x, buy_y);
            // The size is taken from the image actually drawn, so the hit box matches whichever
            // variant is on screen.
            BUY_BMP_X = (int) (img_buy_on[chara_id - 1].getWidth() * aGra.dSizeX);
            BUY_BMP_Y = (int) (img_buy_on[chara_id - 1].getHeight() * aGra.dSizeY);
        }
        else {
            aGra.drawImage(img_buy[chara_id - 1], buy_x, buy_y);
            BUY_BMP_X = (int) (img_buy[chara_id - 1].getWidth() * aGra.dSizeX);
            BUY_BMP_Y = (int) (img_buy[chara_id - 1].getHeight() * aGra.dSizeY);
        }

    }

    /**
     * [ IN ] gra
     * [ OUT ] no value
     * [ OUTLINE ] computes the page count and draws the page arrows
     */
    private void drawPager(Graphics aGra) {
        // icons on the last, partly filled page
        int remain_view_num = 0;
        boolean isDrawRightArrow = false;
        // Page counts are fixed per genre as full pages plus the icons left over, and must be kept
        // in step with the counts in setMaxNumGenreSeparate. Example: 8 main-story icons give 1
        // full page with 2 left over, 2 pages in all.
        if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 0) {
            max_view_num = 1;
            remain_view_num = 2;
        } else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 1) {
            max_view_num = 1;
            remain_view_num = 1;
        } else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 2) {
            switch (AppKoiGame.getViewMan().getMenuObj().getZokType()) {
                case 1:
                    max_view_num = 1;
                    remain_view_num = 1;
                    break;
                default:
                    max_view_num = 1;
                    remain_view_num = 2;
                    break;
            }
        } else if (AppKoiGame.getViewMan().getMenuObj().getGenreId() == 3) {
            // 22 side stories are 3 full pages plus 4 icons, giving 4 pages.
            max_view_num = 3;
            remain_view_num = 4;
        }
        // a partly filled page counts as one more page
        if (max_view_num == 0) {
            // Zero full pages still make one page, and any leftover icons add a page.
            max_view_num++;
        } else if (remain_view_num != 0) {
            max_view_num++;
        }
        AndroidSystem.LogV("--- active_view_no ---", active_view_no + "");
        AndroidSystem.LogV("--- max_view_num ---", max_view_num + "");

        // right arrow while a next page exists
        if (max_view_num > 1
                && active_view_no >= 1
                && active_view_no < max_view_num) {
            // The counter advances once per frame while an arrow is drawn; (arrow_anime >> 2) % 2
            // * 4 switches the offset between 0 and 4 pixels every four frames, so counts 0 to 3
            // give 0 and 4 to 7 give 4.
            arrow_anime += 1;
            isDrawRightArrow = true;

            if (CanvasViewMan.keyTouch == 100
                    && arrowRightOnFlg) {
                // Slot 1 is the pressed arrow, shown while the touch that marked it is held.
                aGra.drawImage(allow_right_img[1], arrowRightX + ((arrow_anime >> 2) % 2 * 4), arrowRightY);
            } else {
                aGra.drawImage(allow_right_img[0], arrowRightX + ((arrow_anime >> 2) % 2 * 4), arrowRightY);
            }
        }
        // left arrow while a previous page exists
        if (max_view_num > 1
                && active_view_no > 1) {
            // advance the animation only once per frame
            if (!isDrawRightArrow) {
                // When both arrows are visible only the right-arrow block advances the counter, so
                // both arrows move in step.
                arrow_anime += 1;
            }

            if (CanvasViewMan.keyTouch == 100
                    && arrowLeftOnFlg) {
                // The left arrow is offset to the left, mirroring the right arrow's movement.
                aGra.drawImage(allow_left_img[1], arrowLeftX - ((arrow_anime >> 2) % 2 * 4), arrowLeftY);
            } else {
                aGra.drawImage(allow_left_img[0], arrowLeftX - ((arrow_anime >> 2) % 2 * 4), arrowLeftY);
            }
        }
    }

    /**
     * [ IN ] aAkg
     * [ OUT ] no value
     * [ OUTLINE ] sets the activity
     */
    public void setAppKoiGame(AppKoiGame aAkg) {
        // Must be called before the dialog or billing steps, which use akg without a check.
        akg = aAkg;
    }

    public int[] getCharge_flag() {
        // Returns the live array, so callers share it with drawMenu and execFunc.
        return this.charge_flag;
    }

    public void setCharge_flag(int[] charge_flag) {
        // Replaces the array that drawMenu, execFunc and isChargeScenario index by character id,
        // so it needs at least 23 entries.
        this.charge_flag = charge_flag;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        // Lets outside code move between modes, for example out of BILLING_MODE, which drawMenu
        // never leaves by itself.
        this.mode = mode;
    }

    public int getChara_id() {
        return this.chara_id;
    }

    public void setChara_id(int chara_id) {
        this.chara_id = chara_id;
    }

    public int getArrowX() {
        // Loads the right-arrow bitmap on every call and returns its unscaled width; both arrows'
        // hit boxes and the right arrow's position use it, treating the two arrows as the same
        // size.
        return AndroidSystem.getBitmap(R.drawable.button_arrow_right).getWidth();
    }

    public int getArrowY() {
        // Unscaled right-arrow height, loaded on every call and used for the shared y band of both
        // arrows.
        return AndroidSystem.getBitmap(R.drawable.button_arrow_right).getHeight();
    }

    /**
     * [ IN ] no value
     * [ OUT ] no value
     * [ OUTLINE ] loads the sequel sub-tab buttons and their pressed versions
     */
    public void loadZokTabButton() {
        // original image
        for (int i = 0; i < IMG_ZOK_TAB_BUTTON_NAME.length; i++) {
            // Only empty slots are loaded, so repeated inits reuse the tab images until destroy
            // clears them.
            if (imgZokTabButton[i] == null) {
                imgZokTabButton[i] = AndroidSystem.getBitmap(AndroidSystem.getDrawableRId(IMG_ZOK_TAB_BUTTON_NAME[i]));
                AndroidSystem.LogV("HiecalTrd IMG_ZOK_TAB_BUTTON", i + " = " + IMG_ZOK_TAB_BUTTON_NAME[i]);
            }
        }

        // for on
        for (int i = 0; i < IMG_ZOK_TAB_BUTTON_NAME.length; i++) {
            if (imgZokTabButton_on[i] == null) {
                // Pressed tabs use the same darkening overlay as the other pressed images.
                Bitmap copy_bmp_on = imgZokTabButton[i].copy(Bitmap.Config.ARGB_8888, true);
                int width = imgZokTabButton[i].getWidth();
                int height = imgZokTabButton[i].getHeight();
                int bcImage[] = new int[width * height];
                copy_bmp_on.getPixels(bcImage, 0, width, 0, 0, width, height);
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int pixel = bcImage[y * width + x];
                        if (Color.alpha(pixel) >= 128) {
                            bcImage[y * width + x] = Color.argb((255 / 5) - Color.alpha(pixel), 8, 8, 8);
                        }
                    }
                }
                copy_bmp_on.setPixels(bcImage, 0, width, 0, 0, width, height);
                Bitmap create_bmp_on = Bitmap.createBitmap(imgZokTabButton[i].getWidth(), imgZokTabButton[i].getHeight(), Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(create_bmp_on);
                cv.drawBitmap(imgZokTabButton[i], 0, 0, null);
                cv.drawBitmap(copy_bmp_on, 0, 0, null);

                imgZokTabButton_on[i] = create_bmp_on;

                create_bmp_on.recycle();
            }
        }

    }


}
