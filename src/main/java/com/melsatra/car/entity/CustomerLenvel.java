/*
 * Pairs a customer-level ID with its level text, both plain strings returned exactly as set, so
 * either may be null until assigned.
 */
package com.melsatra.car.entity;

public class CustomerLenvel {
	private String CustLId;//客户等级ID
	private String CustLenvel;//客户等级 ABCD
	
	public String getCustLId() {
		return CustLId;
	}
	public void setCustLId(String custLId) {
		CustLId = custLId;
	}
	public String getCustLenvel() {
		return CustLenvel;
	}
	public void setCustLenvel(String custLenvel) {
		CustLenvel = custLenvel;
	}
	@Override
	public String toString() {
		return "CustomerLenvel [CustLId=" + CustLId + ", CustLenvel="
				+ CustLenvel + "]";
	}
	
	
}
