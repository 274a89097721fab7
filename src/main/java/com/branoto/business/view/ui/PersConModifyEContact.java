/*
 * Loads the signed-in user's contact list from the server, lets the user pick entries into a
 * horizontal strip, and sends the picked uids in one favorite-add request. onCreate builds the
 * views and calls getContactList, whose callback fills mEContactList through setContactList and
 * then sets mResponseState, which enables searching. Typing starts a SearchDetail task that copies
 * matching entries into mSearchList, and the adapter is pointed at either list. Item clicks toggle
 * the adapter's check state and updateHeadLayout or removeHeadView, which keep mSelectList,
 * mPersConSelectList and the strip views in step. The add button leads to addPersConReq, and on
 * success removeHeadAll drops the added entries and clears the selection.
 */
package com.branoto.business.view.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.branoto.business.adapter.PersConModifyEContactAdapter;
import com.branoto.business.config.Define;
import com.branoto.business.http.HttpManager;
import com.branoto.business.http.json.JsonFavoriteAddRes;
import com.branoto.business.http.json.JsonUtpInfo;
import com.branoto.business.http.json.JsonUtpListRes;
import com.branoto.business.property.UserProperty;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.SoundSearcher;
import com.branoto.business.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * All state is touched on the UI thread, except the search text and mEContactList, which
 * SearchDetail reads on its worker thread.
 */
public class PersConModifyEContact extends Activity{
	
	/*------------------------------------------
	 * Property
	 *------------------------------------------*/
	
	private String TAG = PersConModifyEContact.class.getSimpleName();
	/**
	 * Set to the activity itself in onCreate and used for resources, toasts and system services.
	 */
	private Context mContext = null;
	
	// Title
	private TextView		mTitleTxt = null;
	
	// Search Layout
	private EditText		mSearchEdit = null;
	private ImageView		mSearchClearBtn = null;
	private ImageView 		mSearchBtn = null;
	
	// Body Layout
	private LinearLayout 	mModifyListLayout = null;			// H-View
	/**
	 * Its refresh listener only stops the spinner, so a swipe never reloads the list.
	 */
	private SwipeRefreshLayout 	mPushRefresh = null;			// Contact List wrapper Layout
	private ListView 		mUtopiaListView = null;				// Contact List
	private LayoutInflater	mInflater = null;
	private RelativeLayout	mEmptyView = null;
	private TextView		mEmptyText = null;
	private RelativeLayout	mNoneNetworkView = null;
	private RelativeLayout	mProgressView = null;
	private TextView		mProgressTxt = null;
	private Button 			mAddButton = null;
	
	// Layout types for changeLayout()
	private static final int ERR_TYPE_EMPTY			= 0;
	private static final int ERR_TYPE_NONE_NETWORK	= 1;
	private static final int ERR_TYPE_DEFAULT		= 2;
	private static final int ERR_TYPE_SEARCH		= 3;
	
	// Global value
	private boolean mResponseState = false;
    /**
     * True while the adapter shows mSearchList rather than mEContactList; removeHeadAll reads it
     * to decide which list to rebind.
     */
    private boolean mSearchMode		= false;
	
	// HTTP Response Value
	private HttpManager mHttpManager				= null;
	/**
	 * Contacts that passed setContactList's filter; entries are appended there and removed by uid
	 * in removeHeadAll after a successful add.
	 */
	private ArrayList<JsonUtpInfo> mEContactList 	= null;		// List
	/**
	 * Replaced wholesale by each finished search and null until the first one finishes.
	 */
	private ArrayList<JsonUtpInfo> mSearchList 	 	= null;		// Search List
	private PersConModifyEContactAdapter mEContactAdapter = null;
	/**
	 * Uids of the selected entries; the same list object goes to the adapter and becomes the uid
	 * array in the add request.
	 */
	private List<String>	mSelectList = null;					// List
	/**
	 * One entry per strip view, pairing uid, view and contact; it must hold the same uids as
	 * mSelectList.
	 */
	private List<PersConSelectList> mPersConSelectList = null;
    /**
     * The latest search task, kept so that a newer edit can cancel it.
     */
    private SearchDetail    mSearchTask         = null;
    
	// UIL
	private ImageLoader mImageLoader 		= null;

	/*------------------------------------------
	 * LifeCycle
	 *------------------------------------------*/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pers_con_modify_layout);
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
		
		// The lists are created before setBodyLayout and getContactList because the adapter
		// binding and the response callback use them.
		mContext = this;
		mSelectList	= new ArrayList<>();
		mPersConSelectList	= new ArrayList<>();
		
		mHttpManager = EBusinessApp.getHttpManager();
		mEContactList = new ArrayList<JsonUtpInfo>();
		mImageLoader = ImageLoader.getInstance();
		
		// Views must be bound before getContactList, since it calls changeLayout right away on
		// views found in setBodyLayout.
		setTitleLayout();
		setSearchLayout();
		setBodyLayout();
		
		getContactList();
		
		Utils.setStatusBarColorChange(this);
	}

	
	/*------------------------------------------
	 * Layout
	 *------------------------------------------*/
	
	private void setTitleLayout() {
		mTitleTxt = (TextView)findViewById(R.id.typea_title_txt);
		mTitleTxt.setText(getApplicationContext().getResources().getString(R.string.personal_add_title_contact));
		
		View backBtn = findViewById(R.id.typea_back_btn_area);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();		// Activity finish
			}
		});	
	}
	
	private void setSearchLayout() {
		mSearchClearBtn = (ImageView)findViewById(R.id.common_srh2_edit_clear_btn);
		mSearchBtn = (ImageView) findViewById(R.id.common_srh2_srh_img);
		// The search icon stays hidden because searching runs on each text change, not on a button
		// press.
		mSearchBtn.setVisibility(View.GONE);
		
		mSearchEdit	= (EditText)findViewById(R.id.common_srh2_edit);
		mSearchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				Log.d(TAG, "#-- afterTextChanged() mResponseState: " + mResponseState);
				// Edits made before the first response are dropped, and no search runs for them
				// until the text changes again.
				if (mResponseState == false) {
					return;
				}
			
				String srh_txt = mSearchEdit.getText().toString();
				srh_txt = srh_txt.trim();
				Log.d(TAG, "#-- afterTextChanged() srh_txt: " + srh_txt);
				
				// The untrimmed text is tested here, so text made only of spaces counts as
				// non-empty: it starts a search whose trimmed keyword is empty, nothing matches,
				// and the empty message is shown.
				if (mSearchEdit.getText().toString().isEmpty()) {
					Log.d(TAG, "#-- afterTextChanged() is empty");
					mSearchClearBtn.setVisibility(View.GONE);
					// A search still running would put its older result over the full list.
					if (mSearchTask != null) mSearchTask.cancel(true);
					if (mEContactList != null && mEContactList.size() > 0) {
						changeLayout(ERR_TYPE_DEFAULT);
						mEContactAdapter.setEContactList(mEContactList, mSelectList);
						mEContactAdapter.notifyDataSetChanged();
					} else {
						changeLayout(ERR_TYPE_EMPTY);
					}
					mSearchMode	= false;
				} else {
					mSearchClearBtn.setVisibility(View.VISIBLE);
					// Cancelling means AsyncTask skips onPostExecute for the older task, so only
					// the newest keyword's result reaches the adapter.
					if (mSearchTask != null) {
                        mSearchTask.cancel(true);
                    }
                    mSearchTask = new SearchDetail();
                    mSearchTask.execute();
                    // Search mode is set at once, before any result arrives, so a removeHeadAll in
                    // between would rebind to the previous mSearchList.
                    mSearchMode = true;
				}
			}
		});
		
		mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true for the search key consumes it, so the editor's default handling
				// does not run; the search has already started from the text watcher.
				boolean handled = false;
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEARCH:					// Search button
					handled = true;
					break;
				}			
				return handled;
			}
		});
		
		mSearchClearBtn.setOnClickListener(mOnClickListener);
		mSearchBtn.setOnClickListener(mOnClickListener);
	}
	
	
	private void setBodyLayout() {
		// The inflater is kept for updateHeadLayout, which inflates one strip row per selection.
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mPushRefresh = (SwipeRefreshLayout)findViewById(R.id.pers_con_modify_client_biz_list_layout);
		mPushRefresh.setRefreshing(false);
		mPushRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				mPushRefresh.setRefreshing(false);
			}
		});
		
		mModifyListLayout = (LinearLayout)findViewById(R.id.pers_con_modify_add_list);
		
		// The list view is looked up inside the swipe layout that wraps it.
		mUtopiaListView = (ListView)mPushRefresh.findViewById(R.id.pers_con_modify_list);
		
		mEmptyView = (RelativeLayout)findViewById(R.id.pers_con_modify_list_empty);
		mEmptyText = (TextView)findViewById(R.id.empty_txt);
		mEmptyText.setText(mContext.getResources().getString(R.string.empty_contact_msg));
		mNoneNetworkView = (RelativeLayout)findViewById(R.id.pers_con_modify_no_network_view);
		
		mProgressView = (RelativeLayout)findViewById(R.id.pers_con_modify_progress_view);
		mProgressTxt = (TextView)findViewById(R.id.progress_txt);
		mProgressTxt.setText(mContext.getResources().getString(R.string.client_biz_search_info));
		
		mAddButton = (Button)findViewById(R.id.pers_con_modify_btn);
		mAddButton.setOnClickListener(mOnClickListener);
		
		// The adapter is created empty; setContactList or a search later gives it a list together
		// with mSelectList.
		mEContactAdapter = new PersConModifyEContactAdapter(mContext);
		mUtopiaListView.setAdapter(mEContactAdapter);
		mUtopiaListView.setOnItemClickListener(mItemClickListener);
	}
	
	/*------------------------------------------
	 * Series
	 *------------------------------------------*/

	public void changeLayout(int type) {
		// Every view is hidden first, so exactly one is visible afterwards; a type outside the
		// four constants leaves all of them hidden.
		mEmptyView.setVisibility(View.GONE);
		mNoneNetworkView.setVisibility(View.GONE);
		mUtopiaListView.setVisibility(View.GONE);
		mProgressView.setVisibility(View.GONE);
		
		switch (type) {
		case ERR_TYPE_EMPTY:					// Empty
			mEmptyView.setVisibility(View.VISIBLE);
			break;
		case ERR_TYPE_NONE_NETWORK:				// None network
			mNoneNetworkView.setVisibility(View.VISIBLE);
			break;
		case ERR_TYPE_DEFAULT:					// Contact list
			mUtopiaListView.setVisibility(View.VISIBLE);
			break;
		case ERR_TYPE_SEARCH:					// Progress view
			mProgressView.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	private void getAddPersConList() {
		//	if condition find persCon
		if (mSelectList != null && mSelectList.size() > 0) {
			if (Utils.getNetworkStatus(mContext) == true) {
				// addPersConReq returns -2 or -3 from its own checks, otherwise whatever
				// favoriteAddReq returns; any negative value switches to the empty view.
				int iRet = addPersConReq(mSelectList);
				if (iRet < 0) {
					changeLayout(ERR_TYPE_EMPTY);
				}
			} else {
				EToast.showToast(mContext, R.string.network_disconnection);
			}
		} else {
			EToast.showToast(mContext, "선택된 인맥정보가 없습니다.");
		}
	}
	
	private void getContactList() {
		// The progress view stays up until the callback chooses the list, empty or no-network
		// view.
		changeLayout(ERR_TYPE_SEARCH);
		if (Utils.getNetworkStatus(mContext) == true) {
			// The request carries the user id and an empty string as its second argument.
			mHttpManager.utopiaListReq(UserProperty.getInstance(this).getUserid(), "", new HttpManager.Listener() {
				@Override
				public void onComplete(final int httpSequence, final int result, final int reason, final Object obj) {
					// The listener's result is handled through runOnUiThread because it updates
					// views and the shared lists.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.e(TAG, "#-- getContactList Complete...");
							try {
								if (result == Define.RESULT_OK) {
				                	setContactList((JsonUtpListRes)obj);
				                } else {
				                	Log.e(TAG, "#-- HTTP FAIL -- result : " + result);
				                	changeLayout(ERR_TYPE_NONE_NETWORK);
				                }
							} catch (Exception e) {
								Log.e(TAG, "Exception.. " + e.toString());
								changeLayout(ERR_TYPE_NONE_NETWORK);
							}
							// This is set here, after the list is filled, so a search never reads
							// it half-filled. It is set on failure too, so searching is enabled
							// even when the list never loaded.
							mResponseState = true;
						}
					});
				}
			});
		} else {
			Log.e(TAG, "#-- getContactList No Network.. Plece check your network ...");
            changeLayout(ERR_TYPE_NONE_NETWORK);
		}
	}
	
	// Contact List Callback
	private void setContactList(JsonUtpListRes obj) {
		// Only a RESULT_FINDED response with a positive count fills the list; any other response
		// shows the empty view.
		if (obj.getResultCode() == Define.RESULT_FINDED) {
            if (obj.getUtpInfoCnt() > 0) {
            	ArrayList<JsonUtpInfo> mTempUPTList = (ArrayList<JsonUtpInfo>)obj.getUtpInfo();
            	
            	String usrId = UserProperty.getInstance(mContext).getUserid();
            	Log.d(TAG, "#>> setContactList() mTempUPTList.size() : " + mTempUPTList.size());
            	// Null entries, the user's own id (compared ignoring case) and entries whose
            	// getPersConnYn is "Y" are skipped; for example, 5 entries with one self entry and
            	// one "Y" entry append 3.
            	for (JsonUtpInfo utpInfo: mTempUPTList) {
            		if (utpInfo != null) {
            			String tmpId = utpInfo.getUtopiaId();
            			if (!TextUtils.isEmpty(usrId) && !TextUtils.isEmpty(tmpId) && tmpId.equalsIgnoreCase(usrId) ) {
            				//	own mUtopiaId remove
            				continue;
            			}
            			String mPersConnChk = utpInfo.getPersConnYn();
            			if (!TextUtils.isEmpty(mPersConnChk) && utpInfo.getPersConnYn().equalsIgnoreCase("Y")) {
            				//	existing persCon remove
            				continue;
            			}
            			mEContactList.add(utpInfo);
            		}
                }
            	Log.d(TAG, "#>> setContactList() mEContactList.size() : " + mEContactList.size());
            	mEContactAdapter.setEContactList(mEContactList, mSelectList);			// Sync
            	mEContactAdapter.notifyDataSetChanged();
            	// If every entry was skipped, the list view is still shown, with no rows.
            	changeLayout(ERR_TYPE_DEFAULT);
            } else {
            	changeLayout(ERR_TYPE_EMPTY);
            }
        } else {
        	changeLayout(ERR_TYPE_EMPTY);
        }
	}
	
	/*------------------------------------------
	 * ListView 
	 *------------------------------------------*/
	public static int MODIFY_ADD = 1;
	
	public static int MODIFY_REMOVE = 2;
	
	private boolean updateHeadLayout(int modify_type, JsonUtpInfo tmpUtpInfo) {
		// An empty uid makes this return false with no strip change.
		String mUid	= tmpUtpInfo.getUtopiaUid();
		if(TextUtils.isEmpty(mUid)){
			Log.e(TAG, "#>> updateHeadLayout() Uid is null");
			return false;
		}
		Log.d(TAG, "#>> updateHeadLayout() type : " + modify_type + ", mUid : " + mUid);
		
		if(modify_type == MODIFY_ADD){
			// The row is inflated without a parent and attached at the end, after its tag,
			// listener and contents are set.
			RelativeLayout mPersConModifyLayout	= (RelativeLayout)mInflater.inflate(R.layout.pers_con_modify_h, null);
			mPersConModifyLayout.setTag(mUid);
			mPersConModifyLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag set above is the uid, so a tapped row finds its own entry.
					String mClickUid	= (String)v.getTag();
					Log.d(TAG, "#>> delect onClick() mClickUid : " + mClickUid);
					// The entry is checked while its row exists, so setChecked here turns it off
					// before the row is removed.
					mEContactAdapter.setChecked(mClickUid);
					removeHeadView(mClickUid);
					mEContactAdapter.notifyDataSetChanged();
				}
			});
			
			ImageView mProfileImg	= (ImageView)mPersConModifyLayout.findViewById(R.id.pers_con_modify_h_img);
			// Set Image
			String img_name = tmpUtpInfo.getUtopiaImgName();
			String img_path = tmpUtpInfo.getUtopiaImgPath();
			// The prefix, path and name are joined with no separator added, so any needed slash
			// must already be in the path or name.
			String img_url = "http://images.example" + img_path + img_name;
			mImageLoader.displayImage(img_url, mProfileImg, 
					EBusinessApp.getDefaultOption());
			
			TextView mPersConName = (TextView)mPersConModifyLayout.findViewById(R.id.pers_con_modify_usr_name);
			String usrName = tmpUtpInfo.getUtopiaName();
			String htmlName = tmpUtpInfo.getUtopiaHtmlName();
			// The highlighted HTML name is used only when a plain name exists; search copies carry
			// the highlight, and a copy matched only on department has a null HTML name and shows
			// the plain name.
			if (Utils.isEmpty(usrName) == false) {
				if (Utils.isEmpty(htmlName) == false) {
					mPersConName.setText(Html.fromHtml(htmlName));
				} else {
					mPersConName.setText(usrName);
				}
			} else {
				mPersConName.setText(mContext.getResources().getString(R.string.common_notfound_msg));
			}
			
			// These three steps and addView keep the strip, mPersConSelectList and mSelectList in
			// step.
			PersConSelectList mAddHeadList	= new PersConSelectList(mUid, mPersConModifyLayout, tmpUtpInfo);
			mPersConSelectList.add(mAddHeadList);
			mSelectList.add(mUid);
			mModifyListLayout.addView(mPersConModifyLayout);
		} else {
			Log.d(TAG, "#>> unSelect Checkbox mUid : " + mUid);
			removeHeadView(mUid);
		}
		return true;
	}
	
	/**
	 * Finds the first row whose uid matches ignoring case and removes it from the strip and both
	 * lists.
	 */
	private void removeHeadView(String uid) {
		if (mPersConSelectList == null || mPersConSelectList.size() <= 0) {
			Log.e(TAG, "#>> removeView() Error ");
			return;
		}
		Log.d(TAG, "#>> removeHeadView() uid : " + uid + ", mPersConSelectList.size() : " + mPersConSelectList.size());
		for (PersConSelectList tmpLayout: mPersConSelectList) {
			if (tmpLayout.getmUid().equalsIgnoreCase(uid)) {
				Log.d(TAG, "#>> removeHeadView() find uid");
				RelativeLayout removeView	= (RelativeLayout)tmpLayout.getmAddItemView();
				mModifyListLayout.removeView(removeView);
				mPersConSelectList.remove(tmpLayout);
				mSelectList.remove(uid);
				// Returning right after removing from the list being iterated ends the loop before
				// the iterator's next step, which would otherwise throw
				// ConcurrentModificationException.
				return;
			}
		}
	}
	
	/**
	 * Runs after a successful add: every selected entry is removed from the full list by uid and
	 * from the search list, then the selection, strip views and adapter checks are cleared and the
	 * adapter is rebound.
	 */
	private void removeHeadAll() {
		Log.d(TAG, "#>> removeHeadAll() ");
		if (mPersConSelectList == null || mPersConSelectList.size() <= 0) {
			return;
		}
		
		for (PersConSelectList tmpLayout: mPersConSelectList) {
			Log.d(TAG, "#>> removeHeadAll() tmpLayout.getmPersCon()" + tmpLayout.getmUtpInfo().getUtopiaName());
			// Search results are clones, so the full list is matched by uid.
			for (Iterator<JsonUtpInfo> it = mEContactList.iterator(); it.hasNext();) {
				if (tmpLayout.getmUid().equals(it.next().getUtopiaUid())) {
					it.remove();
				}
			}
			if(mSearchList != null && mSearchList.size() > 0){
				mSearchList.remove(tmpLayout.getmUtpInfo());
			}
		}
		

		mPersConSelectList.clear();
		mSelectList.clear();
		mModifyListLayout.removeAllViews();
		mEContactAdapter.checklistClearAll();
		// The shown caller sets mSearchMode to false first, so the adapter is rebound to the
		// trimmed full list; for example, 3 selected out of 10 leaves 7 rows.
		if(mSearchMode){
			mEContactAdapter.setEContactList(mSearchList, mSelectList);
		} else {
			mEContactAdapter.setEContactList(mEContactList, mSelectList);
		}
		
		mEContactAdapter.notifyDataSetChanged();
	}
	/*------------------------------------------
	 * HTTP Series
	 *------------------------------------------*/
	
	private int addPersConReq(List<String> mUidList) {
		// The user id is checked first, then the uid list, returning -2 or -3 without showing
		// progress or sending anything.
		final String userId = UserProperty.getInstance(mContext).getUserid();
		
		//	user ID not find
		if (userId == null || userId.isEmpty()) {
			Log.e(TAG, "#>> addPersConReq() userId is not find");
			return -2;
		}
		
		if (mUidList == null || mUidList.size() <= 0) {
			Log.e(TAG, "#>> addPersConReq() mUid is not find");
			return -3;
		}
		
		// The progress view stays up until addPersConReqResult switches back to the list.
		changeLayout(ERR_TYPE_SEARCH);
		// The selection is copied into an array, so later edits to mSelectList do not change the
		// request.
		String[] mArrUid	= mUidList.toArray(new String[mUidList.size()]);
		Log.d(TAG, "#>> addPersConReq() userId: " + userId + ", mArrUid: " + mArrUid.toString());
		int favoriteAddReq	= mHttpManager.favoriteAddReq(mArrUid, userId, new HttpManager.Listener() {
			
			@Override
			public void onComplete(final int httpSequence, final int result, final int reason, final Object obj) {
				Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);
				runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	addPersConReqResult(result, (JsonFavoriteAddRes)obj);
                    }
                });
			}
		});
		
		return favoriteAddReq;
	}
	
	// Callee callback
	private void addPersConReqResult(int result, JsonFavoriteAddRes res) {
		// The list view comes back first, so the progress view is cleared on success and failure
		// alike.
		changeLayout(ERR_TYPE_DEFAULT);
		try {
            if (result == Define.RESULT_OK) {
                if (res != null) {
                    // Success needs RESULT_OK, a non-null response and RESULT_ADD_SUCCESS; every
                    // other path shows the failure toast and keeps the selection.
                    if (res.getResultCode() == Define.RESULT_ADD_SUCCESS) {
                    	EToast.showToast(mContext, R.string.personal_connect_add_success);
                    	// The returned connection info is stored through Utils before the selected
                    	// entries are dropped from this screen.
                    	Utils.insertPersConList(mContext, res.getPersConnInfo());
                    	mSearchMode	= false;
                    	// Clearing the text fires afterTextChanged, which rebinds the full list
                    	// before removeHeadAll trims it and rebinds it again.
                    	mSearchEdit.setText("");
                    	removeHeadAll();
                    } else {
                    	EToast.showToast(mContext, R.string.personal_connect_add_fail);
                    }
                } else {
                	Log.e(TAG, "addPersConReqResult() res is null !!");
                    EToast.showToast(mContext, R.string.personal_connect_add_fail);
                }
            } else {
            	Log.e(TAG, "addPersConReqResult() err: " + result);
                EToast.showToast(mContext, R.string.personal_connect_add_fail);
            }
		} catch (Exception e) {
			Log.e(TAG, "Exception to addPersConReqResult()");
			EToast.showToast(mContext, R.string.personal_connect_add_fail);
		}	
	}
	
	
	/*------------------------------------------
	 * Event Series
	 *------------------------------------------*/

	// Body listview touch event (Click contact list event)
	public AdapterView.OnItemClickListener mItemClickListener	= new ListView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			JsonUtpInfo tmpUtpInfo = (JsonUtpInfo)mEContactAdapter.getItem(position);
			if(tmpUtpInfo == null) {
				Log.e(TAG, "#>> onItemClick() tmpBizInfo is null");
			}else {
				Log.d(TAG, "#>> onItemClick() position: " + position + ", isChecked : " + mEContactAdapter.getCheckedState(tmpUtpInfo.getUtopiaUid()));
				// The check state is toggled first and its new value picks the action: an
				// unchecked entry becomes checked and goes to MODIFY_ADD.
				mEContactAdapter.setChecked(tmpUtpInfo.getUtopiaUid());
				if (mEContactAdapter.getCheckedState(tmpUtpInfo.getUtopiaUid()) == true) {			// Add personalConnect
					updateHeadLayout(MODIFY_ADD, tmpUtpInfo);
				}
				else {																				
					updateHeadLayout(MODIFY_REMOVE, tmpUtpInfo);
				}
				mEContactAdapter.notifyDataSetChanged();
			}
		}
	};
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.common_srh2_edit_clear_btn:
				Log.d(TAG, "#>> Select clear btn ");
				// Setting empty text fires afterTextChanged, which cancels any running search and
				// shows the full list or the empty view.
				mSearchMode	= false;
				mSearchEdit.setText("");
				break;
			case R.id.common_srh2_srh_img:
				Log.d(TAG, "#>> Select search btn ");
				break;
			case R.id.pers_con_modify_btn:
				Log.d(TAG, "#>> Select add pers con btn ");
				getAddPersConList();
				break;
			default:
				break;
			}
		}
	};
	
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow( mSearchEdit.getWindowToken(), 0);
	}
	
	/**
	 * 
	 * Search Thread
	 * 
	 *
	 */
	
    private class SearchDetail extends AsyncTask<Void, Void, ArrayList<JsonUtpInfo>> {
        
        /**
         * Does nothing beyond the superclass call.
         */
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * This runs on a worker thread but reads the EditText and mEContactList without any lock.
         * The matches go to a new list, which replaces mSearchList on the UI thread.
         */
        protected ArrayList<JsonUtpInfo> doInBackground(Void... params) {
                    
        	ArrayList<JsonUtpInfo> found = new ArrayList<>();
        	
            // The keyword is trimmed here, so leading or trailing spaces do not affect matching.
            String keyword = mSearchEdit.getText().toString().trim();

            String usr_name = "";
            String usr_dept = "";
            String html_name = null;
            String html_dept = null;

            if (mEContactList != null && mEContactList.size() > 0) {
            	
            	for (int i=0; i < mEContactList.size(); i++) {
            		
            		boolean check_search = false;
            		
            		usr_name = mEContactList.get(i).getUtopiaName();
            		usr_dept = mEContactList.get(i).getUtopiaDeptName();
            		
            		// Both highlight values are reset for each entry so a match on an earlier
            		// entry cannot carry over.
            		html_name = null;
            		html_dept = null;
            		
            		// Name and department are tested separately; a match on either one includes
            		// the entry, and both may be highlighted.
            		if (!TextUtils.isEmpty(keyword) &&
            				SoundSearcher.matchString(usr_name, keyword)) {
            			html_name = SoundSearcher.getTextHtml(usr_name, keyword);
            			check_search = true;
            		}
            		
            		if (!TextUtils.isEmpty(keyword) &&
            				SoundSearcher.matchString(usr_dept, keyword)) {
            			html_dept = SoundSearcher.getTextHtml(usr_dept, keyword);
            			check_search = true;
            		}
            		
            		if (check_search) {
            			try {
							// A clone is changed rather than the entry itself, so highlight values
							// never reach the objects in mEContactList.
							JsonUtpInfo mItem = mEContactList.get(i).clone();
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

        /**
         * Not called for a cancelled task, so a superseded search never replaces mSearchList.
         */
        protected void onPostExecute(ArrayList<JsonUtpInfo> result) {
        	
            super.onPostExecute(result);
            mSearchList = result;
            Log.e(TAG, "#DOE - onPostExecute -> " + mSearchList.size());
            
            if (mSearchList.size() > 0) {
            	mEContactAdapter.setEContactList(mSearchList, mSelectList);
            	mEContactAdapter.notifyDataSetChanged();            	
		        changeLayout(ERR_TYPE_DEFAULT);
            } else {
            	// The current trimmed text is put into the empty message; for a keyword with no
            	// matches the message shows that keyword.
            	String keyword = mSearchEdit.getText().toString().trim();
            	
            	String msg = String.format(getResources().getString(R.string.search_empty_msg), keyword);
            	mEmptyText.setText(msg);
            	changeLayout(ERR_TYPE_EMPTY);
            }
           
        }
    }
}
