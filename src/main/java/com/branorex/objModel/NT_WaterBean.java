/*
 * Holds one day's twelve slots in a single array built by the constructor. One getter reads by
 * index and twelve fixed getters each read one position, so getKEY_w(3) and getKEY_w3() return the
 * same value. The date and item id are stored alongside exactly as given.
 */
package com.branorex.objModel;

/**
 * One day's row of twelve on/off slots ("1" on, "0" off), keyed by date "yyyy-MM-dd". The item id
 * is the row's id in its table, "" for a row not yet saved.
 */
public class NT_WaterBean {

	private String KEY_itemID = "";
	/**
	 * Always length 12, in the order of the constructor arguments w0 to w11.
	 */
	private String[] KEY_w;
	private String KEY_date = "";

	public NT_WaterBean(String KEY_itemID, String KEY_w0, String KEY_w1, String KEY_w2, String KEY_w3,
			String KEY_w4, String KEY_w5, String KEY_w6, String KEY_w7, String KEY_w8, String KEY_w9,
			String KEY_w10, String KEY_w11, String KEY_date) {
		this.KEY_itemID = KEY_itemID;
		this.KEY_w = new String[] { KEY_w0, KEY_w1, KEY_w2, KEY_w3, KEY_w4, KEY_w5, KEY_w6, KEY_w7,
				KEY_w8, KEY_w9, KEY_w10, KEY_w11 };
		this.KEY_date = KEY_date;
	}

	public String getKEY_itemID() {
		return KEY_itemID;
	}

	public String getKEY_date() {
		return KEY_date;
	}

	/**
	 * Slot i, 0 to 11.
	 */
	public String getKEY_w(int i) {
		// An index outside 0 to 11 throws ArrayIndexOutOfBoundsException.
		return KEY_w[i];
	}

	public String getKEY_w0() {
		return KEY_w[0];
	}

	public String getKEY_w1() {
		return KEY_w[1];
	}

	public String getKEY_w2() {
		return KEY_w[2];
	}

	public String getKEY_w3() {
		return KEY_w[3];
	}

	public String getKEY_w4() {
		return KEY_w[4];
	}

	public String getKEY_w5() {
		return KEY_w[5];
	}

	public String getKEY_w6() {
		return KEY_w[6];
	}

	public String getKEY_w7() {
		return KEY_w[7];
	}

	public String getKEY_w8() {
		return KEY_w[8];
	}

	public String getKEY_w9() {
		return KEY_w[9];
	}

	public String getKEY_w10() {
		return KEY_w[10];
	}

	public String getKEY_w11() {
		return KEY_w[11];
	}
}
