/*
 * Runs the login screen: it checks the typed ID and password, sends them through HttpManager, and
 * routes the user by the result code in the reply. Pressing the button or the keyboard's Done
 * action calls reqLoinPrc, which validates the input and calls loginReq. The listener passes the
 * parsed reply to resultLogin. On success, resultLogin stores the profile via setUserInfo, sets
 * login flags in UserProperty, and starts the tutorial, main or update screen in a cleared task;
 * otherwise it shows a popup. mRequestState blocks overlapping requests, and popups are posted
 * through mHandler.
 */
package com.branoto.business.intro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.branoto.business.MainActivity;
import com.branoto.business.R;
import com.branoto.business.config.Define;
import com.branoto.business.dialog.BranotoBusinessDialog;
import com.branoto.business.dialog.BranotoBusinessProgressDialog;
import com.branoto.business.http.HttpManager;
import com.branoto.business.http.json.JsonAppVer;
import com.branoto.business.http.json.JsonBizLoginRes;
import com.branoto.business.http.json.JsonUserInfo;
import com.branoto.business.property.EBizProperty;
import com.branoto.business.property.UserProperty;
import com.branoto.business.provider.GroupTable;
import com.branoto.business.update.BranotoBusinessUpdate;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;

public class BranotoBusinessLogin extends Activity{

	private static final String TAG = BranotoBusinessLogin.class.getSimpleName(); 
	
	/**
	 * Static and replaced on every onCreate; it is created on the UI thread, so Runnables posted
	 * from the HTTP listener run there.
	 */
	private static Handler mHandler = null;
	
	private EditText mLoginIdEdit = null;
	private EditText mLoginPwdEdit = null;
	private Button mLoginBtn = null;
	private BranotoBusinessDialog mECDialog = null;
	/**
	 * True from the moment a request starts until a failure path or the end of resultLogin resets
	 * it; while true, reqLoinPrc sends nothing.
	 */
	private boolean mRequestState = false;
	
	private Context mContext = null;
	private UserProperty mUserProperty = null;
	/**
	 * title and msg are shared fields read by Runnables posted later, so each popup shows the
	 * values held when its Runnable runs.
	 */
	private String title = "";
	private String msg = "" ;
	private HttpManager httpManager = null;

	private BranotoBusinessProgressDialog mProgressDialog = null;
	
	private View.OnClickListener mLoginBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			reqLoinPrc();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.branoto_login);	
		setLayout();
		mContext = this;
		mHandler = new Handler();
		httpManager = HttpManager.getInstance(mContext);
		mUserProperty = UserProperty.getInstance(mContext);
		Utils.setStatusBarColorChange(this);		
	}
	
	private void setLayout(){ 
		mLoginIdEdit = (EditText)findViewById(R.id.login_id);
		mLoginPwdEdit = (EditText)findViewById(R.id.login_pwd);
		mLoginPwdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch(actionId){
					case EditorInfo.IME_ACTION_DONE:
						reqLoinPrc();
						break;
				}
				// Returning false leaves the action unconsumed, so the editor's default Done
				// handling still runs after the login starts.
				return false;
			}
		});
		mLoginBtn = (Button)findViewById(R.id.login_btn);
		mLoginBtn.setOnClickListener(mLoginBtnListener);
	}
	
	private void reqLoinPrc(){
		hideKeyboard();
		// The progress dialog is shown before the mRequestState check, so a repeated tap during a
		// request replaces the dialog but sends no second request.
		showProgressDialog();
		Log.d(TAG, "#>> reqLoinPrc() mRequestState: "+mRequestState);
		if(!mRequestState){
			mRequestState = true;
			String login_id = mLoginIdEdit.getText().toString();
			String login_pwd = mLoginPwdEdit.getText().toString();
			// Checks run in a fixed order: empty ID, then empty password, then network state; each
			// failure hides the progress dialog and clears mRequestState.
			if(login_id != null && !login_id.isEmpty()){
				if(login_pwd != null && !login_pwd.isEmpty()){
					if(Utils.getNetworkStatus(mContext)){
						// A negative return from bizLogin is shown as a network error popup; any
						// other value means the answer will arrive in the listener's onComplete.
						if((loginReq(login_id,login_pwd))<0){
							hideProgressDialog();
							mRequestState = false;
							title = getResources().getString(R.string.app_name);
							msg = getResources().getString(R.string.network_err_01);
							showPopup(title, msg);
						}
					}else{
						hideProgressDialog();
						mRequestState = false;
						title = getResources().getString(R.string.app_name);
						msg = getResources().getString(R.string.network_disconnection);
						showPopup(title, msg);
					}
				}else{
					hideProgressDialog();
					EToast.showToast(mContext,R.string.login_empty_pwd);
					mLoginPwdEdit.setFocusable(true);
					mLoginPwdEdit.requestFocus();
					mRequestState = false;
				}
			}else{
				hideProgressDialog();
				EToast.showToast(mContext,R.string.login_empty_id);
				mLoginIdEdit.requestFocus();
				mRequestState = false;
			}
		}
	}
	
	private void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// The password field's window token is used to close the soft keyboard for the whole
		// window.
		imm.hideSoftInputFromWindow(mLoginPwdEdit.getWindowToken(), 0);
	}
	
	private int loginReq(String logid, String logpasswd){
		// The server receives "Y" while the first-login flag is still set and "N" otherwise;
		// resultLogin clears that flag after a successful first login.
		String firstFlag= (UserProperty.getInstance(getApplicationContext()).getFirstLoginState() ? "Y" : "N");
		Log.d(TAG, "#>> loginReq() logid: "+logid +", firstFlag: "+firstFlag);
		return httpManager.bizLogin(logid, logpasswd, firstFlag, new HttpManager.Listener() {
			@Override
			public void onComplete(int httpSequence, int result, int reason, Object obj) {
				try{
					Log.d(TAG, "httpSequence: "+httpSequence+", result: "+result+", reason: "+reason);
					if(result == Define.RESULT_OK){
						// A reply of the wrong type or a null obj throws here and is handled by
						// the catch block below.
						JsonBizLoginRes res = (JsonBizLoginRes) obj;
						Log.d(TAG, "res: "+res.toString());
						resultLogin(res);
					}else{
						Log.e(TAG, "res err: "+result);
						// The failure toast is posted to mHandler, which runs it on the UI thread.
						mHandler.post( new Runnable(){
							@Override
							public void run() {
								EToast.showToast(mContext, R.string.login_fail);
							}
						});
						mRequestState = false;
					}
					// Runs after resultLogin has either started the next screen or posted its
					// popup.
					hideProgressDialog();
				}catch(Exception e){
					// Any exception from the cast, the logging or resultLogin lands here.
					mRequestState = false;
					hideProgressDialog();
					// An answer that cannot be read shows the failure popup of a null response.
					resultLogin(null);
				}
			}
		});
	}
		
	/**
	 * Only result codes 200, 201, 300 and 301 store anything. Empty fields are skipped, so a value
	 * saved at an earlier login stays in place.
	 */
	public void setUserInfo(JsonBizLoginRes result){
		int resultCode = result.getResultCode();
		JsonUserInfo userInfo = result.getUserInfo();
		JsonAppVer appVersion = result.getAppVer();
		Log.d(TAG, "setUserInfo() resultCode: "+resultCode+", userInfo: "+(userInfo != null ? userInfo.toString() : "null"));
		// RESULT_RESIGN_USER and unknown codes fall outside this list and leave stored values
		// untouched.
		if(resultCode == Define.RESULT_OK || resultCode == Define.RESULT_REINSTALL_USER || resultCode == Define.RESULT_NORMAL_UPDATE || resultCode == Define.RESULT_FORCE_UPDATE){
			if(userInfo != null){
				if(!Utils.isEmpty(userInfo.getUsrId()))
					mUserProperty.putString("user_key_id", userInfo.getUsrId());
				if(!Utils.isEmpty(userInfo.getUsrName()))
					mUserProperty.putString("user_key_name", userInfo.getUsrName());
				if(!Utils.isEmpty(userInfo.getUsrPhoneNum()))
					mUserProperty.putString("user_key_ph_number", userInfo.getUsrPhoneNum());
				if(!Utils.isEmpty(userInfo.getUsrMail()))
					mUserProperty.putString("user_key_mail", userInfo.getUsrMail());
				if(!Utils.isEmpty(userInfo.getBizName()))
					mUserProperty.putString("user_key_biz_name", userInfo.getBizName());
				if(!Utils.isEmpty(userInfo.getBizNum()))
					mUserProperty.putString("user_key_biz_number", userInfo.getBizNum());
				if(!Utils.isEmpty(userInfo.getUsrDeptName()))
					mUserProperty.putString("user_key_dept_name", userInfo.getUsrDeptName());
				if(!Utils.isEmpty(userInfo.getUsrRank()))
					mUserProperty.putString("user_key_rank", userInfo.getUsrRank());
				if(!Utils.isEmpty(userInfo.getUsrPosition()))				
					mUserProperty.putString("user_key_pos", userInfo.getUsrPosition());
				if(!Utils.isEmpty(userInfo.getUsrFaxNum()))
					mUserProperty.putString("user_key_fax_number", userInfo.getUsrFaxNum());
				if(!Utils.isEmpty(userInfo.getUsrBirthday()))
					mUserProperty.putString("user_key_birth", userInfo.getUsrBirthday());
				if(!Utils.isEmpty(userInfo.getUsrAuth()))
					mUserProperty.putString("user_key_auth", userInfo.getUsrAuth());
				// The icon URL is a fixed server prefix followed by the image path, then the file
				// name. For example, path "/img/" and name "a.png" append "/img/a.png" to the
				// prefix.
				if(!Utils.isEmpty(userInfo.getUsrImgName()) && !Utils.isEmpty(userInfo.getUsrImgPath())){
					String path = "http://app-server.example"+userInfo.getUsrImgPath()+userInfo.getUsrImgName();
					mUserProperty.putString("user_key_icon_path", path);
				}
				if(!Utils.isEmpty(userInfo.getSuperDeptName()))
					mUserProperty.putString("user_key_super_dept_name", userInfo.getSuperDeptName());
				if(!Utils.isEmpty(userInfo.getSuperDeptCd()))
					mUserProperty.putString("user_key_super_dept_cd", userInfo.getSuperDeptCd());
				// Register the department as a share group once, excluding the user's own ID
				if(!Utils.isEmpty(userInfo.getUsrDeptName()) && userInfo.getDeptShareId() != null && !EBizProperty.getInstance(this).isFirstGroup()){							
					// Read after the fields above may have been written, so a user ID from this
					// reply can already be in place.
					String usr_id = mUserProperty.getUserid();
					String gr_name = userInfo.getUsrDeptName();
					String[] arr_shr_id = userInfo.getDeptShareId();			
					String shr_id = "";
					String share_id = "";
					// Builds a list in which every entry ends with "@@" and the user's own ID is
					// dropped. For example, ["u1","me","u2"] with usr_id "me" gives "u1@@u2@@". If
					// every entry matches, share_id stays empty and the group is still added.
					for (int i=0;i<arr_shr_id.length;i++){					
						if(usr_id !=null && usr_id.equals(arr_shr_id[i])){
							Log.e(TAG, " removed my ID ####");
						}else{					
							shr_id = arr_shr_id[i]+"@@";
							share_id += shr_id;
						}
					}
							
					GroupTable.setGroupAdd(getContentResolver(), gr_name, share_id);
					// Set right after the insert; the block above runs only while isFirstGroup
					// returns false.
					EBizProperty.getInstance(this).putBoolean("key_first_group_state", true);
				}
				// The server app version is stored only when userInfo is non-null, because this
				// check sits inside that branch.
				if(appVersion != null){
					String version = appVersion.getAppVerInfo();
					if(!Utils.isEmpty(version)){
						mUserProperty.putString("user_key_app_server_version", version);
					}
				}
			}
		}
	}
	
	/**
	 * Receives null from the catch path in loginReq; routes on the result code and always clears
	 * mRequestState at the end.
	 */
	private void resultLogin(JsonBizLoginRes user_info){
		int type = -1;
		if(user_info != null){
			type = user_info.getResultCode();
			Log.d(TAG, "resultLogin() resultCode: "+type);
			if(type == Define.RESULT_OK){
				setUserInfo(user_info);
				UserProperty.getInstance(this).putBoolean("user_key_login_state", true);
				
				// On a first login, the tutorial is shown once and the flag is cleared, so later
				// logins go straight to MainActivity.
				if(UserProperty.getInstance(this).getFirstLoginState()){
					UserProperty.getInstance(this).putBoolean("user_key_first_login_state", false);
					Intent start_tutorial = new Intent(this,TutorialNormal.class);
					// NEW_TASK together with CLEAR_TASK removes this login screen from the back
					// stack.
					start_tutorial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(start_tutorial);
				}else{
					Intent start_login = new Intent(this, MainActivity.class);
					start_login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(start_login);
				}
			}else if(type == Define.RESULT_REINSTALL_USER){
				setUserInfo(user_info);
				UserProperty.getInstance(this).putBoolean("user_key_login_state", true);
				// A reinstalled user skips the normal tutorial, so the first-login flag is cleared
				// here as well.
				UserProperty.getInstance(this).putBoolean("user_key_first_login_state", false);
				Intent start_tutorial = new Intent(this,TutorialReInstall.class);
				start_tutorial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(start_tutorial);
				
			}else if(type == Define.RESULT_NORMAL_UPDATE || type == Define.RESULT_FORCE_UPDATE){
				setUserInfo(user_info);
				UserProperty.getInstance(this).putBoolean("user_key_login_state", true);
				Intent update_intent = new Intent(this,BranotoBusinessUpdate.class);
				// The result code goes to the update screen as an extra, which lets it tell a
				// normal update from a forced one.
				update_intent.putExtra("extra_txt_update", type);
				update_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(update_intent);
			}else{
				// Any other code, including RESULT_RESIGN_USER, shows a popup; a resigned user
				// gets a separate message.
				title = getResources().getString(R.string.app_name);
				if(type==Define.RESULT_RESIGN_USER)
					msg = getResources().getString(R.string.common_resign_fail);
				else
					msg = getResources().getString(R.string.login_fail);
				mHandler.post( new Runnable(){
					@Override
					public void run() {
						showPopup(title, msg);
					}
				});
			}
		}else{
			// With no reply, type is still -1 at this point.
			Log.d(TAG, "resultLogin() resultCode: "+type);
			title = getResources().getString(R.string.app_name);
			if(type==Define.RESULT_RESIGN_USER)
				msg = getResources().getString(R.string.common_resign_fail);
			else
				msg = getResources().getString(R.string.login_fail);
			mHandler.post( new Runnable(){
				@Override
				public void run() {
					showPopup(title, msg);
				}
			});
		}
		// Runs on every branch, including after another screen has been started.
		mRequestState = false;
	}

	private void showPopup(String title, String msg){
		// Dismisses any open popup first, so mECDialog refers to at most one dialog; its button
		// dismisses it.
		hidePopup();
		mECDialog = new BranotoBusinessDialog(mContext,title,msg,null, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				hidePopup();
			}
		});
		mECDialog.show();
	}

	private void hidePopup(){
		if(mECDialog != null && mECDialog.isShowing() ){
			mECDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so the next popup is always built fresh.
		mECDialog = null;
	}
	
	private void showProgressDialog(){
		hideProgressDialog();
		// The login button's label is inserted into the loading-message format string.
		String LoginMsg = String.format(getResources().getString(R.string.progress_loding_msg), getString(R.string.login_btn_txt));
		mProgressDialog = new BranotoBusinessProgressDialog(mContext, LoginMsg);
		mProgressDialog.show();
	}
	
	private void hideProgressDialog(){
		if(mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}
}
