/*
 * Shows short toasts through one shared Toast, cancelling any that is still showing so a new
 * message replaces it rather than queuing behind it. The debug variants add a "[DEBUG] " prefix
 * and show only when Define.DEBUG_TOAST is true.
 */
package com.branoto.business.utils;

import android.content.Context;
import android.widget.Toast;

import com.branoto.business.config.Define;

public class EToast {

	private static Toast mEToast = null;

	public static void showToast(Context cx, int res_id) {
		// A resource id of 0 is skipped and shows nothing.
		if(res_id != 0) {
			String msg = cx.getString(res_id);
			showToast(cx, msg);
		}
	}

	public static void showToast(Context cx, String msg) {
		if(mEToast != null) {
			mEToast.cancel();
			mEToast = null;
		}
		mEToast = Toast.makeText(cx, msg, Toast.LENGTH_SHORT);
		mEToast.show();
	}

    public static void debugToast(Context cx, int res_id) {
        if(Define.DEBUG_TOAST) {
            if(res_id != 0) {
                String msg = cx.getString(res_id);
                showToast(cx, "[DEBUG] " + msg);
            }
        }
    }

    public static void debugToast(Context cx, String msg) {
        if(Define.DEBUG_TOAST) {
            if(msg != null && !msg.isEmpty()) {
                showToast(cx, "[DEBUG] " + msg);
            }
        }
    }
}
