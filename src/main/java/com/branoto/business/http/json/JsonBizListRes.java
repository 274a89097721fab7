/*
 * Response for a page of companies: a result code, two counts and a list of JsonBizInfo records.
 * It mirrors JsonBizSimpleListRes key for key; only the element type of the list differs.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonBizListRes {

	public JsonBizListRes() {
	}

	@SerializedName("resultCode")
	protected int resultCode;

	/**
	 * bizTotalCnt and bizCnt arrive as separate keys and are stored as given. Nothing checks them
	 * against each other or against the size of the list.
	 */
	@SerializedName("bizTotalCnt")
	protected int bizTotalCnt;
	
	@SerializedName("bizCnt")
	protected int bizCnt;

	/**
	 * Null when the key is missing, so callers must check before iterating.
	 */
	@SerializedName("bizInfo")
	protected List<JsonBizInfo> bizInfo;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public int getBizTotalCnt() {
		return bizTotalCnt;
	}

	public void setBizTotalCnt(int bizTotalCnt) {
		this.bizTotalCnt = bizTotalCnt;
	}

	public int getBizCnt() {
		return bizCnt;
	}

	public void setBizCnt(int bizCnt) {
		this.bizCnt = bizCnt;
	}
	
	public List<JsonBizInfo> getBizInfo() {
		return bizInfo;
	}

	public void setBizInfo(List<JsonBizInfo> bizInfo) {
		this.bizInfo = bizInfo;
	}

	@Override
	public String toString() {
		return "JsonBizListRes [resultCode=" + resultCode + ", bizTotalCnt="
				+ bizTotalCnt + ", bizCnt=" + bizCnt + ", bizInfo=" + bizInfo
				+ "]";
	}


}
