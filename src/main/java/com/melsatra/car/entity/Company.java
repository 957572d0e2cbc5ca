/*
 * Holds one enterprise record as plain mutable fields, each behind a getter and setter pair, with
 * no validation, defaults or conversion, so every value read back is exactly the last one written.
 * The numeric ID and state start at 0 and the string fields start at null until set. toString
 * renders all eleven fields for logging.
 */
package com.melsatra.car.entity;

public class Company {
	private int Enterprise_ID;
 	private String EnterpriseNumber;
 	private String EnterpriseName;
 	private String EnterpriseAddress;
 	private String EnterpriseTel;
 	private String EnterprisePhone;
 	private String EnterpriseLogo;
 	/**
 	 * Kept as a raw int, and no code here maps it to named states or checks its range, so any
 	 * value a caller sets is stored as is.
 	 */
 	private int EnterpriseState;
 	/**
 	 * Registration and due times are stored as unparsed strings, so their format is whatever the
 	 * source supplied, and this class does no date parsing or ordering on them.
 	 */
 	private String EnterpriseRegTime;
 	private String EnterpriseDueTime;
 	private String EnterpriseLicence;
 	
 	public void setEnterprise_ID(int Enterprise_ID){
 		this.Enterprise_ID=Enterprise_ID;
 	}
 	
 	public int getEnterprise_ID(){
 		return Enterprise_ID;
 	}
 	
 	public void setEnterpriseNumber(String EnterpriseNumber){
 		this.EnterpriseNumber=EnterpriseNumber;
 	}
 	
 	public String getEnterpriseNumber(){
 		return EnterpriseNumber;
 	}
 	
 	public void setEnterpriseName(String EnterpriseName){
 		this.EnterpriseName=EnterpriseName;
 	}
 	
 	public String getEnterpriseName(){
 		return EnterpriseName;
 	}
 	
 	public void setEnterpriseAddress(String EnterpriseAddress){
 		this.EnterpriseAddress=EnterpriseAddress;
 	}
 	 
	public String getEnterpriseAddress(){
		return EnterpriseAddress;
	}
	
	public void setEnterpriseTel(String EnterpriseTel){
		this.EnterpriseTel=EnterpriseTel;
	}
	
	public String getEnterpriseTel(){
		return EnterpriseTel;
	}
	
	public void setEnterprisePhone(String EnterprisePhone){
		this.EnterprisePhone=EnterprisePhone;
	}
	
	public String getEnterprisePhone(){
		return EnterprisePhone;
	}
	
	public void setEnterpriseLogo(String EnterpriseLogo){
		this.EnterpriseLogo=EnterpriseLogo;
	}
	
	public String getEnterpriseLogo(){
		return EnterpriseLogo;
	}
	
	public void setEnterpriseState(int EnterpriseState){
		this.EnterpriseState=EnterpriseState;
	}
	
	public int getEnterpriseState(){
		return EnterpriseState;
	}
	
	public void setEnterpriseRegTime(String EnterpriseRegTime){
		this.EnterpriseRegTime=EnterpriseRegTime;
	}
	
	public String getEnterpriseRegTime(){
		return EnterpriseRegTime;
	}
	
	public void setEnterpriseDueTime(String EnterpriseDueTime){
		this.EnterpriseDueTime=EnterpriseDueTime;
	}
	
	public String getEnterpriseDueTime(){
		return EnterpriseDueTime;
	}
	
	public void setEnterpriseLicence(String EnterpriseLicence){
		this.EnterpriseLicence=EnterpriseLicence;
	}
	
	public String getEnterpriseLicence(){
		return EnterpriseLicence;
	}

	@Override
	public String toString() {
		// Concatenation turns a null string field into the text null, so an unset field prints as
		// EnterpriseName=null rather than being skipped.
		return "Company [Enterprise_ID=" + Enterprise_ID
				+ ", EnterpriseNumber=" + EnterpriseNumber + ", EnterpriseName="
				+ EnterpriseName + ", EnterpriseAddress=" + EnterpriseAddress
				+ ", EnterpriseTel=" + EnterpriseTel + ", EnterprisePhone="
				+ EnterprisePhone + ", EnterpriseLogo=" + EnterpriseLogo
				+ ", EnterpriseState=" + EnterpriseState
				+ ", EnterpriseRegTime=" + EnterpriseRegTime
				+ ", EnterpriseDueTime=" + EnterpriseDueTime
				+ ", EnterpriseLicence=" + EnterpriseLicence + "]";
	}
	
}
