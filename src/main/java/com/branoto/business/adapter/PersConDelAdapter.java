/*
 * Lists contacts for a selection screen and keeps checked state in a map keyed by user uid, not by
 * position, so the state follows the contact when rows are recycled. setPersConList installs the
 * list and rebuilds that map from preselected uids, but only when the list size differs from the
 * previous call. setChecked toggles one uid, getCheckedState reads one, and checklistClearAll
 * empties the map. getView binds the image, names and department the same way as the favorites
 * list, then sets the checkbox from the map. Because the checkbox cannot be clicked, a change must
 * go through setChecked and then a redraw.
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
import com.branoto.business.http.json.JsonPersConnInfo;
import com.branoto.business.utils.Log;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * @ 즐겨찾기 삭제 페이지 Adapter
 * 
 * **/
public class PersConDelAdapter extends BaseAdapter {
	
	private String TAG = PersConDelAdapter.class.getSimpleName();
	
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private ArrayList<JsonPersConnInfo> mPersConList = null;
	private int mCurrentTotalCnt = 0;
	/**
	 * Maps a uid to its checked state; a missing key or a null value both read as unchecked.
	 */
	private HashMap<String, Boolean> mCheckBoxState = new HashMap<String, Boolean>();
	private ImageLoader mImageLoader = null;
	
	public PersConDelAdapter(Context pContext) {
		super();
		
		this.mContext = pContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mCurrentTotalCnt = 0;
		this.mCheckBoxState = new HashMap<String, Boolean>();
		this.mImageLoader = ImageLoader.getInstance();
	}
	
	public void setPersConList(ArrayList<JsonPersConnInfo> pPersConList, List<String> pSelectedList) {
		
		this.mPersConList = pPersConList;
		
		Log.d(TAG,"setPersConList() mCurrentTotalCnt : "+mCurrentTotalCnt + ", list.size(): "+  pPersConList.size());
		if(pSelectedList!=null) {
			Log.d(TAG,"setPersConList() selectList.size() : "+pSelectedList.size());
		}
		
		// ## 이전에 설정된 mCurretTotalCnt 와 새로 받은 pPersConList.size() 가 다르면
		// ## 설정된 체크박스 정보를 초기화한다.
		if (mCurrentTotalCnt != pPersConList.size()) {
			// The map is rebuilt only when the size changes. When a refresh keeps the size (20
			// rows before, 20 now), manual toggles survive and pSelectedList is ignored; 20 then
			// 19 clears the map and reseeds it.
			this.mCheckBoxState.clear();
			
			if(this.mPersConList == null){
				Log.e(TAG,"setPersConList() mPersConList is null !!!");
				this.mCurrentTotalCnt = 0;
				return;
			}
			// With a null or empty selection every row starts unchecked after the clear.
			if(pSelectedList!=null&&pSelectedList.size()>0){
				Log.d(TAG,"setPersConList() selectList.size() : "+pSelectedList.size());
				// Matching ignores case; each selected uid that matches any row is stored as true
				// under that row's uid, which getView looks up. For example, 3 selected uids
				// against 50 rows means 150 comparisons.
				for (int i = 0; i < pSelectedList.size(); i++) {
					String uid = pSelectedList.get(i);
					Log.d(TAG, "setPersConList() uid : " + uid);
					for (int k = 0; k < pPersConList.size(); k++) {
						if(this.mPersConList.size() >= k+1){
							JsonPersConnInfo item = this.mPersConList.get(k);
							if(item.getUsrUid().equalsIgnoreCase(uid)) {
								Log.d(TAG, "setPersConList() add check true, uid : " + item.getUsrUid());
								mCheckBoxState.put(item.getUsrUid(), true); // checkBox 를 true 로 입력 !!!
							}
						}
					}
				}
			}
		}
		
		// The size is stored on every call, so the next call compares against this list.
		this.mCurrentTotalCnt = pPersConList.size();
	}
	
	/**
	 * Toggles the stored state: true becomes false, and false becomes true. A missing key or null
	 * value becomes true, so a new uid is checked on the first call and unchecked on the second.
	 */
	public void setChecked(String pUid) {
		
		if (mCheckBoxState.containsKey(pUid)) {
			Boolean checkState = mCheckBoxState.get(pUid);
			Log.d(TAG, "setChecked() checkState : " + checkState);
			if (checkState != null) {
				Boolean checkup = !checkState;
				Log.d(TAG, "setChecked() update checkState : " + checkup);
				mCheckBoxState.put(pUid, !checkState);
			} else {
				Log.d(TAG, "setChecked() checkState is null");
				mCheckBoxState.put(pUid, true);
			}
		}else{
			Log.d(TAG, "setChecked() not containskey !! uid : " +pUid);
			mCheckBoxState.put(pUid, true);
		}
	}
	
	/**
	 * A missing key or null value yields false, so callers never receive null.
	 */
	public boolean getCheckedState(String pUid) {
		
		boolean state = false;
		
		if (mCheckBoxState.containsKey(pUid)) {
			Boolean checkState = mCheckBoxState.get(pUid);
			Log.d(TAG, "getCheckedState() checkState : " + checkState);
			if (checkState != null) {
				state = checkState;
			} else {
				Log.d(TAG, "getCheckedState() checkState is null");
			}
		} else {
			Log.d(TAG, "getCheckedState() not containskey !!");
		}
		
		return state;
	}
	
	/**
	 * Only the map is cleared; the stored size is kept, so a later setPersConList with the same
	 * size will not reseed from a selection list.
	 */
	public void checklistClearAll() {
		mCheckBoxState.clear();
		
	}
	
	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
		return ((mPersConList!=null)&&(mPersConList.size()>0))? mPersConList.size(): 0;
	}

	@Override
	public Object getItem(int pMemberIdx) {
		// Null is returned when the list itself or the entry at that index is null.
		return ((mPersConList!= null)&&(mPersConList.get(pMemberIdx)!=null))? mPersConList.get(pMemberIdx): null;
	}

	@Override
	public long getItemId(int pMemberIdx) {
		// The id is the position, so ids shift whenever the list changes.
		return pMemberIdx;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		
		ViewHolder holder = null;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pers_con_modify_row, viewGroup, false);
			holder = new ViewHolder();
			
			holder.mBizListItem = (RelativeLayout)convertView.findViewById(R.id.pers_con_modify_item);					// Item Layout
			holder.mCheckBoxLayout = (RelativeLayout)convertView.findViewById(R.id.pers_con_modify_check_box_layout);	// CheckBox Layout
			holder.mBizImg = (ImageView)convertView.findViewById(R.id.pers_con_modify_img);								// Biz Image
			holder.mUsrName = (TextView)convertView.findViewById(R.id.pers_con_modify_usr_name);						// User Name
			holder.mBizName = (TextView)convertView.findViewById(R.id.pers_con_modify_biz_name);						// Biz Name
			holder.mBizDept = (TextView)convertView.findViewById(R.id.pers_con_modify_biz_dept);						// Biz Dept
			holder.mCheckBox = (CheckBox)convertView.findViewById(R.id.pers_con_modify_check_box);						// CheckBox
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		
		// Biz Image                                                                             
		String img_name = mPersConList.get(position).getImgName();
		String img_path = mPersConList.get(position).getImgPath();
		// Same image-host rule as the favorites list: two biz codes use the staff host and the
		// Branoto option. A null biz code throws here.
		if(mPersConList.get(position).getBizCode().equals("BIZ0000134")||mPersConList.get(position).getBizCode().equals("BIZ0000133")){
			// As in the favorites list, host, path and name are joined with no separator.
			String img_url = "http://staff-images.example"+img_path+img_name;
			mImageLoader.displayImage(img_url, holder.mBizImg, EBusinessApp.getNoRoundBranotoOption());
		}else{
			String img_url = "http://biz-images.example"+img_path+img_name;
			mImageLoader.displayImage(img_url, holder.mBizImg, EBusinessApp.getNoRoundOption());
		}
		
		// User Name
		String usrName = mPersConList.get(position).getUsrName();
		String HtmlUsrName = mPersConList.get(position).getHtmlUsrName();
		// The HTML user name is shown only when the plain name is non-empty; otherwise the text is
		// cleared.
		if(!TextUtils.isEmpty(usrName)){
			if(!TextUtils.isEmpty(HtmlUsrName)){
				holder.mUsrName.setText(Html.fromHtml(HtmlUsrName));
			}else{
				holder.mUsrName.setText(usrName);
			}
		}
		else
			holder.mUsrName.setText("");
		
		String BizName = mPersConList.get(position).getBizName();
		String HtmlBizName = mPersConList.get(position).getHtmlBizName();
		if(!TextUtils.isEmpty(BizName)){
			if(!TextUtils.isEmpty(HtmlBizName)){
				holder.mBizName.setText(Html.fromHtml(HtmlBizName));
			}else{
				holder.mBizName.setText(BizName);
			}
		}
		else
			holder.mBizName.setText("");
		
		// The department is plain text, and an empty value clears text left by a recycled row.
		String usrDeptName = mPersConList.get(position).getDeptName();
		if(!TextUtils.isEmpty(usrDeptName))
			holder.mBizDept.setText(usrDeptName);
		else
			holder.mBizDept.setText("");

		// The box cannot take clicks or focus, so touches reach the row; a focusable child would
		// stop the list's item clicks. The box only mirrors the map.
		holder.mCheckBox.setClickable(false);
		holder.mCheckBox.setFocusable(false);
		
		// The uid is the key into mCheckBoxState, matching the keys that setPersConList and
		// setChecked store.
		final String uid = mPersConList.get(position).getUsrUid();
		
		// checked 초기화
		if (mCheckBoxState.containsKey(uid)) {
			// Every branch sets the box explicitly, so a recycled row never keeps another
			// contact's mark; a missing key or null value shows unchecked.
			Boolean checkState = mCheckBoxState.get(uid);
			Log.d(TAG, "getView() containsKey : "+uid + ", checkState : "+checkState);
			
			if (checkState != null) {
				if (checkState) {
					holder.mCheckBox.setChecked(true);
				} else {
					holder.mCheckBox.setChecked(false);
				}
			}else{
				holder.mCheckBox.setChecked(false);
			}

		}else{
			holder.mCheckBox.setChecked(false);
		}
		
		return convertView;
	}
	
	/**
	 * Holds the row's child views, looked up once per inflated row and reused on each bind.
	 */
	public class ViewHolder {
		
		RelativeLayout mBizListItem;		// Item Layout
		RelativeLayout mCheckBoxLayout;		// CheckBox Layout
		ImageView mBizImg;					// Biz Image
		TextView mUsrName;					// User Name	
		TextView mBizDept;					// Biz Dept
		TextView mBizName;					// Biz Name
		CheckBox mCheckBox;					// Biz CheckBox
	}

}
