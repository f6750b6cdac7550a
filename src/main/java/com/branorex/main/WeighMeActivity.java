/*
 * Records today's weight: the click handler checks the entry and the connection, then starts
 * WeighMeAsyncTask, which posts the text through weighMe with the stored user id. mWeightStr is
 * the shared state between them: the handler writes it on the UI thread before execute, and
 * doInBackground reads it, so it must be set before the task starts. If response.msg is "success"
 * the screen closes; any other answer or a failure shows a popup and leaves the entry in place for
 * another try.
 */
package com.branorex.main;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branorex.util.AppUtility;
import com.branorex.util.PreferenceUtils;
import com.branorex.webService.CommonPostMethodBarriapp;
import com.branorex.webService.PostMethodInterface;

import org.json.JSONObject;

/**
 * Today's weight: Save posts it with weighMe as the user's current weight, which my journey then
 * shows as Current Weight and in Weight Loss.
 */
public class WeighMeActivity extends BaseActivity {

	private LinearLayout ll_Parent;
	private EditText editTextWeight;
	private Button btnSave;
	/**
	 * Holds the trimmed text rather than the parsed number, so " 150 " is sent as "150".
	 */
	private String mWeightStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ll_Parent = (LinearLayout) findViewById(R.id.baseLinearLayout);
		ll_Parent.addView(getLayoutInflater().inflate(R.layout.weigh_me, null));
		TextView txtViewDate = (TextView) ll_Parent.findViewById(R.id.weigh_me_date);
		editTextWeight = (EditText) ll_Parent.findViewById(R.id.weigh_me_weight);
		btnSave = (Button) ll_Parent.findViewById(R.id.weigh_me_save);
		txtViewDate.setText(AppUtility.getCurrentDate(0)[0]);

		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mWeightStr = editTextWeight.getText().toString().trim();
				int weight = 0;
				try {
					// A decimal such as "150.5", or letters, fails to parse and leaves weight at
					// 0, which the check below rejects.
					weight = Integer.parseInt(mWeightStr);
				} catch (NumberFormatException e) {
					Log.e("Error", " In WeighMeActivity :: weight " + e.toString());
				}
				// As registration checks its weights: nothing, or 1 lb or less, is no weight.
				if (weight <= 1) {
					AppUtility.showDoalogPopUp(WeighMeActivity.this, "Please enter your weight.");
				} else if (AppUtility.isConnectivityAvailable(WeighMeActivity.this)) {
					new WeighMeAsyncTask().execute();
				} else {
					AppUtility.showDoalogPopUp(WeighMeActivity.this, "The application requires working internet connection.");
				}
			}
		});
	}

	class WeighMeAsyncTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog mProgressDialog;
		/**
		 * Stays "" when the call throws, so the JSON parse in onPostExecute fails and the failure
		 * popup shows.
		 */
		private String mResponseStr = "";

		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(WeighMeActivity.this, "", getResources().getString(R.string.loading), true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				PostMethodInterface commonPost = new CommonPostMethodBarriapp();
				mResponseStr = commonPost.weighMe("55", PreferenceUtils.getUserID(WeighMeActivity.this), mWeightStr);
				Log.d("Web_Response", mResponseStr);
			} catch (Exception e) {
				Log.e("Error", " In WeighMeAsyncTask :: doInBackground " + e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mProgressDialog.dismiss();
			try {
				// A missing key or a reply that is not JSON throws into the catch and reaches the
				// same popup as a msg other than "success".
				if (new JSONObject(mResponseStr).getJSONObject("response").getString("msg").equals("success")) {
					finish();
					return;
				}
			} catch (Exception e) {
				Log.e("Error", " In WeighMeAsyncTask :: onPostExecute " + e.toString());
			}
			AppUtility.showDoalogPopUp(WeighMeActivity.this, "Your weight could not be saved.");
		}
	}
}
