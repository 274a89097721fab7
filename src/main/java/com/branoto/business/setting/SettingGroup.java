/*
 * Screen that lists the stored groups and lets the user delete a group, open one for editing, or
 * start adding a new one. It reads the groups from the group table through the content resolver.
 * The list is rebuilt in onResume from a fresh cursor, so it refreshes after returning from the
 * add or modify screens. A successful delete also rebuilds it at once. Either the scrolling list
 * or the empty view is shown, and adding is allowed only while GroupTable.isMakeGroup reports room
 * for another group.
 */
package com.branoto.business.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branoto.business.R;
import com.branoto.business.config.Define;
import com.branoto.business.provider.GroupTable;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;

public class SettingGroup extends Activity {
	private String TAG = SettingGroup.class.getSimpleName();

	private TextView mTitleTxt = null;

	private Context mContext = null;
	
	private ScrollView mGroupListLayout = null;
	private LinearLayout mGroupList = null;
	private RelativeLayout mEmptyView = null;
	private TextView mEmptyMsgTxt = null;
	private Button mGroupAddBtn = null;
	
	private LayoutInflater mInflater = null;

	/**
	 * setTopLayout and setLayout look up the views and create mInflater here, before onResume
	 * calls setGroupList, which needs them. The opening animation is set here, and finish sets its
	 * own pair when the screen closes.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
		setContentView(R.layout.setting_group);

		mContext = this;

		setTopLayout();
		setLayout();
		
		Utils.setStatusBarColorChange(this);
	}

	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		setGroupList();
	}

	public void setTopLayout() {
		mTitleTxt = (TextView) findViewById(R.id.typea_title_txt);
		mTitleTxt.setText(getApplicationContext().getResources().getString(R.string.setting_group_mgr_title));
		
		findViewById(R.id.typea_back_btn_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void setLayout() {
		mInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		
		mGroupListLayout = (ScrollView)findViewById(R.id.setting_group_list_layout);
		mGroupList = (LinearLayout)findViewById(R.id.setting_group_list);
		mEmptyView = (RelativeLayout)findViewById(R.id.setting_group_empty_view);
		mGroupAddBtn = (Button)findViewById(R.id.setting_group_add_btn);
		
		mEmptyMsgTxt = (TextView)findViewById(R.id.empty_txt);
		mEmptyMsgTxt.setText(getResources().getString(R.string.setting_group_empty_msg));
		
		mGroupAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// When isMakeGroup returns false, no screen opens and the toast text is formatted
				// with Define.SETTING_MAX_GROUP_CNT as its argument.
				if(GroupTable.isMakeGroup(mContext.getContentResolver()) == true) {
					Intent st_group_add = new Intent(getApplicationContext(), SettingGroupAdd.class);
					startActivity(st_group_add);
				} else {
					String msg = String.format(getResources().getString(R.string.setting_group_add_max_cnt_msg), Define.SETTING_MAX_GROUP_CNT);
					EToast.showToast(getApplicationContext(), msg);
				}
			}
		});
		
	}
	
	/**
	 * Both views are hidden first, so a type matching neither case leaves both hidden.
	 */
	private void changeLayout(int type) {
		mGroupListLayout.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
		
		switch (type) {
		case Define.LAYOUT_EMPTY:
			mEmptyView.setVisibility(View.VISIBLE);
			break;
		case Define.LAYOUT_NORMAL:
			mGroupListLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Runs on every resume and after each successful delete. A non-empty cursor goes to
	 * updateGroupList, which closes it. Otherwise the cursor is closed here if present and the
	 * empty view is shown.
	 */
	private void setGroupList() {
		Log.d(TAG, "#-- setGroup List Calling -- ");
		Cursor cursor = GroupTable.getGroupList(getContentResolver());
		if (cursor != null && cursor.getCount() > 0) {
			updateGroupList(cursor);
			changeLayout(Define.LAYOUT_NORMAL);
		} else { // empty view.
			Log.d(TAG, "#-- getGroupList is null or size zero -- ");
			if (cursor != null) {
				cursor.close();
			}
			changeLayout(Define.LAYOUT_EMPTY);
		}
	}

	private void updateGroupList(Cursor gr_cursor) {
		// Clearing first keeps repeated rebuilds from stacking duplicate rows.
		mGroupList.removeAllViews();
		
		while(gr_cursor.moveToNext()) {
			// gr_name is final so the row's listeners capture it, and each row deletes or edits
			// its group by name.
			final String gr_name = gr_cursor.getString(gr_cursor.getColumnIndex("group_name"));
			
			// Rows with an empty name are skipped, so a cursor holding only empty names leaves a
			// blank list that is still shown in normal layout.
			if(Utils.isEmpty(gr_name) == false) {
				RelativeLayout mGroupLayout = (RelativeLayout)mInflater.inflate(R.layout.setting_group_row, null);
				TextView mGroupName = (TextView)mGroupLayout.findViewById(R.id.setting_gr_name_txt);
				Button mDelBtn = (Button)mGroupLayout.findViewById(R.id.setting_gr_delete_btn);
				
				mGroupName.setText(gr_name);
				
				mDelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String msg;
						// On success the whole list is rebuilt from the table, dropping this row.
						// On failure the rows stay and only the failure toast appears.
						boolean isDelSuccess = GroupTable.setGroupDel(mContext.getContentResolver(), gr_name);
						
						if(isDelSuccess == true) {
							msg = String.format(getResources().getString(R.string.setting_group_del_success_msg), gr_name);
							setGroupList();
						} else {
							msg = String.format(getResources().getString(R.string.setting_group_del_fail_msg), gr_name);
						}
						
						EToast.showToast(getApplicationContext(), msg);
					}
				});
				
				mGroupName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent st_gr_modify = new Intent(getApplicationContext(), SettingGroupModify.class);
						// The modify screen receives the group name under the key
						// "extra_setting_modify".
						st_gr_modify.putExtra("extra_setting_modify", gr_name);
						startActivity(st_gr_modify);
					}
				});
				
				mGroupList.addView(mGroupLayout);
				mGroupList.invalidate();
				mGroupListLayout.invalidate();
			}
		}
		
		gr_cursor.close();
	}
}
