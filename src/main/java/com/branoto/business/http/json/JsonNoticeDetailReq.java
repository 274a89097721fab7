/*
 * Request body naming one notice by its notice_id, turned into JSON text through JsonUtils as
 * HttpDef.IBaseJson requires.
 */
package com.branoto.business.http.json;

import com.branoto.business.http.HttpDef;
import com.google.gson.annotations.SerializedName;

public class JsonNoticeDetailReq implements HttpDef.IBaseJson {
	
	@SerializedName("notice_id")
	protected String noticeId;

	@Override
	public String JsonToString() {
		return JsonUtils.JsonToString(this);
	}
	
	/**
	 * Allows building an empty request and filling the id later through setNoticeId; until then
	 * noticeId is null.
	 */
	public JsonNoticeDetailReq() {}
	
	/**공지사항 ID */
	public JsonNoticeDetailReq(String notice_id) {
		this.noticeId = notice_id;
	}
	
	
	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String notice_id) {
		this.noticeId = notice_id;
	}

	@Override
	public String toString() {
		return "JsonMyPageListReq [noticeId=" + noticeId + "]";
	}

}
