/*
 * Collects a new user's name, email, phone, start and target weight, height and a five-step choice
 * on a form placed inside the base layout, then validates them when Continue is pressed. Passing
 * input is stored in preferences and posted to a web service by AsyncTaskRegistration; the outer
 * class's string fields carry the form values from the click handler to that background task. If
 * the server answers that the email already exists, a dialog can start AsyncTaskAllReadyExist,
 * which fetches the existing account instead. Either path, on success, saves the user ID and opens
 * DashboardActivity. The phone field is kept in xxx-xxx-xxxx form by a key listener and a text
 * watcher that share flagKarser, flagKarser1 and postxt.
 */
package com.branorex.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.customViews.MultiDirectionSlidingDrawer;
import com.flurry.android.FlurryAgent;
import com.branorex.util.AppUtility;
import com.branorex.util.PreferenceUtils;
import com.branorex.webService.BariAppParser;
import com.branorex.webService.CommonPostMethodBarriapp;
import com.branorex.webService.ParseInterface;
import com.branorex.webService.PostMethodInterface;

import java.util.ArrayList;
import java.util.regex.Pattern;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONObject;

public class RegisterationActivity extends BaseActivity {

	private EditText editTextName;
	private EditText editTextEmail;
	private EditText editTextLastName;
	private EditText editTextPhone;
	private EditText editTextStartWeight;
	/**
	 * The form is inflated into ll_Parent, ll_bottom is hidden, and ll_Doctor_intro is shown in
	 * its place.
	 */
	private LinearLayout ll_bottom,ll_Parent,ll_Doctor_intro; // included Layout
	private RelativeLayout rl_child;
	private EditText editTextEndtWeight;
	/**
	 * A TextView, not an edit field: it is filled only by the feet/inches picker as "feet.inches",
	 * and an empty or "0" value blocks registration.
	 */
	private TextView editTextHeight;	
	private Button btnContinue,btnViewOk ;
	/**
	 * Disabled and not clickable, so it moves only when one of the five pointer images is tapped.
	 */
	private SeekBar progressbar;

	private ImageView 	imgViewMyJourneyPointer1, imgViewMyJourneyPointer2, 
	imgViewMyJourneyPointer3, imgViewMyJourneyPointer4, imgViewMyJourneyPointer5 ;
	private MultiDirectionSlidingDrawer mFeetInchesPicker;
	private WheelView mWheelViewFeet, mWheelViewInch;


	/**
	 * Copies of the form values, set in the Continue handler and read later by both background
	 * tasks; blank name, email and phone are replaced by fixed defaults before validation.
	 */
	private String mNameStr = "",mLastNameStr = "",mEmailStr = "",mPhoneStr = "",mStartWeightStr = "",
			mTargetWeightStr = "", mUpdate_register_id = "0", user_height = "";
	private String mDevice_tocken = ""	; 
	/**
	 * Takes "25", "50", "75", "100" or "125", one per pointer image; the default "25" matches the
	 * starting progress of 0.
	 */
	private String mCurrentValueSeekbar = "25"; 

	/**
	 * Set when delete is pressed so the phone watcher skips adding a dash; cleared again in most
	 * branches of afterTextChanged.
	 */
	private boolean flagKarser= false;

	/**
	 * Set when delete is pressed at length 8 or 9, so the next watcher pass handles the second
	 * dash position.
	 */
	private boolean	flagKarser1 = false;

	private boolean	mRegistered = false;

	/**
	 * Length of the phone text after the last watcher pass, read by the key listener to decide
	 * which flags to set on delete.
	 */
	private int postxt=0;



	/**
	 * Each item equals its index, so a wheel's current index selects its text directly.
	 */
	private final String[] mFeetArray = { "0","1","2","3","4","5","6" };
	private final String[] mInchesArray = { "0","1","2","3","4","5","6","7","8","9","10","11" };


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ll_Parent = (LinearLayout)findViewById(R.id.baseLinearLayout);
		rl_child = (RelativeLayout) getLayoutInflater().inflate(R.layout.required_info, null);
		ll_bottom = (LinearLayout)findViewById(R.id.baseLinearLayout_bottom);
		ll_Doctor_intro = (LinearLayout)this.findViewById(R.id.Doctor_intro_LY_bottom_menu);

		// The form must be attached before the lookups below, because they all search inside
		// ll_Parent.
		ll_Parent.addView(rl_child);

		ll_bottom.setVisibility(View.GONE);
		ll_Doctor_intro.setVisibility(View.VISIBLE);

		editTextName= (EditText) ll_Parent.findViewById(R.id.required_info_nameEditText);
		editTextEmail= (EditText) ll_Parent.findViewById(R.id.required_info_emailEditText);
		editTextPhone= (EditText) ll_Parent.findViewById(R.id.required_info_phoneEditText);

		editTextStartWeight = (EditText)ll_Parent.findViewById(R.id.required_info_startEditText);
		editTextEndtWeight= (EditText) ll_Parent.findViewById(R.id.required_info_targettEditText);
		editTextLastName = (EditText)ll_Parent.findViewById(R.id.required_info_LastNmEditTexttt);
		editTextHeight = (TextView)ll_Parent.findViewById(R.id.required_info_heightEditText);

		imgViewMyJourneyPointer1 = (ImageView) ll_Parent.findViewById(R.id.my_journey_pointer1);
		imgViewMyJourneyPointer2 = (ImageView) ll_Parent.findViewById(R.id.my_journey_pointer2);
		imgViewMyJourneyPointer3 = (ImageView) ll_Parent.findViewById(R.id.my_journey_pointer3);
		imgViewMyJourneyPointer4 = (ImageView) ll_Parent.findViewById(R.id.my_journey_pointer4);
		imgViewMyJourneyPointer5 = (ImageView) ll_Parent.findViewById(R.id.my_journey_pointer5);

		mFeetInchesPicker = (MultiDirectionSlidingDrawer)ll_Parent.findViewById(R.id.feet_inches_picker);
		btnViewOk = (Button)ll_Parent.findViewById(R.id.slider_feet_inches_OkButton);

		mWheelViewFeet = (WheelView)ll_Parent.findViewById(R.id.slider_feet_inches_feet);
		mWheelViewInch = (WheelView)ll_Parent.findViewById(R.id.slider_feet_inches_inches);

		// The feet wheel's adapter is built with a current value of 3 and the inch wheel's with 0;
		// both use mFeetArray and mInchesArray as their items.
		mWheelViewFeet.setViewAdapter(new HeightArrayAdapter(this, mFeetArray, 3));
		mWheelViewInch.setViewAdapter(new HeightArrayAdapter(this, mInchesArray, 0));

		btnContinue = (Button) findViewById(R.id.Doctor_intro_btn_Continue);

		progressbar = (SeekBar) ll_Parent.findViewById(R.id.myjourny_progress);
		progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progress));
		progressbar.setEnabled(false);
		progressbar.setClickable(false);
		progressbar.setProgress(0);

		// Tracks deletes so the phone formatter knows whether to re-insert dashes
		editTextPhone.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if(keyCode==KeyEvent.KEYCODE_DEL){
					flagKarser=true;
					if(postxt==9)
						flagKarser1=true;
					if(postxt==8)
						flagKarser1=true;
					if(postxt==7){
						flagKarser=false;
					}
					if(postxt==6)
						flagKarser=false;

					if(postxt==4)
						flagKarser=true;

					if(postxt==5)
						flagKarser=false;
					if(postxt==1){
						flagKarser = false;
					}
					if(postxt==2){
						flagKarser=false;
					}

				}
				// Returning false leaves the key unconsumed, so the deletion still happens.
				return false;
			}
		});

		// Formats the phone number as xxx-xxx-xxxx while typing
		TextWatcher mTextEditorWatcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			public void afterTextChanged(Editable s) {

				postxt=editTextPhone.getText().length();
				// Typing "555" becomes "555-" with the cursor after the dash. The nested pass sees
				// length 4 with flagKarser false and changes nothing.
				if(editTextPhone.getText().length() == 3 ){
					int srt=0;
					if(flagKarser==false){
						editTextPhone.setText(""+s+"-");
						flagKarser=false;
					}

					srt=s.length()+1;
					// When deleting, no dash was added, so the cursor goes to srt-1, the end of
					// the shortened text.
					if(flagKarser){
						editTextPhone.setSelection(srt-1);
						flagKarser=false;					    	 

					}else{					
						editTextPhone.setSelection(srt);	
						flagKarser=false;
					}

				}else if(editTextPhone.getText().length() == 7 ){

					int srt=0;
					if(flagKarser==false){
						editTextPhone.setText(""+s+"-");
						flagKarser=false;
					}
					srt=s.length()+1;

					if(flagKarser){
						flagKarser=false;					    	 
						editTextPhone.setSelection(srt-1);
					}else{				   	 
						editTextPhone.setSelection(srt);		   	 
						flagKarser=false;
					}

				}else{

					// Reached after a delete from length 8 or 9. At 8 with no delete pending, a
					// dash is put back before the last character. At 6 or 9 only the flag is
					// cleared and the cursor moved to the end.
					if(flagKarser1){

						if(postxt==6){
							flagKarser1=false;
						}else if(postxt==8){

							flagKarser1=false;

							if(flagKarser==false){

								String editTextPhoneStr =editTextPhone.getText().toString();

								String subsss =editTextPhoneStr.substring(0, editTextPhoneStr.length() - 1);
								String subsss2=editTextPhoneStr.substring(editTextPhoneStr.length()-1, editTextPhoneStr.length());

								editTextPhone.setText(subsss+"-"+subsss2);
								int lst=editTextPhone.length();
								editTextPhone.setSelection(lst);	
							}else{
								int lst=editTextPhone.length();
								editTextPhone.setSelection(lst);
							}

						}else if(postxt==6){
							flagKarser1=false;
							int lst=editTextPhone.length();
							editTextPhone.setSelection(lst);    		

						}
						else if(postxt==9){
							flagKarser1=false;
							int lst=editTextPhone.length();
							editTextPhone.setSelection(lst);

						}
						else{

							// For any other length, the last character is split off and a dash is
							// put before it, for example "5551" becomes "555-1".
							flagKarser1=false;
							String editTextPhoneStr =editTextPhone.getText().toString();
							String subsss =editTextPhoneStr.substring(0, editTextPhoneStr.length() - 1);
							String subsss2=editTextPhoneStr.substring(editTextPhoneStr.length()-1, editTextPhoneStr.length());

							editTextPhone.setText(subsss+"-"+subsss2);
							int lst=editTextPhone.length();
							editTextPhone.setSelection(lst);
						}

					}else{

						// Restores the first dash when four characters remain after a delete,
						// again splitting before the last character.
						if(postxt==4 && flagKarser){

							flagKarser = false;
							String editTextPhoneStr =editTextPhone.getText().toString();
							String subsss =editTextPhoneStr.substring(0, editTextPhoneStr.length() - 1);
							String subsss2=editTextPhoneStr.substring(editTextPhoneStr.length()-1, editTextPhoneStr.length());

							editTextPhone.setText(subsss+"-"+subsss2);
							int lst=editTextPhone.length();
							editTextPhone.setSelection(lst);

						}

					}			    		
					// Clears the delete mark on every pass that skips the 3 and 7 cases, so one
					// delete affects only one pass.
					flagKarser = false;
				}
			}

		};



		editTextPhone.addTextChangedListener(mTextEditorWatcher);


		// The five pointers map to progress 0, 27, 52, 79 and 100 and to the values stored with
		// the registration.
		imgViewMyJourneyPointer1.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {				
				progressbar.setProgress(0);
				mCurrentValueSeekbar="25";
			}
		});

		imgViewMyJourneyPointer2.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {				
				progressbar.setProgress(27);
				mCurrentValueSeekbar="50";
			}
		});

		imgViewMyJourneyPointer3.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {				
				progressbar.setProgress(52);
				mCurrentValueSeekbar="75";							
			}
		});

		imgViewMyJourneyPointer4.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {				
				progressbar.setProgress(79);
				mCurrentValueSeekbar="100";

			}
		});

		imgViewMyJourneyPointer5.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {				
				progressbar.setProgress(100);
				mCurrentValueSeekbar="125";

			}
		});


		// Reads every field, checks them in a fixed order and shows only the first failing
		// message. Only when all checks and the height check pass does it save and post.
		btnContinue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Double startWeightVal=0.0,targetWeightVal=0.0;
				mNameStr = editTextName.getText().toString().trim();
				mLastNameStr = editTextLastName.getText().toString().trim();
				mEmailStr = editTextEmail.getText().toString().trim();
				mPhoneStr = editTextPhone.getText().toString().trim();
				mStartWeightStr = editTextStartWeight.getText().toString().trim();
				mTargetWeightStr = editTextEndtWeight.getText().toString().trim();
				user_height=editTextHeight.getText().toString(); 

				// If either number fails to parse, the unparsed values stay 0.0, so the "<= 1"
				// checks below reject them.
				try {
					startWeightVal = Double.parseDouble(editTextStartWeight.getText().toString()); 
					targetWeightVal	=Double.parseDouble(editTextEndtWeight.getText().toString());
				} catch (Exception e) {
				} 
				Pattern emailPattern = Patterns.EMAIL_ADDRESS;

				// Blank name, last name, email and phone get defaults so they pass the checks
				// below; the Yes branch later detects these defaults.
				if (mNameStr.equalsIgnoreCase("")) {
					mNameStr="FirstName";
				}


				if (mLastNameStr.equalsIgnoreCase("")) {
					mLastNameStr="LastName";
				}


				if (mEmailStr.equalsIgnoreCase("")) {
					mEmailStr="email@mailinator.com";

				}
				if (mPhoneStr.equalsIgnoreCase("")) {
					mPhoneStr="000-000-0000";

				}



				if(mNameStr.length()>=35){
					showDoalogPopUp(getResources().getString(R.string.warn_first_name_limit));


				}else if(mLastNameStr.length()>=35){
					showDoalogPopUp(getResources().getString(R.string.warn_last_name_limit));


				}else if (!emailPattern.matcher(mEmailStr).matches()) {

					showDoalogPopUp(getResources().getString(R.string.warn_pls_enter_valid_email));


				} else if(mPhoneStr.length()<7 || mPhoneStr .length()>15){

					showDoalogPopUp(getResources().getString(R.string.warn_pls_enter_phone_no_7_15));

				} else if (mStartWeightStr.equalsIgnoreCase("") || startWeightVal<=1 ) {

					showDoalogPopUp(getResources().getString(R.string.warn_pls_enter_starting_weight));

				}else if (mTargetWeightStr.equalsIgnoreCase("") || targetWeightVal<=1) {

					showDoalogPopUp(getResources().getString(R.string.warn_pls_enter_target_weight));

				}else if(targetWeightVal>=startWeightVal){

					showDoalogPopUp(getResources().getString(R.string.warn_target_weight_cannot_greater));


				} else if (!user_height.equalsIgnoreCase("0")&& !user_height.equalsIgnoreCase("")) {


					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(btnContinue.getWindowToken(), 0); 

					// Values are saved before any network call, so they persist even if posting
					// fails or is never started.
					PreferenceUtils.setUserName(RegisterationActivity.this, mNameStr);
					PreferenceUtils.setUserLastName(RegisterationActivity.this, mLastNameStr);
					PreferenceUtils.setUserEmail(RegisterationActivity.this, mEmailStr);
					PreferenceUtils.setUserPhone(RegisterationActivity.this, mPhoneStr);
					PreferenceUtils.setSeekBarValue(RegisterationActivity.this, mCurrentValueSeekbar);
					PreferenceUtils.setUserHeight(RegisterationActivity.this,user_height);

					// True only for the first pointer (progress 0), since the others set 27 or
					// more.
					if(progressbar.getProgress()<5){

						FlurryAgent.logEvent("Considering Surgery Information");


						alertBuilder_OnLineSeminar.setMessage(getResources().getString(R.string.msg_register_pop_up));
						
						alertBuilder_OnLineSeminar.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// "1" is sent with the registration only from this Yes branch;
								// every other path sends "0".
								mUpdate_register_id = "1";

								// Posting from Yes needs a real first name, email and phone. Any
								// remaining default shows a prompt instead, and nothing is sent.
								if (!mNameStr.equalsIgnoreCase("") && !mNameStr.equalsIgnoreCase("FirstName") && 
										!mEmailStr.equalsIgnoreCase("") && !mEmailStr.equalsIgnoreCase("email@mailinator.com") && 
										!mPhoneStr.equalsIgnoreCase("") && !mPhoneStr.equalsIgnoreCase("000-000-0000")) {

									if (AppUtility.isConnectivityAvailable(RegisterationActivity.this)) {

										new AsyncTaskRegistration().execute();							

									} else {

										AppUtility.showDoalogPopUp(RegisterationActivity.this,"The application requires working internet connection.");	

									}
								}else{
									showDoalogPopUpregisterDetails(RegisterationActivity.this, "Please enter yout First Name, Email and Phone Number so that we can contact you.");
								}
								FlurryAgent.logEvent("Please Contact Me Information");
							}
						});
						
						alertBuilder_OnLineSeminar.setNegativeButton("No", new  DialogInterface.OnClickListener() {
							
							public void onClick(final DialogInterface dialog, final int which) {

								// Choosing No still registers the user, without the "1" marker.
								mUpdate_register_id = "0";
								if (AppUtility.isConnectivityAvailable(RegisterationActivity.this)) {
								
									new AsyncTaskRegistration().execute();							
								
								} else {
									AppUtility.showDoalogPopUp(RegisterationActivity.this,"The application requires working internet connection.");	
								}
							}
						});
						alertBuilder_OnLineSeminar.show();


					}else{
						mUpdate_register_id = "0";
						if (AppUtility.isConnectivityAvailable(RegisterationActivity.this)) {
							new AsyncTaskRegistration().execute();							
						} else {
							AppUtility.showDoalogPopUp(RegisterationActivity.this,"The application requires working internet connection.");
							
						}

					}

				}else {
					showDoalogPopUp("Please enter height.");

				}


			}

		});	

		// Hides the keyboard and slides open the feet/inches picker; any error from the input
		// service is ignored so the picker still opens.
		editTextHeight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editTextHeight.getWindowToken(), 0); 					
				} catch (Exception e) {
				}

				if(!mFeetInchesPicker.isOpened()){  	
					mFeetInchesPicker.animateOpen();

				}	

			}

		});

		btnViewOk.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(final View view) {				
				if(mFeetInchesPicker.isOpened()){
					mFeetInchesPicker.animateClose();

				}

				Log.d("mWheelViewFeet", ""+mWheelViewFeet.getCurrentItem());
				Log.d("mWheelViewFeet", ""+mWheelViewFeet.getCurrentItem());

				// The wheel indexes pick the strings, for example feet index 5 and inch index 7
				// give "5.7".
				final String feet = mFeetArray[mWheelViewFeet.getCurrentItem()];
				final String inches = mInchesArray[mWheelViewInch.getCurrentItem()];

				editTextHeight.setText(feet+"."+inches);	
			}

		});



	}


	/**
	 * Wraps the shared AppUtility dialog with this activity as its context.
	 */
	private void showDoalogPopUp(final String messageStr) {

		AppUtility.showDoalogPopUp(RegisterationActivity.this,messageStr);
		
	}


	/**
	 * With true, Ok opens the dashboard and closes this screen. With false, the positive button
	 * labelled "Cancel" only dismisses, and the negative button labelled "Ok" starts
	 * AsyncTaskAllReadyExist to load the account for the entered email.
	 */
	protected void showRegDialogPopUp(boolean currentStatus) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RegisterationActivity.this);

		alertDialogBuilder.setTitle("Healthy Path");

		if (currentStatus) {
			alertDialogBuilder
			.setMessage(R.string.msg_register_successfull)
			.setCancelable(false)
			.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
					startActivity(new Intent(RegisterationActivity.this, DashboardActivity.class));
					finish();
				}
			});

		}else{

			alertDialogBuilder
			.setMessage(R.string.msg_account_already_exist)
			.setCancelable(false)
			.setPositiveButton("Cancel",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
				}
			}).setCancelable(false)
			.setNegativeButton("Ok",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
					new AsyncTaskAllReadyExist().execute();
				}
			});


		}

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Static, so any activity can show a single-Ok, non-cancelable message; used here when contact
	 * details are still defaults.
	 */
	public static void showDoalogPopUpregisterDetails(Activity currentActivity,final String messageStr) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(currentActivity);

		alertDialogBuilder.setTitle("HP");

		alertDialogBuilder
		.setMessage(messageStr)
		.setCancelable(false)
		.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	
	/**
	 * Requests the account for mEmailStr and, if the reply's "message" is "success", stores its
	 * first name and user ID plus the form's weights, then opens the dashboard.
	 */
	private class AsyncTaskAllReadyExist extends AsyncTask<Void, Void, Void> {

		private ProgressDialog 				mProgressDialog;
		private PostMethodInterface 		mCommonPost;
		private String						mResponseStr ="";

		@Override
		protected void onPreExecute() {		
			mProgressDialog = ProgressDialog.show(RegisterationActivity.this, "", getResources().getString(R.string.loading), true);		 	
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				mCommonPost= new CommonPostMethodBarriapp();

				// Any exception is swallowed here, leaving mResponseStr empty for onPostExecute.
				mResponseStr =  mCommonPost.allReadyExistgetUser("55", mEmailStr,mDevice_tocken, "android");

				Log.d("Web_Response", mResponseStr);


			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			mProgressDialog.dismiss();

			try {
				// An empty or non-JSON reply throws here and shows the failure dialog. A JSON
				// reply whose message is not "success" does nothing beyond closing the spinner.
				JSONObject jsonResponse = new JSONObject(mResponseStr).getJSONObject("response");
				if(jsonResponse.getString("message").equals("success")){

					PreferenceUtils.setUserName(RegisterationActivity.this,jsonResponse.getString("first_name"));
					PreferenceUtils.setUserID(RegisterationActivity.this,jsonResponse.getString("user_id"));
					PreferenceUtils.setUserStartWeight(RegisterationActivity.this, mStartWeightStr);
					PreferenceUtils.setUserTargetWeight(RegisterationActivity.this, mTargetWeightStr);

					startActivity(new Intent(RegisterationActivity.this, DashboardActivity.class));
					finish();
				}
			} catch (Exception e) {
				Log.e("Error", " In AsyncTaskAllReadyExist :: onPostExecute "+e.toString());
				AppUtility.showDoalogPopUp(RegisterationActivity.this, "The request failed. Please try again.");
			}
		}
	}

	
	
	
	/**
	 * Posts the full registration, including the pointer value, update marker and height, then
	 * parses the reply into rows on the background thread so onPostExecute only reads the result.
	 */
	class AsyncTaskRegistration extends AsyncTask<Void, Void, Void> {

		private ProgressDialog 				mProgressDialog;
		private PostMethodInterface 		mCommonPost;
		private String						mResponseStr ="";		
		private ArrayList<String[]> mResponceArray = new ArrayList<String[]>();

		@Override
		protected void onPreExecute() {		
			mProgressDialog = ProgressDialog.show(RegisterationActivity.this, "", getResources().getString(R.string.loading), true);		 	
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				mCommonPost= new CommonPostMethodBarriapp();

				mResponseStr =  mCommonPost.registerUser("55", mNameStr, mLastNameStr, mEmailStr, mPhoneStr, 
						mStartWeightStr, mTargetWeightStr, mCurrentValueSeekbar, "android", mDevice_tocken,mUpdate_register_id,user_height);

				ParseInterface commonMethodPars= new BariAppParser();

				// Parsed in the same try block, so if the post throws, mResponceArray stays empty.
				mResponceArray =  commonMethodPars.getRegistrationModelParse(mResponseStr);	

				Log.d("Web_Response", mResponseStr);


			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				JSONObject jsonResponse = new JSONObject(mResponseStr).getJSONObject("response");
				// The raw JSON is checked first; this exact message sends the user to the
				// existing-account dialog instead of treating the rows as a new registration.
				if(jsonResponse.getString("msg").equalsIgnoreCase("Email already exist") ){

					mRegistered = false;	
					showRegDialogPopUp(mRegistered);


				} else {
					// An empty row list, with no duplicate-email message, shows nothing. Row 0 is
					// read at index 3 for the name and index 2 for the user ID.
					if (mResponceArray.size()>0) {
						mRegistered = true;	
						showRegDialogPopUp(mRegistered);
						// These writes run in the same UI-thread call that shows the dialog, so
						// they finish before its Ok can open the dashboard.
						PreferenceUtils.setUserName(RegisterationActivity.this,mResponceArray.get(0)[3]);
						PreferenceUtils.setUserID(RegisterationActivity.this,mResponceArray.get(0)[2]);
						PreferenceUtils.setUserStartWeight(RegisterationActivity.this, mStartWeightStr);
						PreferenceUtils.setUserTargetWeight(RegisterationActivity.this, mTargetWeightStr);



					}

				}
			} catch (Exception e) {
				Log.e("Error", " In AsyncTaskRegistration :: onPostExecute "+e.toString());
				AppUtility.showDoalogPopUp(RegisterationActivity.this, "The request failed. Please try again.");
			}

			// Placed after the try/catch so the spinner closes on both the success path and the
			// failure path.
			mProgressDialog.dismiss();
		}
	}

	
	
	// Adapter for feet and inches
	private class HeightArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item
		int currentItem;
		// Value passed in as the current item
		int currentValue;

		/**
		 * Constructor 
		 */

		public HeightArrayAdapter(Context context, final String[] items, final int current) {
			super(context, items);

			// Stored from the constructor argument (3 for feet, 0 for inches).
			this.currentValue = current;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);

			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(final int index, final View cachedView, final ViewGroup parent) {
			// Records the index of the most recent item view requested by the wheel before
			// building it in the superclass.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}


	
}
