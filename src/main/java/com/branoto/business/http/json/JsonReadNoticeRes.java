/*
 * Wraps a list of JsonReadNoticeInfo ids under noticeInfo, with no result code, unlike the other
 * responses; the list is null when the key is absent.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonReadNoticeRes {
	
	@SerializedName("noticeInfo")
	protected List<JsonReadNoticeInfo> noticeInfo;
	
	public List<JsonReadNoticeInfo> getNoticeInfo() {
		return noticeInfo;
	}
	
	public void setNoticeInfo(List<JsonReadNoticeInfo> noticeInfo) {
		this.noticeInfo = noticeInfo;
	}

	@Override
	public String toString() {
		return "JsonReadNoticeRes [noticeInfo=" + noticeInfo + "]";
	}
	
	
}
