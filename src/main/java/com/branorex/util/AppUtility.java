/*
 * Groups stateless static helpers that work only on the context, activity or values passed in. The
 * date helper returns two formats of the same day, so one call serves both display and table keys.
 * getBMI turns the stored height string into inches before applying the pound-based formula.
 */
package com.branorex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Helpers the screens share: connection check, message popup, screen size, web view setup,
 * dates and BMI.
 */
public class AppUtility {

	/**
	 * True when a network is connected or connecting.
	 */
	public static boolean isConnectivityAvailable(Context context) {
		NetworkInfo activeInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the null test must come
		// first.
		return activeInfo != null && activeInfo.isConnectedOrConnecting();
	}

	/**
	 * Shows the message with a single Ok button that only closes it.
	 */
	public static void showDoalogPopUp(Activity activity, String messageStr) {
		new AlertDialog.Builder(activity)
				.setMessage(messageStr)
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).create().show();
	}

	/**
	 * Returns the screen's width and height in pixels.
	 */
	public static int[] getDisplayDimensions(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

	/**
	 * Runs JavaScript, fits the page to the view with zoom controls, and keeps links inside the
	 * view.
	 */
	public static void setWebUtils(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setWebViewClient(new WebViewClient());
	}

	/**
	 * The date dayOffset days from today: [0] for display ("Mar 5, 2024"), [1] the key the tables
	 * use ("2024-03-05").
	 */
	public static String[] getCurrentDate(int dayOffset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
		return new String[] {
				new SimpleDateFormat("MMM d, yyyy", Locale.US).format(calendar.getTime()),
				new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime()) };
	}

	/**
	 * BMI to one decimal from the weight in pounds and the height as registration stores it,
	 * "feet.inches" ("5.10" is 5 ft 10 in). A value that is not a number gives "".
	 */
	public static String getBMI(String weightLbs, String height) {
		try {
			String[] feetInches = height.split("\\.");
			// Example: "5.10" splits into 5 and 10, giving 5*12+10 = 70 inches; "6" has no dot and
			// gives 72.
			int inches = Integer.parseInt(feetInches[0]) * 12;
			if (feetInches.length > 1) {
				inches += Integer.parseInt(feetInches[1]);
			}
			// Worked case: 200 lb at 70 in gives 703*200/4900 ≈ 28.69, formatted as "28.7". A
			// height of 0 gives Infinity rather than an exception, because the numerator is a
			// double.
			double bmi = 703 * Double.parseDouble(weightLbs) / (inches * inches);
			return String.format(Locale.US, "%.1f", bmi);
		} catch (NumberFormatException e) {
			Log.e("AppUtility", "getBMI: " + e.toString());
			return "";
		}
	}
}
