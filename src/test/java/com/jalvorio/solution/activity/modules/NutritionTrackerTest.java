/*
 * Drives NutritionTrackerHome under Robolectric the way a user would, through taps, typed text,
 * finger drags and list-row clicks. It then checks what the screens show, which activities were
 * started and what reached the database. Each test gets a fresh activity from the @Before method,
 * and every helper acts on the shared mActivity field, so a test that rebuilds the activity must
 * reassign that field. Clicks are followed by idling the main looper, so work the activity posts
 * runs before the next assertion. Data is seeded and checked directly through DatabaseHandler,
 * alongside what the screens report.
 */
package com.jalvorio.solution.activity.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bariapp.database.DatabaseHandler;
import com.branorex.main.R;
import com.branorex.main.SettingActivity;
import com.branorex.objModel.NT_WaterBean;
import com.branorex.util.AppUtility;
import com.jalvorio.solution.activity.nutrition.NutritionTrackerHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NutritionTrackerTest {

	/**
	 * Index 1 of getCurrentDate is the form the tests pass to the database as a day key
	 * (addDiaryEntry, getWaterObj) and find at the start of trend rows; index 0 is what the
	 * summary header shows.
	 */
	private static final String TODAY = AppUtility.getCurrentDate(0)[1];

	private NutritionTrackerHome mActivity;

	@Before
	public void openAsTheDashboardDoes() {
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views can be found and clicked.
		mActivity = Robolectric.buildActivity(NutritionTrackerHome.class).setup().get();
	}

	private void idle() {
		// Runs everything queued on the main looper, so module swaps and list updates posted by
		// the activity are finished before the test looks at views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View view(int id) {
		return mActivity.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void click(int id) {
		view(id).performClick();
		// The listener already ran inside performClick; idling lets whatever it posted finish
		// before the caller looks again.
		idle();
	}

	/**
	 * Sets the text directly, without key events and without idling; the screens pick it up when a
	 * later click saves or searches.
	 */
	private void type(int id, String text) {
		((TextView) view(id)).setText(text);
	}

	private String rows(int listId) {
		ListView list = (ListView) view(listId);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Appends each item's toString followed by '|', so an empty list gives "" and a single
			// Apple row gives "Apple|", the forms the assertions compare against.
			rows.append(list.getAdapter().getItem(i)).append("|");
		}
		return rows.toString();
	}

	private void clickRow(int listId, int position) {
		ListView list = (ListView) view(listId);
		// performItemClick needs a row view, so a fresh one is built from the adapter; the
		// position is also passed as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Opens the menu by its handle and taps the row with the name. */
	private void menu(String name) {
		click(R.id.slidingmenu_handle);
		// The handle must show the menu list before a row can be clicked, and choosing a row must
		// hide it again.
		assertTrue(view(R.id.nut_menu_list).isShown());
		// Splitting "A|B|" on '|' drops the trailing empty piece and gives [A, B], so indexOf
		// returns the adapter position of the named row; a name that is not listed gives -1.
		clickRow(R.id.nut_menu_list, Arrays.asList(rows(R.id.nut_menu_list).split("\\|")).indexOf(name));
		assertFalse(view(R.id.nut_menu_list).isShown());
	}

	/** Drags a finger across the screen at mid height, from x to toX. */
	private void swipe(float x, float toX) {
		// One timestamp serves as the down time of the whole gesture, and the events follow at 10
		// ms steps.
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// Down at x, a move halfway, a move at toX, then up at toX; for swipe(40, 400) the x
			// values are 40, 220, 400 and 400, all at y 200.
			float at = i == 0 ? x : i == 1 ? (x + toX) / 2 : toX;
			// Dispatched through the activity, so the window routes it to whichever view claims
			// the gesture, as with a real touch.
			mActivity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], at, 200, 0));
		}
		idle();
	}

	private DatabaseHandler db() {
		// Each call makes a new handler on the activity's context, and the tests use it to read
		// what the screens saved.
		return new DatabaseHandler(mActivity);
	}

	private void addApple(String servings, String date) {
		// These are the same eight values the create screens receive in
		// createdFoodIsFoundByNameAndByScanAddedAndCounted: name, UPC, serving, then the five
		// nutrients in FIELD_IDS order, so one serving is 95 calories.
		db().addFood(new String[] { "Apple", "0123", "1 medium", "95", "1", "25", "2", "19" });
		db().addDiaryEntry(db().getFoodsByName("Apple").get(0).getItem_id(), servings, date);
	}

	@Test
	public void summaryShowsTheDayAndMovesBetweenDays() {
		assertEquals(AppUtility.getCurrentDate(0)[0], text(R.id.nut_summary_date));
		// Robolectric starts each test with empty app storage, so a new day's totals are all 0.
		assertTrue(text(R.id.nut_summary_totals).startsWith("Calories: 0\nFat (g): 0"));
		click(R.id.nut_summary_prev);
		assertEquals(AppUtility.getCurrentDate(-1)[0], text(R.id.nut_summary_date));
		click(R.id.nut_summary_next);
		click(R.id.nut_summary_next);
		// Two steps forward from yesterday (-1) land on tomorrow (+1), so next can move past
		// today.
		assertEquals(AppUtility.getCurrentDate(1)[0], text(R.id.nut_summary_date));
	}

	@Test
	public void swipeOverTheContentOpensTheMenuAndASwipeBackOrATapClosesIt() {
		int width = mActivity.getResources().getDisplayMetrics().widthPixels;
		swipe(40, 400);
		assertTrue(view(R.id.nut_menu_list).isShown());
		swipe(width - 5, 40);
		assertFalse(view(R.id.nut_menu_list).isShown());
		swipe(40, 400);
		// Starting and ending at the same x turns the four events into a tap at the right edge,
		// which closes the open menu.
		swipe(width - 5, width - 5);
		assertFalse(view(R.id.nut_menu_list).isShown());
		// A swipe left over the shut menu's content leaves it shut.
		swipe(400, 40);
		assertFalse(view(R.id.nut_menu_list).isShown());
	}

	@Test
	public void createdFoodIsFoundByNameAndByScanAddedAndCounted() {
		menu("Add Entry");
		click(R.id.nut_entry_create);
		type(R.id.nut_create_name, "Apple");
		type(R.id.nut_create_upc, "0123");
		type(R.id.nut_create_serving, "1 medium");
		// Next leads to the nutrient page, whose fields are NutritionGoalModule.FIELD_IDS; the
		// first three values, 95, 1 and 25, come back in the summary as calories, fat and
		// carbohydrate.
		click(R.id.nut_create_next);
		String[] nutrients = { "95", "1", "25", "2", "19" };
		for (int i = 0; i < nutrients.length; i++) {
			type(NutritionGoalModule.FIELD_IDS[i], nutrients[i]);
		}
		click(R.id.nut_create_save);
		// Finding "Apple" from the lowercase "app" shows that the search matches part of the name
		// regardless of case.
		type(R.id.nut_search_text, "app");
		click(R.id.nut_search_btn);
		assertEquals("Apple|", rows(R.id.nut_search_list));

		menu("Add Entry");
		click(R.id.nut_entry_scan);
		// With nothing installed that answers the scan intent, the activity shows this dialog
		// instead of starting a scanner.
		assertEquals("Please install a barcode scanner to scan a UPC.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Registering a resolver for the SCAN action makes the package manager report a scanner,
		// so the next tap starts it for a result.
		ResolveInfo scanner = new ResolveInfo();
		scanner.activityInfo = new ActivityInfo();
		scanner.activityInfo.packageName = "com.google.zxing.client.android";
		scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
		Intent scan = new Intent("com.google.zxing.client.android.SCAN");
		shadowOf(mActivity.getPackageManager()).addResolveInfoForIntent(scan, scanner);
		click(R.id.nut_entry_scan);
		ShadowActivity.IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
		assertEquals(scan.getAction(), started.intent.getAction());
		// Returning the UPC typed at creation as SCAN_RESULT makes the activity search by that UPC
		// and list the same food.
		shadowOf(mActivity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "0123"));
		idle();
		assertEquals("Apple|", rows(R.id.nut_search_list));

		clickRow(R.id.nut_search_list, 0);
		assertTrue(text(R.id.nut_detail_text).contains("Serving: 1 medium\nCalories: 95"));
		type(R.id.nut_servings, "2");
		click(R.id.nut_detail_add);
		assertEquals("Apple, 2 serving(s)|", rows(R.id.nut_diary_list));
		menu("Summary");
		// Two servings double the per-serving numbers: 95 × 2 = 190 calories, 1 × 2 = 2 g fat and
		// 25 × 2 = 50 g carbohydrate.
		assertTrue(text(R.id.nut_summary_totals).startsWith("Calories: 190\nFat (g): 2\nCarbohydrate (g): 50"));
	}

	@Test
	public void diaryEntryIsEditedThenDeleted() {
		addApple("1", TODAY);
		menu("Food Diary");
		clickRow(R.id.nut_diary_list, 0);
		// Opening a diary row fills the servings field with the entry's current value, 1.
		assertEquals("1", text(R.id.nut_servings));
		type(R.id.nut_servings, "3");
		click(R.id.nut_edit_save);
		assertEquals("Apple, 3 serving(s)|", rows(R.id.nut_diary_list));
		clickRow(R.id.nut_diary_list, 0);
		click(R.id.nut_edit_delete);
		assertEquals("", rows(R.id.nut_diary_list));
		// Deleting removes the entry from the database too, not only from the list.
		assertTrue(db().getDiaryEntries(TODAY).isEmpty());
	}

	@Test
	public void goalsAreSavedAndShownAgainstTheTotals() {
		menu("Goals");
		type(R.id.nut_calories, "1800");
		type(R.id.nut_water, "8");
		click(R.id.nut_goal_save);
		assertEquals("Goals have been saved.", ShadowToast.getTextOfLatestToast());
		menu("Goals");
		assertEquals("1800", text(R.id.nut_calories));
		menu("Summary");
		// Only goals that were set get an "of" part: calories show 0 of 1800, while fat, which has
		// no goal, shows just 0.
		assertTrue(text(R.id.nut_summary_totals).startsWith("Calories: 0 of 1800\nFat (g): 0\n"));
		assertTrue(text(R.id.nut_summary_totals).endsWith("Water (glasses): 0 of 8"));
	}

	@Test
	public void waterGlassesAreSavedAndReadBack() {
		menu("Water");
		assertEquals("0 Glasses", text(R.id.nut_water_count));
		((ViewGroup) view(R.id.nut_water_row1)).getChildAt(0).performClick();
		((ViewGroup) view(R.id.nut_water_row2)).getChildAt(1).performClick();
		click(R.id.nut_water_save);
		NT_WaterBean row = db().getWaterObj(TODAY);
		// The first child of row1 is stored at index 0 and the second child of row2 at index 7;
		// untouched glasses stay 0 and tapped ones become 1.
		assertEquals("1 0 1", row.getKEY_w(0) + " " + row.getKEY_w(1) + " " + row.getKEY_w(7));
		menu("Water");
		// Reopening the module counts the two saved glasses.
		assertEquals("2 Glasses", text(R.id.nut_water_count));
		((ViewGroup) view(R.id.nut_water_row1)).getChildAt(0).performClick();
		click(R.id.nut_water_save);
		// Tapping a filled glass again empties it, so index 0 is saved back as 0.
		assertEquals("0", db().getWaterObj(TODAY).getKEY_w(0));
		menu("Summary");
		// One glass is left (index 7), and with no water goal set the summary shows the bare count
		// with no "of" part.
		assertTrue(text(R.id.nut_summary_totals).endsWith("Water (glasses): 1"));
	}

	@Test
	public void trendsAndGraphShowTheLastSevenDays() {
		addApple("2", TODAY);
		// Logs one more serving six days back, the oldest day the seven-day views still include.
		db().addDiaryEntry(db().getFoodsByName("Apple").get(0).getItem_id(), "1", AppUtility.getCurrentDate(-6)[1]);
		menu("Trends");
		String[] days = rows(R.id.nut_trends_list).split("\\|");
		// There are seven rows, oldest first: row 0 is six days ago with 1 × 95 calories, and row
		// 6 is today with 2 × 95 = 190.
		assertEquals(7, days.length);
		assertTrue(days[0].startsWith(AppUtility.getCurrentDate(-6)[1] + "\nCalories: 95\n"));
		assertTrue(days[6].startsWith(TODAY + "\nCalories: 190\n"));
		menu("Graph");
		// The support library wraps a fragment's view in a frame of its own.
		GraphModule.BarView bars = (GraphModule.BarView) ((ViewGroup) ((ViewGroup) view(R.id.fragmentController))
				.getChildAt(0)).getChildAt(0);
		// mValues and mLabels are read directly; they hold one bar per day in the same
		// oldest-first order, with 0 for days without entries.
		assertEquals("[95.0, 0.0, 0.0, 0.0, 0.0, 0.0, 190.0]", Arrays.toString(bars.mValues));
		// A bar's label is its day key without the first five characters.
		assertEquals(TODAY.substring(5), bars.mLabels[6]);
	}

	@Test
	public void backReturnsToTheModuleBefore() {
		menu("Add Entry");
		click(R.id.nut_entry_create);
		type(R.id.nut_create_name, "Soup");
		click(R.id.nut_create_next);
		assertNotNull(view(R.id.nut_create_save));
		// Back from the nutrient page returns to the create page with the typed name kept.
		mActivity.onBackPressed();
		idle();
		assertEquals("Soup", text(R.id.nut_create_name));
		// The header's back image goes back one module just as system back does, here to the entry
		// page.
		click(R.id.base_layout_back_imageview);
		assertNotNull(view(R.id.nut_entry_scan));
		mActivity.onBackPressed();
		idle();
		// Back from the first module chosen through the menu lands on the summary, the screen the
		// activity opened on.
		assertNotNull(view(R.id.nut_summary_totals));
		mActivity.onBackPressed();
		// Back on the summary finishes the activity, and finish sets isFinishing at once, so no
		// idle is needed.
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void settingsButtonWritesTheDatabaseCopy() {
		File copy = new File(mActivity.getFilesDir(), "bariapp.db");
		click(R.id.base_layout_my_setting_imageview);
		assertEquals(new ComponentName(mActivity, SettingActivity.class),
				shadowOf(mActivity).getNextStartedActivity().getComponent());
		// The tap both starts SettingActivity and writes bariapp.db into the app's files
		// directory, not to external storage.
		assertTrue(copy.length() > 0);
		assertFalse(new File(Environment.getExternalStorageDirectory(), "bariapp.db").exists());

		// With the settings screen already on top, the tap only writes the copy.
		copy.delete();
		// Reporting SettingActivity as the top of the task shows that the activity checks what is
		// on top before starting it again.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(mActivity, SettingActivity.class);
		shadowOf((ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		click(R.id.base_layout_my_setting_imageview);
		assertNull(shadowOf(mActivity).getNextStartedActivity());
		assertTrue(copy.exists());

		// A copy that cannot be written is told.
		copy.delete();
		// A directory at the copy's path cannot be opened as a file for writing, so the copy
		// fails.
		copy.mkdir();
		click(R.id.base_layout_my_setting_imageview);
		assertEquals("The backup failed. Please try again.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void rotationShowsTheSummaryAloneAndTheMenuStillWorks() {
		// The activity is built here rather than in @Before because recreate() needs the
		// controller; mActivity is replaced so the helpers act on this instance.
		ActivityController<NutritionTrackerHome> screen = Robolectric.buildActivity(NutritionTrackerHome.class).setup();
		mActivity = screen.get();
		menu("Water");
		// recreate() saves state, destroys the activity and builds a new one as a rotation would;
		// get() then returns the new instance.
		mActivity = screen.recreate().get();
		idle();
		ViewGroup content = (ViewGroup) view(R.id.fragmentController);
		// After the rebuild the content holds the summary alone, with no Water module restored
		// beside it.
		assertEquals(1, content.getChildCount());
		assertNotNull(view(R.id.nut_summary_totals));
		menu("Goals");
		// Choosing a module after the rebuild replaces the summary instead of adding a second
		// child.
		assertEquals(1, content.getChildCount());
		assertNotNull(view(R.id.nut_calories));
	}
}
