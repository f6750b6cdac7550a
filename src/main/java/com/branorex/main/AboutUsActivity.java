/*
 * Shows an about page built from a JSON answer, first from the cached copy and then from a fresh
 * web request. onCreate renders any cached answer at once through handleResponse, then, when
 * online, starts AboutUsAsyncTask. That task's onPostExecute stores a non-empty answer in the
 * field and the cache and renders it again. handleResponse either opens the given web address in
 * BariWebViewActivity, at most once per activity instance, or fills the title, text, web view and
 * picture.
 */
package com.branorex.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branorex.util.AppUtility;
import com.branorex.util.CacheUtils;
import com.branorex.util.ImageLoader;
import com.branorex.webService.CommonPostMethodBarriapp;
import com.branorex.webService.PostMethodInterface;

import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity {

	private LinearLayout ll_Child, ll_Parent;
	TextView txtViewAboutUs, txtViewDesc;
	ImageView imgViewAboutUs;
	ImageLoader mImageloader;
	private String mAboutusResponse = "";
	/** Set once the web page has been started, so a visit opens it only once. */
	private boolean mUrlOpened;
	RelativeLayout  ll_BaseTop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ll_Parent = (LinearLayout) findViewById(R.id.baseLinearLayout);
		// The about layout is added inside the base layout's container, so the views below are
		// looked up through ll_Parent.
		ll_Child = (LinearLayout) getLayoutInflater().inflate(
				R.layout.about_us_false_response, null);
		ll_Parent.addView(ll_Child);

		ll_BaseTop = (RelativeLayout)findViewById( R.id.base_LY_top);
		ll_BaseTop.setVisibility( View.GONE);
		txtViewAboutUs = (TextView) ll_Parent
				.findViewById(R.id.about_us_titletxt);
		txtViewDesc = (TextView) ll_Parent.findViewById(R.id.about_us_destxt);
		imgViewAboutUs = (ImageView)ll_Parent.findViewById( R.id.aboutus_page_imageView);

		mImageloader = new ImageLoader(getApplicationContext());

		// A non-empty cached answer is drawn before any network call, so the page has content
		// offline and while the refresh runs.
		mAboutusResponse = CacheUtils.getAboutUsData(AboutUsActivity.this);
		if (!mAboutusResponse.equalsIgnoreCase("")) {
			handleResponse(mAboutusResponse);
		}

		// Online, the request runs even when a cache exists, so the stored copy is refreshed;
		// offline, the warning appears only when there is nothing cached to show.
		if (AppUtility.isConnectivityAvailable(this)) {
			new AboutUsAsyncTask().execute();
		} else {
			// App requires active internet connection
			if (mAboutusResponse.equalsIgnoreCase(""))
				AppUtility
						.showDoalogPopUp(this,
								"The application requires working internet connection.");
		}

		imgViewCall = (ImageView)findViewById( R.id.about_us_call);
		imgViewCall.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showAlertDialog("Call 1-555-010-0100", AboutUsActivity.this);
			}
		});
		imgViewCart = (ImageView)findViewById( R.id.about_us_cart);
		imgViewCart.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Connectivity is checked on each tap, since it can change while the screen is
				// open.
				if (AppUtility.isConnectivityAvailable(AboutUsActivity.this)) {
					String url= "http://shop.example/mobile/default.aspx";
					Intent intent = new Intent(AboutUsActivity.this,
							BariWebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("B_KEY_URL", url);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					AppUtility
							.showDoalogPopUp(
									AboutUsActivity.this,
									"The application requires working internet connection.");
				}
			}
		});
	}

	/**
	 * Method that handles the aboutUs json response
	 * @param response
	 */
	private void handleResponse(String response) {
		try {
			// Expects an object whose "response" member holds is_url and either url or content,
			// title and image; a missing member or bad JSON throws into the outer catch and leaves
			// the screen as it was.
			JSONObject jsonObj = new JSONObject(response);
			JSONObject myjson1 = jsonObj.getJSONObject("response");
			
			/* if json contains "url" this should be shown in webView */
			if(myjson1.getString("is_url").equals("1")) {
				// The cached and the fetched page may both ask for the web page: it opens once.
				if (mUrlOpened) return;
				// Example: a cached answer with is_url "1" opens the page and sets the flag; when
				// the fresh answer also has is_url "1", the check above returns instead of
				// starting a second copy.
				mUrlOpened = true;
				String strURL = myjson1.getString("url");
				Intent intent = new Intent(AboutUsActivity.this, BariWebViewActivity.class);

				Bundle bundle = new Bundle();
				bundle.putString("B_KEY_URL", strURL);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				
				/* if json contains "content" this should be shown in textView */
				String content, title, picture;
				content = myjson1.getString("content");
				title = myjson1.getString("title");
				picture =myjson1.getString("image");
				txtViewAboutUs.setText(Html.fromHtml(title));
				// The same HTML content goes both to this text view and, unchanged, to the web
				// view below.
				txtViewDesc.setText(Html.fromHtml(content));
				WebView webViewDesc = (WebView)ll_Parent.findViewById( R.id.discharge_details_page_web_descri);
				// With a null base URL, relative links in the content have no base to resolve
				// against.
				webViewDesc.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
				
				AppUtility.setWebUtils(webViewDesc);
 
				// An empty image name hides the picture; otherwise the name is appended to the
				// fixed thumbnail address, which is also stored as the view's tag, and handed to
				// ImageLoader.
				if (picture.equals("")) {
					imgViewAboutUs.setVisibility(View.GONE);
				} else {
					try {
						imgViewAboutUs.setTag("http://images.example/apps/uploads/recipe/thumb/"
								+ picture);
						mImageloader.displayImage("http://images.example/apps/uploads/recipe/thumb/"
								+ picture, AboutUsActivity.this, imgViewAboutUs);
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) { }
	}
	
	
	/** Async task to call Aboutus web service 
	 *
	 */
	class AboutUsAsyncTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Created only when nothing was cached, so it can stay null; onPostExecute checks for that
		 * before dismissing.
		 */
		private ProgressDialog mProgressDialog;
		/** The answer of the request; null when it failed. */
		private String mResponse;

		@Override
		protected void onPreExecute() {
			/* Show progress dialog while loading the response */
			if (mAboutusResponse.equals("")) {
				// With cached data already on screen the refresh runs without blocking the user.
				mProgressDialog = ProgressDialog
						.show(AboutUsActivity.this, "", "Loading...", true);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			PostMethodInterface commonPost;
			try {
				commonPost = new CommonPostMethodBarriapp();

				// If this call throws, mResponse stays null and the cached page stays.
				mResponse = commonPost.supportGroup("55", DashbordItems.ABOUT_US);
				Log.d("Web_Response", mResponse);

			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			/* cache and show the response, then dismiss progress dialog */
			if (mResponse == null || mResponse.equals("")) {
				// A failed or empty refresh keeps whatever cached page is shown and only reports
				// the failure.
				AppUtility.showDoalogPopUp(AboutUsActivity.this, "The request failed. Please try again.");
			} else {
				// The field is updated before rendering so later checks of mAboutusResponse see
				// the fresh answer, and the cache keeps it for the next visit.
				mAboutusResponse = mResponse;
				CacheUtils.setAboutUsData(AboutUsActivity.this, mAboutusResponse);
				handleResponse(mAboutusResponse);
			}
			// Runs after both branches; the dialog is null when a cache existed because
			// onPreExecute skipped it.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}

}
