/*
 * Lets module fragments switch screens through their host activity, which they cast to this
 * interface.
 */
package com.jalvorio.solution.activity.delegates;

/**
 * Opens a nutrition tracker module by its tag, closing or opening the slide menu when asked.
 */
public interface SlideMenuDelegate {

	void moveToFragment(String menuName, boolean doToggle);
}
