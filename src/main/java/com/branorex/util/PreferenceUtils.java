/*
 * Wraps the default preferences file with one key constant and one getter or setter per value, all
 * going through the private get and set helpers, so every value is stored as a String. Some values
 * have only a setter, so they are written here but not read back through this class. Setters
 * commit at once, so a value written by one screen can be read at once by the next.
 */
package com.branorex.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The user's settings, kept in the default SharedPreferences. Every getter returns "" when the
 * value was never stored.
 */
public class PreferenceUtils {

	/**
	 * The key strings are what is on disk; renaming one makes values saved under the old key
	 * unreachable.
	 */
	private static final String KEY_LICENSE_STATUS = "license_status";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_USER_NAME = "user_name";
	private static final String KEY_USER_LAST_NAME = "user_last_name";
	private static final String KEY_USER_EMAIL = "user_email";
	private static final String KEY_USER_PHONE = "user_phone";
	private static final String KEY_USER_HEIGHT = "user_height";
	private static final String KEY_USER_START_WEIGHT = "user_start_weight";
	private static final String KEY_USER_TARGET_WEIGHT = "user_target_weight";
	private static final String KEY_SEEK_BAR_VALUE = "seek_bar_value";
	private static final String KEY_DOCTOR_INTRO_STATUS = "doctor_intro_status";
	private static final String KEY_BARIATRIC_NAME = "bariatric_name";
	private static final String KEY_BARIATRIC_IMAGE_URL = "bariatric_image_url";
	private static final String KEY_BARIATRIC_CLINIC_NAME = "bariatric_clinic_name";
	private static final String KEY_FITBIT_STATUS = "fitbit_status";

	private static String get(Context context, String key) {
		// Because a missing key returns "", callers cannot tell a stored empty value from one
		// never set.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}

	private static void set(Context context, String key, String value) {
		// commit finishes the write on the calling thread before returning.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static String getLicenseStatus(Context context) {
		// The licence status is a free-form string; this class gives no meaning to any value.
		return get(context, KEY_LICENSE_STATUS);
	}

	public static void setLicenseStatus(Context context, String status) {
		set(context, KEY_LICENSE_STATUS, status);
	}

	public static String getUserID(Context context) {
		// WeighMeActivity sends this id with each saved weight.
		return get(context, KEY_USER_ID);
	}

	public static void setUserID(Context context, String userId) {
		set(context, KEY_USER_ID, userId);
	}

	public static void setUserName(Context context, String name) {
		set(context, KEY_USER_NAME, name);
	}

	public static void setUserLastName(Context context, String lastName) {
		set(context, KEY_USER_LAST_NAME, lastName);
	}

	public static void setUserEmail(Context context, String email) {
		set(context, KEY_USER_EMAIL, email);
	}

	public static void setUserPhone(Context context, String phone) {
		set(context, KEY_USER_PHONE, phone);
	}

	/**
	 * The height as registration builds it: "feet.inches", so "5.10" is 5 ft 10 in.
	 */
	public static String getUserHeight(Context context) {
		return get(context, KEY_USER_HEIGHT);
	}

	public static void setUserHeight(Context context, String height) {
		set(context, KEY_USER_HEIGHT, height);
	}

	public static String getUserStartWeight(Context context) {
		return get(context, KEY_USER_START_WEIGHT);
	}

	public static void setUserStartWeight(Context context, String weight) {
		set(context, KEY_USER_START_WEIGHT, weight);
	}

	public static void setUserTargetWeight(Context context, String weight) {
		set(context, KEY_USER_TARGET_WEIGHT, weight);
	}

	/**
	 * The journey stage the seek bar shows: "25", "50", "75", "100" or "125".
	 */
	public static String getSeekBarValue(Context context) {
		// Stored and returned as text, so a caller that needs a number must parse it and must
		// handle the "" returned before any value is set.
		return get(context, KEY_SEEK_BAR_VALUE);
	}

	public static void setSeekBarValue(Context context, String value) {
		set(context, KEY_SEEK_BAR_VALUE, value);
	}

	/**
	 * Written only; this class has no getter for the doctor intro status.
	 */
	public static void setDoctorIntroStatus(Context context, String status) {
		set(context, KEY_DOCTOR_INTRO_STATUS, status);
	}

	public static void setBariatricName(Context context, String name) {
		set(context, KEY_BARIATRIC_NAME, name);
	}

	public static void setBariatricImageURL(Context context, String url) {
		set(context, KEY_BARIATRIC_IMAGE_URL, url);
	}

	public static String getBaritricClinicName(Context context) {
		return get(context, KEY_BARIATRIC_CLINIC_NAME);
	}

	public static void setBaritricClinicName(Context context, String clinicName) {
		set(context, KEY_BARIATRIC_CLINIC_NAME, clinicName);
	}

	/**
	 * "1" once the user has signed in to Fitbit.
	 */
	public static String getUserFitBitStatus(Context context) {
		return get(context, KEY_FITBIT_STATUS);
	}
}
