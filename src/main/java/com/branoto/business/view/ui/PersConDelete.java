/*
 * Shows the personal connections stored in the local provider table as a checkable list, so the
 * user can pick several and remove them through a server request. A background task reads the rows
 * into mPersConList, which feeds the adapter; typing in the search box filters that list on
 * another background task. Tapping a row toggles it in the adapter and adds or removes a small
 * header view. The uid lists mSelectList and mPersConSelectList are kept in step with those header
 * views. The delete button sends mSelectList to HttpManager.favoriteDelReq, and a successful reply
 * removes the rows locally and resets search and selection.
 */
package com.branoto.business.view.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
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
import com.branoto.business.adapter.PersConDelAdapter;
import com.branoto.business.config.Define;
import com.branoto.business.dialog.BranotoBusinessProgressDialog;
import com.branoto.business.http.HttpManager;
import com.branoto.business.http.json.JsonCommRes;
import com.branoto.business.http.json.JsonPersConnInfo;
import com.branoto.business.property.UserProperty;
import com.branoto.business.provider.PersConTable;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.SoundSearcher;
import com.branoto.business.utils.Utils;
import com.branoto.business.view.ClientBizView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersConDelete extends Activity{

	private String TAG = PersConDelete.class.getSimpleName();

	/**
	 * Operation codes passed to updateHeadLayout: add a header view for a newly checked row, or
	 * remove it.
	 */
	public static int MODIFY_ADD = 1 ;
	public static int MODIFY_REMOVE = 2 ;

	private Context mContext = null ;

	private TextView mTitleTxt = null ;
	private EditText mSearchEdit = null ;
	private ImageView mSearchClearBtn = null ;
	private ImageView mSearchBtn = null ;
	private LinearLayout mModifyListLayout = null ;
	
	/**
	 * Reset to false by the refresh callbacks.
	 */
	private boolean mPushRefreshState = false ;
	private SwipeRefreshLayout mPushRefresh = null ;
	private ListView mPersConListView = null ;

	private LayoutInflater mInflater = null ;
	private RelativeLayout mEmptyView = null ;
	private TextView mEmptyText = null ;
	private RelativeLayout mNoneNetworkView = null ;
	private RelativeLayout mProgressView = null ;
	private TextView mProgressTxt = null ;
	private Button mAddButton = null ;

	/**
	 * Becomes true only after the first load finds at least one row. Until then, text typed in the
	 * search box starts no search.
	 */
	private boolean mResponseState = false ;
	private boolean mSearchMode = false ;

	private HttpManager mHttpManager = null ;
	private ArrayList<JsonPersConnInfo> mPersConList = null ;
	private ArrayList<JsonPersConnInfo> mPersConSearchList = null ;
	private PersConDelAdapter mPersConDelAdapter = null ; 

	/**
	 * Uids of the checked rows, in the order they were checked. This is the list the delete
	 * request sends.
	 */
	private List<String> mSelectList = null ;
	/**
	 * One entry per header view, pairing a uid with its view and item. removeHeadView and
	 * removeHeadAll use it to find the views to take out of mModifyListLayout.
	 */
	private List<PersConSelectList> mPersConSelectList  = null ;

	private int mStartIdx = 1  ; 
	private int mLastIdx = 1 ;
	private boolean mLastItemFlag = false ;
	private int mTotalCnt = 0 ;

	private loadPersCon mLoadPersConTask = null ;
	private updatePersCon mUpdateTask = null ;
	private SearchPersCon mSearchTask = null ;

	private BranotoBusinessProgressDialog mProgressDialog = null ;
	private ImageLoader mImageLoader = null ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views must be looked up before the adapter is attached. The load starts last because
		// its callbacks touch those views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pers_con_modify_layout);
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
		
		mContext = this ;
		mSelectList = new ArrayList<String>() ;
		mPersConSelectList = new ArrayList<PersConSelectList>() ;
		mHttpManager = EBusinessApp.getHttpManager();
		mPersConList = new ArrayList<JsonPersConnInfo>() ;
		mImageLoader = ImageLoader.getInstance() ;

		setTitleLayout() ;
		setSearchLayout() ;
		setBodyLayout() ;
		mPersConDelAdapter = new PersConDelAdapter(mContext) ;
		mPersConListView.setAdapter(mPersConDelAdapter)  ;
		setPersConData() ;

		Utils.setStatusBarColorChange(this);
	}

	/**
	 * load local pers con info
	 */
	public void setPersConData() {
		Log.d(TAG, "#-- setPersConData().."); 
		if (mLoadPersConTask != null) {
			mLoadPersConTask.cancel(true);
			mLoadPersConTask = null;
		}
		mLoadPersConTask = new loadPersCon();
		mLoadPersConTask.execute();
	}

	/**
	 * update pers con info
	 */
	private void updatePersCon() {
		Log.d(TAG, "#updatePersCon () -> "); 
		if (mUpdateTask != null) {
			mUpdateTask.cancel(true);
			mUpdateTask = null;
		}
		mUpdateTask = new updatePersCon();
		mUpdateTask.execute();
	}

	private void setTitleLayout() {
		mTitleTxt = (TextView) findViewById(R.id.typea_title_txt);
		mTitleTxt.setText(getApplicationContext().getResources().getString(R.string.floating_personal_un_register));
		findViewById(R.id.typea_back_btn_area).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish() ;
			}
		});
	}

	private void setSearchLayout() {

		mSearchClearBtn = (ImageView) findViewById(R.id.common_srh2_edit_clear_btn);
		mSearchBtn = (ImageView) findViewById(R.id.common_srh2_srh_img);
		// The search button is hidden, so searching is driven only by text changes in the edit
		// box.
		mSearchBtn.setVisibility(View.GONE) ;

		mSearchEdit = (EditText) findViewById(R.id.common_srh2_edit);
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
				if(mResponseState){
					String srh_txt = mSearchEdit.getText().toString();
					srh_txt = srh_txt.trim() ;
					Log.d(TAG, "#-- afterTextChanged() srh_txt: "+srh_txt);
					if (!mSearchEdit.getText().toString().isEmpty())  {
						mSearchClearBtn.setVisibility(View.VISIBLE); 
						// The previous search is cancelled so an older result cannot overwrite a
						// newer one.
						if(mSearchTask != null) mSearchTask.cancel(true);
						mSearchTask = new SearchPersCon();
						mSearchTask.execute();
					} else {
						Log.d(TAG, "#-- afterTextChanged() is empty");
						mSearchClearBtn.setVisibility(View.GONE);
						// A search still running would put its older result over the full list.
						if (mSearchTask != null) mSearchTask.cancel(true);
						updatePersCon() ;
						mSearchMode = false ;
					}


				}
			}
		});

		mSearchClearBtn.setOnClickListener(mOnClickListener); 
	}

	private void setBodyLayout() {

		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		mPushRefresh = (SwipeRefreshLayout) findViewById(R.id.pers_con_modify_client_biz_list_layout);
		mPushRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pulling to refresh only stops the indicator; it does not reload data.
				mPushRefreshState = false ;
				mPushRefresh.setRefreshing(false);
			}
		});

		mModifyListLayout = (LinearLayout) findViewById(R.id.pers_con_modify_add_list) ;
		mPersConListView = (ListView) mPushRefresh.findViewById(R.id.pers_con_modify_list);
		mEmptyView = (RelativeLayout) findViewById(R.id.pers_con_modify_list_empty);
		mEmptyText = (TextView) findViewById(R.id.empty_txt);
		mEmptyText.setText(mContext.getResources().getString(R.string.personal_connect_empty_msg));
		mNoneNetworkView = (RelativeLayout) findViewById(R.id.pers_con_modify_no_network_view);
		mProgressView = (RelativeLayout) findViewById(R.id.pers_con_modify_progress_view);
		mProgressTxt = (TextView) findViewById(R.id.progress_txt);
		mProgressTxt.setText(mContext.getResources().getString(R.string.client_biz_search_info));
		mAddButton = (Button) findViewById(R.id.pers_con_modify_btn) ;
		mAddButton.setText(mContext.getResources().getString(R.string.deregi));
		mAddButton.setOnClickListener(mOnClickListener);

		mPersConDelAdapter = new PersConDelAdapter(mContext) ;
		mPersConListView.setAdapter(mPersConDelAdapter)  ;  
		mPersConListView.setOnItemClickListener(mItemClickListener) ;

	}

	/**
	 * Hides all four state views, then shows the one for the given type. A type not in the switch
	 * leaves all of them hidden.
	 */
	public void changeLayout(int type) {
		mEmptyView.setVisibility(View.GONE);
		mNoneNetworkView.setVisibility(View.GONE);
		mPersConListView.setVisibility(View.GONE);
		mProgressView.setVisibility(View.GONE);

		switch (type) {

		case Define.LAYOUT_EMPTY:
			mEmptyView.setVisibility(View.VISIBLE);
			break;

		case Define.LAYOUT_NONE_NW:
			mNoneNetworkView.setVisibility(View.VISIBLE);
			break;

		case Define.LAYOUT_NORMAL:
			mPersConListView.setVisibility(View.VISIBLE);
			break;

		case Define.LAYOUT_PROGRESS:
			mProgressView.setVisibility(View.VISIBLE);
			break;

		}
	}

	/**
	 * Entry point for the deregister button. It sends the request only when something is selected
	 * and the network is up; otherwise it shows a toast.
	 */
	private void deletePersConList() { 
		if (mSelectList != null && mSelectList.size() > 0) { 
			if (Utils.getNetworkStatus(mContext)) {
				int requestRet = deletePersConReq(mSelectList) ;  
				// A negative value is one of deletePersConReq's own error codes: -2 for no user
				// id, -3 for an empty uid list.
				if (requestRet < 0) {
					changeLayout(Define.LAYOUT_EMPTY); 
				}
			} else {  
				EToast.showToast(mContext, R.string.network_disconnection);   
			}
		} else { 
			EToast.showToast(mContext, "선택된 인맥정보가 없습니다."); 
		}
	}

	/**
	 * Called from doInBackground, so it runs off the UI thread. Each cursor row becomes one
	 * JsonPersConnInfo, read by column name. A null or empty cursor yields an empty list, never
	 * null, and the cursor is closed in both branches.
	 */
	private ArrayList<JsonPersConnInfo> readPersConList() {

		ArrayList<JsonPersConnInfo> rows = new ArrayList<JsonPersConnInfo>();
		Log.e(TAG, "readPersConList() ");
		Cursor persConCursor = PersConTable.getPersConInfo(mContext.getContentResolver());

		if (persConCursor != null && persConCursor.getCount() > 0) {

			while (persConCursor.moveToNext()) {
				String usrUid = persConCursor.getString(persConCursor.getColumnIndex("perscon_uid")); 
				String usrId = persConCursor.getString(persConCursor.getColumnIndex("perscon_usr_id")); 
				String usrName = persConCursor.getString(persConCursor.getColumnIndex("perscon_usr_name"));
				String usrRank = persConCursor.getString(persConCursor.getColumnIndex("perscon_rank"));
				String usrPhNumber = persConCursor.getString(persConCursor.getColumnIndex("perscon_usr_ph_num"));
				String usrEmail = persConCursor.getString(persConCursor.getColumnIndex("perscon_usr_mail"));
				String bizName = persConCursor.getString(persConCursor.getColumnIndex("perscon_biz_name"));
				String bizCode = persConCursor.getString(persConCursor.getColumnIndex("perscon_biz_code"));
				String bizNumber = persConCursor.getString(persConCursor.getColumnIndex("perscon_biz_number"));
				String deptName = persConCursor.getString(persConCursor.getColumnIndex("perscon_dept_name"));
				String imgName = persConCursor.getString(persConCursor.getColumnIndex("perscon_img_name"));
				String imgPath = persConCursor.getString(persConCursor.getColumnIndex("perscon_img_path"));
				String regId = persConCursor.getString(persConCursor.getColumnIndex("perscon_reg_id"));
				String regDate = persConCursor.getString(persConCursor.getColumnIndex("perscon_reg_date"));

				JsonPersConnInfo persCon = new JsonPersConnInfo(); 
				persCon.setUsrUid(usrUid);
				persCon.setUsrId(usrId);
				persCon.setUsrName(usrName);  
				persCon.setUsrRank(usrRank); 
				persCon.setUsrPhNumber(usrPhNumber);
				persCon.setUsrEmail(usrEmail);
				persCon.setBizName(bizName);
				persCon.setBizCode(bizCode);
				persCon.setBizNumber(bizNumber);
				persCon.setDeptName(deptName);
				persCon.setImgName(imgName);
				persCon.setImgPath(imgPath);
				persCon.setRegUsrId(regId);
				persCon.setRegDate(regDate);
				
				rows.add(persCon);
				
			}
			persConCursor.close(); 
		} else {
			if (persConCursor != null) {
				persConCursor.close();
			}
			Log.e(TAG, "readPersConList() - persConCursor is null ");
		}
		return rows;
	}


	public AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A null item is ignored. Otherwise the checked state read back after setChecked
			// decides whether a header view is added or removed, which keeps the header strip
			// matching the list's checkboxes.
			JsonPersConnInfo tmpPersConInfo = (JsonPersConnInfo) mPersConDelAdapter.getItem(position);
			if( tmpPersConInfo == null ) {
				Log.e(TAG, "#>> onItemClick() tmpBizInfo is null");
				return ;
			} else {
				Log.d(TAG, "#>> onItemClick() position: "+position +", isChecked : "+mPersConDelAdapter.getCheckedState(tmpPersConInfo.getUsrUid()));
			}

			mPersConDelAdapter.setChecked(tmpPersConInfo.getUsrUid());
			if( mPersConDelAdapter.getCheckedState( tmpPersConInfo.getUsrUid() ) )
				updateHeadLayout(MODIFY_ADD, tmpPersConInfo);
			else 
				updateHeadLayout(MODIFY_REMOVE, tmpPersConInfo);

			mPersConDelAdapter.notifyDataSetChanged();

		}
	};

	/**
	 * MODIFY_ADD builds a header view for the item and records it in both selection lists. Any
	 * other type removes the view for that uid. It returns false, with no change, when the uid is
	 * empty.
	 */
	private boolean updateHeadLayout(final int modify_type, final JsonPersConnInfo tmpPersConInfo ) { 

		String mUid = tmpPersConInfo.getUsrUid();
		if( TextUtils.isEmpty(mUid) ) {
			Log.e(TAG, "#>> updateHeadLayout() Uid is null");
			return false ;
		} 
		Log.d(TAG, "#>> updateHeadLayout() type : "+modify_type+", mUid : "+mUid); 

		if(modify_type == MODIFY_ADD) { 
			RelativeLayout mPersConModifyLayout = (RelativeLayout) mInflater.inflate(R.layout.pers_con_modify_h, null);
			ImageView mPersConImg = (ImageView) mPersConModifyLayout.findViewById(R.id.pers_con_modify_h_img);
			String img_name = tmpPersConInfo.getImgName();
			String img_path = tmpPersConInfo.getImgPath() ; 
			// The business code picks both the image host and the display option; the URL is the
			// host followed by the item's path and then its file name.
			if (tmpPersConInfo.getBizCode().equals("BIZ0000134") || tmpPersConInfo.getBizCode().equals("BIZ0000133")) { 
				final String img_url = "http://images-b.example" + img_path + img_name;   
				mImageLoader.displayImage(img_url, mPersConImg, EBusinessApp.getDefaultBranotoOption()); 
			} else {  
				final String img_url = "http://images-a.example" + img_path + img_name;   
				mImageLoader.displayImage(img_url, mPersConImg, EBusinessApp.getNoRoundOption());
			}
			
			// The uid is stored as the view's tag so the click handler can find the matching
			// adapter row and entry without holding the item.
			mPersConModifyLayout.setTag(mUid) ;
			mPersConModifyLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
					String mClickUid = (String) v.getTag(); 
					Log.d(TAG, "#>> delect onClick() mClickUid : "+mClickUid); 
					// Tapping the header view unchecks the row in the adapter and removes the
					// view, the same as tapping the row in the list.
					mPersConDelAdapter.setChecked(mClickUid); 
					removeHeadView(mClickUid);
					mPersConDelAdapter.notifyDataSetChanged();
				}
			});

			TextView mPersConName = (TextView) mPersConModifyLayout.findViewById(R.id.pers_con_modify_usr_name);
			if(!TextUtils.isEmpty( tmpPersConInfo.getUsrName() ))  
				mPersConName.setText(tmpPersConInfo.getUsrName());
			else 
				mPersConName.setText("알수없음");
			
			PersConSelectList mAddHeadList = new PersConSelectList(tmpPersConInfo.getUsrUid(),mPersConModifyLayout, tmpPersConInfo) ;
			// The view, its entry and the uid are added together; removeHeadView drops all three,
			// which keeps mSelectList and mPersConSelectList the same size.
			mPersConSelectList.add(mAddHeadList); 
			mSelectList.add(mUid);

			mModifyListLayout.addView(mPersConModifyLayout); 
		} else { // remove HeadView
			Log.d(TAG, "#>> unSelect Checkbox mUid : "+mUid);
			removeHeadView(mUid) ;
		}
		return true ;
	}

	/**
	 * Removes the first entry whose uid matches, ignoring case. It also removes that entry's view
	 * from the strip and the uid from mSelectList.
	 */
	private void removeHeadView(String uid) {

		if( mPersConSelectList != null && mPersConSelectList.size() > 0 ) {
			Log.d(TAG, "#>> removeHeadView() uid : "+uid+", mPersConSelectList.size() : "+mPersConSelectList.size());  
			PersConSelectList tmpLayout ;
			for( Iterator<PersConSelectList> iterator = mPersConSelectList.iterator() ; iterator.hasNext() ; ) {
				tmpLayout = iterator.next() ;  
				Log.d(TAG, "#>> removeHeadView() tmpLayout.getmUid() : "+tmpLayout.getmUid());
				if( tmpLayout.getmUid().equalsIgnoreCase(uid) ) {
					Log.d(TAG, "#>> removeHeadView() find uid");
					RelativeLayout removeView = (RelativeLayout) tmpLayout.getmAddItemView() ; 
					mModifyListLayout.removeView(removeView) ; 
					mPersConSelectList.remove(tmpLayout);
					mSelectList.remove(uid);
					// Stopping right after removing from the list avoids calling next() on an
					// iterator whose list has changed, which would throw
					// ConcurrentModificationException.
					break ;
				} 
			}
		} else {
			Log.e(TAG, "#>> removeView() Error "); 
		}
	}

	/**
	 * Used after a successful delete. It removes each selected item object from mPersConList, so
	 * the list drops the deleted rows without waiting for a reload.
	 */
	private void removeHeadAll(){ 
		Log.d(TAG, "#>> removeHeadAll() ");
		PersConSelectList tmpLayout ;
		if( mPersConSelectList != null && mPersConSelectList.size() > 0 ) {
			for( Iterator<PersConSelectList> iterator = mPersConSelectList.iterator() ; iterator.hasNext() ; ) {
				tmpLayout = iterator.next();
				Log.d(TAG, "#>> removeHeadAll() tmpLayout.getmPersCon()"+tmpLayout.getmPersCon().getUsrName());
				// This loop must run before the clear below, because it walks mPersConSelectList
				// to know which items to remove.
				mPersConList.remove(tmpLayout.getmPersCon()); 
			}
		}
		// The selection lists, the header views and the adapter's checked states are all reset,
		// and the adapter is then given the trimmed list.
		mPersConSelectList.clear(); 
		mSelectList.clear();
		mModifyListLayout.removeAllViews();
		mPersConDelAdapter.checklistClearAll() ;
		mPersConDelAdapter.setPersConList(mPersConList,mSelectList) ;
		mPersConDelAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns -2 when no user id is stored and -3 for an empty uid list; otherwise it returns the
	 * value from favoriteDelReq. The progress dialog is shown only in that last case, and
	 * deletePersConReqResult hides it.
	 */
	private int deletePersConReq(List<String> mUidList) {

		int httpSequence = 0;
		final String userId = UserProperty.getInstance(mContext).getUserid() ;
		final List<String> mUid = mUidList; 
		if (userId == null || userId.isEmpty() ) {
			httpSequence = -2;
			Log.e(TAG, "#>> deletePersConReq() userId is not find");
		} else if( mUid == null || mUid.size() <= 0 ){
			httpSequence = -3;
			Log.e(TAG, "#>> deletePersConReq() mUid is not find");
		} else {
			ShowProgressDialog();   
			String[] mArrUid = mUid.toArray(new String[mUid.size()]);      
			Log.d(TAG, "#>> deletePersConReq() userId: "+userId +", mArrUid: "+mArrUid.toString());
			httpSequence = mHttpManager .favoriteDelReq(mArrUid, userId, new HttpManager.Listener() {
				@Override
				public void onComplete(int httpSequence, final int result, int reason, final Object obj) {
					Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);
					// The listener's thread is not guaranteed, so the result is moved to the UI
					// thread before it touches views.
					runOnUiThread(new Runnable(){
						public void run() {
							deletePersConReqResult(result, mUid, (JsonCommRes)obj);
						}
					});
				}
			});
		}
		return httpSequence;
	}

	/**
	 * Counts the delete as done only when the transport result is RESULT_OK, a reply object exists
	 * and its code is RESULT_DELETE_SUCCESS. Every other case, including an exception, shows the
	 * failure toast and keeps the selection.
	 */
	private void deletePersConReqResult(final int result,final List<String> mUidList, final JsonCommRes res) {

		HideProgressDialog();
		try {
			if (result == Define.RESULT_OK)  { 
				if (res != null) {
					if (res.getResultCode() == Define.RESULT_DELETE_SUCCESS) { 
						EToast.showToast(mContext, R.string.personal_connect_del_success); 

						// The uids are also removed from local storage through Utils, and
						// ClientBizView.UPDATE_CLIBIZ_INFO is set to true.
						Utils.removePersConList(mContext, mUidList);
						ClientBizView.UPDATE_CLIBIZ_INFO = true;

						mSearchMode = false ; 
						// Clearing the text fires the watcher's empty branch, which cancels any
						// search and starts updatePersCon. removeHeadAll then updates the adapter
						// at once, while the reload finishes later.
						mSearchEdit.setText("");
						removeHeadAll();
					} else {
						EToast.showToast(mContext, R.string.personal_connect_del_fail); 						
					}
				} else {
					Log.e(TAG, "deletePersConReqResult() res is null !!");
					EToast.showToast(mContext, R.string.personal_connect_del_fail); 
				}
			} else {
				Log.e(TAG, "deletePersConReqResult() err: " + result);
				EToast.showToast(mContext, R.string.personal_connect_del_fail);
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception to deletePersConReqResult()");
			EToast.showToast(mContext, R.string.personal_connect_del_fail);  
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch(v.getId()) {
			case R.id.common_srh2_srh_img:
				Log.d(TAG, "#>> Select search btn ");  
				break;
			case R.id.common_srh2_edit_clear_btn:
				Log.d(TAG, "#>> Select clear btn ");  
				mSearchMode = false ;
				// Setting empty text leaves the rest to the TextWatcher, which hides this button
				// and restores the full list.
				mSearchEdit.setText(""); 
				break;
			case R.id.pers_con_modify_btn:
				Log.d(TAG, "#>> Select delete pers con btn "); 
				deletePersConList() ;
				break;
			}
		}
	};

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
	}
	 
	/**
	 * Any previous dialog is dismissed first, so only one is ever shown. It cannot be cancelled,
	 * so the user waits for the delete reply.
	 */
	private void ShowProgressDialog( ) {
		HideProgressDialog();
		mProgressDialog = new BranotoBusinessProgressDialog(mContext);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	private void HideProgressDialog( ) {
		if( mProgressDialog != null && mProgressDialog.isShowing() )
			mProgressDialog.dismiss();
		mProgressDialog = null ;
	}

	/**
	 * Filters mPersConList by the trimmed search text. An item matches when its name, business
	 * name or phone number matches through SoundSearcher.
	 */
	private class SearchPersCon extends AsyncTask<Void, Void, ArrayList<JsonPersConnInfo>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute(); 
			Log.d(TAG, "#SearchPersCon - onPreExecute -> ");
		}

		@Override
		protected ArrayList<JsonPersConnInfo> doInBackground(Void... params) {

			// Runs on a background thread while reading the EditText and mPersConList that the UI
			// thread owns. The matches go to a new list, which replaces the shown one on the UI
			// thread.
			ArrayList<JsonPersConnInfo> found = new ArrayList<JsonPersConnInfo>();

			String keyword = mSearchEdit.getText().toString().trim();
			if( mPersConList != null && mPersConList.size() > 0 ) { 
				
				for (int i = 0; i < mPersConList.size(); i++) {
					boolean check_search = false;
					String usr_name = mPersConList.get(i).getUsrName();
					String usr_biz  = mPersConList.get(i).getBizName();
					String usr_hp   = mPersConList.get(i).getUsrPhNumber();
					
					String html_name = null ; 
					String html_biz = null ; 
					// Highlight HTML is built for the name and business name only. An item that
					// matches only by phone gets null for both, which clears any highlight left
					// from an earlier search.
					if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(usr_name) && SoundSearcher.matchString(usr_name, keyword)) {  
						html_name = SoundSearcher.getTextHtml(usr_name, keyword);
						check_search = true;
					}
					if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(usr_biz) && SoundSearcher.matchString(usr_biz, keyword)) { 
						html_biz = SoundSearcher.getTextHtml(usr_biz, keyword);
						check_search = true;
					}
					if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(usr_hp) && SoundSearcher.matchString(usr_hp, keyword)) {  
						check_search = true;
					}

					if (check_search)  {
						try {
							// The matched items are the same objects held in mPersConList, so the
							// HTML fields set here stay on them after the search.
							JsonPersConnInfo mItem = mPersConList.get(i);
							mItem.setHtmlUsrName(html_name);
							mItem.setHtmlBizName(html_biz);
							found.add(mItem);
						} catch (Exception e ) {
							Log.d(TAG, "#SearchPersCon - Exception -> ");
						}
					}
				}
			}
			return found;
		}

		@Override
		protected void onPostExecute(ArrayList<JsonPersConnInfo> result) { 
			super.onPostExecute(result);
			mPersConSearchList = result;
			Log.d(TAG, "#SearchPersCon - onPostExecute -> "+mPersConSearchList.size());
			if (mPersConSearchList.size() > 0) { 
				mPersConDelAdapter.setPersConList(mPersConSearchList,mSelectList); 
				mPersConDelAdapter.notifyDataSetChanged();
				mPersConListView.invalidate(); 
				changeLayout(Define.LAYOUT_NORMAL);
			} else {
				String keyword = mSearchEdit.getText().toString().trim();
				String msg = String.format(getResources().getString(R.string.search_empty_msg), keyword); 
				mEmptyText.setText(msg);
				changeLayout(Define.LAYOUT_EMPTY);
			}
		}
	}

	/**
	 * First load, started from onCreate. It shows the progress view while the table is read.
	 */
	private class loadPersCon extends AsyncTask<Void, Void, ArrayList<JsonPersConnInfo>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute(); 
			changeLayout(Define.LAYOUT_PROGRESS);
			Log.e(TAG, "loadPersCon - onPreExecute ");
		}

		@Override
		protected ArrayList<JsonPersConnInfo> doInBackground(Void... params) { 
			Log.e(TAG, "loadPersCon - doInBackground ");
			return readPersConList() ;  
		}

		@Override
		protected void onPostExecute(ArrayList<JsonPersConnInfo> result) {
			super.onPostExecute(result);
			Log.e(TAG, "loadPersCon - onPostExecute ");
			mPersConList.clear();
			mPersConList.addAll(result);
			try { 
				// onPostExecute already runs on the UI thread, so this Runnable runs right away.
				runOnUiThread(new Runnable() { 
					@Override
					public void run() {  
						if (mPersConList != null && mPersConList.size() > 0) { 
							mPersConDelAdapter.setPersConList(mPersConList,mSelectList); 
							mPersConDelAdapter.notifyDataSetChanged();
							mPersConListView.invalidate(); 
							// Search is enabled only here, once at least one row has been loaded.
							mResponseState = true;
							changeLayout(Define.LAYOUT_NORMAL); 
						} else {
							changeLayout(Define.LAYOUT_EMPTY);
						}
					}
				}); 
			} catch (Exception e) {
				Log.e(TAG, "loadPersCon onPostExecute Exception... " + e.toString());
			}
		}
	}

	/**
	 * Reload used when the search is cleared. It does not show the progress view or set
	 * mResponseState, and it stops the swipe-refresh indicator when done.
	 */
	private class updatePersCon extends AsyncTask<Void, Void, ArrayList<JsonPersConnInfo>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();		
			Log.e(TAG, "updatePersCon - onPreExecute ");
		}

		@Override
		protected ArrayList<JsonPersConnInfo> doInBackground(Void... params) { 
			Log.e(TAG, "updatePersCon - doInBackground ");
			return readPersConList() ;   
		}

		@Override
		protected void onPostExecute(ArrayList<JsonPersConnInfo> result) {
			super.onPostExecute(result);
			Log.e(TAG, "updatePersCon - onPostExecute ");
			mPersConList.clear();
			mPersConList.addAll(result);
			mPushRefresh.setRefreshing(false);
			mPushRefreshState = false ;
			try { 
				runOnUiThread(new Runnable() { 
					@Override
					public void run() {
						if (mPersConList != null && mPersConList.size() > 0) {
							changeLayout(Define.LAYOUT_NORMAL);
							mPersConDelAdapter.setPersConList(mPersConList,mSelectList); 
							mPersConDelAdapter.notifyDataSetChanged();
						} else {
							changeLayout(Define.LAYOUT_EMPTY);
						}
					}
				}); 
			} catch (Exception e) {
				Log.e(TAG, "updatePersCon onPostExecute Exception... " + e.toString());
			}
		}

	}
}
