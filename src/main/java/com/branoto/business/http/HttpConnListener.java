package com.branoto.business.http;

/**
 * @file		HttpConnListener.java
 * @brief		HTTP 요청 하나의 응답과 진행 상태를 받는 리스너
 */
public interface HttpConnListener {
	/**
	 * Called at most once per sequence, on the worker thread, not the main thread.
	 */
	void onResponse(int httpSequence, int httpReason, HttpConnRes httpResponse);

	void onProgress(int httpSequence, int current, int total);
}
