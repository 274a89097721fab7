/*
 * Collects a new company's profile on an Android screen, validates it and sends it to the server
 * through the app's shared HttpManager. onCreate binds the views and loads paired name and code
 * string arrays for industry and scale. Tapping the industry or scale row opens a select dialog,
 * which writes the chosen name into a read-only field and keeps the matching code in a member. The
 * add button runs makeCompanyInfo, which builds the request, checks the network and calls
 * bizCompanyAdd. Its callback moves to the UI thread, hides the progress dialog and, on success,
 * returns the created record to the caller through setResults.
 */
package com.branoto.business.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.EBusinessApp;
import com.branoto.business.R;
import com.branoto.business.config.Define;
import com.branoto.business.dialog.BranotoBusinessDialog;
import com.branoto.business.dialog.BranotoBusinessProgressDialog;
import com.branoto.business.dialog.BranotoBusinessSelectDialog;
import com.branoto.business.http.HttpManager;
import com.branoto.business.http.json.JsonBizCompanyAddReq;
import com.branoto.business.http.json.JsonBizCompanyAddRes;
import com.branoto.business.http.json.JsonBizInfo;
import com.branoto.business.property.UserProperty;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;

public class ClientBizCompanyAddNew extends Activity {
	public static String TAG = ClientBizCompanyAddNew.class.getSimpleName();
	
	/**
	 * Type tags passed to DialogSelectCompany; they decide which pair of arrays and which field
	 * receive the confirmed selection.
	 */
	private int SELECT_INDUST = 0;
	private int SELECT_SCALE = 1;
	
	/**
	 * Created on the first add attempt and kept between taps; only bizInfoClear sets it back to
	 * null.
	 */
	private JsonBizCompanyAddReq mBizInfoAdd = null;
	private Context mContext = null;
	private HttpManager httpManager = null;
	
	//top layout
	private TextView mTitleTxt = null;
	
	//add info layout
	private RelativeLayout mIndustLayout = null;
	private RelativeLayout mScaleLayout = null;
	
	private EditText mCompanyName = null;
	private EditText mCompanyIndust = null;
	private EditText mCompanyScale = null;
	private EditText mCompanyItem = null;
	private EditText mCompanyCeo = null; 
	private EditText mCompanySales = null;
	private EditText mCompanyMember = null;
	private EditText mCompanyYear = null;
	
	//add button
	private Button mAddBtn = null;
	
	//show Dialog
	private BranotoBusinessDialog mECDialog = null;
	private BranotoBusinessSelectDialog mSelectDialog = null;
	private BranotoBusinessProgressDialog mProgressDialog = null;
	
	//industry type
	private String [] mIndustNameArray = null;
	/**
	 * Matched to mIndustNameArray by index, because one selection index reads both arrays, so the
	 * two resources must have the same length and order.
	 */
	private String [] mIndustCodeArray = null;
	/**
	 * mIndustCode stays null until the user confirms an industry, and makeCompanyInfo rejects the
	 * form while it is empty; mScaleCode works the same way for scale.
	 */
	private String mIndustName = null;
	private String mIndustCode = null;
	
	//scale type
	private String [] mScaleNameArray = null;
	private String [] mScaleCodeArray = null;
	private String mScaleName = null;
	private String mScaleCode = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// The layout must be set before setTopLayout and setLayout, since their findViewById calls
    	// look up views in it.
    	setContentView(R.layout.client_biz_add_new_company_layout);
    	
    	//Animation
    	overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left); 
    	
    	mContext = this;
    	httpManager = EBusinessApp.getHttpManager();
    	setTopLayout();
    	setLayout();
    	
    	Utils.setStatusBarColorChange(this);
    	
    	// Loaded before onCreate returns, so the arrays are ready before any click can open a
    	// select dialog.
    	mIndustNameArray = getResources().getStringArray(R.array.indust_type);
    	mIndustCodeArray = getResources().getStringArray(R.array.indust_code);

    	mScaleNameArray = getResources().getStringArray(R.array.scale_type);
    	mScaleCodeArray = getResources().getStringArray(R.array.scale_code);
    }    
    
    @Override
    public void finish() {
    	// Overriding finish means both the back button and setResults play the reverse slide
    	// animation.
    	super.finish();
    	//Animation
		overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right); 
    }
    
    
    public void setTopLayout() {
		mTitleTxt = (TextView)findViewById(R.id.typea_title_txt);
		mTitleTxt.setText(getApplicationContext().getResources().getString(R.string.company_profile_add));
	
		// The back area finishes without calling setResult, so the caller gets Android's default
		// RESULT_CANCELED with no data.
		findViewById(R.id.typea_back_btn_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void setLayout() {
		mIndustLayout = (RelativeLayout)findViewById(R.id.clibiz_add_indust_select_layout);
		mScaleLayout = (RelativeLayout)findViewById(R.id.clibiz_add_scale_select_layout);
		
		mCompanyName = (EditText)findViewById(R.id.clibiz_add_company_name_edit);
		mCompanyIndust = (EditText)findViewById(R.id.clibiz_add_indust_edit);
		// These fields cannot take focus, so the user cannot type into them; their text is set by
		// the select dialog along with the matching code.
		mCompanyIndust.setFocusable(false);
		mCompanyScale = (EditText)findViewById(R.id.clibiz_add_scale_edit);
		mCompanyScale.setFocusable(false);
		
		mCompanyItem = (EditText)findViewById(R.id.clibiz_add_item_edit);
		mCompanyCeo = (EditText)findViewById(R.id.clibiz_add_ceo_edit);
		mCompanySales = (EditText)findViewById(R.id.clibiz_add_sales_edit);
		mCompanyMember = (EditText)findViewById(R.id.clibiz_add_members_edit);
		mCompanyYear = (EditText)findViewById(R.id.clibiz_add_year_edit);
		
		mAddBtn = (Button)findViewById(R.id.clibiz_add_company_btn);
		
		// All three views share one listener, which picks the action by view id.
		mIndustLayout.setOnClickListener(mOnClickListener);
		mScaleLayout.setOnClickListener(mOnClickListener);
		mAddBtn.setOnClickListener(mOnClickListener);
	}
	
	/**
	 * Checks fields in order and stops at the first failing required one (name, industry, scale),
	 * showing its toast. Optional fields are copied only when they are non-empty.
	 */
	private void makeCompanyInfo() {
		hideKeyboard();
		
		if (mBizInfoAdd == null) 
			mBizInfoAdd = new JsonBizCompanyAddReq();
		
		String tmpData = mCompanyName.getText().toString();
		if ( TextUtils.isEmpty(tmpData)) {
			EToast.showToast(mContext, R.string.company_usr_company_err);
			return;
		} else {
			mBizInfoAdd.setBizName(tmpData);
		}
		
		tmpData = mCompanyIndust.getText().toString();
		// This amounts to failing when the text is empty or no code was chosen. For example, text
		// showing an industry with mIndustCode still null shows the industry toast and sends
		// nothing.
		if ( TextUtils.isEmpty(tmpData) || (!TextUtils.isEmpty(tmpData) && TextUtils.isEmpty(mIndustCode))) {
			EToast.showToast(mContext, R.string.company_usr_prof_indust);
			return;
		} else {
			mBizInfoAdd.setBizIndustCd(mIndustCode);
		}
		
		tmpData = mCompanyScale.getText().toString();
		if ( TextUtils.isEmpty(tmpData) || (!TextUtils.isEmpty(tmpData) && TextUtils.isEmpty(mScaleCode))) {
			EToast.showToast(mContext, R.string.company_usr_prof_scale);
			return;
		} else {
			mBizInfoAdd.setBizScaleCd(mScaleCode);
		}
		
		tmpData = mCompanyItem.getText().toString();
		if( !TextUtils.isEmpty(tmpData))
			mBizInfoAdd.setBizItem(tmpData);
		
		tmpData = mCompanyCeo.getText().toString();
		if( !TextUtils.isEmpty(tmpData))
			mBizInfoAdd.setBizCeo(tmpData);
		
		// Integer.parseInt throws NumberFormatException on non-numeric text or values beyond int
		// range; such a sales or member count is reported and nothing is sent.
		try {
			tmpData = mCompanySales.getText().toString();
			if( !TextUtils.isEmpty(tmpData)) {
				int salse = Integer.parseInt(tmpData);
				mBizInfoAdd.setBizSales(salse);
			}
			
			tmpData = mCompanyMember.getText().toString();
			if( !TextUtils.isEmpty(tmpData)) {
				int member = Integer.parseInt(tmpData);
				mBizInfoAdd.setBizMembNum(member);
			}
		} catch (NumberFormatException e) {
			EToast.showToast(mContext, R.string.company_usr_prof_number_err);
			return;
		}
		
		tmpData = mCompanyYear.getText().toString();
		if( !TextUtils.isEmpty(tmpData))
			mBizInfoAdd.setBizRegYear(tmpData);
		
		// Attaches the stored user id only when UserProperty has a non-empty one.
		tmpData = UserProperty.getInstance(mContext).getUserid();
		if ( !TextUtils.isEmpty(tmpData))
			mBizInfoAdd.setUsrId(tmpData);
		
		Log.d(TAG, "makeCompanyInfo() mBizInfoAdd: "+mBizInfoAdd.toString());
		
		// The network check runs after validation, so input errors still appear offline. The
		// progress dialog is not yet shown, so returning here leaves nothing to hide.
		if(!Utils.getNetworkStatus(mContext)) {
			showNoneNetwrokPopup();
			return;
		}
		
		// A negative sequence means the request was not queued, so no callback will hide the
		// progress dialog or show a result; that path hides it and shows the failure toast.
		int sequence = bizCompanyAdd(mBizInfoAdd);
		if ( sequence < 0 ) {
			HideProgressDialog();
			EToast.showToast(mContext, R.string.company_usr_add_fail);
		}
	}
	
	/**
	 * Shows the blocking progress dialog before queuing the request and returns HttpManager's
	 * sequence number to makeCompanyInfo.
	 */
	private int bizCompanyAdd(JsonBizCompanyAddReq bizInfo) {
		Log.d(TAG, "#>> bizCompanyAdd() ");
		
		ShowProgressDialog();
		
		return httpManager.bizCompanyAddReq(bizInfo, new HttpManager.Listener() {
			@Override
            public void onComplete(final int httpSequence, final int result, int reason, final Object obj) {
				try {
					Log.d(TAG, "bizCompanyAdd() httpSequence: "+httpSequence+", result: "+result+", reason: "+reason);
					
					// All view and toast work is posted with runOnUiThread, so it runs on the UI
					// thread.
					runOnUiThread(new Runnable(){
			        	@Override
			        	public void run() {
			        		HideProgressDialog();
			        		
			        		// Checks two levels: first the HTTP result, then the server's result
			        		// code. Add success returns the record and closes the screen. An
			        		// existing company shows its toast and leaves the form open. Any other
			        		// code, or a null response, shows the failure toast.
			        		if ( result == Define.RESULT_OK ) {
			        			JsonBizCompanyAddRes res = (JsonBizCompanyAddRes)obj;
			        			Log.d(TAG, "res: "+res);
			        			if( res != null && res.getResultCode() == Define.RESULT_ADD_SUCCESS)
			        			{
			        				EToast.showToast(mContext, R.string.company_usr_added);
			        				setResults(res.getBizInfo());
			        			} else if( res != null && res.getResultCode() == Define.RESULT_ADD_ALREADY) {
			        				EToast.showToast(mContext, R.string.company_usr_added_already);
			        			} else {
			        				EToast.showToast(mContext, R.string.company_usr_add_fail);
			        			}
				        	} else {
				        		Log.e(TAG, "res err: "+result);
				        		EToast.showToast(mContext, R.string.company_usr_add_fail);
				        	} 
			        	}
					});
				} catch (Exception e) {
					runOnUiThread(new Runnable(){
			        	@Override
			        	public void run() {
			        		HideProgressDialog();
		        			EToast.showToast(mContext, R.string.company_usr_add_fail);
			        	}
					});
				}
			}
		});
	}
	
	
	/**
	 * Puts the created company under ClientBizCompanyList.EXTRA_BIZ_INFO with that class's
	 * COMPANY_ADD_NEW_RESULT code, then finishes, so the calling screen receives the new record.
	 */
	public void setResults(JsonBizInfo obj) {
        Intent intent = new Intent();
        intent.putExtra(ClientBizCompanyList.EXTRA_BIZ_INFO, obj);
        setResult(ClientBizCompanyList.COMPANY_ADD_NEW_RESULT, intent);
        
        finish();
    }
	   

	/**
	 * Empties every input and drops the request object, so the next makeCompanyInfo builds a fresh
	 * one.
	 */
	private void bizInfoClear() {
		Log.d(TAG, "#>> bizInfoClear() ");
		
		mBizInfoAdd = null;
		mCompanyName.setText("");
		mCompanyIndust.setText("");
		mCompanyScale.setText("");
		mCompanyItem.setText("");
		mCompanyCeo.setText("");
		mCompanySales.setText("");
		mCompanyMember.setText("");
		mCompanyYear.setText("");
	}
	
	
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Any view's token works here because the token identifies the whole window.
		imm.hideSoftInputFromWindow(mCompanyName.getWindowToken(), 0);
	}
	
	
	/**
     * NO NETWORK
     */
	public void showNoneNetwrokPopup() {
    	
    	// The dialog is created once and reused; title, content and listener are set again on each
    	// show.
    	if( mECDialog == null)
    		mECDialog = new BranotoBusinessDialog(ClientBizCompanyAddNew.this);
    	
    	mECDialog.setTitle(R.string.app_name);
    	mECDialog.setContent(R.string.network_disconnection);
    	mECDialog.setPositiveBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mECDialog.dismiss();
			}
    	});
    	mECDialog.show();
    }
	
	/**
	 * onClickListener
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.clibiz_add_indust_select_layout:
					Log.d(TAG, "#>> onClick indust_select");
					DialogSelectCompany(SELECT_INDUST, mIndustNameArray);
					break;
					
				case R.id.clibiz_add_scale_select_layout:
					Log.d(TAG, "#>> onClick scale_select");
					DialogSelectCompany(SELECT_SCALE, mScaleNameArray);
					break;
					
				case R.id.clibiz_add_company_btn:
					Log.d(TAG, "#>> onClick add_select");
					makeCompanyInfo();
					break;
					
				default:
					break;
			}
		}
	};
	
	
	/**
	 * Hiding first ensures only one progress dialog is open at a time. It cannot be cancelled, so
	 * the user stays blocked until the callback or the failure path hides it.
	 */
	private void ShowProgressDialog() {
		HideProgressDialog();
		mProgressDialog = new BranotoBusinessProgressDialog(mContext);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}
	
	private void HideProgressDialog() {
		if( mProgressDialog != null && mProgressDialog.isShowing() ) {
			mProgressDialog.dismiss();
		}
		// Set to null even when nothing was showing, so later calls see no dialog.
		mProgressDialog = null;
	}
	
	
	/** 
     * Select Company (Industry | Scale)
     */
	private void DialogSelectCompany(final int type, String [] items) {
		
		// Any open select dialog is dismissed before a new one is built from the given item array.
		HideSelectDialog();
		
		mSelectDialog = new BranotoBusinessSelectDialog(mContext, items);
		
		mSelectDialog.setNegativeBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectDialog.dismiss();
			}
    	});
		mSelectDialog.setPositiveBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmed index reads the name and code arrays at the same position. For
				// example, picking the third industry gives index 2, which sets
				// mIndustNameArray[2] as the field text and keeps mIndustCodeArray[2] as
				// mIndustCode.
				int selItem = mSelectDialog.getSelItemNum();
				
				if( type == SELECT_INDUST ) {
					mIndustName = mIndustNameArray[selItem];
					mIndustCode = mIndustCodeArray[selItem];
					mCompanyIndust.setText(mIndustName);
					Log.d(TAG, "mIndustCode: "+mIndustCode);
				} else if( type == SELECT_SCALE ) {
					mScaleName = mScaleNameArray[selItem];
					mScaleCode = mScaleCodeArray[selItem];
					mCompanyScale.setText(mScaleName);
					Log.d(TAG, "mScaleCode: "+mScaleCode);
				}
				
				mSelectDialog.dismiss();
			}});
		
		mSelectDialog.show();
	}
	
	/**
	 * Works like HideProgressDialog: dismiss if showing, then drop the reference.
	 */
	private void HideSelectDialog() {
		if( mSelectDialog != null && mSelectDialog.isShowing() ) {
			mSelectDialog.dismiss();
		}
		mSelectDialog = null;
	}
}
