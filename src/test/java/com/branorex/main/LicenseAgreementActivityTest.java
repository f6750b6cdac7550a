/*
 * Checks the licence agreement's accept and decline buttons and the read-only terms screen, which
 * all show the same license_agreement_text string. The licence status in PreferenceUtils is the
 * shared state: accept writes 1 and opens DoctorIntroActivity, while decline and the terms screen
 * leave it empty.
 */
package com.branorex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.branorex.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenseAgreementActivityTest {

	@Test
	public void acceptStoresTheStatusAndOpensTheDoctorIntro() {
		LicenseAgreementActivity activity = Robolectric.buildActivity(LicenseAgreementActivity.class).setup().get();
		assertEquals(activity.getString(R.string.license_agreement_text),
				((TextView) activity.findViewById(R.id.license_agreement_text)).getText().toString());

		activity.findViewById(R.id.license_agreement_accept).performClick();

		// Splash routing reads this 1 and sends the next launch to registration instead of the
		// agreement.
		assertEquals("1", PreferenceUtils.getLicenseStatus(activity));
		assertEquals(DoctorIntroActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void declineLeavesWithoutAccepting() {
		LicenseAgreementActivity activity = Robolectric.buildActivity(LicenseAgreementActivity.class).setup().get();

		activity.findViewById(R.id.license_agreement_decline).performClick();

		assertTrue(activity.isFinishing());
		// Decline only finishes: the status stays empty and no screen is started.
		assertEquals("", PreferenceUtils.getLicenseStatus(activity));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void termsShowTheSameAgreementReadOnly() {
		Activity activity = Robolectric.buildActivity(TermAndConditionActivity.class).setup().get();

		assertEquals(activity.getString(R.string.license_agreement_text),
				((TextView) activity.findViewById(R.id.terms_and_condition_text)).getText().toString());
		// The terms layout has no accept button, so findViewById returns null.
		assertNull(activity.findViewById(R.id.license_agreement_accept));
		assertEquals("", PreferenceUtils.getLicenseStatus(activity));
	}
}
