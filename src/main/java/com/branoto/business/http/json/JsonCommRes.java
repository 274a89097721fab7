/*
 * A read-only result holder: resultCode stays 0 unless the parsed JSON sets it, and JsonMemoRes
 * adds memoId beside it.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

/**
 * Response that carries only the result code.
 */
public class JsonCommRes {

	@SerializedName("resultCode")
	protected int resultCode;

	public JsonCommRes() {
	}

	public int getResultCode() {
		return resultCode;
	}

	@Override
	public String toString() {
		return "JsonCommRes [resultCode=" + resultCode + "]";
	}

}
