/*
 * Stand-in for the receiver of Google's GCM client library: hands the GCM intents to the
 * app's GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context aContext, Intent aIntent) {
		aIntent.setClassName(aContext, aContext.getPackageName() + ".GCMIntentService");
		aContext.startService(aIntent);
	}
}
