/*
 * Shows one discharge paperwork entry passed in through the starting intent: a name, an HTML body
 * and an optional picture file name. The content is inflated into the base layout. The title comes
 * from AppConstants.CURRENT_TITLE, the name is rendered from HTML, the body goes into a WebView,
 * and a named picture is fetched by ImageLoader from a fixed upload path.
 */
package com.branorex.main;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branorex.util.AppConstants;
import com.branorex.util.AppUtility;
import com.branorex.util.ImageLoader;

public class DischargePaperActivity extends BaseActivity {

	private LinearLayout ll_Base;
	private LinearLayout ll_Work;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The intent must carry extras with a "picture" string; no extras, or a null picture,
		// throws in onCreate.
		Bundle bundle = getIntent().getExtras();

		String nameStr = bundle.getString("name");
		String recipeStr = bundle.getString("recipe");
		String pictureStr = bundle.getString("picture");


		
		ll_Base = (LinearLayout) findViewById(R.id.baseLinearLayout);
		ll_Work = (LinearLayout) getLayoutInflater().inflate(
				R.layout.discharege_paper_details, null);
		ll_Base.addView(ll_Work);

		ImageLoader mImageloader = new ImageLoader(getApplicationContext());
		TextView txtViewTitle = (TextView) ll_Base
				.findViewById(R.id.discharge_paperwork_title);
		TextView txtViewSubHeader = (TextView) ll_Base
				.findViewById(R.id.discharge_details_page_name);

		ImageView imgView = (ImageView) ll_Base
				.findViewById(R.id.discharge_details_page_imageView);

		WebView webView = (WebView) ll_Base
				.findViewById(R.id.discharge_details_page_web_descri);
		
		txtViewTitle.setText(AppConstants.CURRENT_TITLE);
		
		txtViewSubHeader.setText(Html.fromHtml(nameStr));
	
		webView.loadDataWithBaseURL(null, recipeStr, "text/html", "UTF-8", null);
		AppUtility.setWebUtils(webView);
		// An empty file name hides the image view.
		if (pictureStr.equals("")) {
			imgView.setVisibility(View.GONE);
		} else {
			try {
				// The view's tag holds the same address the loader is given.
				imgView.setTag("http://www.clinicapp.example/apps/uploads/recipe/thumb/" + pictureStr);
				mImageloader.displayImage("http://www.clinicapp.example/apps/uploads/recipe/thumb/"
						+ pictureStr, this, imgView);

			} catch (Exception e) {
				// a failed image load leaves the page without a picture
			}
		}

	}

}
