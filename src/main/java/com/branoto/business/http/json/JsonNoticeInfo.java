/*
 * One notice as Gson binds it: id, title, the id and name stored under the reg keys, a
 * registration date kept as raw text, and the body.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

public class JsonNoticeInfo {

	/**
	 * The notice_id key lands in noticeUid; JsonNoticeDetailReq and JsonReadNoticeInfo use the
	 * same key for their ids, so a value read here can be passed to them unchanged.
	 */
	@SerializedName("notice_id")
	protected String noticeUid;
	@SerializedName("notice_title")
	protected String noticeTitle;
	@SerializedName("notice_reg_id")
	protected String noticeRegId;
	@SerializedName("notice_reg_name")
	protected String noticeRegName;
	@SerializedName("notice_reg_date")
	protected String noticeRegDate;
	/**
	 * Like the other fields, it is left null when its key is missing from the payload.
	 */
	@SerializedName("notice_content")
	protected String noticeContent;
	
	public String getNoticeUid() {
		return noticeUid;
	}
	
	public void setNoticeUid(String noticeUid) {
		this.noticeUid = noticeUid;
	}
	
	public String getNoticeTitle() {
		return noticeTitle;
	}
	
	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}
	
	public String getNoticeRegId() {
		return noticeRegId;
	}
	
	public void setNoticeRegId(String noticeRegId) {
		this.noticeRegId = noticeRegId;
	}
	
	public String getNoticeRegName() {
		return noticeRegName;
	}
	
	public void setNoticeRegName(String noticeRegName) {
		this.noticeRegName = noticeRegName;
	}
	
	public String getNoticeRegDate() {
		return noticeRegDate;
	}
	
	public void setNoticeRegDate(String noticeRegDate) {
		this.noticeRegDate = noticeRegDate;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	/**
	 * The parameter name differs from the field, but this setter writes noticeContent just as the
	 * other setters write their fields.
	 */
	public void setNoticeContent(String noticeContents) {
		this.noticeContent = noticeContents;
	}

	@Override
	public String toString() {
		return "JsonNoticeInfo [noticeUid=" + noticeUid + ", noticeTitle=" + noticeTitle + ", noticeRegId=" + noticeRegId
				+ ", noticeRegName=" + noticeRegName + ", noticeRegDate=" + noticeRegDate + ", noticeContent="
				+ noticeContent + "]";
	}
	
	
}
