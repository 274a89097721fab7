/*
 * Shows the details of one client business contact, which the launching Intent passes as a
 * serialized JsonCliBizInfo, and lets the contact's owner edit or delete it. onCreate reads that
 * extra and, only when it is present, runs four setup steps that fill the header, the top profile
 * card, the detail rows and the modify/delete bar; otherwise it shows a toast and closes. Every
 * step reads the shared mCliBizInfo field, so that field must be set before they run. Deleting
 * goes through a confirmation dialog to an HTTP request whose callback returns to the UI thread,
 * flags the list view for a reload and closes the screen; coming back from the edit screen with
 * result code 500 also closes it.
 */
package com.branoto.business.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.EBusinessApp;
import com.branoto.business.R;
import com.branoto.business.config.Define;
import com.branoto.business.dialog.BranotoBusinessDialog;
import com.branoto.business.http.HttpManager;
import com.branoto.business.http.json.JsonCliBizInfo;
import com.branoto.business.http.json.JsonCommRes;
import com.branoto.business.property.UserProperty;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;
import com.branoto.business.view.ClientBizView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ClientBizUserProfile extends Activity {

	public static String TAG = ClientBizUserProfile.class.getSimpleName();
	/**
	 * Callers put the serialized JsonCliBizInfo under this extra key, and the same key is reused
	 * when the record is handed to the edit screen.
	 */
	public static String EXTRA_CLIENT_BIZ_DETAIL = "extra_client_biz_detail";
	/**
	 * Serves both as the request code for the edit screen and as the result code that makes
	 * onActivityResult close this screen.
	 */
	public static int MODIFY_RESULT = 500;
	
	private Context mContext = null;
	
	/**
	 * The record being shown; onCreate sets it once, and every setup method and the delete request
	 * read it.
	 */
	private JsonCliBizInfo mCliBizInfo = null;
	
	private TextView mTitleTxt = null;
	
	private ImageView mProfileImg = null;
	private ImageView mCallBtn = null;
	private ImageView mMsgBtn = null;
	private TextView mNameRankTxt = null;
	private TextView mDeptTxt = null;
	private TextView mNumberTxt = null;

	/**
	 * The delete confirmation dialog while it exists, otherwise null; showDeleteDialog and
	 * hideDialog keep at most one alive.
	 */
	private BranotoBusinessDialog mEBDialog = null;

	private RelativeLayout mCompanyNameLayout = null;
	private RelativeLayout mCompanyNumLayout = null;
	private RelativeLayout mEmailLayout = null;
	private RelativeLayout mBizNumLayout = null;
	private RelativeLayout mBirthdayLayout = null;
	private RelativeLayout mManageLayout = null;
	
	private LinearLayout mModifyBtnLayout = null;	
	private Button mModifyBtn = null;
	private Button mDeleteBtn = null;

	private TextView mListCompNameTxt = null;
	private TextView mListDeptTxt = null;
	private TextView mListEmailTxt = null;
	private TextView mListBizNumberTxt = null;
	private TextView mListRankTitle = null;
	private TextView mListRankTxt = null;
	private TextView mListManageTxt = null;
	
	private ImageView mCompanyBtn = null;
	private ImageView mEmailImg = null;
	private ImageView mBizNumImg = null;
	
	private ImageLoader mImageLoader = null;

	private HttpManager httpManager = null;
	
	// Activity start...
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.client_biz_user_profile_layout);	
		// Plays the entry slide; finish plays the matching reverse slide.
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
	
		mContext = this;
		
		httpManager = EBusinessApp.getHttpManager();
		
		mImageLoader = ImageLoader.getInstance();
		
		Utils.setStatusBarColorChange(this);
	
		Intent intent = getIntent();
		if(intent != null) {
			mCliBizInfo = (JsonCliBizInfo)intent.getSerializableExtra(EXTRA_CLIENT_BIZ_DETAIL);
			// Every setup step below dereferences mCliBizInfo, so they run only after this null
			// check passes.
			if(mCliBizInfo != null) {
				Log.d(TAG, "#-- mCliBizInfo -- " + mCliBizInfo.toString());
				
				setTopLayout();
				setTopProfile();
				setProfileList();
				setButtonLayout();				
			} else {
				// With no record nothing can be drawn, so the screen shows a toast and closes at
				// once.
				EToast.showToast(ClientBizUserProfile.this,R.string.contact_detail_notfound_msg);
				finish();
			}	
		} else {
			EToast.showToast(ClientBizUserProfile.this,R.string.contact_detail_notfound_msg);
			finish();
		}
	}
	
	//---- >> Activty End Close...------------------------------
	@Override
	public void finish() {
		super.finish();
		// Because finish is overridden, every way of closing gets the reverse slide: the back
		// area, a delete success and a modify result.
		overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
	}
	//---- ---- ---- ---- ---- ---- ---- ----- 
	
	private void setTopLayout() {
		mTitleTxt = (TextView)findViewById(R.id.typea_title_txt);
		mTitleTxt.setText(getApplicationContext().getResources().getString(R.string.client_biz_detail_title));		
	
		View typea_back_btn_area = findViewById(R.id.typea_back_btn_area);
		// The header's back area calls finish instead of dropping the activity, so the exit
		// animation still plays.
		typea_back_btn_area.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
		});
	}

	//--------------------------------------------------------------------------
	private void setTopProfile() {
		
		mProfileImg = (ImageView)findViewById(R.id.profile_img);
		mCallBtn = (ImageView)findViewById(R.id.profile_call_btn);
		mMsgBtn = (ImageView)findViewById(R.id.profile_msg_btn);
		mNameRankTxt = (TextView)findViewById(R.id.profile_normal_name_txt);
		mDeptTxt = (TextView)findViewById(R.id.profile_normal_dept_txt);
		mNumberTxt = (TextView)findViewById(R.id.profile_normal_number_txt);
		
		final String unknownInfo = getResources().getString(R.string.common_notfound_msg);
		
		// Lets the profile image size itself to its content and fit centered, replacing the
		// dimensions set in the layout.
		RelativeLayout.LayoutParams temp = (RelativeLayout.LayoutParams)mProfileImg.getLayoutParams();
		temp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		temp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		mProfileImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mProfileImg.setLayoutParams(temp);
		
		//--- user image ----
		String img_name = mCliBizInfo.getImgName();
		String img_path = mCliBizInfo.getImgPath();
		// The path and file name are joined with no separator, so the path must carry its own
		// slashes; for example, a path of "/a/" and a name of "b.jpg" give the host followed by
		// "/a/b.jpg".
		String img_uri = "http://media.example" + img_path + img_name;
		mImageLoader.displayImage(img_uri, mProfileImg, EBusinessApp.getNoRoundOption());
		
		
		String name = "";
		if(!TextUtils.isEmpty(mCliBizInfo.getCliBizUsrName())) {
			// The name gets a trailing space and then two more are added before the rank, so
			// "Alex" with "Manager" shows as "Alex   Manager" with three spaces.
			name = name + mCliBizInfo.getCliBizUsrName() + " ";
		}
		String rank = "";
		if(!TextUtils.isEmpty(mCliBizInfo.getCliBizUsrRank())) {
			rank = mCliBizInfo.getCliBizUsrRank();
		}
		String dispName = name + "  " + rank;
		if(!TextUtils.isEmpty(dispName)) {
			mNameRankTxt.setText(name + "  " + rank);
		}		
		
		String dispDepart = mCliBizInfo.getCliBizUsrDeptName();
		if(!TextUtils.isEmpty(dispDepart)) {
			mDeptTxt.setText(dispDepart); 			
		}
		String number = "";
		// The mobile number is preferred and the business number is the fallback; for example, an
		// empty mobile number with a business number set makes the call and message buttons use
		// the business number.
		if(!TextUtils.isEmpty(mCliBizInfo.getCliBizHpNum())) {
			number = mCliBizInfo.getCliBizHpNum();
		} else if(!TextUtils.isEmpty(mCliBizInfo.getCliBizNum())) {
			number = mCliBizInfo.getCliBizNum();
		}
		if(!TextUtils.isEmpty(number)) {	
			mCallBtn.setVisibility(View.VISIBLE);
			mMsgBtn.setVisibility(View.VISIBLE);
			
			String formatNumber = Utils.formatNumber(number);
			mNumberTxt.setText(formatNumber);
			
			// Copied into a final local so that both anonymous listeners can capture it.
			final String real_number = number;			
			mCallBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CallEvent(real_number);
				}
			});
			
			mMsgBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MsgEvent(real_number);
				}
			});
		} else {
			// With no number, both buttons are hidden and their listeners removed, so nothing can
			// be dialed.
			mCallBtn.setVisibility(View.GONE);
			mMsgBtn.setVisibility(View.GONE);
			
			mCallBtn.setOnClickListener(null);
			mMsgBtn.setOnClickListener(null);
		}
	}
	//--------------------------------------------------------------------------
	
	private void setProfileList() {
		
		mCompanyNameLayout = (RelativeLayout)findViewById(R.id.contact_profile_company_layout);
		mCompanyNumLayout = (RelativeLayout)findViewById(R.id.contact_profile_company_number_layout);
		// The company-number and birthday rows are always hidden for this kind of contact, and the
		// management row is always shown.
		mCompanyNumLayout.setVisibility(View.GONE);
		mEmailLayout = (RelativeLayout)findViewById(R.id.contact_profile_email_layout);
		mBizNumLayout = (RelativeLayout)findViewById(R.id.contact_profile_biz_number_layout);
		mBirthdayLayout = (RelativeLayout)findViewById(R.id.contact_profile_birthday_layout);
		mBirthdayLayout.setVisibility(View.GONE);
		mManageLayout = (RelativeLayout)findViewById(R.id.contact_profile_manage_layout);
		mManageLayout.setVisibility(View.VISIBLE);
		
		mListCompNameTxt = (TextView) findViewById(R.id.contact_profile_compay_txt_body);
		mListDeptTxt = (TextView) findViewById(R.id.contact_profile_dept_txt_body);
		mListEmailTxt = (TextView) findViewById(R.id.contact_profile_email_txt_body);
		mListBizNumberTxt = (TextView) findViewById(R.id.contact_profile_biz_number_txt_body);
		mListRankTitle = (TextView) findViewById(R.id.contact_profile_rank_txt);
		// The rank row reuses a generic layout row, so its title is replaced with the client rank
		// label.
		mListRankTitle.setText(getResources().getString(R.string.client_biz_rank_title));
		mListRankTxt = (TextView) findViewById(R.id.contact_profile_rank_txt_body);
		mListManageTxt = (TextView) findViewById(R.id.contact_profile_manage_txt_body);
		
		mCompanyBtn = (ImageView) findViewById(R.id.contact_profile_compay_btn);
		mEmailImg = (ImageView) findViewById(R.id.contact_profile_email_btn);
		mBizNumImg = (ImageView) findViewById(R.id.contact_profile_biz_num_btn);
	
		final String unknownInfo = getResources().getString(R.string.common_notfound_msg);
		String mBizName = mCliBizInfo.getBizName();
		final String mBizNum = mCliBizInfo.getCliBizNum();
		// The company row is clickable only when a business name exists, and tapping it opens the
		// company profile, passing the business code instead of the name.
		if(!TextUtils.isEmpty(mBizName)) {
			mListCompNameTxt.setText(mBizName);
			mCompanyNameLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					Intent comp_profile = new Intent(mContext, ClientBizCompanyProfile.class);
					comp_profile.putExtra(ClientBizCompanyProfile.EXTRA_CLIENT_COMPANY_DETAIL, mCliBizInfo.getBizCd());
					mContext.startActivity(comp_profile);
				}
			});
			mCompanyNameLayout.setClickable(true);
			mCompanyBtn.setVisibility(View.VISIBLE);
		} else {
			// Each empty field falls back to the shared "not found" string, so no row is ever left
			// blank.
			mListCompNameTxt.setText(unknownInfo);
			mCompanyNameLayout.setClickable(false);
			mCompanyBtn.setVisibility(View.GONE);
		}

		// part
		if(!TextUtils.isEmpty(mCliBizInfo.getCliBizUsrDeptName())) {
			mListDeptTxt.setText(mCliBizInfo.getCliBizUsrDeptName());
		} else {
			mListDeptTxt.setText(unknownInfo);
		}
		
		// email
		final String email = mCliBizInfo.getCliBizUsrEmail();
		if(!TextUtils.isEmpty(email)) {
			mListEmailTxt.setText(mCliBizInfo.getCliBizUsrEmail());
			mEmailLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Builds a mailto URI and sends it with ACTION_SENDTO, so only apps that
					// handle mail are offered.
					Uri uri = Uri.parse("mailto:" + email);
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(it);	
				}
			});
			mEmailLayout.setClickable(true);
			mEmailImg.setVisibility(View.VISIBLE);
		} else {
			mListEmailTxt.setText(unknownInfo);
			mEmailLayout.setClickable(false);
			mEmailImg.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(mBizNum)) {
			// Shows the formatted number, but the call dialog receives the raw mBizNum.
			String formatNumber = Utils.formatNumber(mBizNum);
			mListBizNumberTxt.setText(formatNumber);
			mBizNumLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.showCallDialog(mContext, mBizNum);
				}
			});
			mBizNumLayout.setClickable(true);
			mBizNumImg.setVisibility(View.VISIBLE);
		} else {
			mListBizNumberTxt.setText(unknownInfo);
			mBizNumLayout.setClickable(false);
			mBizNumImg.setVisibility(View.GONE);
		}
		
		//--- rank ---
		String rank = mCliBizInfo.getCliBizUsrRank();
		if(!TextUtils.isEmpty(rank)) {
			mListRankTxt.setText(rank);
		} else {
			mListRankTxt.setText(unknownInfo);
		}
		
		//--- management ---
		String manage = mCliBizInfo.getSuperDeptName();
		if(!TextUtils.isEmpty(manage)) {
			mListManageTxt.setText(manage);
		} else {
			mListManageTxt.setText(unknownInfo);
		}
	}		
	
	private void setButtonLayout() {
		
		mModifyBtnLayout = (LinearLayout)findViewById(R.id.clibiz_modify_layout);
		
		mModifyBtn = (Button)findViewById(R.id.clibiz_modify_btn);
		mDeleteBtn = (Button)findViewById(R.id.clibiz_delete_btn);
		
		// modify...
		mModifyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent st_profile = new Intent(mContext, ClientBizUserAddNew.class);
				st_profile.putExtra(ClientBizUserProfile.EXTRA_CLIENT_BIZ_DETAIL, mCliBizInfo);
				startActivityForResult(st_profile, MODIFY_RESULT);
			}
		});
		
		// delete...
		mDeleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteDialog();
			}
		});
		
		// The modify/delete bar is visible only when the logged-in user id equals the record's
		// owner id; if either id is empty, the bar stays hidden.
		String usr_id = UserProperty.getInstance(mContext).getUserid();
		String mCliBizUsrId = mCliBizInfo.getUsrId();
		
		if(!TextUtils.isEmpty(usr_id) && !TextUtils.isEmpty(mCliBizUsrId)) {
			
			if(usr_id.equals(mCliBizUsrId)) {
				mModifyBtnLayout.setVisibility(View.VISIBLE);
			} else {
				mModifyBtnLayout.setVisibility(View.GONE);
			}
		} else {
			mModifyBtnLayout.setVisibility(View.GONE);
		}
	}
	//------------------------------------------------------------	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked; requestCode and data are ignored, so any child returning 500
		// closes this screen.
		if(resultCode == MODIFY_RESULT) {
			finish();
		}
	}
	//------------------------------------------------------------	

	private void CallEvent(String number) {
		// Passes the number to the call dialog only when Utils.isStrChekNull reports it as not
		// null or empty.
		if(!Utils.isStrChekNull(number)) {
			Utils.showCallDialog(mContext, number);
		}
	}

	private void MsgEvent(String number) {
		if(!Utils.isStrChekNull(number)) {
			// Passes the number to the SMS dialog only when Utils.isStrChekNull reports it as not
			// null or empty.
			Utils.showSMSDialog(mContext, number);
		}
	}
	// Client Biz List Delete Request
	// 삭제 요청
	private int cliBizDeleteReq() {
		Log.d(TAG, "#>> cliBizDeleteReq() ");
	
		// The delete request carries a new record holding only the contact uid and owner id,
		// copied from mCliBizInfo.
		JsonCliBizInfo mDelBiz = new JsonCliBizInfo();
		
		mDelBiz.setCliBizUid(mCliBizInfo.getCliBizUid());
		mDelBiz.setUsrId(mCliBizInfo.getUsrId());
		
		// Returns whatever int cliBizListDelReq returns; the dialog button that calls this ignores
		// it.
		return httpManager.cliBizListDelReq(mDelBiz, new HttpManager.Listener() {					
			@Override
			public void onComplete(int httpSequence, final int result, int reason, final Object obj) {
				try {
					
					Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);
					
					// All UI work in the callback is posted with runOnUiThread, because the
					// toasts, dialog and finish must run on the main thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(result == Define.RESULT_OK) {
								final JsonCommRes res = (JsonCommRes)obj;
								Log.d(TAG, "res: " + res);
								// Success needs both a transport result of RESULT_OK and a
								// response code of RESULT_DELETE_SUCCESS; any other combination,
								// or a null response, only shows the failure toast and leaves the
								// dialog open.
								if(res != null && res.getResultCode() == Define.RESULT_DELETE_SUCCESS) {
									
									EToast.showToast(ClientBizUserProfile.this, R.string.company_usr_delete);
									
									// A static flag on ClientBizView that tells the list to
									// reload, so the deleted entry does not remain visible.
									ClientBizView.UPDATE_CLIBIZ_INFO = true;
									
									// Dismisses the dialog before finishing so it is not left
									// attached to a closing activity.
									hideDialog();
									
									ClientBizUserProfile.this.finish();
									
								} else {
									EToast.showToast(ClientBizUserProfile.this, R.string.company_usr_delete_fail);
								}
							} else {
								Log.e(TAG, "res err: " + result);
								EToast.showToast(ClientBizUserProfile.this, R.string.company_usr_delete_fail);
							}
						}
					});

				} catch(Exception e) { 
					// Covers exceptions thrown in the callback before the Runnable is posted;
					// exceptions inside run() happen later and are not caught here.
					runOnUiThread(new Runnable() {								
						@Override
						public void run() {
							EToast.showToast(ClientBizUserProfile.this, R.string.company_usr_delete_fail);
						}
					});
				}
			}			
		});
	}	
	
	///=============================================================================
	//--- showDeleteDialog ---	
	private void showDeleteDialog() {
		// Clears any earlier dialog first, so repeated taps on delete never stack dialogs.
		hideDialog();
		mEBDialog = new BranotoBusinessDialog(mContext);
		mEBDialog.setTitle(R.string.app_name);
		mEBDialog.setContent(R.string.company_usr_delete_popup);
		mEBDialog.setPositiveBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming starts the request without closing the dialog; it is dismissed only
				// on success or when the user cancels.
				cliBizDeleteReq();
			}
		});
		mEBDialog.setNegativeBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideDialog();
			}
		});
		mEBDialog.show();
	}
	private void hideDialog() {
		// Does nothing when no dialog exists; otherwise it dismisses the dialog if it is still
		// showing and always drops the reference, so the next showDeleteDialog starts fresh.
		if(mEBDialog != null) {
			if(mEBDialog.isShowing()) {
				mEBDialog.dismiss();
			}
			mEBDialog = null;
		}
	}
}
