/*
 * Robolectric tests of the screens built from clinic content, each run against a fresh server from
 * ServerRule. Most tests build a screen, settle its held AsyncTasks and then read the views. The
 * request fields the server recorded show which menu each screen asked for. The page headers
 * follow the shared static AppConstants.CURRENT_TITLE, so it is set before each build. The
 * vitamins screen gets its answer through the intent instead of fetching it.
 */
package com.branorex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.branorex.util.AppConstants;
import com.branorex.webService.CommonPostMethodBarriapp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The screens that show the clinic's content: calendar, our team, appointment, map, vitamins.
 */
@RunWith(RobolectricTestRunner.class)
public class ClinicScreensTest {

	@Rule
	public final AppTestSupport.ServerRule mServer = new AppTestSupport.ServerRule();

	@Test
	public void calendarShowsThisMonthsEventsOnly() throws Exception {
		CalenderActivity activity = Robolectric.buildActivity(CalenderActivity.class).setup().get();
		AppTestSupport.settle();

		ListView list = (ListView) activity.findViewById(R.id.bari_list_listView);
		// The expected date is built from the current month at run time, so the assertion holds
		// whichever month the test runs in.
		String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
		assertEquals(2, list.getAdapter().getCount());
		// Each row is inflated through the adapter's getView with no recycled view, so its fields
		// can be read without laying out the list.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Support Group Meeting " + month + "-01 18:00 Room 2",
				text(row, R.id.calendar_row_title) + " " + text(row, R.id.calendar_row_date) + " "
						+ text(row, R.id.calendar_row_time) + " " + text(row, R.id.calendar_row_venue));
		assertEquals("Information Seminar", text(list.getAdapter().getView(1, null, list), R.id.calendar_row_title));
	}

	@Test
	public void calendarWithoutConnectionGetsThePopup() {
		// A null active network is how the device is made to look offline.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// There is no settle here: the popup must appear during setup itself.
		Robolectric.buildActivity(CalenderActivity.class).setup();

		assertEquals("The application requires working internet connection.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The server recorded no localNotification request, so the offline screen made no such
		// call.
		assertTrue(mServer.received("localNotification").isEmpty());
	}

	@Test
	public void clinicPagesShowTheirMenusPage() throws Exception {
		// The header is expected to equal CURRENT_TITLE, which is why the title is set before each
		// page is built.
		AppConstants.CURRENT_TITLE = "OUR TEAM";
		Activity team = Robolectric.buildActivity(ContactSurgenActivity.class).setup().get();
		AppTestSupport.settle();
		assertEquals("OUR TEAM", text(team.getWindow().getDecorView(), R.id.clinic_page_header));
		assertEquals("Our Team", text(team.getWindow().getDecorView(), R.id.clinic_page_title));
		assertTrue(shadowOf(web(team)).getLastLoadDataWithBaseURL().data.contains("Two surgeons"));

		AppConstants.CURRENT_TITLE = "Appointment";
		Activity appointment = Robolectric.buildActivity(AppointmentActivity.class).setup().get();
		AppTestSupport.settle();
		assertEquals("Request An Appointment", text(appointment.getWindow().getDecorView(), R.id.clinic_page_title));
		assertTrue(shadowOf(web(appointment)).getLastLoadDataWithBaseURL().data.contains("Monday to Friday"));

		Activity map = Robolectric.buildActivity(MapViewPage.class).setup().get();
		AppTestSupport.settle();
		assertEquals("MAP", text(map.getWindow().getDecorView(), R.id.clinic_page_header));
		// Unlike the other two pages, the map page is loaded by URL rather than as data.
		assertEquals("http://localhost:8080/map.html", shadowOf(web(map)).getLastLoadedUrl());

		List<String> menus = new ArrayList<String>();
		for (Map<String, String> request : mServer.received("supportGroup")) {
			menus.add(request.get("menu_id"));
		}
		// The recorded menu ids follow the build order: team 2, appointment 4, map 11.
		assertEquals(Arrays.asList("2", "4", "11"), menus);
	}

	@Test
	public void vitaminRowOpensItsDetails() throws Exception {
		// As the dashboard's VitaminsSupplementAsyncTask hands over the answer for menu 8.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VitaminsListActivity.class);
		// The answer is fetched synchronously before the screen is built, so the screen gets it as
		// the JSON_CONTENTS extra and needs no settle.
		intent.putExtra("JSON_CONTENTS", new CommonPostMethodBarriapp().supportGroup("55", "8"));
		VitaminsListActivity activity = Robolectric.buildActivity(VitaminsListActivity.class, intent).setup().get();

		ListView list = (ListView) activity.findViewById(R.id.bari_list_listView);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Which procedure suits me?", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		// Tapping the second row must start WeightLossSurgeryDteails, carrying that row's title,
		// content and image as the extras checked below.
		shadowOf(list).performItemClick(1);

		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(WeightLossSurgeryDteails.class.getName(), details.getComponent().getClassName());
		assertEquals("Vitamins after surgery", details.getStringExtra("title1"));
		assertTrue(details.getStringExtra("content1").contains("B12"));
		// This row's image extra is expected to be empty text.
		assertEquals("", details.getStringExtra("image"));
	}

	@Test
	public void webPageLoadsTheUrlItIsGiven() {
		// As the dashboard's cart button opens it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BariWebViewActivity.class)
				.putExtra("B_KEY_URL", "http://products.clinic.example/mobile/default.aspx");
		Activity page = Robolectric.buildActivity(BariWebViewActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.bari_webview_web);
		// The URL from B_KEY_URL is loaded unchanged, with JavaScript enabled.
		assertEquals("http://products.clinic.example/mobile/default.aspx", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
	}

	/**
	 * All three clinic pages share this web view id.
	 */
	private static WebView web(Activity activity) {
		return (WebView) activity.findViewById(R.id.clinic_page_web);
	}

	/**
	 * The lookup starts at the given view, so it works on a list row as well as on a window's
	 * decor view.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
