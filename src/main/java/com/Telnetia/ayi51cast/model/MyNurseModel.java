/*
 * Holds one entry made of String text fields, an optional Bitmap and a selection flag, each
 * accessed through a getter and setter that store the value as given. The flag starts false and
 * the Bitmap starts null. Neither is derived from nurse_image or any other field, so callers must
 * fill them separately.
 */
package com.Telnetia.ayi51cast.model;

import android.graphics.Bitmap;

public class MyNurseModel {
	private String NURSE_TRUENAME;

	private String NURSE_AGE;
	private String NURSE_WORKTIME;
	private String NURSE_PHONE;
	private String NURSE_REMARK;
	private String NURSE_STATUS;

	private String NURSE_TYPEID;
	/**
	 * Price, age and work time are Strings, so sorting or arithmetic on them needs parsing first;
	 * unset values are null.
	 */
	private String NURSE_PRICE;

	/**
	 * This field is mixed-case, unlike the rest, so its accessors are getNurse_image and
	 * setNurse_image.
	 */
	private String nurse_image;

	private Bitmap bitmap;

	private boolean isSelect = false;

	private String NURSE_NO;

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

	public String getNURSE_AGE() {
		return NURSE_AGE;
	}

	public void setNURSE_AGE(String nURSE_AGE) {
		NURSE_AGE = nURSE_AGE;
	}

	public String getNURSE_WORKTIME() {
		return NURSE_WORKTIME;
	}

	public void setNURSE_WORKTIME(String nURSE_WORKTIME) {
		NURSE_WORKTIME = nURSE_WORKTIME;
	}

	public String getNurse_image() {
		return nurse_image;
	}

	public void setNurse_image(String nurse_image) {
		this.nurse_image = nurse_image;
	}

	public String getNURSE_REMARK() {
		return NURSE_REMARK;
	}

	public void setNURSE_REMARK(String nURSE_REMARK) {
		NURSE_REMARK = nURSE_REMARK;
	}

	public String getNURSE_STATUS() {
		return NURSE_STATUS;
	}

	public void setNURSE_STATUS(String nURSE_STATUS) {
		NURSE_STATUS = nURSE_STATUS;
	}

	// 为了记录选中的项
	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * Only replaces this instance's flag. It does not clear the flag on other instances, so the
	 * caller must keep single-choice behaviour if it needs it.
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getNURSE_PHONE() {
		return NURSE_PHONE;
	}

	public void setNURSE_PHONE(String nURSE_PHONE) {
		NURSE_PHONE = nURSE_PHONE;
	}

	public String getNURSE_TYPEID() {
		return NURSE_TYPEID;
	}

	public void setNURSE_TYPEID(String nURSE_TYPEID) {
		NURSE_TYPEID = nURSE_TYPEID;
	}

	public String getNURSE_PRICE() {
		return NURSE_PRICE;
	}

	public void setNURSE_PRICE(String nURSE_PRICE) {
		NURSE_PRICE = nURSE_PRICE;
	}
}
