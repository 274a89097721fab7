/*
 * Request body pairing an array of contact ids, sent as arr_pers_conn_uid, with the owning usr_id.
 * It is built by its one constructor and rendered by JsonToString through JsonUtils.
 */
package com.branoto.business.http.json;

import com.branoto.business.http.HttpDef;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * @brief
 * 연락처 즐겨찾기 등록 및 해제 request objectclass   
 * 
 * @details 
 * 연락처 즐겨찾기  등록  및 해제 request 관련 정보 formatting 
 * 
 */

public class JsonFavoriteReqInfo implements HttpDef.IBaseJson {

    @SerializedName("arr_pers_conn_uid")
    protected String[] addUId;
    
    @SerializedName("usr_id")
    protected String usrId;
    
    /**
     * Keeps the caller's array itself, not a copy, so changing its elements before JsonToString
     * changes what is sent.
     */
    public JsonFavoriteReqInfo(String[] addUid, String ownId) {
    	
    	this.addUId = addUid;
    	this.usrId =ownId;
    	
    }
    
    /**
     * The accessors are named AddId, while the field is addUId and the key is arr_pers_conn_uid.
     */
    public String[] getAddId() {
        return addUId;
    }

    public void setAddId(String[] addUId) {
        this.addUId = addUId;
    }
    
    public String getUsrId() {
        return usrId;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    @Override
    public String JsonToString() {        
        return JsonUtils.JsonToString(this);        
    }

    @Override
    public String toString() {
        // Arrays.toString prints each id, or "null" when no array was given.
        return "JsonFavoriteAddReq [addId=" + Arrays.toString(addUId) + ", usrId=" + usrId + "]";
    }


}
