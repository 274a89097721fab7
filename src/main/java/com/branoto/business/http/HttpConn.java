package com.branoto.business.http;

import android.content.Context;

import com.branoto.business.utils.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @file		HttpConn.java
 * @brief		HTTP 요청 실행: 요청마다 작업 스레드를 띄우고, 응답은 그 스레드에서 리스너로 한 번 전달한다
 */
public class HttpConn {
	public static final String TAG = HttpConn.class.getSimpleName();

	/** Sequences are process-wide, since a new HttpConn is made for every request. */
	private static final AtomicInteger sSequence = new AtomicInteger(0);
	/**
	 * Entries are removed on the first onComplete for their sequence, so a second completion for
	 * it finds none and is only logged.
	 */
	private static final Map<Integer, HttpConnListener> sListeners = new ConcurrentHashMap<Integer, HttpConnListener>();
	/** The sequence of the request running on the current worker thread. */
	private static final ThreadLocal<Integer> sCurrent = new ThreadLocal<Integer>();

	private Context mContext = null;

	public HttpConn(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Starts the request on a worker thread and returns its sequence (from 1), or -1 when it is
	 * not sent; the listener then hears nothing. Otherwise it is called exactly once, on the
	 * worker thread.
	 */
	public int execute(final HttpRequest request, HttpConnListener listener) {
		if(request == null) {
			return -1;
		}

		// Starts at 1, so the -1 returned for a null request and passed to onComplete never names
		// a real request.
		final int seq = sSequence.incrementAndGet();

		// With no listener nothing is stored; the request still runs and its completion is only
		// logged.
		if(listener != null) {
			sListeners.put(seq, listener);
		}
		request.getHttp().setHttpSequence(seq);
		request.getHttp().getConfig().setListener(seq, listener);

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Set before onRequest, so onComplete(-1, ...) called from inside it resolves to
				// this sequence.
				sCurrent.set(seq);
				int reason;

				try {
					reason = request.onRequest();
				}catch(Exception e) {
					Log.e(TAG, "[SeqNum_" + seq + "] onRequest() Exception " + e);
					reason = HttpDef.E_EXCEPTION;
				}

				// A negative reason, the -1 for nothing sent, reaches the listener as E_PREPARE
				// (901).
				if(reason < 0) {
					reason = HttpDef.E_PREPARE;
				}

				HttpClient http = request.getHttp();
				// Does nothing when onRequest already completed this sequence.
				request.onResponse(seq, reason,
						new HttpConnRes(reason, http.getResponseCode(), http.getResponseContent()));
			}
		}, "HttpConn-" + seq).start();

		return seq;
	}

	/**
	 * Hands the result to the listener of httpSequence and forgets it, so a sequence is delivered
	 * at most once. -1 stands for the request running on this worker thread.
	 */
	public void onComplete(int httpSequence, int httpReason, HttpConnRes httpRes) {
		if(httpSequence < 0 && sCurrent.get() != null) {
			httpSequence = sCurrent.get();
		}

		HttpConnListener listener = sListeners.remove(httpSequence);

		if(listener == null) {
			Log.d(TAG, "onComplete() no listener for [SeqNum_" + httpSequence + "]");
			return;
		}

		if(httpRes == null) {
			httpRes = new HttpConnRes(httpReason, httpReason, null);
		}

		try {
			listener.onResponse(httpSequence, httpReason, httpRes);
		}catch(Exception e) {
			Log.e(TAG, "[SeqNum_" + httpSequence + "] onResponse() Exception " + e);
		}
	}
}
