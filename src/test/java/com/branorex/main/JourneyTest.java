/*
 * Checks MyJourneyScreenFirst's wheel, its profile-edit round trip and the display it keeps when
 * the server is gone, then the cookie tracker. setUp registers a user and a weigh-in on the
 * recording server and writes the preferences registration would. Every test therefore starts from
 * start weight 250, target 180, current weight 200 and height 5.10. journey() reaches the screen
 * the way a user does, from the dashboard's first row, and tap() reads the label and value the
 * wheel shows for one icon. Cookie counts come from DatabaseHandler rows dated today, written
 * directly by logTwoCookies or by the tracker's save.
 */
package com.branorex.main;

import static com.branorex.main.StartFlowTest.message;
import static com.branorex.main.StartFlowTest.press;
import static com.branorex.main.StartFlowTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.bariapp.database.DatabaseHandler;
import com.branorex.objModel.NT_WaterBean;
import com.branorex.util.AppUtility;
import com.branorex.util.PreferenceUtils;
import com.branorex.webService.CommonPostMethodBarriapp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My journey's wheel and the cookie tracker, for a user who registered and weighed in. */
@RunWith(RobolectricTestRunner.class)
public class JourneyTest {

	/**
	 * Application context used by setUp for the preference writes.
	 */
	private final Context mApp = RuntimeEnvironment.getApplication();
	@Rule
	public final AppTestSupport.ServerRule mServer = new AppTestSupport.ServerRule();

	@Before
	public void setUp() throws Exception {
		// On the server as registration and weigh me left them; stored as registration stores them.
		CommonPostMethodBarriapp post = new CommonPostMethodBarriapp();
		// The weigh-in and the stored user ID both use 1, the ID the registration flow stores for
		// the first registered user.
		post.registerUser("55", "Jane", "Doe", "jane@example.com", "555-010-0123", "250", "180", "50", "android", "",
				"0", "5.10");
		post.weighMe("55", "1", "200");
		PreferenceUtils.setUserID(mApp, "1");
		PreferenceUtils.setUserStartWeight(mApp, "250");
		PreferenceUtils.setUserHeight(mApp, "5.10");
	}

	/** Opens my journey from the dashboard's first row, as the user does. */
	private static Activity journey() throws Exception {
		DashboardActivity dashboard = DashboardTest.startDashboard();
		// The row's top layout takes the click; the intent it starts is popped to build the
		// journey screen.
		DashboardTest.rows(dashboard).get(0).findViewById(R.id.dashboard_listitem_LY_top).performClick();
		Activity journey = Robolectric
				.buildActivity(MyJourneyScreenFirst.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
		// settle lets the myJourney request finish so the wheel has its data before it is read.
		AppTestSupport.settle();
		return journey;
	}

	/** Taps a wheel icon and reads the label and value it shows. */
	private static String tap(Activity journey, int icon) {
		journey.findViewById(icon).performClick();
		// Every icon writes into the same two text views, so each tap must be read before the next
		// one.
		return text(journey, R.id.txtxfor_result_txtnaming) + ": " + text(journey, R.id.txtxfor_result);
	}

	/** Two cookies eaten today, saved as the cookie tracker saves them. */
	private static void logTwoCookies() {
		// The first two cookie flags are 1 and the rest 0, dated today, so this counts as two
		// cookies eaten: 6 − 2 = 4 remaining.
		new DatabaseHandler(RuntimeEnvironment.getApplication()).addcookie(new NT_WaterBean("", "1", "1", "0", "0",
				"0", "0", "0", "0", "0", "0", "0", "0", AppUtility.getCurrentDate(0)[1]));
	}

	@Test
	public void wheelShowsWeightsLossBmiAndCookiesLeft() throws Exception {
		Activity journey = journey();
		// Opening the journey posts myJourney with the stored user ID.
		assertEquals("1", mServer.received("myJourney").get(0).get("user_id"));
		assertEquals("Jane Doe", text(journey, R.id.txt_name));
		assertEquals("Target Weight: 180 lbs", tap(journey, R.id.target_weight_img));
		assertEquals("Starting Weight: 250 lbs", tap(journey, R.id.starting_weight_img));
		// Loss is start weight minus current weight: 250 − 200 = 50.
		assertEquals("Weight Loss: 50 lbs", tap(journey, R.id.weight_loss_img1));
		// 35.9 matches 703 × 250 / 70² ≈ 35.87, using the start weight and 5 ft 10 in (70 in).
		assertEquals("BMI: 35.9", tap(journey, R.id.date_img));
		assertEquals("Cookies Remaining : 6", tap(journey, R.id.surgery_type_img)); // none logged today
		logTwoCookies();
		// The count changes without reopening the screen, so the cookie rows are read again on
		// each tap.
		assertEquals("Cookies Remaining : 4", tap(journey, R.id.surgery_type_img));
		assertEquals("Current Weight: 200 lbs", tap(journey, R.id.current_weight_img));
	}

	@Test
	public void profileSavedFromMyJourneyShowsThereAtOnce() throws Exception {
		Activity journey = journey();
		journey.findViewById(R.id.blue_btnintent_editPfofile).performClick();
		assertEquals("Edit Your Profile ?", message());
		// In this confirm dialog it is the negative button that opens the editor.
		press(AlertDialog.BUTTON_NEGATIVE);
		Intent edit = shadowOf(journey).getNextStartedActivity();
		assertEquals(MeAndMysergery.class.getName(), edit.getComponent().getClassName());
		Activity profile = Robolectric.buildActivity(MeAndMysergery.class, edit).setup().get();
		AppTestSupport.settle();
		((EditText) profile.findViewById(R.id.me_and_mysergery_last_name)).setText("Smith");
		((EditText) profile.findViewById(R.id.me_and_mysergery_start_weight)).setText("260");
		((EditText) profile.findViewById(R.id.me_and_mysergery_target_weight)).setText("170");
		profile.findViewById(R.id.me_and_mysergery_save).performClick();
		AppTestSupport.settle();

		assertTrue(profile.isFinishing());
		Intent back = shadowOf(profile).getNextStartedActivity();
		assertEquals(MyJourneyScreenFirst.class.getName(), back.getComponent().getClassName());
		// The return intent must carry CLEAR_TOP, so the journey screen already open is brought
		// back instead of a second one being stacked.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		journey = Robolectric.buildActivity(MyJourneyScreenFirst.class, back).setup().get();
		AppTestSupport.settle();
		assertEquals("Jane Smith", text(journey, R.id.txt_name));
		assertEquals("Target Weight: 170 lbs", tap(journey, R.id.target_weight_img));
		assertEquals("Starting Weight: 260 lbs", tap(journey, R.id.starting_weight_img));
		// Loss now uses the edited start weight: 260 − 200 = 60.
		assertEquals("Weight Loss: 60 lbs", tap(journey, R.id.weight_loss_img1));
	}

	@Test
	public void aFailedRefreshKeepsTheJourneyShownAndCached() throws Exception {
		journey();
		// With the server stopped, each visit's refresh fails. The name still shows on the second
		// visit, so a failed refresh leaves the cached journey in place.
		mServer.stop();
		for (int visit = 0; visit < 2; visit++) {
			Activity journey = Robolectric.buildActivity(MyJourneyScreenFirst.class).setup().get();
			AppTestSupport.settle();
			assertEquals("Jane Doe", text(journey, R.id.txt_name));
		}
	}

	private static Activity tracker() {
		return Robolectric.buildActivity(CookieTrackerActivity.class).setup().get();
	}

	private static int cookieShown(Activity tracker, int id) {
		ImageView cookie = (ImageView) tracker.findViewById(id);
		// Reads which drawable resource the shown bitmap was decoded from, using the bitmap's
		// shadow.
		return shadowOf(((BitmapDrawable) cookie.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	@Test
	public void cookieTrackerLogsTodaysCookiesAndOpensTheEquivalents() {
		Activity tracker = tracker();
		assertEquals("6 Cookies", text(tracker, R.id.cookie_remain_number));
		tracker.findViewById(R.id.nut_trak_water_img1).performClick();
		tracker.findViewById(R.id.nut_trak_water_img2).performClick();
		// Each tapped slot marks one cookie eaten: 6 − 2 = 4.
		assertEquals("4 Cookies", text(tracker, R.id.cookie_remain_number));
		tracker.findViewById(R.id.nut_trak_waterTick).performClick();
		assertEquals("Meal has been logged successfully.", ShadowToast.getTextOfLatestToast());

		// A new tracker instance shows only what the tick saved: slot two full and slot three
		// empty.
		tracker = tracker();
		assertEquals("4 Cookies", text(tracker, R.id.cookie_remain_number));
		assertEquals(R.drawable.home_cookie_full, cookieShown(tracker, R.id.nut_trak_water_img2));
		assertEquals(R.drawable.home_cookie_empty, cookieShown(tracker, R.id.nut_trak_water_img3));

		tracker.findViewById(R.id.cookie_equivalent).performClick();
		// The equivalents button opens a web screen whose B_KEY_URL extra is this page.
		assertEquals("http://clinicapp.example/apps/image_bg/index.html",
				shadowOf(tracker).getNextStartedActivity().getStringExtra("B_KEY_URL"));
	}

	@Test
	public void aSecondSaveTheSameDayReplacesTheFirst() {
		logTwoCookies();
		Activity tracker = tracker();
		tracker.findViewById(R.id.nut_trak_water_img2).performClick();
		tracker.findViewById(R.id.nut_trak_waterTick).performClick();
		// The preloaded rows fill slots one and two, and tapping slot two empties it. That leaves
		// one cookie eaten and 6 − 1 = 5 remaining, so the second save replaced the first row
		// rather than being counted with it.
		assertEquals("5 Cookies", text(tracker(), R.id.cookie_remain_number));
	}
}
