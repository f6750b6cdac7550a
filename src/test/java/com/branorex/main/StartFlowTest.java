/*
 * Follows a fresh install from SplashActivity through the licence check, the doctor intro and
 * registration, with posts going to the recording server. The static helpers opened, message,
 * press and text are shared with JourneyTest. press clicks a dialog button and idles the main
 * looper so its handler runs, and message reads the newest alert. register fills
 * RegisterationActivity as a user does and presses continue, leaving whatever dialog or request
 * follows to each test. Routing follows preferences: no licence status leads to the agreement,
 * status 1 with no user ID leads to registration, and both together lead to the dashboard.
 */
package com.branorex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.branorex.util.PreferenceUtils;
import com.branorex.webService.CommonPostMethodBarriapp;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Splash routing, doctor intro and registration, as a fresh install meets them. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

	@Rule
	public final AppTestSupport.ServerRule mServer = new AppTestSupport.ServerRule();

	/**
	 * Pops the next started intent and returns its class name, or null when nothing was started.
	 */
	static String opened(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void press(int button) {
		// Idling afterwards runs what the click posted, such as the next dialog or the start of
		// another screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Launches the splash as the launcher does, waits out its thread, and tells where it went. */
	private static String splashRoute() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Threads whose class name starts with SplashActivity's, such as its nested Thread
			// subclasses, are joined so that whatever they post is queued before the main looper
			// is idled.
			if (thread.getClass().getName().startsWith(SplashActivity.class.getName())) {
				thread.join();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The splash finishes whichever way it routes.
		assertTrue(splash.isFinishing());
		return opened(splash);
	}

	@Test
	public void splashWithNoStoredLicenceStatusOpensTheAgreement() throws Exception {
		assertEquals(LicenseAgreementActivity.class.getName(), splashRoute());
	}

	@Test
	public void splashAfterAcceptanceOpensRegistrationThenTheDashboardOnceRegistered() throws Exception {
		// Stored as the agreement's Accept and registration store them.
		PreferenceUtils.setLicenseStatus(RuntimeEnvironment.getApplication(), "1");
		assertEquals(RegisterationActivity.class.getName(), splashRoute());
		// Once a user ID is stored as well, the same launch routes to the dashboard.
		PreferenceUtils.setUserID(RuntimeEnvironment.getApplication(), "1");
		assertEquals(DashboardActivity.class.getName(), splashRoute());
	}

	@Test
	public void doctorIntroShowsTheClinicsDoctorAndContinuesToRegistration() throws Exception {
		DoctorIntroActivity intro = Robolectric.buildActivity(DoctorIntroActivity.class).setup().get();
		AppTestSupport.settle();
		// The intro joins the doctor and clinic names, loaded after settle, across three views and
		// also stores the clinic name in preferences.
		assertEquals("Hi, I'm Robert Hale, the bariatric surgeon at Healthy Steps Clinic", text(intro,
				R.id.bariatric_name) + text(intro, R.id.bariatric_add) + text(intro, R.id.bariatric_add1));
		assertEquals("Healthy Steps Clinic", PreferenceUtils.getBaritricClinicName(intro));

		intro.findViewById(R.id.Doctor_intro_btn_Continue).performClick();
		assertEquals(RegisterationActivity.class.getName(), opened(intro));
		assertTrue(intro.isFinishing());
	}

	/** Fills the form as a user does (phone typed, height picked, a journey stage) and continues. */
	private static RegisterationActivity register(String name, String email, String start, int stage) {
		RegisterationActivity form = Robolectric.buildActivity(RegisterationActivity.class).setup().get();
		// The five plain fields are set in this order; target weight is always 180.
		int[] fields = { R.id.required_info_nameEditText, R.id.required_info_LastNmEditTexttt,
				R.id.required_info_emailEditText, R.id.required_info_startEditText, R.id.required_info_targettEditText };
		String[] values = { name, "Doe", email, start, "180" };
		for (int i = 0; i < fields.length; i++) {
			((EditText) form.findViewById(fields[i])).setText(values[i]);
		}
		EditText phone = (EditText) form.findViewById(R.id.required_info_phoneEditText);
		// Digits are inserted one at a time at the cursor so the phone field's own formatting
		// runs; the post carries them grouped with dashes.
		for (char digit : "5550100123".toCharArray()) {
			phone.getText().insert(phone.getSelectionEnd(), String.valueOf(digit));
		}
		// The height field opens a picker; child 5 of the feet list and child 10 of the inches
		// list give 5.10 after OK.
		form.findViewById(R.id.required_info_heightEditText).performClick();
		((ViewGroup) ((ViewGroup) form.findViewById(R.id.slider_feet_inches_feet)).getChildAt(0)).getChildAt(5).performClick();
		((ViewGroup) ((ViewGroup) form.findViewById(R.id.slider_feet_inches_inches)).getChildAt(0)).getChildAt(10).performClick();
		form.findViewById(R.id.slider_feet_inches_OkButton).performClick();
		// The stage button sets journey: pointer2 posts 50 and pointer1 posts 25 in these tests.
		form.findViewById(stage).performClick();
		// The form uses the Doctor_intro_btn_Continue ID for its own continue button.
		form.findViewById(R.id.Doctor_intro_btn_Continue).performClick();
		return form;
	}

	@Test
	public void registrationPostsTheFormAndOpensTheDashboard() throws Exception {
		RegisterationActivity form = register("Jane", "jane@example.com", "250", R.id.my_journey_pointer2);
		AppTestSupport.settle();
		// The whole posted map is compared, so an added, dropped or reformatted parameter fails
		// here.
		assertEquals("{app_id=55, first_name=Jane, last_name=Doe, email=jane@example.com, phone=555-010-0123, "
				+ "start_weight=250, target_weight=180, journey=50, device_type=android, device_token=, "
				+ "update_register_id=0, height=5.10}", mServer.received("registerUser").get(0).toString());
		assertEquals(form.getString(R.string.msg_register_successfull), message());

		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(DashboardActivity.class.getName(), opened(form));
		// The success dialog's positive button stores the returned ID 1 together with start weight
		// and height, then opens the dashboard.
		assertEquals("1", PreferenceUtils.getUserID(form));
		assertEquals("250 5.10", PreferenceUtils.getUserStartWeight(form) + " " + PreferenceUtils.getUserHeight(form));
	}

	@Test
	public void anEmptyStartingWeightGetsItsMessageAndTheFormStays() throws Exception {
		RegisterationActivity form = register("Jane", "jane@example.com", "", R.id.my_journey_pointer2);
		// An empty start weight is caught before any request, and dismissing the message leaves
		// the form open.
		assertEquals(form.getString(R.string.warn_pls_enter_starting_weight), message());
		press(AlertDialog.BUTTON_POSITIVE);
		AppTestSupport.settle();
		assertFalse(form.isFinishing());
		assertNull(opened(form));
		assertTrue(mServer.received("registerUser").isEmpty());
	}

	@Test
	public void consideringSurgeryAsksToContactAndYesNeedsContactDetails() throws Exception {
		register("", "", "250", R.id.my_journey_pointer1);
		// Choosing pointer1 asks this first; Yes with blank name and email shows the
		// contact-details message and posts nothing.
		assertEquals("Would you like us to contact you with more information about weight loss surgery?", message());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Please enter yout First Name, Email and Phone Number so that we can contact you.", message());
		AppTestSupport.settle();
		assertTrue(mServer.received("registerUser").isEmpty());

		register("Jane", "jane@example.com", "250", R.id.my_journey_pointer1);
		press(AlertDialog.BUTTON_POSITIVE);
		AppTestSupport.settle();
		Map<String, String> sent = mServer.received("registerUser").get(0);
		// With the details filled in, Yes posts update_register_id 1 and journey 25.
		assertEquals("1 25", sent.get("update_register_id") + " " + sent.get("journey"));
	}

	@Test
	public void anAlreadyRegisteredEmailSignsInToThatAccount() throws Exception {
		// Registering the same email first makes the form's own post come back as an existing
		// account.
		new CommonPostMethodBarriapp().registerUser("55", "Jane", "Doe", "jane@example.com", "555-010-0123", "250",
				"180", "50", "android", "", "0", "5.10");
		RegisterationActivity form = register("Jane", "jane@example.com", "240", R.id.my_journey_pointer2);
		AppTestSupport.settle();
		assertEquals(form.getString(R.string.msg_account_already_exist), message());

		// The negative button fetches the existing account by email, stores its ID and opens the
		// dashboard.
		press(AlertDialog.BUTTON_NEGATIVE);
		AppTestSupport.settle();
		assertEquals("jane@example.com", mServer.received("allReadyExistgetUser").get(0).get("email"));
		assertEquals("1", PreferenceUtils.getUserID(form));
		assertEquals(DashboardActivity.class.getName(), opened(form));
		assertTrue(form.isFinishing());
	}
}
