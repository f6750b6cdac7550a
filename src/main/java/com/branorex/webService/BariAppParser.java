/*
 * Turns the JSON text the clinic server returns into lists the screens can show. Most methods hand
 * off to rows. rows walks the array under response.<listKey> and copies the chosen keys of each
 * object into a String[] in the order the keys were given, so callers read a field by its key's
 * position in the call. The bean methods wrap those rows, and the three people lists share
 * PERSON_KEYS, so they all read the same twelve slots. getLocalNotificationParse also schedules
 * one system alarm per future event, and any parse failure is logged and gives an empty list
 * instead of an exception.
 */
package com.branorex.webService;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.branorex.main.AlarmReceiver;
import com.branorex.objModel.Contact_John_Bean;
import com.branorex.objModel.Ditician_Bean;
import com.branorex.objModel.LocalEventBean;
import com.branorex.objModel.MyJourney_bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the answers {"response": ...} of the clinic server with org.json.
 */
public class BariAppParser implements ParseInterface {

	/**
	 * The fields of a person, in the slot order Ditician_Bean takes, then the nurse's name.
	 */
	private static final String[] PERSON_KEYS = { "image", "first_name", "last_name", "title", "business",
			"phone_no", "address", "email", "about", "city", "pin", "name" };

	/**
	 * 24*60*60*1000 = 86 400 000 ms, subtracted from each event's start time to get when its
	 * reminder fires.
	 */
	private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

	/**
	 * Each object of the answer's array listKey as a String[] of the keys' values ("" where a key
	 * is missing). Text that is not such an answer gives an empty list.
	 */
	private ArrayList<String[]> rows(String response, String listKey, String... keys) {
		ArrayList<String[]> rows = new ArrayList<String[]>();
		try {
			// A missing "response" object, a missing listKey or a listKey that is not an array
			// throws JSONException, which the catch below turns into an empty result.
			JSONArray array = new JSONObject(response).getJSONObject("response").getJSONArray(listKey);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				String[] row = new String[keys.length];
				// Slot k of every row always holds keys[k], so callers can index rows by key
				// position.
				for (int k = 0; k < keys.length; k++) {
					// optString gives the fallback "" for a missing key and the text form of
					// non-string values, so a numeric id arrives as text such as "12".
					row[k] = item.optString(keys[k], "");
				}
				rows.add(row);
			}
		} catch (Exception e) {
			Log.e("BariAppParser", listKey + ": " + e.toString());
			// Rows added before a later object failed are dropped, so a partly bad array gives
			// nothing rather than a prefix of it.
			rows.clear();
		}
		return rows;
	}

	/**
	 * The result is either one element holding the whole menu array as strings or empty. idArray
	 * is added only after every entry converted, so a half-filled menu is never returned.
	 */
	public ArrayList<String[]> getMainMenuModelParse(String response) {
		ArrayList<String[]> menu = new ArrayList<String[]>();
		try {
			JSONArray ids = new JSONObject(response).getJSONObject("response").getJSONArray("menu");
			String[] idArray = new String[ids.length()];
			for (int i = 0; i < ids.length(); i++) {
				idArray[i] = ids.getString(i);
			}
			menu.add(idArray);
		} catch (Exception e) {
			Log.e("BariAppParser", "menu: " + e.toString());
		}
		return menu;
	}

	/**
	 * Each row is {title, venue, date, time}. Example: an event at 18:30 gets a reminder at 18:30
	 * the previous day. If that moment has already passed, because the event is less than a day
	 * away or over, no alarm is set, but the event is still listed.
	 */
	public ArrayList<LocalEventBean> getLocalNotificationParse(Context context, String response) {
		ArrayList<LocalEventBean> events = new ArrayList<LocalEventBean>();
		// Locale.US keeps number parsing independent of the device's language settings.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (String[] row : rows(response, "events", "title", "venue", "date", "time")) {
			// The bean is added before the date is parsed, so an event with an unreadable date or
			// time still shows, only without an alarm.
			events.add(new LocalEventBean(row[0], row[1], row[2], row[3]));
			try {
				long remindAt = format.parse(row[2] + " " + row[3]).getTime() - ONE_DAY;
				if (remindAt > System.currentTimeMillis()) {
					Intent intent = new Intent(context, AlarmReceiver.class);
					intent.putExtra("title", row[0]);
					// One request code per event, so each event keeps its own alarm and a later
					// parse of the same event replaces it.
					PendingIntent operation = PendingIntent.getBroadcast(context,
							(row[0] + row[2] + row[3]).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
					// RTC_WAKEUP measures remindAt in wall-clock milliseconds and wakes the
					// device. The broadcast reaches AlarmReceiver with the event title as its
					// "title" extra.
					alarmManager.set(AlarmManager.RTC_WAKEUP, remindAt, operation);
				}
			} catch (ParseException e) {
				Log.e("BariAppParser", "event date: " + e.toString());
			}
		}
		return events;
	}

	public ArrayList<String[]> getReceipsModelParse(String response) {
		return rows(response, "recipes", "name", "recipe", "picture", "ingredient");
	}

	public ArrayList<String[]> getDischargePaperModelParse(String response) {
		return rows(response, "discharge", "name", "recipe", "picture");
	}

	public ArrayList<String[]> getPreOpDietModelParse(String response) {
		return rows(response, "diet", "name", "recipe", "picture");
	}

	public ArrayList<String[]> getBeforeAfterRes(String response) {
		return rows(response, "patients", "id", "title", "before", "after", "name");
	}

	public ArrayList<String[]> getBariatricModelParse(String response) {
		return rows(response, "doctor", "first_name", "last_name", "image", "clinic", "title");
	}

	/**
	 * Each row is the twelve PERSON_KEYS values in order and is passed whole to the bean's
	 * constructor, which reads them by that slot order.
	 */
	public ArrayList<Ditician_Bean> getDiticianModelParse(String response) {
		ArrayList<Ditician_Bean> people = new ArrayList<Ditician_Bean>();
		for (String[] row : rows(response, "people", PERSON_KEYS)) {
			people.add(new Ditician_Bean(row));
		}
		return people;
	}

	/**
	 * Social workers come in the same "people" array shape, so the dietician parsing is reused
	 * unchanged.
	 */
	public ArrayList<Ditician_Bean> getSocialWorkerModelParse(String response) {
		return getDiticianModelParse(response);
	}

	/**
	 * The same twelve person slots as getDiticianModelParse, built into the contact bean instead.
	 */
	public ArrayList<Contact_John_Bean> getContactJohnModelParse(String response) {
		ArrayList<Contact_John_Bean> people = new ArrayList<Contact_John_Bean>();
		for (String[] row : rows(response, "people", PERSON_KEYS)) {
			people.add(new Contact_John_Bean(row));
		}
		return people;
	}

	/**
	 * Success is detected only by the presence of user_id. An answer without it gives an empty
	 * list. If user_id is present but msg is missing, getString throws and the list also stays
	 * empty.
	 */
	public ArrayList<String[]> getRegistrationModelParse(String response) {
		ArrayList<String[]> registration = new ArrayList<String[]>();
		try {
			JSONObject answer = new JSONObject(response).getJSONObject("response");
			if (answer.has("user_id")) {
				registration.add(new String[] { answer.getString("msg"), answer.optString("email", ""),
						answer.getString("user_id"), answer.optString("first_name", "") });
			}
		} catch (Exception e) {
			Log.e("BariAppParser", "registration: " + e.toString());
		}
		return registration;
	}

	/**
	 * "journey" names both the array and one key inside each object. The bean receives these
	 * eleven values in exactly this order.
	 */
	public ArrayList<MyJourney_bean> getMyjourneyModelParse(String response) {
		ArrayList<MyJourney_bean> journey = new ArrayList<MyJourney_bean>();
		for (String[] row : rows(response, "journey", "name", "last_name", "email", "phone_no", "start_weight",
				"end_weight", "current_weight", "surgery_date", "surgery_type", "journey", "location_id")) {
			journey.add(new MyJourney_bean(row));
		}
		return journey;
	}
}
