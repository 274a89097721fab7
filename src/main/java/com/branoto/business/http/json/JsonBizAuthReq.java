/*
 * Builds the re-login request body from a user id and an app version. Callers fill it through the
 * two-argument constructor or the setters, then call JsonToString to get the text to send.
 */
package com.branoto.business.http.json;

import com.branoto.business.http.HttpDef;
import com.google.gson.annotations.SerializedName;

public class JsonBizAuthReq implements HttpDef.IBaseJson {
	
	@SerializedName("app_ver")
	protected String appVer;
	
	/**
	 * The Java name logid differs from the wire key usr_id, so renaming the field does not change
	 * the JSON.
	 */
	@SerializedName("usr_id")
	protected String logid;
	
	public JsonBizAuthReq() {
	}
	
	/**
	 * The id comes first and the version second, the reverse of the field order above.
	 */
	public JsonBizAuthReq(String id, String appver) {
		logid = id;
		appVer = appver;
	}

	public String getLogid() {
		return logid;
	}

	public void setLogid(String logid) {
		this.logid = logid;
	}

	public String getAppVer() {
		return appVer;
	}

	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}

	@Override
	public String toString() {
		return "JsonBizAuthReq [logid=" + logid + ", appVer=" + appVer + "]";
	}

	@Override
	public String JsonToString() {
		return JsonUtils.JsonToString(this);
	}

}
