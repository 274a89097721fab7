package com.branoto.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.branoto.business.config.Define;
import com.branoto.business.property.EBizProperty;
import com.branoto.business.utils.Log;
import com.google.android.gcm.GCMBaseIntentService;

@SuppressLint("NewApi")
public class GCMIntentService extends GCMBaseIntentService {
	public static final String TAG = GCMIntentService.class.getSimpleName();

	/**
	 * The sender id passed to the base class must match the one used in registerGcm, or incoming
	 * messages are not matched.
	 */
	public GCMIntentService() {
		super(Define.GCM_SENDER_ID);
		Log.i(TAG, "[Nimbus App] GCMIntentService  Create ==================================");
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Log.i(TAG, "[Nimbus App] GCMIntentService  onCreate ==================================");
	}

	@Override
	protected void onError(Context arg0, String arg1) {
		Log.i(TAG, "[Nimbus App] GCMIntentService  onError ==================================");
		Log.e(TAG, "error : " + arg1);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String result_value = "";
		String msg = "";
		String url = "";

		// Walks every extra; only pl_url and pl_title feed the notification, and a key that occurs
		// once wins as its value.
		Bundle b = intent.getExtras();
		for (String key : b.keySet()) {
			// A null extra value would throw here, since toString is called without a check.
			String value = b.get(key).toString();

			if (key.equals("pl_url")) {
				url = b.get(key).toString();
			} else if (key.equals("pl_title")) {
				msg = b.get(key).toString();
			}

			Log.d(TAG, "onMessage. " + key + " : " + value);
			// result_value concatenates all values but is not passed on.
			result_value = result_value + value;
		}

		showNewNoti(context, msg, url);
	}

	public static void showNewNoti(Context context, String msg, String url) {
	}

	@Override
	protected void onRegistered(Context context, String reg_id) {
		Log.i(TAG, "[Nimbus App] GCMIntentService  onRegistered ==================================");
		Log.e(TAG, "reg id : " + reg_id);
		// save reg_id
		EBizProperty.getInstance(getApplicationContext()).putString("key_gcm_id", reg_id);
	}

	@Override
	protected void onUnregistered(Context arg0, String arg1) {
		Log.e(TAG, "[Nimbus App] GCMIntentService  onUnregistered !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
	}
}
