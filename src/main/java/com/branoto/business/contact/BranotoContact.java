/*
 * Shows a searchable list of contacts fetched from the server. onCreate builds the title bar and
 * views, then requests the list. The reply is handled on the UI thread, where it fills mArrayList
 * and sets mResponseState. Only after that do edits in the search box act: an empty box restores
 * the full list, and other text cancels the previous SearchDetail and starts a new one. That task
 * filters mArrayList off the UI thread and then shows the matches or an empty message.
 * changeLayout keeps at most one of the list, network error, empty and progress views visible.
 */
package com.branoto.business.contact;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.R;
import com.branoto.business.adapter.ContactListAdapter;
import com.branoto.business.config.Define;
import com.branoto.business.http.HttpManager;
import com.branoto.business.http.json.JsonUtpInfo;
import com.branoto.business.http.json.JsonUtpListRes;
import com.branoto.business.property.UserProperty;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.SoundSearcher;
import com.branoto.business.utils.Utils;

import java.util.ArrayList;

/**************************************************************************************************
 * Description : 에트너스 담당자들의 리스트를 제공
 **************************************************************************************************/

public class BranotoContact extends Activity {

	// Application Setting
	private String TAG						= BranotoContact.class.getSimpleName();

	private TextView mTitleTxt				= null;
	private Context mContext				= null;

	// Search Server List
	private EditText mSrhEdit				= null;
	private ImageView mSrhClearBtn			= null;

	// List View
	private ListView mContactListView		= null;
	/**
	 * mArrayList is the full server list and mSearchList the latest search result. Both stay null
	 * until filled.
	 */
	private ArrayList<JsonUtpInfo> mArrayList= null;
	private ArrayList<JsonUtpInfo> mSearchList= null;
	private ContactListAdapter mContactListAdapter	= null;
	/**
	 * Stays false until the first server reply has been handled; while false, the search watcher
	 * ignores all text changes.
	 */
	private boolean mResponseState			= false;
	/**
	 * Holds the most recent search so that the next keystroke can cancel it.
	 */
	private SearchDetail mSearchTask		= null;

	// Progressing Layout
	private RelativeLayout mNetworkView		= null;
	private RelativeLayout mEmptyView		= null;
	private TextView mEmptyTxt				= null;
	private RelativeLayout mProgressView	= null;
	private TextView mProgressTxt			= null;

	// Http Communication
	private HttpManager httpManager			= null;
	/**
	 * The default empty-view text. A search with no matches replaces it on mEmptyTxt, and a later
	 * search with matches puts it back.
	 */
	private String mEmptyMsg				= null;


	//-----------------------------------------------------------------------------------------------
	// Activity Function
	//-----------------------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.branoto_contact);
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);

		mContext = BranotoContact.this;

		// Set Layout
		setTopLayout();
		// setLayout must run before getContactList, which uses httpManager and the views through
		// changeLayout; both are null until setLayout assigns them.
		setLayout();

		// Request Contact List
		getContactList();

		// Change Status Bar Color
		Utils.setStatusBarColorChange(BranotoContact.this);
	}

	@Override
	public void finish() {
		super.finish();
		// Overriding finish plays the closing animation on every finish call, including the one
		// from the back area.
		overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
	}


	//-----------------------------------------------------------------------------------------------
	// Local Function
	//-----------------------------------------------------------------------------------------------

	/**
	 * - Activity 화면의 가장 상단의 TItle Text (이면서, Back Btn) 설정
	 */
	private void setTopLayout() {
		mTitleTxt = (TextView)findViewById(R.id.typea_title_txt);
		mTitleTxt.setText(getApplicationContext().getResources().getString(R.string.contact_title));
		findViewById(R.id.typea_back_btn_area).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * - 검색창, 리스트, 상태별 Layout 설정 및 HttpManager 초기화
	 */
	private void setLayout() {

		mSrhEdit = (EditText)findViewById(R.id.contact_srh_edit);
		mSrhClearBtn = (ImageView)findViewById(R.id.srh_clear_btn);

		mSrhEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void afterTextChanged(Editable s) {
				// Before the first reply, edits do nothing at all, not even toggle the clear
				// button.
				if(mResponseState) {
					String srh_txt = mSrhEdit.getText().toString();
					srh_txt.trim();

					// The emptiness check uses the untrimmed text, so a box holding only spaces
					// takes the search path. SearchDetail trims that to "", matches nothing and
					// shows the no-result message.
					if(mSrhEdit.getText().toString().isEmpty()) {
						mSrhClearBtn.setVisibility(View.GONE);
						// A search still running would put its older result over the full list.
						if (mSearchTask != null) mSearchTask.cancel(true);
						mContactListAdapter = new ContactListAdapter(BranotoContact.this, mArrayList);
						mContactListAdapter.notifyDataSetChanged();
						mContactListView.setAdapter(mContactListAdapter);
						mContactListView.invalidate();
						changeLayout(Define.LAYOUT_NORMAL);
					}
					else {
						mSrhClearBtn.setVisibility(View.VISIBLE);

						// cancel(true) does not stop the loop early, since doInBackground never
						// checks isCancelled. It does keep the old task's result out of
						// onPostExecute.
						if(mSearchTask != null)
							mSearchTask.cancel(true);

						mSearchTask = new SearchDetail();
						mSearchTask.execute();
					}
				}
			}
		});

		mSrhClearBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting empty text fires the watcher above, which restores the full list once
				// the reply has arrived.
				mSrhEdit.setText("");
				changeLayout(Define.LAYOUT_NORMAL);
			}
		});

		// Http Communication Start
		httpManager = HttpManager.getInstance(BranotoContact.this);

		// List View Area
		mContactListView = (ListView)findViewById(R.id.branoto_contact_list);

		// Network Error Area
		mNetworkView = (RelativeLayout)findViewById(R.id.contact_network_view);

		// Empty Error Area
		mEmptyView = (RelativeLayout)findViewById(R.id.contact_empty_view);
		mEmptyTxt = (TextView)findViewById(R.id.empty_txt);
		// Inserts the screen title into the empty-message template; the result is reused by
		// SearchDetail.
		mEmptyMsg = String.format(getResources().getString(R.string.empty_msg), getResources().getString(R.string.contact_title));
		mEmptyTxt.setText(mEmptyMsg);

		// Loading View Area
		mProgressView = (RelativeLayout)findViewById(R.id.contact_progress_view);
		mProgressTxt = (TextView)findViewById(R.id.progress_txt);
		mProgressTxt.setText(String.format(getResources().getString(R.string.progress_msg), getResources().getString(R.string.contact_title)));
	}

	/**
	 * - 상태에 따라서 보여질 Layout 변경
	 * - Empty / 네트워크 에러 / Normal(리스트) / Progress Layout 중 하나만 표시
	 * @param layout : 변경될 Layout Value
	 */
	private void changeLayout(int layout) {
		
		// All four views are hidden first so that only the chosen one shows; an unknown value
		// leaves all of them hidden.
		mContactListView.setVisibility(View.GONE);
		mNetworkView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
		mProgressView.setVisibility(View.GONE);
		
		switch (layout) {
		
		// Empty View Area
		case Define.LAYOUT_EMPTY:
			mEmptyView.setVisibility(View.VISIBLE);
			break;
			
		// None Network State Area
		case Define.LAYOUT_NONE_NW:
			mNetworkView.setVisibility(View.VISIBLE);
			break;
			
		// List View Layout
		case Define.LAYOUT_NORMAL:
			mContactListView.setVisibility(View.VISIBLE);
			break;

		// Loading Layout
		case Define.LAYOUT_PROGRESS:
			mProgressView.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * - 서버에 담당자 리스트 요청
	 */
	private void getContactList() {
		// The progress view stays until the callback or the no-network branch replaces it.
		changeLayout(Define.LAYOUT_PROGRESS);
		
		if(Utils.getNetworkStatus(mContext)) {
			httpManager.utopiaListReq(UserProperty.getInstance(BranotoContact.this).getUserid(), "", new HttpManager.Listener() {						
				@Override
				public void onComplete(int httpSequence, int result, int reason, Object obj) {

					// The work is posted to the UI thread because it touches views and the fields
					// that the search watcher reads.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							Log.e(TAG, "#-- getContactList Complete...");
							try {
								// A non-OK result, or any exception inside (including a failed
								// cast of obj), shows the network error view. mResponseState is
								// still set afterwards, so later searches run against a null
								// mArrayList and find nothing.
								if(result == Define.RESULT_OK)
									setContactList((JsonUtpListRes) obj);
								else {
									Log.e(TAG,"#-- HTTP FAIL -- result : " + result);
									changeLayout(Define.LAYOUT_NONE_NW);
								}
							} catch (Exception e) {
								Log.e(TAG, "Exception.. " + e.toString());
								changeLayout(Define.LAYOUT_NONE_NW);
							}
							// Set on the UI thread after setContactList has run, so a search never
							// reads the list half-filled.
							mResponseState = true;
						}
					});
				}
			});
		}
		else {
			// In this branch mResponseState is never set, so the search box stays inert for the
			// life of this screen.
			Log.e(TAG, "#-- getContactList No Network.. Plece check your network ...");
			changeLayout(Define.LAYOUT_NONE_NW);
		}
	}

	/**
	 * 서버로 부터 요청 받은 Data중에 Array List Type을 찾아, ListView를 Load한다.
	 * 만약, ArrayList Data가 없을 경우에, Empty Layout을 호출한다.
	 * @param obj : 서버로 부터 받은 Object Type Data
	 */
	private void setContactList(JsonUtpListRes obj) {

		// This is a second gate after HTTP OK: the body's own code must be RESULT_FINDED and the
		// count positive. Otherwise the empty view shows.
		if(obj.getResultCode() == Define.RESULT_FINDED) {

			if(obj.getUtpInfoCnt() > 0) {
				// The returned list becomes the master list that searches read. If it is not an
				// ArrayList, the ClassCastException reaches the caller's catch and the network
				// error view shows.
				mArrayList = (ArrayList<JsonUtpInfo>) obj.getUtpInfo();
				mContactListAdapter = new ContactListAdapter(BranotoContact.this, mArrayList);
				mContactListAdapter.notifyDataSetChanged();
				mContactListView.setAdapter(mContactListAdapter);
				mContactListView.invalidate();
				changeLayout(Define.LAYOUT_NORMAL);
			}
			else
				changeLayout(Define.LAYOUT_EMPTY);
		}
		else
			changeLayout(Define.LAYOUT_EMPTY);
	}
	
	// Search Task
	private class SearchDetail extends AsyncTask<Void, Void, ArrayList<JsonUtpInfo>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<JsonUtpInfo> doInBackground(Void... params) {
			// Each search fills a new list, which replaces the shown one on the UI thread.
			ArrayList<JsonUtpInfo> found = new ArrayList<JsonUtpInfo>();

	        String keyword = mSrhEdit.getText().toString().trim();

			// A null or empty master list yields an empty result, which onPostExecute shows as the
			// no-result message.
			if(mArrayList != null && mArrayList.size() > 0) {
		        for(int i = 0; i < mArrayList.size(); i++) {
		        	boolean check_search = false;

		        	// Name and department are tested separately, and a match in either keeps the
		        	// item. For example, a keyword found only in the department leaves html_name
		        	// null and sets html_dept.
		        	String usr_name = mArrayList.get(i).getUtopiaName();
		        	String usr_dept = mArrayList.get(i).getUtopiaDeptName();
		        	
			        String html_name = null;
			        String html_dept = null;

			        if(!TextUtils.isEmpty(keyword)) {
			        	if(SoundSearcher.matchString(usr_name, keyword)) {
			        		html_name = SoundSearcher.getTextHtml(usr_name, keyword);
			        		check_search = true;
			        	}
			        }

			        if(!TextUtils.isEmpty(keyword)) {
			        	if(SoundSearcher.matchString(usr_dept, keyword)) {
			        		html_dept = SoundSearcher.getTextHtml(usr_dept, keyword);
			        		check_search = true;
			        	}
			        }

			        if(check_search) {
			        	try {
			        		// The highlight text is set on a clone, so master list items stay
			        		// plain when the full list is restored. If cloning fails, that item is
			        		// skipped.
			        		JsonUtpInfo mItem = mArrayList.get(i).clone();
				        	mItem.setUtopiaHtmlName(html_name);
				        	mItem.setUtopiaHtmlDept(html_dept);
				        	found.add(mItem);
			        	} catch (CloneNotSupportedException e) {
							e.printStackTrace();
						}
			        }
		        }
			}
			return found;
		}

		@Override
		protected void onPostExecute(ArrayList<JsonUtpInfo> result) {
			super.onPostExecute(result);
			// Runs on the UI thread, and only for tasks that were not cancelled.
			mSearchList = result;

			Log.e(TAG, "#DEV - onPostExecute -> " + mSearchList.size());
			
			if(mSearchList.size() > 0) {
				mContactListAdapter = new ContactListAdapter(mContext, mSearchList);
				mContactListAdapter.notifyDataSetChanged();
				mContactListView.setAdapter(mContactListAdapter);
				// Restores the default empty text that an earlier no-match search overwrote.
				mEmptyTxt.setText(mEmptyMsg);
				changeLayout(Define.LAYOUT_NORMAL);
			}
			else {
				// The message uses the box text as it is at display time, trimmed and formatted
				// into search_empty_msg.
				String keyword = mSrhEdit.getText().toString().trim();
				String msg = String.format(getResources().getString(R.string.search_empty_msg),keyword);
				mEmptyTxt.setText(msg);
				changeLayout(Define.LAYOUT_EMPTY);
			}
		}
	}
}
