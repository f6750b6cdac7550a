/*
 * Tracks twelve water glasses for the day chosen by NT_Constants.S_currentDateCounter.
 * mImgStatusArray holds each glass's filled state. A tap only flips that state and redraws, and
 * nothing reaches the database until Save. Save reads the day's row again: when there is one it
 * updates it, keeping its id, and otherwise it adds a new row. showGlasses is the one place that
 * turns the state into images and the count.
 */
package com.jalvorio.solution.activity.modules;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bariapp.database.DatabaseHandler;
import com.branorex.main.R;
import com.branorex.objModel.NT_WaterBean;
import com.branorex.util.AppUtility;

/**
 * The shown day's twelve glasses of water: a tap fills or empties one, Save stores them as the
 * cookie tracker stores its cookies (the day's row updated, or added when there is none).
 */
public class WaterModule extends Fragment {

	/**
	 * Both arrays have twelve slots and are indexed together, and the loops below also hard-code
	 * 12.
	 */
	private ImageView[] mGlasses = new ImageView[12];
	private boolean[] mImgStatusArray = new boolean[12];
	private TextView txtViewCount;
	private DatabaseHandler mDataHandler;
	private String mCurrentDate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nut_water, container, false);
		mDataHandler = new DatabaseHandler(getActivity());
		String[] date = AppUtility.getCurrentDate(NT_Constants.S_currentDateCounter);
		// The day is fixed when the view is made, so Save stores to the day shown then, even if
		// the shared counter moves afterwards.
		mCurrentDate = date[1];
		((TextView) view.findViewById(R.id.nut_water_date)).setText(date[0]);
		txtViewCount = (TextView) view.findViewById(R.id.nut_water_count);
		NT_WaterBean waterObj = mDataHandler.getWaterObj(mCurrentDate);
		mDataHandler.close();
		for (int i = 0; i < 12; i++) {
			// slot is a final copy of i, so each listener flips its own glass.
			final int slot = i;
			// A glass starts full only when its stored slot is exactly "1". With no row for the
			// day, all twelve start empty.
			mImgStatusArray[i] = waterObj != null && waterObj.getKEY_w(i).equals("1");
			mGlasses[i] = new ImageView(getActivity());
			mGlasses[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mImgStatusArray[slot] = !mImgStatusArray[slot];
					showGlasses();
				}
			});
			((LinearLayout) view.findViewById(i < 6 ? R.id.nut_water_row1 : R.id.nut_water_row2)).addView(mGlasses[i],
					new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		view.findViewById(R.id.nut_water_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] w = new String[12];
				for (int i = 0; i < 12; i++) {
					w[i] = mImgStatusArray[i] ? "1" : "0";
				}
				// The row is looked up again at save time rather than reusing the one loaded
				// above, so the choice between update and add rests on what is stored now.
				NT_WaterBean waterObj = mDataHandler.getWaterObj(mCurrentDate);
				// A new row gets an empty id, while an existing row's id is carried over so the
				// update targets that row.
				NT_WaterBean newWaterObj = new NT_WaterBean(waterObj != null ? waterObj.getKEY_itemID() : "", w[0], w[1],
						w[2], w[3], w[4], w[5], w[6], w[7], w[8], w[9], w[10], w[11], mCurrentDate);
				if (waterObj != null) {
					mDataHandler.updateWaterTable(newWaterObj);
				} else {
					mDataHandler.addWater(newWaterObj);
				}
				mDataHandler.close();
				Toast.makeText(getActivity(), "Water has been logged successfully.", Toast.LENGTH_SHORT).show();
			}
		});
		showGlasses();
		return view;
	}

	private void showGlasses() {
		int count = 0;
		for (int i = 0; i < 12; i++) {
			mGlasses[i].setImageResource(mImgStatusArray[i] ? R.drawable.nut_glass_full : R.drawable.nut_glass_empty);
			// For example, with slots 0, 1 and 11 full the count reads "3 Glasses".
			count += mImgStatusArray[i] ? 1 : 0;
		}
		txtViewCount.setText(count + " Glasses");
	}
}
