/*
 * Decoded favorites-list reply with a result code, a total count, a returned count and the
 * JsonPersConnInfo entries. Like the other reply classes, Gson or the setters fill it.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @brief 
 *즐겨찾기 리스트 responsobjectclass   
 * 
 * @details 
 * 즐겨찾기 리스트 response 관련 정보 formatting     
 * 
 */
public class JsonFavoriteListRes {
    
    @SerializedName("resultCode")
    protected int resultCode;
    
    /**
     * The Java names differ from the keys: totalCnt reads persConnTotalCnt and getCnt reads
     * persConnCnt. Match server JSON by the key, not the field name; this is also why the getter
     * for getCnt is named getGetCnt.
     */
    @SerializedName("persConnTotalCnt")
    protected int totalCnt;
    
    @SerializedName("persConnCnt")
    protected int getCnt;
    
    /**
     * Independent of the two counts, and null when the key is absent.
     */
    @SerializedName("persConnInfo")
    protected List<JsonPersConnInfo> persConnInfo;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    public int getGetCnt() {
        return getCnt;
    }

    public void setGetCnt(int getCnt) {
        this.getCnt = getCnt;
    }

    public List<JsonPersConnInfo> getPersConnInfo() {
        return persConnInfo;
    }

    public void setPersConnInfo(List<JsonPersConnInfo> persConnInfo) {
        this.persConnInfo = persConnInfo;
    }

    
    @Override
    public String toString() {
        // The labels use the Java names totalCnt and getCnt, not the JSON keys.
        return "JsonFavoriteListRes [resultCode=" + resultCode + ", totalCnt=" + totalCnt + ", getCnt=" + getCnt
                + ", persConnInfo=" + persConnInfo + "]";
    }

    
    
    

}
