/*
 * Shows a list of departments, each row holding a department name above a nested grid of member
 * profiles. For each outer row, getView inflates or reuses the row, sets the name, builds a fresh
 * inner adapter over that department's members, sizes the nested grid to fit all its rows and
 * attaches the adapter. The inner adapter borrows the outer inflater and display options to fill
 * each cell with a member name and a profile image. The image comes from the network, or from a
 * bundled drawable when the image name or path is missing. Both levels read the caller's lists
 * directly, without copying them.
 */
package com.branoto.business.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.R;
import com.branoto.business.http.json.JsonUtpGroup;
import com.branoto.business.http.json.JsonUtpInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactGridAdapter extends BaseAdapter{
	
	// Log tag
	private String TAG = ContactGridAdapter.class.getSimpleName();
	
	
	// Member variables
	private Context mContext						= null;
	
	/**
	 * Obtained once from the context, then shared with the inner grid adapter for inflating cell
	 * layouts.
	 */
	private LayoutInflater mInflater				= null;
	
	/**
	 * One group per outer position; getCount and getView index this list directly, so a null list
	 * throws on the first getCount call.
	 */
	private ArrayList<JsonUtpGroup> mContactList	= null;
	
	/**
	 * Built once and reused for every cell load, so all cells share the failure placeholder, both
	 * caches and RGB_565, which stores 2 bytes per pixel instead of the 4 of ARGB_8888.
	 */
	private DisplayImageOptions mImageOptions = null;
	
	
	public ContactGridAdapter(Context top_ctx, ArrayList<JsonUtpGroup> list) {
		
		this.mContext		= top_ctx;
		this.mInflater		= (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContactList	= list;
		
		// With resetViewBeforeLoading(false), a recycled cell keeps its previous picture until the
		// new image finishes loading.
		this.mImageOptions	= new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.user_none_img)
			.resetViewBeforeLoading(false)
			.cacheInMemory(true) //메모리 캐시 활성화
			.cacheOnDisc(true) //디스크 캐시 활성화
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		
	}
	
	
	/**
	 * 컨텍트 리스트의 사이즈를 구한다.
	 */
	@Override
	public int getCount() {
		
		return mContactList.size();
		
	}
	
	
	/**
	 * 해당 리스트의 데이터 정보를 얻는다.
	 * @param position
	 * @return
	 */
	@Override
	public Object getItem(int position) {
		
		return mContactList.get(position);
		
	}
	
	
	/**
	 * 해당 리스트 position 값을 얻는다.
	 * @param position
	 * @return
	 */
	@Override
	public long getItemId(int position) {
		
		// Ids are plain positions, so they change whenever items are inserted or removed before a
		// row.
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
		
		// View-holder pattern: child views are looked up once at inflation and cached in the tag,
		// so a recycled row skips findViewById.
		if(convertView == null) {
			
			convertView			= mInflater.inflate(R.layout.branoto_contact_grid, parent, false);
			viewHolder			= new ViewHolder();
			viewHolder.mDeptName = (TextView) convertView.findViewById(R.id.contact_grid_dept_name);
			viewHolder.mGridView = (GridView) convertView.findViewById(R.id.contact_grid_list);
			convertView.setTag(viewHolder);
			
		} else {
			
			viewHolder = (ViewHolder) convertView.getTag();
			
		}

		
		viewHolder.mDeptName.setText(this.mContactList.get(position).getUtopiaDeptName());
		
		ArrayList<JsonUtpInfo> members	= this.mContactList.get(position).getUtopiaList();
		// A new inner adapter is created on every bind, so a recycled row never keeps cell state
		// from the department it showed before.
		ContactGridListAdapter member_adapter = new ContactGridListAdapter(members);
				
		// Grid height: 95dp per row of 5 items
		ViewGroup.LayoutParams params = viewHolder.mGridView.getLayoutParams();
		// Screen density is the factor that turns dp into pixels for the height set below.
		final float scale = mContext.getResources().getDisplayMetrics().density;

		// Rows are counted as (size - 1) / 5 + 1, at 95dp each, then converted to pixels. Example: 7
		// members gives 1 + 1 = 2 rows, so 190dp, which is 380px at density 2.0; 5 members give 1 row.
		int arr_line_number = (members.size() - 1) / 5;
		// With an empty department, (0 - 1) / 5 truncates toward zero to 0, so the grid still gets
		// one 95dp row.
		params.height = (int) (((arr_line_number + 1) * 95) * scale);
		// The params object was changed in place; setting it again makes the grid lay out at the
		// new height, otherwise a recycled row would keep the previous department's height.
		viewHolder.mGridView.setLayoutParams(params);
		
		
		// Attaching the new adapter makes the nested grid rebuild its cells from this department's
		// members.
		viewHolder.mGridView.setAdapter(member_adapter);
		viewHolder.mGridView.invalidate();
		
		return convertView;
		
	}
	
	
	public class ViewHolder {
		
		TextView mDeptName	= null;
		GridView mGridView	= null;
		
	}
	
	
	/**
	 * Builds the cells of one department's grid from the member list given at construction, using
	 * the enclosing adapter's inflater and image options.
	 */
	private class ContactGridListAdapter extends BaseAdapter {
		
		// Member variables
		private HashMap<String, Bitmap> mProfileBitmap	= null;
		
		private ArrayList<JsonUtpInfo> mGridList		= null;
		
		
		public ContactGridListAdapter(ArrayList<JsonUtpInfo> list) {
			
			this.mGridList				= list;
			this.mProfileBitmap			= new HashMap<String, Bitmap>();
			
		}


		@Override
		public int getCount() {
			
			return this.mGridList.size();
			
		}


		@Override
		public Object getItem(int position) {
			
			return this.mGridList.get(position);
			
		}


		@Override
		public long getItemId(int position) {
			
			return position;
			
		}


		@Override
		public View getView(final int position, View grid_convertView, ViewGroup parent) {
			
			GridViewHolder gridviewHolder = null;
			
			// Same holder pattern as the outer rows, applied to grid cells.
			if(grid_convertView == null) {
				
				grid_convertView 	= mInflater.inflate(R.layout.branoto_contact_grid_row, parent, false);
				gridviewHolder 		= new GridViewHolder();
				gridviewHolder.mGridProfile = (ImageView) grid_convertView.findViewById(R.id.contact_grid_profile_img);
				gridviewHolder.mGridName 	= (TextView) grid_convertView.findViewById(R.id.contact_grid_profile_name);
				gridviewHolder.mGridItem	= (RelativeLayout) grid_convertView.findViewById(R.id.contact_grid_item_layout);
				grid_convertView.setTag(gridviewHolder);
				
			} else {
				
				gridviewHolder	= (GridViewHolder) grid_convertView.getTag();
				
			}
		
			
			gridviewHolder.mGridName.setText(this.mGridList.get(position).getUtopiaName());
			
			// The remote image is used only when name and path are both non-null and non-empty;
			// either one missing selects the bundled picture.
			if(this.mGridList.get(position).getUtopiaImgName() != null && !this.mGridList.get(position).getUtopiaImgName().isEmpty()
				&& this.mGridList.get(position).getUtopiaImgPath() != null && !this.mGridList.get(position).getUtopiaImgPath().isEmpty()) {
				
				String img_uri			= null;
				String file_name 		= this.mGridList.get(position).getUtopiaImgName();
				String file_path		= this.mGridList.get(position).getUtopiaImgPath();
				
				// The URI is plain concatenation of a fixed host prefix, the path and the file
				// name, so the path must supply its own separators, e.g. "/img/" + "a.jpg".
				img_uri				= "http://directory.example" + file_path + file_name;
				ImageLoader.getInstance().displayImage(img_uri, gridviewHolder.mGridProfile, mImageOptions);
				
			} else {
				
				// 등록된 이미지가 없을시 로컬 이미지 적용
				String drawable ="drawable://2130837702";
				// The bundled picture goes through the same loader and options as remote images,
				// so every cell image is set by one code path.
				ImageLoader.getInstance().displayImage(drawable, gridviewHolder.mGridProfile, mImageOptions);
				
			}
			
			return grid_convertView;
			
		}
		
		
		public class GridViewHolder {
			
			ImageView mGridProfile				 = null;
			TextView mGridName					 = null;
			RelativeLayout mGridItem			 = null;
			
		}
		
		
	}
	
	
}
