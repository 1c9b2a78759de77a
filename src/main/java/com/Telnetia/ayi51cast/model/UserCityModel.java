/*
 * Pairs a city's ID with its CITY_NAME as two Strings, each null until set and stored unchanged.
 */
package com.Telnetia.ayi51cast.model;

public class UserCityModel {
	
	
		private String ID;

		private String CITY_NAME;
		
		public String getCITY_NAME() {
			return CITY_NAME;
		}

		public void setCITY_NAME(String cITY_NAME) {
			CITY_NAME = cITY_NAME;
		}

		public String getID() {
			return ID;
		}

		public void setID(String iD) {
			ID = iD;
		}

}
