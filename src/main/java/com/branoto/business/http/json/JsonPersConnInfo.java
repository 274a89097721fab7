/*
 * One contact record bound by Gson from mostly pers_conn_* keys, holding the person's id, name,
 * rank, phone, mail, business and department details, an image name and path, and a user id and
 * date under plain keys. It implements Serializable, so instances can pass through Java object
 * serialization. It also holds two display fields that no @SerializedName binds.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsonPersConnInfo implements Serializable {

	/**
	 * Pins the stream version, so adding or removing fields keeps earlier serialized instances
	 * readable instead of failing on a computed mismatch; because it is static, Gson ignores it.
	 */
	private static final long serialVersionUID = 1049376470421160064L;

	@SerializedName("pers_conn_uid")
	protected String usrUid;
	@SerializedName("pers_conn_usr_id")
	protected String usrId;
	@SerializedName("pers_conn_usr_name")
	protected String usrName;
	@SerializedName("pers_conn_rank")
	protected String usrRank;
	@SerializedName("pers_conn_usr_ph_num")
	protected String usrPhNumber;
	@SerializedName("pers_conn_usr_mail")
	protected String usrEmail;
	@SerializedName("pers_conn_biz_name")
	protected String bizName;
	@SerializedName("pers_conn_biz_cd")
	protected String bizCode;
	@SerializedName("pers_conn_biz_num")
	protected String bizNumber;
	@SerializedName("pers_conn_dept_name")
	protected String deptName;
	@SerializedName("img_name")
	protected String imgName;
	@SerializedName("img_path")
	protected String imgPath;
	/**
	 * The plain usr_id key binds here, not to usrId (which takes pers_conn_usr_id), so code that
	 * wants the usr_id value must call getRegUsrId.
	 */
	@SerializedName("usr_id")
	protected String regUsrId;
	@SerializedName("reg_dt")
	protected String regDate;
	
	
	protected String HtmlUsrName;
	protected String HtmlBizName;
	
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
	public String getUsrPhNumber() {
		return usrPhNumber;
	}
	public void setUsrPhNumber(String usrPhNumber) {
		this.usrPhNumber = usrPhNumber;
	}
	public String getUsrEmail() {
		return usrEmail;
	}
	public void setUsrEmail(String usrEmail) {
		this.usrEmail = usrEmail;
	}
	public String getBizName() {
		return bizName;
	}
	public void setBizName(String bizName) {
		this.bizName = bizName;
	}
	public String getBizCode() {
		return bizCode;
	}
	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}
	public String getBizNumber() {
		return bizNumber;
	}
	public void setBizNumber(String bizNumber) {
		this.bizNumber = bizNumber;
	}
	public String getDeptName() {
		return deptName;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public String getImgName() {
		return imgName;
	}
	public void setImgName(String imgName) {
		this.imgName = imgName;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getRegUsrId() {
		return regUsrId;
	}
	public void setRegUsrId(String regUsrId) {
		this.regUsrId = regUsrId;
	}
	public String getRegDate() {
		return regDate;
	}
	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}
	
	public String getHtmlUsrName() {
		return HtmlUsrName;
	}
	public void setHtmlUsrName(String htmlUsrName) {
		HtmlUsrName = htmlUsrName;
	}
	public String getHtmlBizName() {
		return HtmlBizName;
	}
	public void setHtmlBizName(String htmlBizName) {
		HtmlBizName = htmlBizName;
	}
	
	/**
	 * Lists the fourteen keyed fields; the two Html fields are left out of the output.
	 */
	@Override
	public String toString() {
		return "JsonPersConnInfo [usrUid=" + usrUid + ", usrId=" + usrId
				+ ", usrName=" + usrName + ", usrRank=" + usrRank
				+ ", usrPhNumber=" + usrPhNumber + ", usrEmail=" + usrEmail
				+ ", bizName=" + bizName + ", bizCode=" + bizCode
				+ ", bizNumber=" + bizNumber + ", deptName=" + deptName
				+ ", imgName=" + imgName + ", imgPath=" + imgPath
				+ ", regUsrId=" + regUsrId + ", regDate=" + regDate + "]";
	}
	
}
