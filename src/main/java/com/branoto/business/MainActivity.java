/*
 * Runs the main screen: a title bar with four tabs over a ViewPager, a right-hand drawer menu, and
 * a one-time fill of the local company and department tables. onCreate builds the title bar, then
 * the drawer, then the pager, and each step reads views or objects that the one before it set up.
 * Tab taps move the pager, and the pager callbacks recolor the tabs, load the page's data and
 * slide the indicator line. When a local table returns null, its list is fetched from the server
 * and the reply is handled on the UI thread. Companies are inserted by a background task behind a
 * progress dialog; departments are inserted directly.
 */
package com.branoto.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branoto.business.adapter.PageAdapter;
import com.branoto.business.config.Define;
import com.branoto.business.contact.BranotoContact;
import com.branoto.business.dialog.BranotoBusinessDialog;
import com.branoto.business.dialog.BranotoBusinessProgressDialog;
import com.branoto.business.dialog.PersConAddDialog;
import com.branoto.business.http.HttpManager;
import com.branoto.business.http.json.JsonBizSimpleInfo;
import com.branoto.business.http.json.JsonBizSimpleListRes;
import com.branoto.business.http.json.JsonDeptSimpleInfo;
import com.branoto.business.http.json.JsonDeptSimpleListRes;
import com.branoto.business.intro.BranotoBusinessLogin;
import com.branoto.business.memo.MemoActivity;
import com.branoto.business.notice.BranotoNotice;
import com.branoto.business.property.EBizProperty;
import com.branoto.business.property.SettingProperty;
import com.branoto.business.property.UserProperty;
import com.branoto.business.provider.CompanyInfoTable;
import com.branoto.business.provider.BranotoProvider;
import com.branoto.business.provider.GroupTable;
import com.branoto.business.provider.HiddenTable;
import com.branoto.business.provider.MemoTable;
import com.branoto.business.provider.NoticeTable;
import com.branoto.business.provider.PersConTable;
import com.branoto.business.provider.SuperDeptTable;
import com.branoto.business.setting.SettingActivity;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;
import com.branoto.business.view.ui.ClientBizUserAddNew;
import com.branoto.business.view.ui.PersConDelete;
import com.branoto.business.view.ui.PersConModifyClientBiz;
import com.branoto.business.view.ui.PersConModifyEContact;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Most fields are view references filled once by the setup methods called from onCreate; the
 * listeners and callbacks below read them afterwards.
 */
@SuppressLint("NewApi")
public class MainActivity extends Activity {

	private String TAG = MainActivity.class.getSimpleName();
	
	private Context mContext = null;
	
	//Layout
	private RelativeLayout mTitleLayout = null;
	private TextView mTitleUserName = null;
	private TextView mTitleUserDepart = null;
	private DrawerLayout mDrawerLayout = null;
	private View mDrawerRightLayout = null;
	private RelativeLayout mSiderBtn = null;
	private ImageView mUserIcon = null;
	private TextView mUserName = null;
	private TextView mUserDepart = null;
	private UserProperty mUserProperty = null;
	
	//ViewPager
	private ViewPager mPager = null;
	/**
	 * Created in setPageLayout; it supplies the four page objects that setInitLayout and onResume
	 * call into.
	 */
	public PageAdapter mPageAdapter = null;
	
	//Tab
	private RelativeLayout mMyPageTab = null;
	private RelativeLayout mHistoryLogTab = null;
	private RelativeLayout mPersConTab = null;
	private RelativeLayout mClientBizTab = null;
	private TextView mMyPageTextView = null;
	private TextView mHistoryTextView = null;
	private TextView mPersConTextView = null;
	private TextView mClientBizTextView = null;
	private View mLineView = null;
	/**
	 * Shared by setTopLayout, which sets its width, and setTabBackground, which moves its left
	 * margin on every scroll.
	 */
	private RelativeLayout.LayoutParams mLineParams = null;
	/**
	 * Holds one tab's width, a quarter of the screen: a 1080 px wide display gives 270.
	 */
	private int mDeviceWidth = 0;
	/**
	 * Left edge of the tab at the current pager position, recomputed on each scroll callback.
	 */
	private int mPosX = 0;
	
	//Dialog
	private BranotoBusinessDialog mEBDialog = null;
	/**
	 * Created lazily on the first registration request and reused afterwards, so its listeners are
	 * attached only once.
	 */
	private PersConAddDialog mPersConAddDialog = null;
	
	//Back Button
	private final long FINSH_INTERVAL_TIME = 1500;
	/**
	 * Time of the back press that last showed the exit toast; starting at 0 makes the first press
	 * always show the toast.
	 */
	private long mBackPressedTime = 0;
	
	private ImageLoader mImageLoader = null;
	private HttpManager httpManager = null;
	
	/**
	 * Read from the local tables in onCreate; a null list triggers a server fetch.
	 */
	private List<JsonBizSimpleInfo> mCompanyList = null;
	private List<JsonDeptSimpleInfo> mDeptList = null;
	
	private updateBizSimpleInfo mUpdateBizSimpleInfo = null;
	
	
	/**
	 * Recreated on each show and reset to null on hide, so a non-null value means a dialog was
	 * created and not yet hidden.
	 */
	private BranotoBusinessProgressDialog mProgressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		overridePendingTransition(R.anim.fade, R.anim.hold);
		
		mContext = MainActivity.this;
		
		// The ImageLoader must exist before setDrawerLayout displays the user icon. setTopLayout
		// must run before setDrawerLayout, which reads mUserProperty and mTitleLayout, and before
		// setPageLayout, whose setInitLayout recolors the tab text views.
		mImageLoader = ImageLoader.getInstance();
		httpManager = EBusinessApp.getHttpManager();
		
		// Top Layout
		setTopLayout();
		
		// right drawer layout
		setDrawerLayout();
		
		// Page Layout
		setPageLayout();
		
		// By this point setPageLayout has already run setInitLayout(0), so tab 0 is initialized
		// before the adapter is attached to the pager.
		Utils.setStatusBarColorChange(MainActivity.this);
		
		mPager.setAdapter(mPageAdapter);
		mPager.addOnPageChangeListener(mPageChangeListener);
		// Keeps up to four pages on either side of the current one instead of recreating them
		// while swiping.
		mPager.setOffscreenPageLimit(4);
		
		mCompanyList = CompanyInfoTable.getCompanyInfoList(this.getContentResolver());
		mDeptList = SuperDeptTable.getSuperDeptList(this.getContentResolver());
		
		// A null list means there is no local data; the list is requested and stored
		// asynchronously, so mCompanyList and mDeptList stay null for this instance.
		if(mCompanyList == null) {
			getBizSimpleList();
		} else {
			Log.d(TAG, "#-- mCompanyList.size() --> " + mCompanyList.size());
		}
		
		if(mDeptList == null) {
			getSuperDeptList();
		} else {
			Log.d(TAG, "#-- mDeptList.size() --> " + mDeptList.size());
		}
	}

	/**
	 * Finds the title bar and tab views, fills in the user's name and department, sizes the
	 * indicator line to one tab and attaches the tab click listener.
	 */
	public void setTopLayout() {
		mUserProperty = UserProperty.getInstance(MainActivity.this);
		mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		
		mTitleUserName = (TextView)mTitleLayout.findViewById(R.id.title_user_name);
		mTitleUserDepart = (TextView)mTitleLayout.findViewById(R.id.title_user_dept);
		
		// Draws the title bar above any sibling views that overlap it.
		mTitleLayout.bringToFront();
		
		String name = mUserProperty.getUserName();
		String dept = mUserProperty.getUserDeptName();
		
		// Empty or null values leave the layout's default text in place.
		if(name != null && !name.isEmpty()) {
			mTitleUserName.setText(name);
		}
		
		if(dept != null && !dept.isEmpty()) {
			mTitleUserDepart.setText(dept);
		}
		
		// TAB
		mMyPageTab = (RelativeLayout) mTitleLayout.findViewById(R.id.mypage_title_layout);
		mHistoryLogTab = (RelativeLayout) mTitleLayout.findViewById(R.id.history_title_layout);
		mPersConTab = (RelativeLayout) mTitleLayout.findViewById(R.id.pers_conn_title_layout);
		mClientBizTab = (RelativeLayout) mTitleLayout.findViewById(R.id.client_biz_title_layout);
		mMyPageTextView = (TextView) mTitleLayout.findViewById(R.id.mypage_title_txt);
		mHistoryTextView = (TextView) mTitleLayout.findViewById(R.id.history_title_txt);
		mPersConTextView = (TextView) mTitleLayout.findViewById(R.id.pers_conn_title_txt);
		mClientBizTextView = (TextView) mTitleLayout.findViewById(R.id.client_biz_title_txt);
		mLineView = mTitleLayout.findViewById(R.id.title_tab_bg);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		mLineParams = (RelativeLayout.LayoutParams) mLineView.getLayoutParams();
		// Integer division: on a 1081 px display each tab is 270 px wide.
		mDeviceWidth = displayMetrics.widthPixels / 4;
		mLineParams.width = mDeviceWidth;
		mLineView.setLayoutParams(mLineParams);
		
		//Dialog
		mEBDialog = new BranotoBusinessDialog(MainActivity.this);
		
		mMyPageTab.setOnClickListener(mPagerListener);
		mHistoryLogTab.setOnClickListener(mPagerListener);
		mPersConTab.setOnClickListener(mPagerListener);
		mClientBizTab.setOnClickListener(mPagerListener);
	}
	
	/**
	 * Depends on setTopLayout having set mUserProperty and mTitleLayout; the drawer toggle button
	 * lives in the title bar, not in the drawer.
	 */
	public void setDrawerLayout() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.call_main_drawer);
		mDrawerRightLayout = findViewById(R.id.call_main_drawer_right_layout);

		mUserIcon = (ImageView) mDrawerLayout.findViewById(R.id.slide_user_img);
		mUserName = (TextView) mDrawerLayout.findViewById(R.id.slide_user_nm);
		mUserDepart = (TextView) mDrawerLayout.findViewById(R.id.slide_user_dept);
		
		// Unlike the title bar, these are set without an empty check.
		mUserName.setText(mUserProperty.getUserName());
		mUserDepart.setText(mUserProperty.getUserDeptName());
		
		Log.d(TAG, "#-- User Icon Path --> " + UserProperty.getUserIconPath());
		mImageLoader.displayImage(UserProperty.getUserIconPath(), mUserIcon, EBusinessApp.getDefaultOption());
		
		// Both the row and the button inside it are wired for sign-out and close, so a tap on
		// either one acts the same.
		mDrawerLayout.findViewById(R.id.slide_sign_out_layout).setOnClickListener(mDrawerListener);	//Sign Out
		mDrawerLayout.findViewById(R.id.slide_sign_out_btn).setOnClickListener(mDrawerListener); //Sign Out
		mDrawerLayout.findViewById(R.id.slide_close_btn_layout).setOnClickListener(mDrawerListener);	//Close
		mDrawerLayout.findViewById(R.id.slide_close_btn).setOnClickListener(mDrawerListener); //Close
		mDrawerLayout.findViewById(R.id.slide_contact_title_layout).setOnClickListener(mDrawerListener);	//E-Contact
		mDrawerLayout.findViewById(R.id.slide_client_biz_reg_title_layout).setOnClickListener(mDrawerListener);	//ClientBiz Reg
		mDrawerLayout.findViewById(R.id.slide_pers_con_reg_title_layout).setOnClickListener(mDrawerListener);	//Pers Con Reg
		mDrawerLayout.findViewById(R.id.slide_pers_con_dereg_title_layout).setOnClickListener(mDrawerListener);	//Pers Con Dereg
		mDrawerLayout.findViewById(R.id.slide_memo_manag_title_layout).setOnClickListener(mDrawerListener);	//Memo Mangmt
		mDrawerLayout.findViewById(R.id.slide_notice_title_layout).setOnClickListener(mDrawerListener);	//Notice
		mDrawerLayout.findViewById(R.id.slide_setting_title_layout).setOnClickListener(mDrawerListener);	//Setting
		
		mSiderBtn = (RelativeLayout) mTitleLayout.findViewById(R.id.sider_btn);
		
		mSiderBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the drawer, and hides the soft keyboard before opening it.
				if (mDrawerLayout.isDrawerVisible(mDrawerRightLayout)) {
					mDrawerLayout.closeDrawer(mDrawerRightLayout);
				} else {
					hideKeyboard();
					mDrawerLayout.openDrawer(mDrawerRightLayout);
				}
			}
		});
	}
	
	/* 
	 * Sider Menu Button Click Listener
	 */
	public View.OnClickListener mDrawerListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.slide_sign_out_layout:		//Sign Out
			case R.id.slide_sign_out_btn:
				showLogOutConfirm();
				break;
			case R.id.slide_close_btn_layout:	//Close
			case R.id.slide_close_btn: 
				mDrawerLayout.closeDrawer(mDrawerRightLayout);
				break;
			case R.id.slide_contact_title_layout:
				Intent st_contact = new Intent(getApplicationContext(), BranotoContact.class);
				startActivity(st_contact);
				break;
				
			case R.id.slide_client_biz_reg_title_layout:
				Intent st_clibizAddNew = new Intent(getApplicationContext(), ClientBizUserAddNew.class);
				startActivity(st_clibizAddNew);
				break;
				
			case R.id.slide_pers_con_reg_title_layout:
				// Contact registration first opens a chooser dialog instead of a screen.
				DialogSelectCompany();
				break;
				
			case R.id.slide_pers_con_dereg_title_layout:
				Intent st_deregi = new Intent(getApplicationContext(), PersConDelete.class);
				startActivity(st_deregi);
				break;
			case R.id.slide_memo_manag_title_layout:
				Intent st_memo_manag = new Intent(getApplicationContext(), MemoActivity.class);
				startActivity(st_memo_manag);
				break;
			case R.id.slide_notice_title_layout:
				Intent st_notice = new Intent(getApplicationContext(), BranotoNotice.class);
				startActivity(st_notice);
				break;	
			case R.id.slide_setting_title_layout:
				Intent st_setting = new Intent(getApplicationContext(), SettingActivity.class);
				startActivity(st_setting);
				break;	

			default:
				break;
			}
		}
	};
	
	/*
	 * Logout
	 */
	public void showLogOutConfirm() {
		// The dialog object is shared, so each call replaces the title, content and both listeners
		// before showing it.
		mEBDialog.setTitle(R.string.app_name);
		mEBDialog.setContent(R.string.logout_confirm_msg);
		mEBDialog.setPositiveBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All clearing shares one try, so an exception skips the remaining deletions, but
				// the login screen is still started.
				try{
				UserProperty.getInstance(getApplicationContext()).signOut();
				EBizProperty.getInstance(getApplicationContext()).signOut();
				SettingProperty.getInstance(getApplicationContext()).signOut();
				
				PersConTable.deleteAll(getContentResolver());
				MemoTable.deleteAll(getContentResolver());
				NoticeTable.deleteAll(getContentResolver());
				GroupTable.deleteAll(getContentResolver());
				HiddenTable.deleteAll(getContentResolver());
				
				} catch (Exception e) {
					Log.e(TAG, "#-- data init exception --> ");
				}
				
				Intent start_login = new Intent(getApplicationContext(), BranotoBusinessLogin.class);
				// CLEAR_TASK only takes effect together with NEW_TASK; the pair removes this
				// activity and the rest of the task before the login screen starts.
				start_login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				start_login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(start_login);
				mEBDialog.dismiss();
			}
		});
		mEBDialog.setNegativeBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEBDialog.dismiss();
			}
		});
		mEBDialog.show();
	}
	
	private void setPageLayout() {
		mPager = (ViewPager) findViewById(R.id.etnersbiz_pager);
		mPageAdapter = new PageAdapter(this);

		setInitLayout(0);
	}
	
	/**
	 * Dims all four tab labels, then highlights only the one at position and loads that page's
	 * data. Define.TYPE_* values are used as pager positions here and in mPagerListener, so an
	 * unmatched position leaves every tab dimmed.
	 */
	public void setInitLayout(int position) {
		
		mMyPageTextView.setTextColor(getApplication().getResources().getColor(
				R.color.color_ffffff_50p));
		mHistoryTextView.setTextColor(getApplication().getResources().getColor(
				R.color.color_ffffff_50p));
		mPersConTextView.setTextColor(getApplication().getResources().getColor(
				R.color.color_ffffff_50p));
		mClientBizTextView.setTextColor(getApplication().getResources().getColor(
				R.color.color_ffffff_50p));
		
		// Positions beyond the adapter's page count skip the adapter notification and keyboard
		// hide.
		if(position < mPageAdapter.getCount()) {
			hideKeyboard();
			mPageAdapter.setonTabSelected(position);
		}
		
		switch (position) {
		case Define.TYPE_MYPAGE:
			// MyPage Tab
			mMyPageTextView.setTextColor(getApplication().getResources().getColor(
					R.color.color_ffffff));
			// The page data is reloaded on every selection, not only the first one.
			mPageAdapter.getMyPageObj().setMyPageData();
			break;
		case Define.TYPE_HISTORY:
			// History Tab
			mHistoryTextView.setTextColor(getApplication().getResources().getColor(
					R.color.color_ffffff));
			mPageAdapter.getHistoryObj().setHistoryData();
			break;
		case Define.TYPE_PERS_CONN:
			// Pers Con Tab
			mPersConTextView.setTextColor(getApplication().getResources().getColor(
					R.color.color_ffffff));
			mPageAdapter.getPersConObj().setPersConData();
			break;
		case Define.TYPE_CLIENT_BIZ:
			// Client Biz Tab
			mClientBizTextView.setTextColor(getApplication().getResources().getColor(
					R.color.color_ffffff));
			mPageAdapter.getClientBizObj().setClientBizData();
			break;

		default:
			break;
		}
	}

	public void setTabBackground(int position, int positionOffsetPixels) {
		
		// positionOffsetPixels is the pager's scroll offset in pixels within the current page.
		// Dividing it by 4 moves the indicator one tab-width per full page swipe. For example,
		// position 1 with a 540 px offset on a 1080 px screen gives a left margin of
		// 270 + 135 = 405 px.
		int add_position = positionOffsetPixels/4;

		// The swipe share from add_position is added to the tab's left edge, so mid-swipe the line
		// sits between two tabs.
		mPosX = mDeviceWidth * position;
		mLineParams.setMargins(mPosX + add_position, 0, 0, 0);
		mLineView.setLayoutParams(mLineParams);
	}
	/**
	 * onPageSelected switches the tab colors and data once per change, while onPageScrolled moves
	 * the indicator continuously during a swipe.
	 */
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			setInitLayout(position);
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {			
			setTabBackground(position, positionOffsetPixels);
		}
		
		@Override
		public void onPageScrollStateChanged(int position) {
			
		}
	};

	/**
	 * Only moves the pager; recoloring and data loading happen through mPageChangeListener.
	 * Tapping the tab that is already current selects nothing new, so nothing changes.
	 */
	private View.OnClickListener mPagerListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.client_biz_title_layout:
				mPager.setCurrentItem(Define.TYPE_CLIENT_BIZ);
				break;
			case R.id.mypage_title_layout:
				mPager.setCurrentItem(Define.TYPE_MYPAGE);
				break;
			case R.id.history_title_layout:
				mPager.setCurrentItem(Define.TYPE_HISTORY);
				break;
			case R.id.pers_conn_title_layout:
				mPager.setCurrentItem(Define.TYPE_PERS_CONN);
				break;

			}
		}
	};
	
	/**
	 * The business option closes the dialog before launching its screen, and the contact option
	 * launches first and then closes it.
	 */
	private void DialogSelectCompany() {
		if (mPersConAddDialog == null) {
			mPersConAddDialog = new PersConAddDialog(mContext);
			
			mPersConAddDialog.setAddBizListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				
					mPersConAddDialog.dismiss();
					Intent persConModify = new Intent(mContext, PersConModifyClientBiz.class);
					startActivity(persConModify);
				}
			});
			mPersConAddDialog.setAddContactListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent persConModifyEContact = new Intent(mContext, PersConModifyEContact.class);
					startActivity(persConModifyEContact);
					mPersConAddDialog.dismiss();
				}
			});
			mPersConAddDialog.setCloseListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPersConAddDialog.dismiss();
				}
			});			
		}
		mPersConAddDialog.show();
	}
	
	
	/**
	 * The request's int result is returned to the caller, which ignores it. The reply is moved
	 * onto the UI thread with runOnUiThread. Any exception there, including a failed cast of obj,
	 * is caught and only logged.
	 */
	private int getBizSimpleList() {
		
		Log.d(TAG, "#>> getBizSimpleList() ");
		return httpManager.bizSimpleListReq(0, 0, "", new HttpManager.Listener() {
			
			@Override
			public void onComplete(int httpSequence, int result,
					int reason, Object obj) {
				Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Log.e(TAG, "#-- getBizSimpleList Complete...");
						
						try {
							if(result == Define.RESULT_OK){
								setPropertyBizList((JsonBizSimpleListRes) obj);
							} else {
								Log.e(TAG, "#-- getBizSimpleList fail : " + result);
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception.. getBizSimpleList" + e.toString());
						}
					}
				});
			}
		});
	}
	
	/**
	 * Only a RESULT_FINDED response with a non-empty list starts the insert task; every other
	 * response is dropped without a message.
	 */
	private void setPropertyBizList(JsonBizSimpleListRes obj) {
		
		if(obj != null) {
			if(obj.getResultCode() == Define.RESULT_FINDED) {
				List<JsonBizSimpleInfo> bizInfo = obj.getBizSimpleInfo();
				if(bizInfo != null && bizInfo.size() > 0) {
					Log.d(TAG, "#>> setPropertyBizList() bizInfo Cnt: " + bizInfo.size());
					mUpdateBizSimpleInfo = new updateBizSimpleInfo();
					mUpdateBizSimpleInfo.execute(bizInfo);
				}
			}
		}
	}
	
	/**
	 * Shows a non-cancelable progress dialog on the UI thread before the insert and hides it
	 * afterwards, so the screen is blocked while rows are written.
	 */
	private class updateBizSimpleInfo extends AsyncTask<List<JsonBizSimpleInfo>, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressDialog();
            Log.e(TAG, "updateBizSimpleInfo - onPreExecute ");
        }
        @Override
        protected Void doInBackground(List<JsonBizSimpleInfo>... params) {
        	Log.e(TAG, "updateBizSimpleInfo - doInBackground ");
        	// Only the first list passed to execute is used.
        	List<JsonBizSimpleInfo> bizSimpleInfo = params[0];
        	insertBizCompanyInfo(bizSimpleInfo);
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.e(TAG, "updateBizSimpleInfo - onPostExecute ");
            HideProgressDialog();
       }
    }
	
	/**
	 * Runs on the background thread. Rows with an empty company code are skipped, and a failed
	 * insert is only logged. The loop runs inside a transaction on the provider database, which is
	 * marked successful only if the loop finishes without an exception.
	 */
	private void insertBizCompanyInfo(List<JsonBizSimpleInfo> bizInfo) {
		if(bizInfo != null && bizInfo.size() > 0) {
			Log.i(TAG, "insertBizCompanyInfo() ListCnt : " + bizInfo.size());
			SQLiteDatabase mDB = BranotoProvider.getDB();
			
			try {
				if(mDB != null) {
					mDB.beginTransaction();
					
					for(JsonBizSimpleInfo tempCompany : bizInfo) {
						ContentValues values = new ContentValues();
						
						String bzCd = tempCompany.getBizCd();
						if(TextUtils.isEmpty(bzCd)) {
							continue;
						}
						
						values.put("company_code", bzCd);
						values.put("company_name", tempCompany.getBizName());
						values.put("company_img_name", tempCompany.getImgName());
						values.put("company_img_path", tempCompany.getImgPath());
						
						if(CompanyInfoTable.insert(getContentResolver(), values)) {
							
							Log.i(TAG, "#-- insertBizCompanyInfo Success - ");
						} else {
							
							Log.e(TAG, "#-- insertBizCompanyInfo Fail - ");
						}
					}
					mDB.setTransactionSuccessful();
				} else {
					Log.e(TAG, "mDB is Null!!!!");
				}
			} catch(Exception e) {
				Log.e(TAG, "#-- insertBizCompanyInfo exception - ");
			} finally {
				// endTransaction runs on both normal and exception paths; without
				// setTransactionSuccessful, SQLite rolls the transaction back.
				if(mDB != null) {
					mDB.endTransaction();
				}
			}
		} else {
			Log.e(TAG, "insertBizCompanyInfo() list is null! ");
		}
	}
	
	/**
	 * Same flow as getSuperDeptList's sibling getBizSimpleList, but the request takes no
	 * arguments; the returned int is ignored by onCreate.
	 */
	private int getSuperDeptList() {
		
		Log.d(TAG, "#>> getSuperDeptList() ");
		return httpManager.superDeptListReq(new HttpManager.Listener() {
			
			@Override
			public void onComplete(int httpSequence, int result,
					int reason, Object obj) {
				Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result
						+ ", reason: " + reason);
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Log.e(TAG, "#-- getSuperDeptList Complete...");
						
						try {
							if(result == Define.RESULT_OK){
								setPropertySuperDeptList((JsonDeptSimpleListRes) obj);
							} else {
								Log.e(TAG, "#-- getSuperDeptList fail : " + result);
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception.. getSuperDeptList" + e.toString());
						}
					}
				});
			}
		});
	}

	/**
	 * Unlike the company list, departments are inserted directly on the UI thread, with no
	 * transaction and no progress dialog.
	 */
	private void setPropertySuperDeptList(JsonDeptSimpleListRes obj) {
		
		if(obj != null) {
			if(obj.getResultCode() == Define.RESULT_FINDED) {
				List<JsonDeptSimpleInfo> deptList = obj.getDeptInfo();
				if(deptList != null && deptList.size() > 0) {
					Log.d(TAG, "#>> setPropertySuperDeptList() deptList Cnt: " + deptList.size());
					insertSuperDept(deptList);
				} else {
					Log.e(TAG, "#>> setPropertySuperDeptList() is null !!");
				}
			}
		}
	}
	/**
	 * Rows with an empty department code are skipped. Each insert stands alone, so an exception
	 * stops the remaining rows while earlier ones stay stored.
	 */
	private void insertSuperDept(List<JsonDeptSimpleInfo> deptInfo) {
		
		if(deptInfo != null && deptInfo.size() > 0) {
			Log.i(TAG, "insertSuperDept() ListCnt : " + deptInfo.size());
			
			try {
				
					for(JsonDeptSimpleInfo tempDept : deptInfo) {
						ContentValues values = new ContentValues();
						
						String bzDeptCd = tempDept.getSuperDeptCd();
						if(TextUtils.isEmpty(bzDeptCd)) {
							continue;
						}
						
						values.put("sd_dept_code", bzDeptCd);
						values.put("sd_dept_name", tempDept.getSuperDeptName());
						
						if(SuperDeptTable.insert(mContext.getContentResolver(), values)) {
							
							Log.i(TAG, "#-- insertSuperDept Success - ");
						} else {
							
							Log.e(TAG, "#-- insertSuperDept Fail - ");
						}
					}
			} catch(Exception e) {
				Log.e(TAG, "#-- insertSuperDept exception - ");
			}
		} else {
			Log.e(TAG, "insertSuperDept() list is null! ");
		}
	}
	
	/**
	 * Hides any earlier dialog first, so only one progress dialog is referenced at a time.
	 */
	private void ShowProgressDialog() {
		HideProgressDialog();

		mProgressDialog = new BranotoBusinessProgressDialog(mContext);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}
	private void HideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so repeated calls are harmless.
		mProgressDialog = null;
	}

	/**
	 * Refreshes only the current page, through its update method rather than its set method. On
	 * first launch page 0 was already loaded by setInitLayout(0) in onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		Log.d(TAG, "[E-Biz] MainActivity - onResume()--");
		if(mPager != null && mPageAdapter != null) {
			if(mPager.getCurrentItem() == Define.TYPE_HISTORY) {
				mPageAdapter.getHistoryObj().setHistoryUpdate();
			} else if(mPager.getCurrentItem() == Define.TYPE_MYPAGE) {
				mPageAdapter.getMyPageObj().setMyPageUpdate();
			} else if(mPager.getCurrentItem() == Define.TYPE_PERS_CONN) {
				mPageAdapter.getPersConObj().setPersConUpdate();
			} else if(mPager.getCurrentItem() == Define.TYPE_CLIENT_BIZ) {
				mPageAdapter.getClientBizObj().setClientBizUpdate();
			} else {
				Log.e(TAG, "[E-Biz] mPager CurrentItem is -- > " + mPager.getCurrentItem());
			}
		} else {
			Log.e(TAG, "[E-Biz] mPager Or mPageAdapter is null--");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Example: the first press at 10000 ms, with mBackPressedTime at 0, gives an interval of
	 * 10000, above 1500, so the toast shows and 10000 is stored. A second press at 11200 gives
	 * 1200 and finishes. A negative interval is treated as a first press.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			switch(keyCode) {
			case KeyEvent.KEYCODE_BACK: 
				long tempTime = System.currentTimeMillis();
				long intervalTime = tempTime - mBackPressedTime;
				
				// With the drawer open, back only closes it and leaves mBackPressedTime unchanged.
				if(mDrawerLayout.isDrawerVisible(mDrawerRightLayout)) {
					mDrawerLayout.closeDrawer(mDrawerRightLayout);
				} else {
					if ( 0 <= intervalTime && FINSH_INTERVAL_TIME >= intervalTime ) {
						finish();
					} else {
						mBackPressedTime = tempTime;
						Toast.makeText(getApplicationContext(), R.string.finish_msg, Toast.LENGTH_SHORT).show();
					}
				}
				// Consuming the key keeps the default back handling from finishing the activity on
				// a single press.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Uses the indicator line's window token, since any attached view in the window works; it
	 * needs setTopLayout to have run so mLineView is set.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mLineView.getWindowToken(), 0);
	}
}
