/*
 * A single row of a bill list: content, date, amount, nurse type, payment status, bill id and
 * which list it came from, each a string returned exactly as set.
 */
package com.Telnetia.ayi51cast.model;

public class BudgetModel {
	
	private String PayContent;
	private String Bill_Date;
	/**
	 * Which list the row came from: "0" the income list, "1" the payout list.
	 */
	private String budgetType;
	/**
	 * Amount is kept as a string, so callers must parse it before any arithmetic.
	 */
	private String PayAmt;
	private String NURSE_TYPEID;
	private String PAYSTATUS;
	private String BILL_ID;
	
	public String getBILL_ID() {
		return BILL_ID;
	}
	/**
	 * The setter parameters share the field names, so this. is needed to assign the field rather
	 * than the parameter.
	 */
	public void setBILL_ID(String BILL_ID) {
		this.BILL_ID = BILL_ID;
	}
	public String getBudgetType() {
		return budgetType;
	}
	public void setBudgetType(String budgetType) {
		this.budgetType = budgetType;
	}
	public String getNURSE_TYPEID() {
		return NURSE_TYPEID;
	}
	public void setNURSE_TYPEID(String NURSE_TYPEID) {
		this.NURSE_TYPEID = NURSE_TYPEID;
	}
	public String getPayContent() {
		return PayContent;
	}
	public void setPayContent(String PayContent) {
		this.PayContent = PayContent;
	}
	public String getPayAmt() {
		return PayAmt;
	}
	public void setPayAmt(String PayAmt) {
		this.PayAmt = PayAmt;
	}
	public String getBill_Date() {
		return Bill_Date;
	}
	public void setBill_Date(String bill_Date) {
		Bill_Date = bill_Date;
	}
	public String getPAYSTATUS() {
		return PAYSTATUS;
	}
	public void setPAYSTATUS(String PAYSTATUS) {
		this.PAYSTATUS = PAYSTATUS;
	}
	
	
	

}
