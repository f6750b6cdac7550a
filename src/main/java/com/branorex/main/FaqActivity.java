/*
 * Shows one FAQ entry taken from the launching intent. The "question" extra is rendered as HTML
 * into a TextView, and the "answer" extra is loaded as an HTML page into a WebView, which the
 * shared web helper then configures.
 */
package com.branorex.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branorex.util.AppUtility;

public class FaqActivity extends BaseActivity
{
	private LinearLayout ll_Parent;
	private RelativeLayout rl_Child;
	private TextView txtViewQue, txtViewAns;

	@Override
	@SuppressLint( "SetJavaScriptEnabled" )
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		ll_Parent = (LinearLayout) findViewById( R.id.baseLinearLayout );
		rl_Child = (RelativeLayout) getLayoutInflater().inflate( R.layout.faq_details, null );
		ll_Parent.addView( rl_Child );

		txtViewQue = (TextView) ll_Parent.findViewById( R.id.faq_question_datails_page );
		txtViewAns = (TextView) ll_Parent.findViewById( R.id.faq_answer_datails_page );

		// The launching intent must carry both extras, because they are read without any fallback.
		Bundle bundle = getIntent().getExtras();
		String strQuestion = bundle.getString( "question" );
		String strAnswer = bundle.getString( "answer" );

		txtViewQue.setText( Html.fromHtml( strQuestion ) );

		WebView webViewDetail = (WebView) ll_Parent.findViewById( R.id.discharge_details_page_web_descri );
		// With a null base URL the page loads as about:blank, so relative links in the answer
		// markup have no base to resolve against.
		webViewDetail.loadDataWithBaseURL( null, strAnswer, "text/html", "UTF-8", null );
		AppUtility.setWebUtils( webViewDetail );
	}
}
