/*
 * Holds the full editable profile of one nurse entry as twenty-two String fields, each with a
 * getter and setter that store and return the value unchanged. The class has no constructor of its
 * own and does no validation or conversion. A new instance therefore has every field null, and any
 * field left unset stays null until its setter runs.
 */
package com.Telnetia.ayi51cast.model;

public class NurseEditDetailModel {
	private String NURSE_TRUENAME;
	private String NURSE_AGE;
	/**
	 * Age and price are Strings, so numeric checks or arithmetic must parse them, and an empty
	 * string and null remain different states.
	 */
	private String NURSE_PRICE;

	private String NURSE_CARD;
	private String NURSE_PHONE;
	private String NURSE_PROVINCE;
	private String NURSE_PLACE;
	private String NURSE_WORKTIME;
	private String SEX;

	private String NURSE_ZODIAC;// 属相
	private String NURSE_BLOOD;// 血型
	private String NURSE_EDU;// 学历
	private String NURSE_MARRIED;// 婚姻
	/**
	 * Height, weight and birthday are also held as text, and no unit or format is enforced here.
	 */
	private String NURSE_HEIGHT;// 身高
	private String NURSE_WEIGHT;// 体重
	/**
	 * The field and its accessors are spelled BRITHDAY, so getNURSE_BRITHDAY and setNURSE_BRITHDAY
	 * are the names to call.
	 */
	private String NURSE_BRITHDAY;// 生日
	private String NURSE_STATUS;
	private String NURSE_TYPEID;
	private String NURSE_NO;
	/**
	 * Kept apart from NURSE_STATUS; setting one never changes the other.
	 */
	private String NURSE_WORKFLAG;
	/**
	 * The only mixed-case field here, read and written through getUserId and setUserId.
	 */
	private String userId;// 用户ID
	

	/**
	 * Holds a String for the head photo, not decoded image data, unlike MyNurseModel, which
	 * carries a Bitmap.
	 */
	private String NURSE_HEADPHOTO;// 头像

	/**
	 * The accessors for the last-declared field come first. Because declaration order and accessor
	 * order do not line up, search by name when editing.
	 */
	public String getNURSE_HEADPHOTO() {
		return NURSE_HEADPHOTO;
	}

	public void setNURSE_HEADPHOTO(String nURSE_HEADPHOTO) {
		NURSE_HEADPHOTO = nURSE_HEADPHOTO;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNURSE_NO() {
		return NURSE_NO;
	}

	public void setNURSE_NO(String nURSE_NO) {
		NURSE_NO = nURSE_NO;
	}

	public String getNURSE_TYPEID() {
		return NURSE_TYPEID;
	}

	public void setNURSE_TYPEID(String nURSE_TYPEID) {
		NURSE_TYPEID = nURSE_TYPEID;
	}

	public String getNURSE_STATUS() {
		return NURSE_STATUS;
	}

	public void setNURSE_STATUS(String nURSE_STATUS) {
		NURSE_STATUS = nURSE_STATUS;
	}

	public String getNURSE_WORKFLAG() {
		return NURSE_WORKFLAG;
	}

	public void setNURSE_WORKFLAG(String nURSE_WORKFLAG) {
		NURSE_WORKFLAG = nURSE_WORKFLAG;
	}

	public String getNURSE_CARD() {
		return NURSE_CARD;
	}

	public void setNURSE_CARD(String nURSE_CARD) {
		NURSE_CARD = nURSE_CARD;
	}

	public String getNURSE_PHONE() {
		return NURSE_PHONE;
	}

	public void setNURSE_PHONE(String nURSE_PHONE) {
		NURSE_PHONE = nURSE_PHONE;
	}

	public String getNURSE_PROVINCE() {
		return NURSE_PROVINCE;
	}

	public void setNURSE_PROVINCE(String nURSE_PROVINCE) {
		NURSE_PROVINCE = nURSE_PROVINCE;
	}

	public String getNURSE_PLACE() {
		return NURSE_PLACE;
	}

	public void setNURSE_PLACE(String nURSE_PLACE) {
		NURSE_PLACE = nURSE_PLACE;
	}

	public String getNURSE_WORKTIME() {
		return NURSE_WORKTIME;
	}

	public void setNURSE_WORKTIME(String nURSE_WORKTIME) {
		NURSE_WORKTIME = nURSE_WORKTIME;
	}

	public String getSEX() {
		return SEX;
	}

	public void setSEX(String sEX) {
		SEX = sEX;
	}

	public String getNURSE_TRUENAME() {
		return NURSE_TRUENAME;
	}

	public void setNURSE_TRUENAME(String nURSE_TRUENAME) {
		NURSE_TRUENAME = nURSE_TRUENAME;
	}

	public String getNURSE_AGE() {
		return NURSE_AGE;
	}

	public void setNURSE_AGE(String nURSE_AGE) {
		NURSE_AGE = nURSE_AGE;
	}

	public String getNURSE_PRICE() {
		return NURSE_PRICE;
	}

	public void setNURSE_PRICE(String nURSE_PRICE) {
		NURSE_PRICE = nURSE_PRICE;
	}

	public String getNURSE_ZODIAC() {
		return NURSE_ZODIAC;
	}

	public void setNURSE_ZODIAC(String nURSE_ZODIAC) {
		NURSE_ZODIAC = nURSE_ZODIAC;
	}

	public String getNURSE_BLOOD() {
		return NURSE_BLOOD;
	}

	public void setNURSE_BLOOD(String nURSE_BLOOD) {
		NURSE_BLOOD = nURSE_BLOOD;
	}

	public String getNURSE_EDU() {
		return NURSE_EDU;
	}

	public void setNURSE_EDU(String nURSE_EDU) {
		NURSE_EDU = nURSE_EDU;
	}

	public String getNURSE_MARRIED() {
		return NURSE_MARRIED;
	}

	public void setNURSE_MARRIED(String nURSE_MARRIED) {
		NURSE_MARRIED = nURSE_MARRIED;
	}

	public String getNURSE_HEIGHT() {
		return NURSE_HEIGHT;
	}

	public void setNURSE_HEIGHT(String nURSE_HEIGHT) {
		NURSE_HEIGHT = nURSE_HEIGHT;
	}

	public String getNURSE_WEIGHT() {
		return NURSE_WEIGHT;
	}

	public void setNURSE_WEIGHT(String nURSE_WEIGHT) {
		NURSE_WEIGHT = nURSE_WEIGHT;
	}

	public String getNURSE_BRITHDAY() {
		return NURSE_BRITHDAY;
	}

	public void setNURSE_BRITHDAY(String nURSE_BRITHDAY) {
		NURSE_BRITHDAY = nURSE_BRITHDAY;
	}
}
