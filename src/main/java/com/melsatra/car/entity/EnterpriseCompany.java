/*
 * Holds the profile of one enterprise account as plain fields with matching getters and setters.
 * It covers identity, contact details, the legal representative, registration and expiry times,
 * licence and logo references, and a string of menu IDs. Nothing is parsed or checked; times and
 * IDs stay as the strings the setters received.
 */
package com.melsatra.car.entity;

/*
 * 内容：EnterpriseCompany实体类
 */
public class EnterpriseCompany {
	private String EnterpriseLogo;		//企业LOGO
	private String EnterprisePhone;		//企业手机号
	/**
	 * As an int this defaults to 0 when it is never set, so a 0 cannot be told apart from a
	 * missing value. The meaning of each state number is not defined in this class.
	 */
	private int EnterpriseState;	//企业状态
	private String EnterpriseSN;		//企业标识
	/**
	 * Also an int that defaults to 0, unlike the string-typed ID fields of the other entities
	 * here.
	 */
	private int EID;				//企业ID
	private String EnterpriseNumber;	//企业编号
	private String EnterpriseName;		//企业名称
	private String EnterpriseAddress;	//企业地址
	private String EnterpriseTel;		//企业电话
	private String LegalPerson;			//法人
	private String LegalPersonPhone;	//法人电话
	private String EnterpriseWeb;		//企业官网
	/**
	 * Both time fields stay unparsed strings, so comparing the registration and due times needs
	 * parsing by the caller.
	 */
	private String EnterpriseRegTime;	//企业注册时间
	private String EnterpriseDueTime;	//企业到期时间
	private String EnterpriseLicence;	//企业营业执照
	/**
	 * Held as one string; any splitting into single menu IDs happens outside this class.
	 */
	private String Nav_IDs;			//菜单IDs



	/**
	 * Each getter and setter only reads or writes its field, with no conversion.
	 */
	public void setEID(int EID) {
		this.EID = EID;
	}

	public int getEID() {
		return this.EID;
	}

	public void setEnterpriseNumber(String EnterpriseNumber) {
		this.EnterpriseNumber = EnterpriseNumber;
	}

	public String getEnterpriseNumber() {
		return this.EnterpriseNumber;
	}

	public void setEnterpriseName(String EnterpriseName) {
		this.EnterpriseName = EnterpriseName;
	}

	public String getEnterpriseName() {
		return this.EnterpriseName;
	}

	public void setEnterpriseAddress(String EnterpriseAddress) {
		this.EnterpriseAddress = EnterpriseAddress;
	}

	public String getEnterpriseAddress() {
		return this.EnterpriseAddress;
	}

	public void setEnterpriseTel(String EnterpriseTel) {
		this.EnterpriseTel = EnterpriseTel;
	}

	public String getEnterpriseTel() {
		return this.EnterpriseTel;
	}

	public void setEnterprisePhone(String EnterprisePhone) {
		this.EnterprisePhone = EnterprisePhone;
	}

	public String getEnterprisePhone() {
		return this.EnterprisePhone;
	}

	public void setEnterpriseLogo(String EnterpriseLogo) {
		this.EnterpriseLogo = EnterpriseLogo;
	}

	public String getEnterpriseLogo() {
		return this.EnterpriseLogo;
	}

	public void setEnterpriseState(int EnterpriseState) {
		this.EnterpriseState = EnterpriseState;
	}

	public int getEnterpriseState() {
		return this.EnterpriseState;
	}

	public void setEnterpriseSN(String EnterpriseSN) {
		this.EnterpriseSN = EnterpriseSN;
	}

	public String getEnterpriseSN() {
		return this.EnterpriseSN;
	}

	public void setLegalPerson(String LegalPerson) {
		this.LegalPerson = LegalPerson;
	}

	public String getLegalPerson() {
		return this.LegalPerson;
	}

	public void setLegalPersonPhone(String LegalPersonPhone) {
		this.LegalPersonPhone = LegalPersonPhone;
	}

	public String getLegalPersonPhone() {
		return this.LegalPersonPhone;
	}

	public void setEnterpriseWeb(String EnterpriseWeb) {
		this.EnterpriseWeb = EnterpriseWeb;
	}

	public String getEnterpriseWeb() {
		return this.EnterpriseWeb;
	}

	public void setEnterpriseRegTime(String EnterpriseRegTime) {
		this.EnterpriseRegTime = EnterpriseRegTime;
	}

	public String getEnterpriseRegTime() {
		return this.EnterpriseRegTime;
	}

	public void setEnterpriseDueTime(String EnterpriseDueTime) {
		this.EnterpriseDueTime = EnterpriseDueTime;
	}

	public String getEnterpriseDueTime() {
		return this.EnterpriseDueTime;
	}

	public void setEnterpriseLicence(String EnterpriseLicence) {
		this.EnterpriseLicence = EnterpriseLicence;
	}

	public String getEnterpriseLicence() {
		return this.EnterpriseLicence;
	}

	public void setNav_IDs(String Nav_IDs) {
		this.Nav_IDs = Nav_IDs;
	}

	/**
	 * No toString is overridden here, unlike most of the other entities, so printing an instance
	 * shows the default Object form.
	 */
	public String getNav_IDs() {
		return this.Nav_IDs;
	}

}
