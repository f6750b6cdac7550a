/*
 * Holds an id, a key and a value as Strings, all set through the single constructor and changeable
 * through setters.
 */
package com.branorex.objModel;

public class NT_GoalBean {

	/**
	 * The "" initializers are always overwritten by the constructor, so a null argument leaves the
	 * field null.
	 */
	private String item_ID="";
	private String item_Key="";

 
	private String item_Value="";

	public NT_GoalBean(String item_ID, String item_Key, String item_Value) {
		this.item_ID = item_ID;
		this.item_Key = item_Key;
		this.item_Value = item_Value;
		
	}
	
	public String getItem_Key() {
		return item_Key;
	}
	public void setItem_Key(String item_Key) {
		this.item_Key = item_Key;
	}
	public String getItem_Value() {
		return item_Value;
	}
	public void setItem_Value(String item_Value) {
		this.item_Value = item_Value;
	}

	public String getItem_ID() {
		return item_ID;
	}

	public void setItem_ID(String item_ID) {
		this.item_ID = item_ID;
	}

}
