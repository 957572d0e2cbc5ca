/*
 * Pairs a salesperson's name with its ID as two strings, with plain accessors and a toString that
 * prints both.
 */
package com.melsatra.car.entity;

public class SaleName {
	
	private String SaleName;
	private String SaleID;
	public String getSaleName() {
		return SaleName;
	}
	public void setSaleName(String saleName) {
		SaleName = saleName;
	}
	public String getSaleID() {
		return SaleID;
	}
	public void setSaleID(String saleID) {
		SaleID = saleID;
	}
	@Override
	public String toString() {
		return "SaleName [SaleName=" + SaleName + ", SaleID=" + SaleID + "]";
	}
	
}
