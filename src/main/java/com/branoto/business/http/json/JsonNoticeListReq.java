package com.branoto.business.http.json;

import com.branoto.business.http.HttpDef;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for the notice list page; start_num and end_num are 1-based and inclusive.
 */
public class JsonNoticeListReq implements HttpDef.IBaseJson {

	@SerializedName("start_num")
	protected int start_num;
	@SerializedName("end_num")
	protected int end_num;

	@Override
	public String JsonToString() {
		return JsonUtils.JsonToString(this);
	}

	/**
	 * Example: pages of 20 are (1, 20), then (21, 40); the bounds are stored unchecked.
	 */
	public JsonNoticeListReq(int st_num, int end_num) {
		this.start_num = st_num;
		this.end_num = end_num;
	}

	@Override
	public String toString() {
		return "JsonNoticeListReq [start_num=" + start_num + ", end_num=" + end_num + "]";
	}

}
