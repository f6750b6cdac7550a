/*
 * Robolectric tests of the about-us screen, run against the in-process server that ServerRule
 * starts and stops around each test, with the screen's AsyncTasks held until settle runs them. The
 * first test checks the loading dialog, the request the screen sent, and the title, text and web
 * page it shows. The second passes menu 13 and an answer with is_url set to the shared check in
 * ContentScreensTest.
 */
package com.branorex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** About us, opened from the dashboard with nothing cached. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

	@Rule
	public final AppTestSupport.ServerRule mServer = new AppTestSupport.ServerRule();

	@Test
	public void showsLoadingThenTheClinicPage() throws Exception {
		Activity activity = Robolectric.buildActivity(AboutUsActivity.class, new Intent()).setup().get();
		// shown by the task's start (it may already be closed again if the answer came at once)
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading...", shadowOf(loading).getMessage().toString());

		// settle runs the held task and its onPostExecute. After that the dialog must be closed
		// and the server must have recorded the request.
		AppTestSupport.settle();
		assertFalse(loading.isShowing());
		// The screen asks for menu 13 through the supportGroup method.
		assertEquals("13", mServer.received("supportGroup").get(0).get("menu_id"));
		assertEquals("About Our Clinic", ((TextView) activity.findViewById(R.id.about_us_titletxt)).getText().toString());
		assertEquals("We have helped patients reach a healthy weight for over twenty years.",
				((TextView) activity.findViewById(R.id.about_us_destxt)).getText().toString().trim());
		// The description goes into the web view as data rather than by URL, so the last
		// loadDataWithBaseURL call is what gets checked.
		assertTrue(shadowOf((WebView) activity.findViewById(R.id.discharge_details_page_web_descri))
				.getLastLoadDataWithBaseURL().data.contains("twenty years"));
	}

	@Test
	public void pageServedAsWebPageOpensItOnceAVisit() throws Exception {
		ContentScreensTest.opensWebPageOnceAVisit(AboutUsActivity.class, "13", "{'is_url':'1','url':'http://localhost/p.html'}");
	}
}
