package com.branorex.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.branorex.util.AppConstants;
import com.branorex.util.AppUtility;
import com.branorex.util.CacheUtils;
import com.branorex.webService.CommonPostMethodBarriapp;
import com.branorex.webService.PostMethodInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists weight loss surgery entries by title. Rows come from jsonArray, which the cached and
 * fetched web response fills from its surgery array (or a CONTENTS extra, when given); that
 * response also decides whether a web page opens instead.
 */
public class WeightLossListActivity extends BaseActivity {
	public static final String B_KEY_CONTENTS = "CONTENTS";
	WeightLossSurgeryBaseAdapter mWeightLossSurgeryBaseAdapter;
	private LinearLayout ll_Base, ll_Work;
	private ListView listViewData;
	private String mWeightLossResponse;
	private JSONArray jsonArray;
	/** Set once the web page has been started, so a visit opens it only once. */
	private boolean mUrlOpened;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An optional CONTENTS extra with a response.surgery array fills jsonArray at once. The
		// dashboard passes none; a missing extra or bad JSON is swallowed, leaving jsonArray unset.
		String strContent = getIntent().getStringExtra(B_KEY_CONTENTS);
		try {
			JSONObject responseObject = new JSONObject(strContent);
			JSONObject urlobj = responseObject.getJSONObject("response");
			jsonArray = urlobj.getJSONArray("surgery");

		} catch (Exception e) {

		}
		ll_Base = (LinearLayout) findViewById(R.id.baseLinearLayout);
		ll_Work = (LinearLayout) getLayoutInflater().inflate(R.layout.bari_list_layout, null);
		ll_Base.addView(ll_Work);
		TextView txtViewHeader = (TextView) findViewById(R.id.bari_list_txtTitle);
		listViewData = (ListView) ll_Base.findViewById(R.id.bari_list_listView);
		txtViewHeader.setText(AppConstants.CURRENT_TITLE);

		// A non-empty cached response is drawn first, so the list shows before any network reply.
		mWeightLossResponse = CacheUtils.getWeightLossSurgeryData(WeightLossListActivity.this);
		if (!mWeightLossResponse.equalsIgnoreCase("")) {
			handleResponse(mWeightLossResponse);
			mWeightLossSurgeryBaseAdapter = new WeightLossSurgeryBaseAdapter();
			listViewData.setAdapter(mWeightLossSurgeryBaseAdapter);
		}

		// The fetch runs whenever online, even with a cache. The no-internet dialog appears only
		// when nothing is cached.
		if (AppUtility.isConnectivityAvailable(this)) {
			new WeightLossSurgeryAsyncTask().execute();
		} else if(mWeightLossResponse.equalsIgnoreCase("")){
			AppUtility.showDoalogPopUp(WeightLossListActivity.this, "The application requires working internet connection.");
		}

		listViewData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				String content = "", title1 = "", image = "";
				try {
					// position indexes jsonArray directly, matching the rows built in getView.
					// Fields that fail to read are passed on as empty strings.
					JSONObject surgeryObject = jsonArray.getJSONObject(position);
					title1 = surgeryObject.getString("title");
					content = surgeryObject.getString("content");
					image = surgeryObject.getString("image");
				} catch (JSONException e) {
				}
				final Intent intent = new Intent(WeightLossListActivity.this, WeightLossSurgeryDteails.class);
				Bundle bundle = new Bundle();
				bundle.putString("content1", content);
				bundle.putString("title1", title1);
				bundle.putString("image", image);
				intent.putExtras(bundle);
				startActivity(intent);
				FlurryAgent.logEvent("Weight Loss Surgery Detail Information");
			}
		});

	}

	/**
	 * This parses the mWeightLossResponse field; the argument is not read. An is_url of "1" opens
	 * the URL in a web view; otherwise its surgery array becomes the rows, and the adapter is
	 * created or refreshed. Any exception is swallowed.
	 */
	private void handleResponse(String response) {
			try {
				final JSONObject myjson = new JSONObject(mWeightLossResponse);
				JSONObject myjson1 = myjson.getJSONObject("response");
				if (myjson1.getString("is_url").equals("1")) {
					// The cached and the fetched page may both ask for the web page: it opens once.
					if (mUrlOpened) return;
					mUrlOpened = true;
					String strURL = myjson1.getString("url");
					final Intent intent = new Intent(WeightLossListActivity.this, BariWebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("B_KEY_URL", strURL);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					jsonArray = myjson1.getJSONArray("surgery");
					if (mWeightLossSurgeryBaseAdapter == null) {
						mWeightLossSurgeryBaseAdapter = new WeightLossSurgeryBaseAdapter();
						listViewData.setAdapter(mWeightLossSurgeryBaseAdapter);
					} else {
						mWeightLossSurgeryBaseAdapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
			}
	}

	class WeightLossSurgeryAsyncTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog mProgressDialog;
		/** The answer of the request; null when it failed. */
		private String mResponse;

		@Override
		protected void onPreExecute() {
			// The progress dialog only shows when no cached list is already on screen.
			if(mWeightLossSurgeryBaseAdapter==null){
				mProgressDialog = ProgressDialog.show(WeightLossListActivity.this, "",
					"Loading...", true);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				PostMethodInterface commonPost = new CommonPostMethodBarriapp();
				// If this throws, mResponse stays null and the cached page stays.
				mResponse = commonPost.supportGroup("55", DashbordItems.WEIGHT_LOSS_SURGERY);
				Log.d("Web_Response", mResponse);

			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// The response is cached before handling, so the next launch can draw from it. A
			// failed or empty answer leaves the cache and the list as they were.
			if (mResponse == null || mResponse.equals("")) {
				AppUtility.showDoalogPopUp(WeightLossListActivity.this, "The request failed. Please try again.");
			} else {
				mWeightLossResponse = mResponse;
				CacheUtils.setWeightLossSurgeryData(WeightLossListActivity.this, mWeightLossResponse);
				handleResponse(mWeightLossResponse);
			}
			if(null != mProgressDialog && mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
		}
	}

	/**
	 * One row per jsonArray entry. getItem and getItemId return fixed values; the click handler
	 * reads jsonArray by position instead.
	 */
	public class WeightLossSurgeryBaseAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return jsonArray == null ? 0 : jsonArray.length();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is inflated anew; convertView is not reused.
			LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.bari_row, parent, false);
			TextView textView = (TextView) rowView.findViewById(R.id.bari_row_text);
			String title = "";
			try {
				final JSONObject myjson = jsonArray.getJSONObject(position);
				title = (myjson.getString("title"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			textView.setText(title);
			return rowView;
		}

	}
}
