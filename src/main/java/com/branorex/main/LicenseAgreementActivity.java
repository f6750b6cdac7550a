/*
 * Shows the agreement layout in the base content area with the top bar hidden, and wires its two
 * buttons.
 */
package com.branorex.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.branorex.util.PreferenceUtils;

/**
 * The licence agreement the splash opens until it is accepted. Accept stores the licence status
 * "1" (the only place that sets it) and goes on to the doctor's intro; Decline leaves the app.
 * The top bar is hidden, so no button leads past the agreement.
 */
public class LicenseAgreementActivity extends BaseActivity {

	private LinearLayout ll_Parent;
	private Button btnAccept, btnDecline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ll_Parent = (LinearLayout) findViewById(R.id.baseLinearLayout);
		ll_Parent.addView(getLayoutInflater().inflate(R.layout.license_agreement, null));
		base_LY_top.setVisibility(View.GONE);

		btnAccept = (Button) ll_Parent.findViewById(R.id.license_agreement_accept);
		btnDecline = (Button) ll_Parent.findViewById(R.id.license_agreement_decline);

		btnAccept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The status is stored before the intro starts, so it is already saved if the app
				// stops right after.
				PreferenceUtils.setLicenseStatus(LicenseAgreementActivity.this, "1");
				startActivity(new Intent(LicenseAgreementActivity.this, DoctorIntroActivity.class));
				// Finishing removes the agreement from the back stack, so Back from the intro
				// cannot return to it.
				finish();
			}
		});

		btnDecline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The status is left unset, so the agreement comes up again on the next start.
				finish();
			}
		});
	}
}
