/*
 * Request body for fetching a range of memos: a user id plus start and end numbers, turned into
 * JSON text through the shared JsonUtils helper, as HttpDef.IBaseJson requires.
 */
package com.branoto.business.http.json;

import com.branoto.business.http.HttpDef;
import com.google.gson.annotations.SerializedName;

public class JsonMemoListReq implements HttpDef.IBaseJson {

	@SerializedName("usr_id")
	protected String usrId;
	@SerializedName("start_num")
	protected int start_num;
	@SerializedName("end_num")
	protected int end_num;
	
	/**
	 * Hands this object to JsonUtils.JsonToString, which produces the request text.
	 */
	@Override
	public String JsonToString() {
		return JsonUtils.JsonToString(this);
	}

	/** 로그인 사용자 ID */
	public JsonMemoListReq(String usrid, int st_num, int end_num) {
		this.usrId = usrid;
		this.start_num = st_num;
		this.end_num = end_num;
	}
	
	
	public String getUsrId() {
		return usrId;
	}

	public void setUsrId(String usrId) {
		this.usrId = usrId;
	}

	public int getStart_num() {
		return start_num;
	}

	public void setStart_num(int start_num) {
		this.start_num = start_num;
	}

	public int getEnd_num() {
		return end_num;
	}

	public void setEnd_num(int end_num) {
		this.end_num = end_num;
	}

	@Override
	public String toString() {
		return "JsonMemoListReq [usrId=" + usrId + ", start_num=" + start_num + ", end_num="
				+ end_num + "]";
	}



}
