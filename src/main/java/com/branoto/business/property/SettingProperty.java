/*
 * Holds notification display settings (popup on or off, popup size, push on or off, push alert
 * mode and popup display time) in the private preferences file setting_properti, with each value
 * also cached in a field. getInstance builds one instance lazily, and the constructor loads the
 * cache through initData. putInt and putBoolean update the matching cached field, then write and
 * commit the key.
 */
package com.branoto.business.property;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Person setting class
 * 
 */
public class SettingProperty {
	public static final String SETTING_PROPERTI = "setting_properti";
	
	/**
	 * Push alert modes stored under KEY_PUSH_OPTION_VAL; 2, vibration, is the default.
	 */
	public static final int SEL_PUSH_SOUND = 1;
	public static final int SEL_PUSH_VIBRATION = 2;
	public static final int SEL_PUSH_SOUND_VIBRATION = 3;
	public static final int SEL_PUSH_SILENT = 4;
	
	/**
	 * Popup sizes stored under KEY_POPUP_OPTION_VAL; 1, big, is the default.
	 */
	public static final int SEL_POPUP_BIG = 1;
	public static final int SEL_POPUP_SMALL = 2;
	
	/**
	 * Popup display times stored under KEY_POPUP_TIME, each value equal to the seconds in its
	 * name; 5 is the default.
	 */
	public static final int SEL_AFTER_3_SEC = 3;
	public static final int SEL_AFTER_5_SEC = 5;
	public static final int SEL_AFTER_10_SEC = 10;
	
	public static final String KEY_POPUP_OPTION = "key_popup_option";
	public static final String KEY_POPUP_OPTION_VAL = "key_popup_option_value";
	public static final String KEY_PUSH_OPTION = "key_push_option";
	public static final String KEY_PUSH_OPTION_VAL = "key_push_option_value";
	public static final String KEY_POPUP_TIME = "key_popup_time";
	
	/**
	 * Set only on the first getInstance call, before the constructor uses it.
	 */
	private static Context mContext = null;
	private static SettingProperty mInstance = null;

	private SharedPreferences mSp = null;
	private SharedPreferences.Editor mEditor = null;

	private boolean mPopupOption = false;
	private int 	mPopupValue = 0;
	private boolean mPushOption = false;
	private int		mPushValue = 0;
	private int		mPopupTime = 0;
	private String mGroupValue = null;

	private HashMap<String, ArrayList<String>> mGroupHash = new HashMap<String, ArrayList<String>>();
	
	private SettingProperty() {
		mSp = mContext.getSharedPreferences(SETTING_PROPERTI, Context.MODE_PRIVATE);
		mEditor = mSp.edit();
		// Must run after mSp is assigned, because it reads from it.
		initData();
	}

	public static SettingProperty getInstance(Context mContext) {
		if (mInstance == null) {
			synchronized (Configuration.class) {
				if(mInstance == null) {
					SettingProperty.mContext = mContext;
					mInstance = new SettingProperty();
				}
			}
		}
		return mInstance;
	}

	private void initData() {
		// These defaults apply whenever a key is absent, including right after signOut: both
		// options on, big popup, vibration, and five seconds.
		mPopupOption = mSp.getBoolean(KEY_POPUP_OPTION, true);
		mPopupValue = mSp.getInt(KEY_POPUP_OPTION_VAL, SEL_POPUP_BIG);
		mPushOption = mSp.getBoolean(KEY_PUSH_OPTION, true);
		mPushValue = mSp.getInt(KEY_PUSH_OPTION_VAL, SEL_PUSH_VIBRATION);
		mPopupTime = mSp.getInt(KEY_POPUP_TIME, SEL_AFTER_5_SEC);
	}

	/**
	 * Delete setting property
	 */
	public void signOut() {
		// Clears every key in this file, then initData puts the defaults back into the cache.
		mEditor.clear();
		mEditor.commit();

		initData();
	}

	public void putInt(String key, int value) {
		if(key.equals(KEY_POPUP_OPTION_VAL)) {				//Popup options
			mPopupValue = value;
		}
		else if(key.equals(KEY_PUSH_OPTION_VAL)) {			//Push options
			mPushValue = value;
		}
		else if(key.equals(KEY_POPUP_TIME)) {				//Popup display time
			mPopupTime = value;
		}

		// Keys other than the three known ones are still written, but only to the file.
		mEditor.putInt(key, value);
		mEditor.commit();
	}

	public void putBoolean(String key, boolean isState) {
		if(key.equals(KEY_POPUP_OPTION)) {					//Popup options
			mPopupOption = isState;
		}
		else if(key.equals(KEY_PUSH_OPTION)) {				//Push options
			mPushOption = isState;
		}

		// Any other boolean key is stored without touching the cached options.
		mEditor.putBoolean(key, isState);
		mEditor.commit();
	}

	public void putString(String key, String value) {
	}
	
	public boolean isPopupOption() {
		return mPopupOption;
	}

	public int getPopupValue() {
		return mPopupValue;
	}

	public boolean isPushOption() {
		return mPushOption;
	}

	public int getPushValue() {
		return mPushValue;
	}

	public int getPopupTime() {
		return mPopupTime;
	}
}
