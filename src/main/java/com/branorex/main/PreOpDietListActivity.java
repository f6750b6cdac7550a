/*
 * Lists pre-op diet entries and opens PreOpDetailActivity for a tapped row. Cached rows from
 * CacheUtils are shown first. Then, whenever a connection is available, PreOpAsyncTask posts a
 * request off the UI thread and parses the answer into its own list. On the UI thread it caches
 * the raw answer and swaps the parsed list into mResponceArray. The adapter reads mResponceArray
 * on every call, so the list shows whichever rows were last assigned. When offline with no cached
 * rows, a dialog is shown instead.
 */
package com.branorex.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.branorex.webService.BariAppParser;
import com.branorex.webService.CommonPostMethodBarriapp;
import com.branorex.webService.ParseInterface;
import com.branorex.webService.PostMethodInterface;

import java.util.ArrayList;

public class PreOpDietListActivity extends BaseActivity {
	private LinearLayout ll_Base, ll_Work;
	/**
	 * Stays null until rows exist. The task checks it to decide whether to show a progress dialog
	 * and whether to create the adapter or only refresh it.
	 */
	PreOfDietAdapter mDietAdapter;
	private TextView txtViewTitle;
	private ListView listViewData;
	/**
	 * Raw answer of the last request. It is written on the background thread, read in
	 * onPostExecute, and is the string saved to the cache.
	 */
	String mResponce;
	/**
	 * In each row, index 0 holds the name, 1 the recipe HTML and 2 the picture name, as read by
	 * the click listener and the adapter.
	 */
	private ArrayList<String[]> mResponceArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ll_Base = (LinearLayout)findViewById(R.id.baseLinearLayout);
		ll_Work = (LinearLayout) getLayoutInflater().inflate( R.layout.bari_list_layout, null );
		
		ll_Base.addView(ll_Work);
		txtViewTitle = (TextView)ll_Base.findViewById(R.id.bari_list_txtTitle);
		listViewData = (ListView)ll_Base.findViewById(R.id.bari_list_listView);
		txtViewTitle.setText(AppConstants.CURRENT_TITLE);

		listViewData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The click position indexes mResponceArray directly, so it must be the same list
				// the adapter counted when the row was drawn.
				String nameStr = mResponceArray.get(position)[0];
				String recipeStr = mResponceArray.get(position)[1];
				String pictureStr = mResponceArray.get(position)[2];

				Intent intent = new Intent(PreOpDietListActivity.this, PreOpDetailActivity.class);
				Bundle dataBundle = new Bundle();
				dataBundle.putString("name", nameStr);
				dataBundle.putString("recipe", recipeStr);
				dataBundle.putString("picture", pictureStr);
				intent.putExtras(dataBundle);
				startActivity(intent);

				// Logs an analytics event after the detail screen has been started.
				FlurryAgent.logEvent("Pre - Op Diet Detail Information");
			}
		});
		
		mResponceArray = CacheUtils.getDietData(this);
		// The adapter is only attached when the cache returned at least one row, so mDietAdapter
		// stays null for an empty or missing cache.
		if (mResponceArray != null && mResponceArray.size() > 0) {
			mDietAdapter = new PreOfDietAdapter(this);
			listViewData.setAdapter(mDietAdapter);
		} 
		// The request runs whenever a connection is available, even if cached rows are already on
		// screen. When offline with cached rows, the cached list stays with no warning.
		if (AppUtility.isConnectivityAvailable(this)) {
			new PreOpAsyncTask().execute();
		} else if (mResponceArray == null || mResponceArray.size() == 0) {

			AppUtility.showDoalogPopUp(this, "The application requires working internet connection.");
		}
	}
	
	public class PreOfDietAdapter extends BaseAdapter {
		private Context ctx;

		public PreOfDietAdapter(Context context) {
			ctx = context;

		}
		public int getCount() {
			// Reads the field at call time, so replacing mResponceArray and then notifying is
			// enough to change the count.
			return mResponceArray.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a fresh row for each position and shows the name at index 0 of that row.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.bari_row, parent, false);
			TextView row_text_recipes = (TextView) rowView.findViewById(R.id.bari_row_text);
			row_text_recipes.setText(mResponceArray.get(position)[0]);
			return rowView;
		}
	}
	class PreOpAsyncTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog mProgressDialog;
		/** The rows parsed from the answer; null when the call failed. */
		private ArrayList<String[]> mRows;

		@Override
		protected void onPreExecute() {
			// A blocking dialog appears only when nothing is on screen yet. With cached rows the
			// refresh runs without one.
			if (mDietAdapter == null) {
				mProgressDialog = ProgressDialog.show(PreOpDietListActivity.this, "", "Loading...", true);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				PostMethodInterface commonPost = new CommonPostMethodBarriapp();
				mResponce = commonPost.preOfDietNewPost("55");
				
				ParseInterface commonMethodPars = new BariAppParser();
				// Parsed into the task's own list; onPostExecute hands it to mResponceArray on the
				// UI thread. If the post throws, mRows stays null.
				mRows = commonMethodPars.getPreOpDietModelParse(mResponce);

			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			
			// The dialog exists only if no adapter was attached when the task started.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			
			// A failed or empty answer leaves the cache and the rows on screen as they were.
			if (mRows == null || mResponce.equals("")) {
				AppUtility.showDoalogPopUp(PreOpDietListActivity.this, "The request failed. Please try again.");
				return;
			}
			/*
			 * Save data to cache
			 */
			CacheUtils.setDietData(PreOpDietListActivity.this, mResponce);
			
			// The adapter reads mResponceArray directly, so notifying it is enough once the
			// field is replaced here.
			mResponceArray = mRows;
			// On a first successful load with no cache, the adapter is created here. Later loads
			// only notify the existing adapter.
			try {
				if (mDietAdapter == null) {
					mDietAdapter = new PreOfDietAdapter(PreOpDietListActivity.this);
					listViewData.setAdapter(mDietAdapter);
				} else {
					mDietAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
