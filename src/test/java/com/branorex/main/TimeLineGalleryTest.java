/*
 * Exercises the journey timeline screen end to end under Robolectric. setUp registers a user and
 * saves a profile through the real web client, so the screen loads a name and surgery date from
 * the ServerRule. Each test then taps gallery slots, journey pointers and share buttons. Photos
 * land in an SFL folder on mounted external storage, named by slot, and the helpers below answer
 * the camera and gallery requests the screen starts. AppConstants.USER_ID and the Facebook
 * reachability switch are static, so tearDown restores both for the next test.
 */
package com.branorex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branorex.util.AppConstants;
import com.branorex.util.PreferenceUtils;
import com.branorex.webService.CommonPostMethodBarriapp;
import com.devsmart.android.ui.HorizontalListView;
import com.facebook.android.Facebook;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The timeline as the dashboard's gallery button opens it, for a registered user. */
@RunWith(RobolectricTestRunner.class)
public class TimeLineGalleryTest {

	/**
	 * The message the screen shows when a journey post is tried with no connection.
	 */
	private static final String NO_CONNECTION = "The application requires working internet connection.";
	@Rule
	public final AppTestSupport.ServerRule mServer = new AppTestSupport.ServerRule();
	private TimeLineGallery mScreen;
	/**
	 * The external-storage folder where the screen keeps slot photos and the saved or shared
	 * strips.
	 */
	private File mDir;

	@Before
	public void setUp() throws Exception {
		// The storage state is set before the activity is built, so every test starts with mounted
		// external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		mDir = new File(Environment.getExternalStorageDirectory(), "SFL");
		String answer = new CommonPostMethodBarriapp().registerUser("55", "Ann", "Lee", "ann@mail.localhost",
				"555-0110", "250", "160", "25", "Android", "", "", "5.6");
		// The id the server assigns is read from the registration answer and stored in the static
		// that the screen's requests use.
		AppConstants.USER_ID = new JSONObject(answer).getJSONObject("response").getString("user_id");
		// The profile edit gives the server a name and surgery date, which the screen loads and
		// sends back with every pointer post.
		new CommonPostMethodBarriapp().edit_profile("55", AppConstants.USER_ID, "Ann", "Lee", "ann@mail.localhost",
				"555-0110", "250", "160", "2024-03-05", "Gastric Sleeve", "25", "5.6");
		mScreen = Robolectric.buildActivity(TimeLineGallery.class).setup().get();
		// settle finishes the journey fetch, so tests start from a loaded screen.
		AppTestSupport.settle();
	}

	@After
	public void tearDown() {
		// Static state outlives the test, so it is reset here rather than leaking a user id or an
		// unreachable service into the next one.
		AppConstants.USER_ID = "";
		Facebook.setReachable(true);
	}

	@Test
	public void showsTheJourneyAndPostsThePointerTapped() throws Exception {
		assertEquals("Ann Lee", ((TextView) mScreen.findViewById(R.id.txt_name)).getText().toString());
		mScreen.findViewById(R.id.my_journey_pointer2).performClick();
		AppTestSupport.settle();

		// The last edit_profile post is the one the pointer tap made. It repeats the loaded name
		// and surgery date next to the new journey value, so a pointer change resends the whole
		// profile.
		List<Map<String, String>> posts = mServer.received("edit_profile");
		assertEquals("50", posts.get(posts.size() - 1).get("journey"));
		assertEquals("Ann", posts.get(posts.size() - 1).get("first_name"));
		assertEquals("2024-03-05", posts.get(posts.size() - 1).get("surgery_date"));
		// The chosen value is also kept in preferences and moves the progress bar.
		assertEquals("50", PreferenceUtils.getSeekBarValue(mScreen));
		assertEquals(27, ((SeekBar) mScreen.findViewById(R.id.myjourny_progress)).getProgress());

		// Once offline, a second pointer tap must post nothing and show the connection alert
		// instead.
		ContentScreensTest.offline();
		mScreen.findViewById(R.id.my_journey_pointer3).performClick();
		AppTestSupport.settle();
		assertEquals(posts.size(), mServer.received("edit_profile").size());
		assertEquals(NO_CONNECTION, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void theNextVisitRestoresThePhotosAndThePointer() throws Exception {
		// Slot 2 gets a photo and the pointer gets a value, so the next visit has both to restore.
		takePhoto(2);
		mScreen.findViewById(R.id.my_journey_pointer2).performClick();
		AppTestSupport.settle();

		// A second activity is a new visit to the screen; the checks below read what it restored.
		mScreen = Robolectric.buildActivity(TimeLineGallery.class).setup().get();
		AppTestSupport.settle();
		assertEquals(27, ((SeekBar) mScreen.findViewById(R.id.myjourny_progress)).getProgress());
		// The visit posts the saved pointer again, with the surgery date it loaded.
		List<Map<String, String>> posts = mServer.received("edit_profile");
		assertEquals("50 2024-03-05", posts.get(posts.size() - 1).get("journey") + " "
				+ posts.get(posts.size() - 1).get("surgery_date"));
		// A slot with a photo opens drawer, which holds view and delete. An empty slot opens
		// drawer1, which holds the camera and gallery choice.
		tapSlot(2);
		assertTrue(mScreen.findViewById(R.id.drawer).isShown());
		tapSlot(0);
		assertTrue(mScreen.findViewById(R.id.drawer1).isShown());
	}

	@Test
	public void cancelledPicksLeaveTheSlotEmpty() throws Exception {
		takePhoto(0);
		tapSlot(1);
		mScreen.findViewById(R.id.take_picture_yes).performClick();
		IntentForResult shot = shadowOf(mScreen).getNextStartedActivityForResult();
		// A cancelled result carries no data, and the screen must not write the slot file for it.
		shadowOf(mScreen).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
		tapSlot(2);
		mScreen.findViewById(R.id.take_picture_no).performClick();
		IntentForResult pick = shadowOf(mScreen).getNextStartedActivityForResult();
		shadowOf(mScreen).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);

		// Slot files are named pos, the slot number and the slot's label, such as pos1-1 Month.png
		// for slot 1.
		assertFalse(new File(mDir, "pos1-1 Month.png").exists());
		assertFalse(new File(mDir, "pos2-3 Months.png").exists());
	}

	@Test
	public void aFailedJourneyFetchStillClosesTheLoadingDialog() throws Exception {
		// With the server stopped the journey fetch fails, and the loading dialog must still be
		// dismissed.
		mServer.stop();
		Robolectric.buildActivity(TimeLineGallery.class).setup();
		AppTestSupport.settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aFailedJourneyFetchPostsNoBlankProfile() throws Exception {
		String url = AppConstants.SERVER_URL;
		// Connecting to port 1 on localhost fails, so the fetch fails. The real URL is restored
		// after settling so that any later post would reach the recording server.
		AppConstants.SERVER_URL = "http://localhost:1/";
		mScreen = Robolectric.buildActivity(TimeLineGallery.class).setup().get();
		AppTestSupport.settle();
		AppConstants.SERVER_URL = url;
		// Posts already made by setUp are counted, so only the pointer tap's posts are compared.
		int posts = mServer.received("edit_profile").size();
		mScreen.findViewById(R.id.my_journey_pointer2).performClick();
		AppTestSupport.settle();
		// With no journey loaded, the tap must not post a profile built from empty fields.
		assertEquals(posts, mServer.received("edit_profile").size());
	}

	@Test
	public void aCameraPhotoFillsItsSlotAndCanBeViewedAndDeleted() throws Exception {
		takePhoto(0);
		File photo = new File(mDir, "pos0-Before.png");
		assertTrue(photo.exists());

		tapSlot(0);
		assertTrue(mScreen.findViewById(R.id.drawer).isShown());
		// The view button opens FullScreenActivity with the slot file's path as the ImagePath
		// extra.
		mScreen.findViewById(R.id.view_image_btn).performClick();
		Intent view = shadowOf(mScreen).getNextStartedActivity();
		assertEquals(FullScreenActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(photo.getPath(), view.getStringExtra("ImagePath"));

		tapSlot(0);
		// Delete removes the file itself, after which the slot opens the empty-slot drawer again.
		mScreen.findViewById(R.id.delete_image_btn).performClick();
		assertFalse(photo.exists());
		tapSlot(0);
		assertTrue(mScreen.findViewById(R.id.drawer1).isShown());
	}

	@Test
	public void aGalleryPickFillsItsSlot() throws Exception {
		// query answers with this static path, so it is set before the screen can ask.
		MediaStandIn.sPath = picture(new File(mScreen.getFilesDir(), "picked.png")).getPath();
		Robolectric.buildContentProvider(MediaStandIn.class).create("media");
		tapSlot(3);
		mScreen.findViewById(R.id.take_picture_no).performClick();
		IntentForResult pick = shadowOf(mScreen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		// The picked item is a content URI. The screen looks up its path through the provider and
		// fills slot 3's file from it.
		shadowOf(mScreen).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertTrue(new File(mDir, "pos3-6 Months.png").exists());
	}

	@Test
	public void theShareStripNeedsAPhotoAndSavesItsPicture() throws Exception {
		// With no photo taken, sharing stops at an alert instead of opening the strip.
		mScreen.findViewById(R.id.share_btn_on_gallery_myjourney).performClick();
		assertEquals("There is no images for sharing .", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		takePhoto(4);
		openStrip();
		mScreen.findViewById(R.id.savee_btn).performClick();
		// The negative button of the save dialog is the one that goes on to write the strip.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The save finishes on the screen's own thread, so the test polls until a file whose name
		// contains Bari_ appears.
		waitFor(() -> String.join(",", mDir.list()).contains("Bari_"));
		// After saving, the screen restarts itself by starting TimeLineGallery again.
		assertEquals(TimeLineGallery.class.getName(), shadowOf(mScreen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSaveWhoseFileCannotBeWrittenDoesNotCrash() throws Exception {
		// Directories at the paths Bari_1.png to Bari_10.png cannot be opened as files, so writing
		// the save fails.
		for (int i = 1; i <= 10; i++)
			assertTrue(new File(mDir, "Bari_" + i + ".png").mkdir());
		takePhoto(4);
		openStrip();
		mScreen.findViewById(R.id.savee_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The camera's intent is still on the list, so the wait is for the restart's own.
		waitFor(() -> shadowOf(mScreen).peekNextStartedActivity().getComponent() != null);
		assertEquals(TimeLineGallery.class.getName(), shadowOf(mScreen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emailShareAttachesTheStrip() throws Exception {
		// A single resolvable mail app for an image/PNG send, so the screen's send intent names
		// that app's activity.
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "com.example.mail";
		mail.activityInfo.name = "com.example.mail.ComposeActivity";
		shadowOf(mScreen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/PNG"), mail);
		takePhoto(0);
		openStrip();
		mScreen.findViewById(R.id.sharee_btn).performClick();
		mScreen.findViewById(R.id.email_image_btn).performClick();

		Intent sent = shadowOf(mScreen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.example.mail.ComposeActivity", sent.getComponent().getClassName());
		// The attachment URI points at SFL.png in the photo folder, and that file must hold
		// written bytes.
		File strip = new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(mDir, "SFL.png"), strip);
		assertTrue(strip.length() > 0);
	}

	@Test
	public void facebookShareSignsInAndPostsTheStrip() throws Exception {
		int before = Facebook.getPosts().size();
		takePhoto(0);
		openStrip();
		mScreen.findViewById(R.id.sharee_btn).performClick();
		mScreen.findViewById(R.id.facebook_image_btn).performClick();
		// The result alert replaces the progress dialog once the sign-in and the post finish.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

		assertEquals(before + 1, Facebook.getPosts().size());
		// The post goes to me/photos with the strip's encoded bytes under image.
		assertEquals("me/photos", Facebook.getPosts().get(before).getString("path"));
		assertTrue(Facebook.getPosts().get(before).getByteArray("image").length > 0);
		assertEquals("Successful Share Image", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void facebookShareNeedsNoWritableStripFile() throws Exception {
		int before = Facebook.getPosts().size();
		takePhoto(0);
		File strip = new File(mDir, "SFL.png");
		// Replacing SFL.png with a directory makes the strip file unwritable. The post still
		// arrives, so the Facebook path does not depend on that file.
		assertTrue(strip.delete() && strip.mkdir());
		openStrip();
		shareOnFacebook();
		waitFor(() -> Facebook.getPosts().size() > before);
	}

	@Test
	public void aFailedFacebookShareClosesTheWaitAndSaysWhy() throws Exception {
		// The service is unreachable from the start, so the first share fails at sign-in.
		Facebook.setReachable(false);
		takePhoto(0);
		openStrip();
		shareOnFacebook(); // the sign-in fails
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		Facebook session = new Facebook("");
		session.setAccessToken("token");
		// A saved session with a token makes the next share skip sign-in and go straight to the
		// post.
		SessionStore.save(session, mScreen);
		shareOnFacebook(); // signed in, the post fails
		// Waiting on the toast count as well as the closed dialog makes sure the toast read is
		// this attempt's.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && ShadowToast.shownToastCount() == 2);
		assertEquals("Service unreachable", ShadowToast.getTextOfLatestToast());
		Facebook.setReachable(true);
		shareOnFacebook(); // reached, the service refuses a session it never issued
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && ShadowToast.shownToastCount() == 3);
		assertEquals("No valid session", ShadowToast.getTextOfLatestToast());
	}

	private void shareOnFacebook() {
		mScreen.findViewById(R.id.sharee_btn).performClick();
		mScreen.findViewById(R.id.facebook_image_btn).performClick();
	}

	/** Idles the main looper until done holds; for the screens' own threads and image loads. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls for up to 30 seconds, settling the main looper and sleeping 20 ms each round so
		// background work can deliver its results.
		for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			AppTestSupport.settle();
			Thread.sleep(20);
		}
		// A last settle and assert make a timeout fail the test instead of passing silently.
		AppTestSupport.settle();
		assertTrue(done.getAsBoolean());
	}

	private void tapSlot(int slot) {
		Gallery gallery = (Gallery) mScreen.findViewById(R.id.myjourney_layout_gallery_timeline);
		// The position argument picks the slot; the view passed is always the first child,
		// whatever the slot.
		gallery.performItemClick(gallery.getChildAt(0), slot, 0);
	}

	/** Answers the camera request as the camera app would: the photo in the file asked for. */
	private void takePhoto(int slot) throws Exception {
		tapSlot(slot);
		mScreen.findViewById(R.id.take_picture_yes).performClick();
		IntentForResult shot = shadowOf(mScreen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// The screen names its file in EXTRA_OUTPUT, so the picture is written there before
		// RESULT_OK is sent with no data, as a camera app does.
		Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(new File(out.getPath()));
		shadowOf(mScreen).receiveResult(shot.intent, Activity.RESULT_OK, null);
	}

	/** Writes a small real picture to the file. */
	static File picture(File file) throws Exception {
		// A 40 by 30 RGB image, all black because pixels start at zero, written as a real PNG
		// file.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	private void openStrip() {
		mScreen.findViewById(R.id.share_btn_on_gallery_myjourney).performClick();
		// Idling lets the strip lay out its children before they are counted.
		shadowOf(Looper.getMainLooper()).idle();
		HorizontalListView strip = (HorizontalListView) mScreen.findViewById(R.id.grid_view);
		assertTrue(strip.isShown());
		assertEquals(2, strip.getChildCount());
	}

	/** The media store as the gallery app answers a picked picture: its file path. */
	public static class MediaStandIn extends ContentProvider {
		static String sPath;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Whatever projection is asked for, the single row holds sPath, so the cursor fits a
		 * one-column path query.
		 */
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] { sPath });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
