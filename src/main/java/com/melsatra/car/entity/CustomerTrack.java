/*
 * Holds one customer follow-up record as plain string fields, each with a getter and a setter.
 * Only getTrackNextTime does any work: it rewrites the stored next-follow-up time into a date-only
 * string and keeps the result in the field. No field is checked or converted when it is set.
 */
package com.melsatra.car.entity;

import android.text.TextUtils;

import com.melsatra.car.utils.ExceptionUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 客户跟踪类
 */
public class CustomerTrack {

	/**
	 * Kept as a single string exactly as the setter received it; nothing in this class splits it
	 * into separate IDs.
	 */
	private String CarIDs;

	/**
	 * 跟踪ID
	 */
	private String TrackID;
	/**
	 * 客户ID
	 */
	private String CustLID;
	/**
	 * 跟踪时间
	 */
	private String TrackAddTime;
	/**
	 * 下一次跟踪时间
	 */
	private String TrackNextTime;
	private String TrackNextContent;
	/**
	 * 跟踪内容
	 */
	private String TrackContent;

	/**
	 * 跟踪总结
	 */
	private String TrackSummany;

	/**
	 * 跟踪结果
	 */
	private String TrackResult;

	/**
	 * 跟踪方式
	 */
	private String TrackMode;
	/**
	 * 跟踪信息备注
	 */
	private String TrackRemark;
	/**
	 * 销售意见
	 */
	private String TrackOpinion;
	private String TrackSaleUpOpinion;
	
	/**
	 * 客户意向
	 */
	private String CustLenvel;

	public String getCarIDs() {
		return CarIDs;
	}

	public void setCarIDs(String carIDs) {
		CarIDs = carIDs;
	}

	public String getCustLID() {
		return CustLID;
	}

	public void setCustLID(String custLID) {
		this.CustLID = custLID;
	}

	public String getCustLenvel() {
		return CustLenvel;
	}

	public void setCustLenvel(String custLenvel) {
		CustLenvel = custLenvel;
	}

	public String getTrackID() {
		return TrackID;
	}

	public void setTrackID(String trackID) {
		this.TrackID = trackID;
	}

	public String getTrackAddTime() {
		return TrackAddTime;
	}

	public void setTrackAddTime(String trackAddTime) {
		this.TrackAddTime = trackAddTime;
	}

	public void setTrackNextTime(String TrackNextTime) {
		this.TrackNextTime = TrackNextTime;
	}

	/**
	 * Normalises the stored value and writes it back to the field, so each later call works on the
	 * already shortened string. Null or empty becomes an empty string. A value shaped like
	 * yyyy-MM-ddTHH:mm:ss first has its T turned into a space. It is then parsed with the dash
	 * pattern, which reads the date and ignores the trailing time, and is formatted again, leaving
	 * only yyyy-MM-dd.
	 */
	public String getTrackNextTime() {
		try {
			if (!TextUtils.isEmpty(TrackNextTime)) {
				// The T replacement is stored before parsing, so it stays even if the parse below
				// fails.
				if (TrackNextTime.contains("T")) {
					TrackNextTime = TrackNextTime.replace("T", " ");
				}
				SimpleDateFormat format = null;
				// The separator picks the pattern: any dash selects yyyy-MM-dd, anything else
				// falls back to slashes. A value with neither separator fails to parse.
				if (TrackNextTime.contains("-")) {
					format = new SimpleDateFormat("yyyy-MM-dd");
				} else {
					format = new SimpleDateFormat("yyyy/MM/dd");
				}

				Date date = format.parse(TrackNextTime);

				TrackNextTime = format.format(date);
			} else {
				TrackNextTime = "";
			}
		} catch (Exception e) {

			// On a parse failure the exception is handed on. The field keeps the text as it stood
			// after the T replacement, and that text is returned unshortened.
			ExceptionUtil.handleException(e);

		}

		return TrackNextTime;
	}

	public void setTrackContent(String TrackContent) {
		this.TrackContent = TrackContent;
	}

	public String getTrackContent() {
		return TrackContent;
	}

	public void setTrackSummany(String TrackSummany) {
		this.TrackSummany = TrackSummany;
	}

	public String getTrackSummany() {
		return TrackSummany;
	}

	public void setTrackResult(String TrackResult) {
		this.TrackResult = TrackResult;
	}

	public String getTrackResult() {
		return TrackResult;
	}

	public void setTrackMode(String TrackMode) {
		this.TrackMode = TrackMode;
	}

	public String getTrackMode() {
		return TrackMode;
	}

	public void setTrackRemark(String TrackRemark) {
		this.TrackRemark = TrackRemark;
	}

	public String getTrackRemark() {
		return TrackRemark;
	}

	public void setTrackOpinion(String TrackOpinion) {
		this.TrackOpinion = TrackOpinion;
	}

	public String getTrackOpinion() {
		return TrackOpinion;
	}

	public String getTrackNextContent() {
		return TrackNextContent;
	}

	public void setTrackNextContent(String trackNextContent) {
		TrackNextContent = trackNextContent;
	}

	public String getTrackSaleUpOpinion() {
		return TrackSaleUpOpinion;
	}

	public void setTrackSaleUpOpinion(String trackSaleUpOpinion) {
		TrackSaleUpOpinion = trackSaleUpOpinion;
	}

	@Override
	public String toString() {
		// Reads the fields directly, so TrackNextTime appears in date-only form only if
		// getTrackNextTime has been called before.
		return "CustomerTrack [TrackID=" + TrackID + ", TrackAddTime="
				+ TrackAddTime + ", TrackNextTime=" + TrackNextTime
				+ ", TrackContent=" + TrackContent + ", TrackSummany="
				+ TrackSummany + ", TrackResult=" + TrackResult
				+ ", TrackMode=" + TrackMode + ", TrackRemark=" + TrackRemark
				+ ", TrackOpinion=" + TrackOpinion + ", TrackNextContent="
				+ TrackNextContent + ", TrackSaleUpOpinion="
				+ TrackSaleUpOpinion + ", CarIDs=" + CarIDs + ", CustLID="
				+ CustLID + ", CustLenvel=" + CustLenvel + "]";
	}



}
