/*
 * Shows one before or after photo full size inside the base frame. The frame's home, settings and
 * back icons are hidden and its close button is shown, and that button finishes the screen. The
 * file name arrives in the "image" extra and is appended to the thumbnail path before ImageLoader
 * is given it. Two private helpers and the static downloadBitmap can also fetch and decode a
 * bitmap over HTTP with a Basic Authorization header.
 */
package com.branorex.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.branorex.util.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class BeforeAfterFullImageActivity extends BaseActivity {
	ImageView mImageView;
	int newWidth;
	int newHeight;
	ImageLoader imageloader;
	String imageName = "";
	Bitmap resizedBitmap = null;
	Bitmap x = null;
	LinearLayout lldesign,contact_surgen_layout_btnPreviousLL,contact_surgen_layout_nextLL;
	LinearLayout llContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		imageViewHome.setVisibility(View.GONE);
		imageViewSetting.setVisibility(View.GONE);
		imageViewBack.setVisibility(View.GONE);
		
			// BaseActivity already wires this button to finish().
			btnClose.setVisibility(View.VISIBLE);
		llContent=(LinearLayout) findViewById(R.id.baseLinearLayout);
		
		llContent.setGravity(Gravity.CENTER_HORIZONTAL);
		
		imageloader = new ImageLoader(getApplicationContext());
		
		// A missing extras bundle throws here; a missing "image" key gives null, which the
		// concatenation below turns into the text "null".
		imageName =getIntent().getExtras().getString("image");
		
		lldesign= (LinearLayout) getLayoutInflater().inflate(R.layout.fullview_before_after, null);
		llContent.setGravity(Gravity.CENTER_VERTICAL);
		llContent.addView(lldesign);
		
		
		mImageView = (ImageView) llContent.findViewById(R.id.before_after_full_image);
	
		mImageView.setTag("http://www.images.example/apps/uploads/recipe/thumb/"+imageName);
		imageloader.displayImage("http://www.images.example/apps/uploads/recipe/thumb/"+imageName, BeforeAfterFullImageActivity.this,mImageView);
	}

	/**
	 * Gives null when the connection fails or does not answer 200, because the stream is then null
	 * and decodeStream returns null for it. options passes straight to the decoder. An
	 * OutOfMemoryError while decoding is printed and also gives null.
	 */
	private Bitmap LoadImage(String URL, BitmapFactory.Options options) {     
		Bitmap bitmap = null;    
		try {          
			InputStream in = OpenHttpConnection(URL);          
			try {               
				bitmap = BitmapFactory.decodeStream(in, null, options);               
				if (in != null) {
					in.close();
				}
			} catch (OutOfMemoryError e) {               
				e.printStackTrace();          
			}
			} catch (IOException e1) {} 
		return bitmap;     
	}  
	
	/**
	 * Returns a stream only when the server answers 200. Any other status, or any exception inside
	 * the try, including the cast for a non-HTTP URL, gives null.
	 */
	private InputStream OpenHttpConnection(String strURL) throws IOException{       
		InputStream inputStream = null;          
		URL url = new URL(strURL);          
		URLConnection conn = url.openConnection();         
		try{               
			HttpURLConnection httpConn = (HttpURLConnection)conn;               
			String authString = "YOUR_USERNAME" + ":" + "YOUR_PASSWORD";
			// NO_WRAP keeps the encoded credentials on one line, because a line break would break
			// the header value.
			String authStringEnc = Base64.encodeToString(authString.getBytes(), Base64.NO_WRAP);
			conn.setRequestProperty("Authorization", "Basic " + authStringEnc);
			
			httpConn.setRequestMethod("GET");
			httpConn.connect();                
			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {                    
				inputStream = httpConn.getInputStream();               
			}
			} 
		catch (Exception ex){}          
		return inputStream;
	} 
	/**
	 * Network and decode failures are logged, not thrown, despite the throws clause, and give null.
	 * The result goes into a local decodedBitmap, so no caller gets another call's bitmap.
	 */
	public static Bitmap downloadBitmap(String url) throws IOException {
		Bitmap decodedBitmap = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			String authString = "YOUR_USERNAME" + ":" + "YOUR_PASSWORD";
			String authStringEnc = Base64.encodeToString(authString.getBytes(), Base64.NO_WRAP);
			
			connection.setRequestProperty("Authorization", "Basic " + authStringEnc);
			connection.connect();
			 // For an error status getInputStream throws, the outer catch prints it, and the
			 // method returns null.
			 InputStream input = connection.getInputStream();
	
	        try {
	        	
	            decodedBitmap = BitmapFactory.decodeStream(input);
	        	// When the data cannot be decoded, decodeStream returns null; getWidth then
	        	// throws, the outer catch handles it, and the method returns null.
	        	Log.d("width_tmp", ""+decodedBitmap.getWidth());
	        }
	        catch(OutOfMemoryError e) {
	            e.printStackTrace();
	        }
	    }
	    catch (Exception e) {
	       
	        e.printStackTrace();
	    }
		return decodedBitmap;
	}

}
