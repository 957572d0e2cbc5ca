/*
 * Holds one sign-in record, with a salesperson, coordinates, a type flag, a company and an
 * address. Every accessor is plain except the creation-time getter.
 */
package com.melsatra.car.entity;

import com.melsatra.car.utils.ExceptionUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Sign {
	private int ACID;// 签到表ID
	private int SaleId;// 销售顾问ID
	private double Longitude; // 经度
	private double Latitude; // 纬度
	private String Type;// 是否历史：1=是，0=否
	private int EID;// 所属公司ID
	private String CreateTime;// 创建时间
	private String Address;// 地址
	
	public void setACID(int aCID) {
		ACID = aCID;
	}

	public int getACID() {
		return ACID;
	}

	public void setSaleId(int saleId) {
		SaleId = saleId;
	}

	public int getSaleId() {
		return SaleId;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public double getLatitude() {
		return Latitude;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getType() {
		return Type;
	}

	public void setEID(int eID) {
		EID = eID;
	}

	public int getEID() {
		return EID;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	/**
	 * Rewrites CreateTime in place to yyyy-MM-dd HH:mm:ss after turning a 'T' into a space, as
	 * Order does. There is no empty check here. A null field makes contains throw, the catch
	 * passes that to ExceptionUtil.handleException, and null is returned. An empty string fails to
	 * parse and comes back as "".
	 */
	public String getCreateTime() {
		try {
			if (CreateTime.contains("T")) {
				CreateTime = CreateTime.replace("T", " ");
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = format.parse(CreateTime);
			CreateTime = format.format(date);
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
		return CreateTime;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	@Override
	public String toString() {
		return "Sign [ACID=" + ACID + ", SaleId=" + SaleId + ", Longitude=" + Longitude + ", Latitude=" + Latitude + ", Type=" + Type + ", EID=" + EID + ", CreateTime=" + CreateTime + ", Address="
				+ Address + "]";
	}

}
