/*
 * Describes one purchase plan for a customer: the chosen car, payment and insurance choices, price
 * parts, instalment terms, and a list of cars for side-by-side comparison. Every amount is held as
 * a string, so no arithmetic, rounding or cross-check between prices happens in this class, and
 * callers must parse and validate them. The nested CarsName type also serves as the element type
 * of CustomerDemand's car list.
 */
package com.melsatra.car.entity;

import java.util.List;

public class CustomerSolution {
	private String CustPlanID;//方案ID
	private String CustID;//客户ID
	private String CarName;//车名字
	private String CarID;//车ID
	/**
	 * Payment type is free text, and no code here restricts it to a set of values or links it to
	 * the instalment fields.
	 */
	private String Paytype;//支付方式
	/**
	 * Insurance is a list of InsuredType.Insured entries rather than a single value, and the
	 * separate InsuredMoney field is not derived from it here.
	 */
	private List<InsuredType.Insured> Insured;//保险类型
	private String InsuredMoney;//保险费
	private String Guideprice;//指导价
	private String Payprice;//实付款
	private String PurchaseTax;//购置税
	private String DecoratePice;//装潢费用
	private String TotalPrice;//公路上牌费用
	private String FinancialID;//金融机构
	private String StagesNum;//分期期数
	private String StagesPoundage;//分期手续费
	/**
	 * Scale, Loan, ForMonth, Interest and DownPayment are independent strings, and nothing here
	 * recomputes one when a related one changes.
	 */
	private String Scale;
	private String Loan;
	private String ForMonth;
	private String Interest;
	private String DownPayment;
	private String Vehicle;
	private String ICID;//方案ID
	private String ICName;//内容
	private String DPCarPrice;//车价
	private String CPRemark;//补充说明
    ////方案对比
	private List<CarsName> Cars;
	
	
	public String getCarID() {
		return CarID;
	}

	public void setCarID(String carID) {
		CarID = carID;
	}

	public void setCustPlanID(String CustPlanID){
		this.CustPlanID=CustPlanID;
	}
	
	public String getCustPlanID(){
		return CustPlanID;
	}

	public void setCustID(String CustID){
		this.CustID=CustID;
	}
	
	public String getCustID(){
		return CustID;
	}
	
	public void setCarName(String CarName){
		this.CarName=CarName;
	}
	
	public String getCarName(){
		return CarName;
	}
	
	public void setPaytype(String Paytype){
		this.Paytype=Paytype;
	}
	
	public String  getPaytype(){
		return Paytype;
	}

	/**
	 * Stores the caller's list reference directly, so later changes the caller makes to that list
	 * show through getInsured; setCars behaves the same way.
	 */
	public void setInsured(List<InsuredType.Insured> insured){
		this.Insured=insured;
	}
	
	public List<InsuredType.Insured> getInsured(){
		return Insured;
	}

	public String getInsuredMoney() {
		return InsuredMoney;
	}

	public void setInsuredMoney(String insuredMoney) {
		InsuredMoney = insuredMoney;
	}

	public void setGuideprice(String Guideprice){
		this.Guideprice=Guideprice;
	}
	
	public String getGuideprice(){
		return Guideprice;
	}

	public void setPayprice(String Payprice){
		this.Payprice=Payprice;
	}
	
	public String getPayprice(){
		return Payprice;
	}

	public void setPurchaseTax(String PurchaseTax){
		this.PurchaseTax=PurchaseTax;
	}
	
	public String getPurchaseTax(){
		return PurchaseTax;
	}

	public void setDecoratePice(String DecoratePice){
		this.DecoratePice=DecoratePice;
	}
	
	public String getDecoratePice(){
		return DecoratePice;
	}

	public void setTotalPrice(String TotalPrice){
		this.TotalPrice=TotalPrice;
	}
	
	public String getTotalPrice(){
		return TotalPrice;
	}

	public void setFinancialID(String FinancialID){
		this.FinancialID=FinancialID;
	}
	
	public String getFinancialID(){
		return FinancialID;
	}

	public void setStagesNum(String StagesNum){
		this.StagesNum=StagesNum;
	}
	
	public String getStagesNum(){
		return StagesNum;
	}

	public void setStagesPoundage(String StagesPoundage){
		this.StagesPoundage=StagesPoundage;
	}
	
	public String getStagesPoundage(){
		return StagesPoundage;
	}

	public void setScale(String Scale){
		this.Scale=Scale;
	}
	
	public String getScale(){
		return Scale;
	}
	
	
	public void setLoan(String loan){
		this.Loan=loan;
	}
	
	public String getLoan(){
		return Loan;
	}

	public void setForMonth(String ForMonth){
		this.ForMonth=ForMonth;
	}
	
	public String getForMonth(){
		return ForMonth;
	}
	
	public void setInterest(String Interest){
		this.Interest=Interest;
	}
	
	public String getInterest(){
		return Interest;
	}

	public void setDownPayment(String DownPayment){
		this.DownPayment=DownPayment;
	}
	
	public String getDownPayment(){
		return DownPayment;
	}

	public String getVehicle() {
		return Vehicle;
	}

	public void setVehicle(String vehicle) {
		Vehicle = vehicle;
	}

	public List<CarsName> getCars() {
		return Cars;
	}

	public void setCars(List<CarsName> cars) {
		Cars = cars;
	}
	
	
	public String getICID() {
		return ICID;
	}

	public void setICID(String iCID) {
		ICID = iCID;
	}

	public String getICName() {
		return ICName;
	}

	public void setICName(String iCName) {
		ICName = iCName;
	}

	public String getDPCarPrice() {
		return DPCarPrice;
	}

	public void setDPCarPrice(String dPCarPrice) {
		DPCarPrice = dPCarPrice;
	}

	public String getCPRemark() {
		return CPRemark;
	}

	public void setCPRemark(String cPRemark) {
		CPRemark = cPRemark;
	}

	@Override
	public String toString() {
		// CarID is not part of the printed text; the car appears only through CarName.
		return "CustomerSolution [CustPlanID=" + CustPlanID + ", CustID="
				+ CustID + ", CarName=" + CarName + ", Paytype=" + Paytype
				+ ", Insured=" + Insured + ", InsuredMoney=" + InsuredMoney
				+ ", Guideprice=" + Guideprice + ", Payprice=" + Payprice
				+ ", PurchaseTax=" + PurchaseTax + ", DecoratePice="
				+ DecoratePice + ", TotalPrice=" + TotalPrice
				+ ", FinancialID=" + FinancialID + ", StagesNum=" + StagesNum
				+ ", StagesPoundage=" + StagesPoundage + ", Scale=" + Scale
				+ ", Loan=" + Loan + ", ForMonth=" + ForMonth + ", Interest="
				+ Interest + ", DownPayment=" + DownPayment + ", Vehicle="
				+ Vehicle + ", ICID=" + ICID + ", ICName=" + ICName
				+ ", DPCarPrice=" + DPCarPrice + ", CPRemark=" + CPRemark
				+ ", Cars=" + Cars + "]";
	}

	/**
	 * Non-static inner class, so creating one needs an enclosing CustomerSolution, as in outer.new
	 * CarsName(). Each element holds an ID, a display name and a price, all strings.
	 */
	public class CarsName{
		private String CarID;
		private String CarNames;
		/**
		 * The price is kept as given, with no formatting or numeric check applied.
		 */
		private String CarPrice;
		public String getCarID() {
			return CarID;
		}
		public void setCarID(String carID) {
			CarID = carID;
		}
		public String getCarNames() {
			return CarNames;
		}
		public void setCarNames(String carNames) {
			CarNames = carNames;
		}
		public String getCarPrice() {
			return CarPrice;
		}
		public void setCarPrice(String carPrice) {
			CarPrice = carPrice;
		}
		@Override
		public String toString() {
			// Called for each element when an outer toString prints a Cars list.
			return "CarsName [CarID=" + CarID + ", CarNames=" + CarNames
					+ ", CarPrice=" + CarPrice + "]";
		}
		
	}
	
}
