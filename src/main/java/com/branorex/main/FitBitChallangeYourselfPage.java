/*
 * Builds a screen by inflating its own layout into the shared base container; the one next button
 * opens FitBitGetScreen and leaves this screen on the back stack.
 */
package com.branorex.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FitBitChallangeYourselfPage extends BaseActivity {

	LinearLayout FitBitinflate;
	LinearLayout FitBitBasell;
	Button fitbit_challange_next_btn;
	ImageView call_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	
		// findViewById searches the content view, so a view with this id must already be set by
		// this point, or the addView below fails.
		FitBitBasell = (LinearLayout) findViewById(R.id.baseLinearLayout);

		FitBitinflate = (LinearLayout) getLayoutInflater().inflate(
				R.layout.fit_bit_challange_yourself, null);
		FitBitBasell.addView(FitBitinflate);

		// Searched through the container after addView, so it finds the button in the layout just
		// added.
		fitbit_challange_next_btn = (Button) FitBitBasell
				.findViewById(R.id.fitbit_challange_next_btn);

		
		
		fitbit_challange_next_btn
				.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						
						Intent i = new Intent(FitBitChallangeYourselfPage.this,
								FitBitGetScreen.class);
						startActivity(i);
						
					}
				});
	}

}
