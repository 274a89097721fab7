/*
 * Binds a list of call memos to rows that show the call's day and time, the caller's name and
 * business line, a call-type icon, the memo text or an inline editor, and the edit, delete and
 * share controls. getView reads the JsonMemoInfo at each position and fills a recycled ViewHolder,
 * so each branch has to set visibility and text both ways. Three maps carry state across binds:
 * which position owns each day header, which positions are in edit mode, and the first measured
 * row height per memo id. The edit and cancel icons change the edit map and rebind through
 * notifyDataSetChanged, while save and delete hand the position and memo id to the hosting
 * MemoActivity.
 */
package com.branoto.business.adapter;

import android.content.Context;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.R;
import com.branoto.business.config.Define;
import com.branoto.business.http.json.JsonMemoInfo;
import com.branoto.business.memo.MemoActivity;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class MemoAdapter extends BaseAdapter {
	
	private String TAG = MemoAdapter.class.getSimpleName();
	
	/**
	 * Share-type codes compared with getMemoShareType(): types 1 and 2 get the edit and delete
	 * icons, and any other value is treated as a memo shared by someone else.
	 */
	private int TYPE_MY_MEMO = 1;
	private int TYPE_MY_SHAR_MEMO = 2;
	private int TYPE_SHARED_MEMO = 3;
	
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private ArrayList<JsonMemoInfo> mMemoList = null;
	
	/**
	 * Maps a formatted day ("yyyy/MM/dd") to the first position bound with that day. Only that
	 * position shows the day header. MemoSetList clears it, so the headers follow the new list.
	 */
	private HashMap<String, Integer> mOverLapDay = new HashMap<String, Integer>();
	/**
	 * Edit mode per list position: true while the row shows the editor. The edit icon puts the
	 * entry, and cancel, delete and setEditLayoutClear remove it. Keys are positions, not memo
	 * ids.
	 */
	private HashMap<Integer, Boolean> mEditLayoutChk = new HashMap<Integer, Boolean>();
	/**
	 * First measured height of the item layout per memo id, kept so cancel can put the divider
	 * back to that height.
	 */
	private HashMap<String, Integer> mLoadHeight = new HashMap<String, Integer>();
	
	public MemoAdapter(Context context, ArrayList<JsonMemoInfo> memoList) {
		mContext = context;
	 	mInflater= (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	 	mMemoList = memoList;
	}
	
	/**
	 * Replaces the backing list without calling notifyDataSetChanged(). mOverLapDay is cleared;
	 * mEditLayoutChk is left as it is.
	 */
	public void MemoSetList(ArrayList<JsonMemoInfo> memoList) {
		mMemoList = memoList;
		mOverLapDay.clear();
	}
	
	/**
	 * When reset is true every row leaves edit mode; otherwise only pos does. Nothing is redrawn
	 * until the caller notifies the adapter.
	 */
	public void setEditLayoutClear(int pos, boolean reset) {
		if (reset) {
			mEditLayoutChk.clear();
		}
		else {
			if (mEditLayoutChk.containsKey(pos)) {
				mEditLayoutChk.remove(pos);
			}
		}
	}
	
	@Override
	public int getCount() {
		return mMemoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMemoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it says nothing about which memo is at that row.
		return position;
	}
	
	public class ViewHolder {
		RelativeLayout mCallDayLayout;
		TextView mCallDayTxt;
		TextView mCallTimeTxt;
		TextView mCallTimeTypeTxt;
		TextView mCallInfoName;
		TextView mCallInfo;
		TextView mMemoContent;
		TextView mSharedName;

		ImageView mCallType;
		ImageView mMemoTypeIcon;
		ImageView mMemoEidtIcon;
		ImageView mMemoDelIcon;
		
		//edit
		RelativeLayout mMemoItemLayout;
		RelativeLayout mMemoEditLayout;
		ImageView mMemoEditCancel;
		ImageView mMemoEditSave;
		EditText mMemoEditText;
		View mMemoVerticalDev;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated only when there is no view to recycle; its ViewHolder is stored as
		// the tag so later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.branoto_memo_row, parent, false);			
			
			holder = new ViewHolder();
			holder.mCallDayLayout = (RelativeLayout) convertView.findViewById(R.id.memo_call_day_layout);
			holder.mMemoItemLayout = (RelativeLayout) convertView.findViewById(R.id.memo_item_layout);
			holder.mCallDayTxt = (TextView) convertView.findViewById(R.id.memo_call_day_txt);
			holder.mCallTimeTxt = (TextView) convertView.findViewById(R.id.memo_call_time);
			holder.mCallTimeTypeTxt = (TextView) convertView.findViewById(R.id.memo_call_time_type);
			holder.mCallInfoName = (TextView) convertView.findViewById(R.id.memo_call_info_name);
			holder.mCallInfo = (TextView) convertView.findViewById(R.id.memo_call_info);
			holder.mSharedName = (TextView) convertView.findViewById(R.id.memo_shard_info);
			holder.mMemoContent = (TextView) convertView.findViewById(R.id.memo_content_txt);
			
			holder.mCallType = (ImageView) convertView.findViewById(R.id.memo_call_type_icon);
			holder.mMemoTypeIcon = (ImageView) convertView.findViewById(R.id.memo_type_icon);
			holder.mMemoEidtIcon = (ImageView) convertView.findViewById(R.id.memo_edit_btn);
			holder.mMemoDelIcon = (ImageView) convertView.findViewById(R.id.memo_del_btn);
			
			holder.mMemoEditLayout = (RelativeLayout) convertView.findViewById(R.id.memo_edit_layout);
			holder.mMemoEditSave = (ImageView) convertView.findViewById(R.id.memo_edit_positive_btn);
			holder.mMemoEditCancel = (ImageView) convertView.findViewById(R.id.memo_edit_negative_btn);
			holder.mMemoEditText = (EditText) convertView.findViewById(R.id.memo_edit);	
			
			holder.mMemoVerticalDev  = convertView.findViewById(R.id.memo_vertical_dev);
			
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// data parsing
		mMemoList.get(position).getMemoId();
		String call_date = mMemoList.get(position).getMemoCallDate();
		String call_name = mMemoList.get(position).getMemoCallName();
		String call_rank = mMemoList.get(position).getMemoCallRank();
		String call_biz = mMemoList.get(position).getMemoCallBizName();
		String call_Dept = mMemoList.get(position).getMemoCallDeptName();
		
		String disp_biz_info = "";
		String disp_name = "";
		
		// The department is added only after a business name, for example "Branch" and "Sales"
		// give "Branch/Sales"; with no business name the line stays empty even if a department is
		// set.
		if (!TextUtils.isEmpty(call_biz)) {
			disp_biz_info = call_biz;
			if (!TextUtils.isEmpty(call_Dept)) {
				disp_biz_info = disp_biz_info + "/" + call_Dept;
			}
		}
		
		// Rank is appended after the name with a space, so name "A" and rank "B" show "A B"; a
		// rank with no name is dropped.
		if (!TextUtils.isEmpty(call_name)) {
			disp_name = call_name;
			if (!TextUtils.isEmpty(call_rank)) {
				disp_name = disp_name + " " + call_rank;
			}
		}
		
		String reg_name = mMemoList.get(position).getMemoUsrName();
		String content = mMemoList.get(position).getMemoContent();
		
		String not_msg = mContext.getResources().getString(R.string.common_notfound_msg);
		
		int shr_type = mMemoList.get(position).getMemoShareType();
		int call_type = mMemoList.get(position).getMemoCallType();

		//memo - call day info
		if (!TextUtils.isEmpty(call_date)) {
			String call_day = Utils.getChangeDateFormat(call_date, 
					"yyyyMMddHHmmss", "yyyy/MM/dd");
			String call_time = Utils.getChangeDateFormat(call_date, 
					"yyyyMMddHHmmss", "HH:mm");
			Log.d(TAG, "#call_day --> " + call_day);
			
			// The first position bound for a day records itself and shows the header; later binds
			// of other positions with that day hide it, while a rebind of the recorded position
			// shows it again.
			if (!mOverLapDay.containsKey(call_day)) {
				mOverLapDay.put(call_day, position);
				
				holder.mCallDayTxt.setText(call_day);
				holder.mCallDayLayout.setVisibility(View.VISIBLE);
			}			
			else {
				if (mOverLapDay.get(call_day) != null) {
					if (position == mOverLapDay.get(call_day)) {
						holder.mCallDayTxt.setText(call_day);
						holder.mCallDayLayout.setVisibility(View.VISIBLE);
					}
					else {
						holder.mCallDayLayout.setVisibility(View.GONE);
					}
				}
				else {
					holder.mCallDayLayout.setVisibility(View.GONE);	
				}
			}
			
			// The "HH:mm" result is split into an hour part and a minute part.
			String arr_call_time[] = call_time.split(":");
			if (!TextUtils.isEmpty(arr_call_time[0])) {
				String time_type = "";
				int temp_hour = Integer.parseInt(arr_call_time[0]);
				
				// Hours 12 to 23 are PM, and hours above 12 lose 12, for example "15:07" becomes
				// "3:07 PM" and "12:30" shows "12:30 PM". Hours 0 to 11 keep their value and show AM.
				if (temp_hour >= 12) {
					time_type = "PM";
					temp_hour = temp_hour > 12 ? temp_hour - 12 : temp_hour;
				}
				else {
					time_type = "AM";
				}
				
				// The minutes keep their leading zero but the hour does not, so "09:05" shows
				// "9:05" with AM.
				holder.mCallTimeTxt.setText((String.valueOf(temp_hour) + ":" + arr_call_time[1]));
				holder.mCallTimeTypeTxt.setText(time_type);
			}
			else {
				Log.e(TAG, "#call time is nll Or Empty...");
				holder.mCallTimeTxt.setText("");
				holder.mCallTimeTypeTxt.setText("");
			}
		}
		else {
			Log.e(TAG, "#call_day is nll Or Empty...");
			holder.mCallDayLayout.setVisibility(View.GONE);
		}
		
		Log.e(TAG, "#call_type : " + call_type);
		//call type (10 : missed call reported by the business line)
		holder.mCallType.setVisibility(View.VISIBLE);
		// Call types are matched against the platform CallLog constants; any type not listed hides
		// the icon.
		if (call_type == CallLog.Calls.INCOMING_TYPE) {
			holder.mCallType.setBackgroundResource(R.drawable.icon_circle_telephonereception);
		}
		else if (call_type == CallLog.Calls.OUTGOING_TYPE) {
			holder.mCallType.setBackgroundResource(R.drawable.icon_circle_telephoneoutgoing);
		}
		else if ((call_type == CallLog.Calls.MISSED_TYPE)
				|| (call_type == Define.CALL_TYPE_MISSED_LG)) {
			holder.mCallType.setBackgroundResource(R.drawable.icon_circle_unansweredcall);
		}
		else if (call_type == CallLog.Calls.REJECTED_TYPE) {
			holder.mCallType.setBackgroundResource(R.drawable.icon_circle_rejectioncall);
		}
		else {
			holder.mCallType.setVisibility(View.GONE);
		}
		//call name, info
		holder.mCallInfoName.setText(disp_name);
		holder.mCallInfo.setText(disp_biz_info);
		
		//shared visi, info
		if ((shr_type == TYPE_MY_MEMO) || (shr_type == TYPE_MY_SHAR_MEMO)) {
			holder.mMemoEidtIcon.setVisibility(View.VISIBLE);
			holder.mMemoDelIcon.setVisibility(View.VISIBLE);
			holder.mSharedName.setVisibility(View.GONE);	
		}
		else {
			holder.mSharedName.setVisibility(View.VISIBLE);
			String sharedInfo = "";
			if (!TextUtils.isEmpty(reg_name)) {
				sharedInfo = String.format(mContext.getResources().getString(R.string.memo_shared), reg_name);
			}
			else {
				sharedInfo = String.format(mContext.getResources().getString(R.string.memo_shared), not_msg);
			}
			holder.mSharedName.setText(sharedInfo);
			holder.mMemoEidtIcon.setVisibility(View.GONE);
			holder.mMemoDelIcon.setVisibility(View.GONE);
		}
		
		//memo icon
		//1 : 자신의 메모, 2: 자신의 메모 공유, 3 : 공유받은 메모
		if (shr_type == TYPE_MY_MEMO) {
			// Only type 1 gets the plain memo icon; types 2, 3 and any other value get the share
			// icon.
			holder.mMemoTypeIcon.setImageResource(R.drawable.icon_memo_on);
		}
		else {
			holder.mMemoTypeIcon.setImageResource(R.drawable.icon_memo_share);
		}
				
		// In edit mode the editor replaces the text view and is filled again with the stored
		// content on every bind, so a rebind after notifyDataSetChanged reloads the saved text.
		if (mEditLayoutChk.containsKey(position)) {
			if ((mEditLayoutChk.get(position) != null) && (mEditLayoutChk.get(position) == true)) {
				holder.mMemoEditLayout.setVisibility(View.VISIBLE);
				holder.mMemoContent.setVisibility(View.GONE);
				
				holder.mMemoEditText.setText(mMemoList.get(position).getMemoContent());
				
				//입력 중에는 수정 & 삭제 숨김.
				holder.mMemoEidtIcon.setVisibility(View.GONE);
				holder.mMemoDelIcon.setVisibility(View.GONE);
			}
			else {
				holder.mMemoEditLayout.setVisibility(View.GONE);
				holder.mMemoContent.setVisibility(View.VISIBLE);
				
				//memo 내용 유무.
				if (!TextUtils.isEmpty(content)) {
					holder.mMemoContent.setText(content);
				}
				else {
					holder.mMemoContent.setText(not_msg);
				}
				
				if ((shr_type == TYPE_MY_MEMO) || (shr_type == TYPE_MY_SHAR_MEMO)) {
					holder.mMemoEidtIcon.setVisibility(View.VISIBLE);
					holder.mMemoDelIcon.setVisibility(View.VISIBLE);	
				}
			}
		}
		else {
			holder.mMemoEditLayout.setVisibility(View.GONE);
			holder.mMemoContent.setVisibility(View.VISIBLE);
				
			//memo 내용 유무.
			if (!TextUtils.isEmpty(content)) {
				holder.mMemoContent.setText(content);
			}
			else {
				holder.mMemoContent.setText(not_msg);
			}
			if ((shr_type == TYPE_MY_MEMO) || (shr_type == TYPE_MY_SHAR_MEMO)) {
				holder.mMemoEidtIcon.setVisibility(View.VISIBLE);
				holder.mMemoDelIcon.setVisibility(View.VISIBLE);	
			}
		}

		// The click toggles this row's edit mode: an absent entry becomes true, a true entry is
		// removed. The position is the one captured at bind time.
		holder.mMemoEidtIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//normal->edit
				if (!mEditLayoutChk.containsKey(position)) {
					mEditLayoutChk.put(position, true);
				}	
				//edit->cancel or nomral
				else {
					if ((mEditLayoutChk.get(position) != null) && (mEditLayoutChk.get(position) == true)) {
						mEditLayoutChk.remove(position);
					}
				}
				// Rebinds every visible row so getView can swap the text view and the editor.
				notifyDataSetChanged();
			}
		});
		
		// Leaves edit mode, hides the keyboard and passes the position and memo id to
		// MemoActivity.editDelete; the context must be a MemoActivity or the cast throws. The
		// adapter does not notify here.
		holder.mMemoDelIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//normal->del(edit)
				if (mEditLayoutChk.containsKey(position)) {
					mEditLayoutChk.remove(position);
				}
				hidekeyboard(holder.mMemoEditText);
				((MemoActivity)mContext).editDelete(position, mMemoList.get(position).getMemoId());
			}
		});
		
		// Unchanged text only shows a toast; changed text goes to MemoActivity.editSave with the
		// position and memo id. The row stays in edit mode here.
		holder.mMemoEditSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidekeyboard(holder.mMemoEditText);
				
				String textEdit = holder.mMemoEditText.getText().toString();
				if (textEdit.equals(mMemoList.get(position).getMemoContent())) {
					EToast.showToast(mContext, R.string.memo_is_same);
				}
				else {
					//edit
					((MemoActivity)mContext).editSave(position, mMemoList.get(position).getMemoId(), textEdit);	
				}
			}
		});
		
		// After leaving edit mode and rebinding, the divider is set back to the height stored for
		// this memo id, if any.
		holder.mMemoEditCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//edit->cancel or normal
				if (mEditLayoutChk.containsKey(position)) {
					mEditLayoutChk.remove(position);	
				}
				hidekeyboard(holder.mMemoEditText);
				notifyDataSetChanged();
				
				if ( mLoadHeight.containsKey(mMemoList.get(position).getMemoId())) {
					int gap = mLoadHeight.get(mMemoList.get(position).getMemoId());
					holder.mMemoVerticalDev.getLayoutParams().height = gap;
					holder.mMemoVerticalDev.invalidate();
				}
			}
		});
		
		// The item layout is measured with no size limit in either direction, and that height is
		// given to the vertical divider so it matches the row content.
		holder.mMemoItemLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		
		int height = holder.mMemoItemLayout.getMeasuredHeight();
		
		holder.mMemoVerticalDev.getLayoutParams().height = height;
		holder.mMemoVerticalDev.invalidate();	
		
		// Only the first height per memo id is stored; later binds, such as those in edit mode, do
		// not overwrite it, so cancel can restore it.
		if (!mLoadHeight.containsKey(mMemoList.get(position).getMemoId())) {
			mLoadHeight.put(mMemoList.get(position).getMemoId(), height);
		}
		
		
		return convertView;
	}

	/**
	 * Uses the window token of the view's root, so the keyboard is hidden for the whole window,
	 * not only for this field.
	 */
	private void hidekeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getRootView().getWindowToken(), 0); 
	}
}
