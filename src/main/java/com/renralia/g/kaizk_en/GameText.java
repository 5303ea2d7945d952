/*
 * Holds one scenario's script lines plus up to eight choices, and loads the images a line needs on
 * demand. getScenarioText fetches a line and, when asked, decodes its images from the shared data
 * blob in GameDataMan. Each image's offset and size are found by name in gdm.gameResPos and
 * gdm.gameResSize. scriptAppFlag chooses between two layouts: five fixed background and character
 * slots, or a background plus up to five each of accessory, charImgL30 and charImgR30 layers.
 */
package com.renralia.g.kaizk_en;

import android.graphics.Bitmap;

import com.renralia.AndroidSystem;

import java.util.Vector;

/**
 * テキストクラス
 *
 */
public class GameText {

    String scenario_no = null;
    String next_no = "";
    /**
     * The choice arrays run in parallel: index k of select, select_point, select_id and
     * select_next_no describe the same choice, with room for eight.
     */
    String select[] = new String[8];
    int select_point[] = new int[8];

    String select_id[] = new String[8];
    String select_next_no[] = new String[8];
    String select_begin_id = "";

    Vector<ScenarioText> texts = new Vector<ScenarioText>();

    GameDataMan gdm;

    public GameText(String scenario_no, GameDataMan gm) {
        this.scenario_no = scenario_no;
        // The string arrays start filled with "" so readers can compare entries without null
        // checks; select_point keeps its int default of 0.
        for (int i = 0; i < select.length; i++) {
            select[i] = "";
            select_id[i] = "";
            select_next_no[i] = "";
        }

        gdm = gm;

    }

    /**
     * 指定Indexのシナリオ文章を返す
     * @param index               取得インデックス(0オリジン)
     * @param checkImageLoadFlag  画像読み込み判定用フラグ
     * @return 取得したシナリオ文
     */
    public ScenarioText getScenarioText(int index, int checkImageLoadFlag) {
        // elementAt throws for an index outside the vector, so the null check covers only a null
        // stored element.
        ScenarioText ret = texts.elementAt(index);
        if (ret == null) {
            return null;
        }

        if (AppKoiGame.getGameDataMan().scriptAppFlag == 0) {
            AndroidSystem.LogV("Image",
                    AppKoiGame.getGameDataMan().app_name + ".dat");
            byte[] data = AppKoiGame.getGameDataMan().data;
            // With a flag of 0 the line is returned without touching its image fields, which keep
            // whatever bitmaps they already hold.
            if (checkImageLoadFlag != 0) {
                ret.backImg = getImg(data, ret.text_backImg);
                ret.charImgR = getImg(data, ret.text_charImgR);
                ret.charImgL = getImg(data, ret.text_charImgL);
                ret.charImgRB = getImg(data, ret.text_charImgRB);
                ret.charImgLB = getImg(data, ret.text_charImgLB);
            }

        } else {
            byte[] data = AppKoiGame.getGameDataMan().data;
            if (checkImageLoadFlag != 0) {
                ret.backImg = getImg(data, ret.text_backImg);
                // Each array is read up to its first null name, at most five entries; names after
                // a gap are not loaded.
                for (int i = 0; i < 5; i++) {
                    if (ret.text_accessory_1[i] != null) {
                        ret.accessory1Img[i] = getImg(ret.text_accessory_1[i]);
                    } else {
                        break;
                    }
                }
                for (int i = 0; i < 5; i++) {
                    if (ret.text_charImgL30[i] != null) {
                        ret.charImgL30[i] = getImg(ret.text_charImgL30[i]);
                    } else {
                        break;
                    }
                }
                for (int i = 0; i < 5; i++) {
                    if (ret.text_charImgR30[i] != null) {
                        ret.charImgR30[i] = getImg(ret.text_charImgR30[i]);
                    } else {
                        break;
                    }
                }
                for (int i = 0; i < 5; i++) {
                    if (ret.text_accessory_2[i] != null) {
                        ret.accessory2Img[i] = getImg(ret.text_accessory_2[i]);
                    } else {
                        break;
                    }
                }
            }

        }

        // Asks for a collection after possibly decoding several bitmaps.
        System.gc();

        return ret;
    }

    /**
     * リソース文字列からイメージを取得する
     * @param res_str リソース文字列
     * @return Bitmapイメージ
     */
    Bitmap getImg(String res_str) {
        Bitmap bitmap = null;
        if (res_str != null && res_str.length() > 0) {
            // The lookup key is the name before its first dot, e.g. "bg_01.png" gives "bg_01". The
            // name needs a dot: with none, indexOf returns -1 and substring throws.
            int index = res_str.indexOf(".");
            String resStr = res_str.substring(0, index);
            AndroidSystem.LogV("Image", resStr);

            byte[] data = AppKoiGame.getGameDataMan().data;

            // Both maps must hold the key; a missing entry gives null and intValue() throws.
            int pos = gdm.gameResPos.get(resStr).intValue();
            int fsize = gdm.gameResSize.get(resStr).intValue();

            AndroidSystem.LogD("getImg", "pos = " + pos + "/ fsize = " + fsize);

            // Decodes fsize bytes starting at offset pos within the shared data array.
            bitmap = AndroidSystem.getBitmapForFile(data, pos, fsize);
        }
        return bitmap;
    }

    /**
     * Same lookup as above, but it takes the data array from the caller; getScenarioText uses it
     * for the background and the five fixed slots.
     */
    private Bitmap getImg(byte[] data, String res_str) {
        Bitmap bitmap = null;
        if (res_str != null && res_str.length() > 0) {
            int index = res_str.indexOf(".");
            String resStr = res_str.substring(0, index);
            AndroidSystem.LogV("Image", resStr);

            int pos = gdm.gameResPos.get(resStr).intValue();
            int fsize = gdm.gameResSize.get(resStr).intValue();

            AndroidSystem.LogD("getImg", "pos = " + pos + "/ fsize = " + fsize);

            bitmap = AndroidSystem.getBitmapForFile(data, pos, fsize);
        }
        return bitmap;
    }

}
