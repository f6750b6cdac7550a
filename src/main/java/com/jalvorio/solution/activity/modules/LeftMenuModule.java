/*
 * Shows the slide menu's fixed rows and, on a tap, asks the host activity to show that row's
 * module with the toggle flag set. MENU_NAMES and MENU_TAGS are parallel arrays: the adapter shows
 * the names, and the click position indexes the tags.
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

import com.branorex.main.R;
import com.jalvorio.solution.activity.delegates.SlideMenuDelegate;
import com.jalvorio.solution.activity.nutrition.NutritionTrackerHome;

/**
 * The slide menu: each row opens its module and closes the menu.
 */
public class LeftMenuModule extends Fragment {

	/**
	 * Must keep the same length and order as MENU_TAGS; e.g. position 3, "Water", maps to
	 * WATER_MODULE.
	 */
	private static final String[] MENU_NAMES = { "Summary", "Food Diary", "Add Entry", "Water", "Goals",
			"Trends", "Graph" };
	/**
	 * A position beyond this array's length would throw, so every name needs a tag.
	 */
	private static final String[] MENU_TAGS = { NutritionTrackerHome.SUMMARY_MODULE,
			NutritionTrackerHome.FOOD_DIARY_MODULE, NutritionTrackerHome.ADD_ENTRY_MODULE,
			NutritionTrackerHome.WATER_MODULE, NutritionTrackerHome.GOAL_MODULE, NutritionTrackerHome.TRENDS_MODULE,
			NutritionTrackerHome.GRAPH_MODULE };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nut_left_menu, container, false);
		ListView listView = (ListView) view.findViewById(R.id.nut_menu_list);
		// The adapter shows MENU_NAMES in array order, so list positions match tag indexes.
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, MENU_NAMES));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				((SlideMenuDelegate) getActivity()).moveToFragment(MENU_TAGS[position], true);
			}
		});
		return view;
	}
}
