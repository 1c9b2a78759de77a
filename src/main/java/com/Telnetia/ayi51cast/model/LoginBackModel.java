/*
 * Carries two String values, imgmur and isnew, each with a getter and setter that store the value
 * unchanged; both start null.
 */
package com.Telnetia.ayi51cast.model;

public class LoginBackModel {
	private String imgmur;
	private String isnew;

	public String getImgmur() {
		return imgmur;
	}

	public void setImgmur(String imgmur) {
		this.imgmur = imgmur;
	}

	public String getIsnew() {
		return isnew;
	}

	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}
	
}
