package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class JsonUserInfo {
	
	@SerializedName("usr_id")
	protected String usrId;
	@SerializedName("usr_name")
	protected String usrName;
	@SerializedName("usr_ph_num")
	protected String usrPhoneNum;
	@SerializedName("usr_mail")
	protected String usrMail;
	@SerializedName("biz_name")
	protected String bizName;
	@SerializedName("biz_num")
	protected String bizNum;
	@SerializedName("usr_dept_name")
	protected String usrDeptName;
	@SerializedName("usr_rank")
	protected String usrRank;
	@SerializedName("usr_pos")
	protected String usrPosition;
	/**
	 * The key ends in "_yn" but the field is a plain String; the value is passed through as sent
	 * and never parsed into a boolean here.
	 */
	@SerializedName("usr_work_yn")
	protected String usrWorkInfo;
	@SerializedName("usr_fax_num")
	protected String usrFaxNum;
	@SerializedName("usr_birth")
	protected String usrBirthday;
	@SerializedName("usr_auth")
	protected String usrAuth;
	/**
	 * Kept as a String like the other "_yn" keys, so callers must compare the text themselves; a
	 * missing key leaves it null rather than false.
	 */
	@SerializedName("first_lgn_yn")
	protected String firstLogin;
	@SerializedName("usr_img_name")
	protected String usrImgName;
	@SerializedName("usr_img_path")
	protected String usrImgPath;
	/**
	 * A JSON array maps to this String[]; if the key is absent it stays null rather than becoming
	 * an empty array.
	 */
	@SerializedName("dept_share_id")
	protected String[] deptShareId;

	/**
	 * These two keys are read and written like the rest. Their getters and setters are grouped
	 * differently below but behave the same.
	 */
	@SerializedName("super_dept_cd")
	protected String superDeptCd;
	@SerializedName("super_dept_name")
	protected String superDeptName;	


	/**
	 * @return the usrId
	 */
	public String getUsrId() {
		return usrId;
	}
	/**
	 * @param usrId the usrId to set
	 */
	public void setUsrId(String usrId) {
		this.usrId = usrId;
	}
	/**
	 * @return the usrName
	 */
	public String getUsrName() {
		return usrName;
	}
	/**
	 * @param usrName the usrName to set
	 */
	public void setUsrName(String usrName) {
		this.usrName = usrName;
	}
	/**
	 * @return the usrPhoneNum
	 */
	public String getUsrPhoneNum() {
		return usrPhoneNum;
	}
	/**
	 * @param usrPhoneNum the usrPhoneNum to set
	 */
	public void setUsrPhoneNum(String usrPhoneNum) {
		this.usrPhoneNum = usrPhoneNum;
	}
	/**
	 * @return the usrMail
	 */
	public String getUsrMail() {
		return usrMail;
	}
	/**
	 * @param usrMail the usrMail to set
	 */
	public void setUsrMail(String usrMail) {
		this.usrMail = usrMail;
	}
	/**
	 * @return the bizName
	 */
	public String getBizName() {
		return bizName;
	}
	/**
	 * @param bizName the bizName to set
	 */
	public void setBizName(String bizName) {
		this.bizName = bizName;
	}
	/**
	 * @return the bizNum
	 */
	public String getBizNum() {
		return bizNum;
	}
	/**
	 * @param bizNum the bizNum to set
	 */
	public void setBizNum(String bizNum) {
		this.bizNum = bizNum;
	}
	/**
	 * @return the usrDeptName
	 */
	public String getUsrDeptName() {
		return usrDeptName;
	}
	/**
	 * @param usrDeptName the usrDeptName to set
	 */
	public void setUsrDeptName(String usrDeptName) {
		this.usrDeptName = usrDeptName;
	}
	/**
	 * @return the usrRank
	 */
	public String getUsrRank() {
		return usrRank;
	}
	/**
	 * @param usrRank the usrRank to set
	 */
	public void setUsrRank(String usrRank) {
		this.usrRank = usrRank;
	}
	/**
	 * @return the usrPosition
	 */
	public String getUsrPosition() {
		return usrPosition;
	}
	/**
	 * @param usrPosition the usrPosition to set
	 */
	public void setUsrPosition(String usrPosition) {
		this.usrPosition = usrPosition;
	}
	/**
	 * @return the usrWorkInfo
	 */
	public String getUsrWorkInfo() {
		return usrWorkInfo;
	}
	/**
	 * @param usrWorkInfo the usrWorkInfo to set
	 */
	public void setUsrWorkInfo(String usrWorkInfo) {
		this.usrWorkInfo = usrWorkInfo;
	}
	/**
	 * @return the usrFaxNum
	 */
	public String getUsrFaxNum() {
		return usrFaxNum;
	}
	/**
	 * @param usrFaxNum the usrFaxNum to set
	 */
	public void setUsrFaxNum(String usrFaxNum) {
		this.usrFaxNum = usrFaxNum;
	}
	/**
	 * @return the usrBirthday
	 */
	public String getUsrBirthday() {
		return usrBirthday;
	}
	/**
	 * @param usrBirthday the usrBirthday to set
	 */
	public void setUsrBirthday(String usrBirthday) {
		this.usrBirthday = usrBirthday;
	}
	/**
	 * @return the usrAuth
	 */
	public String getUsrAuth() {
		return usrAuth;
	}
	/**
	 * @param usrAuth the usrAuth to set
	 */
	public void setUsrAuth(String usrAuth) {
		this.usrAuth = usrAuth;
	}
	/**
	 * @return the firstLogin
	 */
	public String getFirstLogin() {
		return firstLogin;
	}
	/**
	 * @param firstLogin the firstLogin to set
	 */
	public void setFirstLogin(String firstLogin) {
		this.firstLogin = firstLogin;
	}
	/**
	 * @return the usrImgName
	 */
	public String getUsrImgName() {
		return usrImgName;
	}
	/**
	 * @param usrImgName the usrImgName to set
	 */
	public void setUsrImgName(String usrImgName) {
		this.usrImgName = usrImgName;
	}
	/**
	 * @return the usrImgPath
	 */
	public String getUsrImgPath() {
		return usrImgPath;
	}
	/**
	 * @param usrImgPath the usrImgPath to set
	 */
	public void setUsrImgPath(String usrImgPath) {
		this.usrImgPath = usrImgPath;
	}
	/**
	 * @return the deptShareId
	 */
	public String[] getDeptShareId() {
		return deptShareId;
	}
	/**
	 * @param deptShareId the deptShareId to set
	 */
	public void setDeptShareId(String[] deptShareId) {
		this.deptShareId = deptShareId;
	}
	/**
	 * @return the superDeptCd
	 */
	public String getSuperDeptCd() {
		return superDeptCd;
	}
	/**
	 * @return the superDeptName
	 */
	public String getSuperDeptName() {
		return superDeptName;
	}
	/**
	 * @param superDeptCd the superDeptCd to set
	 */
	public void setSuperDeptCd(String superDeptCd) {
		this.superDeptCd = superDeptCd;
	}
	/**
	 * @param superDeptName the superDeptName to set
	 */
	public void setSuperDeptName(String superDeptName) {
		this.superDeptName = superDeptName;
	}
	@Override
	public String toString() {
		// Arrays.toString is needed for deptShareId; plain concatenation would print only the
		// array's type and hash. A null array prints as "null".
		return "JsonUserInfo [usrId=" + usrId + ", usrName=" + usrName
				+ ", usrPhoneNum=" + usrPhoneNum + ", usrMail=" + usrMail
				+ ", bizName=" + bizName + ", bizNum=" + bizNum
				+ ", usrDeptName=" + usrDeptName + ", usrRank=" + usrRank
				+ ", usrPosition=" + usrPosition + ", usrWorkInfo="
				+ usrWorkInfo + ", usrFaxNum=" + usrFaxNum + ", usrBirthday="
				+ usrBirthday + ", usrAuth=" + usrAuth + ", firstLogin="
				+ firstLogin + ", usrImgName=" + usrImgName + ", usrImgPath="
				+ usrImgPath + ", deptShareId=" + Arrays.toString(deptShareId)
				+ ", superDeptCd=" + superDeptCd + ", superDeptName="
				+ superDeptName + "]";
	}

}
