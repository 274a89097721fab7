/*
 * Binds a flat list of contact records to rows showing a profile image, name, a combined rank and
 * position line, and department. Name and department prefer marked-up variants rendered through
 * Html.fromHtml when present, then fall back to plain text or to a shared "not found" string.
 * Tapping the call area or the call button offers the mobile number, else the business number,
 * else shows a toast. Tapping the row opens the profile screen with the record as a Serializable
 * extra. Images load through the ImageLoader singleton with the app's no-round display option.
 */
package com.branoto.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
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
import com.branoto.business.contact.BranotoContactProfile;
import com.branoto.business.http.json.JsonUtpInfo;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactListAdapter extends BaseAdapter {
	
	// Log tag
	private String TAG = ContactListAdapter.class.getSimpleName();
	
	
	// Member variables
	private Context mContext							= null;
	
	private LayoutInflater mInflater					= null;
	
	/**
	 * Not copied; positions index this list directly, and a null list throws in getCount.
	 */
	private ArrayList<JsonUtpInfo> mContactList			= null;
	
	/**
	 * The singleton is cached once here and not looked up on every bind.
	 */
	private ImageLoader mImageLoader					= null;


	public ContactListAdapter(Context top_ctx, ArrayList<JsonUtpInfo> list) {
		
		this.mContext		= top_ctx;
		this.mInflater		= (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContactList	= list;
		
		this.mImageLoader	= ImageLoader.getInstance();
		
	}
	
	
	/**
	 * 컨텍트 리스트의 사이즈를 구한다.
	 */
	@Override
	public int getCount() {
		
		return this.mContactList.size();
		
	}
	
	
	/**
	 * 해당 리스트의 데이터 정보를 얻는다.
	 * @param position
	 * @return
	 */
	@Override
	public Object getItem(int position) {
		
		return this.mContactList.get(position);
		
	}
	
	
	/**
	 * 해당 리스트 position 값을 얻는다.
	 * @param position
	 * @return
	 */
	@Override
	public long getItemId(int position) {
		
		// Ids are plain positions, so they are not stable when items are inserted or removed.
		return position;
		
	}
	
	
	/**
	 * 페이지 View 정의 함수
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		
		// Child views are looked up once at inflation and cached in the tag, so a recycled row
		// reuses them.
		if(convertView == null) {
			
			convertView		= mInflater.inflate(R.layout.branoto_contact_row, parent, false);
			viewHolder		= new ViewHolder();
			viewHolder.mListItem		= (RelativeLayout) convertView.findViewById(R.id.contact_list_item_layout);
			viewHolder.mCallLayout		= (RelativeLayout) convertView.findViewById(R.id.contact_list_call_layout);
			viewHolder.mProfile			= (ImageView) convertView.findViewById(R.id.contact_list_profile_img);
			viewHolder.mName			= (TextView) convertView.findViewById(R.id.contact_list_name_txt);
			viewHolder.mRank			= (TextView) convertView.findViewById(R.id.contact_list_rank_txt);
			viewHolder.mDept			= (TextView) convertView.findViewById(R.id.contact_list_dept_txt);
			viewHolder.mCallBtn			= (ImageView) convertView.findViewById(R.id.contact_list_call_btn);
			
			convertView.setTag(viewHolder);
			
		} else {
			
			viewHolder	= (ViewHolder) convertView.getTag();
			
		}
		
		
		String name 			= this.mContactList.get(position).getUtopiaName();
		String html_name		= this.mContactList.get(position).getUtopiaHtmlName();
		String dept				= this.mContactList.get(position).getUtopiaDeptName();
		String html_dept		= this.mContactList.get(position).getUtopiaHtmlDept();
		String file_name		= this.mContactList.get(position).getUtopiaImgName();
		String file_path		= this.mContactList.get(position).getUtopiaImgPath();
		// Read on every bind and used as the placeholder whenever name, rank/position or
		// department is empty.
		String not_found_msg	= this.mContext.getResources().getString(R.string.common_notfound_msg);
		
		String rank				= this.mContactList.get(position).getUtopiaRank();
		String pos				= this.mContactList.get(position).getUtopiaPos(); 
		String real_rank		= "";
		
		// Both numbers are final so the click listener below can capture this row's values.
		final String number		= this.mContactList.get(position).getUtopiaPhNumber();
		final String biz_number	= this.mContactList.get(position).getUtopiaBizNumber();
		
		// Image
		if(!TextUtils.isEmpty(file_name) && !TextUtils.isEmpty(file_path)) {
			
			String img_uri		= null;
			// Plain concatenation of a fixed host prefix, the path and the file name; the path
			// must carry its own separators.
			img_uri				= "http://directory.example" + file_path + file_name;
			
			this.mImageLoader.displayImage(img_uri, viewHolder.mProfile, EBusinessApp.getNoRoundOption());
			
		} else {
			
			// Without a remote image, a bundled picture is loaded through the same loader and
			// options.
			this.mImageLoader.displayImage("drawable://2130837653",
					viewHolder.mProfile, EBusinessApp.getNoRoundOption());
			
		}
		
		// User name
		if(!TextUtils.isEmpty(name)) {
			
			// The marked-up name is used only when the plain name is non-empty; an empty plain
			// name shows the placeholder even if a marked-up name exists.
			if(!TextUtils.isEmpty(html_name)) {
				
				viewHolder.mName.setText(Html.fromHtml(html_name));
				
			} else {
				
				viewHolder.mName.setText(name);
				
			}
			
		} else {
			
			viewHolder.mName.setText(not_found_msg);
			
		}
		
		// Rank or Pos
		if(!TextUtils.isEmpty(rank)) {
			
			// Worked cases: rank "Manager" with position "Lead" gives "Manager / Lead"; rank alone
			// gives "Manager"; position alone gives "Lead"; neither leaves real_rank as "", so the
			// placeholder is shown.
			real_rank	= this.mContactList.get(position).getUtopiaRank();
			
			if(pos == null || pos.isEmpty()) {
				
			} else {
				
				real_rank	+= " / " + this.mContactList.get(position).getUtopiaPos();
				
			}
			
		} else {
			
			if(!TextUtils.isEmpty(pos)) {
				
				real_rank	+= this.mContactList.get(position).getUtopiaPos();
				
			}
			
		}
		
		// Checked after combining, so the placeholder appears only when both rank and position are
		// empty.
		if(!TextUtils.isEmpty(real_rank)) {
			
			viewHolder.mRank.setText(real_rank);
			
		} else {
			
			viewHolder.mRank.setText(not_found_msg);
			
		}
		
		// Department
		if(!TextUtils.isEmpty(dept)) {
			
			// Same rule as the name: the marked-up department applies only when the plain
			// department is non-empty.
			if(!TextUtils.isEmpty(html_dept)) {
				
				viewHolder.mDept.setText(Html.fromHtml(html_dept));
				
			} else {
				
				viewHolder.mDept.setText(dept);
				
			}
			
		} else {
			
			viewHolder.mDept.setText(not_found_msg);
			
		}
		
		// Phone number
		final ImageView temp_call_btn	= viewHolder.mCallBtn;
		
		// The wider call area forwards its taps to the button's listener through performClick, so
		// both share one handler; the button listener is read at click time, so setting it below
		// is early enough.
		viewHolder.mCallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	temp_call_btn.performClick();
            	
            }
        });
		
		// Replaced on every bind so a recycled row dials its current contact; the mobile number
		// wins over the business number, and with neither a toast is shown.
		viewHolder.mCallBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(!TextUtils.isEmpty(number)) {
					
					Utils.showCallDialog(mContext, number);
					
				} else {
					
					if(!TextUtils.isEmpty(biz_number)) {
						
						Utils.showCallDialog(mContext, biz_number);
						
					} else {
						
						EToast.showToast(mContext, R.string.common_empty_number);
						
					}
					
				}
				
			}
		});
			
		// The click uses the position captured at bind time; the cast requires the record to be
		// Serializable, or it throws ClassCastException when tapped.
		viewHolder.mListItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent st_profile = new Intent(mContext, BranotoContactProfile.class);
				st_profile.putExtra(BranotoContactProfile.EXTRA_UTOPIA_DETAIL, (Serializable)mContactList.get(position));
				mContext.startActivity(st_profile);
				
			}
		});
		
		return convertView;
		
	}
	
	
	public class ViewHolder {
		
		RelativeLayout mListItem			= null;
		
		RelativeLayout mCallLayout			= null;
		ImageView mProfile					= null;
		TextView mName						= null;
		TextView mRank						= null;
		TextView mDept						= null;
		ImageView mCallBtn					= null;

	}
	
}
