/*
 * Stores the signed-in user's profile and login flags in the private preferences file
 * user_properti_setting, and keeps every known value in a static field so the getters return
 * cached data without reading the file. getInstance makes one instance lazily, and its constructor
 * opens the file and fills the cache through initData. putString and putBoolean set the cached
 * field that matches a USER_KEY_ constant, then write and commit the key, while signOut clears the
 * whole file and reloads defaults. Because the cache is static, all callers share it, and it holds
 * data only once an instance exists.
 */
package com.branoto.business.property;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.ArrayList;

/**
 * User information setting class.
 * 
 */
public class UserProperty {

	/**
	 * Name of the preferences file; the USER_KEY_ constants below are the keys used inside it.
	 */
	public static final String USER_PROPERTI_SETTING = "user_properti_setting";

	public static final String USER_KEY_LOGIN_STATE = "user_key_login_state";
	public static final String USER_KEY_FIRST_LOGIN_STATE = "user_key_first_login_state";
	public static final String USER_KEY_ID = "user_key_id";
	public static final String USER_KEY_NAME = "user_key_name";
	public static final String USER_KEY_PH_NUMBER = "user_key_ph_number";
	public static final String USER_KEY_MAIL = "user_key_mail";
	public static final String USER_KEY_BIZ_NAME = "user_key_biz_name";
	public static final String USER_KEY_BIZ_NUMBER = "user_key_biz_number";
	public static final String USER_KEY_DEPT_NAME = "user_key_dept_name";
	public static final String USER_KEY_RANK = "user_key_rank";
	public static final String USER_KEY_POS = "user_key_pos";
	public static final String USER_KEY_FAX_NUMBER = "user_key_fax_number";
	public static final String USER_KEY_BIRTH = "user_key_birth";
	public static final String USER_KEY_AUTH = "user_key_auth";
	public static final String USER_KEY_BIZ_TAG = "user_key_biz_tag";
	public static final String USER_KEY_SUPER_DEPT_NAME = "user_key_super_dept_name";
	public static final String USER_KEY_SUPER_DEPT_CD = "user_key_super_dept_cd";
	public static final String USER_KEY_ICON_PATH = "user_key_icon_path";
	public static final String USER_KEY_APP_SERVER_VERSION = "user_key_app_server_version";

	/**
	 * Captured only on the first getInstance call and read by the constructor; contexts passed
	 * later are ignored.
	 */
	private static Context mContext = null;
	private static UserProperty mInstance = null;

	private SharedPreferences mSp = null;
	private SharedPreferences.Editor mEditor = null;

	/**
	 * Static cache of stored values, null or false until the first instance runs initData.
	 */
	private static boolean mLoginState = false;
	private static boolean mFirstLoginState = false;
	
	private static String mUserid = null;
	private static String mUserName = null;
	private static String mUserPhNumber = null;
	private static String mUserMail = null;
	private static String mBizName = null;
	private static String mBizNumber = null;
	private static String mUserDeptName = null;
	private static String mUserRank = null;
	private static String mUserPos = null;
	private static String mUserFaxNum = null;
	private static String mUserBirth = null;
	private static String mUserAuth = null;
	private static String mSuperDeptName = null;
	private static String mSuperDeptCd = null;
	private static String mBizTag = null;
	private static String mUserIconPath = null;
	private static String mAppServerVersion = null;

	private static String mDefaultGroupNM = null;
	private static ArrayList<String> mDefaultGroupList = null;

	private UserProperty() {
		mSp = mContext.getSharedPreferences(USER_PROPERTI_SETTING, Context.MODE_PRIVATE);
		mEditor = mSp.edit();
		// Must come after mSp is assigned, because initData reads from it.
		initData();
	}

	public static UserProperty getInstance(Context mContext) {
		if (mInstance == null) {
			// The second null test inside the lock keeps two racing threads from each creating an
			// instance.
			synchronized (Configuration.class) {
				if (mInstance == null) {
					UserProperty.mContext = mContext;
					mInstance = new UserProperty();
				}
			}
		}
		return mInstance;
	}

	private void initData() {
		// Missing strings load as empty text, so after signOut each string getter returns an empty
		// string rather than null.
		mUserid = mSp.getString(USER_KEY_ID, "");
		mUserName = mSp.getString(USER_KEY_NAME, "");
		mUserPhNumber = mSp.getString(USER_KEY_PH_NUMBER, "");
		mUserMail = mSp.getString(USER_KEY_MAIL, "");
		mBizName = mSp.getString(USER_KEY_BIZ_NAME, "");
		mBizNumber = mSp.getString(USER_KEY_BIZ_NUMBER, "");
		mUserDeptName = mSp.getString(USER_KEY_DEPT_NAME, "");
		mUserRank = mSp.getString(USER_KEY_RANK, "");
		mUserPos = mSp.getString(USER_KEY_POS, "");
		mUserFaxNum = mSp.getString(USER_KEY_FAX_NUMBER, "");
		mUserBirth = mSp.getString(USER_KEY_BIRTH, "");
		mUserAuth = mSp.getString(USER_KEY_AUTH, "");
		mBizTag = mSp.getString(USER_KEY_BIZ_TAG, "");
		mSuperDeptName = mSp.getString(USER_KEY_SUPER_DEPT_NAME, "");
		mSuperDeptCd = mSp.getString(USER_KEY_SUPER_DEPT_CD, "");
		mUserIconPath = mSp.getString(USER_KEY_ICON_PATH, "");
		mAppServerVersion = mSp.getString(USER_KEY_APP_SERVER_VERSION, "");
		// Login state defaults to false and first-login state to true, so a cleared file reads as
		// signed out with the first-login flag set.
		mLoginState = mSp.getBoolean(USER_KEY_LOGIN_STATE, false);
		mFirstLoginState = mSp.getBoolean(USER_KEY_FIRST_LOGIN_STATE, true);
	}

	/**
	 * Delete user property.
	 * 
	 */
	public void signOut() {
		// Removes every key in the file, USER_KEY_FIRST_LOGIN_STATE included, so after the reload
		// the first-login flag is back to true.
		mEditor.clear();
		mEditor.commit();
		initData();
	}

	/**
	 * Store integer data.
	 * 
	 * @param key
	 *            : key
	 * @param value
	 *            : storage data
	 */
	public void putInt(final String key, final int value) {
		// Ints are written only to the file; no cached field is set and no getter in this class
		// reads them back.
		mEditor.putInt(key, value);
		mEditor.commit();
	}

	/**
	 * Store Boolean data.
	 * 
	 * @param key
	 *            : key
	 * @param isState
	 *            : storage data
	 */
	public void putBoolean(final String key, final boolean isState) {
		// Other keys are still written to the file but leave the cached flags unchanged.
		if (key.equals(USER_KEY_LOGIN_STATE)) {
			mLoginState = isState;
		} else if (key.equals(USER_KEY_FIRST_LOGIN_STATE)) {
			mFirstLoginState = isState;
		}

		mEditor.putBoolean(key, isState);
		mEditor.commit();
	}

	/**
	 * Store String data.
	 * 
	 * @param key
	 *            : key
	 * @param value
	 *            : storage data
	 */
	public void putString(final String key, final String value) {
		// Each known key updates its cached field before the write, while an unknown key is only
		// written. A null value sets the cached field to null, and the editor treats a null string
		// as removing the key, so after a reload that field becomes empty text.
		if (key.equals(USER_KEY_ID)) {
			mUserid = value;
		} else if (key.equals(USER_KEY_NAME)) {
			mUserName = value;
		} else if (key.equals(USER_KEY_PH_NUMBER)) {
			mUserPhNumber = value;
		} else if (key.equals(USER_KEY_MAIL)) {
			mUserMail = value;
		} else if (key.equals(USER_KEY_BIZ_NAME)) {
			mBizName = value;
		} else if (key.equals(USER_KEY_BIZ_NUMBER)) {
			mBizNumber = value;
		} else if (key.equals(USER_KEY_DEPT_NAME)) {
			mUserDeptName = value;
		} else if (key.equals(USER_KEY_RANK)) {
			mUserRank = value;
		} else if (key.equals(USER_KEY_POS)) {
			mUserPos = value;
		} else if (key.equals(USER_KEY_FAX_NUMBER)) {
			mUserFaxNum = value;
		} else if (key.equals(USER_KEY_BIRTH)) {
			mUserBirth = value;
		} else if (key.equals(USER_KEY_AUTH)) {
			mUserAuth = value;
		} else if (key.equals(USER_KEY_ICON_PATH)) {
			mUserIconPath = value;
		} else if (key.equals(USER_KEY_APP_SERVER_VERSION)) {
			mAppServerVersion = value;
		} else if (key.equals(USER_KEY_BIZ_TAG)) {
			mBizTag = value;
		} else if (key.equals(USER_KEY_SUPER_DEPT_NAME)) {
			mSuperDeptName = value;
		} else if (key.equals(USER_KEY_SUPER_DEPT_CD)) {
			mSuperDeptCd = value;
		}
		// commit writes to disk before returning, so the value is kept even if the process ends
		// right after.
		mEditor.putString(key, value);
		mEditor.commit();
	}

	/**
	 * User ID acquisition.
	 * 
	 */
	public String getUserid() {
		return mUserid;
	}

	/**
	 * Acquire user name.
	 * 
	 */
	public String getUserName() {
		return mUserName;
	}

	/**
	 * User's handphone number acquisition.
	 * 
	 */
	public String getUserPhNumber() {
		return mUserPhNumber;
	}

	/**
	 * Acquire User's Email.
	 * 
	 */
	public String getUserMail() {
		return mUserMail;
	}

	/**
	 * Obtain company name.
	 * 
	 */
	public String getBizName() {
		return mBizName;
	}

	/**
	 * Acquisition company register number.
	 * 
	 */
	public String getBizNumber() {
		return mBizNumber;
	}

	/**
	 * Obtain affiliation department name.
	 * 
	 */
	public String getUserDeptName() {
		return mUserDeptName;
	}

	/**
	 * Acquire User's rank.
	 * 
	 */
	public String getUserRank() {
		return mUserRank;
	}

	/**
	 * Acquire User's position.
	 * 
	 */
	public String getUserPos() {
		return mUserPos;
	}

	/**
	 * Acquire FAX number.
	 * 
	 */
	public String getUserFaxNum() {
		return mUserFaxNum;
	}

	/**
	 * Acquire User's birth date.
	 * 
	 */
	public String getUserBirth() {
		return mUserBirth;
	}

	/**
	 * User's authority code acquisition.
	 * 
	 */
	public String getUserAuth() {
		return mUserAuth;
	}

	/**
	 * Acquire company Tag.
	 * 
	 */
	public String getBizTag() {
		return mBizTag;
	}

	/**
	 * Acquire affiliated department name.
	 * 
	 */
	public String getSuperDeptName() {
		return mSuperDeptName;
	}

	/**
	 * Acquire affiliated department code.
	 * 
	 */
	public String getSuperDeptCd() {
		return mSuperDeptCd;
	}

	/**
	 * User's profile image path acquisition.
	 * 
	 */
	public static String getUserIconPath() {
		// Static, unlike the other getters, so it can be called without an instance; it returns
		// null until some getInstance call has loaded the cache.
		return mUserIconPath;
	}

	/**
	 * Acquire application server version.
	 * 
	 */
	public String getAppServerVersion() {
		return mAppServerVersion;
	}

	/**
	 * Acquire log in state.
	 * 
	 */
	public boolean getLoginState() {
		// False on a new or cleared file; only putBoolean with USER_KEY_LOGIN_STATE changes it.
		return mLoginState;
	}

	/**
	 * Acquires whether the first login.
	 * 
	 */
	public boolean getFirstLoginState() {
		// True on a new or cleared file until putBoolean stores USER_KEY_FIRST_LOGIN_STATE as
		// false.
		return mFirstLoginState;
	}

}
