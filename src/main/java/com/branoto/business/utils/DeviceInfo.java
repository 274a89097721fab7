/*
 * Static helpers that report facts about the running device and app: platform level, manufacturer,
 * app version, model, OS release and heap figures. setDeviceType reads Build.MANUFACTURER and
 * caches the result in a static field. getDeviceType and the is...Device checks only read that
 * cache, so setDeviceType must run first. Otherwise they see the default 0, which matches no
 * manufacturer constant and prints as UNKNOWN.
 */
package com.branoto.business.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class DeviceInfo {

	private static final String TAG = DeviceInfo.class.getSimpleName();

	public static final int MANUFACTURER_SAMSUNG = 1;
	public static final int MANUFACTURER_LGE = 2;
	public static final int MANUFACTURER_PANTECH = 3;
	public static final int MANUFACTURER_UNKNOWN = 4;

	/**
	 * Zero until setDeviceType runs; after that, one of the MANUFACTURER_ constants.
	 */
	private static int mDeviceType;

	public static boolean isLollipop() {
		// True on API level 21 and above.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			return true;
		} else {
			return false;
		}
	}

	public static void setDeviceType() {
		String oem = Build.MANUFACTURER;
		// The comparison ignores case, so "Samsung" and "SAMSUNG" both map to
		// MANUFACTURER_SAMSUNG; any other maker becomes MANUFACTURER_UNKNOWN.
		if(oem.equalsIgnoreCase("samsung")) {
			mDeviceType = MANUFACTURER_SAMSUNG;
		} else if(oem.equalsIgnoreCase("lge")) {
			mDeviceType = MANUFACTURER_LGE;
		} else if(oem.equalsIgnoreCase("pantech")) {
			mDeviceType = MANUFACTURER_PANTECH;
		} else {
			mDeviceType = MANUFACTURER_UNKNOWN;
		}
	}

	public static int getDeviceType() {
		// Logs the readable name of the cached value on every call before returning it.
		Log.d(TAG, "MANUFACTURER --- " + getDeviceTypeString(mDeviceType));
		return mDeviceType;
	}

	public static boolean isSamsungDevice() {
		return mDeviceType == MANUFACTURER_SAMSUNG;
	}

	public static boolean isLgeDevice() {
		return mDeviceType == MANUFACTURER_LGE;
	}

	public static boolean isPantechDevice() {
		return mDeviceType == MANUFACTURER_PANTECH;
	}

	/**
	 * Any value outside 1 to 3, including 4 and the unset 0, yields "UNKNOWN".
	 */
	public static String getDeviceTypeString(int value) {
		String type = "UNKNOWN";
		switch (value) {
			case MANUFACTURER_SAMSUNG:
				type = "SAMSUNG";
				break;
			case MANUFACTURER_LGE:
				type = "LGE";
				break;
			case MANUFACTURER_PANTECH:
				type = "PANTECH";
				break;
		}
		return type;
	}

	public static String getAppVersion(Context context) {
        // Falls back to "0" when the package manager cannot find this app's own package;
        // getAppVersionCode falls back to 0 the same way.
        String version = "0";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
	}

    public static int getAppVersionCode(Context context) {
        int version = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

	public static String getAppModel() {
		String model = android.os.Build.MODEL.toString();
		return model;
	}

	public static String getOSVersion() {
		String os = android.os.Build.VERSION.RELEASE;
		return os;
	}

	public static long getTotalMemory() {
		// This is the heap size the runtime has currently claimed, not the device's physical RAM.
		return Runtime.getRuntime().totalMemory();
	}

	public static long getAvailableMemory() {
		// heap memory currently in use, in bytes
		long mem_total = Runtime.getRuntime().totalMemory();
		long mem_free = Runtime.getRuntime().freeMemory();
		long mem_used = mem_total - mem_free;
		return mem_used;
	}
}
