/*
 * Turns JSON text into the app's entity objects with Gson, using one static method per target
 * type. Every method follows the same path. A null argument skips parsing and yields null.
 * Otherwise a new Gson converts the text, and any exception thrown during conversion goes to
 * ExceptionUtil.handleException while the method still returns null. List methods build a
 * TypeToken so Gson knows the element type behind the erased List, and single-object methods pass
 * the class literal directly. The class has no fields, so calls share no state and need no
 * particular order.
 */
package com.melsatra.car.parser;

import com.melsatra.car.entity.AllFinancial;
import com.melsatra.car.entity.Analysins;
import com.melsatra.car.entity.Car;
import com.melsatra.car.entity.CarFirst;
import com.melsatra.car.entity.CarName;
import com.melsatra.car.entity.CarSalesList;
import com.melsatra.car.entity.Company;
import com.melsatra.car.entity.Customer;
import com.melsatra.car.entity.CustomerDemand;
import com.melsatra.car.entity.CustomerLenvel;
import com.melsatra.car.entity.CustomerSolution;
import com.melsatra.car.entity.CustomerTrack;
import com.melsatra.car.entity.Daily;
import com.melsatra.car.entity.Deparment;
import com.melsatra.car.entity.EnterpriseCompany;
import com.melsatra.car.entity.FinanceList;
import com.melsatra.car.entity.Hero;
import com.melsatra.car.entity.InsuredType;
import com.melsatra.car.entity.MainImages;
import com.melsatra.car.entity.Notice;
import com.melsatra.car.entity.Order;
import com.melsatra.car.entity.Person;
import com.melsatra.car.entity.Remind;
import com.melsatra.car.entity.SaleName;
import com.melsatra.car.entity.Sign;
import com.melsatra.car.entity.UserCarSalesList;
import com.melsatra.car.entity.Version;
import com.melsatra.car.utils.ExceptionUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class Parser {
	
	/**
	 * Generic entry for callers that already hold a Type, such as one from a TypeToken or a plain
	 * Class. The caller must cast the Object result, and a wrong cast fails at the call site, not
	 * inside this method.
	 */
	public static Object getEntityData(String string,Type type){
		// Reached only when the input is null or conversion throws, because a successful parse
		// returns straight from inside the try.
		Object obj = null;
		
		if(string!=null){
			try {
				Gson gson = new Gson();
				return gson.fromJson(string, type);
			} catch (Exception e) {
				// The exception is not rethrown, so a caller cannot tell malformed JSON from a
				// null argument: both end in null.
				ExceptionUtil.handleException(e);
			}
		}
		
		return obj;
	}
	
	/**
	 * Expects a JSON array. For example, "[{...},{...}]" yields a list of two Person objects and
	 * "[]" yields an empty list rather than null. A single JSON object in place of an array makes
	 * Gson throw, which lands in the catch and gives null.
	 */
	public static List<Person> personParse(String string){
		List<Person> peList = null;
		
		if(string!=null){
			try {
				Gson gson = new Gson();	
				// The anonymous TypeToken subclass keeps the generic argument List<Person> at
				// runtime. Passing List.class instead would leave Gson without the element type,
				// so elements would come back as generic maps instead of Person objects.
				Type type = new TypeToken<List<Person>>(){}.getType();
				peList = gson.fromJson(string, type);
			} catch (Exception e) {
				// A caught failure leaves peList at null, so callers must check for null rather
				// than expect an exception.
				ExceptionUtil.handleException(e);
			}
		}
		
		return peList;
	}
	
	/**
	 * Parses one JSON object. The class literal is enough here because Person has no type
	 * parameters to preserve.
	 */
	public static Person getPerson(String string){
		Person person = null;
		
		if(string!=null){
			try {
				Gson gson = new Gson();
				// A JSON array here instead of an object makes Gson throw, and the result stays
				// null.
				person  = gson.fromJson(string, Person.class);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}		
		return person;
	}
	
	/**
	 * Same single-object pattern as getPerson, for Customer.
	 */
	public static Customer getCustomer(String string){
		Customer customer = null;
		if(string!=null){
			try {
				Gson gson = new Gson();
			    customer = gson.fromJson(string, Customer.class);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}
		return customer;
	}
	/**
	 * Same list pattern as personParse. A null argument, a parse failure or an object where an
	 * array is expected all return null.
	 */
	public static List<EnterpriseCompany> EnterpriseCompanys(String string){
		List<EnterpriseCompany> enterpriseCompanies = null;
		
		if(string!=null){
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<EnterpriseCompany>>(){}.getType();
				enterpriseCompanies = gson.fromJson(string, type);
				
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}		
		return enterpriseCompanies;
	}
	/**
	 * 解析CarFirst
	 * **/
	public static List<CarFirst> getCarFirsts(String string){
		// Returns null both for a null argument and for text Gson cannot read as an array of
		// CarFirst.
		List<CarFirst> carFirsts = null;
		if(string!=null){
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<CarFirst>>(){}.getType();
				carFirsts = gson.fromJson(string, type);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}		
		return carFirsts;
	}
	
	/**
	 * 解析Car
	 * ***/
	public static List<Car> CarParse(String string){
		// The TypeToken argument and the declared list type must name the same element type. If
		// they disagree, the code still compiles, because fromJson(String, Type) infers its return
		// type from the assignment. The mismatch then shows up only as a ClassCastException when
		// an element is read.
		List<Car> cList = null;
		if(string!=null){
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<Car>>(){}.getType();
				cList = gson.fromJson(string, type);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}		
		return cList;
	}
	
	/**
	 * Sign list, with the same null-on-failure contract as the other list parsers.
	 */
	public static List<Sign> getSigns(String string){
		List<Sign> signs = null;
		if(string!=null){
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<Sign>>(){}.getType();
				signs = gson.fromJson(string, type);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);				
			}
		}		
		return signs;
	}
	
	/****
	 * 客户资料 CustomerParse
	 * ***/
	public static List<Customer> CustomerParse(String string){
		// Reads an array of customers, whereas getCustomer expects a single JSON object.
		List<Customer> cList = null;
		if(string!=null){
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<Customer>>(){}.getType();
				cList = gson.fromJson(string, type);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}		
		return cList;
	}
	/**
	 * Element type CustomerSolution, fixed by the TypeToken below.
	 */
	public static List<CustomerSolution> CustomerSolutionParse(String string){
		List<CustomerSolution> cList = null;
		if(string!=null){
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<CustomerSolution>>(){}.getType();
				cList = gson.fromJson(string, type);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}		
		return cList;
	}
	/**
	 * Element type CustomerDemand, and an empty JSON array gives an empty list.
	 */
	public static List<CustomerDemand> CustomerDemandParse(String string){
		List<CustomerDemand> cList = null;
		if(string!=null){
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<CustomerDemand>>(){}.getType();
				cList = gson.fromJson(string, type);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}		
		return cList;
	}
	/**
	 * Element type CustomerTrack, with null for null input or unreadable text.
	 */
	public static List<CustomerTrack> CustomerTrackParse(String string){
		List<CustomerTrack> cList = null;
		if(string!=null){
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<CustomerTrack>>(){}.getType();
				cList = gson.fromJson(string, type);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}		
		return cList;
	}
	
	/**
	 * Yields InsuredType elements, not Customer objects, whatever the method name suggests.
	 */
	public static List<InsuredType> CustomerInsured(String string){
		List<InsuredType> cList = null;
		if(string!=null){
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<InsuredType>>(){}.getType();
				cList = gson.fromJson(string, type);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}		
		return cList;
	}
	/***解析Order ***/
	public static List<Order> orderList(String string){
		// Order list, where only a JSON array of objects parses successfully.
		List<Order> oList = null;
		if(string!=null){
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<Order>>(){}.getType();
				oList = gson.fromJson(string, type);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}
		return oList;
	}
	
	/**解析分析**/
	public static List<Analysins> analysins(String string){
		// Analysins list, following the same TypeToken pattern.
		List<Analysins> list = null;
		if(string!=null){
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<Analysins>>(){}.getType();
				list = gson.fromJson(string, type);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}
		return list;
	}
	/**解析销售总览**/
	public static List<UserCarSalesList> userCarSalesList(String string){
		// Produces UserCarSalesList elements; carSalesList below reads CarSalesList from the same
		// kind of array.
		List<UserCarSalesList> list = null;
		if(string!=null){
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<UserCarSalesList>>(){}.getType();
				list = gson.fromJson(string, type);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}
		return list;
	}
	
	/**
	 * CarSalesList elements, with null for null input or parse failure.
	 */
	public static List<CarSalesList> carSalesList(String string){
		List<CarSalesList> list = null;
		if(string!=null){
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<CarSalesList>>(){}.getType();
				list = gson.fromJson(string, type);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}
		return list;
	}
	
	
	/**
	 * FinanceList elements; allFinancials further down targets the separate AllFinancial type.
	 */
	public static List<FinanceList> financeList(String string){
		List<FinanceList> list = null;
		if(string!=null){
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<FinanceList>>(){}.getType();
				list = gson.fromJson(string, type);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}
		return list;
	}
	/***提醒**/
	public static List<Remind> remindList(String string){
		// Remind list, where a parse failure returns null instead of a partial list.
		List<Remind> list = null;
		if(string!=null){
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<Remind>>(){}.getType();
				list = gson.fromJson(string, type);
				
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}
		return list;
	}
	
	/**所有财务列表**/
	public static List<AllFinancial> allFinancials(String string){
		// AllFinancial elements, where the catch swallows the error and null is returned.
		List<AllFinancial> list = null;
		if(string!=null){
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<AllFinancial>>(){}.getType();
				list = gson.fromJson(string, type);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
				
			}
		}
		return list;
	}
	/**部门**/
	public static List<Deparment> getDeparment(String string){
		// Deparment list, built the same way as the other list parsers.
		List<Deparment> list = null;
		if(string!=null){
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<Deparment>>(){}.getType();
				list = gson.fromJson(string, type);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}
		return list;
	}
	
	/**购买车型*/
	public static List<CarName> getCarName(String string){
		// CarName list, where a null argument skips Gson entirely.
		List<CarName> list = null;
		if(string!=null){
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<CarName>>(){}.getType();
				list = gson.fromJson(string, type);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}
		return list;
	}
	/**介绍业务员*/
	public static List<SaleName> getSaleName(String string){
		// SaleName list, with the same contract as getCarName.
		List<SaleName> list = null;
		if(string!=null){
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<SaleName>>(){}.getType();
				list = gson.fromJson(string, type);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}
		return list;
	}
	/**客户等级*/
	public static List<CustomerLenvel> getCustomerLevel(String string){
		// Element type is CustomerLenvel, used as spelled.
		List<CustomerLenvel> list = null;
		if(string!=null){
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<CustomerLenvel>>(){}.getType();
				list = gson.fromJson(string, type);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}
		return list;
	}
	
	/**解析每日一句**/
	public  static List<Daily> getDailys(String string){
		// Daily list, where "[]" gives an empty list and malformed text gives null.
		List<Daily> list = null;
		if(string!=null){
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<Daily>>(){}.getType();
				list = gson.fromJson(string, type);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}
		return list;
	}
	/**通知**/
	public static List<Notice> getNotices(String string){
		// Notice list, with a new Gson built for this single call.
		List<Notice> list = null;
		if(string!=null){
			try {
				Gson gson  = new Gson();
				Type type = new TypeToken<List<Notice>>(){}.getType();
				list = gson.fromJson(string, type);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}
		return list;
	}
	
	/**版本升级**/
	public static List<Version> getVersion(String string){
		// Returns a list even though the name is singular, so callers take entries from it.
		List<Version> list = null;
		if(string!=null){
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<Version>>(){}.getType();
				list = gson.fromJson(string, type);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}
		return list;
	}
	
	/**
	 * Hero list, following the same pattern.
	 */
	public static List<Hero> getHero(String string){
		List<Hero> list = null;
		if(string!=null){
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<Hero>>(){}.getType();
				list = gson.fromJson(string, type);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}
		return list;
	}
	
	/**
	 * Single-object parse like getPerson, where a JSON array in place of an object throws and
	 * yields null.
	 */
	public static Company getCompany(String string){
		Company  company = null;
		if(string!=null){
			try {
				Gson gson = new Gson();
				company = gson.fromJson(string, Company.class);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}
		return company;
	}
	
	/**
	 * MainImages list, the last of the list parsers with the same null-on-failure contract.
	 */
	public static List<MainImages> getMainImages(String string){
		List<MainImages> mainImages = null;
		if(string!=null){
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<MainImages>>(){}.getType();
				mainImages = gson.fromJson(string, type);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}
		return mainImages;
	}
}
