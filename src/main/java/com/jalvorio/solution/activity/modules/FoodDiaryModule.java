/*
 * Lists the diary entries of the day chosen by NT_Constants.S_currentDateCounter, using
 * getCurrentDate's first element as the heading and its second as the query key. Tapping a row
 * puts that entry in NT_Constants.S_selectedEntry, the shared state FoodEditModule reads, and
 * switches to the edit module.
 */
package com.jalvorio.solution.activity.modules;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bariapp.database.DatabaseHandler;
import com.branorex.main.R;
import com.branorex.objModel.NT_SearchBean;
import com.branorex.util.AppUtility;
import com.jalvorio.solution.activity.delegates.SlideMenuDelegate;
import com.jalvorio.solution.activity.nutrition.NutritionTrackerHome;

import java.util.ArrayList;
import java.util.List;

/**
 * The shown day's entries; a row opens it for editing.
 */
public class FoodDiaryModule extends Fragment {

	/**
	 * Kept so a tapped position maps back to its bean; the adapter's strings are built from it in
	 * the same order.
	 */
	private List<NT_SearchBean> mEntries;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nut_food_diary, container, false);
		String[] date = AppUtility.getCurrentDate(NT_Constants.S_currentDateCounter);
		((TextView) view.findViewById(R.id.nut_diary_date)).setText(date[0]);
		DatabaseHandler dataHandler = new DatabaseHandler(getActivity());
		// The list reflects the database only as of this call and is rebuilt whenever the view is
		// created again.
		mEntries = dataHandler.getDiaryEntries(date[1]);
		dataHandler.close();
		List<String> rows = new ArrayList<String>();
		for (NT_SearchBean entry : mEntries) {
			// Here getRepeatCount holds the servings. Example: an entry named Apple with count 2
			// shows as "Apple, 2 serving(s)".
			rows.add(entry.getItem_name() + ", " + entry.getRepeatCount() + " serving(s)");
		}
		ListView listView = (ListView) view.findViewById(R.id.nut_diary_list);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				NT_Constants.S_selectedEntry = mEntries.get(position);
				((SlideMenuDelegate) getActivity()).moveToFragment(NutritionTrackerHome.FOOD_EDIT_MODULE, false);
			}
		});
		return view;
	}
}
