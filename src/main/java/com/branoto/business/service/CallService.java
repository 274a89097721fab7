/*
 * Shows a caller-information overlay for phone calls and records each call in a local history
 * table. onStartCommand receives call-state intents. On ringing or an outgoing call it sends at
 * most one lookup request through HttpManager and registers a call-log observer; on idle it turns
 * the popup into a memo editor if the lookup succeeded. The work has two halves, the popup and the
 * history, tracked by POPUP_COMPLETE and HISTORY_COMPLETE, and stopSelf runs only once both are
 * set. setHistoryData writes the history row only after both the lookup answer and a call-log row
 * have arrived, whichever comes second, and UI changes from network callbacks and the Timer are
 * posted through ServiceUIHandler.
 */
package com.branoto.business.service;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.CallLog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.branoto.business.EBusinessApp;
import com.branoto.business.R;
import com.branoto.business.config.Define;
import com.branoto.business.dialog.BranotoBusinessSelectDialog;
import com.branoto.business.http.HttpManager;
import com.branoto.business.http.json.JsonCallInfo;
import com.branoto.business.http.json.JsonCallInfoRes;
import com.branoto.business.http.json.JsonMemoAddReq;
import com.branoto.business.http.json.JsonMemoInfo;
import com.branoto.business.http.json.JsonMemoRes;
import com.branoto.business.http.json.JsonShareInfo;
import com.branoto.business.property.SettingProperty;
import com.branoto.business.property.UserProperty;
import com.branoto.business.provider.GroupTable;
import com.branoto.business.provider.HiddenTable;
import com.branoto.business.provider.HistoryTable;
import com.branoto.business.provider.MemoTable;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;
import com.branoto.business.view.HistoryView;
import com.branoto.business.view.MyPage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Its fields carry the state of the current call across separate onStartCommand deliveries, so a
 * second ringing intent finds REQ_STATE already set and sends no second lookup.
 */
public class CallService extends Service {

	public final static String TAG = CallService.class.getSimpleName();
	
	//History variables
	private int H_MEMO_SHR_STATE = -1 ;
	/**
	 * The H_ fields are copied from the call-log row by setHistoryData and from the memo text by
	 * doMemoAdd, and they feed the memo request and the local memo row; H_MEMO_SHR_STATE above is
	 * 1 for an unshared memo and 2 for a shared one.
	 */
	private String H_MEMO_CONT = "";
	private String H_CALL_DURATION = "";
	private int H_CALL_STATE = -1;
	private String H_CALL_NUMBER = "";
	private String H_CALL_DATE = "";

	// Intent extras
	public static final String EXTRA_CALL_STATE = "call_state";
	/**
	 * Keys the starter puts on the intent; onStartCommand reads the state with getExtras().getInt,
	 * so a missing state extra reads as 0.
	 */
	public static final String EXTRA_CALL_NUMBER = "call_number";

	// UI handler messages
	private static final int SEND_CALL_INFO_RES = 100;
	/**
	 * What codes handled by ServiceUIHandler; code running on other threads posts these instead of
	 * touching views directly.
	 */
	private static final int SEND_COMPLETE_CALL_POPUP = 200;
	private static final int SEND_POPUP_CLOSE = 300;
	private static final int SEND_MEMO_ADD_SUCCESS = 400;
	private static final int SEND_MEMO_ADD_FAIL = 401;
	private static final int SHARE_GROUP_ITEM = 500;

	//WindowManager
	private WindowManager mWindowManager ; 
	/**
	 * Shared by every addView and updateViewLayout call; dragging changes its x and y, so the
	 * position carries over when the big and small views are swapped.
	 */
	private WindowManager.LayoutParams mParams;
	/**
	 * Whichever of mBigView or mSmallView is currently attached; popupClose and removeView act on
	 * it.
	 */
	private View mRootView ;
	private View mBigView ;
	private View mSmallView ;
	
	//Popup Profile UI Block
	private RelativeLayout mCallPopupView = null;
	private ImageView mProfileImg = null;
	private RelativeLayout mCloseBtn = null;
	private TextView mProfileName = null;
	private TextView mProfileBizName = null;
	private TextView mProfileBizDept = null; 
	private TextView mProfileNumber = null;
	private RelativeLayout mCheckbox = null;
	private ImageView mCheckImg = null;
	
	//Before Memo UI Block
	private RelativeLayout mBeforeLayout = null;
	private ScrollView mMemoLayout = null;
	private View mMemoIcon = null;
	private TextView mMemoTxt = null;
	private ScrollView mMemoShareLayout = null;
	private View mMemoShareIcon = null;
	private TextView mMemoShareTxt = null;
	
	
	//Share Memo UI Block
	private RelativeLayout mAfterLayout = null;
	private RelativeLayout mShrGrLayout = null;
	private RelativeLayout mShrGrSelBox = null;
	private TextView mShrGrSelBoxTxt = null;
	private RelativeLayout mShrGrSelBoxLayout = null;
	private ImageView mShrMemoIcon = null;
	private ToggleButton mShrGrToggleBtn = null;
	private EditText mShareEdit = null;
	private BranotoBusinessSelectDialog mShareDialog = null;
	/**
	 * Maps each group name to its share ids, split from the group row; filled by setShareGroup and
	 * read by doMemoAdd for the selected group.
	 */
	private HashMap<String,String[]> mShareHashMap = new HashMap<String,String[]>();
	/**
	 * Group names in cursor order, null when the group table is empty; CURRENT_CATEGORY indexes
	 * this array and starts at 0, matching the first name put in the select box.
	 */
	private String[] mGroupNameList = null;
	private int CURRENT_CATEGORY = 0;
	private Button mMemoAddBtn = null;
	
	//Small Popup UI Block
	private ImageView mSmallPopupBg = null;
	
	// animation
	private Animation mAni_rot = null;

	//Content Observer
	private CallLogObserver mContentObserver = null;
	/**
	 * Latest call-log row found by the observer; setHistoryData reads it and closes it.
	 */
	public Cursor mCursor = null;

	//Utils
	public Context mContext = this ;
	private SettingProperty mSettingOption = null; // 설정값 객체.
	/**
	 * Lookup response; it stays null when the request fails, and setHistoryData then writes no
	 * history row.
	 */
	public JsonCallInfoRes mCallInfoRes = null;
	
	// Call Status values
	private boolean START_RINGING = false; // 벨 울림 시작 여부.
	private boolean REQ_STATE = false; // 발신자 조회 Req 전송 여부.
	private boolean REQ_COMP_STATE = false; //발신자 조회 Res 수신 여부.
	/**
	 * Set once a call-log row has been read. setHistoryData proceeds only when both this and
	 * REQ_COMP_STATE are true, so whichever arrives second does the work.
	 */
	private boolean CALL_OBS_STATE = false;
	private boolean RES_STATE = false; // 발신자 조회 Res 반환값 여부.
	/**
	 * POPUP_COMPLETE and HISTORY_COMPLETE are the two halves checked by stopCallService; after
	 * onCreate each is only ever set to true.
	 */
	private boolean POPUP_COMPLETE = false ; // 팝업 완료 여부.
	private boolean HISTORY_COMPLETE = false ; // 히스토리 완료 여부.
	
	//Popup Status values
	private boolean BIG_POPUP_STATE = false ; // 빅 팝업창 표시 여부.
	/**
	 * BEFORE_POPUP_STATE and AFTER_POPUP_STATE each stop their make...PopupView method from
	 * running twice; neither is reset.
	 */
	private boolean BEFORE_POPUP_STATE = false ; // 상태값 : 통화 전. 			
	private boolean AFTER_POPUP_STATE = false ; // 상태값 : 통화 후. 
	
	// Timer
	private Timer mTimer = null;
	/**
	 * Pending auto-close; cleared by setTimerClear whenever the user touches the memo controls.
	 */
	private TimerTask mTimeTask = null;
	
	//History Update Uid
	private String HISTORY_UID = null;
	
	// Cal Image Loader.
	private ImageLoader mImageLoader = null;
	
	//UI Thread Handler
	private ServiceUIHandler mServiceUIHandler = null;

	// call state.
	private int CURRENT_CALL_STATE = -1;
	
	/**
	 * Set only for ringing calls, before the lookup; used for the profile number and the hidden
	 * table, and reset to empty at the end of idle and outgoing handling.
	 */
	private String mCallNumber = "";
	
	/**
	 * True when mCallNumber is in the hidden table; a hidden number always gets the small popup
	 * before the call.
	 */
	private boolean isHiddenNumber = false;
	
	/**
	 * Replaced in onCreate by the configured delay in milliseconds.
	 */
	private int POPUPCLOSE_TIME = 5 ;

	/**
	 * Builds the window parameters and inflates both popup views before any intent arrives, so
	 * onStartCommand and the handler can attach them right away.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		Log.i(TAG, "[CallPopup] CallService  onCreate ==================================");
		
		mSettingOption = SettingProperty.getInstance(EBusinessApp.getContext());
		/* Universal Image Loader */
		mImageLoader = ImageLoader.getInstance();
		
		setWindowMgr();
		setPopupLayout();
		START_RINGING = false ;
		POPUP_COMPLETE=false ;
		REQ_STATE = false ;
		
		mServiceUIHandler = new ServiceUIHandler(this);
		// The share groups are loaded through the handler, so the group UI is filled on the main
		// looper after onCreate returns.
		mServiceUIHandler.sendEmptyMessage(SHARE_GROUP_ITEM);
		
		//팝업창 유지 시간.
		POPUPCLOSE_TIME = mSettingOption.getPopupTime();
		// Any stored value other than the three allowed choices is rewritten to SEL_AFTER_5_SEC,
		// both in the settings and in this field.
		if(POPUPCLOSE_TIME != SettingProperty.SEL_AFTER_3_SEC
				&& POPUPCLOSE_TIME != SettingProperty.SEL_AFTER_5_SEC
				&& POPUPCLOSE_TIME != SettingProperty.SEL_AFTER_10_SEC){
			mSettingOption.putInt("key_popup_time", SettingProperty.SEL_AFTER_5_SEC);
			POPUPCLOSE_TIME = SettingProperty.SEL_AFTER_5_SEC;
		}
		// The value is taken as seconds and turned into milliseconds for Timer.schedule; a stored
		// value of 5 becomes 5000.
		POPUPCLOSE_TIME = POPUPCLOSE_TIME*1000;
		Log.i(TAG, "[CallPopup] POPUPCLOSE_TIME : "+POPUPCLOSE_TIME);
		
	}

	/**
	 * Dispatches on the call-state extra. Ringing and outgoing run the same lookup and observer
	 * steps, except that ringing stores the number in mCallNumber and sets START_RINGING.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		int call_state 	= intent.getExtras().getInt(EXTRA_CALL_STATE);
		// Stored so the lookup callback can tell outgoing calls apart and skip the popup for them.
		CURRENT_CALL_STATE = call_state;
		String call_number = intent.getStringExtra(EXTRA_CALL_NUMBER);
		Log.i(TAG, "[CallPopup] CallService  onStartCommand() -  call_state : " + call_state);

		if( call_number != null ) {
			Log.i(TAG, "[CallPopup] CallService  onStartCommand() -  usr_ph_num : " + call_number);
		}
		
		// 1 : ringing
		if (call_state == Define.EBIZ_CALL_STATE_RINGING) {
			
			// Without a network no lookup is made and no observer is registered, so both halves
			// are completed at once and the service stops.
			if (Utils.getNetworkStatus(EBusinessApp.getContext())) {
				if( !Utils.isStrChekNull(call_number) ){
					if(!REQ_STATE){
						Log.i(TAG, "[CallPopup] Define.EBIZ_CALL_STATE_RINGING - call_number : "+call_number );
						mCallNumber = call_number;
						doCallInfoReq(call_number);
					}else{
						Log.i(TAG, "[CallPopup] Define.EBIZ_CALL_STATE_RINGING - Already Request.. ");
					}
				}else{
					Log.i(TAG, "[CallPopup] Define.EBIZ_CALL_STATE_RINGING - Not found Incoming Number.. ");
					EToast.debugToast(EBusinessApp.getContext(), "Not found Incoming Number..");
					// No lookup is sent, so the history half waits only for the call log row.
					REQ_COMP_STATE = true;
					completeCallPopup();
				}
				
				// The observer is registered even when no number is present, so the call log row
				// still completes the history half.
				regContentObserver();
			} else {
				Log.i(TAG, "[CallPopup] Define.EBIZ_CALL_STATE_RINGING - Network Off.. ");
				EToast.debugToast(EBusinessApp.getContext(), "Network Off.. ");
				completeHistory();
				completeCallPopup();
			}
			START_RINGING = true;

		// 0 : idle
		} else if (call_state == Define.EBIZ_CALL_STATE_IDLE) {
			
			Log.i(TAG, "[CallPopup] Define.EBIZ_CALL_STATE_IDLE ");
			
			// Only a call that rang through this service can get the after-call popup; an idle
			// that follows only an outgoing call changes nothing here.
			if(START_RINGING){
				if(!POPUP_COMPLETE){
					// RES_STATE is true only when the lookup answered RESULT_OK, so a failed or
					// unanswered lookup closes the popup half here instead.
					if(REQ_STATE && RES_STATE){
						if(mSettingOption.isPopupOption()){
							makeAfterPopupView();
						}else{
							Log.i(TAG, "[CallPopup] Define.EBIZ_CALL_STATE_IDLE(1) POPUP Otption Off..");
							completeCallPopup();
						}
					}else{
						Log.i(TAG, "[CallPopup] Define.EBIZ_CALL_STATE_IDLE(2) REQ_STATE : "+REQ_STATE+" , RES_STATE : "+RES_STATE);
						completeCallPopup();
					}
				}else{
					Log.e(TAG, "[CallPopup] Define.EBIZ_CALL_STATE_IDLE(3) POPUP- COMPLETE TRUE");
					completeCallPopup();
				}
			}else{
				Log.e(TAG, "[CallPopup] Define.EBIZ_CALL_STATE_IDLE(4) START_RINGING - false - return--()");
			}
			
			mCallNumber = "";
		// 3 : outgoing
		} else if (call_state == Define.EBIZ_CALL_STATE_OUTGOING) {
			
			if (Utils.getNetworkStatus(EBusinessApp.getContext())) {
				if( !Utils.isStrChekNull(call_number) ){
					if(!REQ_STATE){
						Log.i(TAG, "[CallPopup] Define.EBIZ_CALL_STATE_OUTGOING - call_number : "+call_number );
						doCallInfoReq(call_number);
					}else{
						Log.i(TAG, "[CallPopup] Define.EBIZ_CALL_STATE_OUTGOING - Already Request.. ");
					}
				}else{
					Log.i(TAG, "[CallPopup] Define.EBIZ_CALL_STATE_OUTGOING - Not found Incoming Number.. ");
					EToast.debugToast(EBusinessApp.getContext(), "Not found Incoming Number..");
					REQ_COMP_STATE = true;
					completeCallPopup();
				}
				
				regContentObserver();
			} else {
				Log.i(TAG, "[CallPopup] Define.EBIZ_CALL_STATE_OUTGOING - Network Off.. ");
				EToast.debugToast(EBusinessApp.getContext(), "Network Off.. ");
				completeHistory();
				completeCallPopup();
			}
			
			mCallNumber = "";
		}

		// START_REDELIVER_INTENT asks the system to restart the service and resend the last intent
		// if the process is killed before stopSelf.
		return Service.START_REDELIVER_INTENT;

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Marks the history half done; the service stops only if the popup half is also done.
	 */
	private void completeHistory(){
		HISTORY_COMPLETE = true;
		stopCallService();
	}
	
	/**
	 * Marks the popup half done, posts the removal of any attached popup and tries to stop. It is
	 * called from the Timer thread, the handler and click listeners, so the view removal itself
	 * goes through the handler.
	 */
	private void completeCallPopup(){
		
		Log.e(TAG, "#-- completeCallPopup() -- ");
		POPUP_COMPLETE = true;
		popupClose();
		stopCallService();
	}
	
	/**
	 * Stores the caller from the lookup response in the hidden table under mCallNumber, and does
	 * nothing without a response, call info or number. isHiddenNumber turns true only when the
	 * insert reports success.
	 */
	private void addHiddenList(){
		if(mCallInfoRes != null){
			JsonCallInfo call_info = mCallInfoRes.getCallInfo();
			
			Log.e(TAG, "#-- addHidden() -- mCallNumber: "+mCallNumber );
	
			if(call_info == null || Utils.isStrChekNull(mCallNumber)){
				return ;
			}else{
				
				ContentResolver cr = EBusinessApp.getContext().getContentResolver();
				ContentValues value = new ContentValues();
				value.put("hidden_uid", call_info.getUsrUid());
				value.put("hidden_name", call_info.getUsrName());
				value.put("hidden_number", mCallNumber);
				value.put("hidden_biz_name", call_info.getBizName());
				value.put("hidden_dept_name", call_info.getUsrDeptName());
				value.put("hidden_img_name", call_info.getUsrImgName());
				value.put("hidden_img_path", call_info.getUsrImgPath());
				
				if(HiddenTable.insert(cr, value)==true){
					isHiddenNumber = true;
					Log.e(TAG, "#-- addHidden() -- HiddenTable.insert success" );
				}else{
					Log.e(TAG, "#-- addHidden() -- HiddenTable.insert fail" );
				}
			}
		}
	}
	
	/**
	 * Removes mCallNumber from the hidden table; isHiddenNumber turns false only if the delete
	 * reports success.
	 */
	private void removeHiddenList(){
		
		Log.e(TAG, "#-- removeHiddenList() -- remove number: "+mCallNumber );
		
		if(Utils.isStrChekNull(mCallNumber)){
			return ;
		}else{
			boolean ischeck = HiddenTable.deleteNumber(EBusinessApp.getContext().getContentResolver()
					, mCallNumber);
			if(ischeck){
				
				Log.e(TAG, "#-- removeHiddenList() -- Success" );
				isHiddenNumber = false;
			}else{
				Log.e(TAG, "#-- removeHiddenList() -- Fail" );
			}
		}
	}
	
	/**
	 * Nothing was ever attached while mRootView is null; otherwise the actual removeView runs on
	 * the handler.
	 */
	private void popupClose(){
	
		if(mWindowManager == null || mRootView == null){
			return ;
		}else{
			mServiceUIHandler.sendEmptyMessage(SEND_POPUP_CLOSE);
		}
	}

	private void stopCallService(){
		if(POPUP_COMPLETE && HISTORY_COMPLETE){
			stopSelf();
		}
	}
	
	/**
	 * Cancels the auto-close timer so it cannot fire completeCallPopup later, posts a popup close
	 * and unregisters the call-log observer so no observer callback reaches this instance
	 * afterwards.
	 */
	@Override
	public void onDestroy() {
		Log.i(TAG, "[CallPopup] CallService  onDestroy ==================================");
		
		REQ_STATE = false;
		setTimerClear();
		popupClose();
		unRegContentObserver();
		super.onDestroy();
	}
	
	/**
	 * REQ_STATE is set before the request so later intents send no other one. The listener picks
	 * the popup path, then marks the lookup answered and calls setHistoryData, which writes
	 * history only if the call-log row has also arrived.
	 */
	private void doCallInfoReq(String usr_ph_num){
		
		REQ_STATE = true;
		String usr_id = UserProperty.getInstance(EBusinessApp.getContext()).getUserid();
		HttpManager.getInstance(EBusinessApp.getContext()).callInfoReq(usr_id, usr_ph_num, new HttpManager.Listener() {
			
			@Override
			public void onComplete(int httpSequence, int result, int reason, Object obj) {
				try{

					Log.e(TAG, "#-- doCallInfoReq Complete... result : "+result);
					if(result == Define.RESULT_OK ){
						Log.e(TAG, "#-- HTTP_OK ...");
						RES_STATE = true;
						
						/*CallInfo 값 파싱*/
						mCallInfoRes = (JsonCallInfoRes) obj ;
						
						/*팝업창 및 히스토리 데이터 분기*/
						if(mSettingOption.isPopupOption() && CURRENT_CALL_STATE != Define.EBIZ_CALL_STATE_OUTGOING ){
							// The before-call popup is shown only for non-outgoing calls with the
							// popup option on and a RESULT_FINDED answer; every other OK answer
							// closes the popup half.
							if( mCallInfoRes != null && mCallInfoRes.getResultCode() == Define.RESULT_FINDED){
								mServiceUIHandler.sendEmptyMessage(SEND_CALL_INFO_RES);
							}else{
								mServiceUIHandler.sendEmptyMessage(SEND_COMPLETE_CALL_POPUP);
							}
						}else{
							mServiceUIHandler.sendEmptyMessage(SEND_COMPLETE_CALL_POPUP);
						}

						
					} else {
						// A failed answer sends no popup message; for a call that rang, the idle
						// branch then closes the popup half.
						RES_STATE = false;
						Log.e(TAG, "#-- HTTP FAIL -- result : "+result);
						
					}
					
					// Set after both OK and failed answers, so setHistoryData can go ahead with or
					// without call info.
					REQ_COMP_STATE = true;
					Log.e(TAG, "#--REQ_COMP_STATE Change : "+REQ_COMP_STATE );
					
					Log.e(TAG, "#--setHistoryData Calling for doCallInfoReq.. ");
					setHistoryData();
					
				}catch(Exception e){
					
					// Any exception in this handling, including a failed cast of obj, completes
					// both halves so the service can still stop.
					RES_STATE = false;
					Log.e(TAG, "Exception.. "+e.toString());
					completeCallPopup();
					completeHistory();
				}
			}
		});
	}
	
	/**
	 * Runs on the handler after a RESULT_FINDED answer. It fills the profile and memo views from
	 * the response, reads the hidden state for mCallNumber and then attaches the before-call
	 * popup. The hidden check and the popup also run when the response has no call info.
	 */
	private void setCallInfoRes(){
		
		JsonCallInfo call_info = mCallInfoRes.getCallInfo();
		
		if(call_info !=null){
			String name = "" ;
			String rank = "";
			String num = "";
			String comp = "";
			String dept = "";
			String biz_cd = "";
			String img_name = "";
			String img_path = "";
			String img_url = "";
			String biz_num = "";
			
			Log.e(TAG, "#-- call_info is not null ");
			
			name = call_info.getUsrName();
			rank = call_info.getUsrRank();
			num = call_info.getUsrPhNumber();
			comp = call_info.getBizName();
			dept = call_info.getUsrDeptName();
			biz_cd = call_info.getBizCd();
			img_name = call_info.getUsrImgName();
			img_path = call_info.getUsrImgPath();
			
			//setProfile text
			if(!Utils.isStrChekNull(name)){
				if(!Utils.isStrChekNull(rank)){
					mProfileName.setText(name+" "+rank);
				}else{
					mProfileName.setText(name);
				}
				mProfileName.setVisibility(View.VISIBLE);
			}else{
				mProfileName.setVisibility(View.GONE);
			}
			if(!Utils.isStrChekNull(comp)){
				mProfileBizName.setVisibility(View.VISIBLE);
				mProfileBizName.setText(comp);
			}else{
				mProfileBizName.setVisibility(View.GONE);
			}
			if(!Utils.isStrChekNull(dept)){
				mProfileBizDept.setVisibility(View.VISIBLE);
				mProfileBizDept.setText(dept);
			}else{
				mProfileBizDept.setVisibility(View.GONE);
			}
			// The number shown is picked in order: the ringing number, then the number in the
			// response, then the response's business number; the field is hidden when all three
			// are empty.
			if(!Utils.isStrChekNull(mCallNumber)){
				mProfileNumber.setVisibility(View.VISIBLE);
				mProfileNumber.setText(Utils.formatNumber(mCallNumber));
			}else if(!Utils.isStrChekNull(num)){
				mProfileNumber.setVisibility(View.VISIBLE);
				mProfileNumber.setText(Utils.formatNumber(num));
			}else{
				biz_num = call_info.getUsrBizNumber();
				if(!Utils.isStrChekNull(biz_num)){
					
					mProfileNumber.setVisibility(View.VISIBLE);
					mProfileNumber.setText(Utils.formatNumber(biz_num));
				}else{
					mProfileNumber.setVisibility(View.GONE);
				}
			}
			
			//setProfile Image
			if("BIZ0000134".equals(biz_cd) || "BIZ0000133".equals(biz_cd)){ // 회원 가입업체.
				// Two specific business codes take the image from a different base address with
				// the default option, and all other codes use the no-round option; the image path
				// and name are appended to the base as given.
				img_url ="http://profile-b.example" + img_path+img_name;
				mImageLoader.displayImage(img_url, mProfileImg,
						EBusinessApp.getDefaultBranotoOption());
			}else{
				img_url ="http://profile-a.example"  + img_path+img_name;
				mImageLoader.displayImage(img_url, mProfileImg,
						EBusinessApp.getNoRoundOption());
			}
			
			//setMemoData
			JsonMemoInfo memo_info = mCallInfoRes.getMemoInfo();
			// The memo area gets the full memo height when the response has memo info and the
			// smaller none height when it has none. The share memo area below follows the same
			// rule but shows its own empty string when absent.
			RelativeLayout.LayoutParams mem_layparam = (RelativeLayout.LayoutParams)mMemoLayout.getLayoutParams();
			if(memo_info != null){
				mem_layparam.height = (int) ( EBusinessApp.getContext().getResources().
						getDimension(R.dimen.popup_call_memo_size) ) ;
				
				String content = memo_info.getMemoContent();
				if(!Utils.isStrChekNull(content)){
					mMemoTxt.setText(content);
					mMemoIcon.setBackgroundResource(R.drawable.icon_memo_on);
				}else{
					mMemoTxt.setText(EBusinessApp.getContext().getResources()
							.getString(R.string.call_popup_memo_empty_msg));
					mMemoIcon.setBackgroundResource(R.drawable.icon_memo_off);
				}
			}else{
				mem_layparam.height = (int) ( EBusinessApp.getContext().getResources().
						getDimension(R.dimen.popup_call_memo_none_size)) ;
				mMemoTxt.setText(EBusinessApp.getContext().getResources()
						.getString(R.string.call_popup_memo_empty_msg));
				mMemoIcon.setBackgroundResource(R.drawable.icon_memo_off);
			}
			mMemoLayout.setLayoutParams(mem_layparam);
			
			//setShareMemoData
			JsonShareInfo memo_share_info = mCallInfoRes.getShareInfo();
			RelativeLayout.LayoutParams mem_shr_layparam = (RelativeLayout.LayoutParams)mMemoShareLayout.getLayoutParams();
			if(memo_share_info != null){
				mem_shr_layparam.height = (int) ( EBusinessApp.getContext().getResources().
						getDimension(R.dimen.popup_call_memo_size) ) ;
				
				String content = memo_share_info.getMemoContent();
				if(!Utils.isStrChekNull(content)){
					mMemoShareTxt.setText(content); 
					mMemoShareIcon.setBackgroundResource(R.drawable.icon_memo_on);
				}else{
					mMemoShareTxt.setText(EBusinessApp.getContext().getResources().getString(R.string.call_popup_memo_empty_msg)); 
					mMemoShareIcon.setBackgroundResource(R.drawable.icon_memo_off);
				}
			}else{
				mem_shr_layparam.height = (int) ( EBusinessApp.getContext().getResources().
						getDimension(R.dimen.popup_call_memo_none_size) ) ;
				mMemoShareTxt.setText(EBusinessApp.getContext().getResources().getString(R.string.call_popup_share_memo_empty_msg)); 
				mMemoShareIcon.setBackgroundResource(R.drawable.icon_memo_off);
			}
			mMemoShareLayout.setLayoutParams(mem_shr_layparam);
		}

		// Looked up again on every popup, so the checkbox reflects the hidden table as it is now.
		if( HiddenTable.findNumber(EBusinessApp.getContext().getContentResolver()
				, mCallNumber) ){
			Log.e(TAG, "#-- findNumber() -- mCallNumber: "+mCallNumber );
			isHiddenNumber = true ;
		}else{
			Log.e(TAG, "#-- findNumber() -- not find number");
			isHiddenNumber = false;
		}
		
		makeBeforePopupView();
	}
	
	
	/**
	 * Builds a memo request from the edit text and the call data saved by setHistoryData; empty
	 * text only shows a toast. With the share toggle on, share is Y, state 2, and the ids come
	 * from the selected group's map entry, staying null when the name is empty or unmapped. With
	 * the toggle off, share is N, state 1, and the id list is empty.
	 */
	private void doMemoAdd(){
		
		String[] share_ids = null;
		H_MEMO_CONT = mShareEdit.getText().toString();
		
		if(!Utils.isStrChekNull(H_MEMO_CONT)){
			String share;
			
			Log.d(TAG,"#doMemoAdd - Share GroupToggle Btn Click State --> "+mShrGrToggleBtn.isChecked());
			
			if(mShrGrToggleBtn.isChecked()){
				share = "Y" ;
				H_MEMO_SHR_STATE =  2 ;
				if(!Utils.isEmpty(mGroupNameList[CURRENT_CATEGORY])){
					if( mShareHashMap.containsKey(mGroupNameList[CURRENT_CATEGORY]) ){
						share_ids = mShareHashMap.get(mGroupNameList[CURRENT_CATEGORY]);
					}
				}
			}else{
				share = "N" ;
		    	H_MEMO_SHR_STATE =  1 ;
		    	share_ids = new String[0];
			}
			
			JsonMemoAddReq memoReq = new JsonMemoAddReq(H_MEMO_CONT, H_CALL_NUMBER, 
					H_CALL_STATE , H_CALL_DURATION, H_CALL_DATE,
					UserProperty.getInstance(mContext).getUserid(), 
					share_ids, share);
			doMemoAddReq(memoReq);
		}else{
			EToast.debugToast(EBusinessApp.getContext(), R.string.memo_add_empty_msg);
		}
		
	}
	
	/**
	 * Success is posted to the handler with the server memo id, and a non-success result code
	 * posts a failure toast. An HTTP failure or an exception is only logged and leaves the popup
	 * as it is.
	 */
	private void doMemoAddReq(JsonMemoAddReq memoInfo){
		
		HttpManager.getInstance(EBusinessApp.getContext()).memoAddReq(memoInfo, new HttpManager.Listener() {

			@Override
			public void onComplete(int httpSequence, int result, int reason,
					Object obj) {
				try{
					Log.e(TAG, "#-- doMemoAddReq Complete... result : "+result);
					if(result == Define.RESULT_OK ){
						Log.e(TAG, "#-- HTTP_OK ...");
						
						JsonMemoRes res = (JsonMemoRes) obj ;
						
						if( res != null && res.getResultCode() == Define.RESULT_ADD_SUCCESS ){

							Message msg = mServiceUIHandler.obtainMessage();
							msg.what = SEND_MEMO_ADD_SUCCESS;
							msg.obj = res.getMemoId();
							mServiceUIHandler.sendMessage(msg);
							
						}else{
							mServiceUIHandler.sendEmptyMessage(SEND_MEMO_ADD_FAIL);
						}

					} else {
						Log.e(TAG, "#-- HTTP FAIL -- result : "+result);
					}
				}catch(Exception e){
					Log.e(TAG, "Exception.. "+e.toString());
					
				}
			}
		});
	}
	
	/**
	 * Attaches the memo to the history row written for this call and copies it into the memo
	 * table. With no history uid, because no row was inserted, nothing is written. The popup half
	 * is completed in either case.
	 */
	private void updateHistory(String memo_uid){
				
		//히스토리 업데이트.
		if(!Utils.isStrChekNull(HISTORY_UID)){
			
			Log.d(TAG,"#updateHistory - HISTORY_MEMO_SHR_STATE --> "+H_MEMO_SHR_STATE);

			ContentValues values = new ContentValues();
			values.put("history_memo_id", memo_uid);
			values.put("history_memo_reg_date", Utils.getCurrentTimeStr());
			values.put("history_memo_share_state", H_MEMO_SHR_STATE);
			
			if(HistoryTable.memoUpdate(EBusinessApp.getContext().getContentResolver(),
					values, HISTORY_UID)){
				Log.i(TAG, "#-- History Memo Update Success - History Uid : "+ HISTORY_UID);
				// The local copy is written only after the history row update succeeds.
				insertLocalMemo(memo_uid);
			}else{
				Log.e(TAG, "#-- History Memo Update Fail........[ "+HISTORY_UID + "]");
			}
		}
		
		POPUP_COMPLETE = true;
		stopCallService();
	}
	
	//로컬에도 메모 저장.
	private void insertLocalMemo(String server_uid){
		
		// The server memo id becomes the local uid, and the user id is stored as both owner and
		// registrant.
		ContentValues values = new ContentValues();
		values.put("memo_uid", server_uid);
		values.put("memo_content", H_MEMO_CONT);
		values.put("memo_usr_hp_num", H_CALL_NUMBER);
		values.put("memo_call_type", H_CALL_STATE);
		values.put("memo_call_dt", H_CALL_DATE);
		values.put("memo_call_durat", H_CALL_DURATION);
		values.put("memo_usr_id", UserProperty.getInstance(mContext).getUserid());
		values.put("memo_share_type", H_MEMO_SHR_STATE);
		values.put("memo_reg_id", UserProperty.getInstance(mContext).getUserid());
		values.put("memo_reg_dt", Utils.getCurrentTimeStr());
		
		if(MemoTable.insert(EBusinessApp.getContext().getContentResolver(),
				values)){
			Log.i(TAG, "#-- insertLocalMemo Success - Memo Uid : "+ server_uid);
		}else{
			Log.e(TAG, "#-- insertLocalMemo fail ...[ "+HISTORY_UID + "]");
		}
	}

	/**
	 * Overlay parameters shared by both popup views. TYPE_SYSTEM_ERROR puts the window above
	 * application windows. FLAG_NOT_FOCUSABLE leaves key input with the window behind and
	 * FLAG_NOT_TOUCH_MODAL passes outside touches through, until makeAfterPopupView drops the
	 * first flag.
	 */
	private void setWindowMgr(){
		mWindowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
		mParams = new WindowManager.LayoutParams(
			WindowManager.LayoutParams.WRAP_CONTENT, 
			WindowManager.LayoutParams.WRAP_CONTENT, 
			WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, 
			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
			PixelFormat.TRANSLUCENT);
		
		// Asks for the soft keyboard to show once the window can take focus, which the memo field
		// needs.
		mParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
		
	}

	/**
	 * Inflates both layouts once. The big view holds the profile and both the before-call and
	 * after-call areas, switched by visibility, while the small view holds only the rotating
	 * background.
	 */
	private void setPopupLayout(){
		
		Log.e(TAG, "#--setPopupData ");
		
		LayoutInflater lay_inf = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mBigView =  lay_inf.inflate(R.layout.call_popup, null);

		mCallPopupView = (RelativeLayout) mBigView.findViewById(R.id.call_popup_layout);
		
		//setPopupProfile
		mProfileImg = (ImageView) mBigView.findViewById(R.id.call_popup_img);
		mProfileName = (TextView) mBigView.findViewById(R.id.popup_call_name);
		mProfileBizName = (TextView) mBigView.findViewById(R.id.popup_call_biz_name);
		mProfileBizDept = (TextView) mBigView.findViewById(R.id.popup_call_biz_dept);
		mProfileNumber = (TextView) mBigView.findViewById(R.id.popup_call_number);
		mCloseBtn = (RelativeLayout) mBigView.findViewById(R.id.call_popup_close_layout);
		mCheckbox = (RelativeLayout) mBigView.findViewById(R.id.popup_call_chk_layout);
		mCheckImg = (ImageView) mBigView.findViewById(R.id.popup_call_chk_img);
		
		//Before Memo UI Block
		mBeforeLayout = (RelativeLayout) mBigView.findViewById(R.id.call_before_area);
		mMemoLayout = (ScrollView) mBigView.findViewById(R.id.call_before_memo_area);
		mMemoIcon = mBigView.findViewById(R.id.call_popup_memo_icon);
		mMemoTxt = (TextView) mBigView.findViewById(R.id.call_popup_memo_txt);
		mMemoShareLayout = (ScrollView) mBigView.findViewById(R.id.call_before_memo_share_area);
		mMemoShareIcon = mBigView.findViewById(R.id.call_popup_memo_share_icon);
		mMemoShareTxt = (TextView) mBigView.findViewById(R.id.call_popup_share_memo_txt);
		
		//Share Memo UI Block
		mAfterLayout = (RelativeLayout) mBigView.findViewById(R.id.call_after_area);
		mShrGrLayout = (RelativeLayout) mBigView.findViewById(R.id.call_after_share_gr_area);
		mShrGrSelBoxLayout = (RelativeLayout) mBigView.findViewById(R.id.call_after_share_sel_area);
		mShrGrSelBox = (RelativeLayout) mBigView.findViewById(R.id.call_after_sel_group_box);
		mShrGrSelBoxTxt = (TextView) mBigView.findViewById(R.id.call_after_sel_group_box_txt);
		mShrMemoIcon = (ImageView) mBigView.findViewById(R.id.call_after_memo_icon);
		mShrGrToggleBtn = (ToggleButton) mBigView.findViewById(R.id.call_after_memo_share_toggle_btn);
		mShareEdit = (EditText) mBigView.findViewById(R.id.call_after_share_edit);		
		mMemoAddBtn = (Button)mBigView.findViewById(R.id.call_after_memo_add_btn);
		
		//Small Popup UI Block
		mSmallView =  lay_inf.inflate(R.layout.call_small_popup, null);
		mSmallPopupBg = (ImageView) mSmallView.findViewById(R.id.small_call_bg);
		
		mAni_rot = AnimationUtils.loadAnimation(CallService.this, R.anim.s_call_rotate);
		
		//UI Listener
		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				completeCallPopup();
			}
		});
		
		mCheckImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The image is switched before the table call, so it shows the requested state,
				// while isHiddenNumber follows only the table result.
				Log.i(TAG, "#-- mCheckbox click : "+isHiddenNumber );
				
				if(isHiddenNumber){
					mCheckImg.setBackgroundResource(R.drawable.btn_check_off);
					removeHiddenList();
				}else{
					mCheckImg.setBackgroundResource(R.drawable.btn_check_on);
					addHiddenList();
				}
			}
		});
		
	}

	/**
	 * Reads groups into mGroupNameList in cursor order and into mShareHashMap, splitting each
	 * share id string on @@. A name that appears twice keeps both array slots but only the later
	 * id list. With no groups the share UI is hidden and mGroupNameList stays null.
	 */
	private void setShareGroup(){
		Cursor gr_cursor = GroupTable.getGroupList(getContentResolver());
		
		if(gr_cursor != null && gr_cursor.getCount()>0){
			
			mShrGrLayout.setVisibility(View.VISIBLE);
			mShrGrSelBoxLayout.setVisibility(View.VISIBLE);
			
			mGroupNameList = new String[gr_cursor.getCount()];
			String gr_name = "" ;
			String[] arr_shr_id = null ;
			int cnt = 0;
			
			while(gr_cursor.moveToNext()){
				
				gr_name = gr_cursor.getString(gr_cursor.getColumnIndex("group_name"));
				arr_shr_id = gr_cursor.getString(gr_cursor.getColumnIndex("arr_share_id"))
						.split("@@");
				
				Log.d(TAG, "#mGroupNameList["+cnt+"] -- add Group Name : "+gr_name);
				
				mGroupNameList[cnt] =  gr_name ;
				mShareHashMap.put(gr_name, arr_shr_id);
				
				cnt++;
			}
			
			// Share Group Select Box Listener
			mShrGrSelBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.d(TAG,"#-- Share Group Box Click!!!");
					memoShareDialog();
					setTimerClear();
				}
			});
			
			// Shows the first group, which matches CURRENT_CATEGORY's start value of 0.
			if(!Utils.isEmpty(mGroupNameList[0])){
				mShrGrSelBoxTxt.setText(mGroupNameList[0]);
			}
		}
		else{
			mShrGrLayout.setVisibility(View.GONE);
			mShrGrSelBoxLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The dialog is built once. Later openings reset its selection to CURRENT_CATEGORY, so a
	 * choice dismissed with the negative button is not kept.
	 */
	private void memoShareDialog(){
		if(mShareDialog == null){
			mShareDialog = new BranotoBusinessSelectDialog(mContext, mGroupNameList);
			
			mShareDialog.setNegativeBtnListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mShareDialog.dismiss();
				}
			});
			
			mShareDialog.setPositiveBtnListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					mShareDialog.dismiss();
					
					/*기존 값과 변경선택값이 다를 때 */
					if(CURRENT_CATEGORY != mShareDialog.getSelItemNum()){
						
						if(!Utils.isEmpty(mGroupNameList[mShareDialog.getSelItemNum()])){
							mShrGrSelBoxTxt.setText(mGroupNameList[mShareDialog.getSelItemNum()]);
						}
					}
					
					// Stored even when unchanged; doMemoAdd reads the group at this index.
					CURRENT_CATEGORY = mShareDialog.getSelItemNum();
				}
			});
			
		}else{
			mShareDialog.setSelItemNum(CURRENT_CATEGORY);
		}

		
		// A dialog shown from a service has no activity window, so it gets the same system window
		// type as the popup.
		mShareDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
		mShareDialog.show();
	}
	
	//통화전 팝업.
	private void makeBeforePopupView(){

		Log.e(TAG, "#-- calling makeBeforePopupView  ");
		
		//팝업 2번 띄우는 것을 방지함.
		if(BEFORE_POPUP_STATE){

			Log.e(TAG, "#--mRootView is visible -- ");
			return;
		}else{
			BEFORE_POPUP_STATE = true;
		}
		
 		// At this stage only the before-call area is visible in the big view.
 		if (mAfterLayout.getVisibility() != RelativeLayout.GONE) {
 			mAfterLayout.setVisibility(View.GONE);
		}
 		if (mBeforeLayout.getVisibility() != View.VISIBLE) {
 			mBeforeLayout.setVisibility(View.VISIBLE);
		}
 		
 		//hidden 여부 체크.
 		if(isHiddenNumber){
			mCheckImg.setBackgroundResource(R.drawable.btn_check_on);
		}else{
			mCheckImg.setBackgroundResource(R.drawable.btn_check_off);
		}
 		
 		//팝업 구분 및 팝업 크기 설정.
 		if(isHiddenNumber){
 			Log.e(TAG, "#--IsHiddenNumber !! SEL_POPUP_SMALL : ");
 			// A hidden number always gets the small popup, whatever the size setting.
 			mRootView = mSmallView ;
 			BIG_POPUP_STATE = false ;
 			setRotationBg();
 		}else{
 			// 1 : big popup, 2 : small popup
 			if(mSettingOption.getPopupValue() == SettingProperty.SEL_POPUP_BIG){
 				Log.e(TAG, "#-- SettingProperty.SEL_POPUP_BIG : ");
 				mRootView = mBigView;
 				BIG_POPUP_STATE = true ;
 			}else if(mSettingOption.getPopupValue() == SettingProperty.SEL_POPUP_SMALL){
 				Log.e(TAG, "#--SettingProperty.SEL_POPUP_SMALL : ");
 				mRootView = mSmallView;
 				BIG_POPUP_STATE = false ;
 				setRotationBg();
 			}
 		}
		
		// The view is attached with the current mParams, which still carry WRAP_CONTENT sizes or
		// the sizes set by an earlier switch.
		mWindowManager.addView(mRootView, mParams);
		setDraggable();
		
	}
	
	//통화후 팝업. 
	private void makeAfterPopupView(){
		
		Log.e(TAG, "#-- calling makeAfterPopupView  ");
		
		//팝업창 2번 띄우는 것을 방지함.
		if(AFTER_POPUP_STATE){
			Log.e(TAG, "#--mRootView is visible -- ");
			return;
		}else{
			AFTER_POPUP_STATE = true;
		}

		//통화 후에는 빅팝업으로 설정.
		if (mAfterLayout.getVisibility() != RelativeLayout.VISIBLE) {
			mAfterLayout.setVisibility(View.VISIBLE);
		}
 		if (mBeforeLayout.getVisibility() != RelativeLayout.GONE) {
 			mBeforeLayout.setVisibility(View.GONE);
		}
		// Dropping FLAG_NOT_FOCUSABLE lets the memo field take keyboard input after the call;
		// FLAG_NOT_TOUCH_MODAL stays, so touches outside the popup still reach the screen behind.
		mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		
		// A small popup is replaced by the big view at 90% of the display width, so a 1080-pixel
		// display gives 972 pixels, with the height taken from the popup layout's own params.
		if(mRootView != mBigView ){
			
			Log.i(TAG, "#- Change Big Popup.. ");
			
			mWindowManager.removeView(mRootView);
			mRootView = mBigView;
			BIG_POPUP_STATE = true ;
			
			Display display = mWindowManager.getDefaultDisplay(); 
			int width = (int) (display.getWidth() * 0.9);
			
			mParams.width = width;
			mParams.height = mCallPopupView.getLayoutParams().height;
			
			mWindowManager.addView(mRootView, mParams);
			// The old listener is removed before setDraggable installs one with fresh drag state.
			mRootView.setOnTouchListener(null);
			setDraggable();
		}else{
			
			Log.i(TAG, "#- Already Big Popup.. ");
			// Already big: only the new flags are pushed, which lets the window take focus.
			mWindowManager.updateViewLayout(mRootView, mParams);	
		}
		
		//UI Listener
		mShareEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Typing cancels the auto-close timer. The listeners below do the same, so once
				// the user engages, the popup stays until a memo is added or it is closed another
				// way.
				setTimerClear();
			}
		});
		
		mShareEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
				//완료 시 - 메모추가.
				case EditorInfo.IME_ACTION_DONE:
					doMemoAdd();
					break;
				}
				// Returning false lets the editor keep its default Done handling.
				return false;
			}
		});
		
		mShareEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e(TAG, "#-- mShare Edit Click!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				setTimerClear();
			}
		});
		
		mShareEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					Log.e(TAG, "#-- mShare Edit hasFocus!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
					setTimerClear();
				}
			}
		});
		
        mShrGrToggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the group area with the share icon; unchecked hides it and shows
				// the plain memo icon.
				if(isChecked){
					if(mShrGrLayout.getVisibility() != RelativeLayout.VISIBLE){
						mShrGrLayout.setVisibility(View.VISIBLE);
						mShrMemoIcon.setBackgroundResource(R.drawable.icon_memo_share);
					}
				}else{
					if(mShrGrLayout.getVisibility() != RelativeLayout.GONE){
						mShrGrLayout.setVisibility(View.GONE);
						mShrMemoIcon.setBackgroundResource(R.drawable.icon_memo_on);
					}
				}
				setTimerClear();
			}
		});
        
        //메모 추가 버튼.
        mMemoAddBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doMemoAdd();
			}
		});
        
        //기본값 설정 - 메모 미공유.
        mShrGrToggleBtn.setChecked(false);
        
        //타이머 설정.
        setPopupTimerTask();
	}
	
	/**
	 * Any pending timer is cancelled first, so at most one auto-close is scheduled. The task runs
	 * on the Timer's own thread, and completeCallPopup posts the view removal to the handler
	 * rather than touching views there.
	 */
	private void setPopupTimerTask(){
		Log.e(TAG, "#-- Calling setPopupTimerTask() ... ");
		
		setTimerClear();
		
		mTimer = new Timer();
		mTimeTask = new TimerTask() {
			
			@Override
			public void run() {
				Log.e(TAG, "#-- Calling mTimeTask... ");
				completeCallPopup();
			}
		};
		
		mTimer.schedule(mTimeTask, POPUPCLOSE_TIME);  // 팝업창 유지 시간 후 닫기.
		Log.e(TAG, "#-- Start mTimer ~~ ");
	}
	
	//타이머 해제.
    private void setTimerClear(){
    	
    	Log.e(TAG, "#-- Calling setTimerClear() ... ");
		
		// Does nothing when no timer is pending. Both references are nulled so the next schedule
		// makes a fresh Timer, since a cancelled Timer cannot schedule again.
		if(mTimer != null){
			Log.e(TAG, "#-- Timer is not null - cancel & init ");
			mTimer.cancel();
			mTimer.purge();
			mTimer = null ;
		}
		
		if(mTimeTask != null){
			Log.e(TAG, "#-- Time Task  is not null - cancel & init ");
			mTimeTask.cancel();
			mTimeTask = null ;
		}
    }

    //팝업창 드래그 기능 설정.
    private void setDraggable() {
    	
    	Log.e(TAG, "#--setDraggable ");
    	
    	
    	
    	// Each listener keeps its own down position. A drag moves the window to its position at
    	// the down event plus the raw pointer offset from the down point.
    	mRootView.setOnTouchListener(new View.OnTouchListener() {
    		private int initialX;
    		private int initialY;
    		private float initialTouchX;
    		private float initialTouchY;
    		private int moveX ;
    		private int moveY ;
    		
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {
    			case MotionEvent.ACTION_DOWN :
    				// Position and pointer are recorded on down; returning true is needed to
    				// receive the following move and up events.
    				initialX = mParams.x;
    				initialY = mParams.y;
    				initialTouchX = event.getRawX();
    				initialTouchY = event.getRawY();
    				return true;
    				
    			case MotionEvent.ACTION_UP :
    				
    				// Absolute distances moved: down at (100, 200) and up at (105, 195) gives 5
    				// and 5, which counts as a tap.
    				if(initialTouchX >= event.getRawX()){
    					moveX = (int) (initialTouchX - event.getRawX());
    				}else{
    					moveX = (int) (event.getRawX() - initialTouchX);
    				}
    				if(initialTouchY >= event.getRawY()){
    					moveY = (int) (initialTouchY - event.getRawY());
    				}else{
    					moveY = (int) (event.getRawY() - initialTouchY);
    				}
    				
    				//터치만 한 경우 팝업 크기 전환.
    				if (moveX <= 10 && moveY <= 10 && !AFTER_POPUP_STATE) {
    					// A tap of at most 10 pixels each way swaps big and small while only the
    					// before-call popup is up, so the after-call popup never shrinks. The swap
    					// removes the window and adds it back with sizes from the target layout,
    					// keeping mParams.x and y.
    					mWindowManager.removeView(mRootView);
    					if(BIG_POPUP_STATE){
    						mRootView = mSmallView ;
    						BIG_POPUP_STATE = false;
    						setRotationBg();
    						mParams.width = mSmallPopupBg.getLayoutParams().width;
    						mParams.height = mSmallPopupBg.getLayoutParams().height;
    					}else{
    						mRootView = mBigView ;
    						BIG_POPUP_STATE = true ;
    						Display display = mWindowManager.getDefaultDisplay(); 
    						int width = (int) (display.getWidth() * 0.9);
    						mParams.width = width;
    						mParams.height = mCallPopupView.getLayoutParams().height;
    					}

    					Log.i(TAG, "-- Change Mode mParams Width --> "+mParams.width+" , Height --> "+mParams.height);
    					
    					mWindowManager.addView(mRootView, mParams);
    					mRootView.setOnTouchListener(null);
    					setDraggable();
    					return true;
    				}
    				// 이동한 경우 위치 갱신.
    			case MotionEvent.ACTION_MOVE :
    				// A drag, or any release after the memo popup is up, falls through from
    				// ACTION_UP without a break and commits the final position here.
    				mParams.x = initialX + (int) (event.getRawX() - initialTouchX);
    				mParams.y = initialY + (int) (event.getRawY() - initialTouchY);
    				if(mRootView!=null) {
    					mWindowManager.updateViewLayout(mRootView, mParams);
    				}
    				return true;
    			}
    			// Other actions such as cancel are not consumed.
    			return false;
    		}
    	});
    }
    
    //애니메이션 설정.
    private void setRotationBg(){

    	// The listener restarts the rotation each time it ends while the small popup is current,
    	// so it loops until a switch to big. Each call replaces the previous listener on the
    	// shared animation.
    	mSmallPopupBg.setAnimation(mAni_rot);
		mSmallPopupBg.startAnimation(mAni_rot);
		
		mAni_rot.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if(!BIG_POPUP_STATE){
					mSmallPopupBg.startAnimation(mAni_rot);
				}
			}
		});
    }

	// 발신자 정보 가져와 저장.
	public synchronized void setHistoryData() {

		// Called by both the lookup callback and the call-log observer. The first to arrive finds
		// the other flag unset and returns, and the second writes the row; synchronized keeps the
		// two from running the body at the same time.
		if ( REQ_COMP_STATE && CALL_OBS_STATE) {
			
			// Current Call Data No.
			String id = mCursor.getString(mCursor
					.getColumnIndex("_id"));
			ContentResolver cr = EBusinessApp.getContext().getContentResolver();

			// 이미 히스토리가 등록되어 있는지 체크
			boolean is_history = HistoryTable.isHistoryForUid(cr, id);
			// A call-log _id already in history is skipped, so a later observer notification for
			// the same row does not write it twice.
			if(!is_history){
				// 저장 안된 경우에는 업데이트.
				int type = Integer.parseInt(mCursor.getString(mCursor
						.getColumnIndex("type")));
				String name = mCursor.getString(mCursor
						.getColumnIndex("name"));
				String num = mCursor.getString(mCursor
						.getColumnIndex("number"));
				long datetimeMillis = mCursor.getLong(mCursor
						.getColumnIndex("date"));
				String dateStr = Utils.getDateFormat(datetimeMillis, "yyyyMMddHHmmss");
				
				long durationMillis = mCursor.getLong(mCursor
						.getColumnIndex("duration"));
				
				// The duration column is split as seconds: 3725 gives 1, 2 and 5, so the text is
				// 1시 2분 5초 with a trailing space. Zero parts are left out, and a 0 duration
				// becomes 0초.
				int hour = (int) (durationMillis/3600);
				int mins = (int) ((durationMillis%3600)/60);
				int sec = (int) ((durationMillis%3600)%60);
				String durations = "";
				
				if(hour > 0){
					durations += hour+"시 ";
				}
				if(mins > 0){
					durations += mins+"분 ";
				}
				if(sec > 0){
					durations += sec+"초 ";
				}
				if(durations.isEmpty()){
					durations = "0초";
				}

				Log.d(TAG,"_ID : " + id + ", number: " + num + ", type: "
						+ type + ", durations: "+durations);

				// Kept for the memo request and the local memo row built after the call.
				H_CALL_DURATION = durations;
				H_CALL_STATE = type ;
				H_CALL_NUMBER = num ;
				H_CALL_DATE = dateStr;
				
				ContentValues values = new ContentValues();
				values.put("history_uid", id);
				values.put("history_call_state", type);
				values.put("history_call_duration", durations);
				values.put("history_call_number", num);
				values.put("history_call_reg_date", dateStr);
				values.put("history_call_oem_name", name);

				// A row is written only when a lookup response exists, and each caller field is
				// added only when it is non-empty.
				if(mCallInfoRes != null){
					
					JsonCallInfo call_info = mCallInfoRes.getCallInfo();
					
					if(call_info != null){
						//사용자 정보
						if(!Utils.isStrChekNull(mCallInfoRes.getCallInfo().getUsrName())){
							values.put("history_call_usr_name", mCallInfoRes.getCallInfo().getUsrName());
						}
						
						//업체명
						if(!Utils.isStrChekNull(mCallInfoRes.getCallInfo().getBizName())){
							values.put("history_call_biz_name", mCallInfoRes.getCallInfo().getBizName());
						}
						//업체코드
						if(!Utils.isStrChekNull(mCallInfoRes.getCallInfo().getBizCd())){
							values.put("history_call_biz_code", mCallInfoRes.getCallInfo().getBizCd());
						}
						//부서명 
						if(!Utils.isStrChekNull(mCallInfoRes.getCallInfo().getUsrDeptName())){
							values.put("history_call_biz_dept", mCallInfoRes.getCallInfo().getUsrDeptName());
						}
						//개인 커넥션 여부 
						if(!Utils.isStrChekNull(mCallInfoRes.getCallInfo().getPersConnYn())){
							values.put("history_call_person_conn_yn", mCallInfoRes.getCallInfo().getPersConnYn());
						}
						//이미지명 
						if(!Utils.isStrChekNull(mCallInfoRes.getCallInfo().getUsrImgName())){
							values.put("history_call_img_name", mCallInfoRes.getCallInfo().getUsrImgName());
						}
						//이미지경로 
						if(!Utils.isStrChekNull(mCallInfoRes.getCallInfo().getUsrImgPath())){
							values.put("history_call_img_path", mCallInfoRes.getCallInfo().getUsrImgPath());
						}
						//사용자 ID 
						if(!Utils.isStrChekNull(mCallInfoRes.getCallInfo().getUsrUid())){
							values.put("history_call_usr_uid", mCallInfoRes.getCallInfo().getUsrUid());
						}
					}
					if( HistoryTable.insert(cr, values) ){
						
						Log.d(TAG,"#Sucess Insert History DB!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
						
						// Remembered so updateHistory can attach a memo to this row.
						HISTORY_UID = id;
						
						try {
							MyPage.UPDATE_HISTORY_INFO = true;
							HistoryView.UPDATE_HISTORY_INFO = true;
						}catch (Exception e) {
							Log.e(TAG, "#History Data Update flag change fail.. ");
							Log.e(TAG, "#History Data Update flag change fail.. ");
						}
					}else{
						Log.e(TAG,"#Failed Insert History DB....................");
						HISTORY_UID = null;
					}
				}
			}else{
				Log.d(TAG,"#Already Call History ...");	
			}
			
			// The cursor is closed and the history half completed whether or not a row was
			// written.
			mCursor.close();
			completeHistory();
			
		}else{
			Log.d(TAG,"#not working.. setCallHistory");
			Log.d(TAG,"#REQ_COMP_STATE : "+REQ_COMP_STATE+" , CALL_OBS_STATE : "+CALL_OBS_STATE);
		}
	}

	// Register ContentObserver
	public void regContentObserver() {
		// Registers a single observer on the call log, including descendant URIs. Its Handler
		// binds to the calling thread, which is the main thread when this is called from
		// onStartCommand.
		if (mContentObserver == null) {
			Log.i(TAG,
					"[CallPopup] HistoryService  setContentObserver -- Register Observer..");
			mContentObserver = new CallLogObserver(new Handler());
			ContentResolver cr = getContentResolver();

			cr.registerContentObserver(CallLog.Calls.CONTENT_URI, true,
					mContentObserver);
		}
	}

	// Unregister ContentObserver
	public void unRegContentObserver() {
		if (mContentObserver != null) {
			Log.i(TAG,"[CallPopup] HistoryService  unregContentObserver -- ");
			ContentResolver cr = getContentResolver();
			cr.unregisterContentObserver(mContentObserver);
			mContentObserver = null;
		}
	}

	/**
	 * ContentObserver 클래스 - 발신자 정보를 가져와 설정한다.
	 */
	public class CallLogObserver extends ContentObserver{

		public CallLogObserver(Handler handler) {
			super(handler);
		}
		
		@Override
		public boolean deliverSelfNotifications() {
			// Also asks for notifications of changes made by this observer itself.
			return true;
		}

		@Override
		public void onChange(boolean selfChange) {
			Log.d(TAG, "CallLogObserver : mContentObserver.onChange(" + selfChange + ")");
			super.onChange(selfChange);
		}

		@Override
		public void onChange(boolean selfChange, Uri uri) {
			// Only the two-argument onChange reads the call log. A notification without a URI
			// falls back to the one-argument form, which logs and reads nothing.
			if (uri == null) {
				onChange(selfChange);
				Log.e(TAG, "CallLogObserver : onChange() uri is null !!!");
			} else {
				Log.d(TAG, "CallLogObserver : mContentObserver.onChange(" + selfChange + ") uri : " + uri);
				super.onChange(selfChange);

				// DB에서 최근 call정보 로드. 
				getLastCallInfo(uri);
			}
		}

		// 최근 발신자 정보 가져오기.
		private void getLastCallInfo(Uri uri) {
			
			Log.d(TAG, "CallLogObserver : loadCallDB() uri : "+uri);
			
			Cursor cursor = null;
			try {				
				// Reads the newest call-log row whatever URI was passed, by sorting on date with
				// LIMIT 1 appended to the sort order.
				cursor = EBusinessApp
						.getContext()
						.getContentResolver()
						.query(CallLog.Calls.CONTENT_URI, null, null,
								null, "date DESC LIMIT 1");
				if( cursor != null && cursor.moveToFirst() ){

					// The cursor is stored before setHistoryData reads it; when the lookup has not
					// answered yet, it stays open for setHistoryData, which closes it after reading.
					mCursor = cursor;
					CALL_OBS_STATE = true;
					
					Log.e(TAG, "#--setHistoryData Calling for getLastCallInfo.. ");
					((CallService)mContext).setHistoryData();
				}else {
					Log.e(TAG, "CallLogObserver : not found last call. !!!");
				}
			} catch (Exception e) {
				Log.e(TAG, "#- CallLogObserver : getLastCallInfo Exception.. "+e.toString());
				// A query failure completes the history half so the service can still stop.
				completeHistory();
			}
			finally{
				if(cursor != null && cursor != mCursor){
					cursor.close();
				}
			}
		}
	}
	
    /**
     * Static and holding the service only weakly, so queued messages do not keep a destroyed
     * service alive; messages that arrive after the service is collected are dropped. Created in
     * onCreate, it runs its messages on the main thread's looper.
     */
    private static class ServiceUIHandler extends Handler 
    {
    	private WeakReference<CallService> mRef;

    	public ServiceUIHandler(CallService service) {
    		mRef = new WeakReference<CallService>(service);
    	}
		@Override
		public void handleMessage(Message msg) 
		{
			CallService service = mRef.get();
			if(service != null){
				
				Log.e(TAG, "#- handleMessage :  "+msg.what);
				
				switch (msg.what) {
				
					// Call info popup
					case SEND_CALL_INFO_RES:
						Log.e(TAG, "#- handleMessage :  SEND_CALL_INFO_RES");
						service.setCallInfoRes();
						break;
					
					case SEND_COMPLETE_CALL_POPUP:
						Log.e(TAG, "#- handleMessage :  SEND_COMPLETE_CALL_POPUP");
						service.completeCallPopup();
						break;
						
					case SEND_POPUP_CLOSE:
						Log.e(TAG, "#- handleMessage :  SEND_POPUP_CLOSE");
						service.removeView();
						break;
						
					// update history memo data sucess.
					case SEND_MEMO_ADD_SUCCESS:
						// toast 메시지. 
						EToast.showToast(EBusinessApp.getContext(), R.string.memo_add_sucess);
						String memoId = (String) msg.obj;
						Log.e(TAG, "#- handleMessage :  SEND_MEMO_ADD, memoId: "+memoId);
						// The history update runs first, then the popup removal is queued behind
						// it.
						service.updateHistory(memoId);
						service.popupClose();
						break;
						
					// update history memo data failed.
					case SEND_MEMO_ADD_FAIL:
						EToast.showToast(EBusinessApp.getContext(), R.string.memo_add_fail);
						break;
						
					//Share Group Data Update
					case SHARE_GROUP_ITEM:
						// Sent once, from onCreate.
						service.setShareGroup();
						break;
						
					default:
						break;
	                }
			}
		}

    }
    
    /**
     * WindowManager.removeView throws when the view is not attached, for example when onDestroy
     * posts a close after completeCallPopup already posted one. The exception is only logged.
     */
    private void removeView(){
    	Log.d(TAG, "removeView() ...");
    	try{
    		mWindowManager.removeView(mRootView);
    	}catch(Exception e){
    		Log.e(TAG, "removeView() Window Manager remove Faile... "+e.toString());
    	}
    }
}
