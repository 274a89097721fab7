/*
 * Memo data in a smaller shape: memo id and content plus a user's phone number, id and name. All
 * five keys also appear in JsonMemoInfo, so the same JSON object can be bound to either class, and
 * this one keeps only these fields.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

public class JsonShareInfo {
	
	/**
	 * memo_id lands in memoUid here but in memoId in JsonMemoInfo; it is the JSON key, not the
	 * Java name, that has to match.
	 */
	@SerializedName("memo_id")
	protected String memoUid;
	@SerializedName("memo_cont")
	protected String memoContent;
	@SerializedName("usr_hp_num")
	protected String usrPhNumber;
	@SerializedName("usr_id")
	protected String usrId;
	@SerializedName("usr_name")
	protected String usrName;
	
	public String getMemoUid() {
		return memoUid;
	}
	
	public void setMemoUid(String memoUid) {
		this.memoUid = memoUid;
	}
	
	public String getMemoContent() {
		return memoContent;
	}
	
	public void setMemoContent(String memoContent) {
		this.memoContent = memoContent;
	}
	
	public String getUsrPhNumber() {
		return usrPhNumber;
	}
	
	public void setUsrPhNumber(String usrPhNumber) {
		this.usrPhNumber = usrPhNumber;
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
	
	@Override
	public String toString() {
		return "JsonShareInfo [memoUid=" + memoUid + ", memoContent="
				+ memoContent + ", usrPhNumber=" + usrPhNumber + ", usrId="
				+ usrId + ", usrName=" + usrName + "]";
	}
}
