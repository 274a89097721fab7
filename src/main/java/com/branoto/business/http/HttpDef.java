package com.branoto.business.http;

/**
 * @file		HttpDef.java
 * @brief		HTTP 통신 공통 정의
 */
public class HttpDef {

	/**
	 * Reason codes of one request, as HttpClient returns them: 900 once a status line was read
	 * (any HTTP status), 901 while nothing was read, 902 when the send did not run, 903 on an
	 * exception and 904 on a socket timeout.
	 */
	public static final int E_OK = 900;
	/**
	 * Every reason is above any HTTP status, so HttpConnRes can keep a reason in its code field
	 * without clashing.
	 */
	public static final int E_PREPARE = 901;
	public static final int E_REQUEST = 902;
	public static final int E_EXCEPTION = 903;
	public static final int E_TIMEOUT = 904;

	/**
	 * A request body: JsonToString gives the JSON text that is sent.
	 */
	public interface IBaseJson {
		String JsonToString();
	}
}
