/*
 * An activity that shows one notice, picked by the uid passed in the EXTRA_NOTICE_UID extra.
 * onCreate builds the views, closes with a toast if the intent or uid is missing, and otherwise
 * requests the notice from the server. At the same time it records the notice as read in
 * NoticeTable the first time it is opened and raises MyPage.UPDATE_NOTICE_INFO. The response fills
 * the title, the formatted registration date and a WebView with the notice's HTML. The back key
 * first moves back through the WebView's history before closing.
 */
package com.branoto.business.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.R;
import com.branoto.business.config.Define;
import com.branoto.business.http.HttpManager;
import com.branoto.business.http.json.JsonNoticeDetail;
import com.branoto.business.http.json.JsonNoticeInfo;
import com.branoto.business.provider.NoticeTable;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;
import com.branoto.business.view.MyPage;

import java.nio.charset.Charset;

public class BranotoNoticeDetail extends Activity {
	
	private String TAG = BranotoNoticeDetail.class.getSimpleName();
	
	/**
	 * Intent extra key under which callers must put the notice uid.
	 */
	public static final String EXTRA_NOTICE_UID = "extra_notice_uid";
	
	/**
	 * Assigned at field initialisation, which is allowed because the instance already exists when
	 * field initialisers run.
	 */
	private Context mContext = this;
	

	private TextView mTitleTxt = null;
	
	private RelativeLayout mNetworkView = null;
	private RelativeLayout mEmptyView = null;
	private TextView mEmptyTxt = null;
	private RelativeLayout mProgressView = null;
	private TextView mProgressTxt = null;
	
	private RelativeLayout mNoticeDetailLayout = null;
	private RelativeLayout mNoticeTitleArea = null;
	private WebView mNoticeDetailWebView = null;
	private TextView mNoticeTitleTxt = null;
	private TextView mNoticeRegTxt = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.branoto_notice_detail);
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
		setTopLayout();
		setLayout();
		
		Intent detail = getIntent();
		if(detail == null){
			EToast.showToast(this, R.string.notice_notfound_detail);
			finish();
		}else{
			String uid = detail.getStringExtra(EXTRA_NOTICE_UID);
			// Only a uid that passes Utils.isStrChekNull is fetched; otherwise the activity shows
			// a toast and closes.
			if(!Utils.isStrChekNull(uid)){
				doNoticeDetailReq(uid);
				// The read mark is written when the screen opens, before the detail arrives, so it
				// is kept even if the fetch fails.
				if (!NoticeTable.isReadNotice(getContentResolver(), uid)) {
					NoticeTable.setReadNotice(getContentResolver(), uid);
					// A static flag on MyPage, raised only when this open newly marks the notice
					// read.
					MyPage.UPDATE_NOTICE_INFO = true;
				}
			}else{
				EToast.showToast(this, R.string.notice_notfound_detail);
				finish();
			}
		}		
		Utils.setStatusBarColorChange(this);
	
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
	}
	
	private void setTopLayout(){
		mTitleTxt = (TextView)findViewById(R.id.typea_title_txt);
		mTitleTxt.setText(getApplicationContext().getResources().getString(R.string.notice_detail_title));
		
		findViewById(R.id.typea_back_btn_area).setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            finish();
	        }
	    });
	}
	
	private void setLayout(){
		mNetworkView = (RelativeLayout) findViewById(R.id.notice_network_view);
		
		mEmptyView = (RelativeLayout) findViewById(R.id.notice_empty_view);
		mEmptyTxt = (TextView) findViewById(R.id.empty_txt);
		mEmptyTxt.setText(String.format(getResources().getString(R.string.empty_msg), getResources().getString(R.string.notice_detail_title)));
		
		mProgressView = (RelativeLayout)findViewById(R.id.notice_progress_view);
		mProgressTxt = (TextView)findViewById(R.id.progress_txt);
		mProgressTxt.setText(String.format(getResources().getString(R.string.progress_msg), getResources().getString(R.string.notice_detail_title)));
		
		mNoticeDetailLayout = (RelativeLayout) findViewById(R.id.notice_detail_content_layout);
		
	
		mNoticeDetailLayout = (RelativeLayout)findViewById(R.id.notice_detail_content_layout);
		mNoticeTitleArea = (RelativeLayout)findViewById(R.id.notice_detail_title_area);
		mNoticeDetailWebView = (WebView)findViewById(R.id.notice_detail_content_webview);
		mNoticeDetailWebView.getSettings().setJavaScriptEnabled(true);
		mNoticeDetailWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		mNoticeTitleTxt = (TextView)findViewById(R.id.notice_detail_title_txt);
		mNoticeRegTxt = (TextView)findViewById(R.id.notice_detail_reg_date_txt);
	}
	
	/**
	 * Uses the same hide-all-then-show-one rule as the list screen, with the detail layout as the
	 * normal panel.
	 */
	private void changeLayout(int type){
		mNoticeDetailLayout.setVisibility(View.GONE);
		mNetworkView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
		mProgressView.setVisibility(View.GONE);
	
		/**
		 * @param type
		 * 0: EmptyView
		 * 1: NetworkErrorView
		 * 2: noticeDetailLayout
		 * 3: ProgressView
		 */
		switch (type) {
			case Define.LAYOUT_EMPTY:
				mEmptyView.setVisibility(View.VISIBLE);
				break;
			case Define.LAYOUT_NONE_NW:
				mNetworkView.setVisibility(View.VISIBLE);
				break;
			case Define.LAYOUT_NORMAL:
				mNoticeDetailLayout.setVisibility(View.VISIBLE);
				break;
			case Define.LAYOUT_PROGRESS:
				mProgressView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}
	
	private void doNoticeDetailReq(String uid){
		// The progress panel is shown first so that something stays visible while the request
		// runs.
		changeLayout(Define.LAYOUT_PROGRESS);
		if(Utils.getNetworkStatus(this)){
			HttpManager.getInstance(this).getNoticeView(uid, new HttpManager.Listener() {
				@Override
				public void onComplete(int httpSequence, int result, int reason, Object obj) {
					try{										
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Log.e(TAG, "#-- getContactList Complete...");
								// Any non-OK result goes straight to the network panel; unlike the
								// list screen, there is no empty state for a failed request.
								if (result == Define.RESULT_OK) {
									setNoticeDetailRes((JsonNoticeDetail)obj);
								} else {
									changeLayout(Define.LAYOUT_NONE_NW);
								} 
							}
						});							
					}catch(Exception e){
						Log.e(TAG, "Exception.. "+e.toString());
						changeLayout(Define.LAYOUT_NONE_NW);
					}
				}
			});			
		}else{
			changeLayout(Define.LAYOUT_NONE_NW);
		}	
	}
	
	/**
	 * Posts again to the UI thread, then fills the views only for RESULT_FINDED; any other code
	 * shows the network panel.
	 */
	private void setNoticeDetailRes(final JsonNoticeDetail res){		
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				if(res.getResultCode() == Define.RESULT_FINDED){					
					JsonNoticeInfo info = res.getNoticeInfo();
					
					String title = info.getNoticeTitle();
					// Reformats the server's yyyyMMddHHmmss timestamp into yyyy/MM/dd HH:mm for
					// display.
					String reg_date = Utils.getChangeDateFormat(info.getNoticeRegDate(), "yyyyMMddHHmmss", "yyyy/MM/dd HH:mm");
					String htmls = info.getNoticeContent();
					
					// A single fallback text is used for both a missing title and a missing date.
					String notfound_msg = mContext.getResources().getString(R.string.common_notfound_msg);
					if(title != null && !title.isEmpty()){
						mNoticeTitleTxt.setText(title);
					}else{
						mNoticeTitleTxt.setText(notfound_msg);
					}
					
					if (reg_date != null && !reg_date.isEmpty()) {
						mNoticeRegTxt.setText(reg_date);
					}else{
						mNoticeRegTxt.setText(notfound_msg);
					}
					
					// Null or empty content leaves the WebView untouched, while the detail layout
					// is still shown below.
					if(htmls != null && !htmls.isEmpty()){			
						
						// This exact marker text loads a fixed page instead of inline HTML; the
						// page's base address comes from the system property named by
						// Define.SERVER_PROPERTY, with a fixed default when that property is
						// unset.
						if(htmls.equals("&branoto_open_manual&")){
							mNoticeDetailWebView.loadUrl(System.getProperty(Define.SERVER_PROPERTY, "http://203.0.113.14:11087") + "/ebms_open_notice.html"); 
						}else{			
							// Base64, so a '#' or '%' in the notice is not read as part of a URL.
							mNoticeDetailWebView.loadData(Base64.encodeToString(htmls.getBytes(Charset.forName("UTF-8")), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64");
						}
							
					}
					
					// Reached even when the content was empty, so the title and date still appear.
					changeLayout(Define.LAYOUT_NORMAL);
				}else{
					Log.e(TAG, "#Notice List Request Failed ... Result Code is "+res.getResultCode());
					changeLayout(Define.LAYOUT_NONE_NW);
				}				
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reacts only to the key-down event; returning true for back stops the default handling,
		// so the activity closes only through finish.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if(mNoticeDetailWebView != null){
					if (mNoticeDetailWebView.canGoBack()) {	
						mNoticeDetailWebView.goBack();
					} else{
						finish();
					}
				}else{
					finish();
				}
				return true;
			}
		}
		// Keys other than back go to the default Activity handling.
		return super.onKeyDown(keyCode, event);
	}

}
