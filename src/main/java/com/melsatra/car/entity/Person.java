/*
 * Holds one salesperson's profile as a Serializable bean of String fields. The phone and job
 * getters store "" in place of null or empty. The birthday, creation-time and join-time getters
 * turn null into "" and rewrite any other value into a date-only string. Because these getters
 * write back to their fields, the first read changes what later reads and toString return.
 * toString lists every field except TypeName and SaleImage.
 */
package com.melsatra.car.entity;

import android.text.TextUtils;

import com.melsatra.car.utils.ExceptionUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Person implements Serializable {
	/** 个人名称 */
	private String SaleName;
	/** ID */
	private String SaleId;
	/** 账号 */
	private String Name;
	/** 性别 */
	private String SaleSex;
	/** 电话 */
	private String SalePhone;
	/** 微信 */
	private String SaleWeChat;
	/** QQ */
	private String SaleQQ;
	/** 邮箱 */
	private String SaleEmail;
	/** 手机 */
	private String SaleMobile;
	/** 地址 */
	private String SaleAddress;
	/** 简介 */
	private String SaleRemark;
	/** 学历 */
	private String SaleEducation;
	/** 生日 */
	private String SaleBirthday;
	/** 创建时间 */
	private String SaleCreatTime;
	/** 入职时间 */
	private String SaleJoinTime;
	/** 岗位 */
	private String SaleJob;
	/** 权限名称 */
	private String TypeName;
	/** 头像 */
	private String ImgPath;
	/**
	 * Separate from ImgPath; both are returned exactly as set.
	 */
	private String SaleImage;
	
	
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	public String getSaleImage() {
		return SaleImage;
	}
	public void setSaleImage(String saleImage) {
		SaleImage = saleImage;
	}
	public void setSaleName(String saleName) {
		SaleName = saleName;
	}
	public String getSaleName() {
		return SaleName;
	}
	public void setSaleId(String saleId) {
		SaleId = saleId;
	}
	public String getSaleId() {
		return SaleId;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getName() {
		return Name;
	}
	public void setSaleSex(String saleSex) {
		SaleSex = saleSex;
	}
	public String getSaleSex() {
		return SaleSex;
	}
	public void setSalePhone(String salePhone) {
		SalePhone = salePhone;
	}
	/**
	 * Null or empty becomes "" and is stored; the mobile, WeChat, QQ and email getters return
	 * their fields unchanged.
	 */
	public String getSalePhone() {
		if (TextUtils.isEmpty(SalePhone)) {
			SalePhone = "";
		}
		return SalePhone;
	}
	public void setSaleWeChat(String saleWeChat) {
		SaleWeChat = saleWeChat;
	}
	public String getSaleWeChat() {
		return SaleWeChat;
	}
	public void setSaleQQ(String saleQQ) {
		SaleQQ = saleQQ;
	}
	public String getSaleQQ() {
		return SaleQQ;
	}
	public void setSaleEmail(String saleEmail) {
		SaleEmail = saleEmail;
	}
	public String getSaleEmail() {
		return SaleEmail;
	}
	public void setSaleMobile(String saleMobile) {
		SaleMobile = saleMobile;
	}
	public String getSaleMobile() {
		return SaleMobile;
	}
	public void setSaleAddress(String saleAddress) {
		SaleAddress = saleAddress;
	}
	public String getSaleAddress() {
		return SaleAddress;
	}
	public void setSaleRemark(String saleRemark) {
		SaleRemark = saleRemark;
	}
	public String getSaleRemark() {
		return SaleRemark;
	}
	public void setSaleEducation(String saleEducation) {
		SaleEducation = saleEducation;
	}
	public String getSaleEducation() {
		return SaleEducation;
	}
	public void setSaleBirthday(String saleBirthday) {
		SaleBirthday = saleBirthday;
	}
	/**
	 * Null first becomes "", which the second check then skips. Otherwise a 'T' becomes a space,
	 * and the pattern is chosen by whether the text contains '-'. A value shaped like
	 * yyyy-MM-ddTHH:mm:ss is parsed with yyyy-MM-dd, parsing stops after the day, and only
	 * yyyy-MM-dd is stored and returned. Text without '-' is read as yyyy/MM/dd. A parse failure
	 * goes to ExceptionUtil.handleException and leaves the 'T'-replaced text in place.
	 */
	public String getSaleBirthday() {
		try {
			if (TextUtils.isEmpty(SaleBirthday)) {
				SaleBirthday = "";
			}
			if (!TextUtils.isEmpty(SaleBirthday)) {
				if (SaleBirthday.contains("T")) {
					SaleBirthday = SaleBirthday.replace("T", " ");
				}
				SimpleDateFormat format;
				// The pattern depends only on whether a '-' appears anywhere in the text.
				if(SaleBirthday.contains("-")) {
					format = new SimpleDateFormat("yyyy-MM-dd");
				}else {
					format = new SimpleDateFormat("yyyy/MM/dd");
				}
				Date date = format.parse(SaleBirthday);
				SaleBirthday = format.format(date);
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
		return SaleBirthday;
	}
	public void setSaleCreatTime(String saleCreatTime) {
		SaleCreatTime = saleCreatTime;
	}
	/**
	 * Same date-only normalisation as getSaleBirthday, so any time of day in the stored creation
	 * time is dropped after the first call.
	 */
	public String getSaleCreatTime() {
		try {
			if (TextUtils.isEmpty(SaleCreatTime)) {
				SaleCreatTime = "";
			}
			if (!TextUtils.isEmpty(SaleCreatTime)) {
				if (SaleCreatTime.contains("T")) {
					SaleCreatTime = SaleCreatTime.replace("T", " ");
				}
				SimpleDateFormat format;
				if(SaleCreatTime.contains("-")) {
					format = new SimpleDateFormat("yyyy-MM-dd");
				}else {
					format = new SimpleDateFormat("yyyy/MM/dd");
				}
				Date date = format.parse(SaleCreatTime);
				SaleCreatTime = format.format(date);
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
		return SaleCreatTime;
	}
	public void setSaleJoinTime(String saleJoinTime) {
		SaleJoinTime = saleJoinTime;
	}
	/**
	 * Same rules as getSaleBirthday, applied to the join time.
	 */
	public String getSaleJoinTime() {
		try {
			if (TextUtils.isEmpty(SaleJoinTime)) {
				SaleJoinTime = "";
			}
			if (!TextUtils.isEmpty(SaleJoinTime)) {
				if (SaleJoinTime.contains("T")) {
					SaleJoinTime = SaleJoinTime.replace("T", " ");
				}
				SimpleDateFormat format;
				if(SaleJoinTime.contains("-")) {
					format = new SimpleDateFormat("yyyy-MM-dd");
				}else {
					format = new SimpleDateFormat("yyyy/MM/dd");
				}
				Date date = format.parse(SaleJoinTime);
				SaleJoinTime = format.format(date);
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
		return SaleJoinTime;
	}
	public void setSaleJob(String saleJob) {
		SaleJob = saleJob;
	}
	/**
	 * Null or empty becomes "" and is stored.
	 */
	public String getSaleJob() {
		if (TextUtils.isEmpty(SaleJob)) {
			SaleJob = "";
		}
		return SaleJob;
	}
	public void setImgPath(String imgPath) {
		ImgPath = imgPath;
	}
	public String getImgPath() {
		return ImgPath;
	}
	@Override
	public String toString() {
		// Fields appear in whatever form earlier getter calls left them, so dates may still
		// include a time until their getter has run.
		return "Person [SaleName=" + SaleName + ", SaleId=" + SaleId + ", Name=" + Name + ", SaleSex=" + SaleSex + ", SalePhone=" + SalePhone + ", SaleWeChat=" + SaleWeChat + ", SaleQQ=" + SaleQQ
				+ ", SaleEmail=" + SaleEmail + ", SaleMobile=" + SaleMobile + ", SaleAddress=" + SaleAddress + ", SaleRemark=" + SaleRemark + ", SaleEducation=" + SaleEducation + ", SaleBirthday="
				+ SaleBirthday + ", SaleCreatTime=" + SaleCreatTime + ", SaleJoinTime=" + SaleJoinTime + ", SaleJob=" + SaleJob + ", ImgPath=" + ImgPath + "]";
	}
	
}
