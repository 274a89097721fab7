/*
 * Edits an existing contact group. It fetches the user's contacts from the server, then reads the
 * stored group named in the launching intent and preselects its members. The user can then change
 * the name and membership and save back through GroupTable. Three things must stay in step: the
 * adapter's checked state, mSelectList of chosen uids, and mGroupSelectList of header entries
 * shown in mModifyListLayout. Loading has a fixed order: setLayout builds the lists and adapter,
 * getContactList fills mEContactList, and only then does getGroupItem resolve stored ids against
 * it. Searching is ignored until the contact reply has been handled, and each search's result
 * replaces the adapter's list.
 */
package com.branoto.business.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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

public class SettingGroupModify extends Activity{
	private String TAG = SettingGroupModify.class.getSimpleName();
	/**
	 * Intent extra key whose value is the group name; it is used to look up the stored group and
	 * is kept as the original name for the update.
	 */
	public static final String EXTRA_SETTING_MODIFY = "extra_setting_modify";
	/**
	 * Passed to updateHeadLayout to choose between adding a header entry (MODIFY_ADD) and removing
	 * one (MODIFY_REMOVE).
	 */
	public static int MODIFY_ADD = 1;
	public static int MODIFY_REMOVE = 2;
	
	// Top Layout
	private TextView mTitleTxt = null;
	
	private LayoutInflater mInflater = null;
	private RelativeLayout mEmptyView = null;
	private TextView mEmptyText = null;
	private RelativeLayout mProgressView = null;
	private TextView mProgressTxt = null;
	private RelativeLayout mUtopiaListViewLayout = null;
	private ListView mUtopiaListView = null;
	
	private LinearLayout mModifyListLayout = null;
	/**
	 * Contacts from the server reply, minus the entry whose id equals the signed-in user's id;
	 * searches and stored-member lookups both read it.
	 */
	private ArrayList<JsonUtpInfo> mEContactList = null;
	/**
	 * Latest search result; each entry is a clone carrying highlight markup, so entries in
	 * mEContactList stay unmarked.
	 */
	private ArrayList<JsonUtpInfo> mSearchList = null;
	
	private Button mModifyGroupBtn = null;
	
	private EditText mGroupNameEdit = null;
	/**
	 * Group name as loaded. setGroupModify uses it to find the row to change, and a save under the
	 * same name skips the duplicate-name check.
	 */
	private String mTempGroupName = null;
	
	private EditText mSearchEdit = null;				
	private ImageView mSearchClearBtn = null;			
	
	private HttpManager mHttpManager = null;
	private Context mContext = null;
	/**
	 * Stays false until the contact reply is handled on the UI thread; afterTextChanged does
	 * nothing while it is false.
	 */
	private boolean mResponseState = false;
	
	private SettingGrEContactAdapter mEContactAdapter = null;
	/**
	 * Uids of chosen members, handed to the adapter with each list so rows keep their checked
	 * state across the full and search lists.
	 */
	private List<String> mSelectList = null;
	/**
	 * One entry per header view, holding uid, view and contact info; its order sets the order of
	 * ids in the saved string.
	 */
	private List<SettingGroupList> mGroupSelectList = null;
	
	private String [] mGroupItem = null;
	
	/**
	 * Current search task, kept so a newer keystroke or an emptied box can cancel it.
	 */
	private SearchDetail mSearchTask = null;
	
	private ImageLoader mImageLoader = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_out_right,R.anim.slide_in_left);
		setContentView(R.layout.setting_group_add);
		
		mImageLoader = ImageLoader.getInstance();
		
		// setLayout must run before getContactList, since it sets mContext, mHttpManager and the
		// adapter that the request and its reply use.
		setTopLayout();
		setLayout();
		setSearchLayout();
		
		getContactList();
		Utils.setStatusBarColorChange(this);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Applies the closing slide animation on every finish, including the error paths that
		// close the screen.
		overridePendingTransition(R.anim.slide_out_left,R.anim.slide_in_right);
	}
	
	
	public void setTopLayout() {
		mTitleTxt = (TextView) findViewById(R.id.typea_title_txt);
		mTitleTxt.setText(getApplicationContext().getResources().getString(R.string.setting_group_modify));
		findViewById(R.id.typea_back_btn_area).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	//-- Layout Change Common Method.
	public void changeLayout(final int type) {
		// All three views are hidden first so exactly one shows afterwards; a type outside the
		// three cases leaves all of them hidden.
		mEmptyView.setVisibility(View.GONE);
		mUtopiaListViewLayout.setVisibility(View.GONE);
		mProgressView.setVisibility(View.GONE);
		switch (type) {
		case Define.LAYOUT_EMPTY:
			mEmptyView.setVisibility(View.VISIBLE);
			break;

		case Define.LAYOUT_NORMAL:
			mUtopiaListViewLayout.setVisibility(View.VISIBLE);
			break;

		case Define.LAYOUT_PROGRESS:
			mProgressView.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	
	private void setLayout() {
		// Other methods use mContext, so it is set here before the HTTP manager and inflater are
		// taken.
		mContext = this;
		mHttpManager = EBusinessApp.getHttpManager();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mEContactList = new ArrayList<JsonUtpInfo>();
		mSelectList = new ArrayList<String>();
		mGroupSelectList = new ArrayList<SettingGroupList>();
		
		mUtopiaListViewLayout = (RelativeLayout) findViewById(R.id.setting_group_econtact_layout);
		mUtopiaListView = (ListView) findViewById(R.id.setting_group_econtact_list);
		
		mModifyListLayout = (LinearLayout) findViewById(R.id.setting_group_add_usr_list);

		mEmptyView = (RelativeLayout) findViewById(R.id.setting_group_empty_view);
		mEmptyText = (TextView) findViewById(R.id.empty_txt);
		mEmptyText.setText(getResources().getString(R.string.empty_contact_msg));
		mProgressView = (RelativeLayout) findViewById(R.id.setting_group_progress_view);
		mProgressTxt = (TextView) findViewById(R.id.progress_txt);
		mProgressTxt.setText(getResources().getString(R.string.contact_loading_msg));
		
		mModifyGroupBtn = (Button) findViewById(R.id.setting_group_make_btn);
		mModifyGroupBtn.setText(getResources().getString(R.string.modify));
		
		mModifyGroupBtn.setOnClickListener(mOnClickListener);
		
		mGroupNameEdit = (EditText) findViewById(R.id.setting_group_name_edit);
		
		mEContactAdapter = new SettingGrEContactAdapter(mContext);
		mUtopiaListView.setAdapter(mEContactAdapter);
		mUtopiaListView.setOnItemClickListener(mItemClickListener);
		
	}
	
	private void getGroupItem() {
		// Called at the end of setContactList, so mEContactList is already filled when stored ids
		// are resolved.
		Intent rec_intent = getIntent();
		
		if(rec_intent == null) {
			EToast.showToast(this, R.string.setting_group_item_notfound);
			finish();
		}else {
			String gr_name = rec_intent.getStringExtra(EXTRA_SETTING_MODIFY);
			Cursor gr_cursor = GroupTable.getGoupItem(getContentResolver(), gr_name);
			
			if(gr_cursor != null && gr_cursor.getCount() > 0) {
				mGroupNameEdit.setText(gr_name);
				mTempGroupName = gr_name;
				if(gr_cursor.moveToFirst()) {
					// The column holds member ids joined by "@@", as built by changeUtpInfoList.
					// For "a@@b@@", split gives "a" and "b" because Java drops trailing empty
					// pieces, and any empty inner piece is skipped below.
					String temp_utp_id = gr_cursor.getString(gr_cursor.getColumnIndex("arr_share_id"));
					Log.d(TAG, "# temp_utp_id --> " + temp_utp_id);
					String [] arr_utp_id = temp_utp_id.split("@@");
					Log.d(TAG, "# arr_utp_id[0] --> " + arr_utp_id.length);
					for(int i=0; i<arr_utp_id.length; i++) {
						if(!Utils.isEmpty(arr_utp_id[i])) {
							JsonUtpInfo utp_item = setUtpItem(arr_utp_id[i]);
							// Members loaded here are added to the header and mSelectList, and
							// checked in the adapter so their list rows show as chosen.
							if(updateHeadLayout(MODIFY_ADD, utp_item)) {
								mEContactAdapter.setChecked(utp_item.getUtopiaUid());
							}
						}
					}
				}else {
					EToast.showToast(this, R.string.setting_group_item_notfound);
					finish();
				}
			}else {
				EToast.showToast(this, R.string.setting_group_item_notfound);
				finish();
			}
			// The cursor is closed on every path that opened it, including the not-found ones that
			// finish the screen.
			if(gr_cursor != null) gr_cursor.close();
		}
		
		
	}
	
	/**
	 * Returns the contact whose id equals the stored id, or a new JsonUtpInfo when the list is
	 * empty or has no match. The caller adds the result only if its uid is not empty.
	 */
	private JsonUtpInfo setUtpItem(String uto_id) {
		JsonUtpInfo utp_info = new JsonUtpInfo();
		Log.d(TAG, "# setUtpItem uto_id --> " + uto_id);
		if(mEContactList != null && mEContactList.size() > 0) {
			for(int i=0; i<mEContactList.size(); i++) {
				if(mEContactList.get(i).getUtopiaId().equals(uto_id)) {
					utp_info = mEContactList.get(i);
					Log.d(TAG, "# Find Contact Item. ");
					break;
				}
			}
		}else {
			Log.d(TAG, "# Contact List is null Or Zero.. ");
		}
		
		return utp_info;
	}
	
	 /**
	  * Toggles the tapped row: setChecked is called first and the new state is read back, so a
	  * now-checked row gets a header entry and a now-unchecked row loses it. The item comes from
	  * whichever list the adapter holds, so a tap during a search adds the highlighted clone.
	  */
	 public AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				JsonUtpInfo tmpUtpInfo = (JsonUtpInfo) mEContactAdapter.getItem(position);
				
				if (tmpUtpInfo == null) {
					Log.e(TAG, "#>> onItemClick() tmpBizInfo is null");
					return;
				}else {
					Log.d(TAG, "#>> onItemClick() position: "+position+", isChecked : "+mEContactAdapter.getCheckedState(tmpUtpInfo.getUtopiaUid()));
					mEContactAdapter.setChecked(tmpUtpInfo.getUtopiaUid());
					if(mEContactAdapter.getCheckedState(tmpUtpInfo.getUtopiaUid())) {
						updateHeadLayout(MODIFY_ADD,tmpUtpInfo);
					}else {
						updateHeadLayout(MODIFY_REMOVE,tmpUtpInfo);
					}
					mEContactAdapter.notifyDataSetChanged();
				}
			}
		};
		
		/**
		 * Returns false and changes nothing when the contact has no uid; otherwise it adds or
		 * removes a header entry and returns true. Adding updates mGroupSelectList, mSelectList
		 * and mModifyListLayout together, and removeHeadView undoes all three.
		 */
		private boolean updateHeadLayout(int modify_type,final JsonUtpInfo tmpUtpInfo){
			String mUid = tmpUtpInfo.getUtopiaUid();
			
			if (TextUtils.isEmpty(mUid)) {
				Log.e(TAG, "#>> updateHeadLayout() Uid is null");
				return false;
			} else {
				Log.d(TAG, "#>> updateHeadLayout() type : " + modify_type +", mUid : "+mUid);
				if(modify_type == MODIFY_ADD) {
					RelativeLayout mPersConModifyLayout = (RelativeLayout) mInflater.inflate(R.layout.pers_con_modify_h, null);
					// The uid tag lets the click handler find which member to drop, since the
					// listener does not hold the contact.
					mPersConModifyLayout.setTag(mUid);
					mPersConModifyLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String mClickUid = (String) v.getTag();
							Log.d(TAG,"#>> delect onClick() mClickUid : "+mClickUid);
							// Tapping a header entry unchecks its row in the adapter and removes
							// the entry, the same result as tapping the row again.
							mEContactAdapter.setChecked(mClickUid);
							removeHeadView(mClickUid);
							mEContactAdapter.notifyDataSetChanged();
							
						}
					});
					ImageView mProfileImg = (ImageView)mPersConModifyLayout.findViewById(R.id.pers_con_modify_h_img);
					
					String img_name = tmpUtpInfo.getUtopiaImgName();
					String img_path = tmpUtpInfo.getUtopiaImgPath();
					String img_url = "http://images.example";
					img_url += img_path;
					img_url += img_name;

					mImageLoader.displayImage(img_url, mProfileImg, EBusinessApp.getDefaultOption());
					
					TextView mPersConName = (TextView)mPersConModifyLayout.findViewById(R.id.pers_con_modify_usr_name);
					String usrName = tmpUtpInfo.getUtopiaName();
					String htmlName = tmpUtpInfo.getUtopiaHtmlName();
					
					// The highlight markup is shown only when a plain name exists. A search clone
					// has it set when its name matched; otherwise the plain name is used, and a
					// contact with no name gets the not-found text.
					if (!Utils.isEmpty(usrName)) {
						if(!Utils.isEmpty(htmlName)) {
							mPersConName.setText(Html.fromHtml(htmlName));
						}else {
							mPersConName.setText(usrName);
						}
					} else {
						mPersConName.setText(mContext.getResources().getString(R.string.common_notfound_msg));
					}
					
					SettingGroupList mAddHeadList = new SettingGroupList(mUid, mPersConModifyLayout, tmpUtpInfo);
					mGroupSelectList.add(mAddHeadList);
					mSelectList.add(mUid);
					mModifyListLayout.addView(mPersConModifyLayout);
				}else {
					Log.d(TAG, "#>> unSelect Checkbox mUid : "+mUid);
					removeHeadView(mUid);
				}
			}
			return true;
			
		}
		
		/**
		 * Removes the first header entry whose uid matches, ignoring case, from the layout and
		 * from both lists; an empty list only logs.
		 */
		private void removeHeadView(String uid) {
		    
		    if (mGroupSelectList != null && mGroupSelectList.size() > 0) {
		    	Log.d(TAG, "#>> removeHeadView() uid : "+uid+", mPersConSelectList.size() : "+mGroupSelectList.size());
				for (SettingGroupList tmpLayout : mGroupSelectList) {
					if (tmpLayout.getmUid().equalsIgnoreCase(uid)) {
						Log.d(TAG, "#>> removeHeadView() find uid");
						RelativeLayout removeView = (RelativeLayout) tmpLayout.getmAddItemView();
						mModifyListLayout.removeView(removeView);
						// The loop breaks right after removing, since going on with the for-each
						// iterator after changing the list would throw
						// ConcurrentModificationException.
						mGroupSelectList.remove(tmpLayout);
						// Unlike the case-insensitive header match above, this removal needs an
						// exactly equal string.
						mSelectList.remove(uid);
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
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					Log.d(TAG, "#-- afterTextChanged() mResponseState: "+mResponseState);
					// Edits made before the contact list arrives are ignored and are not replayed
					// once mResponseState turns true.
					if(mResponseState) {
						String srh_txt = mSearchEdit.getText().toString();
						srh_txt = srh_txt.trim();
						
						Log.d(TAG, "#-- afterTextChanged() srh_txt: "+srh_txt);
						// Emptiness is checked on the untrimmed text, so a box holding only spaces
						// starts a search whose trimmed keyword is empty; SearchDetail then
						// matches nothing and the empty message shows.
						if(mSearchEdit.getText().toString().isEmpty()) {		// edit 창이 비었다면 Normal
							Log.d(TAG, "#-- afterTextChanged() is empty");
							mSearchClearBtn.setVisibility(View.GONE);
							// A search still running would put its older result over the full list.
							if (mSearchTask != null) mSearchTask.cancel(true);
							if(mEContactList != null && mEContactList.size() > 0) {
								changeLayout(Define.LAYOUT_NORMAL);
								// Restores the full list, passing mSelectList so rows chosen
								// during a search stay checked.
								mEContactAdapter.setEContactList(mEContactList, mSelectList);
								mEContactAdapter.notifyDataSetChanged();
							}else {
								changeLayout(Define.LAYOUT_EMPTY);
							}
							
						}else {													// edit 창이 글자가 있다면... 
							mSearchClearBtn.setVisibility(View.VISIBLE);
							// Any earlier search task is cancelled before a new one starts, so its
							// result never replaces mSearchList.
							if(mSearchTask != null){
								mSearchTask.cancel(true);
							}
							mSearchTask = new SearchDetail();
							mSearchTask.execute();
						}
					}
				}
			});
			
			mSearchClearBtn.setOnClickListener(mOnClickListener);
		}
		
		private View.OnClickListener mOnClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId()) {
				case R.id.setting_group_srh_user_clear_btn:
					Log.d(TAG, "#>> Select clear btn ");
					// Emptying the box fires afterTextChanged, which restores the full list.
					mSearchEdit.setText("");
					break;
					
				case R.id.setting_group_make_btn:
					Log.d(TAG, "#>> mGroupSelectList size --> " + mGroupSelectList.size());
					setModifyGroup();
					break;
				}
			}
		};
		
		/**
		 * Checks run in order: blank name, no members, unchanged name, then a name taken by
		 * another group. An unchanged name is saved without the duplicate check, since the group's
		 * own row would match it. setGroupModify gets the original name as the key, the new name
		 * and the id string; on success the screen closes, and on failure it stays open with a
		 * message.
		 */
		private void setModifyGroup() {
			String gr_name = mGroupNameEdit.getText().toString();
			
			if(Utils.isStrChekNull(gr_name)) {
				EToast.showToast(mContext, R.string.setting_group_empty_name_msg);
			}else if(mGroupSelectList.size() <= 0) {
				EToast.showToast(mContext, R.string.setting_group_empty_member_msg);
			}else if(gr_name.equals(mTempGroupName)) {
				if(GroupTable.setGroupModify(mContext.getContentResolver(),mTempGroupName, gr_name, changeUtpInfoList())) {
					String msg = String.format(getResources().getString(R.string.setting_group_modify_success_msg), gr_name);
					EToast.showToast(getApplicationContext(), msg);
					finish();
				} else {
					String msg = String.format(getResources().getString(R.string.setting_group_modify_fail_msg), gr_name);
					EToast.showToast(getApplicationContext(), msg);
				}
			}else if(GroupTable.isAlreadyGrName(mContext.getContentResolver(),gr_name)){
				EToast.showToast(mContext, R.string.setting_group_already_name_msg);
			}else {
				if(GroupTable.setGroupModify(mContext.getContentResolver(),mTempGroupName, gr_name, changeUtpInfoList())) {
					String msg = String.format(getResources().getString(R.string.setting_group_modify_success_msg), gr_name);
					EToast.showToast(getApplicationContext(), msg);
					finish();
				} else {
					String msg = String.format(getResources().getString(R.string.setting_group_modify_fail_msg), gr_name);
					EToast.showToast(getApplicationContext(), msg);
				}
			}
		}
		
		private String changeUtpInfoList() {
			String arr_shr_list = "";
			if(mGroupSelectList != null && mGroupSelectList.size() > 0) {
				for(int i=0; i<mGroupSelectList.size(); i++) {
					String shr_id = String.valueOf(mGroupSelectList.get(i).getmUtpInfo().getUtopiaId())+"@@";
					arr_shr_list += shr_id;
				}
			}
			return arr_shr_list;
		}
		
		private void getContactList() {
			// Shows the progress view until the reply sets the normal or empty layout.
			changeLayout(Define.LAYOUT_PROGRESS);
			if (Utils.getNetworkStatus(mContext)) {
				mHttpManager.utopiaListReq(UserProperty.getInstance(this).getUserid(),"",new HttpManager.Listener() {
					
					@Override
					public void onComplete(int httpSequence, int result, int reason, final Object obj) {
						// The listener may be called off the main thread, so the handling is
						// posted to the UI thread, where the views and lists are touched.
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Log.e(TAG,"#-- getContactList Complete...");
								try {
									if (result == Define.RESULT_OK) {
										setContactList((JsonUtpListRes) obj);
									} else {
										Log.e(TAG, "#-- HTTP FAIL -- result : "+result);
										EToast.showToast(getApplicationContext(),R.string.network_fail);
										finish();
									}
								} catch (Exception e) {
									Log.e(TAG,"Exception.. " + e.toString());
									EToast.showToast(getApplicationContext(),R.string.network_fail);
									finish();
								}
								// Set on the UI thread after setContactList has filled
								// mEContactList, so a search never reads it half-filled.
								mResponseState = true;
							}
						});
					}
				});
			} else {
				Log.e(TAG,"#-- getContactList No Network.. Plece check your network ...");
				EToast.showToast(getApplicationContext(), R.string.network_fail);
				finish();
			}

		}
		
		private void setContactList(JsonUtpListRes obj){
			// Only a found result with at least one entry fills the list; any other result shows
			// the empty view. getGroupItem still runs in that case, so stored members resolve to
			// new empty JsonUtpInfo objects.
			if(obj.getResultCode()== Define.RESULT_FINDED) {
				if(obj.getUtpInfoCnt()>0) {
					String mMyId = UserProperty.getInstance(mContext).getUserid();
					ArrayList<JsonUtpInfo> mTempUPTList = (ArrayList<JsonUtpInfo>) obj.getUtpInfo();
					Log.d(TAG, "#>> setContactList() mTempUPTList.size() : "+mTempUPTList.size());
					for(JsonUtpInfo utpInfo: mTempUPTList){
						if(null != utpInfo){
							String mUsrId = utpInfo.getUtopiaId();
							// An entry is kept when either id is missing, since it cannot be
							// compared; only an exact match with the user's own id is left out.
							if(TextUtils.isEmpty(mMyId) || TextUtils.isEmpty(mUsrId)){
								mEContactList.add(utpInfo);
							} else {
								if(!mMyId.equals(mUsrId)){
									mEContactList.add(utpInfo);
								}
							}
						}
					}
					Log.d(TAG, "#>> setContactList() mEContactList.size() : "+mEContactList.size());
					mEContactAdapter.setEContactList(mEContactList, mSelectList);
					mEContactAdapter.notifyDataSetChanged();
					changeLayout(Define.LAYOUT_NORMAL);
					
				}else {
					changeLayout(Define.LAYOUT_EMPTY);
				}
			}else{
				changeLayout(Define.LAYOUT_EMPTY);
			}
			
			// Runs on every branch, checking the stored members in the adapter after its list has
			// been set.
			getGroupItem();
		}
				
		/**
		 * Filters mEContactList by the search box text off the UI thread and hands the matches
		 * back in onPostExecute.
		 */
		private class SearchDetail extends AsyncTask<Void,Void,ArrayList<JsonUtpInfo>> {						// Search ASync task.

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
			}
			
			@Override
			protected ArrayList<JsonUtpInfo> doInBackground(Void... params) {
				
				// Each run fills a new list, which replaces mSearchList on the UI thread.
				ArrayList<JsonUtpInfo> found = new ArrayList<JsonUtpInfo>();
					
				String keyword = mSearchEdit.getText().toString().trim();
				if(mEContactList != null && mEContactList.size() > 0) {
					for(int i=0; i<mEContactList.size(); i++) {
						boolean check_search = false;
						String usr_name = mEContactList.get(i).getUtopiaName();
						String usr_dept = mEContactList.get(i).getUtopiaDeptName();
						
						String html_name = null;
						String html_dept = null;
						
						// A contact matches when its name or its department matches the keyword
						// through SoundSearcher. Each matching field gets its own highlight
						// markup, and a field that does not match stays null.
						if(!TextUtils.isEmpty(keyword) && SoundSearcher.matchString(usr_name, keyword)){
							html_name = SoundSearcher.getTextHtml(usr_name, keyword);
							check_search = true;
						}
						if(!TextUtils.isEmpty(keyword) && SoundSearcher.matchString(usr_dept, keyword)){
							html_dept = SoundSearcher.getTextHtml(usr_dept, keyword);
							check_search = true;
						}
						if(check_search) {
							JsonUtpInfo mItem = null;
							try {
								// Cloning keeps the highlight fields off the shared contact; an
								// item whose clone fails is left out.
								mItem = mEContactList.get(i).clone();
								mItem.setUtopiaHtmlName(html_name);
								mItem.setUtopiaHtmlDept(html_dept);
								found.add(mItem);
							} catch (CloneNotSupportedException e) {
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
				Log.e(TAG, "#JANE - onPostExecute -> "+mSearchList.size());
				if(mSearchList.size() > 0){
					mEContactAdapter.setEContactList(mSearchList, mSelectList);
					mEContactAdapter.notifyDataSetChanged();
					changeLayout(Define.LAYOUT_NORMAL);
				}else{
					// The empty message quotes the keyword as it stands now, trimmed, which may
					// differ from the one this task searched for.
					String  keyword = mSearchEdit.getText().toString().trim();
					String msg = String.format(getResources().getString(R.string.search_empty_msg), keyword);
					mEmptyText.setText(msg);
					changeLayout(Define.LAYOUT_EMPTY);
				}
			}
			
		}

}
