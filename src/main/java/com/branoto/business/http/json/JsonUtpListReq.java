/*
 * Holds the user id and search keyword of a list request and serializes itself to JSON through
 * JsonUtils, so its SerializedName keys become the field names sent.
 */
package com.branoto.business.http.json;

import com.branoto.business.http.HttpDef;
import com.google.gson.annotations.SerializedName;

public class JsonUtpListReq implements HttpDef.IBaseJson {
	@SerializedName("usr_id")
	protected String usrId;
	
	@SerializedName("srh_key_word")
	protected String srhKeyWord;

	@Override
	public String JsonToString() {
		// Gson reads the fields directly, so the output keys are usr_id and srh_key_word, and a
		// null field is left out by default.
		return JsonUtils.JsonToString(this);
	}
	
	public JsonUtpListReq() { }
	
	public JsonUtpListReq(String usr_id, String searchKey) {
		
		this.usrId = usr_id;
		this.srhKeyWord = searchKey;
	}
	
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
	 * @return the srhKeyWord
	 */
	public String getSrhKeyWord() {
		return srhKeyWord;
	}
	/**
	 * @param srhKeyWord the srhKeyWord to set
	 */
	public void setSrhKeyWord(String srhKeyWord) {
		this.srhKeyWord = srhKeyWord;
	}
	@Override
	public String toString() {
		return "JsonUtpListReq [usrId=" + usrId + ", srhKeyWord="
				+ srhKeyWord + "]";
	}
}
