/*
 * Draws a bar chart of daily calorie totals from TrendsModule.lastSevenDays, built in code without
 * a layout. onCreateView fills a BarView's values and labels, and BarView scales every bar against
 * the largest value when it draws. Both arrays are set before the view is returned, so onDraw
 * always has them.
 */
package com.jalvorio.solution.activity.modules;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branorex.objModel.NT_TotalCalcBean;

import java.util.List;

/**
 * The calories of each of the last seven days as bars, today last.
 */
public class GraphModule extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		List<NT_TotalCalcBean> days = TrendsModule.lastSevenDays(getActivity());
		BarView barView = new BarView(getActivity());
		barView.mValues = new float[days.size()];
		barView.mLabels = new String[days.size()];
		for (int i = 0; i < days.size(); i++) {
			// Totals arrive as text and are parsed to float; a non-numeric total throws
			// NumberFormatException here.
			barView.mValues[i] = Float.parseFloat(days.get(i).getKEY_totalCal());
			// substring(5) drops the first five characters of the stored date, so a "yyyy-MM-dd"
			// date becomes "MM-dd".
			barView.mLabels[i] = days.get(i).getKEY_date().substring(5);
		}
		return barView;
	}

	/**
	 * Bars scaled to the largest value, each with its value above and its label below.
	 */
	static class BarView extends View {

		float[] mValues;
		String[] mLabels;
		private Paint mPaint = new Paint();

		BarView(Context context) {
			super(context);
			mPaint.setTextSize(24);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Starting at 1 instead of 0 avoids dividing by zero when every day is 0, and such
			// days draw as flat bars.
			float max = 1;
			for (float value : mValues) {
				max = Math.max(max, value);
			}
			// Each day gets an equal share of the view's width.
			float width = getWidth() / (float) mValues.length;
			// The bottom 30 px are kept for the labels.
			float bottom = getHeight() - 30;
			for (int i = 0; i < mValues.length; i++) {
				// Example: height 530 gives bottom 500. The largest value reaches top 500 - 440 =
				// 60, leaving room above for its number, and half the max gets top 280.
				float top = bottom - (bottom - 60) * mValues[i] / max;
				mPaint.setColor(Color.rgb(60, 140, 200));
				// The 6 px inset on each side leaves a 12 px gap between neighbouring bars.
				canvas.drawRect(i * width + 6, top, (i + 1) * width - 6, bottom, mPaint);
				mPaint.setColor(Color.BLACK);
				// The value is drawn 6 px above the bar's top and the label 6 px above the view's
				// bottom edge.
				canvas.drawText(String.valueOf(Math.round(mValues[i])), i * width + 6, top - 6, mPaint);
				canvas.drawText(mLabels[i], i * width + 6, getHeight() - 6, mPaint);
			}
		}
	}
}
