/*
 * Binds client business contacts into list rows grouped under super department headers; each row
 * shows photo, user name, company and department, plus a like toggle for the personal connection
 * list. A header appears only on the first row of each super department, which is found by
 * scanning the list and cached in mMapDeptInfo, so the map must be cleared whenever the list
 * changes. Tapping a row opens ClientBizUserProfile with that contact. Tapping the toggle asks the
 * ClientBizView held by MainActivity's page adapter to add or delete the connection, so the
 * adapter must be created with a MainActivity context.
 */
package com.branoto.business.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.EBusinessApp;
import com.branoto.business.MainActivity;
import com.branoto.business.R;
import com.branoto.business.http.json.JsonCliBizInfo;
import com.branoto.business.utils.Utils;
import com.branoto.business.view.ClientBizView;
import com.branoto.business.view.ui.ClientBizUserProfile;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class ClientBizAdapter extends BaseAdapter {
	private String TAG = ClientBizAdapter.class.getSimpleName();
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private ArrayList<JsonCliBizInfo> mContactList = null;
	private ImageLoader mImageLoader = null;
	/**
	 * Maps each super department name to the first row position that holds it, which draws its
	 * header; reset with setClearDeptInfo when the list changes.
	 */
	private HashMap<String, Integer> mMapDeptInfo = new HashMap<String, Integer>();
	/**
	 * When false, every header is hidden whatever the department. setLabelState only changes the
	 * flag, which takes effect as rows are next bound.
	 */
	private boolean mLabelState = true;
	
	public ClientBizAdapter(Context context, ArrayList<JsonCliBizInfo> bizContact) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContactList = bizContact;
		mImageLoader = ImageLoader.getInstance();
	}
	
	/**
	 * Replaces the list reference and forgets the header positions of the old list; callers
	 * should then refresh the list.
	 */
	public void setBizContactList(ArrayList<JsonCliBizInfo> aList){
		mContactList = aList;
		mMapDeptInfo.clear();
	}
	
	/**
	 * Forces headers to be worked out again on the next binds without replacing the list.
	 */
	public void setClearDeptInfo(){
		mMapDeptInfo.clear();
	}

	@Override
	public int getCount() {
		return mContactList.size();
	}

	@Override
	public Object getItem(int position) {
		return mContactList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids do not stay stable when the list changes.
		return position;
	}
	
	public void setLabelState(boolean state) {
		Log.d(TAG, "#- Calling ClearMapDeptInfo!!! state is --> "+state);
		mLabelState = state;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.client_biz_row, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.mCliBizDeptLayout = (RelativeLayout) convertView.findViewById(R.id.client_biz_row_dept_layout);
			viewHolder.mCliBizDeptInfo = (TextView) convertView.findViewById(R.id.client_biz_row_dept);
			viewHolder.mCliBizListItem = (RelativeLayout) convertView.findViewById(R.id.client_biz_row_item_layout);
			viewHolder.mCliBizMyListLayout = (RelativeLayout) convertView.findViewById(R.id.client_biz_my_layout);
			viewHolder.mCliBizImg = (ImageView) convertView.findViewById(R.id.client_biz_img);
			viewHolder.mCliUsrName = (TextView) convertView.findViewById(R.id.client_biz_usr_name);
			viewHolder.mCliBizName = (TextView) convertView.findViewById(R.id.client_biz_name);
			viewHolder.mCliBizDept = (TextView) convertView.findViewById(R.id.client_biz_dept);
			viewHolder.mCliBizMyList = (ImageView) convertView.findViewById(R.id.client_biz_my_list);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Listeners are set on every bind, not only at inflation, so a recycled row acts on its
		// current position rather than on the one it was first made for.
		viewHolder.mCliBizListItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent st_profile = new Intent(mContext, ClientBizUserProfile.class);
				st_profile.putExtra(ClientBizUserProfile.EXTRA_CLIENT_BIZ_DETAIL, mContactList.get(position));
				mContext.startActivity(st_profile);
			}
		});
		
		viewHolder.mCliBizMyList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String mUid = mContactList.get(position).getCliBizUid();
				Log.d(TAG, "AddPersConn uid : " + mUid);
				// Contacts without a uid are ignored. A persConnYn of "Y", in any case, means the
				// contact is already in the list, so the tap deletes it; any other value,
				// including null, adds it.
				if(!TextUtils.isEmpty(mUid)){
					String addFlg = mContactList.get(position).getPersConnYn();
					if (addFlg!= null && addFlg.equalsIgnoreCase("Y")) {
						//Del
						((MainActivity) mContext).mPageAdapter.getClientBizObj().persConModify(position, ClientBizView.MODIF_DEL, mUid);
					}else{
						//ADD
						((MainActivity) mContext).mPageAdapter.getClientBizObj().persConModify(position, ClientBizView.MODIF_ADD, mUid);
					}
				}
			}
		});

		String mSuperDeptName = mContactList.get(position).getSuperDeptName();
		
		if (mLabelState) {
			if(!TextUtils.isEmpty(mSuperDeptName)){
				Log.e(TAG, "#- mSuperDeptName is not empty!! DeptName is !!!!  "+mSuperDeptName);
				// The first list row with a name owns its header, whichever row binds first. With
				// rows 0-2 in "Sales", row 0 shows the header and rows 1 and 2 hide it, even when
				// row 1 binds first after a refresh in the middle of the list.
				if(!mMapDeptInfo.containsKey(mSuperDeptName)){
					Log.e(TAG, "#- mSuperDeptName Map Not found put Company -- ");
					int first = 0;
					while(!mSuperDeptName.equals(mContactList.get(first).getSuperDeptName())) first++;
					mMapDeptInfo.put(mSuperDeptName, first);
					viewHolder.mCliBizDeptLayout.setVisibility(position == first ? View.VISIBLE : View.GONE);
					viewHolder.mCliBizDeptInfo.setText(mSuperDeptName);
				}else{
					Log.e(TAG, "#- mSuperDeptName find Map!! ");
					// Both branches set the visibility, because a recycled view may still show the
					// header of the row it held before.
					if(mMapDeptInfo.get(mSuperDeptName) != null && position == mMapDeptInfo.get(mSuperDeptName)){
						viewHolder.mCliBizDeptLayout.setVisibility(View.VISIBLE);
						viewHolder.mCliBizDeptInfo.setText(mSuperDeptName);
						Log.e(TAG, "#- Overlap Position title is visible");
					}else{
						viewHolder.mCliBizDeptLayout.setVisibility(View.GONE);
						Log.e(TAG, "#- not Overlap Position title gone");
					}
				}
			}else{
				Log.e(TAG, "#- mSuperDeptName is not found -- title gone");
				viewHolder.mCliBizDeptLayout.setVisibility(View.GONE);
			}			
		} else {
			Log.e(TAG, "#- mSuperDeptName is not found -- title gone");
			viewHolder.mCliBizDeptLayout.setVisibility(View.GONE);
		}

		// The URL is the media host followed directly by path and name with no separator added, so
		// path "/u/" and name "a.jpg" end in "/u/a.jpg"; the path must carry its own slashes.
		String img_name = mContactList.get(position).getImgName();
		String img_path = mContactList.get(position).getImgPath();
		String img_uri = "http://media.nimbus.example" + img_path + img_name;
		mImageLoader.displayImage(img_uri, viewHolder.mCliBizImg, EBusinessApp.getNoRoundOption());

		String usrName = mContactList.get(position).getCliBizUsrName();
		// Empty fields are set to "" rather than skipped, so recycled views do not keep the
		// previous row's text.
		if (!Utils.isEmpty(usrName)) {
			viewHolder.mCliUsrName.setText(usrName);
		} else {
			viewHolder.mCliUsrName.setText("");
		}

		String BizName = mContactList.get(position).getBizName();
		if (!Utils.isEmpty(BizName)) {
			viewHolder.mCliBizName.setText(BizName);
		} else {
			viewHolder.mCliBizName.setText("");
		}

		String usrDeptName = mContactList.get(position).getCliBizUsrDeptName();
		if (!Utils.isEmpty(usrDeptName)) {
			viewHolder.mCliBizDept.setText(usrDeptName);
		} else {
			viewHolder.mCliBizDept.setText("");
		}

		// The icon is set only here, so it changes only when the row is bound again.
		if("Y".equalsIgnoreCase(mContactList.get(position).getPersConnYn())){
			viewHolder.mCliBizMyList.setImageResource(R.drawable.btn_like_on);
		}else{
			viewHolder.mCliBizMyList.setImageResource(R.drawable.btn_like_off);
		}
		return convertView;
	}
	
	/**
	 * Caches the row's child views in the inflated view's tag, so rebinding skips findViewById.
	 */
	public class ViewHolder {
		ImageView mCliBizImg;
		TextView mCliUsrName;
		TextView mCliBizName;
		TextView mCliBizDept;
		RelativeLayout mCliBizListItem;
		RelativeLayout mCliBizDeptLayout;
		TextView mCliBizDeptInfo;
		ImageView mCliBizMyList;
		RelativeLayout mCliBizMyListLayout;
		
	}
}
