/*
 * Stand-in for the push client library's GCMRegistrar (not served by any registry). Nothing is
 * sent anywhere: register() makes a registration id on the device and broadcasts it to the app
 * as the push client would; the app's GCMBroadcastReceiver hands it to <package>.GCMIntentService.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.UUID;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String PERMISSION_SEND = "com.google.android.c2dm.permission.SEND";
	private static final String PREFS = "com.google.android.gcm";
	private static final String KEY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** Every device here can take push messages. */
	public static void checkDevice(Context context) {
	}

	/**
	 * The app must declare its C2D_MESSAGE permission and a GCMBroadcastReceiver, guarded by the
	 * SEND permission, for both actions in its package's category.
	 */
	public static void checkManifest(Context context) {
		String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
		try {
			context.getPackageManager().getPermissionInfo(permission, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Application does not define permission " + permission);
		}
		for (String action : new String[] {ACTION_REGISTRATION, ACTION_RECEIVE}) {
			boolean found = false;
			for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(
					new Intent(action).addCategory(context.getPackageName()).setPackage(context.getPackageName()), 0)) {
				found |= GCMBroadcastReceiver.class.getName().equals(info.activityInfo.name)
						&& PERMISSION_SEND.equals(info.activityInfo.permission);
			}
			if (!found) {
				throw new IllegalStateException("No " + GCMBroadcastReceiver.class.getName() + " for " + action);
			}
		}
	}

	/** The stored registration id, or "" when the device is not registered. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY_REG_ID, "");
	}

	/**
	 * senderIds is ignored here. The library passes them to Google's registration service instead
	 * of making an id itself.
	 */
	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(ACTION_REGISTRATION).addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_REGISTRATION_ID, "reg-" + UUID.randomUUID());
		context.sendBroadcast(intent);
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString(KEY_REG_ID, regId).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
