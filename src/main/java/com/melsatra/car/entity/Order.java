/*
 * Holds one car sales order as a Serializable bean, with customer, car, sales, payment, loan and
 * insurance fields set through setters and read through getters. Most String getters also write
 * back to their field: the text getters turn null or empty into "", and the three time getters
 * rewrite the stored timestamp into yyyy-MM-dd HH:mm:ss form. The first getter call therefore
 * changes what later calls and toString see, and a value that is already normalised passes through
 * a second call unchanged. Fields without a normalising getter, such as Through, InsuredIDs and
 * the image paths, keep whatever the setter stored, null included.
 */
package com.melsatra.car.entity;

import android.text.TextUtils;

import com.melsatra.car.utils.ExceptionUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 
 * @名称 : Order
 * @描述 : 订单详细实体类
 */
public class Order implements Serializable {
	private int OFID;//订单ID
	private int CustID;//客户ID
	private int CarID;//汽车ID
	private int SaleID;//销售ID
	private String Through;//订单来源
	private double OFPrice;//订单金额
	private int OFPayState;//支付状态
	private String OFCreatTime;//创建时间
	private String OFPayTime;//支付时间
	private String SaleName;//销售名
	private String CustName;//客户名
	private String CustPhone;//电话
	private String CarName;//车名
	
	/**
	 * Order code; its getter returns "" in place of null or empty.
	 */
	private String OFCode;
	/**
	 * Free-text remark, normalised to "" by its getter in the same way as OFCode.
	 */
	private String OFRemark;
	
	private int OrdNumber;//订单编号
	private String OFReason;//取消订单原因
	
	private String OFDeliveryTime;//实际提车时间
	private String OFDetail;//详细说明
	
	private int InsuredMoney;//商险保额
	private String Paytype;//交清方式
	private int PurchaseTax;//购置税
	private int Loan;//贷款金额
	private int StagesPoundage;//分期手续费
	private double DPCarPrice;//首付金额
	private int ForMonth;//期数
	private String ICName;//保险类型
	private String InsuredIDs;//附加险
	private String Vehicle;//代步车
	
	/**
	 * Kept as one String rather than as the ImgOPaths inner class below; the getter returns it
	 * exactly as stored.
	 */
	private String ImgOPaths;
	private String ImgPath;
	private int EID;
	
	/**
	 * Wrapper for one image path. Because it is a non-static inner class, an instance can only be
	 * created through an enclosing Order, and serialising it also serialises that Order through
	 * the hidden outer reference.
	 */
	public class ImgOPaths implements Serializable {
		private String ImgOPath;

		public String getImgOPath() {
			return ImgOPath;
		}

		public void setImgOPath(String imgOPath) {
			ImgOPath = imgOPath;
		}

		@Override
		public String toString() {
			return "ImgOPaths [ImgOPath=" + ImgOPath + "]";
		}
	}
	
	public void setOFID(int OFID) {
		this.OFID = OFID;
	}
	
	public int getOFID() {
		return OFID;
	}
	
	public void setCustID(int custID) {
		CustID = custID;
	}
	
	public int getCustID() {
		return CustID;
	}
	
	public void setCarID(int carID) {
		CarID = carID;
	}
	
	public int getCarID() {
		return CarID;
	}
	
	public void setSaleID(int saleID) {
		SaleID = saleID;
	}
	
	public int getSaleID() {
		return SaleID;
	}
	
	public void setThrough(String through) {
		Through = through;
	}
	
	public String getThrough() {
		return Through;
	}
	
	public void setOFPayState(int OFPayState) {
		this.OFPayState = OFPayState;
	}
	
	public int getOFPayState() {
		return OFPayState;
	}
	
	public void setOFCreatTime(String OFCreatTime) {
		this.OFCreatTime = OFCreatTime;
	}
	
	/**
	 * Normalises OFCreatTime in place and returns it: a 'T' separator becomes a space, and the
	 * text is parsed with the pattern below and formatted back. Parsing stops once the pattern is
	 * satisfied, so input shaped like yyyy-MM-ddTHH:mm:ss.SSS comes out as yyyy-MM-dd HH:mm:ss
	 * with the fraction dropped. Null or empty input is returned untouched.
	 */
	public String getOFCreatTime() {
		try {
			if (!TextUtils.isEmpty(OFCreatTime)) {
				if(OFCreatTime.contains("T")) {
					OFCreatTime = OFCreatTime.replace("T", " ");
				}
				// A fresh formatter is built on each call, so no SimpleDateFormat state is shared
				// between calls or threads; that class is not thread-safe.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// If parse throws, the catch below passes the exception to
				// ExceptionUtil.handleException, and the field keeps the 'T'-replaced text because
				// that assignment has already run.
				Date date = format.parse(OFCreatTime);
				OFCreatTime = format.format(date);
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
		return OFCreatTime;
	}
	
	public void setOFPayTime(String OFPayTime) {
		this.OFPayTime = OFPayTime;
	}
	
	/**
	 * Same in-place normalisation as getOFCreatTime, applied to the payment time; a null or empty
	 * value is returned as it is.
	 */
	public String getOFPayTime() {
		try {
			if (!TextUtils.isEmpty(OFPayTime)) {
				if(OFPayTime.contains("T")) {
					OFPayTime = OFPayTime.replace("T", " ");
				}
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = format.parse(OFPayTime);
				OFPayTime = format.format(date);
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
		return OFPayTime;
	}
	
	public void setSaleName(String saleName) {
		SaleName = saleName;
	}
	
	public String getSaleName() {
		// Null or empty is replaced by "" and stored, so callers can use the result without a null
		// check. The other getters written in this shape follow the same rule.
		if (TextUtils.isEmpty(SaleName)) {
			SaleName = "";
		}
		return SaleName;
	}
	
	public void setCustName(String custName) {
		CustName = custName;
	}
	
	public String getCustName() {
		if (TextUtils.isEmpty(CustName)) {
			CustName = "";
		}
		return CustName;
	}
	
	public void setCustPhone(String custPhone) {
		CustPhone = custPhone;
	}
	
	public String getCustPhone() {
		if (TextUtils.isEmpty(CustPhone)) {
			CustPhone = "";
		}
		return CustPhone;
	}
	
	public void setCarName(String carName) {
		CarName = carName;
	}
	
	public String getCarName() {
		if (TextUtils.isEmpty(CarName)) {
			CarName = "";
		}
		return CarName;
	}
	
	public void setOFCode(String OFCode) {
		this.OFCode = OFCode;
	}
	
	public String getOFCode() {
		if (TextUtils.isEmpty(OFCode)) {
			OFCode = "";
		}
		return OFCode;
	}
	
	public void setOFRemark(String OFRemark) {
		this.OFRemark = OFRemark;
	}
	
	public String getOFRemark() {
		if (TextUtils.isEmpty(OFRemark)) {
			OFRemark = "";
		}
		return OFRemark;
	}
	
	public void setOrdNumber(int ordNumber) {
		OrdNumber = ordNumber;
	}
	
	public int getOrdNumber() {
		return OrdNumber;
	}
	
	public void setOFReason(String OFReason) {
		this.OFReason = OFReason;
	}
	
	public String getOFReason() {
		if (TextUtils.isEmpty(OFReason)) {
			OFReason = "";
		}
		return OFReason;
	}
	
	public void setOFDeliveryTime(String deliveryTime) {
		OFDeliveryTime = deliveryTime;
	}
	
	/**
	 * Same normalisation as the other two time getters, applied to the delivery time.
	 */
	public String getOFDeliveryTime() {
		try {
			if (!TextUtils.isEmpty(OFDeliveryTime)) {
				if(OFDeliveryTime.contains("T")) {
					OFDeliveryTime = OFDeliveryTime.replace("T", " ");
				}
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = format.parse(OFDeliveryTime);
				OFDeliveryTime = format.format(date);
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
		return OFDeliveryTime;
	}
	
	public void setOFDetail(String OFDetail) {
		this.OFDetail = OFDetail;
	}
	
	public String getOFDetail() {
		if (TextUtils.isEmpty(OFDetail)) {
			OFDetail = "";
		}
		return OFDetail;
	}
	
	public void setInsuredMoney(int insuredMoney) {
		InsuredMoney = insuredMoney;
	}
	
	public int getInsuredMoney() {
		return InsuredMoney;
	}

	public void setPaytype(String paytype) {
		Paytype = paytype;
	}
	
	public String getPaytype() {
		if (TextUtils.isEmpty(Paytype)) {
			Paytype = "";
		}
		return Paytype;
	}
	
	public void setPurchaseTax(int purchaseTax) {
		PurchaseTax = purchaseTax;
	}
	
	public int getPurchaseTax() {
		return PurchaseTax;
	}
	
	public void setLoan(int loan) {
		Loan = loan;
	}
	
	public int getLoan() {
		return Loan;
	}
	
	public void setStagesPoundage(int stagesPoundage) {
		StagesPoundage = stagesPoundage;
	}
	
	public int getStagesPoundage() {
		return StagesPoundage;
	}

	/**
	 * OFPrice and DPCarPrice are doubles while the other money fields are ints, so only these two
	 * can carry a fractional part.
	 */
	public double getOFPrice() {
		return OFPrice;
	}

	public void setOFPrice(double oFPrice) {
		OFPrice = oFPrice;
	}

	public double getDPCarPrice() {
		return DPCarPrice;
	}

	public void setDPCarPrice(double dPCarPrice) {
		DPCarPrice = dPCarPrice;
	}

	public void setForMonth(int forMonth) {
		ForMonth = forMonth;
	}
	
	public int getForMonth() {
		return ForMonth;
	}
	
	public void setICName(String ICName) {
		this.ICName = ICName;
	}
	
	public String getICName() {
		if (TextUtils.isEmpty(ICName)) {
			ICName = "";
		}
		return ICName;
	}

	public void setInsuredIDs(String insuredIDs) {
		InsuredIDs = insuredIDs;
	}
	
	/**
	 * Returned as stored; unlike most text getters here, null is not replaced by "".
	 */
	public String getInsuredIDs() {
		return InsuredIDs;
	}

	public void setVehicle(String vehicle) {
		this.Vehicle = vehicle;
	}
	
	public String getVehicle() {
		if (TextUtils.isEmpty(Vehicle)) {
			Vehicle = "";
		}
		return Vehicle;
	}

	public void setImgPath(String imgPath) {
		this.ImgPath = imgPath;
	}
	
	public String getImgPath() {
		return ImgPath;
	}
	
	public void setEID(int eID) {
		EID = eID;
	}
	
	public int getEID() {
		return EID;
	}
	
	public String getImgOPaths() {
		return ImgOPaths;
	}
	
	public void setImgOPaths(String imgOPaths) {
		ImgOPaths = imgOPaths;
	}

	@Override
	public String toString() {
		// Reads the fields directly, so strings show null until a getter has normalised them, and
		// time fields show whatever form they had when they were last read.
		return "Order [OFID=" + OFID + ", CustID=" + CustID + ", CarID=" + CarID + ", SaleID=" + SaleID + ", Through=" + Through + ", OFPrice=" + OFPrice + ", OFPayState=" + OFPayState
				+ ", OFCreatTime=" + OFCreatTime + ", OFPayTime=" + OFPayTime + ", SaleName=" + SaleName + ", CustName=" + CustName + ", CustPhone=" + CustPhone + ", CarName=" + CarName
				+ ", OFCode=" + OFCode + ", OFRemark=" + OFRemark + ", OrdNumber=" + OrdNumber + ", OFReason=" + OFReason + ", OFDeliveryTime=" + OFDeliveryTime + ", OFDetail=" + OFDetail
				+ ", InsuredMoney=" + InsuredMoney + ", Paytype=" + Paytype + ", PurchaseTax=" + PurchaseTax + ", Loan=" + Loan + ", StagesPoundage=" + StagesPoundage + ", DPCarPrice="
				+ DPCarPrice + ", ForMonth=" + ForMonth + ", ICName=" + ICName + ", InsuredIDs=" + InsuredIDs + ", Vehicle=" + Vehicle + ", ImgOPaths=" + ImgOPaths 
				+ ", ImgPath=" + ImgPath + ", EID=" + EID + "]";
	}
	
}
