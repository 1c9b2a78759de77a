/*
 * Holds one row of an order list with a staff name: the order's date, address and time, the
 * nurse's name, photo id and type id, an order code, and a reply id and type. Every field is a
 * String that stays null until set, and each setter stores its argument as given, with no checks
 * or conversion.
 */
package com.Telnetia.ayi51cast.model;

public class OrderEmpListModel {
	
	private String NURSE_TYPEID;
	public String getNURSE_TYPEID() {
		return NURSE_TYPEID;
	}
	public void setNURSE_TYPEID(String nURSE_TYPEID) {
		NURSE_TYPEID = nURSE_TYPEID;
	}


	private String ORDER_DATE;

	private String ORDER_ADDRESS;

	private String ORDER_ORDERTIME;
	
	private String EMP_TRUENAME;

	private String NURSE_PHOTOID;
	
	private String NURSE_TRUENAME;

	private String ORDER_CODE;

	private String REPLY_ID;

	private String REPLY_TYPE;
	
	public String getORDER_DATE() {
		return ORDER_DATE;
	}

	public void setORDER_DATE(String oRDER_DATE) {
		ORDER_DATE = oRDER_DATE;
	}

	public String getORDER_ADDRESS() {
		return ORDER_ADDRESS;
	}

	public void setORDER_ADDRESS(String oRDER_ADDRESS) {
		ORDER_ADDRESS = oRDER_ADDRESS;
	}

	public String getORDER_ORDERTIME() {
		return ORDER_ORDERTIME;
	}

	public void setORDER_ORDERTIME(String oRDER_ORDERTIME) {
		ORDER_ORDERTIME = oRDER_ORDERTIME;
	}

	public String getEMP_TRUENAME() {
		return EMP_TRUENAME;
	}
	public void setEMP_TRUENAME(String eMP_TRUENAME) {
		EMP_TRUENAME = eMP_TRUENAME;
	}
	public String getNURSE_PHOTOID() {
		return NURSE_PHOTOID;
	}
	public void setNURSE_PHOTOID(String nURSE_PHOTOID) {
		NURSE_PHOTOID = nURSE_PHOTOID;
	}
	public String getNURSE_TRUENAME() {
		return NURSE_TRUENAME;
	}
	public void setNURSE_TRUENAME(String nURSE_TRUENAME) {
		NURSE_TRUENAME = nURSE_TRUENAME;
	}
	/**
	 * This row carries ORDER_CODE where the other order models here carry ORDER_ID, and nothing
	 * links the two. A caller matching rows across models must do that mapping itself.
	 */
	public String getORDER_CODE() {
		return ORDER_CODE;
	}
	public void setORDER_CODE(String oRDER_CODE) {
		ORDER_CODE = oRDER_CODE;
	}
	public String getREPLY_ID() {
		return REPLY_ID;
	}
	public void setREPLY_ID(String rEPLY_ID) {
		REPLY_ID = rEPLY_ID;
	}
	public String getREPLY_TYPE() {
		return REPLY_TYPE;
	}
	public void setREPLY_TYPE(String rEPLY_TYPE) {
		REPLY_TYPE = rEPLY_TYPE;
	}
	
	
	
	


}
