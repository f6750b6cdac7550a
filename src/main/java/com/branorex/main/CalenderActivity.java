/*
 * Builds a list screen inside the base layout and, when online, fetches this month's events on a
 * background task for an adapter over mEventArray. The task replaces the list on the worker thread
 * and sets the adapter only in onPostExecute. The list view therefore never reads the array while
 * it is being filled.
 */
package com.branorex.main;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branorex.objModel.LocalEventBean;
import com.branorex.util.AppUtility;
import com.branorex.webService.BariAppParser;
import com.branorex.webService.CommonPostMethodBarriapp;
import com.branorex.webService.ParseInterface;
import com.branorex.webService.PostMethodInterface;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * This month's clinic events from localNotification, one row each: title, date, time and venue.
 */
public class CalenderActivity extends BaseActivity {

	private LinearLayout ll_Parent;
	private ListView listViewEvents;
	/**
	 * Starts empty, so the adapter shows no rows when the fetch or parse fails.
	 */
	private ArrayList<LocalEventBean> mEventArray = new ArrayList<LocalEventBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ll_Parent = (LinearLayout) findViewById(R.id.baseLinearLayout);
		ll_Parent.addView(getLayoutInflater().inflate(R.layout.bari_list_layout, null));
		TextView txtViewHeader = (TextView) ll_Parent.findViewById(R.id.bari_list_txtTitle);
		listViewEvents = (ListView) ll_Parent.findViewById(R.id.bari_list_listView);
		txtViewHeader.setText(DashboardActivity.List_Calendar.toUpperCase());

		if (AppUtility.isConnectivityAvailable(this)) {
			new LocalEventAsyncTask().execute();
		} else {
			// Offline, no task runs and the list is left without an adapter.
			AppUtility.showDoalogPopUp(this, "The application requires working internet connection.");
		}
	}

	class LocalEventAsyncTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(CalenderActivity.this, "", "Loading...", true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The month as the dashboard sends it: "M-yyyy", the month not zero padded.
				Calendar now = Calendar.getInstance();
				PostMethodInterface commonPost = new CommonPostMethodBarriapp();
				// Calendar.MONTH counts from 0, and the + 1 is evaluated as an int before the
				// string join. Month index 2 therefore gives "3-" followed by the year.
				String response = commonPost.localNotification("55",
						now.get(Calendar.MONTH) + 1 + "-" + now.get(Calendar.YEAR));
				ParseInterface commonMethodPars = new BariAppParser();
				// Replaced only on success; an exception leaves the earlier list in place.
				mEventArray = commonMethodPars.getLocalNotificationParse(CalenderActivity.this, response);
			} catch (Exception e) {
				Log.e("Error", " In LocalEventAsyncTask :: doInBackground " + e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mProgressDialog.dismiss();
			// Set even after a failed fetch, which gives an empty list instead of an error.
			listViewEvents.setAdapter(new EventAdapter());
		}
	}

	class EventAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mEventArray.size();
		}

		@Override
		public Object getItem(int position) {
			return mEventArray.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids; the events carry no ids of their own here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused: every call inflates a fresh row.
			View rowView = getLayoutInflater().inflate(R.layout.calendar_row, parent, false);
			LocalEventBean event = mEventArray.get(position);
			((TextView) rowView.findViewById(R.id.calendar_row_title)).setText(event.getTitle());
			((TextView) rowView.findViewById(R.id.calendar_row_date)).setText(event.getDate());
			((TextView) rowView.findViewById(R.id.calendar_row_time)).setText(event.getTime());
			((TextView) rowView.findViewById(R.id.calendar_row_venue)).setText(event.getVenue());
			return rowView;
		}
	}
}
