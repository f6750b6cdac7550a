/*
 * Fetches one clinic page for mMenuID on a background task and renders it in the page layout.
 * Subclasses pick the page only by setting mMenuID in their constructor, which runs before
 * onCreate starts the task. The header comes from the shared AppConstants.CURRENT_TITLE, so
 * whoever opens the screen sets that first.
 */
package com.branorex.main;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branorex.util.AppConstants;
import com.branorex.util.AppUtility;
import com.branorex.webService.CommonPostMethodBarriapp;
import com.branorex.webService.PostMethodInterface;

import org.json.JSONObject;

/**
 * "Our Team": the clinic's page for mMenuID from supportGroup. A page with is_url "1" loads its url
 * in the web view; any other shows its title and its HTML content. AppointmentActivity and
 * MapViewPage are the same screen for their own menu ids.
 */
public class ContactSurgenActivity extends BaseActivity {

	/**
	 * Read only once, in doInBackground.
	 */
	protected String mMenuID = DashbordItems.OUR_SURGEONS;
	private LinearLayout ll_Parent;
	private TextView txtViewTitle;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ll_Parent = (LinearLayout) findViewById(R.id.baseLinearLayout);
		ll_Parent.addView(getLayoutInflater().inflate(R.layout.clinic_page, null));

		TextView txtViewHeader = (TextView) ll_Parent.findViewById(R.id.clinic_page_header);
		txtViewTitle = (TextView) ll_Parent.findViewById(R.id.clinic_page_title);
		mWebView = (WebView) ll_Parent.findViewById(R.id.clinic_page_web);
		txtViewHeader.setText(AppConstants.CURRENT_TITLE);
		AppUtility.setWebUtils(mWebView);

		if (AppUtility.isConnectivityAvailable(this)) {
			new ClinicPageAsyncTask().execute();
		} else {
			AppUtility.showDoalogPopUp(this, "The application requires working internet connection.");
		}
	}

	class ClinicPageAsyncTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog mProgressDialog;
		/**
		 * Starts as "", so after a failed fetch the JSONObject constructor throws in
		 * onPostExecute. That is caught and logged, and the page stays blank.
		 */
		private String mResponse = "";

		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(ContactSurgenActivity.this, "", "Loading...", true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				PostMethodInterface commonPost = new CommonPostMethodBarriapp();
				mResponse = commonPost.supportGroup("55", mMenuID);
				Log.d("Web_Response", mResponse);
			} catch (Exception e) {
				Log.e("Error", " In ClinicPageAsyncTask :: doInBackground " + e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mProgressDialog.dismiss();
			try {
				JSONObject page = new JSONObject(mResponse).getJSONObject("response");
				// is_url is compared as text, so only exactly "1" loads the url; a missing key
				// throws into the catch below.
				if (page.getString("is_url").equals("1")) {
					mWebView.loadUrl(page.getString("url"));
				} else {
					// Html.fromHtml renders the title's markup as styled text.
					txtViewTitle.setText(Html.fromHtml(page.getString("title")));
					// With a null base URL, relative links in the content have no page to resolve
					// against.
					mWebView.loadDataWithBaseURL(null, page.getString("content"), "text/html", "UTF-8", null);
				}
			} catch (Exception e) {
				Log.e("Error", " In ClinicPageAsyncTask :: onPostExecute " + e.toString());
			}
		}
	}
}
