/*
 * Shows the before and after photos of one patient entry as a two-item gallery inside the base
 * frame. The entry index arrives as the string extra "position" and selects a row of
 * BeforeAfterPatientListActivity.mResponceArray. Each row is a String array in which index 1 is
 * the title and indexes 2 and 3 are image file names appended to a thumbnail path. Tapping a
 * gallery item opens BeforeAfterFullImageActivity with that item's file name.
 */
package com.branorex.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branorex.util.CacheUtils;
import com.branorex.util.ImageLoader;

import java.util.ArrayList;

public class BeforeAfterActivity extends BaseActivity {
	
	private LinearLayout ll_Base;
	private LinearLayout ll_Work;
	private Gallery mGalleryPatient;
	
	private TextView txtViewTitle;
	
	private ImageLoader mImageloader;
	
	private int posPatientItem=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras bundle and a numeric "position" string are required; a missing bundle or
		// non-numeric text throws during startup.
		String posStr=getIntent().getExtras().getString("position");
		posPatientItem=Integer.valueOf(posStr);
		
		mImageloader=new ImageLoader(getApplicationContext());
		
		ll_Base=(LinearLayout)findViewById(R.id.baseLinearLayout);
		// The section layout is inflated without a parent and then added to the frame's working
		// container.
		ll_Work=(LinearLayout)getLayoutInflater().inflate(R.layout.before_after_section, null);
		ll_Base.addView(ll_Work);
		
		mGalleryPatient = (Gallery) ll_Base.findViewById(R.id.before_after_galleryview);
		txtViewTitle=(TextView) ll_Base.findViewById(R.id.before_after_titletxt);
		
		// After the process was killed the list screen's static list is gone; the cached list it
		// showed is read again.
		if (BeforeAfterPatientListActivity.mResponceArray == null) {
			BeforeAfterPatientListActivity.mResponceArray = CacheUtils.getBeforeData(this);
		}
		mGalleryPatient.setAdapter(new BeforeAfterImageAdapter(BeforeAfterPatientListActivity.mResponceArray));
		
		mGalleryPatient.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Bundle bundle = new Bundle();
				// Position 0 passes the before image at index 2 and position 1 the after image at
				// index 3; getCount limits positions to these two.
				if(position==0)
				{
					bundle.putString("image",BeforeAfterPatientListActivity.mResponceArray.get(posPatientItem)[2]);
				}
				if(position==1)
				{
					bundle.putString("image",BeforeAfterPatientListActivity.mResponceArray.get(posPatientItem)[3]);
				}
		    			
		    	Intent i = new Intent(BeforeAfterActivity.this, BeforeAfterFullImageActivity.class);
		    	i.putExtras(bundle);
		    	startActivity(i);
			}
		});
	}
	
	/**
	 * Always reports exactly two items whatever the list size, and both come from the single row
	 * posPatientItem.
	 */
	private class BeforeAfterImageAdapter extends BaseAdapter {
	
		private LayoutInflater inflater = getLayoutInflater();
		ArrayList<String[]> Value;
		
		BeforeAfterImageAdapter(ArrayList<String[]> value) {
			Value=value;
		}

		@Override
		public int getCount() {
			return 2;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is not reused; each call inflates a fresh row.
			View rowView = inflater.inflate(R.layout.row_newbefore_after, null);
			
			final TextView row_myjourneyTextView_txt_add_image = (TextView) rowView.findViewById(R.id.row_myjourneyTextView);
			row_myjourneyTextView_txt_add_image.setVisibility(View.VISIBLE);
			
			final ImageView imageViewGall = (ImageView) rowView.findViewById(R.id.row_myjourneyImageView);
			// The placeholder stays visible if building the image URL throws, for example when the
			// row index is out of range.
			imageViewGall.setBackgroundResource(R.drawable.noimage_available);
			
			if (position == 0) {
				row_myjourneyTextView_txt_add_image.setText("Before Surgery");
				// INVISIBLE hides the label but keeps the space it takes in the row.
				row_myjourneyTextView_txt_add_image.setVisibility(View.INVISIBLE);
				
				try {
					// The tag holds the same URL that is passed to displayImage on the next line.
					imageViewGall.setTag("http://www.images.example/apps/uploads/recipe/thumb/"+Value.get(posPatientItem)[2]);
					mImageloader.displayImage("http://www.images.example/apps/uploads/recipe/thumb/"+Value.get(posPatientItem)[2], BeforeAfterActivity.this, imageViewGall);
				} catch (Exception e) {}
			} else if (position == 1) {
				row_myjourneyTextView_txt_add_image.setText("After Surgery");
				row_myjourneyTextView_txt_add_image.setVisibility(View.INVISIBLE);
				
				try {
					imageViewGall.setTag("http://www.images.example/apps/uploads/recipe/thumb/"+Value.get(posPatientItem)[3]);
					mImageloader.displayImage("http://www.images.example/apps/uploads/recipe/thumb/"+Value.get(posPatientItem)[3], BeforeAfterActivity.this, imageViewGall);
				} catch (Exception e) {}
			}
		
			// The title comes from index 1 of the same row, so every getView call sets the same
			// text.
			txtViewTitle.setText(Value.get(posPatientItem)[1]);
			return rowView;
		}
		
	}
}
