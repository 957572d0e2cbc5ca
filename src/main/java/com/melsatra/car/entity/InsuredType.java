/*
 * Groups an insurance category ID and name with a list of its insurance items. Each item carries
 * an ID, a price and a payment type as strings. Insured is an inner class, so it needs an
 * enclosing InsuredType to be created.
 */
package com.melsatra.car.entity;

import java.util.List;

public class InsuredType {

	private String ICID;
	private String ICName;

	private List<Insured> InsuredNames;

	public void setICID(String ICID) {
		this.ICID = ICID;
	}

	public String getICID() {
		return ICID;
	}

	public void setICName(String ICName) {
		this.ICName = ICName;
	}

	public String getICName() {
		return ICName;
	}

	public List<Insured> getInsuredNames() {
		return InsuredNames;
	}

	public void setInsuredNames(List<Insured> insuredNames) {
		InsuredNames = insuredNames;
	}

	@Override
	public String toString() {
		// The list part prints through each Insured's own toString.
		return "InsuredNames [ICID=" + ICID + ", ICName=" + ICName
				+ ", InsuredNames=" + InsuredNames + "]";
	}

	public class Insured {
		private String InsuredID;
		/**
		 * The price stays a string, so sums over a category need parsing by the caller.
		 */
		private String InsuredPrice;
		private String Paytype;

		public void setInsuredID(String InsuredID) {
			this.InsuredID = InsuredID;
		}

		public String getInsuredID() {
			return InsuredID;
		}

		public void setPaytype(String Paytype) {
			this.Paytype = Paytype;
		}

		public String getPaytype() {
			return Paytype;
		}

		public void setInsuredPrice(String InsuredPrice) {
			this.InsuredPrice = InsuredPrice;
		}

		public String getInsuredPrice() {
			return InsuredPrice;
		}

		@Override
		public String toString() {
			return "InsuredName [InsuredID=" + InsuredID + ", Paytype="
					+ Paytype + ", InsuredPrice=" + InsuredPrice + "]";
		}

	}

}
