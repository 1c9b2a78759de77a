/*
 * Holds one payment row: the amount due, pay date and pay status, each a String that is null until
 * set and stored unchanged by its setter.
 */
package com.Telnetia.ayi51cast.model;

public class PaylistModel {
	
	private String NeedPayAmt;
    private String PAY_DATE;
    private String PAYSTATUS;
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

	public String getPAYSTATUS() {
		return PAYSTATUS;
	}

	public void setPAYSTATUS(String pAYSTATUS) {
		PAYSTATUS = pAYSTATUS;
	}

	
	
	
}
