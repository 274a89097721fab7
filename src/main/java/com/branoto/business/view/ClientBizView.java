/*
 * Shows the client business contact list inside a tab: it loads the full list from the server page
 * by page through HttpManager, lets the user narrow it by department and keyword, refresh it by
 * swiping, and mark or unmark rows as personal contacts. Server answers arrive in listener
 * callbacks that are posted to the UI thread through the context cast to MainActivity, so that
 * context must be a MainActivity. Three lists share the screen: the paged full list, the current
 * search result and the chosen department's full list. mSearchMode decides which of them a row
 * position refers to. onTabSelected records the current tab, and the static UPDATE_CLIBIZ_INFO
 * flag, set before the registration screen opens, makes the next selection of the client tab
 * reload from the first page.
 */
package com.branoto.business.view;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.EBusinessApp;
import com.branoto.business.MainActivity;
import com.branoto.business.R;
import com.branoto.business.adapter.ClientBizAdapter;
import com.branoto.business.config.Define;
import com.branoto.business.dialog.BranotoBusinessProgressDialog;
import com.branoto.business.dialog.BranotoBusinessSelectDialog;
import com.branoto.business.http.HttpManager;
import com.branoto.business.http.json.JsonCliBizInfo;
import com.branoto.business.http.json.JsonCliBizListRes;
import com.branoto.business.http.json.JsonCommRes;
import com.branoto.business.http.json.JsonDeptSimpleInfo;
import com.branoto.business.http.json.JsonFavoriteAddRes;
import com.branoto.business.property.UserProperty;
import com.branoto.business.provider.SuperDeptTable;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;
import com.branoto.business.view.ui.ClientBizUserAddNew;

import java.util.ArrayList;
import java.util.List;

public class ClientBizView extends BaseView {

	private String TAG = ClientBizView.class.getSimpleName();

	private Context mContext = null;
	private View mClientBizView = null;
	private LayoutInflater mClientBizInflater = null;

	// 검색영역
	private RelativeLayout mSrhLayout = null;
	private RelativeLayout mSrhCategoryLayout = null;
	private TextView mSrhCategoryTxt = null;
	private EditText mSrhEdit = null;
	private ImageView mSrhClearBtn = null;
	private ImageView mSrhBtn = null;

	// 거래처 통합 목록(리스트)
	private ListView mClientBizListView = null;
	/**
	 * Full list built page by page by setBizList; it is created in the constructor and only
	 * cleared or appended to, never set to null, so setPersConnYn can iterate it without a check.
	 */
	private ArrayList<JsonCliBizInfo> mClientBizList = null;
	/**
	 * Latest search result; setBizSearchList replaces it with the server's list, and clearing a
	 * keyword inside a department points it back at mClientDeptList.
	 */
	private ArrayList<JsonCliBizInfo> mClientSearchList = null;
	/**
	 * The chosen department's full list (its search with an empty keyword), shown again when a
	 * keyword search in that department is cleared.
	 */
	private ArrayList<JsonCliBizInfo> mClientDeptList = null;
	/**
	 * Created by whichever path first has rows to show; setClientBizData uses its absence to tell
	 * that the list has not been loaded yet.
	 */
	private ClientBizAdapter mClientBizAdapter = null;

	private Button mRegiButton = null;

	// 데이터 없음 & 네트워크 예외처리
	private RelativeLayout mEmptyView = null;
	private TextView mEmptyText = null;
	private RelativeLayout mNoneNetworkView = null;
	private RelativeLayout mProgressView = null;
	private TextView mProgressTxt = null;

	// 화면 전환 & 호출 예외처리
	private long mUpdatedTime = 0;

	// 데이터 요청
	private int mStartIdx = 1;
	/**
	 * Start index of the next page, set after each successful page answer to that page's start
	 * plus GET_LIST_COUNT.
	 */
	private int mLastIdx = 1;
	/**
	 * True while the last row is on screen; set by onScroll and read when scrolling stops.
	 */
	private boolean mLastItemFlag = false;
	/**
	 * True from sending a next-page request until its answer, so the same page is not asked twice.
	 */
	private boolean mPageReq = false;
	/**
	 * Total number of clients reported by the server; paging stops once mClientBizList holds this
	 * many rows.
	 */
	private int mTotalCnt = 0;

	private HttpManager mHttpManager = null;
	private BranotoBusinessProgressDialog mProgressDialog = null;
	private SwipeRefreshLayout mPushRefresh = null;
	/**
	 * Set while a swipe refresh is pending; it keeps the loading view hidden and makes setBizList
	 * replace rows rather than append them.
	 */
	private boolean mPushRefreshState = false;
	
	/**
	 * Becomes true after the first successful list answer; until then afterTextChanged ignores
	 * edits.
	 */
	private boolean mResponseState = false;

	/**
	 * True after a department or keyword search; row positions then index mClientSearchList, and
	 * paging and swipe refresh are refused.
	 */
	private boolean mSearchMode = false;

	// 소속회사 선택
	private BranotoBusinessSelectDialog mSelectDialog = null;
	/**
	 * Index into mDeptItems of the chosen department, 0 meaning all departments.
	 */
	private int mCurrentCategory = CATEGORY_ALL;
	/**
	 * Last tab passed to onTabSelected; afterTextChanged acts only when it equals 3.
	 */
	private int mCurrentTAB = -1;

	/**
	 * Values for the type argument of persConModify; any other value sends nothing.
	 */
	public static int MODIF_ADD = 1;
	public static int MODIF_DEL = 2;

	public static int CATEGORY_ALL = 0;

	/**
	 * Consumed by setClientBizUpdate when the client tab is selected, which clears it and reloads
	 * the list.
	 */
	public static boolean UPDATE_CLIBIZ_INFO = false;
	/**
	 * True while a reload started by UPDATE_CLIBIZ_INFO is pending; like a swipe refresh it skips
	 * the loading view and replaces the list.
	 */
	private boolean isUpdate = false;


	/**
	 * Departments read from SuperDeptTable. mDeptItems holds their names after an all-departments
	 * label at index 0, so dialog item i maps to mDeptList entry i-1.
	 */
	private List<JsonDeptSimpleInfo> mDeptList = null;
	private String[] mDeptItems = null;
	/**
	 * Department code of the current filter; empty means all departments.
	 */
	private String mDeptCode = "";

	public ClientBizView(Context context) {
		super(context);

		mContext = context;
		mClientBizInflater = getECallInflater();
		mHttpManager = EBusinessApp.getHttpManager();

		mClientBizList = new ArrayList<JsonCliBizInfo>();

		// setCommonLayout must run first because setInitListener attaches the scroll listener to
		// mClientBizListView, which setCommonLayout looks up.
		setCommonLayout();
		setInitListener();

		// 초기화
		mStartIdx = 1;
		mLastItemFlag = false;
		mPushRefreshState = false;
	}

	public View getClientBizView() {
		return mClientBizView;
	}

	/**
	 * With two departments the array gets three items: the all-departments label, then both names
	 * in table order. With none, only the label remains, so the dialog still offers the all
	 * option.
	 */
	private void getDeptList() {
		mDeptList = SuperDeptTable.getSuperDeptList(mContext.getContentResolver());

		if (mDeptList != null && mDeptList.size() > 0) {
			int mDeptListCnt = mDeptList.size() + 1;
			mDeptItems = new String [mDeptListCnt];
			mDeptItems[0] = mContext.getResources().getString(R.string.common_all_dept);
			for (int i = 1; i < mDeptListCnt; i++) {
				mDeptItems[i] = mDeptList.get(i-1).getSuperDeptName();
			}

		} else {
			Log.e(TAG, "getDeptList() mDeptItems is null");
			mDeptItems = new String [1];
			mDeptItems[0] = mContext.getResources().getString(R.string.common_all_dept);
		}
	}

	/**
	 * Loads the first page only while no adapter exists, so calls after a successful load do
	 * nothing. A call within 200 ms of the previous one is dropped. A request that fails to start
	 * shows the empty view, and no network shows the offline view. The department names are read
	 * on every call made while the adapter is missing.
	 */
	public void setClientBizData() {
		// 객체 한번만 생성
		if (mClientBizAdapter == null) {
			
			if (Utils.getNetworkStatus(mContext)) {
				// network continue: 화면 전환 시, overlap call prevent
				if ((System.currentTimeMillis() - mUpdatedTime) < 200) {
					Log.e(TAG, "setClientBizData() overlap calling prevent");
					return;
				}
				mUpdatedTime = System.currentTimeMillis();

				if (cliBizListReq(mStartIdx, Define.GET_LIST_COUNT) < 0) {
					changeLayout(Define.LAYOUT_EMPTY);
				}

			} else {
				changeLayout(Define.LAYOUT_NONE_NW);
			}

			getDeptList();
		}
	}


	/**
	 * Reloads from the first page only when UPDATE_CLIBIZ_INFO is set, clearing the flag first.
	 * isUpdate makes the request skip the loading view and makes setBizList replace the rows.
	 * initCategory drops any department filter and keyword and leaves search mode, so the reloaded
	 * full list is the one shown.
	 */
	public void setClientBizUpdate() {
		if (UPDATE_CLIBIZ_INFO) {
			Log.i(TAG, "[E-Biz] setClientBizUpdate - Update Find ~!");
			UPDATE_CLIBIZ_INFO = false;
			mStartIdx = 1;
			isUpdate = true;

			initCategory();

			cliBizListReq(mStartIdx, Define.GET_LIST_COUNT);
		} else {
			Log.e(TAG, "[E-Biz] setClientBizUpdate - Update not found -- ");
		}
	}

	/**
	 * Inflates the layout and wires the search bar, swipe refresh, list, the empty, offline and
	 * loading views and the registration button; every click goes through mOnClickListener.
	 */
	public void setCommonLayout() {
		mClientBizView = mClientBizInflater.inflate(R.layout.client_biz_layout, null);

		// 검색영역
		mSrhLayout = (RelativeLayout)mClientBizView.findViewById(R.id.client_biz_search_layout);
		mSrhCategoryLayout = (RelativeLayout)mSrhLayout.findViewById(R.id.common_srh3_category_box_layout);
		mSrhCategoryTxt = (TextView)mSrhCategoryLayout.findViewById(R.id.common_srh3_category_box);
		mSrhEdit = (EditText)mClientBizView.findViewById(R.id.common_srh3_edit);
		mSrhEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.d(TAG, "#-- afterTextChanged() mResponseState: " + mResponseState);

				// Edits are ignored until a list answer has arrived and on any tab other than 3,
				// so clearing the text from initCategory while another tab is current leaves the
				// list alone.
				if (mResponseState) {
					String srh_txt = mSrhEdit.getText().toString();
					srh_txt = srh_txt.trim();
					Log.d(TAG, "#-- afterTextChanged() srh_txt: " + srh_txt);

					if (mCurrentTAB != 3) {
						Log.e(TAG, "#-- do not action, current tab is not client biz.. ");
						return;
					}

					// 검색창 지우기 버튼 Show/Hide
					if (mSrhEdit.getText().toString().isEmpty()) {
						// Emptying the box ends the keyword search. With no department, search
						// mode ends and the full paged list returns. With a department, its saved
						// list returns and search mode stays on, so paging remains off. Either way
						// an empty source shows the empty view.
						Log.d(TAG, "#-- afterTextChanged() is empty");
						mSrhClearBtn.setVisibility(View.GONE);

						if (TextUtils.isEmpty(mDeptCode)) {		// all
							mSearchMode = false;
							if (mClientBizList != null && mClientBizList.size() > 0) {
								// 검색 결과 실패/없음인 경우 또는 다른 부서선택 중 검색 필드 값 삭제 -- 다시 리스트를 보여줝야함
								if (mClientBizAdapter == null) {
									mClientBizAdapter = new ClientBizAdapter(mContext, mClientBizList);
									mClientBizListView.setAdapter(mClientBizAdapter);
								}
								else {
									mClientBizAdapter.setBizContactList(mClientBizList);
								}

								changeLayout(Define.LAYOUT_NORMAL);
								mClientBizAdapter.notifyDataSetChanged();
							}
							else {
								changeLayout(Define.LAYOUT_EMPTY);
							}

						} else {	// 부서 별
							// mClientDeptList was stored by the empty-keyword search made when the
							// department was picked, so this restores that department's rows.
							mClientSearchList = mClientDeptList;
							if (mClientSearchList != null && mClientSearchList.size() > 0) {
								if (mClientBizAdapter == null) {
									mClientBizAdapter = new ClientBizAdapter(mContext, mClientSearchList);
									mClientBizListView.setAdapter(mClientBizAdapter);
								}
								else {
									mClientBizAdapter.setBizContactList(mClientSearchList);
								}

								changeLayout(Define.LAYOUT_NORMAL);
								mClientBizAdapter.notifyDataSetChanged();
							}
							else {
								changeLayout(Define.LAYOUT_EMPTY);
							}

						}
					} else {
						// The clear button appears as soon as the box holds any text.
						mSrhClearBtn.setVisibility(View.VISIBLE);
					}
				}
			}

		});

		mSrhEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = false;
				switch (actionId) {
					// Only the keyboard's search action is consumed; other actions return false
					// and keep their default handling.
					case EditorInfo.IME_ACTION_SEARCH:
						selectSearch();
						result = true;
						break;
				}
				return result;
			}

		});
		mSrhClearBtn = (ImageView)mClientBizView.findViewById(R.id.common_srh3_edit_clear_btn);
		mSrhBtn = (ImageView)mClientBizView.findViewById(R.id.common_srh3_srh_img);

		// 거래처 통합 목록(리스트)
		mPushRefresh = (SwipeRefreshLayout)mClientBizView.findViewById(R.id.client_biz_list_layout);
		mPushRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh reloads the full list from page 1 and is refused in search mode, where
				// the spinner is simply stopped. If the request cannot be started, the spinner and
				// the refresh flag are reset at once.
				if (!mSearchMode) {
					mPushRefreshState = true;
					mStartIdx = 1;
					if (cliBizListReq(mStartIdx, Define.GET_LIST_COUNT) < 0) {
						mPushRefresh.setRefreshing(false);
						mPushRefreshState = false;
					}
				} else {
					mPushRefresh.setRefreshing(false);
					mPushRefreshState = false;
				}
			}
		});

		mClientBizListView = (ListView)mPushRefresh.findViewById(R.id.client_biz_list);

		// 데이터 없음 & 네트워크 예외처리
		mEmptyView = (RelativeLayout)mClientBizView.findViewById(R.id.client_biz_empty_view);
		mEmptyText = (TextView)mEmptyView.findViewById(R.id.empty_txt);
		mEmptyText.setText(mContext.getResources().getString(R.string.client_biz_empty_msg));

		mNoneNetworkView = (RelativeLayout)mClientBizView.findViewById(R.id.client_biz_none_network_view);

		mProgressView = (RelativeLayout)mClientBizView.findViewById(R.id.client_biz_progress_view);
		mProgressTxt = (TextView)mProgressView.findViewById(R.id.progress_txt);
		mProgressTxt.setText(mContext.getResources().getString(R.string.client_biz_search_info));

		mRegiButton = (Button)mClientBizView.findViewById(R.id.clibiz_reg_btn);

		mSrhCategoryLayout.setOnClickListener(mOnClickListener);
		mSrhClearBtn.setOnClickListener(mOnClickListener);
		mSrhBtn.setOnClickListener(mOnClickListener);

		mRegiButton.setOnClickListener(mOnClickListener);
	}


	// 부서선택
	private void DialogSelectCompany() {
		// The dialog is built once with the department names known at that moment; later calls
		// only restore the current selection before showing it again.
		if (mSelectDialog == null) {
			mSelectDialog = new BranotoBusinessSelectDialog(mContext, mDeptItems);
			mSelectDialog.setNegativeBtnListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mSelectDialog.dismiss();
				}

			});
			mSelectDialog.setPositiveBtnListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mSelectDialog.dismiss();

					// Picking the item that is already active skips the search. Item 0 clears
					// mDeptCode, and item i takes the code of department i-1. Even item 0 sends a
					// search, so search mode is entered. The keyword is empty, so
					// cliBizSearchListReq saves the result as the department's list.
					if (mCurrentCategory != mSelectDialog.getSelItemNum()) {

						if (mSelectDialog.getSelItemNum() <= 0) {
							mDeptCode = "";
							if (mClientBizAdapter != null) {
								mClientBizAdapter.setLabelState(true);
							}
						}
						else {

							mDeptCode = mDeptList.get(mSelectDialog.getSelItemNum()-1).getSuperDeptCd();
							if (mClientBizAdapter != null) {
								mClientBizAdapter.setLabelState(false);
							}
						}

						searchDataReq(mDeptCode, "");
					}
					// The caption follows the selection even when it did not change.
					mCurrentCategory = mSelectDialog.getSelItemNum();
					mSrhCategoryTxt.setText(mDeptItems[mCurrentCategory]);
				}

			});
		}
		else {
			mSelectDialog.setSelItemNum(mCurrentCategory);
		}
		mSelectDialog.show();
	}

	// Set ScrollListenr
	private void setInitListener() {

		mClientBizListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Asks for the next page when scrolling stops at the bottom, fewer rows are loaded
				// than the server total, the network is up, no search is active and no page
				// request is pending.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mLastItemFlag) {

					// 마지막 index < 총갯수
					if (mClientBizList.size() < mTotalCnt) {

						if (Utils.getNetworkStatus(mContext)) {
							if (!mSearchMode && !mPageReq) {
								// If GET_LIST_COUNT were 20, the first page leaves mLastIdx at 21,
								// so this asks for rows 21 to 40. mPageReq is set only when the
								// request was started, and the answer's callback clears it.
								mPageReq = cliBizListReq(mLastIdx, mLastIdx + Define.GET_LIST_COUNT -1) >= 0;
							}
						}
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// True when the last row is visible; an empty list never counts as being at the
				// bottom.
				mLastItemFlag = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount) ? true : false;
			}
		});
	}

	/**
	 * Hides all four views and shows the one named by type; an unknown type leaves all of them
	 * hidden.
	 */
	public void changeLayout(int type) 
	{
		// 0: Empty Data, 1: NoneNetwork, 2: show listview, 3: Searching
		mEmptyView.setVisibility(View.GONE);
		mNoneNetworkView.setVisibility(View.GONE);
		mClientBizListView.setVisibility(View.GONE);
		mProgressView.setVisibility(View.GONE);

		switch (type) {
		case Define.LAYOUT_EMPTY: mEmptyView.setVisibility(View.VISIBLE); break;
		case Define.LAYOUT_NONE_NW: mNoneNetworkView.setVisibility(View.VISIBLE); break;
		case Define.LAYOUT_NORMAL: mClientBizListView.setVisibility(View.VISIBLE); break;
		case Define.LAYOUT_PROGRESS: mProgressView.setVisibility(View.VISIBLE); break;
		}
	}

	// 전체 거래처 연락처 조회 요청
	private int cliBizListReq(final int start_idx, final int end_idx) 
	{
		// An empty department code and keyword ask for the whole client list. Returns -1 without a
		// stored user id, and otherwise whatever HttpManager returns; callers treat a negative
		// value as not sent.
		int result = -1;
		String bz_code	= "";
		String keyword	= "";
		String userId = UserProperty.getInstance(mContext).getUserid();
		if (userId == null || userId.isEmpty()) {
			Log.e(TAG, "#>> cliBizListReq() userId is not find" );
			return -1;
		}

		Log.d(TAG, "#>> cliBizListReq() bz_code: " + bz_code + ", keyword: " + keyword + ", userId: " + userId + ", start_idx: " + start_idx + ", end_idx: " + end_idx);

		// Show Loading -- 초기 1회만
		if ((start_idx == 1) && (!mPushRefreshState) && !isUpdate) {
			// The loading view replaces the list only for a first page; refreshes, update reloads
			// and later pages keep the current rows visible.
			changeLayout(Define.LAYOUT_PROGRESS);
		}

		result = mHttpManager.cliBizListReq(bz_code, keyword, userId, start_idx, end_idx, new HttpManager.Listener() {

			@Override
			public void onComplete(int httpSequence, final int result, int reason, final Object obj) {
				Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);

				((MainActivity)mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Cleared first, so that any answer, good or bad, allows the next page
						// request.
						mPageReq = false;
						try {
							if (result == Define.RESULT_OK) {
								JsonCliBizListRes res = (JsonCliBizListRes)obj;
								// Marks that a list has arrived, which enables the search box's
								// text watcher.
								mResponseState = true;
								if (res != null) {
									setBizList(res);
									// Advanced only on a non-null answer, so after a failed page
									// the next scroll asks for the same index again.
									mLastIdx = start_idx + Define.GET_LIST_COUNT;
								}
								else {
									Log.e(TAG, "cliBizListReq() res is null !!");
									
									// A failure keeps rows already shown; the empty view appears
									// only when nothing was loaded.
									if (mClientBizList == null || mClientBizList.size() <= 0) {
										changeLayout(Define.LAYOUT_EMPTY);
									}
								}
							} else {
								Log.e(TAG, "res err: " + result);

								if (mClientBizList == null || mClientBizList.size() <= 0) {
									changeLayout(Define.LAYOUT_EMPTY);
								}
							}
							// Both the normal and the exception path end the refresh and update
							// states and stop the spinner, so a later swipe or reload starts
							// clean.
							isUpdate = false;
							mPushRefreshState = false;
							mPushRefresh.setRefreshing(false);
						} catch (Exception e) {
							Log.e(TAG, "Exception to cliBizListReq()");

							if (mClientBizList == null || mClientBizList.size() <= 0) {
								changeLayout(Define.LAYOUT_EMPTY);
							}
							isUpdate = false;
							mPushRefreshState = false;
							mPushRefresh.setRefreshing(false);
						}
					}
				});
			}

		});
		return result;
	}

	// 전체 거래처 연락처 설정
	private void setBizList(JsonCliBizListRes obj) {
		// Only RESULT_FINDED carries rows. A refresh or update reload clears the list first, and
		// other pages are appended. mTotalCnt is taken from each answer.
		if (obj.getResultCode() == Define.RESULT_FINDED) {
			ArrayList<JsonCliBizInfo> mTempBizList = (ArrayList<JsonCliBizInfo>)obj.getCliBizInfo();
			Log.d(TAG, "#>> setBizList() mTempBizList.size() : " + mTempBizList.size());

			if (mClientBizList == null) {
				mClientBizList = new ArrayList<JsonCliBizInfo>();
			}

			if (mPushRefreshState || isUpdate) {
				mClientBizList.clear();
			}
			mClientBizList.addAll(mTempBizList);

			mTotalCnt = obj.getCliBizTotalCnt();

			Log.e(TAG, "mClientBizList Size-- : " + mClientBizList.size() + ", mTotalCnt: " + mTotalCnt);


			// The list view is shown first and is switched to the empty view below if no rows
			// remain.
			changeLayout(Define.LAYOUT_NORMAL);

			if (mClientBizList.size() > 0) {
				// 거래처 리스트 셋팅
				if (mClientBizAdapter == null) {
					mClientBizAdapter = new ClientBizAdapter(mContext, mClientBizList);
					mClientBizListView.setAdapter(mClientBizAdapter);
				}
				else {
					mClientBizAdapter.setBizContactList(mClientBizList);
				}

				// After a replacing reload, the adapter's department info is cleared and the data
				// set invalidated; an appended page only reports a change.
				if (mPushRefreshState || isUpdate) {
					mClientBizAdapter.setClearDeptInfo();
					mClientBizAdapter.notifyDataSetInvalidated();
				}
				else {
					mClientBizAdapter.notifyDataSetChanged();
				}

			}
			else {
				changeLayout(Define.LAYOUT_EMPTY);
			}
		}
		else {
			// Any other result code empties the list during a refresh, so the empty view then
			// shows; during normal paging the loaded rows stay.
			if (mPushRefreshState) {
				mClientBizList.clear();
			}

			if (mClientBizList == null || mClientBizList.size() <= 0) {
				changeLayout(Define.LAYOUT_EMPTY);
			}
		}
	}


	/**
	 * Dispatches by view id among the category box, the clear button, the search icon and the
	 * registration button.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			case R.id.common_srh3_category_box_layout : { 		/* 부서 선택 */
				Log.d(TAG, "#>> Select category ");

				DialogSelectCompany();
			}
			break;

			case R.id.common_srh3_edit_clear_btn : {		/* 검색창 지우기 (x) 버튼 선택시 */
				Log.d(TAG, "#>> Select clear btn ");
				// Clearing the text also fires afterTextChanged, which restores the same list. The
				// steps below repeat that restore for the cases where the watcher ignores the
				// edit: no answer yet, or another tab current.
				mSrhEdit.setText("");

				if (TextUtils.isEmpty(mDeptCode)) {		// all
					mSearchMode = false;
					if (mClientBizList != null && mClientBizList.size() > 0) {
						if (mClientBizAdapter == null) {
							mClientBizAdapter = new ClientBizAdapter(mContext, mClientBizList);
							mClientBizListView.setAdapter(mClientBizAdapter);
						}
						else {
							mClientBizAdapter.setBizContactList(mClientBizList);
						}

						changeLayout(Define.LAYOUT_NORMAL);
						mClientBizAdapter.notifyDataSetChanged();
					}
					else {
						changeLayout(Define.LAYOUT_EMPTY);
					}

				} else {	// 부서 별
					mClientSearchList = mClientDeptList;
					if (mClientSearchList != null && mClientSearchList.size() > 0) {
						if (mClientBizAdapter == null) {
							mClientBizAdapter = new ClientBizAdapter(mContext, mClientSearchList);
							mClientBizListView.setAdapter(mClientBizAdapter);
						}
						else {
							mClientBizAdapter.setBizContactList(mClientSearchList);
						}

						changeLayout(Define.LAYOUT_NORMAL);
						mClientBizAdapter.notifyDataSetChanged();
					}
					else {
						changeLayout(Define.LAYOUT_EMPTY);
					}
				}
			}
			break;

			case R.id.common_srh3_srh_img : {				/* 검색 버튼 */
				selectSearch();
			}
			break;

			case R.id.clibiz_reg_btn :
				// UPDATE_CLIBIZ_INFO is set before the registration screen opens, so the next
				// selection of the client tab reloads the list from page 1.
				Log.d(TAG, "#>> Select Add new btn ");
				/* 거래처 등록 */
				UPDATE_CLIBIZ_INFO = true;
				Intent st_clibizAddNew = new Intent(mContext, ClientBizUserAddNew.class);
				mContext.startActivity(st_clibizAddNew);
				break;
			}
		}
	};

	/**
	 * Runs a keyword search in the current department, from the search icon or the keyboard
	 * action. An empty box only shows a toast. Otherwise the keyboard is hidden and the keyword is
	 * sent trimmed.
	 */
	private void selectSearch() {

		String srh_txt = mSrhEdit.getText().toString();
		srh_txt = srh_txt.trim();
		Log.d(TAG, "#>> Select search btn srh_txt: " + srh_txt);

		if (mSrhEdit.getText().toString().isEmpty()) {
			Log.d(TAG, "#>> srh_txt is empty");
			EToast.showToast(mContext, R.string.common_search_keyowrd_none);
		}
		else {
			// Keyboard hide
			hideKeyboard();

			// Search
			searchDataReq(mDeptCode, srh_txt);
		}
	}

	/**
	 * Search mode is switched on before the request, so paging and swipe refresh stop even if the
	 * request fails.
	 */
	private void searchDataReq(String dept_code, String keyword) {
		Log.d(TAG, "searchDataReq() deptCode: " + dept_code + ", keyword: " + keyword);
		mSearchMode = true;
		cliBizSearchListReq(dept_code, keyword);
	}

	// 거래처 연락처 검색 요청
	private int cliBizSearchListReq(String dept_code, final String keyword) 
	{
		// A search passes start and end indexes of 0, unlike the paged requests. Returns -1
		// without a user id; searchDataReq does not check the return value.
		int result = -1;
		String userId = UserProperty.getInstance(mContext).getUserid();
		if (userId == null || userId.isEmpty()) {
			Log.e(TAG, "#>> cliBizSearchListReq() userId is not find" );
			return -1;
		}

		Log.d(TAG, "#>> cliBizSearchListReq() dept_code: " + dept_code + ", keyword: " + keyword + ", userId: " + userId);

		// Show Loading
		changeLayout(Define.LAYOUT_PROGRESS);

		result = mHttpManager.cliBizListReq(dept_code, keyword, userId, 0, 0, new HttpManager.Listener() {

			@Override
			public void onComplete(int httpSequence, final int result, int reason, final Object obj) {
				Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);

				((MainActivity)mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The list view is shown first; setBizSearchList switches to the empty
						// view when nothing was found.
						changeLayout(Define.LAYOUT_NORMAL);

						try {
							setBizSearchList(result, (JsonCliBizListRes)obj);
							// An empty-keyword search is the department pick from the dialog, so
							// its result is saved as mClientDeptList, to be restored when a later
							// keyword is cleared.
							if (keyword.isEmpty()) {
								mClientDeptList = mClientSearchList;
							}
						} catch (Exception e) {
							// A cast or handling error ends in a failure toast, and the layout
							// stays as just set.
							EToast.showToast(mContext, R.string.common_search_result_fail);
						}
					}
				});
			}

		});
		return result;
	}

	/**
	 * On a found result, the search list is replaced by the server's list and shown. An empty or
	 * missing result shows a toast and the empty view. A failed request only shows a toast, and
	 * the list view the caller showed stays visible.
	 */
	private void setBizSearchList(int result, JsonCliBizListRes obj) {
		if (result == Define.RESULT_OK) {
			if (obj != null) {
				if (obj.getResultCode() == Define.RESULT_FINDED) {
					if (mClientSearchList == null) {
						mClientSearchList = new ArrayList<JsonCliBizInfo>();
					}
					mClientSearchList = (ArrayList<JsonCliBizInfo>)obj.getCliBizInfo();

					if (mClientSearchList.size() > 0) {
						// 거래처 검색 리스트 셋팅
						if (mClientBizAdapter == null) {
							mClientBizAdapter = new ClientBizAdapter(mContext, mClientSearchList);
							mClientBizListView.setAdapter(mClientBizAdapter);
						}
						else {
							mClientBizAdapter.setBizContactList(mClientSearchList);
						}
						mClientBizAdapter.notifyDataSetChanged();
					}
					else {
						EToast.showToast(mContext, R.string.common_search_result_none);
						changeLayout(Define.LAYOUT_EMPTY);
					}
				}
				else {
					EToast.showToast(mContext, R.string.common_search_result_none);
					changeLayout(Define.LAYOUT_EMPTY);
				}
			}
			else {
				EToast.showToast(mContext, R.string.common_search_result_none);
				changeLayout(Define.LAYOUT_EMPTY);
			}
		}
		else {
			// 조회 오류
			EToast.showToast(mContext, R.string.common_search_result_fail);
		}
	}


	// 개인연락처 추가/삭제
	public void persConModify(final int position, int type, String mUid) {
		// Checks the user id, the uid and the network before sending, and type chooses the add or
		// the delete request. A negative result hides the progress dialog and shows the matching
		// failure toast.
		String userId = UserProperty.getInstance(mContext).getUserid();
		if (userId == null || userId.isEmpty()) {
			Log.e(TAG, "#>> persConModify() userId is not find" );
			return;
		}

		if (mUid == null || mUid.isEmpty()) {
			Log.e(TAG, "#>> persConModify() mUid is not find" );
			return;
		}


		if (!Utils.getNetworkStatus(mContext)) {
			// 네트워크 연결을 확인해주세요.
			EToast.showToast(mContext, R.string.network_disconnection);
		}
		else {
			if (type == MODIF_ADD) {
				if (addPersConReq(position, mUid) < 0) {
					HideProgressDialog();
					EToast.showToast(mContext, R.string.personal_connect_add_fail);
				}
			} else if (type == MODIF_DEL) {
				if (delPersConReq(position, mUid) < 0) {
					HideProgressDialog();
					EToast.showToast(mContext, R.string.personal_connect_del_fail);
				}
			}
		}
	}

	/**
	 * Returns -2 without a user id, -3 without a uid, and otherwise the HttpManager result. A
	 * negative value makes the caller hide the progress dialog and show a failure toast.
	 */
	private int addPersConReq(final int position, final String mUid) {
		String userId = UserProperty.getInstance(mContext).getUserid();
		if (userId == null || userId.isEmpty()) {
			Log.e(TAG, "#>> addPersConReq() userId is not find" );
			return -2;
		}

		if (mUid == null || mUid.isEmpty()) {
			Log.e(TAG, "#>> addPersConReq() mUid is not find" );
			return -3;
		}

		int result = -1;
		// The dialog is shown before sending and hidden in the callback, or by persConModify if
		// sending fails.
		ShowProgressDialog();

		String [] mArrUid = new String [] { mUid } ;
		Log.d(TAG, "#>> addPersConReq() userId: " + userId + ", mArrUid: " + mArrUid.toString());

		result = mHttpManager.favoriteAddReq(mArrUid, userId, new HttpManager.Listener() {

			@Override
			public void onComplete(int httpSequence, final int result, int reason, final Object obj) {
				Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);

				((MainActivity)mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						HideProgressDialog();
						addPersConReqResult(position, result, (JsonFavoriteAddRes)obj);
					}
				});
			}

		});

		return result;
	}

	/**
	 * Marks the row at position and stores the returned contact among the personal contacts. Any
	 * exception, such as a position outside the current list, ends in the failure toast.
	 */
	private void addPersConReqResult(int position, int result, JsonFavoriteAddRes res) {
		try {
			if (result == Define.RESULT_OK) {
				if (res != null) {
					if (res.getResultCode() == Define.RESULT_ADD_SUCCESS) {

						// 개인연락처 여부 변경
						if (mSearchMode) {
							// The row flag is updated only after the server confirms with code
							// 1000. The same person's row in the full list and in the
							// department's list is marked too.
							mClientSearchList.get(position).setPersConnYn("Y");
							setPersConnYn(mClientSearchList.get(position).getCliBizUid(), "Y");
							mClientBizAdapter.setBizContactList(mClientSearchList);
							mClientBizAdapter.notifyDataSetChanged();
						}
						else {
							// Outside search mode, position indexes the full list, and only that
							// row is marked.
							mClientBizList.get(position).setPersConnYn("Y");
							mClientBizAdapter.setBizContactList(mClientBizList);
							mClientBizAdapter.notifyDataSetChanged();
						}

						// 개인연락처에 추가
						Utils.insertPersConList(mContext, res.getPersConnInfo());
						EToast.showToast(mContext, R.string.personal_connect_add_success);
					}
					else {
						EToast.showToast(mContext, R.string.personal_connect_add_fail);
					}
				}
				else {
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

	/**
	 * Returns -2 without a user id, -3 without a uid, and otherwise the HttpManager result. The
	 * progress dialog is shown before sending and hidden in the callback.
	 */
	private int delPersConReq(final int position, final String mUid) {
		String userId = UserProperty.getInstance(mContext).getUserid();
		if (userId == null || userId.isEmpty()) {
			Log.e(TAG, "#>> delPersConReq() userId is not find" );
			return -2;
		}

		if (mUid == null || mUid.isEmpty()) {
			Log.e(TAG, "#>> delPersConReq() mUid is not find" );
			return -3;
		}

		int result = -1;
		ShowProgressDialog();

		String [] mArrUid = new String [] { mUid } ;
		Log.d(TAG, "#>> delPersConReq() userId: " + userId + ", mArrUid: " + mArrUid.toString());

		result = mHttpManager.favoriteDelReq(mArrUid, userId, new HttpManager.Listener() {

			@Override
			public void onComplete(int httpSequence, final int result, int reason, final Object obj) {
				Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);

				((MainActivity)mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {	
						HideProgressDialog();
						delPersConReqResult(position, mUid, result, (JsonCommRes)obj);
					}
				});
			}

		});

		return result;
	}

	/**
	 * Sets the personal-contact flag on every row of the full list and of the department's list
	 * that holds this client uid.
	 */
	private void setPersConnYn(String uid, String yn) {
		// Only the department list needs a null check here. uid must not be null, since equals is
		// called on it.
		for (JsonCliBizInfo info : mClientBizList) {
			if (uid.equals(info.getCliBizUid())) {
				info.setPersConnYn(yn);
			}
		}
		if (mClientDeptList != null) {
			for (JsonCliBizInfo info : mClientDeptList) {
				if (uid.equals(info.getCliBizUid())) {
					info.setPersConnYn(yn);
				}
			}
		}
	}

	/**
	 * Mirrors addPersConReqResult with the delete-success code and the flag N. It removes the uid
	 * from the personal contacts instead of inserting a returned record.
	 */
	private void delPersConReqResult(int position, String mUid, int result, JsonCommRes res) {
		try {
			if (result == Define.RESULT_OK) {
				if (res != null) {
					if (res.getResultCode() == Define.RESULT_DELETE_SUCCESS) {
						if (mSearchMode) {
							mClientSearchList.get(position).setPersConnYn("N");
							setPersConnYn(mUid, "N");
							mClientBizAdapter.setBizContactList(mClientSearchList);
							mClientBizAdapter.notifyDataSetChanged();
						}
						else {
							mClientBizList.get(position).setPersConnYn("N");
							mClientBizAdapter.setBizContactList(mClientBizList);
							mClientBizAdapter.notifyDataSetChanged();
						}

						// 개인연락처에서 삭제
						Utils.removePersCon(mContext, mUid);
						EToast.showToast(mContext, R.string.personal_connect_del_success);
					}
					else {
						EToast.showToast(mContext, R.string.personal_connect_del_fail);
					}
				}
				else {
					Log.e(TAG, "delPersConReqResult() res is null !!");
					EToast.showToast(mContext, R.string.personal_connect_del_fail);
				}
			} else {
				Log.e(TAG, "delPersConReqResult() err: " + result);
				EToast.showToast(mContext, R.string.personal_connect_del_fail);
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception to delPersConReqResult()");
			EToast.showToast(mContext, R.string.personal_connect_del_fail);
		}
	}

	/**
	 * Any earlier dialog is dismissed first, so only one is tracked. The new dialog cannot be
	 * cancelled, so it stays until the request's callback hides it.
	 */
	private void ShowProgressDialog() {
		HideProgressDialog();
		mProgressDialog = new BranotoBusinessProgressDialog(mContext);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	/**
	 * May be called with no dialog showing; the reference is dropped in every case.
	 */
	private void HideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}

	/**
	 * The client tab reloads when an update was flagged; any other tab resets the department
	 * filter and the keyword.
	 */
	@Override
	public void onTabSelected(int currentTab) {
		Log.e(TAG, "ClientBizView - onTabSelected() currentTab: " + currentTab);
		mCurrentTAB = currentTab;
		if (currentTab == Define.TYPE_CLIENT_BIZ) {
			setClientBizUpdate();
		}
		else {
			initCategory();
		}
	}


	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mSrhEdit.getWindowToken(), 0);
	}
	
	/**
	 * Falls back to the all-departments string when getDeptList has not run yet. The list itself
	 * is not reloaded here, and the adapter's label state returns to all-departments mode.
	 */
	private void initCategory() {
		mCurrentCategory = CATEGORY_ALL;
		if (mDeptItems != null) {
		mSrhCategoryTxt.setText(mDeptItems[mCurrentCategory]);	
		}
		else {
			mSrhCategoryTxt.setText(mContext.getResources().getString(R.string.common_all_dept));	
		}
		mSearchMode = false;
		mDeptCode = "";
		// Setting empty text fires afterTextChanged, which restores a list only when the current
		// tab is 3 and a list answer has arrived.
		mSrhEdit.setText("");
		
		if (mClientBizAdapter != null) {
			mClientBizAdapter.setLabelState(true);
		}
	}
}
