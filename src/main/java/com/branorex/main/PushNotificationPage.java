/*
 * Toggles push notifications with one image button. The saved "tgpref" preference holds "1" for
 * off; any other value, including the "nothing" default when it is unset, counts as on. checkValue
 * mirrors the current state on screen, so each tap flips the stored preference, the button image
 * and the GCM registration together.
 */
package com.branorex.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gcm.GCMRegistrar;

public class PushNotificationPage extends BaseActivity {

	LinearLayout pushBaseLayout;
	RelativeLayout inflatedLayout;
	ImageView push_notification_btn;
	
	SharedPreferences preferences2;
	
	String tgpref = "";
	/**
	 * Here "1" means on and "0" means off, the reverse of what is stored under "tgpref".
	 */
	String checkValue = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pushBaseLayout = (LinearLayout)findViewById(R.id.baseLinearLayout);
		inflatedLayout = (RelativeLayout) getLayoutInflater().inflate( R.layout.push_notificaton, null );
		pushBaseLayout.addView(inflatedLayout);
		
		push_notification_btn = (ImageView)pushBaseLayout.findViewById(R.id.push_notification_btn);
		preferences2 = PreferenceManager.getDefaultSharedPreferences(this);
		
		//On Off Read
		tgpref = PreferenceManager.getDefaultSharedPreferences(PushNotificationPage.this).getString("tgpref", "nothing"); 
	
		
		
		// Example: stored "1" shows the off image and sets checkValue to "0", so the next tap
		// turns notifications on.
		if(tgpref.equals("1"))
		{
			push_notification_btn.setBackgroundResource(R.drawable.off);
			checkValue = "0";
		}
		else
		{
			push_notification_btn.setBackgroundResource(R.drawable.on);
			checkValue = "1";
		}

		push_notification_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning on writes "0", commits and registers with GCM. Turning off writes "1",
				// commits and unregisters. The preference is committed before each registration
				// call.
				if (PushNotificationPage.this.checkValue.equals("0")) {
					PushNotificationPage.this.checkValue = "1";
					
					
					SharedPreferences.Editor editor = PushNotificationPage.this.preferences2.edit();
					editor.putString("tgpref", "0");
					push_notification_btn.setBackgroundResource(R.drawable.on);
					editor.commit();
					GCMRegistrar.register(PushNotificationPage.this, "YOUR_GCM_SENDER_ID");
					
					
				} else if (PushNotificationPage.this.checkValue.equals("1")) {
					PushNotificationPage.this.checkValue = "0";
					
					SharedPreferences.Editor editor = PushNotificationPage.this.preferences2.edit();
					editor.putString("tgpref", "1");
					editor.commit();
				    push_notification_btn.setBackgroundResource(R.drawable.off);
					GCMRegistrar.unregister(PushNotificationPage.this);
				}
			}
		});
		
	}
	
}
