/*
 * Shows one photo full screen. After the base layout is built, it adds the full-image layout to
 * the content area and decodes the file named by the intent straight into its image view.
 */
package com.branorex.main;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The timeline photo file of the extra ImagePath, full screen. As on the before/after full image,
 * the toolbar navigation is hidden and only the close button stays.
 */
public class FullScreenActivity extends BaseActivity {

	private LinearLayout llContent;
	private ImageView mImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageViewHome.setVisibility(View.GONE);
		imageViewSetting.setVisibility(View.GONE);
		imageViewBack.setVisibility(View.GONE);
		btnClose.setVisibility(View.VISIBLE);

		llContent = (LinearLayout) findViewById(R.id.baseLinearLayout);
		llContent.addView(getLayoutInflater().inflate(R.layout.fullview_before_after, null));
		// The file is decoded with no options, so it is loaded at its full pixel size.
		mImageView = (ImageView) llContent.findViewById(R.id.before_after_full_image);

		// A missing or unreadable file decodes to null and leaves the view empty.
		mImageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("ImagePath")));
	}
}
