/*
 * Finds foods in the local database by the typed name or, through invokeUPCScan, by a scanned UPC.
 * Both paths go through showFoods, which keeps the result list so a tapped position maps back to
 * its food. Tapping a row puts the food's id in NT_Constants.S_selectedFoodId, the state
 * AddFoodDetailModule reads, and switches to that module. invokeUPCScan needs onCreateView to have
 * run first, since it uses the views set there.
 */
package com.jalvorio.solution.activity.modules;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.bariapp.database.DatabaseHandler;
import com.branorex.main.R;
import com.branorex.objModel.NT_SearchBean;
import com.jalvorio.solution.activity.delegates.SlideMenuDelegate;
import com.jalvorio.solution.activity.nutrition.NutritionTrackerHome;

import java.util.ArrayList;
import java.util.List;

/**
 * Foods by name, or by the UPC a scan gives; a row opens the food to add it.
 */
public class FoodSearchModule extends Fragment {

	/**
	 * Set in onCreateView and used by invokeUPCScan; null until the view exists.
	 */
	private EditText edtTextSearch;
	private ListView listViewFoods;
	/**
	 * The last result list shown, in the same order as the adapter rows. It is null before the
	 * first search, when the list has no rows to tap.
	 */
	private List<NT_SearchBean> mFoods;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nut_food_search, container, false);
		edtTextSearch = (EditText) view.findViewById(R.id.nut_search_text);
		listViewFoods = (ListView) view.findViewById(R.id.nut_search_list);
		view.findViewById(R.id.nut_search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatabaseHandler dataHandler = new DatabaseHandler(getActivity());
				showFoods(dataHandler.getFoodsByName(edtTextSearch.getText().toString()));
				dataHandler.close();
			}
		});
		listViewFoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				NT_Constants.S_selectedFoodId = mFoods.get(position).getItem_id();
				((SlideMenuDelegate) getActivity()).moveToFragment(NutritionTrackerHome.ADD_FOOD_DETAIL_MODULE, false);
			}
		});
		return view;
	}

	/**
	 * Shows the foods with the scanned UPC.
	 */
	public void invokeUPCScan(String upc) {
		// Puts the code in the search box, so the user sees what was looked up.
		edtTextSearch.setText(upc);
		DatabaseHandler dataHandler = new DatabaseHandler(getActivity());
		showFoods(dataHandler.getFoodsByUpc(upc));
		dataHandler.close();
	}

	private void showFoods(List<NT_SearchBean> foods) {
		mFoods = foods;
		List<String> rows = new ArrayList<String>();
		for (NT_SearchBean food : foods) {
			// A repeat count of "0" means the food is not in the diary. Otherwise the count and
			// last date are added, e.g. count "3" gives "Name (3 in diary, last <date>)".
			rows.add(food.getRepeatCount().equals("0") ? food.getItem_name()
					: food.getItem_name() + " (" + food.getRepeatCount() + " in diary, last " + food.getNf_date() + ")");
		}
		// A new adapter each time replaces the previous rows entirely.
		listViewFoods.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
	}
}
