/*
 * Splash activity that decides where the app goes at launch. onCreate notes the start time and
 * checks the network; when offline it only shows a dialog that closes the activity. In debug mode
 * it opens the test screen. Otherwise it opens the login page unless both a stored login state and
 * a non-empty user id exist, in which case it sends a business auth request. The request callback
 * hands the parsed reply to resultAuth, which stores profile data through setUserInfo and opens
 * the main, reinstall-tutorial or update screen by result code, or shows an error dialog.
 */
package com.branoto.business.intro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.branoto.business.MainActivity;
import com.branoto.business.R;
import com.branoto.business.config.Define;
import com.branoto.business.dialog.BranotoBusinessDialog;
import com.branoto.business.http.HttpManager;
import com.branoto.business.http.json.JsonAppVer;
import com.branoto.business.http.json.JsonBizAuthRes;
import com.branoto.business.http.json.JsonUserInfo;
import com.branoto.business.property.EBizProperty;
import com.branoto.business.property.UserProperty;
import com.branoto.business.provider.CompanyInfoTable;
import com.branoto.business.provider.GroupTable;
import com.branoto.business.provider.SuperDeptTable;
import com.branoto.business.test.TestActivity;
import com.branoto.business.update.BranotoBusinessUpdate;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;

public class BranotoBusinessAuth extends Activity {

	private String TAG = BranotoBusinessAuth.class.getSimpleName();
	private Context mContext = null;
	/**
	 * One dialog shared by the no-network and error popups; it is created on first use and its
	 * content and button listener are set again each time it is shown.
	 */
	private BranotoBusinessDialog mECDialog = null;
	private UserProperty mUserProperty = null;

	/**
	 * Minimum time in milliseconds the splash stays up before the main screen opens, measured from
	 * mStartTime and enforced only by checkSplash.
	 */
	private long SPLASH_MIN_TIME = 700;
	private long mStartTime = 0;

	private HttpManager httpManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.branoto_splash);
		mContext = this;
		mStartTime = System.currentTimeMillis();
		Utils.setStatusBarColorChange(this);
		// Both singletons must be set before authReq runs, because the request uses httpManager
		// and the reply handling writes through mUserProperty.
		httpManager = HttpManager.getInstance(mContext);
		mUserProperty = UserProperty.getInstance(mContext);
		Log.d(TAG, "== onCreate -- Branoto Business Application Running --------------");
		// With no network nothing is requested and no screen is opened; the dialog's button
		// finishes the activity.
		if(Utils.getNetworkStatus(getApplicationContext()) == false) {
			showNoneNetwrokPopup();
		}
		else {
			// The debug flag skips authentication entirely; the return stops the login-state check
			// from also starting a screen.
			if(Define.DEBUG_NET_API == true) {
				Intent start_test = new Intent(this, TestActivity.class);
				startActivity(start_test);
				return;
			}
			boolean isEnableLoginState = UserProperty.getInstance(getApplicationContext()).getLoginState();
			if(isEnableLoginState == true) {
				Log.d(TAG, "== find login info -- Request login Auth --------------");
				String userId = UserProperty.getInstance(this).getUserid();

				// A saved login state without a usable id is treated the same as no login and
				// falls back to the login page.
				if(userId == null || userId.isEmpty()) {
					Log.d(TAG, "== Usr id is null -- Start Login Page --------------");
					Intent start_login = new Intent(this,BranotoBusinessLogin.class);
					startActivity(start_login);
				} else {
					// The int returned by authReq is not used; the outcome arrives only through
					// the listener's onComplete.
					authReq(userId);
				}
			}
			else {
				Log.d(TAG, "== Not found login info -- Start Login Page --------------");
				Intent start_login = new Intent(this,BranotoBusinessLogin.class);
				startActivity(start_login);
			}
		}
	}

	public void showNoneNetwrokPopup() {
		if(mECDialog == null) {
			mECDialog = new BranotoBusinessDialog(this);
		}
		mECDialog.setTitle(R.string.app_name);
		mECDialog.setContent(R.string.network_disconnection);
		mECDialog.setPositiveBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mECDialog.dismiss();
				finish();
			}
		});
		mECDialog.show();
	}

	/**
	 * Returns whatever bizAuth returns right away; the reply is handled later in onComplete, which
	 * either routes through resultAuth or shows a toast.
	 */
	private int authReq(String authid ) {
		Log.d(TAG, "#>> authReq() authid: "+authid);

		return httpManager.bizAuth(authid,
				new HttpManager.Listener() {
			@Override
			public void onComplete(int httpSequence, int result, int reason, Object object) {
				try {
					Log.d(TAG, "httpSequence: "+httpSequence+", result: "+result+", reason: "+reason);
					if(result == Define.RESULT_OK) {
						JsonBizAuthRes res = (JsonBizAuthRes)object;
						Log.d(TAG, "res: "+res.toString());
						resultAuth(res);
					}
					else {
						Log.e(TAG, "res err: "+result);
						EToast.showToast(mContext, R.string.login_fail);
					}
				} catch(Exception e) {
					// An answer that cannot be read (a null or unexpected body) or stored shows the
					// error dialog of a null response, so the splash does not stay up with nothing to do.
					resultAuth(null);
				}
			}
		});
	}

	/**
	 * Expects a non-null result, since getResultCode is called before any check; resultAuth calls
	 * it only on its non-null branches.
	 */
	public void setUserInfo(JsonBizAuthRes result) {
		int resultCode = result.getResultCode();
		JsonUserInfo userInfo = result.getUserInfo();
		JsonAppVer appVersion = result.getAppVer();
		String bizTag = result.getBizTag();
		Log.d(TAG, "setUserInfo() resultCode: "+resultCode+", userInfo: "
				+((userInfo != null) ? userInfo.toString() : "null"));

		// Only codes 200, 201, 300 and 301 store anything. Each field is written only when it is
		// non-empty, so an empty value from the server leaves the earlier stored value in place.
		if(resultCode==Define.RESULT_OK || resultCode==Define.RESULT_REINSTALL_USER || resultCode==Define.RESULT_NORMAL_UPDATE || resultCode==Define.RESULT_FORCE_UPDATE) {

			if(userInfo != null) {
				if(Utils.isEmpty(userInfo.getUsrId()) == false) {
					mUserProperty.putString("user_key_id",userInfo.getUsrId());
				}
				if(Utils.isEmpty(userInfo.getUsrName()) == false) {
					mUserProperty.putString("user_key_name",userInfo.getUsrName());
				}
				if(Utils.isEmpty(userInfo.getUsrPhoneNum()) == false) {
					mUserProperty.putString("user_key_ph_number",userInfo.getUsrPhoneNum());
				}
				if(Utils.isEmpty(userInfo.getUsrMail()) == false) {
					mUserProperty.putString("user_key_mail",userInfo.getUsrMail());
				}
				if(Utils.isEmpty(userInfo.getBizName()) == false) {
					mUserProperty.putString("user_key_biz_name",userInfo.getBizName());
				}
				if(Utils.isEmpty(userInfo.getBizNum()) == false) {
					mUserProperty.putString("user_key_biz_number",userInfo.getBizNum());
				}
				if(Utils.isEmpty(userInfo.getUsrDeptName()) == false) {
					mUserProperty.putString("user_key_dept_name",userInfo.getUsrDeptName());
				}
				if(Utils.isEmpty(userInfo.getUsrRank()) == false) {
					mUserProperty.putString("user_key_rank",userInfo.getUsrRank());
				}
				if(Utils.isEmpty(userInfo.getUsrPosition()) == false) {
					mUserProperty.putString("user_key_pos",userInfo.getUsrPosition());
				}
				if(Utils.isEmpty(userInfo.getUsrFaxNum()) == false) {
					mUserProperty.putString("user_key_fax_number",userInfo.getUsrFaxNum());
				}
				if(Utils.isEmpty(userInfo.getUsrBirthday()) == false) {
					mUserProperty.putString("user_key_birth",userInfo.getUsrBirthday());
				}
				if(Utils.isEmpty(userInfo.getUsrAuth()) == false) {
					mUserProperty.putString("user_key_auth",userInfo.getUsrAuth());
				}
				// The icon path is stored only when both image name and image path are present;
				// the pieces are joined with no separator inserted, so any slash must come from
				// the path value.
				if(Utils.isEmpty(userInfo.getUsrImgName()) == false) {
					if(Utils.isEmpty(userInfo.getUsrImgPath()) == false) {
						String path = "http://images.example" + userInfo.getUsrImgPath() + userInfo.getUsrImgName();
						mUserProperty.putString("user_key_icon_path", path);
					}
				}
				if(Utils.isEmpty(userInfo.getSuperDeptName()) == false) {
					mUserProperty.putString("user_key_super_dept_name", userInfo.getSuperDeptName());
				}
				if(Utils.isEmpty(userInfo.getSuperDeptCd()) == false) {
					mUserProperty.putString("user_key_super_dept_cd", userInfo.getSuperDeptCd());
				}

				// Auto Group setting
				if( Utils.isEmpty(userInfo.getUsrDeptName()) == false && userInfo.getDeptShareId() != null ) {
					if (EBizProperty.getInstance(this).isFirstGroup() == false) {
						String usr_id = mUserProperty.getUserid();
						String gr_name = userInfo.getUsrDeptName();
						String[] arr_shr_id = userInfo.getDeptShareId();
						String share_id = "";
						// Each id except the current user's gets an "@@" suffix and is appended;
						// for ids a, me, b with user id me the result is "a@@b@@". An empty array
						// still adds a group with an empty share string.
						for (int i = 0; i < arr_shr_id.length; i++) {
							if(usr_id != null && usr_id.equals(arr_shr_id[i])) {
								Log.e(TAG, " removed my ID ####");
								continue;
							}
							String shr_id = arr_shr_id[i] + "@@";
							share_id = share_id + shr_id;
						}
						// AutoGroup ID add
						GroupTable.setGroupAdd(getContentResolver(), gr_name, share_id);
						EBizProperty.getInstance(this).putBoolean("key_first_group_state", true);
					}
				}
			}

			if (appVersion != null) {
				String version = appVersion.getAppVerInfo();
				if (Utils.isEmpty(version) == false) {
					mUserProperty.putString("user_key_app_server_version", version);
				}
			}

			// A new business tag clears the company and super-department tables before the tag is
			// saved. When no tag was saved before, equals returns false, so the tables are also
			// cleared then.
			if (Utils.isEmpty(bizTag) == false) {
				String savedTag = mUserProperty.getBizTag();
				if (bizTag.equals(savedTag) == false) {
					Log.e(TAG, "Biz Tag changed - Clear biz tag ");
					CompanyInfoTable.deleteAll(getContentResolver());
					SuperDeptTable.deleteAll(getContentResolver());
					mUserProperty.putString("user_key_biz_tag", bizTag);
				}
			}
		}
	}

	public void resultAuth(JsonBizAuthRes user_info) {

		// A null reply, as passed from the listener's catch block, shows the network error dialog
		// instead of leaving the splash up.
		if(user_info == null) {
			showErrPopup(getResources().getString(R.string.network_err_01));
		}
		else {
			int type = user_info.getResultCode();
			String msg = "";
			if(type == Define.RESULT_OK) {
				setUserInfo(user_info);
				// Only the success path waits for the minimum splash time, and it waits before the
				// main screen starts.
				checkSplash();
				Intent start_login = new Intent(this, MainActivity.class);
				startActivity(start_login);
			}
			else if(type == Define.RESULT_REINSTALL_USER) {
				setUserInfo(user_info);
				Intent start_login = new Intent(this,TutorialReInstall.class);
				startActivity(start_login);
			}
			else if(type == Define.RESULT_NORMAL_UPDATE || type == Define.RESULT_FORCE_UPDATE) {
				setUserInfo(user_info);
				Intent update_intent = new Intent(this, BranotoBusinessUpdate.class);
				// The update screen receives the result code under extra_txt_update, so it can
				// tell a normal update from a forced one.
				update_intent.putExtra("extra_txt_update" , type);
				startActivity(update_intent);
			}
			else {
				String title = getResources().getString(R.string.app_name);
				if(type == Define.RESULT_RESIGN_USER) {
					msg = getResources().getString(R.string.common_resign_fail);
				}
				else if(type == Define.RESULT_LOGIN_FAIL) {
					msg = getResources().getString(R.string.common_auth_fail);
				}
				else {
					msg = getResources().getString(R.string.network_err_01);
				}

				showErrPopup(msg);
			}
		}
	}

	/**
	 * Posted to the UI thread because resultAuth can be reached from the HTTP callback; the button
	 * dismisses the dialog and finishes the activity.
	 */
	private void showErrPopup(String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mECDialog == null) {
					mECDialog = new BranotoBusinessDialog(mContext);
				}
				mECDialog.setTitle(R.string.app_name);
				mECDialog.setContent(msg);
				mECDialog.setPositiveBtnListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mECDialog.dismiss();
						finish();
					}
				});
				mECDialog.show();
			}
		});
	}

	public void checkSplash() {
		// Sleeps only for the time still missing; for example, a reply after 300 ms with a 700 ms
		// minimum sleeps 400 ms, and a reply after 900 ms does not sleep.
		long loading_time = System.currentTimeMillis() - mStartTime;
		if (loading_time < SPLASH_MIN_TIME) {
			long stop_time = SPLASH_MIN_TIME - loading_time;
			try {
				// This blocks the calling thread; if the sleep is interrupted the exception is
				// ignored and the wait ends early.
				Thread.sleep(stop_time);
			} catch (Exception e) {
			}
		}
	}

}
