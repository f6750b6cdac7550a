package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.branorex.util.PushNotificationUtils;

import java.util.UUID;

/**
 * Stand-in for the push service's client library. register makes a registration id itself, keeps
 * it in SharedPreferences and hands it to the app as the service's registration callback would;
 * unregister forgets it.
 */
public final class GCMRegistrar {

	private static final String TAG = "GCMRegistrar";
	private static final String PREFS = "com.google.android.gcm";
	private static final String KEY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/**
	 * Never throws, unlike the library, which throws when the device lacks push support.
	 */
	public static void checkDevice(Context context) {
		Log.d(TAG, "device supports push");
	}

	/**
	 * Never throws, unlike the library, which throws on manifest errors.
	 */
	public static void checkManifest(Context context) {
		Log.d(TAG, "manifest of " + context.getPackageName() + " accepted");
	}

	/** The id register kept, or "" when the device is not registered. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		String regId = UUID.randomUUID().toString();
		prefs(context).edit().putString(KEY_REG_ID, regId).commit();
		PushNotificationUtils.registrationId = regId;
		Log.d(TAG, "registered: " + regId);
	}

	public static void unregister(Context context) {
		prefs(context).edit().remove(KEY_REG_ID).commit();
		Log.d(TAG, "unregistered");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
