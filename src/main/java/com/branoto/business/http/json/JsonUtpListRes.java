package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response to the list query. The JSON keys "utpCnt" and "utpInfo" map to fields whose names
 * differ.
 */
public class JsonUtpListRes {
	@SerializedName("resultCode")
	protected int resultCode;
	@SerializedName("utpCnt")
	protected int utpInfoCnt; 
	@SerializedName("utpInfo")
	protected List<JsonUtpInfo> utpInfo;
	/**
	 * @return the resultCode
	 */
	public int getResultCode() {
		return resultCode;
	}
	/**
	 * @param resultCode the resultCode to set
	 */
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	/**
	 * @return the utpInfoCnt
	 */
	public int getUtpInfoCnt() {
		return utpInfoCnt;
	}
	/**
	 * @param utpInfoCnt the utpInfoCnt to set
	 */
	public void setUtpInfoCnt(int utpInfoCnt) {
		this.utpInfoCnt = utpInfoCnt;
	}
	/**
	 * @return the utpInfo
	 */
	public List<JsonUtpInfo> getUtpInfo() {
		return utpInfo;
	}
	/**
	 * @param utpInfo the utpInfo to set
	 */
	public void setUtpInfo(List<JsonUtpInfo> utpInfo) {
		this.utpInfo = utpInfo;
	}
	@Override
	public String toString() {
		return "JsonUtpListRes [resultCode=" + resultCode + ", utpInfoCnt="
				+ utpInfoCnt + ", utpInfo=" + utpInfo + "]";
	}
}
