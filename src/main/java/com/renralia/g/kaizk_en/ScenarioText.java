/*
 * Holds one scenario entry: its id, raw text, image file names with their loaded bitmaps, and
 * effect and mode settings. splitText breaks the raw text into pages stored in texts, and equals
 * compares entries by id alone.
 */
package com.renralia.g.kaizk_en;

import android.graphics.Bitmap;

import java.util.Vector;

public class ScenarioText {
    static final int EXT_ON = 5;
    static final int EXT_OFF = 0;
    static final int TEXT_NORMAL = 0;
    static final int TEXT_BIG = 4;
    static final int BRIND_IN = 2;
    static final int BRIND_OUT = 3;
    static final int BLACK_IN = 4;
    static final int BLACK_OUT = 5;
    static final int WHITE_IN = 6;
    static final int WHITE_OUT = 7;
    static final int FLASH_EFF = 8;
    static final int LR_SCROLL_EFF = 9;
    static final int RL_SCROLL_EFF = 10;
    static final int TB_SCROLL_EFF = 11;
    /**
     * Same value as LR_SCROLL_EFF, so either name matches the same setting.
     */
    static final int SCROLL_EFF = 9;
    static final int BT_SCROLL_EFF = 12;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_FULL_SCREEN = 1;
    public static final int MODE_UTA = 2;
    String text_no;
    String text_charImgR;
    String text_charImgL;
    String text_charImgRB;
    String text_charImgLB;
    String text_text;
    String text_backImg;
    Bitmap charImgR = null;
    Bitmap charImgL = null;
    Bitmap charImgRB = null;
    Bitmap charImgLB = null;
    Bitmap[] accessory1Img;
    Bitmap[] charImgL30;
    Bitmap[] charImgR30;
    Bitmap[] accessory2Img;
    Bitmap backImg;
    int text_brind;
    int text_size;
    int text_char_vive;
    int text_str_vive;
    int text_device_vive;
    int text_scroll;
    int text_flush;
    String[] texts;
    int[] headers;
    boolean isEnd = false;
    int text_mode = 0;
    /**
     * Each name array has five slots, matching the five-slot Bitmap arrays built in the
     * constructor.
     */
    String[] text_accessory_1 = new String[5];
    String[] text_charImgL30 = new String[5];
    String[] text_charImgR30 = new String[5];
    String[] text_accessory_2 = new String[5];
    String text_voice = "";
    String text_bgm = "";

    /**
     * Only the id is set here; text_text must be assigned before splitText, which reads it.
     */
    public ScenarioText(String text_no) {
        this.accessory1Img = new Bitmap[5];
        this.charImgL30 = new Bitmap[5];
        this.charImgR30 = new Bitmap[5];
        this.accessory2Img = new Bitmap[5];
        this.backImg = null;
        this.text_brind = 0;
        this.text_size = 0;
        this.text_char_vive = 0;
        this.text_str_vive = 0;
        this.text_device_vive = 0;
        this.text_scroll = 0;
        this.text_flush = 0;
        this.texts = null;
        this.headers = null;
        this.text_no = text_no;
    }

    // Splits text_text into pages at each [NEXT] marker; each page starts at its first '[', if
    // it has one.
    public static void splitText(ScenarioText target) {
        Vector<String> vec = new Vector<>();
        String delim = "[NEXT]";
        int prev_index = 0;
        while (true) {
            // The text is uppercased before each search, so a lowercase [next] also counts as a
            // marker.
            int index = target.text_text.toUpperCase().indexOf(delim, prev_index);
            if (index == -1) {
                break;
            }
            String temp = target.text_text.substring(prev_index, index);
            // Each page drops everything before its first '['; a page with no '[' is kept whole.
            vec.addElement(temp.substring(Math.max(temp.indexOf("["), 0)).trim());
            prev_index = index + delim.length();
        }
        // The tail after the last marker becomes a page only if it has more than five characters.
        // For "A[NEXT]B", prev_index is 7, and 6 + 7 - 1 = 12 is not below the length 8, so "B" is
        // not added.
        if (delim.length() + prev_index - 1 < target.text_text.length()) {
            String temp2 = target.text_text.substring(prev_index);
            vec.addElement(temp2.substring(Math.max(temp2.indexOf("["), 0)).trim());
        }
        // Text too short for the tail check and without any marker lands here and is kept whole,
        // untrimmed.
        if (vec.size() == 0) {
            vec.addElement(target.text_text);
        }
        target.texts = new String[vec.size()];
        vec.copyInto(target.texts);
    }

    @Override // java.lang.Object
    public boolean equals(Object _obj) {
        if (_obj instanceof ScenarioText) {
            // Two entries are equal when their ids match, whatever their text or images.
            return ((ScenarioText) _obj).text_no.equals(this.text_no);
        }
        return false;
    }
}
