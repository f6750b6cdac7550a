/*
 * Holds one event's title, venue, date and time exactly as the constructor receives them, with no
 * parsing or checks, so the strings keep whatever form the caller passes.
 */
package com.branorex.objModel;

/**
 * One clinic event from localNotification: date is "yyyy-MM-dd", time "HH:mm".
 */
public class LocalEventBean {

	private String title = "";
	private String venue = "";
	private String date = "";
	private String time = "";

	public LocalEventBean(String title, String venue, String date, String time) {
		this.title = title;
		this.venue = venue;
		this.date = date;
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public String getVenue() {
		return venue;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}
}
