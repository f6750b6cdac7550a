/*
 * Robolectric tests of the contact profile screens and the lists that lead to them, each run
 * against a fresh server. start builds and settles each screen. rowText and tapRow read and tap
 * list rows, and the intent the tap records is then used to open the profile. assertCallAndMail
 * and assertAddedContact drive the profile's call, mail and add-to-contacts buttons. They check
 * the confirm dialogs, the intents started, and the contact rows written as content provider
 * operations.
 */
package com.branorex.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.branorex.util.CacheUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

/** Our nurse, ask a professional, and the dietitian and counselor lists that lead to it. */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {

	@Rule
	public final AppTestSupport.ServerRule mServer = new AppTestSupport.ServerRule();

	@Test
	public void nurseProfileCallsMailsShowsAddressAndIsAdded() throws Exception {
		// An empty intent opens the profile with the data the screen fetches for itself.
		Activity activity = start(ContactDoctorActivity.class, new Intent());
		assertEquals("Jane Carter", text(activity, R.id.contact_doctor_layout_doctorname));
		assertEquals("Nurse Coordinator", text(activity, R.id.contact_doctor_layout_doctordesignation));
		assertEquals("Healthy Steps Clinic", text(activity, R.id.contact_doctor_layout_doctorclinicname));
		assertEquals("<p>Jane answers your questions before and after surgery.</p>", about(activity));

		assertCallAndMail(activity, "555-0105", "jane@clinic.localhost");

		// The address tap fills the location view with the street line, then city and zip on a
		// second line.
		activity.findViewById(R.id.contact_doctor_layout_addressImageView).performClick();
		assertEquals("120 Main Street, Springfield, IL 62701\nSpringfield 62701",
				text(activity, R.id.contact_doc_locationView));

		assertAddedContact(activity, "Jane Carter", "555-0105", "Nurse Coordinator");
	}

	@Test
	public void askDietitianFromDashboardShowsTheClinicDietitian() throws Exception {
		// Opened as from the dashboard with an empty intent, the screen asks the server for the
		// dietitian, and the check below shows it asks once.
		Activity activity = start(AskDiticianActivity.class, new Intent());
		assertEquals("Anna Fields", text(activity, R.id.contact_doctor_layout_doctorname));
		assertEquals("Registered Dietitian", text(activity, R.id.contact_doctor_layout_doctordesignation));
		assertEquals(1, mServer.received("ditician").size());

		// With the server stopped the second open cannot fetch, so its about text must come from
		// what the first open left in CacheUtils.
		mServer.stop();
		activity = start(AskDiticianActivity.class, new Intent());
		assertEquals("<p>Anna plans meals for every stage after surgery.</p>", about(activity));
		assertEquals("Anna", CacheUtils.getAskForDietitianData(activity).get(0).getFirst_name());
	}

	@Test
	public void askProfessionalFromCounselorListShowsCallsMailsAndAddsThatPerson() throws Exception {
		// The intent recorded by the counselor list's tap is passed to the profile, which then
		// shows that person without any ditician request.
		Intent fromList = tapRow(start(SocialWorkerListActivity.class, new Intent()), 0);
		Activity activity = start(AskDiticianActivity.class, fromList);
		assertEquals("Carol Reed", text(activity, R.id.contact_doctor_layout_doctorname));
		assertEquals("Counselor", text(activity, R.id.contact_doctor_layout_doctordesignation));
		assertTrue(mServer.received("ditician").isEmpty());

		assertCallAndMail(activity, "555-0103", "carol@clinic.localhost");
		// The contact added here carries the first name alone, unlike the nurse profile's full
		// display name.
		assertAddedContact(activity, "Carol", "555-0103", "Counselor");
	}

	@Test
	public void dietitianListOpensTheTappedDietitian() throws Exception {
		Activity list = start(DiticianListActivity.class, new Intent());
		assertEquals("Anna", rowText(list, 0));
		assertEquals("Ben", rowText(list, 1));

		Intent opened = tapRow(list, 1);
		assertEquals(AskDiticianActivity.class.getName(), opened.getComponent().getClassName());
		// Ditician_Info is a positional array: image, first name, last name, title, clinic, phone,
		// address, email, about text, city and zip.
		assertArrayEquals(new String[] { "ben.png", "Ben", "Ortiz", "Dietitian", "Healthy Steps Clinic",
				"555-0102", "120 Main Street, Springfield, IL 62701", "ben@clinic.localhost",
				"<p>Ben leads the monthly nutrition class.</p>", "Springfield", "62701" },
				opened.getStringArrayExtra("Ditician_Info"));
	}

	@Test
	public void counselorListOpensTheTappedCounselor() throws Exception {
		Activity list = start(SocialWorkerListActivity.class, new Intent());
		assertEquals("COUNSELOR LIST", text(list, R.id.ditician_list_h1));
		assertEquals("Carol", rowText(list, 0));
		assertEquals("Dan", rowText(list, 1));
		assertEquals(1, mServer.received("socialWorker").size());
		// The counselor list asks once, through the socialWorker method with menu 26.
		assertEquals("26", mServer.received("socialWorker").get(0).get("menu_id"));

		Intent opened = tapRow(list, 1);
		assertEquals(AskDiticianActivity.class.getName(), opened.getComponent().getClassName());
		// Positions 1 and 7 are the first name and the email in the same layout checked in the
		// dietitian list test.
		assertEquals("Dan", opened.getStringArrayExtra("Ditician_Info")[1]);
		assertEquals("dan@clinic.localhost", opened.getStringArrayExtra("Ditician_Info")[7]);
	}

	private static Activity start(Class<? extends Activity> screen, Intent intent) throws Exception {
		// setup takes the activity to resumed, and settle then lets its fetch finish before any
		// view is read.
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		AppTestSupport.settle();
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String about(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.contact_doc_AboutUsView)).getLastLoadDataWithBaseURL().data;
	}

	private static String rowText(Activity list, int position) {
		// Both list screens use the same list view id, so one helper serves both.
		ListView rows = (ListView) list.findViewById(R.id.recipes_listview);
		return ((TextView) rows.getAdapter().getView(position, null, rows)).getText().toString();
	}

	private static Intent tapRow(Activity list, int position) {
		ListView rows = (ListView) list.findViewById(R.id.recipes_listview);
		// The row's own view is passed, with the position as both position and id. The started
		// profile intent is then read back from the recorded activities.
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
		return shadowOf(list).getNextStartedActivity();
	}

	/** Yes on the prompt the tap shows. */
	private static void confirm(int tapped, Activity activity, String prompt) {
		// The tap must raise an AlertDialog with exactly the given message, and its positive
		// button is then pressed.
		activity.findViewById(tapped).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(prompt, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the button's click handler run before the caller reads the
		// started intent.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertCallAndMail(Activity activity, String phone, String email) throws Exception {
		confirm(R.id.contact_doctor_layout_callImageView, activity, "Call " + phone + "?");
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + phone, call.getDataString());

		// a mail app to send with
		ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.ComposeMailActivity");
		// The filter makes this activity match a plain-text ACTION_SEND with the default category,
		// so the mail intent can be checked to name it as its component.
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addCategory(Intent.CATEGORY_DEFAULT);
		send.addDataType("text/plain");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mailApp);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mailApp, send);

		confirm(R.id.contact_doctor_layout_mailImageView, activity, "Email " + email + "?");
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(mailApp, mail.getComponent());
		// EXTRA_EMAIL must hold only the profile's address.
		assertArrayEquals(new String[] { email }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	/** Taps Add To Contact and reads back the applied rows by their MIME type. */
	private static void assertAddedContact(Activity activity, String name, String phone, String title) {
		// The add must confirm itself with this dialog before the written rows are checked.
		activity.findViewById(R.id.contact_doctor_layout_LY_btnAddToContact).performClick();
		assertEquals("Contact has been added.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// A result for the first operation, with raw contact id 7, is what the data rows' back
		// references resolve against.
		ContentProviderResult[] rawContact = { new ContentProviderResult(Uri.parse("content://com.android.contacts/raw_contacts/7")) };
		Map<String, ContentValues> rows = new HashMap<String, ContentValues>();
		for (ContentProviderOperation operation : shadowOf(activity.getContentResolver())
				.getContentProviderOperations(ContactsContract.AUTHORITY)) {
			// With one result available, a value that refers back to the first operation resolves
			// to 7. Rows are keyed by MIME type, so a later operation of the same type replaces an
			// earlier one in the map.
			ContentValues values = operation.resolveValueBackReferences(rawContact, 1);
			rows.put(values.getAsString(ContactsContract.Data.MIMETYPE), values);
		}
		assertEquals(name, rows.get(StructuredName.CONTENT_ITEM_TYPE).getAsString(StructuredName.DISPLAY_NAME));
		assertEquals(phone, rows.get(Phone.CONTENT_ITEM_TYPE).getAsString(Phone.NUMBER));
		ContentValues organization = rows.get(Organization.CONTENT_ITEM_TYPE);
		assertEquals("Healthy Steps Clinic", organization.getAsString(Organization.COMPANY));
		assertEquals(title, organization.getAsString(Organization.TITLE));
		// Seven here shows the organization row was tied, through the back reference, to the
		// inserted raw contact.
		assertEquals(Long.valueOf(7), organization.getAsLong(Organization.RAW_CONTACT_ID));
	}
}
