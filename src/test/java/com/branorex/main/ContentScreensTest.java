/*
 * Runs the clinic's content list screens and their detail screens under Robolectric, against the
 * local server that the ServerRule starts for each test. Most tests follow one path. start builds
 * a screen and waits for its background work to settle. rows reads the list through its adapter.
 * tap clicks a row and returns the intent the screen started, which then opens the detail screen.
 * cachePicture puts a picture in the image cache before a detail screen opens, so showsPicture can
 * wait for a drawable without reaching an outside host. offline clears the active network, so
 * screens started after it take the cached or no-connection path.
 */
package com.branorex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.branorex.server.ClinicServer;
import com.branorex.util.AppConstants;
import com.branorex.util.CacheUtils;
import com.branorex.webService.CommonPostMethodBarriapp;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The clinic's content lists and their detail screens, opened as the dashboard opens them. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

	/**
	 * Path shared by the thumbnail URLs cached before each detail screen opens; the host in front
	 * of it differs from screen to screen and must match the entry's own URL.
	 */
	private static final String THUMBS = "/apps/uploads/recipe/thumb/";
	/**
	 * Local server rule: received gives the parameters each named call carried, in arrival order,
	 * and stop makes later fetches fail.
	 */
	@Rule
	public final AppTestSupport.ServerRule mServer = new AppTestSupport.ServerRule();

	@Test
	public void preOpDietListOpensAnEntry() throws Exception {
		// The list screen shows this static title in its header, so it must be set before the
		// screen is built.
		AppConstants.CURRENT_TITLE = "DIET GUIDELINES";
		Activity list = start(PreOpDietListActivity.class, new Intent());
		assertEquals("DIET GUIDELINES", text(list, R.id.bari_list_txtTitle));
		assertEquals(Arrays.asList("Two Weeks Before", "The Day Before"), rows(list));

		// The cached file is found by the URL's hash, so this string must equal the thumbnail URL
		// the tapped entry carries.
		cachePicture("http://www.recipes.example" + THUMBS + "liquids.png");
		Activity detail = start(PreOpDetailActivity.class, tap(list, "The Day Before"));
		assertEquals("The Day Before", text(detail, R.id.pre_opdiet_details_page_name));
		// html reads the data handed to the web view, so the markup is compared as given, not as
		// rendered text.
		assertEquals("<p>Clear liquids only.</p>", html(detail, R.id.pre_opdiet__details_page_descri));
		showsPicture(detail, R.id.pre_opdiet__details_page_imageView);
	}

	@Test
	public void dischargeListOpensAnEntry() throws Exception {
		AppConstants.CURRENT_TITLE = "LONG-TERM MAINTENANCE";
		Activity list = start(DischargePaperListActivity.class, new Intent());
		assertEquals(Arrays.asList("Eating After Surgery", "Staying Active"), rows(list));

		cachePicture("http://www.clinicapp.example" + THUMBS + "walk.png");
		Activity detail = start(DischargePaperActivity.class, tap(list, "Staying Active"));
		// The detail screen's header repeats the title that was set before the list opened.
		assertEquals("LONG-TERM MAINTENANCE", text(detail, R.id.discharge_paperwork_title));
		assertEquals("Staying Active", text(detail, R.id.discharge_details_page_name));
		assertEquals("<p>Walk thirty minutes a day.</p>", html(detail, R.id.discharge_details_page_web_descri));
		showsPicture(detail, R.id.discharge_details_page_imageView);
	}

	@Test
	public void listsKeepWhatTheyFetchedForOfflineVisits() throws Exception {
		start(FaqListActivity.class, new Intent());
		// After the first, online start, the latest alert dialog is that start's loading dialog;
		// it is kept so the offline start can be checked against it.
		AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
		offline();
		Activity faq = start(FaqListActivity.class, new Intent());
		assertEquals(2, rows(faq).size());
		// Offline, the FAQ list shows the two rows cached by the first start and opens no new
		// dialog, so the latest dialog is still the first one.
		assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());

		// No fetch for this list has been cached in this test, so offline it shows the
		// no-connection alert instead of rows.
		start(DischargePaperListActivity.class, new Intent());
		assertEquals("The application requires working internet connection.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void listsTakeFetchedRowsOnTheUiThreadAndKeepThemWhenAFetchFails() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Each list's cache is seeded with a single "Old" row, so a first visit can tell cached
		// rows from the two fetched ones.
		CacheUtils.setDischargeData(app, "{\"response\":{\"discharge\":[{\"name\":\"Old\"}]}}");
		CacheUtils.setDietData(app, "{\"response\":{\"diet\":[{\"name\":\"Old\"}]}}");
		CacheUtils.setBeforeData(app, "{\"response\":{\"patients\":[{\"name\":\"Old\"}]}}");
		List<Class<? extends Activity>> screens = Arrays.asList(DischargePaperListActivity.class,
				PreOpDietListActivity.class, BeforeAfterPatientListActivity.class);
		// Background tasks queue on this paused executor and run only when runAll is called, which
		// separates the fetch itself from the delivery of its result.
		PausedExecutorService tasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		List<List<String>> fetched = new ArrayList<List<String>>();
		// Visit 0 fetches from the running server, visit 1 fetches with the server stopped so the
		// fetch fails, and visit 2 is offline.
		for (int visit = 0; visit < 3; visit++) {
			if (visit == 1) {
				mServer.stop();
			} else if (visit == 2) {
				offline();
			}
			for (int i = 0; i < screens.size(); i++) {
				Activity list = Robolectric.buildActivity(screens.get(i), new Intent()).setup().get();
				// Runs the queued fetch; its result then waits on the main looper until idle is
				// called.
				tasks.runAll();
				// the rows on screen change only when the fetch's result reaches the UI thread
				assertEquals(visit == 0 ? Arrays.asList("Old") : fetched.get(i), rows(list));
				// Delivers the fetch result to the UI thread, after which the rows may change.
				shadowOf(Looper.getMainLooper()).idle();
				if (visit == 0) {
					// Only the online visit records what was fetched; visits 1 and 2 must go on
					// showing exactly these two rows per list.
					fetched.add(rows(list));
				}
				assertEquals(2, fetched.get(i).size());
				assertEquals(fetched.get(i), rows(list));
			}
		}
	}

	@Test
	public void pagesServedAsWebPagesOpenItOnceAVisit() throws Exception {
		// Each screen is given the menu id the server keys its page under, with a page marked as a
		// URL.
		opensWebPageOnceAVisit(FaqListActivity.class, "12", "{'is_url':'1','url':'http://localhost/p.html'}");
		opensWebPageOnceAVisit(WeightLossListActivity.class, "10", "{'is_url':'1','url':'http://localhost/p.html'}");
	}

	@Test
	public void successStoryShowsItsPairAndEachFullImage() throws Exception {
		Activity list = start(BeforeAfterPatientListActivity.class, new Intent());
		assertEquals(Arrays.asList("Maria", "Tom"), rows(list));
		// The success stories list sends menu_id 21 on its fetch.
		assertEquals("21", mServer.received("beforeAndAfter").get(0).get("menu_id"));

		cachePicture("http://www.images.example" + THUMBS + "tom_before.png");
		cachePicture("http://www.images.example" + THUMBS + "tom_after.png");
		Intent tom = tap(list, "Tom");
		BeforeAfterPatientListActivity.mResponceArray = null; // as after the process was killed
		Activity pair = start(BeforeAfterActivity.class, tom);
		assertTrue(text(pair, R.id.before_after_titletxt).contains("Tom runs 5K races now."));
		Gallery gallery = (Gallery) pair.findViewById(R.id.before_after_galleryview);
		// Clicks the gallery's second item, at position 1, which makes the pair screen start the
		// full-image screen.
		gallery.performItemClick(gallery.getChildAt(0), 1, 1);

		// The full-image screen is built from the very intent the pair screen started.
		Activity full = start(BeforeAfterFullImageActivity.class, shadowOf(pair).getNextStartedActivity());
		showsPicture(full, R.id.before_after_full_image);
		full.findViewById(R.id.base_layout_full_image_close).performClick();
		assertTrue(full.isFinishing());
	}

	@Test
	public void fullImageDownloadSignsInAndKeepsNoEarlierImage() throws Exception {
		// The server answers every path with this one picture, whose width is 40 as the assertion
		// below expects.
		File png = TimeLineGalleryTest.picture(File.createTempFile("full", ".png"));
		// Port 0 on the loopback address lets the system pick a free port, which is read back to
		// build the URL.
		HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		images.createContext("/", x -> {
			x.sendResponseHeaders(200, png.length());
			Files.copy(png.toPath(), x.getResponseBody());
			x.close();
		});
		images.start();
		String url = "http://localhost:" + images.getAddress().getPort() + "/tom_after.png";
		assertEquals(40, BeforeAfterFullImageActivity.downloadBitmap(url).getWidth());
		images.stop(0);
		// After the server stops, the download fails and returns null, not the bitmap fetched a
		// moment before.
		assertNull(BeforeAfterFullImageActivity.downloadBitmap(url));
	}

	@Test
	public void riskAssessmentOpensItsPageOnlyWhenOnline() throws Exception {
		Activity risk = start(RiskAssessmentActivity.class, new Intent());
		assertEquals(Arrays.asList("Heart Disease Assessment", "Cancer Risk Assessment", "Diabetic Risk Assessment",
				"Metabolic Risk Assessment"), rows(risk));
		Intent page = tap(risk, "Cancer Risk Assessment");
		// A risk row opens BariWebViewActivity with the page's address in the B_KEY_URL extra.
		assertEquals(BariWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.assessments.example/cancer-risk-mobile-app", page.getStringExtra("B_KEY_URL"));

		offline();
		// Offline, a tap starts nothing and the no-connection alert shows instead.
		assertNull(tap(risk, "Heart Disease Assessment"));
		assertEquals("The application requires working internet connection.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void faqListOpensAnAnswer() throws Exception {
		Activity list = start(FaqListActivity.class, new Intent());
		assertEquals(Arrays.asList("How long is the hospital stay?", "When can I exercise again?"), rows(list));

		Activity faq = start(FaqActivity.class, tap(list, "When can I exercise again?"));
		assertEquals("When can I exercise again?", text(faq, R.id.faq_question_datails_page));
		assertEquals("Walking starts the day after surgery.", html(faq, R.id.discharge_details_page_web_descri));
	}

	@Test
	public void recipesListOpensARecipe() throws Exception {
		// The recipes list takes its content as JSON in the CONTENTS extra rather than fetching
		// it; here the extra holds the server's reply to receips("55").
		Intent intent = new Intent().putExtra("CONTENTS", new CommonPostMethodBarriapp().receips("55"));
		Activity list = start(RecipesListActivity.class, intent);
		assertEquals(Arrays.asList("Turkey Chili", "Berry Protein Shake"), rows(list));

		cachePicture("http://www.recipes.example" + THUMBS + "shake.png");
		Activity recipe = start(RecipesDetailActivity.class, tap(list, "Berry Protein Shake"));
		assertEquals("Berry Protein Shake", text(recipe, R.id.receips_details_page_name));
		assertEquals("<p>Blend until smooth.</p>", html(recipe, R.id.recipes_descri));
		showsPicture(recipe, R.id.receips_details_page_imageView);
	}

	@Test
	public void weightLossSurgeryListOpensAnEntry() throws Exception {
		AppConstants.CURRENT_TITLE = "WEIGHT LOSS SURGERY";
		Activity list = start(WeightLossListActivity.class, new Intent());
		assertEquals(Arrays.asList("Gastric Bypass", "Sleeve Gastrectomy"), rows(list));

		cachePicture("http://www.images.example" + THUMBS + "sleeve.png");
		Activity detail = start(WeightLossSurgeryDteails.class, tap(list, "Sleeve Gastrectomy"));
		assertEquals("WEIGHT LOSS SURGERY", text(detail, R.id.weight_loss_surgery_headerTitle));
		assertEquals("Sleeve Gastrectomy", text(detail, R.id.weight_loss_surgery_title_txt));
		assertEquals("<p>About three quarters of the stomach is removed.</p>",
				html(detail, R.id.discharge_details_page_web_descri));
		showsPicture(detail, R.id.weight_loss_details_page_imageView);
	}

	/**
	 * With the menu's page served as the web page p.html, each of two visits opens it once: the
	 * first from the server, the second from the cache and again from the server.
	 */
	static void opensWebPageOnceAVisit(Class<? extends Activity> screen, String menuId, String page)
			throws Exception {
		// Copies the server's data file with only the page for menuId replaced, so the shared data
		// file is left unchanged for other tests.
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(ClinicServer.DATA_FILE)), "UTF-8"));
		data.getJSONObject("pages").put(menuId, new JSONObject(page));
		File file = File.createTempFile("clinic", ".json");
		Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
		// A separate server on a free port serves the copy.
		ClinicServer server = new ClinicServer(file);
		server.start(0);
		// SERVER_URL is static, so it still points at this server after the method returns.
		AppConstants.SERVER_URL = server.getUrl();
		for (int visit = 0; visit < 2; visit++) {
			Activity activity = start(screen, new Intent());
			// The first started intent carries the page URL. A second read gives null, so each
			// visit starts exactly one activity.
			assertEquals("http://localhost/p.html", shadowOf(activity).getNextStartedActivity().getStringExtra("B_KEY_URL"));
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
		server.stop();
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
		// setup drives the screen through create, start and resume; settle then lets fetches and
		// posted UI work finish before any assertion.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		AppTestSupport.settle();
		return activity;
	}

	private static List<String> rows(Activity screen) {
		// Rows are built from the adapter, not read from the list's children, so every row is read
		// even when the list has not been laid out; no adapter gives an empty list.
		ListView list = (ListView) screen.findViewById(R.id.bari_list_listView);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.bari_row_text)).getText().toString());
		}
		return rows;
	}

	/** Taps the row showing the text; gives the intent the screen then started, if any. */
	private static Intent tap(Activity screen, String row) {
		ListView list = (ListView) screen.findViewById(R.id.bari_list_listView);
		// The position is the row's index in rows, which follows the adapter's order, so it
		// matches the position the screen's click handler receives.
		int position = rows(screen).indexOf(row);
		list.performItemClick(list.getChildAt(position), position, position);
		return shadowOf(screen).getNextStartedActivity();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The page as a web view shows it: markup with its charset, no URL-decoding. */
	private static String html(Activity screen, int id) {
		return shadowOf((WebView) screen.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	static void offline() {
		Context app = RuntimeEnvironment.getApplication();
		// A null active network is what the screens treat as no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Puts a picture where the image loader keeps the url's download, so no outside host is asked. */
	private static void cachePicture(String url) throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images");
		dir.mkdirs();
		// The file name is the URL's hashCode, the name the image loader looks for in the images
		// cache directory; mkdirs creates the directory in a fresh app.
		TimeLineGalleryTest.picture(new File(dir, String.valueOf(url.hashCode())));
	}

	private static void showsPicture(Activity screen, int id) throws Exception {
		ImageView view = (ImageView) screen.findViewById(id);
		// Polls until the view has a drawable, since the picture is set after the screen has
		// started.
		TimeLineGalleryTest.waitFor(() -> view.getDrawable() != null);
	}
}
