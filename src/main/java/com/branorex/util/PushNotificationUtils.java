package com.branorex.util;

/**
 * Push state shared between the receivers and the screens.
 */
public class PushNotificationUtils {

	/**
	 * The device's push registration id once known; "" before.
	 */
	public static String registrationId = "";

	/**
	 * Set when a reminder or push arrives, cleared when MyPushRegister handles it.
	 */
	public static boolean notificationReceived = false;
}
