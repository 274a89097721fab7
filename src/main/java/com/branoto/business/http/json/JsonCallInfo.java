/*
 * Describes the other party of a call as one flat record, read from the callInfo key of
 * JsonCallInfoRes. Most keys carry a call_ prefix for the caller's id, name, rank, department,
 * company and phone numbers. The image keys and the pers_conn_yn flag have no prefix. Every value
 * is a String and nothing is validated, so callers must expect null for any key the server leaves
 * out.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

public class JsonCallInfo {
	
	public JsonCallInfo() {
	}
	
	/**
	 * call_usr_uid and call_usr_id map to two separate fields; this class does not link them.
	 */
	@SerializedName("call_usr_uid")
	protected String usrUid;
	
	@SerializedName("call_usr_id")
	protected String usrId;
	
	@SerializedName("call_usr_name")
	protected String usrName;
	
	@SerializedName("call_usr_rank")
	protected String usrRank;
	
	@SerializedName("call_biz_name")
	protected String bizName;
	
	/**
	 * The company code, the same kind of value JsonBizInfo holds under biz_cd.
	 */
	@SerializedName("call_biz_cd")
	protected String bizCd;
	
	@SerializedName("call_usr_dept_name")
	protected String usrDeptName;
	
	/**
	 * Two phone numbers are kept apart: call_usr_ph_num here and call_usr_biz_num below.
	 */
	@SerializedName("call_usr_ph_num")
	protected String usrPhNumber;
	
	@SerializedName("call_usr_biz_num")
	protected String usrBizNumber;
	
	/**
	 * These keys lack the call_ prefix and use the same names as the image keys in JsonBizInfo.
	 */
	@SerializedName("img_name")
	protected String usrImgName;
	
	@SerializedName("img_path")
	protected String usrImgPath;
	
	/**
	 * A flag kept as a String; this class does not turn it into a boolean.
	 */
	@SerializedName("pers_conn_yn")
	protected String persConnYn;
	
	public String getUsrUid() {
		return usrUid;
	}

	public void setUsrUid(String usrUid) {
		this.usrUid = usrUid;
	}

	public String getUsrId() {
		return usrId;
	}

	public void setUsrId(String usrId) {
		this.usrId = usrId;
	}

	public String getUsrName() {
		return usrName;
	}

	public void setUsrName(String usrName) {
		this.usrName = usrName;
	}

	public String getUsrRank() {
		return usrRank;
	}

	public void setUsrRank(String usrRank) {
		this.usrRank = usrRank;
	}

	public String getBizName() {
		return bizName;
	}

	public void setBizName(String bizName) {
		this.bizName = bizName;
	}

	public String getBizCd() {
		return bizCd;
	}

	public void setBizCd(String bizCd) {
		this.bizCd = bizCd;
	}

	public String getUsrDeptName() {
		return usrDeptName;
	}

	public void setUsrDeptName(String usrDeptName) {
		this.usrDeptName = usrDeptName;
	}

	public String getUsrPhNumber() {
		return usrPhNumber;
	}

	public void setUsrPhNumber(String usrPhNumber) {
		this.usrPhNumber = usrPhNumber;
	}

	public String getUsrBizNumber() {
		return usrBizNumber;
	}

	public void setUsrBizNumber(String usrBizNumber) {
		this.usrBizNumber = usrBizNumber;
	}

	public String getUsrImgName() {
		return usrImgName;
	}

	public void setUsrImgName(String usrImgName) {
		this.usrImgName = usrImgName;
	}

	public String getUsrImgPath() {
		return usrImgPath;
	}

	public void setUsrImgPath(String usrImgPath) {
		this.usrImgPath = usrImgPath;
	}

	public String getPersConnYn() {
		return persConnYn;
	}

	public void setPersConnYn(String persConnYn) {
		this.persConnYn = persConnYn;
	}

	@Override
	public String toString() {
		// Every field, phone numbers included, appears in the output, so logging this object logs
		// them too.
		return "JsonCallInfo [usrUid=" + usrUid + ", usrId=" + usrId
				+ ", usrName=" + usrName + ", usrRank=" + usrRank
				+ ", bizName=" + bizName + ", bizCd=" + bizCd
				+ ", usrDeptName=" + usrDeptName + ", usrPhNumber="
				+ usrPhNumber + ", usrBizNumber=" + usrBizNumber
				+ ", usrImgName=" + usrImgName + ", usrImgPath=" + usrImgPath
				+ ", persConnYn=" + persConnYn + "]";
	}

}
