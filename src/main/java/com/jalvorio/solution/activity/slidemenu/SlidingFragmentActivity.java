/*
 * Makes a SlidingMenu the activity's whole content in onCreate and routes layouts into it.
 * setBehindContentView fills the menu, and the overridden setContentView fills the content pane.
 * Both inflate with the SlidingMenu as parent but unattached. Both need onCreate to have run
 * first, because mSlidingMenu is created there.
 */
package com.jalvorio.solution.activity.slidemenu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * A FragmentActivity whose window is a SlidingMenu: setBehindContentView gives it the menu,
 * setContentView the content, so both layouts are in the window whichever comes first.
 */
public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu mSlidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
		// This calls super's setContentView, because the override below would put the menu inside
		// its own content pane.
		super.setContentView(mSlidingMenu);
	}

	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	@Override
	public void setContentView(int layoutResID) {
		mSlidingMenu.setContent(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	/**
	 * Shows the menu when it is hidden, hides it when it shows.
	 */
	public void toggle() {
		mSlidingMenu.toggle();
	}
}
