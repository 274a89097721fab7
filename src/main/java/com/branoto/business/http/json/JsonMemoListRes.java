/*
 * Response to a memo list request: a result code, two counts and the list of JsonMemoInfo records,
 * all bound by Gson from the named keys.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonMemoListRes {

	@SerializedName("resultCode")
	protected int resultCode;
	/**
	 * memoTotalCnt and memoCnt are taken as the server reports them; nothing here compares either
	 * with the size of memoInfo.
	 */
	@SerializedName("memoTotalCnt")
	protected int memoTotalCnt;
	@SerializedName("memoCnt")
	protected int memoCnt;
	/**
	 * Stays null when the key is absent, so iterating it needs a null check first.
	 */
	@SerializedName("memoInfo")
	protected List<JsonMemoInfo> memoInfo;
	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public int getMemoTotalCnt() {
		return memoTotalCnt;
	}
	public void setMemoTotalCnt(int memoTotalCnt) {
		this.memoTotalCnt = memoTotalCnt;
	}
	public int getMemoCnt() {
		return memoCnt;
	}
	public void setMemoCnt(int memoCnt) {
		this.memoCnt = memoCnt;
	}
	public List<JsonMemoInfo> getMemoInfo() {
		return memoInfo;
	}
	public void setMemoInfo(List<JsonMemoInfo> memoInfo) {
		this.memoInfo = memoInfo;
	}
	
	@Override
	public String toString() {
		return "JsonMemoListRes [resultCode=" + resultCode + ", memoTotalCnt="
				+ memoTotalCnt + ", memoInfo=" + memoInfo + "]";
	}
	
	
	
}
