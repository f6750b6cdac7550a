/*
 * First step of creating a food: collects name, UPC and serving from three fields and keeps them
 * in NT_Constants.S_createFood, the shared state MyCreateFoodModule2 later copies into the saved
 * food. AddEntryModule clears that state when a new food starts, so the fields are refilled only
 * when it holds an earlier entry from this step.
 */
package com.jalvorio.solution.activity.modules;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.branorex.main.R;
import com.branorex.util.AppUtility;
import com.jalvorio.solution.activity.delegates.SlideMenuDelegate;
import com.jalvorio.solution.activity.nutrition.NutritionTrackerHome;

/**
 * A new food's name, UPC and serving; Next goes on to its nutrients. Coming back shows what was
 * typed.
 */
public class MyCreateFoodModule extends Fragment {

	/**
	 * This order fixes S_createFood's slots: 0 name, 1 UPC, 2 serving, which MyCreateFoodModule2
	 * copies as the food's first three fields.
	 */
	private static final int[] FIELD_IDS = { R.id.nut_create_name, R.id.nut_create_upc, R.id.nut_create_serving };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.nut_create_food, container, false);
		if (NT_Constants.S_createFood != null) {
			for (int i = 0; i < FIELD_IDS.length; i++) {
				((EditText) view.findViewById(FIELD_IDS[i])).setText(NT_Constants.S_createFood[i]);
			}
		}
		view.findViewById(R.id.nut_create_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] food = new String[FIELD_IDS.length];
				for (int i = 0; i < FIELD_IDS.length; i++) {
					// trim drops surrounding spaces, so a name of only spaces counts as empty.
					food[i] = ((EditText) view.findViewById(FIELD_IDS[i])).getText().toString().trim();
				}
				// Only the name is required; an empty UPC or serving is accepted.
				if (food[0].length() == 0) {
					AppUtility.showDoalogPopUp(getActivity(), "Please enter the food's name.");
				} else {
					// The state is stored only after the name passes the check, so the second step
					// never receives a blank name.
					NT_Constants.S_createFood = food;
					((SlideMenuDelegate) getActivity()).moveToFragment(NutritionTrackerHome.MY_CREATE_FOOD_MODULE_2,
							false);
				}
			}
		});
		return view;
	}
}
