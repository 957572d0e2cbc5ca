/*
 * Holds one row of a sales leaderboard, all as strings: salesperson name, avatar path,
 * new-customer count, amount completed this month and follow-up count. It also holds a Type code
 * that picks the row layout.
 */
package com.melsatra.car.entity;

/**
 * 英雄榜实体类
 * 
 */
public class Hero {

	/**
	 * 销售名称
	 */
	private String SaleName;
	/**
	 * 销售头像地址
	 */
	private String ImgPath;
	/**
	 * 新增客户数
	 */
	private String AddNumber;
	/**
	 * 本月完成任务金额
	 */
	private String OFPrice;
	/**
	 * 跟踪次数
	 */
	private String TrackNumber;
	/**
	 * type=1，为cell样式，type=2，最后一行 type=3，为头部样式，type=4，无记录样式
	 */
	private String Type;

	public String getSaleName() {
		return SaleName;
	}

	public void setSaleName(String saleName) {
		SaleName = saleName;
	}

	public String getImgPath() {
		return ImgPath;
	}

	public void setImgPath(String imgPath) {
		ImgPath = imgPath;
	}

	public String getAddNumber() {
		return AddNumber;
	}

	public void setAddNumber(String addNumber) {
		AddNumber = addNumber;
	}

	public String getOFPrice() {
		return OFPrice;
	}

	public void setOFPrice(String oFPrice) {
		OFPrice = oFPrice;
	}

	public String getTrackNumber() {
		return TrackNumber;
	}

	public void setTrackNumber(String trackNumber) {
		TrackNumber = trackNumber;
	}

	public String getType() {
		return Type;
	}

	/**
	 * Nothing limits the value to the four codes listed on the field; any other string is stored
	 * as it is.
	 */
	public void setType(String type) {
		Type = type;
	}

	@Override
	public String toString() {
		// Prints every field, which helps check which layout code a row was given.
		return "Hero [SaleName=" + SaleName + ", ImgPath=" + ImgPath
				+ ", AddNumber=" + AddNumber + ", OFPrice=" + OFPrice
				+ ", TrackNumber=" + TrackNumber + ", Type=" + Type + "]";
	}

}
