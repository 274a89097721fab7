/*
 * Feeds a ViewPager four pages that are all built once in the constructor and share the given
 * Context. instantiateItem maps a position to one of these prebuilt page views using the Define
 * type constants and adds that view to the container. destroyItem removes it again, and
 * isViewFromObject works because the key returned for each page is the view itself.
 * setonTabSelected forwards the current tab index to all four page objects. The getters expose the
 * same instances so callers can reach page state.
 */
package com.branoto.business.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.branoto.business.config.Define;
import com.branoto.business.utils.Log;
import com.branoto.business.view.ClientBizView;
import com.branoto.business.view.HistoryView;
import com.branoto.business.view.MyPage;
import com.branoto.business.view.PersConView;

public class PageAdapter extends PagerAdapter {
	
	private String TAG = PageAdapter.class.getSimpleName();
	
	private Context mContext = null;
	
	private MyPage mMyPageView = null;
	private HistoryView mHistoryView = null;
	private PersConView mPersConView = null;
	private ClientBizView mClientBizView = null;
	
	public PageAdapter(Context pContext)
	{
		this.mContext = pContext;
		this.mMyPageView = new MyPage(mContext);
		this.mHistoryView = new HistoryView(mContext);
		this.mPersConView = new PersConView(mContext);
		this.mClientBizView = new ClientBizView(mContext);
	}
	
	@Override
	public int getCount() {  
		// The page count comes from Define.MAX_PAGE_VIEW and has to agree with the four TYPE_
		// constants handled in instantiateItem.
		return Define.MAX_PAGE_VIEW; // My Page, History, Pers Connect, Client Biz
	}  
	  
	@Override
	public boolean isViewFromObject(View pView, Object pObject) {
		
		// A plain identity check works because instantiateItem returns the page's own View as its
		// key.
		return pView == pObject;
	}  

	public MyPage getMyPageObj()
	{
		return this.mMyPageView;
	}
	
	public HistoryView getHistoryObj()
	{
		return this.mHistoryView;
	}
	
	public PersConView getPersConObj()
	{
		return this.mPersConView;
	}
	
	public ClientBizView getClientBizObj()
	{
		return this.mClientBizView;
	}
	
	public void setonTabSelected(int pCurrentTabPosition){
		this.mMyPageView.onTabSelected(pCurrentTabPosition);
		this.mHistoryView.onTabSelected(pCurrentTabPosition);
		this.mPersConView.onTabSelected(pCurrentTabPosition);
		this.mClientBizView.onTabSelected(pCurrentTabPosition);
	}
	
	@Override
	public Object instantiateItem(ViewGroup pContainer, int pPosition) {
		View v = null;
		
		Log.d(TAG,"#PageAdapter - instantiateItem["+pPosition+"]");
		
		// Each call returns the same view object for a position, so a page keeps its state after
		// it is swiped out and created again.
		if (pPosition == Define.TYPE_MYPAGE)
		{
			v = mMyPageView.getMyPageView();
		}
		else if (pPosition == Define.TYPE_HISTORY)
		{
			v = mHistoryView.getHistoryView();
		}
		/* Pers Connect View */
		else if (pPosition == Define.TYPE_PERS_CONN)
		{	
			v = mPersConView.getPersConView();
		}
		/* Client Biz View */
		else if (pPosition == Define.TYPE_CLIENT_BIZ)
		{	
			v = mClientBizView.getClientBizView();
		}		
		
		pContainer.addView(v);
		return v;  
	} 
	
	@Override
	public void destroyItem(ViewGroup pContainer, int pPosition, Object pObject) {
		// This only detaches the view; the page object stays in its field and is added back on the
		// next instantiateItem.
		pContainer.removeView((View)pObject);  
	}
	
	
}
