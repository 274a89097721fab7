/*
 * Decoded department-list reply: a result code, a total count, a returned count and the
 * JsonDeptSimpleInfo entries. Like the other reply classes, it has no JsonToString and no explicit
 * constructor, so Gson or the setters fill it.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @brief 
 * 조직 상위트리 간단 respons objectclass   
 * 
 * @details 
 * 조직 상위트리 간단 respons 관련 정보 formatting     
 * 
 */
public class JsonDeptSimpleListRes {
    
    @SerializedName("resultCode")
    protected int resultCode;
    
    /**
     * deptTotalCnt and deptCnt are independent ints that become 0 when their keys are absent.
     * Neither is checked against the size of deptInfo.
     */
    @SerializedName("deptTotalCnt")
    protected int deptTotalCnt;
    
    @SerializedName("deptCnt")
    protected int deptCnt;
    
    /**
     * Stays null if the reply has no deptInfo key; check it before iterating.
     */
    @SerializedName("deptInfo")
    protected List<JsonDeptSimpleInfo> deptInfo;
    
    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getDeptTotalCnt() {
        return deptTotalCnt;
    }

    public void setDeptTotalCnt(int deptTotalCnt) {
        this.deptTotalCnt = deptTotalCnt;
    }

    public int getDeptCnt() {
        return deptCnt;
    }

    public void setDeptCnt(int deptCnt) {
        this.deptCnt = deptCnt;
    }

    public List<JsonDeptSimpleInfo> getDeptInfo() {
        return deptInfo;
    }

    public void setDeptInfo(List<JsonDeptSimpleInfo> deptInfo) {
        this.deptInfo = deptInfo;
    }

    @Override
    public String toString() {
        // Element text comes from JsonDeptSimpleInfo.toString through the list's toString.
        return "JsonDeptSimpleListRes [resultCode=" + resultCode + ", deptTotalCnt=" + deptTotalCnt + ", deptCnt="
                + deptCnt + ", deptInfo=" + deptInfo + "]";
    }



}
