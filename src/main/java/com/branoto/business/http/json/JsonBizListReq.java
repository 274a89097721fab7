/*
 * Holds a row range and a keyword exactly as given, with no check that start_num is at most
 * end_num or that the keyword is non-null; JsonToString hands the whole object to JsonUtils.
 */
package com.branoto.business.http.json;

import com.branoto.business.http.HttpDef;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for the company lists; (0, 0) asks for every match of srh_key_word.
 */
public class JsonBizListReq implements HttpDef.IBaseJson {

	@SerializedName("start_num")
	protected int start_num;
	@SerializedName("end_num")
	protected int end_num;
	@SerializedName("srh_key_word")
	protected String srhKeyWord;

	@Override
	public String JsonToString() {
		return JsonUtils.JsonToString(this);
	}

	public JsonBizListReq(int st_num, int end_num, String srh_key) {
		this.start_num = st_num;
		this.end_num = end_num;
		this.srhKeyWord = srh_key;
	}

	@Override
	public String toString() {
		return "JsonBizListReq [start_num=" + start_num + ", end_num=" + end_num
				+ ", srhKeyWord=" + srhKeyWord + "]";
	}

}
