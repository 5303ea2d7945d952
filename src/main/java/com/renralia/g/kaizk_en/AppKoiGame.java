/*
 * Main activity that builds the game's shared managers once in onCreate and hands them out through
 * static getters, so each manager getter returns null until onCreate has run. onCreate stacks the
 * canvas view, a layout and inflated banner and progress overlays in one frame, settles a
 * subscriber ID, registers for push messages, and then reads the launch intent: a marker URI jumps
 * straight to the scenario screen, and a VIEW URI may carry a mail address to store. Lifecycle
 * callbacks turn the extended painting flags in ExtGraphics on and off. Each method that starts
 * another activity clears taskKillFlg, which otherwise makes onDestroy call restartPackage.
 */
package com.renralia.g.kaizk_en;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.docomo.Font;
import com.google.android.gcm.GCMRegistrar;
import com.renralia.AndroidSystem;
import com.renralia.billing.BillingMain;
import com.renralia.g.biton.ExtGraphics;
import com.renralia.g.dialog.ErrorDialog;
import com.renralia.g.menu.HierarchicalScenarioTrd;
import com.renralia.vg.u.y;

import java.io.IOException;

import org.json.JSONObject;

public class AppKoiGame extends Activity {
	/**
	 * Same text as the message of the communication-error dialog that issueUserId builds.
	 */
	private static final String	COMMUNICATION_ERROR			= "Communication error. "
															+ "\nPlease connect from a location where you receive strong signals.";

	public static AudioManager audiomgr;

	private static GameDataMan					gameDataManObj				= null;
	private static GameTextHistoryMan			gameTextHistoryManObj		= null;
	private static CanvasViewMan				viewManObj					= null;
	public static FrameLayout		frameLayout;
	public static FrameLayout		banner_topObj = null;
	public static FrameLayout		banner_saveObj = null;
	public static FrameLayout		banner_saveCancelObj = null;
	public static FrameLayout		progressBarObj = null;
	
	public static LinearLayout				linearLayout;

	private static ErrorDialog					errorDialogObj				= null;
	private static MediaManager					mediaManObj					= null;
	/**
	 * One size-24 font shared by all callers: getMediumFont and getGameFont both return it, and
	 * onCreate binds it to the canvas graphics.
	 */
	public static Font font_medium					= new Font(24);
	/**
	 * UIスレッド用ハンドラ
	 */
	public static final Handler				mHandler				= new Handler();
	
	/**
	 * 階層型シナリオのオブジェクト
	 */
	public static HierarchicalScenarioTrd hierachicalsctr = null;
	
	//GCM registration ID
	public static String push_token;
	
	/**
	 * onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// ライフサイクル検知用
		AndroidSystem.LogV("TAG ACTIVITY", "onCreate");
		
		// エラーレポート送信先を設定
		new y().e(this, "http://fraud.app.example/ps_en/common/", "http://fraud.app.example/ps_en/bin/errorreport.php");

		// デバイスのクラスを初期化、セット
		hierachicalsctr = new HierarchicalScenarioTrd();
		// Created before the views; gameDataManObj has to exist before setJamParam and setAndroid
		// are called on it further down.
		errorDialogObj = new ErrorDialog();
		
		gameTextHistoryManObj = new GameTextHistoryMan();
		gameDataManObj = new GameDataMan(this);
		
		LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent so they can be added to frameLayout later; onDestroy passes
		// these same static fields to BannerMan.cleanupView.
		banner_topObj = (FrameLayout)inflater.inflate(R.layout.banner_top, null);
		banner_saveObj = (FrameLayout)inflater.inflate(R.layout.banner_save, null);
		banner_saveCancelObj = (FrameLayout)inflater.inflate(R.layout.banner_save_cancel, null);
		progressBarObj = (FrameLayout)inflater.inflate(R.layout.probressbar, null);
		gameDataManObj.setJamParam();
		
		viewManObj = new CanvasViewMan(this, this);
		mediaManObj = new MediaManager(this);
		
		frameLayout = new FrameLayout(this);
		linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		audiomgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

		// 拡張描画クラス
		ExtGraphics.extpaint_ok = false;
		
		/**
		 * フォントを設定する。
		 */
		viewManObj.gra.setFont(font_medium);
		// Links the font and the canvas graphics in both directions.
		font_medium.setGraphics(viewManObj.gra);
		
		// コンテキストを設定、フラグの設定、フルスクリーン化
		gameDataManObj.setAndroid(viewManObj.androidSystem);
		// Window features are requested here, before setContentView, because Android throws if
		// they are requested after content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// スリープ禁止にする
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Add order is drawing order: the canvas is lowest, and the progress bar overlay sits
		// above the three banners.
		frameLayout.addView(viewManObj);
		frameLayout.addView(linearLayout);
		frameLayout.addView(banner_topObj);
		frameLayout.addView(banner_saveObj);
		frameLayout.addView(banner_saveCancelObj);
		frameLayout.addView(progressBarObj);
		setContentView(frameLayout);

		// 機種名取得.
		GameDataMan.device = Build.MODEL;
		AndroidSystem.LogV("DEVICE", GameDataMan.device);
		
		// 加入者IDを採番
		this.issueUserId();
		
		// 通知から起動された場合は通知を消す
		if (getIntent().getBooleanExtra("notification", false)) {
			// Removes the notification posted under the app_name resource ID when the app was
			// opened from it.
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nm.cancel(com.renralia.g.kaizk_en.R.string.app_name);
			AndroidSystem.LogD("", "notification cleared");
		}
		
		// Push setup runs after issueUserId, which may already have posted the error dialog that
		// finishes the activity.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		push_token = GCMRegistrar.getRegistrationId(this);
		AndroidSystem.LogD("", "regId:" + push_token);
		// An empty registration ID means none is stored, so a registration is requested;
		// push_token stays empty for the rest of this run.
		if (push_token.equals("")) {
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			AndroidSystem.LogD("", "registered now");
		} else {
			AndroidSystem.LogD("", "Already registered");
		}
		
		// Initial view mode; the skip path below may replace it with 11.
		viewManObj.changeViewMode(10);
		
		Uri coupon = this.getIntent().getData();
		// String.valueOf turns missing data into "null", so no null check is needed. CHARA_ID must
		// be numeric, and its size picks the genre, e.g. 7 gives 0, 57 gives 1, 250 gives 3 and
		// 1200 gives 2.
		if (String.valueOf(coupon).equals("CHARCTOR_SELECT_SKIP")) {
			ExtGraphics.destroy_free = false;
			chara_id = this.getIntent().getExtras().get("CHARA_ID");
			chara_id_toString = chara_id.toString();
			chara_flag = Integer.parseInt(chara_id_toString);
			AndroidSystem.LogV("genreID", "" + chara_id);
			
			if (chara_flag < 10) {
				getViewMan().getMenuObj().setGenreId(0);
				AndroidSystem.LogV("genreID", "HONPEN");
			} else if (chara_flag < 100) {
				getViewMan().getMenuObj().setGenreId(1);
				AndroidSystem.LogV("genreID", "EPILOGUE");
			} else if (chara_flag < 1000) {
				AndroidSystem.LogV("genreID", "BANGAIHEN");
				getViewMan().getMenuObj().setGenreId(3);
			}else{
				AndroidSystem.LogV("genreID", "ZOKUHEN");
				getViewMan().getMenuObj().setGenreId(2);
			}
			AndroidSystem.LogE("app_genre",""+getViewMan().getMenuObj().getGenreId());
			/*
			 * シナリオ画面へ直接遷移する
			 */
			viewManObj.canvasMenu.scenarioTrdObj.initFlag();
			viewManObj.canvasMenu.scenarioTrdObj.init();
			viewManObj.setViewMode(11);  
			viewManObj.changeViewMode(11);
			viewManObj.canvasMenu.setMenuMode(3);
			
		}
		 /* 
		  * mailaddressの受取
		  * 
		  * */		  
			Intent intent_mail = getIntent();
			// A VIEW intent carries the mail address in its data URI; the app scheme prefix is
			// stripped and the rest is used as the address.
			String action_mail = intent_mail.getAction();
			boolean mailAddressSaveFlg = false;
			String mailAddress = "";
			if(action_mail != null){				
				if (Intent.ACTION_VIEW.equals(action_mail)) {
					String uri = intent_mail.getData().toString();
					if(uri!=null){
						mailAddress = uri.replaceAll("kaizk.en://", "");
						AndroidSystem.LogD("uri","uri = " + uri);
						AndroidSystem.LogD("Mail Address","Mail Address = " + mailAddress);
						
						try {
							// Stored user info is loaded before setMailAddress and the save act on
							// it; read and write failures are swallowed.
							getGameDataMan().loadScratchpadUserInfo();
						} catch (IOException e) {
						}
						
						if (mailAddress != null) {
							if (!"".equals(mailAddress)) {
								// URIから取得したメールアドレスを保存.
								if (mailAddress.contains("@")) {
									getGameDataMan().setMailAddress(mailAddress);
									try {
										getGameDataMan().saveScratchpadUserInfo();
										mailAddressSaveFlg = true;
									} catch (IOException e) {
									}
								}
							}
						}
					}
				}
			}
			
		
		// The popup title is the fixed sentence, and its body is the saved address.
		if(mailAddressSaveFlg){
			//メール登録完了ポップアップ
			showSavedMailAddPopUp("Your email address has been registered.", mailAddress);		
		}
		
	}
	/**
	 * Used only by the launch-skip path in onCreate to turn the CHARA_ID extra into a number.
	 */
	private int chara_flag;
	private Object chara_id;
	private String chara_id_toString;
	public int dis_flag;
	public int en_chara_id;
	public String historyId;

	/**
	 * onRestart
	 */
	@Override
	public void onRestart() {
		super.onRestart();

		// ライフサイクル検知用
		AndroidSystem.LogV("TAG ACTIVITY", "onRestart");

	}

	/**
	 * onStart
	 */
	@Override
	public void onStart() {
		super.onStart();

		// ライフサイクル検知用
		AndroidSystem.LogV("TAG ACTIVITY", "onStart");
		
	}

	/**
	 * onResume
	 */
	@Override
	public void onResume() {
		super.onResume();

		// ライフサイクル検知用
		AndroidSystem.LogV("TAG ACTIVITY", "onResume");
		
			// Creates the extended graphics thread only if none exists; painting is turned back on
			// in either case.
			if (ExtGraphics.th == null) {
				viewManObj.extGraCreate();
			}
		
		// 拡張画面を表示する
	    ExtGraphics.extpaint_ok = true;
	    
	}
	
	/**
	 * onPause
	 */
	@Override
	public void onPause(){
		super.onPause();
		
		// ライフサイクル検知用
		AndroidSystem.LogV("TAG ACTIVITY", "onPause");
		
		// 拡張画面を消す
		ExtGraphics.extpaint_ok = false;
		
	    // Paired with onResume: onPause turns extended painting off and sets destroy_free, and
	    // onResume turns painting back on.
	    ExtGraphics.destroy_free = true;	
	}

	/**
	 * onStop
	 */
	@Override
	public void onStop() {
		super.onStop();

		// ライフサイクル検知用
		AndroidSystem.LogV("TAG ACTIVITY", "onStop");
		
	}

	/**
	 * onDestroy
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		// ライフサイクル検知用
		AndroidSystem.LogV("TAG ACTIVITY", "onDestroy");

		//サウンドの開放
		getMediaMan().stopSoundBgm();
		getMediaMan().stopSoundEffect();
		
		// スリープ禁止を解除する
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		//	taskKillFlg = trueのときタスククリア
		if(taskKillFlg){
			// Reached only when none of the launch methods ran, since each of them clears
			// taskKillFlg; restartPackage is called with this app's package name.
			ActivityManager manager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
			manager.restartPackage(getPackageName());
		}

		//Banner Object clean up
		BannerMan.cleanupView(banner_topObj);
		BannerMan.cleanupView(banner_saveObj);
		BannerMan.cleanupView(banner_saveCancelObj);
	}

	/**
	 * ゲームデータマネージャーを取得する。
	 * 
	 * @return ゲームデータマネージャー
	 */
	public static GameDataMan getGameDataMan() {
		return gameDataManObj;
	}

	/**
	 * 中文フォントを取得する。
	 * 
	 * @return 中文フォント
	 */
	public static Font getMediumFont() {
		return font_medium;
	}

	/**
	 * ゲーム内に使用されているフォントを取得する。
	 * 
	 * @return ゲーム内に使用されているフォント
	 */
	public static Font getGameFont() {
		return font_medium;
	}


	/**
	 * キャンバスビューマネージャーを取得する。
	 * 
	 * @return キャンバス管理クラス
	 */
	public static CanvasViewMan getViewMan() {
		return viewManObj;
	}

	/**
	 * エラーダイアログを取得する。
	 * 
	 * @return エラーダイアログ
	 */
	public static ErrorDialog getErrorDialog() {
		return errorDialogObj;
	}
	
	/**
	 * MediaManagerを取得する。
	 * 
	 * @return MediaManager
	 */
	public static MediaManager getMediaMan() {
		return mediaManObj;
	}
	
	/**
	 * テキスト履歴マネージャーを取得する。
	 * 
	 * @return テキスト履歴マネージャー
	 */
	public static GameTextHistoryMan getTextHistoryMan() {
		return gameTextHistoryManObj;
	}
	
	/**
	 * タスキルフラグ
	 */
	private boolean taskKillFlg = true;
	
	/**
	 * ブラウザを起動させる。
	 */
	public void launchBrowser() {
		// taskKillFlg starts true and is only ever cleared, here and in the other three launch
		// methods, so after any of them onDestroy skips restartPackage.
		taskKillFlg = false;
		Intent i = new Intent(getApplicationContext(), WebActivity.class);
		startActivity(i);
	}
	
	/**
	 * Appアプリをbilling
	 */
	public void appBilling() {
		taskKillFlg = false;
		AndroidSystem.LogV("Voltage", "Billing on");
		String s = "abcdefg";
		Uri uri = Uri.parse(s);
		// The scenario ID sent to billing is the sum of weight_chara_id and chara_id from the
		// scenario thread, e.g. 100 and 7 give 107.
		int send_chara_id = viewManObj.canvasMenu.scenarioTrdObj.weight_chara_id + viewManObj.canvasMenu.scenarioTrdObj.chara_id;
		Intent i = new Intent(getApplicationContext(), BillingMain.class);
		i.setData(uri);
		AndroidSystem.LogV("Voltage", "Intent Data TRD "+send_chara_id);
		AndroidSystem.LogV("Voltage", "Intent Data "+GameDataMan.subScriberId);
		// BillingMain gets the scenario ID, subscriber ID, domain and charge API through these
		// extras.
		i.putExtra("CHARA_ID", send_chara_id);							//シナリオID
		i.putExtra("SUBSCRIBE_ID", GameDataMan.subScriberId);		//加入者番号
		i.putExtra("DOMAIN", WebUrlDef.URL_DOMAIN);						//ドメイン
		i.putExtra("PURCHASE_CGI", WebUrlDef.CHARGE_CGI);				//課金API
		startActivity(i);
	}
	
	/**
	 * 現状のブラウザの問い合わせ画面を起動させる。
	 */
	public void launchInqireBrowser() {
		AndroidSystem.LogV("launchInqireBrowser", "INQ");
		taskKillFlg = false;
		Intent i = new Intent(getApplicationContext(), WebActivity.class);
		startActivity(i);
	}
	
	/**
	 * 現状のブラウザのカタログ画面を起動させる。
	 */
	public void launchCatalogBrowser() {
		AndroidSystem.LogV("launchCatalogBrowser", "CATALOG");
		taskKillFlg = false;
		Uri uri;
		// Uses the URL of the banner selected by nowSettingBannerType, or this package's store
		// page when that URL is null.
		if(BannerMan.bannerData[BannerMan.nowSettingBannerType].getUrl()!=null)
			uri = Uri.parse(BannerMan.bannerData[BannerMan.nowSettingBannerType].getUrl());
		else{
			//ここ「カタログ」ボタンのリダイレクト先
			uri = Uri.parse("market://details?id=com.renralia.g.kaizk_en");
		}
		Intent i = new Intent("android.intent.action.VIEW", uri);
		startActivity(i);
	}
	
	/**
	 * ゲーム終了処理
	 */
	public void end(){
		// ライフサイクル検知用
		AndroidSystem.LogV("TAG ACTIVITY", "end");
		finish();
	}

	/**
	 * keyEventを監視、必要な処理を分岐させる。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back and power are both consumed by returning true and set ExtGraphics.destroy, which
		// simply stays true if it is already set; other keys return false so the system handles
		// them.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			AndroidSystem.LogV("KeyCode" + keyCode, "event4");
			if(ExtGraphics.destroy){
			}else{
				ExtGraphics.destroy = true;
			}
			return true;
		}else if(keyCode == KeyEvent.KEYCODE_POWER){
			AndroidSystem.LogV("KeyCode" + keyCode, "event26");
			if(ExtGraphics.destroy){
			}else{
				ExtGraphics.destroy = true;
			}
			return true;
		}

		return false;
	}
	
	
	// メール登録完了ポップアップ.
	public void showSavedMailAddPopUp(String title, String msg)
	{
	    // Shows a cancelable dialog whose OK button does nothing beyond closing it.
	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

	    // ダイアログの設定
	    alertDialogBuilder.setTitle(title);			//タイトルを設定
	    alertDialogBuilder.setMessage(msg);	//内容(メッセージ)を設定
	    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	    	//表示するボタン名と押したときの動作を設定
	    	@Override
	    	public void onClick(DialogInterface dialog, int whichButton) {
	    		//OKボタン押したときの処理
	    	}
	    });
	    alertDialogBuilder.setCancelable(true);

	    // 表示
	    AlertDialog alertDialog = alertDialogBuilder.create();
	    alertDialog.show();
	};
	
	public AlertDialog alertDialog;
	
	// 加入者IDの採番.
	private void issueUserId()
	{
		// loadData runs before the stored ID is read, and saveData runs after the final ID is
		// settled.
		AndroidSystem.loadData();
		String nowSubscriberId = null;
		
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
			// getSubscriberId can throw, for instance without phone-state permission; any
			// exception leaves nowSubscriberId null.
			nowSubscriberId = mTelephonyMgr.getSubscriberId();
		} catch (Exception e) {
		}
		
		AndroidSystem.LogV("SUBSCRIVER_ID","SUBSCRIVER_ID(Now) :"+nowSubscriberId);
		AndroidSystem.LogV("SUBSCRIVER_ID","SUBSCRIVER_ID(Pref):"+GameDataMan.subScriberId);
		
		// A stored ID counts as missing when it is null, empty or "0"; the phone ID is tried next,
		// and the server only if that is missing too.
		if (GameDataMan.subScriberId==null || GameDataMan.subScriberId.length()<=0 || "0".equals(GameDataMan.subScriberId)){
			GameDataMan.subScriberId = nowSubscriberId;
			
			if (GameDataMan.subScriberId == null || GameDataMan.subScriberId.length() <= 0 || "0".equals(GameDataMan.subScriberId)){
				try {
					makeSubScriberId();
				} catch (Exception ex) {
					// サーバとの通信ができない.
					CanvasLogo.isProcessing = true;
					// CanvasLogo.isProcessing stays true while the dialog is pending; OK clears it
					// and finishes the activity, and the dialog cannot be cancelled.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(AndroidSystem.con);
							LinearLayout layout = new LinearLayout(AndroidSystem.con);
							layout.setOrientation(LinearLayout.VERTICAL);
							TextView main = new TextView(AndroidSystem.con);
							
							main.setText("Communication error. \nPlease connect from a location where you receive strong signals.");
							main.setTextSize(18);
							main.setGravity(Gravity.CENTER);
							layout.addView(main);
							builder.setView(layout);
							
							builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// OKボタンを押したときの処理
									CanvasLogo.isProcessing = false;
									finish();
								}
							});
							builder.setCancelable(false);
							AlertDialog alert = builder.create();
							alert.show();
						}
					});
				}
			}
		} else {
			// サーバ採番でない場合は現在の加入者IDに更新する.
			if (GameDataMan.uidType != 1 && !GameDataMan.subScriberId.equals(nowSubscriberId) && nowSubscriberId != null && !"".equals(nowSubscriberId)) {
				// A stored ID is replaced by a differing, non-empty phone ID only when it was not
				// issued by the server (uidType 1).
				GameDataMan.subScriberId = nowSubscriberId;
			}
		}
		
		AndroidSystem.LogV("SUBSCRIVER_ID","SUBSCRIVER_ID(Fix) :"+GameDataMan.subScriberId);

		AndroidSystem.saveData();
	}
	
	// サーバから加入者IDを取得する.
			public void makeSubScriberId() throws Exception
			{
				// デバッグ可能かどうかを判定する.
				PackageManager manager = getPackageManager();
				// Any failure in this method is thrown to issueUserId, which then shows the
				// communication-error dialog.
				String packageName = this.getPackageName();
				ApplicationInfo app;
				
				try {
					app = manager.getApplicationInfo(packageName, 0);
				} catch(PackageManager.NameNotFoundException e) {
					AndroidSystem.LogE("makeSubScriberId():Error=", e.toString());
					throw e;
				}

				// Bit 2 of ApplicationInfo.flags is FLAG_DEBUGGABLE; debuggable builds use domain
				// index 1, and all others use index 0.
				boolean urlNum = (app.flags & 2) == 2 ? true : false;
				int debugFlag;
				byte[] bytes;
				StringBuilder builder;
				
				// デバッグ/リリースで接続先URLを切り替える.
				if (urlNum) {
					debugFlag = 1;
				} else {
					debugFlag = 0;
				}
				
				builder = new StringBuilder();
				builder.append(WebUrlDef.URL_DOMAIN_LIST[debugFlag]);
				builder.append("/cgi-bin/appli");
				builder.append("/user_id_create.cgi");
				
				AndroidSystem.LogD("URL", builder.toString());
				// A null response is turned into an exception so that the caller's error path
				// runs.
				bytes = AndroidSystem.httpGetData(builder.toString(), false);
				
				if (bytes == null) {
					throw new IllegalStateException();
				}
				
				try {
					// JSONの解析.
					JSONObject jsonObject = new JSONObject(new String(bytes, "UTF-8"));
					// The ID is read from data00.dlap_uid, and uidType 1 marks it as server-issued
					// so that issueUserId will not later swap it for the phone ID.
					GameDataMan.subScriberId = jsonObject.getJSONObject("data00").getString("dlap_uid");
					GameDataMan.uidType = 1;
				} catch (Exception e) {
					AndroidSystem.LogE("makeSubScriberId():Error=", e.toString());
					throw e;
				}
				
				AndroidSystem.LogV("Make Data SubScriberId = :", GameDataMan.subScriberId);
			}
}
