/*
 * Holds a two-part financial report: a list of monthly totals and a list of per-day sales, where
 * each day carries its own list of single sale entries. All amounts and counts are kept as
 * strings, so callers parse them before doing arithmetic. The nested types are non-static inner
 * classes, so an instance created in code needs an enclosing AllFinancial, and for EveryDay also
 * an enclosing SalesOfDay.
 */
package com.melsatra.car.entity;

import java.util.List;

public class AllFinancial {

	private List<TheMonthALLPrice> TheMonthALLPrice;
	private List<SalesOfDay> SalesOfDay;
	
	public List<TheMonthALLPrice> getTheMonthALLPrice() {
		return TheMonthALLPrice;
	}
	public void setTheMonthALLPrice(List<TheMonthALLPrice> theMonthALLPrice) {
		TheMonthALLPrice = theMonthALLPrice;
	}
	public List<SalesOfDay> getSalesOfDay() {
		return SalesOfDay;
	}
	public void setSalesOfDay(List<SalesOfDay> salesOfDay) {
		SalesOfDay = salesOfDay;
	}

	
	
	
	/**
	 * Relies on each list's own toString, so nested entries print through their own overrides, and
	 * a list that was never set prints as "null".
	 */
	@Override
	public String toString() {
		return "AllFinancial [TheMonthALLPrice=" + TheMonthALLPrice
				+ ", SalesOfDay=" + SalesOfDay + "]";
	}




	/**
	 * One day's summary holds the car count, total price and day label as strings, plus the
	 * breakdown in EveryDay, which stays null until set.
	 */
	public class SalesOfDay{

		private String CarNums;
		private String ALLPrice;
		private String DayTime;
		private List<EveryDay> EveryDay;
		
		public String getCarNums() {
			return CarNums;
		}
		public void setCarNums(String carNums) {
			CarNums = carNums;
		}
		public String getALLPrice() {
			return ALLPrice;
		}
		public void setALLPrice(String aLLPrice) {
			ALLPrice = aLLPrice;
		}
		public String getDayTime() {
			return DayTime;
		}
		public void setDayTime(String dayTime) {
			DayTime = dayTime;
		}
		public List<EveryDay> getEveryDay() {
			return EveryDay;
		}
		public void setEveryDay(List<EveryDay> everyDay) {
			EveryDay = everyDay;
		}
		
		
		
		@Override
		public String toString() {
			return "SalesOfDay [CarNums=" + CarNums + ", ALLPrice=" + ALLPrice
					+ ", DayTime=" + DayTime + ", EveryDay=" + EveryDay + "]";
		}



		/**
		 * A single sale line within a day, nested one level deeper, so each instance is bound to a
		 * SalesOfDay, which is in turn bound to an AllFinancial.
		 */
		public class EveryDay{

			private String CarNums;
			private String Price;
			private String SaleName;
			private String CarName;
			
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
			public String getSaleName() {
				return SaleName;
			}
			public void setSaleName(String saleName) {
				SaleName = saleName;
			}
			public String getCarName() {
				return CarName;
			}
			public void setCarName(String carName) {
				CarName = carName;
			}

			

			
			
			@Override
			public String toString() {
				return "EveryDay [CarNums=" + CarNums + ", Price=" + Price
						+ ", SaleName=" + SaleName + ", CarName=" + CarName
						+ "]";
			}
			
		}
	}


	
	/**
	 * A monthly total paired with its car count, both kept as strings.
	 */
	public class TheMonthALLPrice{
		private String CarNums;
		private String ALLTheMonthPrice;
		public String getCarNums() {
			return CarNums;
		}
		public void setCarNums(String carNums) {
			CarNums = carNums;
		}
		public String getALLTheMonthPrice() {
			return ALLTheMonthPrice;
		}
		public void setALLTheMonthPrice(String aLLTheMonthPrice) {
			ALLTheMonthPrice = aLLTheMonthPrice;
		}
		@Override
		public String toString() {
			return "TheMonthALLPrice [CarNums=" + CarNums
					+ ", ALLTheMonthPrice=" + ALLTheMonthPrice + "]";
		}




	}

}
