/*
 * Holds a customer's purchase needs as plain string fields, such as budget, intended use, timing
 * and quantity, plus a list of candidate cars typed as CustomerSolution's inner CarsName class.
 * Getters return fields exactly as set, with no empty-string normalisation, so unset values come
 * back as null.
 */
package com.melsatra.car.entity;

import java.util.List;

public class CustomerDemand {
	private String DemIndex;//客户购车表ID
	private String DemUndergo;//以往经历
	private String DemDudget;//总预算
	private String DemUse;//车辆用途
	private String DemInterest;//其他爱好
	private String DemSituation;//生活状况
	private String DemConfigure;//配置要求
	private String DemGetTime;//购车时间
	/**
	 * The quantity is a string, so nothing here checks that it is numeric or positive.
	 */
	private String DemNum;//数量
	private String ExpectModels;
	private String TestDrive;
	/**
	 * CarsName is a non-static inner class of CustomerSolution, so each element is tied to an
	 * enclosing CustomerSolution instance, and code creating elements directly must supply one.
	 */
	private List<CustomerSolution.CarsName> Cars;
	
	
	public void setDemIndex(String DemIndex){
		this.DemIndex=DemIndex;
	}
	
	public String getDemIndex(){
		return DemIndex;
	}
	
	public void setDemUndergo(String DemUndergo){
		this.DemUndergo=DemUndergo;
	}
	
	public String getDemUndergo(){
		return DemUndergo;
	}
	
	public void setDemDudget(String DemDudget){
		this.DemDudget=DemDudget;
	}
	
	public String getDemDudget(){
		return DemDudget;
	}
	
	public void setDemUse(String DemUse){
		this.DemUse=DemUse;
	}
	 
	public String getDemUse(){
		return DemUse;
	}
	
	public void setDemInterest(String DemInterest){
		this.DemInterest=DemInterest;
	}
	
	public String getDemInterest(){
		return DemInterest;
	}
	
	public void setDemSituation(String DemSituation){
		this.DemSituation=DemSituation;
	}
	
	public String getDemSituation(){
		return DemSituation;
	}
	
	public void setDemConfigure(String DemConfigure){
		this.DemConfigure=DemConfigure;
	}
	
	public String getDemConfigure(){
		return DemConfigure;
	}
	
	public void setDemGetTime(String DemGetTime){
		this.DemGetTime=DemGetTime;
	}
	
	public String getDemGetTime(){
		return DemGetTime;
	}
	
	public String getDemNum() {
		return DemNum;
	}
	public void setDemNum(String demNum) {
		DemNum = demNum;
	}
	
	public String getExpectModels() {
		return ExpectModels;
	}

	public void setExpectModels(String expectModels) {
		ExpectModels = expectModels;
	}

	public String getTestDrive() {
		return TestDrive;
	}

	public void setTestDrive(String testDrive) {
		TestDrive = testDrive;
	}

	public List<CustomerSolution.CarsName> getCars() {
		return Cars;
	}

	public void setCars(List<CustomerSolution.CarsName> cars) {
		Cars = cars;
	}

	@Override
	public String toString() {
		// The Cars list prints through the list's own toString, which calls CarsName.toString for
		// each element, or shows null when no list was set.
		return "CustomerDemand [DemIndex=" + DemIndex + ", DemUndergo="
				+ DemUndergo + ", DemDudget=" + DemDudget + ", DemUse="
				+ DemUse + ", DemInterest=" + DemInterest + ", DemSituation="
				+ DemSituation + ", DemConfigure=" + DemConfigure
				+ ", DemGetTime=" + DemGetTime + ", DemNum=" + DemNum
				+ ", ExpectModels=" + ExpectModels + ", TestDrive="
				+ TestDrive + ", Cars=" + Cars + "]";
	}
	
	
}
