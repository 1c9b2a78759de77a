/*
 * Carries one order row for display: strings for the address, service time, nurse, order id,
 * company push, broker, collected and verified flags, and the order owner, plus one Bitmap. Each
 * field starts null and changes only through its own setter. The class does no parsing, checking
 * or conversion, so callers must handle null and interpret the strings themselves.
 */
package com.Telnetia.ayi51cast.model;

import android.graphics.Bitmap;

public class AnswerOrderModel {
	
	/*客户地址*/
	private String ORDER_ADDRESS;
	/*服务时间*/
	private String ORDER_ORDERTIME;
	
	/*服务护理人姓名*/
	private String NURSE_TRUENAME;
	
	/*护理类头像*/
	private String NURSE_PHOTOID;
	
	/*订单编号*/
	private String ORDER_ID;
	
	/*护理人id*/
	private String NURSE_NO;
	/*公司推送*/
	private String ORDER_PUSH;
	/*推荐的员工*/
	private String BROKER_TRUENAME;
	/*公司*/
	private String company_truename;
	/*是否收藏*/
	private String iscolect;
	/*是否实名认证*/
	private String CHECK_TYPE;
	
	/**
	 * Nurse type is kept as the raw string it was set with; no mapping to a type is done here.
	 */
	private String NURSE_TYPEID;
	/**
	 * The only field that is not a String: an in-memory image held next to the NURSE_PHOTOID
	 * string. Nothing here keeps the two in step, so setting one leaves the other unchanged.
	 */
	private Bitmap bitmap;
	/**
	 * Order date as a string, separate from ORDER_ORDERTIME; neither is parsed or checked against
	 * the other.
	 */
	private String ORDER_DATE;
	/**
	 * 订单归属
	 */
	private String ORDER_EMPID;
	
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
	public String getORDER_ID() {
		return ORDER_ID;
	}
	public void setORDER_ID(String oRDER_ID) {
		ORDER_ID = oRDER_ID;
	}
	public String getNURSE_NO() {
		return NURSE_NO;
	}
	public void setNURSE_NO(String nURSE_NO) {
		NURSE_NO = nURSE_NO;
	}
	public String getORDER_PUSH() {
		return ORDER_PUSH;
	}
	public void setORDER_PUSH(String oRDER_PUSH) {
		ORDER_PUSH = oRDER_PUSH;
	}
	public String getBROKER_TRUENAME() {
		return BROKER_TRUENAME;
	}
	public void setBROKER_TRUENAME(String bROKER_TRUENAME) {
		BROKER_TRUENAME = bROKER_TRUENAME;
	}
	public String getCompany_truename() {
		return company_truename;
	}
	public void setCompany_truename(String company_truename) {
		this.company_truename = company_truename;
	}
	public String getIscolect() {
		return iscolect;
	}
	public void setIscolect(String iscolect) {
		this.iscolect = iscolect;
	}
	public String getCHECK_TYPE() {
		return CHECK_TYPE;
	}
	public void setCHECK_TYPE(String cHECK_TYPE) {
		CHECK_TYPE = cHECK_TYPE;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public String getORDER_EMPID() {
		return ORDER_EMPID;
	}
	public void setORDER_EMPID(String oRDER_EMPID) {
		ORDER_EMPID = oRDER_EMPID;
	}
	
	
	
	
}
