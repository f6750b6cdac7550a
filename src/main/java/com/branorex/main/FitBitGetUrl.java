/*
 * Opens one fixed web page in an embedded WebView behind a loading dialog. onCreate shows the
 * dialog, adds its layout to the base container and calls loadUrl, which sets up the view and
 * starts the load. A background thread then handles the dialog after a fixed delay.
 */
package com.branorex.main;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

@SuppressLint("SetJavaScriptEnabled")
public class FitBitGetUrl extends BaseActivity {

	LinearLayout baseLL;
	RelativeLayout fitBitRR;
	WebView fitbit_login_webview_getpage;
	ImageView call_btn;
   ProgressDialog lodingProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shown before the layout is built. It is closed by the timed thread below, not by page
		// load events, or when the screen is destroyed first.
		lodingProgressDialog = ProgressDialog.show(this, "", "Loading", true);
		baseLL = (LinearLayout) findViewById(R.id.baseLinearLayout);

		fitBitRR = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.fitbit_geturl, null);
		baseLL.addView(fitBitRR);

		fitbit_login_webview_getpage = (WebView) baseLL
				.findViewById(R.id.fitbit_login_webview_getpage);
		loadUrl();
		
		
		// Dismiss the loading dialog after a fixed delay
		Thread dismissThread = new Thread() {
			public void run() {
				try {
					// The six-second wait runs on the worker thread, so the UI stays responsive;
					// the dismiss is sent back through runOnUiThread because views may only be
					// changed on the main thread.
					sleep(6000);
					FitBitGetUrl.this.runOnUiThread(new Runnable() {
						public void run() {
							lodingProgressDialog.dismiss();
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		dismissThread.start();

	}

	@Override
	protected void onDestroy() {
		// a later dismiss from the timed thread then does nothing
		lodingProgressDialog.dismiss();
		super.onDestroy();
	}

	
	public void loadUrl() {

		// JavaScript is on, and a wide viewport with an initial scale of 15 percent and far zoom
		// density starts the page zoomed out; the zoom controls let the user enlarge it.
		fitbit_login_webview_getpage.getSettings().setJavaScriptEnabled(true);
		fitbit_login_webview_getpage.getSettings().setUseWideViewPort(true);
		fitbit_login_webview_getpage.getSettings().setAllowFileAccess(true);
		// Replaces the default user agent, so the site gets this fixed string instead of the
		// device's own.
		fitbit_login_webview_getpage
				.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
		fitbit_login_webview_getpage.getSettings().setBuiltInZoomControls(true);
		fitbit_login_webview_getpage.getSettings().setDefaultZoom(
				WebSettings.ZoomDensity.FAR);
		fitbit_login_webview_getpage.setInitialScale(15);
		fitbit_login_webview_getpage.getSettings().setSupportZoom(true);
		fitbit_login_webview_getpage
				.loadUrl("http://www.shareasale.com/r.cfm?u=833096&b=301421&m=31379&afftrack=&urllink=www%2Efitbit%2Ecom%2Fstore ");
		// With a plain WebViewClient, links the page follows open inside this view, not in an
		// external browser.
		fitbit_login_webview_getpage.setWebViewClient(new WebViewClient());
	}

}
