/*
 * Keeps business-level values in the private preferences file properties_settings and also holds a
 * few of them in static fields, so reads need no disk access. getInstance builds one instance
 * lazily, and its constructor opens the file and fills the cache through initData. Each put method
 * writes one key and commits it at once, after updating the matching cached field for the keys it
 * knows. The company and department lists are stored as JSON text and parsed back into response
 * objects on every read.
 */
package com.branoto.business.property;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.branoto.business.http.json.JsonBizSimpleInfo;
import com.branoto.business.http.json.JsonBizSimpleListRes;
import com.branoto.business.http.json.JsonDeptSimpleInfo;
import com.branoto.business.http.json.JsonDeptSimpleListRes;
import com.branoto.business.http.json.JsonUtils;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;

import java.util.List;

/**
 * BussinessInformation information setting class
 * 
 */
public class EBizProperty {
	/**
	 * Set only by the first getInstance call, before the constructor reads it; contexts passed in
	 * later calls are ignored.
	 */
	private static Context mContext = null;
	private static EBizProperty mInstance = null;
	/**
	 * Cached copies of stored values, static so every reference to the class shares them; initData
	 * refreshes them from the file.
	 */
	private static String mGCMid = null;
	private static String mBizList = null;
	private static String mDeptList = null;
	private String TAG = EBizProperty.class.getSimpleName();

	private SharedPreferences mSp = null;
	private SharedPreferences.Editor mEditor = null;
	private boolean mFirstGroup = false;

	private EBizProperty() {
		mSp = mContext.getSharedPreferences("properties_settings",
				Context.MODE_PRIVATE);
		mEditor = mSp.edit();

		// Runs after mSp is assigned, because initData reads from it.
		initData();
	}

	public static EBizProperty getInstance(Context mContext) {
		if (mInstance == null) {
			// The second null test inside the lock stops two threads that both saw null from each
			// building an instance; the other property holders lock on the same class object.
			synchronized (Configuration.class) {
				if (mInstance == null) {
					EBizProperty.mContext = mContext;
					mInstance = new EBizProperty();
				}
			}
		}
		return mInstance;
	}

	private void initData() {
		mGCMid = mSp.getString("key_gcm_id", "");
		mBizList = mSp.getString("key_biz_list", "");
		mFirstGroup = mSp.getBoolean("key_first_group_state", false);
		mDeptList = mSp.getString("key_dept_list", "");
	}

	/**
	 * Data deletion.
	 */
	public void signOut() {
		// Clearing removes every key in this file, not only the cached ones, and the reload then
		// resets the cache to empty strings and false.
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
		// Only this key is cached; any other boolean key is written to the file alone.
		if (key.equals("key_first_group_state")) {
			mFirstGroup = isState;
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
		// Only the GCM key is cached; any other string key is written to the file alone.
		if (key.equals("key_gcm_id")) {
			mGCMid = value;
		}
		mEditor.putString(key, value);
		mEditor.commit();
	}

	/**
	 * Store Object data.
	 * 
	 * @param key
	 *            : key
	 * @param data
	 *            : storage data
	 */
	public void putObject(final String key, final Object data) {
		String value = "";
		Log.e(TAG, "#-- putObject key -- :  " + key);
		// Only these two keys produce text. For any other key, value stays empty and the check
		// below skips the write, so nothing is stored.
		if (key.equals("key_biz_list")) {
			mBizList = JsonUtils.JsonToString(data);
			value = mBizList;
		}

		if (key.equals("key_dept_list")) {
			mDeptList = JsonUtils.JsonToString(data);
			value = mDeptList;
		}

		// An empty serialized result is not written either.
		if (!Utils.isEmpty(key) && !Utils.isEmpty(value)) {
			mEditor.putString(key, value);
			mEditor.commit();
		}
	}

	/**
	 * Returns whether the first group was created.
	 * 
	 */
	public boolean isFirstGroup() {
		return mFirstGroup;
	}

	/**
	 * Acquisition list company information.
	 * 
	 */
	public List<JsonBizSimpleInfo> getBizSimpleList(String key) {
		List<JsonBizSimpleInfo> listBiz = null;
		// Any other key returns null, and parsing errors are swallowed and also give null, so
		// callers must handle a null list.
		if (key.equals("key_biz_list")) {
			try {
				JsonBizSimpleListRes res = JsonUtils.JsonToObj(mBizList, JsonBizSimpleListRes.class);
				listBiz = res.getBizSimpleInfo();
			} catch (Exception e) {
			}
		}
		return listBiz;
	}

	/**
	 * Acquisition list office information.
	 * 
	 */
	public List<JsonDeptSimpleInfo> getSuperDeptList(String key) {
		List<JsonDeptSimpleInfo> listDept = null;
		// Same rules as getBizSimpleList: a wrong key or a parsing error yields null.
		if (key.equals("key_dept_list")) {
			try {
				JsonDeptSimpleListRes res = JsonUtils.JsonToObj(mDeptList, JsonDeptSimpleListRes.class);
				listDept = res.getDeptInfo();
			} catch (Exception e) {
			}
		}
		return listDept;
	}

	/**
	 * Return GCM ID.
	 * 
	 */
	public String getGCMId() {
		return mGCMid;
	}

}
