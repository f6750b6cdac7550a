/*
 * Shows the read-only licence text by inflating its layout into the baseLinearLayout container,
 * which is looked up after super.onCreate has run.
 */
package com.branorex.main;

import android.os.Bundle;
import android.widget.LinearLayout;

/**
 * The licence agreement's text, read only, opened from the settings.
 */
public class TermAndConditionActivity extends BaseActivity {

	private LinearLayout ll_Parent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ll_Parent = (LinearLayout) findViewById(R.id.baseLinearLayout);
		ll_Parent.addView(getLayoutInflater().inflate(R.layout.terms_and_condition, null));
	}
}
