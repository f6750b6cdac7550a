/*
 * Holds the user's journey details as plain strings. The no-argument constructor leaves them all
 * as "", and the array constructor copies them by position. Nothing is parsed, so the weights and
 * the date stay text and any arithmetic on them happens in the caller.
 */
package com.branorex.objModel;

/**
 * The user's journey from myJourney. The constructor takes the fields in this order: 0 name,
 * 1 last name, 2 email, 3 phone, 4 start weight, 5 end (target) weight, 6 current weight,
 * 7 surgery date "dd-MM-yyyy", 8 surgery type, 9 journey, 10 location id.
 */
public class MyJourney_bean {

	private String name = "";
	private String last_name = "";
	private String email = "";
	private String phone_no = "";
	private String startWeight = "";
	private String endWeight = "";
	private String current_weight = "";
	private String surgery_date = "";
	private String surgery_type = "";
	private String journey = "";
	private String locationId = "";

	public MyJourney_bean() {
	}

	/**
	 * Needs at least eleven entries: slots 0 to 10 are read directly, so a shorter array throws
	 * ArrayIndexOutOfBoundsException, and a null entry is stored as null instead of the ""
	 * default.
	 */
	public MyJourney_bean(String[] fields) {
		this.name = fields[0];
		this.last_name = fields[1];
		this.email = fields[2];
		this.phone_no = fields[3];
		this.startWeight = fields[4];
		this.endWeight = fields[5];
		this.current_weight = fields[6];
		this.surgery_date = fields[7];
		this.surgery_type = fields[8];
		this.journey = fields[9];
		this.locationId = fields[10];
	}

	public String getName() {
		return name;
	}

	public String getLast_name() {
		return last_name;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone_no() {
		return phone_no;
	}

	public String getStartWeight() {
		return startWeight;
	}

	public String getEndWeight() {
		return endWeight;
	}

	public String getCurrent_weight() {
		return current_weight;
	}

	public String getSurgery_date() {
		return surgery_date;
	}

	public String getSurgery_type() {
		return surgery_type;
	}

	public String getJourney() {
		return journey;
	}

	public String getLocationId() {
		return locationId;
	}
}
