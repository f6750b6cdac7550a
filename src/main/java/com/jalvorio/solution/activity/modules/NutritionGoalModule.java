/*
 * Shows the stored daily goals in six edit fields and writes all six back when Save is tapped.
 * GOAL_KEYS, LABELS and FIELD_IDS are parallel arrays: index i gives one goal's storage key, its
 * display label and its field, so all three must keep the same order and length. SummaryModule
 * reads LABELS and GOAL_KEYS in that same order. On load each field gets goalValue for its key, so
 * a goal that was never stored shows as empty text.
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
import com.branorex.objModel.NT_GoalBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily goals, one field a key; Save stores them all.
 */
public class NutritionGoalModule extends Fragment {

	/**
	 * Index i here must match LABELS[i], FIELD_IDS[i] and the order in which
	 * SummaryModule.describe lists the totals.
	 */
	static final String[] GOAL_KEYS = { "calories", "fat", "carbohydrate", "protein", "sugar", "water" };
	static final String[] LABELS = { "Calories", "Fat (g)", "Carbohydrate (g)", "Protein (g)", "Sugar (g)",
			"Water (glasses)" };
	/** The fields of the goals, and the first five those of a new food's nutrients. */
	static final int[] FIELD_IDS = { R.id.nut_calories, R.id.nut_fat, R.id.nut_carbohydrate, R.id.nut_protein,
			R.id.nut_sugar, R.id.nut_water };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.nut_goal, container, false);
		final DatabaseHandler dataHandler = new DatabaseHandler(getActivity());
		List<NT_GoalBean> goals = dataHandler.getGoals();
		dataHandler.close();
		// The loop runs to GOAL_KEYS.length, so FIELD_IDS must be at least as long.
		for (int i = 0; i < GOAL_KEYS.length; i++) {
			((EditText) view.findViewById(FIELD_IDS[i])).setText(goalValue(goals, GOAL_KEYS[i]));
		}
		view.findViewById(R.id.nut_goal_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is built from the fields, not from the loaded goals, so all six keys go
				// to saveGoals on every save, with empty text stored for any field left blank,
				// each under an empty id.
				List<NT_GoalBean> goals = new ArrayList<NT_GoalBean>();
				for (int i = 0; i < GOAL_KEYS.length; i++) {
					goals.add(new NT_GoalBean("", GOAL_KEYS[i],
							((EditText) view.findViewById(FIELD_IDS[i])).getText().toString()));
				}
				dataHandler.saveGoals(goals);
				dataHandler.close();
				Toast.makeText(getActivity(), "Goals have been saved.", Toast.LENGTH_SHORT).show();
			}
		});
		return view;
	}

	/**
	 * The value stored under the key, "" when none is.
	 */
	static String goalValue(List<NT_GoalBean> goals, String key) {
		// This is a linear search in which the first matching key wins, so if a key is stored
		// twice the earlier row is shown. For example, goals [(fat, 60)] with key water returns
		// "".
		for (NT_GoalBean goal : goals) {
			if (goal.getItem_Key().equals(key)) {
				return goal.getItem_Value();
			}
		}
		return "";
	}
}
