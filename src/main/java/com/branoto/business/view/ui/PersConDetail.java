/*
 * Shows the detail screen for one personal contact passed in through the launching Intent. The
 * screen has a profile header with name, company, department and a call action, followed by the
 * call history stored for that contact's user id. onCreate reads the contact first and stops early
 * if none arrived, then binds the title, body and header views before starting ReadHistory, so the
 * view fields exist before the task touches them. ReadHistory switches the body to the progress
 * view, fills mHistoryList from HistoryTable on a background thread, then shows either the list or
 * the empty view. The call listener reads mCallNumbers, which setTopLayout chooses from the
 * contact's numbers.
 */
package com.branoto.business.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.EBusinessApp;
import com.branoto.business.R;
import com.branoto.business.adapter.PersConDetailAdapter;
import com.branoto.business.config.Define;
import com.branoto.business.dialog.BranotoBusinessDialog;
import com.branoto.business.http.json.JsonPersConnInfo;
import com.branoto.business.model.HistoryModel;
import com.branoto.business.provider.HistoryTable;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PersConDetail extends Activity {
	
	/**
	 * Intent extra key whose value must be a serializable JsonPersConnInfo; getPersItem casts it
	 * directly.
	 */
	public static final String EXTRA_PERS_CON_OBJ = "extra_pers_con_obj";
	
	private String TAG = PersConDetail.class.getSimpleName();
	
	private TextView mTitleTxt = null;
	
	/**
	 * Contact being shown; null means the screen was started without a usable extra, and onCreate
	 * then skips all layout setup.
	 */
	private JsonPersConnInfo mItem = null;
	
	private Context mContext = this;
	
	/*
	 * Profile Layout View.
	 */
	private ImageView mProfileImg = null;
	private TextView mUserNmTxt = null;
	private TextView mUserCmTxt = null;
	private TextView mUserDpTxt = null;
	private RelativeLayout mCallLayout = null;
	private Button mCallBtn = null;
	private BranotoBusinessDialog mEBDialog = null;
	/**
	 * Number offered by the call action: the user's phone if present, else the business number,
	 * else an empty string that makes the listener show a toast instead of a dialog.
	 */
	private String mCallNumbers = null;
	
	
	/*
	 * Sub History List
	 */
	private ListView mPersConListView = null;
	private PersConDetailAdapter mPersConAdapter = null;
	/**
	 * Filled off the main thread by readHistorys and read on the main thread only after the task
	 * finishes; reused and cleared on every load.
	 */
	private ArrayList<HistoryModel> mHistoryList = null;
	
	private RelativeLayout mEmptyView = null;
	private TextView mEmptyTxt = null;
	private RelativeLayout mProgressView = null;
	private TextView mProgressTxt = null;
	
	private ImageLoader mImageLoader = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pers_con_detail_layout);
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
		
		mImageLoader = ImageLoader.getInstance();
		
		// getPersItem has already called finish() when the contact is missing, so returning here
		// leaves every view field null; the setup methods below assume mItem is non-null.
		getPersItem();
		if(mItem == null){
			return;
		}
		setTitleLayout();
		setBodyLayout();
		// setBodyLayout must run before getHistoryData because the task's onPreExecute calls
		// changeBodyLayout, which dereferences the list, empty and progress views.
		setTopLayout();
		getHistoryData();
		
		Utils.setStatusBarColorChange(this);
	}
	
	@Override
    public void finish() {
        super.finish();
        // Plays the reverse slide animations on every exit path, including the back button area
        // and the early finish in getPersItem.
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
    }
	
	/**
	 * Reads the contact from the Intent extra; on a missing Intent or missing extra it shows a
	 * toast and finishes, leaving mItem null for onCreate to check.
	 */
	private void getPersItem() {
		Intent pers_item = getIntent();
		if(pers_item == null){
			EToast.showToast(this, R.string.personal_detail_notfound_msg);
			finish();
		}else{
			
			mItem = (JsonPersConnInfo) pers_item.getSerializableExtra(EXTRA_PERS_CON_OBJ);
			if(mItem == null){
				EToast.showToast(this, R.string.personal_detail_notfound_msg);
				finish();
			}
		}
	}
	
	/**
     * Setting Title Layout
     * 
     * void
     */
    private void setTitleLayout() {
    	
    	mTitleTxt = (TextView) findViewById(R.id.typea_title_txt);
    	mTitleTxt.setText(getApplicationContext().getResources().
    						getString(R.string.personal_detail_title));
    	
    	findViewById(R.id.typea_back_btn_area).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
    }
    
    private void setBodyLayout() {
    	mPersConListView = (ListView) findViewById(R.id.pers_con_detail_list);
    	mEmptyView = (RelativeLayout) findViewById(R.id.pers_con_detail_empty_view);
    	mEmptyTxt = (TextView) findViewById(R.id.empty_txt);
    	mProgressView = (RelativeLayout) findViewById(R.id.pers_con_detail_progress_view);
    	mProgressTxt = (TextView) findViewById(R.id.progress_txt);
    	
    	// Both messages are format strings filled with the screen title, so the progress and empty
    	// texts name this screen.
    	mProgressTxt.setText(String.format(getResources().getString(R.string.progress_msg),
        		getResources().getString(R.string.personal_detail_title)));
        mEmptyTxt.setText(String.format(getResources().getString(R.string.empty_msg),
        		getResources().getString(R.string.personal_detail_title)));
    }
    
    // type: 0 = empty view, 2 = history list, 3 = progress view
    public void changeBodyLayout(int type){
    	// Hides all three views first so at most one ends up visible; a type matching none of the
    	// cases leaves the body blank.
    	mPersConListView.setVisibility(View.GONE);	
     	mEmptyView.setVisibility(View.GONE);
     	mProgressView.setVisibility(View.GONE);
     	
     	switch(type){
     	case Define.LAYOUT_EMPTY:
     		mEmptyView.setVisibility(View.VISIBLE);
     		break;
     	case Define.LAYOUT_NORMAL:
     		mPersConListView.setVisibility(View.VISIBLE);
     		break;
     	case Define.LAYOUT_PROGRESS:
     		mProgressView.setVisibility(View.VISIBLE);
     		break;
     	}
    }
    
    private void setTopLayout(){
    	
    	mProfileImg = (ImageView) findViewById(R.id.per_con_user_img);
    	mUserNmTxt = (TextView) findViewById(R.id.pers_con_user_nm);
    	mUserCmTxt = (TextView) findViewById(R.id.pers_con_company_nm);
    	mUserDpTxt = (TextView) findViewById(R.id.pers_con_dept_nm);
    	
    	mCallLayout = (RelativeLayout) findViewById(R.id.pers_con_call_layout);        	
    	mCallBtn = (Button) findViewById(R.id.pers_con_call_btn);
    	
    	String not_found = getResources().getString(R.string.common_notfound_msg);
    	
    	// Image Information
    	String biz_cd = mItem.getBizCode();	
    	String img_name = mItem.getImgName();
    	String img_path = mItem.getImgPath();
    	
    	String usr_name = mItem.getUsrName();
    	String comp_name = mItem.getBizName();
    	String dept_name = mItem.getDeptName();
    	
    	String user_number = mItem.getUsrPhNumber();
		String biz_number = mItem.getBizNumber();
    	
    	// Without a business code no image URL is built and a fixed placeholder is set as the
    	// background. With one, the URL is a host followed by img_path and img_name, and the two
    	// listed codes also use the default display option instead of the no-round one.
    	if(biz_cd != null){
    		// These business codes load their profile images from a separate server
    		if(biz_cd.equals("BIZ0000134") || biz_cd.equals("BIZ0000133")){
    			mImageLoader.displayImage("http://img2.example" + img_path + img_name,
    	    			mProfileImg, EBusinessApp.getDefaultBranotoOption());
    		}
			else{
				mImageLoader.displayImage("http://img1.example" + img_path + img_name,
		    			mProfileImg, EBusinessApp.getNoRoundOption());				
			}
    	}else{
    		mProfileImg.setBackgroundResource(R.drawable.img_noimage3);
    	}
    	
    	// Each text falls back to the shared not-found message when Utils.isStrChekNull reports
    	// the value missing, so no header field is left blank.
    	if(!Utils.isStrChekNull(usr_name)){
    		mUserNmTxt.setText(usr_name);
    	}else{
    		mUserNmTxt.setText(not_found);
    	}
    	
    	if(!Utils.isStrChekNull(comp_name)){
    		mUserCmTxt.setText(comp_name);
    	}else{
    		mUserCmTxt.setText(not_found);
    	}
    	
    	if(!Utils.isStrChekNull(dept_name)){
    		mUserDpTxt.setText(dept_name);
    	}else{
    		mUserDpTxt.setText(not_found);
    	}
    	
    	// Example: a contact with an empty personal number and a set business number gets the
    	// business number; with both empty, mCallNumbers is "" and a tap shows the empty-number
    	// toast.
    	if(!Utils.isStrChekNull(user_number)){
    		mCallNumbers = user_number;
    	}else if(!Utils.isStrChekNull(biz_number)){
    		mCallNumbers = biz_number;
    	}else{
    		mCallNumbers = "";
    	}
    	
    	// The layout and the button share one listener; its switch ignores clicks from any other
    	// view id.
    	mCallLayout.setOnClickListener(mCallEventListener);
    	mCallBtn.setOnClickListener(mCallEventListener);
    }
    
    View.OnClickListener mCallEventListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.pers_con_call_layout:
			case R.id.pers_con_call_btn:
				Log.d(TAG, "#-- Call Layout Click Event!!");
				
				if(!Utils.isStrChekNull(mCallNumbers)){
					
					Utils.showCallDialog(mContext, mCallNumbers);
				}else{
					EToast.showToast(getApplicationContext(), R.string.personal_detail_empty_number);
				}
				
				break;
			}
			
		}
    	
    	
    };
    
    private void getHistoryData(){
    	// A new task is created per call because an AsyncTask instance can be executed only once.
    	new ReadHistory().execute();
    }
    private class ReadHistory extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Runs on the main thread before the query, so the progress view shows while the
			// history loads.
			changeBodyLayout(Define.LAYOUT_PROGRESS);
			
			Log.e(TAG, "ReadHistory - onPreExecute ");
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			Log.e(TAG, "ReadHistory - doInBackground ");
			
			// Runs on a worker thread; readHistorys touches only mHistoryList and the content
			// resolver, not views.
			readHistorys();
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			Log.e(TAG, "ReadHistory onPostExecute========================");
			
			try{
				
				// Because onPostExecute already runs on the main thread, runOnUiThread runs the
				// block at once, so the surrounding try also catches exceptions raised inside it.
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						if(mHistoryList.size()>0){
							// A fresh adapter is built on each load, wrapping the shared list.
							mPersConAdapter = new PersConDetailAdapter(mContext, mHistoryList);
							
							mPersConAdapter.notifyDataSetChanged();
							
							mPersConListView.setAdapter(mPersConAdapter);
							
							changeBodyLayout(Define.LAYOUT_NORMAL);
						}else{
							changeBodyLayout(Define.LAYOUT_EMPTY);
						}
					}
				});
			}catch(Exception e){
				Log.e(TAG, "Setting Array Exception... " + e.toString());
			}
		}
    }
    
    /**
     * Queries HistoryTable for rows matching the contact's user id and maps each row's columns
     * onto a HistoryModel by column name. mHistoryList is created on first use and cleared
     * otherwise, so repeated loads replace rather than append.
     */
    private void readHistorys() {
    	if(mHistoryList == null){
    		mHistoryList = new ArrayList<HistoryModel>();
    	}else{
    		mHistoryList.clear();
    	}
    	
		Cursor callLogCursor = HistoryTable.getHistoryForCallUid(getContentResolver(),
				mItem.getUsrUid());
		
		// A null cursor or zero rows leaves the list empty, which onPostExecute shows as the empty
		// view; a non-null cursor is closed on both branches.
		if ( callLogCursor != null && callLogCursor.getCount() > 0 ) {
			while(callLogCursor.moveToNext()){
				
				String id = callLogCursor.getString(callLogCursor.getColumnIndex(
						"history_uid"));
    			String usr_uid = callLogCursor.getString(callLogCursor.getColumnIndex(
    					"history_call_usr_uid"));
    			int call_state = callLogCursor.getInt(callLogCursor.getColumnIndex(
    					"history_call_state"));
    			String duration = callLogCursor.getString(callLogCursor.getColumnIndex(
    					"history_call_duration"));
    			String number = callLogCursor.getString(callLogCursor.getColumnIndex(
    					"history_call_number"));
    			String dateStr = callLogCursor.getString(callLogCursor.getColumnIndex(
    					"history_call_reg_date"));
    			
    			String bizcode = callLogCursor.getString(callLogCursor.getColumnIndex(
    					"history_call_biz_code"));
    			String bizname = callLogCursor.getString(callLogCursor.getColumnIndex(
    					"history_call_biz_name"));
    			String usrname = callLogCursor.getString(callLogCursor.getColumnIndex(
    					"history_call_usr_name"));
    			String oem_name = callLogCursor.getString(callLogCursor.getColumnIndex(
    					"history_call_oem_name"));
    			String biz_dept = callLogCursor.getString(callLogCursor.getColumnIndex(
    					"history_call_biz_dept"));
    			String img_path = callLogCursor.getString(callLogCursor.getColumnIndex(
    					"history_call_img_path"));
    			String img_name = callLogCursor.getString(callLogCursor.getColumnIndex(
    					"history_call_img_name"));
    			String memo_id = callLogCursor.getString(callLogCursor.getColumnIndex(
    					"history_memo_id"));
    			String memo_reg_dt = callLogCursor.getString(callLogCursor.getColumnIndex(
    					"history_memo_reg_date"));
    			String person_yn = callLogCursor.getString(callLogCursor.getColumnIndex(
    					"history_call_person_conn_yn"));
    			int shr_state = callLogCursor.getInt(callLogCursor.getColumnIndex(
    					"history_memo_share_state"));
    			
    			HistoryModel callLogModel = new HistoryModel();
    			callLogModel.setHistoryUid(id);
    			callLogModel.setHistoryCallUsrUid(usr_uid);
    			callLogModel.setHistoryCallState(call_state);
    			callLogModel.setHistoryCallDuration(duration);
    			callLogModel.setHistoryCallNumber(number);
    			callLogModel.setHistoryCallRegDate(dateStr);
    			
    			callLogModel.setHistoryCallBizName(bizname);
    			callLogModel.setHistoryCallBizCode(bizcode);
    			callLogModel.setHistoryCallUsrName(usrname);
    			callLogModel.setHistoryCallOemName(oem_name);
    			callLogModel.setHistoryCallBizDept(biz_dept);
    			callLogModel.setHistoryCallImgPath(img_path);
    			callLogModel.setHistoryCallImgName(img_name);
    			callLogModel.setHistoryCallMemoId(memo_id);
    			callLogModel.setHistoryCallMemoRegDate(memo_reg_dt);
    			callLogModel.setHistoryCallMemoShrState(shr_state);
    			
    			callLogModel.setHistoryCallPersConYN(person_yn);
    			
    			mHistoryList.add(callLogModel);
			}
			
			callLogCursor.close();
		} else if (callLogCursor != null) {
			callLogCursor.close();
		}
	}
	
}
