/*
 * Hosts the nutrition tracker screens as fragments in one container and keeps its own stack of
 * shown fragments to drive back navigation. moveToFragment queues a detach of every module
 * instance held in the fields, adds a new instance of the requested module and pushes it on the
 * stack. onBackPressed pops the top two entries and re-opens the lower one through moveToFragment,
 * which pushes a new instance of that type back. initializeGUI wires the header buttons and opens
 * the summary first, and a static field exposes the instance most recently created.
 */
package com.jalvorio.solution.activity.nutrition;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.bariapp.database.DatabaseHandler;
import com.jalvorio.solution.activity.modules.AddEntryModule;
import com.jalvorio.solution.activity.modules.AddFoodDetailModule;
import com.jalvorio.solution.activity.modules.FoodDiaryModule;
import com.jalvorio.solution.activity.modules.FoodEditModule;
import com.jalvorio.solution.activity.modules.FoodSearchModule;
import com.jalvorio.solution.activity.modules.GraphModule;
import com.jalvorio.solution.activity.modules.MyCreateFoodModule;
import com.jalvorio.solution.activity.modules.MyCreateFoodModule2;
import com.jalvorio.solution.activity.modules.NT_Constants;
import com.jalvorio.solution.activity.modules.NutritionGoalModule;
import com.jalvorio.solution.activity.modules.SummaryModule;
import com.jalvorio.solution.activity.modules.TrendsModule;
import com.jalvorio.solution.activity.modules.WaterModule;
import com.jalvorio.solution.activity.slidemenu.BaseActivity;
import com.branorex.main.BariWebViewActivity;
import com.branorex.main.DashboardActivity;
import com.branorex.main.R;
import com.branorex.main.SettingActivity;
import com.branorex.util.AppUtility;

import java.io.IOException;
import java.util.List;
import java.util.Stack;

public class NutritionTrackerHome extends BaseActivity {

	/**
	 * The header views are looked up in initializeGUI. Their ids come from the base layout that
	 * nut_home is expected to include.
	 */
	private ImageView imgViewHome;
	private ImageView imgViewSetting;
	private ImageView imgViewBack;
	/**
	 * Each module field holds the most recently created instance of its type, or null if that type
	 * was never opened. resetFragment reads these fields to decide what to detach.
	 */
	private SummaryModule mSummaryModule;
	private FragmentManager mFragmentManager;
	private WaterModule mWaterModule;
	private AddEntryModule mAddEntryModule;
	private FoodDiaryModule mFoodDiaryModule;
	private NutritionGoalModule mNutritionGoalModule;
	private FoodSearchModule mFoodSearchModule;
	private AddFoodDetailModule mAddFoodDetailModule;
	private FoodEditModule mFoodEditModule;
	private TrendsModule mTrendsModule;
	private GraphModule mGraphModule;
	private MyCreateFoodModule mMyCreateFoodModule;
	private MyCreateFoodModule2 mMyCreateFoodModule2;
	
	/**
	 * Navigation history, with the fragment now on screen at the top. Only moveToFragment pushes
	 * and only onBackPressed pops, and getCurrentFragment reads the top entry.
	 */
	private Stack<Fragment> backStack_FragList;
	/**
	 * Assigned at the end of onCreate, so it refers to the last created instance until another one
	 * is created.
	 */
	public static NutritionTrackerHome nutritionTrackerHome;

	/**
	 * These strings serve both as the fragment tags passed to add and as the names moveToFragment
	 * matches, ignoring case.
	 */
	public static final String SUMMARY_MODULE = "Summary_Module";
	public static final String FOOD_DIARY_MODULE = "Food_Diary_Module";
	public static final String WATER_MODULE = "Water_Module";
	public static final String GOAL_MODULE = "Goal_Module";
	public static final String ADD_ENTRY_MODULE = "Add_Entry_Module";
	public static final String SHARE_MODULE = "Share_Module";
	public static final String FOOD_SEARCH_MODULE = "Food_Search_Module";
	public static final String ADD_FOOD_DETAIL_MODULE = "Add_Food_Detail_Module";
	public static final String FOOD_EDIT_MODULE = "FOOD_EDIT_MODULE";
	public static final String TRENDS_MODULE = "TRENDS_MODULE";
	public static final String GRAPH_MODULE = "Graph_MODULE";
	public static final String MY_CREATE_FOOD_MODULE = "MY_CREATE_FOOD_MODULE";
	public static final String MY_CREATE_FOOD_MODULE_2 = "MY_CREATE_FOOD_MODULE_2";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Every creation starts afresh at the summary (initializeGUI), so the modules a recreation
		// would restore, which no field or stack entry tracks, are not restored.
		super.onCreate(null);
		setContentView(R.layout.nut_home);
		initializeGUI();
		nutritionTrackerHome = this;
	}

	private void initializeGUI() {
		// The shared static counter is reset to 0 on each creation of this activity, before any
		// module is shown.
		NT_Constants.S_currentDateCounter = 0;
		imgViewSetting = (ImageView) findViewById(R.id.base_layout_my_setting_imageview);
		imgViewHome = (ImageView) findViewById(R.id.base_layout_my_Home_imageview);
		imgViewBack = (ImageView) findViewById(R.id.base_layout_back_imageview);
		mFragmentManager = getSupportFragmentManager();
		// The stack starts empty here, so the summary pushed at the end of this method becomes its
		// bottom entry.
		backStack_FragList = new Stack<Fragment>();
		
		imgViewSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The settings screen is started only if no running task already has it as its top
				// activity, which keeps repeated taps from stacking copies.
				if (!isSettingActivityOnTop(NutritionTrackerHome.this)) {
					startActivity(new Intent(
							NutritionTrackerHome.this, SettingActivity.class));
				}
				// Runs on every tap, whether or not the settings screen was started; an
				// IOException is told in a dialog and the tap carries on.
				try {
					new DatabaseHandler(NutritionTrackerHome.this).copyToFilesDir();
				} catch (IOException e) {
					e.printStackTrace();
					AppUtility.showDoalogPopUp(NutritionTrackerHome.this,
							"The backup failed. Please try again.");
				}
			}
		});

		imgViewHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent mIntent = new Intent(NutritionTrackerHome.this,
						DashboardActivity.class);
				// CLEAR_TOP removes any activities above an existing dashboard in its task, and
				// finish() then closes this screen as well, so going home drops the whole fragment
				// history.
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(mIntent);
				finish();

			}
		});

		imgViewBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The header back button follows the same path as the hardware back key, so both
				// use the fragment stack.
				onBackPressed();

			}
		});

		final ImageView imgViewCall = (ImageView) findViewById(R.id.base_layout_callTop);
		final ImageView imgViewCart = (ImageView) findViewById(R.id.base_layout_shopTop);
		// The call button only opens a confirmation dialog. The call itself is placed by
		// invokeCall when the dialog is confirmed.
		imgViewCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// To Show the call Menu
				showAlertDialog("Call 1-800-555-0100",
						NutritionTrackerHome.this);
			}
		});

		imgViewCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The shop page is opened only when a connection is reported. Otherwise a message
				// is shown and nothing is started.
				if (AppUtility
						.isConnectivityAvailable(NutritionTrackerHome.this)) {
					String url = "http://products.shop.example/mobile/default.aspx";
					Intent intent = new Intent(NutritionTrackerHome.this,
							BariWebViewActivity.class);
					Bundle bundle = new Bundle();
					// The web view activity reads the page address from this bundle key, so the
					// key string must stay the same on both sides.
					bundle.putString("B_KEY_URL", url);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					AppUtility
							.showDoalogPopUp(NutritionTrackerHome.this,
									"The application requires working internet connection.");
				}

			}
		});
		// The summary is added with doToggle false, so the base class toggle is not called during
		// setup.
		moveToFragment(SUMMARY_MODULE, false);
	}

	/**
	 * <p>
	 * Navigate to Call Section
	 * </p>
	 * 
	 * @param message
	 *            Message shown in the dialog
	 * @param currentActivity
	 * @return void
	 */

	public void showAlertDialog(String message, Activity currentActivity) {

		// setCancelable(false) stops the back key from closing the dialog, so one of the two
		// buttons has to be pressed.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				currentActivity);
		alertDialogBuilder.setTitle("Healthy Steps");
		// set dialog message
		alertDialogBuilder
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {
							// The button labelled Cancel is set as the positive button and only
							// closes the dialog.
							public void onClick(DialogInterface dialog, int id) {
								// if this button is clicked, close
								// the dialog

								dialog.cancel();
							}
						})
				.setNegativeButton("Yes",
						new DialogInterface.OnClickListener() {
							// The button labelled Yes is set as the negative button. It closes the
							// dialog first and then starts the call.
							public void onClick(DialogInterface dialog, int id) {

								// Navigate to phone call for the Given number

								dialog.cancel();
								invokeCall();

							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * <p>
	 * Called when user confirms the call in the call dialog
	 * </p>
	 * 
	 * @return void
	 */
	protected void invokeCall() {
		// ACTION_CALL starts the call at once without showing the dialer, and the platform
		// requires the CALL_PHONE permission for it.
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:1-800-555-0100"));
		startActivity(callIntent);
	}

	/**
	 * To Move from one fragment to another Fragment
	 * 
	 * @param menuName
	 * @param doToggle
	 * @return void
	 */

	@Override
	public void moveToFragment(String menuName, boolean doToggle) {
		// To inflate Fragments which are in Nutrition Tracker

		FragmentTransaction fragTransaction = mFragmentManager
				.beginTransaction();
		// The detaches queued here only take effect if a branch below commits the transaction. If
		// menuName matches no tag, nothing is committed and the screen stays as it was.
		resetFragment(fragTransaction);

		// Each branch creates a new module instance rather than reusing the one in its field, so a
		// screen reopened this way starts with a fresh object.
		if (menuName.equalsIgnoreCase(SUMMARY_MODULE)) {

			mSummaryModule = new SummaryModule();
			// The new instance is added, not swapped in with replace. Any older instance that was
			// detached earlier stays with the fragment manager under the same tag.
			fragTransaction.add(R.id.fragmentController, mSummaryModule,
					SUMMARY_MODULE);
			// Commit the fragTransaction
			fragTransaction.commit();
			// commit only schedules the transaction, but the push happens right away. The stack
			// therefore already shows the new screen before the fragment is attached.
			addToStack(mSummaryModule);
		} else if (menuName.equalsIgnoreCase(FOOD_DIARY_MODULE)) {

			mFoodDiaryModule = new FoodDiaryModule();
			fragTransaction.add(R.id.fragmentController, mFoodDiaryModule,
					FOOD_DIARY_MODULE);
			fragTransaction.commit();
			addToStack(mFoodDiaryModule);
		} else if (menuName.equalsIgnoreCase(GOAL_MODULE)) {

			mNutritionGoalModule = new NutritionGoalModule();
			fragTransaction.add(R.id.fragmentController, mNutritionGoalModule,
					GOAL_MODULE);
			fragTransaction.commit();
			addToStack(mNutritionGoalModule);
		} else if (menuName.equalsIgnoreCase(WATER_MODULE)) {

			mWaterModule = new WaterModule();
			fragTransaction.add(R.id.fragmentController, mWaterModule,
					WATER_MODULE);
			fragTransaction.commit();
			addToStack(mWaterModule);
		} else if (menuName.equalsIgnoreCase(ADD_ENTRY_MODULE)) {

			mAddEntryModule = new AddEntryModule();
			fragTransaction.add(R.id.fragmentController, mAddEntryModule,
					ADD_ENTRY_MODULE);
			fragTransaction.commit();
			addToStack(mAddEntryModule);
		} else if (menuName.equalsIgnoreCase(FOOD_SEARCH_MODULE)) {

			mFoodSearchModule = new FoodSearchModule();
			fragTransaction.add(R.id.fragmentController, mFoodSearchModule,
					FOOD_SEARCH_MODULE);
			fragTransaction.commit();
			addToStack(mFoodSearchModule);
		}

		else if (menuName.equalsIgnoreCase(ADD_FOOD_DETAIL_MODULE)) {

			mAddFoodDetailModule = new AddFoodDetailModule();
			fragTransaction.add(R.id.fragmentController, mAddFoodDetailModule,
					ADD_FOOD_DETAIL_MODULE);
			fragTransaction.commit();
			addToStack(mAddFoodDetailModule);
		} else if (menuName.equalsIgnoreCase(FOOD_EDIT_MODULE)) {
			mFoodEditModule = new FoodEditModule();
			fragTransaction
					.add(R.id.fragmentController, mFoodEditModule,
							NutritionTrackerHome.FOOD_EDIT_MODULE);
			fragTransaction.commit();
			addToStack(mFoodEditModule);
		} else if (menuName.equalsIgnoreCase(TRENDS_MODULE)) {
			mTrendsModule = new TrendsModule();
			fragTransaction.add(R.id.fragmentController, mTrendsModule,
					NutritionTrackerHome.TRENDS_MODULE);
			fragTransaction.commit();
			addToStack(mTrendsModule);
		}

		else if (menuName.equalsIgnoreCase(GRAPH_MODULE)) {
			mGraphModule = new GraphModule();
			fragTransaction.add(R.id.fragmentController, mGraphModule,
					NutritionTrackerHome.GRAPH_MODULE);
			fragTransaction.commit();
			addToStack(mGraphModule);
		}
		
		else if (menuName.equalsIgnoreCase(MY_CREATE_FOOD_MODULE)) {
			mMyCreateFoodModule = new MyCreateFoodModule();
			fragTransaction.add(R.id.fragmentController, mMyCreateFoodModule,
					MY_CREATE_FOOD_MODULE);
			fragTransaction.commit();
			addToStack(mMyCreateFoodModule);
		}
		else if(menuName.equalsIgnoreCase(MY_CREATE_FOOD_MODULE_2))
		{
			mMyCreateFoodModule2 = new MyCreateFoodModule2();
			fragTransaction.add(R.id.fragmentController, mMyCreateFoodModule2,
					MY_CREATE_FOOD_MODULE_2);
			fragTransaction.commit();
			addToStack(mMyCreateFoodModule2);
		}
		
		// toggle comes from the base class. Every call in this file passes false, so none of them
		// triggers it.
		if (doToggle) {

			toggle();

		}
	}

	@Override
	public void onBackPressed() {

		// Example: with the stack holding summary, diary and search, search is popped and then
		// diary. moveToFragment then pushes a new diary instance, leaving summary and diary.
		if (backStack_FragList.size() > 0) {
			// Drop the current fragment, then re-open the previous one
			backStack_FragList.pop();
			if (backStack_FragList.size() > 0) {

				// The previous entry is popped as well because moveToFragment pushes a
				// replacement. Without this pop the same screen would appear twice in the stack.
				Fragment previousFragment = backStack_FragList.pop();

				// The runtime type is used only to choose a tag, and moveToFragment builds a new
				// instance from it. A type that matches no branch here is dropped from the stack
				// and the screen does not change.
				if (previousFragment instanceof SummaryModule) {

					moveToFragment(NutritionTrackerHome.SUMMARY_MODULE, false);

				} else if (previousFragment instanceof FoodDiaryModule) {

					moveToFragment(NutritionTrackerHome.FOOD_DIARY_MODULE,
							false);

				}

				else if (previousFragment instanceof NutritionGoalModule) {

					moveToFragment(NutritionTrackerHome.GOAL_MODULE, false);

				} else if (previousFragment instanceof WaterModule) {

					moveToFragment(NutritionTrackerHome.WATER_MODULE, false);
				} else if (previousFragment instanceof AddEntryModule) {

					moveToFragment(NutritionTrackerHome.ADD_ENTRY_MODULE, false);

				} else if (previousFragment instanceof FoodSearchModule) {

					moveToFragment(NutritionTrackerHome.FOOD_SEARCH_MODULE,
							false);

				} else if (previousFragment instanceof AddFoodDetailModule) {

					moveToFragment(NutritionTrackerHome.ADD_FOOD_DETAIL_MODULE,
							false);
				}
				else if (previousFragment instanceof FoodEditModule) {
					moveToFragment(NutritionTrackerHome.FOOD_EDIT_MODULE, false);

				}

				else if (previousFragment instanceof TrendsModule) {

					moveToFragment(NutritionTrackerHome.TRENDS_MODULE, false);

				}

				else if (previousFragment instanceof GraphModule) {

					moveToFragment(NutritionTrackerHome.GRAPH_MODULE, false);

				}
				else if (previousFragment instanceof MyCreateFoodModule) {
					moveToFragment(NutritionTrackerHome.MY_CREATE_FOOD_MODULE, false);
				}
				else if (previousFragment instanceof MyCreateFoodModule2) {
					moveToFragment(NutritionTrackerHome.MY_CREATE_FOOD_MODULE_2, false);
				}

			} else {
				// This branch runs when only one entry was left, usually the summary. The stack is
				// now empty, and the superclass back handling takes over.
				super.onBackPressed();
			}
		} else {
			// An empty stack goes straight to the superclass back handling.
			super.onBackPressed();
		}
	}

	/**
	 * Every module instance that has been created is detached, whether or not it is on screen, so
	 * only the fragment added afterwards in the same transaction stays visible. Detach keeps each
	 * fragment in the manager but tears down its view.
	 */
	private void resetFragment(FragmentTransaction fragTransaction) {

		// To remove fragment from the current Stack view
		if (mFoodDiaryModule != null) {

			fragTransaction.detach(mFoodDiaryModule);
		}
		if (mNutritionGoalModule != null) {
			fragTransaction.detach(mNutritionGoalModule);
		}
		if (mSummaryModule != null) {

			fragTransaction.detach(mSummaryModule);
		}

		if (mWaterModule != null) {

			fragTransaction.detach(mWaterModule);
		}
		if (mAddEntryModule != null) {

			fragTransaction.detach(mAddEntryModule);
		}
		if (mFoodSearchModule != null) {

			fragTransaction.detach(mFoodSearchModule);
		}

		if (mAddFoodDetailModule != null) {

			fragTransaction.detach(mAddFoodDetailModule);
		}
		if (mFoodEditModule != null) {
			fragTransaction.detach(mFoodEditModule);
		}
		if (mTrendsModule != null) {
			fragTransaction.detach(mTrendsModule);
		}
		if (mGraphModule != null) {
			fragTransaction.detach(mGraphModule);
		}
		if(mMyCreateFoodModule != null){
			fragTransaction.detach(mMyCreateFoodModule);
		}
		if(mMyCreateFoodModule2 !=null){
			fragTransaction.detach(mMyCreateFoodModule2);
		}
	}

	/**
	 * Called once in each moveToFragment branch, always after that branch's commit has been
	 * scheduled.
	 */
	private void addToStack(Fragment currentFragment) {
		backStack_FragList.push(currentFragment);
	}

	/**
	 * <p>
	 * Make changes in view depending on which fragment is currently displayed
	 * </p>
	 * 
	 * @return String The current Fragment
	 */
	public String getCurrentFragment() {
		String fragmentTag = "";

		// lastElement throws NoSuchElementException on an empty stack, which is possible after the
		// last entry has been popped by back navigation.
		Fragment topFragment = backStack_FragList.lastElement();

		// Only the food edit screen is recognised. Every other type, including a null entry,
		// returns the empty string.
		if (topFragment instanceof FoodEditModule) {
			fragmentTag = FOOD_EDIT_MODULE;
		}

		return fragmentTag;
	}

	/**
	 * <p>
	 * To check if the Current Top Activity is Setting Activity or Not.
	 * </p>
	 * 
	 * @param context
	 * @return boolean true if the Setting Activity is on top of a running task
	 */

	public boolean isSettingActivityOnTop(Context context) {
		boolean isSettingOnTop = false;
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asking for Integer.MAX_VALUE tasks returns every task the platform will report.
		List<ActivityManager.RunningTaskInfo> tasks = manager
				.getRunningTasks(Integer.MAX_VALUE);

		// The loop does not stop at the first match. The result is true if any task's top
		// activity, written as a component string, equals the settings screen ignoring case.
		for (int i = 0; i < tasks.size(); i++) {
			if (tasks
					.get(i)
					.topActivity
					.toString()
					.equalsIgnoreCase(
							"ComponentInfo{com.branorex.main/com.branorex.main.SettingActivity}")) {
				isSettingOnTop = true;
			}
		}

		return isSettingOnTop;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is ignored, so any successful result is taken as a scan. Its
		// SCAN_RESULT extra goes to the food search module created most recently, whether or not
		// that screen is showing.
		if (resultCode == RESULT_OK && mFoodSearchModule != null) {
			mFoodSearchModule.invokeUPCScan(data.getStringExtra("SCAN_RESULT"));
		}
	}
	
	
	

}
