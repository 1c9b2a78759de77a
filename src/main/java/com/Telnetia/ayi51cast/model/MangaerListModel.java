/*
 * Holds one list entry that combines broker, count and company text with a decoded Bitmap and two
 * selection flags. All of these are reached through getters and setters that store values
 * unchanged. The Bitmap and the flags sit in memory next to the String data, so a list can keep an
 * image and a selected state for each entry.
 */
package com.Telnetia.ayi51cast.model;

import android.graphics.Bitmap;

public class MangaerListModel {
	private String broker_NO;
	private String BROKER_TRUENAME;
	private String REMARK_COUNT;
	private String BROKER_PHONE;
	private String BROKER_PHOTOID;
	/**
	 * Kept separate from BROKER_PHOTOID, and nothing here derives one from the other, so the
	 * caller must set the Bitmap itself.
	 */
	private Bitmap bitmap;
	private String ORDER_COUNT;
	private String COMPANY_TRUENAME;
	private String COMPANY_ADDR;
	private String COMPANY_DESC;
	private String BROKERSERTYPE;
	/**
	 * Both flags start false and are independent. setSelect does not check canSelect, so a caller
	 * that wants selection limited to selectable entries must test isCanSelect first.
	 */
	private boolean canSelect=false;//是否可选状态
	private boolean isSelect=false;//是否被选择
	private String IsCollect;
	
	
	
	
	 /**
	  * getbroker_NO/setbroker_NO and getBroker_NO/setBroker_NO further down both read and write
	  * the same broker_NO field, so a value set through either spelling is seen by the other.
	  */
	 public String getbroker_NO() {
		return broker_NO;
	}


	public void setbroker_NO(String broker_NO) {
		this.broker_NO = broker_NO;
	}


	public String getBROKER_TRUENAME() {
			return BROKER_TRUENAME;
		}


		public void setBROKER_TRUENAME(String bROKER_TRUENAME) {
			BROKER_TRUENAME = bROKER_TRUENAME;
		}


		public String getREMARK_COUNT() {
			return REMARK_COUNT;
		}


		public void setREMARK_COUNT(String rEMARK_COUNT) {
			REMARK_COUNT = rEMARK_COUNT;
		}


	public String getBROKER_PHONE() {
		return BROKER_PHONE;
	}


	public void setBROKER_PHONE(String bROKER_PHONE) {
		BROKER_PHONE = bROKER_PHONE;
	}


	public String getBroker_NO() {
		return broker_NO;
	}


	public void setBroker_NO(String broker_NO) {
		this.broker_NO = broker_NO;
	}


	public String getBROKER_PHOTOID() {
		return BROKER_PHOTOID;
	}


	public void setBROKER_PHOTOID(String bROKER_PHOTOID) {
		BROKER_PHOTOID = bROKER_PHOTOID;
	}


	public String getORDER_COUNT() {
		return ORDER_COUNT;
	}


	public void setORDER_COUNT(String oRDER_COUNT) {
		ORDER_COUNT = oRDER_COUNT;
	}


	public String getCOMPANY_TRUENAME() {
		return COMPANY_TRUENAME;
	}


	public void setCOMPANY_TRUENAME(String cOMPANY_TRUENAME) {
		COMPANY_TRUENAME = cOMPANY_TRUENAME;
	}


	public String getCOMPANY_ADDR() {
		return COMPANY_ADDR;
	}


	public void setCOMPANY_ADDR(String cOMPANY_ADDR) {
		COMPANY_ADDR = cOMPANY_ADDR;
	}


	public String getCOMPANY_DESC() {
		return COMPANY_DESC;
	}


	public void setCOMPANY_DESC(String cOMPANY_DESC) {
		COMPANY_DESC = cOMPANY_DESC;
	}


	public String getBROKERSERTYPE() {
		return BROKERSERTYPE;
	}


	public void setBROKERSERTYPE(String bROKERSERTYPE) {
		BROKERSERTYPE = bROKERSERTYPE;
	}


	public boolean isCanSelect() {
		return canSelect;
	}


	public void setCanSelect(boolean canSelect) {
		this.canSelect = canSelect;
	}


	/**
	 * Returns the isSelect field. Because the boolean getter takes the is-prefixed name, the field
	 * and its getter share the name isSelect.
	 */
	public boolean isSelect() {
		return isSelect;
	}


	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}


	public Bitmap getBitmap() {
		return bitmap;
	}


	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}


	public String getIsCollect() {
		return IsCollect;
	}


	public void setIsCollect(String isCollect) {
		IsCollect = isCollect;
	}
	 
}
