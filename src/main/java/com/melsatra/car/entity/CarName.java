/*
 * Pairs a category number and name with two int ids, ID and IDEID, as a plain holder with
 * accessors and a toString.
 */
package com.melsatra.car.entity;

public class CarName {

	private String CategoryNumber;
	private String CategoryName;
	/**
	 * Both int ids default to 0 when never set.
	 */
	private int ID;
	private int IDEID;
	
	public String getCategoryNumber() {
		return CategoryNumber;
	}
	public void setCategoryNumber(String categoryNumber) {
		CategoryNumber = categoryNumber;
	}
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getIDEID() {
		return IDEID;
	}
	public void setIDEID(int iDEID) {
		IDEID = iDEID;
	}
	@Override
	public String toString() {
		return "CarName [CategoryNumber=" + CategoryNumber + ", CategoryName="
				+ CategoryName + ", ID=" + ID + ", IDEID=" + IDEID + "]";
	}


	

}
