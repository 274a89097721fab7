/*
 * Request body for looking up call information by phone number, sent along with the requesting
 * user's id. The only constructor needs both values. JsonToString produces the text to send.
 */
package com.branoto.business.http.json;

import com.branoto.business.http.HttpDef;
import com.google.gson.annotations.SerializedName;

public class JsonCallInfoReq implements HttpDef.IBaseJson {

	/**
	 * ownId becomes usr_id and phone_number becomes usr_ph_num. The phone number is stored as
	 * passed, with no normalising.
	 */
	public JsonCallInfoReq(String ownId, String phone_number) {
		usrId = ownId;
		phoneNumber = phone_number;
	}
	
	/**
	 * This is the caller's own id, not the id of the person being looked up.
	 */
	@SerializedName("usr_id")
	protected String usrId;
	
	@SerializedName("usr_ph_num")
	protected String phoneNumber;

	public String getUsrId() {
		return usrId;
	}

	public void setUsrId(String usrId) {
		this.usrId = usrId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@Override
	public String toString() {
		return "JsonCallInfoReq [usrId=" + usrId + ", phoneNumber="
				+ phoneNumber + "]";
	}

	@Override
	public String JsonToString() {
		return JsonUtils.JsonToString(this);
	}

}
