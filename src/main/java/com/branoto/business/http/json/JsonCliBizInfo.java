/*
 * Holds one client-business contact record for Gson. Each field's @SerializedName gives the JSON
 * key, which can differ from the Java name, as with cliBizNum and cliBiz_biz_num. An instance is
 * either built empty and filled by Gson or setters, or built by one of two partial constructors
 * for outgoing requests. JsonToString hands the whole object to JsonUtils. The same type is the
 * element of the list in JsonCliBizListRes, and it is Serializable under a fixed serialVersionUID.
 */
package com.branoto.business.http.json;

import com.branoto.business.http.HttpDef;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @brief 
 * cilent 기업정보 objectclass   
 * 
 * @details 
 * cilent 기업정보 관련 정보 formatting 
 * 
 */

public class JsonCliBizInfo implements HttpDef.IBaseJson, Serializable{
	/**
	 * Fixed stamp for Java serialization. A stream written with a different stamp is rejected on
	 * reading, so this value has to stay put for stored copies to load.
	 */
	private static final long serialVersionUID = 7154014378489672176L;

	/**
	 * Every field is a String. Any key missing from incoming JSON leaves its field null, so
	 * callers must null-check before using a value.
	 */
	@SerializedName("cliBiz_uid")
    protected String cliBizUid;

    @SerializedName("cliBiz_usr_id")
    protected String cliBizUsrId;

    @SerializedName("cliBiz_usr_name")
    protected String cliBizUsrName;

    @SerializedName("cliBiz_usr_init_name")
    protected String cliBizUsrInitName;

    @SerializedName("cliBiz_usr_rank")
    protected String cliBizUsrRank;

    @SerializedName("cliBiz_usr_email")
    protected String cliBizUsrEmail;

    @SerializedName("biz_cd")
    protected String bizCd;

    @SerializedName("biz_name")
    protected String bizName;

    @SerializedName("cliBiz_hp_num")
    protected String cliBizHpNum;

    /**
     * The Java name drops the repeated "biz", but the key stays cliBiz_biz_num. Renaming the field
     * is harmless to the JSON; editing the annotation string changes what the other side receives.
     */
    @SerializedName("cliBiz_biz_num")
    protected String cliBizNum;

    @SerializedName("cliBiz_usr_dept_name")
    protected String cliBizUsrDeptName;
   
    @SerializedName("img_name")
    protected String imgName;
          
    @SerializedName("img_path")
    protected String imgPath;
        
    @SerializedName("pers_conn_yn")
    protected String persConnYn;
    
    /**
     * This is the same usr_id key used by every request class in this package, and both non-empty
     * constructors set it.
     */
    @SerializedName("usr_id")
    protected String usrId;
    
    @SerializedName("super_dept_name")
    protected String superDeptName;
    
    @SerializedName("super_dept_cd")
    protected String superDeptCd;

    /**
     * Passes the whole instance to JsonUtils, including fields still null; how nulls appear in the
     * output is decided there.
     */
    @Override
    public String JsonToString() {        
        return JsonUtils.JsonToString(this);        
    }
    
    /**
     * Used when the object is filled afterwards by setters or by Gson reflection; all seventeen
     * fields start null.
     */
    public JsonCliBizInfo() {}
    
    /**
     * Two-field form: only cliBizUid and usrId are set. For example, new JsonCliBizInfo("B1",
     * "U1") leaves the other fifteen fields null.
     */
    public JsonCliBizInfo(String bizUid, String OwnId) {
    	this.cliBizUid = bizUid;
    	this.usrId = OwnId;
    }
    
    /**
     * Eight-field form, taking name, rank, email, code, department, phone number, business number
     * and owner id in that order. Every parameter is a String, so swapping two compiles but stores
     * each value under the wrong key. The nine fields not passed here stay null, including
     * cliBizUid, cliBizUsrId, bizName, the image fields and both super-department fields.
     */
    public JsonCliBizInfo(String bizUsrName, String bizUsrRank, String bizUsrEmail, String bizCode, String bizUsrDeptName, String bizHpNum, String bizNum, String OwnId) {	
    	this.cliBizUsrName = bizUsrName;
    	this.cliBizUsrRank = bizUsrRank;
    	this.cliBizUsrEmail = bizUsrEmail;
    	this.bizCd = bizCode;
    	this.cliBizUsrDeptName = bizUsrDeptName;
    	this.cliBizHpNum = bizHpNum;
    	// bizNum goes into cliBizNum (key cliBiz_biz_num), not bizCd, which takes bizCode.
    	this.cliBizNum = bizNum;
    	this.usrId = OwnId;
    	
    }

    
    public String getCliBizUid() {
        return cliBizUid;
    }

    public void setCliBizUid(String cliBizUid) {
        this.cliBizUid = cliBizUid;
    }


    public String getCliBizUsrId() {
        return cliBizUsrId;
    }

    public void setCliBizUsrId(String cliBizUsrId) {
        this.cliBizUsrId = cliBizUsrId;
    }

    public String getCliBizUsrName() {
        return cliBizUsrName;
    }

    public void setCliBizUsrName(String cliBizUsrName) {
        this.cliBizUsrName = cliBizUsrName;
    }

    public String getCliBizUsrInitName() {
        return cliBizUsrInitName;
    }

    public void setCliBizUsrInitName(String cliBizUsrInitName) {
        this.cliBizUsrInitName = cliBizUsrInitName;
    }

    public String getCliBizUsrRank() {
        return cliBizUsrRank;
    }

    public void setCliBizUsrRank(String cliBizUsrRank) {
        this.cliBizUsrRank = cliBizUsrRank;
    }

    public String getCliBizUsrEmail() {
        return cliBizUsrEmail;
    }

    public void setCliBizUsrEmail(String cliBizUsrEmail) {
        this.cliBizUsrEmail = cliBizUsrEmail;
    }

    public String getBizCd() {
        return bizCd;
    }

    public void setBizCd(String bizCd) {
        this.bizCd = bizCd;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public String getCliBizHpNum() {
        return cliBizHpNum;
    }

    public void setCliBizHpNum(String cliBizHpNum) {
        this.cliBizHpNum = cliBizHpNum;
    }

    public String getCliBizNum() {
        return cliBizNum;
    }

    public void setCliBizNum(String cliBizNum) {
        this.cliBizNum = cliBizNum;
    }

    public String getCliBizUsrDeptName() {
        return cliBizUsrDeptName;
    }

    public void setCliBizUsrDeptName(String cliBizUsrDeptName) {
        this.cliBizUsrDeptName = cliBizUsrDeptName;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getPersConnYn() {
        return persConnYn;
    }

    public void setPersConnYn(String persConnYn) {
        this.persConnYn = persConnYn;
    }

    public String getUsrId() {
        return usrId;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    public String getSuperDeptName() {
        return superDeptName;
    }

    public String getSuperDeptCd() {
        return superDeptCd;
    }

    
    public void setSuperDeptName(String superDeptName) {
        this.superDeptName = superDeptName;
    }
    
    

    public void setSuperDeptCd(String superDeptCd) {
        this.superDeptCd = superDeptCd;
    }

    
    /**
     * Lists all seventeen fields under their Java names rather than their JSON keys, so log text
     * does not match JsonToString output; null fields print as "null".
     */
    @Override
    public String toString() {
        return "JsonCliBizInfo [cliBizUid=" + cliBizUid + ", cliBizUsrId=" + cliBizUsrId + ", cliBizUsrName=" + cliBizUsrName
                + ", cliBizUsrInitName=" + cliBizUsrInitName + ", cliBizUsrRank=" + cliBizUsrRank + ", cliBizUsrEmail="
                + cliBizUsrEmail + ", bizCd=" + bizCd + ", bizName=" + bizName + ", cliBizHpNum=" + cliBizHpNum
                + ", cliBizNum=" + cliBizNum + ", cliBizUsrDeptName=" + cliBizUsrDeptName + ", imgName=" + imgName
                + ", imgPath=" + imgPath + ", persConnYn=" + persConnYn + ", usrId=" + usrId + ", superDeptName="
                + superDeptName + ", superDeptCd=" + superDeptCd  + "]";
    }

}
