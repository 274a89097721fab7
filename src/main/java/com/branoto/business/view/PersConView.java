/*
 * Shows a list of personal connections read from a local content-provider table, with a search box
 * that filters that list on the device and a pull-to-refresh that reads the table again. The
 * constructor inflates the layout and wires the refresh and search listeners. The first
 * setPersConData call starts loadPersCon, and a later tab selection starts updatePersCon only when
 * the static flag is set. Both tasks build rows in readPersConList off the UI thread and copy them
 * into mPersConList on it. SearchPersCon filters that same list. A separate HTTP path,
 * persConListReq and setPersConnList, appends server pages to the same list. changeLayout decides
 * which one of the four panels is visible.
 */
package com.branoto.business.view;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.EBusinessApp;
import com.branoto.business.MainActivity;
import com.branoto.business.R;
import com.branoto.business.adapter.PersConAdapter;
import com.branoto.business.config.Define;
import com.branoto.business.contact.OemContact;
import com.branoto.business.dialog.BranotoBusinessSelectDialog;
import com.branoto.business.http.HttpManager;
import com.branoto.business.http.json.JsonFavoriteListRes;
import com.branoto.business.http.json.JsonPersConnInfo;
import com.branoto.business.property.UserProperty;
import com.branoto.business.provider.PersConTable;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.SoundSearcher;

import java.util.ArrayList;

/**
 * Holds the inflated layout, which getPersConView hands to the host to attach, along with the
 * AsyncTask handles and state flags that the listeners and tasks share on the UI thread.
 */
public class PersConView extends BaseView {

	private String TAG = PersConView.class.getSimpleName();
	
	private Context mContext = null;
	private View mPersConView = null;
	private LayoutInflater mPersConInflater = null;
	private ListView mPersConListView = null;
	
	/**
	 * Full connection list. The load, update and HTTP paths hand this object to the adapter, while
	 * a search hands it mPersConSearchList instead, so the adapter shows whichever list it was
	 * given last.
	 */
	private ArrayList<JsonPersConnInfo> mPersConList = null;
	/**
	 * Replaced by each finished search's result list rather than filled in place.
	 */
	private ArrayList<JsonPersConnInfo> mPersConSearchList = null;
	private PersConAdapter mPersConAdapter = null;
	private EditText mSearchEdit = null;
	private ImageView mSearchClearBtn = null;
	
	private RelativeLayout mEmptyView = null;
	private TextView mEmptyText = null;
	private RelativeLayout mNoneNetworkView = null;
	private RelativeLayout mProgressView = null;
	private TextView mProgressTxt = null;
	
	private HttpManager mHttpManager = null;
    public static int PERS_OEM_PB_RESULT = 5001;
    /**
     * Next page start for the HTTP path, starting at 1. After a successful response it becomes
     * startIdx + Define.GET_LIST_COUNT; for example, with startIdx 1 and a page count of 20 it
     * becomes 21.
     */
    private int mLastIdx = 1;
    
	private boolean mLastItemFlag = false;
	/**
	 * Total reported by the server in setPersConnList. The local table paths never change it.
	 */
	private int mTotalCnt = 0;
	private SwipeRefreshLayout mPushRefresh = null;
    /**
     * True while a pull-to-refresh is running. persConListReq reads it to keep the progress panel
     * hidden, and setPersConnList reads it to clear the list before adding a page.
     */
    private boolean mPushRefreshState = false;
    
    private BranotoBusinessSelectDialog mSelectDialog = null;
    /**
     * Gates the search box. It is set true after a non-empty local read or any RESULT_OK response,
     * and this class never sets it back to false.
     */
    private boolean mResponseState = false;
    /**
     * Set by SearchPersCon.onPreExecute and cleared when the text is emptied or another tab is
     * selected. While it is true, pull-to-refresh is refused so the filtered rows stay on screen.
     */
    private boolean mSearchMode = false;
    
    private RelativeLayout mFloatingLayout = null;
    private ImageView mFloatingBG = null;
    private LinearLayout mFloatingBox = null;
    private Button mFloatingBtn = null;
    
    /**
     * One handle per task kind. Starting a new task of a kind first cancels the previous one, so
     * only the newest can deliver its onPostExecute.
     */
    private loadPersCon mLoadPersConTask = null;
    private updatePersCon mUpdateTask = null;
    private SearchPersCon mSearchTask = null;
    
    /**
     * One-shot guard, so only the first setPersConData call triggers the initial load.
     */
    private boolean mFirst = true;
    /**
     * Public static request for a reread. This class only clears it, in setPersConUpdate, and
     * while it stays true the next selection of this tab rereads the table.
     */
    public static boolean UPDATE_PERSCON_INFO = false;
    
    //*========================================================================
	public PersConView(Context context) {
		// Each field is found inside mPersConView, so the layout must be inflated before
		// setCommonLayout runs.
		super(context);
		
		mContext = context;
		mHttpManager = EBusinessApp.getHttpManager();
		mPersConInflater = getECallInflater();
		mPersConView = mPersConInflater.inflate(R.layout.pers_con_layout, null);
		mPersConListView = (ListView) mPersConView.findViewById(R.id.pers_con_list);
		
		mPersConList = new ArrayList<JsonPersConnInfo>();
		mPersConSearchList = new ArrayList<JsonPersConnInfo>();
		
		setFloatingBtn();
		
		// Layout
		setCommonLayout();
		
		// Created after the listeners are wired. It stays without rows until a task or response
		// passes it a list.
		mPersConAdapter = new PersConAdapter(mContext);
		mPersConListView.setAdapter(mPersConAdapter);
	}
	
	public View getPersConView() {
		return mPersConView;
	}
	
	/**
	 * Later calls do nothing. After the first call, fresh data comes only through
	 * setPersConUpdate, pull-to-refresh or clearing the search text.
	 */
	public void setPersConData() {
		// 초기 최초 진입시에만 노출한다.
		Log.d(TAG, "#-- setPersConData().."); 
		if(mFirst) {
			mFirst = false;
			if(mLoadPersConTask != null) {
				Log.e(TAG, "#-- setPersConData() mLoadPersConTask is not null");
				mLoadPersConTask.cancel(true);
				mLoadPersConTask = null;
			}
			mLoadPersConTask = new loadPersCon();
			mLoadPersConTask.execute();
		}
	}
	
	public void setPersConUpdate() {
		// The flag is cleared before the reread starts, so selecting the tab again does not repeat
		// the read unless the flag is set once more.
		if(UPDATE_PERSCON_INFO) {
			Log.i(TAG, "[E-Biz] setPersConUpdate - Update Find ~!");
			UPDATE_PERSCON_INFO = false;
			updatePersCon();
		} else {
			Log.e(TAG, "[E-Biz] setPersConUpdate - Update not found -- ");
		}
	}

	public void setCommonLayout() {	
		// Push Refresh
		mPushRefresh = (SwipeRefreshLayout) mPersConView.findViewById(R.id.pers_con_list_layout);
		// Refreshing would put the full list over the filtered one, so in search mode the spinner
		// is stopped at once and nothing is read.
		mPushRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(mSearchMode) {
					Log.e(TAG, "onRefresh() is search mode -- ");
					mPushRefresh.setRefreshing(false);
					mPushRefreshState = false;
				} else {
					mPushRefreshState = true;
					updatePersCon();
				}
			}
		});
		
		mEmptyView = (RelativeLayout)mPersConView.findViewById(R.id.pers_con_empty_view);
		mEmptyText = (TextView)mEmptyView.findViewById(R.id.empty_txt);
		// SearchPersCon later replaces this text with a message built from the keyword when
		// nothing matches.
		mEmptyText.setText(mContext.getResources().getString(R.string.empty_pers_con_msg));
		mNoneNetworkView = (RelativeLayout)mPersConView.findViewById(R.id.pers_con_none_network_view);
		mProgressView = (RelativeLayout) mPersConView.findViewById(R.id.pers_con_progress_view);
		mProgressTxt = (TextView) mProgressView.findViewById(R.id.progress_txt);
		mProgressTxt.setText(mContext.getResources().getString(R.string.personal_connect_search_info));
		
		mSearchClearBtn = (ImageView) mPersConView.findViewById(R.id.pb_search_edit_clear);
		// Hidden until the box has text. afterTextChanged toggles it.
		mSearchClearBtn.setVisibility(View.GONE);
		
        // 검색창
        mSearchEdit = (EditText) mPersConView.findViewById(R.id.pb_search_edit);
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
            	// Search is ignored until a list has loaded, because mResponseState only becomes
            	// true after a non-empty local load or reload, or an HTTP 200 response. Typing before then
            	// changes the text but filters nothing.
            	if(mResponseState) {
	                String srh_txt = mSearchEdit.getText().toString();
	                srh_txt = srh_txt.trim();
	        		Log.d(TAG, "#-- afterTextChanged() srh_txt: " + srh_txt);
	                
	                // This test uses the untrimmed text. A box holding only "  " is not empty, so
	                // it starts SearchPersCon; that search trims the keyword to "", skips every
	                // field check, finds nothing and shows the empty panel with the no-match
	                // message.
	                if (mSearchEdit.getText().toString().isEmpty()) {
	                	Log.d(TAG, "#-- afterTextChanged() is empty");
	                    mSearchClearBtn.setVisibility(View.GONE);
	                    // A search still running would put its older result over the full list.
	                    if (mSearchTask != null) mSearchTask.cancel(true);
	                    updatePersCon();
	                    // Set after the update starts, so the refresh listener accepts pulls
	                    // again.
	                    mSearchMode = false;
	                } else {
	                    mSearchClearBtn.setVisibility(View.VISIBLE);
	                    
	                    // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so each
	                    // keystroke's search supersedes the previous one.
	                    if(mSearchTask != null) {
							mSearchTask.cancel(true);
						}
						mSearchTask = new SearchPersCon();
						mSearchTask.execute();
	                }
            	}
            }
        });
        
        // 검색창 txt clear
        mSearchClearBtn.setOnClickListener(mOnClickListener);
        
	}
	
	/**
	 * Unlike loadPersCon, this reread does not show the progress panel, so the current rows stay
	 * visible until the new ones arrive.
	 */
	private void updatePersCon() {
		Log.d(TAG, "#updatePersCon () -> ");
		if(mUpdateTask != null) {
			mUpdateTask.cancel(true);
			mUpdateTask = null;
		}
		mUpdateTask = new updatePersCon();
		mUpdateTask.execute();
	}

	/**
	 * Recreates the two-choice dialog on every call, dismissing any earlier one that is still
	 * showing. Choice 0 only shows a debug toast. Choice 1 shows a toast and opens the OemContact
	 * activity.
	 */
	private void DialogSelectCompany() {
		String[] items = {
				mContext.getResources().getString(R.string.personal_add_from_biz)
				, mContext.getResources().getString(R.string.personal_add_from_oem)
		};
		
		if (mSelectDialog != null) {
			if (mSelectDialog.isShowing()) {
				mSelectDialog.dismiss();
			}
			mSelectDialog = null;
		}
		
		mSelectDialog = new BranotoBusinessSelectDialog(mContext, items);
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
				
				// The selection index is read after dismiss, which only hides the dialog; the
				// chosen index is still available on the object.
				if (mSelectDialog.getSelItemNum() == 0) {
					// 내 기업에서 검색
					EToast.debugToast(mContext, "Selected : " 
							+ mContext.getResources().getString(R.string.personal_add_from_biz)
					);
				} else if (mSelectDialog.getSelItemNum() == 1) {
					// 기업목록에서 검색
					EToast.debugToast(mContext, "Selected : " 
							+ mContext.getResources().getString(R.string.personal_add_from_oem)
					);
					
					Intent oem_contact = new Intent(mContext, OemContact.class);
					mContext.startActivity(oem_contact);
				}
			}
		});
		mSelectDialog.show();
	}
	
	/**
	 * Hides all four panels first, so exactly one is visible afterwards. A type that matches no
	 * case leaves all four hidden.
	 */
	public void changeLayout(int type) {
		mEmptyView.setVisibility(View.GONE);
		mNoneNetworkView.setVisibility(View.GONE);
		mPersConListView.setVisibility(View.GONE);
		mProgressView.setVisibility(View.GONE);
		
		switch(type) {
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
	 * Initial read. It shows the progress panel until the rows arrive, then shows either the list
	 * or the empty panel.
	 */
	private class loadPersCon extends AsyncTask<Void , Void , ArrayList<JsonPersConnInfo>>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			changeLayout(Define.LAYOUT_PROGRESS);
			Log.e(TAG, "loadPersCon - onPreExecute ");
		}

		@Override
		protected ArrayList<JsonPersConnInfo> doInBackground(Void... params) {
			Log.e(TAG, "loadPersCon - doInBackground ");
			return readPersConList();
		}

		@Override
		protected void onPostExecute(ArrayList<JsonPersConnInfo> result) {
			super.onPostExecute(result);
			Log.e(TAG, "loadPersCon - onPostExecute ");		
			// Copies into the existing list object rather than replacing it, so any adapter
			// already holding mPersConList sees the new rows. readPersConList never returns null,
			// so addAll always has a list.
			mPersConList.clear();
			mPersConList.addAll(result);

			try{
				((MainActivity)mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(mPersConList != null && mPersConList.size() > 0) {
							mPersConAdapter.setPersConList(mPersConList);
							mPersConAdapter.notifyDataSetChanged();
							mPersConListView.invalidate();
							
							// Search is enabled only when rows exist. An empty table leaves the
							// search box inert.
							mResponseState = true;
							changeLayout(Define.LAYOUT_NORMAL);
						} else {
							changeLayout(Define.LAYOUT_EMPTY);
						}
					}
				});
			}catch(Exception e) {
				Log.e(TAG, "loadPersCon onPostExecute Exception... "+e.toString());
			}
		}
	}
	
	/**
	 * Reread used by pull-to-refresh, by clearing the search and by setPersConUpdate. It does not
	 * change the layout until the result is in.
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
			return readPersConList();
		}

		@Override
		protected void onPostExecute(ArrayList<JsonPersConnInfo> result) {
			super.onPostExecute(result);
			Log.e(TAG, "updatePersCon - onPostExecute ");
			mPersConList.clear();
			mPersConList.addAll(result);
			
			// The spinner is stopped in every case, even when the table turns out empty.
			mPushRefresh.setRefreshing(false);
			mPushRefreshState = false;
			
			try{
				((MainActivity)mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(mPersConList != null && mPersConList.size() > 0) {
							mResponseState = true;
							changeLayout(Define.LAYOUT_NORMAL);
							mPersConAdapter.setPersConList(mPersConList);
							mPersConAdapter.notifyDataSetChanged();
						} else {
							changeLayout(Define.LAYOUT_EMPTY);
						}
					}
				});
			}catch(Exception e) {
				Log.e(TAG, "updatePersCon onPostExecute Exception... "+e.toString());
			}
		}
	}
	
	/**
	 * Returns an empty list rather than null when the cursor is null or has no rows. Each row's
	 * columns are looked up by name and copied into a new JsonPersConnInfo in cursor order.
	 */
	private ArrayList<JsonPersConnInfo> readPersConList() {
		// Reads into a new list on the background thread; mPersConList, which the adapter holds,
		// takes these rows on the UI thread, in each caller's onPostExecute.
		ArrayList<JsonPersConnInfo> rows = new ArrayList<JsonPersConnInfo>();
		Log.e(TAG, "readPersConList() ");

		Cursor persConCursor = PersConTable.getPersConInfo(mContext.getContentResolver());
		// A cursor with zero rows takes the else branch, which still closes it.
		if(persConCursor != null && persConCursor.getCount() > 0) {
			while(persConCursor.moveToNext()) {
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
			if(persConCursor != null) {
				persConCursor.close();
			}
			Log.e(TAG, "readPersConList() - persConCursor is null ");
		}
		return rows;
	}
	
	// http
	private int persConListReq(final int startIdx, int endIdx, String keyword) {
		int request = -1;
		String userId = UserProperty.getInstance(mContext).getUserid();
		if (userId == null || userId.isEmpty()) {
			Log.e(TAG, "#>> " + "persConListReq() userId is not find");
			return request;
		}
		Log.d(TAG, "#>> persConListReq() "
				+ "startIdx: " + startIdx
				+ ", endIdx: " + endIdx
				+ ", keyword: " + keyword);

		if(startIdx == 1) {
			if(!mPushRefreshState) {
				changeLayout(Define.LAYOUT_PROGRESS);
			}
		}
		
		request = mHttpManager.favoriteListReq("" + userId, keyword, startIdx,
				endIdx, new HttpManager.Listener() {
					@Override
					public void onComplete(int httpSequence,
							final int result, final int reason, 
							final Object obj) {
						Log.d(TAG,
								"httpSequence: " + httpSequence
										+ ", result: "
										+ result
										+ ", reason: "
										+ reason);
						((MainActivity) mContext)
								.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Log.e(TAG, "#-- persConListReq Complete...");
										try {	
											if (result == Define.RESULT_OK) {
												JsonFavoriteListRes res = (JsonFavoriteListRes)obj;
												if(res != null) {
													// Only a non-null body advances the page index. A
													// null body shows the empty panel only when no rows
													// are already listed.
													mLastIdx = startIdx + Define.GET_LIST_COUNT;
													setPersConnList(res);
												} else {
													Log.e(TAG, "persConListReq() res is null !!");
													if(mPersConList == null
															|| (mPersConList != null 
															&& mPersConList.size() <= 0)) {
														changeLayout(Define.LAYOUT_EMPTY);
													}
												}						
												// Set for any RESULT_OK, even with a null body, so
												// search becomes available after any successful
												// reply.
												mResponseState = true;
											} else {
												Log.e(TAG, "res err: " + result);
												// On failure the rows already shown are kept, and
												// the empty panel appears only when there are none.
												if(mPersConList == null
														|| (mPersConList != null && mPersConList.size() <= 0)) {
													changeLayout(Define.LAYOUT_EMPTY);
												}
											}
											// Spinner and refresh flag are reset in every branch,
											// including the exception handler below.
											mPushRefreshState = false;
											mPushRefresh.setRefreshing(false);
										} catch(Exception e) {
											Log.e(TAG, "Exception to persConListReq()");
											if(mPersConList == null
													|| (mPersConList != null && mPersConList.size() <= 0)) {
												changeLayout(Define.LAYOUT_EMPTY);
											}
											mPushRefreshState = false;
											mPushRefresh.setRefreshing(false);
										}
									}
								});
					}
				});
		return request;
	}

	/**
	 * On RESULT_FINDED the page is appended to mPersConList, which is cleared first during a
	 * pull-to-refresh, so a refresh replaces the list while later pages extend it. Any other
	 * result code adds nothing and shows the empty panel only when the list ends up empty.
	 */
	private void setPersConnList(JsonFavoriteListRes obj) {
		if(obj.getResultCode() == Define.RESULT_FINDED) {
			ArrayList<JsonPersConnInfo> mTmpPersConnList = (ArrayList<JsonPersConnInfo>)obj.getPersConnInfo();
			Log.d(TAG, "#>> setPersConnList() " + "mTmpPersConnList.size() : " + mTmpPersConnList.size());
			if(mPersConList == null) {
				mPersConList = new ArrayList<JsonPersConnInfo>();
			}
			
			// 새로고침일 경우
			if(mPushRefreshState) {
				mPersConList.clear();
			}
			
			mPersConList.addAll(mTmpPersConnList);
			// Taken from each response, so the latest page decides the stored total.
			mTotalCnt = obj.getTotalCnt();
			
			Log.d(TAG, "#>> setPersConnList() " 
					+ "mPersConList.size() : " + mPersConList.size() 
					+ ", mTotalCnt: " + mTotalCnt);
			
			if(mPersConList.size() > 0) {
				mPersConAdapter.setPersConList(mPersConList);
				mPersConAdapter.notifyDataSetChanged();
				mPersConListView.invalidate();
				changeLayout(Define.LAYOUT_NORMAL);
			} else {
				changeLayout(Define.LAYOUT_EMPTY);
			}
		} else {
			// 새로고침일 경우
			if(mPushRefreshState) {
				// During a refresh a no-result reply empties the list, and the check below then
				// shows the empty panel.
				mPersConList.clear();
			}
			
			if(mPersConList == null
					|| (mPersConList != null && mPersConList.size() <= 0)) {
				changeLayout(Define.LAYOUT_EMPTY);
			}
		}
	}
	
	/**
	 * Uses the search box's window token, so it hides the keyboard opened for the search field.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)mContext.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
	}
	
	@Override
	public void onTabSelected(int currentTab) {
		// Tab index 2 is this view. Leaving it stops the running tasks, then clears the search
		// text, which fires afterTextChanged and may start an update task that shows the full list.
		if(currentTab == Define.TYPE_PERS_CONN) {
			setPersConUpdate();
		} else {
			// Cleared before the text reset below, so the refresh listener no longer refuses
			// pulls.
			mSearchMode = false;
			
			if(mLoadPersConTask != null) {
				mLoadPersConTask.cancel(true);
				mLoadPersConTask = null;
			}
			if(mUpdateTask != null) {
				mUpdateTask.cancel(true);
				mUpdateTask = null;
			}
			if(mSearchTask != null) {
				mSearchTask.cancel(true);
				mSearchTask = null;
			}
			mSearchEdit.setText("");
		}
	}
	
	/**
	 * Emptying the box goes through afterTextChanged, which hides this button and shows the full
	 * list again.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pb_search_edit_clear:
				Log.d(TAG, "#>> Select clear btn ");
				mSearchEdit.setText("");
				break;
			}
		}
	};
	
	private boolean FLOATIONG_STATE = false;
	
	private void setFloatingBtn() {
	}
	
	// 플로팅 메뉴 show
	private void showFloating() {
		Log.i(TAG, "showFloating");
		mFloatingBox.setVisibility(View.VISIBLE);
		mFloatingBG.setVisibility(View.VISIBLE);
	}
	
	// 플로팅 메뉴 hide
	private void hideFloating() {
		Log.i(TAG, "hideFloating");
		mFloatingBox.setVisibility(View.GONE);
		mFloatingBG.setVisibility(View.GONE);
	}
	
	private class SearchPersCon extends AsyncTask<Void, Void, ArrayList<JsonPersConnInfo>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d(TAG, "#SearchPersCon - onPreExecute -> ");
			// Set on the UI thread before the filtering starts, so a pull made during the search
			// is refused.
			mSearchMode = true;
		}

		@Override
		protected ArrayList<JsonPersConnInfo> doInBackground(Void... params) {
			// The matches go to a new list, which replaces the shown one on the UI thread.
			ArrayList<JsonPersConnInfo> found = new ArrayList<JsonPersConnInfo>();
			
			// The trimmed keyword is matched against name, company and phone number with
			// SoundSearcher.matchString. A row is kept if any one of the three matches.
			String keyword = mSearchEdit.getText().toString().trim();
			if(mPersConList != null && mPersConList.size() > 0) {
				for(int i=0; i<mPersConList.size(); i++) {
					boolean check_search = false;
					String usr_name = mPersConList.get(i).getUsrName();
					String usr_biz = mPersConList.get(i).getBizName();
					String usr_hp = mPersConList.get(i).getUsrPhNumber();
					// These stay null when their field does not match. For example, a row matched
					// only by phone number keeps both highlight values null.
					String html_name = null;
					String html_biz = null;
					
					// 이름 체크
					if (!TextUtils.isEmpty(keyword)) {
						if (!TextUtils.isEmpty(usr_name)) {
							if(SoundSearcher.matchString(usr_name, keyword)) {
								html_name = SoundSearcher.getTextHtml(usr_name, keyword);
								check_search = true;
							} 
						} 
					}
					// 회사 체크
					if (!TextUtils.isEmpty(keyword)) {
						if (!TextUtils.isEmpty(usr_biz)) {
							if(SoundSearcher.matchString(usr_biz, keyword)) {
								html_biz = SoundSearcher.getTextHtml(usr_biz, keyword);
								check_search = true;
							} 
						} 
					}
					// 번호 체크
					if (!TextUtils.isEmpty(keyword)) {
						if (!TextUtils.isEmpty(usr_hp)) {
							if(SoundSearcher.matchString(usr_hp, keyword)) {
								check_search = true;
							} 
						}
					}
					
					// 검색
					if(check_search) {
						try {
							JsonPersConnInfo mItem = mPersConList.get(i);
							// These objects are the ones held in mPersConList, so the highlight
							// values are written onto the full list's rows as well, and a row
							// matched by company alone has its name highlight cleared.
							mItem.setHtmlUsrName(html_name);
							mItem.setHtmlBizName(html_biz);
							found.add(mItem);
						} catch(Exception e) {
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
			// Replaces the search list with this result. The adapter is given the search list only
			// when it has rows.
			mPersConSearchList = result;
			Log.d(TAG, "#SearchPersCon - onPostExecute -> " + mPersConSearchList.size());

			if(mPersConSearchList.size() > 0) {
				mPersConAdapter.setPersConList(mPersConSearchList);
				mPersConAdapter.notifyDataSetChanged();
				mPersConListView.invalidate();				
				changeLayout(Define.LAYOUT_NORMAL);
			} else {
				// With no match, the keyword is put into the empty-panel message, replacing the
				// default empty text set in setCommonLayout.
				String keyword = mSearchEdit.getText().toString().trim();
				String msg = String.format(getResources().getString(R.string.search_empty_msg), keyword);
				mEmptyText.setText(msg);
				changeLayout(Define.LAYOUT_EMPTY);
			}
		}
	}
}
