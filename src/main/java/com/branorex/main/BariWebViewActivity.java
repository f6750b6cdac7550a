/*
 * Adds the web view layout to the base activity's content area, applies the shared web settings
 * and loads the address from the launching intent's extras.
 */
package com.branorex.main;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.branorex.util.AppUtility;

/**
 * Shows the web page of the extra B_KEY_URL.
 */
public class BariWebViewActivity extends BaseActivity {

	private LinearLayout ll_Parent;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ll_Parent = (LinearLayout) findViewById(R.id.baseLinearLayout);
		ll_Parent.addView(getLayoutInflater().inflate(R.layout.bari_webview, null));

		mWebView = (WebView) ll_Parent.findViewById(R.id.bari_webview_web);
		// The settings go on before loadUrl so that the first load uses them.
		AppUtility.setWebUtils(mWebView);
		mWebView.loadUrl(getIntent().getExtras().getString("B_KEY_URL"));
	}
}
