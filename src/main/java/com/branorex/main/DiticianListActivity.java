/*
 * Lists Ditician_Bean entries by first name and opens AskDiticianActivity for the tapped one.
 * onCreate wires the click handler and starts a task that shows a progress dialog, posts the
 * request and parses the answer into beans. When any beans come back, the task installs a
 * DiticianAdapter. Building that adapter is what stores the parsed list in the activity's
 * mResponceArray, which the click handler reads. Until a non-empty list has loaded, no adapter
 * exists and no row can be tapped.
 */
package com.branorex.main;

import android.app.Activity;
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

public class DiticianListActivity extends BaseActivity
{
	private LinearLayout ll_Base;
	private RelativeLayout ll_DiticianView;
	private ListView mList;
	/**
	 * Set only by the DiticianAdapter constructor. The task's field of the same name is a separate
	 * list.
	 */
	private ArrayList<Ditician_Bean> mResponceArray;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		ll_Base = (LinearLayout) findViewById( R.id.baseLinearLayout );
		ll_DiticianView = (RelativeLayout) getLayoutInflater().inflate( R.layout.ditician_list, null );
		ll_Base.addView( ll_DiticianView );
		mList = (ListView) ll_Base.findViewById( R.id.recipes_listview );
		mList.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id )
			{
				Intent i = new Intent( DiticianListActivity.this, AskDiticianActivity.class );
				Bundle bundel = new Bundle();

				// Fields travel as a plain array identified only by position, from 0 (image) to 10
				// (pin). Reordering these assignments changes what each index holds for the
				// receiver of "Ditician_Info".
				String[] diticiaInfo = new String[11];
				Ditician_Bean diticianObj = mResponceArray.get( position );
				diticiaInfo[0] = diticianObj.getImage();
				diticiaInfo[1] = diticianObj.getFirst_name();
				diticiaInfo[2] = diticianObj.getLast_name();
				diticiaInfo[3] = diticianObj.getTitle();
				diticiaInfo[4] = diticianObj.getBusiness();
				diticiaInfo[5] = diticianObj.getPhone_no();
				diticiaInfo[6] = diticianObj.getAddress();
				diticiaInfo[7] = diticianObj.getEmail();
				diticiaInfo[8] = diticianObj.getAbout();
				diticiaInfo[9] = diticianObj.getCity();
				diticiaInfo[10] = diticianObj.getPin();

				bundel.putStringArray( "Ditician_Info", diticiaInfo );
				i.putExtras( bundel );
				startActivity( i );
			}
		} );
		new YourAsyncTaskDitician().execute();

	}

	private class YourAsyncTaskDitician extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog mProgressDialog;
		/**
		 * Starts as "" so that, if the request throws before assigning it, onPostExecute still
		 * finds the empty string and shows the failure dialog.
		 */
		private String mResponceForParse = "";
		/**
		 * Shadows the activity's field of the same name. The list reaches the activity only
		 * through the adapter constructor.
		 */
		private ArrayList<Ditician_Bean> mResponceArray = new ArrayList<Ditician_Bean>();

		@Override
		protected void onPreExecute()
		{
			mProgressDialog = ProgressDialog.show( DiticianListActivity.this, "", "Loading", true );
		}

		@Override
		protected Void doInBackground( Void... params )
		{
			try
			{
				PostMethodInterface commonPost = new CommonPostMethodBarriapp();
				ParseInterface commonMethodPars = new BariAppParser();
				mResponceForParse = commonPost.ditician( "55" );
				mResponceArray = commonMethodPars.getDiticianModelParse( mResponceForParse );
				Log.d( "GetResponceForParse", mResponceForParse );
			}
			catch ( Exception e )
			{
			}
			return null;
		}

		@Override
		protected void onPostExecute( Void result )
		{

			try
			{
				// A null or empty result installs no adapter, which leaves the list blank and the
				// activity field unset.
				if ( mResponceArray != null && mResponceArray.size() != 0 )
				{

					mList.setAdapter( new DiticianAdapter( DiticianListActivity.this, mResponceArray ) );
				}
			}
			catch ( Exception e )
			{
			}
			// Reached even if the adapter set-up threw, because that exception is caught above.
			mProgressDialog.dismiss();
			// Only an empty raw answer counts as failure here. A non-empty answer that parses to
			// no entries shows neither rows nor a message.
			if ( mResponceForParse.equals( "" ) )
				AppUtility.showDoalogPopUp( DiticianListActivity.this, "The request failed. Please try again." );
		}

	}

	private class DiticianAdapter extends BaseAdapter
	{

		private Context ctx;
		private String[] nameList = null;

		public DiticianAdapter( Context context, ArrayList<Ditician_Bean> responceArray )
		{
			this.ctx = context;
			// Assigns the outer activity's mResponceArray, which is how the click handler gets the
			// list it indexes.
			mResponceArray = responceArray;

			// First names are copied once here, so getView reads this array rather than the beans.
			nameList = new String[ mResponceArray.size() ];

			for ( int i = 0; i < mResponceArray.size(); i++ )
			{
				Ditician_Bean diticianObj = mResponceArray.get( i );
				nameList[i] = diticianObj.getFirst_name();
			}
		}

		@Override
		public int getCount()
		{
			return mResponceArray.size();
		}

		@Override
		public Object getItem( int arg0 )
		{
			return arg0;
		}

		@Override
		public long getItemId( int arg0 )
		{
			return arg0;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{
			View rowView = ( (LayoutInflater) ctx.getSystemService( Activity.LAYOUT_INFLATER_SERVICE ) ).inflate( R.layout.row_recipeslist, parent, false );

			TextView row_text_recipes = (TextView) rowView.findViewById( R.id.row_text_recipes );
			row_text_recipes.setText( nameList[position] );
			return rowView;
		}
	}
}
