/*
 * Shows a weight-journey summary screen. onCreate inflates the journey layout into the base
 * activity's content area and wires six wheel icons, each of which swaps the central caption,
 * value and wheel background. It fills the screen from cached journey data, then starts a
 * background refresh that fetches and parses the current user's journey. On a non-empty result the
 * refresh replaces the shared list, rewrites the cache and calls handle again. handle copies the
 * first bean of that list into string fields that the click listeners display, so clicks before
 * any data arrives show empty text.
 */
package com.branorex.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bariapp.database.DatabaseHandler;
import com.branorex.objModel.Graph_Bean;
import com.branorex.objModel.MyJourney_bean;
import com.branorex.objModel.NT_WaterBean;
import com.branorex.util.AppConstants;
import com.branorex.util.AppUtility;
import com.branorex.util.CacheUtils;
import com.branorex.util.PreferenceUtils;
import com.branorex.webService.BariAppParser;
import com.branorex.webService.CommonPostMethodBarriapp;
import com.branorex.webService.ParseInterface;
import com.branorex.webService.PostMethodInterface;

import java.util.ArrayList;

public class MyJourneyScreenFirst extends BaseActivity {
	/**
	 * Static, so it outlives this activity; the dialog's Ok branch sets it to true and nothing
	 * here clears it.
	 */
	public static boolean flagfor_edit_profile = false;
	public static boolean flagForDeleteImage = false;

	static int imagePosition = 0;
	static int imagePositisec = 0;
	static int galleryImagePosi = 0;
	static int nemePosition = 0;
	public static String strName = "";
	public static String strEmail = "";
	public static String strPhone = "";

	public static String strWeight_loss = "";
    public static final String TYPE = "type";
	static int dpiClassification = 0;
	Context ctx;
	LayoutInflater inflator;
	TextView txt_name, txtxfor_result_txtnaming, txtxfor_result,
			myjourney_grid_view_clinic_nametxt;
	Button rell_myjourney;
	LinearLayout llContent;
	ImageView current_weight_img, target_weight_img, starting_weight_img,
			surgery_type_img, date_img,
			weight_loss_img1, daynemicImageView;

	RelativeLayout lldesign, myjourney_coverRL, RLTop, first_lll,blue_btnintent_editPfofile;
	Button mOpenButton;
	Button mCloseButton;
	LinearLayout myjourney_layout_LY_top2,myjourney_grid_view_L,myjourney_grid_view_LL1;
	TextView myjourney_layout_weight_lost_Edttxt,
			myjourney_startWeightEditText,
			myjourney_nameEditText, myjourney_emailEditText, 
			myjourney_layout_weight_lost_Edttxt_surgery_type,myjourney_endingWEditText,
			myjourney_layout_weight_lost_Edttxt_surgery_date,myjourney_phoneEditText,
			row_myjourneyTextView_txt_add_image;
	
	AlertDialog.Builder alertbox;
	ArrayList<String> addPicArray;
	String[] arrayweight;
	ProgressDialog progress;
	RegisterationActivity requiredActivity;
	String imagename, imagetype;
	String GetResponceForParse1;
	String filepath;
	static ContentResolver cr;
	
	String clinic_name = "";
	String strcurrent_weight_img = "";
	String strtarget_weight_img = "";
	String strstarting_weight_img = "";
	String strsurgery_type_img = "";
	String strdate_img = "";
	String strweight_loss_img1 = "";

	// Declaration for current day, month & Year
	
	String currenStrday = "", currentMonthset = "", strcurrentyear = "";
	ProgressDialog lodingProgressDialog;
	int checkresponse = 0;
	RelativeLayout base_LY_top;
	LinearLayout baseLinearLayout_bottom;

	int PosFlag = 0;
	int PosFlag1 = 0;
	/**
	 * Journey defaults to "25" until handle copies the journey value from the first bean.
	 */
	String currentValueSeekbar = "25";
	String strjourney = "25", GetResponceForParse;
	ArrayList<MyJourney_bean> GetResponceArray = null;  
	ArrayList<Graph_Bean> GetResponceGraphArray = null;
	boolean flag = false;
	int changeValue = 28, imageflag;

	int startPvalue = 25;
	/**
	 * Parallel to shortNameSurgery: handle matches the bean's surgery type by exact,
	 * case-sensitive equality against these names and takes the short name at the same index, so
	 * "Sleeve Gastrectomy" at index 1 gives "SG"; an unmatched type leaves strsurgery_type_img
	 * unchanged.
	 */
	String[] type_surgeonsNameArray = { "Gastric Bypass", "Sleeve Gastrectomy",
			"Lap Band/Realize Band", "Duodenal Switch", "Other" };
	String[] shortNameSurgery = { "GB", "SG", "LB", "DS", "Other" };

	double max_weight = 0;
	String currentyear = "", date;
	int total_month = 0;
	
	int pos = 0;
	int[] lbsWeightDate;
	int[] lbsWeight11;

	int cnt = 0;
	int[] lbsWeight11false = new int[14];
	String currentDateandTime = "";
	String currentYear = "";

	static String[] pattens;
	static String[] pattens2;

	String clinic_name_tit = "";

	String location_name = "";
	String locationId = "";
	String addPicSharedPreValue = "0";
	int flagPosDialogShow = 0;
	
	int galleyPos = 0;
	int total = 0;
	int val = 0;
	String checkValue = null;
	String perc = "";
	String shareImagesRes = "0";
	boolean isRunning = false;
	boolean Flag5 = false;

	@Override
	protected void onStart() {
		super.onStart();
		isRunning = true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		isRunning = false;
	}

	@SuppressLint({ "SimpleDateFormat", "DefaultLocale", "CutPasteId" })
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// These lookups run after super.onCreate, whose content view must hold these ids;
		// otherwise findViewById returns null and llContent.addView below throws.
		base_LY_top = (RelativeLayout) findViewById(R.id.base_LY_top);
		baseLinearLayout_bottom = (LinearLayout) findViewById(R.id.baseLinearLayout_bottom);

			llContent = (LinearLayout) findViewById(R.id.baseLinearLayout);
			// Inflated with no parent and then appended to the base container, so the lookups
			// below search llContent and find views from this inflated layout.
			lldesign = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.my_journey_screen1, null);
			
			llContent.addView(lldesign);

		alertbox = new AlertDialog.Builder(this);
		
		
		addPicArray = new ArrayList<String>();
		requiredActivity = new RegisterationActivity();
		clinic_name_tit = PreferenceUtils.getBaritricClinicName(this);
		cr = this.getContentResolver();

		// Fourteen identical "add picture" placeholders, one per picture slot.
		addPicArray.add("add picture");
		addPicArray.add("add picture");
		addPicArray.add("add picture");
		addPicArray.add("add picture");
		addPicArray.add("add picture");
		addPicArray.add("add picture");
		addPicArray.add("add picture");
		addPicArray.add("add picture");
		addPicArray.add("add picture");
		addPicArray.add("add picture");
		addPicArray.add("add picture");
		addPicArray.add("add picture");
		addPicArray.add("add picture");
		addPicArray.add("add picture");
		
		ctx = getApplicationContext();
		progress = new ProgressDialog(this);
		progress.setMessage("Please Wait...");
		progress.setIndeterminate(false);
		progress.setCancelable(false);

		rell_myjourney = (Button) llContent.findViewById(R.id.rell_myjourney2);
		txt_name = (TextView) llContent.findViewById(R.id.txt_name);
		txtxfor_result_txtnaming = (TextView) llContent
				.findViewById(R.id.txtxfor_result_txtnaming);
		txtxfor_result = (TextView) llContent.findViewById(R.id.txtxfor_result);
		current_weight_img = (ImageView) llContent
				.findViewById(R.id.current_weight_img);
		target_weight_img = (ImageView) llContent
				.findViewById(R.id.target_weight_img);
		starting_weight_img = (ImageView) llContent
				.findViewById(R.id.starting_weight_img);
		surgery_type_img = (ImageView) llContent
				.findViewById(R.id.surgery_type_img);
		date_img = (ImageView) llContent.findViewById(R.id.date_img);
		weight_loss_img1 = (ImageView) llContent
				.findViewById(R.id.weight_loss_img1);

		first_lll = (RelativeLayout) llContent.findViewById(R.id.first_lll);
		
		blue_btnintent_editPfofile=(RelativeLayout) llContent.findViewById(R.id.blue_btnintent_editPfofile);
		
		RLTop = (RelativeLayout) lldesign.findViewById(R.id.myjourny_layout_RLTOP);

		// Each icon writes a caption, a value and a wheel background numbered for its segment;
		// current weight is segment 1, which is also the state handle leaves the screen in.
		current_weight_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				txtxfor_result_txtnaming.setText("Current Weight");
				txtxfor_result.setText(strcurrent_weight_img);
				first_lll.setBackgroundResource(R.drawable.wheel1st);

			}
		});
		
		blue_btnintent_editPfofile.setOnClickListener(new View.OnClickListener() {			

			@Override
			public void onClick(View v) {

				// The profile editor opens only after the user confirms in the dialog below.
				flagPosDialogShow = 1;
				showRegDialogPopUp("Edit Your Profile ?");

			}
		});

		
		
		target_weight_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// getNumber drops leading '0' and space characters, so a stored "0150 lbs" shows
				// as "150 lbs"; the current-weight icon shows its string without this step.
				txtxfor_result.setText(getNumber(strtarget_weight_img));
				first_lll.setBackgroundResource(R.drawable.wheel2nd);
				txtxfor_result_txtnaming.setText("Target Weight");

			}
		});
		
		starting_weight_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				txtxfor_result.setText(getNumber(strstarting_weight_img));
				first_lll.setBackgroundResource(R.drawable.wheel3rd);
				txtxfor_result_txtnaming.setText("Starting Weight");

			}
		});

		surgery_type_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An exception from the date, database or count leaves the previous caption and
				// value in place, but the background line after the catch still switches to the
				// sixth wheel.
				try {
				String mCurrentDate = AppUtility.getCurrentDate(0)[1];
				// A new handler is built on each click, and today's row is looked up by the second
				// element that AppUtility.getCurrentDate(0) returns.
				DatabaseHandler mDataHandler = new DatabaseHandler(
						MyJourneyScreenFirst.this);
				NT_WaterBean waterObj = mDataHandler.getCookieObj(mCurrentDate);
				// Remaining = TODAY_COOKIE_COUNT minus the slots marked "1" (none when today has no
				// row); with four slots marked, the label shows the constant minus 4.
				int numofCookie = waterObj == null ? 0 : getCount(waterObj);
				numofCookie = AppConstants.TODAY_COOKIE_COUNT - numofCookie;

				
				txtxfor_result.setText(numofCookie + "");
				txtxfor_result_txtnaming.setText("Cookies Remaining ");
			}catch(Exception e) {
			}
				first_lll.setBackgroundResource(R.drawable.wheel6th);
			}
		});

		date_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// BMI uses the start weight and height kept in preferences, not the current weight
				// from the journey data.
				txtxfor_result.setText(AppUtility.getBMI(
						PreferenceUtils.getUserStartWeight(MyJourneyScreenFirst.this),
						PreferenceUtils.getUserHeight(MyJourneyScreenFirst.this)));
				first_lll.setBackgroundResource(R.drawable.wheel5th);
				txtxfor_result_txtnaming.setText("BMI");

			}
		});
		weight_loss_img1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The loss is start minus current weight, so a gain shows as a negative value:
				// start 200 and current 210 give "-10 lbs".
				txtxfor_result.setText(strweight_loss_img1+" lbs");
				first_lll.setBackgroundResource(R.drawable.wheel4th);
				txtxfor_result_txtnaming.setText("Weight Loss");

			}
		});

		// Cached data is drawn first so the screen is filled at once; a successful refresh calls
		// handle a second time.
		GetResponceArray = CacheUtils.getMyJourneyData(ctx);
		if (GetResponceArray != null && GetResponceArray.size() > 0) {
			handle(GetResponceArray);
		}

		// When online the refresh runs even over cached data; offline with a cache, the cached
		// data stays; offline with no cache, only the connection dialog is shown.
		if (AppUtility.isConnectivityAvailable(ctx)) {
			new YourAsyncTaskMyJourney().execute();
		} else {
			if (GetResponceArray != null && GetResponceArray.size() > 0) {

			} else {
				AppUtility.showDoalogPopUp(
						MyJourneyScreenFirst.this,
						"The application requires working internet connection.");
			}
		}
	}


	/**
	 * Reads the GetResponceArray field rather than its parameter; both callers pass that same
	 * list.
	 */
	private void handle(ArrayList<MyJourney_bean> responceArray) {
		try {
			if(GetResponceArray.size()== 0){
				return;}
			else{
			
				// Only element 0 is read; the three weight strings get " lbs" appended here, ready
				// for display.
				locationId = GetResponceArray.get(0).getLocationId();
				strcurrent_weight_img = GetResponceArray.get(0).getCurrent_weight()
						+ " lbs";
				strtarget_weight_img = GetResponceArray.get(0).getEndWeight()
						+ " lbs";
				strstarting_weight_img = GetResponceArray.get(0).getStartWeight()
						+ " lbs";
				txt_name.setText(GetResponceArray.get(0).getName() + " "
						+ GetResponceArray.get(0).getLast_name());
				String surgeryDate = GetResponceArray.get(0).getSurgery_date();
				
				// Both weights are parsed as whole numbers, so "250" and "210" give "40"; a
				// decimal or empty weight throws NumberFormatException into the catch, after the
				// location, weights and name have already been set but before the caption, surgery
				// type and date are.
				strweight_loss_img1 = String.valueOf(Integer.valueOf(
						GetResponceArray.get(0).getStartWeight())
						- Integer.valueOf(GetResponceArray.get(0)
								.getCurrent_weight()));
				strjourney = GetResponceArray.get(0).getJourney();

				txtxfor_result_txtnaming.setText("Current Weight");
				txtxfor_result.setText(strcurrent_weight_img);
				first_lll.setBackgroundResource(R.drawable.wheel1st);


				strjourney = GetResponceArray.get(0).getJourney();
				for (int j = 0; j < type_surgeonsNameArray.length; j++) {

					if (type_surgeonsNameArray[j].equals(GetResponceArray.get(0)
							.getSurgery_type())) {

						strsurgery_type_img = shortNameSurgery[j];

					}

				}

				// The date is split on '-' as day-month-year: D-M-Y becomes M-D-Y in strdate_img
				// and Y-M-D in date. Fewer than three parts throws ArrayIndexOutOfBoundsException
				// into the catch.
				if (!surgeryDate.equals("") && surgeryDate != null) {

					String[] arreydate = surgeryDate.split("-");
					currenStrday = arreydate[0];
					currentMonthset = arreydate[1];
					currentyear = arreydate[2];

					strdate_img = currentMonthset + "-" + currenStrday + "-"
							+ currentyear;
					String[] arreydate1 = surgeryDate.split("-");
					String currenStrday1 = arreydate1[0];
					String currentMonthset1 = arreydate1[1];
					String currentyear1 = arreydate1[2];

					date = currentyear1 + "-" + currentMonthset1 + "-"
							+ currenStrday1;

				}
				return;

			}
		} catch (Exception e) {
			// Each failure appends an empty bean to the shared list; element 0 is left as it was,
			// so a later call reads the same first entry.
			GetResponceArray.add(new MyJourney_bean());
		}

	}
	
	/**
	 * Returns the text from the first character that is neither '0' nor a Unicode space character.
	 * If every character is one of those, or the string is empty, the input comes back unchanged.
	 * For example, "0 lbs" becomes "lbs".
	 */
	public static String getNumber(String source) {
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			if (c != '0' && !Character.isSpaceChar(c)) {
				source = source.substring(i);
				break;
			}
		}
		return source;
	}
	
	/**
	 * The button labelled "Cancel" is the positive one and only closes the dialog; the one
	 * labelled "Ok" is the negative one and opens MeAndMysergery. Back and outside taps cannot
	 * dismiss it.
	 */
	protected void showRegDialogPopUp(String messageStr) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				MyJourneyScreenFirst.this);

		alertDialogBuilder.setTitle("Journey Companion");
		alertDialogBuilder
				.setMessage(messageStr)
				.setCancelable(false)
				.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						})

				.setCancelable(false)
				.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
							flagfor_edit_profile = true;
							Intent i = new Intent(MyJourneyScreenFirst.this,
									MeAndMysergery.class);
							startActivity(i);

						dialog.cancel();
					}

				});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	class YourAsyncTaskMyJourney extends AsyncTask<Void, Void, Void> {
		private ProgressDialog _ProgressDialog;
		private ArrayList<MyJourney_bean> mJourney;

		@Override
		protected void onPreExecute() {
			// The loading dialog appears only when no cached journey is on screen, so a refresh
			// over cached content runs without it.
			if (GetResponceArray == null || GetResponceArray.size() == 0)
				_ProgressDialog = ProgressDialog.show(MyJourneyScreenFirst.this,
						"", "Loading", true);

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				PostMethodInterface commonPost = new CommonPostMethodBarriapp();
				// The user id is read when the task runs, not when it was created.
				GetResponceForParse = commonPost.myJourney(AppConstants.USER_ID);

				ParseInterface commonMethodPars = new BariAppParser();
				// Parsed into the task's own list; onPostExecute hands it to the screen.
				mJourney = commonMethodPars
						.getMyjourneyModelParse(GetResponceForParse);
				Log.d("GetResponceForParse------------------------------------",
						GetResponceForParse);
			} catch (Exception e) {

				// Any failure is logged and leaves mJourney null, so onPostExecute changes
				// nothing.
				Log.e("YourAsyncTaskMyJourney", e.toString());

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Only a dialog shown in onPreExecute is dismissed; when cache existed the field is
			// null.
			if (_ProgressDialog != null && _ProgressDialog.isShowing()) {
				_ProgressDialog.dismiss();
			}

			// Only a journey that came and parsed replaces the cache (the raw response string, not
			// the parsed list) and the screen; a failed refresh leaves both as they were.
			if (mJourney != null && mJourney.size() > 0) {
				GetResponceArray = mJourney;
				CacheUtils.setMyJourneyData(ctx, GetResponceForParse);
				handle(GetResponceArray);
			}

		}
	}
	
	/**
	 * Counts how many of the twelve slots KEY_w0 to KEY_w11 equal "1", ignoring case; any other
	 * value adds nothing. Slots 0, 3 and 7 set give 3. A null slot throws, which the click
	 * handler's catch absorbs.
	 */
	private int getCount(NT_WaterBean waterObj) {
		int numOFCookies = 0;
		String KEY_w0 = waterObj.getKEY_w0();
		String KEY_w1 = waterObj.getKEY_w1();
		String KEY_w2 = waterObj.getKEY_w2();
		String KEY_w3 = waterObj.getKEY_w3();
		String KEY_w4 = waterObj.getKEY_w4();
		String KEY_w5 = waterObj.getKEY_w5();
		String KEY_w6 = waterObj.getKEY_w6();
		String KEY_w7 = waterObj.getKEY_w7();
		String KEY_w8 = waterObj.getKEY_w8();
		String KEY_w9 = waterObj.getKEY_w9();
		String KEY_w10 = waterObj.getKEY_w10();
		String KEY_w11 = waterObj.getKEY_w11();
		if (KEY_w0.equalsIgnoreCase("1"))
			numOFCookies = numOFCookies + 1;
		if (KEY_w1.equalsIgnoreCase("1"))
			numOFCookies = numOFCookies + 1;
		if (KEY_w2.equalsIgnoreCase("1"))
			numOFCookies = numOFCookies + 1;
		if (KEY_w3.equalsIgnoreCase("1"))
			numOFCookies = numOFCookies + 1;
		if (KEY_w4.equalsIgnoreCase("1"))
			numOFCookies = numOFCookies + 1;
		if (KEY_w5.equalsIgnoreCase("1"))
			numOFCookies = numOFCookies + 1;
		if (KEY_w6.equalsIgnoreCase("1"))
			numOFCookies = numOFCookies + 1;
		if (KEY_w7.equalsIgnoreCase("1"))
			numOFCookies = numOFCookies + 1;
		if (KEY_w8.equalsIgnoreCase("1"))
			numOFCookies = numOFCookies + 1;
		if (KEY_w9.equalsIgnoreCase("1"))
			numOFCookies = numOFCookies + 1;
		if (KEY_w10.equalsIgnoreCase("1"))
			numOFCookies = numOFCookies + 1;
		if (KEY_w11.equalsIgnoreCase("1"))
			numOFCookies = numOFCookies + 1;

		return numOFCookies;
	}

}
