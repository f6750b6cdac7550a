/*
 * Declares the reading side of the server calls: each method takes the text one
 * PostMethodInterface call returned and gives the rows a screen shows. The rows are either
 * String[] with a fixed field order or model beans. The method names mirror the call names in
 * PostMethodInterface.
 */
package com.branorex.webService;

import android.content.Context;

import com.branorex.objModel.Contact_John_Bean;
import com.branorex.objModel.Ditician_Bean;
import com.branorex.objModel.LocalEventBean;
import com.branorex.objModel.MyJourney_bean;

import java.util.ArrayList;

/**
 * Reads the clinic server's answers. Text that is not the expected answer gives an empty list.
 */
public interface ParseInterface {

	/**
	 * One String[] holding the menu ids.
	 */
	ArrayList<String[]> getMainMenuModelParse(String response);

	/**
	 * The month's events; also sets a reminder alarm the day before each event still ahead.
	 */
	ArrayList<LocalEventBean> getLocalNotificationParse(Context context, String response);

	/**
	 * String[4]: name, recipe, picture, ingredient.
	 */
	ArrayList<String[]> getReceipsModelParse(String response);

	/**
	 * String[3]: name, recipe, picture.
	 */
	ArrayList<String[]> getDischargePaperModelParse(String response);

	/**
	 * String[3]: name, recipe, picture.
	 */
	ArrayList<String[]> getPreOpDietModelParse(String response);

	/**
	 * String[5]: id, title, before image, after image, name.
	 */
	ArrayList<String[]> getBeforeAfterRes(String response);

	/**
	 * String[5]: first name, last name, image, clinic, title.
	 */
	ArrayList<String[]> getBariatricModelParse(String response);

	/**
	 * Each bean is built from the twelve person fields, in the slot order of PERSON_KEYS in the
	 * implementation.
	 */
	ArrayList<Ditician_Bean> getDiticianModelParse(String response);

	/**
	 * Answers have the same shape as the dietician list, so the same bean type comes back.
	 */
	ArrayList<Ditician_Bean> getSocialWorkerModelParse(String response);

	/**
	 * Built from the same twelve person fields as the dietician list, into the contact bean.
	 */
	ArrayList<Contact_John_Bean> getContactJohnModelParse(String response);

	/**
	 * One String[4] {msg, email, user_id, first_name} when the server registered the user; empty
	 * otherwise (e.g. "Email already exist").
	 */
	ArrayList<String[]> getRegistrationModelParse(String response);

	/**
	 * One bean per journey object, from eleven fields: names, email, phone, three weights, surgery
	 * date and type, journey and location id.
	 */
	ArrayList<MyJourney_bean> getMyjourneyModelParse(String response);
}
