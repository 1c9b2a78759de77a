package com.Telnetia.ayi51cast.model;

/**
 * Latest app version as the server reports it: version code, version name, download path
 * (relative to the server base) and description, all as text.
 */
public class VersionModel {
	private String vercode;
	private String version;
	private String url;
	private String desc;

	public String getVercode() {
		return vercode;
	}

	public void setVercode(String vercode) {
		this.vercode = vercode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
