/*
 * Request body for registering a company. The caller sets the company name, the industry and scale
 * codes, item, CEO, sales, member count, registration year and the requesting user id, then calls
 * JsonToString to produce the text to send. It also implements Serializable, so a filled instance
 * can travel through Java serialization before it is sent. Its keys partly match JsonBizInfo, the
 * shape the server returns.
 */
package com.branoto.business.http.json;

import com.branoto.business.http.HttpDef;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsonBizCompanyAddReq implements HttpDef.IBaseJson, Serializable {
	
	/**
	 * The explicit serialVersionUID keeps already serialized instances readable as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 5546064298131149584L;

	@SerializedName("biz_name")
	protected String bizName;
	
	// 업종 code
	@SerializedName("biz_indust_cd")
	protected String bizIndustCd;
	
	// 규모 code
	@SerializedName("biz_scale_cd")
	protected String bizScaleCd;
	
	@SerializedName("biz_item")
	protected String bizItem;
	
	@SerializedName("biz_ceo")
	protected String bizCeo;
	
	/**
	 * Unlike JsonBizInfo, which holds biz_sales as a String, this is an int, so it goes out as a
	 * JSON number and defaults to 0 when never set.
	 */
	@SerializedName("biz_sales")
	protected int bizSales;
	
	/**
	 * Also an int that defaults to 0. The matching field in JsonBizInfo is a String.
	 */
	@SerializedName("biz_memb_num")
	protected int bizMembNum;
	
	/**
	 * The year is held as a String, so no range or format is enforced here.
	 */
	@SerializedName("biz_reg_year")
	protected String bizRegYear;
	
	/**
	 * This identifies the user making the request; it is not part of the company data itself.
	 */
	@SerializedName("usr_id")
	protected String usrId;

	@Override
	public String JsonToString() {
		return JsonUtils.JsonToString(this);
	}

	public String getBizName() {
		return bizName;
	}

	public void setBizName(String bizName) {
		this.bizName = bizName;
	}

	public String getBizIndustCd() {
		return bizIndustCd;
	}

	public void setBizIndustCd(String bizIndustCd) {
		this.bizIndustCd = bizIndustCd;
	}

	public String getBizScaleCd() {
		return bizScaleCd;
	}

	public void setBizScaleCd(String bizScaleCd) {
		this.bizScaleCd = bizScaleCd;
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

	public int getBizSales() {
		return bizSales;
	}

	public void setBizSales(int bizSales) {
		this.bizSales = bizSales;
	}

	public int getBizMembNum() {
		return bizMembNum;
	}

	public void setBizMembNum(int bizMembNum) {
		this.bizMembNum = bizMembNum;
	}

	public String getBizRegYear() {
		return bizRegYear;
	}

	public void setBizRegYear(String bizRegYear) {
		this.bizRegYear = bizRegYear;
	}

	public String getUsrId() {
		return usrId;
	}

	public void setUsrId(String usrId) {
		this.usrId = usrId;
	}

	@Override
	public String toString() {
		return "JsonBizCompanyAddReq [bizName=" + bizName + ", bizIndustCd="
				+ bizIndustCd + ", bizScaleCd=" + bizScaleCd + ", bizItem="
				+ bizItem + ", bizCeo=" + bizCeo + ", bizSales=" + bizSales
				+ ", bizMembNum=" + bizMembNum + ", bizRegYear=" + bizRegYear
				+ ", usrId=" + usrId + "]";
	}

}
