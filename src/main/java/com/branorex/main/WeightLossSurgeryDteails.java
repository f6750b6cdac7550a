/*
 * Shows one weight loss surgery entry from the "image", "content1" and "title1" extras that the
 * list screen puts in its intent. The details layout is inflated into the base layout, the header
 * takes AppConstants.CURRENT_TITLE, and the subtitle takes the entry title. The HTML content goes
 * into a WebView, and the image is either hidden or loaded as a thumbnail through ImageLoader.
 */
package com.branorex.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branorex.util.AppConstants;
import com.branorex.util.AppUtility;
import com.branorex.util.ImageLoader;

public class WeightLossSurgeryDteails extends BaseActivity {
	private LinearLayout ll_Base,ll_Work;
	private ImageLoader mImageloader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras must be present; the list screen passes all three keys, using "" when a field was
		// missing.
		final Bundle bundle = getIntent().getExtras();
		final String imageName = bundle.getString("image");
		final String contentStr = bundle.getString("content1");
		final String subtitleStr = bundle.getString("title1");
		
		
		ll_Base = (LinearLayout) findViewById(R.id.baseLinearLayout);
		ll_Work = (LinearLayout) getLayoutInflater().inflate(R.layout.weight_loss_surgery_details, null);
		ll_Base.addView(ll_Work);
		
		mImageloader= new ImageLoader(getApplicationContext());
		TextView txtViewTitle = (TextView) ll_Base.findViewById(R.id.weight_loss_surgery_headerTitle);
		TextView txtViewsubTitle = (TextView) ll_Base.findViewById(R.id.weight_loss_surgery_title_txt);
		ImageView imgView	=(ImageView)  ll_Base.findViewById(R.id.weight_loss_details_page_imageView);
		txtViewTitle.setText(AppConstants.CURRENT_TITLE);
		txtViewsubTitle.setText(subtitleStr);
		WebView webView = (WebView) ll_Base. findViewById(R.id.discharge_details_page_web_descri);
		// A null base URL means the content is read as plain HTML data, with no page of its own
		// behind it.
		webView.loadDataWithBaseURL(null, contentStr, "text/html", "UTF-8", null);
		AppUtility.setWebUtils(webView);
		// An empty name hides the image, so an entry without a picture leaves no blank space.
		if(imageName.equals("")){
			imgView.setVisibility(View.GONE);
		}else{
			// A failure while loading is swallowed, and the image view keeps whatever it showed
			// before.
			try{
				imgView.setTag("http://www.images.example/apps/uploads/recipe/thumb/" + imageName);
				mImageloader.displayImage("http://www.images.example/apps/uploads/recipe/thumb/" + imageName, WeightLossSurgeryDteails.this, imgView);
			}catch(Exception e){}
		}
	}
}
