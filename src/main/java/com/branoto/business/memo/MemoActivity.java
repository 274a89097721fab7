/*
 * Shows the user's memos, fetched from the server one window at a time, and lets them be edited or
 * deleted, mirroring each confirmed change into local content-provider tables. onCreate builds the
 * views, installs a scroll listener and requests the first window. Each list response is moved to
 * the UI thread, appended to mMemoList by setMemoListRes, and advances mStartIdx. When the list
 * comes to rest at its end with fewer than mTotalCnt items loaded, the next window is requested.
 * Edits and deletes go through editSave/editDelete, which show a blocking progress dialog until
 * the server's callback reaches setMemoRes.
 */
package com.branoto.business.memo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.R;
import com.branoto.business.adapter.MemoAdapter;
import com.branoto.business.config.Define;
import com.branoto.business.dialog.BranotoBusinessProgressDialog;
import com.branoto.business.http.HttpManager;
import com.branoto.business.http.json.JsonCommRes;
import com.branoto.business.http.json.JsonMemoInfo;
import com.branoto.business.http.json.JsonMemoListRes;
import com.branoto.business.property.UserProperty;
import com.branoto.business.provider.HistoryTable;
import com.branoto.business.provider.MemoTable;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;
import com.branoto.business.view.HistoryView;
import com.branoto.business.view.MyPage;

import java.util.ArrayList;

public class MemoActivity extends Activity {
	private String TAG = MemoActivity.class.getSimpleName();
	private Context mContext = this;

	private TextView mTitleTxt = null;

	private RelativeLayout mNetworkView = null;
	private RelativeLayout mEmptyView = null;
	private TextView mEmptyTxt = null;
	private RelativeLayout mProgressView = null;
	private TextView mProgressTxt = null;

	/**
	 * The same list instance is handed to MemoAdapter in setLayout and is then changed in place by
	 * setMemoListRes and setMemoRes, so adapter positions index straight into it.
	 */
	private ArrayList<JsonMemoInfo> mMemoList = null;
	private MemoAdapter mMemoAdapter = null;
	private ListView mMemoListView = null;
	
	private HttpManager httpManager = null;
	/**
	 * 1-based index of the next item to request. For example, with a window size of 20, the
	 * windows are 1–20 and then 21–40.
	 */
	private int mStartIdx = 1;
	/**
	 * Total reported by the server. While it is 0, before the first page arrives, the scroll
	 * listener never requests more because the list size is not below it.
	 */
	private int mTotalCnt = 0;
	/**
	 * Written by onScroll and read only when scrolling stops, so a fling that passes the end
	 * without resting there loads nothing.
	 */
	private boolean mLastItemFlag = false;

	/**
	 * These codes select the branch that setMemoRes takes; they carry no meaning to the server.
	 */
	private static int MEMO_ADD = 1;
	private static int MEMO_EDIT = 2;
	private static int MEMO_DEL = 3;

	private BranotoBusinessProgressDialog mProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.branoto_memo);
		// The reverse pair of animations is applied in finish, so leaving this screen mirrors how
		// it was entered.
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);

		setTopLayout();
		setLayout();
		setInitListener();
		// This asks for items 1..GET_LIST_COUNT, which matches the scroll listener's formula
		// start+GET_LIST_COUNT-1 when start is 1.
		doMemoListReq(mStartIdx, Define.GET_LIST_COUNT);
		
		Utils.setStatusBarColorChange(this);
	}
	
	 @Override
	 public void finish() {
		 super.finish();
		 overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
	 }
	 
	 String[] call_dts = {"2016/05/27/07:30","2016/05/27/13:30","2016/05/26/12:30","2016/05/25/18:30","2016/05/25/22:30","2016/05/25/23:30","2016/05/24/09:30","2016/05/24/13:30","2016/05/24/13:57","2016/05/23/08:30","2016/05/23/09:30"};

	public void setTopLayout() {
		mTitleTxt = (TextView) findViewById(R.id.typea_title_txt);
		mTitleTxt.setText(getApplicationContext().getResources().getString(R.string.memo_title));
		findViewById(R.id.typea_back_btn_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setLayout() {
		// setLayout runs before doMemoListReq in onCreate, so httpManager is set before the first
		// request needs it.
		httpManager = HttpManager.getInstance(this);
		
		mNetworkView = (RelativeLayout) findViewById(R.id.memo_network_view);
		mEmptyView = (RelativeLayout) findViewById(R.id.memo_empty_view);
		mEmptyTxt = (TextView) findViewById(R.id.empty_txt);
		mEmptyTxt.setText(String.format(getResources().getString(R.string.empty_msg), getResources().getString(R.string.memo_title)));
		mProgressView = (RelativeLayout) findViewById(R.id.memo_progress_view);
		mProgressTxt = (TextView) findViewById(R.id.progress_txt);
		mProgressTxt.setText(String.format(getResources().getString(R.string.progress_msg), getResources().getString(R.string.memo_title)));

		mMemoListView = (ListView) findViewById(R.id.branoto_memo_list);
		mMemoList = new ArrayList<JsonMemoInfo>();
		// The adapter shares mMemoList, so appended pages appear after notifyDataSetChanged
		// without building a new adapter.
		mMemoAdapter = new MemoAdapter(mContext, mMemoList);
		mMemoListView.setAdapter(mMemoAdapter);
	}

	// 0: empty, 1: network error, 2: list, 3: progress
	private void changeLayout(int type) {
		// Everything is hidden first so that at most one of the four views is visible; an unknown
		// code leaves all four hidden.
		mMemoListView.setVisibility(View.GONE);
		mNetworkView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
		mProgressView.setVisibility(View.GONE);

		switch (type) {
		case Define.LAYOUT_EMPTY : {
			mEmptyView.setVisibility(View.VISIBLE);
			break;
		}
		case Define.LAYOUT_NONE_NW : {
			mNetworkView.setVisibility(View.VISIBLE);
			break;
		}
		case Define.LAYOUT_NORMAL : {
			mMemoListView.setVisibility(View.VISIBLE);
			break;
		}
		case Define.LAYOUT_PROGRESS : {
			mProgressView.setVisibility(View.VISIBLE);
			break;
		}
		default: break;
		}
	}

	private void setInitListener() {
		mMemoListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A page is requested only when all of these hold: the list is at rest, its last
				// item is visible, and items remain on the server. When offline, the network view
				// is shown instead.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (mLastItemFlag) {
						if (mMemoList.size() < mTotalCnt) {
							if (!Utils.getNetworkStatus(mContext)) {
								changeLayout(Define.LAYOUT_NONE_NW);
							} else {
								// The end index is inclusive. For example, start 21 with a window
								// of 20 requests 21..40.
								doMemoListReq(mStartIdx, mStartIdx+Define.GET_LIST_COUNT-1);
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The totalItemCount > 0 guard keeps an empty list from counting as being scrolled
				// to its end.
				mLastItemFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
			}
		});
	}

	private void doMemoListReq(int start, int end) {
		final int startFlag = start;
		final int endFlag = end;
		// The progress view replaces the list only for the first window; later windows load while
		// the list stays visible.
		if (startFlag == 1) {
			changeLayout(Define.LAYOUT_PROGRESS);
		}
		if (!Utils.getNetworkStatus(mContext)) {
			changeLayout(Define.LAYOUT_NONE_NW);
		}
		else {
			// A negative return means the request was not started, so no callback will follow. Its
			// failure is handled below with a toast and the network view.
			if (httpManager.memoListReq(UserProperty.getInstance(this).getUserid(), startFlag, endFlag, new HttpManager.Listener() {
				@Override 
				public void onComplete(int httpSequence, final int result, int reason, final Object obj) {
					try {
						// The result is handled on the UI thread because it changes views and
						// mMemoList, which the scroll listener also reads there.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Log.e (TAG, "#-- getContactList Complete...");
								// A window asked twice (the list came to rest at its end again
								// before the answer) is added once: a later answer finds
								// mStartIdx already past it.
								if (startFlag != mStartIdx) return;
								if (result == Define.RESULT_OK) {
									setMemoListRes((JsonMemoListRes) obj);
									// mStartIdx advances only on success. After a failure it stays
									// put, so the next rest at the list's end asks for the same
									// window again.
									mStartIdx = startFlag + Define.GET_LIST_COUNT;
								} else {
									Log.e (TAG, "#-- HTTP FAIL -- result : " + result);
									changeLayout(Define.LAYOUT_NONE_NW);
								}
							}
						});
					} catch (Exception e) {
						Log.e (TAG, "Exception.. " + e.toString());
						changeLayout(Define.LAYOUT_NONE_NW);
					}
				}
			}) < 0) { 
				EToast.showToast(mContext, R.string.network_err_01);
				changeLayout(Define.LAYOUT_NONE_NW);
			}
		}
	}
	
	private void setMemoListRes(JsonMemoListRes res) {
		// Only RESULT_FINDED appends items. Any other result code, or a null response, switches to
		// the empty view.
		if ((res != null) && (res.getResultCode() == Define.RESULT_FINDED)) {
			ArrayList<JsonMemoInfo> mTmpMemoList = (ArrayList<JsonMemoInfo>) res.getMemoInfo();
			Log.e (TAG, "#8-4. Memo List Request Find Data ");
			if (mMemoList == null)  
				mMemoList = new ArrayList<JsonMemoInfo>();
			// Each page is appended to the list, so pages must arrive in order; a window's second
			// answer is dropped in doMemoListReq.
			mMemoList.addAll(mTmpMemoList);

			mTotalCnt = res.getMemoTotalCnt();
			// The size tested is the whole accumulated list, not just this page, so a later empty
			// page still leaves the list showing.
			if ((mMemoList != null) && (mMemoList.size() > 0)) {
				Log.e (TAG, "#8-4. Memo List - Size : " + mMemoList.size() + "/ mTotalCnt : " + mTotalCnt);
				if (mMemoAdapter == null) {
					mMemoAdapter = new MemoAdapter(mContext, mMemoList);
					mMemoListView.setAdapter(mMemoAdapter);
				} else {
					mMemoAdapter.MemoSetList(mMemoList);
				}
				mMemoAdapter.notifyDataSetChanged();
				mMemoListView.invalidate();
				changeLayout(Define.LAYOUT_NORMAL);
			} else {
				Log.e (TAG, "#8-4. Memo List - Size is Zero\t");
				changeLayout(Define.LAYOUT_EMPTY);
			}
		} else {
			if (res != null) {
				Log.e (TAG, "#8-4. Memo List Request Failed ... Result Code is " + res.getResultCode());
			} else {
				Log.e (TAG, "#8-4. Memo List Request Failed ... Object is null ");
			}
			changeLayout(Define.LAYOUT_EMPTY);
		}
	}
	
	/**
	 * Returns the value from memoEditReq, or -1 when offline. The progress dialog shown here is
	 * hidden on every path: offline, request not started, callback handled, or exception.
	 */
	public int doMemoEdit(int position, String memoId, String editMemo) {
		final int posFlag = position;
		final String memoUid = memoId;
		final String memoContent = editMemo;
		// ShowProgressDialog dismisses any earlier dialog first, so overlapping calls leave only
		// one on screen.
		ShowProgressDialog();
		Log.d (TAG, "#>> doMemoEdit() memoId: " + memoId + ", memo: " + editMemo);

		int result = -1;

		if (Utils.getNetworkStatus(mContext)) {		
			result = httpManager.memoEditReq(editMemo, UserProperty.getInstance(this).getUserid(), memoId, new HttpManager.Listener() {
				@Override 
				public void onComplete(int httpSequence, final int result, int reason, final Object obj) {
					Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);
					try {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {							
								Log.e(TAG, "#-- doMemoEdit Complete...");
								HideProgressDialog();

								if (result == Define.RESULT_OK) {
									// posFlag is the position captured at call time. setMemoRes
									// indexes mMemoList with it, so the list must not be reordered
									// while the request is pending.
									setMemoRes(MEMO_EDIT, posFlag, memoUid, memoContent, (JsonCommRes) obj);
								} else {
									Log.e(TAG, "#-- HTTP FAIL -- result : " + result);
									EToast.showToast(mContext, R.string.memo_edit_fail);
								}
							}
						});
					} catch (Exception e) {
						Log.e(TAG, "Exception.. " + e.toString());
						HideProgressDialog();
						EToast.showToast(mContext, R.string.memo_edit_fail);
					}
				}
			});
			// A request that was not queued gets no callback either; editSave shows the toast.
			if (result < 0) HideProgressDialog();
		} else {
			HideProgressDialog();
		}
		
		return result;
	}
	
	/**
	 * Follows the same dialog and return-value pattern as doMemoEdit, but issues a delete request.
	 */
	public int doMemoDel(int position, String memoId) {
		final int posFlag = position;
		final String memoUid = memoId;
		ShowProgressDialog();
		Log.d(TAG, "#>> doMemoDel() memoId: " + memoId);
		
		int result = -1;

		if (Utils.getNetworkStatus(mContext)) {		
			result = httpManager.memoDelReq(UserProperty.getInstance(this).getUserid(), memoId, new HttpManager.Listener() {
				@Override 
				public void onComplete(int httpSequence, final int result, int reason, final Object obj) {
					Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);
					try {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {							
								Log.e(TAG, "#-- doMemoDel Complete...");
								HideProgressDialog();

								if (result == Define.RESULT_OK) {
									setMemoRes(MEMO_DEL, posFlag, memoUid, null, (JsonCommRes) obj);
								} else {
									Log.e(TAG, "#-- HTTP FAIL -- result : " + result);
									EToast.showToast(mContext, R.string.memo_del_fail);
								}
							}
						});
					} catch (Exception e) {
						Log.e(TAG, "Exception.. " + e.toString());
						HideProgressDialog();
						EToast.showToast(mContext, R.string.memo_del_fail);
					}
				}
			});
			if (result < 0) HideProgressDialog();
		} else {
			HideProgressDialog();
		}
		
		return result;
	}
	
	/**
	 * The in-memory list, the adapter and the local DB are changed only when the server's result
	 * code confirms the operation. Otherwise only a failure toast is shown.
	 */
	private void setMemoRes(int type, int position, String memoId, String editMemo, JsonCommRes obj) {
		if (type == MEMO_EDIT) {
			if (obj.getResultCode() == Define.RESULT_MODIFY_SUCCESS) {
				EToast.showToast(mContext, R.string.memo_edit_ok);
				Log.e(TAG, "getMemoId: " + mMemoList.get(position).getMemoId());
				Log.e(TAG, "memoId: " + memoId);
				// The item is updated in place, so the same position keeps the same memo in the
				// list.
				mMemoList.get(position).setMemoContent(editMemo);
				mMemoAdapter.MemoSetList(mMemoList);
				mMemoAdapter.setEditLayoutClear(position, false);	
				mMemoAdapter.notifyDataSetChanged();
				
				//*** DB Function...
				memoDBUpdate(memoId, editMemo);
			} else {
				EToast.showToast(mContext, R.string.memo_edit_fail);
			}
		} else if (type == MEMO_DEL) {
			if (obj.getResultCode() == Define.RESULT_DELETE_SUCCESS) {
				EToast.showToast(mContext, R.string.memo_del_ok);
				// Removing the item shifts every later position down by one. The edit layout is
				// then cleared with -1 rather than the removed position.
				mMemoList.remove(position);
				mMemoAdapter.setEditLayoutClear(-1, true);
				// Deleting the last remaining memo switches to the empty view instead of
				// refreshing the adapter.
				if (mMemoList.size() <= 0) {
					changeLayout(Define.LAYOUT_EMPTY);
				} else {
					mMemoAdapter.MemoSetList(mMemoList);
					mMemoAdapter.notifyDataSetChanged();
				}
				
				//*** DB Function...
				memoDBDelete(memoId);
			} else {
				EToast.showToast(mContext, R.string.memo_del_fail);
			}
		}
	}
	
	/**
	 * Shows the edit-failure toast when doMemoEdit returns 0 or less, which includes -1 for
	 * offline or a request that was not started. Server-side failures are reported from the
	 * callback instead.
	 */
	public void editSave(int position, String memoId, String memoContent) {
		Log.e(TAG, "#-- editSave() ");
		
		if (doMemoEdit(position, memoId, memoContent) <= 0)
			EToast.showToast(mContext, R.string.memo_edit_fail);
	}
	
	public void editDelete(int position, String memoId) {
		Log.e(TAG, "#-- editDelete() ");
		if (doMemoDel(position, memoId) <= 0)
			EToast.showToast(mContext, R.string.memo_del_fail);
	}
	
	/**
	 * The row is matched by memo_uid, and both the uid and the new content are written as column
	 * values.
	 */
	private void memoDBUpdate(String memo_uid, String memo_content) {
		ContentValues values = new ContentValues();
		values.put("memo_uid", memo_uid);
		values.put("memo_content", memo_content);
		
		if (MemoTable.memoUpdate(mContext.getContentResolver(), values, memo_uid)) {
			Log.i(TAG, "#-- Memo Update Success - Uid : " + memo_uid);
		}
	}
	
	/**
	 * Removes the memo's own row and its history entries, then sets the UPDATE_HISTORY_INFO flags
	 * on HistoryView and MyPage whether or not either delete reported success.
	 */
	private void memoDBDelete(String memo_uid) {
		if (MemoTable.deleteForUid(mContext.getContentResolver(), memo_uid)) {
			Log.i(TAG, "#-- Memo Delete Success - Uid : " + memo_uid);
		}

		if (HistoryTable.memoDelete(mContext.getContentResolver(), memo_uid)) {
			Log.i(TAG, "#-- History Memo Delete Success - Uid : " + memo_uid);
		}
		HistoryView.UPDATE_HISTORY_INFO = true;
		MyPage.UPDATE_HISTORY_INFO = true;
	}

	/**
	 * The dialog cannot be cancelled, so the user cannot dismiss it while a request is pending;
	 * only HideProgressDialog removes it.
	 */
	private void ShowProgressDialog() {
		HideProgressDialog();
		mProgressDialog = new BranotoBusinessProgressDialog(mContext);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	/**
	 * The reference is cleared even when the dialog is not showing, so repeated calls do nothing
	 * further.
	 */
	private void HideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}
}
