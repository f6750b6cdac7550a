/*
 * Holds one clinic person's details as strings. The no-argument constructor leaves every field as
 * "", and the array constructor copies each slot by position. The getters only read, and nothing
 * changes a field after construction.
 */
package com.branorex.objModel;

/**
 * One person of the clinic (dietitian, counselor). The constructor takes the fields in the slot
 * order of the "Ditician_Info" extra: 0 image, 1 first name, 2 last name, 3 title, 4 business,
 * 5 phone, 6 address, 7 email, 8 about, 9 city, 10 pin.
 */
public class Ditician_Bean {

	private String image = "";
	private String first_name = "";
	private String last_name = "";
	private String title = "";
	private String business = "";
	private String phone_no = "";
	private String address = "";
	private String email = "";
	private String about = "";
	private String city = "";
	private String pin = "";

	public Ditician_Bean() {
	}

	/**
	 * Indexes 0 to 10 are read directly, so an array shorter than eleven throws
	 * ArrayIndexOutOfBoundsException. Extra entries, such as the subclass's slot 11, are ignored
	 * here, and a null slot is stored as null instead of "".
	 */
	public Ditician_Bean(String[] info) {
		this.image = info[0];
		this.first_name = info[1];
		this.last_name = info[2];
		this.title = info[3];
		this.business = info[4];
		this.phone_no = info[5];
		this.address = info[6];
		this.email = info[7];
		this.about = info[8];
		this.city = info[9];
		this.pin = info[10];
	}

	public String getImage() {
		return image;
	}

	public String getFirst_name() {
		return first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public String getTitle() {
		return title;
	}

	public String getBusiness() {
		return business;
	}

	public String getPhone_no() {
		return phone_no;
	}

	public String getAddress() {
		return address;
	}

	public String getEmail() {
		return email;
	}

	public String getAbout() {
		return about;
	}

	public String getCity() {
		return city;
	}

	public String getPin() {
		return pin;
	}
}
