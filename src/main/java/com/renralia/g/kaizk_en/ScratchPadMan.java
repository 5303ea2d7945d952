/*
 * Keeps a player's save data in mutable fields and moves it to and from small byte files through
 * AndroidSystem.loadFileData and saveFileData. File names are a prefix constant, followed by a
 * character or story id for per-character data. Most load methods decode a fixed byte layout into
 * the fields, and their save counterparts encode the same fields back into a zero-padded buffer.
 * The base, Epilogue, Zokuhen and Bangaihen variants share one set of fields, so a later load
 * overwrites what an earlier one left, and callers load before reading through the getters and set
 * values before saving. A migration path splits older combined image files into per-character
 * files.
 */
package com.renralia.g.kaizk_en;

import com.renralia.AndroidSystem;

import java.io.IOException;

//-----------------------------------------------------------------------------------------
// class ScratchPadMan
//-----------------------------------------------------------------------------------------
public class ScratchPadMan {

	//-- 変数宣言 ---------------------------------------------------------------------------
	public String url;
	
	public static final int MAX_NAME_LENGTH = 10;                       //名前の最大文字数
	/**
	 * Width of the mail slot in the user-info file; a longer encoding is cut to 70 bytes on save.
	 */
	public static final int MAX_MAIL_LENGTH = 70;                       //メールアドレスの最大文字数
	public static final int MAX_SCENARIO_ID_LENGTH = 8;                 //シナリオIDの最大文字数
	/**
	 * Size of each name slot in the base pad and user-info files: 10 × 3 = 30 bytes. Names are
	 * encoded with the default charset and cut at 30 bytes, so a longer encoding loses its tail on
	 * save.
	 */
	public static final int MAX_BYTE_LENGTH = MAX_NAME_LENGTH * 3;      //UTF-8文字コードの上限

	/**
	 * Every scratch-pad loader returns true only when this byte reads back nonzero, so 0 marks an
	 * empty pad.
	 */
	protected int pad_status = 0;           // 章選択番号
	/**
	 * Shared by the base pad file and the four download-flag files; each download loader resets it
	 * to 0 when its file is missing.
	 */
	protected int downLoadCompFlg = 0;      // ダウンロード完了フラグ
	protected String touroku_FName = "";       // 新規登録時のファーストネーム
	protected String touroku_LName = "";       // 新規登録時のラストネーム
	public int targetID = 0;               // ターゲットキャラクタ
	/**
	 * Copied from targetID by both loadScratchpad and saveScratchpad, so it holds the target last
	 * stored or restored while targetID may change in between.
	 */
	public int targetID_org = 0;           // ターゲットキャラクタ(現在)
	
	protected int play_object_id = 0;       // 現在読み込んでいるテキスト
	protected int play_text_id = 0;         // 現在読み込んでいるテキスト内の位置
	protected int play_text_texts_id = 0;   // 現在読み込んでいる個別テキスト内の位置
	
	protected int sound_mode = 2;      //サウンドモード     0:BGM&SE  1:SEのみ  2:無し
	protected int vive_mode = 1;       //ボイスモード       0:常時再生  1:自動   2:なし
	protected int msgSpeed = 1;        //メッセージ・スピード
	/**
	 * Stored raw in every scratch-pad layout; initSelect swaps in a new zeroed 20-byte array.
	 */
	protected byte[] select_selected = new byte[20];  // 選択済みのselection
	/**
	 * Written into a 20-byte slot: a longer encoding is cut, a shorter one padded with 0x00, which
	 * trim removes on load.
	 */
	protected String sound_dir = "                    ";  // 再生中のBGMを示すフラグ(このフラグを元にBGM_IDを読み込み)
	/**
	 * Written into a 40-byte slot in all four scratch-pad layouts, cut or zero-padded the same way
	 * as the BGM slot.
	 */
	protected String scenario_name_saved = "                                        ";  //再生中のシナリオ名
	
	protected String scenario_ID = "";
	protected String touroku_mail_add = "";       // 新規登録時のメールアドレス
	protected int touroku_score = 0;       // 新規登録時のスコア

	/**
	 * saveScratchpadUserImage writes the first 22 entries, so an array passed to setImage needs at
	 * least 22.
	 */
	protected int[] kakutoku_image = new int[22];  // グリッド取得済フラグ
	/**
	 * One array serves all five charge-flag files; loading one family replaces the entries its
	 * file covers, and every save writes the first 23 entries.
	 */
	protected int[] charge_flag = new int[23];  // 課金済みシナリオフラグ

	/**
	 * Zero-filled by loadScratchpadSaveSlotZokType when its file is missing.
	 */
	protected int[] saveSlotZokType = new int[23];  // セーブスロットの表示すべき外伝を決めるフラグ
	
	// 固定文字列
	private final String USER_SCENARIO_STATUS = "USER_SCENARIO_STATUS_";
	/**
	 * Per-id prefixes: the id is appended after the underscore, so character 3 of the Zokuhen pad
	 * is stored under USER_SCENARIO_STATUS_ZK_3.
	 */
	private final String USER_SCENARIO_STATUS_EPILOGUE = "USER_SCENARIO_STATUS_EP_";
	private final String USER_SCENARIO_STATUS_ZOKUHEN = "USER_SCENARIO_STATUS_ZK_";
	private final String USER_SCENARIO_STATUS_BANGAIHEN = "USER_SCENARIO_STATUS_BN_";
	
	/**
	 * Charge-flag names are complete file names with no id appended; each file holds all 23 flags
	 * of its family.
	 */
	private final String USER_CHARGE_FLAG = "USER_CHARGE_FLAG";
	private final String USER_CHARGE_FLAG_EPILOGUE = "USER_CHARGE_FLAG_EP";
	private final String USER_CHARGE_FLAG_ZOKUHEN = "USER_CHARGE_FLAG_ZK";
	private final String USER_CHARGE_FLAG_ZOKUHEN2 = "USER_CHARGE_FLAG_ZK2";
	private final String USER_ZOK_TYPE = "USER_ZOK_TYPE";

	private final String USER_CHARGE_FLAG_BANGAIHEN = "USER_CHARGE_FLAG_BN";
	
	private final String USER_SCENARIO_DOWNLOAD = "USER_SCENARIO_DOWNLOAD_";
	private final String USER_SCENARIO_DOWNLOAD_EPILOGUE = "USER_SCENARIO_DOWNLOAD_EP_";
	private final String USER_SCENARIO_DOWNLOAD_ZOKUHEN = "USER_SCENARIO_DOWNLOAD_ZK_";
	private final String USER_SCENARIO_DOWNLOAD_BANGAIHEN = "USER_SCENARIO_DOWNLOAD_BN_";
	
	/**
	 * Image prefixes take the id with no separator, e.g. USER_IMAGE + 5 gives USER_IMAGE5; the
	 * bare prefix names the older combined file that convertSaveData splits.
	 */
	private final String USER_IMAGE = "USER_IMAGE";
	private final String USER_IMAGE_EPILOGUE = "USER_IMAGE_EP";
	private final String USER_IMAGE_ZOKUHEN = "USER_IMAGE_ZK";
	private final String USER_IMAGE_BANGAIHEN = "USER_IMAGE_BN";
	/**
	 * One file holding both names and the mail address, not keyed by any id.
	 */
	private final String USER_INFO = "USER_INFO";
	
	//
	//-- 簡易スクラッチパッド読み込み ======================================================
	public boolean loadScratchpad(int chara_id) throws IOException {
		byte[] data;
		int i,j;
		int loc = 0;
		boolean isSAlerady = false;
		
		// Base layout, 150 bytes from offset 0: status, download flag, two 30-byte names, target,
		// three play positions, sound, voice and speed modes, 20 selection bytes, a 20-byte BGM
		// slot, a 40-byte scenario name and the score at offset 149. A missing file leaves every
		// field unchanged and returns false; a file shorter than 150 bytes throws
		// ArrayIndexOutOfBoundsException after some fields are already overwritten.
		data = AndroidSystem.loadFileData(USER_SCENARIO_STATUS + chara_id);
		if(data != null){
			// Each byte is sign-extended, so int fields round-trip only within 0..127; 200 is
			// saved as byte -56 and loads as -56.
			pad_status = data[loc]; loc++;									//パッドID読み込み
			downLoadCompFlg = data[loc]; loc++;							//ダウンロード完了フラグ
			
			// Both name slots reuse this buffer; trim strips the 0x00 padding because it removes
			// every character up to U+0020 at either end, which also drops leading spaces of the
			// name itself.
			byte[] bufStr = new byte[MAX_BYTE_LENGTH];
			for(j = 0; j < MAX_BYTE_LENGTH; j++){
				bufStr[j] = data[loc];
				loc++;
			}
			touroku_FName = (new String(bufStr)).trim();	//ファーストネーム読み込み
			
			for(j = 0; j < MAX_BYTE_LENGTH; j++){
				bufStr[j] = data[loc];
				loc++;
			}
			touroku_LName = (new String(bufStr)).trim();	//ラストネーム読み込み
			
			// targetID_org is reset here so it matches the loaded target.
			targetID = data[loc]; targetID_org = targetID; loc++;			//ターゲットキャラの読み込み
			play_object_id = data[loc]; loc++;
			play_text_id = data[loc]; loc++;
			play_text_texts_id = data[loc]; loc++;
	
			sound_mode = data[loc]; loc++;									//サウンドモード読み込み
			vive_mode = data[loc]; loc++;									//ボイスモード読み込み
			msgSpeed = data[loc]; loc++;                        			//メッセージスピード読み込み
	
			// The array length drives this loop and the save loop alike, so the offsets after it
			// stay valid only while the array stays 20 long, as initSelect keeps it.
			for(i = 0; i < select_selected.length; i++){					//選択肢フラグ読み込み
				select_selected[i] = data[loc]; loc++;}		
			
			byte[] bufStr99 = new byte[20];
			for(j = 0; j < 20; j++){
				bufStr99[j] = data[loc];
				loc++;
			}
			sound_dir = (new String(bufStr99)).trim();	//再生中のBGMを示すフラグ読み込み
			
			bufStr99 = new byte[40];
			for(j = 0; j < 40; j++){
				bufStr99[j] = data[loc];
				loc++;
			}
			scenario_name_saved = (new String(bufStr99)).trim();	//再生中のシナリオ名読み込み
			
			// Last field, at offset 149; loc is not advanced after it.
			touroku_score = data[loc];                             			//新規登録時のスコア読み込み
	
			// Fields are overwritten even when the status is 0; only the return value tells the
			// caller whether a pad was saved.
			if(pad_status !=0 ){ // パッドステータスが0以外の場合、スクラッチパッドがセーブされている
				isSAlerady = true;
			}
		}
		return isSAlerady;
	}
	//== END loadScratchpad() =================================================================

	//
	//-- 簡易スクラッチパッド書き込み ======================================================
	public void saveScratchpad(int chara_id) throws IOException {
		byte[] data;
		int i,j,k;
		int loc = 0;
		byte[] temp02;
		
		// The buffer is larger than the 150 bytes written; bytes 150..169 stay 0 and all 170 go to
		// the file.
		data = new byte[170];

		data[loc] = (byte)(pad_status & 0xff);
		loc++;
		data[loc] = (byte)(downLoadCompFlg & 0xff);
		loc++;
		
		// getBytes uses the platform default charset, the same one new String uses on load; bytes
		// past 30 are dropped and unused slot bytes are set to 0.
		temp02 = touroku_FName.getBytes();
		for(j = 0; j < MAX_BYTE_LENGTH; j++){
			if(j < temp02.length){
				data[loc] = temp02[j];
			}else{
				data[loc] = 0x00;
			}
			loc++;
		}
		temp02 = touroku_LName.getBytes();
		for(j = 0; j < MAX_BYTE_LENGTH; j++){
			if(j < temp02.length){
				data[loc] = temp02[j];
			}else{
				data[loc] = 0x00;
			}
			loc++;
		}
		// Saving also syncs targetID_org, so after a save it equals the target just written.
		data[loc] = (byte)(targetID & 0xff); loc++; targetID_org = targetID;
		data[loc] = (byte)(play_object_id & 0xff); loc++;
		data[loc] = (byte)(play_text_id & 0xff); loc++;
		data[loc] = (byte)(play_text_texts_id & 0xff); loc++;

		data[loc] = (byte)(sound_mode & 0xff);				//サウンドモード書き込み
		loc++;
		data[loc] = (byte)(vive_mode & 0xff);					//ボイスモード書き込み
		loc++;
		data[loc] = (byte)(msgSpeed & 0xff);					//メッセージ・スピード書き込み
		loc++;
		
		for(i = 0; i < select_selected.length; i++){
			data[loc] = select_selected[i]; loc++;}
		
		temp02 = sound_dir.getBytes();
		for(j = 0; j < 20; j++){
			if(j < temp02.length){
				data[loc] = temp02[j];
			}else{
				data[loc] = 0x00;
			}
			loc++;
		}
		temp02 = scenario_name_saved.getBytes();
		for(k = 0; k < 40; k++){
			if(k < temp02.length){
				data[loc] = temp02[k];
			}else{
				data[loc] = 0x00;
			}
			loc++;
		}
		data[loc] = (byte)(touroku_score & 0xff);					//新規登録時のスコア書き込み
			
		// The file name includes chara_id, so each character has its own pad file.
		AndroidSystem.saveFileData(USER_SCENARIO_STATUS + chara_id, data);
	}
	//-- スクラッチパッドエピローグ読み込み ================================================
	public boolean loadScratchpadEpilogue(int chara_id) throws IOException {
		byte[] data;
		int i,j;
		int loc = 0;
		boolean isSAlerady = false;
	
		// Epilogue layout, 65 bytes: status, three play positions, 20 selection bytes, a 40-byte
		// scenario name and the score at offset 64. The download flag, names, target and sound
		// settings are not in this file and keep whatever an earlier load or setter left.
		data = AndroidSystem.loadFileData(USER_SCENARIO_STATUS_EPILOGUE + chara_id);
		if(data != null){
			pad_status = data[loc]; loc++;									//フラグ読み込み
			
			play_object_id = data[loc]; loc++;
			play_text_id = data[loc]; loc++;
			play_text_texts_id = data[loc]; loc++;
	
			for(i = 0; i < select_selected.length; i++){					//選択肢フラグ読み込み
				select_selected[i] = data[loc]; loc++;}		

			byte[] bufStr = new byte[40];
			for(j = 0; j < 40; j++){
				bufStr[j] = data[loc];
				loc++;
			}
			scenario_name_saved = (new String(bufStr)).trim();	//シナリオ名読み込み

			touroku_score = data[loc];									//スコア読み込み

			// As in loadScratchpad, a zero status still overwrites the fields but returns false.
			if(pad_status !=0 ){ // パッドステータスが0以外の場合、スクラッチパッドがセーブされている
				isSAlerady = true;
			}
		}
		
		return isSAlerady;
	}
	//== END loadScratchpadEpilogue() =================================================================

	//
	//-- スクラッチパッドエピローグ書き込み ================================================
	public void saveScratchpadEpilogue(int chara_id) throws IOException {
		byte[] data;
		int i,k;
		int loc = 0;
		byte[] temp02;
		
		// Same 170-byte buffer as the base pad although only 65 bytes are filled; the rest stays
		// 0.
		data = new byte[170];

		data[loc] = (byte)(pad_status & 0xff); loc++;                     //フラグ書き込み
		data[loc] = (byte)(play_object_id & 0xff); loc++;
		data[loc] = (byte)(play_text_id & 0xff); loc++;
		data[loc] = (byte)(play_text_texts_id & 0xff); loc++;
				
		for(i = 0; i < select_selected.length; i++){
			data[loc] = select_selected[i]; loc++;}
		
		temp02 = scenario_name_saved.getBytes();
		for(k = 0; k < 40; k++){
			if(k < temp02.length){
				data[loc] = temp02[k];
			}else{
				data[loc] = 0x00;
			}
			loc++;
		}
		
		// Must stay the last field at offset 64 to match loadScratchpadEpilogue.
		data[loc] = (byte)(touroku_score & 0xff);                             //新規登録時のスコア書き込み
			
		AndroidSystem.saveFileData(USER_SCENARIO_STATUS_EPILOGUE + chara_id, data);
	}
	//-- スクラッチパッド続編読み込み ================================================
	public boolean loadScratchpadZokuhen(int chara_id) throws IOException {
		byte[] data;
		int i,j;
		int loc = 0;
		boolean isSAlerady = false;
	
		// Same 65-byte layout as the Epilogue pad, stored under the ZK prefix.
		data = AndroidSystem.loadFileData(USER_SCENARIO_STATUS_ZOKUHEN + chara_id);
		if(data != null){
			pad_status = data[loc]; loc++;									//フラグ読み込み
			
			play_object_id = data[loc]; loc++;
			play_text_id = data[loc]; loc++;
			play_text_texts_id = data[loc]; loc++;
	
			for(i = 0; i < select_selected.length; i++){					//選択肢フラグ読み込み
				select_selected[i] = data[loc]; loc++;}		

			byte[] bufStr = new byte[40];
			for(j = 0; j < 40; j++){
				bufStr[j] = data[loc];
				loc++;
			}
			scenario_name_saved = (new String(bufStr)).trim();	//シナリオ名読み込み

			touroku_score = data[loc];									//新規登録時のスコア読み込み

			if(pad_status != 0 ){ // パッドステータスが0以外の場合、スクラッチパッドがセーブされている
				isSAlerady = true;
			}
		}
		
		return isSAlerady;
	}
	//== END loadScratchpadZokuhen() =================================================================

	//
	//-- スクラッチパッド続編書き込み ================================================
	public void saveScratchpadZokuhen(int chara_id) throws IOException {
		byte[] data;
		int i,k;
		int loc = 0;
		byte[] temp02;
		
		data = new byte[170];

		// Encodes exactly the layout loadScratchpadZokuhen reads; the two must change together.
		data[loc] = (byte)(pad_status & 0xff); loc++;							//フラグ書き込み
		data[loc] = (byte)(play_object_id & 0xff); loc++;
		data[loc] = (byte)(play_text_id & 0xff); loc++;
		data[loc] = (byte)(play_text_texts_id & 0xff); loc++;
				
		for(i = 0; i < select_selected.length; i++){
			data[loc] = select_selected[i]; loc++;}
		
		temp02 = scenario_name_saved.getBytes();
		for(k = 0; k < 40; k++){
			if(k < temp02.length){
				data[loc] = temp02[k];
			}else{
				data[loc] = 0x00;
			}
			loc++;
		}
		
		data[loc] = (byte)(touroku_score & 0xff);                             //新規登録時のスコア書き込み
			
		AndroidSystem.saveFileData(USER_SCENARIO_STATUS_ZOKUHEN + chara_id, data);
	}

	//-- スクラッチパッド番外編読み込み ================================================
	public boolean loadScratchpadBangaihen(int gstory_id) throws IOException {
		byte[] data;
		int i,j;
		int loc = 0;
		boolean isSAlerady = false;


		// Same 65-byte layout, keyed by gstory_id under the BN prefix rather than by a character
		// id.
		data = AndroidSystem.loadFileData(USER_SCENARIO_STATUS_BANGAIHEN + gstory_id);
		if(data != null){
			pad_status = data[loc]; loc++;									//フラグ読み込み

			play_object_id = data[loc]; loc++;
			play_text_id = data[loc]; loc++;
			play_text_texts_id = data[loc]; loc++;

			for(i = 0; i < select_selected.length; i++){					//選択肢フラグ読み込み
				select_selected[i] = data[loc]; loc++;}

			byte[] bufStr = new byte[40];
			for(j = 0; j < 40; j++){
				bufStr[j] = data[loc];
				loc++;
			}
			scenario_name_saved = (new String(bufStr)).trim();	//シナリオ名読み込み

			touroku_score = data[loc];                           //新規登録時のスコア読み込み

			if(pad_status !=0 ){ // パッドステータスが0以外の場合、スクラッチパッドがセーブされている
				isSAlerady = true;
			}
		}

		return isSAlerady;
	}
	//== END loadScratchpadBangaihen() =================================================================

	//
	//-- スクラッチパッド番外編書き込み ================================================
	public void saveScratchpadBangaihen(int gstory_id) throws IOException {
		byte[] data;
		int i,k;
		int loc = 0;
		byte[] temp02;

		data = new byte[170];

		// Encodes exactly the layout loadScratchpadBangaihen reads.
		data[loc] = (byte)(pad_status & 0xff); loc++;							//フラグ書き込み
		data[loc] = (byte)(play_object_id & 0xff); loc++;
		data[loc] = (byte)(play_text_id & 0xff); loc++;
		data[loc] = (byte)(play_text_texts_id & 0xff); loc++;

		for(i = 0; i < select_selected.length; i++){
			data[loc] = select_selected[i]; loc++;}

		temp02 = scenario_name_saved.getBytes();
		for(k = 0; k < 40; k++){
			if(k < temp02.length){
				data[loc] = temp02[k];
			}else{
				data[loc] = 0x00;
			}
			loc++;
		}

		data[loc] = (byte)(touroku_score & 0xff);                             //新規登録時のスコア書き込み

		AndroidSystem.saveFileData(USER_SCENARIO_STATUS_BANGAIHEN + gstory_id, data);
	}
	
	//
	//-- スクラッチパッド課金情報読み込み ================================================
	public boolean loadScratchpadUserChargeFlag() throws IOException {
		byte[] data;
		int i;
		boolean ret = false;

		// Copies every byte of the file into charge_flag: a file over 23 bytes throws
		// ArrayIndexOutOfBoundsException, and a shorter one leaves the remaining entries as they
		// were. A missing file returns false without touching the array.
		data = AndroidSystem.loadFileData(USER_CHARGE_FLAG);
		if(data != null){
			for(i = 0; i < data.length; i++){
				charge_flag[i] = (int)data[i];
			}
			ret = true;
		}
		return ret;
	}
	
	//
	//-- スクラッチパッド課金情報書き込み ================================================
	public void saveScratchpadUserChargeFlag() throws IOException {
		byte[] data;
		int i;

		// Writes exactly 23 entries, so charge_flag must hold at least 23 after any setChargeFlag.
		data = new byte[23];
		for(i = 0; i < 23; i++){
			data[i] = (byte)(charge_flag[i] & 0xff);
		}
		AndroidSystem.saveFileData(USER_CHARGE_FLAG, data);
	}

	//
	//-- スクラッチパッドエピローグ課金情報読み込み ================================================
	public boolean loadScratchpadUserChargeFlagEpilogue() throws IOException {
		byte[] data;
		int i;
		boolean ret = false;
	
		// Fills the same charge_flag array as the base file, so any unsaved base flags in it are
		// replaced by the Epilogue ones.
		data = AndroidSystem.loadFileData(USER_CHARGE_FLAG_EPILOGUE);
		if(data != null){
			for(i = 0; i < data.length; i++){
				charge_flag[i] = (int)data[i];
			}
			ret = true;
		}
		return ret;
	}
	
	//
	//-- スクラッチパッドエピローグ課金情報書き込み ================================================
	public void saveScratchpadUserChargeFlagEpilogue() throws IOException {
		byte[] data;
		int i;
	
		data = new byte[23];
		for(i = 0; i < 23; i++){
			data[i] = (byte)(charge_flag[i] & 0xff);
		}
		AndroidSystem.saveFileData(USER_CHARGE_FLAG_EPILOGUE, data);
	}

	//
	//-- スクラッチパッド続編課金情報読み込み ================================================
	public boolean loadScratchpadUserChargeFlagZokuhen() throws IOException {
		byte[] data;
		int i;
		boolean ret = false;

		// Same rules as loadScratchpadUserChargeFlag, reading the ZK file into the shared array.
		data = AndroidSystem.loadFileData(USER_CHARGE_FLAG_ZOKUHEN);
		if(data != null){
			for(i = 0; i < data.length; i++){
				charge_flag[i] = (int)data[i];
			}
			ret = true;
		}
		return ret;
	}
	
	//
	//-- スクラッチパッド続編課金情報書き込み ================================================
	public void saveScratchpadUserChargeFlagZokuhen() throws IOException {
		byte[] data;
		int i;

		data = new byte[23];
		for(i = 0; i < 23; i++){
			data[i] = (byte)(charge_flag[i] & 0xff);
		}
		AndroidSystem.saveFileData(USER_CHARGE_FLAG_ZOKUHEN, data);
	}

	//
	//-- スクラッチパッド続編2課金情報書き込み ================================================
	public void saveScratchpadUserChargeFlagZokuhen2() throws IOException {
		byte[] data;
		int i;

		data = new byte[23];
		for(i = 0; i < 23; i++){
			data[i] = (byte)(charge_flag[i] & 0xff);
		}
		// USER_CHARGE_FLAG_ZK2 is a separate file from the ZK one, written from the same shared
		// array.
		AndroidSystem.saveFileData(USER_CHARGE_FLAG_ZOKUHEN2, data);
	}

	//
	//-- スクラッチパッド続編2課金情報読み込み ================================================
	public boolean loadScratchpadUserChargeFlagZokuhen2() throws IOException {
		byte[] data;
		int i;
		boolean ret = false;

		// Same rules as the other charge-flag loaders, reading the ZK2 file.
		data = AndroidSystem.loadFileData(USER_CHARGE_FLAG_ZOKUHEN2);
		if(data != null){
			for(i = 0; i < data.length; i++){
				charge_flag[i] = (int)data[i];
			}
			ret = true;
		}
		return ret;
	}

	//
	//-- セーブスロット表示用続編タイプ書き込み ==============================================
	public void saveScratchpadSaveSlotZokType() throws IOException {
		byte[] data;
		int i;

		// The loop is bounded by the array length but the buffer is fixed at 23, so an array set
		// longer than 23 throws and a shorter one leaves the trailing bytes 0.
		data = new byte[23];
		for(i = 0; i < saveSlotZokType.length; i++){
			data[i] = (byte)(saveSlotZokType[i] & 0xff);
		}
		AndroidSystem.saveFileData(USER_ZOK_TYPE, data);
	}

	//
	//-- セーブスロット表示用続編タイプ読み込み ===============================================
	public boolean loadScratchpadSaveSlotZokType() throws IOException {
		byte[] data;
		int i;
		boolean ret = false;

		data = AndroidSystem.loadFileData(USER_ZOK_TYPE);
		// A missing file means no types were stored: every entry is reset to 0 and false is
		// returned.
		if(data == null){
			for(i = 0; i < saveSlotZokType.length; i++){
				saveSlotZokType[i] = 0;
			}
			return ret;
		}

		// Bytes are sign-extended into the array; a file longer than the array throws, a shorter
		// one leaves the tail unchanged.
		for(i = 0; i < data.length; i++){
			saveSlotZokType[i] = data[i];
		}
		ret = true;

		return ret;
	}

	//-- スクラッチパッド番外編課金情報読み込み ================================================
	public boolean loadScratchpadUserChargeFlagBangaihen() throws IOException {
		byte[] data;
		int i;
		boolean ret = false;

		// Same rules as the other charge-flag loaders, reading the BN file into the shared array.
		data = AndroidSystem.loadFileData(USER_CHARGE_FLAG_BANGAIHEN);
		if(data != null){
			for(i = 0; i < data.length; i++){
				charge_flag[i] = (int)data[i];
			}
			ret = true;
		}
		return ret;
	}
	
	//
	//-- スクラッチパッド番外編課金情報書き込み ================================================
	public void saveScratchpadUserChargeFlagBangaihen() throws IOException {
		byte[] data;
		int i;

		data = new byte[23];
		for(i = 0; i < 23; i++){
			data[i] = (byte)(charge_flag[i] & 0xff);
		}
		AndroidSystem.saveFileData(USER_CHARGE_FLAG_BANGAIHEN, data);
	}

	// DL情報読み込み
	public boolean loadScratchpadDownloadFlag(int chara_id) throws IOException {
		byte[] data;
		int loc = 0;
		boolean ret = false;
		
		// One-byte file per id; only its first byte is read.
		data = AndroidSystem.loadFileData(USER_SCENARIO_DOWNLOAD + chara_id);
		// A missing file resets the shared flag to 0, so a value left by another family does not
		// carry over.
		if(data == null){
			downLoadCompFlg = 0;
			ret = false;
		}else{
			downLoadCompFlg = data[loc]; loc++;									//ダウンロード完了フラグ
			ret = true;
		}
		return ret;
	}

	// DL情報書き込み
	public void saveScratchpadDownloadFlag(int chara_id) throws IOException {
		byte[] data;
		int loc = 0;
		
		// One-byte file holding only the flag, separate from the copy kept at offset 1 of the base
		// pad file.
		data = new byte[1];
		
		data[loc] = (byte)(downLoadCompFlg & 0xff);
		loc++;
		AndroidSystem.saveFileData(USER_SCENARIO_DOWNLOAD + chara_id, data);
	}

	// DL情報読み込み
	public boolean loadScratchpadDownloadFlagEpilogue(int chara_id) throws IOException {
		byte[] data;
		int loc = 0;
		boolean ret = false;
		
		// Epilogue variant under the EP prefix, with the same reset to 0 on a missing file.
		data = AndroidSystem.loadFileData(USER_SCENARIO_DOWNLOAD_EPILOGUE + chara_id);
		if(data == null){
			downLoadCompFlg = 0;
			ret = false;
		}else{
			downLoadCompFlg = data[loc]; loc++;									//ダウンロード完了フラグ
			ret = true;
		}
		return ret;
	}

	// DL情報書き込み
	public void saveScratchpadDownloadFlagEpilogue(int chara_id) throws IOException {
		byte[] data;
		int loc = 0;
		
		data = new byte[1];
		
		data[loc] = (byte)(downLoadCompFlg & 0xff);
		loc++;
		AndroidSystem.saveFileData(USER_SCENARIO_DOWNLOAD_EPILOGUE + chara_id, data);
	}

	// DL情報読み込み
	public boolean loadScratchpadDownloadFlagZokuhen(int chara_id) throws IOException {
		byte[] data;
		int loc = 0;
		boolean ret = false;
		
		// Zokuhen variant under the ZK prefix, with the same reset to 0 on a missing file.
		data = AndroidSystem.loadFileData(USER_SCENARIO_DOWNLOAD_ZOKUHEN + chara_id);
		if(data == null){
			downLoadCompFlg = 0;
			ret = false;
		}else{
			downLoadCompFlg = data[loc]; loc++;									//ダウンロード完了フラグ
			ret = true;
		}
		return ret;
	}

	// DL情報書き込み
	public void saveScratchpadDownloadFlagZokuhen(int chara_id) throws IOException {
		byte[] data;
		int loc = 0;
		
		data = new byte[1];
		
		data[loc] = (byte)(downLoadCompFlg & 0xff);
		loc++;
		AndroidSystem.saveFileData(USER_SCENARIO_DOWNLOAD_ZOKUHEN + chara_id, data);
	}
	
	// DL情報読み込み
	public boolean loadScratchpadDownloadFlagBangaihen(int chara_id) throws IOException {
		byte[] data;
		int loc = 0;
		boolean ret = false;

		// Bangaihen variant under the BN prefix, with the same reset to 0 on a missing file.
		data = AndroidSystem.loadFileData(USER_SCENARIO_DOWNLOAD_BANGAIHEN + chara_id);
		if(data == null){
			downLoadCompFlg = 0;
			ret = false;
		}else{
			downLoadCompFlg = data[loc]; loc++;									//ダウンロード完了フラグ
			ret = true;
		}
		return ret;
	}

	/** 
	 * DL情報書き込み
	 * @param chara_id
	 * @throws IOException
	 */
	public void saveScratchpadDownloadFlagBangaihen(int chara_id) throws IOException {
		byte[] data;
		int loc = 0;
		
		data = new byte[1];
		
		data[loc] = (byte)(downLoadCompFlg & 0xff);
		loc++;
		AndroidSystem.saveFileData(USER_SCENARIO_DOWNLOAD_BANGAIHEN + chara_id, data);
	}

	//
	// ユーザ画像情報読み込み
	public boolean loadScratchpadUserImage(int genreId,int chara_id) throws IOException {
		byte[] data;
		int i;
		boolean ret = false;
		String imageName = null;
		// genreId 0..3 selects the base, EP, ZK or BN prefix; any other value falls back to the
		// base prefix, so genreId 7 reads USER_IMAGE + chara_id.
		switch( genreId )
		{
			case 0:
			imageName = USER_IMAGE;
			break;

			case 1:
			imageName = USER_IMAGE_EPILOGUE;
			break;

			case 2:
			imageName = USER_IMAGE_ZOKUHEN;
			break;

			case 3:
				imageName = USER_IMAGE_BANGAIHEN;
				break;

			default:
			imageName = USER_IMAGE;
			break;
			
		}
		data = AndroidSystem.loadFileData(imageName + chara_id);
		if(data != null){
			// Each byte is sign-extended into kakutoku_image; more than 22 bytes throws and fewer
			// leaves later entries as they were.
			for(i = 0; i < data.length; i++){
				kakutoku_image[i] = data[i];
			}
			ret = true;
		}
		return ret;
	}
	
	//
	// ユーザ画像情報書き込み
	public void saveScratchpadUserImage(int genreId,int chara_id) throws IOException {
		byte[] data;
		int i;
		String imageName = null;
		data = new byte[22];

		// Same genreId-to-prefix mapping as the loader, so a save and a load with the same
		// arguments use the same file.
		switch( genreId )
		{
			case 0:
			imageName = USER_IMAGE;
			break;

			case 1:
			imageName = USER_IMAGE_EPILOGUE;
			break;

			case 2:
			imageName = USER_IMAGE_ZOKUHEN;
			break;

			case 3:
				imageName = USER_IMAGE_BANGAIHEN;
				break;

			default:
			imageName = USER_IMAGE;
			break;
			
		}
		// Writes the first 22 entries, the same size as the per-character files convertSaveData
		// produces.
		for(i = 0; i < 22; i++){
			data[i] = (byte)(kakutoku_image[i] & 0xff);
		}
		AndroidSystem.saveFileData(imageName + chara_id, data);
	}

	/**
	 * Reads one combined image file named exactly userImageName and returns its bytes widened into
	 * a new 506-entry array (23 × 22), or null when the file is missing. Entries past the file's
	 * length stay 0, and a file over 506 bytes throws.
	 */
	public int[] loadScratchpadUserImage( String userImageName ) throws IOException {
		byte[] data;
		int[] tempSaveData = new int[506];
		data = AndroidSystem.loadFileData(userImageName);
		if(data == null){
			return null;
		}

		for(int i = 0; i < data.length; i++){
			tempSaveData[i] = data[i];

		}
		return tempSaveData;
	}

	//-- ユーザー情報読み込み ===========================================================
	public boolean loadScratchpadUserInfo() throws IOException {
		byte[] data;
		int j;
		int loc = 0;
		boolean ret = false;

		// User-info layout: first name at 0..29, last name at 30..59, mail from 60 for up to 70
		// bytes.
		data = AndroidSystem.loadFileData(USER_INFO);      // ユーザー情報
		if(data != null){
			byte[] bufStr = new byte[MAX_BYTE_LENGTH];
			for(j = 0; j < MAX_BYTE_LENGTH; j++){
				bufStr[j] = data[loc];
				loc++;
			}
			touroku_FName = (new String(bufStr)).trim();	//ファーストネーム読み込み

			for(j = 0; j < MAX_BYTE_LENGTH; j++){
				bufStr[j] = data[loc];
				loc++;
			}
			touroku_LName = (new String(bufStr)).trim();	//ラストネーム読み込み

			// The mail read stops at the end of the file, so a 100-byte file yields 40 mail bytes
			// and the zero tail is trimmed. The name slots have no such check, so a file shorter
			// than 61 bytes throws.
			byte[] bufStr99 = new byte[MAX_MAIL_LENGTH];
			for(j = 0; j < MAX_MAIL_LENGTH; j++){
				bufStr99[j] = data[loc];
				loc++;
				if(loc > data.length - 1){
					break;
				}
			}
			touroku_mail_add = (new String(bufStr99)).trim();	//メルアド読み込み

			ret = true;
		}
		return ret;
	}

	//-- ユーザー情報書き込み ===========================================================
	public void saveScratchpadUserInfo() throws IOException {
		byte[] data;
		int j,k;
		int loc = 0;
		byte[] temp02;

		// 150-byte buffer; 130 bytes are filled (30 + 30 + 70) and the last 20 stay 0.
		data = new byte[150];
		temp02 = touroku_FName.getBytes();
		for(j = 0; j < MAX_BYTE_LENGTH; j++){
			if(j < temp02.length){
				data[loc] = temp02[j];
			}else{
				data[loc] = 0x00;
			}
			loc++;
		}
		temp02 = touroku_LName.getBytes();
		for(j = 0; j < MAX_BYTE_LENGTH; j++){
			if(j < temp02.length){
				data[loc] = temp02[j];
			}else{
				data[loc] = 0x00;
			}
			loc++;
		}
		temp02 = touroku_mail_add.getBytes();
		// Mail bytes past 70 are dropped; a shorter encoding is padded with 0.
		for(k = 0; k < MAX_MAIL_LENGTH; k++){
			if(k < temp02.length){
				data[loc] = temp02[k];
			}else{
				data[loc] = 0x00;
			}
			loc++;
		}

		AndroidSystem.saveFileData(USER_INFO, data);
	}

	/**
	 * 立ち絵のインデックス数を取得
	 * @param beforeVersionCode アップデート前のversionCode
	 * @return 最大数のインデックス番号
	 */
	public int getBeforeStillMaxNum(int beforeVersionCode){
		// Scans STILL_MAX_VERSIONCODE in order and returns the STILL_MAX_HISTORY entry at the
		// first index whose version code is at least beforeVersionCode, so the two arrays are read
		// as index-aligned and the earliest match wins.
		for(int i = 0; i < CommonDef.STILL_MAX_VERSIONCODE.length; i++){
			if(beforeVersionCode <= CommonDef.STILL_MAX_VERSIONCODE[i]){
				return CommonDef.STILL_MAX_HISTORY[i];
			}
		}
		// When no listed version matches, falls back to AndroidSystem.getMaxStillNum, with -1
		// replaced by 22.
		int ret = AndroidSystem.getMaxStillNum();
		if(ret == -1){
			ret = 22;
		}
		return ret;
	}

	/**
	 * セーブデータの立ち絵部分を置き換え
	 * @param oldMaxStilNum 変更前の立ち絵のインデックス数
	 */
	public void convertStilSaveData(int oldMaxStilNum){
		// Converts the four combined image files in order; an IOException stops the remaining
		// conversions and is only printed, not passed to the caller.
		try{
			convertSaveData(oldMaxStilNum, USER_IMAGE);
			convertSaveData(oldMaxStilNum, USER_IMAGE_EPILOGUE);
			convertSaveData(oldMaxStilNum, USER_IMAGE_BANGAIHEN);
			convertSaveData(oldMaxStilNum, USER_IMAGE_ZOKUHEN);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 一括保存されていた旧形式の画像フラグをキャラクタごとのファイルに分割して保存
	private void convertSaveData(int oldMaxStilNum, String userImageName) throws IOException {
		int[] tempSaveData = loadScratchpadUserImage(userImageName);
		int oldDataIndex = 0;
		byte[] data = new byte[22];

		// A missing combined file means there is nothing to convert.
		if( tempSaveData == null ){
			return;
		}

		// For each of 23 characters, copies consecutive bytes until j reaches oldMaxStilNum, saves
		// that character's 22-byte file as userImageName + i and starts a fresh zeroed buffer.
		// Each record spans oldMaxStilNum + 1 bytes: with 15, character 0 takes bytes 0..15,
		// character 1 bytes 16..31, and bytes 16..21 of each saved file stay 0. With 21, the reads
		// end at index 505, the last entry of the array. The combined file is left in place.
		for( int i = 0; i < 23; i++ ){
			for(int j = 0; j < 22; j++){
				data[j] = (byte)(tempSaveData[oldDataIndex] & 0xff);
				oldDataIndex++;
				if( j == oldMaxStilNum ){
					AndroidSystem.saveFileData(userImageName + i, data);
					data = new byte[22];
					break;
				}
			}
		}
	}

	//-- ゲッタ/セッタ ----------------------------------------------------------------------
	public String getScenarioName()				{ return scenario_name_saved; }
	public void setScenarioName(String aStr)	{ scenario_name_saved = aStr; }

	public String getUserFName()				{ return touroku_FName; }
	public void setUserFName(String aName)		{ touroku_FName = aName; }

	public String getUserLName()				{ return touroku_LName; }
	public void setUserLName(String aName)		{ touroku_LName = aName; }

	public String getMailAddress()				{ return touroku_mail_add; }
	public void setMailAddress(String aMail)	{ touroku_mail_add = aMail; }

	/**
	 * Stored as one byte in every scratch-pad layout, so only 0..127 reads back unchanged.
	 */
	public int getScore()						{ return touroku_score; }
	public void setScore(int aScore)			{ touroku_score = aScore; }

	/**
	 * Returns the live array, so changes made through it are what the next saveScratchpadUserImage
	 * writes.
	 */
	public int[] getImage()						{ return kakutoku_image; }
	public void setImage(int[] aImg)			{ kakutoku_image = aImg; }

	/**
	 * Returns the single array shared by all charge-flag families, holding whichever family was
	 * loaded or set last.
	 */
	public int[] getChargeFlag()				{ return charge_flag; }
	public void setChargeFlag(int[] aImg)			{ charge_flag = aImg; }
	
	public int getPadStatus()					{ return pad_status; }
	public void setPadStatus(int aPad)			{ pad_status = aPad; }

	public int getPlayObjectId()				{ return play_object_id; }
	public void setPlayObjectId(int aId)		{ play_object_id = aId; }

	public int getPlayTextId()					{ return play_text_id; }
	public void setPlayTextId(int aId)			{ play_text_id = aId; }

	public int getPlayTextTextsId()				{ return play_text_texts_id; }
	public void setPlayTextTextsId(int aId)		{ play_text_texts_id = aId; }

	public int getMessageSpeed()                    { return msgSpeed; }
	public void setMessageSpeed(int aSpeed)         { msgSpeed = aSpeed; }

	/**
	 * Reflects whichever of the base pad loader or the download-flag loaders ran last.
	 */
	public int getDLCompletionFlg()                    { return downLoadCompFlg; }
			 /**
	 	    * URLをセットするメソッド
	 	    * @param URL
	 	    */
			public void setUrlData(String URL)		{ url = URL; }
			// --- end of setUrlData(String URL) ---------------------------------------

			 /**
	 	    * URLを返すメソッド
	 	    * @return URL
	 	    */
			
			public String getUrlData(){ return url; }
			// --- end of getUrlData() ---------------------------------------
			
	/** 
	 * 選択済みフラグを初期化
	 */
	public void initSelect(){
		// Replaces rather than clears the array, so a reference taken earlier from getSelectData
		// keeps the old contents.
		select_selected = new byte[20];

	}
	public byte[] getSelectData(){
		return select_selected;
	}

	public String getScenarioID()    { return scenario_ID;  }
	public void setScenarioID(String aID) { scenario_ID = aID; }
	/**
	 * Returns the live array that loadScratchpadSaveSlotZokType fills in place.
	 */
	public int[] getSaveSlotZokType() {
		return saveSlotZokType;
	}
	public void setSaveSlotZokType(int[] saveSlotZokType) {
		this.saveSlotZokType = saveSlotZokType;
	}
}
//== END class ScratchPadMan ==========================================================
