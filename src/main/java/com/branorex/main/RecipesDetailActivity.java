/*
 * Shows one recipe handed over by the recipe list: the "name", "recipe" and "picture" extras fill
 * the title, an HTML web view and a thumbnail inside the base layout from BaseActivity. Unlike the
 * pre-op detail screen, it requests the thumbnail even when the picture name is empty. It does not
 * read the "ingredient" extra.
 */
package com.branorex.main;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branorex.util.AppUtility;
import com.branorex.util.ImageLoader;

public class RecipesDetailActivity extends BaseActivity{

	private LinearLayout ll_Base, ll_Work;
	private TextView txtRecipeTitle;
	private ImageView imgViewRecipe;
	private ImageLoader mImageloader;
	
	/**
	 * These defaults are replaced by the intent extras in onCreate.
	 */
	private String mName = "";
	private String mRecipe = "";
	private String mPicture = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		this.mName = bundle.getString("name");
		this.mRecipe = bundle.getString("recipe");
		this.mPicture = bundle.getString("picture");
		
		ll_Base = (LinearLayout)findViewById(R.id.baseLinearLayout);
		ll_Work = (LinearLayout) getLayoutInflater().inflate( R.layout.recipes_details, null );
		ll_Base.addView(ll_Work);
		
		this.mImageloader = new ImageLoader(getApplicationContext());
		
		// Views are looked up in ll_Work, the inflated detail layout, after it has been added to
		// the base layout.
		this.imgViewRecipe = (ImageView)ll_Work.findViewById(R.id.receips_details_page_imageView);
		this.txtRecipeTitle = (TextView)ll_Work.findViewById(R.id.receips_details_page_name);
		this.txtRecipeTitle.setText(this.mName);

		WebView webViewDesc = (WebView)ll_Work.findViewById(R.id.recipes_descri);
		
		webViewDesc.loadDataWithBaseURL(null, this.mRecipe, "text/html", "UTF-8", null);
		AppUtility.setWebUtils(webViewDesc);
		
		// Any failure while tagging or loading the thumbnail is swallowed, leaving the image view
		// as it was inflated.
		try {
			this.imgViewRecipe.setTag("http://www.recipes.example/apps/uploads/recipe/thumb/"+mPicture);
			this.mImageloader.displayImage("http://www.recipes.example/apps/uploads/recipe/thumb/"+mPicture, this, imgViewRecipe);
		}catch(Exception e){}
	}

}
