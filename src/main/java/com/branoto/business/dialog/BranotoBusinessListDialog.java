/*
 * A dimmed, translucent dialog shows a title above a list of text rows, and each row can have its
 * own click listener, taken by position from a parallel array. The constructors only store the
 * title, items and listeners. onCreate dims the window, inflates the list layout and calls
 * setLayout, which wraps the stored arrays in the inner adapter. The adapter reuses row views
 * through a ViewHolder tag and rebinds text and listener on every getView call.
 */
package com.branoto.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branoto.business.R;

/**
 * The title, items and listeners are only applied in onCreate, so views exist only after show().
 * The one-argument constructor gives a dialog with no title and no items.
 */
public class BranotoBusinessListDialog extends Dialog {
	private Context mContext = null;
	private String mTitle = "";
	private String[] mListStringArray = null;
	private TextView mTitleTextView = null;
	private ListView mList = null;
	private View.OnClickListener[] mListener = null;
	private ECallListDialogAdapter mAdapter = null;
	
	public BranotoBusinessListDialog(Context context) {
		// Dialog 배경을 투명 처리 해준다.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		// An empty array rather than null lets the adapter's getCount return 0 when no items are
		// given.
		mListStringArray = new String[0];
	}
	
	public BranotoBusinessListDialog(Context context, String title, String[] items, View.OnClickListener[] listener) {
		// Dialog 배경을 투명 처리 해준다.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		mTitle = title;
		mListStringArray = items;
		// Listeners pair with items by index, so listener[i] handles a tap on items[i]; a null
		// array or a null entry leaves that row without a handler.
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window Properties Set Up
		WindowManager.LayoutParams branotoWindow = new WindowManager.LayoutParams();
		// Dialog 밖의 영역에 뿌옇게 보이게 한다.
		branotoWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		// 옅어지는 정도
		branotoWindow.dimAmount = (float) 0.8;
		// 설정적용
		this.getWindow().setAttributes(branotoWindow);

		// branoto_list_dialog.xml 을 띄운다.
		this.setContentView(R.layout.branoto_list_dialog);

		setLayout();
	}
	
	private void setLayout() {
		mTitleTextView = (TextView)findViewById(R.id.branoto_list_dialog_title);
		mList = (ListView)findViewById(R.id.branoto_list_dialog_listview);
		mAdapter = new ECallListDialogAdapter(mListStringArray, mListener);
		mList.setAdapter(mAdapter);
		// When the title is empty, the title view keeps the text the layout gives it.
		if(!mTitle.isEmpty() && mTitle.length() > 0) {
			mTitleTextView.setText(mTitle);
		}
	}
	private class ECallListDialogAdapter extends BaseAdapter {
		String[] mList = null;
		View.OnClickListener[] mListener = null;
		public ECallListDialogAdapter(String[] listArray, View.OnClickListener[] listener) {
			mList = listArray;
			mListener = listener;
		}
		
		@Override
		public int getCount() {
			return mList.length;
		}

		@Override
		public Object getItem(int position) {
			return mList[position];
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so callers cannot tell rows apart by id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder = null;
			
			// A null convertView means there is no recycled row, so one is inflated and its
			// children are cached in a ViewHolder tag; otherwise the cached holder is reused and
			// the child lookups are skipped.
			if(convertView == null) {
				LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.branoto_list_dialog_row, parent, false);
				mHolder = new ViewHolder();
				mHolder.mContent = (TextView)convertView.findViewById(R.id.branoto_list_dialog_row_txt);
				mHolder.mLayout = (LinearLayout)convertView.findViewById(R.id.branoto_list_dialog_row_layout);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			
			String content = mList[position];
			
			// An empty item clears the text a recycled row last showed.
			if(!content.isEmpty() && content.length() > 0) {
				mHolder.mContent.setText(content);
			} else {
				mHolder.mContent.setText("");
			}
			
			// Setting null when no listener exists stops a recycled row from keeping the previous
			// row's handler, for example row 5 reusing row 0's view and firing row 0's action.
			if(mListener != null && mListener[position] != null) {
				mHolder.mLayout.setOnClickListener(mListener[position]);
			} else {
				mHolder.mLayout.setOnClickListener(null);
			}
			
			return convertView;
		}
		
		private class ViewHolder
		{
			TextView mContent;
			LinearLayout mLayout;
		}
	}
}
