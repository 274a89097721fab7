/*
 * Lists client business contacts as rows with a photo, user name, business name, department and a
 * checkbox. The checked state is kept in a map keyed by contact uid, not in the views.
 * setBizContactList supplies the list and, whenever the list size differs from the previous call,
 * rebuilds the checked set from preselected uids. setChecked toggles a uid, getCheckedState reads
 * it, and getView paints the checkbox from the map. Nothing here calls notifyDataSetChanged, so
 * the caller must refresh the list after changing the state.
 */
package com.branoto.business.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.branoto.business.http.json.JsonCliBizInfo;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersConModifyAdapter extends BaseAdapter {
	private String TAG = PersConModifyAdapter.class.getSimpleName();

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private ArrayList<JsonCliBizInfo> mClientBizList = null;
	/**
	 * Maps uid to checked state. A missing or null entry counts as unchecked. Because the key is
	 * the uid, a check follows the contact rather than the row position.
	 */
	private HashMap<String, Boolean> mCheckBoxState = new HashMap<String, Boolean>();
	/**
	 * Holds the list size from the last setBizContactList call; a change in this size is what
	 * triggers a rebuild of the checked map.
	 */
	private int mCurrentTotalCnt = 0;
	private ImageLoader mImageLoader = null;

	public PersConModifyAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mCurrentTotalCnt = 0;
		mCheckBoxState = new HashMap<String, Boolean>();
		// Uses the shared ImageLoader singleton for row photos.
		mImageLoader = ImageLoader.getInstance();
	}

	/**
	 * For example, if the previous size was 10 and the new list also has 10 items, the current
	 * checks are kept and selectList is ignored. With 12 items, the checks are cleared and each
	 * uid in selectList that matches a contact's uid, ignoring case, is stored as checked under
	 * the selectList spelling.
	 */
	public void setBizContactList(ArrayList<JsonCliBizInfo> list,
			List<String> selectList) {
		mClientBizList = list;
		Log.d(TAG, "setBizContactList() mCurrentTotalCnt : " + mCurrentTotalCnt
				+ ", list.size(): " + list.size());
		if (selectList != null) {
			Log.d(TAG, "setPersConList() selectList.size() : "
					+ selectList.size());
		}
		if (mCurrentTotalCnt != list.size()) {
			mCheckBoxState.clear();
			if (mClientBizList == null) {
				Log.e(TAG, "setBizContactList() mClientBizList is null !!!");
				mCurrentTotalCnt = 0;
				return;
			}

			if (selectList != null && selectList.size() > 0) {
				Log.d(TAG,
						"setBizContactList() selectList.size() : "
								+ selectList.size());
				// Compares every selected uid with every contact, so the cost grows as the product
				// of the two list sizes.
				for (int i = 0; i < selectList.size(); i++) {
					String uid = selectList.get(i);
					Log.d(TAG, "setBizContactList() uid : " + uid);
					for (int k = 0; k < list.size()
							&& mClientBizList.size() >= k + 1; k++) {
						JsonCliBizInfo item = mClientBizList.get(k);
						if (item.getCliBizUid().equalsIgnoreCase(uid)) {
							Log.d(TAG,
									"setPersConList() add check true, uid : "
											+ item.getCliBizUid());
							mCheckBoxState
									.put(uid, new Boolean(true));
						}
					}
				}
			}
		}
		// Records the new size even when nothing was rebuilt, so the next call with a list of the
		// same size keeps the current checks.
		mCurrentTotalCnt = list.size();
	}

	/**
	 * Toggles the state: an absent or null entry becomes true, true becomes false, and false
	 * becomes true.
	 */
	public void setChecked(String uid) {

		if (mCheckBoxState.containsKey(uid)) {
			Boolean checkState = mCheckBoxState.get(uid);
			Log.d(TAG, "setChecked() checkState : " + checkState);
			if (checkState != null) {
				boolean updateCheckState = !checkState.booleanValue() ? true
						: false;
				Log.d(TAG, "setChecked() update checkState : "
						+ updateCheckState);
				mCheckBoxState.put(uid, new Boolean(updateCheckState));
			} else {
				Log.d(TAG, "setChecked() checkState is null");
				mCheckBoxState.put(uid, new Boolean(true));
			}
		} else {
			Log.d(TAG, "setChecked() not containskey !! uid : " + uid);
			mCheckBoxState.put(uid, new Boolean(true));
		}
	}

	/**
	 * Returns false for a uid that was never toggled or preselected.
	 */
	public boolean getCheckedState(String uid) {
		boolean checked = false;
		if (mCheckBoxState.containsKey(uid)) {
			Boolean checkState = mCheckBoxState.get(uid);
			Log.d(TAG, "getCheckedState() checkState : " + checkState);
			if (checkState != null) {
				checked = checkState.booleanValue();
			} else {
				Log.d(TAG, "getCheckedState() checkState is null");
			}
		} else {
			Log.d(TAG, "getCheckedState() not containskey !!");
		}

		return checked;
	}

	/**
	 * Clears every check but leaves mCurrentTotalCnt unchanged, so a later setBizContactList call
	 * with a list of the same size will not restore the preselection.
	 */
	public void checklistClearAll() {
		mCheckBoxState.clear();
	}

	@Override
	public int getCount() {
		// Returns 0 until a list is set, so the view has no rows before setBizContactList is
		// called.
		return (mClientBizList != null && mClientBizList.size() > 0) ? mClientBizList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (mClientBizList != null && mClientBizList.get(position) != null) ? mClientBizList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		RelativeLayout mBizListItem;
		RelativeLayout mCheckBoxLayout;
		ImageView mBizImg;
		TextView mUsrName;
		TextView mBizName;
		TextView mBizDept;
		CheckBox mCheckBox;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pers_con_modify_row,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mBizListItem = (RelativeLayout) convertView
					.findViewById(R.id.pers_con_modify_item);
			viewHolder.mCheckBoxLayout = (RelativeLayout) convertView
					.findViewById(R.id.pers_con_modify_check_box_layout);
			viewHolder.mBizImg = (ImageView) convertView
					.findViewById(R.id.pers_con_modify_img);
			viewHolder.mUsrName = (TextView) convertView
					.findViewById(R.id.pers_con_modify_usr_name);
			viewHolder.mBizName = (TextView) convertView
					.findViewById(R.id.pers_con_modify_biz_name);
			viewHolder.mBizDept = (TextView) convertView
					.findViewById(R.id.pers_con_modify_biz_dept);
			viewHolder.mCheckBox = (CheckBox) convertView
					.findViewById(R.id.pers_con_modify_check_box);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String img_name = mClientBizList.get(position).getImgName();
		String img_path = mClientBizList.get(position).getImgPath();
		// The image URL is the fixed host, then the item's path, then its image name, joined with
		// no separators added.
		String img_url = "http://bms.example" + img_path + img_name;
		mImageLoader.displayImage(img_url, viewHolder.mBizImg,
				EBusinessApp.getNoRoundOption());

		String usrName = mClientBizList.get(position).getCliBizUsrName();
		// Empty values are set explicitly so that a recycled row does not keep the previous
		// contact's text.
		if (!Utils.isEmpty(usrName)) {
			viewHolder.mUsrName.setText(usrName);
		} else {
			viewHolder.mUsrName.setText("");
		}

		String BizName = mClientBizList.get(position).getBizName();
		if (!Utils.isEmpty(BizName)) {
			viewHolder.mBizName.setText(BizName);
		} else {
			viewHolder.mBizName.setText("");
		}

		String usrDeptName = mClientBizList.get(position)
				.getCliBizUsrDeptName();
		if (!Utils.isEmpty(usrDeptName)) {
			viewHolder.mBizDept.setText(usrDeptName);
		} else {
			viewHolder.mBizDept.setText("");
		}

		// The checkbox neither takes clicks nor focus, so a tap on the row reaches the list's item
		// click handler, which can then call setChecked.
		viewHolder.mCheckBox.setClickable(false);
		viewHolder.mCheckBox.setFocusable(false);
		String uid = mClientBizList.get(position).getCliBizUid();
		// The checkbox is set on every bind because a recycled view may still show another
		// contact's state; it is checked only when the map holds true for this item's uid.
		if (mCheckBoxState.containsKey(uid)) {
			Boolean checkState = mCheckBoxState.get(uid);
			Log.d(TAG, "getView() containsKey : " + uid + ", checkState : "
					+ checkState);
			if (checkState != null) {
				if (checkState.booleanValue()) {
					viewHolder.mCheckBox.setChecked(true);
				} else {
					viewHolder.mCheckBox.setChecked(false);
				}
			} else {
				viewHolder.mCheckBox.setChecked(false);
			}

		} else {
			viewHolder.mCheckBox.setChecked(false);
		}
		return convertView;

	}

}
