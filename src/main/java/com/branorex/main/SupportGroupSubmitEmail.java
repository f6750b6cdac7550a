/*
 * Lets the user confirm an email address and ask to join a support group. The address arrives in
 * the "email" intent extra and prefills the field. A tap validates it, copies it into the email
 * field and starts a background task that posts it to the web service. Whether the response string
 * is empty decides which message the final dialog shows, and dismissing that dialog leads to the
 * dashboard in either case.
 */
package com.branorex.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.branorex.util.AppUtility;
import com.branorex.webService.CommonPostMethodBarriapp;
import com.branorex.webService.PostMethodInterface;

import java.util.regex.Pattern;

public class SupportGroupSubmitEmail extends  BaseActivity{
	LinearLayout base_LY_top;
	LinearLayout SupportGrlldesign ;
	LinearLayout SupportGrllContentEmail;
	Button support_group_joinTxt_yes;
	EditText support_group_emial_edt;
	String email = "";
	String GetResponceForParse="";
	String Url="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SupportGrllContentEmail = (LinearLayout)findViewById(R.id.baseLinearLayout);
		
		SupportGrlldesign= (LinearLayout)getLayoutInflater().inflate(R.layout.support_group_email_submit, null);
		
		SupportGrllContentEmail.addView(SupportGrlldesign);
		
		support_group_emial_edt = (EditText) findViewById(R.id.support_group_emial_edt);
		support_group_joinTxt_yes = (Button) SupportGrllContentEmail.findViewById(R.id.support_group_joinTxt_yes1);
		
		 Bundle extras = getIntent().getExtras();	
		 // The starting intent must carry extras; otherwise getExtras returns null and this line
		 // throws.
		 email = extras.getString("email");
		 support_group_emial_edt.setText(email);
		 
		 support_group_joinTxt_yes.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Pattern emailPattern = Patterns.EMAIL_ADDRESS;
					
					// Empty input is checked first and gets the same message as a malformed
					// address; neither case starts the request.
					if(support_group_emial_edt.getText().toString().equals("")){
						AppUtility.showDoalogPopUp(SupportGroupSubmitEmail.this, "Please enter valid email id.");		
					}
					else if (!emailPattern.matcher(support_group_emial_edt.getText().toString()).matches()) 		{
							
						AppUtility.showDoalogPopUp(SupportGroupSubmitEmail.this, "Please enter valid email id.");					
					}
					else{
					// The field is updated only after validation passes, so the task sends the
					// address that was just checked.
					email = support_group_emial_edt.getText().toString();
					new YourAsyncTaskSupportGroupFbFalseRes().execute();
					}
				}
			});
		 
	}	
	/**
	 * The dialog is not cancelable, so Ok is the only exit. Ok always opens DashboardActivity and
	 * finishes this screen, whatever the message.
	 */
	protected void showRegDialogPopUp(String messageStr) {


		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SupportGroupSubmitEmail.this);
		alertDialogBuilder.setTitle("Smart For Life");

		// set dialog message
		alertDialogBuilder
		.setMessage(messageStr)
		.setCancelable(false)
		.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();

                Intent i = new Intent(SupportGroupSubmitEmail.this, DashboardActivity.class);
                
				startActivity(i);
				finish();

			}
		});


		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}



	class YourAsyncTaskSupportGroupFbFalseRes extends AsyncTask<Void, Void, Void> {

		private ProgressDialog _ProgressDialog;
		@Override
		protected void onPreExecute() {
			// The dialog is shown before the request starts and is dismissed in onPostExecute
			// whatever the outcome.
			_ProgressDialog = ProgressDialog.show(SupportGroupSubmitEmail.this,"","Loading",true);
		}
		@Override
		protected Void doInBackground(Void... params) {

			try {
				PostMethodInterface CommonPost =new  CommonPostMethodBarriapp();

				// Sends the typed email, stored in the email field by the tap. If this throws,
				// GetResponceForParse keeps its initial empty string.
				GetResponceForParse = CommonPost.supportGroupForAddloin("55",email);
				Log.d("GetResponceForParse------------------------------------", GetResponceForParse);


			} catch (Exception e) {
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			_ProgressDialog.dismiss();
			try {
				// Any non-empty response counts as success, and its content is not inspected. An
				// exception thrown while showing the success dialog falls through to the failure
				// dialog below.
				if(GetResponceForParse.length()!=0){
					showRegDialogPopUp("Thank you. You will receive an email to join our group. This can take a few days.");
				}else{
					showRegDialogPopUp("Failed Join Group.");
				}


			}catch (Exception e) {
				showRegDialogPopUp("Failed Join Group.");
			}
		}

	}
}
