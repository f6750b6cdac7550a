/*
 * Shows one surgeon's contact card: a background task fetches and parses the details into
 * mResponceArray, and every click handler reads the first entry of that list. The About and
 * Address tiles switch the lower panel between an HTML web view and an address text view. Call and
 * Email confirm through showAlertDialog before invokeCall or invokeEmail run, Ask Me calls
 * invokeEmail directly, and Add To Contact writes the details to the device contacts in one batch.
 * Since the handlers call get(0), they rely on the task leaving at least one entry, which it does
 * by adding an empty bean when parsing fails or yields nothing.
 */
package com.branorex.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.branorex.objModel.Contact_John_Bean;
import com.branorex.util.ImageLoader;
import com.branorex.webService.BariAppParser;
import com.branorex.webService.CommonPostMethodBarriapp;
import com.branorex.webService.ParseInterface;
import com.branorex.webService.PostMethodInterface;

import java.util.ArrayList;
import java.util.Locale;

public class ContactDoctorActivity extends BaseActivity {

	private TextView txtViewName;
	private TextView txtViewDesignation;
	private TextView txtViewClinicname;
	private ImageView imgViewSurgeon;
	private LinearLayout llViewBase;
	private WebView webViewAbout;
	private TextView txtViewAddress;
	private LinearLayout llView_AllImgBg;
	private LinearLayout llView_Call;
	private LinearLayout llView_Mail;
	private LinearLayout llView_Address;
	private LinearLayout llView_About;
	private Button btnViewAskMe;
	private Button btnViewAddContact;
	private ImageLoader mImageloader;
	private ArrayList<Contact_John_Bean> mResponceArray = null;
	/**
	 * These mode values tell showAlertDialog which action its Yes button runs. MODE_CONTACT has no
	 * action there and is passed only to showAlertDialog2, which does not read it.
	 */
	private final int MODE_CALL = 1;
	private final int MODE_EMAIL = 2;
	private final int MODE_CONTACT = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		llViewBase = (LinearLayout) findViewById(R.id.baseLinearLayout);
		llViewBase.addView(getLayoutInflater().inflate(
				R.layout.contact_doctor_layout, null));

		// Views are looked up on the whole activity after the inflated layout is added to the base
		// layout, so each id resolves in the combined tree.
		txtViewName = (TextView) findViewById(R.id.contact_doctor_layout_doctorname);
		txtViewDesignation = (TextView) findViewById(R.id.contact_doctor_layout_doctordesignation);
		txtViewClinicname = (TextView) findViewById(R.id.contact_doctor_layout_doctorclinicname);
		imgViewSurgeon = (ImageView) findViewById(R.id.contact_doctor_layout_1mageView);

		llView_AllImgBg = (LinearLayout) findViewById(R.id.contact_doctor_layout_user_allImageBase);
		llView_Call = (LinearLayout) findViewById(R.id.contact_doctor_layout_callImageView);
		llView_Mail = (LinearLayout) findViewById(R.id.contact_doctor_layout_mailImageView);
		llView_Address = (LinearLayout) findViewById(R.id.contact_doctor_layout_addressImageView);
		llView_About = (LinearLayout) findViewById(R.id.contact_doctor_layout_userImageView);
		webViewAbout = (WebView) findViewById(R.id.contact_doc_AboutUsView);
		webViewAbout.setBackgroundColor(Color.parseColor("#f9f9f9"));
		txtViewAddress = (TextView) findViewById(R.id.contact_doc_locationView);
		txtViewAddress.setVisibility(View.GONE);

		btnViewAskMe = (Button) findViewById(R.id.contact_doctor_layout_LY_btnAskMe);
		btnViewAddContact = (Button) findViewById(R.id.contact_doctor_layout_LY_btnAddToContact);

		mImageloader = new ImageLoader(this.getApplicationContext());

		llView_About.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				txtViewAddress.setVisibility(View.GONE);
				webViewAbout.setVisibility(View.VISIBLE);
				// Shows the about HTML from the first entry. The tile row's background drawable is
				// swapped to mark About as the selected tab.
				webViewAbout.loadDataWithBaseURL(null, mResponceArray.get(0).getAbout(),
						"text/html", "utf8", null);
				llView_AllImgBg
						.setBackgroundResource(R.drawable.ask_our_dietitian_about_down);
			}
		});

		llView_Call.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showAlertDialog("Call "
						+ mResponceArray.get(0).getPhone_no() + "?",
						ContactDoctorActivity.this, MODE_CALL);
			}
		});

		llView_Address.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				webViewAbout.setVisibility(View.GONE);
				txtViewAddress.setVisibility(View.VISIBLE);
				// For address "A St", city "Town" and pin "123", the view shows "A St" and then
				// "Town 123" on a second line, because Html.fromHtml renders the <br>.
				String address = mResponceArray.get(0).getAddress();
				String city = mResponceArray.get(0).getCity();
				String pin = mResponceArray.get(0).getPin();
				txtViewAddress.setText(Html.fromHtml(address + "<br>" + city
						+ " " + pin));

				llView_AllImgBg
						.setBackgroundResource(R.drawable.ask_our_dietitian_location_down);
			}
		});

		llView_Mail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showAlertDialog("Email "
						+ mResponceArray.get(0).getEmail() + "?",
						ContactDoctorActivity.this, MODE_EMAIL);
			}
		});
		// Ask Me skips the confirmation dialog that the Mail tile shows, and it logs an analytics
		// event before opening the mail app.
		btnViewAskMe.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				FlurryAgent.logEvent("Ask A Question Information");
				invokeEmail();
			}
		});
		btnViewAddContact.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					
					// The contact is written only when the name is non-empty. A null name throws
					// here, and the outer catch ends the handler without any message.
					if (!mResponceArray.get(0).getName().equals("") && !mResponceArray.get(0).getName().equals("")) {
						
						String str_address = mResponceArray.get(0).getAddress();
						
						// This splits the address on its first two commas. For "A St, City, ST
						// 123": str_street is "A St", int_CityPoint is 5, str_afterStreet is
						// " City, ST 123", str_city is " City", int_ZipPoint is 11 and str_zip is
						// " ST 123".
						String str_street = null;
						  // With no comma, substring(0, -1) throws and str_street stays null.
						  // int_CityPoint then stays 0, so str_afterStreet becomes the whole
						  // address.
						  try { str_street = str_address.substring(0, str_address.indexOf(",")); } catch (Exception ex) { }
						
						  int int_CityPoint = 0;
						  try { int_CityPoint = str_street.length() + 1; } catch (Exception ex) { }
						  
						String str_afterStreet = null;
						  try { str_afterStreet = str_address.substring(int_CityPoint, str_address.length()); } catch (Exception ex) { }

						  String str_city = null;
						  // With no second comma, str_city stays null and int_ZipPoint stays 0,
						  // so str_zip becomes the whole address.
						  try { str_city = str_afterStreet.substring(0, str_afterStreet.indexOf(",")); } catch (Exception ex) { }
						  
						  int int_ZipPoint = 0;
						  try { int_ZipPoint = str_city.length() + int_CityPoint + 1; } catch (Exception ex) { }
						  
						  String str_zip = null;
						  try { str_zip = str_address.substring(int_ZipPoint, str_address.length()); } catch (Exception ex) { }

						// Operation 0 inserts a raw contact with no account. Every later insert
						// uses withValueBackReference(..., 0) to take the raw contact id produced
						// by that first operation, so it must stay first in the list.
						ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<ContentProviderOperation>();

						contentProviderOperations.add(ContentProviderOperation
								.newInsert(ContactsContract.RawContacts.CONTENT_URI)
								.withValue(RawContacts.ACCOUNT_TYPE, null)
								.withValue(RawContacts.ACCOUNT_NAME, null)
								.build());
						
						// The name, phone and email rows are each added only when that value is
						// non-null. Empty strings still pass.
						if (mResponceArray.get(0).getName() != null) {
							contentProviderOperations.add(ContentProviderOperation
									.newInsert(ContactsContract.Data.CONTENT_URI)
									.withValueBackReference(StructuredName.RAW_CONTACT_ID, 0)
									.withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
									.withValue(StructuredName.DISPLAY_NAME,
											 mResponceArray.get(0).getName() )
									.build());
							
							Log.d("test", "2222222222");
						}

					
						if (mResponceArray.get(0).getPhone_no() != null) {
							contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
									.withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
									.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
									.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mResponceArray.get(0).getPhone_no() )
									.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
									.build());
						}
						
						if (mResponceArray.get(0).getEmail() != null) {
							contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
									.withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, 0)
									.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
									.withValue(ContactsContract.CommonDataKinds.Email.DATA, mResponceArray.get(0).getEmail() )
									.withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
									.build());
						}
						
						// The business goes into COMPANY and the title into DATA4. TYPE is set
						// twice; the later withValue replaces the earlier one, so TYPE_WORK is
						// what remains.
						if (!mResponceArray.get(0).getTitle().equals("") &&
								!mResponceArray.get(0).getBusiness().equals("")) {
							// Added only when both title and business are non-empty. A null from
							// either getter throws and ends the handler through the outer catch.
							contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
									.withValueBackReference(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, 0)
									.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
									.withValue(android.provider.ContactsContract.CommonDataKinds.Organization.COMPANY, mResponceArray.get(0).getBusiness())
									.withValue(android.provider.ContactsContract.CommonDataKinds.Organization.TYPE,  "data4")
									.withValue(android.provider.ContactsContract.CommonDataKinds.Organization.DATA4, mResponceArray.get(0).getTitle())
									.withValue(android.provider.ContactsContract.CommonDataKinds.Organization.TYPE,
											android.provider.ContactsContract.CommonDataKinds.Organization.TYPE_WORK).build());
						}
						
						// The postal row is always added: DATA4 gets street and city joined by " ,
						// ", and DATA7 gets the zip part. For "A St, City, ST 123" that gives "A
						// St ,  City" and " ST 123".
						contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
								.withValueBackReference(ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID, 0)
								.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
								.withValue(ContactsContract.CommonDataKinds.StructuredPostal.DATA4, str_street + " , " + str_city)
								.withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME)
								.withValue(ContactsContract.CommonDataKinds.StructuredPostal.DATA7, str_zip)
								.withValue(android.provider.ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME)
								.build());
						
						// The new contact is also placed in the group whose row id is 6.
						contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
								.withValueBackReference(GroupMembership.RAW_CONTACT_ID, 0)
								.withValue(ContactsContract.Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE)
								.withValue(GroupMembership.GROUP_ROW_ID, 6)
								.build());
						
						// applyBatch runs all the operations in order in one call. If it throws,
						// the outer catch swallows the error and the confirmation dialog is not
						// shown.
						getContentResolver().applyBatch(ContactsContract.AUTHORITY, contentProviderOperations);
						try {
							  showAlertDialog2("Contact has been added.", ContactDoctorActivity.this, MODE_CONTACT);	
		                       } 
						 catch (Exception e)	{
						}

					}
				} catch (Exception ex) {
				}
			}
		});

		// The fetch starts on every onCreate. Its non-cancelable progress dialog covers the screen
		// until the task's post-execute step dismisses it.
		new YourAsyncTaskContact_John().execute();
	}

	/**
	 * Returns a copy of bitmap with corners rounded by a 20-pixel radius. An opaque rounded
	 * rectangle is drawn first, then the source is drawn with SRC_IN, so only pixels inside that
	 * rectangle keep the image and the corners stay transparent.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		// Only the alpha of this colour matters, because SRC_IN keeps source pixels wherever the
		// rectangle is opaque.
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 20;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Holds the raw server answer for the contact request, which the background task parses.
	 */
	private String mResponceForParse = "";

	private class YourAsyncTaskContact_John extends
			AsyncTask<Void, Void, Void> {
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			// Shown on every run and dismissed at the end of onPostExecute.
			mProgressDialog = ProgressDialog.show(ContactDoctorActivity.this,
					"", "Loading", true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				PostMethodInterface commonPost = new CommonPostMethodBarriapp();
				mResponceForParse = commonPost.contact_john("55");

				ParseInterface commonMethodPars = new BariAppParser();
				// The parser's result replaces this new list at once. The list matters only if the
				// parse call throws, in which case the catch below appends to it.
				mResponceArray = new ArrayList<Contact_John_Bean>();
				mResponceArray = commonMethodPars
						.getContactJohnModelParse(mResponceForParse);

			} catch (Exception e) {
				// On failure an empty bean is appended, so later get(0) calls find an entry.
				if (mResponceArray == null) {
					mResponceArray = new ArrayList<Contact_John_Bean>();
				}
				mResponceArray.add(new Contact_John_Bean());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {

				// With no parsed entry, an empty bean is added and the views keep their layout
				// defaults. Otherwise the first entry fills the name, title, business and about
				// panel.
				if (mResponceArray == null || mResponceArray.size() == 0) {
					if (mResponceArray == null) {
						mResponceArray = new ArrayList<Contact_John_Bean>();
					}
					mResponceArray.add(new Contact_John_Bean());
				} else {
					// The displayed name joins first and last name with a space. The call, email
					// and contact code use getName() instead.
					txtViewName.setText(mResponceArray.get(0).getFirst_name() +
									" " +
									mResponceArray.get(0).getLast_name());
					txtViewDesignation.setText(mResponceArray.get(0).getTitle());
					txtViewClinicname.setText(mResponceArray.get(0).getBusiness());

					// The bundled no-image picture is shown with rounded corners as a placeholder.
					// The image loader call below is then given the same view.
					Bitmap bmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.noimage_available);

					imgViewSurgeon.setImageBitmap(getRoundedCornerBitmap(bmp));
					txtViewAddress.setVisibility(View.GONE);
					webViewAbout.setVisibility(View.VISIBLE);
					webViewAbout
							.loadDataWithBaseURL(null, (mResponceArray.get(0).getAbout()),
									"text/html", "utf8", null);

					// The profile image is only loaded once the details were shown
					try {
							// The view's tag is set to the same address handed to the image
							// loader, built from a fixed folder plus the entry's image name.
							imgViewSurgeon.setTag("http://www.appvendor.example/apps/uploads/profile/small_thumb/" + mResponceArray.get(0).getImage());
							mImageloader
							.displayImage("http://www.appvendor.example/apps/uploads/profile/small_thumb/" + mResponceArray.get(0).getImage(),
									ContactDoctorActivity.this, imgViewSurgeon);
					
					} catch (Exception ex) {
					}
				}

			} catch (Exception ex) {
				// On any error while filling the views, an empty bean is appended so the list
				// gains an entry.
				mResponceArray.add(new Contact_John_Bean());
			}

			mProgressDialog.dismiss();
		}
		

	}
	 
	@Override
	protected void invokeCall() {
		// ACTION_CALL places the call straight away, with no dialer screen. The Yes button in
		// showAlertDialog is the confirmation step before it.
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent
				.setData(Uri.parse("tel:" + mResponceArray.get(0).getPhone_no()));
		startActivity(callIntent);
	}

	/**
	 * Builds a plain-text send intent to the first entry's email, with a subject built from
	 * getName(). For example, the name "Dr A" gives "Ask Dr A A Question.".
	 */
	protected void invokeEmail() {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

		emailIntent.setType("text/plain"); 
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { mResponceArray.get(0).getEmail() });

		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Ask "
				+ mResponceArray.get(0).getName() + " A Question.");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "Enter Your Question Here.");

		PackageManager pm = getPackageManager();
		int flag = PackageManager.MATCH_DEFAULT_ONLY;
		ResolveInfo mailResolveInfo = null;
		// Scans every activity that accepts the intent and keeps the last one whose class name
		// contains "mail", ignoring case. The intent is then aimed at that component, so no
		// chooser appears.
		for (ResolveInfo resolveInfo : pm.queryIntentActivities(emailIntent,
				flag)) {
			if (resolveInfo.activityInfo.name.toLowerCase(Locale.getDefault())
					.contains("mail")) {
				mailResolveInfo = resolveInfo;
			}
		}

		// If no matching activity was found, nothing starts and the user gets no feedback.
		if (mailResolveInfo != null) {
			emailIntent.setClassName(
					mailResolveInfo.activityInfo.packageName,
					mailResolveInfo.activityInfo.name);

			startActivity(emailIntent);
		}
	}

	/**
	 * Shows a Yes/Cancel dialog that back or an outside touch cannot dismiss. Yes runs invokeCall
	 * for MODE_CALL or invokeEmail for MODE_EMAIL, and any other mode only closes it.
	 */
	public void showAlertDialog(String msg, Activity activity, final int mode) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				activity);

		// set title
		alertDialogBuilder.setTitle("Healthy Choices");

		// set dialog message
		alertDialogBuilder
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
						if (mode == MODE_CALL) {
							invokeCall();
						} else if (mode == MODE_EMAIL) {
							invokeEmail();
						}
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}
	
	/**
	 * Shows a single-button notice with the same title that back cannot dismiss. The mode argument
	 * is not read.
	 */
	public void showAlertDialog2(String msg, Activity activity, int mode) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				activity);

		// set title
		alertDialogBuilder.setTitle("Healthy Choices");

		// set dialog message
		alertDialogBuilder
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}
}
