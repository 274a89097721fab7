/*
 * Holds the app version block that JsonBizLoginRes carries under appVer. The update version text
 * maps from upd_ver_info and the compulsory-update flag from compul_upd_yn. Both stay as the raw
 * strings the server sends, with no parsing.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

public class JsonAppVer {

	public JsonAppVer() {
	}
	
	@SerializedName("upd_ver_info")
	protected String appVerInfo;
	
	/**
	 * Nothing in this class reads or checks this value; callers compare it themselves.
	 */
	@SerializedName("compul_upd_yn")
	protected String compulsionFlag;

	public String getAppVerInfo() {
		return appVerInfo;
	}

	public void setAppVerInfo(String appVerInfo) {
		this.appVerInfo = appVerInfo;
	}

	public String getCompulsionFlag() {
		return compulsionFlag;
	}

	public void setCompulsionFlag(String compulsionFlag) {
		this.compulsionFlag = compulsionFlag;
	}

	@Override
	public String toString() {
		return "JsonAppVer [appVerInfo=" + appVerInfo + ", compulsionFlag="
				+ compulsionFlag + "]";
	}

}
