/*
 * Loads the device's contacts that have a valid mobile or international number into a list, lets
 * the user filter it by name or number, and hands a chosen item back to the caller as an activity
 * result. onCreate binds the views and starts a background load that fills mOemContactList while a
 * non-cancelable progress dialog is shown. When the load ends, the full list or an empty message
 * appears and mResponseState turns on. Only then do edits in the search box start a SearchDetail
 * task, which builds a filtered copy with highlighted text and binds it to a fresh adapter.
 * Emptying the box brings the full list back.
 */
package com.branoto.business.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branoto.business.R;
import com.branoto.business.adapter.OemContactListAdapter;
import com.branoto.business.dialog.BranotoBusinessProgressDialog;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.PhoneNumberChecker;
import com.branoto.business.utils.SoundSearcher;
import com.branoto.business.utils.Utils;
import com.branoto.business.view.ui.ClientBizUserAddNew;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 단말 연락처 목록에서 연락처를 선택하는 화면.
 *
 */
public class OemContact extends Activity {

	private Context mContext;
	private String TAG = OemContact.class.getSimpleName();
	/**
	 * Selectors for updateList: LIST_CONTACT binds the full list and LIST_SEARCH the latest search
	 * result.
	 */
	public static int LIST_CONTACT = 0;
	public static int LIST_SEARCH = 1;
	private ArrayList<OemContactItem> mOemContactList;
	/**
	 * Latest search result; null until the first search finishes, then replaced as a whole by each
	 * later search.
	 */
	private ArrayList<OemContactItem> mOemSearchList;
	private OemContactListAdapter mOemContactAdapter;

	// 상단 레이아웃
	private TextView mTitleTxt = null;

	// 검색 레이아웃
	private EditText mSrhEdit = null;
	private ImageView mSrhClearBtn = null;

	// 실제 리스트 레이아웃
	private ListView mOemContactListView = null;
	private TextView mOemContactEmpty = null;

	/**
	 * Contact ids already added during one load, so each contact appears at most once; it is
	 * emptied at the end of every load.
	 */
	private HashMap<String, String> mNumberHashMap = new HashMap<String, String>();

	// 프로그레스 바 설정.
	private BranotoBusinessProgressDialog mProgressDialog = null;
	
	// OEM 연락처 조회
	private OemGetContactList mGetOemContactList;

	/**
	 * Turns true only when the initial load ends; until then, text changes in the search box are
	 * ignored because there is no list to search.
	 */
	private boolean mResponseState = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.oem_contact_layout);
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);

		mContext = this;
		mOemContactList = new ArrayList<OemContactItem>();

		setTitleLayout();
		setSearchLayout();
		setOemListLayout();

		// Starts loading only after the list views are bound, since the task's completion step
		// writes to them.
		getOemContactList();

		Utils.setStatusBarColorChange(this);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
	}

	private void setTitleLayout() {
		mTitleTxt = (TextView) findViewById(R.id.typea_title_txt);
		mTitleTxt.setText(getApplicationContext().getResources().getString(R.string.contact_oem_title));

		findViewById(R.id.typea_back_btn_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OemContact.this.finish();
			}
		});
	}

	/**
	 * Latest search task, kept so that a newer keystroke or an emptied box can cancel it.
	 */
	private SearchDetail mSearchTask = null;

	private void setSearchLayout() {
		mSrhEdit = (EditText) findViewById(R.id.pb_search_edit);
		mSrhEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.d(TAG, "#-- afterTextChanged() mResponseState: " + mResponseState);
				if (mResponseState) {
					// The empty test below uses the untrimmed text, so a box holding only spaces
					// still starts a search; its trimmed keyword is empty, so it matches nothing
					// and the empty message appears.
					String srh_txt = mSrhEdit.getText().toString();
					srh_txt = srh_txt.trim();
					Log.d(TAG, "#-- afterTextChanged() srh_txt: " + srh_txt);
					if (mSrhEdit.getText().toString().isEmpty()) {
						Log.d(TAG, "#-- afterTextChanged() is empty");
						mSrhClearBtn.setVisibility(View.GONE);
						// A search still running would put its older result over the full list.
						if (mSearchTask != null) mSearchTask.cancel(true);
						updateList(LIST_CONTACT);
						updateView(false);

					} else {
						updateClearbtn(View.VISIBLE);
						if (mSearchTask != null) {
							// Cancels the older search so a slower result cannot overwrite a newer
							// one.
							mSearchTask.cancel(true);
						}
						mSearchTask = new SearchDetail();
						mSearchTask.execute();
					}
				}
			}
		});

		mSrhClearBtn = (ImageView) findViewById(R.id.pb_search_edit_clear);
		updateClearbtn(View.GONE);
		// Clearing goes through updateClearbtn, whose setText("") fires afterTextChanged with an
		// empty box, and that branch hides the button and restores the full list.
		mSrhClearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateClearbtn(View.GONE);
			}
		});
	}

	private void setOemListLayout() {
		mOemContactListView = (ListView) findViewById(R.id.oem_pb_list_contact);
		mOemContactEmpty = (TextView) findViewById(R.id.oem_pb_no_contact);
	}

	/**
	 * A new adapter is built over the chosen list on every call, because any previous adapter is
	 * dropped first.
	 */
	private void updateList(int listType) {
		if (mOemContactAdapter != null) {
			mOemContactAdapter = null;
		}

		if (mOemContactAdapter == null) {
			if (listType == LIST_SEARCH) {
				mOemContactAdapter = new OemContactListAdapter(mContext, mOemSearchList);
			} else {
				mOemContactAdapter = new OemContactListAdapter(mContext, mOemContactList);
			}
			mOemContactListView.setAdapter(mOemContactAdapter);
		} else {
			if (listType == LIST_SEARCH) {
				mOemContactAdapter.setContactList(mOemSearchList);
			} else {
				mOemContactAdapter.setContactList(mOemContactList);
			}

		}
		mOemContactAdapter.notifyDataSetChanged();
		mOemContactListView.invalidate();
	}
	
	/**
	 * Returns the chosen item to the caller in an intent extra, with the result code the caller
	 * defines, then closes the screen with its exit animation.
	 */
	public void setResults(OemContactItem obj){
		Intent intent = new Intent();
		intent.putExtra(ClientBizUserAddNew.EXTRA_OEM_PB_OBJ, obj);
		setResult(ClientBizUserAddNew.OEM_PB_RESULT, intent);
		finish();
	}

	// 조회 시작 요청 함수
	private void getOemContactList() {
		Log.d(TAG, "getOemContactList()..");
		mGetOemContactList = new OemGetContactList();
		mGetOemContactList.execute();
	}

	// OEM 연락처 조회 쓰레드
	private class OemGetContactList extends AsyncTask<Void, Void, ArrayList<OemContactItem>> {

		@Override
		protected void onPreExecute() {
			Log.i(TAG, "### onPreExecute ###");
			// Runs on the UI thread before the query starts, so the progress dialog appears before
			// any loading.
			ShowProgressDialog();
		}

		@Override
		protected ArrayList<OemContactItem> doInBackground(Void... params) {
			Log.i(TAG, "### doInBackground ###");
			// Fills the shared mOemContactList in place and returns null, so onPostExecute reads
			// the field and not its result argument.
			getOemContactList(mOemContactList);
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<OemContactItem> result) {
			super.onPostExecute(result);
			Log.i(TAG, "### onPostExecute ###");
			Log.d(TAG, "oemContactList Size = " + mOemContactList.size());
			// An empty list hides the dialog and shows the empty message; otherwise
			// showOemContactList binds the list and hides the dialog. Both paths enable search
			// afterwards.
			if (mOemContactList.size() == 0) {
				HideProgressDialog();
				updateView(true);
			} else {
				updateView(false);
				showOemContactList();
			}

			mResponseState = true;
		}
	}

	private void updateClearbtn(int visible) {
		// Hiding also empties the search box, and that is what makes the clear button reset the
		// search.
		if (visible == View.VISIBLE) {
			mSrhClearBtn.setVisibility(View.VISIBLE);
		} else {
			mSrhClearBtn.setVisibility(View.GONE);
			mSrhEdit.setText("");
		}
	}

	private void updateView(final boolean isEmpty) {
		if (isEmpty) {
			// OEM 연락처를 다 가져왔는데, 유효한 결과가 없을 경우.
			mOemContactListView.setVisibility(View.GONE);
			mOemContactEmpty.setVisibility(View.VISIBLE);
		} else {
			mOemContactListView.setVisibility(View.VISIBLE);
			mOemContactEmpty.setVisibility(View.GONE);
		}
	}

	// 전체 연락처 목록 표시.
	private void showOemContactList() {
		updateList(LIST_CONTACT);
		HideProgressDialog();
	}

	/**
	 * Reads one row per phone number from the contacts provider, sorted by display name with
	 * localized collation, so the list comes out in name order.
	 */
	private void getOemContactList(ArrayList<OemContactItem> list) {

		Cursor contact_Cursor = null;
		try {
			Uri phone_uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI; // 전화
			Uri email_uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI; // 이메일
			Uri address_uri = ContactsContract.Data.CONTENT_URI; // 데이터

			String[] phone_projection = new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, // contact id
					ContactsContract.CommonDataKinds.Phone.NUMBER, // 전화번호
					ContactsContract.Contacts.DISPLAY_NAME, // 이름
					ContactsContract.CommonDataKinds.Email.DATA1, // 이메일
					ContactsContract.CommonDataKinds.Organization.TITLE, // 직책
					"photo_thumb_uri", };

			String[] email_projection = { ContactsContract.CommonDataKinds.Email.DATA1 };

			String sort_order = ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
			contact_Cursor = mContext.getContentResolver().query(phone_uri, phone_projection, null, null,
					sort_order);

			if (contact_Cursor.moveToFirst()) {
				Log.d("TAG", "getOemContactList() address count = " + contact_Cursor.getCount());
				do {
					String _id = contact_Cursor.getString(contact_Cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
					String number = contact_Cursor.getString(contact_Cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					// Hyphens are removed before the number is checked and stored, so
					// 010-1234-5678 is validated and kept as 01012345678.
					number = number.replaceAll("-", "");
					String name = contact_Cursor.getString(contact_Cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					String email = null;
					String bzName = "";
					String rank = "";
					String thumb_url = contact_Cursor.getString(contact_Cursor.getColumnIndex("photo_thumb_uri"));

					// 중복되지 않은 유효한 휴대폰/국제 번호만 목록에 추가.
					if (!mNumberHashMap.containsKey(_id)) {
						// For a contact with several numbers, only the first row in name order
						// that passes either check is kept; later numbers for that id are skipped
						// even if valid, while an invalid earlier number leaves room for a later
						// valid one.
						if (PhoneNumberChecker.isValidMobileNumber(number)
								|| PhoneNumberChecker.isValidInternationNumber(number)) {
							mNumberHashMap.put(_id, number);

							OemContactItem contactItem = new OemContactItem();
							
							contactItem.setPb_iuid(_id);
							contactItem.setPb_name(name);
							contactItem.setPb_number(number);
							contactItem.setPb_email(email);
							contactItem.setPb_bzName(bzName);
							contactItem.setPb_rank(rank);
							contactItem.setPb_img_url(thumb_url);
							
							mOemContactList.add(contactItem);
						}
					}

					Log.d(TAG, "getOemContactList() _id: " + _id + " ,name : " + name + " ,nunmber : " + number
							+ " ,email : " + email + " ,bzName : " + bzName + " ,rank : " + rank);

				} while (contact_Cursor.moveToNext());

			}
		} catch (Exception e) {
			Log.e("getOemContactList() getContactData2", e.toString());
		} finally {
			if (contact_Cursor != null) {
				contact_Cursor.close();
			}
		}
		// Emptied so that a later load does not treat these ids as duplicates.
		mNumberHashMap.clear();
	}

	/**
	 * 연락처 목록에서 이름/번호로 검색하는 처리 클래스.
	 */
	private class SearchDetail extends AsyncTask<Void, Void, ArrayList<OemContactItem>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<OemContactItem> doInBackground(Void... arg0) {
			// Each search fills a new list, which replaces the shown one on the UI thread.
			ArrayList<OemContactItem> found = new ArrayList<OemContactItem>();
			boolean check_search = false;

			String name = "";
			String pbNumber = "";

			// The keyword is read once, trimmed, at the start of the task, so every item in one
			// search is tested against the same text.
			String keyword = mSrhEdit.getText().toString().trim();
			String html_name = null;
			String html_pbNumber = null;

			// With nothing loaded, the empty list is returned and onPostExecute shows the empty
			// message.
			if (mOemContactList == null || mOemContactList.size() <= 0) {
				return found;
			}

			for (int i = 0; i < mOemContactList.size(); i++) {
				check_search = false;
				name = mOemContactList.get(i).getPb_name();
				pbNumber = mOemContactList.get(i).getPb_number();
				html_name = null;
				html_pbNumber = null;

				// Name and number are tested separately and an item is kept if either matches; a
				// field that did not match keeps a null highlight, e.g. keyword 1234 matching only
				// the number leaves the HTML name null.
				if (!TextUtils.isEmpty(keyword)) {
					if (SoundSearcher.matchString(name, keyword)) {// 한글검색
						html_name = SoundSearcher.getTextHtml(name, keyword);
						check_search = true;
					}
				}
				if (!TextUtils.isEmpty(keyword)) {
					if (SoundSearcher.matchString(pbNumber, keyword)) {// 한글검색
						html_pbNumber = SoundSearcher.getTextHtml(pbNumber, keyword);
						check_search = true;
					}
				}

				if (check_search) {
					try {
						OemContactItem findItem = null;
						// Matches are clones, so setting the highlight text never changes the
						// items in the full list.
						findItem = mOemContactList.get(i).clone();
						findItem.setPbHtmlName(html_name);
						findItem.setPbHtmlNumber(html_pbNumber);

						found.add(findItem);
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
				}

			}

			return found;
		}

		@Override
		protected void onPostExecute(ArrayList<OemContactItem> result) {
			super.onPostExecute(result);
			// Replaces the previous search result; with no matches, the list view keeps its old
			// adapter but is hidden behind the empty message.
			mOemSearchList = result;

			Log.e(TAG, "#- onPostExecute -> " + mOemSearchList.size());
			if (mOemSearchList.size() > 0) {
				updateList(LIST_SEARCH);
				updateView(false);
			} else {
				updateView(true);
			}
		}
	}

	/**
	 * 연락처 정보를 가져오는 중에 대기시키는 프로그레스 바 생성 및 파괴 함수.
	 */
	private void ShowProgressDialog() {
		// Dismisses any earlier dialog first so that at most one is open.
		HideProgressDialog();

		mProgressDialog = new BranotoBusinessProgressDialog(mContext);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	private void HideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so the next show always builds a new one.
		mProgressDialog = null;
	}

}
