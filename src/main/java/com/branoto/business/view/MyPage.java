/*
 * Builds a "my page" screen with three sections: notices from a server request, up to three
 * exchanged contacts, and up to three recent call-history entries read from content-provider
 * tables. Each section shows either a list of inflated rows or an empty view. The constructor
 * inflates the page, and setCommonLayout looks up each section's views. setMyPageData runs the
 * three loads once; onTabSelected later reloads only the sections whose public static UPDATE_
 * flags are set. The table reads run in AsyncTasks whose onPostExecute replaces the shared list
 * and calls changeLayout, which picks the matching row builder.
 */
package com.branoto.business.view;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.EBusinessApp;
import com.branoto.business.MainActivity;
import com.branoto.business.R;
import com.branoto.business.config.Define;
import com.branoto.business.http.HttpManager;
import com.branoto.business.http.json.JsonMyPageListRes;
import com.branoto.business.http.json.JsonNoticeInfo;
import com.branoto.business.http.json.JsonPersConnInfo;
import com.branoto.business.model.HistoryModel;
import com.branoto.business.notice.BranotoNoticeDetail;
import com.branoto.business.property.UserProperty;
import com.branoto.business.provider.HistoryTable;
import com.branoto.business.provider.NoticeTable;
import com.branoto.business.provider.PersConTable;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;
import com.branoto.business.view.ui.HistoryDetail;
import com.branoto.business.view.ui.PersConDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyPage extends BaseView {

	private String TAG = MyPage.class.getSimpleName();
	/**
	 * The context is cast to MainActivity in getMyPageList and in both task callbacks, so those
	 * paths need this page to be created with a MainActivity.
	 */
	private Context mContext = null;
	/**
	 * Root of the inflated page. Every section lookup in setCommonLayout searches inside it, so it
	 * must be inflated before setCommonLayout runs.
	 */
	private View mMyPageView = null;
	/**
	 * Inflates only the page itself; it comes from the base class. Rows are inflated through
	 * mInflater instead.
	 */
	private LayoutInflater mMyPageInflater = null;
	private HttpManager httpManager = null;
	
	// 전체 -- 뷰 
	private RelativeLayout mNoticeLayout = null;
	/**
	 * Rows are added to this container. updateNotice removes all its children first, so repeated
	 * refreshes replace rows instead of stacking them.
	 */
	private LinearLayout mNoticeListLayout = null;
	/**
	 * Shown instead of the list container whenever the notice list is null or empty.
	 */
	private RelativeLayout mNoticeEmptyLayout = null;
	private TextView mNoticeEmptyTxt = null;
	
	private RelativeLayout mPersonLayout = null;
	/**
	 * Holds the contact rows. Like the other two containers, it is cleared before each rebuild.
	 */
	private LinearLayout mPersonListLayout = null;
	private RelativeLayout mPersonEmptyLayout = null;
	private TextView mPersonEmptyTxt = null;
	
	private RelativeLayout mHistoryLayout = null;
	/**
	 * Holds the call-history rows and is rebuilt from mHistoryList by updateHistory.
	 */
	private LinearLayout mHistoryListLayout = null;
	private RelativeLayout mHistoryEmptyLayout = null;
	private TextView mHistoryEmptyTxt = null;
	
	/**
	 * Obtained in setCommonLayout and used by all three row builders, so setCommonLayout must run
	 * before any update method.
	 */
	private LayoutInflater mInflater = null;
	
	/**
	 * Replaced whole rather than merged: updateMyPage may swap in the list object returned by the
	 * server.
	 */
	private List<JsonNoticeInfo> mNoticeList = null;
	/**
	 * Replaced by each finished updatePersCon task, holding at most three entries from
	 * readPersConList.
	 */
	private List<JsonPersConnInfo> mPersConnList = null;
	/**
	 * Replaced by each finished ReadHistoryLogs task, holding at most three entries from
	 * readHistorys.
	 */
	private List<HistoryModel> mHistoryList = null;
	
	/**
	 * Guards setMyPageData so the three initial loads run only once per instance.
	 */
	private boolean isFirst = true;
	
	/**
	 * Static, so these flags are shared by every MyPage instance. setMyPageUpdate reads each one
	 * and resets it to false after starting that section's refresh.
	 */
	public static boolean UPDATE_NOTICE_INFO = false;
	public static boolean UPDATE_HISTORY_INFO = false;
	public static boolean UPDATE_PERSCON_INFO = false;
	
	/**
	 * Keeps the most recently started contact task so that updatePersConData can cancel it before
	 * starting another.
	 */
	private updatePersCon mUpdatePersConTask = null;

	// 업데이트 항목 구별자
	private static final int UPDATE_NOTICE = 0;
	/**
	 * Values passed to changeLayout; 0, 1 and 2 select the notice, history and contact builders.
	 */
	private static final int UPDATE_HISTORY = 1;
	private static final int UPDATE_PERSON = 2;
	
	// 데이터가 전부 있는 상태
	private static final int RESULT_ALL_OK = 1000;
	// 데이터가 전부 없는 상태
	private static final int RESULT_ALL_EMPTY = 1100;
	// 명함만 보여야 하는 상태
	private static final int RESULT_ONLY_PERSON = 1300;
	// 공지사항만 보여야하는 상태
	private static final int RESULT_ONLY_NOTICE = 1500;
	
	/**
	 * The image loader singleton used by both the contact and the history rows.
	 */
	private ImageLoader mImageLoader = null;
	
	/**
	 * Allocates the three lists before anything can read them. It inflates the page before
	 * setCommonLayout, which searches that page. No data is loaded here; the caller must call
	 * setMyPageData.
	 */
	public MyPage(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		this.httpManager = EBusinessApp.getHttpManager();
		
		mNoticeList = new ArrayList<JsonNoticeInfo>();
		mPersConnList = new ArrayList<JsonPersConnInfo>();
		mHistoryList = new ArrayList<HistoryModel>();

		mMyPageInflater = getECallInflater();
		
		mMyPageView = mMyPageInflater.inflate(R.layout.mypage_layout, null);
		
		setCommonLayout();
		
		isFirst = true;
		
		mImageLoader = ImageLoader.getInstance();
	}

	/**
	 * The caller attaches this root view; the sections inside it are filled asynchronously after
	 * setMyPageData.
	 */
	public View getMyPageView() {
		return mMyPageView;
	}
	
	/**
	 * 마이 페이지를 업데이트 요청시 동작.
	 */
	public void setMyPageUpdate() {
		
		// A notice refresh only redraws from the mNoticeList already held; it does not send a new
		// server request.
		if(UPDATE_NOTICE_INFO) {
			updateNotice();
			UPDATE_NOTICE_INFO = false;
			Log.i(TAG, "[E-Biz] setMyPageUpdate - UPDATE_NOTICE_INFO : Update Find ~!");
		} else {
			Log.e(TAG, "[E-Biz] setMyPageUpdate - UPDATE_NOTICE_INFO : Update not found -- ");
		}
		
		if(UPDATE_HISTORY_INFO) {
			// Each history refresh starts its own ReadHistoryLogs task; no earlier one is kept or
			// cancelled.
			new ReadHistoryLogs().execute();
			UPDATE_HISTORY_INFO = false;
			Log.i(TAG, "[E-Biz] setMyPageUpdate - UPDATE_HISTORY_INFO : Update Find ~!");
		} else {
			Log.e(TAG, "[E-Biz] setMyPageUpdate - UPDATE_HISTORY_INFO : Update not found -- ");
		}
		
		if(UPDATE_PERSCON_INFO) {
			// Contacts go through updatePersConData, which cancels any still-running read first.
			updatePersConData();
			UPDATE_PERSCON_INFO = false;
			Log.i(TAG, "[E-Biz] setMyPageUpdate - UPDATE_HISTORY_INFO : Update Find ~!");
		} else {
			Log.e(TAG, "[E-Biz] setMyPageUpdate - UPDATE_PERSCON_INFO : Update not found -- ");
		}
	}
	
	/**
	 * Common 한 데이터 생성시 
	 */
	public void setMyPageData() {
		// After the first call this does nothing. Later refreshes depend on the UPDATE_ flags and
		// setMyPageUpdate.
		if(isFirst == true) {
			// Three independent loads start here, and their results can arrive in any order,
			// because each redraws only its own section.
			getMyPageList();
			new ReadHistoryLogs().execute();
			updatePersConData();
			isFirst = false;
		}
	}
	
	/**
	 * 명함 정보 업데이트 하므로.
	 */
	public void updatePersConData() {
		Log.d(TAG, "#-- updatePersConData()..");
		// Cancels any earlier read before starting a new one, so only the newest task is
		// referenced by mUpdatePersConTask; cancel(true) may interrupt doInBackground, and a
		// cancelled task's rows never reach mPersConnList.
		if (mUpdatePersConTask != null) {
			mUpdatePersConTask.cancel(true);
			mUpdatePersConTask = null;
		}
		// A fresh task object is needed each time because an AsyncTask instance can be executed
		// only once.
		mUpdatePersConTask = new updatePersCon();
		mUpdatePersConTask.execute();
	}
	
	/**
	 * 레이아웃 정보 생성
	 */
	public void setCommonLayout() {
		
		// The row inflater is fetched here rather than in the constructor, so it exists only once
		// this method has run.
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		/** [ 공지사항 항목 설정 ] */
		mNoticeLayout = (RelativeLayout) mMyPageView.findViewById(R.id.mypage_sub_notice_layout);
		// Each section's views are looked up inside that section's own layout. All three empty
		// texts share the id empty_txt, so a lookup on the whole page would find only one of them.
		mNoticeListLayout = (LinearLayout) mNoticeLayout
				.findViewById(R.id.mypage_notice_listview);
		mNoticeEmptyLayout = (RelativeLayout) mNoticeLayout
				.findViewById(R.id.mypage_notice_empty_view);
		mNoticeEmptyTxt = (TextView) mNoticeLayout
				.findViewById(R.id.empty_txt);
		// The empty texts are set once here; the update methods only toggle visibility.
		mNoticeEmptyTxt.setText(getResources().
				getString(R.string.notice_notfound_detail));
		
		/** [ 명함교환 목록 설정 ] */
		mPersonLayout = (RelativeLayout) mMyPageView.findViewById(R.id.mypage_sub_person_layout);
		mPersonListLayout = (LinearLayout) mPersonLayout
				.findViewById(R.id.mypage_person_listview);
		mPersonEmptyLayout = (RelativeLayout) mPersonLayout
				.findViewById(R.id.mypage_person_empty_view);
		mPersonEmptyTxt = (TextView) mPersonLayout
				.findViewById(R.id.empty_txt);
		mPersonEmptyTxt.setText(getResources().
				getString(R.string.empty_pers_con_msg));
		
		/** [ 최근 통화 기록 설정 ] */
		mHistoryLayout = (RelativeLayout) mMyPageView.findViewById(R.id.mypage_sub_history_layout);
		mHistoryListLayout = (LinearLayout) mHistoryLayout
				.findViewById(R.id.mypage_history_listview);
		mHistoryEmptyLayout = (RelativeLayout) mHistoryLayout
				.findViewById(R.id.mypage_history_empty_view);
		mHistoryEmptyTxt = (TextView) mHistoryLayout
				.findViewById(R.id.empty_txt);
		mHistoryEmptyTxt.setText(getResources().
				getString(R.string.empty_history_msg));
	}
	
	@Override
	public void onTabSelected(int newSelectedTab) {
		// Only selecting the my-page tab triggers a refresh; any other tab value is ignored.
		if (newSelectedTab == Define.TYPE_MYPAGE) {
			setMyPageUpdate();
		}
	}
	
	/**
	 * Returns whatever myPageInfoReq returns; setMyPageData ignores it. The listener may be called
	 * off the UI thread, so the view update is posted to the UI thread.
	 */
	private int getMyPageList() {
		Log.d(TAG, "#>> getMyPageList() ");
		final String userId = UserProperty.getInstance(mContext).getUserid();
		return httpManager.myPageInfoReq(userId, new HttpManager.Listener() {
			@Override
			public void onComplete(final int httpSequence, final int result, final int reason, final Object obj) {
				Log.d(TAG, "<<# getMyPageList() httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);
				((MainActivity)mContext).runOnUiThread(new Runnable() {
					public void run() {
						Log.d(TAG, "<<# getMyPageList() Complete...");
						try {
							// A non-OK result, or any exception such as a failed cast of obj,
							// passes null to updateMyPage. That clears the notices and shows the
							// empty view.
							if (result == Define.RESULT_OK) {
								updateMyPage((JsonMyPageListRes)obj);
							} else {
								updateMyPage(null);
							}
						} catch (Exception e) {
							Log.e(TAG, "<<# getMyPageList() Exception.. " + e.toString());
							updateMyPage(null);
						}
					}
				});
			}
		});
	}
	
	/**
	 * 명함 정보 중 상위 3개만 리스트에 담음.
	 */
	private List<JsonPersConnInfo> readPersConList() {
		// Counts the rows taken. Checking idxCnt >= 3 before reading keeps rows 0, 1 and 2: a
		// five-row cursor yields three entries, and a one-row cursor yields one.
		int idxCnt = 0;
		List<JsonPersConnInfo> rows = new ArrayList<JsonPersConnInfo>();
		Log.e(TAG, "readPersConList() ");
		// The cursor's order decides which three contacts appear. This method runs on the
		// updatePersCon background thread.
		Cursor persConCursor = PersConTable.getPersConInfoByIndex(mContext.getContentResolver());
		if(persConCursor != null) {
			String usrUid = null;
			String usrId = null;
			String usrName = null;
			String usrRank = null;
			String usrPhNumber = null;
			String usrEmail = null;
			String bizName = null;
			String bizCode = null;
			String bizNumber = null;
			String deptName = null;
			String imgName = null;
			String imgPath = null;
			String regId = null;
			String regDate = null;
			
			while(persConCursor.moveToNext()) {
				// Breaking here leaves the remaining rows unread, and the cursor is still closed
				// after the loop.
				if (idxCnt >= 3) {
					break;
				}
				// Each column is looked up by name on every row, so the order of columns in the
				// table does not matter.
				usrUid = persConCursor.getString(persConCursor.getColumnIndex("perscon_uid"));
				usrId = persConCursor.getString(persConCursor.getColumnIndex("perscon_usr_id"));
				usrName = persConCursor.getString(persConCursor.getColumnIndex("perscon_usr_name"));
				usrRank = persConCursor.getString(persConCursor.getColumnIndex("perscon_rank"));
				usrPhNumber = persConCursor.getString(persConCursor.getColumnIndex("perscon_usr_ph_num"));
				usrEmail = persConCursor.getString(persConCursor.getColumnIndex("perscon_usr_mail"));
				bizName = persConCursor.getString(persConCursor.getColumnIndex("perscon_biz_name"));
				bizCode = persConCursor.getString(persConCursor.getColumnIndex("perscon_biz_code"));
				bizNumber = persConCursor.getString(persConCursor.getColumnIndex("perscon_biz_number"));
				deptName = persConCursor.getString(persConCursor.getColumnIndex("perscon_dept_name"));
				imgName = persConCursor.getString(persConCursor.getColumnIndex("perscon_img_name"));
				imgPath = persConCursor.getString(persConCursor.getColumnIndex("perscon_img_path"));
				regId = persConCursor.getString(persConCursor.getColumnIndex("perscon_reg_id"));
				regDate = persConCursor.getString(persConCursor.getColumnIndex("perscon_reg_date"));
				
				// A new object is made per row because each one is later handed to its own click
				// listener and detail screen.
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
				
				idxCnt++;
			}
			// The cursor is closed on both the normal and the early-break path, because the break
			// only leaves the while loop.
			persConCursor.close();
		} else {
			Log.e(TAG, "readPersConList() - persConCursor is null ");
			// A null cursor returns the empty list created above, which updatePerson shows as the
			// empty view.
			return rows;
		}
		return rows;
	}
	
	/**
	 * 히스토리 정보 리스트에 담음(최대 3개)
	 * (리스트에 대한 값이 3개 이하여도 동작함.)
	 */
	private List<HistoryModel> readHistorys() {
		// Same limit as the contacts: the check "count > 2" stops after rows 0, 1 and 2. An empty
		// or null cursor gives an empty list.
		int count = 0;
		List<HistoryModel> rows = new ArrayList<HistoryModel>();

		// The cursor's order decides which three calls count as the most recent. This runs on the
		// ReadHistoryLogs background thread.
		Cursor callLogCursor = HistoryTable.getHistoryInfo(mContext.getContentResolver());

		if(callLogCursor != null) {
			String id = null;
			int call_state = 0;
			String usr_uid = null;
			String duration = null;
			String dateStr = null;
			String bizcode = null;
			String bizname = null;
			String usrname = null;
			String oem_name = null; 
			String biz_dept = null; 
			String img_path = null;
			String img_name = null;
			String memo_id = null; 
			String memo_reg_dt = null;
			String person_yn = null;
			String number = null;
			int shr_state = 0;

			while(callLogCursor.moveToNext()){
				// 가장 최근 3개만 읽는다.
				if(count > 2) {
					break;
				}
				
				id = callLogCursor.getString(callLogCursor.getColumnIndex("history_uid"));
				usr_uid = callLogCursor.getString(callLogCursor.getColumnIndex("history_call_usr_uid"));
				
				// Call state and share state are read as ints for the comparisons in
				// updateHistory; the other columns stay strings.
				call_state = callLogCursor.getInt(callLogCursor.getColumnIndex("history_call_state"));
				duration = callLogCursor.getString(callLogCursor.getColumnIndex("history_call_duration"));
				number = callLogCursor.getString(callLogCursor.getColumnIndex("history_call_number"));
				dateStr = callLogCursor.getString(callLogCursor.getColumnIndex("history_call_reg_date"));
				
				bizcode = callLogCursor.getString(callLogCursor.getColumnIndex("history_call_biz_code"));
				bizname = callLogCursor.getString(callLogCursor.getColumnIndex("history_call_biz_name"));
				usrname = callLogCursor.getString(callLogCursor.getColumnIndex("history_call_usr_name"));
				oem_name = callLogCursor.getString(callLogCursor.getColumnIndex("history_call_oem_name"));
				biz_dept = callLogCursor.getString(callLogCursor.getColumnIndex("history_call_biz_dept"));
				
				img_path = callLogCursor.getString(callLogCursor.getColumnIndex("history_call_img_path"));
				img_name = callLogCursor.getString(callLogCursor.getColumnIndex("history_call_img_name"));
				
				memo_id = callLogCursor.getString(callLogCursor.getColumnIndex("history_memo_id"));
				memo_reg_dt = callLogCursor.getString(callLogCursor.getColumnIndex("history_memo_reg_date"));
				
				person_yn = callLogCursor.getString(callLogCursor.getColumnIndex("history_call_person_conn_yn"));
				shr_state = callLogCursor.getInt(callLogCursor.getColumnIndex("history_memo_share_state"));

				HistoryModel callLogModel = new HistoryModel();
				
				callLogModel.setHistoryUid(id);
				callLogModel.setHistoryCallUsrUid(usr_uid);
				callLogModel.setHistoryCallState(call_state);
				callLogModel.setHistoryCallDuration(duration);
				callLogModel.setHistoryCallNumber(number);
				callLogModel.setHistoryCallRegDate(dateStr);
				
				callLogModel.setHistoryCallBizName(bizname);
				callLogModel.setHistoryCallBizCode(bizcode);
				callLogModel.setHistoryCallUsrName(usrname);
				callLogModel.setHistoryCallOemName(oem_name);
				callLogModel.setHistoryCallBizDept(biz_dept);
				
				callLogModel.setHistoryCallImgPath(img_path);
				callLogModel.setHistoryCallImgName(img_name);
				callLogModel.setHistoryCallMemoId(memo_id);
				callLogModel.setHistoryCallMemoRegDate(memo_reg_dt);
				callLogModel.setHistoryCallMemoShrState(shr_state);
				callLogModel.setHistoryCallPersConYN(person_yn);
				
				rows.add(callLogModel);
				
				count++;
			}
			// The cursor is closed only when it is non-null; a null cursor skips straight to
			// returning the empty list.
			callLogCursor.close();
		}
		return rows;
	}
	
	/**
	 * data 값들이 생성됬으므로
	 * layout 을 변경함.
	 * @param type 
	 */
	public void changeLayout(int type) {
		
		Log.d(TAG, "#>> changeLayout() type : " + type);
		
		// Any type other than the three UPDATE_ codes does nothing. Every branch touches views, so
		// this must run on the UI thread.
		switch (type) {
		case UPDATE_NOTICE:
			updateNotice();
			break;
		case UPDATE_HISTORY:
			updateHistory();
			break;
		case UPDATE_PERSON:
			updatePerson();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 공지사항 목록 UI 갱신.
	 */
	private void updateNotice() {
		// For a null or empty list the old rows are not removed, only hidden together with their
		// container.
		if(mNoticeList != null && 
				mNoticeList.size() > 0) {
			mNoticeListLayout.removeAllViews(); 			// ListView 지우기
			mNoticeListLayout.setVisibility(View.VISIBLE); 	// ListView 보여주기
			mNoticeEmptyLayout.setVisibility(View.GONE); 	// EmptyView 감추기
			Log.d(TAG, "#>> updateNotice() mNoticeList.size() : " + mNoticeList.size());
			// Null entries and entries without a date or title are skipped. If every entry is
			// skipped, the container stays visible with no rows.
			for(final JsonNoticeInfo noticeInfo : mNoticeList) {
				// Null 잡아 줌.
				if(noticeInfo == null) {
					Log.d(TAG, "#>> updateNotice() noticeInfo is null..");
					continue;
				}
				String mDate = noticeInfo.getNoticeRegDate();
				String mTitle = noticeInfo.getNoticeTitle();
				if(TextUtils.isEmpty(mDate) || TextUtils.isEmpty(mTitle)) {
					Log.d(TAG, "#>> mDate Or mTitle is null..");
					continue;
				}
				// This local variable shadows the field of the same name; it holds one inflated
				// row, not the notice section.
				RelativeLayout mNoticeLayout = (RelativeLayout) mInflater.inflate(
						R.layout.branoto_notice_row, null);
				RelativeLayout mNoticeItem = (RelativeLayout) mNoticeLayout
						.findViewById(R.id.notice_list_item_layout);
				TextView mTvNotiDate = (TextView) mNoticeLayout.findViewById(R.id.notice_row_regdate);
				TextView mTvNotiTitile = (TextView) mNoticeLayout.findViewById(R.id.notice_row_title);
				ImageView mReadIcon = (ImageView) mNoticeLayout.findViewById(R.id.notice_read_state_icon);
				
				// The stored registration date is reformatted to a year/month/day form for
				// display.
				String day = Utils.getChangeDateFormat(mDate , 
						"yyyyMMddhhmmss", "yyyy/MM/dd");
				
				mTvNotiDate.setText(day);
				mTvNotiTitile.setText(mTitle);
				
				Log.e(TAG, "#[Notice Item Setting -- ID : " + noticeInfo.getNoticeUid());
				
				// 리스트뷰의 Item Click 리스너
				mNoticeItem.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Intent st_notice_detail = new Intent(mContext, BranotoNoticeDetail.class);
						st_notice_detail.putExtra("extra_notice_uid", noticeInfo.getNoticeUid());
						mContext.startActivity(st_notice_detail);
					}
				});
				
				// 해당 아이템을 읽은 이력이 있다면 아이콘 및 색 변경
				if(NoticeTable.isReadNotice(mContext.getContentResolver(),
						noticeInfo.getNoticeUid())) {
					mTvNotiTitile.setTextColor(getResources()
							.getColor(R.color.color_777777));
					mReadIcon.setVisibility(View.GONE);
				} else {
					mTvNotiTitile.setTextColor(getResources()
							.getColor(R.color.color_333333));
					mReadIcon.setVisibility(View.VISIBLE);
				}
				// Rows are added in list order, so the server's ordering is what the user sees.
				mNoticeListLayout.addView(mNoticeLayout);
			}
		} else {
			mNoticeListLayout.setVisibility(View.GONE); 	// ListView 감춤
			mNoticeEmptyLayout.setVisibility(View.VISIBLE); // EmptyView 보여줌
		}
	}
	
	// 명함교환 ui defined
	private void updatePerson() {
		// As with notices, an empty or null list hides the old rows rather than removing them.
		if(mPersConnList != null && 
				mPersConnList.size() > 0) {
			mPersonListLayout.removeAllViews(); 	 		// ListView Layout 지우기
			mPersonListLayout.setVisibility(View.VISIBLE); 	// ListView Layout 보여주기
			mPersonEmptyLayout.setVisibility(View.GONE); 	// EmptyView 감추기
			Log.d(TAG, "#>> updatePerson() mPersConnList.size() : " + mPersConnList.size());
			for(final JsonPersConnInfo persConInfo : mPersConnList) {
				// null 항목은 건너뜀.
				if(persConInfo == null) {
					continue;
				}
				RelativeLayout mPersConLayout = (RelativeLayout) mInflater.inflate(
						R.layout.pers_con_row, null);
				RelativeLayout mPersConListItem = (RelativeLayout) mPersConLayout
						.findViewById(R.id.per_con_row_item);
				
				ImageView mPersConImg = (ImageView) mPersConLayout
						.findViewById(R.id.per_con_img);
				TextView mPersConName = (TextView) mPersConLayout
						.findViewById(R.id.per_con_usr_name);
				TextView mPersConBizName = (TextView) mPersConLayout
						.findViewById(R.id.per_con_biz_name);
				TextView mPersConBizDept = (TextView) mPersConLayout
						.findViewById(R.id.per_con_biz_dept);
				ImageView mPersConCallBtn = (ImageView) mPersConLayout
						.findViewById(R.id.per_con_call_btn);
				
				// 이미지 셋팅
				String img_name = persConInfo.getImgName();
				String img_path = persConInfo.getImgPath();
				// The image address is the host followed by the stored path and file name.
				String img_url = null;
				
				// getBizCode() must be non-null here, because equals is called on it. The two
				// listed codes load from the first image host with the Branoto display option;
				// every other code loads from the second host.
				if (persConInfo.getBizCode().equals("BIZ0000134") 
						|| persConInfo.getBizCode().equals("BIZ0000133")) {
					img_url = "http://staff-images.example" + img_path + img_name;
					mImageLoader.displayImage(img_url, mPersConImg, 
							EBusinessApp.getNoRoundBranotoOption());
				} else {
					img_url = "http://biz-images.example" + img_path + img_name;
					mImageLoader.displayImage(img_url, mPersConImg, 
							EBusinessApp.getNoRoundOption());
				}
				
				// 이름 셋팅
				String mName = persConInfo.getUsrName(); 
				if(!TextUtils.isEmpty(mName)) {
					// Empty names are set to "" explicitly, so the row never keeps placeholder
					// text from the layout.
					mPersConName.setText(mName);
				} else {
					mPersConName.setText("");
				}
				// 회사 이름 셋팅 
				String mBizName = persConInfo.getBizName(); 
				if(!TextUtils.isEmpty(mBizName)) {
					mPersConBizName.setText(mBizName);
				} else {
					mPersConBizName.setText("");
				}
				// 회사 부서 셋팅
				String mBizDept = persConInfo.getDeptName(); 
				if(!TextUtils.isEmpty(mBizDept)) {
					mPersConBizDept.setText(mBizDept);
				} else {
					mPersConBizDept.setText("");
				}
				// Both numbers are captured at build time; a later change to the entry does not
				// affect this button.
				final String mHpNum = persConInfo.getUsrPhNumber();
				final String mOfficeNum = persConInfo.getBizNumber();
				
				// 통화 버튼 클릭 리스너 생성 (휴대폰 번호 우선, 없으면 회사 번호)
				mPersConCallBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						if(!TextUtils.isEmpty(mHpNum)) {
							Utils.showCallDialog(mContext, mHpNum);
						} else if (!TextUtils.isEmpty(mOfficeNum)) {
							Utils.showCallDialog(mContext, mOfficeNum);
						} else {
							EToast.showToast(mContext, R.string.common_empty_number);
						}
					}
				});
				
				// 해당 아이템의 리스트뷰 아이템 클릭 리스너 생성
				mPersConListItem.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Intent st_pers_con_detail = new Intent(mContext, PersConDetail.class);
						// Passing the whole entry as an extra requires JsonPersConnInfo to be
						// Serializable or Parcelable.
						st_pers_con_detail.putExtra("extra_pers_con_obj", persConInfo);
						mContext.startActivity(st_pers_con_detail);
					}
				});
				
				// Each contact row is attached after its listeners are set, in the cursor's order.
				mPersonListLayout.addView(mPersConLayout);
			}
		} else {
			mPersonListLayout.setVisibility(View.GONE); 	// ListView 감춤
			mPersonEmptyLayout.setVisibility(View.VISIBLE); // EmptyView 보여줌
		}
	}
	
	// 히스토리 ui defined
	private void updateHistory() {
		
		if(mHistoryList != null && 
				mHistoryList.size() > 0) {
			// Old rows are cleared only on this non-empty path; the empty path just hides them.
			mHistoryListLayout.removeAllViews(); 	 		// ListView Layout 지우기
			mHistoryListLayout.setVisibility(View.VISIBLE); 	// ListView Layout 보여주기
			mHistoryEmptyLayout.setVisibility(View.GONE); 	// EmptyView 감추기
			Log.d(TAG, "#>> updateHistory() mHistoryList.size() : " + mHistoryList.size());
			// An index loop is used here, while the other two builders use for-each; either way,
			// null entries are skipped.
			for(int i = 0; i < mHistoryList.size(); i++) {
				final HistoryModel historyItem = mHistoryList.get(i);
				
				// null 항목은 건너뜀.
				if(historyItem == null) {
					continue;
				}
				
				// This local variable shadows the history section field and refers only to the row
				// being built.
				RelativeLayout mHistoryLayout = (RelativeLayout) mInflater.inflate(
						R.layout.history_row_layout, null);
				
				RelativeLayout mHistoryRowItemLayout = (RelativeLayout) mHistoryLayout
						.findViewById(R.id.history_row_item);
				
				RelativeLayout mHistoryCallDayLayout = (RelativeLayout) mHistoryLayout
						.findViewById(R.id.history_call_day_layout);
				
				ImageView mUserIcon = (ImageView) mHistoryLayout.findViewById(R.id.history_img);
				ImageView mHistoryMemoIcon = (ImageView) mHistoryLayout.findViewById(R.id.history_memo_icon);
				ImageView mHistoryCallState = (ImageView) mHistoryLayout.findViewById(R.id.history_call_state_img);
				ImageView mHistoryCallBtn = (ImageView) mHistoryLayout.findViewById(R.id.history_call_btn);
				
				View mHistoryLastLine = mHistoryLayout.findViewById(R.id.history_last_dev);
				
				TextView mUserName = (TextView) mHistoryLayout.findViewById(R.id.history_name_txt);
				TextView mCompName = (TextView) mHistoryLayout.findViewById(R.id.history_comp_txt);
				TextView mDeptName = (TextView) mHistoryLayout.findViewById(R.id.history_dept_txt);
				TextView mHistoryCallTime = (TextView) mHistoryLayout.findViewById(R.id.history_call_duration);
				
				int call_state = historyItem.getHistoryCallState();
				String usr_name = historyItem.getHistoryCallUsrName();
				String oem_name = historyItem.getHistoryCallOemName();
				String usr_dept = historyItem.getHistoryCallBizDept();
				String biz_code = historyItem.getHistoryCallBizCode();
				String biz_name = historyItem.getHistoryCallBizName();
				String reg_date = historyItem.getHistoryCallRegDate();
				// The stored date is read with the pattern yyyyMMddHHmmss and shown as HH:mm, e.g.
				// 20240305143000 becomes 14:30; an empty result shows the not-found text.
				String time = Utils.getChangeDateFormat(reg_date , "yyyyMMddHHmmss", "HH:mm");
				String img_path = historyItem.getHistoryCallImgPath();
				String img_name = historyItem.getHistoryCallImgName();
				int memo_shr_state = historyItem.getHistoryCallMemoShrState();
				// Whether a memo exists is decided from this id alone, and the share state only
				// picks the icon.
				String memo_reg_id = historyItem.getHistoryCallMemoId();
				// 등록되어 있지 않은 번호 처리하기 위함.
				final String number = historyItem.getHistoryCallNumber();
				
				String not_found_msg = mContext.getResources()
						.getString(R.string.common_notfound_msg);
				
				// Every row hides its day header and shows its bottom divider; no grouping by day
				// happens here.
				mHistoryCallDayLayout.setVisibility(View.GONE);
				mHistoryLastLine.setVisibility(View.VISIBLE);
				
				
				// The two listed business codes use one bundled image, other codes load from the
				// business image host, and a null code uses a different bundled image.
				if(biz_code != null) {
					if (biz_code.equals("BIZ0000134") 
							|| biz_code.equals("BIZ0000133")) {
						mImageLoader.displayImage("drawable://2130837625", 
								mUserIcon, EBusinessApp.getNoRoundOption());
					} else {
						mImageLoader.displayImage("http://biz-images.example" + img_path + img_name, 
								mUserIcon, EBusinessApp.getNoRoundOption());
					}
				} else {
					// 업체 코드가 없으면 기본 이미지 사용
					mImageLoader.displayImage("drawable://2130837654", 
							mUserIcon, EBusinessApp.getNoRoundOption());
				}
				
				
				// A memo id that Utils.isStrChekNull does not flag gives the on icon for share
				// state 1 and the share icon for any other state; otherwise the off icon is used.
				if(!Utils.isStrChekNull(memo_reg_id)) {
					if(memo_shr_state == 1) {
						mHistoryMemoIcon.setBackgroundResource(R.drawable.icon_memo_on);
					} else {
						mHistoryMemoIcon.setBackgroundResource(R.drawable.icon_memo_share);
					}
				} else {
					mHistoryMemoIcon.setBackgroundResource(R.drawable.icon_memo_off);
				}

				// The name falls back from the user name to the other stored name, then to the
				// not-found text.
				if(!TextUtils.isEmpty(usr_name)) {
					mUserName.setText(usr_name);
				} else if(!TextUtils.isEmpty(oem_name)) {
					mUserName.setText(oem_name);
				} else {
					mUserName.setText(not_found_msg);
				}
				
				// When no company name is stored, the raw phone number takes its place, so
				// unregistered callers still show something.
				if(!Utils.isStrChekNull(biz_name)) {
					mCompName.setText(biz_name);
				} else {
					mCompName.setText(number);
				}
				
				if(!TextUtils.isEmpty(usr_dept)) {
					mDeptName.setVisibility(View.VISIBLE);
					mDeptName.setText(usr_dept);
				} else {
					mDeptName.setVisibility(View.GONE);
					mDeptName.setText("");
				}	
				
				// A state matching none of these constants sets no icon, so the layout's own
				// default stays.
				if(call_state == Define.CALL_TYPE_INCOMING) {
					mHistoryCallState.setBackgroundResource(R.drawable.icon_telephonereception);
				} else if(call_state == Define.CALL_TYPE_OUTGOING) {
					mHistoryCallState.setBackgroundResource(R.drawable.icon_telephoneoutgoing);
				} else if(call_state == Define.CALL_TYPE_MISSED 
						|| call_state == Define.CALL_TYPE_MISSED_LG) {
					mHistoryCallState.setBackgroundResource(R.drawable.icon_unansweredcall);
				} else if(call_state == Define.CALL_TYPE_REJECT) {
					mHistoryCallState.setBackgroundResource(R.drawable.icon_rejectioncall);
				}
				
				// An empty time shows the not-found text rather than a blank field.
				if(!TextUtils.isEmpty(time)) {
					mHistoryCallTime.setText(time);
				} else {
					mHistoryCallTime.setText(mContext.getResources()
							.getString(R.string.common_notfound_msg));
				}
				
				// 통화 버튼 클릭 리스너 생성
				mHistoryCallBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						// With no stored number the call button shows a toast instead of the dial
						// dialog.
						if(!TextUtils.isEmpty(number)) {
							Utils.showCallDialog(mContext, number);
						} else {
							EToast.showToast(mContext, R.string.common_empty_number);
						}
					}
				});
				
				// 리스트 뷰의 아이템 클릭 리스너 생성
				mHistoryRowItemLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Intent st_detail_page = new Intent(mContext, HistoryDetail.class);
						// As with contacts, the whole history entry must be Serializable or
						// Parcelable to go into the intent.
						st_detail_page.putExtra("extra_his_obj", historyItem);
						mContext.startActivity(st_detail_page);
					}
				});
				mHistoryListLayout.addView(mHistoryLayout);
			}
		} else {
			mHistoryListLayout.setVisibility(View.GONE); 	// ListView 감춤
			mHistoryEmptyLayout.setVisibility(View.VISIBLE); // EmptyView 보여줌
		}
	}
	
	/**
	 * UI 데이터 업데이트. {데이터 null safe code 적용}
	 * @param mMyPageListRes 업데이트할 객체
	 */
	private void updateMyPage(JsonMyPageListRes mMyPageListRes) {
		
		// 데이터가 정상일때
		if(mMyPageListRes != null) {
			// Only the notice section depends on this response; contacts and history come from
			// local tables.
			Log.d(TAG, "#>> updateMyPage() getResultCode() : " + mMyPageListRes.getResultCode());
			
			// 전부 데이터 들어감.
			if(mMyPageListRes.getResultCode() == RESULT_ALL_OK) {
				// RESULT_ALL_OK and RESULT_ONLY_NOTICE both take the server's notice list, while
				// RESULT_ALL_EMPTY and RESULT_ONLY_PERSON clear it.
				mNoticeList = mMyPageListRes.getNoticeInfo();
			} // 전부 데이터 없음. 
			else if(mMyPageListRes.getResultCode() == RESULT_ALL_EMPTY) {
				mNoticeList.clear();
			} // 명함만 보여야함.
			else if (mMyPageListRes.getResultCode() == RESULT_ONLY_PERSON) {
				mNoticeList.clear();
			} // 공지사항만 보여야함.
			else if (mMyPageListRes.getResultCode() == RESULT_ONLY_NOTICE) {
				// A result code matching none of the four constants leaves the previous
				// mNoticeList untouched, and it is then redrawn as it was.
				mNoticeList = mMyPageListRes.getNoticeInfo();
			}
		} 
		// 통신이 실패해서 데이터가 없는 경우.
		else {
			Log.e(TAG, "#>> updateMyPage() mMyPageListRes is null !!");
			// A failed request clears the notices, so the empty view replaces any notices shown
			// before.
			mNoticeList.clear();
		}
		
		// 업데이트할 항목은 요청하여 초기화.
		changeLayout(UPDATE_NOTICE);
	}
	
	/**
	 * 히스토리 정보를 DB에서 읽은 후 UI 업데이트 함.
	 */
	private class ReadHistoryLogs extends AsyncTask<Void, Void, List<HistoryModel>> {
		/**
		 * Its result is applied only in onPostExecute, so the shared history list is never written
		 * from the background thread.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.e(TAG, "ReadHistoryLogs - onPreExecute ");
		}

		@Override
		protected List<HistoryModel> doInBackground(Void... params) {
			Log.e(TAG, "ReadHistoryLogs - doInBackground ");
			// The cursor read happens here, off the UI thread, because readHistorys queries a
			// content provider.
			return readHistorys();
		}

		/**
		 * onPostExecute already runs on the UI thread; the rows readHistorys read become
		 * mHistoryList here, so a read never changes the list the history rows are drawn from.
		 */
		@Override
		protected void onPostExecute(List<HistoryModel> result) {
			super.onPostExecute(result);
			mHistoryList = result;
			Log.e(TAG, "ReadHistoryLogs onPostExecute========================");
			// The MainActivity cast can throw if the page was built with another context; that is
			// caught and logged, and the history section is then not redrawn.
			try {
				((MainActivity)mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						changeLayout(UPDATE_HISTORY);
					}
				});
			} catch (Exception e) {
				Log.e(TAG, "Setting Array Exception... " + e.toString());
			}
		}
	}

	/**
	 * 명함교환 정보를 DB에서 읽은 후 UI 업데이트 함.
	 */
	private class updatePersCon extends AsyncTask<Void, Void, List<JsonPersConnInfo>> {
		/**
		 * The lowercase class name is used as is by updatePersConData, which keeps one instance at
		 * a time in mUpdatePersConTask.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.e(TAG, "updatePersCon - onPreExecute ");
		}

		@Override
		protected List<JsonPersConnInfo> doInBackground(Void... params) {
			Log.e(TAG, "updatePersCon - doInBackground ");
			// readPersConList runs off the UI thread here, and its result reaches onPostExecute
			// only if this task was not cancelled.
			return readPersConList();
		}

		/**
		 * Runs on the UI thread once readPersConList has read its rows, which become mPersConnList
		 * here, so the list is rebuilt only after the cursor pass finishes and a read never changes
		 * the list being drawn; the runOnUiThread wrapper additionally requires mContext to be a
		 * MainActivity, and a failed cast is caught and only logged.
		 */
		@Override
		protected void onPostExecute(List<JsonPersConnInfo> result) {
			super.onPostExecute(result);
			mPersConnList = result;
			Log.e(TAG, "updatePersCon - onPostExecute ");
			try {
				((MainActivity)mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						changeLayout(UPDATE_PERSON);
					}
				});
			} catch (Exception e) {
				Log.e(TAG, "updatePersCon onPostExecute Exception... " + e.toString());
			}
		}
	}

}
