/*
 * Binds call-history records to rows showing a contact icon, name, company or number, department,
 * call direction and memo icons, call time, and a day header. The record's registration date
 * (yyyyMMddHHmmss) is split into a day and a time string. The day header depends on mOverLapDay,
 * which keeps, for each day, the position that first showed it, so only that row shows the header
 * when rows are rebound. Tapping the call button offers the formatted number in a call dialog.
 * Tapping the row opens the detail screen with the record under the extra key "extra_his_obj".
 */
package com.branoto.business.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.EBusinessApp;
import com.branoto.business.R;
import com.branoto.business.config.Define;
import com.branoto.business.model.HistoryModel;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.PhoneNumberChecker;
import com.branoto.business.utils.Utils;
import com.branoto.business.view.ui.HistoryDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Suppresses lint's API-level warnings for the whole class.
 */
@SuppressLint("NewApi")
public class HistoryAdapter extends BaseAdapter {
	
	// Log Tag
	private String TAG = HistoryAdapter.class.getSimpleName();
	
	// Member variable
	private Context mContext						= null;
	
	private LayoutInflater mInflater				= null;
	
	/**
	 * Not copied; positions index this list directly.
	 */
	private ArrayList<HistoryModel> mCallLogList	= null;
	
	/**
	 * Maps a formatted day (yyyy/MM/dd) to the position that first showed its header. Only getView
	 * adds entries, and they last as long as the adapter, across all binds.
	 */
	private HashMap<String, Integer> mOverLapDay	= new HashMap<>();
	
	/**
	 * The singleton is cached once so each bind reuses it.
	 */
	private ImageLoader mImageLoader				= null;
	
	
	public HistoryAdapter(Context top_ctx, ArrayList<HistoryModel> list) {
		
		this.mContext 		= top_ctx;
		this.mInflater 		= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mCallLogList	= list;
		
		this.mImageLoader	= ImageLoader.getInstance();
		
	}


	@Override
	public int getCount() {
	
		return this.mCallLogList.size();
		
	}


	@Override
	public Object getItem(int position) {
		
		return this.mCallLogList.get(position);
		
	}


	@Override
	public long getItemId(int position) {
		
		return position;
		
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder vh = null;
		
		// Child views are looked up once at inflation and cached in the tag, so recycled rows
		// reuse them.
		if(convertView == null) {
			
			convertView 		= this.mInflater.inflate(R.layout.history_row_layout, parent, false);
			vh					= new ViewHolder();
			vh.mUserIcon		= (ImageView) convertView.findViewById(R.id.history_img);
			vh.mHistoryCallState = (ImageView) convertView.findViewById(R.id.history_call_state_img);
			vh.mHistoryCallBtn	= (ImageView) convertView.findViewById(R.id.history_call_btn);
			vh.mHistoryMemoIcon	= (ImageView) convertView.findViewById(R.id.history_memo_icon);
			vh.mHistoryLastLine	= convertView.findViewById(R.id.history_last_dev);
			vh.mHistoryCallDayLayout	= (RelativeLayout) convertView.findViewById(R.id.history_call_day_layout);
			vh.mUserName 		= (TextView) convertView.findViewById(R.id.history_name_txt);
			vh.mCompName 		= (TextView) convertView.findViewById(R.id.history_comp_txt);
			vh.mDeptName 		= (TextView) convertView.findViewById(R.id.history_dept_txt);
			vh.mHistoryCallDay 	= (TextView) convertView.findViewById(R.id.history_call_day);
			vh.mHistoryCallTime	= (TextView) convertView.findViewById(R.id.history_call_duration);
			vh.mHistoryRowItemLayout = (RelativeLayout) convertView.findViewById(R.id.history_row_item);
			
			convertView.setTag(vh);
			
		} else {

			vh	= (ViewHolder) convertView.getTag();
			
		}
		
		int call_state 			= this.mCallLogList.get(position).getHistoryCallState();
		final String usr_name 	= this.mCallLogList.get(position).getHistoryCallUsrName();
		String oem_name			= this.mCallLogList.get(position).getHistoryCallOemName();
		final String usr_dept 	= this.mCallLogList.get(position).getHistoryCallBizDept();
		String biz_code			= this.mCallLogList.get(position).getHistoryCallBizCode();
		final String biz_name 	= this.mCallLogList.get(position).getHistoryCallBizName();
		String reg_date			= this.mCallLogList.get(position).getHistoryCallRegDate();
		// The same registration date is parsed twice: the yyyy/MM/dd part keys the day header and
		// the HH:mm part is the time shown in the row.
		String day				= Utils.getChangeDateFormat(reg_date, "yyyyMMddHHmmss", "yyyy/MM/dd");
		String time				= Utils.getChangeDateFormat(reg_date, "yyyyMMddHHmmss", "HH:mm");
		String img_path			= this.mCallLogList.get(position).getHistoryCallImgPath();
		String img_name			= this.mCallLogList.get(position).getHistoryCallImgName();
		int memo_shr_state		= this.mCallLogList.get(position).getHistoryCallMemoShrState();
		String memo_reg_id		= this.mCallLogList.get(position).getHistoryCallMemoId();
		// The formatted number is shown as the company fallback and passed to the call dialog.
		final String number		= PhoneNumberChecker.formatPhoneNumber(this.mCallLogList.get(position).getHistoryCallNumber());
		String not_found_msg	= this.mContext.getResources().getString(R.string.common_notfound_msg);
		
		// Show the day header only on the first row of each day
		if(!Utils.isStrChekNull(day)) {
			
			// Example: rows 0 to 2 share a day and row 3 has the next day. Binding row 0 stores
			// day to 0 and shows the header, rows 1 and 2 hide it, and row 3 stores its own day
			// and shows it.
			if(!this.mOverLapDay.containsKey(day)) {

				this.mOverLapDay.put(day, position);
				vh.mHistoryCallDay.setText(day);
				vh.mHistoryCallDayLayout.setVisibility(View.VISIBLE);
				
			} else {
				
				// When row 0 is bound again after scrolling, its position equals the stored one,
				// so the header reappears on whichever recycled view now holds it.
				if(this.mOverLapDay.get(day) != null 
						&& position == this.mOverLapDay.get(day).intValue()) {
					
					vh.mHistoryCallDay.setText(day);
					vh.mHistoryCallDayLayout.setVisibility(View.VISIBLE);
					
				} else {
					
					// Hiding explicitly matters because a recycled view may still have the header
					// visible from an earlier row.
					vh.mHistoryCallDayLayout.setVisibility(View.GONE);
					
				}
				
			}
			
		} else {
			
			vh.mHistoryCallDayLayout.setVisibility(View.GONE);
			
		}
		
		if(position+1 > this.mCallLogList.size() && day != null && !day.isEmpty()) {
			
			if(!day.equals(this.mCallLogList.get(position+1).getHistoryCallRegDate())) {
				
				vh.mHistoryLastLine.setVisibility(View.VISIBLE);
				
			} else {
				
				vh.mHistoryLastLine.setVisibility(View.GONE);
				
			}
			
		}
	
		// Two specific business codes get one bundled icon, any other non-null code loads a remote
		// image, and a null code gets another bundled icon.
		if(biz_code != null) {
			
			if(biz_code.equals("BIZ0000134") || biz_code.equals("BIZ0000133")) {
				
				this.mImageLoader.displayImage("drawable://2130837625", vh.mUserIcon, EBusinessApp.getNoRoundOption());
				
			} else {

				// The remote URI is a fixed host prefix followed by the image path and name joined
				// as they are.
				this.mImageLoader.displayImage("http://records.example" + img_path + img_name, vh.mUserIcon, EBusinessApp.getNoRoundOption());
				
			}
			
		} else {

			this.mImageLoader.displayImage("drawable://2130837654", vh.mUserIcon, EBusinessApp.getNoRoundOption());
			
		}
		
		// A memo id selects the icon by share state: 1 shows the "on" icon and any other value the
		// shared icon; with no memo id the "off" icon is shown.
		if(!Utils.isStrChekNull(memo_reg_id)) {
			
			// Written at error level on every bind that has a memo, with the row position and
			// share state.
			Log.e(this.TAG, "#History Adapter[" + position + "] -- MemoShrType --> " + memo_shr_state);
			
			if(memo_shr_state == 1){
				
				vh.mHistoryMemoIcon.setBackgroundResource(R.drawable.icon_memo_on);
				
			} else {
				
				// Utopia - group memo
				vh.mHistoryMemoIcon.setBackgroundResource(R.drawable.icon_memo_share);
				
			}
			
		} else {
			
			Log.e(this.TAG, "#History Adapter[" + position + "] -- not found memo info");
			
			vh.mHistoryMemoIcon.setBackgroundResource(R.drawable.icon_memo_off);
			
		}
		
		// The name falls back from user name to OEM name to the placeholder.
		if(usr_name != null && !usr_name.isEmpty()) {
			
			vh.mUserName.setText(usr_name);
			
		} else if(oem_name != null && !oem_name.isEmpty()){
			
			vh.mUserName.setText(oem_name);
			
		} else {
			
			vh.mUserName.setText(not_found_msg);
			
		}
		
		// Without a company name, the formatted phone number takes its place.
		if(!Utils.isStrChekNull(biz_name)) {
			
			vh.mCompName.setText(biz_name);
			
		} else {
			
			vh.mCompName.setText(number);
			
		}
		
		if(!Utils.isStrChekNull(usr_dept)) {
			
			vh.mDeptName.setVisibility(View.VISIBLE);
			vh.mDeptName.setText(usr_dept);
			
		} else {
			
			// Hidden and cleared so a recycled row shows no department left over from an earlier
			// contact.
			vh.mDeptName.setVisibility(View.GONE);
			
			vh.mDeptName.setText("");
			
		}
		
		// Both missed-call constants share one icon. A state that matches none of the branches
		// sets no background, so a recycled view keeps its previous direction icon.
		if(call_state == Define.CALL_TYPE_INCOMING) {
			
			vh.mHistoryCallState.setBackgroundResource(R.drawable.icon_telephonereception);

		} else if(call_state == Define.CALL_TYPE_OUTGOING){			
			
			vh.mHistoryCallState.setBackgroundResource(R.drawable.icon_telephoneoutgoing);

		} else if(call_state == Define.CALL_TYPE_MISSED || call_state == Define.CALL_TYPE_MISSED_LG) {			
			
			vh.mHistoryCallState.setBackgroundResource(R.drawable.icon_unansweredcall);
			
		} else if(call_state == Define.CALL_TYPE_REJECT) {
			
			vh.mHistoryCallState.setBackgroundResource(R.drawable.icon_rejectioncall);
			
		}
		
		// The time text is whatever the date conversion returned; the placeholder is shown only
		// when that check fails.
		if(!Utils.isStrChekNull(time)) {
			
			vh.mHistoryCallTime.setText(time);
			
		} else {
			
			vh.mHistoryCallTime.setText(not_found_msg);
			
		}
		
		// Replaced on every bind so a recycled row dials its current number; an empty number shows
		// a toast instead.
		vh.mHistoryCallBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(!TextUtils.isEmpty(number)) {
					
					Utils.showCallDialog(mContext, number);
					
				} else {
					
					EToast.showToast(mContext, R.string.common_empty_number);
					
				}
				
			}
		});
		
		// Reads the record at the position captured at bind time and hands it to the detail screen
		// under "extra_his_obj".
		vh.mHistoryRowItemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent st_detail_page = new Intent(mContext, HistoryDetail.class);
				st_detail_page.putExtra("extra_his_obj", mCallLogList.get(position));
				mContext.startActivity(st_detail_page);				
				
			}
			
		});
		
		return convertView;
	}

	
	public class ViewHolder {
		
		ImageView mUserIcon							= null;
		ImageView mHistoryCallState					= null;
		ImageView mHistoryCallBtn					= null;
		ImageView mHistoryMemoIcon					= null;
		
		View mHistoryLastLine						= null;
		
		RelativeLayout mHistoryCallDayLayout		= null;
		
		TextView mUserName 							= null;
		TextView mCompName 							= null;
		TextView mDeptName							= null;
		
		TextView mHistoryCallDay					= null;
		
		TextView mHistoryCallTime					= null;
		
		RelativeLayout mHistoryRowItemLayout		= null;
		
	}
	
}
