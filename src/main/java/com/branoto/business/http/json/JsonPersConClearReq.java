/*
 * The constructor stores the given user ID unchecked as the only field; JsonToString hands this
 * object to JsonUtils, and toString prints the ID for reading.
 */
package com.branoto.business.http.json;

import com.branoto.business.http.HttpDef;
import com.google.gson.annotations.SerializedName;

/**
 * Request body carrying only usr_id.
 */
public class JsonPersConClearReq implements HttpDef.IBaseJson {

	@SerializedName("usr_id")
	protected String usrId;

	@Override
	public String JsonToString() {
		return JsonUtils.JsonToString(this);
	}

	/** 로그인 사용자 ID */
	public JsonPersConClearReq(String usrid) {
		this.usrId = usrid;
	}

	@Override
	public String toString() {
		return "JsonPersConClearReq [usrId=" + usrId + "]";
	}

}
