/*
 * Shows a three-page swipe tutorial, with each page inflated from its own layout by an inner
 * PagerAdapter. The last page holds a button that starts MainActivity. The adapter relies on the
 * activity's LayoutInflater and click listener, so onCreate must set mInflater before the pager
 * asks for pages.
 */
package com.branoto.business.intro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branoto.business.MainActivity;
import com.branoto.business.R;
import com.branoto.business.adapter.PageAdapter;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;

public class TutorialNormal extends Activity{

	
	private String TAG = TutorialNormal.class.getSimpleName();
	private ViewPager mTutorialPager = null;
	private TutorialAdapter mTutorialPageAdapter = null;
	private LayoutInflater mInflater = null;
	
	
	private View.OnClickListener mStartAppClickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			Log.e(TAG, "#-- mStAppClickListener Calling.........");
			// No intent flags are set and this activity does not finish, so it stays on the back
			// stack under MainActivity.
			Intent st_main = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(st_main);
		}
	};
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial_normal);
		mInflater = LayoutInflater.from(this);
		mTutorialPager = (ViewPager)findViewById(R.id.tutorial_normal);
		mTutorialPageAdapter = new TutorialAdapter(this);
		mTutorialPager.setAdapter(mTutorialPageAdapter);
		// A limit of 3 is at least the page count minus one, so all three pages stay created once
		// inflated.
		mTutorialPager.setOffscreenPageLimit(3);
		
		Utils.setStatusBarColorChange(this);
	}
	
	
	/**
	 * Inner Class
	 */
	public class TutorialAdapter extends PagerAdapter{
		
		private String TAG = PageAdapter.class.getSimpleName();
		private Context mContext = null;		
		
		public TutorialAdapter(Context context){
			mContext = context;
		}

		@Override
		public int getCount() {
			// Must match the cases in instantiateItem; a position past 2 would leave view null
			// before addView.
			return 3;
		}
	
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			Log.d(TAG, "#Tutorial Page Adapter - instantiateItem["+position+"]");
			switch(position){
			//------------------------------------------------------------
			case 0:
				// Inflated without a parent; the view is attached to the container by the addView
				// call below.
				view = mInflater.inflate(R.layout.tutorial_normal_page1, null);
				break;
			//------------------------------------------------------------
			case 1:
				view = mInflater.inflate(R.layout.tutorial_normal_page2, null);
				break;
			//------------------------------------------------------------
			case 2:
				view = mInflater.inflate(R.layout.tutorial_normal_page3, null);
				// The start button exists only in the third page's layout, so its listener is
				// attached only here.
				view.findViewById(R.id.tutorial_st_main_btn).setOnClickListener(mStartAppClickListener);
				break;
			//------------------------------------------------------------
			}
			container.addView(view);
			return view;
		}
		

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem returned for this position.
			container.removeView((View)object);
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// The page view itself serves as the key object, so identity comparison is enough.
			return view == obj;
		}		
	}	
	
}
