/*
 * Request body for saving a call memo addressed by the other party's phone number. It carries the
 * call type, duration and time, the writing user, and optional share targets. It is built only
 * through the eight-argument constructor, then serialized by JsonToString via JsonUtils. callType
 * is the only numeric field; duration and date travel as strings in whatever format the caller
 * supplies.
 */
package com.branoto.business.http.json;

import com.branoto.business.http.HttpDef;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * @brief 
 * 연락처 메모 등록(미등록 상태 ) request objectclass  
 * @details
 * 즐겨찾기에 등록되어 있지 않은 경우-상대방의 전화번호만으로 등록 
 * 
 */
public class JsonMemoAddReq implements HttpDef.IBaseJson{
    
    @SerializedName("memo_cont")
    protected String content;
    
    @SerializedName("usr_hp_num")
    protected String usrHpNum;
    
    /**
     * A primitive int, so unlike the other fields it can never be null.
     */
    @SerializedName("call_type")
    protected int callType;
    
    @SerializedName("call_durat")
    protected String callDuration;
    
    @SerializedName("call_dt")
    protected String callDate;
    
    @SerializedName("usr_id")
    protected String usrId;
    
    /**
     * Share target ids under ar_share_id; may be null. The share_yn flag below is a separate
     * String, and nothing here keeps the two consistent.
     */
    @SerializedName("ar_share_id")
    protected String[] shareId;
    
    @SerializedName("share_yn")
    protected String shareYn;
    
    /**
     * The order is memo text, phone number, call type, duration, date, user id, share ids, share
     * flag. Seven of the eight are String or String[], so swapping duration and date, for example,
     * compiles and sends each value under the other's key.
     */
    public JsonMemoAddReq(String memo, String hpNum, int callType, String duration, String date, String UserId, String[]sharid, String share) {
    	
    	this.content = memo;
    	this.usrHpNum = hpNum;
    	this.callType = callType;
    	this.callDuration =duration;
    	this.callDate = date;
    	this.usrId = UserId;
    	// Stores the caller's array by reference, so later edits to it change the request.
    	this.shareId = sharid ;
    	this.shareYn = share;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUsrHpNum() {
        return usrHpNum;
    }

    public void setUsrHpNum(String usrHpNum) {
        this.usrHpNum = usrHpNum;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(String callDuration) {
        this.callDuration = callDuration;
    }

    public String getCallDate() {
        return callDate;
    }

    public void setCallDate(String callDate) {
        this.callDate = callDate;
    }

    public String getUsrId() {
        return usrId;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

 
    public String[] getShareId() {
        return shareId;
    }

    public void setShareId(String[] shareId) {
        this.shareId = shareId;
    }

    public String getShareYn() {
        return shareYn;
    }

    public void setShareYn(String shareYn) {
        this.shareYn = shareYn;
    }

    @Override
    public String JsonToString() {        
        return JsonUtils.JsonToString(this);        
    }

    @Override
    public String toString() {
        // Arrays.toString renders the share ids and prints "null" for a null array.
        return "JsonMemoAddReq [content=" + content + ", usrHpNum=" + usrHpNum + ", callType=" + callType
                + ", callDuration=" + callDuration + ", callDate=" + callDate + ", usrId=" + usrId + ", shareId="
                + Arrays.toString(shareId) + ", shareYn=" + shareYn + "]";
    }
    
}
