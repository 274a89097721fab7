/*
 * Carries one entry of the department list held by JsonDeptSimpleListRes: a code and a name. It
 * uses the same super_dept_cd and super_dept_name keys as JsonCliBizInfo. It has no JsonToString
 * and is filled by Gson or by setters.
 */
package com.branoto.business.http.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @brief 
 * 조직 상위트리 간단 objectclass   
 * 
 * @details 
 * 조직 상위트리 간단 관련 정보 formatting     
 * 
 */

public class JsonDeptSimpleInfo implements Serializable{

	/**
	 * Fixed Java serialization stamp; stored instances load only while it stays the same.
	 */
	private static final long serialVersionUID = 6L;

    @SerializedName("super_dept_cd")
    protected String superDeptCd;
    
    @SerializedName("super_dept_name")
    protected String superDeptName;
    
    public String getSuperDeptCd() {
        return superDeptCd;
    }

    public void setSuperDeptCd(String superDeptCd) {
        this.superDeptCd = superDeptCd;
    }

    public String getSuperDeptName() {
        return superDeptName;
    }

    public void setSuperDeptName(String superDeptName) {
        this.superDeptName = superDeptName;
    }

    @Override
    public String toString() {
        return "JsonDeptSimpleInfo [superDeptCd=" + superDeptCd + ", superDeptName=" + superDeptName + "]";
    }
    

}
