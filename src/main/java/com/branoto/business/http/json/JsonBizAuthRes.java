package com.branoto.business.http.json;

/**
 * 
 * 최초 로그인 이후 재로그인을 요청하는 것을 JsonBizAuthReq, JsonBizAuthRes 라고 명명한다.
 * 재로그인 Response는 최초 로그인 Response와 구조가 동일하여 JsonBizLoginRes 을 상속받는다.
 */
public class JsonBizAuthRes extends JsonBizLoginRes {

	/**
	 * Only toString is overridden; all fields and JSON keys come from JsonBizLoginRes.
	 */
	@Override
	public String toString() {
		return "JsonBizAuthRes [resultCode=" + resultCode + ", userInfo="
				+ userInfo + ", appVer=" + appVer + ", bizTag=" + bizTag + "]";
	}

}
