/*
 * A Serializable holder of four strings that @SerializedName maps to their JSON keys, read and
 * changed through plain getters and setters; no setter checks its value, so null and empty strings
 * pass through.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The short form of a company record (JsonBizInfo): its code, name and logo.
 */
public class JsonBizSimpleInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialised copies readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Gson uses this no-argument constructor, when it exists, to create the empty object before it
	 * fills the fields.
	 */
	public JsonBizSimpleInfo() {
	}

	@SerializedName("biz_cd")
	protected String bizCd;

	@SerializedName("biz_name")
	protected String bizName;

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
		return "JsonBizSimpleInfo [bizCd=" + bizCd + ", bizName=" + bizName + ", imgName="
				+ imgName + ", imgPath=" + imgPath + "]";
	}

}
