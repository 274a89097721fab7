/*
 * Response for a single notice: a result code and one JsonNoticeInfo object under noticeInfo,
 * unlike the list responses, which bind the same key to a List.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

public class JsonNoticeDetail {

	@SerializedName("resultCode")
	protected int resultCode;
	@SerializedName("noticeInfo")
	protected JsonNoticeInfo noticeInfo;
	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public JsonNoticeInfo getNoticeInfo() {
		return noticeInfo;
	}
	public void setNoticeInfo(JsonNoticeInfo noticeInfo) {
		this.noticeInfo = noticeInfo;
	}
	@Override
	public String toString() {
		return "JsonNoticeDetail [resultCode=" + resultCode + ", noticeInfo=" + noticeInfo + "]";
	}
	
	
}
