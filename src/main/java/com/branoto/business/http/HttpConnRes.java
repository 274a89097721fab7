package com.branoto.business.http;

/**
 * @file		HttpConnRes.java
 * @brief		HTTP 요청 하나의 결과: reason 코드, HTTP 상태, 본문
 */
public class HttpConnRes {
	private int mReason;
	private int mCode;
	private String mContents;

	/**
	 * code is the HTTP status when reason is 900 (E_OK); otherwise it is the reason itself, so a
	 * status read before a later failure is never taken for success.
	 */
	public HttpConnRes(int reason, int code, String contents) {
		mReason = reason;
		// Example: (903, 200, body) gives code 903, so isHTTP_200 is false although a 200 was
		// read.
		mCode = reason == HttpDef.E_OK ? code : reason;
		mContents = contents;
	}

	public int getCode() {
		return mCode;
	}

	public boolean isEOK() {
		return mReason == HttpDef.E_OK;
	}

	/**
	 * True only for E_OK with status 200.
	 */
	public boolean isHTTP_200() {
		return mCode == 200;
	}

	public String getContents() {
		return mContents;
	}
}
