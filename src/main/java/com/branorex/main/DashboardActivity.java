/*
 * Builds the home screen: a list of menu rows whose labels come from a cached or freshly fetched
 * main-menu response, plus fixed buttons and title-bar icons that open other screens. onCreate
 * first draws any menu held by CacheUtils. When a connection is available, it then runs
 * MainMenuAsyncTask, whose onPostExecute caches a non-empty parsed menu and passes the current
 * menu to handleResponse, which creates or refreshes BaseItemAdapter. Each row click compares the
 * row's label with the List_ constants and either starts an activity, opens a page in
 * BariWebViewActivity, or runs a task that asks the server before choosing a screen. onStart
 * counts visits in shared preferences and shows a rating dialog on some of them.
 */
package com.branorex.main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.jalvorio.solution.activity.nutrition.NutritionTrackerHome;
import com.branorex.objModel.LocalEventBean;
import com.branorex.util.AppConstants;
import com.branorex.util.AppUtility;
import com.branorex.util.CacheUtils;
import com.branorex.util.PreferenceUtils;
import com.branorex.webService.BariAppParser;
import com.branorex.webService.CommonPostMethodBarriapp;
import com.branorex.webService.ParseInterface;
import com.branorex.webService.PostMethodInterface;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Title-bar views such as imgViewGal, imageViewBack and imageViewBack2, and showAlertDialog, are
 * used here without being declared, so they come from BaseActivity, whose layout also supplies
 * baseLinearLayout and base_LY_top.
 */
public class DashboardActivity extends BaseActivity {
	/**
	 * Row clicks match each row's label against these List_ values. Most branches ignore case, but
	 * Long-Term Maintenance, Diet Guidelines, Success Stories and Map use exact equals. A label
	 * that matches none of them does nothing when tapped.
	 */
	public static String List_My_Journey = "My Journey";
	public static String List_Fitbit_Challenge = "Steps";
	public static String List_Contact_Doctor = "Our Nurse";
	public static String List_Our_Physicians = "Our Team";
	public static String List_Calendar = "Calendar";
	public static String List_Online_Seminar = "Online Seminar";
	public static String List_Make_An_Appointment = "Request An Appointment";
	public static String List_Ask_Dietitian = "Ask A SFL Professional";
	public static String List_Vitamins_Supplements = "Which Procedure?";
	public static String List_Recipes = "Recipes";
	public static String List_Weight_Loss_Surgery = "Weight Loss Surgery";
	public static String List_Discharge_Instructions = "Long-Term Maintenance";
	public static String List_Perioperative_Diet = "Diet Guidelines";
	public static String List_Before_After = "Success Stories";
	public static String List_Map = "Map";
	public static String List_FAQs = "FAQs";
	public static String List_About_Us = "About Us";
	public static String List_E_Store = "E-Store";
	public static String List_Videos = "Videos";
	public static String List_Risk_Assesmemnt = "Risk Assesment";
	public static String List_SFL_LINK = "View Smart for Life Website";

	/**
	 * Both arrays are read by row position in the adapter, and getCount uses only the label
	 * array's length, so the image array needs at least as many entries as the label array.
	 */
	private String[] mDashBordItemArray = null;
	private Integer[] mDashBordImageArray = null;
	private ListView listView;
	private DashbordItems mDashbordItems;
	private RelativeLayout ll_top;
	private Button btnViewWeightMe, btnViewNutTracker, btnViewCookieTracker, btnViewTimeLine;
	/**
	 * Holds the menu currently shown: first the cached copy from onCreate, then the fetched one
	 * once MainMenuAsyncTask parses a non-empty result.
	 */
	private ArrayList<String[]> mResponceArray = new ArrayList<String[]>();
	/**
	 * Assigned on the background thread by MainMenuAsyncTask from the local-notification response
	 * for the current month.
	 */
	private ArrayList<LocalEventBean> localEventArray;
	/**
	 * Set by a row click before a task starts; OnLineSeminarAsyncTask and
	 * VitaminsSupplementAsyncTask read it in doInBackground as the id sent to supportGroup.
	 */
	private String mMenuIDStr = "";
	private LinearLayout ll_Parent;
	private LinearLayout ll_Child;
	BaseItemAdapter mBaseAdapter;
	/**
	 * Raw main-menu response text, written on the background thread and stored into the cache by
	 * onPostExecute.
	 */
	String parseResponce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mDashbordItems = DashbordItems.getDashbordItems();

		// Copied into static AppConstants fields so other screens can read them; MainMenuAsyncTask
		// sends AppConstants.USER_ID with the menu request.
		AppConstants.USER_ID = PreferenceUtils.getUserID(DashboardActivity.this);
		AppConstants.Clininc_Name = PreferenceUtils.getBaritricClinicName(DashboardActivity.this);

		/** merging our main layout with base main layout of activity **/
		ll_Parent = (LinearLayout) findViewById(R.id.baseLinearLayout);
		// The dashboard layout is inflated without a parent and appended to the base container, so
		// later view lookups go through ll_Parent.
		ll_Child = (LinearLayout) getLayoutInflater().inflate(R.layout.dashboard, null);
		ll_Parent.addView(ll_Child);

		ll_top = (RelativeLayout) findViewById(R.id.base_LY_top);
		listView = (ListView) ll_Parent.findViewById(R.id.dashboard_LY_Bottom_listView);

		// The base layout's top section is hidden on this screen only; the dashboard layout
		// supplies its own content below.
		ll_top.setVisibility(View.GONE);

		btnViewNutTracker = (Button) ll_Parent.findViewById(R.id.home_nut_tracker);
		btnViewWeightMe = (Button) ll_Parent.findViewById(R.id.home_weigh_me_btn);
		btnViewCookieTracker = (Button) ll_Parent.findViewById(R.id.home_cookie_tracker);

		btnViewWeightMe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(DashboardActivity.this, WeighMeActivity.class);
				startActivity(i);
			}
		});
		btnViewNutTracker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(DashboardActivity.this, NutritionTrackerHome.class);
				startActivity(i);
			}
		});
		btnViewCookieTracker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(DashboardActivity.this, CookieTrackerActivity.class);
				startActivity(i);
			}
		});

		// Dispaly/Set gal and coller titles on Title bar
		imgViewGal.setVisibility(View.VISIBLE);
		// Among the title-bar icons, only the gallery icon stays visible here; both back icons are
		// hidden.
		imageViewBack2.setVisibility(View.GONE);
		imageViewBack.setVisibility(View.GONE);
		imgViewGal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(DashboardActivity.this, TimeLineGallery.class);
				startActivity(i);
			}
		});
		// call
		imgViewCall = (ImageView) ll_Parent.findViewById(R.id.base_layout_callTop);
		imgViewCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showAlertDialog("Call 1-800-555-0100", DashboardActivity.this);
			}
		});
		// shop

		imgViewCart = (ImageView) ll_Parent.findViewById(R.id.base_layout_shopTop);
		imgViewCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Web pages are opened only when a connection is available. The address is passed
				// under the key B_KEY_URL, which every web page launched from this class uses.
				if (AppUtility.isConnectivityAvailable(DashboardActivity.this)) {
					String url = "https://products.clinic.example/mobile/default.aspx";
					Intent intent = new Intent(DashboardActivity.this, BariWebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("B_KEY_URL", url);
					intent.putExtras(bundle);
					startActivity(intent);

				} else {
					AppUtility.showDoalogPopUp(DashboardActivity.this, "The application requires working internet connection.");
				}
			}

		});
		// *********************** Get Response from CacheUtils ******** */

		mResponceArray = CacheUtils.getDashbordData(getApplicationContext());

		// Drawing the cached menu first lets the list appear without waiting for the network. With
		// an empty or null cache nothing is drawn until the task finishes.
		if (mResponceArray != null && mResponceArray.size() > 0) {
			handleResponse(mResponceArray);
		}
		// The menu is fetched whenever a connection is available, even if a cached copy is shown.
		// Offline with a cache, the cached list stays without a message. Offline with no cache,
		// the popup is shown instead.
		if (AppUtility.isConnectivityAvailable(DashboardActivity.this)) {
			/* ********* Call Async Task to Get Menu Details ********** */
			new MainMenuAsyncTask().execute();
		} else {

			if (mResponceArray == null || mResponceArray.size() == 0)
				AppUtility.showDoalogPopUp(DashboardActivity.this, "The application requires working internet connection.");

		}

		// Push registration is created only when a connection is available at startup.
		if (AppUtility.isConnectivityAvailable(DashboardActivity.this)) {
			new MyPushRegister(DashboardActivity.this);
		}
	}

	/** Handling response from MainMenu**/
	private void handleResponse(ArrayList<String[]> responseArray) {
		// Any exception, including a null responseArray or a failure inside getDashBorditemList,
		// is printed and leaves the list as it was.
		try {
			if (responseArray.size() != 0) {
				// The adapter is built once, from the first non-empty response. Later calls rebuild
				// the arrays from the newer response and redraw the list.
				if (mBaseAdapter == null) {
					mDashbordItems = DashbordItems.getDashbordItems();
					// Only the first String[] in the response supplies the labels;
					// getDashBordimages takes no input from the response.
					if (responseArray != null && responseArray.size() > 0)
						mDashBordItemArray = mDashbordItems.getDashBorditemList(responseArray.get(0));
					mDashBordImageArray = mDashbordItems.getDashBordimages();
					mBaseAdapter = new BaseItemAdapter(DashboardActivity.this);
					listView.setAdapter(mBaseAdapter);
				} else {
					mDashBordItemArray = mDashbordItems.getDashBorditemList(responseArray.get(0));
					mDashBordImageArray = mDashbordItems.getDashBordimages();
					// notifyDataSetChanged makes the ListView call getCount and getView again, so
					// the refreshed arrays take effect without a new adapter.
					mBaseAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Adapter for list items/////////
	private class BaseItemAdapter extends BaseAdapter {

		/**
		 * Used only to fetch the layout inflater for each row.
		 */
		private Context ctx;
		private View rowView;

		public BaseItemAdapter(Context context) {
			ctx = context;
		}

		@Override
		public int getCount() {
			// Depends on handleResponse having set mDashBordItemArray before setAdapter, since a
			// null array would fail here.
			return mDashBordItemArray.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the label; click handling reads labels
			// through the view tag instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Each call inflates a fresh row and ignores convertView, so the ViewHolder only
			// groups the looked-up views inside this call and is never stored as a tag.
			ViewHolder holder = new ViewHolder();
			rowView = inflater.inflate(R.layout.dashboard_listitem, parent, false);
			holder.imageView = (ImageView) rowView.findViewById(R.id.dashboard_listitem_LY_top_imageView);
			holder.textView = (TextView) rowView.findViewById(R.id.dashboard_listitem_LY_top_textView);
			holder.dashboard_listitem_LY_top = (LinearLayout) rowView.findViewById(R.id.dashboard_listitem_LY_top);
			holder.textView.setText(mDashBordItemArray[position]);
			holder.imageView.setImageResource(mDashBordImageArray[position]);
			// The click handler reads this tag back to find the label. For example, tag 2 selects
			// mDashBordItemArray[2] at click time, so after a refresh a click uses whatever label
			// now sits at that position.
			holder.dashboard_listitem_LY_top.setTag(position);

			holder.dashboard_listitem_LY_top.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String currentTag = mDashBordItemArray[(Integer) v.getTag()];

					if (currentTag.equalsIgnoreCase(List_My_Journey)) {
						Intent i = new Intent(DashboardActivity.this, MyJourneyScreenFirst.class);
						startActivity(i);
						FlurryAgent.logEvent("My Journey Information");

					} else if (currentTag.equalsIgnoreCase(List_Fitbit_Challenge)) {

						// @param isSigned_in must be store in preferences,
						// weather user is already signed-in or not.
						String isSigned_In = PreferenceUtils.getUserFitBitStatus(DashboardActivity.this);
						// A stored value of "1" opens FitBitCompletePage. Any other value opens
						// FitBitChallangeYourselfPage.
						if (isSigned_In.equalsIgnoreCase("1")) {
							Intent i = new Intent(DashboardActivity.this, FitBitCompletePage.class);
							startActivity(i);
						} else {
							Intent i = new Intent(DashboardActivity.this, FitBitChallangeYourselfPage.class);
							startActivity(i);
						}

						FlurryAgent.logEvent("Step Challenge Information");

					}

					else if (currentTag.equalsIgnoreCase(List_Contact_Doctor)) {

						Intent i = new Intent(DashboardActivity.this, ContactDoctorActivity.class);
						startActivity(i);
						FlurryAgent.logEvent("Contact Us Information");

					}

					else if (currentTag.equalsIgnoreCase(List_Our_Physicians)) {

						Intent i = new Intent(DashboardActivity.this, ContactSurgenActivity.class);
						startActivity(i);
						FlurryAgent.logEvent("Our Team Information");
						// CURRENT_TITLE is a static field set after startActivity. The new screen
						// is created only after this handler returns, so it still sees the value
						// written here.
						AppConstants.CURRENT_TITLE = List_Our_Physicians.toUpperCase();

					}

					else if (currentTag.equalsIgnoreCase(List_Calendar)) {

						Intent i = new Intent(DashboardActivity.this, CalenderActivity.class);
						startActivity(i);
						FlurryAgent.logEvent(" Calender Information");
					}

					else if (currentTag.equalsIgnoreCase(List_Make_An_Appointment)) {

						Intent i = new Intent(DashboardActivity.this, AppointmentActivity.class);
						startActivity(i);
						AppConstants.CURRENT_TITLE = "Appointment";
						FlurryAgent.logEvent("Appointment Requests");
					}

					else if (currentTag.equalsIgnoreCase(List_Online_Seminar)) {

						// mMenuIDStr must be set before execute, because the task reads it on its
						// background thread to choose what supportGroup requests.
						mMenuIDStr = DashbordItems.ONLINE_SEMINAR;
						new OnLineSeminarAsyncTask().execute();

						FlurryAgent.logEvent("Online Seminar Information");

					}

					else if (currentTag.equalsIgnoreCase(List_Ask_Dietitian)) {

						Intent i = new Intent(DashboardActivity.this, AskDiticianActivity.class);
						startActivity(i);
						FlurryAgent.logEvent("Ask A Dietitian Information");
						AppConstants.CURRENT_TITLE = List_Ask_Dietitian.toUpperCase();

					}

					else if (currentTag.equalsIgnoreCase(List_Vitamins_Supplements)) {

						// Same order as the seminar branch: the id is set first, and the task then
						// picks between a web page and VitaminsListActivity from the reply.
						mMenuIDStr = DashbordItems.VITMAMINS_N_SUPPLEMETS;
						new VitaminsSupplementAsyncTask().execute();
						FlurryAgent.logEvent("Vitamins & Supplements Information");
						AppConstants.CURRENT_TITLE = List_Vitamins_Supplements.toUpperCase();
					}

					else if (currentTag.equalsIgnoreCase(List_Recipes)) {
						// The FlurryAgent event below is logged whether the page opened or the
						// offline popup was shown.
						if (AppUtility.isConnectivityAvailable(DashboardActivity.this)) {
							String url = "http://clinic.example/recipes";
							Intent intent = new Intent(DashboardActivity.this, BariWebViewActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("B_KEY_URL", url);
							intent.putExtras(bundle);
							startActivity(intent);
						} else
							AppUtility.showDoalogPopUp(DashboardActivity.this, "The application requires working internet connection.");

						FlurryAgent.logEvent("Recipes Information");

					} else if (currentTag.equalsIgnoreCase(List_Weight_Loss_Surgery)) {

						mMenuIDStr = DashbordItems.WEIGHT_LOSS_SURGERY;
						AppConstants.CURRENT_TITLE = List_Weight_Loss_Surgery.toUpperCase();
						Intent intent = new Intent(DashboardActivity.this, WeightLossListActivity.class);
						startActivity(intent);
						FlurryAgent.logEvent("Weight Loss Surgery Information");
					}

					else if (currentTag.equals(List_Discharge_Instructions)) {

						mMenuIDStr = DashbordItems.DISCHARGE_PAPERWORK;
						Intent intent = new Intent(DashboardActivity.this, DischargePaperListActivity.class);
						startActivity(intent);
						FlurryAgent.logEvent("Discharge Instructions Information");
						AppConstants.CURRENT_TITLE = List_Discharge_Instructions.toUpperCase();
					}

					else if (currentTag.equals(List_Perioperative_Diet)) {
						Intent intent = new Intent(DashboardActivity.this, PreOpDietListActivity.class);
						startActivity(intent);
						AppConstants.CURRENT_TITLE = List_Perioperative_Diet.toUpperCase();
						FlurryAgent.logEvent("Pre-Op Diet Information");

					} else if (currentTag.equals(List_Before_After)) {

						mMenuIDStr = DashbordItems.BEFORE_N_AFTER;
						Intent i = new Intent(DashboardActivity.this, BeforeAfterPatientListActivity.class);
						startActivity(i);
						FlurryAgent.logEvent("Before & After Information");
						AppConstants.CURRENT_TITLE = List_Before_After.toUpperCase();
					}

					else if (currentTag.equals(List_Map)) {

						// The map screen opens only with a connection; offline, the popup is shown
						// and the event is still logged.
						if (AppUtility.isConnectivityAvailable(DashboardActivity.this)) {
							Intent i = new Intent(DashboardActivity.this, MapViewPage.class);
							startActivity(i);
						} else
							AppUtility.showDoalogPopUp(DashboardActivity.this, "The application requires working internet connection.");

						FlurryAgent.logEvent("Map Information");
					}

					else if (currentTag.equalsIgnoreCase(List_FAQs)) {

						mMenuIDStr = DashbordItems.FAQS;
						AppConstants.CURRENT_TITLE = List_FAQs.toUpperCase();
						Intent intent = new Intent(DashboardActivity.this, FaqListActivity.class);
						startActivity(intent);
						FlurryAgent.logEvent("FAQ Information");
					}

					else if (currentTag.equalsIgnoreCase(List_About_Us)) {

						mMenuIDStr = DashbordItems.ABOUT_US;
						AppConstants.CURRENT_TITLE = List_About_Us.toUpperCase();
						Intent intent = new Intent(DashboardActivity.this, AboutUsActivity.class);
						startActivity(intent);
						FlurryAgent.logEvent("About Us Information");

					} else if (currentTag.equalsIgnoreCase(List_Risk_Assesmemnt)) {

						Intent i = new Intent(DashboardActivity.this, RiskAssessmentActivity.class);
						startActivity(i);
						AppConstants.CURRENT_TITLE = List_Risk_Assesmemnt.toUpperCase();
						FlurryAgent.logEvent("Risk Assesment Information");

					} else if (currentTag.equalsIgnoreCase(List_E_Store)) {

						if (AppUtility.isConnectivityAvailable(DashboardActivity.this)) {
							String url = "https://products.clinic.example/mobile/default.aspx";
							Intent intent = new Intent(DashboardActivity.this, BariWebViewActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("B_KEY_URL", url);
							intent.putExtras(bundle);
							startActivity(intent);
						} else
							AppUtility.showDoalogPopUp(DashboardActivity.this, "The application requires working internet connection.");

						FlurryAgent.logEvent("E-Store Information");
					} else if (currentTag.equalsIgnoreCase(List_Videos)) {

						if (AppUtility.isConnectivityAvailable(DashboardActivity.this)) {
							String url = "http://clinic.example/videos/";
							Intent intent = new Intent(DashboardActivity.this, BariWebViewActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("B_KEY_URL", url);
							intent.putExtras(bundle);
							startActivity(intent);
						} else
							AppUtility.showDoalogPopUp(DashboardActivity.this, "The application requires working internet connection.");

						FlurryAgent.logEvent("Videos Information");
					} else if (currentTag.equalsIgnoreCase(List_SFL_LINK)) {

						if (AppUtility.isConnectivityAvailable(DashboardActivity.this)) {
							String url = "http://clinic.example";
							Intent intent = new Intent(DashboardActivity.this, BariWebViewActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("B_KEY_URL", url);
							intent.putExtras(bundle);
							startActivity(intent);
						} else
							AppUtility.showDoalogPopUp(DashboardActivity.this, "The application requires working internet connection.");

						FlurryAgent.logEvent("Our Website Information");
					}
				}
			});

			return rowView;
		}
	}

	/**
	 * Groups the three views of one row while getView fills them.
	 */
	public class ViewHolder {
		ImageView imageView;
		TextView textView;
		LinearLayout dashboard_listitem_LY_top;
	}

	/**
	 * Fetches the main menu, then the current month's local notifications, on a background thread,
	 * and redraws the list on the UI thread.
	 */
	class MainMenuAsyncTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog mProgressDialog;
		/** The fetched menu; stays empty when the call or its parse fails. */
		private ArrayList<String[]> mMenu = new ArrayList<String[]>();

		@Override
		protected void onPreExecute() {
			// The progress dialog appears only when no cached menu exists, so a cached list stays
			// usable while it refreshes in the background.
			if (mResponceArray == null || mResponceArray.size() == 0) {
				mProgressDialog = ProgressDialog.show(DashboardActivity.this, "", getResources().getString(R.string.loading), true);

			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Reset before the request so that, if mainMenu throws, the field does not keep an
				// older response.
				parseResponce = "";
				PostMethodInterface commonPost = new CommonPostMethodBarriapp();
				parseResponce = commonPost.mainMenu("55", AppConstants.USER_ID);

				ParseInterface commonMethodPars = new BariAppParser();
				// This fills the task's field on the background thread. onPostExecute hands it to
				// the activity on the UI thread.
				mMenu = commonMethodPars.getMainMenuModelParse(parseResponce);

				/* Making Local Event Call */
				Calendar now = Calendar.getInstance();
				int year = now.get(Calendar.YEAR);
				int month = now.get(Calendar.MONTH); // Note: zero based!
				// month + 1 is added as an int before the string join because + groups left to
				// right, so a MONTH of 0 with year Y gives "1-Y", not "01-Y".
				String localNotificationResponse = commonPost.localNotification("55", month + 1 + "-" + year);

				localEventArray = commonMethodPars.getLocalNotificationParse(DashboardActivity.this, localNotificationResponse);

				Log.d("Web_Response", parseResponce);
			} catch (Exception e) {
			}
			// Exceptions above are swallowed. onPostExecute still runs, and if parsing never
			// produced a non-empty mMenu, the cached menu stays in use.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog is null when onPreExecute skipped it because a cached menu existed.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// cache data storing: only a fetched and parsed menu replaces the cached one
			if (mMenu.size() > 0) {
				// The cache stores the raw response text; onCreate reads it back through
				// CacheUtils.getDashbordData as a list.
				CacheUtils.setDashbordData(DashboardActivity.this, parseResponce);
				mResponceArray = mMenu;
			}

			// Runs even when the fetch failed, redrawing from the cached list. If both the cache
			// and the fetch came back empty or null, handleResponse leaves the list unset.
			handleResponse(mResponceArray);
		}
	}

	/**
	 * Fetches the recipes response and hands the raw text to RecipesListActivity under the key
	 * CONTENTS, with no parsing here.
	 */
	class ReceipsAsyncTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog mProgressDialog;
		private String mReceipResponse;

		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(DashboardActivity.this, "", "Loading...", true);

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				CommonPostMethodBarriapp commonPost = new CommonPostMethodBarriapp();
				mReceipResponse = commonPost.receips("55");

				Log.d("GetResponceForParse------------------------------------", mReceipResponse);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The activity is started whatever the request produced; if receips threw,
			// mReceipResponse stays null and is passed on as null.
			mProgressDialog.dismiss();
			try {

				Intent intent = new Intent(DashboardActivity.this, RecipesListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("CONTENTS", mReceipResponse);
				intent.putExtras(bundle);
				startActivity(intent);

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Asks supportGroup about the menu id in mMenuIDStr and opens the returned URL in
	 * BariWebViewActivity when the reply marks it as a link.
	 */
	class OnLineSeminarAsyncTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog mProgressDialog;
		/**
		 * Starts empty, so a failed request makes the JSONObject constructor throw in
		 * onPostExecute, which leads to the failure popup.
		 */
		private String mResponse = "";

		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(DashboardActivity.this, "", "Loading...", true);

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				PostMethodInterface commonPost = new CommonPostMethodBarriapp();
				mResponse = commonPost.supportGroup("55", mMenuIDStr);

				Log.d("Web_Response", mResponse);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mProgressDialog.dismiss();

			try {
				JSONObject jsonObj = new JSONObject(mResponse);
				// getJSONObject throws when the "response" key is missing, which also ends in the
				// failure popup.
				JSONObject responseJsonObj = jsonObj.getJSONObject("response");
				// Only an "is_url" of "1" opens the URL.
				boolean isUrl = responseJsonObj.optString("is_url").equals("1");

				// Otherwise the dialog closes and nothing opens.
				if (isUrl) {
					// getString throws if "url" is absent even though is_url is "1", leading to
					// the same popup.
					String strURL = responseJsonObj.getString("url");

					Intent intent = new Intent(DashboardActivity.this, BariWebViewActivity.class);

					Bundle bundle = new Bundle();
					bundle.putString("B_KEY_URL", strURL);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} catch (Exception e) {
				AppUtility.showDoalogPopUp(DashboardActivity.this, "The request failed. Please try again.");
			}
		}
	}

	/**
	 * Same request as OnLineSeminarAsyncTask, but a reply that is not a link opens
	 * VitaminsListActivity with the raw JSON text instead of doing nothing.
	 */
	class VitaminsSupplementAsyncTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog mProgressDialog;
		private String mVitaminResponseStr = "";

		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(DashboardActivity.this, "", "Loading...", true);

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				PostMethodInterface commonPost = new CommonPostMethodBarriapp();
				mVitaminResponseStr = commonPost.supportGroup("55", mMenuIDStr);
				Log.d("Web_Response", mVitaminResponseStr);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mProgressDialog.dismiss();
			try {
				JSONObject jsonObj = new JSONObject(mVitaminResponseStr);
				JSONObject responseJsonObj = jsonObj.getJSONObject("response");
				// optString gives an empty string for a missing key, so a reply without is_url
				// takes the list branch.
				boolean isUrl = responseJsonObj.optString("is_url").equals("1");
				if (isUrl) {

					String strURL = responseJsonObj.getString("url");
					Intent intent = new Intent(DashboardActivity.this, BariWebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("B_KEY_URL", strURL);
					intent.putExtras(bundle);
					startActivity(intent);

				} else {
					// The list screen receives the unparsed reply under JSON_CONTENTS and does its
					// own parsing.
					Intent intent = new Intent(DashboardActivity.this, VitaminsListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("JSON_CONTENTS", mVitaminResponseStr);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} catch (Exception e) {
				AppUtility.showDoalogPopUp(DashboardActivity.this, "The request failed. Please try again.");
			}
		}

	}

	@Override
	public void finish() {
		super.finish();
		Log.d("", "On finish Section");
		// The FlurryAgent session ends whenever this activity is finished through finish().
		FlurryAgent.onEndSession(DashboardActivity.this);

	}

	@Override
	protected void onStart() {

		super.onStart();
		// onStart runs each time the screen becomes visible, including when returning from another
		// screen, so each return counts as one opening for the rating dialog.
		ratingDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	/**
	 * Shows the rating dialog on every third counted opening until the user rates or declines, and
	 * stores the count and the choice in shared preferences.
	 */
	private void ratingDialog() {

		try {
			// The preferences file is named after the package.
			final SharedPreferences prefs = getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
			// A missing count reads as 1. Tracing: the first call reads 1 and stores 2, the second
			// reads 2 and stores 3, and the third reads 3, shows the dialog and stores 4; it next
			// appears at 6.
			int app_opened_count = prefs.getInt("app_opened_count", 1);
			// Once this flag is true the dialog never appears again, whatever the count.
			boolean rateDialogStatus = prefs.getBoolean("app_rateflag", false);
			if (app_opened_count % 3 == 0 && !rateDialogStatus) {

				final Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_rate);
				Button dialogRateBtn = (Button) dialog.findViewById(R.id.ratebutton);
				Button dialogRemindLaterButton = (Button) dialog.findViewById(R.id.remindmebutton);
				Button dialogNoButton = (Button) dialog.findViewById(R.id.nobutton);

				dialogRemindLaterButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// remind me later
						dialog.dismiss();
						// Writing false keeps the dialog eligible, so it returns at the next
						// multiple of three.
						prefs.edit().putBoolean("app_rateflag", false).commit();
					}
				});

				dialogNoButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// not interested
						dialog.dismiss();
						prefs.edit().putBoolean("app_rateflag", true).commit();
					}
				});

				dialogRateBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The flag is stored before leaving for the store listing, so the dialog
						// stays off after the user returns.
						prefs.edit().putBoolean("app_rateflag", true).commit();
						dialog.dismiss();

						Intent i = new Intent(Intent.ACTION_VIEW);
						// The market: scheme asks the device to show the store listing for this
						// app's own package name.
						i.setData(Uri.parse("market://details?id=" + DashboardActivity.this.getPackageName()));
						startActivity(i);
					}
				});
				dialog.show();
			}
			// The count rises on every call whether or not the dialog was shown, and show() does
			// not wait for a button press, so this runs at once.
			app_opened_count++;
			prefs.edit().putInt("app_opened_count", app_opened_count).commit();
		} catch (Exception e) {
			// If anything above throws, the error is logged and the stored count stays unchanged
			// for that call.
			Log.e("StormPins", "Error processing rate app dialog: " + e.getMessage(), e);
		}
	}

}
