package com.branoto.business.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * @Class : BaseView
 * @Description : 상속 전용 Base View
 */

public abstract class BaseView extends View
{
	/**
	 * Subclasses read the context through this field; it is set once in the constructor and never
	 * cleared.
	 */
	protected Context mContext = null;
	protected LayoutInflater mInflater = null;

	/**
	 * getECallInflater() 
	 * Inflater를 반환한다.
	 */
	protected LayoutInflater getECallInflater()
	{
		return mInflater;
	}

	/**
	 * onTabSelected(int currentTab) 
	 * 상속을 위한 인터페이스
	 */
	public abstract void onTabSelected(int currentTab);

	/********************************************************	
	 * 		constructor 
	 ********************************************************/
	public BaseView(Context context)
	{
		super(context);
		this.mContext = context;
		// The inflater is built from the same context passed to super, so layouts inflated through
		// it use that context's theme.
		this.mInflater = LayoutInflater.from(this.mContext);
	}

}
