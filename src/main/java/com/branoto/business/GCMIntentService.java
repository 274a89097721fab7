/*
 * Receives GCM callbacks for the sender id in Define and turns pushes into notifications.
 * onMessage reads the title and link from the message extras and passes them to showNewNoti, which
 * checks the push settings in SettingProperty to decide whether to notify and with which sound and
 * vibration. onRegistered completes the path that EBusinessApp.registerGcm starts when no id was
 * stored. The error and unregister callbacks only log.
 */
package com.branoto.business;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.branoto.business.config.Define;
import com.branoto.business.intro.BranotoBusinessAuth;
import com.branoto.business.property.EBizProperty;
import com.branoto.business.property.SettingProperty;
import com.branoto.business.service.ServerRequest;
import com.branoto.business.utils.Log;
import com.google.android.gcm.GCMBaseIntentService;

@SuppressLint("NewApi")
public class GCMIntentService extends GCMBaseIntentService {
	public static final String TAG = GCMIntentService.class.getSimpleName();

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
	protected void onError(Context context, String errorId) {
		Log.i(TAG, "[Nimbus App] GCMIntentService  onError ==================================");
		Log.e(TAG, "error : " + errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// Missing keys leave msg and url empty; an empty url makes showNewNoti open the app
		// instead of a link.
		String result_value = "";
		String msg = "";
		String url = "";

		Bundle b = intent.getExtras();
		// Every extra is logged, but only pl_url and pl_title are used.
		for (String key : b.keySet()) {
			String value = b.get(key).toString();

			if (key.equals("pl_url")) {
				url = b.get(key).toString();
			} else if (key.equals("pl_title")) {
				msg = b.get(key).toString();
			}

			Log.d(TAG, "onMessage. " + key + " : " + value);
			result_value = result_value + value;
		}

		showNewNoti(context, msg, url);
	}

	/**
	 * Shows msg as a notification that opens url, or the app when there is none, with the alert
	 * that the push settings choose; nothing while push is switched off.
	 */
	public static void showNewNoti(Context context, String msg, String url) {
		SettingProperty setting = SettingProperty.getInstance(context);
		if (!setting.isPushOption()) {
			return;
		}
		// For SEL_PUSH_VIBRATION, sound is false and vibrate is true, so the channel is
		// push_<mode> with default importance, its sound removed and vibration on, and pre-O
		// builds get DEFAULT_VIBRATE only; a mode with neither gets low importance and no
		// defaults.
		int mode = setting.getPushValue();
		boolean sound = mode == SettingProperty.SEL_PUSH_SOUND || mode == SettingProperty.SEL_PUSH_SOUND_VIBRATION;
		boolean vibrate = mode == SettingProperty.SEL_PUSH_VIBRATION || mode == SettingProperty.SEL_PUSH_SOUND_VIBRATION;

		Intent open = url.isEmpty() ? new Intent(context, BranotoBusinessAuth.class) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK is needed because the activity is started from a notification, outside any
		// existing activity.
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// UPDATE_CURRENT with request code 0 reuses one PendingIntent per matching target intent.
		// IMMUTABLE is needed because newer Android versions reject PendingIntents that state
		// neither mutability flag.
		PendingIntent pending = PendingIntent.getActivity(context, 0, open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// A channel's sound and vibration are fixed once it is made, so each push mode has its own.
			NotificationChannel channel = new NotificationChannel("push_" + mode, context.getString(R.string.app_name),
					sound || vibrate ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW);
			if (!sound) {
				channel.setSound(null, null);
			}
			channel.enableVibration(vibrate);
			// Creating a channel id that already exists does not change its sound or vibration, so
			// repeat calls for the same mode are harmless.
			manager.createNotificationChannel(channel);
			builder = new Notification.Builder(context, channel.getId());
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(msg)
				.setContentIntent(pending)
				.setAutoCancel(true)
				.setDefaults((sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0));
		// The id is the current time cut to its low 32 bits, so pushes shown in different
		// milliseconds stack instead of replacing each other.
		manager.notify((int) System.currentTimeMillis(), builder.build());
	}

	@Override
	protected void onRegistered(Context context, String reg_id) {
		Log.i(TAG, "[Nimbus App] GCMIntentService  onRegistered ==================================");
		Log.e(TAG, "reg id : " + reg_id);
		// save reg_id, then start ServerRequest as registerGcm does for a stored id
		EBizProperty.getInstance(getApplicationContext()).putString("key_gcm_id", reg_id);
		startService(new Intent(context, ServerRequest.class));
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		// The stored "key_gcm_id" is left as it is here.
		Log.e(TAG, "[Nimbus App] GCMIntentService  onUnregistered !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
	}
}
