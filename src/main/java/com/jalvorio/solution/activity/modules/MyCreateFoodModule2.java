/*
 * Second step of creating a food: joins the three values stored by MyCreateFoodModule with five
 * nutrient fields into one String[8]. It saves that array with DatabaseHandler.addFood and
 * switches to the search module. S_createFood must have been set by the first step.
 */
package com.jalvorio.solution.activity.modules;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.bariapp.database.DatabaseHandler;
import com.branorex.main.R;
import com.jalvorio.solution.activity.delegates.SlideMenuDelegate;
import com.jalvorio.solution.activity.nutrition.NutritionTrackerHome;

/**
 * The new food's nutrients a serving; Save adds the food and opens the search, where it is found.
 */
public class MyCreateFoodModule2 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.nut_create_food2, container, false);
		view.findViewById(R.id.nut_create_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Eight slots: three from the first step, then five nutrients, the same layout
				// getFood returns.
				String[] food = new String[8];
				// Copies name, UPC and serving into slots 0 to 2; S_createFood must hold at least
				// three elements.
				System.arraycopy(NT_Constants.S_createFood, 0, food, 0, 3);
				for (int i = 0; i < 5; i++) {
					// Uses NutritionGoalModule.FIELD_IDS, so this layout's nutrient fields share
					// the goal screen's ids and order. Values are kept as typed text.
					food[i + 3] = ((EditText) view.findViewById(NutritionGoalModule.FIELD_IDS[i])).getText().toString();
				}
				DatabaseHandler dataHandler = new DatabaseHandler(getActivity());
				dataHandler.addFood(food);
				dataHandler.close();
				Toast.makeText(getActivity(), food[0] + " has been saved.", Toast.LENGTH_SHORT).show();
				((SlideMenuDelegate) getActivity()).moveToFragment(NutritionTrackerHome.FOOD_SEARCH_MODULE, false);
			}
		});
		return view;
	}
}
