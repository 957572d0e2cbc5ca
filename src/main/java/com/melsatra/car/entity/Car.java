/*
 * Describes one vehicle record: identity and category fields, descriptive text, stock and sales
 * counters, three price figures plus a separate Price, a list of images, and performance values.
 * It is Serializable, and its image list holds CarImages, which is Serializable too, so a whole
 * Car with its images can go through Java serialization. Beyond plain getters and setters it has
 * no behavior and no toString override.
 */
package com.melsatra.car.entity;

import java.io.Serializable;
import java.util.List;

public class Car implements Serializable {
	private int CarID;
	private String CarCode;
	private String CarCate_Number;
	private String CategoryName;
	private int CarLineID;
	private String CarTitle;
	private String CarName;
	private String CarImg;
	/**
	 * Two int counters share one declaration and both start at 0, so an unset value looks the same
	 * as a real zero.
	 */
	private int CarStock,CarSalesVolume;
	private String CarOrigin;
	/**
	 * Also ints that default to 0; nothing in this class interprets their values.
	 */
	private int CarLimit,CarReCommend;
	private String CarRemark;
	private String CarColor;
	private String CarInColor;
	private String CarGeadBox;
	private String CarStructure;
	private String CarMotor;
	/**
	 * Three independent prices declared together as double, with no link to Price below.
	 */
	private double CarConstPrice,CarPrice,CarReferencePrice;
	/**
	 * Stays null until setCarImages is called. getCarImages returns the stored list itself, so
	 * changes made through it show up in this Car.
	 */
	private List<CarImages> CarImages;
	/**
	 * Kept apart from CarPrice; nothing here keeps the two in step.
	 */
	private double Price;
	private int EID;
	private String CarCateName;
	private String CarLevel;
	private String CarSubTitle,CarMarketTime;
	private String CarSpecification;
	/**
	 * An int, while CarKmSpeed is kept as a string; the two exist side by side.
	 */
	private int MaximumSpeed;
	/**
	 * Written by setOilConsumption and read by getOilConsumption, which are declared far apart in
	 * the class.
	 */
	private double OilConsumption;
	private String CarKmSpeed;
	
	public String getCarKmSpeed() {
		return CarKmSpeed;
	}
	public void setCarKmSpeed(String carKmSpeed) {
		CarKmSpeed = carKmSpeed;
	}
	public double getPrice() {
		return Price;
	}
	public void setPrice(double price) {
		Price = price;
	}
	public double getCarConstPrice() {
		return CarConstPrice;
	}
	public void setCarConstPrice(double carConstPrice) {
		CarConstPrice = carConstPrice;
	}
	public double getCarPrice() {
		return CarPrice;
	}
	public void setCarPrice(double carPrice) {
		CarPrice = carPrice;
	}
	public double getCarReferencePrice() {
		return CarReferencePrice;
	}
	public void setCarReferencePrice(double carReferencePrice) {
		CarReferencePrice = carReferencePrice;
	}
	public void setOilConsumption(double oilConsumption) {
		this.OilConsumption=oilConsumption;
	}
	public List<CarImages> getCarImages() {
		return CarImages;
	}
	public void setCarImages(List<CarImages> carImages) {
		CarImages = carImages;
	}
	public void setCarID(int CarID){
		this.CarID=CarID;
	}
	public int getCarID(){
		return this.CarID;
	}
	public void setCarCode(String CarCode){
		this.CarCode=CarCode;
	}
	public String getCarCode(){
		return this.CarCode;
	}
	public void setCarCate_Number(String CarCate_Number){
		this.CarCate_Number=CarCate_Number;
	}
	public String getCarCate_Number(){
		return this.CarCate_Number;
	}
	public void setCategoryName(String CategoryName){
		this.CategoryName=CategoryName;
	}
	public String getCategoryName(){
		return this.CategoryName;
	}
	public void setCarLineID(int CarLineID){
		this.CarLineID=CarLineID;
	}
	public int getCarLineID(){
		return this.CarLineID;
	}
	public void setCarTitle(String CarTitle){
		this.CarTitle=CarTitle;
	}
	public String getCarTitle(){
		return this.CarTitle;
	}
	public void setCarName(String CarName){
		this.CarName=CarName;
	}
	public String getCarName(){
		return this.CarName;
	}
	public void setCarImg(String CarImg){
		this.CarImg=CarImg;
	}
	public String getCarImg(){
		return this.CarImg;
	}
	public void setCarColor(String CarColor){
		this.CarColor=CarColor;
	}
	public String getCarColor(){
		return this.CarColor;
	}
	public void setCarInColor(String CarInColor){
		this.CarInColor=CarInColor;
	}
	public String getCarInColor(){
		return this.CarInColor;
	}
	public void setCarGeadBox(String CarGeadBox){
		this.CarGeadBox=CarGeadBox;
	}
	public String getCarGeadBox(){
		return this.CarGeadBox;
	}
	public void setCarStructure(String CarStructure){
		this.CarStructure=CarStructure;
	}
	public String getCarStructure(){
		return this.CarStructure;
	}
	public void setCarMotor(String CarMotor){
		this.CarMotor=CarMotor;
	}
	public String getCarMotor(){
		return this.CarMotor;
	}
	/**
	 * An int overload that widens its value to double and stores it in the same CarConstPrice
	 * field, so setCarConstPrice(5) and setCarConstPrice(5.0) both store 5.0. An int argument
	 * selects this overload rather than the double one.
	 */
	public void setCarConstPrice(int CarConstPrice){
		this.CarConstPrice=CarConstPrice;
	}
	public void setCarStock(int CarStock){
		this.CarStock=CarStock;
	}
	public int getCarStock(){
		return this.CarStock;
	}
	public void setCarOrigin(String CarOrigin){
		this.CarOrigin=CarOrigin;
	}
	public String getCarOrigin(){
		return this.CarOrigin;
	}
	public void setCarLimit(int CarLimit){
		this.CarLimit=CarLimit;
	}
	public int getCarLimit(){
		return this.CarLimit;
	}
	public void setCarReCommend(int CarReCommend){
		this.CarReCommend=CarReCommend;
	}
	public int getCarReCommend(){
		return this.CarReCommend;
	}
	public void setCarRemark(String CarRemark){
		this.CarRemark=CarRemark;
	}
	public String getCarRemark(){
		return this.CarRemark;
	}
	public void setCarCateName(String CarCateName){
		this.CarCateName=CarCateName;
	}
	public String getCarCateName(){
		return this.CarCateName;
	}
	public void setCarLevel(String CarLevel){
		this.CarLevel=CarLevel;
	}
	public String getCarLevel(){
		return this.CarLevel;
	}
	public void setCarSalesVolume(int CarSalesVolume){
		this.CarSalesVolume=CarSalesVolume;
	}
	public int getCarSalesVolume(){
		return this.CarSalesVolume;
	}
	public void setCarSubTitle(String CarSubTitle){
		this.CarSubTitle=CarSubTitle;
	}
	public String getCarSubTitle(){
		return this.CarSubTitle;
	}
	public void setCarMarketTime(String CarMarketTime){
		this.CarMarketTime=CarMarketTime;
	}
	public String getCarMarketTime(){
		return this.CarMarketTime;
	}
	public void setCarSpecification(String CarSpecification){
		this.CarSpecification=CarSpecification;
	}
	public String getCarSpecification(){
		return this.CarSpecification;
	}
	public void setMaximumSpeed(int MaximumSpeed){
		this.MaximumSpeed=MaximumSpeed;
	}
	public int getMaximumSpeed(){
		return this.MaximumSpeed;
	}
	public double getOilConsumption() {
		return OilConsumption;
	}
	/**
	 * EID is held as an int here, so a caller holding it as text has to convert it first.
	 */
	public void setEID(int EID){
		this.EID=EID;
	}
	public int getEID(){
		return this.EID;
	}


}
