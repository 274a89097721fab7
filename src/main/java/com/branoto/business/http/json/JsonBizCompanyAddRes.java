/*
 * Response to the company registration request: a result code plus the JsonBizInfo record for the
 * company the server returns.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

public class JsonBizCompanyAddRes {

	public JsonBizCompanyAddRes() {
	}

	/**
	 * As a primitive, this reads 0 when the key is absent, so an absent code and a literal 0 look
	 * the same.
	 */
	@SerializedName("resultCode")
	protected int resultCode;
	
	/**
	 * Stays null if the response has no bizInfo key.
	 */
	@SerializedName("bizInfo")
	protected JsonBizInfo bizInfo;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public JsonBizInfo getBizInfo() {
		return bizInfo;
	}

	public void setBizInfo(JsonBizInfo bizInfo) {
		this.bizInfo = bizInfo;
	}

	@Override
	public String toString() {
		return "JsonBizCompanyAddRes [resultCode=" + resultCode + ", bizInfo="
				+ bizInfo + "]";
	}
	
}
