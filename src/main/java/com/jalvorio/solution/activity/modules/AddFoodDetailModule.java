/*
 * Loads the food whose id NT_Constants.S_selectedFoodId holds, shows its fields as one text block,
 * and on Add stores a diary entry for the date the diary is viewing. It then switches to the diary
 * module.
 */
package com.jalvorio.solution.activity.modules;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bariapp.database.DatabaseHandler;
import com.branorex.main.R;
import com.branorex.util.AppUtility;
import com.jalvorio.solution.activity.delegates.SlideMenuDelegate;
import com.jalvorio.solution.activity.nutrition.NutritionTrackerHome;

/**
 * The chosen food per serving; Add puts it with the servings typed in the shown day's diary.
 */
public class AddFoodDetailModule extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nut_add_food_detail, container, false);
		final DatabaseHandler dataHandler = new DatabaseHandler(getActivity());
		// getFood gives a String[8] in the order a created food is saved: name, UPC, serving, then
		// five nutrient values.
		String[] food = dataHandler.getFood(NT_Constants.S_selectedFoodId);
		dataHandler.close();
		StringBuilder text = new StringBuilder(food[0] + "\nUPC: " + food[1] + "\nServing: " + food[2]);
		// Slots 3 to 7 pair with NutritionGoalModule.LABELS 0 to 4, so both must keep the same
		// nutrient order.
		for (int i = 0; i < 5; i++) {
			text.append("\n").append(NutritionGoalModule.LABELS[i]).append(": ").append(food[i + 3]);
		}
		((TextView) view.findViewById(R.id.nut_detail_text)).setText(text);
		final EditText edtTextServings = (EditText) view.findViewById(R.id.nut_servings);
		view.findViewById(R.id.nut_detail_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getCurrentDate(counter)[1] is the date under which entries are stored.
				// FoodDiaryModule queries with the same counter and index, so the new entry
				// appears on the day being viewed. Servings are passed as typed text.
				dataHandler.addDiaryEntry(NT_Constants.S_selectedFoodId, edtTextServings.getText().toString(),
						AppUtility.getCurrentDate(NT_Constants.S_currentDateCounter)[1]);
				dataHandler.close();
				((SlideMenuDelegate) getActivity()).moveToFragment(NutritionTrackerHome.FOOD_DIARY_MODULE, false);
			}
		});
		return view;
	}
}
