/*
 * Response to the first login. It carries a result code, the user record from usrInfo, the app
 * version block as JsonAppVer, and a bizTag string. The fields are protected because
 * JsonBizAuthRes extends this class for re-login and reads them directly in its own toString.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

public class JsonBizLoginRes {
	
	public JsonBizLoginRes() {
	}
	
	@SerializedName("resultCode")
	protected int resultCode;
	
	/**
	 * The wire key is usrInfo but the field is userInfo; the annotation ties them together.
	 */
	@SerializedName("usrInfo")
	protected JsonUserInfo userInfo;
	
	@SerializedName("appVer")
	protected JsonAppVer appVer;
	
	/**
	 * Kept as an opaque string; this class does not interpret it.
	 */
	@SerializedName("bizTag")
	protected String bizTag;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public JsonUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(JsonUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public JsonAppVer getAppVer() {
		return appVer;
	}

	public void setAppVer(JsonAppVer appVer) {
		this.appVer = appVer;
	}

	public String getBizTag() {
		return bizTag;
	}

	public void setBizTag(String bizTag) {
		this.bizTag = bizTag;
	}

	@Override
	public String toString() {
		return "JsonBizLoginRes [resultCode=" + resultCode + ", userInfo="
				+ userInfo + ", appVer=" + appVer + ", bizTag=" + bizTag + "]";
	}

}
