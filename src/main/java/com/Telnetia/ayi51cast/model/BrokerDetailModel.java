/*
 * Holds one broker's detail record together with the broker's company: the broker's identity,
 * phone, deal count, rating and both sides of an ID card, and the company's names, address,
 * shopfront picture, description, business scope and licence. It is a plain holder with one getter
 * and one setter per field. Every value is a string that starts null and is stored exactly as
 * given, with no parsing or checking.
 */
package com.Telnetia.ayi51cast.model;

public class BrokerDetailModel {
	
	/**
	 *经纪人头像
	 */
	private String BROKER_PHOTOID;
	
	/**
	 * 经纪人编号
	 */
	private String BROKER_NO;
	
	/**
	 * 经纪人实名
	 */
	private String BROKER_TRUENAME;
	
	/**
	 * 经纪人电话
	 */
	private String BROKER_PHONE;
	
	/**
	 * 经纪人成交单
	 */
	private String ORDERNUM;
	/**
	 * 经纪人评价
	 */
	private String BROKERREMARK;
	
	/**
	 * 经纪人证件正面
	 */
	private String BROKER_FRONTCARD;
	
	/**
	 * 经纪人证件背面
	 */
	private String BROKER_BACKCARD;
	
	/**
	 * 公司实名
	 */
	private String COMPANY_TRUENAME;
	
	/**
	 * 公司简称
	 */
	private String COMPANY_NICK_NAME;
	/**
	 * 公司地址
	 */
	private String COMPANY_ADDR;
	
	/**
	 * 公司门面图
	 */
	private String COMPANY_FACADE;
	
	/**
	 * 公司简介
	 */
	private String COMPANY_DESC;
	
	/**
	 * 经营项目
	 */
	private String COMPANY_BUSINESS;
	
	/**
	 * 企业营业执照
	 */
	private String COMPANY_LICENSE;

	public String getBROKER_PHOTOID() {
		return BROKER_PHOTOID;
	}

	public void setBROKER_PHOTOID(String bROKER_PHOTOID) {
		BROKER_PHOTOID = bROKER_PHOTOID;
	}

	public String getBROKER_NO() {
		return BROKER_NO;
	}

	public void setBROKER_NO(String bROKER_NO) {
		BROKER_NO = bROKER_NO;
	}

	public String getBROKER_TRUENAME() {
		return BROKER_TRUENAME;
	}

	public void setBROKER_TRUENAME(String bROKER_TRUENAME) {
		BROKER_TRUENAME = bROKER_TRUENAME;
	}

	public String getBROKER_PHONE() {
		return BROKER_PHONE;
	}

	public void setBROKER_PHONE(String bROKER_PHONE) {
		BROKER_PHONE = bROKER_PHONE;
	}

	/**
	 * The deal count comes back as the string it was set with, or null. Code that does arithmetic
	 * on it must parse it and handle null or non-numeric text.
	 */
	public String getORDERNUM() {
		return ORDERNUM;
	}

	public void setORDERNUM(String oRDERNUM) {
		ORDERNUM = oRDERNUM;
	}

	public String getBROKERREMARK() {
		return BROKERREMARK;
	}

	public void setBROKERREMARK(String bROKERREMARK) {
		BROKERREMARK = bROKERREMARK;
	}

	/**
	 * Front and back card values are separate fields with their own setters; setting one leaves
	 * the other as it was.
	 */
	public String getBROKER_FRONTCARD() {
		return BROKER_FRONTCARD;
	}

	public void setBROKER_FRONTCARD(String bROKER_FRONTCARD) {
		BROKER_FRONTCARD = bROKER_FRONTCARD;
	}

	public String getBROKER_BACKCARD() {
		return BROKER_BACKCARD;
	}

	public void setBROKER_BACKCARD(String bROKER_BACKCARD) {
		BROKER_BACKCARD = bROKER_BACKCARD;
	}

	public String getCOMPANY_TRUENAME() {
		return COMPANY_TRUENAME;
	}

	public void setCOMPANY_TRUENAME(String cOMPANY_TRUENAME) {
		COMPANY_TRUENAME = cOMPANY_TRUENAME;
	}

	/**
	 * Short company name, kept apart from COMPANY_TRUENAME; either one can be null while the other
	 * is set.
	 */
	public String getCOMPANY_NICK_NAME() {
		return COMPANY_NICK_NAME;
	}

	public void setCOMPANY_NICK_NAME(String cOMPANY_NICK_NAME) {
		COMPANY_NICK_NAME = cOMPANY_NICK_NAME;
	}

	public String getCOMPANY_ADDR() {
		return COMPANY_ADDR;
	}

	public void setCOMPANY_ADDR(String cOMPANY_ADDR) {
		COMPANY_ADDR = cOMPANY_ADDR;
	}

	public String getCOMPANY_FACADE() {
		return COMPANY_FACADE;
	}

	public void setCOMPANY_FACADE(String cOMPANY_FACADE) {
		COMPANY_FACADE = cOMPANY_FACADE;
	}

	public String getCOMPANY_DESC() {
		return COMPANY_DESC;
	}

	public void setCOMPANY_DESC(String cOMPANY_DESC) {
		COMPANY_DESC = cOMPANY_DESC;
	}

	public String getCOMPANY_BUSINESS() {
		return COMPANY_BUSINESS;
	}

	public void setCOMPANY_BUSINESS(String cOMPANY_BUSINESS) {
		COMPANY_BUSINESS = cOMPANY_BUSINESS;
	}

	/**
	 * Returns the licence value unchanged from its setter, or null if it was never set.
	 */
	public String getCOMPANY_LICENSE() {
		return COMPANY_LICENSE;
	}

	public void setCOMPANY_LICENSE(String cOMPANY_LICENSE) {
		COMPANY_LICENSE = cOMPANY_LICENSE;
	}
	
	
	

}
