/*
 * Offers two choices on one screen. No thanks sets a static flag, opens the dashboard and closes
 * this screen. The other button opens FitBitGetUrl and keeps this screen underneath, so Back
 * returns here.
 */
package com.branorex.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class FitBitGetScreen extends BaseActivity {
    
	/**
	 * Static, so its value outlives this activity; only the no-thanks button sets it, and nothing
	 * in this class resets it to false.
	 */
	static boolean intentFlagNoThanks= false;
    
	LinearLayout FitBitBasell;
	RelativeLayout  FitBitinflate;
	Button fitbit_getfitbit_btn;
	Button fitbit_nothanks_btn;
	ImageView call_btn;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
 
		super.onCreate(savedInstanceState);

		FitBitBasell = (LinearLayout) findViewById(R.id.baseLinearLayout);

		FitBitinflate = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.fit_bit_get_page, null);
		FitBitBasell.addView(FitBitinflate);

		fitbit_getfitbit_btn = (Button) FitBitBasell
				.findViewById(R.id.fitbit_getfitbit_btn);

		fitbit_nothanks_btn = (Button) FitBitBasell
				.findViewById(R.id.fitbit_nothanks_btn);

		fitbit_nothanks_btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// Set before the dashboard is started, so the flag is already true when that
				// screen is created.
				intentFlagNoThanks= true;
     
				Intent mIntent = new Intent(FitBitGetScreen.this, DashboardActivity.class);
				startActivity(mIntent);
				// Finishing removes this screen from the back stack, so Back from the dashboard
				// does not come here.
				FitBitGetScreen.this.finish();

			}
		});
		
       fitbit_getfitbit_btn.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {

				Intent mIntent = new Intent(FitBitGetScreen.this, FitBitGetUrl.class);
				startActivity(mIntent);

			}
		});            
 }

}
