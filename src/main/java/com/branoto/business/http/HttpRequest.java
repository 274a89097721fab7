package com.branoto.business.http;

import android.content.Context;

/**
 * @file		HttpRequest.java
 * @brief		HTTP 요청 하나: 요청마다 새 HttpClient를 갖는다 (putPath가 경로를 덧붙이므로 재사용하지 않는다)
 */
public abstract class HttpRequest implements HttpConnListener {
	/**
	 * A fresh client per request; execute sets its sequence and listener through getHttp before
	 * the thread starts.
	 */
	protected HttpClient mHttp;

	public HttpRequest(Context context) {
		mHttp = new HttpClient(context);
	}

	/**
	 * Sends the request once and returns HttpClient's reason code, or -1 when nothing was sent.
	 */
	public abstract int onRequest() throws Exception;

	@Override
	public void onProgress(int httpSequence, int current, int total) {
	}

	public HttpClient getHttp() {
		return mHttp;
	}
}
