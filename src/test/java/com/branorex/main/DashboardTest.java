/*
 * Runs the dashboard, the top bar the screens share, settings and the push toggle, with user id
 * "1" stored before each test and a local server started by the ServerRule. startDashboard builds
 * the dashboard and waits for its fetches. rows and labels then read the menu through the list's
 * adapter. Clicks are checked with opened, message and press from StartFlowTest. Cached menu data,
 * preferences, the server's recorded calls and the latest dialogs all carry over between starts
 * within a test. Several tests depend on that, for instance when they go offline or stop the
 * server after a first, online start.
 */
package com.branorex.main;

import static com.branorex.main.StartFlowTest.message;
import static com.branorex.main.StartFlowTest.opened;
import static com.branorex.main.StartFlowTest.press;
import static com.branorex.main.StartFlowTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.branorex.util.AppConstants;
import com.branorex.util.CacheUtils;
import com.branorex.util.PreferenceUtils;
import com.branorex.webService.CommonPostMethodBarriapp;
import com.google.android.gcm.GCMRegistrar;
import com.jalvorio.solution.activity.nutrition.NutritionTrackerHome;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The dashboard, the top bar the screens share, settings and the push toggle, for a registered user. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	/**
	 * The labels the server's menu gives, in order; the same labels come back from the cached menu
	 * when a later fetch fails or the device is offline.
	 */
	private static final List<String> MENU = Arrays.asList("My Journey", "About Us", "Our Team",
			"Ask A SFL Professional", "Our Nurse", "E-Store", "Request An Appointment", "Calendar", "Recipes",
			"Diet Guidelines", "Long-Term Maintenance", "Success Stories", "Videos", "Risk Assesment", "Map", "FAQs",
			"View Smart for Life Website");

	private final Context mApp = RuntimeEnvironment.getApplication();
	@Rule
	public final AppTestSupport.ServerRule mServer = new AppTestSupport.ServerRule();

	@Before
	public void setUp() throws Exception {
		// The stored user id, which the server calls below are checked to carry.
		PreferenceUtils.setUserID(mApp, "1");
	}

	static DashboardActivity startDashboard() throws Exception {
		// Built with no intent; settle lets the menu fetch, the reminder fetch and the push
		// registration finish before the test reads anything.
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		AppTestSupport.settle();
		return dashboard;
	}

	/** The rows the list's adapter gives, in the list's order. */
	static List<View> rows(DashboardActivity dashboard) {
		List<View> rows = new ArrayList<View>();
		ListView list = (ListView) dashboard.findViewById(R.id.dashboard_LY_Bottom_listView);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Each row view is built from the adapter, so rows exist even before the list is laid
			// out; no adapter gives an empty list.
			rows.add(adapter.getView(i, null, list));
		}
		return rows;
	}

	private static List<String> labels(DashboardActivity dashboard) {
		List<String> labels = new ArrayList<String>();
		for (View row : rows(dashboard)) {
			labels.add(((TextView) row.findViewById(R.id.dashboard_listitem_LY_top_textView)).getText().toString());
		}
		return labels;
	}

	private void goOffline() {
		shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void dashboardShowsTheFetchedMenuAndSetsRemindersForThisMonthsEvents() throws Exception {
		assertEquals(MENU, labels(startDashboard()));
		assertEquals("1", mServer.received("mainMenu").get(0).get("user_id"));
		Calendar now = Calendar.getInstance();
		// The month is sent as month-year with no leading zero, for instance "3-" followed by the
		// four-digit year for the third month.
		String month = (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.YEAR);
		assertEquals(month, mServer.received("localNotification").get(0).get("month"));

		// A reminder to AlarmReceiver the day before each of the month's events still ahead.
		JSONArray events = new JSONObject(new CommonPostMethodBarriapp().localNotification("55", month))
				.getJSONObject("response").getJSONArray("events");
		// The event date and time are parsed in the default time zone, the same zone in which the
		// alarm trigger times are compared.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		List<String> due = new ArrayList<String>(), set = new ArrayList<String>();
		for (int i = 0; i < events.length(); i++) {
			JSONObject event = events.getJSONObject(i);
			// A reminder fires one day, 86400000 ms, before the event; an event at 10:00 gets an
			// alarm at 10:00 the day before.
			long at = format.parse(event.getString("date") + " " + event.getString("time")).getTime() - 86400000L;
			// Reminders whose time has already passed get no alarm, so they are left out of the
			// expected list.
			if (at > System.currentTimeMillis()) {
				due.add(AlarmReceiver.class.getName() + " " + event.getString("title") + " " + at);
			}
		}
		// Each scheduled alarm is reduced to its target class, title extra and trigger time, in
		// the same form as due, so the two lists must also match in order.
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms()) {
			Intent reminder = shadowOf(alarm.operation).getSavedIntent();
			set.add(reminder.getComponent().getClassName() + " " + reminder.getStringExtra("title") + " "
					+ alarm.triggerAtTime);
		}
		assertEquals(due, set);
	}

	@Test
	public void rowsAndButtonsOpenTheirScreens() throws Exception {
		DashboardActivity dashboard = startDashboard();
		// The first 17 screens match the menu rows in MENU order; the last four match the
		// weigh-me, nutrition tracker, cookie tracker and gallery buttons added after the rows.
		Class<?>[] screens = { MyJourneyScreenFirst.class, AboutUsActivity.class, ContactSurgenActivity.class,
				AskDiticianActivity.class, ContactDoctorActivity.class, BariWebViewActivity.class,
				AppointmentActivity.class, CalenderActivity.class, BariWebViewActivity.class,
				PreOpDietListActivity.class, DischargePaperListActivity.class, BeforeAfterPatientListActivity.class,
				BariWebViewActivity.class, RiskAssessmentActivity.class, MapViewPage.class, FaqListActivity.class,
				BariWebViewActivity.class, WeighMeActivity.class, NutritionTrackerHome.class,
				CookieTrackerActivity.class, TimeLineGallery.class };
		List<View> taps = new ArrayList<View>();
		for (View row : rows(dashboard)) {
			taps.add(row.findViewById(R.id.dashboard_listitem_LY_top));
		}
		for (int button : new int[] { R.id.home_weigh_me_btn, R.id.home_nut_tracker, R.id.home_cookie_tracker,
				R.id.base_layout_img_gallery }) {
			taps.add(dashboard.findViewById(button));
		}
		for (int i = 0; i < screens.length; i++) {
			taps.get(i).performClick();
			assertEquals(screens[i].getName(), opened(dashboard));
		}
		// Tapping the third row again shows that it sets the shared title that its screen reads.
		taps.get(2).performClick();
		assertEquals("OUR TEAM", AppConstants.CURRENT_TITLE);
	}

	@Test
	public void callAsksToCallAndCartOpensTheStore() throws Exception {
		DashboardActivity dashboard = startDashboard();
		View screen = dashboard.findViewById(R.id.baseLinearLayout); // the dashboard's own buttons
		screen.findViewById(R.id.base_layout_callTop).performClick();
		// The dashboard's own call button uses a different number from the top bar on other
		// screens.
		assertEquals("Call 1-800-555-0100", message());
		screen.findViewById(R.id.base_layout_shopTop).performClick();
		Intent store = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(BariWebViewActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("https://products.clinic.example/mobile/default.aspx", store.getStringExtra("B_KEY_URL"));
	}

	@Test
	public void offlineTheCachedMenuShowsWithoutThePopupAndWithNeitherThePopupShows() throws Exception {
		startDashboard();
		mServer.stop(); // a failed fetch keeps the cached menu
		assertEquals(MENU, labels(startDashboard()));
		goOffline();
		assertEquals(MENU, labels(startDashboard()));
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog(); // the first start's progress dialog
		assertFalse(latest != null && latest.isShowing());
		// Only the first start reached the server: the second found it stopped and the third was
		// offline.
		assertEquals(1, mServer.received("mainMenu").size());

		// With an empty cache and no connection, the menu is empty and the no-connection alert
		// shows.
		CacheUtils.setDashbordData(mApp, ""); // nothing cached
		assertTrue(labels(startDashboard()).isEmpty());
		assertEquals("The application requires working internet connection.", message());
	}

	@Test
	public void anItemTheMenuListsTwiceShowsOnce() throws Exception {
		goOffline();
		// The cached menu lists "13" twice; the expected six labels show that the duplicate adds
		// no rows.
		CacheUtils.setDashbordData(mApp, "{\"response\":{\"menu\":[\"13\",\"13\",\"102\"]}}");
		assertEquals(Arrays.asList("My Journey", "About Us", "E-Store", "Videos", "Risk Assesment",
				"View Smart for Life Website"), labels(startDashboard()));
	}

	/** The rating dialog when it is showing, else null. */
	private static Dialog ratingDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The rating dialog is recognised as the showing dialog that holds a nobutton view.
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.nobutton) != null ? dialog : null;
	}

	@Test
	public void ratingDialogShowsOnTheThirdStartAndNeverAfterNo() throws Exception {
		// Offline, so each start counts toward the rating prompt without depending on the server.
		goOffline();
		startDashboard();
		startDashboard();
		assertNull(ratingDialog());
		startDashboard();
		assertNotNull(ratingDialog());
		ratingDialog().findViewById(R.id.nobutton).performClick();
		// After No, starts four to six show no rating dialog.
		for (int start = 4; start <= 6; start++) {
			startDashboard();
			assertNull(ratingDialog());
		}
	}

	@Test
	public void pushRegistrationSendsTheDevicesTokenWithTheUserId() throws Exception {
		// The first start registers the device and sends the id it was given at once.
		startDashboard();
		List<Map<String, String>> sent = mServer.received("autoLoginForPN");
		// The registration id comes from the first start. It must be non-empty, and it must be
		// sent once, together with the user id and device type.
		String token = GCMRegistrar.getRegistrationId(mApp);
		assertFalse(token.equals(""));
		assertEquals("[{device_type=android, device_token=" + token + ", user_id=1}]", sent.toString());
	}

	/** A screen with the top bar, as the dashboard's cookie tracker button opens it. */
	private static Activity screen() {
		// Any screen built this way has the shared top bar; it is not settled, so only clicks are
		// checked.
		return Robolectric.buildActivity(CookieTrackerActivity.class).setup().get();
	}

	@Test
	public void toolbarGoesToSettingsCallsTheClinicOpensTheStoreAndGoesHomeOrBack() throws Exception {
		Activity screen = screen();
		screen.findViewById(R.id.base_layout_my_setting_imageview).performClick();
		assertEquals(SettingActivity.class.getName(), opened(screen));

		screen.findViewById(R.id.base_layout_callTop).performClick();
		assertEquals("Call 1-800-555-0199", message());
		// Pressing the negative button places the call, which shows as an ACTION_CALL intent with
		// the tel: number.
		press(AlertDialog.BUTTON_NEGATIVE);
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:1-800-555-0199", call.getAction() + " " + call.getDataString());

		screen.findViewById(R.id.base_layout_shopTop).performClick();
		Intent store = shadowOf(screen).getNextStartedActivity();
		assertEquals(BariWebViewActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("https://products.shop.example/mobile/default.aspx", store.getStringExtra("B_KEY_URL"));

		screen.findViewById(R.id.base_layout_my_Home_imageview).performClick();
		Intent home = shadowOf(screen).getNextStartedActivity();
		assertEquals(DashboardActivity.class.getName(), home.getComponent().getClassName());
		// Home reopens the dashboard with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(screen.isFinishing());

		// A fresh screen is used because the first one is already finishing.
		Activity other = screen();
		other.findViewById(R.id.base_layout_back_imageview).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void afterTheVideoTheTopBarAsksOnceToContactTheUserAndYesSendsTheRequest() throws Exception {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(mApp, BariVideoViewActivity.class); // as the host reports it
		// When the video screen is reported as the top task, the top bar asks the contact question
		// before acting.
		shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		Activity screen = screen();
		screen.findViewById(R.id.base_layout_back_imageview).performClick();
		assertEquals("Thank you for viewing our video! Would you like us to contact you with more information?",
				message());
		// Declining still lets back finish the screen, and the next click opens settings with no
		// question, so it is asked only once.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(screen.isFinishing());
		screen.findViewById(R.id.base_layout_my_setting_imageview).performClick();
		assertEquals(SettingActivity.class.getName(), opened(screen));

		screen = screen();
		screen.findViewById(R.id.base_layout_my_Home_imageview).performClick();
		// Home waits for the answer and starts nothing yet.
		assertNull(opened(screen));
		press(AlertDialog.BUTTON_POSITIVE);
		AppTestSupport.settle();
		// Yes sends seminarEmail with the user id. Closing the "Thank You" alert then opens the
		// dashboard.
		assertEquals("1", mServer.received("seminarEmail").get(0).get("user_id"));
		assertEquals("Thank You", message());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(DashboardActivity.class.getName(), opened(screen));
	}

	@Test
	public void settingsButtonsOpenTheirScreens() {
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("Personal Information", text(settings, R.id.setting_page_ParsonalInfobtn));
		int[] buttons = { R.id.setting_page_notification, R.id.setting_page_ParsonalInfobtn,
				R.id.setting_page_termsAndcondition };
		Class<?>[] screens = { PushNotificationPage.class, MeAndMysergery.class, TermAndConditionActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			settings.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), opened(settings));
		}
	}

	private static int shown(Activity page) {
		// The toggle's state is read from the drawable resource its background was created from.
		return shadowOf(page.findViewById(R.id.push_notification_btn).getBackground()).getCreatedFromResId();
	}

	@Test
	public void pushToggleTurnsNotificationsOffAndOnAndIsRemembered() {
		Activity page = Robolectric.buildActivity(PushNotificationPage.class).setup().get();
		assertEquals(R.drawable.on, shown(page));
		page.findViewById(R.id.push_notification_btn).performClick();
		assertEquals(R.drawable.off, shown(page));
		// Turning notifications off stores "1" under tgpref and clears the registration id.
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(mApp).getString("tgpref", ""));
		assertEquals("", GCMRegistrar.getRegistrationId(mApp));

		// A new page reads the stored choice and starts in the off state.
		page = Robolectric.buildActivity(PushNotificationPage.class).setup().get();
		assertEquals(R.drawable.off, shown(page));
		page.findViewById(R.id.push_notification_btn).performClick();
		assertEquals(R.drawable.on, shown(page));
		// Turning them back on stores "0" and registers again, giving a non-empty id.
		assertEquals("0", PreferenceManager.getDefaultSharedPreferences(mApp).getString("tgpref", ""));
		assertFalse(GCMRegistrar.getRegistrationId(mApp).equals(""));
	}
}
