/*
 * An activity that shows a paged list of notices fetched from the server. onCreate builds the
 * views, attaches the scroll listener and asks for the first range of notices starting at index 1.
 * Each successful response is appended to mNoticeList, which is the same list the adapter draws,
 * and TOTAL_CNT is updated from the server's total. When scrolling stops at the last row and fewer
 * items are loaded than that total, the next range is requested. changeLayout keeps exactly one of
 * four panels visible: list, empty, network error or progress.
 */
package com.branoto.business.notice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.R;
import com.branoto.business.adapter.NoticeAdapter;
import com.branoto.business.config.Define;
import com.branoto.business.http.HttpManager;
import com.branoto.business.http.json.JsonNoticeInfo;
import com.branoto.business.http.json.JsonNoticeListRes;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;

import java.util.ArrayList;

public class BranotoNotice extends Activity {

	private String TAG = BranotoNotice.class.getSimpleName();

	private Context mContext = null;

	/**
	 * Request indices are 1-based: the first page starts here, and later pages start at the loaded
	 * count plus one.
	 */
	private int IDX_START = 1;

	/**
	 * Stays 0 until a response arrives, so the scroll check "size < TOTAL_CNT" cannot trigger
	 * paging before the first page loads.
	 */
	private int TOTAL_CNT = 0;

	private ArrayList<JsonNoticeInfo> mNoticeList = null;
	private NoticeAdapter mNoticeAdapter = null;
	private ListView mNoticeListView = null;

	private TextView mTitleTxt = null;

	private RelativeLayout mNetworkView = null;
	private RelativeLayout mEmptyView = null;
	private TextView mEmptyTxt = null;
	private RelativeLayout mProgressView = null;
	private TextView mProgressTxt = null;

	/**
	 * Set on every scroll frame and read only when scrolling goes idle.
	 */
	private boolean mLastItemFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.branoto_notice);
		// finish plays the reverse pair of animations when leaving.
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
		mContext = this;
		setTopLayout();
		setLayout();
		setInitListener();

		// The server is asked only here; onResume does not fetch again.
		doNoticeReq(IDX_START, Define.GET_LIST_COUNT);
		Utils.setStatusBarColorChange(this);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only redraws rows from the data already held.
		updateNotice();
	}

	public void setTopLayout() {
		mTitleTxt = (TextView) findViewById(R.id.typea_title_txt);
		mTitleTxt.setText(getApplicationContext().getResources().getString(R.string.notice_title));
		findViewById(R.id.typea_back_btn_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setLayout() {
		mNetworkView = (RelativeLayout) findViewById(R.id.notice_network_view);

		mEmptyView = (RelativeLayout) findViewById(R.id.notice_empty_view);
		mEmptyTxt = (TextView) findViewById(R.id.empty_txt);
		mEmptyTxt.setText(String.format(getResources().getString(R.string.empty_msg), getResources().getString(R.string.notice_title)));

		mProgressView = (RelativeLayout) findViewById(R.id.notice_progress_view);
		mProgressTxt = (TextView) findViewById(R.id.progress_txt);
		mProgressTxt.setText(String.format(getResources().getString(R.string.progress_msg), getResources().getString(R.string.notice_title)));

		// The adapter gets this exact list instance, so later addAll calls become visible once
		// notifyDataSetChanged runs.
		mNoticeList = new ArrayList<JsonNoticeInfo>();
		mNoticeAdapter = new NoticeAdapter(mContext, mNoticeList);
		mNoticeListView = (ListView) findViewById(R.id.branoto_notice_list);
		mNoticeListView.setAdapter(mNoticeAdapter);

	}

	private void setInitListener() {
		mNoticeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging is checked only when the scroll settles, so one fling at the bottom sends
				// one request instead of one per frame.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (mLastItemFlag) {
						if (mNoticeList.size() < TOTAL_CNT) {
							if (!Utils.getNetworkStatus(mContext)) {
								changeLayout(Define.LAYOUT_NONE_NW);
							} else {
								// Example: with 20 notices loaded and a total of 35, lastIdx is
								// 21, and the request covers 21 to 21 + GET_LIST_COUNT.
								int lastIdx = mNoticeList.size() + 1;
								doNoticeReq(lastIdx, (lastIdx + Define.GET_LIST_COUNT));
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The totalItemCount check stops an empty list from counting as scrolled to the
				// end, since 0 + 0 >= 0 would be true.
				mLastItemFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
			}
		});
	}

	/**
	 * Every panel is hidden first, so exactly one is visible afterwards; an unmatched type leaves
	 * all four hidden.
	 */
	public void changeLayout(int type) {
		mNoticeListView.setVisibility(View.GONE);
		mNetworkView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
		mProgressView.setVisibility(View.GONE);

		/**
		 * @param type
		 *            0: EmptyView 1: NetworkErrorView 2: noticeListView 3:
		 *            ProgressView
		 */
		switch (type) {
		case Define.LAYOUT_EMPTY:
			mEmptyView.setVisibility(View.VISIBLE);
			break;
		case Define.LAYOUT_NONE_NW:
			mNetworkView.setVisibility(View.VISIBLE);
			break;
		case Define.LAYOUT_NORMAL:
			mNoticeListView.setVisibility(View.VISIBLE);
			break;
		case Define.LAYOUT_PROGRESS:
			mProgressView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void doNoticeReq(final int start, int end) {
		// The progress panel replaces the list even while a later page loads.
		changeLayout(Define.LAYOUT_PROGRESS);
		if (Utils.getNetworkStatus(mContext)) {
			int result = HttpManager.getInstance(this).getNoticeList(start, end, new HttpManager.Listener() {
				@Override
				public void onComplete(int httpSequence, int result, int reason, Object obj) {
					// The response may arrive off the UI thread, so view changes are posted with
					// runOnUiThread.
					try {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Log.e(TAG, "#-- getContactList Complete...");
								if (result == Define.RESULT_OK) {
									setNoticeRes((JsonNoticeListRes) obj);
								} else {
									// If a later page fails, the rows already loaded stay on
									// screen; only a failed first page shows the empty panel.
									if (start > 1) {
										changeLayout(Define.LAYOUT_NORMAL);
									} else {
										changeLayout(Define.LAYOUT_EMPTY);
									}
								}
							}
						});
					} catch (Exception e) {
						Log.e(TAG, "Exception.. " + e.toString());
						// The same first-page versus later-page split applies, but here a failed
						// first page shows the network panel.
						if (start > 1) {
							changeLayout(Define.LAYOUT_NORMAL);
						} else {
							changeLayout(Define.LAYOUT_NONE_NW);
						}
					}
				}
			});

			// The code treats a negative return value as the request not having been sent, so no
			// callback is expected and the network panel is shown at once.
			if (result < 0) {
				changeLayout(Define.LAYOUT_NONE_NW);
			}

		} else {
			changeLayout(Define.LAYOUT_NONE_NW);
		}
	}

	/**
	 * Only the RESULT_FINDED result code appends data; any other code shows the network panel even
	 * though the HTTP call succeeded.
	 */
	private void setNoticeRes(final JsonNoticeListRes res) {
		runOnUiThread(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				if (res.getResultCode() == Define.RESULT_FINDED) {
					// Unchecked cast of the response's notice collection; a different list type
					// would fail here at runtime.
					ArrayList<JsonNoticeInfo> mTmpNotiList = (ArrayList<JsonNoticeInfo>) res.getNoticeInfo();
					Log.d(TAG, "#>> setNoticeRes() mTmpNotiList.size() : " + mTmpNotiList.size());

					if (mNoticeList == null)
						mNoticeList = new ArrayList<JsonNoticeInfo>();

					mNoticeList.addAll(mTmpNotiList);

					// The total is refreshed on every page, so a change on the server changes when
					// paging stops.
					TOTAL_CNT = res.getNoticeTotalCnt();

					Log.d(TAG, "#>> setNoticeRes() mNoticeList.size() : " + mNoticeList.size() + ", mTotalCnt: " + TOTAL_CNT);

					// The check uses the accumulated list, so an empty later page leaves the
					// earlier rows visible; only an empty first page shows the empty panel.
					if (mNoticeList.size() > 0) {
						if (mNoticeAdapter == null) {
							mNoticeAdapter = new NoticeAdapter(mContext, mNoticeList);
							mNoticeListView.setAdapter(mNoticeAdapter);
						} else {
							mNoticeAdapter.setNoticeList(mNoticeList);
						}

						mNoticeAdapter.notifyDataSetChanged();
						mNoticeListView.invalidate();
						changeLayout(Define.LAYOUT_NORMAL);
					} else {
						changeLayout(Define.LAYOUT_EMPTY);
					}
				} else {
					Log.e(TAG, "#Notice List Request Failed ... Result Code is " + res.getResultCode());
					changeLayout(Define.LAYOUT_NONE_NW);
				}
			}
		});
	}

	/**
	 * Notifies the adapter only when it exists and holds at least one notice.
	 */
	private void updateNotice() {
		if (mNoticeAdapter != null) {
			if (mNoticeList != null) {
				if (mNoticeList.size() > 0) {
					mNoticeAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
