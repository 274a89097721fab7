/*
 * Holds one memo record as Gson maps it to and from JSON, with each field bound to a snake_case
 * key by @SerializedName rather than by its Java name. The fields fall into three groups: the memo
 * itself and its user, the call it is attached to, and the share details. Gson fills the protected
 * fields directly by reflection, so the getters and setters serve other code. A key missing from
 * the payload leaves its String field null and its int field 0. Dates and the duration stay as the
 * raw strings received, with no parsing here.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

public class JsonMemoInfo {
	/**
	 * The memo_id key is also bound by JsonShareInfo, so the same JSON object can be read into
	 * either class.
	 */
	@SerializedName("memo_id")
	protected String memoId;
	@SerializedName("memo_cont")
	protected String memoContent;
	
	/**
	 * memo_reg_dt and the reg_dt key bound to memoRegDate further down are separate keys; both are
	 * kept, and nothing here relates one to the other.
	 */
	@SerializedName("memo_reg_dt")
	protected String memoRegDt;
	@SerializedName("usr_hp_num")
	protected String memoUsrHpNum;
	@SerializedName("usr_name")
	protected String memoUsrName;
	
	/**
	 * Read as a JSON number; the codes are not interpreted in this class, and an absent key gives
	 * 0.
	 */
	@SerializedName("call_type")
	protected int memoCallType;
	@SerializedName("call_dt")
	protected String memoCallDate;
	/**
	 * Kept as text, so any arithmetic on the duration needs the caller to parse it first.
	 */
	@SerializedName("call_durat")
	protected String memoCallDuration;
	@SerializedName("call_usr_name")
	protected String memoCallName;
	@SerializedName("call_usr_dept_name")
	protected String memoCallDeptName;
	@SerializedName("call_usr_biz")
	protected String memoCallBizName;
	@SerializedName("call_usr_rank")
	protected String memoCallRank;
	
	/**
	 * Handled like call_type: an absent key gives 0, and the value is passed through
	 * uninterpreted.
	 */
	@SerializedName("share_type")
	protected int memoShareType;
	/**
	 * usr_id and share_usr_id below are distinct keys, each read into its own field with no link
	 * between them here.
	 */
	@SerializedName("usr_id")
	protected String memoUsrId;
	@SerializedName("share_usr_id")
	protected String memoShareUsrId;
	@SerializedName("share_usr_name")
	protected String memoShareUsrName;
	@SerializedName("share_usr_rank")
	protected String memoShareUsrRank;
	@SerializedName("share_usr_dept_name")
	protected String memoShareUsrDept;
	/**
	 * The department is carried both as a name and as a code, under separate keys.
	 */
	@SerializedName("share_usr_dept_cd")
	protected String memoShareUsrDeptCd;
	@SerializedName("reg_dt")
	protected String memoRegDate;
	
	public String getMemoId() {
		return memoId;
	}
	
	public void setMemoId(String memoId) {
		this.memoId = memoId;
	}
	
	public String getMemoContent() {
		return memoContent;
	}
	
	public void setMemoContent(String memoContent) {
		this.memoContent = memoContent;
	}
	
	public String getMemoRegDt() {
		return memoRegDt;
	}
	
	public void setMemoRegDt(String memoRegDt) {
		this.memoRegDt = memoRegDt;
	}
	
	public String getMemoUsrHpNum() {
		return memoUsrHpNum;
	}
	
	public void setMemoUsrHpNum(String memoUsrHpNum) {
		this.memoUsrHpNum = memoUsrHpNum;
	}
	
	public String getMemoUsrName() {
		return memoUsrName;
	}
	
	public void setMemoUsrName(String memoUsrName) {
		this.memoUsrName = memoUsrName;
	}
	
	/**
	 * Returns the primitive, so callers cannot tell an absent call_type from an explicit 0.
	 */
	public int getMemoCallType() {
		return memoCallType;
	}
	
	public void setMemoCallType(int memoCallType) {
		this.memoCallType = memoCallType;
	}
	
	public String getMemoCallDate() {
		return memoCallDate;
	}
	
	public void setMemoCallDate(String memoCallDate) {
		this.memoCallDate = memoCallDate;
	}
	
	public String getMemoCallDuration() {
		return memoCallDuration;
	}
	
	public void setMemoCallDuration(String memoCallDuration) {
		this.memoCallDuration = memoCallDuration;
	}
	
	public String getMemoCallName() {
		return memoCallName;
	}
	
	public void setMemoCallName(String memoCallName) {
		this.memoCallName = memoCallName;
	}
	
	public String getMemoCallDeptName() {
		return memoCallDeptName;
	}
	
	public void setMemoCallDeptName(String memoCallDeptName) {
		this.memoCallDeptName = memoCallDeptName;
	}
	
	public String getMemoCallBizName() {
		return memoCallBizName;
	}
	
	public void setMemoCallBizName(String memoCallBizName) {
		this.memoCallBizName = memoCallBizName;
	}
	
	public String getMemoCallRank() {
		return memoCallRank;
	}
	
	public void setMemoCallRank(String memoCallRank) {
		this.memoCallRank = memoCallRank;
	}
	
	public int getMemoShareType() {
		return memoShareType;
	}
	
	public void setMemoShareType(int memoShareType) {
		this.memoShareType = memoShareType;
	}
	
	public String getMemoUsrId() {
		return memoUsrId;
	}
	
	public void setMemoUsrId(String memoUsrId) {
		this.memoUsrId = memoUsrId;
	}
	
	public String getMemoShareUsrId() {
		return memoShareUsrId;
	}
	
	public void setMemoShareUsrId(String memoShareUsrId) {
		this.memoShareUsrId = memoShareUsrId;
	}
	
	public String getMemoShareUsrName() {
		return memoShareUsrName;
	}
	
	public void setMemoShareUsrName(String memoShareUsrName) {
		this.memoShareUsrName = memoShareUsrName;
	}
	
	public String getMemoShareUsrRank() {
		return memoShareUsrRank;
	}
	
	public void setMemoShareUsrRank(String memoShareUsrRank) {
		this.memoShareUsrRank = memoShareUsrRank;
	}
	
	public String getMemoShareUsrDept() {
		return memoShareUsrDept;
	}
	
	public void setMemoShareUsrDept(String memoShareUsrDept) {
		this.memoShareUsrDept = memoShareUsrDept;
	}
	
	public String getMemoShareUsrDeptCd() {
		return memoShareUsrDeptCd;
	}
	
	public void setMemoShareUsrDeptCd(String memoShareUsrDeptCd) {
		this.memoShareUsrDeptCd = memoShareUsrDeptCd;
	}
	
	public String getMemoRegDate() {
		return memoRegDate;
	}
	
	public void setMemoRegDate(String memoRegDate) {
		this.memoRegDate = memoRegDate;
	}
	
	/**
	 * Concatenates every field in declaration order, so a null field prints as null; memo content
	 * and phone number appear verbatim in the output.
	 */
	@Override
	public String toString() {
		return "JsonMemoInfo [memoId=" + memoId
				+ ", memoContent=" + memoContent + ", memoRegDt="
				+ memoRegDt + ", memoUsrHpNum=" + memoUsrHpNum
				+ ", memoUsrName=" + memoUsrName + ", memoCallType="
				+ memoCallType + ", memoCallDate=" + memoCallDate
				+ ", memoCallDuration=" + memoCallDuration
				+ ", memoCallName=" + memoCallName + ", memoCallDeptName="
				+ memoCallDeptName + ", memoCallBizName=" + memoCallBizName
				+ ", memoCallRank=" + memoCallRank + ", memoShareType="
				+ memoShareType + ", memoUsrId=" + memoUsrId
				+ ", memoShareUsrId=" + memoShareUsrId + ", memoShareUsrName="
				+ memoShareUsrName + ", memoShareUsrRank=" + memoShareUsrRank
				+ ", memoShareUsrDept=" + memoShareUsrDept
				+ ", memoShareUsrDeptCd=" + memoShareUsrDeptCd
				+ ", memoRegDate=" + memoRegDate + "]";
	}
	
}
