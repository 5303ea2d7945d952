/*
 * Downloads story asset folders from the server in bulk and asks the server for the latest and
 * forced-update app versions. downloadListFromServer walks the folder table in order. For each
 * folder it uses persisted purchase flags to decide whether to fetch the folder through fileSave
 * or only mark it handled. fileSave reads the folder's list.txt and passes each listed name to
 * downloadImgFromServer, which skips files already stored locally. downloadStillFromServer takes
 * the same list-then-files path for one numbered folder and keeps its own completion flag.
 * Progress is kept in GameDataMan.dlfile, indexed like URL_FOLDER, and each handled folder is
 * persisted through AndroidSystem.saveDlData.
 */
package com.renralia.g.kaizk_en;

import com.renralia.AndroidSystem;

public class DownloadMan extends ScratchPadMan {

    private static final String URL_DATA_PATH = "/src/story/";
    /**
     * Base URL for every list and file request; a folder name and a file name are appended to it,
     * e.g. URL_IMG_FILES + "3/" + "list.txt".
     */
    private static final String URL_IMG_FILES = WebUrlDef.URL_DOMAIN + URL_DATA_PATH;

    /**
     * Each folder on the server holds a list file with this name, naming the files to fetch with
     * one name per line.
     */
    private static final String LIST_FILE_NAME = "list.txt";

    // ダウンロード対象フォルダ
    private static final String[] URL_FOLDER = {
        "sound/",
        "1/",
        "2/",
        "3/",
        "4/",
        "5/",
        "6/",
        "7/",
        "11/",
        "12/",
        "13/",
        "14/",
        "15/",
        "16/",
        "101/",
        "102/",
        "103/",
        "104/",
        "105/",
        "prologue/"

        };

    //値設定
    private static final int URL_FOLDER_IDX_EP = 8;
    /**
     * These boundaries split URL_FOLDER into ranges. Index 0 ("sound/") has no purchase check.
     * Indices 1–7 use USER_CHARGE_FLAG, 8–13 ("11/" to "16/") use the _EP flag file, 14–18 ("101/"
     * to "105/") use the _BN file, and 19 ("prologue/") uses the _ZK file.
     */
    private static final int URL_FOLDER_IDX_ST = 14;
    private static final int URL_FOLDER_IDX_ZO = 19;

    /**
     * Markers searched for in the version-check response; the text after fuv= is parsed as a float
     * and the text after latestVer= as an int.
     */
    private static final String PARAM_FORCE_UPDATE_VER = "fuv=";
    private static final String PARAM_LATEST_VER = "latestVer=";
    /**
     * リストファイルをダウンロードする
     * ゲームデータマネージャー参照
     * @return エラー発生有無
     */
    public static boolean downloadListFromServer() {

        // Set only when fileSave fails. A failure stops the loop at that folder, so later folders
        // wait for a later call, while folders already marked in dlfile stay done.
        boolean isError = false;

        String USER_CHARGE_FLAG = "USER_CHARGE_FLAG";
        String USER_CHARGE_FLAG_EPILOGUE = "USER_CHARGE_FLAG_EP";
        String USER_CHARGE_FLAG_BANGAIHEN = "USER_CHARGE_FLAG_BN";
        String USER_CHARGE_FLAG_ZOKUHEN = "USER_CHARGE_FLAG_ZK";
        final String BUF_MSG = "Voltage";

        // Loads the persisted dlfile progress before the loop below reads it.
        AndroidSystem.loadDlData();
        byte[] charge_flag = null;
        // A null result sends indices 1–7 down the not-purchased branch, which marks them handled
        // without downloading anything.
        charge_flag = AndroidSystem.loadFileData(USER_CHARGE_FLAG);

        // Each folder of URL_FOLDER is handled once: a dlfile value of 0 means not yet handled.
        // fileSave, once every file of the folder is stored, and the not-purchased branches set it
        // to 1 and persist it, so later calls skip that index.
        for (int i = 0; i < URL_FOLDER.length; i++) {
            AndroidSystem.LogV(BUF_MSG, "Flaog " + i + "/" + GameDataMan.dlfile[i]);

            if (GameDataMan.dlfile[i] == 0) {

                // The "sound/" folder is fetched whenever it is not yet handled, with no purchase
                // check.
                if (i == 0) {
                    if (fileSave(i)) {
                        isError = true;
                        break;
                    }
                } else {
                    if (i < URL_FOLDER_IDX_EP) {
                        //本編

                        if (charge_flag == null) {
                            //本編未購入
                            AndroidSystem.LogV(BUF_MSG, "本編未購入");
                            GameDataMan.dlfile[i] = 1;
                            AndroidSystem.saveDlData(i);
                        } else {
                            AndroidSystem.LogV(BUF_MSG, "charge " + charge_flag[i]);

                            // The purchase byte is read at the folder index itself, e.g. "3/" at
                            // i=3 reads charge_flag[3]. A zero byte leaves dlfile at 0, so the
                            // folder is considered again on every call.
                            if (charge_flag[i] != 0) {
                                if (fileSave(i)) {
                                    isError = true;
                                    break;
                                }
                            }
                        }

                    } else if (i < URL_FOLDER_IDX_ST) {

                        //エピローグ
                        if (i == URL_FOLDER_IDX_EP) {
                            // The flag file is reloaded only at the range's first index, and only
                            // inside the dlfile check, so later indices of the range use whatever
                            // array charge_flag holds at that point.
                            charge_flag = AndroidSystem.loadFileData(USER_CHARGE_FLAG_EPILOGUE);
                        }

                        if (charge_flag == null) {
                            //エピローグ未購入
                            AndroidSystem.LogV(BUF_MSG, "エピローグ未購入");
                            GameDataMan.dlfile[i] = 1;
                            AndroidSystem.saveDlData(i);
                        } else {
                            // The offset maps folder index to flag byte: i=8 ("11/") reads
                            // charge_flag[1] and i=13 ("16/") reads charge_flag[6].
                            if (charge_flag[i - 7] != 0) {
                                if (fileSave(i)) {
                                    isError = true;
                                    break;
                                }
                            }
                        }
                    } else if (i < URL_FOLDER_IDX_ZO) {
                        //番外編

                        if (i == URL_FOLDER_IDX_ST) {
                            charge_flag = AndroidSystem.loadFileData(USER_CHARGE_FLAG_BANGAIHEN);
                        }

                        if (charge_flag == null) {
                            //番外編未購入
                            AndroidSystem.LogV(BUF_MSG, "番外未購入");
                            GameDataMan.dlfile[i] = 1;
                            AndroidSystem.saveDlData(i);
                        } else {
                            // i=14 ("101/") reads charge_flag[1] and i=18 ("105/") reads
                            // charge_flag[5].
                            if (charge_flag[i - 13] != 0) {
                                if (fileSave(i)) {
                                    isError = true;
                                    break;
                                }
                            }
                        }

                    } else {

                        //続編
                        if (i == URL_FOLDER_IDX_ZO) {
                            charge_flag = AndroidSystem.loadFileData(USER_CHARGE_FLAG_ZOKUHEN);
                        }

                        // プロローグダウンロード処理
                        if(i == URL_FOLDER.length - 1){
                            AndroidSystem.LogV(BUF_MSG, "プロローグ");
                            if (fileSave(i)) {
                                isError = true;
                                break;
                            }
                        }

                        if (charge_flag == null) {
                            AndroidSystem.LogV(BUF_MSG, "続編未購入");
                            GameDataMan.dlfile[i] = 1;
                            AndroidSystem.saveDlData(i);
                        } else {

                            // For the prologue index 19 this reads charge_flag[1] of the _ZK flag
                            // file.
                            if (charge_flag[i - 18] != 0) {
                                if (fileSave(i)) {
                                    isError = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            AndroidSystem.LogV(BUF_MSG, "Step" + i);
        }

        // True means at least one folder failed and the loop stopped at it.
        return isError;

    }

    /**
     * 画像ファイル保存
     * @param folder フォルダ番号
     * @return エラー処理フラグ（true:エラー発生）
     */
    private static boolean fileSave(int folder) {

        boolean isError = false;
        byte[] data = null;
        String[] fname = null;

        final String BUF_MSG = "Voltage";

        // Requests the folder's list, e.g. URL_IMG_FILES + "prologue/" + "list.txt" for folder 19.
        data = AndroidSystem.httpGetData(URL_IMG_FILES + URL_FOLDER[folder] + LIST_FILE_NAME, false);
        AndroidSystem.LogV(BUF_MSG, "URL " + URL_IMG_FILES + URL_FOLDER[folder] + LIST_FILE_NAME);

        if(data == null){
            isError = true;
            AndroidSystem.LogV(BUF_MSG, "fileSave ERR ");
        }else{

            String list = new String(data);
            // Lines split on "\n" can keep a trailing "\r"; trim() below strips it and any
            // surrounding spaces before a name is used.
            fname = list.split("\n");
            AndroidSystem.LogV(BUF_MSG, "LIST " + list);

            for (int j = 0; j < fname.length; j++) {
                // With |= the loop still tries every remaining file after a failure, while keeping
                // the fact that an error occurred.
                isError |= downloadImgFromServer(URL_FOLDER[folder], fname[j].trim());
            }

            // 保存処理
            if (!isError) {
                // The folder is marked handled only when every listed file is present or
                // downloaded. One failure leaves dlfile at 0, so the whole list is retried on the
                // next call, with already stored files skipped.
                GameDataMan.dlfile[folder] = 1;
                AndroidSystem.saveDlData(folder);
            }

        }

        return isError;

    }

    /** イメージファイルをダウンロードする
     *
     * @param folder 　ディレクトリ名
     * @param file ファイル名
     * @return エラー処理フラグ（true:エラー発生）
     */
    public static boolean downloadImgFromServer(String folder,String file) {

        byte[] data = null;
        String f = file;
        if(file.indexOf(".") != -1){
            // The local storage key is the name up to its first dot, e.g. "bg_01.png" is stored as
            // "bg_01"; names that differ only after the dot share one key.
            f = file.substring(0, file.indexOf("."));
        }
        // Names whose key holds a slash or backslash are skipped and reported as success, so they
        // never fail a folder.
        if(f.indexOf('/') != -1 || f.indexOf('\\') != -1){
            AndroidSystem.LogV("Voltage", "SKIP " + file);
            return false;
        }
        // A file already stored under the key is not fetched again, which keeps retries of a
        // folder to the missing files.
        if(AndroidSystem.loadFileData(f) == null){
            data = AndroidSystem.httpGetData(URL_IMG_FILES + folder + file, false);
            // The save comes before the null check, so it is reached with null data as well; the
            // return value is true when the request failed.
            AndroidSystem.saveFileData(f, data);
            return data == null;
        }else{
            AndroidSystem.LogV("Voltage", "GET OK " + f);
        }
        return false;
    }

    /**
     * スチルデータをサーバーから取得
     * @param no スチル番号
     * @return エラー処理フラグ（true:エラー発生）
     */
    public static boolean downloadStillFromServer(int no){
        // Starts as true so every early return reports failure; only a full run through the list,
        // or an already-set flag, clears it.
        boolean isError = true;
        byte[] data = null;
        String[] fname = null;
        String folda = String.valueOf(no);

        // A nonzero still-list flag means this number was already completed, so the method returns
        // false without any network access.
        if(AndroidSystem.loadStillDlListFlag(no) == 0){

            try {

                // Still 0 maps to the "prologue" folder; any other number uses its decimal string,
                // e.g. 12 becomes "12/".
                if(no == 0)
                    folda = "prologue";

                data = AndroidSystem.httpGetData(URL_IMG_FILES + folda + "/" + LIST_FILE_NAME, false);
                AndroidSystem.LogV("Voltage", "Folder NO " + folda);

                if(data == null){
                    return isError;
                }

                String list = new String(data);
                fname = list.split("\n");
                AndroidSystem.LogV("Voltage", "LIST " + list);

                for (int j = 0; j < fname.length; j++) {
                    // Unlike fileSave, the first failing file stops the rest of the list, and the
                    // flag stays unset so the next call retries.
                    if (downloadImgFromServer(folda + "/", fname[j].trim())) {
                        return isError;
                    }
                }

                // 保存処理
                AndroidSystem.saveStillDlListFlag(no);

                isError = false;

            } catch (Exception e) {
                isError = true;
            }


        }else{
            isError = false;
        }

        return isError;

    }

    /**
     * Requests the version-check endpoint and stores the forced-update and latest versions in
     * GameDataMan. It returns true whenever the response contains latestVer= and both parses
     * succeed, without comparing against the running version. It returns false on no response, a
     * missing marker or any parse error.
     */
    public static boolean isOldAppVersion() {
        boolean isOlderLatestVersion = true;
        final String ACCESS_URL = WebUrlDef.URL_DOMAIN + "/cgi-bin/appli/temp_user_check.cgi";
        byte[] receivedData = AndroidSystem.httpGetData(ACCESS_URL, false);
        if (receivedData == null) {
            return false;
        }

        try {
            String str = new String(receivedData);
            if (str.indexOf(PARAM_LATEST_VER) != -1) {
                if (str.indexOf(PARAM_FORCE_UPDATE_VER) != -1) {
                    // For example, "latestVer=12fuv=1.5" splits into "latestVer=12" and "1.5",
                    // giving forceUpdateVersion 1.5. Splitting "latestVer=12" then gives
                    // latestVersion 12.
                    String works[] = str.split(PARAM_FORCE_UPDATE_VER);
                    GameDataMan.forceUpdateVersion = Float.parseFloat(works[1]);
                    str = works[0];
                } else {
                    // -1 records that the response named no forced-update version.
                    GameDataMan.forceUpdateVersion = -1f;
                }
                String works[] = str.split(PARAM_LATEST_VER);
                GameDataMan.latestVersion = Integer.parseInt(works[1]);
            } else {
                isOlderLatestVersion = false;
            }
        }catch (Exception ex) {
            // Number format errors and a missing value after a marker both end here with false; a
            // field already assigned before the error keeps its new value.
            isOlderLatestVersion = false;
        }
        return isOlderLatestVersion;
    }

}
