package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson data holder for one directory entry. It also implements Serializable, so any instance that
 * is stored or passed in serialized form depends on the serialVersionUID below.
 */
public class JsonUtpInfo implements Serializable, Cloneable {

	/**
	 * Changing this value or making incompatible field changes stops previously serialized
	 * instances from being read back.
	 */
	private static final long serialVersionUID = 2369671442841395679L;

	@SerializedName("utopia_uid")
	protected String utopiaUid;
	@SerializedName("utopia_id")
	protected String utopiaId;
	@SerializedName("utopia_name")
	protected String utopiaName;
	@SerializedName("utopia_init_name")
	protected String utopiaInitName;
	@SerializedName("utopia_ph_num")
	protected String utopiaPhNumber;
	@SerializedName("utopia_mail")
	protected String utopiaMail;
	@SerializedName("utopia_biz_name")
	protected String utopiaBizName;
	@SerializedName("utopia_biz_cd")
	protected String utopiaBizCd;
	@SerializedName("utopia_biz_num")
	protected String utopiaBizNumber;
	@SerializedName("utopia_dept_name")
	protected String utopiaDeptName;
	@SerializedName("utopia_rank")
	protected String utopiaRank;
	@SerializedName("utopia_pos")
	protected String utopiaPos;
	@SerializedName("utopia_work_id")
	protected String utopiaWorkId;
	@SerializedName("utopia_work_yn")
	protected String utopiaWorkYn;
	@SerializedName("utopia_birth")
	protected String utopiaBirth;//생일
	@SerializedName("utopia_lunar_yn")
	protected String utopiaLunarYn;//양력 음력??
	@SerializedName("utopia_fax_num")
	protected String utopiaFaxNum;//팩스 번호
	@SerializedName("utopia_img_name")
	protected String utopiaImgName;
	@SerializedName("utopia_img_path")
	protected String utopiaImgPath; //멤버 이미지 갖고 있는 경로.
	@SerializedName("pers_conn_yn")
	protected String persConnYn;
	@SerializedName("utopia_dept_cd")
	protected String utopiaDeptCd;
	@SerializedName("utopia_cd_ord")
	protected String utopiaCdOrd;

	protected String utopiaHtmlName;
	protected String utopiaHtmlDept;


	/**
	 * Covariant return type, so callers get a JsonUtpInfo without a cast.
	 */
	@Override
	public JsonUtpInfo clone() throws CloneNotSupportedException{
		// Object.clone makes a shallow copy. Every field is an immutable String, so the copy
		// shares no mutable state with the original.
		return (JsonUtpInfo) super.clone();
	}

	/**
	 * @return the utopiaUid
	 */
	public String getUtopiaUid() {
		return utopiaUid;
	}
	/**
	 * @param utopiaUid the utopiaUid to set
	 */
	public void setUtopiaUid(String utopiaUid) {
		this.utopiaUid = utopiaUid;
	}
	/**
	 * @return the utopiaId
	 */
	public String getUtopiaId() {
		return utopiaId;
	}
	/**
	 * @param utopiaId the utopiaId to set
	 */
	public void setUtopiaId(String utopiaId) {
		this.utopiaId = utopiaId;
	}
	/**
	 * @return the utopiaName
	 */
	public String getUtopiaName() {
		return utopiaName;
	}
	/**
	 * @param utopiaName the utopiaName to set
	 */
	public void setUtopiaName(String utopiaName) {
		this.utopiaName = utopiaName;
	}
	/**
	 * @return the utopiaInitName
	 */
	public String getUtopiaInitName() {
		return utopiaInitName;
	}
	/**
	 * @param utopiaInitName the utopiaInitName to set
	 */
	public void setUtopiaInitName(String utopiaInitName) {
		this.utopiaInitName = utopiaInitName;
	}
	/**
	 * @return the utopiaPhNumber
	 */
	public String getUtopiaPhNumber() {
		return utopiaPhNumber;
	}
	/**
	 * @param utopiaPhNumber the utopiaPhNumber to set
	 */
	public void setUtopiaPhNumber(String utopiaPhNumber) {
		this.utopiaPhNumber = utopiaPhNumber;
	}
	/**
	 * @return the utopiaMail
	 */
	public String getUtopiaMail() {
		return utopiaMail;
	}
	/**
	 * @param utopiaMail the utopiaMail to set
	 */
	public void setUtopiaMail(String utopiaMail) {
		this.utopiaMail = utopiaMail;
	}
	/**
	 * @return the utopiaBizName
	 */
	public String getUtopiaBizName() {
		return utopiaBizName;
	}
	/**
	 * @param utopiaBizName the utopiaBizName to set
	 */
	public void setUtopiaBizName(String utopiaBizName) {
		this.utopiaBizName = utopiaBizName;
	}
	/**
	 * @return the utopiaBizCd
	 */
	public String getUtopiaBizCd() {
		return utopiaBizCd;
	}
	/**
	 * @param utopiaBizCd the utopiaBizCd to set
	 */
	public void setUtopiaBizCd(String utopiaBizCd) {
		this.utopiaBizCd = utopiaBizCd;
	}
	/**
	 * @return the utopiaBizNumber
	 */
	public String getUtopiaBizNumber() {
		return utopiaBizNumber;
	}
	/**
	 * @param utopiaBizNumber the utopiaBizNumber to set
	 */
	public void setUtopiaBizNumber(String utopiaBizNumber) {
		this.utopiaBizNumber = utopiaBizNumber;
	}
	/**
	 * @return the utopiaDeptName
	 */
	public String getUtopiaDeptName() {
		return utopiaDeptName;
	}
	/**
	 * @param utopiaDeptName the utopiaDeptName to set
	 */
	public void setUtopiaDeptName(String utopiaDeptName) {
		this.utopiaDeptName = utopiaDeptName;
	}
	/**
	 * @return the utopiaRank
	 */
	public String getUtopiaRank() {
		return utopiaRank;
	}
	/**
	 * @param utopiaRank the utopiaRank to set
	 */
	public void setUtopiaRank(String utopiaRank) {
		this.utopiaRank = utopiaRank;
	}
	/**
	 * @return the utopiaPos
	 */
	public String getUtopiaPos() {
		return utopiaPos;
	}
	/**
	 * @param utopiaPos the utopiaPos to set
	 */
	public void setUtopiaPos(String utopiaPos) {
		this.utopiaPos = utopiaPos;
	}
	/**
	 * @return the utopiaWorkId
	 */
	public String getUtopiaWorkId() {
		return utopiaWorkId;
	}
	/**
	 * @param utopiaWorkId the utopiaWorkId to set
	 */
	public void setUtopiaWorkId(String utopiaWorkId) {
		this.utopiaWorkId = utopiaWorkId;
	}
	/**
	 * @return the utopiaWorkYn
	 */
	public String getUtopiaWorkYn() {
		return utopiaWorkYn;
	}
	/**
	 * @param utopiaWorkYn the utopiaWorkYn to set
	 */
	public void setUtopiaWorkYn(String utopiaWorkYn) {
		this.utopiaWorkYn = utopiaWorkYn;
	}
	/**
	 * @return the utopiaBirth
	 */
	public String getUtopiaBirth() {
		return utopiaBirth;
	}
	/**
	 * @param utopiaBirth the utopiaBirth to set
	 */
	public void setUtopiaBirth(String utopiaBirth) {
		this.utopiaBirth = utopiaBirth;
	}
	/**
	 * @return the utopiaLunarYn
	 */
	public String getUtopiaLunarYn() {
		return utopiaLunarYn;
	}
	/**
	 * @param utopiaLunarYn the utopiaLunarYn to set
	 */
	public void setUtopiaLunarYn(String utopiaLunarYn) {
		this.utopiaLunarYn = utopiaLunarYn;
	}
	/**
	 * @return the utopiaFaxNum
	 */
	public String getUtopiaFaxNum() {
		return utopiaFaxNum;
	}
	/**
	 * @param utopiaFaxNum the utopiaFaxNum to set
	 */
	public void setUtopiaFaxNum(String utopiaFaxNum) {
		this.utopiaFaxNum = utopiaFaxNum;
	}
	/**
	 * @return the utopiaImgName
	 */
	public String getUtopiaImgName() {
		return utopiaImgName;
	}
	/**
	 * @param utopiaImgName the utopiaImgName to set
	 */
	public void setUtopiaImgName(String utopiaImgName) {
		this.utopiaImgName = utopiaImgName;
	}
	/**
	 * @return the persConnYn
	 */
	public String getPersConnYn() {
		return persConnYn;
	}
	/**
	 * @param persConnYn the persConnYn to set
	 */
	public void setPersConnYn(String persConnYn) {
		this.persConnYn = persConnYn;
	}
	/**
	 * @return the utopiaImgPath
	 */
	public String getUtopiaImgPath() {
		return utopiaImgPath;
	}
	/**
	 * @param utopiaImgPath the utopiaImgPath to set
	 */
	public void setUtopiaImgPath(String utopiaImgPath) {
		this.utopiaImgPath = utopiaImgPath;
	}
	/**
	 * @return the utopiaDeptCd
	 */
	public String getUtopiaDeptCd() {
		return utopiaDeptCd;
	}
	/**
	 * @param utopiaDeptCd the utopiaDeptCd to set
	 */
	public void setUtopiaDeptCd(String utopiaDeptCd) {
		this.utopiaDeptCd = utopiaDeptCd;
	}
	/**
	 * @return the utopiaCdOrd
	 */
	public String getUtopiaCdOrd() {
		return utopiaCdOrd;
	}
	/**
	 * @param utopiaCdOrd the utopiaCdOrd to set
	 */
	public void setUtopiaCdOrd(String utopiaCdOrd) {
		this.utopiaCdOrd = utopiaCdOrd;
	}
	/**
	 * @return the utopiaHtmlName
	 */
	public String getUtopiaHtmlName() {
		return utopiaHtmlName;
	}
	/**
	 * @param utopiaHtmlName the utopiaHtmlName to set
	 */
	public void setUtopiaHtmlName(String utopiaHtmlName) {
		this.utopiaHtmlName = utopiaHtmlName;
	}
	/**
	 * @return the utopiaHtmlDept
	 */
	public String getUtopiaHtmlDept() {
		return utopiaHtmlDept;
	}
	/**
	 * @param utopiaHtmlDept the utopiaHtmlDept to set
	 */
	public void setUtopiaHtmlDept(String utopiaHtmlDept) {
		this.utopiaHtmlDept = utopiaHtmlDept;
	}

	@Override
	public String toString() {
		// Includes every field, the two local HTML fields among them, so it can be used for debug
		// output of a whole entry.
		return "JsonUtpInfo [utopiaUid="
				+ utopiaUid + ", utopiaId=" + utopiaId + ", utopiaName="
				+ utopiaName + ", utopiaInitName=" + utopiaInitName
				+ ", utopiaPhNumber=" + utopiaPhNumber + ", utopiaMail="
				+ utopiaMail + ", utopiaBizName=" + utopiaBizName
				+ ", utopiaBizCd=" + utopiaBizCd + ", utopiaBizNumber="
				+ utopiaBizNumber + ", utopiaDeptName=" + utopiaDeptName
				+ ", utopiaRank=" + utopiaRank + ", utopiaPos=" + utopiaPos
				+ ", utopiaWorkId=" + utopiaWorkId + ", utopiaWorkYn="
				+ utopiaWorkYn + ", utopiaBirth=" + utopiaBirth
				+ ", utopiaLunarYn=" + utopiaLunarYn + ", utopiaFaxNum="
				+ utopiaFaxNum + ", utopiaImgName=" + utopiaImgName
				+ ", utopiaImgPath=" + utopiaImgPath
				+ ", persConnYn=" + persConnYn + ", utopiaDeptCd="
				+ utopiaDeptCd + ", utopiaCdOrd=" + utopiaCdOrd
				+ ", utopiaHtmlName=" + utopiaHtmlName + ", utopiaHtmlDept="
				+ utopiaHtmlDept + "]";
	}

}
