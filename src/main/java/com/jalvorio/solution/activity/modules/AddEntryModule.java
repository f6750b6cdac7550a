/*
 * Offers three buttons that lead from the entry screen to food search, food creation or a UPC
 * scan. Each switches modules by asking the host activity, cast to SlideMenuDelegate, to show
 * another module with the menu toggle flag false.
 */
package com.jalvorio.solution.activity.modules;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branorex.main.R;
import com.branorex.util.AppUtility;
import com.jalvorio.solution.activity.delegates.SlideMenuDelegate;
import com.jalvorio.solution.activity.nutrition.NutritionTrackerHome;

/**
 * Three ways to an entry: search the foods, create one, or scan its UPC. The scan opens the
 * search first, as NutritionTrackerHome hands the scanner's result to the search module.
 */
public class AddEntryModule extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nut_add_entry, container, false);
		// Opens the name search directly, without a scan.
		view.findViewById(R.id.nut_entry_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SlideMenuDelegate) getActivity()).moveToFragment(NutritionTrackerHome.FOOD_SEARCH_MODULE, false);
			}
		});
		view.findViewById(R.id.nut_entry_create).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new food starts empty; MyCreateFoodModule shows what was typed only when coming back.
				NT_Constants.S_createFood = null;
				((SlideMenuDelegate) getActivity()).moveToFragment(NutritionTrackerHome.MY_CREATE_FOOD_MODULE, false);
			}
		});
		view.findViewById(R.id.nut_entry_scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The implicit scan action is served by whatever scanner app is installed.
				// resolveActivity returns null when none is, and the dialog is shown instead of
				// letting startActivityForResult throw ActivityNotFoundException.
				Intent intent = new Intent("com.google.zxing.client.android.SCAN");
				if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
					AppUtility.showDoalogPopUp(getActivity(), "Please install a barcode scanner to scan a UPC.");
				} else {
					((SlideMenuDelegate) getActivity()).moveToFragment(NutritionTrackerHome.FOOD_SEARCH_MODULE, false);
					// Started on the activity, not the fragment, so the result comes to the
					// activity's onActivityResult with request code 0.
					getActivity().startActivityForResult(intent, 0);
				}
			}
		});
		return view;
	}
}
