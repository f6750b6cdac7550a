package com.jalvorio.solution.activity.modules;

import com.branorex.objModel.NT_SearchBean;

/**
 * What the nutrition tracker modules hand each other.
 */
public class NT_Constants {

	/** The day the modules show, as days from today. */
	public static int S_currentDateCounter = 0;

	/** The food chosen in the search, shown by AddFoodDetailModule. */
	public static String S_selectedFoodId;

	/** The diary entry chosen, changed or deleted by FoodEditModule. */
	public static NT_SearchBean S_selectedEntry;

	/** Name, UPC and serving typed in MyCreateFoodModule, saved by MyCreateFoodModule2. */
	public static String[] S_createFood;
}
