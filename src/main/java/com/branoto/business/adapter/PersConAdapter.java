/*
 * Shows a list of JsonPersConnInfo contacts, one row each with a remote image, name, company,
 * department and a call button. setPersConList installs the list; until then the adapter reports
 * zero rows. getView reuses rows through the ViewHolder tag and loads images with the shared
 * ImageLoader, picking the host and display option from the biz code. It uses the HTML-marked name
 * fields when the plain fields are non-empty. The call button dials the mobile number, or the
 * office number when there is no mobile number. Tapping the row opens PersConDetail with the
 * chosen record.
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
import com.branoto.business.http.json.JsonPersConnInfo;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Utils;
import com.branoto.business.view.ui.PersConDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/*
 * @ Pers Connect Page Adapter
 * 
 * **/
public class PersConAdapter extends BaseAdapter {
	
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private ArrayList<JsonPersConnInfo> mFavoritesList = null; 
	private ImageLoader mImageLoader = null;
	
	public PersConAdapter(Context pContext)
	{
		super();
		
		this.mContext = pContext;
		this.mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This is the library's singleton, so this adapter neither creates nor configures the
		// loader it uses.
		this.mImageLoader = ImageLoader.getInstance();
	}
	
	/**
	 * Only the reference is replaced; rows redraw after notifyDataSetChanged is called.
	 */
	public void setPersConList(ArrayList<JsonPersConnInfo> pFavoritesList) {
		this.mFavoritesList = pFavoritesList;
	}
	
	@Override
	public int getCount() {
		
		return (mFavoritesList!= null)? mFavoritesList.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		
		return (mFavoritesList!=null)? mFavoritesList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		
		// The id is the row position, so ids move whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if (convertView == null) {
			// Inflating against parent with attach false applies the list's layout params while
			// leaving the list to add the row itself.
			convertView = mInflater.inflate(R.layout.pers_con_row, parent, false);
			holder = new ViewHolder();
			
			holder.mPersConListItem = (RelativeLayout)convertView.findViewById(R.id.per_con_row_item);	// Item Layout
			holder.mPersConImg = (ImageView)convertView.findViewById(R.id.per_con_img);					// User Image
			holder.mPersConName = (TextView)convertView.findViewById(R.id.per_con_usr_name);			// User Name
			holder.mPersConBizName = (TextView)convertView.findViewById(R.id.per_con_biz_name);			// User Biz Name
			holder.mPersConBizDept = (TextView)convertView.findViewById(R.id.per_con_biz_dept);			// User Biz Dept
			holder.mPersConCallBtn = (ImageView)convertView.findViewById(R.id.per_con_call_btn);	// User Call Button
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// User Image
		String img_name = mFavoritesList.get(position).getImgName();
		// The URL is host + path + name joined with no separator, so the path must carry its own
		// slashes; path "/a/" and name "b.jpg" give host + "/a/b.jpg".
		String img_path = mFavoritesList.get(position).getImgPath();
		// These two biz codes take images from the staff host with the Branoto display option; all
		// other codes use the biz host. getBizCode() must not be null or this throws.
		if(mFavoritesList.get(position).getBizCode().equals("BIZ0000134")||mFavoritesList.get(position).getBizCode().equals("BIZ0000133")){
			String url_path = "http://staff-images.example"+img_path+img_name;
			mImageLoader.displayImage(url_path, holder.mPersConImg, EBusinessApp.getNoRoundBranotoOption());
		}else{
			String url_path = "http://biz-images.example"+img_path+img_name;
			mImageLoader.displayImage(url_path, holder.mPersConImg, EBusinessApp.getNoRoundOption());
		}
		
		// User Name
		String mName = mFavoritesList.get(position).getUsrName();
		String HtmlUsrName = mFavoritesList.get(position).getHtmlUsrName();
		// The HTML field is used only when the plain name is non-empty. Plain "Kim" with HTML
		// "<b>Kim</b>" shows bold text, but an empty plain name shows "" even if HTML is set.
		if(!TextUtils.isEmpty(mName)){
			if(!TextUtils.isEmpty(HtmlUsrName)){
				holder.mPersConName.setText(Html.fromHtml(HtmlUsrName));
			}else{
				holder.mPersConName.setText(mName);
			}
		}
		else
			holder.mPersConName.setText("");
		
		// User Biz Name
		String mBizName = mFavoritesList.get(position).getBizName();
		String HtmlBizName = mFavoritesList.get(position).getHtmlBizName();
		// The company name follows the same plain-then-HTML rule as the user name.
		if(!TextUtils.isEmpty(mBizName)){
			if(!TextUtils.isEmpty(HtmlBizName)){
				holder.mPersConBizName.setText(Html.fromHtml(HtmlBizName));
			}else{
				holder.mPersConBizName.setText(mBizName);
			}
		}
		else
			holder.mPersConBizName.setText("");
		
		// User Biz Dept
		String mBizDept = mFavoritesList.get(position).getDeptName();
		// The department has no HTML variant and is shown as plain text.
		if(!TextUtils.isEmpty(mBizDept))
			holder.mPersConBizDept.setText(mBizDept);
		else
			holder.mPersConBizDept.setText("");
		
		// User Call Button
		final String mHpNum = mFavoritesList.get(position).getUsrPhNumber();
		// Both numbers are captured as finals at bind time; each bind sets a new listener, so a
		// recycled row calls its current contact.
		final String mOfficeNum = mFavoritesList.get(position).getBizNumber();
		holder.mPersConCallBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View pView) {
				
				// The mobile number wins; the office number is used only when the mobile number is
				// empty, and when both are empty a toast is shown instead of a dialog.
				if(!TextUtils.isEmpty(mHpNum))
				{
					Utils.showCallDialog(mContext, mHpNum);
				}
				else
				{
					if(!TextUtils.isEmpty(mOfficeNum)) {
						Utils.showCallDialog(mContext, mOfficeNum);
					} else {
						EToast.showToast(mContext, R.string.common_empty_number);
					}
				}	
			}
		});
		
		// Item Layout
			holder.mPersConListItem.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View pView) {
					Intent st_pers_con_detail = new Intent(mContext, PersConDetail.class);
					// The list is indexed at click time, so a list swapped after binding is read
					// at the same position. The record can go into the Intent only because
					// JsonPersConnInfo is Serializable or Parcelable.
					st_pers_con_detail.putExtra("extra_pers_con_obj", mFavoritesList.get(position));                         // Selected User Info
					mContext.startActivity(st_pers_con_detail);				
				}
			});
			
			
			
		return convertView;
	}
	
	/**
	 * Holds the row's child views, found once per inflated row and read on every later bind.
	 */
	public class ViewHolder
	{	
		RelativeLayout mPersConListItem;	// Item Layout
		ImageView mPersConImg;				// User Image
		TextView mPersConName;				// User Name
		TextView mPersConBizName;			// User Biz Name
		TextView mPersConBizDept;			// User Biz Dept
		ImageView mPersConCallBtn;			// User Call Button
	}
}
