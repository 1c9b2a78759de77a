package com.Telnetia.ayi51cast.model;

/**
 * One request parameter: a name and its text value (the value may be null).
 */
public class ParameterModel {
	private String name;
	private String value;

	public ParameterModel(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
