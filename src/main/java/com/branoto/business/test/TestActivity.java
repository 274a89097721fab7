/*
 * An Android screen whose buttons each send one business request through HttpManager and show how
 * long the reply took. onCreate fetches the HttpManager singleton, binds the views and registers
 * this activity as the click listener for every button. onClick picks a private request method by
 * view id. Each request method stores the send time in current_t, then passes a Listener whose
 * onComplete subtracts that time from the arrival time, posts the result to the timing view
 * through mHandler, and on success casts the reply object to the matching response type and logs
 * it. The static update_request and update_response methods let other code post text to the
 * request and response views, but only after onCreate has created mHandler.
 */
package com.branoto.business.test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branoto.business.R;
import com.branoto.business.config.Define;
import com.branoto.business.http.HttpManager;
import com.branoto.business.http.json.JsonBizAuthRes;
import com.branoto.business.http.json.JsonBizListRes;
import com.branoto.business.http.json.JsonBizLoginRes;
import com.branoto.business.http.json.JsonCliBizInfo;
import com.branoto.business.http.json.JsonCliBizListRes;
import com.branoto.business.http.json.JsonCommRes;
import com.branoto.business.property.UserProperty;
import com.branoto.business.utils.Log;

/**
 * Test screen that fires business API requests and shows the response time of each.
 */
public class TestActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Log tag, taken from the class's simple name and used by every log call in this screen.
	 */
	public static final String TAG = TestActivity.class.getSimpleName();
	
	/**
	 * Set to this activity in onCreate and used to reach the HttpManager and UserProperty
	 * singletons.
	 */
	private Context mContext = null;
	
	/**
	 * Assigned once in onCreate. Every request method calls through it, so no request can be sent
	 * before onCreate has run.
	 */
	private HttpManager httpManager = null;
	
	
	private Button button_login;
	private Button button_logout;
	private Button button_auth;
	private Button button_bizlistreq;
	private Button button_cliBizAdd;
	private Button button_cliBizEdit;
	private Button button_cliBizDel;
	private Button button_cliBizList;
	private Button button_utopiaList;
	private Button button_clear;
	
	
	/**
	 * Send time in milliseconds, written by whichever request method ran last. All callbacks
	 * subtract from this one field, so a reply is timed from the most recent button press.
	 */
	private long current_t = 0;
	private long response_t = 0;
	/**
	 * Static so the static update_request and update_response can reach them. They are assigned in
	 * onCreate, and the posted runnables check them for null before use.
	 */
	private static TextView tv_request;
	private static TextView tv_response;
	private static TextView tv_response_t;
	
	/**
	 * Static so the static updaters can post to it. It is null until onCreate runs, so calling
	 * update_request or update_response before then throws NullPointerException.
	 */
	private static Handler mHandler = null;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		
		mContext = this;
		Log.e(TAG, "#>> onCreate() ");
		
		// The no-argument Handler binds to the looper of the calling thread, here the main thread.
		// Runnables posted to it can therefore touch views even when the post comes from another
		// thread.
		mHandler = new Handler();
		httpManager = HttpManager.getInstance(mContext);
		
		tv_request = (TextView)findViewById(R.id.tv_request);
		tv_response = (TextView)findViewById(R.id.tv_response);
		tv_response_t = (TextView)findViewById(R.id.tv_response_t);
		
		button_clear = (Button)findViewById(R.id.clear_info);
		button_clear.setOnClickListener(this);
		button_login = (Button)findViewById(R.id.bt_biz_login);
		button_login.setOnClickListener(this);
		button_logout = (Button)findViewById(R.id.bt_biz_logout);
		button_logout.setOnClickListener(this);
		button_auth = (Button)findViewById(R.id.bt_biz_auth);
		button_auth.setOnClickListener(this);
		button_bizlistreq = (Button)findViewById(R.id.bt_get_bizlist);
		button_bizlistreq.setOnClickListener(this);
		
		
		button_cliBizAdd = (Button)findViewById(R.id.bt_get_clibiz_add);
		button_cliBizAdd.setOnClickListener(this);
		button_cliBizEdit = (Button)findViewById(R.id.bt_get_clibiz_edit);
		button_cliBizEdit.setOnClickListener(this);
		button_cliBizDel = (Button)findViewById(R.id.bt_get_clibiz_del);
		button_cliBizDel.setOnClickListener(this);
		button_cliBizList = (Button)findViewById(R.id.bt_get_clibizlist);
		button_cliBizList.setOnClickListener(this);
		button_utopiaList = (Button)findViewById(R.id.bt_get_utopialist);
		button_utopiaList.setOnClickListener(this);
		
		
		
	}
	
	/**
	 * Shows request text. The text is set later on the main thread, so this can be called from any
	 * thread that holds the string.
	 */
	public static void update_request(final String reqData) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The view may not be bound yet when the runnable runs, so a null view skips the
				// update instead of throwing.
				if(tv_request != null) {
					tv_request.setText(reqData);
				}
			}
		});
	}
    
	/**
	 * Shows response text the same way: the setText call is posted to the main-thread handler
	 * rather than run on the caller's thread.
	 */
	public static void update_response(final String resData) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(tv_response != null) {
					tv_response.setText(resData);
				}
			}
		});
	}
	
	/**
	 * Only the request callbacks in this class call this, to show the elapsed milliseconds in
	 * tv_response_t. It posts rather than setting directly because onComplete may run off the main
	 * thread.
	 */
	private void update_resTime(final String resTime) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(tv_response_t != null) {
					tv_response_t.setText(resTime);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		
		Log.e(TAG, "#>> onClick() ");
		
		// Dispatches by view id. Each request button calls one private method, and any id not
		// listed here is ignored.
		switch (v.getId()) {
		case R.id.bt_biz_login:
			Log.d(TAG, "#>> login()");
			login();
				
			break;
		case R.id.bt_biz_logout:
			Log.d(TAG, "#>> logOut()");
			logOut();
			break;
		case R.id.bt_biz_auth:
			Log.d(TAG, "#>> authReq()");
			authReq();
			break;
		case R.id.bt_get_clibiz_add:
			Log.d(TAG, "#>> cliBizListAdd()");
			cliBizListAdd();
			break;
		case R.id.bt_get_clibiz_edit:
			Log.d(TAG, "#>> cliBizListEdit()");
			cliBizListEdit();
			break;
		case R.id.bt_get_clibiz_del:
			Log.d(TAG, "#>> cliBizListDel()");
			cliBizListDel();
			break;
		case R.id.bt_get_clibizlist:
			Log.d(TAG, "#>> cliBizListReq()");
			cliBizListReq();
			break;
		case R.id.bt_get_utopialist:
			Log.d(TAG, "#>> getUtopiaListReq()");
			getUtopiaListReq();
			break;
		case R.id.bt_get_bizlist:{
			Log.d(TAG, "#>> onClick() bt_get_bizlist");
			getBizListReq();
			break;
		}
		// Clears the views directly, with no handler post, because click handlers already run on
		// the main thread.
		case R.id.clear_info:
			tv_request.setText("");
			tv_response.setText("");
			tv_response_t.setText("");
			break;
		}
	}
	
	
	/**
	 * Sends a login with a fixed user name, password and the flag "Y". On success the reply is
	 * cast to JsonBizLoginRes and logged.
	 */
	private void login() {
		current_t = System.currentTimeMillis();
		Log.d(TAG, "#>> login() ");
		httpManager.bizLogin("test_user", "PASSWORD_PLACEHOLDER", "Y", new HttpManager.Listener() {
			
			@Override
			public void onComplete(int httpSequence, int result, int reason, Object obj) {
				try {
					Log.e(TAG, "getBizListReq() onComplete : " + result);
					response_t = System.currentTimeMillis();
					// Example: current_t = 1000000 and a reply at 1000250 give delay = 250, shown
					// as "250". If another button was pressed in between, the delay is measured
					// from that later press.
					long delay = response_t - current_t;
					String delay_str = Long.toString(delay);
					Log.e(TAG, "getBizListReq() delay_str : " + delay_str);

					update_resTime(delay_str);
					
					Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);
					
					// obj is cast only when result equals Define.RESULT_OK. On any other result
					// only the code is logged, and the reply object is not read.
					if (result == Define.RESULT_OK) {
						JsonBizLoginRes res = ((JsonBizLoginRes) obj);
						Log.d(TAG, "res: " + res.toString());
					} else {
						Log.e(TAG, "res err: " + result);
					}
				} catch (Exception ex) {
					
				}
			}
		});
	}
	
	/**
	 * Logs out the user id stored in UserProperty. current_t is set even when no request ends up
	 * being sent.
	 */
	private void logOut() {
		current_t = System.currentTimeMillis();
		Log.d(TAG, "#>> logOut() ");
		
		String usrId = UserProperty.getInstance(mContext).getUserid();
		
		// A null or empty stored user id sends nothing; the method only logs an error.
		if(usrId != null && !usrId.isEmpty()) {
			
			httpManager.bizLogOut(usrId, new HttpManager.Listener() {
				
				@Override
				public void onComplete(int httpSequence, int result, int reason, Object obj) {
					try {
						Log.e(TAG, "getBizListReq() onComplete : " + result);
						response_t = System.currentTimeMillis();
						long delay = response_t - current_t;
						String delay_str = Long.toString(delay);
						Log.e(TAG, "getBizListReq() delay_str : " + delay_str);
						
						update_resTime(delay_str);
						
						Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);
						
						if (result == Define.RESULT_OK) {
							JsonCommRes res = ((JsonCommRes) obj);
							Log.d(TAG, "res: " + res.toString());
						} else {
							Log.e(TAG, "res err: " + result);
						}
					} catch (Exception ex) {
						
					}
				}
			});
		} else {
			Log.e(TAG, "logOut() usrId is Null ");
		}
	}
	
	/**
	 * Sends an auth request for the id "system". On success the reply is cast to JsonBizAuthRes
	 * and logged.
	 */
	private void authReq() {
		current_t = System.currentTimeMillis();
		Log.d(TAG, "#>> authReq() ");
		httpManager.bizAuth("system", new HttpManager.Listener() {

			@Override
			public void onComplete(int httpSequence, int result, int reason, Object obj) {
				try {
					Log.e(TAG, "authReq() onComplete : " + result);
					response_t = System.currentTimeMillis();
					long delay = response_t - current_t;
					String delay_str = Long.toString(delay);
					Log.e(TAG, "authReq() delay_str : " + delay_str);

					update_resTime(delay_str);
					
					Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);
					
					if (result == Define.RESULT_OK) {
						JsonBizAuthRes res = ((JsonBizAuthRes) obj);
						Log.d(TAG, "res: " + res.toString());
					} else {
						Log.e(TAG, "res err: " + result);
					}
				} catch (Exception ex) {
					
				}
			}
		
		});
	}

	/**
	 * Builds a JsonCliBizInfo from fixed sample values using the eight-argument constructor with
	 * owner id "system", then sends it as an add request. On success it expects a JsonCommRes.
	 */
	private void cliBizListAdd() {
		current_t = System.currentTimeMillis();
		String bizUsrName = "홍길동"; 
		String bizUsrRank = "대리";
		String bizUsrEmail = "sample.user@mail.example";
		String bizCode = "BIZ0000081";
		String bizUsrDeptName = "유선사업부";
		String bizHpNum = "010-000-0000";
		String bizNum = "031-000-0000";
		
		String OwnId = "system";
		
		Log.d(TAG, "#>> cliBizListAdd() ");
		JsonCliBizInfo cliBizInfo = new JsonCliBizInfo(bizUsrName, bizUsrRank, bizUsrEmail, bizCode, bizUsrDeptName, 
													   bizHpNum, bizNum, OwnId);
		
		httpManager.cliBizListAddReq(cliBizInfo, new HttpManager.Listener() {
			
			@Override
			public void onComplete(int httpSequence, int result, int reason, Object obj) {
				try {
					Log.e(TAG, "cliBizListReq() onComplete : " + result);
					response_t = System.currentTimeMillis();
					long delay = response_t - current_t;
					String delay_str = Long.toString(delay);
					Log.e(TAG, "cliBizListReq() delay_str : " + delay_str);

					update_resTime(delay_str);
					
					Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);
					
					if (result == Define.RESULT_OK) {
						JsonCommRes res = ((JsonCommRes) obj);
						Log.d(TAG, "res: " + res.toString());
					} else {
						Log.e(TAG, "res err: " + result);
					}
				} catch (Exception ex) {
					
				}
			}
		});
	}
	/**
	 * Sends the same fields as cliBizListAdd, except for the rank value, as an edit request. On
	 * success the reply is read as JsonCommRes.
	 */
	private void cliBizListEdit() {
		current_t = System.currentTimeMillis();
		String bizUsrName = "홍길동"; 
		String bizUsrRank = "차장";
		String bizUsrEmail = "sample.user@mail.example";
		String bizCode = "BIZ0000081";
		String bizUsrDeptName = "유선사업부";
		String bizHpNum = "010-000-0000";
		String bizNum = "031-000-0000";
		
		String OwnId = "system";
		
		Log.d(TAG, "#>> cliBizListEdit() ");
		JsonCliBizInfo cliBizInfo = new JsonCliBizInfo(bizUsrName, bizUsrRank, bizUsrEmail, bizCode, bizUsrDeptName, 
													   bizHpNum, bizNum, OwnId);
		
		httpManager.cliBizListEditReq(cliBizInfo, new HttpManager.Listener() {
			
			@Override
			public void onComplete(int httpSequence, int result, int reason, Object obj) {
				try {
					Log.e(TAG, "cliBizListReq() onComplete : " + result);
					response_t = System.currentTimeMillis();
					long delay = response_t - current_t;
					String delay_str = Long.toString(delay);
					Log.e(TAG, "cliBizListReq() delay_str : " + delay_str);

					update_resTime(delay_str);
					
					Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);
					
					if (result == Define.RESULT_OK) {
						JsonCommRes res = ((JsonCommRes) obj);
						Log.d(TAG, "res: " + res.toString());
					} else {
						Log.e(TAG, "res err: " + result);
					}
				} catch (Exception ex) {}
			}
		});
	}
	
	/**
	 * Uses the two-argument JsonCliBizInfo constructor, with only a uid and the owner id, and
	 * sends it as a delete request. On success it expects a JsonCommRes.
	 */
	private void cliBizListDel() {
		current_t = System.currentTimeMillis();
		String biz_uid = "CLI0001000041";
		String OwnId = "system";
		
		Log.d(TAG, "#>> cliBizListDel() ");
		JsonCliBizInfo cliBizInfo = new JsonCliBizInfo(biz_uid, OwnId);
		
		
		httpManager.cliBizListDelReq(cliBizInfo, new HttpManager.Listener() {
			
			@Override
			public void onComplete(int httpSequence, int result, int reason, Object obj) {
				try {
					Log.e(TAG, "cliBizListReq() onComplete : " + result);
					response_t = System.currentTimeMillis();
					long delay = response_t - current_t;
					String delay_str = Long.toString(delay);
					Log.e(TAG, "cliBizListReq() delay_str : " + delay_str);

					update_resTime(delay_str);
					
					Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);
					
					if (result == Define.RESULT_OK) {
						JsonCommRes res = ((JsonCommRes) obj);
						Log.d(TAG, "res: " + res.toString());
					} else {
						Log.e(TAG, "res err: " + result);
					}
				} catch (Exception ex) {}
			}
		});
		
	}
	
	
	/**
	 * Requests the client list with fixed arguments. On success the reply is cast to
	 * JsonCliBizListRes and logged.
	 */
	private void cliBizListReq() {
		current_t = System.currentTimeMillis();
		Log.d(TAG, "#>> cliBizListReq() ");
		httpManager.cliBizListReq("BIZ0000081", "", "system", 1, 100, new HttpManager.Listener() {

			@Override
			public void onComplete(int httpSequence, int result, int reason, Object obj) {
				try {
					Log.e(TAG, "cliBizListReq() onComplete : " + result);
					response_t = System.currentTimeMillis();
					long delay = response_t - current_t;
					String delay_str = Long.toString(delay);
					Log.e(TAG, "cliBizListReq() delay_str : " + delay_str);

					update_resTime(delay_str);
					
					Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);
					
					if (result == Define.RESULT_OK) {
						JsonCliBizListRes res = ((JsonCliBizListRes) obj);
						Log.d(TAG, "res: " + res.toString());
					} else {
						Log.e(TAG, "res err: " + result);
					}
				} catch (Exception ex) {
					
				}
			}
		
		});
	}
	
	/**
	 * Sends the list request with "system" and an empty string. On success it casts the reply to
	 * JsonCliBizListRes, the same type the client list uses.
	 */
	private void getUtopiaListReq() {
		current_t = System.currentTimeMillis();
		Log.d(TAG, "#>> getUtopiaListReq() ");
		httpManager.utopiaListReq("system", "", new HttpManager.Listener() {

			@Override
			public void onComplete(int httpSequence, int result, int reason, Object obj) {
				try {
					Log.e(TAG, "getUtopiaListReq() onComplete : " + result);
					response_t = System.currentTimeMillis();
					long delay = response_t - current_t;
					String delay_str = Long.toString(delay);
					Log.e(TAG, "getUtopiaListReq() delay_str : " + delay_str);

					update_resTime(delay_str);
					
					Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);
					
					if (result == Define.RESULT_OK) {
						JsonCliBizListRes res = ((JsonCliBizListRes) obj);
						Log.d(TAG, "res: " + res.toString());
					} else {
						Log.e(TAG, "res err: " + result);
					}
				} catch (Exception ex) {
					
				}
			}
		
		});
	}
	
	
	/**
	 * Requests the business list with the fixed arguments 0, 100 and an empty string. On success
	 * the reply is cast to JsonBizListRes and logged.
	 */
	private void getBizListReq() {
		current_t = System.currentTimeMillis();
		Log.d(TAG, "#>> getBizListReq() ");
		httpManager.bizListReq(0, 100, "", new HttpManager.Listener() {
			
			@Override
			public void onComplete(int httpSequence, int result, int reason, Object obj) {
				try {
					Log.e(TAG, "getBizListReq() onComplete : " + result);
					response_t = System.currentTimeMillis();
					long delay = response_t - current_t;
					String delay_str = Long.toString(delay);
					Log.e(TAG, "getBizListReq() delay_str : " + delay_str);

					update_resTime(delay_str);
					
					Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);
					
					if (result == Define.RESULT_OK) {
						JsonBizListRes res = ((JsonBizListRes) obj);
						Log.d(TAG, "res: " + res.toString());
					} else {
						Log.e(TAG, "res err: " + result);
					}
				} catch (Exception ex) {
					
				}
			}
		});
	}
	
}
