/*
 * Fills notice list rows with a registration date, a title and an unread marker, and makes each
 * row open that notice's detail screen. getView formats the date, looks up the read state for the
 * notice uid through NoticeTable on every bind, and attaches a click listener that starts
 * BranotoNoticeDetail with the uid or, when the uid is empty, only shows a toast.
 */
package com.branoto.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.R;
import com.branoto.business.http.json.JsonNoticeInfo;
import com.branoto.business.notice.BranotoNoticeDetail;
import com.branoto.business.provider.NoticeTable;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Utils;

import java.util.ArrayList;

public class NoticeAdapter extends BaseAdapter {

	private String TAG = NoticeAdapter.class.getSimpleName();
	
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private ArrayList<JsonNoticeInfo> mNoticeList = null;
	
	public NoticeAdapter(Context context, ArrayList<JsonNoticeInfo> noticeList) {
		mContext = context;
	 	mInflater= (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 	
	 	mNoticeList = noticeList;
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged(); the caller has to do that.
	 */
	public void setNoticeList(ArrayList<JsonNoticeInfo> noticeList) {
		mNoticeList = noticeList;
	}
	
	@Override
	public int getCount() {
		return mNoticeList.size();
	}

	@Override
	public Object getItem(int position) {
		return mNoticeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		RelativeLayout mNoticeLayout;
		ImageView mReadIcon;
		TextView mNoticeRegDate;
		TextView mNoticeTitle;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// New rows are inflated only when nothing can be recycled, and the ViewHolder is kept in
		// the view's tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.branoto_notice_row, parent, false);		
			holder = new ViewHolder();
			holder.mNoticeLayout = (RelativeLayout) convertView.findViewById(R.id.notice_list_item_layout);
			holder.mReadIcon = (ImageView) convertView.findViewById(R.id.notice_read_state_icon);
			holder.mNoticeRegDate = (TextView) convertView.findViewById(R.id.notice_row_regdate);
			holder.mNoticeTitle = (TextView) convertView.findViewById(R.id.notice_row_title);
			
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The stored date "yyyyMMddHHmmss" is shown as "yyyy/MM/dd HH:mm". An empty or null result
		// falls back to the not-found message below.
		String reg_date = 
				Utils.getChangeDateFormat(mNoticeList.get(position).getNoticeRegDate(), 
						"yyyyMMddHHmmss", "yyyy/MM/dd HH:mm");
		
		String title = mNoticeList.get(position).getNoticeTitle();
		
		final String uid = mNoticeList.get(position).getNoticeUid();
		
		// The read state comes from the content resolver on each bind: a read notice gets the
		// lighter title colour and no marker, an unread one the darker colour and the marker.
		if (NoticeTable.isReadNotice(mContext.getContentResolver(), uid)) {
			holder.mNoticeTitle.setTextColor(mContext.getResources().getColor(R.color.color_777777));
			holder.mReadIcon.setVisibility(View.GONE);
		}
		else {
			holder.mNoticeTitle.setTextColor(mContext.getResources().getColor(R.color.color_333333));
			holder.mReadIcon.setVisibility(View.VISIBLE);
		}
		
		//reg_date
		if ((reg_date == null) || (reg_date.isEmpty()) ) {
			holder.mNoticeRegDate.setText(mContext.getResources().getString(R.string.common_notfound_msg));	
		}
		else {
			holder.mNoticeRegDate.setText(reg_date);
		}
		
		//title
		if ((title == null) || (title.isEmpty())) {
			holder.mNoticeTitle.setText(mContext.getResources().getString(R.string.common_notfound_msg));
		}
		else {
			holder.mNoticeTitle.setText(title);
		}
		
		// The listener is replaced on every bind because the row view may be reused for another
		// notice; the uid is captured as final for the click.
		if ((uid == null) || (uid.isEmpty())) {
			holder.mNoticeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EToast.showToast(mContext, R.string.notice_notfound_detail);
				}
			});
		}
		else {
			holder.mNoticeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent st_notice_detail = new Intent(mContext, BranotoNoticeDetail.class);
					// The detail screen receives the notice uid under the key "extra_notice_uid".
					st_notice_detail.putExtra("extra_notice_uid", uid);
					mContext.startActivity(st_notice_detail);	
				}
			});	
		}
		
		return convertView;
	}

}
