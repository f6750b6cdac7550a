/*
 * Registers the device for push messages and reports its token to the server, with all the work
 * done in the constructor. It reads the stored registration id and requests registration when none
 * is stored. For a signed-in user (user id not "nothing") it prefers an id already held in
 * PushNotificationUtils and clears a pending-notification flag. It then starts a background post
 * of device name, token and user id.
 */
package com.branorex.main;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.branorex.util.AppConstants;
import com.branorex.util.PushNotificationUtils;
import com.branorex.webService.CommonPostMethodBarriapp;
import com.branorex.webService.PostMethodInterface;

public class MyPushRegister {	
	private String mDeviceName="android";
	/**
	 * Copied from AppConstants.USER_ID when the object is built; later changes to that constant
	 * are not seen by this instance.
	 */
	private String mUserID=AppConstants.USER_ID;
	private String mDeviceToken="";
	
	public MyPushRegister(Activity currentActivity) {
		
		mDeviceToken = GCMRegistrar.getRegistrationId(currentActivity);
		if (mDeviceToken.equals("")) {
			// GCM registration completes asynchronously, so its id is not in mDeviceToken during
			// this constructor; without an id in PushNotificationUtils, this run sends nothing.
			GCMRegistrar.register(currentActivity, "YOUR_GCM_SENDER_ID");
		} 
		else {
			Log.v("", "Already registered:  " + mDeviceToken);
		}
		
		if(!mUserID.equals("nothing")){
			// GCMRegistrar's checks throw when the device or manifest does not support GCM, which
			// ends the constructor before any send.
			GCMRegistrar.checkDevice(currentActivity);
			GCMRegistrar.checkManifest(currentActivity);
			
			if(!PushNotificationUtils.registrationId.equals("")){
				mDeviceToken=PushNotificationUtils.registrationId;
			}
			
			if(PushNotificationUtils.notificationReceived){
				onNotification();
			}
		}
		
		// send the device token for the user when a network is connected
		ConnectivityManager connec = (ConnectivityManager) currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		 // The token is sent only when the active network is CONNECTED and a token is known; an
		 // empty one waits for a later start. A failed send is logged and not retried.
		 NetworkInfo activeInfo = connec.getActiveNetworkInfo();
		if (activeInfo != null) {
			Log.d("isConnectivityAvailable",activeInfo.getState().toString());
			if (activeInfo.getState() == NetworkInfo.State.CONNECTED && !mDeviceToken.equals("")) {
		
				// launch asynctask
				new YourAsyncAutoLoginForPN().execute();

			}
		}
		else{
			Log.d("isConnectivityAvailable","No Connection Available");
		}
	}
	
	public void onNotification(){
		// Clears the shared flag so a received notification is handled only once.
		PushNotificationUtils.notificationReceived=false;
	}
	

	class YourAsyncAutoLoginForPN extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				PostMethodInterface commonPost = new CommonPostMethodBarriapp();
				String response = commonPost.autoLoginForPN(mDeviceName,mDeviceToken,mUserID);
				Log.d("YourAsyncAutoLoginForPN Response", response);
				
				
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
		}
	}
	
}
