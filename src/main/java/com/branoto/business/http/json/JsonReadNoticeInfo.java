/*
 * Holds one notice id under notice_id; the only constructor takes that id, yet Gson can still
 * build instances from JSON without a no-arg constructor.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

public class JsonReadNoticeInfo {
	@SerializedName("notice_id")
	protected String noticeUid;
	
	public JsonReadNoticeInfo(String notice_id) {
		this.noticeUid = notice_id;
	}
	
	public String getNoticeUid() {
		return noticeUid;
	}

	public void setNoticeUid(String noticeUid) {
		this.noticeUid = noticeUid;
	}

	@Override
	public String toString() {
		return "JsonReadNoticeInfo [noticeUid=" + noticeUid + "]";
	}
	
}
