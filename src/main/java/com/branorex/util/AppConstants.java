/*
 * Holds mutable statics that screens read and write directly, so each value lasts only while the
 * process runs and the last write wins. The server address is read from the system property once,
 * when the class loads.
 */
package com.branorex.util;

/**
 * Values shared across the screens.
 */
public class AppConstants {

	/**
	 * The signed-in user's id, copied from the preferences by the dashboard before its calls.
	 */
	public static String USER_ID = "";

	public static String Clininc_Name = "";

	/**
	 * The header text a content screen shows, set by the dashboard row that opens it.
	 */
	public static String CURRENT_TITLE = "";

	/**
	 * The cookies allowed a day; the cookie tracker shows this less the ones eaten.
	 */
	public static final int TODAY_COOKIE_COUNT = 6;

	/**
	 * The clinic's server: every call posts to this plus the method name. Set by the system
	 * property "server.url"; not final, so a test can point it at its own server.
	 */
	public static String SERVER_URL = System.getProperty("server.url", "http://localhost:8080/");
}
