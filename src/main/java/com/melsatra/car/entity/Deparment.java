/*
 * Pairs a branch ID with its name, both as strings, and toString prints both for logging or
 * debugging.
 */
package com.melsatra.car.entity;

/**
 * 分厂类
 * 
 * 
 */
public class Deparment {

	/**
	 * 分厂ID
	 */
	private String DTID;
	/**
	 * 分厂名称
	 */
	private String DTName;

	public String getDTID() {
		return DTID;
	}

	public void setDTID(String dTID) {
		DTID = dTID;
	}

	public String getDTName() {
		return DTName;
	}

	public void setDTName(String dTName) {
		DTName = dTName;
	}

	@Override
	public String toString() {
		return "Deparment [DTID=" + DTID + ", DTName=" + DTName + "]";
	}

}
