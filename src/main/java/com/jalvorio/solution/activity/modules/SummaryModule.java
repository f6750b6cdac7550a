/*
 * Shows one day's nutrient totals beside the daily goals, and lets previous and next step the day.
 * The day comes from the shared NT_Constants.S_currentDateCounter, so stepping here also changes
 * the day the other modules open on. showDay rebuilds both texts from the database each time.
 * describe turns one total and the goals into text, and TrendsModule reuses it without goals.
 */
package com.jalvorio.solution.activity.modules;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bariapp.database.DatabaseHandler;
import com.branorex.main.R;
import com.branorex.objModel.NT_GoalBean;
import com.branorex.objModel.NT_TotalCalcBean;
import com.branorex.util.AppUtility;

import java.util.List;

/**
 * The shown day's totals against the goals; previous and next move the day.
 */
public class SummaryModule extends Fragment {

	private TextView txtViewDate;
	private TextView txtViewTotals;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nut_summary, container, false);
		txtViewDate = (TextView) view.findViewById(R.id.nut_summary_date);
		txtViewTotals = (TextView) view.findViewById(R.id.nut_summary_totals);
		view.findViewById(R.id.nut_summary_prev).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The counter has no lower or upper bound: it goes negative for past days, and
				// every tap reloads both texts from the database.
				NT_Constants.S_currentDateCounter--;
				showDay();
			}
		});
		view.findViewById(R.id.nut_summary_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NT_Constants.S_currentDateCounter++;
				showDay();
			}
		});
		showDay();
		return view;
	}

	private void showDay() {
		// date[0] is the text shown, and date[1] is the key that getDayTotal is queried with.
		String[] date = AppUtility.getCurrentDate(NT_Constants.S_currentDateCounter);
		DatabaseHandler dataHandler = new DatabaseHandler(getActivity());
		txtViewDate.setText(date[0]);
		txtViewTotals.setText(describe(dataHandler.getDayTotal(date[1]), dataHandler.getGoals()));
		dataHandler.close();
	}

	/**
	 * One line a nutrient, in NutritionGoalModule.GOAL_KEYS order, with its goal when goals are
	 * given and that one is set.
	 */
	static String describe(NT_TotalCalcBean total, List<NT_GoalBean> goals) {
		// values[i] is printed under LABELS[i] and compared with the goal stored under
		// GOAL_KEYS[i], so this order must match both arrays.
		String[] values = { total.getKEY_totalCal(), total.getKEY_totalFat(), total.getKEY_totalcabs(),
				total.getKEY_totalProtein(), total.getKEY_totalSuger(), total.getKEY_totalWater() };
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			text.append(NutritionGoalModule.LABELS[i]).append(": ").append(values[i]);
			// Null goals, as TrendsModule passes, and a goal stored as empty text both leave out
			// the " of" part. For example, a fat total of 40 with a fat goal of 60 gives "Fat (g):
			// 40 of 60".
			String goal = goals == null ? "" : NutritionGoalModule.goalValue(goals, NutritionGoalModule.GOAL_KEYS[i]);
			if (goal.length() > 0) {
				text.append(" of ").append(goal);
			}
			text.append("\n");
		}
		// trim drops the newline added after the last nutrient.
		return text.toString().trim();
	}
}
