/*
 * Sets its own header and menu id, then runs the clinic page screen unchanged.
 */
package com.branorex.main;

import android.os.Bundle;

import com.branorex.util.AppConstants;

/**
 * "Map": the clinic's page for menu 11, under its own header.
 */
public class MapViewPage extends ContactSurgenActivity {

	public MapViewPage() {
		mMenuID = DashbordItems.MAP;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate, which copies CURRENT_TITLE into the header.
		AppConstants.CURRENT_TITLE = DashboardActivity.List_Map.toUpperCase();
		super.onCreate(savedInstanceState);
	}
}
