/*
 * Carries a daily sales summary: customer, follow-up and deal counts, day and month totals, a
 * breakdown by customer level and a list of customer rows. All figures are kept as strings, so any
 * arithmetic or sorting needs parsing by the caller. The two nested row types are inner classes,
 * so creating one outside a Daily needs an enclosing instance, as in daily.new DailyCustomer().
 */
package com.melsatra.car.entity;

import java.util.List;

/**
 * 日报实体类
 * 
 */
public class Daily {

	/**
	 * 客户总数量
	 */
	private String CustNum;
	/**
	 * 跟踪客户总数
	 */
	private String TrackNumber;

	/**
	 * 成交总数
	 */
	private String SaleCarNum;

	/**
	 * 客户等级
	 */
	private List<CustLenvels> CustLenvels;

	/**
	 * 客户列表
	 */
	private List<DailyCustomer> Customer;
	/**
	 * 日汇总金额
	 */
	private String DAllNumber;

	/**
	 * 月汇总金额之和
	 */
	private String MAllNumber;

	/**
	 * Stored as given, with no check that the text is a number or that it agrees with the customer
	 * list.
	 */
	public void setSaleCarNum(String SaleCarNum) {
		this.SaleCarNum = SaleCarNum;
	}

	public String getSaleCarNum() {
		return SaleCarNum;
	}

	public void setCustNum(String CustNum) {
		this.CustNum = CustNum;
	}

	public String getCustNum() {
		return CustNum;
	}

	public void setTrackNumber(String TrackNumber) {
		this.TrackNumber = TrackNumber;
	}

	public String getTrackNumber() {
		return TrackNumber;
	}

	public void setDAllNumber(String DAllNumber) {
		this.DAllNumber = DAllNumber;
	}

	public String getDAllNumber() {
		return DAllNumber;
	}

	public void setMAllNumber(String MAllNumber) {
		this.MAllNumber = MAllNumber;
	}

	public String getMAllNumber() {
		return MAllNumber;
	}

	/**
	 * Returns the list that is held, so changes the caller makes to it show up in this object. It
	 * is null until set.
	 */
	public List<CustLenvels> getCustLenvels() {
		return CustLenvels;
	}

	public void setCustLenvels(List<CustLenvels> custLenvels) {
		CustLenvels = custLenvels;
	}

	public List<DailyCustomer> getCustomer() {
		return Customer;
	}

	public void setCustomer(List<DailyCustomer> customer) {
		Customer = customer;
	}

	/**
	 * One entry of the per-level breakdown: a level value paired with the number of customers at
	 * that level, both as strings.
	 */
	public class CustLenvels {

		private String CustLenvel;

		private String Custnums;

		public String getCustLenvel() {
			return CustLenvel;
		}

		public void setCustLenvel(String custLenvel) {
			CustLenvel = custLenvel;
		}

		public String getCustnums() {
			return Custnums;
		}

		public void setCustnums(String custnums) {
			Custnums = custnums;
		}

	}

	/**
	 * 客户列表
	 * 
	 */
	public class DailyCustomer {
		/**
		 * Each field is one column of a customer row; none is validated or derived here.
		 */
		private String CustName;
		private String CarName;
		private String CustLenvel;
		private String CustSource;
		private String CustNegotiate;
		private String CustState;
		private String SaleName;// 销售人员名称

		public String getSaleName() {
			return SaleName;
		}

		public void setSaleName(String saleName) {
			SaleName = saleName;
		}

		public String getCustName() {
			return CustName;
		}

		public void setCustName(String custName) {
			CustName = custName;
		}

		public String getCarName() {
			return CarName;
		}

		public void setCarName(String carName) {
			CarName = carName;
		}

		public String getCustLenvel() {
			return CustLenvel;
		}

		public void setCustLenvel(String custLenvel) {
			CustLenvel = custLenvel;
		}

		public String getCustSource() {
			return CustSource;
		}

		public void setCustSource(String custSource) {
			CustSource = custSource;
		}

		public String getCustNegotiate() {
			return CustNegotiate;
		}

		public void setCustNegotiate(String custNegotiate) {
			CustNegotiate = custNegotiate;
		}

		public String getCustState() {
			return CustState;
		}

		public void setCustState(String custState) {
			CustState = custState;
		}

	}

}
