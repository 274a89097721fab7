/*
 * Shows a list of business companies fetched page by page from the server, lets the user search
 * it, and hands a newly added company back to whoever opened this screen. onCreate builds the
 * views and asks for the first page. The scroll listener asks for each further page, and each
 * answer is appended to mBizList. A search sends a separate request whose answer is swapped into
 * the same adapter in place of the paged list. Clearing the field switches the adapter back. Every
 * state change ends in changeLayout, which shows exactly one of the list, empty, no-network or
 * progress views for each of the four known layout types.
 */
package com.branoto.business.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.EBusinessApp;
import com.branoto.business.R;
import com.branoto.business.adapter.ClientBizCompanyListAdapter;
import com.branoto.business.config.Define;
import com.branoto.business.http.HttpManager;
import com.branoto.business.http.json.JsonBizInfo;
import com.branoto.business.http.json.JsonBizListRes;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;

import java.util.ArrayList;

public class ClientBizCompanyList extends Activity {

    /**
     * Log tag taken from the simple class name, so it reads "ClientBizCompanyList".
     */
    private String TAG = ClientBizCompanyList.class.getSimpleName();

    private Context mContext;

    private TextView    mTitleTxt       = null;

    private EditText    mSearchEdit     = null;
    private ImageView   mSearchClearBtn = null;
    private ImageView   mSearchBtn      = null;

    private HttpManager httpManager     = null;

    private ListView    		mCompanyListView    = null;
    private RelativeLayout 		mNetworkView        = null;
    private RelativeLayout 		mEmptyView          = null;
    private TextView 			mEmptyTxt			= null;
    private RelativeLayout 		mProgressView       = null;
    private TextView 			mProgressTxt		= null;
    private Button              mAddNewBtn          = null;

    /**
     * Every page loaded so far, in arrival order. It is only appended to, never trimmed, and it is
     * the list shown whenever search mode is off.
     */
    private ArrayList<JsonBizInfo>  mBizList	= null;
    /**
     * Last search answer. It is replaced whole on each search and kept apart from mBizList, so
     * clearing a search can show the paged rows again without a new request.
     */
    private ArrayList<JsonBizInfo>  mSearchList	= null;
	/**
	 * One adapter serves both lists: setCompanyList switches it between mBizList and mSearchList
	 * instead of building a new adapter.
	 */
	private ClientBizCompanyListAdapter companyListAdapter	= null;

    /**
     * One-based index of the first row asked for; the first request always uses 1.
     */
    private int     mStartIdx           = 1;
    /**
     * Set by onScroll when the last row is on screen; read when scrolling stops to decide on
     * paging.
     */
    private boolean	mLastItemFlag       = false;
    /**
     * Total row count reported by the server on the last paged answer; paging stops once mBizList
     * holds this many.
     */
    private int     mTotalCnt           = 0;
    /**
     * Becomes true on the first successful answer and stays true; until then the text watcher
     * ignores every edit.
     */
    private boolean mResponseState      = false;
    /** True from a search until the field is cleared: the search results are shown, not paged. */
    private boolean mSearchMode         = false;
    /** True from sending a next-page request until its answer, so a page is not asked twice. */
    private boolean mPageReq            = false;

    /**
     * Checked against the result code, not the request code, in onActivityResult; it is also
     * passed as the request code when the add screen is started.
     */
    public static int COMPANY_ADD_NEW_RESULT = 500;

    /**
     * Intent extra key under which the add screen's result carries the new JsonBizInfo.
     */
    public static String EXTRA_BIZ_INFO = "extra_biz_info_obj";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.client_biz_company_list);

        // Slide animation for entering this screen; finish plays the mirrored pair on the way out.
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
        mContext = this;

        httpManager = EBusinessApp.getHttpManager();

        mStartIdx = 1;

        mBizList = new ArrayList<JsonBizInfo>();
        mSearchList = new ArrayList<JsonBizInfo>();

        setTopLayout();
        setSearchLayout();
        setListLayout();
        setInitListener();

        // -- 스테이터스바 텍스트 컬러 변경.
        Utils.setStatusBarColorChange(this);

        // Without a network, no request is sent and only the no-network view is shown.
        if (!Utils.getNetworkStatus(mContext)) {
            changeLayout(Define.LAYOUT_NONE_NW);
        } else {

            // A negative return means the request was not sent, so no callback will come and the
            // progress view is replaced by the empty view here.
            if (getBizList(mStartIdx, Define.GET_LIST_COUNT, "") < 0) {
                changeLayout(Define.LAYOUT_EMPTY);
            }

        }
    }

    /**
     * Overridden so every way of closing this screen, including setResults, plays the exit slide.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
    }

    /**
     * Sets the title text and makes the back area close the screen.
     */
    private void setTopLayout() {
        mTitleTxt = (TextView) findViewById(R.id.typea_title_txt);
        mTitleTxt.setText(getApplicationContext().getResources().getString(R.string.company_usr_prof_company));

        findViewById(R.id.typea_back_btn_area).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Wires the search field, its clear button and its search icon; the keyboard search key and
     * the icon run the same check and search.
     */
    private void setSearchLayout() {

        mSearchEdit = (EditText) findViewById(R.id.common_srh2_edit);
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d(TAG, "#-- afterTextChanged() mResponseState: " + mResponseState);
                // Before any answer has arrived, edits neither toggle the clear button nor restore
                // the list.
                if (mResponseState) {
                    String srh_txt = mSearchEdit.getText().toString();
                    srh_txt = srh_txt.trim();
                    Log.d(TAG, "#-- afterTextChanged() srh_txt: " + srh_txt);

                    // Emptiness is tested on the untrimmed text, while srh_txt (trimmed) is only
                    // logged here.
                    if (mSearchEdit.getText().toString().isEmpty()) {
                        Log.d(TAG, "#-- afterTextChanged() is empty");

                        // An empty field ends search mode and puts the paged list back; if nothing
                        // was loaded yet, the empty view is shown instead.
                        mSearchClearBtn.setVisibility(View.GONE);
                        mSearchMode = false;

                        // -- 리스트 다시 출력.
                        if (mBizList != null && mBizList.size() > 0) {
                            if (companyListAdapter == null) {
                                companyListAdapter = new ClientBizCompanyListAdapter(mContext, mBizList);
                                mCompanyListView.setAdapter(companyListAdapter);
                            } else {
                                companyListAdapter.setCompanyList(mBizList);
                            }
                            companyListAdapter.notifyDataSetChanged();
                            mCompanyListView.invalidate();

                            changeLayout(Define.LAYOUT_NORMAL);
                        } else {
                            changeLayout(Define.LAYOUT_EMPTY);
                        }

                    } else {
                        mSearchClearBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Returning true tells the editor the search action was handled; any other action
                // returns false and gets its default handling.
                boolean returnVal = true;

                switch (actionId) {

                    case EditorInfo.IME_ACTION_SEARCH:

                        // -- Search keyword;
                        String srh_txt = mSearchEdit.getText().toString();
                        srh_txt = srh_txt.trim();

                        Log.d(TAG, "#>> Select search btn srh_txt: " + srh_txt);
                        if (mSearchEdit.getText().toString().isEmpty() == true) {
                            Log.d(TAG, "#>> srh_txt is empty");
                            EToast.showToast(mContext, R.string.common_search_keyowrd_none);
                        } else {
                            getBizSearchList(srh_txt);
                        }

                        break;

                    // Actions other than search are left to the system.
                    default:

                        returnVal = false;

                        break;
                }

                return returnVal;
            }
        });

        // Clears the field and shows the paged list again.
        mSearchClearBtn = (ImageView) findViewById(R.id.common_srh2_edit_clear_btn);
        mSearchClearBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Setting empty text also fires afterTextChanged, which repeats the restore below
                // once an answer has arrived. The code here also covers the case before any
                // answer, when the watcher does nothing.
                mSearchEdit.setText("");
                mSearchMode = false;

                // -- 리스트 다시 출력.
                if (mBizList != null && mBizList.size() > 0) {
                    if (companyListAdapter == null) {
                        companyListAdapter = new ClientBizCompanyListAdapter(mContext, mBizList);
                        mCompanyListView.setAdapter(companyListAdapter);
                    } else {
                        companyListAdapter.setCompanyList(mBizList);
                    }
                    companyListAdapter.notifyDataSetChanged();
                    mCompanyListView.invalidate();

                    changeLayout(Define.LAYOUT_NORMAL);
                } else {
                    changeLayout(Define.LAYOUT_EMPTY);
                }

            }
        });

        // The search icon runs the same empty check and search as the keyboard search key.
        mSearchBtn = (ImageView) findViewById(R.id.common_srh2_srh_img);
        mSearchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // -- Search keyword;
                String srh_txt = mSearchEdit.getText().toString();
                srh_txt = srh_txt.trim();

                Log.d(TAG, "#>> Select search btn srh_txt: "+srh_txt);

                if (mSearchEdit.getText().toString().isEmpty() == true) {
                    Log.d(TAG, "#>> srh_txt is empty");
                    EToast.showToast(mContext, R.string.common_search_keyowrd_none);

                } else {
                    getBizSearchList(srh_txt);
                }
            }
        });
    }

    /**
     * Looks up the four views that changeLayout switches between and wires the add button.
     */
    private void setListLayout() {
        mCompanyListView = (ListView) findViewById(R.id.client_biz_list);
        mNetworkView = (RelativeLayout) findViewById(R.id.client_biz_network_view);
        mEmptyView = (RelativeLayout) findViewById(R.id.client_biz_empty_view);
        mEmptyTxt = (TextView)findViewById(R.id.empty_txt);
        mProgressView = (RelativeLayout) findViewById(R.id.client_biz_progress_view);
        mProgressTxt = (TextView)findViewById(R.id.progress_txt);

        // Fills the progress message's format placeholder with the company label string.
        mProgressTxt.setText(String.format(getResources().getString(R.string.progress_msg),
                getResources().getString(R.string.company_usr_prof_company)));

        mAddNewBtn = (Button) findViewById(R.id.clibiz_add_btn);
        mAddNewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent company = new Intent(mContext, ClientBizCompanyAddNew.class);
                // Opens the add screen; its answer is handled in onActivityResult.
                startActivityForResult(company, COMPANY_ADD_NEW_RESULT);
            }
        });

    }

    /**
     * When the add screen returns result code 500, the company it sent is passed straight back to
     * this screen's caller, and this screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == COMPANY_ADD_NEW_RESULT) {
            JsonBizInfo company = (JsonBizInfo) data.getSerializableExtra(EXTRA_BIZ_INFO);

            setResults(company);
        }
    }

    /**
     * Paging relies on two callbacks: onScroll records whether the end is visible, and
     * onScrollStateChanged acts on that once scrolling stops.
     */
    private void setInitListener() {
        mCompanyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging fires only once scrolling has stopped, the last row is on screen, fewer
                // rows are loaded than the server's total, no search result is shown and no page
                // is on its way, so stopping at the end again before the answer sends nothing.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && mLastItemFlag
                        && mBizList.size() < mTotalCnt && !mSearchMode && !mPageReq) {
                    if (Utils.getNetworkStatus(mContext)) {
                        // The next page starts right after the last loaded row: with 20 rows
                        // loaded, lastIdx is 21.
                        int lastIdx = mBizList.size() + 1;
                        // The second argument is lastIdx plus GET_LIST_COUNT, not the bare count
                        // used by onCreate. mPageReq is set only when the request was actually
                        // sent, so a refused request lets the next stop at the end try again.
                        mPageReq = getBizList(lastIdx, (lastIdx+Define.GET_LIST_COUNT), "") >= 0;
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with rows 10 to 19 visible (firstVisibleItem 10, visibleItemCount
                // 10) out of 20, 10 + 10 >= 20 holds. The totalItemCount check keeps an empty list
                // from counting as scrolled to the end.
                mLastItemFlag = (totalItemCount > 0)
                        && (firstVisibleItem + visibleItemCount >= totalItemCount);
            }
        });
    }

    /**
     * Sends a paged request and returns the HttpManager result at once; callers treat a negative
     * value as not sent. The answer arrives later in the listener.
     */
    private int getBizList(final int startIdx, int getMaxCnt, String searchKey) {
        Log.d(TAG, "#>> getBizList() startIdx: "+startIdx+", getMaxCnt: "+getMaxCnt);

        // Only the first page replaces the screen with the progress view; later pages load while
        // the list stays visible.
        if (startIdx == 1) {
            changeLayout(Define.LAYOUT_PROGRESS);
        }

        return httpManager.bizListReq(startIdx, getMaxCnt, searchKey, new HttpManager.Listener() {

            @Override
            public void onComplete(int httpSequence, final int result, int reason, final Object obj) {
                Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);

                // Layout and adapter changes are posted to the UI thread, because Android views
                // may only be touched there.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Log.e(TAG, "#-- getBizList Complete...");
                        // Cleared on every outcome, including failure, so paging can be tried
                        // again.
                        mPageReq = false;

                        try {

                            // -- Result success;
                            if (result == Define.RESULT_OK) {
                                mResponseState = true;
                                setClientBizCompanyList((JsonBizListRes) obj);

                            } else {
                                Log.e(TAG, "#-- getBizList fail : " + result);
                                EToast.showToast(mContext, R.string.network_err_01);
                                // A failed later page keeps the already loaded rows on screen; a
                                // failed first page shows the empty view.
                                if (startIdx > 1) {
                                    changeLayout(Define.LAYOUT_NORMAL);
                                } else {
                                    changeLayout(Define.LAYOUT_EMPTY);
                                }
                            }
                        } catch (Exception e) {
                            // A cast or parse error in the answer is handled like a failed
                            // request.
                            Log.e(TAG, "Exception.. " + e.toString());

                            if (startIdx > 1) {
                                changeLayout(Define.LAYOUT_NORMAL);
                            } else {
                                changeLayout(Define.LAYOUT_EMPTY);
                            }

                        }
                    }
                });
            }
        });
    }

    /**
     * Appends one page to mBizList, stores the server total and shows the list. A result code
     * other than RESULT_FINDED shows the empty view.
     */
    private void setClientBizCompanyList(JsonBizListRes obj) {

        if(obj.getResultCode() == Define.RESULT_FINDED) {
            ArrayList<JsonBizInfo> mTmpBizList = (ArrayList<JsonBizInfo>) obj.getBizInfo();
            Log.d(TAG, "#>> setContactList() mTmpBizList.size() : " + mTmpBizList.size());

            if (mBizList == null) {
                mBizList = new ArrayList<JsonBizInfo>();
            }

            // Pages are appended as they come; nothing here removes duplicates if the same range
            // is answered twice.
            mBizList.addAll(mTmpBizList);
            // Updated on each page, so the paging limit follows the server's latest total.
            mTotalCnt = obj.getBizTotalCnt();

            Log.d(TAG, "#>> setClientBizCompanyList() mBizList.size() : " + mBizList.size()+", mTotalCnt: "+mTotalCnt);

            // -- 변환한 리스트 출력.
            if (mBizList.size() > 0) {

                // The adapter is created on the first non-empty page and reused afterwards.
                if (companyListAdapter == null) {
                    companyListAdapter = new ClientBizCompanyListAdapter(mContext, mBizList);
                    mCompanyListView.setAdapter( companyListAdapter );
                } else {
                    companyListAdapter.setCompanyList(mBizList);
                }
                companyListAdapter.notifyDataSetChanged();
                mCompanyListView.invalidate();

                changeLayout(Define.LAYOUT_NORMAL);

            } else {
                changeLayout(Define.LAYOUT_EMPTY);
            }

        } else {
            changeLayout(Define.LAYOUT_EMPTY);
        }

    }

    /**
     * Enters search mode before the answer arrives, which blocks paging even if the request fails.
     * Start index and count are both 0; only the key limits the answer.
     */
    private int getBizSearchList(String searchKey) {
        Log.d(TAG, "#>> getBizList() searchKey: " + searchKey);
        mSearchMode = true;

        return httpManager.bizListReq(0, 0, searchKey, new HttpManager.Listener() {

            @Override
            public void onComplete(int httpSequence, final int result, int reason, final Object obj) {
                Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Log.e(TAG, "#-- getContactList Complete...");

                        try {

                            // -- Result success;
                            if (result == Define.RESULT_OK) {
                                mResponseState = true;
                                setClientBizCompanySearchList((JsonBizListRes) obj);

                            } else {

                                Log.e(TAG, "#-- HTTP FAIL -- result : " + result);
                                EToast.showToast(mContext, R.string.network_err_01);
                                // Unlike paging, any failed search shows the empty view, and
                                // search mode stays on until the field is cleared.
                                changeLayout(Define.LAYOUT_EMPTY);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "Exception.. " + e.toString());
                            changeLayout(Define.LAYOUT_EMPTY);

                        }
                    }
                });
            }
        });
    }

    /**
     * Puts the answer's rows in mSearchList and points the adapter at them. Any result code other
     * than RESULT_FINDED, or a FINDED answer with no rows, shows the empty view.
     */
    private void setClientBizCompanySearchList(JsonBizListRes obj) {
        if (obj.getResultCode() == Define.RESULT_FINDED) {

            ArrayList<JsonBizInfo> mTmpBizList = (ArrayList<JsonBizInfo>) obj.getBizInfo();

            // The old results are cleared first, so a null row list in the answer leaves
            // mSearchList empty and leads to the empty view.
            if (mSearchList == null) {
                mSearchList = new ArrayList<JsonBizInfo>();
            } else {
                mSearchList.clear();
            }

            if (mTmpBizList != null) {
                // The answer's list object itself becomes mSearchList, replacing the cleared one.
                mSearchList = mTmpBizList;
            }

            Log.d(TAG, "#>> setClientBizCompanySearchList() mSearchList.size() : " + mSearchList.size());

            // -- 변환한 리스트 출력.
            if (mSearchList.size() > 0) {

                if (companyListAdapter == null) {
                    companyListAdapter = new ClientBizCompanyListAdapter(mContext, mSearchList);
                    mCompanyListView.setAdapter(companyListAdapter);
                } else {
                    companyListAdapter.setCompanyList(mSearchList);
                }
                companyListAdapter.notifyDataSetChanged();
                mCompanyListView.invalidate();

                changeLayout(Define.LAYOUT_NORMAL);

            } else {
                changeLayout(Define.LAYOUT_EMPTY);
            }

        } else {
            changeLayout(Define.LAYOUT_EMPTY);
        }
    }

    /**
     * Returns the given company to the caller under ClientBizUserAddNew's extra key and result
     * code, then closes the screen.
     */
    public void setResults(JsonBizInfo obj) {
        Intent intent = new Intent();
        intent.putExtra(ClientBizUserAddNew.EXTRA_COMPANY_OBJ, obj);
        setResult(ClientBizUserAddNew.COMPANY_RESULT, intent);
        finish();
    }

    /**
     * Hides all four views first, so exactly one is visible after each call.
     */
    private void changeLayout(int type) {

        mCompanyListView.setVisibility(View.GONE);
        mNetworkView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);

        switch (type) {

            case Define.LAYOUT_EMPTY:
                mEmptyView.setVisibility(View.VISIBLE);
                break;

            case Define.LAYOUT_NONE_NW:
                mNetworkView.setVisibility(View.VISIBLE);
                break;

            case Define.LAYOUT_NORMAL:
                mCompanyListView.setVisibility(View.VISIBLE);
                break;

            case Define.LAYOUT_PROGRESS:
                mProgressView.setVisibility(View.VISIBLE);
                break;

            // An unknown type leaves all four views hidden.
            default:
                break;

        }

    }

}
