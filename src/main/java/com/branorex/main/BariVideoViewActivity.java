/*
 * Hands a video URL from the intent to an external player and reacts when the player returns.
 * onCreate hides base_LY_top, reads the URL and the pop-up flag, and starts the player for a
 * result. onActivityResult then either shows the custom pop-up or leaves the screen.
 */
package com.branorex.main;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

public class BariVideoViewActivity extends BaseActivity {
	private LinearLayout ll_Base, ll_Work;

	/**
	 * These are intent extra keys: a URL string and a boolean. A missing boolean reads as false,
	 * so the screen then closes after playback.
	 */
	public static final String B_KEY_URL = "B_KEY_URL";
	public static final String B_KEY_SHOW_POP_UP = "B_KEY_POP_UP";
	private boolean mShowPopUp;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		base_LY_top.setVisibility(View.GONE);

		ll_Base = (LinearLayout) findViewById(R.id.baseLinearLayout);
		ll_Base.setBackgroundColor(Color.BLACK);
		ll_Base.setGravity(Gravity.CENTER_VERTICAL);

		ll_Work = (LinearLayout) getLayoutInflater().inflate(
				R.layout.bari_webview, null);
		ll_Base.addView(ll_Work);

		Bundle b = getIntent().getExtras();
		String url = b.getString(B_KEY_URL);
		mShowPopUp = b.getBoolean(B_KEY_SHOW_POP_UP);

		// play the video in an external player, once: a screen recreated while the player is open
		// (a saved state is given) gets the player's result as it is
		Intent videoIntent = new Intent(Intent.ACTION_VIEW);
		videoIntent.setDataAndType(Uri.parse(url), "video/*");
		if (savedInstanceState == null) {
			try {
				startActivityForResult(videoIntent, 1);
			} catch (ActivityNotFoundException e) {
				// no app plays the video: say so and close
				Toast.makeText(this, "No app can play this video.", Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}

	/**
	 * Neither requestCode nor resultCode is checked, so any return from the player, finished or
	 * cancelled, runs this.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mShowPopUp) {
			showCustomPopUp();
		} else {
			forceFullyCalledBackPress();
		}
	}

	/**
	 * Runs the superclass's onBackPressed directly, ending the screen as a back press would.
	 */
	protected void forceFullyCalledBackPress() {
		super.onBackPressed();
	}
}
