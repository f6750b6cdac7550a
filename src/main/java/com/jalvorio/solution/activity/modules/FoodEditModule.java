/*
 * Edits the entry that FoodDiaryModule stored in NT_Constants.S_selectedEntry. That field must be
 * set before this module is shown, because it is read at once. Both buttons write through
 * DatabaseHandler by the entry's item id, then call onBackPressed to return to the previous
 * screen.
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
import com.branorex.objModel.NT_SearchBean;

/**
 * The chosen diary entry: Save keeps the servings typed, Delete removes it; both return to the
 * diary.
 */
public class FoodEditModule extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nut_food_edit, container, false);
		// Captured as final, so the click handlers act on the entry shown even if the shared field
		// changes later.
		final NT_SearchBean entry = NT_Constants.S_selectedEntry;
		final DatabaseHandler dataHandler = new DatabaseHandler(getActivity());
		((TextView) view.findViewById(R.id.nut_edit_name)).setText(entry.getItem_name() + ", " + entry.getNf_date());
		final EditText edtTextServings = (EditText) view.findViewById(R.id.nut_servings);
		// getRepeatCount is text here, so setText shows it as servings; an int argument would be
		// taken as a resource id.
		edtTextServings.setText(entry.getRepeatCount());
		view.findViewById(R.id.nut_edit_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The servings are stored as typed, keyed by the entry's item id.
				dataHandler.updateDiaryEntry(entry.getItem_id(), edtTextServings.getText().toString());
				dataHandler.close();
				getActivity().onBackPressed();
			}
		});
		view.findViewById(R.id.nut_edit_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the entry by the same item id Save uses.
				dataHandler.deleteDiaryEntry(entry.getItem_id());
				dataHandler.close();
				getActivity().onBackPressed();
			}
		});
		return view;
	}
}
