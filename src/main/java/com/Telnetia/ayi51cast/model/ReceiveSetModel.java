package com.Telnetia.ayi51cast.model;

/**
 * One service zone of the broker's answer settings. BROKER_NO is the selected flag: "0" means
 * not selected.
 */
public class ReceiveSetModel {
	private String BROKER_NO;
	private String CITY_ID;
	private String CITY_NAME;

	public String getBROKER_NO() {
		return BROKER_NO;
	}

	public void setBROKER_NO(String bROKER_NO) {
		BROKER_NO = bROKER_NO;
	}

	public String getCITY_ID() {
		return CITY_ID;
	}

	public void setCITY_ID(String cITY_ID) {
		CITY_ID = cITY_ID;
	}

	public String getCITY_NAME() {
		return CITY_NAME;
	}

	public void setCITY_NAME(String cITY_NAME) {
		CITY_NAME = cITY_NAME;
	}
}
