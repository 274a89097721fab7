/*
 * Response to a notice list request: a result code, two counts (noticeCnt and noticeTotalCnt) and
 * the JsonNoticeInfo list itself, all bound by Gson.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonNoticeListRes {

	@SerializedName("resultCode")
	protected int resultCode;
	/**
	 * Both counts are stored as received; nothing here checks them against each other or against
	 * the list size, and an absent key gives 0.
	 */
	@SerializedName("noticeCnt")
	protected int noticeCnt;
	@SerializedName("noticeTotalCnt")
	protected int noticeTotalCnt;
	/**
	 * Null when the key is absent, so callers need a null check before iterating.
	 */
	@SerializedName("noticeInfo")
	protected List<JsonNoticeInfo> noticeInfo;
	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public int getNoticeTotalCnt() {
		return noticeTotalCnt;
	}
	public void setNoticeTotalCnt(int noticeTotalCnt) {
		this.noticeTotalCnt = noticeTotalCnt;
	}
	public List<JsonNoticeInfo> getNoticeInfo() {
		return noticeInfo;
	}
	public void setNoticeInfo(List<JsonNoticeInfo> noticeInfo) {
		this.noticeInfo = noticeInfo;
	}
	public int getNoticeCnt() {
		return noticeCnt;
	}
	public void setNoticeCnt(int noticeCnt) {
		this.noticeCnt = noticeCnt;
	}
	
	@Override
	public String toString() {
		return "JsonNoticeListRes [resultCode=" + resultCode + ", noticeCnt=" 
	+ noticeCnt + ", noticeTotalCnt=" + noticeTotalCnt + ", noticeInfo=" + noticeInfo + "]";
	}
	
}
