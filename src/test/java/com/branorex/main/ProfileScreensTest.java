/*
 * Checks WeighMeActivity and the MeAndMysergery profile editor against the recording server. setUp
 * registers a user through CommonPostMethodBarriapp, parses the reply with BariAppParser and
 * stores the resulting ID, so every screen posts with it. Saved weights are read back through
 * MyJourneyScreenFirst. The editor's post is checked field by field, including values taken from
 * preferences rather than typed into the form.
 */
package com.branorex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.branorex.util.AppConstants;
import com.branorex.util.PreferenceUtils;
import com.branorex.webService.BariAppParser;
import com.branorex.webService.CommonPostMethodBarriapp;

import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Weigh me and the profile editor, for a user registered on the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

	@Rule
	public final AppTestSupport.ServerRule mServer = new AppTestSupport.ServerRule();
	private String mUserId;

	@Before
	public void setUp() throws Exception {
		// The third element of the first parsed row is taken as the user ID.
		mUserId = new BariAppParser().getRegistrationModelParse(new CommonPostMethodBarriapp().registerUser("55", "Ann",
				"Lee", "ann@example.com", "555-123-4567", "200", "150", "50", "android", "", "0", "5.6")).get(0)[2];
		PreferenceUtils.setUserID(RuntimeEnvironment.getApplication(), mUserId);
	}

	@Test
	public void savedWeightShowsOnMyJourney() throws Exception {
		WeighMeActivity weighMe = Robolectric.buildActivity(WeighMeActivity.class).setup().get();
		((EditText) weighMe.findViewById(R.id.weigh_me_weight)).setText("190");
		weighMe.findViewById(R.id.weigh_me_save).performClick();
		AppTestSupport.settle();

		assertTrue(weighMe.isFinishing());
		// Weigh me posts with the stored user ID.
		assertEquals(mUserId, mServer.received("weighMe").get(0).get("user_id"));

		// The dashboard copies the user id before my journey is opened.
		AppConstants.USER_ID = mUserId;
		MyJourneyScreenFirst journey = Robolectric.buildActivity(MyJourneyScreenFirst.class).setup().get();
		AppTestSupport.settle();
		TextView result = (TextView) journey.findViewById(R.id.txtxfor_result);
		// The result field starts on the current weight; the loss icon then shows start minus
		// current: 200 − 190 = 10.
		assertEquals("190 lbs", result.getText().toString());
		journey.findViewById(R.id.weight_loss_img1).performClick();
		assertEquals("10 lbs", result.getText().toString());
	}

	@Test
	public void emptyOrImpossibleWeightGetsThePopup() throws Exception {
		WeighMeActivity weighMe = Robolectric.buildActivity(WeighMeActivity.class).setup().get();
		// An empty field and zero are both refused, with the same message.
		for (String weight : new String[] { "", "0" }) {
			((EditText) weighMe.findViewById(R.id.weigh_me_weight)).setText(weight);
			weighMe.findViewById(R.id.weigh_me_save).performClick();
			AppTestSupport.settle();
			assertEquals("Please enter your weight.",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			// Dismissing each time makes the next round's latest dialog a new one.
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
		assertFalse(weighMe.isFinishing());
		// Neither attempt closes the screen or posts anything.
		assertTrue(mServer.received("weighMe").isEmpty());
	}

	@Test
	public void editedProfileIsCheckedThenPostedAndKept() throws Exception {
		PreferenceUtils.setUserHeight(RuntimeEnvironment.getApplication(), "5.6");
		PreferenceUtils.setSeekBarValue(RuntimeEnvironment.getApplication(), "75");
		MeAndMysergery profile = Robolectric.buildActivity(MeAndMysergery.class).setup().get();
		AppTestSupport.settle();
		// Once settled, the editor has filled itself from the server profile and the stored
		// height.
		assertEquals("Ann", text(profile, R.id.me_and_mysergery_first_name));
		assertEquals("555-123-4567", text(profile, R.id.me_and_mysergery_phone));
		assertEquals("5.6", text(profile, R.id.me_and_mysergery_height));

		// A target above the start weight gets registration's message, and nothing is posted.
		((EditText) profile.findViewById(R.id.me_and_mysergery_target_weight)).setText("250");
		// 250 against the registered start weight of 200 trips the check before any request is
		// made.
		profile.findViewById(R.id.me_and_mysergery_save).performClick();
		assertEquals(profile.getString(R.string.warn_target_weight_cannot_greater),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		((EditText) profile.findViewById(R.id.me_and_mysergery_last_name)).setText("Smith");
		((EditText) profile.findViewById(R.id.me_and_mysergery_target_weight)).setText("140");
		profile.findViewById(R.id.me_and_mysergery_surgery_type).performClick();
		// Item index 1 of the surgery type list is posted as Sleeve Gastrectomy.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		profile.findViewById(R.id.me_and_mysergery_surgery_date).performClick();
		DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month index 2 shows as 03 and is posted year first
		// with dashes.
		datePicker.updateDate(2024, 2, 5);
		datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.settle();
		assertEquals("03-05-2024", text(profile, R.id.me_and_mysergery_surgery_date));
		profile.findViewById(R.id.me_and_mysergery_save).performClick();
		AppTestSupport.settle();

		assertTrue(profile.isFinishing());
		Map<String, String> posted = mServer.received("edit_profile").get(0);
		// Journey 75 and height 5.6 come from the preferences set at the top of the test, not from
		// fields typed here.
		assertEquals(mUserId + " Ann Smith 140 2024-03-05 Sleeve Gastrectomy 75 5.6",
				posted.get("user_id") + " " + posted.get("first_name") + " " + posted.get("last_name") + " "
						+ posted.get("end_weight") + " " + posted.get("surgery_date") + " "
						+ posted.get("surgery_type") + " " + posted.get("journey") + " " + posted.get("height"));
		// The stored start weight is still the registered 200.
		assertEquals("200", PreferenceUtils.getUserStartWeight(profile));
	}

	private static String text(MeAndMysergery profile, int id) {
		return ((TextView) profile.findViewById(id)).getText().toString();
	}
}
