/*
 * Binds a list of OemContactItem entries to list rows. Each row is inflated once and its child
 * views are cached in a ViewHolder kept as the row's tag. On every bind the checkbox is cleared,
 * then the image, name and formatted number are filled in. Tapping the row or the checkbox passes
 * the item back by casting the adapter's Context to OemContact and calling setResults, so the
 * adapter must be built with that activity as its context. setContactList only swaps the list
 * reference, so the list view redraws only after notifyDataSetChanged is called.
 */
package com.branoto.business.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.R;
import com.branoto.business.contact.OemContact;
import com.branoto.business.contact.OemContactItem;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;

import java.util.ArrayList;

public class OemContactListAdapter extends BaseAdapter {

	private final String TAG = OemContactListAdapter.class.getSimpleName();

	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	private ArrayList<OemContactItem> mOemContactList = null;

	public OemContactListAdapter(Context pContext, ArrayList<OemContactItem> pOemList) {
		super();
		this.mContext = pContext;
		this.mLayoutInflater = LayoutInflater.from(this.mContext);
		this.mOemContactList = pOemList;
	}

	public void setContactList(ArrayList<OemContactItem> pOemList) {
		this.mOemContactList = pOemList;
	}

	@Override
	public int getCount() {
		// A list that is null or was never set counts as zero rows, so the list view never asks
		// for a row from it.
		return mOemContactList == null ? 0 : mOemContactList.size();
	}

	@Override
	public Object getItem(int position) {
		return mOemContactList == null ? null : mOemContactList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {

		// The click listeners below read pos, so each tap reports the item this row showed when it
		// was last bound.
		int pos = position;
		ViewHolder holder;
		View rowView = view;
		if (rowView == null) {

			holder = new ViewHolder();

			// A row is inflated only when no recycled view is offered; the tag set below lets
			// later calls skip inflation and the five lookups.
			rowView = this.mLayoutInflater.inflate(R.layout.oem_contact_row, null);
			holder.rowItemLayout = (RelativeLayout) rowView.findViewById(R.id.oem_contact_row_item_layout);
			holder.oemContactImg = (ImageView) rowView.findViewById(R.id.oem_contact_img);
			holder.oemContactName = (TextView) rowView.findViewById(R.id.oem_contact_name);
			holder.oemContactNumber = (TextView) rowView.findViewById(R.id.oem_contact_number);
			holder.oemContactcheckBox = (CheckBox) rowView.findViewById(R.id.oem_contact_check_box);
			rowView.setTag(holder);

		} else {

			holder = (ViewHolder) rowView.getTag();

		}

		// A null entry skips all binding, so the row keeps whatever its views held before.
		if (this.mOemContactList.get(position) != null) {

			Log.e(TAG, "#-- OEM Contact List Adapter -- ");
			holder.oemContactcheckBox.setChecked(false);

			// New listeners are set on each bind and replace those left from the row's previous
			// item.
			holder.rowItemLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					Log.e(TAG, "#-- Layout Click Event !!!!-- ");

					// The checkbox is only ever set to true here; each bind clears it first, so a
					// recycled row does not show another contact as checked.
					holder.oemContactcheckBox.setChecked(true);
					((OemContact) mContext).setResults(mOemContactList.get(pos));
				}
			});

			// #OEM Contact CheckBox
			holder.oemContactcheckBox.setOnClickListener(new View.OnClickListener() {

				// A direct tap toggles the box through the CheckBox's own click handling; either
				// way the same item goes to setResults.
				@Override
				public void onClick(View view) {
					((OemContact) mContext).setResults(mOemContactList.get(pos));
				}
			});

			// #OEM Contact Img
			String image = mOemContactList.get(position).getPb_img_url();
			// A non-empty value is parsed as a URI and set straight on the ImageView. Otherwise
			// the placeholder drawable is set, which also replaces any image left by a recycled
			// row.
			if (!Utils.isEmpty(image)) {
				holder.oemContactImg.setImageURI(Uri.parse(image));
			} else {
				holder.oemContactImg.setImageResource(R.drawable.img_noimage3);
			}

			// #OEM Contact Name
			String name = mOemContactList.get(position).getPb_name();
			if (!Utils.isEmpty(name)) {
				holder.oemContactName.setText(name);
			} else {
				// The empty-text branches reset text left over from a recycled row.
				holder.oemContactName.setText("");
			}

			// #OEM Contact Number
			String number = mOemContactList.get(position).getPb_number();
			if (!Utils.isEmpty(number)) {
				// Only the displayed text is formatted; the item keeps its stored number.
				String formatNumber = Utils.formatNumber(number);
				holder.oemContactNumber.setText(formatNumber);
			} else {
				holder.oemContactNumber.setText("");
			}
		}

		return rowView;
	}

	/**
	 * Holds the five child views found once per inflated row, so binding does no view lookups.
	 */
	private class ViewHolder {
		public RelativeLayout rowItemLayout = null;
		public ImageView oemContactImg = null;
		public TextView oemContactName = null;
		public TextView oemContactNumber = null;
		public CheckBox oemContactcheckBox = null;
	}

}
