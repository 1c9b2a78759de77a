/*
 * Holds one row of an order search result: id, status flag, payment type, remark type, order time,
 * address, date, nurse type id, nurse number and a NoRemarkNum value. All are Strings that are
 * null until set and stored unchanged by their setters.
 */
package com.Telnetia.ayi51cast.model;

public class OrderSearchListModel {
	
	
	private String ORDER_ID;

	private String ORDER_FLAG;

	private String PAYTYPE;

	private String REMARKTYPE;
	
	//下单时间
	private String ORDER_ORDERTIME;

	//地址
	private String ORDER_ADDRESS;

	private String ORDER_DATE;

	private String NURSE_TYPEID;

	/**
	 * JavaBeans turns getNoRemarkNum into the lower-case property noRemarkNum, while the field
	 * stays NoRemarkNum. The value is text, so any count has to be parsed by the caller, which
	 * must allow for null.
	 */
	private String NoRemarkNum;

	private String ORDER_NURSENO;


	public String getNURSE_TYPEID() {
		return NURSE_TYPEID;
	}

	public void setNURSE_TYPEID(String nURSE_TYPEID) {
		NURSE_TYPEID = nURSE_TYPEID;
	}

	public String getORDER_ID() {
		return ORDER_ID;
	}

	public void setORDER_ID(String oRDER_ID) {
		ORDER_ID = oRDER_ID;
	}

	public String getORDER_FLAG() {
		return ORDER_FLAG;
	}

	public void setORDER_FLAG(String oRDER_FLAG) {
		ORDER_FLAG = oRDER_FLAG;
	}

	public String getPAYTYPE() {
		return PAYTYPE;
	}

	public void setPAYTYPE(String pAYTYPE) {
		PAYTYPE = pAYTYPE;
	}

	public String getREMARKTYPE() {
		return REMARKTYPE;
	}

	public void setREMARKTYPE(String rEMARKTYPE) {
		REMARKTYPE = rEMARKTYPE;
	}

	public String getORDER_ORDERTIME() {
		return ORDER_ORDERTIME;
	}

	public void setORDER_ORDERTIME(String oRDER_ORDERTIME) {
		ORDER_ORDERTIME = oRDER_ORDERTIME;
	}

	public String getORDER_ADDRESS() {
		return ORDER_ADDRESS;
	}

	public void setORDER_ADDRESS(String oRDER_ADDRESS) {
		ORDER_ADDRESS = oRDER_ADDRESS;
	}

	public String getORDER_DATE() {
		return ORDER_DATE;
	}

	public void setORDER_DATE(String oRDER_DATE) {
		ORDER_DATE = oRDER_DATE;
	}

	public String getNoRemarkNum() {
		return NoRemarkNum;
	}

	public void setNoRemarkNum(String noRemarkNum) {
		NoRemarkNum = noRemarkNum;
	}

	public String getORDER_NURSENO() {
		return ORDER_NURSENO;
	}

	public void setORDER_NURSENO(String oRDER_NURSENO) {
		ORDER_NURSENO = oRDER_NURSENO;
	}

}
