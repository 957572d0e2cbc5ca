/*
 * Holds one announcement's title, creation time and content as strings. It implements
 * Serializable, so instances can be written and read with Java object serialization, and its
 * string fields serialize as well.
 */
package com.melsatra.car.entity;

import java.io.Serializable;

/**
 * 公告类
 */
public class Notice  implements Serializable{

	/** 公告标题 */
	private String NTTitle;
	/** 公告创建时间 */
	private String NTCreatTime;
	/** 公告内容 */
	private String NTContent;
	public String getNTTitle() {
		return NTTitle;
	}
	public void setNTTitle(String nTTitle) {
		NTTitle = nTTitle;
	}
	public String getNTCreatTime() {
		return NTCreatTime;
	}
	public void setNTCreatTime(String nTCreatTime) {
		NTCreatTime = nTCreatTime;
	}
	public String getNTContent() {
		return NTContent;
	}
	public void setNTContent(String nTContent) {
		NTContent = nTContent;
	}
	@Override
	public String toString() {
		return "Notice [NTTitle=" + NTTitle + ", NTCreatTime=" + NTCreatTime
				+ ", NTContent=" + NTContent + "]";
	}
	
}
