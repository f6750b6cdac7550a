/*
 * Drives the support-group email screen under Robolectric against the ServerRule, which records
 * posted forms. The activity starts with an email extra that fills the field. Each test edits the
 * field and taps the join control. It then checks either the supportGroupForAddloin post and the
 * thank-you dialog, or the validation popup that leaves the screen as it was.
 */
package com.branorex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Support group email: the address typed is the one the clinic gets. */
@RunWith(RobolectricTestRunner.class)
public class SupportGroupSubmitEmailTest {

	/**
	 * JUnit builds a fresh test instance for each method, so every test gets its own rule and its
	 * own record of posts.
	 */
	@Rule
	public final AppTestSupport.ServerRule mServer = new AppTestSupport.ServerRule();
	private SupportGroupSubmitEmail mActivity;
	private EditText mEmail;

	@Before
	public void startScreen() throws Exception {
		mActivity = Robolectric.buildActivity(SupportGroupSubmitEmail.class,
				new Intent().putExtra("email", "jane@home.localhost")).setup().get();
		mEmail = (EditText) mActivity.findViewById(R.id.support_group_emial_edt);
	}

	@Test
	public void joinSendsTheTypedEmail() throws Exception {
		// This check confirms the intent extra reached the field, so the later post proves that
		// the edited text replaces it.
		assertEquals("jane@home.localhost", mEmail.getText().toString());
		mEmail.setText("jane@work.localhost");
		mActivity.findViewById(R.id.support_group_joinTxt_yes1).performClick();
		// settle lets the posting work and the dialog it raises finish before anything is read.
		AppTestSupport.settle();

		assertEquals("jane@work.localhost", mServer.received("supportGroupForAddloin").get(0).get("email"));
		assertEquals("Thank you. You will receive an email to join our group. This can take a few days.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void badEmailKeepsTheFormWithAPopup() throws Exception {
		// Without an @ the text fails the screen's check before any request is made.
		mEmail.setText("jane.work.localhost");
		mActivity.findViewById(R.id.support_group_joinTxt_yes1).performClick();
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please enter valid email id.", shadowOf(popup).getMessage().toString());
		// Dismissing the popup must leave the form open with the bad text still in it, so the user
		// can correct it.
		popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.settle();

		assertFalse(popup.isShowing());
		assertFalse(mActivity.isFinishing());
		assertNull(shadowOf(mActivity).getNextStartedActivity());
		assertEquals("jane.work.localhost", mEmail.getText().toString());
		assertTrue(mServer.received("supportGroupForAddloin").isEmpty());
	}
}
