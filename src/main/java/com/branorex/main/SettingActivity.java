/*
 * Shows the settings screen by inflating the setting_info layout into the base linear layout and
 * wiring its three buttons. Each button opens its own screen: push notifications, MeAndMysergery
 * or terms and conditions. No state is shared between them, and since this activity is never
 * finished it stays on the back stack under whichever screen was opened.
 */
package com.branorex.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SettingActivity extends BaseActivity{
	Button setting_page_ParsonalInfobtn;
	Button setting_page_notification;
	Button setting_page_termsAndcondition;
	LinearLayout baseLayout;
	RelativeLayout inflatedLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		baseLayout = (LinearLayout)findViewById(R.id.baseLinearLayout); 
		// Inflated with no parent, so the root's layout_ attributes are dropped and addView gives
		// it the base layout's default params.
		inflatedLayout = (RelativeLayout)getLayoutInflater().inflate(R.layout.setting_info, null);
		baseLayout.addView(inflatedLayout);
		
		// The buttons are looked up inside baseLayout, so the addView above must run first; before
		// it, the inflated views are not descendants and these lookups return null.
		setting_page_notification = (Button)baseLayout.findViewById(R.id.setting_page_notification);
		setting_page_ParsonalInfobtn = (Button)baseLayout.findViewById(R.id.setting_page_ParsonalInfobtn);
		setting_page_termsAndcondition=(Button)baseLayout.findViewById(R.id.setting_page_termsAndcondition);
		
		// The label is set in code, so it replaces whatever text the layout gives this button.
		setting_page_ParsonalInfobtn.setText("Personal Information");
		
		setting_page_notification.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent i=new Intent(SettingActivity.this, PushNotificationPage.class);
				startActivity(i);

			}
		});
		setting_page_ParsonalInfobtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent i=new Intent(SettingActivity.this, MeAndMysergery.class);
				startActivity(i);

			}
		});
		
		setting_page_termsAndcondition.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(SettingActivity.this, TermAndConditionActivity.class);
				startActivity(i);
			}
		});
		
	}
}
