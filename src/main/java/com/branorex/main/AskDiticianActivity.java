/*
 * Shows one dietitian's profile (name, title, business, photo, about page and address) and lets
 * the user call, email or save that person as a phone contact. onCreate adds the layout under the
 * base layout, wires the click listeners, then fills mResponceArray from the cache or from a
 * person passed in the intent and draws it through handle. When no person was passed and the
 * device is online, YourAsyncTaskDitician fetches a fresh profile in the background, caches it and
 * redraws. Every action reads only element 0 of mResponceArray, and most of them check first that
 * the list is non-empty.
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
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.branorex.objModel.Ditician_Bean;
import com.branorex.util.AppUtility;
import com.branorex.util.CacheUtils;
import com.branorex.util.ImageLoader;
import com.branorex.webService.BariAppParser;
import com.branorex.webService.CommonPostMethodBarriapp;
import com.branorex.webService.ParseInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseActivity, whose layout provides baseLinearLayout; this screen's own content is added
 * under it in onCreate.
 */
public class AskDiticianActivity extends BaseActivity {

	private ImageLoader mImageloader;

	private LinearLayout llViewBase, llView_About, llView_Address,
			llView_Mail, llView_Call, llView_AllImgBg;
	private TextView txtViewName, txtViewDesignation, txtViewClinicname;
	private TextView txtViewAddress;

	private Button btnViewAddContact, btnViewAskMe;
	private ImageView imgViewSurgeon;
	private WebView webViewAbout;

	/**
	 * Holds the profile shown on screen. It is null until onCreate loads it, and the async task
	 * replaces it after a successful fetch.
	 */
	private ArrayList<Ditician_Bean> mResponceArray = null;

	/**
	 * Passed to showAlertDialog to choose what its Yes button runs: MODE_CALL runs invokeCall,
	 * MODE_EMAIL runs invokeEmail, and any other value only closes the dialog. MODE_CONTACT is
	 * passed to showAlertDialog2, which shows a single Ok.
	 */
	private final int MODE_CALL = 1, MODE_EMAIL = 2, MODE_CONTACT = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		llViewBase = (LinearLayout) findViewById(R.id.baseLinearLayout);
		// The contact layout is added under baseLinearLayout before any lookup, because every
		// findViewById below searches the tree just inserted.
		llViewBase.addView((RelativeLayout) this.getLayoutInflater().inflate(
				R.layout.contact_doctor_layout, null));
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
		// The address text starts hidden. The about web view and the address text take turns in
		// the same space, and each tab's click handler shows one and hides the other.
		txtViewAddress.setVisibility(View.GONE);

		btnViewAskMe = (Button) findViewById(R.id.contact_doctor_layout_LY_btnAskMe);
		btnViewAddContact = (Button) findViewById(R.id.contact_doctor_layout_LY_btnAddToContact);

		mImageloader = new ImageLoader(this.getApplicationContext());

		// about image click
		llView_About.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txtViewAddress.setVisibility(View.GONE);
				webViewAbout.setVisibility(View.VISIBLE);

				if (mResponceArray != null && mResponceArray.size() > 0) {

					// With a null base URL the about HTML is loaded as given. handle shows the
					// same page at start, so this click brings it back after the address tab was
					// chosen.
					webViewAbout.loadDataWithBaseURL(null, mResponceArray.get(0).getAbout(),
							"text/html", "utf8", null);

					// The icon row's background drawable marks the selected tab; the location
					// click sets the other drawable.
					llView_AllImgBg
							.setBackgroundResource(R.drawable.ask_our_dietitian_about_down);
				}
			}
		});

		// call image click
		llView_Call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mResponceArray != null && mResponceArray.size() > 0) {
					// This only asks for confirmation; the call itself is placed by invokeCall
					// when Yes is chosen.
					showAlertDialog(
							"Call " + mResponceArray.get(0).getPhone_no() + "?",
							AskDiticianActivity.this, MODE_CALL);
				}
			}
		});

		// location image click
		llView_Address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the about click, the view swap and background change here happen even
				// with no data, which leaves an empty address text.
				webViewAbout.setVisibility(View.GONE);
				txtViewAddress.setVisibility(View.VISIBLE);

				if (mResponceArray != null && mResponceArray.size() > 0) {
					String addres, city, pin;
					addres = mResponceArray.get(0).getAddress();
					city = mResponceArray.get(0).getCity();
					pin = mResponceArray.get(0).getPin();

					// Html.fromHtml turns "<br>" into a line break, so address "12 Main St", city
					// "Springfield" and pin "62701" show as "12 Main St" over "Springfield 62701".
					txtViewAddress
							.setText(Html.fromHtml(addres + "<br>" + city + " "
									+ pin));
				}

				llView_AllImgBg
						.setBackgroundResource(R.drawable.ask_our_dietitian_location_down);
			}
		});

		// mail image click
		llView_Mail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mResponceArray != null && mResponceArray.size() > 0) {
					showAlertDialog("Email "
							+ mResponceArray.get(0).getEmail() + "?",
							AskDiticianActivity.this, MODE_EMAIL);
				}
			}
		});

		// ask me button click
		btnViewAskMe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Offline, the popup comes from this branch. The Flurry event below is logged on
				// every tap, online or not and with or without data.
				if (AppUtility.isConnectivityAvailable(AskDiticianActivity.this)) {
					if (mResponceArray != null && mResponceArray.size() > 0) {
						invokeEmail();
					}
				} else {
					AppUtility
							.showDoalogPopUp(AskDiticianActivity.this,
									"The application requires working internet connection.");
				}
				FlurryAgent
						.logEvent("Ask A Question From Dietitian Information");
			}
		});

		// add to contact button click
		btnViewAddContact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any exception in this handler is caught and ignored, so no contact is written
				// and no message is shown. That includes a null list, a null first name, title or
				// business, or a failed applyBatch.
				try {
					if (!mResponceArray.get(0).getFirst_name().equals("")
							&& !mResponceArray.get(0).getFirst_name().equals("")) {

					// split the address at its commas into street, city and the rest
					String address = mResponceArray.get(0).getAddress(), afterStreet = null, street = null, city = null, afterCity = null;
					// Example: "12 Main St, Springfield, IL 62701" gives street "12 Main St",
					// afterStreetStart 11, afterStreet " Springfield, IL 62701", city
					// " Springfield", afterCityStart 24 and afterCity " IL 62701". Each step has its
					// own catch, so with no comma street and city stay null and afterCity keeps the
					// whole address.
					try {
						street = address.substring(0, address.indexOf(","));
					} catch (Exception e) {
					}
					int afterStreetStart = 0;
					try {
						afterStreetStart = street.length() + 1;
					} catch (Exception e) {
					}
					try {
						afterStreet = address.substring(afterStreetStart, address.length());
					} catch (Exception e) {
					}
					try {
						city = afterStreet.substring(0, afterStreet.indexOf(","));
					} catch (Exception e) {
					}
					int afterCityStart = 0;
					try {
						afterCityStart = afterStreetStart + city.length() + 1;
					} catch (Exception e) {
					}
					try {
						afterCity = address.substring(afterCityStart,
								address.length());
					} catch (Exception e) {
					}

					ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
					// The raw contact insert must stay first. Every later row uses
					// withValueBackReference(Data.RAW_CONTACT_ID, 0), which takes the id produced
					// by operation 0 of this batch.
					ops.add(ContentProviderOperation
							.newInsert(RawContacts.CONTENT_URI)
							.withValue(RawContacts.ACCOUNT_TYPE, null)
							.withValue(RawContacts.ACCOUNT_NAME, null).build());

					// The name, phone and email rows are added only when their value is non-null.
					// The display name holds the first name alone.
					if (mResponceArray.get(0).getFirst_name() != null) {
						ops.add(ContentProviderOperation
								.newInsert(Data.CONTENT_URI)
								.withValueBackReference(Data.RAW_CONTACT_ID, 0)
								.withValue(Data.MIMETYPE,
										StructuredName.CONTENT_ITEM_TYPE)
								.withValue(StructuredName.DISPLAY_NAME,
										mResponceArray.get(0).getFirst_name())
								.build());
						Log.d("test", "2222222222");

					}

					if (mResponceArray.get(0).getPhone_no() != null) {
						ops.add(ContentProviderOperation
								.newInsert(Data.CONTENT_URI)
								.withValueBackReference(Data.RAW_CONTACT_ID, 0)
								.withValue(Data.MIMETYPE,
										Phone.CONTENT_ITEM_TYPE)
								.withValue(
										Phone.NUMBER,
										mResponceArray.get(0).getPhone_no())
								.withValue(Phone.TYPE, Phone.TYPE_WORK)
								.build());
					}
					if (mResponceArray.get(0).getEmail() != null) {
						ops.add(ContentProviderOperation
								.newInsert(Data.CONTENT_URI)
								.withValueBackReference(Data.RAW_CONTACT_ID, 0)
								.withValue(Data.MIMETYPE,
										Email.CONTENT_ITEM_TYPE)
								.withValue(Email.DATA, mResponceArray.get(0).getEmail())
								.withValue(Email.TYPE, Email.TYPE_WORK)
								.build());
					}

					// The organization row is added only when both title and business are
					// non-empty.
					if (!mResponceArray.get(0).getTitle().equals("")
							&& !mResponceArray.get(0).getBusiness().equals("")) {
						ops.add(ContentProviderOperation
								.newInsert(Data.CONTENT_URI)
								.withValueBackReference(Data.RAW_CONTACT_ID, 0)
								.withValue(Data.MIMETYPE,
										Organization.CONTENT_ITEM_TYPE)
								.withValue(Organization.COMPANY,
										mResponceArray.get(0).getBusiness())
								.withValue(Organization.TYPE, "data4")
								.withValue(Organization.TITLE,
										mResponceArray.get(0).getTitle())
								.withValue(Organization.TYPE,
										Organization.TYPE_WORK).build());
					}

					// The postal row is added in every case. DATA4 gets street + " , " + city, and
					// CITY gets the rest after the second comma. With the example above, DATA4 is
					// "12 Main St ,  Springfield" (two spaces, since city keeps its leading space)
					// and CITY is " IL 62701".
					ops.add(ContentProviderOperation
							.newInsert(Data.CONTENT_URI)
							.withValueBackReference(Data.RAW_CONTACT_ID, 0)
							.withValue(Data.MIMETYPE,
									StructuredPostal.CONTENT_ITEM_TYPE)
							.withValue(StructuredPostal.DATA4,
									street + " , " + city)
							.withValue(StructuredPostal.TYPE,
									StructuredPostal.TYPE_HOME)
							.withValue(StructuredPostal.CITY, afterCity)
							.withValue(StructuredPostal.TYPE,
									StructuredPostal.TYPE_HOME).build());

					ops.add(ContentProviderOperation
							.newInsert(Data.CONTENT_URI)
							.withValueBackReference(Data.RAW_CONTACT_ID, 0)
							.withValue(Data.MIMETYPE,
									GroupMembership.CONTENT_ITEM_TYPE)
							.withValue(GroupMembership.GROUP_ROW_ID, 6).build());

					// The success dialog follows only if applyBatch returns without throwing.
					getContentResolver().applyBatch(android.provider.ContactsContract.AUTHORITY, ops);
					showAlertDialog2("Contact has been added.",
							AskDiticianActivity.this, MODE_CONTACT);
					}
				} catch (Exception e) {

				}
			}
		});

		// The cached profile is read first so the screen has content before, or without, a network
		// fetch. The value may be null or empty.
		mResponceArray = CacheUtils
				.getAskForDietitianData(AskDiticianActivity.this);
		// A person handed over by a list ("Ditician_Info") is shown instead of the dietitian.
		String[] diticianInfo = getIntent().getStringArrayExtra("Ditician_Info");
		if (diticianInfo != null) {
			mResponceArray = new ArrayList<Ditician_Bean>();
			mResponceArray.add(new Ditician_Bean(diticianInfo));
		}

		if (mResponceArray != null && mResponceArray.size() >= 0) {
			handle(mResponceArray);
		}

		// Without a handed-over person the network refresh runs whenever online, even over cached
		// data; the offline message appears only when there is nothing cached to show.
		if (diticianInfo == null && AppUtility.isConnectivityAvailable(AskDiticianActivity.this)) {
			new YourAsyncTaskDitician().execute();

		} else if (mResponceArray == null || mResponceArray.size() == 0) {
			AppUtility
					.showDoalogPopUp(
							AskDiticianActivity.this,
							"The application requires working internet connection.");
		}
	}

	/**
	 * Fills the header texts, shows the about tab with its background, and starts loading the
	 * photo, all from element 0 of mResponceArray. Name is first and last name joined by a space.
	 */
	private void handle(ArrayList<Ditician_Bean> responseArray) {

		try {

			if (mResponceArray != null && mResponceArray.size() != 0) {

				txtViewName.setText(mResponceArray.get(0).getFirst_name() + " "
						+ mResponceArray.get(0).getLast_name());
				txtViewDesignation.setText(mResponceArray.get(0).getTitle());
				txtViewClinicname.setText(mResponceArray.get(0).getBusiness());

				txtViewAddress.setVisibility(View.GONE);
				webViewAbout.setVisibility(View.VISIBLE);
				webViewAbout.loadDataWithBaseURL(null, mResponceArray.get(0).getAbout(),
						"text/html", "utf8", null);

				llView_AllImgBg
						.setBackgroundResource(R.drawable.ask_our_dietitian_about_down);

				// The inner try keeps a photo failure from reaching the outer catch; the texts and
				// about page are already set by then.
				try {

					// The tag and the address given to the loader are the same string: the base
					// path plus element 0's image file name.
					imgViewSurgeon
							.setTag("http://www.app-backend.example/apps/uploads/profile/small_thumb/"
									+ mResponceArray.get(0).getImage());

					mImageloader
							.displayImageRounded(
									"http://www.app-backend.example/apps/uploads/profile/small_thumb/"
											+ mResponceArray.get(0).getImage(),
									AskDiticianActivity.this, imgViewSurgeon);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			mResponceArray.add(new Ditician_Bean());
		}

	}

	/**
	 * Returns a new ARGB_8888 bitmap of the same size with corners rounded at a radius of 20
	 * pixels; the input bitmap is only read. It clears the canvas to transparent, paints an opaque
	 * rounded rectangle, then draws the bitmap with SRC_IN, so the bitmap's pixels are kept only
	 * inside the rectangle and the corners stay transparent.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 20;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the destination is already painted. Only the alpha
		// of 0xff424242 matters, since its colour is replaced by the bitmap's.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * ACTION_CALL places the call at once, so the Yes in showAlertDialog is the only confirmation
	 * step. The number is element 0's phone number after "tel:".
	 */
	@Override
	protected void invokeCall() {
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + mResponceArray.get(0).getPhone_no()));
		startActivity(intent);
	}

	/**
	 * Builds a plain-text send intent to element 0's email address, with a subject naming the
	 * first name and a placeholder body. It is sent only to an app whose activity class name
	 * contains "mail".
	 */
	protected void invokeEmail() {
		if (AppUtility.isConnectivityAvailable(AskDiticianActivity.this)) {
			if (mResponceArray != null && mResponceArray.size() > 0) {
				final Intent emailIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { mResponceArray.get(0).getEmail() });
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Ask " + mResponceArray.get(0).getFirst_name()
								+ " A Question.");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						"Enter Your Question Here.");

				PackageManager pm = getPackageManager();
				List<ResolveInfo> matches = pm.queryIntentActivities(
						emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
				ResolveInfo best = null;
				// Each match overwrites best, so the last match in the query order wins. With no
				// match, nothing is started and no message is shown.
				for (final ResolveInfo info : matches)
					if (info.activityInfo.name.toLowerCase().contains("mail"))
						best = info;
				if (best != null) {
					emailIntent.setClassName(best.activityInfo.packageName,
							best.activityInfo.name);
					startActivity(emailIntent);
				}
			}
		} else {
			AppUtility.showDoalogPopUp(AskDiticianActivity.this,
					"The application requires working internet connection.");
		}
	}

	/**
	 * Builds a dialog that back cannot dismiss (setCancelable(false)), so only Yes or Cancel
	 * closes it. The final mode decides what Yes runs.
	 */
	public void showAlertDialog(String msgString,
			Activity currentActivity, final int mode) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				currentActivity);

		// set title
		alertDialogBuilder.setTitle("Wellness App");

		// set dialog message
		alertDialogBuilder
				.setMessage(msgString)
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// close the dialog and run the chosen action
								dialog.cancel();
								// The dialog is closed before the chosen action starts.
								if (mode == MODE_CALL) {
									AskDiticianActivity.this.invokeCall();
								} else if (mode == MODE_EMAIL) {
									AskDiticianActivity.this.invokeEmail();
								}
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// if this button is clicked, just close
								// the dialog box and do nothing
								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * Shows a non-cancelable dialog whose single Ok button only closes it.
	 */
	public void showAlertDialog2(String msgString,
			Activity currentActivity, final int mode) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				currentActivity);

		// set title
		alertDialogBuilder.setTitle("Wellness App");

		// set dialog message
		alertDialogBuilder
				.setMessage(msgString)
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// close the dialog
						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * Fetches and parses the profile off the UI thread; on the UI thread a successful fetch
	 * replaces mResponceArray and the cached response text, and the views are refreshed. A failed
	 * fetch leaves the list, the cache and the views as they were.
	 */
	class YourAsyncTaskDitician extends AsyncTask<Void, Void, Void> {
		// Your networking task.

		private ProgressDialog _ProgressDialog;
		/**
		 * Holds the raw response so it can be written to the cache as received.
		 */
		private String mResponceForParse;
		/**
		 * Stays null unless both the fetch and the parse succeed.
		 */
		private ArrayList<Ditician_Bean> mParsed;

		@Override
		protected void onPreExecute() {
			// show progress only when nothing is cached yet
			if (mResponceArray == null || mResponceArray.size() == 0) {
				_ProgressDialog = ProgressDialog.show(AskDiticianActivity.this,
						"", "Loading", true);
			}
		};

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Runs on the background thread; both the network call and the parse happen here,
				// and nothing in this method touches views.
				mResponceForParse = new CommonPostMethodBarriapp()
						.ditician("55");

				ParseInterface commonMethodPars = new BariAppParser();
				mParsed = commonMethodPars
						.getDiticianModelParse(mResponceForParse);
			} catch (Exception e) {
				// On failure mParsed stays null, so onPostExecute keeps what was there before.
			}
			return null;
		};

		@Override
		protected void onPostExecute(Void result) {
			// The progress dialog exists only if onPreExecute created it, so the null check covers
			// the case where cached data was shown.
			if (_ProgressDialog != null && _ProgressDialog.isShowing()) {
				_ProgressDialog.dismiss();
			}
			if (mParsed != null) {
				// Only a successful parse replaces the list and rewrites the cache with the raw
				// response.
				mResponceArray = mParsed;
				CacheUtils.setAskForDietitianData(AskDiticianActivity.this,
						mResponceForParse);
			}
			// handle runs in every case, so after a failure the views are redrawn from the list
			// that was kept.
			handle(mResponceArray);
		};
	}
}
