/*
 * Stand-in for Google's GCM client library (gcm.jar), which is not served by any registry:
 * registration gives a local id, kept in the app's preferences, and hands it to the app's
 * GCMIntentService as the REGISTRATION intent does. No Google service is contacted.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_ERROR = "error";

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** GCM needs Android 2.2 (API 8). */
	public static void checkDevice(Context aContext) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
		}
	}

	/** The manifest must have a receiver for the registration intents of this package. */
	public static void checkManifest(Context aContext) {
		Intent intent = new Intent(ACTION_REGISTRATION).setPackage(aContext.getPackageName());
		if (aContext.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
			throw new IllegalStateException("No receiver allowed to receive " + ACTION_REGISTRATION);
		}
	}

	/** The registration id, "" when there is none. */
	public static String getRegistrationId(Context aContext) {
		return prefs(aContext).getString(PROPERTY_REG_ID, "");
	}

	/** Registers: the new id is kept and sent to the app as a REGISTRATION intent. */
	public static void register(Context aContext, String... aSenderIds) {
		String id = "local-" + UUID.randomUUID();
		setRegistrationId(aContext, id);
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.setPackage(aContext.getPackageName());
		intent.addCategory(aContext.getPackageName());
		intent.putExtra(EXTRA_REGISTRATION_ID, id);
		aContext.sendBroadcast(intent);
	}

	static void setRegistrationId(Context aContext, String aId) {
		prefs(aContext).edit().putString(PROPERTY_REG_ID, aId).commit();
	}

	private static SharedPreferences prefs(Context aContext) {
		return aContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
