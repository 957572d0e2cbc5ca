/*
 * A serializable container for car sales figures: overall totals, a list of per-day sales and a
 * list of per-seller sales, each seller holding its own per-car rows. Every value, counts and
 * prices included, is kept as a String, so nothing here parses or checks numbers. SalesOfDay and
 * Sales are non-static inner classes, and EverOne sits inside Sales. That means each nested object
 * is tied to an enclosing instance, and serializing it also writes that enclosing object.
 */
package com.melsatra.car.entity;

import java.io.Serializable;
import java.util.List;

public class UserCarSalesList implements Serializable{
	// 全部车辆总销售的总数
	private String AllCarNum;
	// 按销售 计算的销售车辆总数
	private String SalesAllCarNum;
	//每日销售信息
	private List<SalesOfDay> SalesOfDay;
	/**
	 * One entry per seller; each entry carries that seller's totals and its per-car breakdown in
	 * EverOne.
	 */
	private List<Sales> Sales;
	
	@Override
	public String toString() {
		// The list fields are concatenated through their own toString, so this output recurses
		// into every SalesOfDay, Sales and EverOne entry.
		return "UserCarSalesList [AllCarNum=" + AllCarNum
				+ ", SalesAllCarNum=" + SalesAllCarNum + ", SalesOfDay="
				+ SalesOfDay + ", Sales=" + Sales + "]";
	}
	
	public String getAllCarNum() {
		return AllCarNum;
	}

	public void setAllCarNum(String allCarNum) {
		AllCarNum = allCarNum;
	}

	public String getSalesAllCarNum() {
		return SalesAllCarNum;
	}

	public void setSalesAllCarNum(String salesAllCarNum) {
		SalesAllCarNum = salesAllCarNum;
	}

	public List<SalesOfDay> getSalesOfDay() {
		return SalesOfDay;
	}

	public void setSalesOfDay(List<SalesOfDay> salesOfDay) {
		SalesOfDay = salesOfDay;
	}

	public List<Sales> getSales() {
		return Sales;
	}

	public void setSales(List<Sales> sales) {
		Sales = sales;
	}



	/**
	 * Non-static inner class, so creating one needs an outer instance (for example outer.new
	 * SalesOfDay()), and it holds a reference back to that UserCarSalesList.
	 */
	public  class SalesOfDay implements Serializable{
		private String OFCreatTime;
		/**
		 * Day total kept as text exactly as set; no summing happens in this class.
		 */
		private String ALLPriceofDay;
		
		public String getOFCreatTime() {
			return OFCreatTime;
		}
		public void setOFCreatTime(String oFCreatTime) {
			OFCreatTime = oFCreatTime;
		}
		public String getALLPriceofDay() {
			return ALLPriceofDay;
		}
		public void setALLPriceofDay(String aLLPriceofDay) {
			ALLPriceofDay = aLLPriceofDay;
		}

		@Override
		public String toString() {
			return "SalesOfDay [OFCreatTime=" + OFCreatTime + ", ALLPriceofDay="
					+ ALLPriceofDay + "]";
		}
		
	}

	/**
	 * Also a non-static inner class bound to its UserCarSalesList instance; it groups one seller's
	 * ID, name, car count and price total.
	 */
	public  class Sales implements Serializable{
		private String CarNums;
		private String SaleName;
		private String ALLPrice;
		private String SaleID;
		/**
		 * The field shares its name with its element type, which Java allows because type names
		 * and variable names are looked up separately.
		 */
		private List<EverOne> EverOne;

		public String getCarNums() {
			return CarNums;
		}
		public void setCarNums(String carNums) {
			CarNums = carNums;
		}
		public String getSaleName() {
			return SaleName;
		}
		public void setSaleName(String saleName) {
			SaleName = saleName;
		}
		public String getALLPrice() {
			return ALLPrice;
		}
		public void setALLPrice(String aLLPrice) {
			ALLPrice = aLLPrice;
		}
		
		public String getSaleID() {
			return SaleID;
		}
		public void setSaleID(String saleID) {
			SaleID = saleID;
		}
		
		public List<EverOne> getEverOne() {
			return EverOne;
		}
		public void setEverOne(List<EverOne> everOne) {
			EverOne = everOne;
		}
		@Override
		public String toString() {
			return "Sales [CarNums=" + CarNums + ", SaleName=" + SaleName
					+ ", ALLPrice=" + ALLPrice + ", SaleID=" + SaleID
					+ ", EverOne=" + EverOne + "]";
		}


		/**
		 * Inner class of Sales, so each row needs an enclosing Sales instance to be created.
		 */
		public class EverOne implements Serializable{
			private String CarNum;
			private String CarName;
			private String Price;
			
			public String getCarNum() {
				return CarNum;
			}
			public void setCarNum(String carNum) {
				CarNum = carNum;
			}
			public String getCarName() {
				return CarName;
			}
			public void setCarName(String carName) {
				CarName = carName;
			}
			public String getPrice() {
				return Price;
			}
			public void setPrice(String price) {
				Price = price;
			}
			@Override
			public String toString() {
				return "EverOne [CarNum=" + CarNum + ", CarName=" + CarName
						+ ", Price=" + Price + "]";
			}
		}
	}
}
