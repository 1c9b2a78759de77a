/*
 * Holds four income figures as strings (total, today's, PayNum and IncomeNum), each returned as
 * set and null until set.
 */
package com.Telnetia.ayi51cast.model;

public class BrokerIncomeShowModel {
	
	/**
	 * Starts with an upper-case letter, unlike toDayIncome, but the getter and setter still follow
	 * standard bean names.
	 */
	private String SumIncome;
	
	private String toDayIncome;
	
	private String PayNum;
	
	private String IncomeNum;

	public String getSumIncome() {
		return SumIncome;
	}

	public void setSumIncome(String sumIncome) {
		SumIncome = sumIncome;
	}

	public String getToDayIncome() {
		return toDayIncome;
	}

	public void setToDayIncome(String toDayIncome) {
		this.toDayIncome = toDayIncome;
	}

	public String getPayNum() {
		return PayNum;
	}

	public void setPayNum(String payNum) {
		PayNum = payNum;
	}

	public String getIncomeNum() {
		return IncomeNum;
	}

	public void setIncomeNum(String incomeNum) {
		IncomeNum = incomeNum;
	}
	
	

}
