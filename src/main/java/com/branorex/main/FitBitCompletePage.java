/*
 * Shows a completion screen: it tints the base container, inflates its layout into it, and sends
 * the next button to FitBitGetScreen without closing itself.
 */
package com.branorex.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FitBitCompletePage extends BaseActivity {

	LinearLayout FitBitinflate;
	LinearLayout FitBitBasell;
	Button fitbit_complete_next_btn;
	ImageView call_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FitBitBasell = (LinearLayout) findViewById(R.id.baseLinearLayout);

		// The tint is on the container, so it shows around the added layout and behind any of its
		// transparent parts.
		FitBitBasell.setBackgroundColor(Color.parseColor("#c3dded"));

		FitBitinflate = (LinearLayout) getLayoutInflater().inflate(
				R.layout.fit_bit_complet, null);
		FitBitBasell.addView(FitBitinflate);

		// Looked up after addView; before that the button is not yet in the container, and this
		// would return null.
		fitbit_complete_next_btn = (Button) FitBitBasell
				.findViewById(R.id.fitbit_complete_next_btn);
        
		fitbit_complete_next_btn
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						
						Intent i = new Intent(FitBitCompletePage.this,
								FitBitGetScreen.class);
						startActivity(i);

					}
				});
	}

}
