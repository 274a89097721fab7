package com.branoto.business.utils;

import com.branoto.business.config.Define;

/**
 * Logs through android.util.Log only while Define.DEBUG_MODE is set (read on every call); a null
 * message is logged as "null".
 */
public final class Log {

	/**
	 * No instances; every method is static.
	 */
	private Log() {
	}

	/**
	 * Callers build the message before the check, so string work is done even with DEBUG_MODE off.
	 */
	public static void d(String tag, String msg) {
		if(Define.DEBUG_MODE) {
			android.util.Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if(Define.DEBUG_MODE) {
			android.util.Log.e(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if(Define.DEBUG_MODE) {
			android.util.Log.i(tag, String.valueOf(msg));
		}
	}

	public static void v(String tag, String msg) {
		if(Define.DEBUG_MODE) {
			android.util.Log.v(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		if(Define.DEBUG_MODE) {
			android.util.Log.w(tag, String.valueOf(msg));
		}
	}
}
