/*
 * Request body naming one memo to delete by memo_id, on behalf of usr_id. It is filled by its
 * two-argument constructor and rendered by JsonToString through JsonUtils.
 */
package com.branoto.business.http.json;

import com.branoto.business.http.HttpDef;
import com.google.gson.annotations.SerializedName;

/**
 * @brief
 * 연락처  메모 이력삭제 request objectclass   
 * 
 * @details 
 * 연락처  메모 이력삭제 request 관련 정보 formatting 
 * 
 */
public class JsonMemoDelReq implements HttpDef.IBaseJson {

    @SerializedName("usr_id")
    protected String usrId;
    
    @SerializedName("memo_id")
    protected String memoId;

    /**
     * Both arguments are Strings, in the order user id then memo id. Swapping them compiles and
     * sends each id under the other's key.
     */
    public JsonMemoDelReq(String usrid, String memoid) {
    	this.usrId = usrid;
    	this.memoId =memoid;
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
        return "JsonMemoDelReq [usrId=" + usrId + ", memoId=" + memoId + "]";
    }


}
