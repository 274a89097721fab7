/*
 * Request body for a page of favorite contacts belonging to usr_id, optionally narrowed by a
 * search keyword. The only constructor takes all four values, so there is no empty form to fill by
 * setters alone. JsonToString then passes the object to JsonUtils for serialization.
 */
package com.branoto.business.http.json;

import com.branoto.business.http.HttpDef;
import com.google.gson.annotations.SerializedName;

/**
 * @brief 
 *즐겨찾기 리스트 request objectclass    
 * 
 * @details 
 * 즐겨찾기 리스트 request 관련 정보 formatting   참조 : JsonFavoriteListRes
 * 
 */

public class JsonFaveriteListReq implements HttpDef.IBaseJson {

    @SerializedName("usr_id")
    protected String usrId;
    
    @SerializedName("srh_key_word")
    protected String srhKeyWord;
    
    /**
     * Paging bounds are ints stored as passed; nothing checks that start_num does not exceed
     * end_num.
     */
    @SerializedName("start_num")
    protected int startNum;
    
    @SerializedName("end_num")
    protected int endNum;
    
    /**
     * The order is owner id, keyword, start, end. The two Strings can be swapped without a compile
     * error, which sends each under the other's key.
     */
    public JsonFaveriteListReq(String own_id, String srhKey, int start_idx, int end_idx) {
    	this.usrId =own_id;
    	this.srhKeyWord = srhKey;
    	this.startNum = start_idx;
    	this.endNum =end_idx;
    }
    
    public String getUsrId() {
        return usrId;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    public String getSrhKeyWord() {
        return srhKeyWord;
    }

    public void setSrhKeyWord(String srhKeyWord) {
        this.srhKeyWord = srhKeyWord;
    }

    public int getStartNum() {
        return startNum;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public int getEndNum() {
        return endNum;
    }

    public void setEndNum(int endNum) {
        this.endNum = endNum;
    }

    
    /**
     * Fields are written under their annotated keys (usr_id, srh_key_word, start_num, end_num),
     * not their Java names.
     */
    @Override
    public String JsonToString() {        
        return JsonUtils.JsonToString(this);        
    }

    @Override
    public String toString() {
        return "JsonFaveriteListReq [usrId=" + usrId + ", srhKeyWord=" + srhKeyWord + ", startNum=" + startNum
                + ", endNum=" + endNum + "]";
    }




}
