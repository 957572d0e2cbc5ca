/*
 * Holds one category entry: ids for itself and its parent, name, description, image, creation
 * time, a type code, a price string and a sortLetters value, with accessors and a toString.
 */
package com.melsatra.car.entity;

public class CarFirst {
	private int CateID;
	private int CateParentID;
	private String CateName;
	private String CateDesc;
	private String CateImg;
	private String CreateTime;
	private int Type;
	/**
	 * Named in lower camel case, unlike the other fields; its accessors are getSortLetters and
	 * setSortLetters.
	 */
	private String sortLetters;
	private String CatePrice;
	
	
	
	public String getCatePrice() {
		return CatePrice;
	}
	public void setCatePrice(String catePrice) {
		CatePrice = catePrice;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	
	public String getCateName() {
		return CateName;
	}
	public void setCateName(String cateName) {
		CateName = cateName;
	}
	public String getCateDesc() {
		return CateDesc;
	}
	public void setCateDesc(String cateDesc) {
		CateDesc = cateDesc;
	}
	public String getCateImg() {
		return CateImg;
	}
	public void setCateImg(String cateImg) {
		CateImg = cateImg;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public int getCateID() {
		return CateID;
	}
	public void setCateID(int cateID) {
		CateID = cateID;
	}
	public int getCateParentID(){
		return CateParentID;
	}
	public void setCateParentID(int cateParentID){
		CateParentID = cateParentID;
	}
	public int getType(){
		return Type;
	}
	public void setType(int type){
		Type = type;
	}
	
	
	/**
	 * Prints every field except CatePrice, so no price ever appears in output from this method.
	 */
	@Override
	public String toString() {
		return "CarFirst [sortLetters=" + sortLetters + ", CateName="
				+ CateName + ", CateDesc=" + CateDesc + ", CateImg=" + CateImg
				+ ", CreateTime=" + CreateTime + ", CateID=" + CateID
				+ ", CateParentID=" + CateParentID + ", Type=" + Type + "]";
	}
	
	
}
