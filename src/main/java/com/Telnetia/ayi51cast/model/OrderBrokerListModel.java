/*
 * Holds nine String fields for one entry, each with a getter and setter that store the value
 * unchanged and perform no checks.
 */
package com.Telnetia.ayi51cast.model;

public class OrderBrokerListModel {
	private String REPLY_ID;
	private String REPLY_TYPE;
	private String ORDER_CODE;
	
	
	/**
	 * The explicit no-argument constructor only calls Object's constructor. Field declarations
	 * placed after it still belong to every instance, and each field starts null.
	 */
	public OrderBrokerListModel() {
		super();
	}
	private String  NURSE_TYPEID;
	/**
	 * ORDER_DATE and ORDER_ORDERTIME are separate text fields, and nothing here combines or orders
	 * them.
	 */
	private String ORDER_DATE;
	private String ORDER_ADDRESS;
	private String ORDER_ORDERTIME;
	/**
	 * The company is held here by ID only, while the broker is held by name.
	 */
	private String BROKER_COMPANYID;
	private String BROKER_TRUENAME;//预约经纪人TITLE
	
	
	public String getNURSE_TYPEID() {
		return NURSE_TYPEID;
	}
	public void setNURSE_TYPEID(String nURSE_TYPEID) {
		NURSE_TYPEID = nURSE_TYPEID;
	}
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
	public String getBROKER_COMPANYID() {
		return BROKER_COMPANYID;
	}
	public void setBROKER_COMPANYID(String bROKER_COMPANYID) {
		BROKER_COMPANYID = bROKER_COMPANYID;
	}
	public String getBROKER_TRUENAME() {
		return BROKER_TRUENAME;
	}
	public void setBROKER_TRUENAME(String bROKER_TRUENAME) {
		BROKER_TRUENAME = bROKER_TRUENAME;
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
	public String getORDER_CODE() {
		return ORDER_CODE;
	}
	public void setORDER_CODE(String oRDER_CODE) {
		ORDER_CODE = oRDER_CODE;
	}
	
}
