/*
 * Request body carrying new memo text under memo_cont for the memo chosen by memo_id, on behalf of
 * usr_id. It is built only by its three-argument constructor and serialized by JsonToString
 * through JsonUtils.
 */
package com.branoto.business.http.json;

import com.branoto.business.http.HttpDef;
import com.google.gson.annotations.SerializedName;

/**
 * @brief
 * 연락처  메모 수정 request objectclass   
 * 
 * @details 
 * 연락처  메모 수정 request 관련 정보 formatting 
 * 
 */
public class JsonMemoEditReq implements HttpDef.IBaseJson {

    /**
     * Same memo_cont key as JsonMemoAddReq, so the content is written the same way in both
     * requests.
     */
    @SerializedName("memo_cont")    
    protected String content;

    @SerializedName("usr_id")
    protected String usrId;
    
    @SerializedName("memo_id")
    protected String memoId;
    
    /**
     * All three arguments are Strings, in the order content, user id, memo id. A misordered call
     * still compiles and puts values under the wrong keys.
     */
    public JsonMemoEditReq(String memo, String usrid, String memoid) {
    	this.content = memo;
    	this.usrId =usrid;
    	this.memoId = memoid;
    	
    }
    
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUsrId() {
        return usrId;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    public String getMemoId() {
        return memoId;
    }

    public void setMemoId(String memoId) {
        this.memoId = memoId;
    }
    
    @Override
    public String JsonToString() {        
        return JsonUtils.JsonToString(this);        
    }

    @Override
    public String toString() {
        return "JsonMemoEditReq [content=" + content + ", usrId=" + usrId + ", memoId=" + memoId + "]";
    }



}
