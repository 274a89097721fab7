package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

/**
 * Login request body: the auth request's usr_id and app_ver, plus the password and whether this
 * install has logged in before.
 */
public class JsonBizLoginReq extends JsonBizAuthReq {

	@SerializedName("usr_pw")
	protected String passwd;

	/**
	 * Sent as the string passed in, not as a JSON boolean.
	 */
	@SerializedName("first_lgn_yn")
	protected String firstLgnYn;

	public JsonBizLoginReq(String id, String pw, String checkFirst, String appver) {
		// usr_id and app_ver are set by the superclass constructor.
		super(id, appver);
		passwd = pw;
		firstLgnYn = checkFirst;
	}

	@Override
	public String toString() {
		// The password is left out, as in the login log line.
		return "JsonBizLoginReq [logid=" + logid + ", firstLgnYn=" + firstLgnYn + ", appVer=" + appVer + "]";
	}

}
