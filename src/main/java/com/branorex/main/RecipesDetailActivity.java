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
	
	private String name1 = "";
	private String recipe1 = "";
	private String picture1 = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the pre-op detail screen, there is no check here for an empty picture name. The
		// loader is always called.
		Bundle bundle = getIntent().getExtras();
		this.name1 = bundle.getString("name");
		this.recipe1 = bundle.getString("recipe");
		this.picture1 = bundle.getString("picture");
		
		ll_Base = (LinearLayout)findViewById(R.id.baseLinearLayout);
		ll_Work = (LinearLayout) getLayoutInflater().inflate( R.layout.recipes_details, null );
		ll_Base.addView(ll_Work);
		
		this.mImageloader = new ImageLoader(getApplicationContext());
		
		this.imgViewRecipe = (ImageView)ll_Work.findViewById(R.id.receips_details_page_imageView);
		this.txtRecipeTitle = (TextView)ll_Work.findViewById(R.id.receips_details_page_name);
		this.txtRecipeTitle.setText(this.name1);

		WebView webViewDesc = (WebView)ll_Work.findViewById(R.id.recipes_descri);
		
		// The recipe string is rendered as HTML markup.
		webViewDesc.loadDataWithBaseURL(null, this.recipe1, "text/html", "UTF-8", null);
		AppUtility.setWebUtils(webViewDesc);
		
		// Loader exceptions are swallowed, so a failed image leaves the view as it was inflated.
		try {
			this.imgViewRecipe.setTag("http://www.recipes.example/apps/uploads/recipe/thumb/"+picture1);
			this.mImageloader.displayImage("http://www.recipes.example/apps/uploads/recipe/thumb/"+picture1, this, imgViewRecipe);
		}catch(Exception e){}
	}

}
