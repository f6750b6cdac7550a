/*
 * Profile editor built on the journey data. onCreate fills the form from the cached journey at
 * once; when online it fetches the journey again and refills the form only if the answer parses to
 * at least one entry. Save copies every field into the m...Str fields, which EditProfileAsyncTask
 * posts from its worker thread and, on success, writes to the preferences. The surgery date lives
 * in mSurgeryDate and is formatted differently for display, parsing and posting.
 */
package com.branorex.main;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branorex.objModel.MyJourney_bean;
import com.branorex.util.AppUtility;
import com.branorex.util.CacheUtils;
import com.branorex.util.PreferenceUtils;
import com.branorex.webService.BariAppParser;
import com.branorex.webService.CommonPostMethodBarriapp;
import com.branorex.webService.PostMethodInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The user's profile, filled from the journey data (cached, then fetched): Save checks it as
 * registration does, posts it with edit_profile, keeps it in the preferences and closes (opened
 * from my journey, it first brings my journey back, loaded again).
 */
public class MeAndMysergery extends BaseActivity {

	/** The surgery types, as MyJourneyScreenFirst names them. */
	private final String[] mSurgeryTypeArray = { "Gastric Bypass", "Sleeve Gastrectomy",
			"Lap Band/Realize Band", "Duodenal Switch", "Other" };
	/**
	 * Display format only. Day 5 of month 3 arrives from the journey as 05-03-yyyy, shows here as
	 * 03-05-yyyy and is posted by save as yyyy-03-05.
	 */
	private final SimpleDateFormat mShownDate = new SimpleDateFormat("MM-dd-yyyy", Locale.US);

	private LinearLayout ll_Parent;
	private EditText editTextName, editTextLastName, editTextEmail, editTextPhone, editTextStartWeight,
			editTextTargetWeight, editTextHeight;
	private TextView txtViewSurgeryDate, txtViewSurgeryType;
	private Button btnSave;
	/** The surgery date, null while none is set. */
	private Calendar mSurgeryDate;
	private ArrayList<MyJourney_bean> mJourneyArray;
	/**
	 * A snapshot taken by save. The edit task reads these, not the views, both on its worker
	 * thread and when storing preferences.
	 */
	private String mNameStr = "", mLastNameStr = "", mEmailStr = "", mPhoneStr = "", mStartWeightStr = "",
			mTargetWeightStr = "", mHeightStr = "", mSurgeryDateStr = "", mSurgeryTypeStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ll_Parent = (LinearLayout) findViewById(R.id.baseLinearLayout);
		ll_Parent.addView(getLayoutInflater().inflate(R.layout.me_and_mysergery, null));

		editTextName = (EditText) ll_Parent.findViewById(R.id.me_and_mysergery_first_name);
		editTextLastName = (EditText) ll_Parent.findViewById(R.id.me_and_mysergery_last_name);
		editTextEmail = (EditText) ll_Parent.findViewById(R.id.me_and_mysergery_email);
		editTextPhone = (EditText) ll_Parent.findViewById(R.id.me_and_mysergery_phone);
		editTextStartWeight = (EditText) ll_Parent.findViewById(R.id.me_and_mysergery_start_weight);
		editTextTargetWeight = (EditText) ll_Parent.findViewById(R.id.me_and_mysergery_target_weight);
		editTextHeight = (EditText) ll_Parent.findViewById(R.id.me_and_mysergery_height);
		txtViewSurgeryDate = (TextView) ll_Parent.findViewById(R.id.me_and_mysergery_surgery_date);
		txtViewSurgeryType = (TextView) ll_Parent.findViewById(R.id.me_and_mysergery_surgery_type);
		btnSave = (Button) ll_Parent.findViewById(R.id.me_and_mysergery_save);

		// Height comes from the preferences, not the journey; handle never touches it.
		editTextHeight.setText(PreferenceUtils.getUserHeight(this));

		txtViewSurgeryDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker opens on the chosen date, or on today while none is set; only the
				// fields of that Calendar are read.
				Calendar shown = mSurgeryDate == null ? Calendar.getInstance() : mSurgeryDate;
				new DatePickerDialog(MeAndMysergery.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// A fresh Calendar keeps the current time of day; only its date part is
						// ever formatted.
						mSurgeryDate = Calendar.getInstance();
						mSurgeryDate.set(year, month, day);
						txtViewSurgeryDate.setText(mShownDate.format(mSurgeryDate.getTime()));
					}
				}, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		txtViewSurgeryType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(MeAndMysergery.this).setItems(mSurgeryTypeArray,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The choice lives only in the text view; save reads it back from
								// there.
								txtViewSurgeryType.setText(mSurgeryTypeArray[which]);
							}
						}).show();
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				save();
			}
		});

		// The cache fills the form at once, without waiting for the network.
		mJourneyArray = CacheUtils.getMyJourneyData(this);
		handle(mJourneyArray);

		// Fetched whenever online, even with cached data; offline with a cache, no message is
		// shown.
		if (AppUtility.isConnectivityAvailable(this)) {
			new MyJourneyAsyncTask().execute();
		} else if (mJourneyArray.size() == 0) {
			AppUtility.showDoalogPopUp(this, "The application requires working internet connection.");
		}
	}

	/**
	 * Fills the form from the first journey entry; an empty list leaves it as it is.
	 */
	private void handle(ArrayList<MyJourney_bean> journeyArray) {
		if (journeyArray.size() == 0) {
			return;
		}
		MyJourney_bean journey = journeyArray.get(0);
		// Overwrites whatever was typed, which also happens when the fetched data arrives.
		editTextName.setText(journey.getName());
		editTextLastName.setText(journey.getLast_name());
		editTextEmail.setText(journey.getEmail());
		editTextPhone.setText(journey.getPhone_no());
		editTextStartWeight.setText(journey.getStartWeight());
		editTextTargetWeight.setText(journey.getEndWeight());
		txtViewSurgeryType.setText(journey.getSurgery_type());
		try {
			// The journey gives the date as dd-MM-yyyy; no date stays empty.
			mSurgeryDate = Calendar.getInstance();
			// A null or unreadable date throws and falls to the catch. Parsing is lenient, so day
			// 31 of month 2 rolls into month 3 instead of failing.
			mSurgeryDate.setTime(new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(journey.getSurgery_date()));
			txtViewSurgeryDate.setText(mShownDate.format(mSurgeryDate.getTime()));
		} catch (Exception e) {
			mSurgeryDate = null;
			txtViewSurgeryDate.setText("");
		}
	}

	/**
	 * The checks and messages of registration, in its order; a valid form is posted.
	 */
	private void save() {
		// The 0.0 defaults make an unparsable weight fail its check below. If the start weight
		// fails to parse, the target is never parsed and also stays 0.0.
		Double startWeightVal = 0.0, targetWeightVal = 0.0;
		mNameStr = editTextName.getText().toString().trim();
		mLastNameStr = editTextLastName.getText().toString().trim();
		mEmailStr = editTextEmail.getText().toString().trim();
		mPhoneStr = editTextPhone.getText().toString().trim();
		mStartWeightStr = editTextStartWeight.getText().toString().trim();
		mTargetWeightStr = editTextTargetWeight.getText().toString().trim();
		mHeightStr = editTextHeight.getText().toString().trim();
		mSurgeryTypeStr = txtViewSurgeryType.getText().toString();
		// Posted as yyyy-MM-dd, or "" when no date is set; no check below requires a date.
		mSurgeryDateStr = mSurgeryDate == null ? ""
				: new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(mSurgeryDate.getTime());
		try {
			startWeightVal = Double.parseDouble(mStartWeightStr);
			targetWeightVal = Double.parseDouble(mTargetWeightStr);
		} catch (Exception e) {
			Log.e("Error", " In MeAndMysergery :: save " + e.toString());
		}

		// The first failing check shows its message and stops the save. A name of 35 or more
		// characters is refused, so 34 is the longest allowed.
		if (mNameStr.length() >= 35) {
			AppUtility.showDoalogPopUp(this, getResources().getString(R.string.warn_first_name_limit));
		} else if (mLastNameStr.length() >= 35) {
			AppUtility.showDoalogPopUp(this, getResources().getString(R.string.warn_last_name_limit));
		} else if (!Patterns.EMAIL_ADDRESS.matcher(mEmailStr).matches()) {
			AppUtility.showDoalogPopUp(this, getResources().getString(R.string.warn_pls_enter_valid_email));
		} else if (mPhoneStr.length() < 7 || mPhoneStr.length() > 15) {
			AppUtility.showDoalogPopUp(this, getResources().getString(R.string.warn_pls_enter_phone_no_7_15));
		} else if (mStartWeightStr.equalsIgnoreCase("") || startWeightVal <= 1) {
			AppUtility.showDoalogPopUp(this, getResources().getString(R.string.warn_pls_enter_starting_weight));
		} else if (mTargetWeightStr.equalsIgnoreCase("") || targetWeightVal <= 1) {
			AppUtility.showDoalogPopUp(this, getResources().getString(R.string.warn_pls_enter_target_weight));
		} else if (targetWeightVal >= startWeightVal) {
			AppUtility.showDoalogPopUp(this, getResources().getString(R.string.warn_target_weight_cannot_greater));
		} else if (mHeightStr.equalsIgnoreCase("0") || mHeightStr.equalsIgnoreCase("")) {
			AppUtility.showDoalogPopUp(this, "Please enter height.");
		} else if (AppUtility.isConnectivityAvailable(this)) {
			new EditProfileAsyncTask().execute();
		} else {
			AppUtility.showDoalogPopUp(this, "The application requires working internet connection.");
		}
	}

	class MyJourneyAsyncTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog mProgressDialog;
		private String mResponseStr = "";

		@Override
		protected void onPreExecute() {
			// As on my journey: the spinner only when nothing cached is shown.
			if (mJourneyArray.size() == 0) {
				mProgressDialog = ProgressDialog.show(MeAndMysergery.this, "", getResources().getString(R.string.loading), true);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				PostMethodInterface commonPost = new CommonPostMethodBarriapp();
				mResponseStr = commonPost.myJourney(PreferenceUtils.getUserID(MeAndMysergery.this));
				Log.d("Web_Response", mResponseStr);
			} catch (Exception e) {
				Log.e("Error", " In MyJourneyAsyncTask :: doInBackground " + e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// Parsed on the UI thread. Only a non-empty result replaces the cache, so a failed
			// fetch keeps the cached values on screen.
			ArrayList<MyJourney_bean> journeyArray = new BariAppParser().getMyjourneyModelParse(mResponseStr);
			if (journeyArray.size() > 0) {
				// The raw response string is what goes into the cache.
				CacheUtils.setMyJourneyData(MeAndMysergery.this, mResponseStr);
				mJourneyArray = journeyArray;
				handle(mJourneyArray);
			}
		}
	}

	class EditProfileAsyncTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog mProgressDialog;
		private String mResponseStr = "";

		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(MeAndMysergery.this, "", getResources().getString(R.string.loading), true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				PostMethodInterface commonPost = new CommonPostMethodBarriapp();
				// The date is the yyyy-MM-dd text from save, and the height is the field as typed.
				mResponseStr = commonPost.edit_profile("55", PreferenceUtils.getUserID(MeAndMysergery.this), mNameStr,
						mLastNameStr, mEmailStr, mPhoneStr, mStartWeightStr, mTargetWeightStr, mSurgeryDateStr,
						mSurgeryTypeStr, PreferenceUtils.getSeekBarValue(MeAndMysergery.this), mHeightStr);
				Log.d("Web_Response", mResponseStr);
			} catch (Exception e) {
				Log.e("Error", " In EditProfileAsyncTask :: doInBackground " + e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mProgressDialog.dismiss();
			try {
				// Success means response.msg is exactly "success". Any other answer, or JSON that
				// fails to parse, falls through to the failure message.
				if (new JSONObject(mResponseStr).getJSONObject("response").getString("msg").equals("success")) {
					PreferenceUtils.setUserName(MeAndMysergery.this, mNameStr);
					PreferenceUtils.setUserLastName(MeAndMysergery.this, mLastNameStr);
					PreferenceUtils.setUserEmail(MeAndMysergery.this, mEmailStr);
					PreferenceUtils.setUserPhone(MeAndMysergery.this, mPhoneStr);
					PreferenceUtils.setUserStartWeight(MeAndMysergery.this, mStartWeightStr);
					PreferenceUtils.setUserTargetWeight(MeAndMysergery.this, mTargetWeightStr);
					// The height saved here is what onCreate puts back into the field next time.
					PreferenceUtils.setUserHeight(MeAndMysergery.this, mHeightStr);
					// Opened from my journey: back to it, loaded again with the saved profile.
					if (MyJourneyScreenFirst.flagfor_edit_profile) {
						// Reset first, so a later save from another screen just closes.
						MyJourneyScreenFirst.flagfor_edit_profile = false;
						// When the journey screen is already in the back stack, CLEAR_TOP removes
						// the screens above it, this one included.
						startActivity(new Intent(MeAndMysergery.this, MyJourneyScreenFirst.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					}
					finish();
					// Skips the failure message below.
					return;
				}
			} catch (Exception e) {
				Log.e("Error", " In EditProfileAsyncTask :: onPostExecute " + e.toString());
			}
			AppUtility.showDoalogPopUp(MeAndMysergery.this, "Your profile could not be saved.");
		}
	}
}
