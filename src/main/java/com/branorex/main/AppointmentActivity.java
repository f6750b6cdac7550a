/*
 * Reuses the clinic page screen, changing only the menu id it fetches.
 */
package com.branorex.main;

/**
 * "Request An Appointment": the clinic's page for menu 4.
 */
public class AppointmentActivity extends ContactSurgenActivity {

	public AppointmentActivity() {
		mMenuID = DashbordItems.MAKE_AN_APPOINTMENT;
	}
}
