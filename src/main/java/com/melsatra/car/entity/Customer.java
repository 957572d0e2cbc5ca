/*
 * Carries one customer's profile, contact details, intended car and next follow-up as strings, and
 * is Serializable so instances can be passed whole between components. Most getters turn a null or
 * empty field into the empty string and store that back, so once a getter runs the field itself is
 * no longer null. SaleID and CustSId skip this and may return null. The two date getters also
 * rewrite their stored text into a date-only form, so reading changes the object, while toString
 * reads fields directly and shows null for any field whose getter has not yet run.
 */
package com.melsatra.car.entity;

import android.text.TextUtils;

import com.melsatra.car.utils.ExceptionUtil;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Customer implements Serializable{
	private String CustName;//客户姓名
	private String TrackNextContent;
	private String TrackNextTime;
	private String CarID;//意向车型的ID
	private String CarName;//意向车型
	private String CustState;//意向度
	private String CustCompany;//所在公司
	private String CustSex;//男、女
	private String CustLenvel;//A B CD 
	private String CustPhone;//固定电话
	private String CustWeiChat;//微信
	private String CustQQ;
	private String CustEmail;
	private String CustWork;//职务
	private String CustMobile;//手机
	private String CustAddress;//地址
	private String CustRemark;//备注
	private String CustId;//客户表ID
	private String CustSource;//客户来源
	private String CustEducation;//客户学历
	private String CustBirthday;//生日
	private String CustArea;//客户负责区域
	private String CreateTime;//创建时间
	private String CustSId;//销售表ID
	private String CustFeatures;//客户特征
	private String CustNegotiate;//客户经营者
	private String CustAge;
	private String CustImg;
	private String SaleID;
	
	
	
	public String getSaleID() {
		return SaleID;
	}

	public void setSaleID(String saleID) {
		SaleID = saleID;
	}

	/**
	 * Like the other normalising getters, this writes the empty string into the field when it is
	 * null or empty, so a later toString shows an empty value instead of null.
	 */
	public String getTrackNextContent() {
		if(TextUtils.isEmpty(TrackNextContent)){
			TrackNextContent="";
		}
		return TrackNextContent;
	}

	public void setTrackNextContent(String trackNextContent) {
		TrackNextContent = trackNextContent;
	}

	/**
	 * Turns a stored timestamp into a date-only string. A T separator becomes a space, the pattern
	 * is yyyy/MM/dd if the text has a slash and yyyy-MM-dd otherwise, and the parse-then-format
	 * round trip drops everything after the date. For example 2020-05-06T10:30:00 becomes
	 * 2020-05-06 10:30:00, parses as May 6, and is stored and returned as 2020-05-06.
	 */
	public String getTrackNextTime() {
		try {
			if(!TextUtils.isEmpty(TrackNextTime)){
				if(TrackNextTime.contains("T")){
					TrackNextTime=TrackNextTime.replace("T", " ");
				}
				SimpleDateFormat sdf;
				if(TrackNextTime.contains("/")){
					sdf=new SimpleDateFormat("yyyy/MM/dd");
				}else{
					sdf=new SimpleDateFormat("yyyy-MM-dd");
				}
				// The default lenient parser also accepts unpadded or out-of-range parts, so
				// 2020-5-6 is rewritten as 2020-05-06 and a month of 13 rolls into January of the
				// next year.
				Date date=sdf.parse(TrackNextTime);
				// Writing the formatted text back means the next call parses an already date-only
				// string, which formats to the same value, so repeated calls return the same
				// result.
				TrackNextTime=sdf.format(date);
			}else{
				TrackNextTime="";
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
		return TrackNextTime;
	}

	public void setTrackNextTime(String trackNextTime) {
		TrackNextTime = trackNextTime;
	}

	public void setCustName(String CustName){
		this.CustName=CustName;
	}
	
	public String  getCustName(){
		if(TextUtils.isEmpty(CustName)){
			CustName="";
		}
		return CustName;
	}
	
	public void setCustState(String CustState){
		this.CustState=CustState;
	}
	
	public String getCustState(){
		if(TextUtils.isEmpty(CustState)){
			CustState="";
		}
		return CustState;
	}
	
	public void setCustCompany(String custCompany) {
		this.CustCompany = custCompany;
	}

	public String getCustCompany() {
		if(TextUtils.isEmpty(CustCompany)){
			CustCompany="";
		}
		return CustCompany;
	}

	public void setCustSex(String CustSex){
		this.CustSex=CustSex;
	}
	
	public String getCustSex(){
		if(TextUtils.isEmpty(CustSex)){
			CustSex="";
		}
		return CustSex;
	}
	
	public void setCustLenvel(String CustLenvel){
		this.CustLenvel=CustLenvel;
	}
	
	public String getCustLenvel(){
		if(TextUtils.isEmpty(CustLenvel)){
			CustLenvel="";
		}
		return CustLenvel;
	}
	
	public void setCustPhone(String CustPhone){
		this.CustPhone=CustPhone;
	}
	
	public String getCustPhone(){
		if(TextUtils.isEmpty(CustPhone)){
			CustPhone="";
		}
		return CustPhone;
	}
	
	
	 
	 
	public void setCustWeiChat(String CustWeiChat){
		this.CustWeiChat=CustWeiChat;
	}
	
	public String getCustWeiChat(){
		if(TextUtils.isEmpty(CustWeiChat)){
			CustWeiChat="";
		}
		return CustWeiChat;
	}
	
	public void setCustQQ(String CustQQ){
		this.CustQQ=CustQQ;
	}
	
	public String getCustQQ(){
		if(TextUtils.isEmpty(CustQQ)){
			CustQQ="";
		}
		return CustQQ;
	}
	
	public void setCustEmail(String CustEmail){
		this.CustEmail=CustEmail;
	}
	
	public String getCustEmail(){
		if(TextUtils.isEmpty(CustEmail)){
			CustEmail="";
		}
		return CustEmail;
	}
	
	public void setCustWork(String CustWork){
		this.CustWork=CustWork;
	}
	
	public String getCustWork(){
		if(TextUtils.isEmpty(CustWork)){
			CustWork="";
		}
		return CustWork;
	}
	
	public void setCustMobile(String CustMobile){
		this.CustMobile=CustMobile;
	}
	
	public String getCustMobile(){
		if(TextUtils.isEmpty(CustMobile)){
			CustMobile="";
		}
		return CustMobile;
	}
	
	public void setCustAddress(String CustAddress){
		this.CustAddress=CustAddress;
	}
	
	public String getCustAddress(){
		if(TextUtils.isEmpty(CustAddress)){
			CustAddress="";
		}
		return CustAddress;
	}
	
	public void setCustRemark(String CustRemark){
		this.CustRemark=CustRemark;
	}
	
	public String getCustRemark(){
		if(TextUtils.isEmpty(CustRemark)){
			CustRemark="";
		}
		return CustRemark;
	}

	public String getCustId() {
		if(TextUtils.isEmpty(CustId)){
			CustId="";
		}
		return CustId;
	}

	public void setCustId(String custId) {
		CustId = custId;
	}

	public String getCustSource() {
		if(TextUtils.isEmpty(CustSource)){
			CustSource="";
		}
		return CustSource;
	}

	public void setCustSource(String custSource) {
		CustSource = custSource;
	}

	public String getCustEducation() {
		if(TextUtils.isEmpty(CustEducation)){
			CustEducation="";
		}
		return CustEducation;
	}

	public void setCustEducation(String custEducation) {
		CustEducation = custEducation;
	}

	/**
	 * Uses the same round trip as getTrackNextTime, but the pattern test is inverted. Text
	 * containing a hyphen uses yyyy-MM-dd, and anything else, including text with no separator, is
	 * parsed as yyyy/MM/dd. Null is first turned into the empty string, which then skips the
	 * parsing.
	 */
	public String getCustBirthday() {
		try {
			if(TextUtils.isEmpty(CustBirthday)){
				CustBirthday="";
			}
			if(!TextUtils.isEmpty(CustBirthday)){
				if(CustBirthday.contains("T")){
					CustBirthday=CustBirthday.replace("T", " ");
				}
				SimpleDateFormat sdf;
				if(CustBirthday.contains("-")){
					sdf=new SimpleDateFormat("yyyy-MM-dd");
				}else{
					sdf=new SimpleDateFormat("yyyy/MM/dd");
				}
				Date date=sdf.parse(CustBirthday);
				CustBirthday=sdf.format(date);
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
		return CustBirthday;
	}

	public void setCustBirthday(String custBirthday) {
		CustBirthday = custBirthday;
	}

	public String getCustArea() {
		if(TextUtils.isEmpty(CustArea)){
			CustArea="";
		}
		return CustArea;
	}

	public void setCustArea(String custArea) {
		CustArea = custArea;
	}

	public String getCreateTime() {
		if(TextUtils.isEmpty(CreateTime)){
			CreateTime="";
		}
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getCustSId() {
		return CustSId;
	}

	public void setCustSId(String custSId) {
		CustSId = custSId;
	}

	public String getCustFeatures() {
		if(TextUtils.isEmpty(CustFeatures)){
			CustFeatures="";
		}
		return CustFeatures;
	}

	public void setCustFeatures(String custFeatures) {
		CustFeatures = custFeatures;
	}

	public String getCustNegotiate() {
		if(TextUtils.isEmpty(CustNegotiate)){
			CustNegotiate="";
		}
		return CustNegotiate;
	}

	public void setCustNegotiate(String custNegotiate) {
		CustNegotiate = custNegotiate;
	}

	public String getCustAge() {
		if(TextUtils.isEmpty(CustAge)){
			CustAge="";
		}
		return CustAge;
	}

	public void setCustAge(String custAge) {
		CustAge = custAge;
	}

	public String getCustImg() {
		if(TextUtils.isEmpty(CustImg)){
			CustImg="";
		}
		return CustImg;
	}

	public void setCustImg(String custImg) {
		CustImg = custImg;
	}

	public String getCarID() {
		if(TextUtils.isEmpty(CarID)){
			CarID="";
		}
		return CarID;
	}

	public void setCarID(String carID) {
		CarID = carID;
	}

	public String getCarName() {
		if(TextUtils.isEmpty(CarName)){
			CarName="";
		}
		return CarName;
	}

	public void setCarName(String carName) {
		CarName = carName;
	}

	@Override
	public String toString() {
		// Builds its text from the raw fields and does not call the getters, so printing an object
		// leaves its stored values unchanged.
		return "Customer [CustName=" + CustName + ", CustState=" + CustState
				+ ", CustCompany=" + CustCompany + ", CustSex=" + CustSex
				+ ", CustLenvel=" + CustLenvel + ", CustPhone=" + CustPhone
				+ ", CustWeiChat=" + CustWeiChat + ", CustQQ=" + CustQQ
				+ ", CustEmail=" + CustEmail + ", CustWork=" + CustWork
				+ ", CustMobile=" + CustMobile + ", CustAddress=" + CustAddress
				+ ", CustRemark=" + CustRemark + ", CustId=" + CustId
				+ ", CustSource=" + CustSource + ", CustEducation="
				+ CustEducation + ", CustBirthday=" + CustBirthday
				+ ", CustArea=" + CustArea + ", CreateTime=" + CreateTime
				+ ", CustSId=" + CustSId + ", CustFeatures=" + CustFeatures
				+ ", CustNegotiate=" + CustNegotiate + ", CustAge=" + CustAge
				+ ", CustImg=" + CustImg + ", CarID=" + CarID + ", CarName="
				+ CarName + ", TrackNextContent=" + TrackNextContent
				+ ", TrackNextTime=" + TrackNextTime + ", SaleID=" + SaleID
				+ "]";
	}

/**
 * Nested annotation kept at run time and allowed only on fields, so reflection on a field can read
 * it. value must be given at each use, while value2 defaults to a one-element array holding the
 * text value2.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
	public @interface TestAnnotation {
	String value();
	String[] value2() default {"value2"};
}



	
}
