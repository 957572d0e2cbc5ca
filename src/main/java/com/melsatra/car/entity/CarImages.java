/*
 * Wraps a single image path in a Serializable object so it can be serialized as part of Car's
 * image list.
 */
package com.melsatra.car.entity;

import java.io.Serializable;

public class CarImages implements Serializable{
	private String ImgPath;

	/**
	 * There is no no-argument constructor, so every instance starts with the path given here,
	 * which may be null.
	 */
	public CarImages(String imgPath) {
		super();
		ImgPath = imgPath;
	}

	public void setImgPath(String ImgPath){
		this.ImgPath=ImgPath;
	}
	public String getImgPath(){
		return this.ImgPath;
	}

	@Override
	public String toString() {
		return "Images [ImgPath=" + ImgPath + "]";
	}
	

}
