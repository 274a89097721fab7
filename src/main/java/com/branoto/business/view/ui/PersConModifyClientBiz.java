/*
 * Lets the user pick JsonCliBizInfo rows from a server-paged list, optionally narrowed by a
 * keyword search, and send the chosen uids to HttpManager.favoriteAddReq. onCreate builds the
 * title, search and body views, then asks for the first page. Each HttpManager callback is posted
 * to the UI thread before it touches lists or views, and only rows whose getPersConnYn is N are
 * kept. Tapping a row toggles its check in the adapter and adds or removes a chip in the top
 * strip, with mSelectList and mPersConSelectList changed together. After a successful add, the
 * result goes to Utils.insertPersConList and the added rows, chips and checks are cleared.
 */
package com.branoto.business.view.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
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
import com.branoto.business.adapter.PersConModifyAdapter;
import com.branoto.business.config.Define;
import com.branoto.business.dialog.BranotoBusinessProgressDialog;
import com.branoto.business.http.HttpManager;
import com.branoto.business.http.json.JsonCliBizInfo;
import com.branoto.business.http.json.JsonCliBizListRes;
import com.branoto.business.http.json.JsonFavoriteAddRes;
import com.branoto.business.property.UserProperty;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;
import com.branoto.business.view.ClientBizView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersConModifyClientBiz extends Activity {
	private String TAG = PersConModifyClientBiz.class.getSimpleName();

	private Context mContext = null;
	private TextView mTitleTxt = null;
	private EditText mSearchEdit = null;
	private ImageView mSearchClearBtn = null;
	private ImageView mSearchBtn = null;

	private LinearLayout mModifyListLayout = null;
	/**
	 * True while a pull-to-refresh reload is wanted; when set, setBizList clears the list before
	 * merging and cliBizListReq skips the full-screen progress view. Every response path of
	 * cliBizListReq resets it to false.
	 */
	private boolean mPushRefreshState = false;
	private SwipeRefreshLayout mPushRefresh = null;
	private ListView mClientBizListView = null;
	private LayoutInflater mInflater = null;
	private RelativeLayout mEmptyView = null;
	private TextView mEmptyText = null;
	private RelativeLayout mNoneNetworkView = null;

	private RelativeLayout mProgressView = null;
	private TextView mProgressTxt = null;
	private Button mAddButton = null;

	/**
	 * Codes for updateHeadLayout: only MODIFY_ADD builds a chip, and any other value removes the
	 * chip for the uid.
	 */
	public static int MODIFY_ADD = 1;
	public static int MODIFY_REMOVE = 2;

	/**
	 * Becomes true after the first list response with HTTP 200 and is never reset; until then the
	 * search box's text watcher ignores edits.
	 */
	private boolean mResponseState = false;
	/**
	 * True while the adapter shows search results instead of the paged list; it blocks paging on
	 * scroll and tells removeHeadAll which list to show again.
	 */
	private boolean mSearchMode = false;

	private HttpManager mHttpManager = null;
	/**
	 * Accumulated pages, holding only N-flagged rows, so its size can be below the number of rows
	 * the server sent.
	 */
	private ArrayList<JsonCliBizInfo> mClientBizList = null;
	private ArrayList<JsonCliBizInfo> mClientSearchList = null;
	private PersConModifyAdapter mClientBizAdapter = null;
	/**
	 * Uids of selected rows, handed to the adapter on each setBizContactList call;
	 * mPersConSelectList holds the chip view and row for each uid.
	 */
	private List<String> mSelectList = null;
	private List<PersConSelectList> mPersConSelectList = null;

	/**
	 * mLastIdx is the start index of the next page, mLastItemFlag records whether the last row was
	 * visible on the latest scroll callback, mPageReq is true while a page request is outstanding,
	 * and mTotalCnt is the server's total.
	 */
	private int mStartIdx = 1;
	private int mLastIdx = 1;
	private boolean mLastItemFlag = false;
	private boolean mPageReq = false;
	private int mTotalCnt = 0;

	private BranotoBusinessProgressDialog mProgressDialog = null;
	private ImageLoader mImageLoader = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) { 

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pers_con_modify_layout);
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
		mContext = this;

		mSelectList = new ArrayList<String>();
		mPersConSelectList = new ArrayList<PersConSelectList>();

		mHttpManager = EBusinessApp.getHttpManager();
		mClientBizList = new ArrayList<JsonCliBizInfo>();

		mImageLoader = ImageLoader.getInstance();

		// layout 설정
		setTitleLayout();
		setSearchLayout();
		setBodyLayout();

		// Runs after the layout setup because the request path calls changeLayout, which uses the
		// views assigned in setBodyLayout.
		getClientBizList();
		
		// 아이콘+텍스트 색깔 변경
		Utils.setStatusBarColorChange(this);

	}

	private void setTitleLayout(){
		mTitleTxt = (TextView)findViewById(R.id.typea_title_txt);
		mTitleTxt.setText(getApplicationContext().getResources().getString(R.string.personal_add_title_client_biz));

		// back 버튼
		View backButton = findViewById(R.id.typea_back_btn_area);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Plays the reverse slide animation on every finish, including the title back button's,
	 * mirroring the one set in onCreate.
	 */
	public void finish(){
		super.finish();
		overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
	}

	private void setSearchLayout(){
		// init. 
		mSearchClearBtn = (ImageView)findViewById(R.id.common_srh2_edit_clear_btn);
		mSearchBtn = (ImageView)findViewById(R.id.common_srh2_srh_img);
		mSearchEdit = (EditText)findViewById(R.id.common_srh2_edit);

		// edittext 
		mSearchEdit.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				Log.d(TAG, "#-- afterTextChanged() mResponseState: " + mResponseState);

				// After a list has loaded, emptying the box ends search mode and puts the paged
				// list back, or the empty view if no rows are loaded.
				if(mResponseState){
					String srh_txt = mSearchEdit.getText().toString();
					srh_txt = srh_txt.trim();
					Log.d(TAG, "#-- afterTextChanged() srh_txt: " + srh_txt);

					// The test is on the untrimmed text, so a box holding only spaces counts as
					// non-empty here and keeps the clear button shown.
					if(mSearchEdit.getText().toString().isEmpty()){
						Log.d(TAG, "#-- afterTextChanged() is empty");

						// clear btn
						mSearchClearBtn.setVisibility(View.GONE);
						// 검색 종료 ! 
						if((mClientBizList != null) && (mClientBizList.size() > 0)){
							changeLayout(Define.LAYOUT_NORMAL);
							// Passing mSelectList again keeps the checks of rows selected while
							// searching.
							mClientBizAdapter.setBizContactList(mClientBizList, mSelectList);
							mClientBizAdapter.notifyDataSetChanged();
							
						}else{
							changeLayout(Define.LAYOUT_EMPTY);
						}
						mSearchMode = false;
					}else{
						// clear btn
						mSearchClearBtn.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		// keyboard search action
		mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Consumes only the keyboard search action; returning false for others leaves
				// their default handling in place.
				switch(actionId){
				case EditorInfo.IME_ACTION_SEARCH:
					selectSearch();
					break;
				default:
					return false;
				}
				return true;
			}
		});

		//  btn click 등록
		mSearchClearBtn.setOnClickListener(mOnClickListener);
		mSearchBtn.setOnClickListener(mOnClickListener);
	}

	private void setBodyLayout(){
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// pull to refresh layout 
		mPushRefresh = (SwipeRefreshLayout)findViewById(R.id.pers_con_modify_client_biz_list_layout);
		mPushRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() { 
			@Override
			public void onRefresh() {
				// Pulling down only resets the flag and stops the spinner; no request is sent, so
				// the loaded rows stay as they are.
				mPushRefreshState = false;
				mPushRefresh.setRefreshing(false);				
			}
		});

		mModifyListLayout = (LinearLayout)findViewById(R.id.pers_con_modify_add_list);
		mClientBizListView = (ListView)mPushRefresh.findViewById(R.id.pers_con_modify_list);
		mEmptyView = (RelativeLayout)findViewById(R.id.pers_con_modify_list_empty);
		mEmptyText = (TextView)findViewById(R.id.empty_txt);
		mEmptyText.setText(mContext.getResources().getString(R.string.client_biz_empty_msg));
		mNoneNetworkView = (RelativeLayout)findViewById(R.id.pers_con_modify_no_network_view);

		mProgressView = (RelativeLayout)findViewById(R.id.pers_con_modify_progress_view);
		mProgressTxt = (TextView)findViewById(R.id.progress_txt);
		mProgressTxt.setText(mContext.getResources().getString(R.string.client_biz_search_info));

		mAddButton = (Button)findViewById(R.id.pers_con_modify_btn);
		mAddButton.setOnClickListener(mOnClickListener);

		// Adapter, Listener setting
		mClientBizAdapter = new PersConModifyAdapter(mContext);
		mClientBizListView.setAdapter(mClientBizAdapter);
		mClientBizListView.setOnItemClickListener(mItemClickListener);
		mClientBizListView.setOnScrollListener(mOnScrollListener);
	}

	/**
	 * Hides the list, empty, no-network and progress views, then shows the one for type; an
	 * unknown type leaves all four hidden. The chip strip and add button are not touched.
	 */
	public void changeLayout(int type){
		// 모두 hide
		mEmptyView.setVisibility(View.GONE);
		mNoneNetworkView.setVisibility(View.GONE);
		mClientBizListView.setVisibility(View.GONE);
		mProgressView.setVisibility(View.GONE);

		switch(type){
		case Define.LAYOUT_EMPTY:
			mEmptyView.setVisibility(View.VISIBLE);
			break;
		case Define.LAYOUT_NONE_NW:
			mNoneNetworkView.setVisibility(View.VISIBLE);
			break;
		case Define.LAYOUT_NORMAL:
			mClientBizListView.setVisibility(View.VISIBLE);
			break;
		case Define.LAYOUT_PROGRESS:
			mProgressView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * No selection or no network shows a toast; a negative return from addPersConReq (no user id
	 * or no uids) switches to the empty view.
	 */
	private void getAddPersConList(){

		if((mSelectList != null) && (mSelectList.size() > 0)){
			if(Utils.getNetworkStatus(mContext) == true){

				if (addPersConReq(mSelectList) < 0) {
					changeLayout(Define.LAYOUT_EMPTY);
				}
			}else{	
				EToast.showToast(mContext, R.string.network_disconnection);
			}
		}else{
			EToast.showToast(mContext, "선택된 인맥정보가 없습니다.");
		}
	}

	private void getClientBizList(){
		if(Utils.getNetworkStatus(mContext) == true){

			// Asks from mStartIdx, which stays 1, with Define.GET_LIST_COUNT as the end index; a
			// negative result means no user id was stored.
			if (cliBizListReq(mStartIdx, Define.GET_LIST_COUNT) < 0) {
				changeLayout(Define.LAYOUT_EMPTY);
			}
		}else{
			changeLayout(Define.LAYOUT_NONE_NW);
		}
	}

	// http request 
	private int cliBizListReq(final int start_idx, final int end_idx){
		// Returns -1 when no user id is stored, otherwise whatever HttpManager.cliBizListReq
		// returns; rows arrive later through the listener.
		int res = 0;

		// Both are sent empty for the paged list; the search path passes a keyword instead.
		String bz_code = "";
		String keyword = "";

		String userId = UserProperty.getInstance(mContext).getUserid();

		if(userId != null && !userId.isEmpty()){
			Log.d(TAG, "#>> cliBizListReq() bz_code: " + bz_code + ", keyword: " + keyword + ", userId: " + userId + ", start_idx: " + start_idx + ", end_idx: " + end_idx);

			// Full-screen progress appears only for the first page of a normal load; later pages
			// keep the list on screen.
			if((start_idx == 1) && (mPushRefreshState == false)){
				changeLayout(Define.LAYOUT_PROGRESS);
			}

			res = mHttpManager.cliBizListReq(bz_code, keyword, userId, start_idx, end_idx, new HttpManager.Listener() {
				@Override
				public void onComplete(final int httpSequence, final int result,final int reason,final Object obj) {
					Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);

					// Every list and view change is posted with runOnUiThread, so it runs on the
					// UI thread whatever thread calls onComplete.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Cleared first so any outcome, including an exception, lets the
							// scroll listener ask for a page again.
							mPageReq = false;
							try{
								if (result == HttpURLConnection.HTTP_OK) {
									JsonCliBizListRes res = (JsonCliBizListRes) obj;

									mResponseState = true;

									if(res != null){
										// add list 
										setBizList(res);
										// The next page starts GET_LIST_COUNT rows after this
										// one's start, so start 1 gives 1 + GET_LIST_COUNT. It
										// moves only on HTTP 200 with a body, so a failed page is
										// asked for again on the next scroll.
										mLastIdx = start_idx + Define.GET_LIST_COUNT;

									}else{
										Log.e(TAG, "cliBizListReq() res is null !!");
										// The empty view appears only if nothing was loaded
										// before, so earlier pages stay visible after a failed
										// page.
										if ((mClientBizList == null) || (mClientBizList.size() <= 0)) 
											changeLayout(Define.LAYOUT_EMPTY);
									}
								} else {
									Log.e(TAG, "res err: " + result);
									if ((mClientBizList == null) || (mClientBizList.size() <= 0)) 
										changeLayout(Define.LAYOUT_EMPTY);

								}
								mPushRefreshState = false;
								mPushRefresh.setRefreshing(false);
							}catch(Exception e){
								Log.e(TAG, "Exception to cliBizListReq()");

								if ((mClientBizList == null) || (mClientBizList.size() <= 0)) 
									changeLayout(Define.LAYOUT_EMPTY);
								mPushRefreshState = false;
								mPushRefresh.setRefreshing(false);
							}
						}
					});
				}
			});
		}else{
			Log.e(TAG, "#>> cliBizListReq() userId is not find");
			res = -1;
		}
		return res;
	}

	private void setBizList(JsonCliBizListRes obj){
		// Only RESULT_FINDED merges rows; any other code keeps the loaded rows, clearing them only
		// during a refresh.
		if(obj.getResultCode() == Define.RESULT_FINDED){
			ArrayList<JsonCliBizInfo> mTempBizList = (ArrayList<JsonCliBizInfo>) obj.getCliBizInfo();
			Log.d(TAG, "#>> setBizList() mTempBizList.size() : " + mTempBizList.size());
			
			if(mClientBizList == null) 
				mClientBizList = new ArrayList<JsonCliBizInfo>();

			// During a refresh the incoming page replaces the list instead of being appended.
			if(mPushRefreshState){
				mClientBizList.clear();
			}

			for (JsonCliBizInfo bizInfo : mTempBizList) {
				if(bizInfo != null){
					// Keeps only rows whose getPersConnYn is N, ignoring case; others never reach
					// the list.
					if(bizInfo.getPersConnYn().equalsIgnoreCase("N")){
						mClientBizList.add(bizInfo);
					}
				}
			}
			// total cnt
			mTotalCnt = obj.getCliBizTotalCnt();

			Log.e(TAG, "mClientBizList Size-- : " + mClientBizList.size() + ", mTotalCnt: " + mTotalCnt);
			// Switches to the list first, then to the empty view if filtering left no rows.
			changeLayout(Define.LAYOUT_NORMAL);
			if(mClientBizList.size() > 0){
				mClientBizAdapter.setBizContactList(mClientBizList, mSelectList);
				mClientBizAdapter.notifyDataSetChanged();
			}else{
				changeLayout(Define.LAYOUT_EMPTY);
			}
		}else{
			if(mPushRefreshState){
				mClientBizList.clear();
			}
			if ((mClientBizList == null) || (mClientBizList.size() <= 0)) 
				changeLayout(Define.LAYOUT_EMPTY);
		}
	}

	// 검색 수행. 
	private void selectSearch(){
		String srh_txt = mSearchEdit.getText().toString();

		srh_txt = srh_txt.trim();
		Log.d(TAG, "#>> Select search btn srh_txt: " + srh_txt);

		// The emptiness test is on the untrimmed text, while the trimmed text is what gets sent.
		if(mSearchEdit.getText().toString().isEmpty()){
			Log.d(TAG, "#>> srh_txt is empty");

			EToast.showToast(mContext, R.string.common_search_keyowrd_none);
		}else{
			hideKeyboard();
			searchDataReq(srh_txt);
		}
	}

	// search
	private void searchDataReq(String keyword){
		Log.d(TAG, "searchDataReq() keyword: " + keyword);
		// Set before the request, so paging on scroll stops even if the search later fails.
		mSearchMode = true;

		// The dialog is not cancelable; it is dismissed in the response callback, or just below
		// when the request could not be sent.
		ShowProgressDialog();
		// http request(search)
		if (cliBizSearchListReq("", keyword) < 0) {
			EToast.showToast(mContext, R.string.network_disconnection);
			HideProgressDialog();
		}
	}

	private int cliBizSearchListReq(String bz_code, String keyword){

		int res = 0;
		String userId = UserProperty.getInstance(mContext).getUserid();
		// data setting
		if(userId != null && !userId.isEmpty()){
			Log.d(TAG, "#>> cliBizSearchListReq() bz_code: " + bz_code + ", keyword: " + keyword + ", userId: " + userId);

			// Zeros replace the page range used by cliBizListReq, and results go to
			// mClientSearchList, never into mClientBizList.
			res = mHttpManager.cliBizListReq(bz_code, keyword, userId,  0, 0, new HttpManager.Listener() {

				@Override
				public void onComplete(final int httpSequence, final int result,final int reason,final Object obj) {
					Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Dismissed before parsing so an exception in setBizSearchList still
							// leaves the screen usable.
							HideProgressDialog();
							try{
								setBizSearchList(result,(JsonCliBizListRes) obj);
							}catch(Exception e){
								EToast.showToast(mContext, R.string.common_search_result_fail);
							}
						}
					});
				}
			});
		}else{
			Log.e(TAG, "#>> cliBizSearchListReq() userId is not find");
			res = -1;
		}

		return res;
	}

	/**
	 * HTTP 200 with RESULT_FINDED and at least one N-flagged row shows the results with current
	 * checks; other 200 outcomes show a no-result toast and hand the adapter mClientSearchList
	 * with a null selection list; a non-200 result only shows a failure toast and leaves the view
	 * as it was.
	 */
	private void setBizSearchList(int result, JsonCliBizListRes obj){

		if(result == HttpURLConnection.HTTP_OK){
			if(obj != null){
				if(obj.getResultCode() == Define.RESULT_FINDED){
					// Reused across searches and cleared, so each result set replaces the previous
					// one.
					if(mClientSearchList == null) mClientSearchList = new ArrayList<JsonCliBizInfo>();
					else mClientSearchList.clear();

					ArrayList<JsonCliBizInfo> mTempSearchBizList = (ArrayList<JsonCliBizInfo>) obj.getCliBizInfo();
					for (JsonCliBizInfo bizInfo : mTempSearchBizList) {
						if(bizInfo != null){
							// Same N filter as the paged list.
							if(bizInfo.getPersConnYn().equalsIgnoreCase("N")){
								mClientSearchList.add(bizInfo);
							}
						}
					}

					if(mClientSearchList.size() > 0){
						changeLayout(Define.LAYOUT_NORMAL);
						mClientBizAdapter.setBizContactList(mClientSearchList, mSelectList);
						mClientBizAdapter.notifyDataSetChanged();
					}else{
						EToast.showToast(mContext, R.string.common_search_result_none);
						// search mode
						mClientBizAdapter.setBizContactList(mClientSearchList, null);
						mClientBizAdapter.notifyDataSetChanged();
					}
				}else{
					EToast.showToast(mContext, R.string.common_search_result_none);
					// search mode
					mClientBizAdapter.setBizContactList(mClientSearchList, null);
					mClientBizAdapter.notifyDataSetChanged();
				}
			}else{
				EToast.showToast(mContext, R.string.common_search_result_none);
				// search mode
				mClientBizAdapter.setBizContactList(mClientSearchList, null);
				mClientBizAdapter.notifyDataSetChanged();
			}
		}else{
			EToast.showToast(mContext, R.string.common_search_result_fail);
		}
	}

	// 상단 layout 설정 & 선택 리스트 생성
	private boolean updateHeadLayout(int modify_type, JsonCliBizInfo tmpBizInfo){
		boolean result = true;
		String mUid = tmpBizInfo.getCliBizUid();

		if (TextUtils.isEmpty(mUid)) {
			Log.e(TAG, "#>> updateHeadLayout() Uid is null");
			return false;
		}

		Log.d(TAG, "#>> updateHeadLayout() type : " + modify_type + ", mUid : " + mUid);
		if(modify_type == MODIFY_ADD){
			// Inflated with a null parent, then attached to mModifyListLayout once filled in.
			RelativeLayout mPersConModifyLayout = (RelativeLayout)mInflater.inflate(R.layout.pers_con_modify_h, null);

			ImageView mPersConImg = (ImageView)mPersConModifyLayout.findViewById(R.id.pers_con_modify_h_img);

			String img_name = tmpBizInfo.getImgName();
			String img_path = tmpBizInfo.getImgPath();
			// Two business codes load the chip image from one host with
			// EBusinessApp.getNoRoundBranotoOption(); all others use a second host with
			// getNoRoundOption(). The URL is host, then path, then name, joined as given.
			if(tmpBizInfo.getBizCd().equals("BIZ0000134")||tmpBizInfo.getBizCd().equals("BIZ0000133")){
				String img_url = "http://partner-images.example" + img_path + img_name;
				mImageLoader.displayImage(img_url,  mPersConImg, EBusinessApp.getNoRoundBranotoOption());
			}else{
				String img_url = "http://biz-images.example" + img_path + img_name;
				mImageLoader.displayImage(img_url,  mPersConImg, EBusinessApp.getNoRoundOption());
			}

			// The uid tag lets the click handler below find which chip was tapped.
			mPersConModifyLayout.setTag(mUid);
			mPersConModifyLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String mClickUid = (String)view.getTag();
					Log.d(TAG, "#>> delect onClick() mClickUid : " + mClickUid);

					// List checked clear 
					mClientBizAdapter.setChecked(mClickUid);

					removeHeadView(mClickUid);
					mClientBizAdapter.notifyDataSetChanged();
				}
			});

			TextView mPersConName = (TextView)mPersConModifyLayout.findViewById(R.id.pers_con_modify_usr_name);

			if(!TextUtils.isEmpty(tmpBizInfo.getCliBizUsrName())){
				mPersConName.setText(tmpBizInfo.getCliBizUsrName());
			}else{
				mPersConName.setText("알수없음");
			}

			// The chip entry and the uid are added together; removeHeadView removes both.
			PersConSelectList mAddHeadList = new PersConSelectList(tmpBizInfo.getCliBizUid(), mPersConModifyLayout, tmpBizInfo);
			mPersConSelectList.add(mAddHeadList);
			mSelectList.add(mUid);

			mModifyListLayout.addView(mPersConModifyLayout);

		}else{
			// Checkbox false
			Log.d(TAG, "#>> unSelect Checkbox mUid : " + mUid);
			removeHeadView(mUid);
		}

		return result;
	}

	// 상단 layout 삭제 
	private void removeHeadView(String uid){
		if ((mPersConSelectList != null) && (mPersConSelectList.size() > 0)) {
			Log.d(TAG, "#>> removeHeadView() uid : " + uid + ", mPersConSelectList.size() : " + mPersConSelectList.size());

			for (PersConSelectList tmpLayout : mPersConSelectList) {

				// The uid match here ignores case.
				if(tmpLayout.getmUid().equalsIgnoreCase(uid)){
					// 내 리스트 view에서 삭제 
					Log.d(TAG, "#>> removeHeadView() find uid");
					RelativeLayout removeView = (RelativeLayout)tmpLayout.getmAddItemView();
					mModifyListLayout.removeView(removeView);
					// Array 제거 
					mPersConSelectList.remove(tmpLayout);
					mSelectList.remove(uid);
					break;
				}
			}
		}else{
			Log.e(TAG, "#>> removeView() Error ");
		}
	}

	/**
	 * Runs after a successful add: drops each added person from the paged and search lists, clears
	 * both selection records, the chip strip and the adapter's checks, then redisplays.
	 */
	private void removeHeadAll(){
		Log.d(TAG, "#>> removeHeadAll() ");
		if ((mPersConSelectList != null) && (mPersConSelectList.size() > 0)) {
			// Array data 삭제 
			for (PersConSelectList tmpLayout : mPersConSelectList) {
				Log.d(TAG, "#>> removeHeadAll() tmpLayout.getmCliBiz()" + tmpLayout.getmCliBiz().getBizName());
				// The paged list and a search hold separate objects for one person: match by uid.
				removeUid(mClientBizList, tmpLayout.getmUid());
				if(mClientSearchList != null && mClientSearchList.size() > 0)
					removeUid(mClientSearchList, tmpLayout.getmUid());
			}
		}

		// List clear 
		mPersConSelectList.clear();
		mSelectList.clear();

		// VIEW 모두삭제 
		mModifyListLayout.removeAllViews();
		mClientBizAdapter.checklistClearAll();

		// In search mode, an emptied result list clears the box; setText fires the text watcher,
		// which restores the paged list once a list response has succeeded.
		if(mSearchMode){
			if(mClientSearchList.size() > 0){
				mClientBizAdapter.setBizContactList(mClientSearchList, mSelectList);
			}else{
				mSearchMode = false;
				mSearchEdit.setText("");
			}
		}else{
			if(mClientBizList.size() > 0){
				mClientBizAdapter.setBizContactList(mClientBizList, mSelectList);
			}else{
				// With no paged rows left, the empty view is shown and the adapter is not
				// notified.
				changeLayout(Define.LAYOUT_EMPTY);
				return;
			}
		}

		mClientBizAdapter.notifyDataSetChanged();
	}

	/**
	 * Removes every row with this uid, using the iterator's remove so the list can shrink during
	 * the walk; uid must not be null.
	 */
	private void removeUid(List<JsonCliBizInfo> list, String uid){
		for (Iterator<JsonCliBizInfo> it = list.iterator(); it.hasNext();) {
			if(uid.equals(it.next().getCliBizUid())) it.remove();
		}
	}

	// http request 
	private int addPersConReq(List<String> mUidList){
		// Returns -2 with no stored user id, -3 with no uids, else the HttpManager result; only
		// the last case shows the progress view and waits for a callback.
		int res = 0;

		String userId = UserProperty.getInstance(mContext).getUserid();

		if(userId != null && !userId.isEmpty()){
			if((mUidList != null) && (mUidList.size() > 0)){
				changeLayout(Define.LAYOUT_PROGRESS);

				// The uids are copied into an array for the request; the selection records stay as
				// they are until the response succeeds.
				String[] mArrUid = mUidList.toArray(new String[mUidList.size()]);

				Log.d(TAG, "#>> addPersConReq() userId: " + userId + ", mArrUid: " + mArrUid.toString());
				res = mHttpManager.favoriteAddReq(mArrUid, userId, new HttpManager.Listener() {
					@Override
					public void onComplete(final int httpSequence, final int result,final int reason,final Object obj) {
						Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								addPersConReqResult(result, (JsonFavoriteAddRes) obj);
							}
						});
					}
				});
			}else{
				Log.e(TAG, "#>> addPersConReq() mUid is not find");
				res = -3;
			}
		}else{
			Log.e(TAG, "#>> addPersConReq() userId is not find");
			res = -2;
		}

		return res;
	}

	private void addPersConReqResult(int result, JsonFavoriteAddRes res){
		// Called first so the progress view set in addPersConReq gives way to the list whatever
		// the outcome.
		changeLayout(Define.LAYOUT_NORMAL);
		try{
			if (result == HttpURLConnection.HTTP_OK) {

				if(res != null){
					if(res.getResultCode() == Define.RESULT_ADD_SUCCESS){

						EToast.showToast(mContext, R.string.personal_connect_add_success);	
						
						// DB 저장 
						Utils.insertPersConList(mContext, res.getPersConnInfo());
						// clibizView 업데이트 
						ClientBizView.UPDATE_CLIBIZ_INFO = true;
						
						// Selections are cleared only on success; after any failure the chips and
						// checks remain so the user can send again.
						removeHeadAll();

					}else{
						EToast.showToast(mContext, R.string.personal_connect_add_fail);
					}
				}else{
					Log.e(TAG, "addPersConReqResult() res is null !!");
					EToast.showToast(mContext, R.string.personal_connect_add_fail);
				}
			}else{
				Log.e(TAG, "addPersConReqResult() err: " + result);
				EToast.showToast(mContext, R.string.personal_connect_add_fail);
			}
		}catch(Exception e){
			Log.e(TAG, "Exception to addPersConReqResult()");
			EToast.showToast(mContext, R.string.personal_connect_add_fail);
		}
	}

	// 키보드 숨김 
	private void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
	}

	///////////////////////////////////////////////////////////////////////////////////////
	// Listener 정의
	//////////////////////////////////////////////////////////////////////////////////////
	// Listener 영역 설정
	private View.OnClickListener mOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			// search btn click
			case R.id.common_srh2_srh_img:
			{
				Log.d(TAG, "#>> Select search btn ");
				hideKeyboard();
				selectSearch();
			}
			break;
			// delect text btn 
			case R.id.common_srh2_edit_clear_btn:
			{
				Log.d(TAG, "#>> Select clear btn ");
				// Leaves search mode before emptying the box; setText fires the text watcher,
				// which puts the paged list back.
				mSearchMode = false;
				mSearchEdit.setText("");
			}
			break;
			// add btn click
			case R.id.pers_con_modify_btn:
			{
				Log.d(TAG, "#>> Select add pers con btn ");
				getAddPersConList();
			}
			break;
			}
		}
	};

	// listView item click listener
	public AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
			// The position indexes whichever list the adapter holds, the paged list or the search
			// results.
			JsonCliBizInfo tmpBizInfo =  (JsonCliBizInfo)mClientBizAdapter.getItem(position);

			if(tmpBizInfo == null){
				Log.e(TAG, "#>> onItemClick() tmpBizInfo is null");
				return;
			}

			Log.d(TAG, "#>> onItemClick() position: " + position + ", isChecked : " + mClientBizAdapter.getCheckedState(tmpBizInfo.getCliBizUid())); 

			// setting
			mClientBizAdapter.setChecked(tmpBizInfo.getCliBizUid());

			// 상단 layout update
			if(mClientBizAdapter.getCheckedState(tmpBizInfo.getCliBizUid()) == true){
				updateHeadLayout(MODIFY_ADD, tmpBizInfo);
			}else{
				updateHeadLayout(MODIFY_REMOVE, tmpBizInfo);
			}

			mClientBizAdapter.notifyDataSetChanged();
		}
	};

	// Callback : Scroll 할 때 lastItem 확인 flag
	public AbsListView.OnScrollListener mOnScrollListener  = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The next page is fetched only when scrolling has stopped and the last row was visible
			// on the last onScroll call. This keeps a fling from sending one request per frame.
			if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (mLastItemFlag == true)) {

				// 마지막 리스트 추가 요청.
				if ((mClientBizList.size() < mTotalCnt) && (Utils.getNetworkStatus(mContext) == true) && (mSearchMode == false) && !mPageReq) {
					// Asks for the next page of twenty rows. For example, with mLastIdx at 21 it
					// requests rows 21 to 40. When the response arrives, mLastIdx moves to 41.
					// No other page is asked for until that response has come back.
					mPageReq = cliBizListReq(mLastIdx, mLastIdx + Define.GET_LIST_COUNT - 1) >= 0;
				}
			}
		}

		// Scroll listview item listener  
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
			// True when the last adapter row is on screen; with no rows it stays false, so an
			// empty list never triggers paging.
			if(totalItemCount > 0 && (firstVisibleItem+visibleItemCount) >= totalItemCount) {
				mLastItemFlag = true;
			} else {
				mLastItemFlag = false;
			}
		}
	};

	////////////////////////////////////////////////////////////////////////////////////////
	// Progress Dialog
	////////////////////////////////////////////////////////////////////////////////////////
	private void ShowProgressDialog() {
		// Closes any open dialog first, so only one is shown at a time.
		HideProgressDialog();

		mProgressDialog = new BranotoBusinessProgressDialog(mContext);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	/**
	 * The reference is always cleared, so calling this again with nothing shown does nothing.
	 */
	private void HideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();

		mProgressDialog = null;
	}

}
