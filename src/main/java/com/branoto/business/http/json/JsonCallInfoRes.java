/*
 * Response to the call information lookup. It wraps a result code with three nested objects: the
 * caller record as JsonCallInfo, plus JsonMemoInfo and JsonShareInfo. A nested object is null
 * whenever its key is absent. Callers should check resultCode and each object before reading
 * fields.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

public class JsonCallInfoRes {
	
	public JsonCallInfoRes() {
	}
	
	/**
	 * Defaults to 0 when the key is missing, the same behaviour as the other responses in this
	 * package.
	 */
	@SerializedName("resultCode")
	protected int resultCode;
	
	/**
	 * Null if the lookup returned no callInfo key.
	 */
	@SerializedName("callInfo")
	protected JsonCallInfo callInfo;
	
	/**
	 * May be null independently of callInfo, so each nested object needs its own check.
	 */
	@SerializedName("memoInfo")
	protected JsonMemoInfo memoInfo;
	
	@SerializedName("shareInfo")
	protected JsonShareInfo shareInfo;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public JsonCallInfo getCallInfo() {
		return callInfo;
	}

	public void setCallInfo(JsonCallInfo callInfo) {
		this.callInfo = callInfo;
	}

	public JsonMemoInfo getMemoInfo() {
		return memoInfo;
	}

	public void setMemoInfo(JsonMemoInfo memoInfo) {
		this.memoInfo = memoInfo;
	}

	public JsonShareInfo getShareInfo() {
		return shareInfo;
	}

	public void setShareInfo(JsonShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}

	@Override
	public String toString() {
		// Builds its text from the toString of each nested object, so a null part prints as null.
		return "JsonCallInfoRes [resultCode=" + resultCode + ", callInfo="
				+ callInfo + ", memoInfo=" + memoInfo + ", shareInfo="
				+ shareInfo + "]";
	}

}
