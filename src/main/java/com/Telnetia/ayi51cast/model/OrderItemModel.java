/*
 * Holds one order entry for a list: order id, status flag and remaining time; the nurse's number,
 * name, photo id and type id; payment type, date and amount due; the staff member's name and
 * mobile; and a company name. All are Strings that are null until set, and each setter stores its
 * argument unchanged.
 */
package com.Telnetia.ayi51cast.model;

public class OrderItemModel
{

	private String ORDER_FLAG;

	private String NURSE_NO;
	private String NURSE_TRUENAME;
	private String NURSE_PHOTOID;
	public String getNURSE_NO() {
		return NURSE_NO;
	}
	public void setNURSE_NO(String nURSE_NO) {
		NURSE_NO = nURSE_NO;
	}
	public String getNURSE_TRUENAME() {
		return NURSE_TRUENAME;
	}
	public void setNURSE_TRUENAME(String nURSE_TRUENAME) {
		NURSE_TRUENAME = nURSE_TRUENAME;
	}
	public String getNURSE_PHOTOID() {
		return NURSE_PHOTOID;
	}
	public void setNURSE_PHOTOID(String nURSE_PHOTOID) {
		NURSE_PHOTOID = nURSE_PHOTOID;
	}
	
	public String getORDER_FLAG() {
		return ORDER_FLAG;
	}
	public void setORDER_FLAG(String oRDER_FLAG) {
		ORDER_FLAG = oRDER_FLAG;
	}
	private String NURSE_TYPEID;
	

	private String PAYTYPE;

	private String EMP_MOBILE;

	private String EMP_TRUENAME;

	private String PAY_DATE;

	/**
	 * The field starts with a capital, but JavaBeans turns getNeedPayAmt into the property
	 * needPayAmt. Binding by field sees NeedPayAmt, while binding by property sees needPayAmt.
	 */
	private String NeedPayAmt;

	
	private String ORDER_ID;
	/**
	 * Kept as text, so any countdown built from it needs the caller to parse it and to handle
	 * null.
	 */
	private String ORDER_REMAINTIME;
	
	/**
	 * Unlike COMPANY_TRUENAME in OrderDetailModel, this field is lower-case, so its bean property
	 * is company_truename and the two models do not share a property name.
	 */
	private String company_truename;

	
	public String getCompany_truename() {
		return company_truename;
	}
	public void setCompany_truename(String company_truename) {
		this.company_truename = company_truename;
	}
	public String getORDER_REMAINTIME() {
		return ORDER_REMAINTIME;
	}
	public void setORDER_REMAINTIME(String oRDER_REMAINTIME) {
		ORDER_REMAINTIME = oRDER_REMAINTIME;
	}
	
	
	public String getNURSE_TYPEID() {
		return NURSE_TYPEID;
	}
	public void setNURSE_TYPEID(String nURSE_TYPEID) {
		NURSE_TYPEID = nURSE_TYPEID;
	}
	public String getPAYTYPE() {
		return PAYTYPE;
	}
	public void setPAYTYPE(String pAYTYPE) {
		PAYTYPE = pAYTYPE;
	}
	public String getEMP_MOBILE() {
		return EMP_MOBILE;
	}
	public void setEMP_MOBILE(String eMP_MOBILE) {
		EMP_MOBILE = eMP_MOBILE;
	}
	public String getEMP_TRUENAME() {
		return EMP_TRUENAME;
	}
	public void setEMP_TRUENAME(String eMP_TRUENAME) {
		EMP_TRUENAME = eMP_TRUENAME;
	}
	public String getPAY_DATE() {
		return PAY_DATE;
	}
	public void setPAY_DATE(String pAY_DATE) {
		PAY_DATE = pAY_DATE;
	}
	public String getNeedPayAmt() {
		return NeedPayAmt;
	}
	public void setNeedPayAmt(String needPayAmt) {
		NeedPayAmt = needPayAmt;
	}
	public String getORDER_ID() {
		return ORDER_ID;
	}
	public void setORDER_ID(String oRDER_ID) {
		ORDER_ID = oRDER_ID;
	}


}
