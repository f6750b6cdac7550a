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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the FAQ list, first from the cached response and then refreshed from the network when a
 * connection is available.
 */
public class FaqListActivity extends BaseActivity {
	public final static String B_KEY_CONTENTS = "B_KEY_CONTENTS";

	private LinearLayout ll_Base;
	private LinearLayout ll_Work;
	private ListView listViewData;
	private TextView txtViewTitle;

	private ListBaseAdapter mFaqAdapter;
	private ArrayList<String[]> mArrayList;
	
	private String mFaqResponse = "";
	/** Set once the web page has been started, so a visit opens it only once. */
	private boolean mUrlOpened;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ll_Base = (LinearLayout) findViewById(R.id.baseLinearLayout);
		ll_Work = (LinearLayout) getLayoutInflater().inflate(R.layout.bari_list_layout, null);
		ll_Base.addView(ll_Work);
		
		txtViewTitle = (TextView) ll_Base.findViewById(R.id.bari_list_txtTitle);
		listViewData = (ListView) ll_Base.findViewById(R.id.bari_list_listView);
		txtViewTitle.setText(AppConstants.CURRENT_TITLE);
		
		// An empty string means nothing is cached, so no list or adapter is set up here.
		mFaqResponse = CacheUtils.getFaqData(this);
		if (!mFaqResponse.equalsIgnoreCase("")) {
			
			handleResponse(mFaqResponse);

			mFaqAdapter = new ListBaseAdapter();
	        listViewData.setAdapter(mFaqAdapter);
		}
		
		// The fetch runs even when cached data is already shown. The no-connection dialog appears
		// only when there is also nothing cached to show.
		if (AppUtility.isConnectivityAvailable(this)) {
			new FaqAsyncTask().execute();
		} else {
			if (mFaqResponse.equalsIgnoreCase("")) {
				AppUtility.showDoalogPopUp(this, "The application requires working internet connection.");
			}
		}
		
		listViewData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> list, View view, int position, long row) {
				Intent i = new Intent(FaqListActivity.this, FaqActivity.class);
				Bundle bundle = new Bundle();
				// Rows map one to one onto mArrayList. Each entry holds the question at index 0
				// and the answer at index 1.
				bundle.putString("question", mArrayList.get(position)[0]);
				bundle.putString("answer", mArrayList.get(position)[1]);
				i.putExtras(bundle);
				startActivity(i);
				
				FlurryAgent.logEvent("FAQ Detail Information");
			}
		});
	}
	
	/**
	 * If the text is not valid JSON, this returns without changing the list. An "is_url" key of any
	 * value but "1" selects list mode. With "1", or without that key, the "url" value opens in a
	 * web view instead. A missing field stops parsing silently, and any entries added before
	 * it remain.
	 */
	private void handleResponse(String faqResponse) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(mFaqResponse);
		} catch (Exception e) {
			return;
		}
		try {
			JSONObject responseJsonObj = jsonObject.getJSONObject("response");
			boolean isList = !responseJsonObj.optString("is_url", "1").equals("1");
			if(isList) {
				// A new list replaces the old one on each call, so a refresh replaces the cached
				// entries rather than appending to them.
				mArrayList = new ArrayList<String[]>();
				JSONArray faqArray = responseJsonObj.getJSONArray("faqs"); 
				for(int i= 0; i<faqArray.length();i++){
					String[] faq = new String[2];
					JSONObject faqObject = faqArray.getJSONObject(i);
					faq[0]= faqObject.getString("question");
					faq[1]= faqObject.getString("answer");
					mArrayList.add(faq);

				}
				// The adapter already exists when the cache was shown, so only a data change
				// notice is needed.
				if (mFaqAdapter == null) {
					mFaqAdapter = new ListBaseAdapter();
			        listViewData.setAdapter(mFaqAdapter);
				} else {
					mFaqAdapter.notifyDataSetChanged();
				}
			} else if (!mUrlOpened) {
				// The cached and the fetched answer may both ask for the web page: it opens once.
				mUrlOpened = true;
				String strURL = responseJsonObj.getString("url");

				Intent intent = new Intent(this, BariWebViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("B_KEY_URL", strURL);
				intent.putExtras(bundle);
				startActivity(intent);
			}	
		} catch (Exception e) {
		}
	}

	// =====================================================
	// BACKGROUND THREADS
	// =====================================================

	class FaqAsyncTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog mProgressDialog;
		/** The answer of the request; null when it failed. */
		private String mResponse;

		@Override
		protected void onPreExecute() {
			// The blocking dialog is shown only when no cached list is on screen.
			if (mFaqAdapter == null) {
				mProgressDialog = ProgressDialog.show(FaqListActivity.this, "", "Loading...", true);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				PostMethodInterface commonPost = new CommonPostMethodBarriapp();
				// If the request throws, mResponse stays null and the cached answer stays.
				mResponse = commonPost.supportGroup("55", DashbordItems.FAQS);
				Log.d("Web_Response", mResponse);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A failed or empty answer leaves the cache and the list as they were. Any other
			// response is stored before parsing, even when it is not valid JSON.
			if (mResponse == null || mResponse.equals("")) {
				AppUtility.showDoalogPopUp(FaqListActivity.this, "The request failed. Please try again.");
			} else {
				mFaqResponse = mResponse;
				CacheUtils.setFaqData(FaqListActivity.this, mFaqResponse);
				handleResponse(mFaqResponse);
			}
			
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}
	
	public class ListBaseAdapter extends BaseAdapter {

		        @Override
		        public int getCount() {
		                // Before the first successful parse the list is null, which shows as an
		                // empty list.
		                return mArrayList == null ? 0 : mArrayList.size();
		        }

		        @Override
		        public Object getItem(int position) {
		                return null;
		        }

		        @Override
		        public long getItemId(int position) {
		                return 0;
		        }

		        @Override
		        public View getView(int position, View convertView, ViewGroup parent) 
		        {
		                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		                // A new row is inflated on every call; convertView is not reused.
		                View rowView = inflater.inflate(R.layout.bari_row, parent, false);
		                TextView row_text_recipes = (TextView) rowView.findViewById(R.id.bari_row_text);
		                row_text_recipes.setText(mArrayList.get(position)[0]);
		                
		                return rowView;
		        }
	}
}
