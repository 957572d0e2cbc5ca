/*
 * Carries a finance overview as two lists: per-day amount entries, and per-car sales entries with
 * a count, an amount, a name and a path. Both nested types are inner classes, so each needs an
 * enclosing FinanceList to be constructed.
 */
package com.melsatra.car.entity;

import java.util.List;

/**
 * 财务概况类
 * 
 * 
 */
public class FinanceList {

	/**
	 * 当月金额类数组
	 */
	private List<ALLPrice> ALLPrice;
	/**
	 * 车辆类数组类
	 */
	private List<CarSales> CarSales;

	public List<ALLPrice> getALLPrice() {
		return ALLPrice;
	}

	public void setALLPrice(List<ALLPrice> aLLPrice) {
		ALLPrice = aLLPrice;
	}

	public List<CarSales> getCarSales() {
		return CarSales;
	}

	public void setCarSales(List<CarSales> carSales) {
		CarSales = carSales;
	}

	@Override
	public String toString() {
		// Relies on each list's toString. CarSales prints its fields, while ALLPrice has no
		// override and prints the default Object form.
		return "FinanceList [ALLPrice=" + ALLPrice + ", CarSales=" + CarSales
				+ "]";
	}

	public class ALLPrice {
		private String ALLPriceofDay;

		public String getALLPriceofDay() {
			return ALLPriceofDay;
		}

		public void setALLPriceofDay(String aLLPriceofDay) {
			ALLPriceofDay = aLLPriceofDay;
		}

	}

	public class CarSales {
		private String CarNums;// 车辆数量
		/**
		 * The amount is kept as a string, so totals need parsing by the caller.
		 */
		private String Price;// 销售金额
		private String CarName;
		/**
		 * Stored as received; no base address is added here, unlike in MainImages.getImageUrl.
		 */
		private String CarPath;

		public String getCarNums() {
			return CarNums;
		}

		public void setCarNums(String carNums) {
			CarNums = carNums;
		}

		public String getPrice() {
			return Price;
		}

		public void setPrice(String price) {
			Price = price;
		}

		public String getCarName() {
			return CarName;
		}

		public void setCarName(String carName) {
			CarName = carName;
		}

		public String getCarPath() {
			return CarPath;
		}

		public void setCarPath(String carPath) {
			CarPath = carPath;
		}

		@Override
		public String toString() {
			return "CarSales [CarNums=" + CarNums + ", Price=" + Price
					+ ", CarName=" + CarName + ", CarPath=" + CarPath + "]";
		}

	}

}
