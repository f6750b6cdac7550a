/*
 * Drives the FitBit offer screens, the seminar video screen and the no-connection screen, reading
 * each started screen from the shadow's queue of started intents. The opened helper pops the next
 * started intent and checks its target class, so each click that starts a screen needs exactly one
 * opened call, made in order. The play helper starts BariVideoViewActivity with the video URL,
 * checks the viewing intent it fires for a result, and answers it with RESULT_OK. That answer is
 * where the screen shows its optional prompt or closes. ServerRule records posted requests, so the
 * contact request sent from the prompt can be checked.
 */
package com.branorex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.branorex.util.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Fitbit pages, the seminar video and the no-connection screen. */
@RunWith(RobolectricTestRunner.class)
public class FitBitVideoPopUpTest {

	/**
	 * Passed as B_KEY_URL; play checks that the player intent's data equals exactly this string
	 * parsed as a URI.
	 */
	private static final String VIDEO = "http://localhost:8080/seminar.mp4";
	/**
	 * Records posted requests by name; in this class only the seminarEmail request is read.
	 */
	@Rule
	public final AppTestSupport.ServerRule mServer = new AppTestSupport.ServerRule();

	@Test
	public void fitbitPagesLeadToTheOfferAndItsChoices() throws Exception {
		Activity challenge = Robolectric.buildActivity(FitBitChallangeYourselfPage.class).setup().get();
		challenge.findViewById(R.id.fitbit_challange_next_btn).performClick();
		// Kept so the offer screen is built from the same intent the challenge page sent.
		Intent offer = opened(challenge, FitBitGetScreen.class);
		Activity complete = Robolectric.buildActivity(FitBitCompletePage.class).setup().get();
		complete.findViewById(R.id.fitbit_complete_next_btn).performClick();
		opened(complete, FitBitGetScreen.class);

		Activity screen = Robolectric.buildActivity(FitBitGetScreen.class, offer).setup().get();
		screen.findViewById(R.id.fitbit_getfitbit_btn).performClick();
		// The intent popped from the offer screen's queue is the one that launches the store page.
		Activity store = Robolectric.buildActivity(FitBitGetUrl.class, opened(screen, FitBitGetUrl.class)).setup().get();
		WebView web = (WebView) store.findViewById(R.id.fitbit_login_webview_getpage);
		// The WebView's last loaded URL must contain this percent-encoded text, compared
		// literally.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("fitbit%2Ecom%2Fstore"));
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// The loading dialog shown while the page loads must close by itself; waitFor repeats the
		// check until it holds.
		TimeLineGalleryTest.waitFor(() -> !loading.isShowing());
		// A second store page destroyed straight after setup must not leave its loading dialog
		// showing, which the next line checks on the newest dialog.
		Robolectric.buildActivity(FitBitGetUrl.class).setup().pause().stop().destroy(); // left before it loads
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		screen.findViewById(R.id.fitbit_nothanks_btn).performClick();
		// No thanks opens the dashboard, finishes the offer screen and sets the static
		// intentFlagNoThanks.
		opened(screen, DashboardActivity.class);
		assertTrue(screen.isFinishing());
		assertTrue(FitBitGetScreen.intentFlagNoThanks);
	}

	@Test
	public void theVideoPlaysThenAsksToContactTheViewer() throws Exception {
		// The contact request posts the stored user ID as user_id, so 7 is what the server must
		// receive.
		PreferenceUtils.setUserID(RuntimeEnvironment.getApplication(), "7");
		Activity video = play(true);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Thank you for viewing our video! Would you like us to contact you with more information?",
				shadowOf(prompt).getMessage());
		// Yes posts seminarEmail; after settle the request is recorded and the thank-you dialog is
		// the latest alert.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.settle();

		assertEquals("7", mServer.received("seminarEmail").get(0).get("user_id"));
		AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Thank You", shadowOf(thanks).getMessage());
		// Dismissing the thank-you dialog with its negative button is what sends the user on to
		// the dashboard.
		thanks.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppTestSupport.settle();
		opened(video, DashboardActivity.class);
	}

	@Test
	public void withoutThePromptTheVideoScreenClosesAfterPlaying() {
		// With B_KEY_SHOW_POP_UP false, the RESULT_OK from the player finishes the screen and
		// shows no dialog.
		assertTrue(play(false).isFinishing());
	}

	@Test
	public void aTurnWhileTheVideoPlaysStartsNoSecondPlayer() {
		ActivityController<BariVideoViewActivity> video = Robolectric.buildActivity(BariVideoViewActivity.class,
				new Intent().putExtra(BariVideoViewActivity.B_KEY_URL, VIDEO)).setup();
		IntentForResult player = shadowOf(video.get()).getNextStartedActivityForResult();
		// Recreating mimics a rotation. The new instance must not start the player again, so its
		// queue stays empty. The first player's result, delivered to the new instance, still
		// finishes it.
		video.recreate();
		assertNull(shadowOf(video.get()).getNextStartedActivityForResult());
		shadowOf(video.get()).receiveResult(player.intent, Activity.RESULT_OK, null);
		assertTrue(video.get().isFinishing());
	}

	@Test
	public void withoutAPlayerTheVideoScreenSaysSoAndCloses() {
		// With activity checking on, starting an intent that no activity resolves throws, so the
		// screen must catch that, toast and finish.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Activity video = Robolectric.buildActivity(BariVideoViewActivity.class,
				new Intent().putExtra(BariVideoViewActivity.B_KEY_URL, VIDEO)).setup().get();
		assertEquals("No app can play this video.", ShadowToast.getTextOfLatestToast());
		assertTrue(video.isFinishing());
	}

	@Test
	public void noConnectivityScreenLeavesForHome() {
		NoConnectivityPopUp popUp = Robolectric.buildActivity(NoConnectivityPopUp.class).setup().get();
		assertEquals("This application require a working internet connection. Please try again later. ",
				ContentScreensTest.text(popUp, R.id.retry_dialog_txt));
		popUp.findViewById(R.id.retry).performClick();
		// Retry and back both start an intent with the home category instead of retrying the
		// connection.
		assertTrue(shadowOf(popUp).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		popUp.onBackPressed();
		assertTrue(shadowOf(popUp).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	/** Opens the video screen as the seminar link would and answers as the player does when done. */
	private static Activity play(boolean prompt) {
		Intent intent = new Intent().putExtra(BariVideoViewActivity.B_KEY_URL, VIDEO)
				.putExtra(BariVideoViewActivity.B_KEY_SHOW_POP_UP, prompt);
		Activity video = Robolectric.buildActivity(BariVideoViewActivity.class, intent).setup().get();
		IntentForResult player = shadowOf(video).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_VIEW, player.intent.getAction());
		assertEquals(Uri.parse(VIDEO), player.intent.getData());
		assertEquals("video/*", player.intent.getType());
		shadowOf(video).receiveResult(player.intent, Activity.RESULT_OK, null);
		return video;
	}

	private static Intent opened(Activity from, Class<?> screen) {
		// Pops the next started intent, so a second call sees the following one; when nothing was
		// started the result is null and the next line fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
