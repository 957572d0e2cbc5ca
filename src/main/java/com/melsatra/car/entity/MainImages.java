/*
 * Describes one advertising image with its ID, URL, description, category, type, creation time and
 * enterprise ID. The URL getter turns a relative path into a full address using the shared base
 * image URI. All other accessors only read or write their fields.
 */
package com.melsatra.car.entity;

import com.melsatra.car.utils.Global;

/*
 * 内容：MainImages实体类
 */
public class MainImages {
	//广告ID
	private int Image_ID;
	//广告图片路径
	private String ImageUrl;
	//广告图片描述
	private String ImageDesc;
	//广告图片分类
	private String ImageCategory;
	//广告分类ID
	private String ImageCategoryID;
	//广告图片分类类型
	private String ImageType;
	//创建时间
	private String CreateTime;
	//企业ID
	private int EID;
	public void setImage_ID(int Image_ID){
		this.Image_ID= Image_ID;
	}
	public int getImage_ID(){
		return this.Image_ID;
	}
	public void setImageUrl(String ImageUrl){
		this.ImageUrl= ImageUrl;
	}
	/**
	 * The prefixed value is written back to the field, so toString shows the full form only after
	 * this getter has run. A null URL makes contains throw NullPointerException. The test only
	 * looks for the substring http anywhere, so a relative path containing those letters is left
	 * untouched.
	 */
	public String getImageUrl(){
		// 相对路径补全为完整地址
		if(!ImageUrl.contains("http")){
			ImageUrl=Global.BASE_IMG_URI+ImageUrl;
		}
		return ImageUrl;
	}
	public void setImageDesc(String ImageDesc){
		this.ImageDesc= ImageDesc;
	}
	public String getImageDesc(){
		return this.ImageDesc;
	}
	public String getImageCategory() {
		return ImageCategory;
	}

	public void setImageCategory(String imageCategory) {
		ImageCategory = imageCategory;
	}

	public String getImageCategoryID() {
		return ImageCategoryID;
	}

	public void setImageCategoryID(String imageCategoryID) {
		ImageCategoryID = imageCategoryID;
	}

	public String getImageType() {
		return ImageType;
	}

	public void setImageType(String imageType) {
		ImageType = imageType;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public int getEID() {
		return EID;
	}

	public void setEID(int eID) {
		EID = eID;
	}
	
	@Override
	public String toString() {
		return "MainImages [Image_ID=" + Image_ID + ", ImageUrl=" + ImageUrl
				+ ", ImageDesc=" + ImageDesc + ", ImageCategory="
				+ ImageCategory + ", ImageCategoryID=" + ImageCategoryID
				+ ", ImageType=" + ImageType + ", CreateTime=" + CreateTime
				+ ", EID=" + EID + "]";
	}
	
}
