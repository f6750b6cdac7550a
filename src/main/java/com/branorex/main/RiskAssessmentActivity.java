/*
 * Lists four fixed risk assessments, each a title paired with a web address. The rows are built in
 * onCreate and no request is made. Tapping a row opens its address in BariWebViewActivity under
 * the "B_KEY_URL" extra when a connection is available; otherwise an internet-required dialog
 * appears. The adapter copies the titles when it is built, so the list must be filled before the
 * adapter is created.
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
import com.branorex.util.AppUtility;

import java.util.ArrayList;

public class RiskAssessmentActivity extends BaseActivity {
	private LinearLayout ll_Base, ll_Work;
	private TextView txtViewTitle;
	private ListView listViewData;

	/**
	 * In each row, index 0 holds the title shown in the list and index 1 the address opened on
	 * tap.
	 */
	private ArrayList<String[]> mResponceArray;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		ll_Base = (LinearLayout) findViewById(R.id.baseLinearLayout);
		ll_Work = (LinearLayout) getLayoutInflater().inflate(R.layout.bari_list_layout, null);

		ll_Base.addView(ll_Work);

		txtViewTitle = (TextView) ll_Base.findViewById(R.id.bari_list_txtTitle);
		listViewData = (ListView) ll_Base.findViewById(R.id.bari_list_listView);
		txtViewTitle.setText(AppConstants.CURRENT_TITLE);

		// Rebuilt from scratch on every onCreate, so the list always holds these four rows in this
		// order.
		mResponceArray = new ArrayList<String[]>();

		String[] str1 = { "Heart Disease Assessment","http://www.assessments.example/heart-disease-mobile-app" };
		String[] str2 = { "Cancer Risk Assessment","http://www.assessments.example/cancer-risk-mobile-app" };
		String[] str3 = { "Diabetic Risk Assessment","http://www.assessments.example/diabetic-risk-mobile-app" };
		String[] str4 = { "Metabolic Risk Assessment","http://www.assessments.example/metabolic-risk-mobile-app" };

		mResponceArray.add(str1);
		mResponceArray.add(str2);
		mResponceArray.add(str3);
		mResponceArray.add(str4);

		listViewData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Connectivity is checked at tap time, so a connection lost after the screen
				// opened still leads to the dialog.
				if (AppUtility.isConnectivityAvailable(RiskAssessmentActivity.this)) {
					String url= mResponceArray.get(position)[1];
					
					Intent intent = new Intent(RiskAssessmentActivity.this, BariWebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("B_KEY_URL", url);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					AppUtility.showDoalogPopUp(RiskAssessmentActivity.this, "The application requires working internet connection.");
				}
			}
		});
		
		// Created after the four rows are added, because the adapter's field initializer reads
		// mResponceArray.
		listViewData.setAdapter(new RiskAssessmentAdapter());
	}

	public class RiskAssessmentAdapter extends BaseAdapter {
		/**
		 * Sized from mResponceArray when the adapter is constructed. Example: four rows give four
		 * titles, filled by the loop below.
		 */
		private String[] nameList = new String[mResponceArray.size()];
		public RiskAssessmentAdapter() {
			
			for(int i=0; i<mResponceArray.size(); i++){
				this.nameList[i] = mResponceArray.get(i)[0];
			}
		}
		public int getCount() {
			return mResponceArray.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates with the application context rather than the activity, then shows the title
			// copied for that position.
			LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.bari_row, parent, false);
			TextView row_text_recipes = (TextView) rowView.findViewById(R.id.bari_row_text);
			row_text_recipes.setText(this.nameList[position]);
			return rowView;
		}
	}
}
