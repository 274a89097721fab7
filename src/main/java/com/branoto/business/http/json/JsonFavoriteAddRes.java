/*
 * Decoded reply to adding favorites: a result code and the persConnInfo list of JsonPersConnInfo
 * records. It has no JsonToString and no explicit constructor, so Gson or the setters fill it.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @brief 
 * 연락처 즐겨찾기 등록 respons objectclass   
 * 
 * @details 
 * 연락처 즐겨찾기 등록 respons 관련 정보 formatting     
 * 
 */
public class JsonFavoriteAddRes {

    @SerializedName("resultCode")
    protected int resultCode;
    
    /**
     * Stays null when the reply omits persConnInfo; check it before iterating.
     */
    @SerializedName("persConnInfo")
    protected List<JsonPersConnInfo> persConnInfo;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public List<JsonPersConnInfo> getPersConnInfo() {
        return persConnInfo;
    }

    public void setPersConnInfo(List<JsonPersConnInfo> persConnInfo) {
        this.persConnInfo = persConnInfo;
    }

    @Override
    public String toString() {
        return "JsonFavoriteAddRes [resultCode=" + resultCode + ", persConnInfo=" + persConnInfo + "]";
    }

    
}
