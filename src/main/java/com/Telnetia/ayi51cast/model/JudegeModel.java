/*
 * Holds one remark record as eleven String fields, each exposed through a plain getter and setter
 * that reads or replaces the field with no checks or conversion. Because the class implements
 * Serializable and every field is a String, an instance can be written whole with Java object
 * serialization.
 */
package com.Telnetia.ayi51cast.model;

import java.io.Serializable;

public class JudegeModel implements Serializable{

	/**
	 * A field that is never set stays null. Star, time and sum values are kept as text, so any
	 * numeric use must parse them first.
	 */
	private String REMARK_ID;
	private String ORDER_ID;
	private String EMP_MOBILE;
	private String ORDER_ORDERTIME;
	private String REMARK_STAR;
	private String REMARK_CONTENT;
	/**
	 * Unlike the other fields this one is mixed-case, so its accessors are getRemarkSum and
	 * setRemarkSum rather than an upper-case form.
	 */
	private String RemarkSum;
	private String REMARK_IMAGE1;
	private String REMARK_IMAGE2;
	private String REMARK_IMAGE3;
	private String NURSE_TYPEID;
	public String getREMARK_ID() {
		return REMARK_ID;
	}
	public void setREMARK_ID(String rEMARK_ID) {
		REMARK_ID = rEMARK_ID;
	}
	public String getORDER_ID() {
		return ORDER_ID;
	}
	public void setORDER_ID(String oRDER_ID) {
		ORDER_ID = oRDER_ID;
	}
	public String getEMP_MOBILE() {
		return EMP_MOBILE;
	}
	public void setEMP_MOBILE(String eMP_MOBILE) {
		EMP_MOBILE = eMP_MOBILE;
	}
	public String getORDER_ORDERTIME() {
		return ORDER_ORDERTIME;
	}
	public void setORDER_ORDERTIME(String oRDER_ORDERTIME) {
		ORDER_ORDERTIME = oRDER_ORDERTIME;
	}
	public String getREMARK_STAR() {
		return REMARK_STAR;
	}
	public void setREMARK_STAR(String rEMARK_STAR) {
		REMARK_STAR = rEMARK_STAR;
	}
	public String getREMARK_CONTENT() {
		return REMARK_CONTENT;
	}
	public void setREMARK_CONTENT(String rEMARK_CONTENT) {
		REMARK_CONTENT = rEMARK_CONTENT;
	}
	public String getRemarkSum() {
		return RemarkSum;
	}
	public void setRemarkSum(String remarkSum) {
		RemarkSum = remarkSum;
	}
	public String getREMARK_IMAGE1() {
		return REMARK_IMAGE1;
	}
	public void setREMARK_IMAGE1(String rEMARK_IMAGE1) {
		REMARK_IMAGE1 = rEMARK_IMAGE1;
	}
	public String getREMARK_IMAGE2() {
		return REMARK_IMAGE2;
	}
	public void setREMARK_IMAGE2(String rEMARK_IMAGE2) {
		REMARK_IMAGE2 = rEMARK_IMAGE2;
	}
	public String getREMARK_IMAGE3() {
		return REMARK_IMAGE3;
	}
	public void setREMARK_IMAGE3(String rEMARK_IMAGE3) {
		REMARK_IMAGE3 = rEMARK_IMAGE3;
	}
	public String getNURSE_TYPEID() {
		return NURSE_TYPEID;
	}
	public void setNURSE_TYPEID(String nURSE_TYPEID) {
		NURSE_TYPEID = nURSE_TYPEID;
	}
	
	
	
}
