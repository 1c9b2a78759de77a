/*
 * Holds one user entry for a list: id, name, USER_TYPE, image, compNiceName and a remark. All are
 * Strings that are null until set and stored as given by their setters.
 */
package com.Telnetia.ayi51cast.model;

public class UserInformationListModel {
	
	
	private String user_id;
	private String user_name;
	private String USER_TYPE;
	private String image;
	private String compNiceName;
	private String userRemark;
	
	
	/**
	 * Lower-case names with underscores pass through JavaBeans decapitalising unchanged, so the
	 * properties user_id and user_name match their fields.
	 */
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUSER_TYPE() {
		return USER_TYPE;
	}
	public void setUSER_TYPE(String uSER_TYPE) {
		USER_TYPE = uSER_TYPE;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getCompNiceName() {
		return compNiceName;
	}
	public void setCompNiceName(String compNiceName) {
		this.compNiceName = compNiceName;
	}
	public String getUserRemark() {
		return userRemark;
	}
	public void setUserRemark(String userRemark) {
		this.userRemark = userRemark;
	}
	

}
