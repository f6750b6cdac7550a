/*
 * Shows a titled list of discharge paperwork entries, where each entry is a String array and index
 * 0 is the row label. onCreate first fills the list from the cached rows. If the device is online,
 * it then starts a background task that posts the request, parses the answer, writes the raw
 * answer back to the cache and puts the parsed rows in mResponceArray. Both the adapter and the
 * row click handler read that field. Whichever of the cache step or the task finds rows first
 * creates the adapter; after that, the task only calls notifyDataSetChanged.
 */
package com.branorex.main;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.branorex.util.AppConstants;
import com.branorex.util.AppUtility;
import com.branorex.util.CacheUtils;
import com.branorex.webService.BariAppParser;
import com.branorex.webService.CommonPostMethodBarriapp;
import com.branorex.webService.ParseInterface;
import com.branorex.webService.PostMethodInterface;

import java.util.ArrayList;

public class DischargePaperListActivity extends BaseActivity
{

	private LinearLayout ll_Base, ll_Work;
	private ListView listViewData;
	private TextView txtViewTitle;
	/**
	 * Shared list that the adapter and the row click handler both index. It is replaced only on
	 * the UI thread: from the cache in onCreate, or in onPostExecute.
	 */
	private ArrayList<String[]> mResponceArray;
	/**
	 * Null until some rows exist. Its nullness also decides whether the task shows a blocking
	 * progress dialog and whether it creates the adapter or only notifies it.
	 */
	DischargePaperRecipesAdapter mDischargeAdapter;
	/**
	 * Raw answer of the last request. It is written on the background thread and read in
	 * onPostExecute to judge success and to fill the cache.
	 */
	private String mResponce;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		ll_Base = (LinearLayout) findViewById( R.id.baseLinearLayout );
		ll_Work = (LinearLayout) getLayoutInflater().inflate( R.layout.bari_list_layout, null );
		ll_Base.addView( ll_Work );

		txtViewTitle = (TextView) ll_Base.findViewById( R.id.bari_list_txtTitle );
		listViewData = (ListView) ll_Base.findViewById( R.id.bari_list_listView );
		// The title comes from a shared static value, so it shows whatever was stored there before
		// this screen opened.
		txtViewTitle.setText( AppConstants.CURRENT_TITLE );

		listViewData.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id )
			{
				// The tapped row position indexes mResponceArray directly because each
				// adapter row maps one-to-one to a list element.
				String name = mResponceArray.get( position )[0];
				String recipe = mResponceArray.get( position )[1];
				String picture = mResponceArray.get( position )[2];

				Intent i = new Intent( DischargePaperListActivity.this, DischargePaperActivity.class );
				Bundle dataBundle = new Bundle();
				dataBundle.putString( "name", name );
				dataBundle.putString( "recipe", recipe );
				dataBundle.putString( "picture", picture );
				i.putExtras( dataBundle );
				startActivity( i );
				FlurryAgent.logEvent( "Discharge Paperwork Detail Information" );
			}
		} );

		// Show cached data first, then refresh from the server when online
		mResponceArray = CacheUtils.getDischargeData( this );
		// A missing or empty cache leaves the list without an adapter, so the first successful
		// download creates one.
		if ( mResponceArray != null && mResponceArray.size() > 0 )
		{
			mDischargeAdapter = new DischargePaperRecipesAdapter();
			listViewData.setAdapter( mDischargeAdapter );
		}
		// Only the offline case with no cached rows shows the connection dialog; offline with
		// cached rows simply keeps showing them.
		if ( AppUtility.isConnectivityAvailable( this ) )
			new DischargePaperWorkAsyncTask().execute();
		else if ( mResponceArray == null || mResponceArray.size() == 0 )
		{
			AppUtility.showDoalogPopUp( this, "The application requires working internet connection." );
		}

	}

	/**
	 * Reads mResponceArray on every call instead of holding a copy. Assigning a new list to that
	 * field and calling notifyDataSetChanged is therefore enough to redraw.
	 */
	public class DischargePaperRecipesAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			// Covers the moment before any rows have been loaded.
			if ( mResponceArray == null )
				return 0;
			return mResponceArray.size();
		}

		@Override
		public Object getItem( int arg0 )
		{
			// Returns the position itself; callers index mResponceArray with the position.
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
			// A new row is inflated on each call, convertView is not reused, and only column 0 is
			// set as the text.
			View rowView = ( (LayoutInflater) getApplicationContext().getSystemService( Activity.LAYOUT_INFLATER_SERVICE ) ).inflate( R.layout.bari_row, parent, false );
			TextView row_text_recipes = (TextView) rowView.findViewById( R.id.bari_row_text );
			row_text_recipes.setText( mResponceArray.get( position )[0] );
			return rowView;
		}
	}

	/**
	 * doInBackground only fills mRows and mResponce. Every change to views or to the fields the UI
	 * reads happens later in onPostExecute on the UI thread.
	 */
	class DischargePaperWorkAsyncTask extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog mProgressDialog;
		/** The rows parsed from the answer; null when the call failed. */
		private ArrayList<String[]> mRows;

		@Override
		protected void onPreExecute()
		{
			if ( mDischargeAdapter == null )
			{
				// The blocking dialog appears only when nothing is on screen yet; with cached rows
				// the refresh runs without it.
				mProgressDialog = ProgressDialog.show( DischargePaperListActivity.this, "", "Loading...", true );
			}
		}

		@Override
		protected Void doInBackground( Void... params )
		{
			try
			{
				PostMethodInterface commonPost = new CommonPostMethodBarriapp();
				// Posts the fixed argument "55" and keeps the raw text, which is later cached as
				// is.
				mResponce = commonPost.dischargeNewPost( "55" );
				ParseInterface commonMethodPars = new BariAppParser();
				// Parsed into the task's own list; onPostExecute hands it to the field the adapter
				// reads, on the UI thread, and calls notifyDataSetChanged.
				mRows = commonMethodPars.getDischargePaperModelParse( mResponce );

				Log.d( "GetResponceForParse------------------------------------", mResponce );
			}

			catch ( Exception e )
			{

			}
			return null;
		}

		@Override
		protected void onPostExecute( Void result )
		{
			// The dialog exists only when no adapter was present at start, hence the null check.
			if ( mProgressDialog != null && mProgressDialog.isShowing() )
				mProgressDialog.dismiss();
			// A failed or empty answer leaves the cache and the rows on screen as they were.
			if ( mRows == null || mResponce.equals( "" ) )
			{
				AppUtility.showDoalogPopUp( DischargePaperListActivity.this, "The request failed. Please try again." );
				return;
			}
			// The raw answer text is cached, not the parsed rows.
			CacheUtils.setDischargeData( DischargePaperListActivity.this, mResponce );
			// The new list is assigned before the adapter is created or notified, so the redraw
			// reads the fresh rows.
			mResponceArray = mRows;
			try
			{
				if ( mDischargeAdapter == null )
				{
					mDischargeAdapter = new DischargePaperRecipesAdapter();
					listViewData.setAdapter( mDischargeAdapter );
				}
				else
				{
					mDischargeAdapter.notifyDataSetChanged();
				}
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
		}
	}
}
