/*
 * Shows one pre-op diet entry handed over by the list screen: the "name", "recipe" and "picture"
 * extras fill a subtitle, an HTML web view and an optional thumbnail. The detail layout is
 * inflated into the base layout that BaseActivity provides. The header text comes from the shared
 * AppConstants.CURRENT_TITLE, which is set elsewhere.
 */
package com.branorex.main;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branorex.util.AppConstants;
import com.branorex.util.AppUtility;
import com.branorex.util.ImageLoader;

public class PreOpDetailActivity extends BaseActivity{

	private LinearLayout ll_Base, ll_Work;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();

		String nameStr = bundle.getString("name");
		String recipeStr = bundle.getString("recipe");
		String pictureStr = bundle.getString("picture");
		
		ll_Base = (LinearLayout)findViewById(R.id.baseLinearLayout);
		// Inflated with no parent and then added to ll_Base, so the findViewById lookups below
		// only work after the addView call.
		ll_Work = (LinearLayout) getLayoutInflater().inflate( R.layout.preop_diet_details, null );
		ll_Base.addView(ll_Work);
		
		TextView txtViewsubTitle = (TextView)ll_Base.findViewById(R.id.pre_opdiet_details_page_name);
		WebView webViewDesc = (WebView)ll_Base.findViewById(R.id.pre_opdiet__details_page_descri);
		ImageView imgVeiwMidBg = (ImageView)ll_Base.findViewById(R.id.pre_opdiet__details_page_imageView);

		TextView txtViewTitle = (TextView)ll_Base.findViewById(R.id.pre_op_header);
		txtViewTitle.setText(AppConstants.CURRENT_TITLE);
		
		txtViewsubTitle.setText(nameStr);
		ImageLoader imageloader = new ImageLoader(getApplicationContext());
		
		// With a null base URL the recipe string is rendered as inline HTML text rather than
		// fetched from anywhere.
		webViewDesc.loadDataWithBaseURL(null, recipeStr, "text/html", "UTF-8", null);
		AppUtility.setWebUtils(webViewDesc);
		
		// An empty picture name hides the image view instead of requesting a thumbnail. Otherwise
		// the view's tag is set to the same URL that is handed to the loader.
		if(pictureStr.equals("")){
			imgVeiwMidBg.setVisibility(ImageView.GONE);
		} else {
			try {
				imgVeiwMidBg.setTag("http://www.recipes.example/apps/uploads/recipe/thumb/"+pictureStr);
				imageloader.displayImage("http://www.recipes.example/apps/uploads/recipe/thumb/"+pictureStr, this, imgVeiwMidBg);
			}catch(Exception e){}
		}
		
	}

}
