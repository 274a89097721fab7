/*
 * Holds one entry of a selection list: a uid, the View added for it, and one of three payloads
 * picked by the constructor used. Each constructor fills only its own payload, so the other two
 * stay null unless a setter fills them. The non-null getter therefore tells which kind of entry it
 * is.
 */
package com.branoto.business.view.ui;

import android.view.View;

import com.branoto.business.http.json.JsonCliBizInfo;
import com.branoto.business.http.json.JsonPersConnInfo;
import com.branoto.business.http.json.JsonUtpInfo;

public class PersConSelectList {
	
	private String mUid = null;
	
	private View mAddItemView = null;
	
	private JsonPersConnInfo mPersCon = null;
	private JsonCliBizInfo mCliBiz = null;
	private JsonUtpInfo mUtpInfo = null;
	
	public PersConSelectList(String uid, View view,
			JsonPersConnInfo perscon){
		mUid = uid;
		mAddItemView = view;
		mPersCon = perscon;
	}
	
	public PersConSelectList(String uid, View view,
			JsonCliBizInfo clibiz){
		mUid = uid;
		mAddItemView = view;
		mCliBiz = clibiz;
	}
	
	public PersConSelectList(String uid, View view,
			JsonUtpInfo utpinfo){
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
	public JsonPersConnInfo getmPersCon() {
		return mPersCon;
	}
	public void setmPersCon(JsonPersConnInfo mPersCon) {
		this.mPersCon = mPersCon;
	}
	public JsonCliBizInfo getmCliBiz() {
		return mCliBiz;
	}
	public void setmCliBiz(JsonCliBizInfo mCliBiz) {
		this.mCliBiz = mCliBiz;
	}
	public JsonUtpInfo getmUtpInfo() {
		return mUtpInfo;
	}
	public void setmUtpInfo(JsonUtpInfo mUtpInfo) {
		this.mUtpInfo = mUtpInfo;
	}
	
	
}
