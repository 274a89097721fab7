/*
 * Holds one selected member of the group screen: its uid for lookup, the chip view shown for it,
 * and its full entry, whose id is written when the group is saved.
 */
package com.branoto.business.setting;

import android.view.View;

import com.branoto.business.http.json.JsonUtpInfo;

public class SettingGroupList {
	private String mUid;
	private View mAddItemView;
	private JsonUtpInfo mUtpInfo;
	
	public SettingGroupList(String uid, View view, JsonUtpInfo utpinfo) {
		mUid = uid;
		mAddItemView = view;
		mUtpInfo = utpinfo;
	}
	
	
	public String getmUid() {
		return mUid;
	}
	public void setmUid(String mUid) {
		this.mUid = mUid;
	}
	public View getmAddItemView() {
		return mAddItemView;
	}
	public void setmAddItemView(View mAddItemView) {
		this.mAddItemView = mAddItemView;
	}
	public JsonUtpInfo getmUtpInfo() {
		return mUtpInfo;
	}
	public void setmUtpInfo(JsonUtpInfo mUtpInfo) {
		this.mUtpInfo = mUtpInfo;
	}
	
	
	
}
