/*
 * Holds six String values for one order, each with a getter and setter that pass the reference in
 * and out unchanged.
 */
package com.Telnetia.ayi51cast.model;

public class OrderBeforePayModel {
	private String BROKER_TRUENAME;//经纪人名称
	private String COMPANY_TRUENAME;//公司名称
	private String NURSE_TRUENAME;//阿姨名称
	/**
	 * Ticket, points and amount values stay as text. Any comparison or subtraction between them
	 * needs parsing by the caller, and a null means the value was never set.
	 */
	private String CanPay_Integral;//可用票券
	/**
	 * The accessors keep this exact spelling: getOWN_Omtegral and setOWN_Omtegral.
	 */
	private String OWN_Omtegral;//自有积分
	private String own_Money;//需支付
	public String getBROKER_TRUENAME() {
		return BROKER_TRUENAME;
	}
	public void setBROKER_TRUENAME(String bROKER_TRUENAME) {
		BROKER_TRUENAME = bROKER_TRUENAME;
	}
	public String getCOMPANY_TRUENAME() {
		return COMPANY_TRUENAME;
	}
	public void setCOMPANY_TRUENAME(String cOMPANY_TRUENAME) {
		COMPANY_TRUENAME = cOMPANY_TRUENAME;
	}
	public String getNURSE_TRUENAME() {
		return NURSE_TRUENAME;
	}
	public void setNURSE_TRUENAME(String nURSE_TRUENAME) {
		NURSE_TRUENAME = nURSE_TRUENAME;
	}
	public String getCanPay_Integral() {
		return CanPay_Integral;
	}
	public void setCanPay_Integral(String canPay_Integral) {
		CanPay_Integral = canPay_Integral;
	}
	public String getOWN_Omtegral() {
		return OWN_Omtegral;
	}
	public void setOWN_Omtegral(String oWN_Omtegral) {
		OWN_Omtegral = oWN_Omtegral;
	}
	public String getOwn_Money() {
		return own_Money;
	}
	public void setOwn_Money(String own_Money) {
		this.own_Money = own_Money;
	}
	
}
