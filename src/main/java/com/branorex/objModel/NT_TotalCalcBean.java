/*
 * Holds one set of totals, with item id, calories, fat, carbohydrates, water, protein, date and
 * sugar, as Strings. Each field starts out as its own key name, but the only constructor
 * overwrites all eight with the passed values, so getters return values, not key names.
 */
package com.branorex.objModel;

public class NT_TotalCalcBean {

	/**
	 * These key-name initializers never reach a caller, since every field is replaced in the
	 * constructor.
	 */
	private String KEY_itemID = "itemID";
	private String KEY_totalCal = "totalCal";
	private String KEY_totalFat = "totalFat";
	private String KEY_totalcabs = "totalcabs";
	private String KEY_totalWater = "totalWater";
	private String KEY_totalProtein = "totalProtein";
	private String KEY_date = "date";
	private String KEY_totalSuger = "totalSuger";

	/**
	 * Eight String parameters with date placed before totalSuger, so a swapped argument compiles
	 * silently; keep this order.
	 */
	public NT_TotalCalcBean(String itemid, String totalCal, String totalFat,
			String totalcabs, String totalWater, String totalProtein,
			String date, String totalSuger) {
		this.KEY_itemID = itemid;
		this.KEY_totalCal = totalCal;
		this.KEY_totalFat = totalFat;
		this.KEY_totalcabs = totalcabs;
		this.KEY_totalWater = totalWater;
		this.KEY_totalProtein = totalProtein;
		this.KEY_date = date;
		this.KEY_totalSuger = totalSuger;
	}

	/**
	 * Returns the stored item id value, despite the KEY_ prefix of the name.
	 */
	public String getKEY_itemID() {
		return KEY_itemID;
	}

	public void setKEY_itemID(String kEY_itemID) {
		KEY_itemID = kEY_itemID;
	}

	public String getKEY_totalCal() {
		return KEY_totalCal;
	}

	public void setKEY_totalCal(String kEY_totalCal) {
		KEY_totalCal = kEY_totalCal;
	}

	public String getKEY_totalFat() {
		return KEY_totalFat;
	}

	public void setKEY_totalFat(String kEY_totalFat) {
		KEY_totalFat = kEY_totalFat;
	}

	public String getKEY_totalcabs() {
		return KEY_totalcabs;
	}

	public void setKEY_totalcabs(String kEY_totalcabs) {
		KEY_totalcabs = kEY_totalcabs;
	}

	public String getKEY_totalWater() {
		return KEY_totalWater;
	}

	public void setKEY_totalWater(String kEY_totalWater) {
		KEY_totalWater = kEY_totalWater;
	}

	public String getKEY_totalProtein() {
		return KEY_totalProtein;
	}

	public void setKEY_totalProtein(String kEY_totalProtein) {
		KEY_totalProtein = kEY_totalProtein;
	}

	public String getKEY_date() {
		return KEY_date;
	}

	public void setKEY_date(String kEY_date) {
		KEY_date = kEY_date;
	}

	public String getKEY_totalSuger() {
		return KEY_totalSuger;
	}

	public void setKEY_totalSuger(String kEY_totalSuger) {
		KEY_totalSuger = kEY_totalSuger;
	}

}
