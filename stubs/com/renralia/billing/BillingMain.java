/*
 * Stand-in for the billing screen (an app-store purchase cannot happen here). It answers
 * unpaid: it tells the server nothing, relaunches AppKoiGame at the character select of the
 * character it was given (data CHARCTOR_SELECT_SKIP, extra CHARA_ID) and finishes. Only a
 * test's own call to answerPaidOnce() makes the next purchase succeed; then it first has the
 * server record it through DOMAIN + PURCHASE_CGI with sc_id and im.
 */
package com.renralia.billing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.renralia.AndroidSystem;
import com.renralia.g.kaizk_en.AppKoiGame;

public class BillingMain extends Activity {

	private static boolean answerPaid = false;

	/** For a test: the next purchase succeeds. */
	public static void answerPaidOnce() {
		answerPaid = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		int charaId = extras.getInt("CHARA_ID");
		if (answerPaid) {
			answerPaid = false;
			AndroidSystem.httpGetData(extras.getString("DOMAIN") + extras.getString("PURCHASE_CGI")
				+ "?sc_id=" + extras.getString("SUBSCRIBE_ID") + "&im=" + charaId, false);
		}
		Intent back = new Intent(this, AppKoiGame.class);
		back.setData(Uri.parse("CHARCTOR_SELECT_SKIP"));
		back.putExtra("CHARA_ID", charaId);
		startActivity(back);
		finish();
	}
}
