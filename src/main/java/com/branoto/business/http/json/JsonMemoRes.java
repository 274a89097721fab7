package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

/**
 * Memo-add response: the result code and the id the server gave the new memo.
 */
public class JsonMemoRes extends JsonCommRes {

	/**
	 * Null when the response carries no memo_id.
	 */
	@SerializedName("memo_id")
	protected String memoId;

	public JsonMemoRes() {
	}

	public String getMemoId() {
		return memoId;
	}

	@Override
	public String toString() {
		return "JsonMemoRes [resultCode=" + resultCode + ", memoId=" + memoId + "]";
	}

}
