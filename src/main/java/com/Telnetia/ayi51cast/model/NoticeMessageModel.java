/*
 * Holds six String fields for one notice, each read and replaced through a getter and setter with
 * no checks. Fields that are never set stay null.
 */
package com.Telnetia.ayi51cast.model;

public class NoticeMessageModel {
	private String NOTICE_ID;
	private String NOTICE_CONTENT;
	/**
	 * The date is kept as text, so any ordering or comparison by date needs parsing first.
	 */
	private String NOTICE_DATE;
	private String NOTICE_STATUS;
	private String NOTICE_TYPE;
	private String NURSE_TYPEID;
	public String getNOTICE_ID() {
		return NOTICE_ID;
	}
	/**
	 * The parameter is named ID, but like the other setters it simply assigns NOTICE_ID.
	 */
	public void setNOTICE_ID(String ID) {
		NOTICE_ID = ID;
	}
	public String getNOTICE_CONTENT() {
		return NOTICE_CONTENT;
	}
	public void setNOTICE_CONTENT(String nOTICE_CONTENT) {
		NOTICE_CONTENT = nOTICE_CONTENT;
	}
	public String getNOTICE_DATE() {
		return NOTICE_DATE;
	}
	public void setNOTICE_DATE(String nOTICE_DATE) {
		NOTICE_DATE = nOTICE_DATE;
	}
	public String getNOTICE_STATUS() {
		return NOTICE_STATUS;
	}
	public void setNOTICE_STATUS(String nOTICE_STATUS) {
		NOTICE_STATUS = nOTICE_STATUS;
	}
	public String getNOTICE_TYPE() {
		return NOTICE_TYPE;
	}
	public void setNOTICE_TYPE(String nOTICE_TYPE) {
		NOTICE_TYPE = nOTICE_TYPE;
	}
	public String getNURSE_TYPEID() {
		return NURSE_TYPEID;
	}
	public void setNURSE_TYPEID(String nURSE_TYPEID) {
		NURSE_TYPEID = nURSE_TYPEID;
	}

	
}
