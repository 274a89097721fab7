/*
 * Binds a list of JsonUtpInfo contacts to checkbox rows, each showing a profile image, a name,
 * rank and position, and a department. Checked state is kept in mCheckBoxState, keyed by uid,
 * rather than in the row views, so it survives row recycling. setEContactList supplies the rows
 * and seeds checks from a uid list. setChecked and getCheckedState toggle and read one uid.
 * getView reads the map on every bind to draw each checkbox.
 */
package com.branoto.business.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.EBusinessApp;
import com.branoto.business.R;
import com.branoto.business.http.json.JsonUtpInfo;
import com.branoto.business.utils.Log;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersConModifyEContactAdapter extends BaseAdapter{

	private String TAG = PersConModifyEContactAdapter.class.getSimpleName();
	
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	
	/**
	 * Holds the list given to setEContactList by reference, with no copy made, so getCount and
	 * getView read the caller's list.
	 */
	private ArrayList<JsonUtpInfo> mUTPList = null;
	
	/*체크박스의 상태를 담을 수 있는 Map객체*/
	private HashMap<String, Boolean> mCheckBoxState = new HashMap<String, Boolean>();

	/**
	 * Size of the list from the previous setEContactList call, starting at 0. Only a different new
	 * size triggers a rebuild of mCheckBoxState, so a first call with an empty list seeds nothing.
	 */
	private int mCurrentTotalCnt = 0;
	
	private ImageLoader mImageLoader = null; //LazyLoading - ImageLoader
	
	public PersConModifyEContactAdapter(Context context){
		mContext = context;
		mInflater = (LayoutInflater.from(mContext));
		mCurrentTotalCnt = 0;
		mCheckBoxState = new HashMap<String, Boolean>();
		mImageLoader = ImageLoader.getInstance(); //LazyLoading - ImageLoader
	}

	/**
	 * 개인주소록 수정하기 set
	 * @param list - 표시할 목록
	 * @param selectList - 미리 체크할 uid 목록 (null 가능)
	 */
	public void setEContactList(ArrayList<JsonUtpInfo> list, List<String> selectList){
		
		// Assigned before the size test, so the new list is shown even when the check map is kept.
		mUTPList = list;
		Log.d(TAG, "setEContactList() mCurrentTotalCnt : " + mCurrentTotalCnt +", list.size(): " + list.size());
		
		if(selectList != null){
			
			Log.d(TAG, "setEContactList() selectList.size() : " + selectList.size());
		}
		
		/*목록 개수가 바뀐 경우에만 체크 상태를 다시 만든다*/
		if(mCurrentTotalCnt != list.size()){
			
			// This runs only on a size change, e.g. 10 rows then 12: all earlier checks, user
			// toggles included, are dropped and selectList is re-seeded. A same-size replacement
			// list keeps the old map and never reads selectList.
			mCheckBoxState.clear();
			
			if(mUTPList == null){
				Log.e(TAG, "setEContactList() mUTPList is null !!!");
				mCurrentTotalCnt = 0;
				return;
			}
			
			if(selectList != null && selectList.size()>0){
				Log.d(TAG, "setEContactList() selectList.size() : " + selectList.size());
				
				for(int i=0; i<selectList.size(); i++){
					String uid = selectList.get(i);
					Log.d(TAG, "setEContactList() uid : " + uid);
					
					for(int k=0; k <list.size(); k++){
						if(mUTPList.size()>=k+1){
							JsonUtpInfo item = mUTPList.get(k);
							// The uid match here ignores case; the key stored is the item's own
							// uid, which later HashMap lookups use.
							if(item.getUtopiaUid().equalsIgnoreCase(uid)){
								Log.d(TAG, "setEContactList() add check true, uid : " + item.getUtopiaUid());
								mCheckBoxState.put(item.getUtopiaUid(), true);
							}
						}
					}
				}
			}
		}
		
		mCurrentTotalCnt = list.size();
	}
	
	/**
	 * 체크박스의 상태를 업데이트 시켜주는 메소드
	 * @param uid : 선택한 Item의 uid
	 */
	public void setChecked(String uid){
		// Toggles the stored value, and an absent or null entry becomes true, so repeated calls on
		// a new uid give true, false, true in turn.
		if(mCheckBoxState.containsKey(uid)){
			Boolean checkState = mCheckBoxState.get(uid);
			Log.d(TAG, "setChecked() checkState : " + checkState);
			if(checkState != null){
				Boolean checkup = !checkState;
				Log.d(TAG, "setChecked() update checkState : " + checkup);
				mCheckBoxState.put(uid, (!checkState));
			}else{
				Log.d(TAG, "setChecked() checkState is null");
				mCheckBoxState.put(uid, true);
			}
		}else{
			Log.d(TAG, "setChecked() not containskey !! uid : " + uid);
			mCheckBoxState.put(uid, true);
		}
	}
	
	public boolean getCheckedState(String uid){
		boolean checkState = false;
		// An absent or null entry reads as false, so a uid never seeded or toggled counts as
		// unchecked.
		if(mCheckBoxState.containsKey(uid)){
			Boolean storedState = mCheckBoxState.get(uid);
			Log.d(TAG, "getCheckedState() checkState : " + storedState);
			if(storedState != null){
				checkState = storedState;
			}else{
				Log.d(TAG, "getCheckedState() checkState is null");
			}
		}else{
			Log.d(TAG, "getCheckedState() not containskey !!");
		}
		return checkState;
	}
	
	public void checklistClearAll(){
		// Leaves mCurrentTotalCnt as it is, so a later setEContactList with a list of the same
		// size will not re-seed checks from its selectList.
		mCheckBoxState.clear();
	}
	
	@Override
	public int getCount() {
		if( mUTPList != null && mUTPList.size()>0)
			return mUTPList.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		if( mUTPList != null && mUTPList.get(position)!=null)
			return mUTPList.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ViewHolder viewHolder;
		// A new row is inflated and its child views are cached in a ViewHolder tag. A recycled row
		// reuses that holder, so every field below must be reset on each bind.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.pers_con_modify_row, parent, false);
			viewHolder = new ViewHolder();
			
			viewHolder.mUTPListItem					= (RelativeLayout)convertView.findViewById(R.id.pers_con_modify_item);
			viewHolder.mCheckBoxLayout				= (RelativeLayout)convertView.findViewById(R.id.pers_con_modify_check_box_layout);
			viewHolder.mProfileImg					= (ImageView)convertView.findViewById(R.id.pers_con_modify_img);
			viewHolder.mUsrName						= (TextView)convertView.findViewById(R.id.pers_con_modify_usr_name);
			viewHolder.mRank						= (TextView)convertView.findViewById(R.id.pers_con_modify_biz_name);
			viewHolder.mBizDept						= (TextView)convertView.findViewById(R.id.pers_con_modify_biz_dept);
			viewHolder.mCheckBox					= (CheckBox)convertView.findViewById(R.id.pers_con_modify_check_box);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		final String notfound_msg = mContext.getResources().getString(R.string.common_notfound_msg);
		
		/*이미지 설정*/
		String img_name = mUTPList.get(position).getUtopiaImgName();
		String img_path = mUTPList.get(position).getUtopiaImgPath();
		String img_uri  = "http://contacts.example" + img_path + img_name;
		
		mImageLoader.displayImage(img_uri, viewHolder.mProfileImg, EBusinessApp.getNoRoundOption()); //LazyLoading - ImageLoader
		
		/*user name 설정 - html format에 대한 처리 */
		String usrName 	= mUTPList.get(position).getUtopiaName();
		String htmlName 	= mUTPList.get(position).getUtopiaHtmlName();
		// The HTML name is used only when the plain name is non-empty. With an empty plain name,
		// the not-found message is shown even if an HTML name exists.
		if(!TextUtils.isEmpty(usrName)){
			if(!TextUtils.isEmpty(htmlName)){
				viewHolder.mUsrName.setText(Html.fromHtml(htmlName));				
			}else{
				viewHolder.mUsrName.setText(usrName);
			}
		}else{
			viewHolder.mUsrName.setText(notfound_msg);
		}
		
		/*rank 값, pos 값 설정*/
		String rank = mUTPList.get(position).getUtopiaRank();
		String pos  = mUTPList.get(position).getUtopiaPos();
		String real_rank = "";
		
		// Rank "Manager" and position "Lead" give "Manager / Lead". Either one alone is shown by
		// itself, and neither gives an empty string.
		if( !TextUtils.isEmpty(rank) ){
			real_rank = rank;
			if( !TextUtils.isEmpty(pos) ){
				real_rank += " / " + pos;
			}
		}else{
			if( !TextUtils.isEmpty(pos) ){
				real_rank += pos;
			}
		}
	    
		viewHolder.mRank.setText(real_rank);
		
		/*부서명 설정 - html format에 대한 처리 */
		String usrDeptName = mUTPList.get(position).getUtopiaDeptName();
		String html_dept 	= mUTPList.get(position).getUtopiaHtmlDept();
		// As with the name, the HTML department is used only when the plain department name is
		// non-empty. Otherwise the field is cleared, so a recycled row drops its old text.
		if(!TextUtils.isEmpty(usrDeptName)){
			if(!TextUtils.isEmpty(html_dept)){
				viewHolder.mBizDept.setText(Html.fromHtml(html_dept));				
			}else{
				viewHolder.mBizDept.setText(usrDeptName);
			}
		}else{
			viewHolder.mBizDept.setText("");
		}
	    
	    // The checkbox itself takes no taps or focus; its state is set only from mCheckBoxState
	    // below.
	    viewHolder.mCheckBox.setClickable(false);
		viewHolder.mCheckBox.setFocusable(false);
		
		/*checkBox가 이미 MAP에 있는지 판단 후 Checked="true/false" 설정*/
		String uid = mUTPList.get(position).getUtopiaUid();
		// Every branch sets the checkbox explicitly, because a recycled row would otherwise keep
		// the previous contact's checked state.
		if(mCheckBoxState.containsKey(uid)){
			Boolean checkState = mCheckBoxState.get(uid);

			Log.d(TAG, "getView() containsKey : " + uid + ", checkState : " + checkState);

			if(checkState != null){
				if(checkState){
					viewHolder.mCheckBox.setChecked(true);
				}else{
					viewHolder.mCheckBox.setChecked(false);
				}
			}else{
				viewHolder.mCheckBox.setChecked(false);
			}
		}else{
			viewHolder.mCheckBox.setChecked(false);
		}
		
		return convertView;
	}
	
	// Item결과를 표시해줄 보관자 (역할을 하는 view 정의 성명), 매번 항목의 View를 위해서 메모리를 없애지 않고 재 할당함
	public class ViewHolder{
		RelativeLayout	mUTPListItem;
		RelativeLayout	mCheckBoxLayout;
		ImageView 		mProfileImg;
		TextView      	mUsrName;
		TextView      	mRank;
		TextView      	mBizDept;
		CheckBox		mCheckBox;
	}

}
