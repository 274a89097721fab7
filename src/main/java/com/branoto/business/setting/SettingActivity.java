/*
 * Runs the app's settings screen, where the user's choices take effect at once. Popup and push
 * notification toggles and their radio options are written to SettingProperty on every change.
 * Confirmed sync or clear actions run contact and memo requests through HttpManager, and each
 * callback hops to the UI thread. Sync results replace local provider tables, and clear results
 * delete them. For the "all" variants, the contact step starts the memo step from its callback, so
 * the two requests run one after the other and share one progress overlay. The installed version
 * is compared with the server version to switch the update button between a store link and an
 * inactive state.
 */
package com.branoto.business.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.branoto.business.EBusinessApp;
import com.branoto.business.R;
import com.branoto.business.config.Define;
import com.branoto.business.dialog.BranotoBusinessDialog;
import com.branoto.business.http.HttpManager;
import com.branoto.business.http.HttpManager.Listener;
import com.branoto.business.http.json.JsonCommRes;
import com.branoto.business.http.json.JsonFavoriteListRes;
import com.branoto.business.http.json.JsonMemoInfo;
import com.branoto.business.http.json.JsonMemoListRes;
import com.branoto.business.http.json.JsonPersConnInfo;
import com.branoto.business.property.SettingProperty;
import com.branoto.business.property.UserProperty;
import com.branoto.business.provider.BranotoProvider;
import com.branoto.business.provider.HistoryTable;
import com.branoto.business.provider.MemoTable;
import com.branoto.business.provider.PersConTable;
import com.branoto.business.utils.DeviceInfo;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;
import com.branoto.business.utils.Version;
import com.branoto.business.view.HistoryView;
import com.branoto.business.view.MyPage;
import com.branoto.business.view.PersConView;

import java.net.HttpURLConnection;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One instance serves as the toggle, radio-group and click listener for its views, and each
 * handler dispatches on the view id rather than on the listener object.
 */
@SuppressLint("ResourceAsColor")
public class SettingActivity extends Activity implements CompoundButton.OnCheckedChangeListener,
		RadioGroup.OnCheckedChangeListener, OnClickListener {

	/**
	 * Log tag shared by every log call in the activity.
	 */
	private String TAG = SettingActivity.class.getSimpleName();
	
	private TextView mTitleTxt = null;
	
	// 팝업 옵션
	private ToggleButton mPopupToggle = null;
	private RadioGroup mPopupRadioGr = null;
	private RadioButton mPopupBigBtn = null;
	private RadioButton mPopupSmallBtn = null;
	
	// 푸시 옵션
	private ToggleButton mPushToggle = null;
	private RadioGroup mPushRadioGr = null;
	private RadioButton mPushSoundBtn = null;
	private RadioButton mPushVibrateBtn = null;
	private RadioButton mPushSoundVibrateBtn = null;
	private RadioButton mPushSilentBtn = null;
	
	// 팝업 표시 시간
	private RadioGroup mPopupTimeRadioGr = null;
	private RadioButton mPopupTimeBtn3 = null;
	private RadioButton mPopupTimeBtn5 = null;
	private RadioButton mPopupTimeBtn10 = null;
	
	// 즐겨찾기 동기화
	private RelativeLayout mSyncAllView = null;
	private RelativeLayout mSyncPersConnView = null;
	private RelativeLayout mSyncMemoView = null;
	
	/**
	 * Codes passed from onClick to setSync; their values overlap with the clear and progress
	 * codes, so each set only has meaning inside its own family of methods.
	 */
	private int TYPE_SYNC_ALL 			= 0;
	private int TYPE_SYNC_PERS_CONN 	= 1;
	private int TYPE_SYNC_MEMO 			= 2;
	
	// 즐겨찾기 삭제
	private RelativeLayout mClearAllView = null;
	private RelativeLayout mClearPersConnView = null;
	private RelativeLayout mClearMemoView = null; 
	
	/**
	 * Codes passed from onClick to setClear, chosen by which clear row was tapped.
	 */
	private int TYPE_CLEAR_ALL 			= 0;
	private int TYPE_CLEAR_PERS_CONN 	= 1;
	private int TYPE_CLEAR_MEMO 		= 2;
	
	// 버전 정보
	private TextView mVersionCurrentTxt = null;
	private TextView mVersionRecentTxt = null;
	private Button mUpdBtn = null;
	
	//멤버관리
	private Button mGroupBtn = null;
	
	private BranotoBusinessDialog mEDialog = null;
	private RelativeLayout mProgressView = null;
	private RelativeLayout mClearProgressView = null;
	private TextView mProgressTxt = null;
	
	/**
	 * TYPE_PROGRESS_* picks the overlay label in showProgressBar. TYPE_NORMAL and TYPE_ALL tell
	 * each request method whether it runs alone or as a step of the chained all-items flow. That
	 * decides the toast text, whether the memo step is started next, and which step hides the
	 * overlay.
	 */
	private int TYPE_PROGRESS_SYNC 		= 0;
	private int TYPE_PROGRESS_CLEAR 	= 1;
	private int TYPE_NORMAL				= 0; 
	private int TYPE_ALL				= 1;
	
	/**
	 * Set in setPersConSyncRes and setMemoSyncRes to whether the provider database was available
	 * for the insert loop, and read a few lines later in the same call to choose the toast.
	 */
	private boolean PERSCON_SYNC_STATE = false;
	private boolean MEMO_SYNC_STATE = false;
	
	/**
	 * setLayout has to run before setInitData, because setInitData drives the fields setLayout
	 * looks up. Listeners are attached first, so restoring checked states can fire the change
	 * handlers, which store the same values again.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the entry slide animation for this screen.
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
        setContentView(R.layout.settinglayout);
        setTopLayout();
        setLayout();
        setInitData();
        Utils.setStatusBarColorChange(this);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Overriding finish means the exit animation also runs when the back area or the update
		// button closes the screen.
		overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
	}
	
	/**
	 * Sets the title text and makes the top back area close the activity.
	 */
	public void setTopLayout() {
		mTitleTxt = (TextView) findViewById(R.id.typea_title_txt);
		mTitleTxt.setText(getApplicationContext().getResources().getString(R.string.setting_title));
		
		findViewById(R.id.typea_back_btn_area).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Looks up every control and attaches this activity as its listener. The progress layouts and
	 * the shared dialog are prepared here, before any sync or clear can be requested.
	 */
	public void setLayout() {
		mPopupToggle 		= (ToggleButton)findViewById(R.id.setting_popup_toggle_btn);
		mPopupRadioGr 		= (RadioGroup)findViewById(R.id.setting_popup_radio_group);
		mPopupBigBtn 		= (RadioButton)findViewById(R.id.setting_popup_item_big_btn);
		mPopupSmallBtn 		= (RadioButton)findViewById(R.id.setting_popup_item_small_btn);
		
		mPopupToggle.setOnCheckedChangeListener(this);
		mPopupRadioGr.setOnCheckedChangeListener(this);
		
		mPushToggle 		= (ToggleButton)findViewById(R.id.setting_push_toggle_btn);
		mPushRadioGr 		= (RadioGroup)findViewById(R.id.setting_push_radio_group);
		mPushSoundBtn 		= (RadioButton)findViewById(R.id.setting_push_item_sound_btn);
		mPushVibrateBtn 	= (RadioButton)findViewById(R.id.setting_push_item_vibrate_btn);
		mPushSoundVibrateBtn= (RadioButton)findViewById(R.id.setting_push_item_souund_vibrate_btn);
		mPushSilentBtn 		= (RadioButton)findViewById(R.id.setting_push_item_silent_btn);
		
		mPushToggle.setOnCheckedChangeListener(this);
		mPushRadioGr.setOnCheckedChangeListener(this);
		
		mPopupTimeRadioGr 	= (RadioGroup)findViewById(R.id.setting_popup_time_radio_group);
		mPopupTimeBtn3 		= (RadioButton)findViewById(R.id.setting_popup_time_3s);
		mPopupTimeBtn5 		= (RadioButton)findViewById(R.id.setting_popup_time_5s);
		mPopupTimeBtn10 	= (RadioButton)findViewById(R.id.setting_popup_time_10s);
		
		mPopupTimeRadioGr.setOnCheckedChangeListener(this);
		
		mSyncAllView 		= (RelativeLayout)findViewById(R.id.setting_sync_all_layout);
		mSyncPersConnView 	= (RelativeLayout)findViewById(R.id.setting_sync_pers_conn_layout);
		mSyncMemoView 		= (RelativeLayout)findViewById(R.id.setting_sync_memo_layout);
		
		mSyncAllView.setOnClickListener(this);
		mSyncPersConnView.setOnClickListener(this);
		mSyncMemoView.setOnClickListener(this);
		
		mClearAllView 		= (RelativeLayout)findViewById(R.id.setting_clear_all_layout);
		mClearPersConnView 	= (RelativeLayout)findViewById(R.id.setting_clear_pers_conn_layout);
		mClearMemoView 		= (RelativeLayout)findViewById(R.id.setting_clear_memo_layout);
		
		mClearAllView.setOnClickListener(this);
		mClearPersConnView.setOnClickListener(this);
		mClearMemoView.setOnClickListener(this);
	
		mVersionCurrentTxt 	= (TextView)findViewById(R.id.setting_version_current_txt);
		mVersionRecentTxt 	= (TextView)findViewById(R.id.setting_version_recent_txt);
		mUpdBtn 			= (Button)findViewById(R.id.setting_upd_btn);
		
		//멤버관리 버튼
		mGroupBtn			= (Button)findViewById(R.id.setting_group_mgr_btn);
		//멤버관리 버튼클릭
		mGroupBtn.setOnClickListener(this);
		
		// One dialog instance is reused by setSync and setClear. Each call replaces its title,
		// content, both listeners and both button texts before show.
		mEDialog = new BranotoBusinessDialog(SettingActivity.this);
		mProgressView		= (RelativeLayout)findViewById(R.id.setting_common_progress_layout);
		mClearProgressView  = (RelativeLayout)findViewById(R.id.setting_progress_clear_layout);
		mProgressTxt		= (TextView)findViewById(R.id.setting_progress_txt);
	}
	
	/**
	 * Restores stored settings into the controls. Each setter also writes its value back to
	 * SettingProperty, so opening the screen re-saves the current options.
	 */
	public void setInitData() {
		mPopupToggle.setChecked(SettingProperty.getInstance(SettingActivity.this).isPopupOption());
		setPopupOption(SettingProperty.getInstance(SettingActivity.this).isPopupOption());
		setPopupValue(SettingProperty.getInstance(SettingActivity.this).getPopupValue());

		mPushToggle.setChecked(SettingProperty.getInstance(SettingActivity.this).isPushOption());
		setPushOption(SettingProperty.getInstance(SettingActivity.this).isPushOption());
		setPushValue(SettingProperty.getInstance(SettingActivity.this).getPushValue());
		
		// An unknown stored time value is normalised to five seconds by setPopupTimeValue and
		// saved back.
		setPopupTimeValue(SettingProperty.getInstance(SettingActivity.this).getPopupTime());
		
		mVersionCurrentTxt.setText(DeviceInfo.getAppVersion(SettingActivity.this));
		mVersionRecentTxt.setText(UserProperty.getInstance(SettingActivity.this).getAppServerVersion());
		
		// Compares the installed version with the server version kept in UserProperty to set up
		// the update button.
		setVersionOption(DeviceInfo.getAppVersion(SettingActivity.this), UserProperty.getInstance(SettingActivity.this).getAppServerVersion());
	}
	
	/**
	 * Only the two toggles are handled; other compound buttons reach the radio-group handler
	 * instead.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch(buttonView.getId()){
		case R.id.setting_popup_toggle_btn:
			setPopupOption(isChecked);
			break;
		case R.id.setting_push_toggle_btn:
			setPushOption(isChecked);
			break;
		}
	}
	
	/**
	 * Dispatches on checkedId alone, since the radio ids are unique across the three groups. An id
	 * matching no case, such as -1 when a group is cleared, does nothing.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Log.d(TAG, "checkedId -- " + checkedId);
		Log.d(TAG, "group -- " + group.getId());
		
		switch(checkedId){
		case R.id.setting_popup_item_big_btn:
			Log.e(TAG, "setting_popup_item_big_btn");
			setPopupValue(SettingProperty.SEL_POPUP_BIG);
			break;
		case R.id.setting_popup_item_small_btn:
			Log.e(TAG, "setting_popup_item_small_btn");
			setPopupValue(SettingProperty.SEL_POPUP_SMALL);
			break;
		case R.id.setting_push_item_sound_btn:
			Log.e(TAG, "setting_push_item_sound_btn");
			setPushValue(SettingProperty.SEL_PUSH_SOUND);
			break;
		case R.id.setting_push_item_vibrate_btn:
			Log.e(TAG, "setting_push_item_vibrate_btn");
			setPushValue(SettingProperty.SEL_PUSH_VIBRATION);
			break;
		case R.id.setting_push_item_souund_vibrate_btn:
			Log.e(TAG, "setting_push_item_souund_vibrate_btn");
			setPushValue(SettingProperty.SEL_PUSH_SOUND_VIBRATION);
			break;
		case R.id.setting_push_item_silent_btn:
			Log.e(TAG, "setting_push_item_silent_btn");
			setPushValue(SettingProperty.SEL_PUSH_SILENT);
			break;
		case R.id.setting_popup_time_3s:
			setPopupTimeValue(SettingProperty.SEL_AFTER_3_SEC);
			break;
		case R.id.setting_popup_time_5s:
			setPopupTimeValue(SettingProperty.SEL_AFTER_5_SEC);
			break;
		case R.id.setting_popup_time_10s:
			setPopupTimeValue(SettingProperty.SEL_AFTER_10_SEC);
			break;
		}
	}

	/**
	 * Sync and clear rows only open a confirmation dialog; the requests start from the dialog's
	 * positive button.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.setting_sync_all_layout:
			setSync(TYPE_SYNC_ALL);
			break;
		case R.id.setting_sync_pers_conn_layout:
			setSync(TYPE_SYNC_PERS_CONN);
			break;
		case R.id.setting_sync_memo_layout:
			setSync(TYPE_SYNC_MEMO);
			break;
		case R.id.setting_clear_all_layout:
			setClear(TYPE_CLEAR_ALL);
			break;
		case R.id.setting_clear_pers_conn_layout:
			setClear(TYPE_CLEAR_PERS_CONN);
			break;
		case R.id.setting_clear_memo_layout:
			setClear(TYPE_CLEAR_MEMO);
			break;
		case R.id.setting_group_mgr_btn:
			// Opens the group management screen without finishing this one.
			Intent st_group = new Intent(SettingActivity.this, SettingGroup.class);
			startActivity(st_group);
			break;
		}
	}
	
	/**
	 * Saves the popup toggle and enables or greys out its radio buttons. Disabling them keeps
	 * their checked state, so the stored size value survives while popups are off.
	 */
	public void setPopupOption(boolean isChecked) {
		Log.d(TAG, "setPopupOption -- " + isChecked);
		
		SettingProperty.getInstance(SettingActivity.this).putBoolean("key_popup_option", isChecked);
		
		mPopupBigBtn.setEnabled(isChecked);
		mPopupSmallBtn.setEnabled(isChecked);
		
		if(isChecked){
			mPopupBigBtn.setTextColor(getResources().getColor(R.color.setting_radio_txt));
			mPopupSmallBtn.setTextColor(getResources().getColor(R.color.setting_radio_txt));
		}else{
			mPopupBigBtn.setTextColor(getResources().getColor(R.color.setting_radio_disable_txt));
			mPopupSmallBtn.setTextColor(getResources().getColor(R.color.setting_radio_disable_txt));
		}
	}
	
	/**
	 * Stores the value before matching it. A value that matches neither constant is still saved,
	 * but no button is checked. When called from the radio handler, the button is already checked,
	 * so setChecked raises no new change event.
	 */
	public void setPopupValue(int value) {
		Log.d(TAG, "setPopupValue -- " + value);
		SettingProperty.getInstance(SettingActivity.this).putInt("key_popup_option_value", value);
		
		switch(value){
		case SettingProperty.SEL_POPUP_BIG:
			mPopupBigBtn.setChecked(true);
			break;
		case SettingProperty.SEL_POPUP_SMALL:
			mPopupSmallBtn.setChecked(true);
			break;
		}
	}
	
	/**
	 * Same pattern as setPopupOption for the four push mode buttons: store the flag, then enable
	 * and recolour all four together.
	 */
	public void setPushOption(boolean isChecked) {
		SettingProperty.getInstance(SettingActivity.this).putBoolean("key_push_option", isChecked);
		
		mPushSoundBtn.setEnabled(isChecked);
		mPushVibrateBtn.setEnabled(isChecked);
		mPushSoundVibrateBtn.setEnabled(isChecked);
		mPushSilentBtn.setEnabled(isChecked);
		
		if(isChecked){
			mPushSoundBtn.setTextColor(getResources().getColor(R.color.setting_radio_txt));
			mPushVibrateBtn.setTextColor(getResources().getColor(R.color.setting_radio_txt));
			mPushSoundVibrateBtn.setTextColor(getResources().getColor(R.color.setting_radio_txt));
			mPushSilentBtn.setTextColor(getResources().getColor(R.color.setting_radio_txt));
		}else{
			mPushSoundBtn.setTextColor(getResources().getColor(R.color.setting_radio_disable_txt));
			mPushVibrateBtn.setTextColor(getResources().getColor(R.color.setting_radio_disable_txt));
			mPushSoundVibrateBtn.setTextColor(getResources().getColor(R.color.setting_radio_disable_txt));
			mPushSilentBtn.setTextColor(getResources().getColor(R.color.setting_radio_disable_txt));
		}
	}
	
	/**
	 * Stores the push mode, then checks the matching button; an unmatched value is saved with no
	 * button checked.
	 */
	public void setPushValue(int value) {
		SettingProperty.getInstance(SettingActivity.this).putInt("key_push_option_value", value);
		
		switch(value){
		case SettingProperty.SEL_PUSH_SOUND:
			mPushSoundBtn.setChecked(true);
			break;
		case SettingProperty.SEL_PUSH_VIBRATION:
			mPushVibrateBtn.setChecked(true);
			break;
		case SettingProperty.SEL_PUSH_SOUND_VIBRATION:
			mPushSoundVibrateBtn.setChecked(true);
			break;
		case SettingProperty.SEL_PUSH_SILENT:
			mPushSilentBtn.setChecked(true);
			break;
		}
	}
	
	/**
	 * Unlike the other setters, this one validates before saving. Any value other than the three
	 * constants falls to the default branch, which checks the five-second button and replaces the
	 * value.
	 */
	public void setPopupTimeValue(int value) {
		
		switch(value){
		case SettingProperty.SEL_AFTER_3_SEC:
			mPopupTimeBtn3.setChecked(true);
			break;
		case SettingProperty.SEL_AFTER_5_SEC:
			mPopupTimeBtn5.setChecked(true);
			break;
		case SettingProperty.SEL_AFTER_10_SEC:
			mPopupTimeBtn10.setChecked(true);
			break;
		default:
			value = SettingProperty.SEL_AFTER_5_SEC;
			mPopupTimeBtn5.setChecked(true);
			break;
		}
		
		// Saved after the switch so the normalised value is the one persisted, not the raw
		// argument.
		SettingProperty.getInstance(SettingActivity.this).putInt("key_popup_time", value);
		
	}
	
	/**
	 * Fills the shared sync message template with the chosen item's name. An unrecognised type
	 * leaves the message empty but still shows the dialog.
	 */
	public void setSync(final int type) {
		String msg = "";
		if(type == TYPE_SYNC_ALL){
			msg = String.format(getResources().getString(R.string.setting_sync_msg), 
					getResources().getString(R.string.setting_sync_item_all));
		}else if(type == TYPE_SYNC_PERS_CONN){
			msg = String.format(getResources().getString(R.string.setting_sync_msg), 
					getResources().getString(R.string.setting_sync_item_pers_conn));
		}else if(type == TYPE_SYNC_MEMO){
			msg = String.format(getResources().getString(R.string.setting_sync_msg), 
					getResources().getString(R.string.setting_sync_item_memo));
		}
		
		mEDialog.setTitle(getResources().getString(R.string.setting_sync_title));
		mEDialog.setContent(msg);
		// The positive listener captures the final type and starts the matching request; the
		// dialog closes while the request is still running.
		mEDialog.setPositiveBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(type == TYPE_SYNC_ALL){
					doAllSyncReq();
				}else if(type == TYPE_SYNC_PERS_CONN){
					doPersConSyncReq(TYPE_NORMAL);
				}else if(type == TYPE_SYNC_MEMO){
					doMemoSyncReq(TYPE_NORMAL);
				}
				
				// These static flags on other views are raised as soon as the request starts, not
				// when it completes.
				PersConView.UPDATE_PERSCON_INFO = true;
				MyPage.UPDATE_PERSCON_INFO = true;
				mEDialog.dismiss();
			}
		});
		mEDialog.setNegativeBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEDialog.dismiss();
			}
		});
		mEDialog.setNegativeBtnText(R.string.cancel);
		mEDialog.setPositiveBtnText(R.string.setting_sync_title);
		mEDialog.show();
	}
	
	/**
	 * Starts the chained sync with the contact step in TYPE_ALL mode; the memo step is started
	 * from the contact step's callbacks.
	 */
	public void doAllSyncReq() {
		doPersConSyncReq(TYPE_ALL);
	}
	
	/**
	 * Shows the overlay in both modes. In TYPE_ALL mode this is the first step, so the overlay
	 * stays up until a later step hides it.
	 */
	private void doPersConSyncReq(final int type) {
		showProgressBar(TYPE_PROGRESS_SYNC);

		String usr_id = UserProperty.getInstance(SettingActivity.this).getUserid();
		
		// The listener is handed to HttpManager and its result is moved to the UI thread with
		// runOnUiThread, because handling it touches views and toasts.
		HttpManager.getInstance(EBusinessApp.getContext()).persConSyncReq(usr_id, new Listener() {
			
			@Override
			public void onComplete(int httpSequence, final int result, 
					int reason, final Object obj) {
				Log.e(TAG, "#-- doPersConSyncReq Complete... result : " + result);
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(result == HttpURLConnection.HTTP_OK){
							Log.e(TAG, "#-- HTTP_OK ...");
							
							// On HTTP_OK the response object is cast to the favourite list type;
							// the result code then decides between the found and not-found paths.
							JsonFavoriteListRes res = (JsonFavoriteListRes)obj;
							if(res.getResultCode() == Define.RESULT_FINDED){
								setPersConSyncRes(res.getPersConnInfo(), type);
							}else{
								// Not found
								Log.i(TAG, "[Branoto Business] doPersConSyncReq.. Not found Informaion.. ");
								// When nothing is found, a standalone sync shows the empty toast
								// and ends, while the all-items flow still goes on to memos.
								if(type == TYPE_NORMAL){
									EToast.showToast(getApplicationContext(), 
											R.string.setting_sync_item_perscon_empty);
									hideProgressBar();
								}else if(type == TYPE_ALL){
									doMemoSyncReq(TYPE_ALL);
								}
							}
						}else{
							// An HTTP failure ends the flow in either mode, so in TYPE_ALL mode
							// the memo step is never requested.
							Log.e(TAG, "#-- HTTP FAIL -- result : " + result);
							if(type == TYPE_NORMAL){
								EToast.showToast(getApplicationContext(), 
										R.string.setting_sync_item_perscon_fail);
							}else if(type == TYPE_ALL){
								EToast.showToast(getApplicationContext(), 
										R.string.setting_sync_item_all_fail);
							}
							
							hideProgressBar();
						}
					}
				});
			}
		});
	}
	
	/**
	 * Writes the server contact list into the local table. The list is sorted first so rows are
	 * inserted in registration-date order. A null list is only logged, and nothing further happens
	 * in this call.
	 */
	private void setPersConSyncRes(List<JsonPersConnInfo> persConList, int type) {
		if(persConList == null){
			Log.e(TAG, "[setPersConSyncRes] - persConList is null ");
		}else{
			Log.d(TAG, "[setPersConSyncRes] - persConList : " + persConList.size());
			
			// 기존 정보 삭제
			PersConTable.deleteAll(getContentResolver());
			
			// 등록일 순 정렬
			Collections.sort(persConList, comparator);
			
			// Opens a transaction on the provider's database around the loop, while each row is
			// written through the content resolver.
			SQLiteDatabase mDB = BranotoProvider.getDB();
			if(mDB != null){
				mDB.beginTransaction();
				for(int i = 0 ; i < persConList.size() ; i++){
					// DB 저장
					ContentValues values = new ContentValues();
					// Each server field is copied into the column of the same meaning, with reg id
					// and reg date taken from the server record.
					values.put("perscon_uid", persConList.get(i).getUsrUid());
					values.put("perscon_usr_id", persConList.get(i).getUsrId());
					values.put("perscon_usr_name", persConList.get(i).getUsrName());
					values.put("perscon_rank", persConList.get(i).getUsrRank());
					values.put("perscon_usr_ph_num", persConList.get(i).getUsrPhNumber());
					values.put("perscon_usr_mail", persConList.get(i).getUsrEmail());
					values.put("perscon_biz_name", persConList.get(i).getBizName());
					values.put("perscon_biz_code", persConList.get(i).getBizCode());
					values.put("perscon_biz_number", persConList.get(i).getBizNumber());
					values.put("perscon_dept_name", persConList.get(i).getDeptName());
					values.put("perscon_img_name", persConList.get(i).getImgName());
					values.put("perscon_img_path", persConList.get(i).getImgPath());
					values.put("perscon_reg_id", persConList.get(i).getRegUsrId());
					values.put("perscon_reg_date", persConList.get(i).getRegDate());
		
					// A failed insert is only logged; the loop goes on, and the sync still counts
					// as successful.
					if(!PersConTable.insert(getContentResolver(), values)){
						Log.e(TAG, "[setPersConSyncRes] - persCon Sync Fail!! -- ");
					}
				}
				
				mDB.setTransactionSuccessful();
				mDB.endTransaction();
				
				// Success here means only that the database was available and the loop finished,
				// not that every insert succeeded.
				PERSCON_SYNC_STATE = true;
			}else{
				PERSCON_SYNC_STATE = false;
				Log.e(TAG, "[setPersConSyncRes] - mDB is Null");
			}
			
			Log.e(TAG, "[setPersConSyncRes] - persCon Sync Complete");
			
			// On success in TYPE_ALL mode, no toast is shown and the memo step starts, keeping the
			// overlay visible.
			if(PERSCON_SYNC_STATE){
				if(type == TYPE_NORMAL){
					EToast.showToast(getApplicationContext(), 
							R.string.setting_sync_item_perscon_sucess);
				}else{
					doMemoSyncReq(TYPE_ALL);
				}
			}else{
				if(type == TYPE_NORMAL){
					EToast.showToast(getApplicationContext(), 
							R.string.setting_sync_item_perscon_fail);
				}else{
					EToast.showToast(getApplicationContext(), 
							R.string.setting_sync_item_all_fail);
				}
			}
			// Only the standalone mode hides the overlay here, because in the all-items flow the
			// memo step owns it.
			if(type == TYPE_NORMAL)	hideProgressBar();
		}
	}
	
	/**
	 * Orders contacts by their registration date strings using the default-locale Collator. The
	 * result is chronological only when every date string shares one fixed-width,
	 * most-significant-first layout.
	 */
	private Comparator<JsonPersConnInfo> comparator = new Comparator<JsonPersConnInfo>() {
	    @Override
	    public int compare(JsonPersConnInfo obj1, JsonPersConnInfo obj2) {
			// A Collator is fetched on every comparison, so the order follows the device locale
			// current at sort time.
			return Collator.getInstance().compare(obj1.getRegDate(), obj2.getRegDate());
	    }
	};
	
	/**
	 * Shows the overlay only for a standalone memo sync, since in TYPE_ALL mode the contact step
	 * already shows it.
	 */
	private void doMemoSyncReq(final int type) {
		if(type == TYPE_NORMAL)	showProgressBar(TYPE_PROGRESS_SYNC);
		
		String usr_id = UserProperty.getInstance(SettingActivity.this).getUserid();
		
		HttpManager.getInstance(EBusinessApp.getContext()).memoSyncReq(usr_id, new Listener() {
			
			@Override
			public void onComplete(int httpSequence, final int result, final int reason, final Object obj) {
				Log.e(TAG, "#-- doCallInfoReq Complete... result : " + result);
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(result == HttpURLConnection.HTTP_OK){
							Log.e(TAG, "#-- HTTP_OK ...");
							JsonMemoListRes res = (JsonMemoListRes)obj;
							// When no memos are found in TYPE_ALL mode, the all-success toast is
							// shown, because the contact step already finished without error.
							if(res.getResultCode() == Define.RESULT_FINDED){
								setMemoSyncRes(res.getMemoInfo(), type);
							}else{
								// Not found
								Log.i(TAG, "[Branoto Business] doMemoSyncReq.. Not found Informaion.. ");
								if(type == TYPE_NORMAL){
									EToast.showToast(getApplicationContext(), 
											R.string.setting_sync_item_memo_empty);
								}else{
									EToast.showToast(getApplicationContext(), 
											R.string.setting_sync_item_all_sucess);
								}
								hideProgressBar();
							}
						}else{
							Log.e(TAG, "#-- HTTP FAIL -- result : " + result);
							if(type == TYPE_NORMAL){
								EToast.showToast(getApplicationContext(), 
										R.string.setting_sync_item_memo_fail);
							}else{
								EToast.showToast(getApplicationContext(), 
										R.string.setting_sync_item_all_fail);
							}
							// Memo sync is the last step of both flows, so every failure path here
							// hides the overlay.
							hideProgressBar();
						}
					}
				});
			}
		});
	}
	
	/**
	 * Replaces the local memo table with the server list inside a transaction, the same way
	 * setPersConSyncRes handles contacts. A null list is only logged.
	 */
	private void setMemoSyncRes(List<JsonMemoInfo> memoList, int type) {
		if(memoList == null){
			Log.e(TAG, "[setMemoSyncRes] - memoList is null ");
		}else{
			Log.d(TAG, "[setMemoSyncRes] - memoList : " + memoList.size());
			// 기존 정보 삭제
			MemoTable.deleteAll(getContentResolver());
			
			SQLiteDatabase mDB = BranotoProvider.getDB();
			if(mDB != null){
				mDB.beginTransaction();
				for(int i = 0 ; i < memoList.size() ; i++){
					// DB 저장
					ContentValues values = new ContentValues();
					values.put("memo_uid", memoList.get(i).getMemoId());
					values.put("memo_content", memoList.get(i).getMemoContent());
					values.put("memo_usr_hp_num", memoList.get(i).getMemoUsrHpNum());
					values.put("memo_call_type", memoList.get(i).getMemoCallType());
					values.put("memo_call_dt", memoList.get(i).getMemoCallDate());
					values.put("memo_call_durat", memoList.get(i).getMemoCallDuration());
					values.put("memo_call_usr_name", memoList.get(i).getMemoCallName());
					values.put("memo_call_usr_dept", memoList.get(i).getMemoCallDeptName());
					values.put("memo_call_usr_biz", memoList.get(i).getMemoCallBizName());
					values.put("memo_call_usr_rank", memoList.get(i).getMemoCallRank());
					values.put("memo_usr_id", memoList.get(i).getMemoUsrId());
					values.put("memo_usr_name", memoList.get(i).getMemoUsrName());
					values.put("memo_share_type", memoList.get(i).getMemoShareType());
					values.put("memo_share_usr_id", memoList.get(i).getMemoShareUsrId());
					values.put("memo_share_usr_name", memoList.get(i).getMemoShareUsrName());
					values.put("memo_share_usr_rank", memoList.get(i).getMemoShareUsrRank());
					values.put("memo_share_usr_dept", memoList.get(i).getMemoShareUsrDept());
					values.put("memo_share_usr_dept_cd", memoList.get(i).getMemoShareUsrDeptCd());
					// The registering user is always the signed-in user from UserProperty, not a
					// field from the server record, unlike contact rows.
					values.put("memo_reg_id", UserProperty.getInstance(SettingActivity.this).getUserid());
					values.put("memo_reg_dt", memoList.get(i).getMemoRegDate());
					
					// Insert failures are logged only and do not change MEMO_SYNC_STATE.
					if(!MemoTable.insert(getContentResolver(), values)){
						Log.e(TAG, "[setMemoSyncRes] - Memo Sync Fail!! -- ");
					}
				}
				mDB.setTransactionSuccessful();
				mDB.endTransaction();
				
				MEMO_SYNC_STATE = true;
			}else{
				MEMO_SYNC_STATE = false;
				Log.e(TAG, "[setMemoSyncRes] - mDB is Null");
			}
			
			Log.e(TAG, "[setMemoSyncRes] - Memo Sync Complete");
			
			// TYPE_ALL success here completes the whole chain, so the all-success toast is shown
			// instead of the memo one.
			if(MEMO_SYNC_STATE){
				if(type == TYPE_NORMAL){
					EToast.showToast(getApplicationContext(), 
							R.string.setting_sync_item_memo_sucess);
				}else if(type == TYPE_ALL){
					EToast.showToast(getApplicationContext(), 
							R.string.setting_sync_item_all_sucess);
				}
			}else{
				if(type == TYPE_NORMAL){
					EToast.showToast(getApplicationContext(), 
							R.string.setting_sync_item_memo_fail);
				}else if(type == TYPE_ALL){
					EToast.showToast(getApplicationContext(), 
							R.string.setting_sync_item_all_fail);
				}
			}
			// Hides the overlay in both modes, since this is the final step of the sync chain.
			hideProgressBar();
		}
	}
	
	/**
	 * Same dialog flow as setSync, but using the clear strings. An unrecognised type shows the
	 * dialog with empty content.
	 */
	public void setClear(final int type) {
		String msg = "";
		if(type == TYPE_CLEAR_ALL){
			msg = String.format(getResources().getString(R.string.setting_clear_msg), 
					getResources().getString(R.string.setting_clear_item_all));
		}else if(type == TYPE_CLEAR_PERS_CONN){
			msg = String.format(getResources().getString(R.string.setting_clear_msg), 
					getResources().getString(R.string.setting_clear_item_pers_conn));
		}else if(type == TYPE_CLEAR_MEMO){
			msg = String.format(getResources().getString(R.string.setting_clear_msg), 
					getResources().getString(R.string.setting_clear_item_memo));
		}
		
		mEDialog.setTitle(getResources().getString(R.string.setting_clear_title));
		mEDialog.setContent(msg);
		mEDialog.setPositiveBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(type == TYPE_CLEAR_ALL){
					doAllClearReq();
				}else if(type == TYPE_CLEAR_PERS_CONN){
					doPersConClearReq(TYPE_NORMAL);
				}else if(type == TYPE_CLEAR_MEMO){
					doMemoClearReq(TYPE_NORMAL);
				}
				
				// As with sync, these refresh flags are raised when the clear request starts
				// rather than when it completes.
				PersConView.UPDATE_PERSCON_INFO = true;
				MyPage.UPDATE_PERSCON_INFO = true;

				mEDialog.dismiss();
			}
		});
		mEDialog.setNegativeBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEDialog.dismiss();
			}
		});
		mEDialog.setNegativeBtnText(R.string.cancel);
		mEDialog.setPositiveBtnText(R.string.setting_clear_title);
		mEDialog.show();
	}
	
	/**
	 * Starts the chained clear with contacts in TYPE_ALL mode; the memo clear follows from the
	 * contact callbacks.
	 */
	public void doAllClearReq() {
		doPersConClearReq(TYPE_ALL);
	}
	
	/**
	 * Asks the server to delete first; local contact rows are deleted only after the server
	 * reports RESULT_DELETE_SUCCESS.
	 */
	private void doPersConClearReq(final int type) {
		showProgressBar(TYPE_PROGRESS_CLEAR);
		
		String usr_id = UserProperty.getInstance(SettingActivity.this).getUserid();
		
		HttpManager.getInstance(EBusinessApp.getContext()).persConClearReq(usr_id, new Listener() {
			
			@Override
			public void onComplete(int httpSequence, final int result, int reason, final Object obj) {
				Log.e(TAG, "#-- doPersConClearReq Complete... result : " + result);
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(result == HttpURLConnection.HTTP_OK){
							Log.e(TAG, "#-- HTTP_OK ...");
							JsonCommRes res = (JsonCommRes)obj;
							// Any other result code takes the not-found path. In that case local
							// rows stay as they are, and in TYPE_ALL mode the memo clear still
							// runs.
							if(res.getResultCode() == Define.RESULT_DELETE_SUCCESS){
								setPersConClearRes(type);
							}else{
								// Not found
								Log.i(TAG, "[Branoto Business] doPersConClearReq.. Not found Informaion.. ");
								if(type == TYPE_NORMAL){
									EToast.showToast(getApplicationContext(), 
											R.string.setting_clear_item_perscon_empty);
									hideProgressBar();
								}else if(type == TYPE_ALL){
									doMemoClearReq(TYPE_ALL);
								}
							}
						}else{
							Log.e(TAG, "#-- doPersConClearReq : HTTP FAIL -- result : " + result);
							if(type == TYPE_NORMAL){
								EToast.showToast(getApplicationContext(), 
										R.string.setting_clear_item_perscon_fail);
							}else if(type == TYPE_ALL){
								EToast.showToast(getApplicationContext(), 
										R.string.setting_clear_item_all_fail);
							}
							// An HTTP failure ends the clear in either mode, and the memo clear is
							// skipped.
							hideProgressBar();
						}
					}
				});
			}
		});
	}
	
	/**
	 * Deletes local contacts after the server delete. In TYPE_ALL mode it passes control, and the
	 * still-visible overlay, on to the memo clear.
	 */
	private void setPersConClearRes(int type) {
		PersConTable.deleteAll(getContentResolver());
		
		if(type == TYPE_NORMAL){
			EToast.showToast(getApplicationContext(), 
					R.string.setting_clear_item_perscon_sucess);
			hideProgressBar();
		}else if(type == TYPE_ALL){
			doMemoClearReq(TYPE_ALL);
		}
	}
	
	/**
	 * As with the memo sync, the overlay is shown only when this runs on its own.
	 */
	private void doMemoClearReq(final int type) {
		if(type == TYPE_NORMAL)	showProgressBar(TYPE_PROGRESS_CLEAR);
		
		String usr_id = UserProperty.getInstance(SettingActivity.this).getUserid();
		
		HttpManager.getInstance(EBusinessApp.getContext()).memoClearReq(usr_id, new Listener() {
			
			@Override
			public void onComplete(int httpSequence, final int result, int reason, final Object obj) {
				Log.e(TAG, "#-- doMemoClearReq Complete... result : " + result);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(result == HttpURLConnection.HTTP_OK){
							Log.e(TAG, "#-- HTTP_OK ...");
							JsonCommRes res = (JsonCommRes)obj;
							// Only a delete-success code leads to the local memo delete and the
							// history clean-up; other codes end the flow with a toast.
							if(res.getResultCode() == Define.RESULT_DELETE_SUCCESS){
								setMemoClearRes(type);
							}else{
								// Not found
								Log.i(TAG, "[Branoto Business] doMemoClearReq.. Not found Informaion.. ");
								if(type == TYPE_NORMAL){
									EToast.showToast(getApplicationContext(), 
											R.string.setting_clear_item_memo_empty);
								}else{
									EToast.showToast(getApplicationContext(), 
											R.string.setting_clear_item_all_sucess);
								}
								hideProgressBar();
							}
						}else{
							Log.e(TAG, "#-- HTTP FAIL -- result : " + result);
							if(type == TYPE_NORMAL){
								EToast.showToast(getApplicationContext(), 
										R.string.setting_clear_item_memo_fail);
							}else{
								EToast.showToast(getApplicationContext(), 
										R.string.setting_clear_item_all_fail);
							}
							hideProgressBar();
						}
					}
				});
			}
		});
	}
	
	/**
	 * Deletes local memos, then removes memo references from the history log, and hides the
	 * overlay as the last step of either clear flow.
	 */
	private void setMemoClearRes(int type) {
		MemoTable.deleteAll(getContentResolver());
		
		if(type == TYPE_NORMAL){
			EToast.showToast(getApplicationContext(), 
					R.string.setting_clear_item_memo_sucess);
		}else if(type == TYPE_ALL){
			EToast.showToast(getApplicationContext(), 
					R.string.setting_clear_item_all_sucess);
		}
		
		// Runs after the memo rows are gone so history entries do not keep pointing at deleted
		// memos.
		historyMemoClear();
		
		hideProgressBar();
	}
	
	/**
	 * 히스토리 메모 정보 삭제
	 */
	private void historyMemoClear(){

		//remove memoid
		Cursor historyLogCursor = HistoryTable.getHistoryForMemoId(getContentResolver());
		// A null or empty cursor skips the loop, so the history refresh flags are left unset.
		if(historyLogCursor != null && historyLogCursor.getCount() > 0){
			Log.d(TAG, "historyMemoClear() historyLogCursor cnt : " + historyLogCursor.getCount());
			while(historyLogCursor.moveToNext()){
				// The column index is looked up for each row; it depends on the cursor's
				// projection, not on the row.
				String memoId = historyLogCursor.getString(
						historyLogCursor.getColumnIndex("history_memo_id"));
				// Rows with a null or empty memo id are skipped, so memoDelete only receives real
				// ids.
				if(!TextUtils.isEmpty(memoId)){
					Log.d(TAG, "remove memoid : " + memoId);
					HistoryTable.memoDelete(getContentResolver(), memoId);
				}
			}
			
			// Raised only when at least one history row was found, so the history views reload
			// only when something may have changed.
			MyPage.UPDATE_HISTORY_INFO = true;
			HistoryView.UPDATE_HISTORY_INFO = true;
		}
		// Closed on every non-null path, including the empty-cursor case.
		if(historyLogCursor != null) historyLogCursor.close();
	}
	
	/**
	 * Does nothing when either version string is null or empty, so the button keeps its layout
	 * defaults.
	 */
	public void setVersionOption(String current, String recent) {
		if(current != null && !current.isEmpty() && recent != null && !recent.isEmpty()){
			int versionChk = 0;
			Log.d(TAG, "setVersionOption - current_ver : " + current + " , recent_ver : " + recent);
			try {
				// If the comparison throws, versionChk stays 0, and the button shows the no-update
				// state.
				versionChk = Version.compareTo(current, recent);
			} catch (Exception e) {
	        	Log.e(TAG, "Exception to setVersionOption()");
			}
			
			// Only a result of exactly -1 from Version.compareTo switches the button to the update
			// style; any other value shows the inactive style.
			if(versionChk == -1) {
				mUpdBtn.setBackgroundResource(R.drawable.btn_circle_on);
				mUpdBtn.setTextColor(getResources().getColor(R.color.color_ef5f4b));
				mUpdBtn.setText(getResources().getString(R.string.setting_version_updbtn_update));
				mUpdBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent(Intent.ACTION_VIEW);
						// Opens the store listing by package id through ACTION_VIEW, then finishes
						// this screen.
						it.setData(Uri.parse("market://details?id=com.branoto.business"));   
						
						startActivity(it);
						SettingActivity.this.finish();
						
					}
				});
			}else{
				mUpdBtn.setBackgroundResource(R.drawable.btn_circle);
				mUpdBtn.setTextColor(getResources().getColor(R.color.color_ac9e91));
				mUpdBtn.setText(getResources().getString(R.string.setting_version_updbtn_none));
				// The listener is removed so the inactive button does nothing. This also clears a
				// store listener set by an earlier call.
				mUpdBtn.setOnClickListener(null);
			}
		}
	}
	
	/**
	 * Both overlay layouts are shown, and bringToFront puts the progress view above the settings
	 * content. An unknown type leaves the label empty.
	 */
	public void showProgressBar(int type) {
		mProgressView.setVisibility(View.VISIBLE);
		mClearProgressView.setVisibility(View.VISIBLE);
		mProgressView.bringToFront();
		
		String msg = "";
		if(type == TYPE_PROGRESS_SYNC){
			msg = String.format(getResources().getString(R.string.setting_progress_msg), 
					getResources().getString(R.string.setting_sync_title));
		}else if(type == TYPE_PROGRESS_CLEAR){
			msg = String.format(getResources().getString(R.string.setting_progress_msg), 
					getResources().getString(R.string.setting_clear_title));
		}
		
		mProgressTxt.setText(msg);
	}
	
	/**
	 * Hides both overlay layouts together, matching showProgressBar, which shows them as a pair.
	 */
	public void hideProgressBar() {
		mProgressView.setVisibility(View.GONE);
		mClearProgressView.setVisibility(View.GONE);
	}
	
}
