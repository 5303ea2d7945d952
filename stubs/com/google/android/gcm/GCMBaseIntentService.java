/*
 * Stand-in for the service base of Google's GCM client library: dispatches RECEIVE intents to
 * onMessage and REGISTRATION intents to onRegistered, onUnregistered or onError.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String... aSenderIds) {
		super("GCMIntentService");
	}

	@Override
	protected final void onHandleIntent(Intent aIntent) {
		Context context = getApplicationContext();
		String action = aIntent.getAction();
		if (GCMRegistrar.ACTION_REGISTRATION.equals(action)) {
			String id = aIntent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
			String error = aIntent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
			String unregistered = aIntent.getStringExtra("unregistered");
			if (error != null) {
				onError(context, error);
			} else if (unregistered != null) {
				GCMRegistrar.setRegistrationId(context, "");
				onUnregistered(context, unregistered);
			} else if (id != null) {
				GCMRegistrar.setRegistrationId(context, id);
				onRegistered(context, id);
			}
		} else if (GCMRegistrar.ACTION_RECEIVE.equals(action)) {
			onMessage(context, aIntent);
		}
	}

	protected abstract void onRegistered(Context aContext, String aRegistrationId);

	protected abstract void onUnregistered(Context aContext, String aRegistrationId);

	protected abstract void onError(Context aContext, String aErrorId);

	protected abstract void onMessage(Context aContext, Intent aIntent);
}
