/*
 * Lists the clinic server calls the app makes, one method per server endpoint. Each returns the
 * untouched answer text, which ParseInterface turns into rows. Every argument is a string sent as
 * a form field under its parameter name, so numbers such as weights travel as text.
 */
package com.branorex.webService;

import java.io.IOException;

/**
 * The clinic server's calls. Each posts its fields to AppConstants.SERVER_URL plus the method
 * name and returns the answer's text, JSON of the form {"response": ...}; a failed call throws.
 */
public interface PostMethodInterface {

	/**
	 * The answer holds the menu id array that getMainMenuModelParse reads.
	 */
	String mainMenu(String app_id, String user_id) throws IOException;

	/**
	 * The clinic's page for a menu id (about us, FAQs, seminar, vitamins...).
	 */
	String supportGroup(String app_id, String menu_id) throws IOException;

	/**
	 * The events of one month, given as "M-yyyy" (e.g. "3-2024").
	 */
	String localNotification(String app_id, String month) throws IOException;

	/**
	 * The answer carries a "recipes" array, read by getReceipsModelParse.
	 */
	String receips(String app_id) throws IOException;

	String dischargeNewPost(String app_id) throws IOException;

	String preOfDietNewPost(String app_id) throws IOException;

	String beforeAndAfter(String app_id, String menu_id) throws IOException;

	String bariatric(String app_id) throws IOException;

	String ditician(String app_id) throws IOException;

	String socialWorker(String app_id, String menu_id) throws IOException;

	String contact_john(String app_id) throws IOException;

	/**
	 * A successful answer holds user_id, and any other answer only a message;
	 * getRegistrationModelParse tells the two apart.
	 */
	String registerUser(String app_id, String first_name, String last_name, String email, String phone,
			String start_weight, String target_weight, String journey, String device_type,
			String device_token, String update_register_id, String height) throws IOException;

	/**
	 * Sends the email with the device token and type; nothing else identifies the user.
	 */
	String allReadyExistgetUser(String app_id, String email, String device_token, String device_type)
			throws IOException;

	/**
	 * Keyed by the user id alone; the answer is read by getMyjourneyModelParse.
	 */
	String myJourney(String user_id) throws IOException;

	/**
	 * surgery_date is "yyyy-MM-dd".
	 */
	String edit_profile(String app_id, String user_id, String first_name, String last_name, String email,
			String phone, String start_weight, String end_weight, String surgery_date, String surgery_type,
			String journey, String height) throws IOException;

	/**
	 * Records today's weight as the user's current weight.
	 */
	String weighMe(String app_id, String user_id, String current_weight) throws IOException;

	String seminarEmail(String app_id, String user_id) throws IOException;

	String supportGroupForAddloin(String app_id, String email) throws IOException;

	/**
	 * Takes no app_id, unlike the other calls.
	 */
	String autoLoginForPN(String device_type, String device_token, String user_id) throws IOException;
}
