/*
 * Builds the screen for creating a contact group. It requests the current user's contact list from
 * the server and shows it in a list where tapping a row toggles selection. Each selected row also
 * appears as a removable chip in a header strip. Typing in the search box filters the loaded list
 * in a background task, which marks the matched name and department text for highlighting.
 * Selection is kept in three places that must stay in step: the adapter's checked state, the uid
 * list given to the adapter, and the chip records. Saving checks the name and the members, writes
 * the group through GroupTable and closes the screen.
 */
package com.branoto.business.setting;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.EBusinessApp;
import com.branoto.business.R;
import com.branoto.business.adapter.SettingGrEContactAdapter;
import com.branoto.business.config.Define;
import com.branoto.business.http.HttpManager;
import com.branoto.business.http.json.JsonUtpInfo;
import com.branoto.business.http.json.JsonUtpListRes;
import com.branoto.business.property.UserProperty;
import com.branoto.business.provider.GroupTable;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.SoundSearcher;
import com.branoto.business.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SettingGroupAdd extends Activity {

	/**
	 * updateHeadLayout treats MODIFY_ADD as an add and any other value as a remove.
	 */
	public static int MODIFY_ADD = 1;
	public static int MODIFY_REMOVE = 2;
	
	private String TAG = SettingGroupAdd.class.getSimpleName();
	private TextView mTitleTxt = null;
	private LayoutInflater mInflater = null;
	private RelativeLayout mEmptyView = null;
	private TextView mEmptyText = null;
	private RelativeLayout mNoneNetworkView = null;
	private RelativeLayout mProgressView = null;
	private TextView mProgressTxt = null;
	private RelativeLayout mUtopiaListViewLayout = null;
	private ListView mUtopiaListView = null;
	private LinearLayout mModifyListLayout = null;
	/**
	 * Full loaded list without the user's own entry; searches read from it, and it is shown again
	 * when the search text is cleared.
	 */
	private ArrayList<JsonUtpInfo> mEContactList = null;
	/**
	 * Latest search result, replaced as a whole by each finished SearchDetail.
	 */
	private ArrayList<JsonUtpInfo> mSearchList = null;
	private Button mMakeGroupBtn = null;
	private EditText mGroupNameEdit = null;
	private EditText mSearchEdit = null;
	private ImageView mSearchClearBtn = null;
	private HttpManager mHttpManager = null;
	private Context mContext = null;
	/**
	 * Stays false until the first list request completes; until then the text watcher ignores
	 * input.
	 */
	private boolean mResponseState = false;
	private SettingGrEContactAdapter mEContactAdapter = null;
	/**
	 * Uids of the selected entries, handed to the adapter with every list so checked rows stay
	 * marked after filtering.
	 */
	private List<String> mSelectList = null;
	/**
	 * One record per chip in the header strip; its size decides whether a group may be saved, and
	 * its order sets the order of the member ids written.
	 */
	private List<SettingGroupList> mGroupSelectList = null;
	/**
	 * Latest search task, kept so the next keystroke can cancel it.
	 */
	private SearchDetail mSearchTask = null;
	private ImageLoader mImageLoader = null;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
		
		setContentView(R.layout.setting_group_add);
		mImageLoader = ImageLoader.getInstance();
		setTopLayout();
		// setLayout must run before getContactList, which uses mContext, mHttpManager and the
		// panels that changeLayout toggles.
		setLayout();
		setSearchLayout();
		getContactList();
		Utils.setStatusBarColorChange(this);
	}

	@Override
	public void finish() {
		super.finish();
		// Applying the closing animation here covers every exit, both the back area and a
		// successful save.
		overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
	}
	
	// 상단 레이어 설정
	public void setTopLayout() {
		mTitleTxt = (TextView) findViewById(R.id.typea_title_txt);
		mTitleTxt.setText(getApplicationContext().getResources().getString(R.string.setting_group_add));
		findViewById(R.id.typea_back_btn_area).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
	
	// 레이어 변경 함수
	public void changeLayout(int type) {
		//	0 : 연락처가 없을때
		//	1 : 네트워크 없을 때
		//	2 : 리스트일 때
		//	3 : 로딩중 일때
		mEmptyView.setVisibility(View.GONE);
		// All four panels are hidden first so that exactly one shows after the switch; a type that
		// matches no case leaves all four hidden.
		mNoneNetworkView.setVisibility(View.GONE);
		mUtopiaListViewLayout.setVisibility(View.GONE);
		mProgressView.setVisibility(View.GONE);
		switch (type) {
		case Define.LAYOUT_EMPTY:
			mEmptyView.setVisibility(View.VISIBLE);
			break;
		case Define.LAYOUT_NONE_NW:
			mNoneNetworkView.setVisibility(View.VISIBLE);
			break;
		case Define.LAYOUT_NORMAL:
			mUtopiaListViewLayout.setVisibility(View.VISIBLE);
			break;
		case Define.LAYOUT_PROGRESS:
			mProgressView.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	// 화면 초기화
	private void setLayout() {
		
		mContext = this;
		mHttpManager = EBusinessApp.getHttpManager();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mEContactList = new ArrayList<JsonUtpInfo>();
		mSelectList = new ArrayList<String>();
		mGroupSelectList = new ArrayList<SettingGroupList>();
		
		mUtopiaListViewLayout = (RelativeLayout) findViewById(R.id.setting_group_econtact_layout);
		mUtopiaListView = (ListView) findViewById(R.id.setting_group_econtact_list);
		mModifyListLayout = (LinearLayout) findViewById(R.id.setting_group_add_usr_list);
		
		mEmptyView = (RelativeLayout) findViewById(R.id.setting_group_empty_view);
		mEmptyText = (TextView) findViewById(R.id.empty_txt);
		mEmptyText.setText(getResources().getString(R.string.empty_contact_msg));
		
		
		mNoneNetworkView = (RelativeLayout) findViewById(R.id.setting_group_no_network_view);
		mProgressView = (RelativeLayout) findViewById(R.id.setting_group_progress_view);
		mProgressTxt = (TextView) findViewById(R.id.progress_txt);
		mProgressTxt.setText(getResources().getString(R.string.contact_loading_msg));
		
		mMakeGroupBtn = (Button) findViewById(R.id.setting_group_make_btn);
		mMakeGroupBtn.setOnClickListener(mOnClickListener);
		mGroupNameEdit = (EditText) findViewById(R.id.setting_group_name_edit);
		
		// The adapter starts empty and gets data only when setContactList or a search hands it a
		// list.
		mEContactAdapter = new SettingGrEContactAdapter(mContext);
		mUtopiaListView.setAdapter(mEContactAdapter);
		mUtopiaListView.setOnItemClickListener(mItemClickListener);
		
	
	} 
	
	// 사용자 선택 layout
	private boolean updateHeadLayout(final int modify_type, final JsonUtpInfo tmpUtpInfo) {
			
		// Returns false only when the entry has no uid, and then no chip is added or removed. An
		// add inflates a chip tagged with the uid and records it in both mGroupSelectList and
		// mSelectList; a remove hands off to removeHeadView.
		boolean isSuccess = true;
		String mUid = tmpUtpInfo.getUtopiaUid();
			
			
		if (TextUtils.isEmpty(mUid)) {
			isSuccess = false;
			Log.e(TAG, "#>> updateHeadLayout() Uid is null");

		} else {
			Log.d(TAG, "#>> updateHeadLayout() type : " + modify_type + ", mUid : " + mUid);
		
			if (modify_type == MODIFY_ADD) {
	
			
				RelativeLayout mPersConModifyLayout = (RelativeLayout) mInflater.inflate(R.layout.pers_con_modify_h, null);
					
				// The uid tag lets the chip's click handler find the entry to unselect without
				// holding tmpUtpInfo.
				mPersConModifyLayout.setTag(mUid);
				mPersConModifyLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String mClickUid = (String) v.getTag();
						Log.d(TAG, "#>> delect onClick() mClickUid : " + mClickUid);

						// Tapping a chip toggles the adapter's checked state off, removes the chip
						// and its uid, then redraws the list so the row's check disappears.
						mEContactAdapter.setChecked(mClickUid);
						removeHeadView(mClickUid);
						mEContactAdapter.notifyDataSetChanged();
					}
				});
				
				ImageView mProfileImg = (ImageView) mPersConModifyLayout.findViewById(R.id.pers_con_modify_h_img);
				String img_name = tmpUtpInfo.getUtopiaImgName();
				String img_path = tmpUtpInfo.getUtopiaImgPath();
				String img_url = "http://images.example" + img_path + img_name;
				mImageLoader.displayImage(img_url, mProfileImg, EBusinessApp.getDefaultOption());
				 
				TextView mPersConName = (TextView) mPersConModifyLayout.findViewById(R.id.pers_con_modify_usr_name);
				String usrName = tmpUtpInfo.getUtopiaName();
				String htmlName = tmpUtpInfo.getUtopiaHtmlName();
				// With no name a not-found string is shown; with a name but no highlight markup,
				// plain text; otherwise the highlighted HTML set on a search clone is rendered.
				if (Utils.isEmpty(usrName)) {
					mPersConName.setText(mContext.getResources().getString(R.string.common_notfound_msg));
				} else if (Utils.isEmpty(htmlName)) {
					mPersConName.setText(usrName);
				} else {
					mPersConName.setText(Html.fromHtml(htmlName));
				}
				
				
				// The record holds the view so that removeHeadView can later find the chip by uid
				// and detach it.
				SettingGroupList mAddHeadList = new SettingGroupList(mUid, mPersConModifyLayout, tmpUtpInfo);
				mGroupSelectList.add(mAddHeadList);
				mSelectList.add(mUid);
				mModifyListLayout.addView(mPersConModifyLayout);
			
			} else {
				Log.d(TAG, "#>> unSelect Checkbox mUid : " + mUid);
				removeHeadView(mUid);
				
			}
		}
		 
		return isSuccess;
	}
	
	private void removeHeadView(String uid) {
		// Removes the first record whose uid matches ignoring case, together with its chip view
		// and its uid in mSelectList; an empty list only logs.
		if (mGroupSelectList != null && mGroupSelectList.size() > 0) {
			
			Log.d(TAG, "#>> removeHeadView() uid : " + uid + ", mPersConSelectList.size() : " + mGroupSelectList.size());
			
			for (SettingGroupList tmpLayout : mGroupSelectList) {
				
				if(tmpLayout.getmUid().equalsIgnoreCase(uid)) {
					Log.d(TAG, "#>> removeHeadView() find uid");
					RelativeLayout removeView = (RelativeLayout) tmpLayout.getmAddItemView();
					mModifyListLayout.removeView(removeView);
					mGroupSelectList.remove(tmpLayout);
					mSelectList.remove(uid);
					// Leaving the loop right after the removal keeps the for-each iterator from
					// stepping over the changed list, which can throw
					// ConcurrentModificationException.
					break;
				}
			}
		} else {
			Log.e(TAG, "#>> removeView() Error ");
		}
	}
	
	private void setSearchLayout() {
		
		mSearchClearBtn = (ImageView) findViewById(R.id.setting_group_srh_user_clear_btn);	
		mSearchEdit = (EditText) findViewById(R.id.setting_group_srh_user_edit);
		mSearchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				Log.d(TAG, "#-- afterTextChanged() mResponseState: " + mResponseState);

				// Input typed before the first list response is ignored, so it neither filters nor
				// restores the list.
				if (mResponseState) {
					String srh_txt = mSearchEdit.getText().toString();
					srh_txt = srh_txt.trim();
					
					Log.d(TAG, "#-- afterTextChanged() srh_txt: " + srh_txt);
					
					// Emptiness is tested on the untrimmed text, so text of only spaces takes the
					// search branch; SearchDetail trims it to an empty keyword, matches nothing
					// and shows the empty-search message.
					if (mSearchEdit.getText().toString().isEmpty()) {
						Log.d(TAG, "#-- afterTextChanged() is empty");
						mSearchClearBtn.setVisibility(View.GONE);
						// A search still running would put its older result over the full list.
						if (mSearchTask != null) mSearchTask.cancel(true);
						if (mEContactList != null && mEContactList.size() > 0) {
							changeLayout(Define.LAYOUT_NORMAL);
							// The current selection goes back with the full list so checked rows
							// stay checked.
							mEContactAdapter.setEContactList(mEContactList, mSelectList);
							mEContactAdapter.notifyDataSetChanged();

						} else {
							changeLayout(Define.LAYOUT_EMPTY);
						}
					} else {
						mSearchClearBtn.setVisibility(View.VISIBLE);
						if (mSearchTask != null) {
							// Cancelling an AsyncTask with cancel(true) stops its onPostExecute
							// from running, so a slower older search cannot replace newer results.
							mSearchTask.cancel(true);
						}
						mSearchTask = new SearchDetail();
						mSearchTask.execute();
					}
				}
			}
		});
		// The clear button shares mOnClickListener; setting empty text triggers the watcher's
		// empty branch, which restores the full list.
		mSearchClearBtn.setOnClickListener(mOnClickListener);
	}
	

	private void setMakeGroup () {
		// Checks run in order: an empty name, then at least one chip, then a name already in
		// GroupTable. The first failing check shows its toast and the screen stays open; on
		// success the group is stored with the joined member ids and the screen closes.
		String gr_name = mGroupNameEdit.getText().toString();
		if (Utils.isStrChekNull(gr_name)) {
			EToast.showToast(mContext, R.string.setting_group_empty_name_msg);
		} else if ( mGroupSelectList.size() <= 0) {
			EToast.showToast(mContext, R.string.setting_group_empty_member_msg);
		} else if (GroupTable.isAlreadyGrName(getContentResolver(), gr_name)) {
			EToast.showToast(mContext, R.string.setting_group_already_name_msg);
		} else {
			GroupTable.setGroupAdd(getContentResolver(), gr_name , changeUtpInfoList());
			String msg = String.format(getResources().getString(R.string.setting_group_make_success_msg), gr_name);
			// The application context is used because the activity finishes right after the toast
			// is shown.
			EToast.showToast(getApplicationContext(), msg);
			finish();
		}
	}
	
	private String changeUtpInfoList() {
 
		// Each member id is followed by "@@" in chip order, so ids A and B give "A@@B@@", trailing
		// separator included; with no chips the result is empty.
		String arr_shr_list = "";
		
		if (mGroupSelectList != null && mGroupSelectList.size() > 0) {
			
			for ( int i = 0; i < mGroupSelectList.size(); i++) {
				String shr_id = String.valueOf(mGroupSelectList.get(i).getmUtpInfo().getUtopiaId()) + "@@";
				arr_shr_list += shr_id;
			}
		} 
		
		return arr_shr_list;
	}
	// 연락처 리스트 가져오기
	private void getContactList() {
		// The progress panel stays up until the callback or the no-network branch replaces it.
		changeLayout(Define.LAYOUT_PROGRESS);
		if (Utils.getNetworkStatus(mContext)) {

			// The result is handled inside runOnUiThread because it touches views and the contact
			// lists.
			mHttpManager.utopiaListReq(UserProperty.getInstance(this).getUserid(), "",
				new HttpManager.Listener() {
			
					@Override
					public void onComplete(final int httpSequence, final int result, final int reason,
							final Object obj) {
		
							runOnUiThread(new Runnable() {
							
								@Override
								public void run() {
									Log.e(TAG, "#-- getContactList Complete...");
									try {
										// An exception while handling the result, such as a failed
										// cast of obj, leads to the same no-network panel as an
										// HTTP failure.
										if (result == Define.RESULT_OK) {
											setContactList((JsonUtpListRes) obj);
										} else {
											Log.e(TAG, "#-- HTTP FAIL -- result : " + result);
											changeLayout(Define.LAYOUT_NONE_NW);
						
										}
									} catch (Exception e) {
										Log.e(TAG, "Exception.. " + e.toString());
										changeLayout(Define.LAYOUT_NONE_NW);
									}
									// Set on every completion, including failures, so search becomes
									// active even when the list is empty; set here, after the list is
									// filled, so a search never reads it half-filled.
									mResponseState = true;
								}
							});
					}
				});
		} else {
			Log.e(TAG, "#-- getContactList No Network.. Plece check your network ...");
			changeLayout(Define.LAYOUT_NONE_NW);
		}
	}

	private void setContactList(JsonUtpListRes obj) {
		
		// Only RESULT_FINDED with a positive count fills the list; any other code or a zero count
		// shows the empty panel.
		int res_code = obj.getResultCode();

		if (res_code == Define.RESULT_FINDED) {
			
			if (obj.getUtpInfoCnt() > 0) {
				String mMyId = UserProperty.getInstance(mContext).getUserid();
				
				ArrayList<JsonUtpInfo> mTempUPTList = (ArrayList<JsonUtpInfo>) obj.getUtpInfo();
				Log.d(TAG, "#>> setContactList() mTempUPTList.size() : " + mTempUPTList.size());
			
				for(JsonUtpInfo utpInfo : mTempUPTList) {
					if (utpInfo != null) {
						String mUsrId = utpInfo.getUtopiaId();
						// An entry is dropped as the user's own only when both ids are non-empty
						// and equal; null entries are skipped, and the rest are appended to
						// mEContactList.
						if (!(TextUtils.isEmpty(mMyId) || TextUtils.isEmpty(mUsrId)) 
								&& mMyId.equals(mUsrId)) {
							continue;
						} else {
							mEContactList.add(utpInfo);
						}
					}
				}
				
				Log.d(TAG, "#>> setContactList() mEContactList.size() : " + mEContactList.size());
				mEContactAdapter.setEContactList(mEContactList, mSelectList);
				mEContactAdapter.notifyDataSetChanged();
				
				changeLayout(Define.LAYOUT_NORMAL);
			} else {
				changeLayout(Define.LAYOUT_EMPTY);
			}
		} else {
			changeLayout(Define.LAYOUT_EMPTY);
		}
 
	}

	// 연락처 선택 이벤트 리스너
	public OnItemClickListener mItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			
			// The position indexes whatever list the adapter holds now, full or search result, so
			// a filtered row gives its clone.
			JsonUtpInfo tmpUtpInfo = (JsonUtpInfo) mEContactAdapter.getItem(position);
			if (tmpUtpInfo == null) {
				Log.e(TAG, "#>> onItemClick() tmpBizInfo is null");
			} else {
				Log.d(TAG, "#>> onItemClick() position: " + position 
						+ ", isChecked : " + mEContactAdapter.getCheckedState(tmpUtpInfo.getUtopiaUid()));
		
				// The state is toggled and then read back, so the chip action follows the new
				// state: a row that was unchecked becomes checked and gets a chip.
				mEContactAdapter.setChecked(tmpUtpInfo.getUtopiaUid());
				
				if (mEContactAdapter.getCheckedState(tmpUtpInfo.getUtopiaUid())) {
					updateHeadLayout(MODIFY_ADD, tmpUtpInfo);
				} else {
					updateHeadLayout(MODIFY_REMOVE, tmpUtpInfo);
				}
		
				mEContactAdapter.notifyDataSetChanged();
			}
		}
	};
	//  클릭 이벤트
	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
		
			switch (v.getId()) {
			
				case R.id.setting_group_srh_user_clear_btn:
					Log.d(TAG, "#>> Select clear btn ");
					mSearchEdit.setText("");
					break;
				case R.id.setting_group_make_btn:
					setMakeGroup();
					break;
			}
		}
	};
	
	/**
	 * Filters mEContactList off the UI thread. An entry matches when SoundSearcher finds the
	 * keyword in its name or its department. Each match is cloned so its highlight HTML can be set
	 * without changing the entry in the full list. A field that did not match keeps null HTML,
	 * which updateHeadLayout shows as plain text.
	 */
	private class SearchDetail extends AsyncTask<Void, Void, ArrayList<JsonUtpInfo>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<JsonUtpInfo> doInBackground(Void... params) {

			// Each run fills a new list, which replaces mSearchList on the UI thread.
			ArrayList<JsonUtpInfo> found = new ArrayList<JsonUtpInfo>();

			String keyword = mSearchEdit.getText().toString().trim();

			if (mEContactList != null && mEContactList.size() > 0) {
				
				for (int i=0; i<mEContactList.size(); i++) {
					boolean check_search = false;
					String usr_name = mEContactList.get(i).getUtopiaName();
					String usr_dept = mEContactList.get(i).getUtopiaDeptName();
					String html_name = null;
					String html_dept = null;
					
					if (!(TextUtils.isEmpty(keyword)) && SoundSearcher.matchString(usr_name, keyword)) {
						html_name = SoundSearcher.getTextHtml(usr_name, keyword);
						check_search = true;
					} 
					
					if (!(TextUtils.isEmpty(keyword)) && SoundSearcher.matchString(usr_dept, keyword)) {
						html_dept = SoundSearcher.getTextHtml(usr_dept, keyword);
						check_search = true;
					} 
					
					if (check_search) {
						try {
							JsonUtpInfo mItem = mEContactList.get(i).clone();
							mItem.setUtopiaHtmlName(html_name);
							mItem.setUtopiaHtmlDept(html_dept);
							found.add(mItem);
						} catch (CloneNotSupportedException e) {
							// If cloning fails, that entry is left out of the result.
							e.printStackTrace();
						}
					}
				}
			}
			
			return found;
		}

		@Override
		protected void onPostExecute(ArrayList<JsonUtpInfo> result) {
			super.onPostExecute(result);
			mSearchList = result;
			Log.e(TAG, "#DEV - onPostExecute -> " + mSearchList.size());
			if (mSearchList.size() > 0) {
				mEContactAdapter.setEContactList(mSearchList, mSelectList);
				mEContactAdapter.notifyDataSetChanged();
				changeLayout(Define.LAYOUT_NORMAL);
		
			} else {
				
				// The keyword is formatted into the message, and mEmptyText is shared with the
				// empty-contacts message set in setLayout, so this text replaces it.
				String keyword = mSearchEdit.getText().toString().trim();
				String msg = String.format(getResources().getString(R.string.search_empty_msg), keyword);
				mEmptyText.setText(msg);
				changeLayout(Define.LAYOUT_EMPTY);
				
			}
		}
	}
	
}
