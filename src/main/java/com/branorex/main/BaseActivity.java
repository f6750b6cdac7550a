/*
 * Builds the shared screen frame that the other screens extend: a top bar with back, home,
 * settings, call and cart icons above a working area that subclasses fill. In onCreate it first
 * records which known screen tops the running task list, and the navigation handlers compare
 * against that tag so that, for example, home does nothing while the dashboard is on top. When the
 * video view is on top, getCurrentTopActivity also sets onLineSemFlag, so back, home and settings
 * open a prompt instead; answering yes runs an AsyncTask that posts a seminar contact request and
 * reports the outcome in a second dialog. The call icon asks before dialing, and the cart icon
 * opens a web view only when a connection is available.
 */
package com.branorex.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.branorex.util.AppUtility;
import com.branorex.util.PreferenceUtils;
import com.branorex.webService.CommonPostMethodBarriapp;
import com.branorex.webService.PostMethodInterface;

import java.util.List;

import org.json.JSONObject;

public class BaseActivity extends  FragmentActivity {
	
	/**
	 * Public so subclasses can reach the frame's containers and bars; ll_BaseWorking is the same
	 * baseLinearLayout that subclasses look up and add their content to.
	 */
	public LinearLayout ll_BaseTabBack;
	public LinearLayout ll_BaseTabBack2;
	public LinearLayout ll_base_bottom;
	public LinearLayout ll_BaseWorking;
 	/**
 	 * Both builders are created once in onCreate and reconfigured before each show(), so the
 	 * message and buttons set last are the ones a dialog gets.
 	 */
 	AlertDialog.Builder alertBuilder_OnLineSeminar;
 	AlertDialog.Builder alertBuilder_SeminarEmail;
	public RelativeLayout base_LY_top;
	Button  btnClose;
	Button  btnViewShare;
	Button  btnViewSave;
	ImageView imageViewBack2;
	ImageView imageViewSetting;
	ImageView imageViewBack;
	ImageView imageViewHome;
	ImageView imgViewCall;
	ImageView imgViewCart;
	ImageView imgViewGal;
	final String REQUEST ="Request";
	final String RESPONSE ="Response";
	final String ERROR ="Error";
	/**
	 * Tags returned by getCurrentTopActivity; the click handlers compare them case-insensitively
	 * against Current_Selected_Activity.
	 */
	private final String DASHBORD_ACTIVITY="DashBord_Activity";
	private final String SETTING_ACTIVITY="Setting_Activity";
	private final String ONLINESEMINAR_ACTIVITY="OnLineSeminar_Activity";
	private final String FITBIT_ACTIVITY="Fitbit_Activity";
	private final String FITBIT_LISTVIEW_ACTIVITY="Fitbit_ListView_Activity";
	private final String FOOD_LISTVIEW_ACTIVITY="FOOD_ListView_Activity";
	/**
	 * Stays "" when no known screen tops any running task, and then no handler treats this screen
	 * as the dashboard or settings.
	 */
	private String Current_Selected_Activity="";
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   // Must come before setContentView, because a window feature cannot be requested after
	   // content has been added.
	   requestWindowFeature(Window.FEATURE_NO_TITLE);
	   setContentView(R.layout.activity_base);
	   
	   // Computed once per creation and not refreshed later. It can also set onLineSemFlag as a
	   // side effect, which the click handlers below depend on.
	   Current_Selected_Activity=getCurrentTopActivity(getApplicationContext());

	   base_LY_top=(RelativeLayout)findViewById(R.id.base_LY_top);
	   ll_BaseTabBack=(LinearLayout)findViewById(R.id.base_layout_tab_back);
	   ll_BaseTabBack2=(LinearLayout)findViewById(R.id.base_layout_tab_back2);
	   ll_base_bottom=(LinearLayout)findViewById(R.id.baseLinearLayout_bottom);
	   ll_BaseWorking=(LinearLayout)findViewById(R.id.baseLinearLayout);
	   imageViewBack2 = (ImageView) findViewById(R.id.base_layout_back_imageview2);
	   imageViewSetting=(ImageView) findViewById(R.id.base_layout_my_setting_imageview);
	   imageViewHome=(ImageView) findViewById(R.id.base_layout_my_Home_imageview);
	   imageViewBack=(ImageView) findViewById(R.id.base_layout_back_imageview);
	   imgViewCall=(ImageView) findViewById(R.id.base_layout_callTop);
	   imgViewCart=(ImageView) findViewById(R.id.base_layout_shopTop);
	   imgViewGal=(ImageView) findViewById(R.id.base_layout_img_gallery);
	   btnClose = (Button) findViewById(R.id.base_layout_full_image_close);
	   	btnViewShare=(Button)findViewById(R.id.sharee_btn);
		btnViewSave=(Button)findViewById(R.id.savee_btn);
	   
	   alertBuilder_OnLineSeminar = new AlertDialog.Builder(BaseActivity.this);
	   alertBuilder_SeminarEmail = new AlertDialog.Builder(BaseActivity.this);
	   
	   
		// Subclasses that show this button, such as the full image screen, close with it.
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	 
		imageViewBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					// While the video view is on top, the first tap shows the prompt instead of
					// navigating; showCustomPopUp clears the flag, so a later tap navigates
					// normally.
					if(onLineSemFlag)
					{
						showCustomPopUp();
					}
					else
					{
						// With the dashboard on top, back does nothing, so this icon never closes
						// that screen.
						if(!Current_Selected_Activity.equalsIgnoreCase(DASHBORD_ACTIVITY))
						{
							finish();
						}
					}
				}
			});	
			
			imageViewSetting.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					if(onLineSemFlag)
					{
						showCustomPopUp();
					}
					else
					{
						// Opens settings only when settings is not already on top, which avoids
						// stacking a second copy.
						if(!Current_Selected_Activity.equalsIgnoreCase(SETTING_ACTIVITY))
						{
							Intent mIntent =new Intent(BaseActivity.this,SettingActivity.class);
							startActivity(mIntent);
						}
					}
				}
			});	
			
			imageViewHome.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
				
					if(onLineSemFlag)
					{
						showCustomPopUp();
					}
					else
					{
						if(!Current_Selected_Activity.equalsIgnoreCase(DASHBORD_ACTIVITY))
						{
							Intent mIntent = new Intent(BaseActivity.this, DashboardActivity.class);
							// set the new task and clear flags
							mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);				
							startActivity(mIntent);
							finish();
						}	
					}
						
				}
			});	
			
			
			// Only confirms here; the call itself is placed by invokeCall from the dialog.
			imgViewCall.setOnClickListener( new View.OnClickListener() {
	            public void onClick(View v) {
	                   //call the alertDialog
	                   showAlertDialog("Call 1-800-555-0199", BaseActivity.this);
	            }
	      });

			
			imgViewCart.setOnClickListener( new View.OnClickListener() {
	            public void onClick(View v) {
	            	
					// Without connectivity the web view is never started, and a popup explains
					// why.
					if(AppUtility.isConnectivityAvailable(BaseActivity.this))
					{
						String url="https://products.shop.example/mobile/default.aspx";

						Intent i = new Intent(BaseActivity.this, BariWebViewActivity.class);
	        			Bundle bundle = new Bundle();
	        			// The page address travels in the extras bundle under the key B_KEY_URL.
	        			bundle.putString("B_KEY_URL", url);
	        			i.putExtras(bundle);
	        			startActivity(i);
					}
					else
					{
						AppUtility.showDoalogPopUp(BaseActivity.this, "The application requires working internet connection.");	
					}
	            }
	      });
	 }

	 
		/**
		 * Built on the given activity and not cancelable, so the back key cannot dismiss it. Only
		 * the button labelled Yes, set as the negative button, goes on to invokeCall; the other
		 * just closes the dialog.
		 */
		public void showAlertDialog(String msg, Activity a) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(a);
			alertDialogBuilder.setTitle("Healthy Steps");
			
			// set dialog message
			alertDialogBuilder
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("Cancel",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				  })
				.setNegativeButton("Yes",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
						invokeCall();
					}
				});
	 
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
	 
				// show it
				alertDialog.show();	
		}
		
		//method makes a call to the support number
		protected void invokeCall(){
			// ACTION_CALL dials at once without showing the dialer first and needs the CALL_PHONE
			// permission.
			Intent callIntent=new Intent(Intent.ACTION_CALL);		 
			Uri number=Uri.parse("tel:1-800-555-0199");		 
			callIntent.setData(number);		 
			startActivity(callIntent);		 
		}
		
		/**
		 * Set only by getCurrentTopActivity when the video view is on top; cleared by
		 * showCustomPopUp.
		 */
		private boolean onLineSemFlag=false;
	    //method asking whether to send the seminar contact request.
		protected void showCustomPopUp() {
			// Cleared before showing, so dismissing the prompt still lets the next back, home or
			// settings tap navigate.
			onLineSemFlag=false;
			alertBuilder_OnLineSeminar.setMessage("Thank you for viewing our video! Would you like us to contact you with more information?");
			alertBuilder_OnLineSeminar.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				  @Override
				  public void onClick(DialogInterface arg0, int arg1) {
					  // The screen stays open until the user answers the outcome dialog the task
					  // shows.
					  new YourAsyncTaskSeminarEmail().execute();
				  }
			  });

			  alertBuilder_OnLineSeminar.setNegativeButton("No", new DialogInterface.OnClickListener() {
				  @Override
				  public void onClick(DialogInterface arg0, int arg1) {
						// Declining closes this screen without sending anything.
						finish();
				  }
			  });

			  alertBuilder_OnLineSeminar.show();
		}
		
		
		/**
		 * Walks the running tasks in the order ActivityManager returns them and compares each
		 * task's top component, in its ComponentName string form, with six fixed screens. The
		 * first match wins; for example, a task topped by BariVideoViewActivity sets onLineSemFlag
		 * and returns ONLINESEMINAR_ACTIVITY. Returns "" when nothing matches.
		 */
		public String getCurrentTopActivity(Context context) {
			 ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);
			
			for(int i=0;i<tasks.size();i++)
			{
				// Logs every task's top component, including ones that match none of the six
				// screens.
				Log.d("tasks.get(i).topActivity.toString()", tasks.get(i).topActivity.toString());
				
				if(tasks.get(i).topActivity.toString().equalsIgnoreCase("ComponentInfo{com.branorex.main/com.branorex.main.DashboardActivity}"))
				{
					return DASHBORD_ACTIVITY;
				}
				else if(tasks.get(i).topActivity.toString().equalsIgnoreCase("ComponentInfo{com.branorex.main/com.branorex.main.SettingActivity}"))
				{
					return SETTING_ACTIVITY;
				}
				else if(tasks.get(i).topActivity.toString().equalsIgnoreCase("ComponentInfo{com.branorex.main/com.branorex.main.FitBitUserBoard}"))
				{
					return FITBIT_ACTIVITY;
				}
				else if(tasks.get(i).topActivity.toString().equalsIgnoreCase("ComponentInfo{com.branorex.main/com.branorex.main.FitBitLeaderboardListView}"))
				{
					return FITBIT_LISTVIEW_ACTIVITY;
				}
				else if(tasks.get(i).topActivity.toString().equalsIgnoreCase("ComponentInfo{com.branorex.main/com.branorex.main.BariVideoViewActivity}"))
				{
					onLineSemFlag=true;
					return ONLINESEMINAR_ACTIVITY;
				}
				else if(tasks.get(i).topActivity.toString().equalsIgnoreCase("ComponentInfo{com.branorex.main/com.branorex.main.FoodListActivity}"))
				{
					return FOOD_LISTVIEW_ACTIVITY;
				}
			}
	 		// No handler compares against "", so with this result back, settings and home all
	 		// navigate.
	 		return "";
		}

	    /**
	     * Shows a progress dialog on the UI thread, posts the request in the background, then
	     * reads the reply and picks a dialog back on the UI thread.
	     */
	    private class YourAsyncTaskSeminarEmail extends AsyncTask<Void, Void, Void> {
			private ProgressDialog mProgressDialog;
			private PostMethodInterface mCommonPost;
			/**
			 * Stays "" if the post throws. onPostExecute then shows the failure popup instead of an
			 * outcome dialog.
			 */
			private String mResponseStr = "";
			
			@Override
			protected void onPreExecute() {
				mProgressDialog = ProgressDialog.show(BaseActivity.this, "", "Loading", true);
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					mCommonPost = new CommonPostMethodBarriapp();
					// The fixed value "55" is sent together with the user ID stored in
					// preferences; the reply text is only parsed later, in onPostExecute.
					mResponseStr = mCommonPost.seminarEmail("55", PreferenceUtils.getUserID(BaseActivity.this));
				} catch (Exception e) {
					Log.e("Error", " In YourAsyncTaskSeminarEmail :: doInBackground "
							+ e.toString());
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (!mResponseStr.equalsIgnoreCase("")) {
					try {
						JSONObject  mJsonResponse = new JSONObject(mResponseStr);
						// Only a "response" value exactly equal to "Thank You" counts as success.
						// Any other value shows the failure message. A missing key or bad JSON
						// throws, is logged below, and shows the failure popup.
						if (mJsonResponse.getString("response").equals("Thank You")) {
							
							alertBuilder_SeminarEmail.setMessage("Thank You");
							alertBuilder_SeminarEmail.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
								  @Override
								  public void onClick(DialogInterface arg0, int arg1) {
					
									  // On success, Ok returns to the dashboard, clearing the
									  // screens above it, and closes this screen.
									  Intent mIntent = new Intent(BaseActivity.this, DashboardActivity.class);
									  // set the new task and clear flags
									  mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									  mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								      startActivity(mIntent);
									  finish();
								  }
							  });

							alertBuilder_SeminarEmail.show();
							
					
						} else {
							
							alertBuilder_SeminarEmail.setMessage("Failed the sending mail request");
							alertBuilder_SeminarEmail.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
								  @Override
								  public void onClick(DialogInterface arg0, int arg1) {
						
										// After a failure reply, Ok only closes this screen.
										finish();
								  }
							  });

							alertBuilder_SeminarEmail.show();
			
						}
					} catch (Exception e) {
						Log.e("Error",
								" In YourAsyncTaskSeminarEmail :: onPostExecute "
										+ e.toString());
						// Unlike the reply-based dialogs, this popup leaves the current screen
						// open.
						AppUtility.showDoalogPopUp(BaseActivity.this, "The request failed. Please try again.");
				
					}
				} else
					AppUtility.showDoalogPopUp(BaseActivity.this, "The request failed. Please try again.");
				// Runs after whichever dialog or popup was chosen, so the progress spinner closes
				// on every path that reaches here.
				mProgressDialog.dismiss();
			}
		}
}
