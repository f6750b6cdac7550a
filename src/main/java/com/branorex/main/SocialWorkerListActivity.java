/*
 * Shows a counselor list. onCreate inflates the ditician_list layout into the base layout,
 * retitles it and starts a background task that fetches the list from the web service and parses
 * it. When the task ends, a DiticianAdapter shows each entry's first name, and its constructor
 * stores the parsed list in the activity's mResponceArray field. Tapping a row reads that same
 * field by position and passes the entry's details to AskDiticianActivity as an eleven-string
 * array.
 */
package com.branorex.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branorex.objModel.Ditician_Bean;
import com.branorex.util.AppUtility;
import com.branorex.webService.BariAppParser;
import com.branorex.webService.CommonPostMethodBarriapp;
import com.branorex.webService.ParseInterface;
import com.branorex.webService.PostMethodInterface;

import java.util.ArrayList;

public class SocialWorkerListActivity extends BaseActivity{
	private LinearLayout ll_Base;
	private RelativeLayout ll_DiticianView;
	private ListView mList;
	/**
	 * Set only by the DiticianAdapter constructor, so it stays null until the task yields a
	 * non-empty list; that is also the only case in which there are rows to tap.
	 */
	private ArrayList<Ditician_Bean> mResponceArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ll_Base=(LinearLayout)findViewById(R.id.baseLinearLayout);
		
		ll_DiticianView = (RelativeLayout) getLayoutInflater().inflate(R.layout.ditician_list, null);
		ll_Base.addView(ll_DiticianView);
		TextView tv = (TextView) findViewById(R.id.ditician_list_h1);
		tv.setText("COUNSELOR LIST");
		
		mList=(ListView)ll_Base.findViewById(R.id.recipes_listview);
		
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(SocialWorkerListActivity.this, AskDiticianActivity.class);
				
				
				Bundle bundel = new Bundle();
				// The slot order is what the receiving screen reads: 0 image, 1 first name, 2 last
				// name, 3 title, 4 business, 5 phone, 6 address, 7 email, 8 about, 9 city, 10 pin.
				String[] diticiaInfo=new String[11];
				Ditician_Bean diticianObj = mResponceArray.get(position);
				diticiaInfo[0]=diticianObj.getImage();
				diticiaInfo[1]=diticianObj.getFirst_name();
				diticiaInfo[2]=diticianObj.getLast_name();
				diticiaInfo[3]=diticianObj.getTitle();
				diticiaInfo[4]=diticianObj.getBusiness();
				diticiaInfo[5]=diticianObj.getPhone_no();
				diticiaInfo[6]=diticianObj.getAddress();
				diticiaInfo[7]=diticianObj.getEmail();
				diticiaInfo[8]=diticianObj.getAbout();
				diticiaInfo[9]=diticianObj.getCity();
				diticiaInfo[10]=diticianObj.getPin();
				
				bundel.putStringArray("Ditician_Info",diticiaInfo);
				i.putExtras(bundel);
				startActivity(i);
				
			}});		
		
		
		new YourAsyncTaskSocialWorker().execute();
	}

	private class YourAsyncTaskSocialWorker extends AsyncTask<Void, Void, Void> {
		
		private ProgressDialog mProgressDialog;
		private String mMenuID="26";
		private String mResponceForParse="";
		/**
		 * Shadows the activity field of the same name, so the result stays inside the task until
		 * onPostExecute hands it to the adapter. It starts empty, so if parsing throws, no adapter
		 * is set.
		 */
		private ArrayList<Ditician_Bean> mResponceArray= new ArrayList<Ditician_Bean>();
		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(SocialWorkerListActivity.this, "","Loading", true);
		}
		@Override
		protected Void doInBackground(Void... params) {
			try {

				PostMethodInterface CommonPost = new CommonPostMethodBarriapp();
				ParseInterface CommonMethodPars = new BariAppParser();
				// If this call throws, mResponceForParse stays empty and onPostExecute shows the
				// failure popup. If only the parse throws, the response is non-empty, so no popup
				// appears and the list stays blank.
				mResponceForParse = CommonPost.socialWorker("55",mMenuID);
				mResponceArray = CommonMethodPars.getSocialWorkerModelParse(mResponceForParse);
				Log.d("GetResponceForParse", mResponceForParse);
				
			} catch (Exception e) {
				
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			try {
				if(mResponceArray!=null && mResponceArray.size()!=0)
					mList.setAdapter(new DiticianAdapter(SocialWorkerListActivity.this,mResponceArray)); 
			}catch (Exception e) {
			}
			
			mProgressDialog.dismiss();
			// An empty response is the only failure that gets a message; a non-empty response that
			// parses to no entries shows neither rows nor a popup.
			if (mResponceForParse.equals(""))
				AppUtility.showDoalogPopUp(SocialWorkerListActivity.this, "The request failed. Please try again.");
		}		
	}
	private class DiticianAdapter extends BaseAdapter
	{
		private String[] nameList = null; 
		private Context ctx;
		public DiticianAdapter(Context context,ArrayList<Ditician_Bean> responceArray) {
			super();
			ctx = context;
			// Inside the inner adapter this name is the activity's field, because the task's copy
			// is not visible here; the row click handler reads this field.
			mResponceArray=responceArray;
			nameList = new String[mResponceArray.size()];		
			for(int i=0;i<mResponceArray.size();i++)
			{
				Ditician_Bean diticianObj = mResponceArray.get(i);
				// nameList[i] matches mResponceArray index i, so the text shown on row i and the
				// entry opened by tapping it are the same entry.
				nameList[i]=diticianObj.getFirst_name();
			}
			}
		@Override
		public int getCount() {
			return mResponceArray.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater vi = (LayoutInflater)this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call, and convertView is not reused.
			View rowView = vi.inflate(R.layout.row_recipeslist, parent, false);

		
			TextView row_text_recipes = (TextView) rowView.findViewById(R.id.row_text_recipes);

			
			row_text_recipes.setText(nameList[position]);
				
			return rowView;
		}
		
	}
}
