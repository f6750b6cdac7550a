/*
 * Shows the splash layout, then a background thread waits three seconds and picks the next screen.
 * It opens the license agreement if the stored license status is not "1", otherwise registration
 * if no user ID is stored, otherwise the dashboard. Each route finishes the splash so Back cannot
 * return to it. onStart opens an analytics session with location reporting turned off.
 */
package com.branorex.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.branorex.util.PreferenceUtils;

public class SplashActivity extends Activity {
	private final int SPLASH_DELAY = 3000; //3 seconds
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);

		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					// Any exception in this block, including an interrupted sleep, is caught below
					// and only logged, and then no next screen opens.
					sleep(SPLASH_DELAY);

					String licenseStatus=PreferenceUtils.getLicenseStatus(SplashActivity.this);
					PreferenceUtils.getLicenseStatus(SplashActivity.this);
					String userID=PreferenceUtils.getUserID(SplashActivity.this); 
					if(!licenseStatus.equalsIgnoreCase("1"))
					{
						Intent i=new Intent(SplashActivity.this, LicenseAgreementActivity.class);
						startActivity(i);
						finish();
					}
					else if(userID.equalsIgnoreCase(""))
					{
						Intent mIntent=new Intent(SplashActivity.this, RegisterationActivity.class);
						startActivity(mIntent);
						finish();
					}
					else{
						Intent mIntent=new Intent(SplashActivity.this, DashboardActivity.class);
						startActivity(mIntent);
						finish();
					}

				} catch (Exception e) {
					Log.e(getClass().getName(), e.toString());
				}

			}
		};
		splashThread.start();

	}
	@Override
	protected void onStart() {
		super.onStart();
		Log.d("", "On StartUp Section");
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.setReportLocation(false);
	}

}
