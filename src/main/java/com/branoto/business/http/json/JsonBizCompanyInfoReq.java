/*
 * A one-field JSON body: the constructor stores the code exactly as given, with no null check,
 * JsonToString returns what JsonUtils builds from this object, and toString repeats the field.
 */
package com.branoto.business.http.json;

import com.branoto.business.http.HttpDef;
import com.google.gson.annotations.SerializedName;

/**
 * Request body carrying only biz_cd.
 */
public class JsonBizCompanyInfoReq implements HttpDef.IBaseJson {

	@SerializedName("biz_cd")
	protected String bizCd;

	@Override
	public String JsonToString() {
		return JsonUtils.JsonToString(this);
	}

	/** 업체 코드 */
	public JsonBizCompanyInfoReq(String bz_code) {
		this.bizCd = bz_code;
	}

	@Override
	public String toString() {
		return "JsonBizCompanyInfoReq [bizCd=" + bizCd + "]";
	}

}
