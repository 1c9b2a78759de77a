package com.Telnetia.ayi51cast.model;

/**
 * One entry of a drop-down: a code and its display text.
 */
public class SelectModel {
	private String id;
	private String str;

	public void setId(String id) {
		this.id = id;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}
}
