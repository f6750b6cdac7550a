package com.branorex.main;

/**
 * "Map": the clinic's page for menu 11.
 */
public class MapViewPage extends ContactSurgenActivity {

	public MapViewPage() {
		mMenuID = "11";
	}
}
