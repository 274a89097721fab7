/*
 * Response for a page of companies in short form. It has the same keys as JsonBizListRes:
 * resultCode, bizTotalCnt, bizCnt and bizInfo. The list elements here are JsonBizSimpleInfo
 * instead of JsonBizInfo.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonBizSimpleListRes {

	public JsonBizSimpleListRes() {
	}

	@SerializedName("resultCode")
	protected int resultCode;

	@SerializedName("bizTotalCnt")
	protected int bizTotalCnt;
	
	@SerializedName("bizCnt")
	protected int bizCnt;

	/**
	 * The JSON key is still bizInfo, but the accessors below are named getBizSimpleInfo and
	 * setBizSimpleInfo.
	 */
	@SerializedName("bizInfo")
	protected List<JsonBizSimpleInfo> bizInfo;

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
	
	/**
	 * Returns the list itself, so changes made by the caller affect this response. It is null if
	 * the key was absent.
	 */
	public List<JsonBizSimpleInfo> getBizSimpleInfo() {
		return bizInfo;
	}

	public void setBizSimpleInfo(List<JsonBizSimpleInfo> bizInfo) {
		this.bizInfo = bizInfo;
	}

	@Override
	public String toString() {
		// The label printed here reads JsonBizListRes, so log lines from the two list responses
		// look alike.
		return "JsonBizListRes [resultCode=" + resultCode + ", bizTotalCnt="
				+ bizTotalCnt + ", bizCnt=" + bizCnt + ", bizInfo=" + bizInfo
				+ "]";
	}


}
