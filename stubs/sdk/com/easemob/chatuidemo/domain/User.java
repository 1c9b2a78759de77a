// Stand-in for the Easemob chat demo's contact: a chat id with the app's profile fields.
package com.easemob.chatuidemo.domain;

public class User {
	private String username, nick, avatar, company, phone, praise, flag, collection, header;

	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getNick() { return nick; }
	public void setNick(String nick) { this.nick = nick; }
	public String getAvatar() { return avatar; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public String getCompany() { return company; }
	public void setCompany(String company) { this.company = company; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getPraise() { return praise; }
	public void setPraise(String praise) { this.praise = praise; }
	public String getFlag() { return flag; }
	public void setFlag(String flag) { this.flag = flag; }
	public String getCollection() { return collection; }
	public void setCollection(String collection) { this.collection = collection; }
	public String getHeader() { return header; }
	public void setHeader(String header) { this.header = header; }
}
