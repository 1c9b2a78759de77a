/*
 * Describes one bill or payment in detail: receipt, order, nurse and user ids; the billed and paid
 * amounts; the payment way, mode, date and status; and the names of the nurse, the company and the
 * responsible person. It is a plain holder: each string field has one getter and one setter,
 * starts null and keeps whatever text is set. Amounts and dates are not parsed.
 */
package com.Telnetia.ayi51cast.model;

public class BudgetDetailModel {
	
	/*支付订单号*/
	private String RECEIVE_ID;
	
	/*账单时间*/
	private String Bill_Date;
	
	/*护理人员No*/
	private String NURSE_NO;
	
	/*护理人员类型*/
	private String NURSE_TYPEID;
	
	/*支付金额*/
	private String PAY_AMT;
	
	/*护理人头像*/
	private String NURSE_PHOTOID;
	
	/*用户*/
	private String EMP_ID;
	
	/*单号*/
	private String ORDER_ID;
	
	/*服务时间*/
	private String ORDER_ORDERTIME;
	
	/*支付方式*/
	private String PAYWAY;
	
	/*账单金额*/
	private String NeedPayAmt;
	
	/*支付模式*/
	private String PayMode;
	
	/*支付时间*/
	private String PAY_DATE;
	
	/*支付状态*/
	private String PAYSTATUS;
	
	/*护理类*/
	private String PayContent;
	
	/**
	 * Company and nurse names are stored beside the ids NURSE_NO and EMP_ID, not looked up from
	 * them.
	 */
	private String COMPANY_TRUENAME;
	
	private String NURSE_TRUENAME;
	private String emp_truename;//负责人
	
	public String getEmp_truename() {
		return emp_truename;
	}
	public void setEmp_truename(String emp_truename) {
		this.emp_truename = emp_truename;
	}
	public String getNURSE_TRUENAME() {
		return NURSE_TRUENAME;
	}
	public void setNURSE_TRUENAME(String nURSE_TRUENAME) {
		NURSE_TRUENAME = nURSE_TRUENAME;
	}
	public String getPayContent() {
		return PayContent;
	}
	public void setPayContent(String payContent) {
		PayContent = payContent;
	}
	/**
	 * Status is a string code stored as received; no values are defined or checked here.
	 */
	public String getPAYSTATUS() {
		return PAYSTATUS;
	}
	public void setPAYSTATUS(String pAYSTATUS) {
		PAYSTATUS = pAYSTATUS;
	}
	/*账单金额*/
	public String getNeedPayAmt() {
		// NeedPayAmt and PAY_AMT are separate strings. Nothing here compares them or derives one
		// from the other, so any balance must be worked out by the caller.
		return NeedPayAmt;
	}
	public void setNeedPayAmt(String needPayAmt) {
		NeedPayAmt = needPayAmt;
	}
	public String getPAY_DATE() {
		return PAY_DATE;
	}
	public void setPAY_DATE(String pAY_DATE) {
		PAY_DATE = pAY_DATE;
	}
	public String getPayMode() {
		return PayMode;
	}
	public void setPayMode(String payMode) {
		PayMode = payMode;
	}
	public String getPAYWAY() {
		return PAYWAY;
	}
	public void setPAYWAY(String pAYWAY) {
		PAYWAY = pAYWAY;
	}
	public String getORDER_ORDERTIME() {
		return ORDER_ORDERTIME;
	}
	public void setORDER_ORDERTIME(String oRDER_ORDERTIME) {
		ORDER_ORDERTIME = oRDER_ORDERTIME;
	}
	public String getORDER_ID() {
		return ORDER_ID;
	}
	public void setORDER_ID(String oRDER_ID) {
		ORDER_ID = oRDER_ID;
	}
	
	public String getEMP_ID() {
		return EMP_ID;
	}
	public void setEMP_ID(String eMP_ID) {
		EMP_ID = eMP_ID;
	}
	public String getNURSE_PHOTOID() {
		return NURSE_PHOTOID;
	}
	public void setNURSE_PHOTOID(String nURSE_PHOTOID) {
		NURSE_PHOTOID = nURSE_PHOTOID;
	}
	public String getCOMPANY_TRUENAME() {
		return COMPANY_TRUENAME;
	}
	public void setCOMPANY_TRUENAME(String cOMPANY_TRUENAME) {
		COMPANY_TRUENAME = cOMPANY_TRUENAME;
	}
	public String getPAY_AMT() {
		return PAY_AMT;
	}
	public void setPAY_AMT(String pAY_AMT) {
		PAY_AMT = pAY_AMT;
	}
	public String getNURSE_TYPEID() {
		return NURSE_TYPEID;
	}
	public void setNURSE_TYPEID(String nURSE_TYPEID) {
		NURSE_TYPEID = nURSE_TYPEID;
	}
	public String getNURSE_NO() {
		return NURSE_NO;
	}
	public void setNURSE_NO(String nURSE_NO) {
		NURSE_NO = nURSE_NO;
	}
	/**
	 * Bill_Date and PAY_DATE are independent strings, and no format is enforced on either.
	 */
	public String getBill_Date() {
		return Bill_Date;
	}
	public void setBill_Date(String bill_Date) {
		Bill_Date = bill_Date;
	}
	public String getRECEIVE_ID() {
		return RECEIVE_ID;
	}
	public void setRECEIVE_ID(String rECEIVE_ID) {
		RECEIVE_ID = rECEIVE_ID;
	}
	
	

}
