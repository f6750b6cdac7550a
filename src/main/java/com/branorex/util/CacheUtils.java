/*
 * Stores each server answer as one raw string under a fixed key in a private preferences file.
 * List getters rebuild their list on every read by handing that string to a new BariAppParser.
 * Each setter and its getter share a key, and a new set overwrites the previous answer. The page
 * getters for about us, FAQ and weight-loss surgery return the stored string without parsing it.
 */
package com.branorex.util;

import android.content.Context;

import com.branorex.objModel.Ditician_Bean;
import com.branorex.objModel.MyJourney_bean;
import com.branorex.webService.BariAppParser;

import java.util.ArrayList;

/**
 * Keeps the last raw answer of each server call in SharedPreferences, so a screen can show it
 * before (or without) a connection. The getters that return lists parse the kept answer with
 * BariAppParser; nothing kept gives "" or an empty list.
 */
public class CacheUtils {

	private static final String CACHE_FILE = "server_cache";

	private static String get(Context context, String key) {
		return context.getSharedPreferences(CACHE_FILE, Context.MODE_PRIVATE).getString(key, "");
	}

	private static void set(Context context, String key, String response) {
		// commit writes synchronously, so the answer is stored before the caller continues; its
		// boolean result is not passed on.
		context.getSharedPreferences(CACHE_FILE, Context.MODE_PRIVATE).edit().putString(key, response).commit();
	}

	public static ArrayList<String[]> getDashbordData(Context context) {
		// Parses on each call instead of holding a parsed list, so every read reflects the latest
		// stored string.
		return new BariAppParser().getMainMenuModelParse(get(context, "mainMenu"));
	}

	public static void setDashbordData(Context context, String response) {
		set(context, "mainMenu", response);
	}

	public static ArrayList<MyJourney_bean> getMyJourneyData(Context context) {
		return new BariAppParser().getMyjourneyModelParse(get(context, "myJourney"));
	}

	public static void setMyJourneyData(Context context, String response) {
		set(context, "myJourney", response);
	}

	public static ArrayList<Ditician_Bean> getAskForDietitianData(Context context) {
		return new BariAppParser().getDiticianModelParse(get(context, "ditician"));
	}

	public static void setAskForDietitianData(Context context, String response) {
		set(context, "ditician", response);
	}

	public static ArrayList<String[]> getBeforeData(Context context) {
		return new BariAppParser().getBeforeAfterRes(get(context, "beforeAndAfter"));
	}

	public static void setBeforeData(Context context, String response) {
		set(context, "beforeAndAfter", response);
	}

	public static ArrayList<String[]> getDietData(Context context) {
		// The key strings are what is on disk, so renaming one, such as "preOfDietNewPost", loses
		// the answers saved under the old name.
		return new BariAppParser().getPreOpDietModelParse(get(context, "preOfDietNewPost"));
	}

	public static void setDietData(Context context, String response) {
		set(context, "preOfDietNewPost", response);
	}

	public static ArrayList<String[]> getDischargeData(Context context) {
		return new BariAppParser().getDischargePaperModelParse(get(context, "dischargeNewPost"));
	}

	public static void setDischargeData(Context context, String response) {
		set(context, "dischargeNewPost", response);
	}

	/**
	 * The raw about-us page (menu 13).
	 */
	public static String getAboutUsData(Context context) {
		return get(context, "aboutUs");
	}

	public static void setAboutUsData(Context context, String response) {
		set(context, "aboutUs", response);
	}

	/**
	 * The raw FAQ page (menu 12).
	 */
	public static String getFaqData(Context context) {
		return get(context, "faq");
	}

	public static void setFaqData(Context context, String response) {
		set(context, "faq", response);
	}

	/**
	 * The raw weight-loss-surgery page (menu 10).
	 */
	public static String getWeightLossSurgeryData(Context context) {
		return get(context, "weightLossSurgery");
	}

	public static void setWeightLossSurgeryData(Context context, String response) {
		set(context, "weightLossSurgery", response);
	}
}
