/*
 * Shows a list of companies to choose from, each row with logo, name, scale and business item, and
 * reports a picked company to the hosting ClientBizCompanyList through setResults. The context
 * passed in must be that activity, since both click handlers cast it. Logos load through the
 * shared ImageLoader as square images, with the generic placeholder when loading fails.
 */
package com.branoto.business.adapter;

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
import com.branoto.business.http.json.JsonBizInfo;
import com.branoto.business.utils.Utils;
import com.branoto.business.view.ui.ClientBizCompanyList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ClientBizCompanyListAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private ArrayList<JsonBizInfo> mCompanyList = null;
	private ImageLoader mImageLoader = null;
	
	public ClientBizCompanyListAdapter(Context context, ArrayList<JsonBizInfo> company_list) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mCompanyList = company_list;
		mImageLoader = ImageLoader.getInstance();
	}
	
	/**
	 * Replaces only the reference; the view shows the new list once notifyDataSetChanged or a
	 * rebind runs.
	 */
	public void setCompanyList(ArrayList<JsonBizInfo> company_list){
		mCompanyList = company_list;
	}

	@Override
	public int getCount() {
		return mCompanyList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCompanyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.client_biz_company_list_row, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.mCompanyListItem = (RelativeLayout) convertView.findViewById(R.id.company_list_item);
			viewHolder.mCompanyImg = (ImageView) convertView.findViewById(R.id.company_img);
			viewHolder.mCompanyName = (TextView) convertView.findViewById(R.id.company_name);
			viewHolder.mCompanyScale = (TextView) convertView.findViewById(R.id.company_scale);
			viewHolder.mCompanyItem = (TextView) convertView.findViewById(R.id.company_item);
			viewHolder.mCompanyCheckbox = (CheckBox) convertView.findViewById(R.id.company_list_check_box);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		String img_name = mCompanyList.get(position).getImgName();
		String img_path = mCompanyList.get(position).getImgPath();
		// Path and name are appended straight after the media host, the same way as in
		// ClientBizAdapter.
		String img_url = "http://media.nimbus.example" + img_path + img_name;

		mImageLoader.displayImage(img_url, viewHolder.mCompanyImg, EBusinessApp.getNoRoundOption());

		String companyName = mCompanyList.get(position).getBizName();
		// Blank fields are cleared rather than skipped, so recycled rows do not show another
		// company's values.
		if (!Utils.isEmpty(companyName)) {
			viewHolder.mCompanyName.setText(companyName);
		} else {
			viewHolder.mCompanyName.setText("");
		}

		String companyScale = mCompanyList.get(position).getBizScale();
		if (!Utils.isEmpty(companyScale)) {
			viewHolder.mCompanyScale.setText(companyScale);
		} else {
			viewHolder.mCompanyScale.setText("");
		}

		String companyItem = mCompanyList.get(position).getBizItem();
		if (!Utils.isEmpty(companyItem)) {
			viewHolder.mCompanyItem.setText(companyItem);
		} else {
			viewHolder.mCompanyItem.setText("");
		}

		// A final copy of the holder for the listener below to capture.
		final ViewHolder holder = viewHolder;
		
		// Listeners are reattached on every bind, so a recycled row reports the company at its
		// current position. A row tap ticks the box and then reports the company.
		viewHolder.mCompanyListItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				holder.mCompanyCheckbox.setChecked(true);
				((ClientBizCompanyList)mContext).setResults(mCompanyList.get(position));
			}
		});
		// A tap on the box itself leaves the checked state to the box's own toggle and reports the
		// same company as a row tap.
		viewHolder.mCompanyCheckbox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((ClientBizCompanyList)mContext).setResults(mCompanyList.get(position));
			}
		});
		return convertView;
	}
	
	/**
	 * Child views found once at inflation and kept in the row's tag.
	 */
	public class ViewHolder {
		RelativeLayout mCompanyListItem;
		ImageView mCompanyImg;
		TextView mCompanyName;
		TextView mCompanyScale;
		TextView mCompanyItem;
		CheckBox mCompanyCheckbox;
	}
}
