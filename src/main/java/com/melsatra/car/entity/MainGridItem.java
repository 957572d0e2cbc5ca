/*
 * Serializable grid cell data: a drawable resource id and a label, set once in the constructor and
 * then only read.
 */
package com.melsatra.car.entity;

import java.io.Serializable;

/**
 * 首页功能格子：图标和名称
 */
public class MainGridItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int photoId;
	private String name;

	public MainGridItem(int photoId, String name) {
		this.photoId = photoId;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getPhotoId() {
		return photoId;
	}
}
