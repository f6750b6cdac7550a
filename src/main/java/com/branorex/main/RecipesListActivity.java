/*
 * Lists recipes from raw content passed in through the CONTENTS extra. The content is parsed with
 * BariAppParser when the screen is created; this screen makes no request of its own. Tapping a row
 * copies its name, recipe, picture and ingredient fields into extras for RecipesDetailActivity.
 * The adapter copies the names once when it is built, so the rows shown reflect the parsed list as
 * it was at creation.
 */
package com.branorex.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branorex.util.AppConstants;
import com.branorex.webService.BariAppParser;
import com.branorex.webService.ParseInterface;

import java.util.ArrayList;

public class RecipesListActivity extends BaseActivity{

	private LinearLayout ll_Base, ll_Work;
	private TextView txtViewTitle;
	private ListView listViewData;
	/**
	 * In each row, index 0 holds the name, 1 the recipe, 2 the picture and 3 the ingredient. A
	 * click reads all four, so every row needs at least four entries.
	 */
	private ArrayList<String[]> mResponceDataArray;
	/**
	 * Extra key under which the caller must put the raw content string.
	 */
	public static final String B_KEY_CONTENTS = "CONTENTS";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String strContent = getIntent().getExtras().getString(B_KEY_CONTENTS);
		
		ParseInterface commonMethodPars = new BariAppParser();
		// Parsed before the layout is built, because the adapter created at the end sizes itself
		// from this list.
		mResponceDataArray = commonMethodPars.getReceipsModelParse(strContent);
		
		ll_Base = (LinearLayout)findViewById(R.id.baseLinearLayout);
		ll_Work = (LinearLayout) getLayoutInflater().inflate( R.layout.bari_list_layout, null );
		ll_Base.addView(ll_Work);
		
		txtViewTitle = (TextView)ll_Base.findViewById(R.id.bari_list_txtTitle);
		listViewData = (ListView)ll_Base.findViewById(R.id.bari_list_listView);
		txtViewTitle.setText(AppConstants.CURRENT_TITLE);
		
		listViewData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				String name = "";
				String recipe = "";
				String picture = "";
				String ingredient = "";
				
				for(int i=0; i<3;i++){
					name = mResponceDataArray.get(position)[0];
					recipe = mResponceDataArray.get(position)[1];
					picture = mResponceDataArray.get(position)[2];
					ingredient = mResponceDataArray.get(position)[3];
				}
				Intent i = new Intent(RecipesListActivity.this,RecipesDetailActivity.class);
				Bundle dataBundle = new Bundle();
				dataBundle.putString("name", name);
				dataBundle.putString("recipe", recipe);
				dataBundle.putString("picture", picture);
				dataBundle.putString("ingredient", ingredient);
				i.putExtras(dataBundle);
				startActivity(i);

			}
		});
		
		// The adapter must be created after parsing, since its constructor walks
		// mResponceDataArray.
		listViewData.setAdapter(new RecipesAdapter(this));
	}
	private class RecipesAdapter extends BaseAdapter {
		private Context ctx;
		/**
		 * Filled once in the constructor with index 0 of each row. getView reads this copy, while
		 * getCount reads the live list size.
		 */
		private String [] nameList = null;
		public RecipesAdapter(Context context) {
			ctx=context;
			nameList = new String [mResponceDataArray.size()];
			for(int i=0; i<mResponceDataArray.size(); i++){
				nameList[i] = mResponceDataArray.get(i)[0];
			}
		}
		public int getCount() {
			return mResponceDataArray.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.bari_row, parent, false);
			TextView row_text_recipes = (TextView) rowView.findViewById(R.id.bari_row_text);
			row_text_recipes.setText(nameList[position]);
			return rowView;
		}
	}
}
