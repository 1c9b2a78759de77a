/*
 * Carries the figures and labels for a broker's home screen: order, remark, income and notice
 * counts, the broker's name and phone, and the company's name and shopfront picture. Every value,
 * the counts included, is kept as a string, returned exactly as set, and null until then.
 */
package com.Telnetia.ayi51cast.model;

public class BrokerHomePageModel {
	/**
	 * 总订单
	 */
	private String ORDER_NUM;
	/**
	 * 评价
	 */
	private String REMARK_NUM;
	/**
	 * 总点评
	 */
	private String REMARK_COUNT;
	/**
	 * 收入
	 */
	private String INCOME_NUM;
	/**
	 * 经济人姓名
	 */
	private String BROKER_TRUENAME;
	/**
	 * 经济人电话
	 */
	private String BROKER_PHONE;
	/**
	 * 公司名字
	 */
	private String COMPANY_TRUENAME;
	/**
	 * 公告
	 */
	private String NOTICE_NUM;
	/**
	 * 公司门面
	 */
	private String COMPANY_FACADE;
	/**
	 * 订单总数
	 */
	private String ORDER_COUNT;
	
	/**
	 * Distinct from both ORDER_NUM and ORDER_COUNT. The three are set separately, and none is
	 * derived from another here.
	 */
	private String brokerOrderNum;//经纪人自己的订单数
	
	public String getBROKER_TRUENAME() {
		return BROKER_TRUENAME;
	}
	public void setBROKER_TRUENAME(String bROKER_TRUENAME) {
		BROKER_TRUENAME = bROKER_TRUENAME;
	}
	public String getORDER_NUM() {
		return ORDER_NUM;
	}
	public void setORDER_NUM(String oRDER_NUM) {
		ORDER_NUM = oRDER_NUM;
	}
	public String getREMARK_NUM() {
		return REMARK_NUM;
	}
	public void setREMARK_NUM(String rEMARK_NUM) {
		REMARK_NUM = rEMARK_NUM;
	}
	/**
	 * REMARK_COUNT and REMARK_NUM are independent fields; nothing here keeps them consistent.
	 */
	public String getREMARK_COUNT() {
		return REMARK_COUNT;
	}
	public void setREMARK_COUNT(String rEMARK_COUNT) {
		REMARK_COUNT = rEMARK_COUNT;
	}
	public String getORDER_COUNT() {
		return ORDER_COUNT;
	}
	public void setORDER_COUNT(String oRDER_COUNT) {
		ORDER_COUNT = oRDER_COUNT;
	}
	public String getNOTICE_NUM() {
		return NOTICE_NUM;
	}
	public void setNOTICE_NUM(String nOTICE_NUM) {
		NOTICE_NUM = nOTICE_NUM;
	}
	public String getCOMPANY_TRUENAME() {
		return COMPANY_TRUENAME;
	}
	public void setCOMPANY_TRUENAME(String cOMPANY_TRUENAME) {
		COMPANY_TRUENAME = cOMPANY_TRUENAME;
	}
	public String getBROKER_PHONE() {
		return BROKER_PHONE;
	}
	public void setBROKER_PHONE(String bROKER_PHONE) {
		BROKER_PHONE = bROKER_PHONE;
	}
	public String getCOMPANY_FACADE() {
		return COMPANY_FACADE;
	}
	public void setCOMPANY_FACADE(String cOMPANY_FACADE) {
		COMPANY_FACADE = cOMPANY_FACADE;
	}
	/**
	 * Income is a string too, so any sum or comparison needs parsing by the caller.
	 */
	public String getINCOME_NUM() {
		return INCOME_NUM;
	}
	public void setINCOME_NUM(String iNCOME_NUM) {
		INCOME_NUM = iNCOME_NUM;
	}
	public String getBrokerOrderNum() {
		return brokerOrderNum;
	}
	public void setBrokerOrderNum(String brokerOrderNum) {
		this.brokerOrderNum = brokerOrderNum;
	}
	
	
	
}
