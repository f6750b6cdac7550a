/*
 * Turns the dashboard item IDs sent by a server into the ordered titles and icon resources the
 * dashboard shows. A single lazily created instance is shared through getDashbordItems.
 * getDashBorditemList builds both arrays in one pass, returns the titles and keeps the icons in a
 * field. getDashBordimages therefore returns null until the first call, and afterwards returns
 * icons that match the latest title list index for index. The output starts with My Journey and
 * ends with the SFL link, and between them it follows a fixed order rather than the server's.
 */
package com.branorex.main;

import android.util.Log;

import java.util.ArrayList;

public class DashbordItems {

	/**
	 * Created on the first call to getDashbordItems; every later caller gets this same instance.
	 */
	private static DashbordItems dashBordItems;
	/**
	 * Filled by each getDashBorditemList call and read by getDashBordimages; entry i is the icon
	 * for title i of that call's result.
	 */
	private Integer[] mDashBordImageArray = null;
	/**
	 * IDs compared case-insensitively with the server's strings. 100 and 105 are added on every
	 * build, and 102, 103 and 104 are appended to the server list, so those five appear whatever
	 * the server sends.
	 */
	public final static String MY_JOURNEY = "100";
	public final static String FITBIT_CHALLENGE = "101";
	public final static String OUR_SURGEONS = "2";
	public final static String VITMAMINS_N_SUPPLEMETS = "8";
	public final static String ASK_OUR_DIETICIAN = "7";
	public final static String CONTACT = "1";
	public final static String E_STORE = "102";
	public final static String MAKE_AN_APPOINTMENT = "4";
	public final static String CALENDAR = "3";
	public final static String RECIPES = "9";
	public final static String PRE_OP_DIET = "20";
	public final static String DISCHARGE_PAPERWORK = "19";
	public final static String BEFORE_N_AFTER = "21";
	public final static String VIDEOS = "103";
	public final static String RISK_ASSESMENT = "104";
	public final static String MAP = "11";
	public final static String FAQS = "12";
	public final static String ABOUT_US = "13";
	public final static String ONLINE_SEMINAR = "5";
	public final static String WEIGHT_LOSS_SURGERY = "10";
	public final static String SUPPORT_GROUP = "6";
	public final static String SFL_LINK = "105";

	private DashbordItems() {
	}

	public static DashbordItems getDashbordItems() {
		if (dashBordItems == null) {
			dashBordItems = new DashbordItems();
		}
		return dashBordItems;
	}

	/**
	 * Builds the dashboard titles in a fixed order, keeping only the items
	 * the server lists, and records the matching icons.
	 * 
	 * @param serverItems
	 * @return
	 */
	public String[] getDashBorditemList(String[] serverItems) {

		// Three slots longer than the input, so E-Store, Videos and Risk Assessment are always
		// there to match. A null serverItems throws at its length.
		String[] serverItems2 = new String[serverItems.length + 3];

		for (int i = 0; i < serverItems.length; i++) {
			serverItems2[i] = serverItems[i];
		}
		serverItems2[serverItems.length] = E_STORE;
		serverItems2[serverItems.length + 1] = VIDEOS;
		serverItems2[serverItems.length + 2] = RISK_ASSESMENT;

		// This list decides both which IDs can appear and their order; the server only decides
		// which of them are included.
		ArrayList<String> desiredArrayList = new ArrayList<String>();

		desiredArrayList.add(ABOUT_US);
		desiredArrayList.add(OUR_SURGEONS);
		desiredArrayList.add(ASK_OUR_DIETICIAN);
		desiredArrayList.add(CONTACT);
		desiredArrayList.add(E_STORE);
		desiredArrayList.add(MAKE_AN_APPOINTMENT);
		desiredArrayList.add(CALENDAR);

		desiredArrayList.add(RECIPES);

		desiredArrayList.add(PRE_OP_DIET);
		desiredArrayList.add(DISCHARGE_PAPERWORK);
		desiredArrayList.add(BEFORE_N_AFTER);

		desiredArrayList.add(VIDEOS);
		desiredArrayList.add(RISK_ASSESMENT);

		desiredArrayList.add(MAP);
		desiredArrayList.add(FAQS);



		// With an empty server list the result is 100, 102, 103, 104, 105.
		ArrayList<String> finalResultArray = new ArrayList<String>();

		// Add My Journey Bydefault
		finalResultArray.add(MY_JOURNEY);

		// One entry is added per listed ID, on its first match, so an ID the server sends twice, or
		// sends as 102, 103 or 104 on top of the appended copy, shows once. Server {"9","1"} gives
		// 100, 1, 102, 9, 103, 104, 105. A null element in serverItems throws here.
		for (int i = 0; i < desiredArrayList.size(); i++) {
			for (int j = 0; j < serverItems2.length; j++) {
				if (serverItems2[j].equalsIgnoreCase(desiredArrayList.get(i))) {
					Log.d("finalResultArray ", desiredArrayList.get(i));
					finalResultArray.add(desiredArrayList.get(i));
					break;
				}
			}
		}

		finalResultArray.add(SFL_LINK);

		// Each ID that can reach the result has a branch below, so every title and icon slot is
		// filled.
		String[] mDashBordItemArray = new String[finalResultArray.size()];
		mDashBordImageArray = new Integer[finalResultArray.size()];

		for (int i = 0; i < finalResultArray.size(); i++) {
			Log.d("", finalResultArray.get(i) + "");

			if (finalResultArray.get(i).equalsIgnoreCase(MY_JOURNEY)) {
				mDashBordItemArray[i] = DashboardActivity.List_My_Journey;
				mDashBordImageArray[i] = R.drawable.home_my_journey;

			} else if (finalResultArray.get(i)
					.equalsIgnoreCase(FITBIT_CHALLENGE)) {
				mDashBordItemArray[i] = DashboardActivity.List_Fitbit_Challenge;
				mDashBordImageArray[i] = R.drawable.fitbit_logo;

			} else if (finalResultArray.get(i).equalsIgnoreCase(CONTACT)) {
				mDashBordItemArray[i] = DashboardActivity.List_Contact_Doctor;
				mDashBordImageArray[i] = R.drawable.home_contact;

			} else if (finalResultArray.get(i).equalsIgnoreCase(OUR_SURGEONS)) {
				mDashBordItemArray[i] = DashboardActivity.List_Our_Physicians;
				mDashBordImageArray[i] = R.drawable.home_surgeons;

			} else if (finalResultArray.get(i).equalsIgnoreCase(CALENDAR)) {
				mDashBordItemArray[i] = DashboardActivity.List_Calendar;
				mDashBordImageArray[i] = R.drawable.home_calendar;

			} else if (finalResultArray.get(i).equalsIgnoreCase(ONLINE_SEMINAR)) {
				mDashBordItemArray[i] = DashboardActivity.List_Online_Seminar;
				mDashBordImageArray[i] = R.drawable.home_seminar;

			} else if (finalResultArray.get(i)
					.equalsIgnoreCase(MAKE_AN_APPOINTMENT)) {
				mDashBordItemArray[i] = DashboardActivity.List_Make_An_Appointment;
				mDashBordImageArray[i] = R.drawable.home_appointment;

			} else if (finalResultArray.get(i).equalsIgnoreCase(
					VITMAMINS_N_SUPPLEMETS)) {
				mDashBordItemArray[i] = DashboardActivity.List_Vitamins_Supplements;
				mDashBordImageArray[i] = R.drawable.home_vitamins;

			} else if (finalResultArray.get(i)
					.equalsIgnoreCase(ASK_OUR_DIETICIAN)) {
				mDashBordItemArray[i] = DashboardActivity.List_Ask_Dietitian;
				mDashBordImageArray[i] = R.drawable.home_dietitian;

			} else if (finalResultArray.get(i).equalsIgnoreCase(RECIPES)) {
				mDashBordItemArray[i] = DashboardActivity.List_Recipes;
				mDashBordImageArray[i] = R.drawable.home_recipes;

			} else if (finalResultArray.get(i).equalsIgnoreCase(
					WEIGHT_LOSS_SURGERY)) {
				mDashBordItemArray[i] = DashboardActivity.List_Weight_Loss_Surgery;
				mDashBordImageArray[i] = R.drawable.home_weight;

			} else if (finalResultArray.get(i).equalsIgnoreCase(
					DISCHARGE_PAPERWORK)) {
				mDashBordItemArray[i] = DashboardActivity.List_Discharge_Instructions;
				mDashBordImageArray[i] = R.drawable.home_discharge_ins;

			} else if (finalResultArray.get(i).equalsIgnoreCase(PRE_OP_DIET)) {
				mDashBordItemArray[i] = DashboardActivity.List_Perioperative_Diet;
				mDashBordImageArray[i] = R.drawable.home_peri_op;

			} else if (finalResultArray.get(i).equalsIgnoreCase(BEFORE_N_AFTER)) {
				mDashBordItemArray[i] = DashboardActivity.List_Before_After;
				mDashBordImageArray[i] = R.drawable.home_before_after;

			} else if (finalResultArray.get(i).equalsIgnoreCase(MAP)) {
				mDashBordItemArray[i] = DashboardActivity.List_Map;
				mDashBordImageArray[i] = R.drawable.home_map;

			} else if (finalResultArray.get(i).equalsIgnoreCase(FAQS)) {
				mDashBordItemArray[i] = DashboardActivity.List_FAQs;
				mDashBordImageArray[i] = R.drawable.home_faqs;

			} else if (finalResultArray.get(i).equalsIgnoreCase(ABOUT_US)) {
				mDashBordItemArray[i] = DashboardActivity.List_About_Us;
				mDashBordImageArray[i] = R.drawable.home_about;

			} else if (finalResultArray.get(i).equalsIgnoreCase(E_STORE)) {
				mDashBordItemArray[i] = DashboardActivity.List_E_Store;
				mDashBordImageArray[i] = R.drawable.home_e_store;

			} else if (finalResultArray.get(i).equalsIgnoreCase(VIDEOS)) {
				mDashBordItemArray[i] = DashboardActivity.List_Videos;
				mDashBordImageArray[i] = R.drawable.home_videos;

			} else if (finalResultArray.get(i).equalsIgnoreCase(RISK_ASSESMENT)) {
				mDashBordItemArray[i] = DashboardActivity.List_Risk_Assesmemnt;
				mDashBordImageArray[i] = R.drawable.home_risk;

			} else if (finalResultArray.get(i).equalsIgnoreCase(SFL_LINK)) {
				mDashBordItemArray[i] = DashboardActivity.List_SFL_LINK;
				mDashBordImageArray[i] = R.drawable.home_download;

			}
		}
		return mDashBordItemArray;
	}

	/**
	 * Returns the field itself, holding the icons from the latest getDashBorditemList call, or
	 * null before any call. A later build assigns a new array, so an array a caller already holds
	 * is not changed.
	 */
	public Integer[] getDashBordimages() {
		return mDashBordImageArray;
	}
}
