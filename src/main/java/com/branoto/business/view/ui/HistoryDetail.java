/*
 * Shows one call-history entry passed in through the launching Intent, and lets the user manage
 * the memo and acquaintance link attached to that call. onCreate reads the HistoryModel extra,
 * setLayout binds the views, and setHistoryCommonData fills them and decides whether the memo area
 * or the no-exchange message is shown. Memo add, edit and delete and acquaintance add and delete
 * each go through a do* method. That method shows the progress dialog, sends a request through
 * HttpManager and, in the listener, posts to the UI thread to update the local memo and history
 * tables, mItem and the views. mItem is the shared state: its memo id and acquaintance flag decide
 * what each button does on the next tap, and successful changes set static UPDATE flags so other
 * screens reload.
 */
package com.branoto.business.view.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.EBusinessApp;
import com.branoto.business.R;
import com.branoto.business.config.Define;
import com.branoto.business.dialog.BranotoBusinessProgressDialog;
import com.branoto.business.http.HttpManager;
import com.branoto.business.http.json.JsonCommRes;
import com.branoto.business.http.json.JsonFavoriteAddRes;
import com.branoto.business.http.json.JsonMemoAddReq;
import com.branoto.business.http.json.JsonMemoRes;
import com.branoto.business.model.HistoryModel;
import com.branoto.business.property.UserProperty;
import com.branoto.business.provider.HistoryTable;
import com.branoto.business.provider.MemoTable;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;
import com.branoto.business.view.ClientBizView;
import com.branoto.business.view.HistoryView;
import com.branoto.business.view.MyPage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Must be started with EXTRA_HIS_OBJ holding a serialized HistoryModel; without it the screen
 * shows a not-found toast and closes itself in onCreate.
 */
public class HistoryDetail extends Activity {
	private String TAG = HistoryDetail.class.getSimpleName();
	
	//Activity parameter for HistoryModel object
	public static final String EXTRA_HIS_OBJ = "extra_his_obj";
	
	private Context mContext = null;
	private TextView mTitleTxt = null;
	
	/**
	 * The entry on display. It is changed in place after successful server replies, so later
	 * clicks read the updated memo id, share state and acquaintance flag rather than the values
	 * the screen opened with.
	 */
	private HistoryModel mItem = null;
	
	/**
	 * Modes for showBtnArea. NORMAL shows the single close area; MEMO_ADD and MEMO_EDIT show the
	 * two-button area, with the positive button labelled and wired for adding or modifying.
	 */
	private final int BTN_TYPE_NORMAL = 1;
	private final int BTN_TYPE_MEMO_ADD = 2;
	private final int BTN_TYPE_MEMO_EDIT = 3;
	
	private ImageView mCompanyLogo = null;					//회사로고	
	private TextView mHisName = null;							//이름
	private TextView mHisCompName = null;					//회사이름
	private TextView mHisDept = null;							//부서
	private TextView mHisNumber = null;						//전화번호
	
	private RelativeLayout mPersIconLayout = null;		//지인연결 레이아웃
	private ImageView mPersIcon = null;						//지인연결 아이콘	
	
	private TextView mHisCallDay = null;					//전화날짜
	private TextView mHisCallTime = null;					//전화시간
	private TextView mHisCallDuration = null;				//통화시간(분초)
	private ImageView mHisCallType = null;				//전화수신, 발신, 미수신, 부재중, 거절 아이콘
	
	//memo
	private RelativeLayout mHisMemoLayout = null;
	private ImageView mHisMemoIcon = null;					//메모, 공유 아이콘
	private Button mHisMemoEditBtn = null;					//메모 짧게 심기 버튼
	private Button mHisMemoDelBtn = null;					//메모 지우기 버튼
	private TextView mHisMemoTxt = null;
	private EditText mHisMemoEdit = null;
	private TextView mHisNoneTxt = null;				//명함교환 안함
	
	//BUTTON common layout 
	private RelativeLayout mNormalBtnArea = null;			//확인 버튼
	//메모 짧게 쓰기 버튼시
	private LinearLayout m2TypeBtnArea = null;
	private Button mClostBtn = null;							
	
	
	private Button mNegativeBtn = null;						//Negative
	private Button mPositiveBtn = null;						//저장, 수정
	
	/**
	 * At most one dialog is referenced at a time; ShowProgressDialog first dismisses any current
	 * one, and HideProgressDialog nulls the field so it can be called more than once on a path.
	 */
	private BranotoBusinessProgressDialog mProgressDialog = null;
	
	
	private HttpManager httpManager = null;
	
	//이미지 로더
	private ImageLoader mImageLoader = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before setTopLayout and setLayout, since both look up views in
		// it.
		setContentView(R.layout.history_detail_layout);	
		
		
		/**
		 * 통화내역 상세페이지 애니메이션 적용 
		 */
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
		
		
		mContext = this;
		
		httpManager = HttpManager.getInstance(this);
		mImageLoader = ImageLoader.getInstance();
		
		
		// Runs before the intent check, so the title and back button are set even when the screen
		// is about to close.
		setTopLayout();
		
		Intent rec_intent = getIntent();
		// finish() does not end this method, so after either not-found branch execution still
		// reaches the status bar call at the bottom.
		if(rec_intent == null){
			EToast.showToast(HistoryDetail.this, R.string.history_detail_item_notfound);
			finish();
		}else {
			// The cast requires the extra to be a HistoryModel; any other Serializable type would
			// throw ClassCastException here.
			mItem = (HistoryModel) rec_intent.getSerializableExtra(EXTRA_HIS_OBJ);
			if(mItem == null){
				EToast.showToast(HistoryDetail.this, R.string.history_detail_item_notfound);
				finish();
			}else {
				// setLayout has to run first because setHistoryCommonData and the memo methods it
				// calls dereference the bound view fields.
				setLayout();
				setHistoryCommonData();
			}
		}
		
		//상단 색상 변경
		Utils.setStatusBarColorChange(this);
	}
	
	@Override
	public void finish() {
		// Every call to finish, including the back arrow, the close button and the early exits in
		// onCreate, plays the reverse of the slide applied when the screen opened.
		super.finish();
				
		/**
		 * 통화내역 상세페이지 애니메이션 적용 
		 */
		overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
			
	}
	
	/**
	 * 상단 바 되돌아가기 버튼, 타이틀 텍스트 설정
	 */
	public void setTopLayout() {
		//Title
		mTitleTxt = (TextView)findViewById(R.id.typea_title_txt);		
		mTitleTxt.setText(getApplicationContext().getResources().getString(R.string.history_detail_title));		
		
		findViewById(R.id.typea_back_btn_area).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Only binds view fields; no data or listeners are set here.
	 */
	private void setLayout(){
		//지인연결
		mPersIconLayout = (RelativeLayout)findViewById(R.id.person_conn_reg_layout);
		mPersIcon = (ImageView)findViewById(R.id.person_conn_reg_icon);
		
		mCompanyLogo = (ImageView)findViewById(R.id.history_logo);
		mHisName = (TextView)findViewById(R.id.history_detail_name_txt);
		mHisCompName = (TextView)findViewById(R.id.history_detail_company_txt);
		mHisDept = (TextView)findViewById(R.id.history_dept_company_txt);
		mHisNumber = (TextView)findViewById(R.id.history_dept_number_txt);
		
		mHisCallDay = (TextView)findViewById(R.id.history_reg_day);
		mHisCallTime = (TextView)findViewById(R.id.history_reg_time);
		mHisCallDuration = (TextView)findViewById(R.id.history_durat_time);
		mHisCallType = (ImageView)findViewById(R.id.history_call_type_icon);
		
		mHisMemoLayout = (RelativeLayout)findViewById(R.id.his_memo_layout);
		mHisMemoIcon = (ImageView)findViewById(R.id.his_memo_icon);
		mHisMemoEditBtn = (Button)findViewById(R.id.his_memo_edit_btn);
		mHisMemoDelBtn = (Button)findViewById(R.id.his_memo_del_btn);
		mHisMemoTxt = (TextView)findViewById(R.id.his_memo_txt);
		mHisMemoEdit = (EditText)findViewById(R.id.his_memo_edit);
		mHisNoneTxt = (TextView) findViewById(R.id.his_member_notfound_msg);
		
		//버튼 영역 1개
		mNormalBtnArea = (RelativeLayout)findViewById(R.id.his_btn_1_area);

		//하단 버튼 영역
		m2TypeBtnArea = (LinearLayout)findViewById(R.id.his_btn_2_area);
		mClostBtn = (Button)findViewById(R.id.his_close_btn);
		mNegativeBtn = (Button)findViewById(R.id.his_negative_btn);
		mPositiveBtn = (Button)findViewById(R.id.his_positive_btn);
		
		
	}
	
	/**
	 * 통화내역 데이터 표시, 수신, 발신, 부재중, 미수신, 거절 아이콘 처리하기
	 */
	private void setHistoryCommonData(){	
		
		int call_state = mItem.getHistoryCallState();				//전화수신, 발신, 미수신, 부재중, 거절		
		String usr_name = mItem.getHistoryCallUsrName();
		String oem_name = mItem.getHistoryCallOemName();
		String usr_dept = mItem.getHistoryCallBizDept();
		String biz_code = mItem.getHistoryCallBizCode();
		String biz_name = mItem.getHistoryCallBizName();
		
		//날자 가져오기
		String reg_date = mItem.getHistoryCallRegDate();
		// reg_date is expected as a 14-digit yyyyMMddHHmmss string; the same value is reformatted
		// twice, once to the date part and once to hours and minutes. If a conversion yields an
		// empty value, that text view is hidden further down.
		String day = Utils.getChangeDateFormat(reg_date, "yyyyMMddHHmmss", "yyyy/MM/dd");
		String time = Utils.getChangeDateFormat(reg_date, "yyyyMMddHHmmss", "HH:mm");
		
		String duration = mItem.getHistoryCallDuration();
		String img_path = mItem.getHistoryCallImgPath();
		String img_name = mItem.getHistoryCallImgName();		
		// The returned uid is not kept; setPersonConnEvent reads it again from mItem.
		mItem.getHistoryCallUsrUid();
		String number = mItem.getHistoryCallNumber();
		
		// Used only as the last fallback for the name line.
		String not_found_msg = mContext.getResources().getString(R.string.common_notfound_msg);						
		
		Log.e(TAG, "#>> reg_date: "+ reg_date);
		Log.e(TAG, "#>> day: "+ day);
		Log.e(TAG, "#>> time: "+ time);		
		
		//회사로고
		if(biz_code != null) {
			// These two business codes show the bundled app logo; every other non-null code loads
			// its logo over the network.
			if (biz_code.equals("BIZ0000134") || biz_code.equals("BIZ0000133")) {
				mCompanyLogo.setBackgroundResource(R.drawable.branoto_logo);
			} else {
				// The URL is the fixed host followed by img_path and img_name with nothing in
				// between, so img_path must carry any separator. A null part is appended as the
				// text "null" by StringBuilder.
				String img_url = new StringBuilder("http://company-logo.example").append(img_path).append(img_name).toString();
				// If the load fails, the generic logo is shown. Images are kept in the memory
				// cache and decoded as RGB_565, which uses two bytes per pixel instead of four.
				mImageLoader.displayImage(img_url, mCompanyLogo, new DisplayImageOptions.Builder().showImageOnFail(R.drawable.logo).resetViewBeforeLoading(false).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build());
			}
		}else {
			// A missing business code falls back to the generic logo.
			mCompanyLogo.setBackgroundResource(R.drawable.logo);
		}
		
		//명함교환이 없는 경우(biz_code: 회사코드) 메모return
		if(Utils.isStrChekNull(biz_code)){
			// Without a business code the memo area is hidden and setMemoData never runs, so the
			// memo edit and delete buttons get no listeners.
			mHisNoneTxt.setVisibility(View.VISIBLE);
			mHisMemoLayout.setVisibility(View.GONE);
		}else {
			mHisNoneTxt.setVisibility(View.GONE);
			mHisMemoLayout.setVisibility(View.VISIBLE);
			setMemoData();
		}
		
		//이름
		if(!Utils.isStrChekNull(usr_name)) {
			// The name falls back in order: user name, then OEM name, then the generic not-found
			// text. For example, an empty user name with OEM name present shows the OEM name.
			mHisName.setText(usr_name);
		}else {
			if(!Utils.isStrChekNull(oem_name)) {
				mHisName.setText(oem_name);
			}else {
				mHisName.setText(not_found_msg);
			}
			
		}
		//회사이름
		if(!Utils.isStrChekNull(biz_name)) {
			// Each optional field below follows the same rule: it is set and shown when non-empty,
			// and hidden otherwise so the row collapses.
			mHisCompName.setText(biz_name);
			mHisCompName.setVisibility(View.VISIBLE); 
		}else {
			mHisCompName.setVisibility(View.GONE);
		}
		//부서명
		if(!Utils.isStrChekNull(usr_dept)) {
			mHisDept.setText(usr_dept);
			mHisDept.setVisibility(View.VISIBLE); 
		}else {
			mHisDept.setVisibility(View.GONE);
		}			
		//HP
		if(!Utils.isStrChekNull(number)) {
			// Formatting is for display only; the raw number stays in mItem and is what the memo
			// requests send.
			String formatNumber = Utils.formatNumber(number);
			mHisNumber.setText(formatNumber);
			mHisNumber.setVisibility(View.VISIBLE); 
		}else {
			mHisNumber.setVisibility(View.GONE);
		}
		//날짜
		if(!Utils.isStrChekNull(day)) {
			mHisCallDay.setText(day);
			mHisCallDay.setVisibility(View.VISIBLE); 
		}else {
			mHisCallDay.setVisibility(View.GONE);
		}
		//시간
		if(!Utils.isStrChekNull(time)) {
			mHisCallTime.setText(time);
			mHisCallTime.setVisibility(View.VISIBLE); 
		}else {
			mHisCallTime.setVisibility(View.GONE);
		}
		//전화 통화시간
		if(!Utils.isStrChekNull(duration)) {
			mHisCallDuration.setText(duration);
			mHisCallDuration.setVisibility(View.VISIBLE); 
		}else {
			mHisCallDuration.setVisibility(View.GONE);
		}
		
		
		// The two missed-call constants share one icon. A state that matches none of these
		// branches leaves the icon's background as the layout defines it.
		if(call_state == Define.CALL_TYPE_INCOMING) { //Inbox
			mHisCallType.setBackgroundResource(R.drawable.icon_telephonereception);
		}else if(call_state == Define.CALL_TYPE_OUTGOING) {//Sent
    		mHisCallType.setBackgroundResource(R.drawable.icon_telephoneoutgoing);
    	}else if(call_state == Define.CALL_TYPE_MISSED || call_state == Define.CALL_TYPE_MISSED_LG) {//Missed
    		mHisCallType.setBackgroundResource(R.drawable.icon_unansweredcall);
    	}else if(call_state == Define.CALL_TYPE_REJECT) {//Rejected
    		mHisCallType.setBackgroundResource(R.drawable.icon_rejectioncall);
    	}
		
		//확인버튼 이벤트 연결
		mClostBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//지인연결 이벤트 처리
		setPersonConnEvent();
	}
	
	/**
	 * 지인연결 이벤트 처리
	 */
	private void setPersonConnEvent(){
		//지인연결 아이콘 처리
		if(!Utils.isStrChekNull(mItem.getHistoryCallPersConYN())){
			// Only "Y" turns the icon on and only "N" turns it off; any other non-empty value
			// leaves the icon untouched, and an empty flag shows it off.
			if(mItem.getHistoryCallPersConYN().equals("Y")) {
				//지인이미지 연결Y
				mPersIcon.setBackgroundResource(R.drawable.btn_like_on);
			}else if(mItem.getHistoryCallPersConYN().equals("N")) {
				//지인이미지 연결N
				mPersIcon.setBackgroundResource(R.drawable.btn_like_off);
			}
		}else {
			mPersIcon.setBackgroundResource(R.drawable.btn_like_off);
		}
		
		//UID값이 있을경우만 배경을 눌럿을때 지인연결 처리가 가능함
		if( !Utils.isStrChekNull(mItem.getHistoryCallUsrUid()) ){
			/**
			 * 
			 * 지인연결 배경을 눌럿을때 판단 요소 2가지
			 * 1. 지인연결이 이미 되어있는 경우 (지인 상태가 'Y'일 경우)
			 * 1-1. '삭제'를 가능하게 처리함
			 * 2. 지인 상태가 아직 연결이 안된경우 ('N'이거나 널일경우)
			 * 2-1. 추가를 가능하게 처리함
			 */
			mPersIconLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The flag is read at tap time, not captured, so after a successful add or
					// delete updates mItem, the next tap does the opposite. Only an exact "Y"
					// sends a delete; "N", any other value or an empty flag sends an add.
					if( !Utils.isStrChekNull(mItem.getHistoryCallPersConYN()) ){
						if(mItem.getHistoryCallPersConYN().equals("Y")){
							//지인삭제 이벤트 처리
							personConDelReq(mItem.getHistoryCallUsrUid());
						}else {
							//지인추가 이벤트 처리
							personConAddReq(mItem.getHistoryCallUsrUid());
						}
					}else {
						//지인추가 이벤트 처리
						personConAddReq(mItem.getHistoryCallUsrUid());
					}
					
					//History 갱신이 필요하다는 표시를 해준다.
					HistoryView.UPDATE_HISTORY_INFO = true;
					// Both flags are set as soon as the request is started, before its result is
					// known, so the lists reload whether or not the change succeeds.
					MyPage.UPDATE_HISTORY_INFO = true;									
				}
			});
		}else {
			//클릭 이벤트 처리하지 않는다.
			mPersIconLayout.setOnClickListener(null);
		}		
	}
	
	/**
	 * Looks up the memo text in the local memo table by the memo id stored on the history entry. A
	 * missing id, no matching row and empty content all lead to the empty-memo state.
	 */
	private void setMemoData(){		
		String memo_reg_id = mItem.getHistoryCallMemoId();		
		if(!Utils.isStrChekNull(memo_reg_id)){
			Cursor memo_cursor = MemoTable.getMemoForUid(getContentResolver(), memo_reg_id);
			if(memo_cursor != null && memo_cursor.moveToFirst()){
				String content = memo_cursor.getString(memo_cursor.getColumnIndex("memo_content"));
				if(!Utils.isStrChekNull(content)){
					mHisMemoTxt.setText(content);
					mHisMemoEdit.setText(content);
					// Content is copied into both the read-only text and the EditText, so entering
					// edit mode starts from the saved text.
					setMemoInfo();
				}else {
					setEmptyMemo();
				}				
			}else {
				setEmptyMemo();
			}						
		}else {
			setEmptyMemo();
		}
	}
	
	//설정된 해야할 메모 관련 데이터를 설정한다.
	private void setMemoInfo(){
		// Share state 1 is the value this screen stores when it adds a memo itself, and it shows
		// the plain memo icon; any other state shows the shared icon.
		if(mItem.getHistoryCallMemoShrState() == 1) {
			//메모 아이콘
			mHisMemoIcon.setBackgroundResource(R.drawable.icon_memo_on);	
		}else {
			//메모 아이콘
			mHisMemoIcon.setBackgroundResource(R.drawable.icon_memo_share);
		}				
		
		//메모 수정 이벤트 처리
		mHisMemoEditBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Edit mode hides the text and both memo buttons, shows the EditText holding the
				// current content, and swaps the bottom area to modify and cancel.
				mHisMemoEditBtn.setVisibility(View.GONE);
				mHisMemoDelBtn.setVisibility(View.GONE);
				mHisMemoTxt.setVisibility(View.GONE);
				mHisMemoEdit.setVisibility(View.VISIBLE);
				
				showBtnArea(BTN_TYPE_MEMO_EDIT);
			}
		});			
		//삭제 이벤트 처리
		mHisMemoDelBtn.setVisibility(View.VISIBLE);
		mHisMemoDelBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The id comes from mItem at tap time, so a memo added during this visit is
				// deleted by the server id set in insertLocalMemo.
				memoDelete(mItem.getHistoryCallMemoId());
			}
		});
	}
	
	//비어있는 메모
	private void setEmptyMemo(){
		// The placeholder text replaces any previous memo, and the edit button is rewired below so
		// that it opens add mode.
		mHisMemoTxt.setText(getResources().getString(R.string.history_detail_memo_empty));
		mHisMemoIcon.setBackgroundResource(R.drawable.icon_memo_off);	
		mHisMemoDelBtn.setVisibility(View.GONE);
		mHisMemoEditBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				mHisMemoEditBtn.setVisibility(View.GONE);
				mHisMemoDelBtn.setVisibility(View.GONE);
				mHisMemoTxt.setVisibility(View.GONE);
				mHisMemoEdit.setVisibility(View.VISIBLE);
								
				showBtnArea(BTN_TYPE_MEMO_ADD);
			}
		});	
		mHisMemoDelBtn.setVisibility(View.GONE);
		// Dropping the listener that setMemoInfo attached means a delete that just completed
		// cannot be sent again for the same memo id.
		mHisMemoDelBtn.setOnClickListener(null);
	}
	
	/**
	 * 버튼영역 표시 설정.
	 * @param type
	 */
	private void showBtnArea(int type){
		// Both areas are hidden first so that exactly one is visible afterwards. For example, type
		// 2 shows the two-button area with save wired to memoAddReq, and type 3 shows it with
		// modify wired to memoEdit. The listeners are replaced on every call, so the buttons
		// always act on the most recent mode.
		mNormalBtnArea.setVisibility(View.GONE);
		m2TypeBtnArea.setVisibility(View.GONE);
		if(type == BTN_TYPE_NORMAL){
			mNormalBtnArea.setVisibility(View.VISIBLE);	
		}else {					
			m2TypeBtnArea.setVisibility(View.VISIBLE);
			//Memo 추가 이벤트 처리
			if(type == BTN_TYPE_MEMO_ADD){
				mPositiveBtn.setText(getResources().getString(R.string.save));
				mPositiveBtn.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						String memo_content = mHisMemoEdit.getText().toString();
						// Empty text is not sent; a toast asks for content and the screen stays in
						// add mode.
						if(!Utils.isStrChekNull(memo_content)){							
							memoAddReq(memo_content);
						}else {
							EToast.showToast(mContext, R.string.memo_add_empty_msg);
						}										
					}
				});
				
				//negative 누를때 처리
				mNegativeBtn.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						// Cancelling an add restores the edit button and text but not the delete
						// button, since no memo exists yet.
						mHisMemoEditBtn.setVisibility(View.VISIBLE);
						mHisMemoTxt.setVisibility(View.VISIBLE);
						mHisMemoEdit.setVisibility(View.GONE);
						showBtnArea(BTN_TYPE_NORMAL);						
					}
				});
			}else if(type == BTN_TYPE_MEMO_EDIT){			
				mPositiveBtn.setText(getResources().getString(R.string.modify));
				mPositiveBtn.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						String edit_content = mHisMemoEdit.getText().toString();
						if(!Utils.isStrChekNull(edit_content)){
							memoEdit(mItem.getHistoryCallMemoId(), edit_content);
						}else {
							EToast.showToast(mContext, R.string.memo_edit_empty_msg);
						}										
					}
				});
				
				//negative 누를때 처리
				mNegativeBtn.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						// Cancelling an edit also restores the delete button, because the existing
						// memo is still there.
						mHisMemoEditBtn.setVisibility(View.VISIBLE);
						mHisMemoDelBtn.setVisibility(View.VISIBLE);
						mHisMemoTxt.setVisibility(View.VISIBLE);
						mHisMemoEdit.setVisibility(View.GONE);
						showBtnArea(BTN_TYPE_NORMAL);						
					}
				});
			}
		}
	}
	
	
	/**
	 * 히스토리 상세페이지에서 지인연결을 위한.. 지인 추가 요청처리<br>
	 * UI PART / 처리로직 PART (네트워크 처리)<br>
	 */
	private void personConAddReq(String mUid) {
		  // A non-positive return means the request failed to start; for -2 and -3 nothing was
		  // sent, so no callback will close the dialog that doAddPersConReq opened, and it is
		  // closed here.
		  Log.e(TAG, "[HistoryDetail] #-- personConAddReq() ");
		    //네트워크 처리
		    int ret = doAddPersConReq(mUid);
		    if(ret <= 0){
		     EToast.showToast(mContext, R.string.personal_connect_add_fail);
		     HideProgressDialog();
		    }
	}
	
	private int doAddPersConReq(String mUid){
		int ret_code;
		// The dialog is shown before the checks, which is why each failure path has to close it
		// again.
		ShowProgressDialog();
		
		String userId = UserProperty.getInstance(mContext).getUserid();
				
		// A missing signed-in user id returns -2 and a missing target uid returns -3; neither
		// sends a request.
		if(Utils.isStrChekNull(userId)) {
			Log.e(TAG, "#>> doAddPersConReq() userId is not find");
			ret_code = -2;							
		}else if( Utils.isStrChekNull(mUid)){
			Log.e(TAG, "#>> doAddPersConReq() mUid is not find");
			ret_code = -3;		
		}else {
			// The favorite request takes an array of uids, so the single uid is wrapped in a
			// one-element array.
			String[] mArrUid = new String[1];		
			mArrUid[0] = mUid;
			
			Log.d(TAG, "#>> doAddPersConReq() userId: "+ userId + ", mArrUid: "+ mArrUid.toString());
			ret_code = httpManager.favoriteAddReq(mArrUid, userId, new HttpManager.Listener() {
				@Override
				public void onComplete(final int httpSequence, final int result, final int reason, final Object obj) {
					
					Log.d(TAG, "httpSequence: "+ httpSequence + ", result: "+ result + ", reason: "+ reason);
					
					// All view and toast work is posted with runOnUiThread, since views may be
					// touched only on the main thread.
					runOnUiThread(new Runnable() {						
						@Override
						public void run() {
							HideProgressDialog();
							
							try {
								final JsonFavoriteAddRes res = (JsonFavoriteAddRes) obj;
								// Success needs all three: transport result OK, a parsed body, and
								// the add-success result code. Anything else, including a
								// ClassCastException from the cast above, shows the failure toast.
								if(result == Define.RESULT_OK && res != null && res.getResultCode() == Define.RESULT_ADD_SUCCESS){
									//뷰 갱신
									mItem.setHistoryCallPersConYN("Y");
									mPersIcon.setBackgroundResource(R.drawable.btn_like_on);
									
									//DB에 정보 넣기
									Utils.insertPersConList(mContext, res.getPersConnInfo());
									ClientBizView.UPDATE_CLIBIZ_INFO = true;
									
									EToast.showToast(mContext, R.string.personal_connect_add_success);
								}else {
									EToast.showToast(mContext, R.string.personal_connect_add_fail);
								}							
							} catch (Exception e) {
								Log.e(TAG, "Exception to addPersConReqResult()");
								EToast.showToast(mContext, R.string.personal_connect_add_fail);
								HideProgressDialog();
							}
						}
					});
					
				}
			});
		}
			
		return ret_code;
	}
	
	/**
	 * 히스토리 상세페이지에서 지인연결을 위한.. 지인 삭제 요청처리<br>
	 * UI PART / 처리로직 PART (네트워크 처리)<br>
	 */
	private void personConDelReq(final String mUid) {
		  Log.e(TAG, "[HistoryDetail] #-- personConDelReq() ");
		    //네트워크 처리
		    int ret = doDelPersConReq(mUid);
		    if(ret <= 0){
		     EToast.showToast(mContext, R.string.personal_connect_del_fail);
		     HideProgressDialog();
		    }
	}
	
	private int doDelPersConReq(final String mUid){
		int ret_code = 0;
		
		ShowProgressDialog();
		
		String userId = UserProperty.getInstance(mContext).getUserid();
				
		// Same codes as the add path: -2 for no user id, -3 for no target uid.
		if(userId == null || userId.isEmpty()){
			Log.e(TAG, "#>> delPersConReq() userId is not find");
			ret_code = -2;
		}else if(mUid == null || mUid.isEmpty()){
			Log.e(TAG, "#>> delPersConReq() mUid is not find");
			ret_code = -3;
		}else {
			String[] mArrUid = new String[1];		
			mArrUid[0] = mUid;
			
			Log.d(TAG, "#>> delPersConReq() userId: "+ userId + ", mArrUid: "+ mArrUid.toString());
			ret_code = httpManager.favoriteDelReq(mArrUid, userId, new HttpManager.Listener() {
				@Override
				public void onComplete(final int httpSequence, final int result, final int reason, final Object obj) {
					
					Log.d(TAG, "httpSequence: "+ httpSequence + ", result: "+ result + ", reason: "+ reason);
					
					runOnUiThread(new Runnable() {						
						@Override
						public void run() {
							HideProgressDialog();
							try {
								// The body is cast to JsonCommRes; a different type throws into
								// the catch below, which shows the failure toast.
								if(result == Define.RESULT_OK && obj != null && ((JsonCommRes)obj).getResultCode() == Define.RESULT_DELETE_SUCCESS){
									//뷰 갱신
									mItem.setHistoryCallPersConYN("N");
									mPersIcon.setBackgroundResource(R.drawable.btn_like_off);
									
									//DB에 정보 삭제
									Utils.removePersCon(mContext, mUid);
									ClientBizView.UPDATE_CLIBIZ_INFO = true;
									
									EToast.showToast(mContext, R.string.personal_connect_del_success);
								}else {
									EToast.showToast(mContext, R.string.personal_connect_del_fail);
								}
							} catch (Exception e) {
								Log.e(TAG, "Exception to delPersConReqResult()");
								EToast.showToast(mContext, R.string.personal_connect_del_fail);
							}											
						}
					});					
				}
			});
		}		
		
		return ret_code;
	}
	
	/**
	 * 메모 추가 요청<br>
	 * UI PART / 처리로직 PART (네트워크 처리)<br>
	 */
	public void memoAddReq(final String memoContent) {
		  // A non-positive return, such as -1 when offline, shows the failure toast; the dialog
		  // has already been hidden in that path.
		  Log.e(TAG, "[HistoryDetail] #-- memoEdit() ");
		     //네트워크 처리
		     int ret = doMemoAddReq(memoContent);
		     if(ret <= 0){
		      EToast.showToast(mContext, R.string.memo_add_fail);
		     }
	}
	
	public int doMemoAddReq(final String memoContent){
		int ret_code;
		ShowProgressDialog();

		// No share ids are sent, and the call details come from mItem so the server memo is tied
		// to this call.
		String[] share_ids = new String[0];
		JsonMemoAddReq memoReq = new JsonMemoAddReq(memoContent, mItem.getHistoryCallNumber(), mItem.getHistoryCallState(), 
				       												  mItem.getHistoryCallDuration(), mItem.getHistoryCallRegDate(), 
				       												  UserProperty.getInstance(mContext).getUserid(), share_ids, "N");//-- share

		Log.d(TAG, "[HistoryDetail] doMemoAddReq -  #>> , memo: "+ memoContent);
		
		//Network 연결 확인
		if(Utils.getNetworkStatus(mContext)){
			ret_code = httpManager.memoAddReq(memoReq, new HttpManager.Listener() {	 
			 @Override
			 public void onComplete(int httpSequence, final int result,
			   final int reason, final Object obj) {
			  Log.d(TAG, "[HistoryDetail] doMemoEdit - httpSequence: "+ httpSequence + ", result: "+ result + ", reason: "+ reason);
			  
			  try {
			   Log.e(TAG, "#-- doMemoAddReq Complete... result : "+ result);
			   // A non-OK transport result only logs and closes the dialog, with no toast to the
			   // user.
			   if(result == Define.RESULT_OK){
			    Log.e(TAG, "#-- HTTP_OK ...");
			    
			    runOnUiThread(new Runnable() {										
			     @Override
			     public void run() {
			      
			      JsonMemoRes res = (JsonMemoRes)obj;
			      // On success the dialog stays open through the local writes. It is closed by
			      // resMemoAddInfo, or by the failure branch of updateHistory or insertLocalMemo.
			      if(res.getResultCode() == Define.RESULT_ADD_SUCCESS){
			       //히스토리 메모값 업데이트					     
				      EToast.showToast(EBusinessApp.getContext(), R.string.memo_add_sucess);								
				      // Starts a chain: update the history row, then insert the local memo, then
				      // refresh the screen. A failure at either table stops the chain.
				      updateHistory(res.getMemoId(), memoContent);
			      }else {
					HideProgressDialog();
			       EToast.showToast(EBusinessApp.getContext(), R.string.memo_add_fail);					       
			      }
			     }
			    });
			   }else{
				   HideProgressDialog();
			    Log.e(TAG, "#-- HTTP FAIL -- result : "+ result);
			   }
			   
			  }catch(Exception e){
				  HideProgressDialog();
			   Log.e(TAG, "Exception.. "+ e.toString());
			  }
			 }
			});
		}else {
			//네트워크 연결 에러 표시
			HideProgressDialog();
			ret_code = -1;
		}	
		
		return ret_code;
	}
	//통화 이력 업데이트
	private void updateHistory(String memo_uid, String memo_content){
		// Links the history row to the new server memo id, stamps the current time, and marks
		// share state 1, which setMemoInfo shows as the plain memo icon.
		ContentValues values = new ContentValues();
		values.put("history_memo_id", memo_uid);
		values.put("history_memo_reg_date", Utils.getCurrentTimeStr());
		
		values.put("history_memo_share_state", 1);		
		
		boolean result = HistoryTable.memoUpdate(EBusinessApp.getContext().getContentResolver(), values, mItem.getHistoryUid());
		if(result){
			Log.i(TAG, "#-- History Memo Update Success - History Uid : "+ mItem.getHistoryUid());
			//로컬에 메모 내용 DB 저장
			insertLocalMemo(memo_uid, memo_content);
		}else {
			HideProgressDialog();
			Log.e(TAG, "#-- History Memo Update Fail........[ "+ mItem.getHistoryUid() + "]");
		}
	}
		
	//로컬 메모 추가 정보 넣기
	private void insertLocalMemo(String server_uid, String memo_content){
		// The local memo row copies the call details from mItem; the current user id is stored as
		// both memo_usr_id and memo_reg_id, with share type 1.
		ContentValues values = new ContentValues();
		values.put("memo_uid",  server_uid);
		values.put("memo_content", memo_content);
		values.put("memo_usr_hp_num", mItem.getHistoryCallNumber());
		values.put("memo_call_type", mItem.getHistoryCallState());
		values.put("memo_call_dt", mItem.getHistoryCallRegDate());
		values.put("memo_call_durat", mItem.getHistoryCallDuration());
		values.put("memo_usr_id", UserProperty.getInstance(mContext).getUserid());
		values.put("memo_share_type", 1);
		values.put("memo_reg_id", UserProperty.getInstance(mContext).getUserid());
		values.put("memo_reg_dt", Utils.getCurrentTimeStr());	

		boolean result = MemoTable.insert(EBusinessApp.getContext().getContentResolver(), values);
		if(result){
			Log.i(TAG, "#-- insertLocalMemo Success - Memo Uid : "+ server_uid);
			//화면 반영 작업 넣는다.
			resMemoAddInfo(memo_content);
			// The memo id must be set on mItem before setMemoInfo, because the delete button reads
			// it when clicked. This also switches the edit button from add mode to edit mode. The
			// share state 1 stored on the history row above keeps the own-memo icon.
			mItem.setHistoryCallMemoId(server_uid);
			mItem.setHistoryCallMemoShrState(1);
			setMemoInfo();
		}else {
			HideProgressDialog();
			Log.e(TAG, "#-- insertLocalMemo fail ...[ "+ mItem.getHistoryUid() + "]");
		}	
		
		
	}
	
	/**
	 * Puts the memo area back into read mode showing the new text, with both memo buttons visible.
	 * It then closes the dialog left open by doMemoAddReq and flags the history lists for reload.
	 */
	private void resMemoAddInfo(String memoContent) {
		//화면에 데이터 다시 넣기.		
		mHisMemoTxt.setText(memoContent);
		mHisMemoEdit.setText(memoContent);
		mHisMemoTxt.setVisibility(View.VISIBLE);
		mHisMemoEdit.setVisibility(View.GONE);
		mHisMemoEditBtn.setVisibility(View.VISIBLE);
		mHisMemoDelBtn.setVisibility(View.VISIBLE);		
		mHisMemoIcon.setBackgroundResource(R.drawable.icon_memo_on);
				
		showBtnArea(BTN_TYPE_NORMAL);
		
		HideProgressDialog();
		
		//History 갱신 활성화		
		HistoryView.UPDATE_HISTORY_INFO = true;
		MyPage.UPDATE_HISTORY_INFO = true;
	}
	
	/**
	 * 메모 수정 요청<br>
	 * UI PART / 처리로직 PART (네트워크 처리)<br>
	 */
	public void memoEdit(String memoId, final String memoContent) {
		  Log.e(TAG, "[HistoryDetail] #-- memoEdit() ");
		     //네트워크 처리
		     int ret = doMemoEdit(memoId, memoContent);
		     if(ret <= 0){
		      EToast.showToast(mContext, R.string.memo_edit_fail);
		     }
	}
	
	/**
	 * Unlike add, success is judged only by result == OK; the response body is not read.
	 */
	public int doMemoEdit(final String memoId, final String memoContent){
		int ret_code;
		ShowProgressDialog();
		
		Log.d(TAG, "[HistoryDetail] doMemoEdit -  #>> doMemoEdit() memoId: "+ memoId + ", memo: "+ memoContent);
		
		//Network 연결 확인
		if(Utils.getNetworkStatus(mContext)){
			ret_code = httpManager.memoEditReq(memoContent, UserProperty.getInstance(this).getUserid(), memoId, new HttpManager.Listener() {	 
				 @Override
				 public void onComplete(int httpSequence, final int result,		   final int reason, final Object obj) {
				  Log.d(TAG, "[HistoryDetail] doMemoEdit - httpSequence: "+ httpSequence + ", result: "+ result + ", reason: "+ reason);
				  
				  try {
					  // The try covers posting the Runnable; the code inside run() executes later
					  // and is outside this try.
					  runOnUiThread(new Runnable() {					
						@Override
						public void run() {
							   Log.i(TAG, "[HistoryDetail] doMemoEdit -  #-- doMemoEdit Complete...");
							   // The dialog is closed first, so both the success and failure
							   // branches leave it closed.
							   HideProgressDialog();
							   if(result == Define.RESULT_OK){
								  resMemoEditInfo(memoContent);
								  EToast.showToast(mContext, R.string.memo_edit_ok);
							   }else{
								   Log.e(TAG, "[HistoryDetail] doMemoEdit -  #-- HTTP FAIL -- result : "+ result);
								   EToast.showToast(mContext, R.string.memo_edit_fail);
							   }		
						}
					  });
				  }catch(Exception e){
					  Log.e(TAG, "[HistoryDetail] doMemoEdit - Exception.. "+ e.toString());
					  HideProgressDialog();
					  EToast.showToast(mContext, R.string.memo_edit_fail);
				  }
				 }
				});
		}else {
			//네트워크 연결 에러 표시
			HideProgressDialog();
			ret_code = -1;
		}	
		
		return ret_code;
	}
	/**
	 * Writes the new text to the local memo row by the memo id on mItem; a failed local write is
	 * only logged, and the screen is still updated.
	 */
	private void resMemoEditInfo(String memoContent) {
		//메모 정보 변경한다.		
		ContentValues cvalue = new ContentValues();
		cvalue.put("memo_content", memoContent);
		
		boolean result = MemoTable.memoUpdate(getContentResolver(), cvalue, mItem.getHistoryCallMemoId());
		if(result){
			Log.i(TAG, "[HistoryDetail] resMemoEditInfo - Local Data Modify Success");
		}else {
			Log.e(TAG, "[HistoryDetail] resMemoEditInfo - Local Data Modify Fail ################");
		}
		
		
		//화면에 데이터 다시 넣기.		
		mHisMemoTxt.setText(memoContent);
		mHisMemoEdit.setText(memoContent);
		mHisMemoTxt.setVisibility(View.VISIBLE);
		mHisMemoEdit.setVisibility(View.GONE);
		mHisMemoEditBtn.setVisibility(View.VISIBLE);
		mHisMemoDelBtn.setVisibility(View.VISIBLE);		
		showBtnArea(BTN_TYPE_NORMAL);
		
		
		//History 갱신 활성화
		HistoryView.UPDATE_HISTORY_INFO = true;
		MyPage.UPDATE_HISTORY_INFO = true;
	}
	
	/**
	 * 메모 삭제 요청<br>
	 * UI PART / 처리로직 PART (네트워크 처리)<br>
	 */
	public void memoDelete(String memoId) {
		  Log.e(TAG, "#-- editDelete() ");
		     //네트워크 처리
		     int ret = doMemoDel(memoId);
		     if(ret <= 0){
		      EToast.showToast(mContext, R.string.memo_del_fail);
		     }
	}
	
	/**
	 * Follows the same pattern as doMemoEdit: -1 when offline, and on callback the dialog closes
	 * before the result is checked.
	 */
	public int doMemoDel(String memoId) {
		int ret_code;
		ShowProgressDialog();
		
		Log.d(TAG, "#>> doMemoDel() memoId: "+ memoId);
		
		//Network 연결 확인
		if(Utils.getNetworkStatus(mContext)){
			ret_code = httpManager.memoDelReq(UserProperty.getInstance(this).getUserid(), memoId, new HttpManager.Listener() {	 
				 @Override
				 public void onComplete(int httpSequence, final int result,		   final int reason, final Object obj) {
				  Log.d(TAG, "httpSequence: "+ httpSequence + ", result: "+ result + ", reason: "+ reason);
				  
				  try {
					  runOnUiThread(new Runnable() {					
						@Override
						public void run() {
							Log.e(TAG, "#-- doMemoDel Complete...");
							   HideProgressDialog();
							   if(result == Define.RESULT_OK){
								  resMemoDelInfo();
							   }else{
								   Log.e(TAG, "#-- HTTP FAIL -- result : "+ result);
								   EToast.showToast(mContext, R.string.memo_del_fail);
							   }					
						}
					});
				  }catch(Exception e){
					  Log.e(TAG, "Exception.. "+ e.toString());
					  HideProgressDialog();
					  EToast.showToast(mContext, R.string.memo_del_fail);
				  }
				 }
				});
		}else {
			//네트워크 연결 에러 표시
			HideProgressDialog();
			ret_code = -1;
		}	
		
		return ret_code;
	}
	
	/**
	 * Runs only after a successful server delete. It removes the local memo row, then resets the
	 * history row's memo fields.
	 */
	private void resMemoDelInfo() {
		//메모 정보 삭제한다.	
		
		boolean result = MemoTable.deleteForUid(getContentResolver(), mItem.getHistoryCallMemoId());
		if(result){
			Log.i(TAG, "[HistoryDetail] resMemoDelInfo - Local Data Delete Success");	
		}else {
			Log.e(TAG, "[HistoryDetail] resMemoDelInfo - Local Data Delete Fail ################");		
		}
		
		//히스토리 데이터 업데이트
		ContentValues cvalue = new ContentValues();
		// An empty id makes setMemoData take the empty-memo branch when this entry is opened
		// again; -1 is the share state stored for no memo.
		cvalue.put("history_memo_id", "");
		cvalue.put("history_memo_share_state", -1);
		cvalue.put("history_memo_reg_date", "");
		// The result of this update is not checked; the screen is reset whatever it returns.
		HistoryTable.memoUpdate(getContentResolver(), cvalue, mItem.getHistoryUid());
		
		//화면에 데이터 다시 넣기.		
		// With the memo id cleared and the empty-memo state set up, the edit button adds a new memo.
		mItem.setHistoryCallMemoId("");
		setEmptyMemo();
		// Clears the EditText so the next add starts from empty rather than from the deleted text.
		mHisMemoEdit.setText("");
		mHisMemoTxt.setVisibility(View.VISIBLE);
		mHisMemoEdit.setVisibility(View.GONE);
		mHisMemoEditBtn.setVisibility(View.VISIBLE);
		showBtnArea(BTN_TYPE_NORMAL);
		
		//History 갱신 활성화
		HistoryView.UPDATE_HISTORY_INFO = true;
		MyPage.UPDATE_HISTORY_INFO = true;		
	}
	
	/**
	 * Dismisses any current dialog first so that a second request does not leave an earlier dialog
	 * showing with no reference to close it; the new one cannot be cancelled by the user while
	 * waiting.
	 */
	private void ShowProgressDialog() {
		HideProgressDialog();
		mProgressDialog = new BranotoBusinessProgressDialog(mContext);		
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}
	
	private void HideProgressDialog() {
		if(mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// Nulling the field lets the several failure and success paths call this more than once
		// without effect.
		mProgressDialog = null;
	}	
}
