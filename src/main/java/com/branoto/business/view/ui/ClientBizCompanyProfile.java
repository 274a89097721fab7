/*
 * Shows one company's profile, whose company number comes in through the launching Intent.
 * onCreate binds the title, header and detail views first, then sends one company-info request
 * through the app-wide HttpManager. The listener hands the outcome to the UI thread, where a found
 * result is stored in bizInfo and updateLayout copies each field into its view. Every failure path
 * shows a toast and closes the screen through finish, except a thrown exception, which only shows
 * the toast.
 */
package com.branoto.business.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoto.business.EBusinessApp;
import com.branoto.business.R;
import com.branoto.business.config.Define;
import com.branoto.business.http.HttpManager;
import com.branoto.business.http.json.JsonBizCompanyInfoRes;
import com.branoto.business.http.json.JsonBizInfo;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ClientBizCompanyProfile extends Activity {
	public static String TAG = ClientBizUserProfile.class.getSimpleName();
	/**
	 * Intent extra key whose String value is the company number passed to the request.
	 */
	public static String EXTRA_CLIENT_COMPANY_DETAIL = "extra_client_company_detail";
	
	private Context mContext = null;
	
	// title layout
	private TextView mTitleTxt = null;
	
	// top layout
	private ImageView   mProfileImg = null;
	private TextView        mCompanyTOPNameTxt = null;
	
	// mid layout
	private TextView    mCompanyRegYearTxt = null;
	private TextView    mCompanyNameTxt = null;
	private TextView    mCompanyCEOTxt = null;
	private TextView    mCompanyScaleTxt = null;
	private TextView    mCompanyIndustTxt = null;
	private TextView    mCompanySalesTxt = null;
	private TextView    mCompanyMembersCnt = null;
	private TextView    mCompanyItemTxt = null;
	
	// biz code from prev activity
	private String mCompanyNumber = null;
	private HttpManager httpManager = null;
	
	private JsonBizInfo bizInfo = null;
	private ImageLoader mImageLoader = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.client_biz_company_profile_layout);
		// Plays the slide-in animation for opening this screen; finish plays the matching
		// slide-out.
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
		
		mContext = this;
		
		httpManager = EBusinessApp.getHttpManager();
		mImageLoader = ImageLoader.getInstance();
		
		// Views are bound before the request is sent, so updateLayout never meets an unbound view.
		setTitleLayout();
		setTopLayout();
		setListLayout();
		
		Utils.setStatusBarColorChange(this);
		
		Intent intent = getIntent();
		if(intent != null){
			mCompanyNumber = intent.getStringExtra(EXTRA_CLIENT_COMPANY_DETAIL);
			if(!Utils.isEmpty(mCompanyNumber)){
				Log.d(TAG, "#-- mCompanyNumber -- " + mCompanyNumber);
				// The returned int is whatever HttpManager.bizCompanyInfoReq returns; a negative
				// value is taken as a request that was not sent.
				int iRet = cliBizCompanyInfoReq(mCompanyNumber);
				// Nothing more happens here; the views are filled later by the listener in
				// cliBizCompanyInfoReq.
				if(iRet >= 0){
					// success
				}else{
					EToast.showToast(this, R.string.network_err_01);
					finish();
				}
			}else{
				EToast.showToast(this, R.string.client_biz_no_info);
				finish();
			}
		}else{
			EToast.showToast(this, R.string.client_biz_no_info);
			finish();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Overridden so every close path, including the back button and the error branches, plays
		// the reverse slide animation.
		overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
	}
	
	private void setTitleLayout(){
		mTitleTxt = (TextView) findViewById(R.id.typea_title_txt);
		mTitleTxt.setText(getApplicationContext().getResources().getString(R.string.client_biz_company_detail_title)); 
		findViewById(R.id.typea_back_btn_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void setTopLayout(){
		mProfileImg = (ImageView) findViewById(R.id.profile_img);
		mCompanyTOPNameTxt = (TextView) findViewById(R.id.profile_normal_name_txt);
	}
	
	private void setListLayout(){
		mCompanyRegYearTxt = (TextView) findViewById(R.id.company_profile_reg_year_txt);
		mCompanyNameTxt = (TextView) findViewById(R.id.company_profile_name_text);
		mCompanyCEOTxt = (TextView) findViewById(R.id.company_profile_ceo_text);
		mCompanyScaleTxt = (TextView) findViewById(R.id.company_profile_scale_text);
		mCompanyIndustTxt = (TextView) findViewById(R.id.company_profile_indust_text);
		mCompanySalesTxt = (TextView) findViewById(R.id.company_profile_sales_text);
		mCompanyMembersCnt = (TextView) findViewById(R.id.company_profile_members_text);
		mCompanyItemTxt = (TextView) findViewById(R.id.company_profile_items_text);
	}
	
	private void updateLayout(){
		// bizInfo stays null when the response held no biz info; the views then keep their layout
		// defaults.
		if(bizInfo == null){
			Log.e(TAG, "updateLayout() bizInfo is Null ");
		}else{
			// Shared placeholder text for every field that comes back null or empty.
			String unknownInfo = getResources().getString(R.string.common_notfound_msg);
			
			
			String img_name = bizInfo.getImgName();
			String img_path = bizInfo.getImgPath();
			// The path and name are appended to a fixed prefix with no separator added, so path
			// "/a/" and name "b.jpg" give prefix + "/a/b.jpg". A null part is concatenated as the
			// text "null".
			String img_uri = "http://media.example" + img_path + img_name;
			mImageLoader.displayImage(img_uri, mProfileImg, EBusinessApp.getNoRoundOption());
			
			if(!Utils.isEmpty(bizInfo.getBizRegYear())){
				mCompanyRegYearTxt.setText(bizInfo.getBizRegYear());
			}else{
				mCompanyRegYearTxt.setText(unknownInfo);
			}
			
			// The company name fills both the header and the detail row, so both views show the
			// same text or the same placeholder.
			if(!Utils.isEmpty(bizInfo.getBizName())){
				mCompanyTOPNameTxt.setText(bizInfo.getBizName());
				mCompanyNameTxt.setText(bizInfo.getBizName());
			}else{
				mCompanyTOPNameTxt.setText(unknownInfo);
				mCompanyNameTxt.setText(unknownInfo);
			}
			
			if(!Utils.isEmpty(bizInfo.getBizCeo())){
				mCompanyCEOTxt.setText(bizInfo.getBizCeo());
			}else{
				mCompanyCEOTxt.setText(unknownInfo);
			}
			
			if(!Utils.isEmpty(bizInfo.getBizScale())){
				mCompanyScaleTxt.setText(bizInfo.getBizScale());
			}else{
				mCompanyScaleTxt.setText(unknownInfo);
			}
			
			if(!Utils.isEmpty(bizInfo.getBizIndust())){
				mCompanyIndustTxt.setText(bizInfo.getBizIndust());
			}else{
				mCompanyIndustTxt.setText(unknownInfo);
			}
			
			if(!Utils.isEmpty(bizInfo.getBizSales())){
				mCompanySalesTxt.setText(bizInfo.getBizSales());
			}else{
				mCompanySalesTxt.setText(unknownInfo);
			}
			
			if(!Utils.isEmpty(bizInfo.getBizMembNum())){
				mCompanyMembersCnt.setText(bizInfo.getBizMembNum());
			}else{
				mCompanyMembersCnt.setText(unknownInfo);
			}
			
			if(!Utils.isEmpty(bizInfo.getBizItem())){
				mCompanyItemTxt.setText(bizInfo.getBizItem());
			}else{
				mCompanyItemTxt.setText(unknownInfo);
			}
			
		}
	}
	
	/**
	 * Returns the request call's own result at once; the listener runs later with the response.
	 */
	private int cliBizCompanyInfoReq(final String bz_code){
		Log.d(TAG, "#>> cliBizCompanyInfoReq() bz_code: " + bz_code);
		
		return httpManager.bizCompanyInfoReq(bz_code, new HttpManager.Listener() {
			@Override
			public void onComplete(int httpSequence, int result, int reason, Object obj) {
				try{
					Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);
					
					// The view and toast work is posted through runOnUiThread, so the callback can
					// arrive on any thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(result == Define.RESULT_OK){
								// A 200 result carries a JsonBizCompanyInfoRes for this request,
								// or null when its body could not be read.
								JsonBizCompanyInfoRes res = (JsonBizCompanyInfoRes) obj;
								Log.d(TAG, "res: " + res);
								
								// Only resultCode 1000 fills the screen; any other code or no
								// body, like a non-200 HTTP status, shows the no-info toast and
								// closes the activity.
								if(res != null && res.getResultCode() == Define.RESULT_FINDED){
									bizInfo = res.getBizInfo();
									updateLayout();
								}else{
									EToast.showToast(mContext, R.string.client_biz_no_info);
									finish();
								}
							}else{
								// Logs the failed result code before closing with the no-info
								// message.
								Log.e(TAG, "res err: " + result);
								EToast.showToast(mContext, R.string.client_biz_no_info);
								finish();
							}
						}
					});
				}catch(Exception e){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							EToast.showToast(mContext, R.string.client_biz_no_info);
						}
					});
				}
			}
		});
	}
}
