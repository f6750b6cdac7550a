/*
 * The array must have at least twelve entries, because slots 0 to 10 go to the parent constructor
 * and slot 11 is read here.
 */
package com.branorex.objModel;

/**
 * The clinic's nurse: a person as Ditician_Bean holds one, plus the name the contact card shows.
 * The constructor takes the Ditician_Bean slots and the name at index 11.
 */
public class Contact_John_Bean extends Ditician_Bean {

	private String name = "";

	public Contact_John_Bean() {
	}

	public Contact_John_Bean(String[] info) {
		super(info);
		this.name = info[11];
	}

	public String getName() {
		return name;
	}
}
