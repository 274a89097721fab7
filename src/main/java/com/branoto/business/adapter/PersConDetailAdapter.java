/*
 * Binds a list of call history records to rows that show a day header, a 12-hour time with an
 * AM/PM label, a call-type icon, the call duration and, when the record has a memo id, a memo icon
 * and the memo text. getView turns each record's yyyyMMddHHmmss registration date into a day
 * string and a time string. It relies on two maps kept for the adapter's lifetime: one remembers
 * the first position bound for each day, so only that row shows the header, and the other caches
 * memo text read through MemoTable so a memo is not queried again. Row views are recycled through
 * a ViewHolder stored as the view's tag.
 */
package com.branoto.business.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.R;
import com.branoto.business.config.Define;
import com.branoto.business.model.HistoryModel;
import com.branoto.business.provider.MemoTable;
import com.branoto.business.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class PersConDetailAdapter extends BaseAdapter {
	private String TAG = PersConDetailAdapter.class.getSimpleName();

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private ArrayList<HistoryModel> mPersConDetailList = null;
	/**
	 * Maps a "yyyy/MM/dd" day to the first position getView bound for it. Entries are never
	 * removed here, so a row keeps its header only while the list order stays the same.
	 */
	private HashMap<String, Integer> mOverLapDay = new HashMap<String, Integer>();
	/**
	 * Caches memo id to memo text. It is filled only when a lookup returns non-empty text, so rows
	 * whose memo is empty query the provider again each time they are bound.
	 */
	private HashMap<String, String> mMemoContent = new HashMap<String, String>();

	/**
	 * Keeps the caller's list reference as it is; getCount, getItem and getView read it directly.
	 */
	public PersConDetailAdapter(Context context, ArrayList<HistoryModel> list) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPersConDetailList = list;
	}

	@Override
	public int getCount() {
		return mPersConDetailList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPersConDetailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Child views are looked up only when a row is first inflated; a recycled row gets them
		// back from its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pers_con_detail_row,
					parent, false);

			viewHolder = new ViewHolder();
			viewHolder.mPersConCallDayLayout = (RelativeLayout) convertView
					.findViewById(R.id.pers_con_call_day_layout);
			viewHolder.mPersConCallDayTxt = (TextView) convertView
					.findViewById(R.id.pers_con_call_day_txt);
			viewHolder.mPersConItemLayout = (RelativeLayout) convertView
					.findViewById(R.id.pers_con_item_layout);
			viewHolder.mPersConVerticalDev = convertView
					.findViewById(R.id.pers_con_vertical_dev);
			viewHolder.mPersConCallTimeTxt = (TextView) convertView
					.findViewById(R.id.pers_con_call_time);
			viewHolder.mPersConCallTimeTypeTxt = (TextView) convertView
					.findViewById(R.id.pers_con_call_time_type);
			viewHolder.mPersConCallTypeIcon = (ImageView) convertView
					.findViewById(R.id.pers_con_call_type_icon);
			viewHolder.mPersConMemoTypeIcon = (ImageView) convertView
					.findViewById(R.id.pers_con_memo_type_icon);
			viewHolder.mPersConCallDurationTxt = (TextView) convertView
					.findViewById(R.id.pers_con_call_duration);
			viewHolder.mPersConMemoContentTxt = (TextView) convertView
					.findViewById(R.id.pers_con_content_txt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		int call_state = mPersConDetailList.get(position).getHistoryCallState();
		String reg_date = mPersConDetailList.get(position)
				.getHistoryCallRegDate();
		// A registration date whose hour is 14 and minute is 30 gives the time "14:30", and its
		// date part gives the header in yyyy/MM/dd form.
		String day = Utils.getChangeDateFormat(reg_date, "yyyyMMddHHmmss",
				"yyyy/MM/dd");
		String time = Utils.getChangeDateFormat(reg_date, "yyyyMMddHHmmss",
				"HH:mm");
		int memo_shr_state = mPersConDetailList.get(position)
				.getHistoryCallMemoShrState();
		String memo_reg_id = mPersConDetailList.get(position)
				.getHistoryCallMemoId();
		mContext.getResources().getString(
				R.string.history_detail_memo_empty);
		String call_duration = mPersConDetailList.get(position)
				.getHistoryCallDuration();
		// The date header is shown only on the first row seen for each day
		if (!Utils.isStrChekNull(day)) {
			if (!mOverLapDay.containsKey(day)) {
				mOverLapDay.put(day, position);
				viewHolder.mPersConCallDayTxt.setText(day);
				viewHolder.mPersConCallDayLayout.setVisibility(View.VISIBLE);
			} else {
				// A day that is already recorded shows its header again only when the recorded
				// position is rebound, for example after scrolling back to it; any other row of
				// that day hides the header.
				if (mOverLapDay.get(day) != null
						&& position == mOverLapDay.get(day)) {
					viewHolder.mPersConCallDayTxt.setText(day);
					viewHolder.mPersConCallDayLayout.setVisibility(View.VISIBLE);
				} else {
					viewHolder.mPersConCallDayLayout.setVisibility(View.GONE);
				}
			}
		} else {
			// When Utils.isStrChekNull flags the day, no header is shown, and no position is
			// recorded.
			viewHolder.mPersConCallDayLayout.setVisibility(View.GONE);
		}

		if (!Utils.isStrChekNull(time)) {
			String[] time_split = time.split(":");
			if (!Utils.isStrChekNull(time_split[0])) {
				int time_hour = Integer.parseInt(time_split[0]);
				// Hours above 12 drop by 12 and get PM, so "14:30" shows as "2:30" PM. Hours 0 to
				// 12 keep their value with AM, and Integer.parseInt removes the leading zero, so
				// "09:05" shows as "9:05".
				if (time_hour > 12) {
					time_hour = time_hour - 12;
					viewHolder.mPersConCallTimeTxt.setText(time_hour + ":"
							+ time_split[1]);
					viewHolder.mPersConCallTimeTypeTxt.setText("PM");
				} else {
					viewHolder.mPersConCallTimeTxt.setText(time_hour + ":"
							+ time_split[1]);
					viewHolder.mPersConCallTimeTypeTxt.setText("AM");
				}

			}
		}

		// Both missed-call constants share one icon.
		if (call_state == Define.CALL_TYPE_INCOMING) {
			viewHolder.mPersConCallTypeIcon
					.setBackgroundResource(R.drawable.icon_circle_telephonereception);
		} else if (call_state == Define.CALL_TYPE_OUTGOING) {
			viewHolder.mPersConCallTypeIcon
					.setBackgroundResource(R.drawable.icon_circle_telephoneoutgoing);
		} else if (call_state == Define.CALL_TYPE_MISSED || call_state == Define.CALL_TYPE_MISSED_LG) {
			viewHolder.mPersConCallTypeIcon
					.setBackgroundResource(R.drawable.icon_circle_unansweredcall);
		} else if (call_state == Define.CALL_TYPE_REJECT) {
			viewHolder.mPersConCallTypeIcon
					.setBackgroundResource(R.drawable.icon_circle_rejectioncall);
		}

		// The duration string is shown exactly as stored, with no formatting.
		if (!Utils.isStrChekNull(call_duration)) {
			viewHolder.mPersConCallDurationTxt.setText(call_duration);
		}

		if (!Utils.isStrChekNull(memo_reg_id)) {
			// A share state of 2 selects the shared-memo icon; any other value selects the plain
			// memo icon.
			if (memo_shr_state == 2) {
				viewHolder.mPersConMemoTypeIcon
						.setBackgroundResource(R.drawable.icon_memo_share);
			} else {
				viewHolder.mPersConMemoTypeIcon
						.setBackgroundResource(R.drawable.icon_memo_on);
			}
			// A cache hit avoids a content provider query while the list scrolls.
			if (mMemoContent.containsKey(memo_reg_id)) {
				viewHolder.mPersConMemoContentTxt.setText(mMemoContent
						.get(memo_reg_id));
				viewHolder.mPersConMemoContentTxt.setVisibility(View.VISIBLE);
			} else {
				String content = getMemoContent(memo_reg_id);
				if (!Utils.isStrChekNull(content)) {
					viewHolder.mPersConMemoContentTxt.setText(content);
					mMemoContent.put(memo_reg_id, content);
					viewHolder.mPersConMemoContentTxt.setVisibility(View.VISIBLE);
				} else {
					viewHolder.mPersConMemoContentTxt.setVisibility(View.GONE);
				}
			}
		} else {
			// Rows with no memo id show the "off" icon and hide the memo text.
			viewHolder.mPersConMemoTypeIcon
					.setBackgroundResource(R.drawable.icon_memo_off);
			viewHolder.mPersConMemoContentTxt.setVisibility(View.GONE);
		}

		// Stretch the vertical divider to the row content's height, but no less than the minimum
		int min_height = (int) mContext.getResources().getDimension(
				R.dimen.pers_con_detail_min_height);
		// Measuring with UNSPECIFIED in both directions gives the content's natural height, free
		// of the parent's limits. For example, with a minimum of 60 px, a measured height of 40
		// sets the divider to 60, and a measured height of 90 sets it to 90.
		viewHolder.mPersConItemLayout.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int height = viewHolder.mPersConItemLayout.getMeasuredHeight();

		if (height < min_height) {
			// Assigning the height directly to the existing layout params takes effect on the
			// row's next layout pass.
			viewHolder.mPersConVerticalDev.getLayoutParams().height = min_height;
		} else {
			viewHolder.mPersConVerticalDev.getLayoutParams().height = height;
		}
		viewHolder.mPersConVerticalDev.invalidate();

		return convertView;
	}

	/**
	 * Holds the child views of one inflated row so that getView does not repeat findViewById on
	 * recycled rows.
	 */
	public class ViewHolder {
		RelativeLayout mPersConCallDayLayout;
		TextView mPersConCallDayTxt;
		RelativeLayout mPersConItemLayout;
		View mPersConVerticalDev;
		TextView mPersConCallTimeTxt;
		TextView mPersConCallTimeTypeTxt;
		ImageView mPersConCallTypeIcon;
		ImageView mPersConMemoTypeIcon;
		TextView mPersConCallDurationTxt;
		TextView mPersConMemoContentTxt;
	}

	/**
	 * Returns the memo_content column of the first row for the id, or "" when there is no cursor
	 * or no row; the cursor is closed on both paths.
	 */
	private String getMemoContent(String memo_reg_id) {
		// Queries memos by the record's memo id.
		Cursor cursor = MemoTable.getMemoForUid(mContext.getContentResolver(),
				memo_reg_id);
		if (cursor != null && cursor.moveToFirst()) {
			String memo = cursor.getString(cursor
					.getColumnIndex("memo_content"));
			cursor.close();
			return memo;
		}
		if (cursor != null) cursor.close();
		return "";
	}
}
