/*
 * Response that carries, under one result code, both a list of JsonNoticeInfo notices and a list
 * of JsonPersConnInfo contacts, each bound by Gson from its own key.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonMyPageListRes {

	@SerializedName("resultCode")
	protected int resultCode;
	/**
	 * Either list is null rather than empty when its key is missing from the payload, so each
	 * needs its own null check.
	 */
	@SerializedName("noticeInfo")
	protected List<JsonNoticeInfo> noticeInfo;
	@SerializedName("persConnInfo")
	protected List<JsonPersConnInfo> persConnInfo;
	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public List<JsonNoticeInfo> getNoticeInfo() {
		return noticeInfo;
	}
	public void setNoticeInfo(List<JsonNoticeInfo> noticeInfo) {
		this.noticeInfo = noticeInfo;
	}
	public List<JsonPersConnInfo> getPersConnInfo() {
		return persConnInfo;
	}
	public void setPersConnInfo(List<JsonPersConnInfo> persConnInfo) {
		this.persConnInfo = persConnInfo;
	}
	
	@Override
	public String toString() {
		return "JsonMyPageListRes [resultCode=" + resultCode + ", noticeInfo=" + noticeInfo + ", persConnInfo="
				+ persConnInfo + "]";
	}
	
}
