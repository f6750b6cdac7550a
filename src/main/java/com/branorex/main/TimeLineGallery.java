/*
 * Runs a 14-slot photo timeline, one slot per month mark from "Before" to "36 Months", shown in a
 * Gallery and backed by parallel lists of bitmaps and captions, where an empty caption marks a
 * slot that holds a photo. A photo comes from the camera or the media picker, is scaled and
 * rotated, and is saved as a PNG in an SFL folder on external storage under a "pos<index>-<label>"
 * name. At start-up the slot index is parsed back out of each file name to refill the timeline.
 * Five pointer images set a journey stage on a seek bar the user cannot drag, and each change
 * posts that stage with the user's profile, which a background task loads from the server. Share
 * mode replaces the timeline with a horizontal strip of the filled slots, draws it into one bitmap
 * and file, and sends it to Facebook or an email app, or saves a copy.
 */
package com.branorex.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.customViews.LockableScrollView;
import com.app.customViews.MultiDirectionSlidingDrawer;
import com.devsmart.android.ui.HorizontalListView;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.flurry.android.FlurryAgent;
import com.branorex.objModel.MyJourney_bean;
import com.branorex.util.AppConstants;
import com.branorex.util.AppUtility;
import com.branorex.util.PreferenceUtils;
import com.branorex.webService.BariAppParser;
import com.branorex.webService.CommonPostMethodBarriapp;
import com.branorex.webService.ParseInterface;
import com.branorex.webService.PostMethodInterface;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Fields such as ll_BaseTabBack2, base_LY_top, imageViewHome, btnViewShare and imageViewBack2 are
 * not declared here, so they are inherited from BaseActivity. This activity assigns some of them
 * and toggles their visibility when it switches between timeline and share mode.
 */
public class TimeLineGallery extends BaseActivity {

	/**
	 * Slot bitmaps by index. This list is static, so it is shared across instances, but every
	 * onCreate replaces it with a fresh list. Index i lines up with mGalleryBitTextArray and
	 * mMonthArray.
	 */
	public static ArrayList<Bitmap> mGalleryBitmapArray = null;

	private MultiDirectionSlidingDrawer mImgViewPopUp, mImgShare,
			mImgSelectionPopUp;
	/**
	 * Caption per slot. An empty slot holds ADD_PICTURE, a slot with a photo holds "".
	 * isGalleryIndexFilled and GridAdapter test this value, not the bitmap list.
	 */
	private ArrayList<String> mGalleryBitTextArray;
	/**
	 * Current journey stage as decimal text ("25" to "125"). updateJournyProcess sets it, and the
	 * profile post sends it and stores it in preferences.
	 */
	private String mSeekBarCurrentValue = "";
	private LinearLayout ll_myjourney_bottom1;
	/**
	 * Bitmaps of the filled slots only, in slot order. The GridAdapter constructor rebuilds it
	 * each time, and getScreenShootWidth reads its size to size the capture.
	 */
	private ArrayList<Bitmap> mGridBitmapArrayList;
	private FrameLayout fl_myjourney_grid_view;
	private Button btnViewShareMyJourney;
	/**
	 * Last capture of the share strip, set by getCapturedImgFile. postOnWall uploads it and the
	 * save dialog writes it to disk.
	 */
	private Bitmap mBtmapToShare = null;
	/**
	 * Placeholder bitmap that every empty slot points to. deleteGalleryImg puts it back into a
	 * cleared slot.
	 */
	public Bitmap galleryDefaultBit;
	private int mDPIClassification;
	/**
	 * Replaced wholesale by the parser's result in YourAsyncTaskMyJourney. Only entry 0 is ever
	 * read.
	 */
	private ArrayList<MyJourney_bean> GetResponceArray = new ArrayList<MyJourney_bean>();
	private ProgressDialog progress = null;
	private Gallery mGallery;
	private HorizontalListView hl_ListeView;
	private RelativeLayout rl_myjourney, rl_myjourneyCoverRL, rl_design;
	/**
	 * date is rebuilt as year-month-day from the profile's surgery date and is sent by the profile
	 * post. It stays null if no usable surgery date arrives.
	 */
	private String locationId, date;
	private PicAdapter adapter;
	private TextView txtViewName;
	private ScrollView scrViewMyjourney;
	private ImageView imgViewMyJourneyPointer1, imgViewMyJourneyPointer2,
			imgViewMyJourneyPointer3, imgViewMyJourneyPointer4,
			imgViewMyJourneyPointer5;
	private SeekBar progressbar;
	/**
	 * Lets the stage-update analytics event fire only on the first pointer tap in each activity
	 * instance.
	 */
	private Boolean flagFlurry = false;
	private AlertDialog.Builder mAlertbox;

	/**
	 * Slot picked by the last gallery tap. It must survive the camera or picker round trip,
	 * because onActivityResult and the drawer buttons read it after the tap handler has returned.
	 */
	private int currentSelectedGalleryIndex;

	/**
	 * One label per slot. Its length (14) must match the number of entries added to both lists in
	 * onCreate, because PicAdapter reads all three by the same position. The labels are also part
	 * of saved file names.
	 */
	private String[] mMonthArray = { "Before", "1 Month", "3 Months",
			"6 Months", "9 Months", "12 Months", "15 Months", "18 Months",
			"21 Months", "24 Months", "27 Months", "30 Months", "33 Months",
			"36 Months" };

	/**
	 * Bounding box that loadBitmap fits new photos into, keeping their aspect ratio.
	 */
	private final int IMG_WIDTH = 600, IMG_HEIGHT = 800;
	private final String ADD_PICTURE = "add picture";

	/**
	 * Request codes that tell onActivityResult which path to take.
	 */
	private final int ON_ACT_RESULT_CAMERA = 1, ON_ACT_RESULT_GALLERY = 2;
	private final String mAPP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * Facebook client. postImagefacebook restores its saved session, and LoginDialogListener saves
	 * the session after a successful login.
	 */
	private Facebook mFacebook = new Facebook(mAPP_ID);
	private String Application_Directory = "",
			Captured_Image_Path = "";

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Photos and the capture file share this folder. The capture file name "SFL.png" contains
		// no "pos", so the loaders that split on "pos" skip it.
		Application_Directory = Environment.getExternalStorageDirectory()
				+ "/SFL";
		Captured_Image_Path = Application_Directory + "/" + "SFL" + ".png";

		// These base-layout views come from the layout set up by BaseActivity and are looked up
		// from the activity itself. The timeline's own views are looked up inside rl_design after
		// it is inflated.
		ll_BaseTabBack2 = (LinearLayout) findViewById(R.id.base_layout_tab_back2);
		base_LY_top = (RelativeLayout) findViewById(R.id.base_LY_top);
		ll_base_bottom = (LinearLayout) findViewById(R.id.baseLinearLayout_bottom);
		ll_BaseWorking = (LinearLayout) findViewById(R.id.baseLinearLayout);
		
		rl_design = (RelativeLayout) getLayoutInflater().inflate(R.layout.timeline, null);
		ll_BaseWorking.addView(rl_design);
		
		txtViewName = (TextView) ll_BaseWorking.findViewById(R.id.txt_name);

		rl_myjourney =   (RelativeLayout) ll_BaseWorking.findViewById(R.id.rell_myjourney);

		rl_myjourneyCoverRL = (RelativeLayout) rl_design.findViewById(R.id.myjourney_coverRL);
		mGallery = (Gallery) rl_design.findViewById(R.id.myjourney_layout_gallery_timeline);
		hl_ListeView = (HorizontalListView) rl_design.findViewById(R.id.grid_view);
		btnViewShareMyJourney = (Button) rl_design.findViewById(R.id.share_btn_on_gallery_myjourney);
		progressbar = (SeekBar) rl_design.findViewById(R.id.myjourny_progress);
		fl_myjourney_grid_view = (FrameLayout) rl_design.findViewById(R.id.myjourney_grid_view_LL);
		ll_myjourney_bottom1 = (LinearLayout) rl_design.findViewById(R.id.myjourney_layout_LY_bottom1);
		scrViewMyjourney = (ScrollView) rl_design.findViewById(R.id.myjourney_scrollView);
		imgViewMyJourneyPointer1 = (ImageView) rl_design.findViewById(R.id.my_journey_pointer1);
		imgViewMyJourneyPointer2 = (ImageView) rl_design.findViewById(R.id.my_journey_pointer2);
		imgViewMyJourneyPointer3 = (ImageView) rl_design.findViewById(R.id.my_journey_pointer3);
		imgViewMyJourneyPointer4 = (ImageView) rl_design.findViewById(R.id.my_journey_pointer4);
		imgViewMyJourneyPointer5 = (ImageView) rl_design.findViewById(R.id.my_journey_pointer5);



		FlurryAgent.logEvent("Timeline Information");


		// getDensity returns "xhdpi" only for a 720-pixel-wide screen. On that screen the share
		// button gets fixed pixel margins instead of its layout position.
		if (getDensity(TimeLineGallery.this).endsWith("xhdpi")) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(215, 500, 20, 10);
			btnViewShareMyJourney.setLayoutParams(params);
		}

		mAlertbox = new AlertDialog.Builder(this);
		// Three sliding drawers: view/delete for a filled slot, camera/gallery for an empty slot,
		// and the share choices.
		mImgViewPopUp = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
		mImgSelectionPopUp = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer1);
		mImgShare = (MultiDirectionSlidingDrawer) findViewById(R.id.drawershere);

		mGalleryBitmapArray = new ArrayList<Bitmap>();
		mGalleryBitTextArray = new ArrayList<String>();
		galleryDefaultBit = BitmapFactory.decodeResource(getResources(),
				R.drawable.circle_transp);

		// Fourteen captions and, below, fourteen bitmaps, one per entry of mMonthArray. Changing
		// the slot count means changing all three together.
		mGalleryBitTextArray.add(ADD_PICTURE);
		mGalleryBitTextArray.add(ADD_PICTURE);
		mGalleryBitTextArray.add(ADD_PICTURE);
		mGalleryBitTextArray.add(ADD_PICTURE);
		mGalleryBitTextArray.add(ADD_PICTURE);
		mGalleryBitTextArray.add(ADD_PICTURE);
		mGalleryBitTextArray.add(ADD_PICTURE);
		mGalleryBitTextArray.add(ADD_PICTURE);
		mGalleryBitTextArray.add(ADD_PICTURE);
		mGalleryBitTextArray.add(ADD_PICTURE);
		mGalleryBitTextArray.add(ADD_PICTURE);
		mGalleryBitTextArray.add(ADD_PICTURE);
		mGalleryBitTextArray.add(ADD_PICTURE);
		mGalleryBitTextArray.add(ADD_PICTURE);

		mGalleryBitmapArray.add(galleryDefaultBit);
		mGalleryBitmapArray.add(galleryDefaultBit);
		mGalleryBitmapArray.add(galleryDefaultBit);
		mGalleryBitmapArray.add(galleryDefaultBit);
		mGalleryBitmapArray.add(galleryDefaultBit);
		mGalleryBitmapArray.add(galleryDefaultBit);
		mGalleryBitmapArray.add(galleryDefaultBit);
		mGalleryBitmapArray.add(galleryDefaultBit);
		mGalleryBitmapArray.add(galleryDefaultBit);
		mGalleryBitmapArray.add(galleryDefaultBit);
		mGalleryBitmapArray.add(galleryDefaultBit);
		mGalleryBitmapArray.add(galleryDefaultBit);
		mGalleryBitmapArray.add(galleryDefaultBit);
		mGalleryBitmapArray.add(galleryDefaultBit);

		// Must run after both lists are filled, because it writes slots with set(index), which
		// needs the entry to exist. A file whose index is 14 or more throws inside its own catch
		// and is skipped.
		getImageFromSdCard();

		progressbar.setProgressDrawable(getResources().getDrawable(
				R.drawable.progress));

		// The seek bar only displays the stage. The pointer images are the only way to change it.
		progressbar.setEnabled(false);
		progressbar.setClickable(false);

		// The adapter reads the lists at draw time, so later set() calls show up after setAdapter
		// is called again or the views are redrawn.
		adapter = new PicAdapter(getApplicationContext());
		mGallery.setAdapter(adapter);

		btnViewShareMyJourney
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						boolean isImgAvail = false;

						for (int i = 0; i < mGalleryBitTextArray.size(); i++) {

							// isGalleryIndexFilled is true when the slot's text is "", which is the
							// state of a slot that holds a photo. So the loop stops at the first
							// filled slot, and sharing needs at least one photo.
							if (isGalleryIndexFilled(i)) {
								isImgAvail = true;
								break;
							}
						}

						// Share mode hides the header, home icon and timeline, then shareMethod
						// builds the strip of filled slots.
						if (isImgAvail) {

							base_LY_top.setVisibility(View.GONE);
							imageViewHome.setVisibility(View.GONE);
							rl_myjourney.setVisibility(View.GONE);
							fl_myjourney_grid_view.setVisibility(View.VISIBLE);

							shareMethod();
						} else {

							AppUtility.showDoalogPopUp(
									TimeLineGallery.this, "There is no images for sharing .");

						}
					}
				});

		// A filled slot opens the view/delete drawer. An empty one opens the camera/gallery drawer
		// so a photo can be added.
		mGallery.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int selectedIndex, long id) {

				if (isGalleryIndexFilled(selectedIndex))
					showSelectedImage(selectedIndex);
				else
					showImageSelectionDialog(selectedIndex);

			}
		});

		// Pointers 1 to 5 map to stages 25, 50, 75, 100 and 125. Each one needs connectivity,
		// because updateJournyProcess always posts the profile to the server.
		imgViewMyJourneyPointer1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				if (AppUtility
						.isConnectivityAvailable(TimeLineGallery.this)) {
					
					if (!flagFlurry) {
						flagFlurry = true;
						FlurryAgent.logEvent("Where are you in your journey Update in Timeline Information");
					}
					updateJournyProcess(25);
				} else
					AppUtility
							.showDoalogPopUp(
									TimeLineGallery.this,
									"The application requires working internet connection.");

			}
		});

		imgViewMyJourneyPointer2.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (AppUtility
						.isConnectivityAvailable(TimeLineGallery.this))
				{
					if (!flagFlurry) {
						flagFlurry = true;
						FlurryAgent.logEvent("Where are you in your journey Update in Timeline Information");
					}
					updateJournyProcess(50);
				}
				else
					AppUtility
							.showDoalogPopUp(
									TimeLineGallery.this,
									"The application requires working internet connection.");
			}
		});

		imgViewMyJourneyPointer3.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (AppUtility
						.isConnectivityAvailable(TimeLineGallery.this))
				{
					if (!flagFlurry) {
						flagFlurry = true;
						FlurryAgent.logEvent("Where are you in your journey Update in Timeline Information");
					}
					updateJournyProcess(75);
				}
				else
					AppUtility
							.showDoalogPopUp(
									TimeLineGallery.this,
									"The application requires working internet connection.");
			}
		});

		imgViewMyJourneyPointer4.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				if (AppUtility
						.isConnectivityAvailable(TimeLineGallery.this))
				{
					if (!flagFlurry) {
						flagFlurry = true;
						FlurryAgent.logEvent("Where are you in your journey Update in Timeline Information");
					}
					updateJournyProcess(100);
				}
				else
					AppUtility
							.showDoalogPopUp(
									TimeLineGallery.this,
									"The application requires working internet connection.");

			}
		});

		imgViewMyJourneyPointer5.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				if (AppUtility
						.isConnectivityAvailable(TimeLineGallery.this))
				{
					
					if (!flagFlurry) {
						flagFlurry = true;
						FlurryAgent.logEvent("Where are you in your journey Update in Timeline Information");
					}
					updateJournyProcess(125);
				}
				else
					AppUtility
							.showDoalogPopUp(
									TimeLineGallery.this,
									"The application requires working internet connection.");
			}
		});

		// Starts on slot 1, labelled "1 Month".
		mGallery.setSelection(1);

		// The profile load runs only with connectivity. Without it, the later profile post reads
		// an empty list and fails inside its catch.
		if (AppUtility.isConnectivityAvailable(this)) {
			new YourAsyncTaskMyJourney().execute();
		} else
			AppUtility.showDoalogPopUp(this,
					"The application requires working internet connection.");

		// Restores the stored stage and also posts it again. A stored value that is not a number
		// makes parseInt throw, so nothing is posted. A number other than the five stages leaves
		// the bar where it is but is still posted.
		try {
			updateJournyProcess(Integer.parseInt(PreferenceUtils
					.getSeekBarValue(TimeLineGallery.this)));
		} catch (Exception e) {
			Log.e("Set Progress", e.toString());
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The file is deleted before the camera starts, but the platform may create it empty when
		// the camera intent is sent, so only an OK result with the file means a new capture.
		if (requestCode == ON_ACT_RESULT_CAMERA) {

			try {
				File camFile = new File(Captured_Image_Path);
				if (resultCode == RESULT_OK && camFile.exists()) {
					FlurryAgent.logEvent("Timeline Add Picture Information");
					updateImageGallery(camFile.getPath());
				}
			} catch (Exception e) {

				Log.e("In onActivityResult", "ON_ACT_RESULT_CAMERA "
						+ e.toString());

			}

		} else if (requestCode == ON_ACT_RESULT_GALLERY) {

			// The picker's result code is not checked. If it returns no data, data.getData()
			// throws, the catch logs it, and the slot stays empty.
			try {

				Uri selectedimage = data.getData();
				String[] filepathcolumn = { MediaStore.Images.Media.DATA };
				// Turns the picked content Uri into a file path through the DATA column. If that
				// column is absent, getColumnIndex gives -1, getString throws, and the catch below
				// handles it.
				Cursor cursor = getContentResolver().query(selectedimage,
						filepathcolumn, null, null, null);
				cursor.moveToFirst();
				
				FlurryAgent.logEvent("Timeline Add Picture Information");
				int columnIndex = cursor.getColumnIndex(filepathcolumn[0]);
				String filepath = cursor.getString(columnIndex);

				cursor.close();
				updateImageGallery(filepath);

			} catch (Exception e) {

				Log.e("In onActivityResult", "ON_ACT_RESULT_GALLERY "
						+ e.toString());

			}

		}

	}

	/**
	 * Fits the photo into 600x800 with its EXIF rotation, saves it, then marks the slot filled.
	 * For slot 2 the file is "pos2-3 Months.png". If loadBitmap returns null, saving throws before
	 * either list changes, and the caller's catch logs it.
	 */
	private void updateImageGallery(String filepath) {

		Bitmap bm = loadBitmap(filepath,
				getCameraPhotoOrientation(getApplicationContext(), filepath),
				IMG_WIDTH, IMG_HEIGHT);

		saveImageDataInSdCard(bm, "pos" + currentSelectedGalleryIndex + "-" + mMonthArray[currentSelectedGalleryIndex]);

		mGalleryBitmapArray.set(currentSelectedGalleryIndex, bm);
		mGalleryBitTextArray.set(currentSelectedGalleryIndex, "");

		// Setting the adapter again forces the Gallery to rebuild its rows from the changed lists.
		mGallery.setAdapter(adapter);
		mGallery.setSelection(currentSelectedGalleryIndex);

	}
	
	/**
	 * Stores the slot before the drawer opens so onActivityResult knows where the new photo goes.
	 * Each call sets new listeners on the same three buttons, replacing those from the last call.
	 */
	private void showImageSelectionDialog(int selIndex) {

		Log.d("Selected Image Index ", "" + selIndex);
		currentSelectedGalleryIndex = selIndex;
		if (!mImgSelectionPopUp.isOpened()) {
			mImgSelectionPopUp.animateOpen();
		}

		Button btnViewCamera = (Button) mImgSelectionPopUp
				.findViewById(R.id.take_picture_yes);
		Button btnViewGallery = (Button) mImgSelectionPopUp
				.findViewById(R.id.take_picture_no);
		Button btnViewCancel = (Button) mImgSelectionPopUp
				.findViewById(R.id.take_picture_no1);

		btnViewCamera.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mImgSelectionPopUp.animateClose();
				Enable();

				try {

					// The camera writes its full image to the same path that share mode later uses
					// for the strip capture.
					Uri opURI = Uri.fromFile(new File(Captured_Image_Path));
					Intent mIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					mIntent.putExtra(MediaStore.EXTRA_OUTPUT, opURI);
					mIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
					File camFile = new File(Captured_Image_Path);
					if (camFile.exists()) {
						camFile.delete();
					}

					startActivityForResult(mIntent, ON_ACT_RESULT_CAMERA);

				} catch (Exception e) {

					Log.e("In Camera", e.toString());

				}

			}
		});

		btnViewGallery.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mImgSelectionPopUp.animateClose();
				Enable();

				try {

					Intent gallery = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(gallery, ON_ACT_RESULT_GALLERY);

				} catch (Exception e) {

					Log.e("In Gallery", e.toString());

				}

			}
		});

		btnViewCancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mImgSelectionPopUp.animateClose();
				Enable();
			}
		});

	}

	/**
	 * Records the slot so the View and Delete handlers, which run later, act on this one.
	 */
	private void showSelectedImage(int selectedIndex) {

		Log.d("Selected Image Index ", "" + selectedIndex);
		currentSelectedGalleryIndex = selectedIndex;
		if (!mImgViewPopUp.isOpened()) {
			mImgViewPopUp.animateOpen();
		}

		Button btnViewView = (Button) mImgViewPopUp
				.findViewById(R.id.view_image_btn);
		Button btnViewDelete = (Button) mImgViewPopUp
				.findViewById(R.id.delete_image_btn);
		Button btnViewClose = (Button) mImgViewPopUp
				.findViewById(R.id.delete_image_btn1);

		btnViewView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				mImgViewPopUp.animateClose();
				Enable();
				Intent i = new Intent(TimeLineGallery.this,
						FullScreenActivity.class);
				// getImagepath returns "" when no file in the folder carries this slot's index.
				i.putExtra("ImagePath", getImagepath(currentSelectedGalleryIndex));
				startActivity(i);
			}
		});

		// The drawer closes only when the delete completes. A file name whose index is not a
		// number throws out of deleteGalleryImg and the drawer stays open.
		btnViewDelete.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				try {
					deleteGalleryImg(currentSelectedGalleryIndex);
					mImgViewPopUp.animateClose();
					Enable();
				} catch (Exception e) {

					Log.e("In file Deletion ", e.toString());

				}

			}
		});

		btnViewClose.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mImgViewPopUp.animateClose();
				Enable();
			}
		});

	}

	/**
	 * Splits the full path on "pos" and takes the text up to the first "-" as the slot index. For
	 * example, ".../SFL/pos4-9 Months.png" gives "4-9 Months.png" and then 4. Files with no "pos"
	 * are skipped, and a non-numeric piece throws NumberFormatException to the caller.
	 */
	private String getImagepath(int galleryIndex) {

		String strImgPos;
		int imgIndexing;
		File appDirectory = new File(Application_Directory);
		for (File file : appDirectory.listFiles()) {

			String[] patten = file.toString().split("pos");

			if (patten.length > 1) {
				String[] strfirst = patten[1].split("-");
				strImgPos = strfirst[0];
				imgIndexing = Integer.parseInt(strImgPos);
				if (imgIndexing == galleryIndex) {
					return file.getPath();
				}

			}

		}
		return "";
	}

	/**
	 * True only for a caption of "". ADD_PICTURE counts as empty. An index outside 0 to 13 throws.
	 */
	private boolean isGalleryIndexFilled(int selectedIndex) {

		return mGalleryBitTextArray.get(selectedIndex).equalsIgnoreCase(
				"") ? true : false;
	}

	/**
	 * Runs only when external storage is mounted, and creates the folder on first use. Each file
	 * is parsed in its own try, so one bad name or index does not stop the rest. When two files
	 * carry the same index, the one listed later wins.
	 */
	private void getImageFromSdCard() {

		try {

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				Log.d("Application Directory ", Application_Directory);
				File Imagedirectory = new File(Application_Directory);
				if (!Imagedirectory.exists())
					Imagedirectory.mkdirs();

				int i = 0;

				for (File file : Imagedirectory.listFiles()) {

					try {

						String[] patten = file.toString().split("pos");

						if (patten.length > 1) {
							String strImgPos = patten[1].split("-")[0];
							int imgIndexing = Integer.parseInt(strImgPos);

							Log.d("getPath ", file.getPath());
							Log.d("getAbsolutePath ", file.getAbsolutePath());
							mGalleryBitmapArray.set(imgIndexing, decodeFile(file));
							mGalleryBitTextArray.set(imgIndexing, "");

							i++;
						}

					} catch (Exception e) {

						Log.e("In getImageFromSdCard ", "Exception "
								+ e.toString());
					}
				}

				mGallery.setAdapter(adapter);
			}

		} catch (Exception e) {
			Log.e("getImageFromSdCard", e.toString());
		}

	}

	/**
	 * Picks a power-of-two sample size, halving while both halves stay at least 1000. A 4000x3000
	 * image halves once to 2000x1500, then stops because 750 < 1000, giving scale 2. Photos saved
	 * by this screen are at most 600x800, so they load at scale 1. Returns null if the file is
	 * missing or cannot be read.
	 */
	private Bitmap decodeFile(File f) {

		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream stream1 = new FileInputStream(f);

			BitmapFactory.decodeStream(stream1, null, o);
			stream1.close();

			// Find the correct scale value. It should be the power of 2.
			final int REQUIRED_SIZE = 1000;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE
						|| height_tmp / 2 < REQUIRED_SIZE) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream stream2 = new FileInputStream(f);

			Bitmap bitmap2 = BitmapFactory.decodeStream(stream2, null, o2);
			stream2.close();

			return bitmap2;

		} catch (FileNotFoundException e) {

		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * First reads only the bounds, then decodes with inSampleSize, rotates, and scales to fit the
	 * box. Any exception is logged and the bitmap last assigned is returned, or null if decoding
	 * failed.
	 */
	private Bitmap loadBitmap(String path, int orientation, int targetWidth, int targetHeight) {
	    Bitmap bitmap = null;

	    try {
	    	
		    BitmapFactory.Options options = new BitmapFactory.Options();
		    options.inJustDecodeBounds = true;
		    BitmapFactory.decodeFile(path, options);
	
		    int sourceWidth, sourceHeight;
		    // At 90 or 270 degrees the stored width and height swap on screen, so they are swapped
		    // here to compare against the box in display orientation.
		    if (orientation == 90 || orientation == 270) {
		        sourceWidth = options.outHeight;
		        sourceHeight = options.outWidth;
		    } else {
		        sourceWidth = options.outWidth;
		        sourceHeight = options.outHeight;
		    }
	
		    if (sourceWidth > targetWidth || sourceHeight > targetHeight) {
		        float widthRatio = (float)sourceWidth / (float)targetWidth;
		        float heightRatio = (float)sourceHeight / (float)targetHeight;
		        float maxRatio = Math.max(widthRatio, heightRatio);
	
		        options.inJustDecodeBounds = false;
		        // The sample size is the larger ratio, truncated. A 3000x4000 image against
		        // 600x800 has ratios 5 and 5, giving inSampleSize 5.
		        options.inSampleSize = (int)maxRatio;
		        bitmap = BitmapFactory.decodeFile(path, options);
		    } else {
		        bitmap = BitmapFactory.decodeFile(path);
		    }
	
		    if (orientation > 0) {
		        Matrix matrix = new Matrix();
		        matrix.postRotate(orientation);
	
		        bitmap = Bitmap.createBitmap(bitmap, 0, 0,
		                bitmap.getWidth(), bitmap.getHeight(),
		                matrix, true);
		    }
	
		    sourceWidth = bitmap.getWidth();
		    sourceHeight = bitmap.getHeight();
		    // Scales by the larger ratio, so the result fits inside the box with its aspect kept,
		    // and smaller images are enlarged. A rotated 1000x750 has ratios 1.667 and 0.9375 and
		    // becomes 600x450. A 300x400 image becomes 600x800.
		    if (sourceWidth != targetWidth || sourceHeight != targetHeight) {
		        float widthRatio = (float)sourceWidth / (float)targetWidth;
		        float heightRatio = (float)sourceHeight / (float)targetHeight;
		        float maxRatio = Math.max(widthRatio, heightRatio);
		        sourceWidth = (int)((float)sourceWidth / maxRatio);
		        sourceHeight = (int)((float)sourceHeight / maxRatio);
		        bitmap = Bitmap.createScaledBitmap(bitmap, sourceWidth, sourceHeight, true);
		    }
	    
	    } catch (Exception e) {
			Log.e("In LoadBitmap ", e.toString());
		}
	    return bitmap;
	}

	/**
	 * Deletes every file whose parsed index equals the slot, and resets that slot to the
	 * placeholder and ADD_PICTURE. If no file matches, the slot stays as it is.
	 */
	private void deleteGalleryImg(int selectedIndex)
			throws FileNotFoundException {

		String strImgPos;
		int imgIndexing;

		File appDirectory = new File(Application_Directory);
		for (File file : appDirectory.listFiles()) {

			String[] patten = file.toString().split("pos");

			if (patten.length > 1) {

				String[] strfirst = patten[1].split("-");
				strImgPos = strfirst[0];
				imgIndexing = Integer.parseInt(strImgPos);

				if (imgIndexing == selectedIndex) {

					file.delete();
					mGalleryBitmapArray.set(imgIndexing, galleryDefaultBit);
					mGalleryBitTextArray.set(imgIndexing, ADD_PICTURE);
					mGallery.setAdapter(adapter);
					mGallery.setSelection(currentSelectedGalleryIndex);
				}

			}

		}

	}

	/**
	 * Any density above medium is reported as "hdpi". Only a screen exactly 720 pixels wide
	 * becomes "xhdpi", whatever its density. A context that is not an Activity always gets "hdpi".
	 */
	private String getDensity(Context context) {
		
		DisplayMetrics metrics = new DisplayMetrics();
		String densityType = "hdpi";

		if (!(context instanceof Activity)) {
			return densityType;
		} else {

			Activity activity = (Activity) context;

			activity.getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);

			mDPIClassification = context.getResources().getDisplayMetrics().densityDpi;
			
			if (metrics.densityDpi <= DisplayMetrics.DENSITY_LOW) {

				densityType = "ldpi";
			} else if (metrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {

				densityType = "mdpi";
			} else {

				densityType = "hdpi";
			}

			if (metrics.widthPixels == 720) {

				densityType = "xhdpi";
			}

		}

		return densityType;
	}

	/**
	 * Rounds to the nearest pixel. 10 dp at density 1.5 is 15 + 0.5, which truncates to 15.
	 */
	private int convertDipToPixels(float dips) {

		return (int) (dips
				* getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	// It will enable the scrollview
	public void Enable() {
		scrViewMyjourney.setEnabled(true);
		LockableScrollView scrollView = ((LockableScrollView) findViewById(R.id.myjourney_scrollView));
		scrollView.setScrollingEnabled(true);
		
	}

	// It will disable the scrollview
	public void Disable() {
		scrViewMyjourney.setEnabled(false);

		LockableScrollView scrollView = ((LockableScrollView) findViewById(R.id.myjourney_scrollView));
		scrollView.setScrollingEnabled(false);
		

	}

	/**
	 * Maps the EXIF rotate tags to 90, 180 or 270 degrees. Other values, including a missing tag
	 * or a flip, give 0. An unreadable file also gives 0.
	 */
	private int getCameraPhotoOrientation(Context context, String imagePath) {

		int rotate = 0;
		try {

			File imageFile = new File(imagePath);

			ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			}

			Log.v("ORIENTATION", "Exif orientation: " + orientation);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rotate;
	}

	/**
	 * PNG is lossless, so the quality value of 0 does not reduce the image. The output stream
	 * creates or truncates the file whether or not createNewFile succeeded; a file that cannot be
	 * opened is not written, and the stream is closed even when the write fails.
	 */
	private void saveImageDataInSdCard(Bitmap bitmap, String imageName) {

		File tempfile = new File(Application_Directory + "/" + imageName + ".png");
		try {
			tempfile.createNewFile();
		} catch (IOException e) {
		}

		// The whole PNG is encoded in memory before the file is opened.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos); 
		byte[] bitmapdata = bos.toByteArray();

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(tempfile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		try {
			fos.write(bitmapdata);
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	// Strips leading zeros and spaces from the given string
	public static String getNumber(String source) {
		// A string of only zeros and spaces is returned unchanged, because no other character is
		// found. So "007" becomes "7", while "000" stays "000".
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			if (c != '0' && !Character.isSpaceChar(c)) {
				source = source.substring(i);
				break;
			}
		}
		return source;
	}

	/**
	 * Posts the whole profile, taken from the first loaded entry, together with the current
	 * seek-bar value. The value is written to preferences only when the call returns without
	 * throwing. Any exception, including an empty or missing list, skips the save, and the user is
	 * told the request failed.
	 */
	private class AsyncTaskPersonal_InfoMyJourney extends
			AsyncTask<Void, Void, Void> {
		private ProgressDialog _ProgressDialog;
		private String mResponse = "";

		@Override
		protected void onPreExecute() {

			_ProgressDialog = ProgressDialog.show(TimeLineGallery.this,
					"", "Loading", true);
		}

		protected Void doInBackground(Void... params) {

			try {

				PostMethodInterface commonPost = new CommonPostMethodBarriapp();
				// Every profile field is taken from entry 0 of the loaded list, so this throws
				// into the catch when the list is empty. date is null when no surgery date was
				// parsed.
				mResponse = commonPost.edit_profile("55",
						AppConstants.USER_ID, GetResponceArray
								.get(0).getName(), GetResponceArray
								.get(0).getLast_name(), GetResponceArray
								.get(0).getEmail(), GetResponceArray
								.get(0).getPhone_no(), GetResponceArray
								.get(0).getStartWeight(), GetResponceArray
								.get(0).getEndWeight(), date, GetResponceArray
								.get(0).getSurgery_type(), mSeekBarCurrentValue,
								PreferenceUtils.getUserHeight(TimeLineGallery.this));

				Log.d(" Responce ", mResponse);
				PreferenceUtils.setSeekBarValue(TimeLineGallery.this, mSeekBarCurrentValue);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			_ProgressDialog.dismiss();
			// Only an empty response counts as failure here. Any non-empty text from the server is
			// treated as success.
			if (mResponse.equals(""))
				AppUtility.showDoalogPopUp(TimeLineGallery.this,
						"The request failed. Please try again.");
		}
	}

	///////////////////// Start Gallery Class ///////////////////////////

	private class PicAdapter extends BaseAdapter {

		private View rowView;
		private Context galleryContext;

		public PicAdapter(Context c) {
			galleryContext = c;
		}

		// ---returns the number of images---
		public int getCount() {
			// One row per slot (14). getItem returns the position itself, and getItemId is always
			// 0.
			return mGalleryBitmapArray.size();
		}

		// ---returns the ID of an item---
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return 0;
		}

		private class ViewHolder {
			CircleImageView imageView;
			TextView midheading, bottomHeading;
		}

		/**
		 * Holder and rowView are adapter fields that each getView call overwrites. They only carry
		 * values within a single call.
		 */
		ViewHolder holder;

		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses a recycled row and its tagged holder. Otherwise it inflates a new row and
			// caches the three views in its tag.
			if (convertView == null) {
				holder = new ViewHolder();

				rowView = getLayoutInflater().inflate(
						R.layout.row_timeline, parent, false);

				holder.imageView = (CircleImageView) rowView
						.findViewById(R.id.row_myjourneyImageView);

				holder.midheading = (TextView) rowView
						.findViewById(R.id.row_myjourneyTextView_txt_add_image);

				holder.bottomHeading = (TextView) rowView
						.findViewById(R.id.row_myjourneyTextView);

				rowView.setTag(holder);
			} else {
				rowView = convertView;
				holder = (ViewHolder) convertView.getTag();
			}

			// A filled slot shows "" over its photo, and an empty slot shows "add picture" over
			// the placeholder.
			holder.midheading.setText(mGalleryBitTextArray.get(position));
			holder.imageView.setImageBitmap(mGalleryBitmapArray
					.get(position));
			holder.bottomHeading.setText(mMonthArray[position]);

			rowView.setPadding(5, 0, 0, 0);
			return rowView;
		}

	}

	/**
	 * Hides the timeline and shows the strip with the base share and save buttons. Each call
	 * builds a new GridAdapter, so the strip reflects the slots filled at that moment.
	 */
	private void shareMethod() {

		try {
			rl_myjourneyCoverRL.setVisibility(View.GONE);
			scrViewMyjourney.setVisibility(View.GONE);
			ll_myjourney_bottom1.setVisibility(View.GONE);
			rl_myjourney.setVisibility(View.GONE);
			ll_BaseTabBack.setVisibility(View.GONE);
			imageViewSetting.setVisibility(View.GONE);
			imageViewHome.setVisibility(View.GONE);
			hl_ListeView.setVisibility(View.VISIBLE);

			fl_myjourney_grid_view.setVisibility(View.VISIBLE);

			ll_BaseTabBack2.setVisibility(View.VISIBLE);
			btnViewShare.setVisibility(View.VISIBLE);
			btnViewSave.setVisibility(View.VISIBLE);

			hl_ListeView.setAdapter(new GridAdapter(getApplicationContext()));

			// Back starts this activity with CLEAR_TOP. That recreates it in timeline mode, and
			// onCreate reloads the slots from disk.
			imageViewBack2.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					Intent i = new Intent(TimeLineGallery.this, TimeLineGallery.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
			});

			// Opens the share drawer and locks scrolling. Each tap sets new listeners on the
			// Facebook, email and cancel buttons, replacing the earlier ones.
			btnViewShare.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					if (!mImgShare.isOpened()) {
						mImgShare.animateOpen();
					}
					Disable();

					Button fb_share_btn = (Button) findViewById(R.id.facebook_image_btn);
					Button email_share_btn = (Button) findViewById(R.id.email_image_btn);
					Button cancel_image_btn = (Button) findViewById(R.id.save_image_btn);

					fb_share_btn.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {

							Enable();
							mImgShare.close();

							if (AppUtility
									.isConnectivityAvailable(TimeLineGallery.this))
								postImagefacebook();
							else
								AppUtility
										.showDoalogPopUp(
												TimeLineGallery.this,
												"The application requires working internet connection.");
						}
					});

					email_share_btn.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {

							Enable();
							mImgShare.animateClose();

							if (AppUtility
									.isConnectivityAvailable(TimeLineGallery.this))
								emailShare();
							else
								AppUtility
										.showDoalogPopUp(
												TimeLineGallery.this,
												"The application requires working internet connection.");
						}
					});

					cancel_image_btn.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							Enable();
							mImgShare.animateClose();
						}
					});

				}
			});

			// Saving a copy goes through a confirmation dialog first.
			btnViewSave.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					showRegDialogPopUp();

				}
			});

		} catch (Exception e) {

			Log.e("", "In Email Share" + e.toString());

		}

	}

	/**
	 * With a saved valid session the strip is captured first, because postOnWall uploads
	 * mBtmapToShare. Otherwise login runs, and LoginDialogListener captures the strip and posts
	 * once it completes.
	 */
	private void postImagefacebook() {

		// progress is a shared field. showError, LoginDialogListener.onCancel, postOnWall's
		// success path and the save dialog all dismiss whichever dialog it holds.
		progress = new ProgressDialog(TimeLineGallery.this);
		progress.setMessage("Please Wait...");
		progress.setIndeterminate(false);
		progress.setCancelable(false);
		progress.show();

		SessionStore.restore(mFacebook, this);

		if (!mFacebook.isSessionValid()) {

			// FORCE_DIALOG_AUTH shows the login dialog. The result arrives in LoginDialogListener,
			// which then captures the strip and posts it.
			mFacebook.authorize(TimeLineGallery.this, new String[] {
					"publish_stream", "email", "user_groups", "read_stream",
					"user_about_me", "offline_access" },
					Facebook.FORCE_DIALOG_AUTH, new LoginDialogListener());

		} else {
			
			File GalleryFile = getCapturedImgFile();
			// getCapturedImgFile returns null only if drawing fails before the file object is
			// made. In that case no post is tried and the wait dialog closes.
			if (GalleryFile != null) {

				// The upload blocks on the network, so it runs on its own thread. UI updates
				// return through runOnUiThread.
				new Thread() {
					public void run() {
						super.run();
						postOnWall();
					}
				}.start();
			} else {
				progress.dismiss();
			}
		}

	}

	/**
	 * Uploads mBtmapToShare as a JPEG at quality 100. Nothing is sent when the bitmap is null; a
	 * failure closes the wait dialog and is shown.
	 */
	public void postOnWall() {

		try {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			if (mBtmapToShare != null) {
				// Save the taken photo into the ByteArrayOutputStream
				mBtmapToShare.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				byte[] data = baos.toByteArray();

				// The post has a fixed message and file name, with the JPEG bytes as the image.
				Bundle parameters = new Bundle();
				parameters.putString("message", "Native Facebook Side");
				parameters.putString("filename", "Dessert Dash");
				parameters.putByteArray("image", data);
				String response = mFacebook.request("me/photos", parameters,
						"POST");
				Log.d("", response);
				// An answer holding an error throws here, so a refused post is not shown as shared.
				Util.parseJson(response);

				runOnUiThread(new Runnable() {

					public void run() {

						try {

							progress.dismiss();

							mAlertbox.setMessage("Successful Share Image");
							// Pressing OK on the success dialog finishes the activity. mAlertbox
							// is a single builder reused for every share.
							mAlertbox.setNegativeButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface arg0, int arg1) {
											finish();

										}
									});

							mAlertbox.show();

						} catch (Exception error) {

							showError(error.getMessage());

						}

					}
				});
			}

		} catch (Exception e1) {

			showError(e1.getMessage());
		}

	}

	/**
	 * Lists the filled slots in slot order, plus one closing tile. The strip's capture is what
	 * gets shared or saved.
	 */
	private class GridAdapter extends BaseAdapter {

		private Context mGridContext;
		private int[] gridTextArrayList;

		/**
		 * gridTextArrayList maps strip position to slot index, so each tile can show its month
		 * label. If slots 0 and 3 are filled, the bitmaps are [slot 0, slot 3] and the map starts
		 * [0, 3].
		 */
		public GridAdapter(Context c) {

			int index;

			mGridContext = c;

			mGridBitmapArrayList = new ArrayList<Bitmap>();
			gridTextArrayList = new int[mGalleryBitTextArray.size()];

			index = 0;

			for (int i = 0; i < mGalleryBitmapArray.size(); i++) {

				if (isGalleryIndexFilled(i)) {
					mGridBitmapArrayList.add(mGalleryBitmapArray.get(i));
					gridTextArrayList[index] = i;
					index++;

				}
			}
		}

		public int getCount() {

			// The extra item is the closing tile, drawn at position size().
			return mGridBitmapArrayList.size() + 1;
		}

		public Object getItem(int position) {
			return mGridBitmapArrayList.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		// create a new ImageView for each item referenced by the Adapter
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are not recycled: each call inflates a new one. Each call also hides the header
			// and the timeline Gallery.
			LayoutInflater inflater = (LayoutInflater) mGridContext
					.getSystemService(LAYOUT_INFLATER_SERVICE);

			base_LY_top.setVisibility(View.GONE);

			View rowView = inflater.inflate(R.layout.row_myjourney_gallery,
					parent, false);

			FrameLayout fl_myjourney_grid = (FrameLayout) rowView
					.findViewById(R.id.topLLBackwhite);
			fl_myjourney_grid.setBackgroundColor(Color.WHITE);
			TextView textView = (TextView) rowView
					.findViewById(R.id.row_myjourneyTextView);

			TextView row_myjourneyTextView_grid = (TextView) rowView
					.findViewById(R.id.row_myjourneyTextView_grid);

			textView.setVisibility(View.GONE);
			row_myjourneyTextView_grid.setVisibility(View.VISIBLE);
			mGallery.setVisibility(View.GONE);

			ImageView imageViewGal = (ImageView) rowView
					.findViewById(R.id.row_myjourneyImageViewGrid);

			imageViewGal.setVisibility(View.VISIBLE);

			// The closing tile shows the lastimage drawable and no label.
			if (mGridBitmapArrayList.size() == position) {
				imageViewGal.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.lastimage));
			} else {

				imageViewGal.setImageBitmap(mGridBitmapArrayList.get(position));
				row_myjourneyTextView_grid
						.setText(mMonthArray[gridTextArrayList[position]]);

			}

			return rowView;
		}
	}

	// /////////////////// End of Gallery Class ///////////////////////////

	private final class LoginDialogListener implements Facebook.DialogListener {
		/**
		 * The strip is captured first, so mBtmapToShare is set before the thread posts it. The
		 * thread then fetches "me" to confirm the login, saves the session, and uploads. Any error
		 * closes the wait dialog and is shown.
		 */
		public void onComplete(Bundle values) {

			getCapturedImgFile();
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {

					try {
						Util.parseJson(mFacebook.request("me"))
								.getString("id");
						SessionStore.save(mFacebook, TimeLineGallery.this);
						postOnWall();
					} catch (FacebookError error) {
						showError(error.getMessage());
					} catch (Exception error) {
						showError(error.getMessage());
					}

				}
			});
			t.start();
		}

		public void onFacebookError(FacebookError error) {
			showError(error.getMessage());
		}

		public void onError(DialogError error) {
			showError(error.getMessage());
		}

		/**
		 * Cancelling the login closes the wait dialog, and nothing is posted.
		 */
		public void onCancel() {
			progress.dismiss();
		}
	}

	private void emailShare() {

		// Attaches the strip capture, written to the shared capture path, as a file Uri.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("image/PNG");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { "" });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Image Sharing");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
				"Share your image from here");
		emailIntent.putExtra(
				android.content.Intent.EXTRA_STREAM,
				Uri.parse("file://" +getCapturedImgFile()));

		// Of the activities that can handle the send, the last one whose class name contains
		// "mail" is chosen. If none matches, no email screen is started.
		final List<ResolveInfo> matches = getPackageManager()
				.queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
		ResolveInfo best = null;
		for (final ResolveInfo info : matches)
			if (info.activityInfo.name.toLowerCase().contains("mail"))
				best = info;
		if (best != null) {
			emailIntent.setClassName(best.activityInfo.packageName,
					best.activityInfo.name);
			startActivity(emailIntent);
		}
		
		// Shows the base bar again and re-enters share mode through the share button's own
		// handler.
		ll_base_bottom.setVisibility(View.VISIBLE);
		btnViewShareMyJourney.performClick();

	}

	private File getCapturedImgFile() {
		File mCapturedImgFile = null;
		try {

			// Lays the strip out at the full width of every tile, not just the visible ones, so
			// the drawing holds the whole timeline. The bitmap is then sized from that layout.
			hl_ListeView.setDrawingCacheEnabled(true);
			hl_ListeView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			hl_ListeView.layout(0, 0, getScreenShootWidth(),
					hl_ListeView.getHeight());
			hl_ListeView.buildDrawingCache(true);

			Bitmap screenshot = Bitmap.createBitmap(hl_ListeView.getWidth(),
					hl_ListeView.getHeight(), Bitmap.Config.ARGB_8888);

			Canvas c = new Canvas(screenshot);
			hl_ListeView.draw(c);
			// Kept before the file is written, so the Facebook post does not hang on storage.
			mBtmapToShare = screenshot;

			// Written to the same path the camera uses. That file has no "pos" in its name, so it
			// never appears as a slot.
			mCapturedImgFile = new File(Captured_Image_Path);
			mCapturedImgFile.createNewFile();

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			screenshot.compress(Bitmap.CompressFormat.PNG, 100, bos);
			byte[] bitmapdata = bos.toByteArray();

			FileOutputStream fos = new FileOutputStream(mCapturedImgFile);
			fos.write(bitmapdata);
			fos.close();

		} catch (Exception e) {

			Log.e("In emailShare", e.toString());
		}
		return mCapturedImgFile;
	}

	/**
	 * Tile width times (filled count + 1), using the first child's width for every tile. With
	 * 200-pixel tiles and 3 photos, that is 200 × 3 + 200 = 800. With no child, this throws and
	 * the caller's catch logs it.
	 */
	private int getScreenShootWidth() {

		int screenShootWidth = hl_ListeView.getChildAt(0).getWidth();
		int totalChilds = mGridBitmapArrayList.size();

		screenShootWidth = screenShootWidth * totalChilds;
		screenShootWidth += hl_ListeView.getChildAt(0).getWidth();

		return screenShootWidth;

	}

	/**
	 * Maps stages to bar positions: 25 to 0, 50 to 27, 75 to 52, 100 to 79 and 125 to 100. Any
	 * other value leaves the bar as it is. Every call stores the stage and posts the profile,
	 * including the restore at start-up.
	 */
	private void updateJournyProcess(int currentProgressLevel) {

		if (currentProgressLevel == 25) { // first step forward
			progressbar.setProgress(0);
		} else if (currentProgressLevel == 50) { // second step forword
			progressbar.setProgress(27);
		} else if (currentProgressLevel == 75) { // third step forword
			progressbar.setProgress(52);

		} else if (currentProgressLevel == 100) { // fourth step forword
			progressbar.setProgress(79);

		} else if (currentProgressLevel == 125) { // fifth step forword
			progressbar.setProgress(100);

		}

		mSeekBarCurrentValue = "" + currentProgressLevel;

		new AsyncTaskPersonal_InfoMyJourney().execute();
	}

	/*
	 * Basic Setup for Android widgets
	 */

	// Ends the share's wait; on the UI thread, as the share's worker threads call it too.
	private void showError(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				progress.dismiss();
				Toast.makeText(TimeLineGallery.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The "Cancel" label is on the positive button and only dismisses. The "Ok" label on the
	 * negative button does the save.
	 */
	protected void showRegDialogPopUp() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				TimeLineGallery.this);

		alertDialogBuilder.setTitle("SFL");

		alertDialogBuilder
				.setMessage("Are you sure want to save this image ?")
				.setCancelable(false)

				.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						})
				.setCancelable(false)

				.setNegativeButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, int id) {
								progress = new ProgressDialog(
										TimeLineGallery.this);
								progress.setMessage("Please Wait...");
								progress.setIndeterminate(false);
								progress.setCancelable(false);
								progress.show();

								new Thread() {

									public void run() {

										// The worker thread hands the work straight back to the UI
										// thread, because capturing the strip draws views. The
										// wait dialog is shown first.
										runOnUiThread(new Runnable() {

											public void run() {

												getCapturedImgFile();
												if (mBtmapToShare != null) {

													// The name is "Bari_" plus a number from 1 to 10,
													// such as "Bari_7.png". A repeated number overwrites
													// the earlier copy. With no "pos" in the name, the
													// saved copy is never loaded as a slot.
													int i = new Random()
															.nextInt(10) + 1;
													String screenShootName = "Bari_"
															+ i;
													saveImageDataInSdCard(
															mBtmapToShare,
															screenShootName);

												}
												progress.dismiss();
												dialog.cancel();

												// Restarts the activity in timeline mode, as the
												// back button in share mode does.
												Intent i = new Intent(
														TimeLineGallery.this,
														TimeLineGallery.class);
												i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												startActivity(i);
												
											}

										});
									}
								}.start();

							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	// Loads the user's journey profile from the server
	private class YourAsyncTaskMyJourney extends AsyncTask<Void, Void, Void> {
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {

			mProgressDialog = ProgressDialog.show(TimeLineGallery.this,
					"", "Loading", true);
		}

		/**
		 * A failed call leaves the list empty, so no blank profile is posted from get(0) later.
		 */
		protected Void doInBackground(Void... params) {

			try {

				PostMethodInterface commonPost = new CommonPostMethodBarriapp();

				String GetResponceForParse = commonPost
						.myJourney(AppConstants.USER_ID);

				ParseInterface commonMethodPars = new BariAppParser();
				// The parser's list replaces the field. Later readers check size() before reading
				// entry 0.
				GetResponceArray = commonMethodPars
						.getMyjourneyModelParse(GetResponceForParse);
				Log.d("GetResponceForParse", GetResponceForParse);

				// Worked out here, before the journey update that onCreate queues behind this
				// task posts date.
				String[] arreydate;
				String currenStrday;
				String currentMonthset;
				String currentyear;
				if (GetResponceArray.size() != 0) {

					String surgeryDate = GetResponceArray
							.get(0).getSurgery_date();

					// The surgery date is expected as day-month-year joined by "-" and is
					// reordered to year-month-day. A date with fewer than three parts throws, the
					// catch logs it, and date keeps its earlier value.
					if (!surgeryDate.equals("") && surgeryDate != null) {
						arreydate = surgeryDate.split("-");
						currenStrday = arreydate[0];
						currentMonthset = arreydate[1];
						currentyear = arreydate[2];
						date = currentyear + "-" + currentMonthset + "-"
								+ currenStrday;

					}

				}
			} catch (Exception e) {
				Log.e("YourAsyncTaskMyJourney", e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			try {
				

				// Shows the first entry's first and last name. locationId is taken from the same
				// entry.
				if (GetResponceArray.size() != 0) {

					locationId = GetResponceArray
							.get(0).getLocationId();

					txtViewName.setText(GetResponceArray.get(0)
							.getName()
							+ " "
							+ GetResponceArray.get(0).getLast_name());

				}
			} catch (Exception e) {

				// If reading the first entry throws, a blank entry is appended to the list.
				GetResponceArray.add(new MyJourney_bean());
			}
			mProgressDialog.dismiss();

		}

	}

	

}
