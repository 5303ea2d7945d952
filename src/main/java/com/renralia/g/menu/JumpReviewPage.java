/*
 * Shows a non-cancelable prompt asking the player to write a review, gated by a stored dialog
 * count. showDialog checks isShowDialog, then posts the dialog build to AppKoiGame's shared
 * handler. Either button saves the count. The positive button also hides the banners and opens the
 * app's store page. The negative button only hides the banners.
 */
package com.renralia.g.menu;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralia.AndroidSystem;
import com.renralia.g.kaizk_en.AppKoiGame;
import com.renralia.g.kaizk_en.BannerMan;

public class JumpReviewPage {
	
	private static final String REVIEW_MSG					= " Write a review and tell us what you thought of this story. ";
	private static final String REVIEW_OK_MSG				= "Write a review";
	private static final String REVIEW_NG_MSG 				= "Remind me later";
	/**
	 * isShowDialog compares against this; with 1, the dialog is allowed only while the loaded
	 * count is 0 or lower.
	 */
	private static final int DIALOG_SHOW_COUNT 				= 1;

	public static boolean isShowDialog(){
		if( DIALOG_SHOW_COUNT > AndroidSystem.loadReviewDialogCount()
			) {
			return true;
		}
		
		return false;
	}
	
	public static void showDialog(){
		if( !isShowDialog() ) return;
		
		// The dialog work runs later through the shared handler, so showDialog returns before the
		// dialog appears.
		AppKoiGame.mHandler.post(new Runnable() {
			@Override
			public void run() {
				//メッセージ表示
				AlertDialog.Builder builder = new AlertDialog.Builder(AndroidSystem.con);
				LinearLayout layout = new LinearLayout(AndroidSystem.con);
				layout.setOrientation(LinearLayout.VERTICAL);
				
				TextView msg = new TextView(AndroidSystem.con);
				msg.setText(REVIEW_MSG);
				msg.setTextSize(20);
				msg.setGravity(Gravity.CENTER);
				layout.addView(msg);
				
				builder.setView(layout);
				
				// 送信ボタンを表示
					builder.setPositiveButton(REVIEW_OK_MSG, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							AndroidSystem.saveReviewDialogCount();
							writeReview();
							
							// If no activity can open this market URI, the exception is only
							// printed and the dialog closes with nothing opened.
							Uri uri = Uri.parse("market://details?id=" + AndroidSystem.con.getPackageName());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							try {
								AndroidSystem.con.startActivity(intent);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
						}
					});
				
				builder.setNegativeButton(REVIEW_NG_MSG, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AndroidSystem.saveReviewDialogCount();
						setBanner();
					}
				});

				// Back presses and outside taps cannot dismiss it, so the only way out is one of
				// the two buttons, and both save the count.
				builder.setCancelable(false);
				builder.create().show();
			}
		});
	}
	
	static void setBanner(){
		AppKoiGame.banner_topObj.setVisibility(View.GONE);
		BannerMan.isShowBanner = false;
		BannerMan.nowSettingBannerType= 1;
		BannerMan.cleanupAllBanner();
	}
	
	static void writeReview(){
		setBanner();

		// Any exception here is printed and swallowed, so the store link in the positive button
		// still opens afterwards.
		try {
			AppKoiGame.getViewMan().getGameObj().getNextScenarioName();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
