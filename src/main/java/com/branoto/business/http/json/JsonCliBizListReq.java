/*
 * Request body for fetching one window of client-business entries on behalf of usr_id, filtered by
 * a super-department code and a search keyword. It is filled through the five-argument constructor
 * or through setters, then serialized by JsonToString via JsonUtils. The paging pair start_num and
 * end_num travels as plain JSON numbers.
 */
package com.branoto.business.http.json;

import com.branoto.business.http.HttpDef;
import com.google.gson.annotations.SerializedName;

/**
 * @brief 
 * cilent 기업정보 리스트 request objectclass   
 * 
 * @details 
 * cilent 기업정보 리스트 request 관련 정보 formatting 
 * 
 */
public class JsonCliBizListReq implements HttpDef.IBaseJson {

    @SerializedName("super_dept_cd")
    protected String superDeptCd;
    
    @SerializedName("srh_key_word")
    protected String srhKeyWord;
    
    @SerializedName("usr_id")
    protected String usrId;
    
    /**
     * Both bounds are primitive ints, so an object made with the no-arg constructor carries 0 for
     * each rather than leaving them empty.
     */
    @SerializedName("start_num")
    protected int startNum;
    
    @SerializedName("end_num")
    protected int endNum;
    
    @Override
    public String JsonToString() {        
        return JsonUtils.JsonToString(this);        
    }
    
    public JsonCliBizListReq() {}
    
    /**
     * The order is department code, keyword, user id, start, end. The three Strings can be swapped
     * without a compile error. The bounds are stored exactly as passed, with no ordering check
     * between them.
     */
    public JsonCliBizListReq(String dept_cd, String keyword, String usrId, int start_idx, int end_idx) {
    	this.superDeptCd =dept_cd;
    	this.srhKeyWord =keyword;
    	this.usrId =usrId;
    	this.startNum = start_idx;
    	this.endNum =end_idx;
    	
    }

    public String getSuperDeptCd() {
        return superDeptCd;
    }

    public void setSuperDeptCd(String superDeptCd) {
        this.superDeptCd = superDeptCd;
    }

    public String getSrhKeyWord() {
        return srhKeyWord;
    }

    public void setSrhKeyWord(String srhKeyWord) {
        this.srhKeyWord = srhKeyWord;
    }

    public String getUsrId() {
        return usrId;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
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
    
    @Override
    public String toString() {
        // Prints the Java field names, not the JSON keys.
        return "JsonCliBizListReq [superDeptCd=" + superDeptCd + ", srhKeyWord=" + srhKeyWord + ", usrId=" + usrId
                + ", startNum=" + startNum + ", endNum=" + endNum + "]";
    }

}
