/*
 * Lists the totals of the seven days ending today, one row per day, oldest first. lastSevenDays
 * reads the totals at offsets -6 through 0 from today, regardless of the day the other modules are
 * set to. Each row is the day's date followed by SummaryModule.describe without goals.
 */
package com.jalvorio.solution.activity.modules;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bariapp.database.DatabaseHandler;
import com.branorex.main.R;
import com.branorex.objModel.NT_TotalCalcBean;
import com.branorex.util.AppUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * The totals of each of the last seven days, today last.
 */
public class TrendsModule extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nut_trends, container, false);
		List<String> rows = new ArrayList<String>();
		for (NT_TotalCalcBean day : lastSevenDays(getActivity())) {
			// Goals are passed as null, so each row shows the totals alone.
			rows.add(day.getKEY_date() + "\n" + SummaryModule.describe(day, null));
		}
		((ListView) view.findViewById(R.id.nut_trends_list)).setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, rows));
		return view;
	}

	static List<NT_TotalCalcBean> lastSevenDays(Context context) {
		DatabaseHandler dataHandler = new DatabaseHandler(context);
		List<NT_TotalCalcBean> days = new ArrayList<NT_TotalCalcBean>();
		// Offsets -6 through 0 give seven rows with today last. Each day comes from its own
		// getDayTotal call, and the handler is closed only after all seven have been read.
		for (int i = -6; i <= 0; i++) {
			days.add(dataHandler.getDayTotal(AppUtility.getCurrentDate(i)[1]));
		}
		dataHandler.close();
		return days;
	}
}
