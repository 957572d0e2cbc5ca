/*
 * Version data with no setters, so the private fields can only be filled by reflection, for
 * example by a JSON mapper using their capitalized names.
 */
package com.melsatra.car.entity;

/**
 * 服务器上的版本信息
 */
public class Version {

	/** 版本号，如 "3.0" **/
	private String Number;
	/** 安装包地址 **/
	private String Path;
	/** 更新内容 **/
	private String Contents;

	public String getNumber() {
		return Number;
	}

	public String getPath() {
		return Path;
	}

	public String getContents() {
		return Contents;
	}
}
