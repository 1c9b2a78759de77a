/*
 * Holds four broker and company String fields plus a Bitmap, each with a plain getter and setter.
 * The explicit no-argument constructor only calls Object's constructor, so every field starts
 * null.
 */
package com.Telnetia.ayi51cast.model;

import android.graphics.Bitmap;

public class NearCommitModel {
	private String BROKER_PHOTOID;
	private String BROKER_TRUENAME;
	private String COMPANY_TRUENAME;
	private String BROKER_PHONE;
	/**
	 * Set independently of BROKER_PHOTOID; the class never loads or decodes the image itself.
	 */
	private Bitmap bitmap;
	public NearCommitModel() {
		super();
	}
	
	public String getBROKER_PHOTOID() {
		return BROKER_PHOTOID;
	}
	public void setBROKER_PHOTOID(String bROKER_PHOTOID) {
		BROKER_PHOTOID = bROKER_PHOTOID;
	}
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
	public String getBROKER_PHONE() {
		return BROKER_PHONE;
	}
	public void setBROKER_PHONE(String bROKER_PHONE) {
		BROKER_PHONE = bROKER_PHONE;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
}
