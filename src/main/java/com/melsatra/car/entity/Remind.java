/*
 * Groups reminders under one Time value as a list of RemindCustomer entries. Each entry carries a
 * customer's contact details, a track ID, the next follow-up text and a Customer object. Neither
 * class here is Serializable, and each getter returns its field as stored.
 */
package com.melsatra.car.entity;

import java.util.List;

public class Remind {
	private String Time;
	/**
	 * Shares its name with the Customer type; Java keeps field and type names apart, so the
	 * declaration inside RemindCustomer still refers to the type.
	 */
	private List<RemindCustomer> Customer;
	
	/**
	 * Non-static inner class, so each instance is bound to an enclosing Remind.
	 */
	public class RemindCustomer {
		private String TrackNextTime; // 提醒时间
		private String CustName;
		private String CustPhone;
		private String CustAddress;
		private String CustID;
		private String TrackID;
		private String TrackNextContent;
		private Customer Custom;// 客户
		
		public String getTrackNextTime() {
			return TrackNextTime;
		}
		public void setTrackNextTime(String trackNextTime) {
			TrackNextTime = trackNextTime;
		}
		public String getCustName() {
			return CustName;
		}
		public void setCustName(String custName) {
			CustName = custName;
		}
		public String getCustPhone() {
			return CustPhone;
		}
		public void setCustPhone(String custPhone) {
			CustPhone = custPhone;
		}
		public String getCustAddress() {
			return CustAddress;
		}
		public void setCustAddress(String custAddress) {
			CustAddress = custAddress;
		}
		public String getCustID() {
			return CustID;
		}
		public void setCustID(String custID) {
			CustID = custID;
		}
		public String getTrackID() {
			return TrackID;
		}
		public void setTrackID(String trackID) {
			TrackID = trackID;
		}
		public String getTrackNextContent() {
			return TrackNextContent;
		}
		public void setTrackNextContent(String trackNextContent) {
			TrackNextContent = trackNextContent;
		}
		public Customer getCustom() {
			return Custom;
		}
		public void setCustom(Customer custom) {
			Custom = custom;
		}
		@Override
		public String toString() {
			return "RemindCustomer [TrackNextTime=" + TrackNextTime + ", CustName=" + CustName + ", CustPhone=" + CustPhone + ", CustAddress=" + CustAddress + ", CustID=" + CustID + ", TrackID="
					+ TrackID + ", TrackNextContent=" + TrackNextContent + ", Custom=" + Custom + "]";
		}
		
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	/**
	 * Returns the list itself, not a copy. It is null until setCustomer is called.
	 */
	public List<RemindCustomer> getCustomer() {
		return Customer;
	}

	public void setCustomer(List<RemindCustomer> customer) {
		Customer = customer;
	}

	@Override
	public String toString() {
		return "Remind [Time=" + Time + ", Customer=" + Customer + "]";
	}
	
}
