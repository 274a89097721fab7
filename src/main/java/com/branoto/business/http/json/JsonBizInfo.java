/*
 * Describes one company as the server returns it. JsonBizCompanyAddRes and JsonBizCompanyInfoRes
 * each embed one instance, and JsonBizListRes embeds a list of them. Every field is a String,
 * including sales, member count and year. The class is Serializable, so a record can be handed on
 * in serialized form.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsonBizInfo implements Serializable {
	
	/**
	 * A fixed serialVersionUID of 5 keeps stored or passed instances readable across builds that
	 * keep a compatible field layout.
	 */
	private static final long serialVersionUID = 5L;
	
	public JsonBizInfo() {
	}
	
	/**
	 * The company code that identifies the record. JsonCallInfo carries the same kind of value
	 * under call_biz_cd.
	 */
	@SerializedName("biz_cd")
	protected String bizCd;
	
	@SerializedName("biz_name")
	protected String bizName;
	
	/**
	 * This key is biz_indust, while the add request sends biz_indust_cd. The two classes do not
	 * share a key here.
	 */
	@SerializedName("biz_indust")
	protected String bizIndust;
	
	/**
	 * Likewise biz_scale here against biz_scale_cd in the add request.
	 */
	@SerializedName("biz_scale")
	protected String bizScale;
	
	@SerializedName("biz_item")
	protected String bizItem;
	
	@SerializedName("biz_ceo")
	protected String bizCeo;
	
	/**
	 * A String, although JsonBizCompanyAddReq sends biz_sales as an int. Callers that need a
	 * number must parse it and handle null or non-numeric text.
	 */
	@SerializedName("biz_sales")
	protected String bizSales;
	
	/**
	 * A String for the same reason; it is the counterpart of the int bizMembNum in the add
	 * request.
	 */
	@SerializedName("biz_memb_num")
	protected String bizMembNum;
	
	@SerializedName("biz_reg_year")
	protected String bizRegYear;
	
	/**
	 * The three img_ fields describe the company image. They are kept as separate strings, and
	 * nothing here joins the path and the name.
	 */
	@SerializedName("img_id")
	protected String imgId;
	
	@SerializedName("img_name")
	protected String imgName;
	
	@SerializedName("img_path")
	protected String imgPath;

	public String getBizCd() {
		return bizCd;
	}

	public void setBizCd(String bizCd) {
		this.bizCd = bizCd;
	}

	public String getBizName() {
		return bizName;
	}

	public void setBizName(String bizName) {
		this.bizName = bizName;
	}

	public String getBizIndust() {
		return bizIndust;
	}

	public void setBizIndust(String bizIndust) {
		this.bizIndust = bizIndust;
	}

	public String getBizScale() {
		return bizScale;
	}

	public void setBizScale(String bizScale) {
		this.bizScale = bizScale;
	}

	public String getBizItem() {
		return bizItem;
	}

	public void setBizItem(String bizItem) {
		this.bizItem = bizItem;
	}

	public String getBizCeo() {
		return bizCeo;
	}

	public void setBizCeo(String bizCeo) {
		this.bizCeo = bizCeo;
	}

	public String getBizSales() {
		return bizSales;
	}

	public void setBizSales(String bizSales) {
		this.bizSales = bizSales;
	}

	public String getBizMembNum() {
		return bizMembNum;
	}

	public void setBizMembNum(String bizMembNum) {
		this.bizMembNum = bizMembNum;
	}

	public String getBizRegYear() {
		return bizRegYear;
	}

	public void setBizRegYear(String bizRegYear) {
		this.bizRegYear = bizRegYear;
	}

	public String getImgId() {
		return imgId;
	}

	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	@Override
	public String toString() {
		// Prints every field, so log output includes the CEO name and the image path.
		return "JsonBizInfo [bizCd=" + bizCd + ", bizName=" + bizName
				+ ", bizIndust=" + bizIndust + ", bizScale=" + bizScale
				+ ", bizItem=" + bizItem + ", bizCeo=" + bizCeo + ", bizSales="
				+ bizSales + ", bizMembNum=" + bizMembNum + ", bizRegYear="
				+ bizRegYear + ", imgId=" + imgId + ", imgName=" + imgName
				+ ", imgPath=" + imgPath + "]";
	}


}
