/*
 * Shows a doctor's introduction screen filled from the server, then hands over to registration.
 * onCreate replaces the shared bottom bar with this screen's own menu, sets a fixed description
 * and records the intro status in preferences. It then starts a task that posts the request and
 * parses the answer into string arrays. Only the first array is used: it fills the greeting texts,
 * parts of it are saved to preferences, and it names the profile image loaded into the round image
 * view. Continue opens registration and finishes this activity.
 */
package com.branorex.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branorex.util.ImageLoader;
import com.branorex.util.PreferenceUtils;
import com.branorex.webService.BariAppParser;
import com.branorex.webService.CommonPostMethodBarriapp;
import com.branorex.webService.ParseInterface;
import com.branorex.webService.PostMethodInterface;

import java.util.ArrayList;

public class DoctorIntroActivity extends BaseActivity
{
	private LinearLayout ll_DocllContent;
	private RelativeLayout rl_Doclldesign;
	private TextView txtViewName, txtViewAdd, txtViewAdd1, txtViewDocDes, txtViewJohn;

	private LinearLayout ll_bottom, ll_bottom_menu;
	private ImageLoader imageloader;
	private ImageView imgViewProfile;

	private Button btnContinue;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		ll_DocllContent = (LinearLayout) findViewById( R.id.baseLinearLayout );
		rl_Doclldesign = (RelativeLayout) getLayoutInflater().inflate( R.layout.doctor_intro_page, null );

		ll_DocllContent.addView( rl_Doclldesign );

		ll_bottom = (LinearLayout) findViewById( R.id.baseLinearLayout_bottom );
		ll_bottom_menu = (LinearLayout) findViewById( R.id.Doctor_intro_LY_bottom_menu );

		txtViewName = (TextView) ll_DocllContent.findViewById( R.id.bariatric_name );
		txtViewAdd = (TextView) ll_DocllContent.findViewById( R.id.bariatric_add );
		txtViewAdd1 = (TextView) ll_DocllContent.findViewById( R.id.bariatric_add1 );
		txtViewDocDes = (TextView) ll_DocllContent.findViewById( R.id.bariatric_doctor_text_description );
		txtViewJohn = (TextView) ll_DocllContent.findViewById( R.id.txt_john );
		imgViewProfile = (ImageView) ll_DocllContent.findViewById( R.id.bariatric_img );
		btnContinue = (Button) findViewById( R.id.Doctor_intro_btn_Continue );
		// Hides the shared bottom bar and shows this screen's own menu, which holds Continue.
		ll_bottom.setVisibility( View.GONE );
		ll_bottom_menu.setVisibility( View.VISIBLE );
		txtViewDocDes.setText( "  \t \tI'm here to answer your questions about weight loss surgery.You can ask me anything from, 'Does my insurance cover it?' to 'How much weight will I lose?'" );
		imageloader = new ImageLoader( getApplicationContext() );
		// Written as soon as the screen opens, before the download finishes or any button is
		// pressed.
		PreferenceUtils.setDoctorIntroStatus( this, "1" );

		btnContinue.setOnClickListener( new View.OnClickListener()
		{

			@Override
			public void onClick( View v )
			{
				Intent mIntent = new Intent( DoctorIntroActivity.this, RegisterationActivity.class );
				startActivity( mIntent );

				// Finishing removes this screen from the back stack, so Back from registration
				// does not return here.
				finish();
			}
		} );

		new YourAsyncTaskBariatric().execute();

	}

	private class YourAsyncTaskBariatric extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog mProgressDialog;
		private PostMethodInterface mCommonPost;
		/**
		 * Starts empty so that the size check in onPostExecute still works when the request
		 * throws.
		 */
		private ArrayList<String[]> mResponceArray = new ArrayList<String[]>();
		private String mResponceForParse = "";
		private ParseInterface commonMethodPars = null;

		@Override
		protected void onPreExecute()
		{
			mProgressDialog = ProgressDialog.show( DoctorIntroActivity.this, "", getResources().getString( R.string.loading ), true );
		}

		@Override
		protected Void doInBackground( Void... params )
		{
			try
			{
				mCommonPost = new CommonPostMethodBarriapp();
				commonMethodPars = new BariAppParser();
				// Posts the fixed argument "55". The raw answer is parsed at once and not kept
				// anywhere else.
				mResponceForParse = mCommonPost.bariatric( "55" );
				mResponceArray = commonMethodPars.getBariatricModelParse( mResponceForParse );
			}
			catch ( Exception e )
			{
				Log.e( "Error", " In "
						+ YourAsyncTaskBariatric.class.getSimpleName() + " :: doInBackground "
						+ e.toString() );
			}
			return null;
		}

		@Override
		protected void onPostExecute( Void result )
		{
			try
			{
				// Columns of the first row as used here: 0 and 1 form the name, 2 is the profile
				// image file name, 3 is the clinic shown after " at ", and 4 goes into txtViewAdd.
				if ( mResponceArray.size() > 0 )
				{
					txtViewName.setText( "Hi, I'm " + mResponceArray.get( 0 )[0] + " " + mResponceArray.get( 0 )[1] + ", the " );
					txtViewJohn.setText( "Just click 'Ask " + mResponceArray.get( 0 )[0] + " A Question' and I promise to get back to you." );
					txtViewAdd.setText( mResponceArray.get( 0 )[4] );
					txtViewAdd1.setText( " at " + mResponceArray.get( 0 )[3] );

					PreferenceUtils.setBariatricName( DoctorIntroActivity.this, mResponceArray.get( 0 )[0] );
					PreferenceUtils.setBariatricImageURL( DoctorIntroActivity.this, mResponceArray.get( 0 )[2] );
					PreferenceUtils.setBaritricClinicName( DoctorIntroActivity.this, mResponceArray.get( 0 )[3] );

					// Index 2 is only a file name. It is appended to the fixed upload path to form
					// the address used for both the tag and the rounded image load.
					imgViewProfile.setTag( "http://www.weightcare.example/apps/uploads/profile/" + mResponceArray.get( 0 )[2] );
					imageloader.displayImageRounded( "http://www.weightcare.example/apps/uploads/profile/" + mResponceArray.get( 0 )[2], DoctorIntroActivity.this, imgViewProfile );
				}
			}
			catch ( Exception e )
			{
				Log.e( "Error", " In "
						+ YourAsyncTaskBariatric.class.getSimpleName() + " :: onPostExecute "
						+ e.toString() );
			}
			// Reached whether or not a first row existed, after any exception above has been
			// logged.
			mProgressDialog.dismiss();
		}
	}
}
