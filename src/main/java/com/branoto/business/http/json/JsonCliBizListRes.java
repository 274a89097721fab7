/*
 * Decoded shape of the client-business list reply: a result code, two counts and a list of
 * JsonCliBizInfo entries. It has no JsonToString and only the implicit no-arg constructor, so Gson
 * or the setters fill it one field at a time.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @brief 
 * cilent 기업정보 리스트 respons objectclass   
 * 
 * @details 
 * cilent 기업정보 리스트 respons 관련 정보 formatting 
 * 
 */
public class JsonCliBizListRes {

    @SerializedName("resultCode")
    protected int resultCode;
    
    /**
     * The two counts are separate ints that default to 0 when absent. Nothing here ties cliBizCnt
     * to cliBizInfo.size(), so use the list size when iterating.
     */
    @SerializedName("cliBizTotalCnt")
    protected int cliBizTotalCnt;
    
    @SerializedName("cliBizCnt")
    protected int cliBizCnt;
    
    /**
     * Stays null when the reply lacks the cliBizInfo key, so check it before iterating.
     */
    @SerializedName("cliBizInfo")
    protected List<JsonCliBizInfo> cliBizInfo;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getCliBizTotalCnt() {
        return cliBizTotalCnt;
    }

    public void setCliBizTotalCnt(int cliBizTotalCnt) {
        this.cliBizTotalCnt = cliBizTotalCnt;
    }

    public int getCliBizCnt() {
        return cliBizCnt;
    }

    public void setCliBizCnt(int cliBizCnt) {
        this.cliBizCnt = cliBizCnt;
    }

    public List<JsonCliBizInfo> getCliBizInfo() {
        return cliBizInfo;
    }

    public void setCliBizInfo(List<JsonCliBizInfo> cliBizInfo) {
        this.cliBizInfo = cliBizInfo;
    }

    @Override
    public String toString() {
        // The list's own toString calls JsonCliBizInfo.toString for each element, so this can
        // produce long output.
        return "JsonCliBizListRes [resultCode=" + resultCode + ", cliBizTotalCnt=" + cliBizTotalCnt + ", cliBizCnt="
                + cliBizCnt + ", cliBizInfo=" + cliBizInfo + "]";
    }
    
}
