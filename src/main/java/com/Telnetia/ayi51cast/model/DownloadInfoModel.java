/*
 * Holds one download's speed and size as text, plus two ints, maxSize and selSize, each zero until
 * set.
 */
package com.Telnetia.ayi51cast.model;

public class DownloadInfoModel {
	private String speedVar;
	private String SizeVar;
	/**
	 * Both ints start at 0 rather than null, so an unset size reads as zero.
	 */
	private int maxSize;
	private int selSize;
	public String getSpeedVar() {
		return speedVar;
	}
	public void setSpeedVar(String speedVar) {
		this.speedVar = speedVar;
	}

	public String getSizeVar() {
		return SizeVar;
	}
	public void setSizeVar(String sizeVar) {
		SizeVar = sizeVar;
	}
	public int getMaxSize() {
		return maxSize;
	}
	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}
	public int getSelSize() {
		return selSize;
	}
	public void setSelSize(int selSize) {
		this.selSize = selSize;
	}

}
