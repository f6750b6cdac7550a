/*
 * Lists before-and-after entries, first from cached rows and then from a fresh server request when
 * the device is online. onCreate fills the public static mResponceArray from the cache and
 * attaches PatientListAdapter only when that gives rows. YourAsyncTaskBeforeAfter then fetches and
 * parses, caches the raw answer, and swaps the new rows in on the UI thread. Tapping a row opens
 * BeforeAfterActivity with the tapped position passed as a string extra.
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

import java.util.ArrayList;

public class BeforeAfterPatientListActivity extends BaseActivity {

	private LinearLayout ll_Base;
	private LinearLayout ll_Work;
	private TextView txtViewTitle;
	private ListView listViewData;

	/**
	 * Public and static so other classes can read the current rows. Each entry is one parsed
	 * record, and its index 4 is the text shown in the list.
	 */
	public static ArrayList<String[]> mResponceArray = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ll_Base = (LinearLayout) findViewById(R.id.baseLinearLayout);
		ll_Work = (LinearLayout) getLayoutInflater().inflate(
				R.layout.bari_list_layout, null);
		ll_Base.addView(ll_Work);
		txtViewTitle = (TextView) ll_Base.findViewById(R.id.bari_list_txtTitle);
		listViewData = (ListView) ll_Base.findViewById(R.id.bari_list_listView);
		txtViewTitle.setText(AppConstants.CURRENT_TITLE);

		listViewData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The row index travels as the string extra "position", not the record itself.
				Intent i = new Intent(BeforeAfterPatientListActivity.this,
						BeforeAfterActivity.class);
				Bundle bund = new Bundle();
				bund.putString("position", String.valueOf(position));

				i.putExtras(bund);
				startActivity(i);
				FlurryAgent
				.logEvent("Before And After Detail Information");
			}
		});

		mResponceArray = CacheUtils.getBeforeData(BeforeAfterPatientListActivity.this);
		
		// An adapter is attached only when the cache gave at least one row. Whether it exists
		// later decides if the task shows a progress dialog and if it creates or refreshes the
		// adapter.
		if (mResponceArray != null && mResponceArray.size() > 0)  {
			mPatientAdapter = new PatientListAdapter();
			listViewData.setAdapter(mPatientAdapter);
		}

		// When online the request always runs, even over cached rows. Offline, the no-connection
		// dialog appears only if there is nothing cached to show.
		if (AppUtility.isConnectivityAvailable(BeforeAfterPatientListActivity.this)) {
			new YourAsyncTaskBeforeAfter().execute();
		} else if (mResponceArray == null || mResponceArray.size() == 0) {
			AppUtility.showDoalogPopUp(BeforeAfterPatientListActivity.this,
					"The application requires working internet connection.");
		}
	}

	PatientListAdapter mPatientAdapter;

	private class PatientListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns zero while no rows are loaded, so the list stays empty instead of failing.
			return mResponceArray == null ? 0 : mResponceArray.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row view is inflated on every call, and convertView is not reused.
			View rowView = inflater.inflate(R.layout.bari_row, parent, false);

			TextView row_text_recipes = (TextView) rowView
					.findViewById(R.id.bari_row_text);
			row_text_recipes.setText(mResponceArray.get(position)[4]);
			return rowView;
		}

	}

	private class YourAsyncTaskBeforeAfter extends AsyncTask<Void, Void, Void> {

		private ProgressDialog mProgressDialog;
		private String mResponce = "";
		/** The rows parsed from the answer; null when the call failed. */
		private ArrayList<String[]> mRows;

		@Override
		protected void onPreExecute() {
			// The blocking dialog appears only for a first load. With cached rows already shown,
			// the refresh runs without it.
			if (mPatientAdapter == null) {
				mProgressDialog = ProgressDialog.show(
						BeforeAfterPatientListActivity.this, "", "Loading...", true);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				CommonPostMethodBarriapp commonPost = new CommonPostMethodBarriapp();
				mResponce = commonPost.beforeAndAfter("55", DashbordItems.BEFORE_N_AFTER);

				ParseInterface commonMethodPars = new BariAppParser();
				// Parsed into the task's own list; onPostExecute hands it to mResponceArray on the
				// UI thread. If the request throws, mRows stays null.
				mRows = commonMethodPars.getBeforeAfterRes(mResponce);

			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			
			// A failed or empty answer leaves the cache and the rows on screen as they were.
			if (mRows == null || mResponce.equals("")) {
				AppUtility.showDoalogPopUp(BeforeAfterPatientListActivity.this, "The request failed. Please try again.");
				return;
			}
			// What is cached is the raw answer string, not the parsed rows.
			CacheUtils.setBeforeData(BeforeAfterPatientListActivity.this,
					mResponce);
			mResponceArray = mRows;
			
			try {
				// If the cache was empty at start, no adapter exists yet, so one is made here.
				// Otherwise the existing one redraws from the new mResponceArray.
				if (mPatientAdapter == null) {
					mPatientAdapter = new PatientListAdapter();
					listViewData.setAdapter(mPatientAdapter);
				} else {
					mPatientAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
