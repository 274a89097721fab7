/*
 * Response for fetching one company. It pairs a result code and a company count with a single
 * JsonBizInfo object, not a list.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

public class JsonBizCompanyInfoRes {
	
	public JsonBizCompanyInfoRes() {
	}
	
	@SerializedName("resultCode")
	protected int resultCode;
	
	/**
	 * This is a count, while bizInfo holds at most one record, so the two are not tied together in
	 * this class.
	 */
	@SerializedName("bizCnt")
	protected int bizCnt;
	
	/**
	 * Stays null when the response omits bizInfo, for example when the count is 0.
	 */
	@SerializedName("bizInfo")
	protected JsonBizInfo bizInfo;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public int getBizCnt() {
		return bizCnt;
	}

	public void setBizCnt(int bizCnt) {
		this.bizCnt = bizCnt;
	}

	public JsonBizInfo getBizInfo() {
		return bizInfo;
	}

	public void setBizInfo(JsonBizInfo bizInfo) {
		this.bizInfo = bizInfo;
	}

	@Override
	public String toString() {
		return "JsonBizCompanyInfoRes [resultCode=" + resultCode + ", bizCnt="
				+ bizCnt + ", bizInfo=" + bizInfo + "]";
	}

}
