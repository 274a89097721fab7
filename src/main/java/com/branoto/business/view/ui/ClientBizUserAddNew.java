/*
 * Screen for entering a client business user: it either sends a new entry to the server or, when
 * started with an existing entry in its Intent, sends an edited entry and then rewrites the
 * matching local rows. The company name and the contact fields can be filled from two picker
 * screens, whose answers come back through onActivityResult, and the add button runs
 * makeUsrProfile or upDateUsrProfile depending on isModify. In edit mode, each field whose text
 * differs from the loaded entry sets a bit in mChangeProfile. After the server confirms the edit,
 * an AsyncTask uses those bits to decide which columns of the personal-contact and history rows to
 * overwrite. Once the rows are written, the mask is reset, refresh flags on other views are raised
 * and the screen finishes with a modify result.
 */
package com.branoto.business.view.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.EBusinessApp;
import com.branoto.business.R;
import com.branoto.business.config.Define;
import com.branoto.business.contact.OemContact;
import com.branoto.business.contact.OemContactItem;
import com.branoto.business.dialog.BranotoBusinessDialog;
import com.branoto.business.dialog.BranotoBusinessProgressDialog;
import com.branoto.business.http.HttpManager;
import com.branoto.business.http.json.JsonBizInfo;
import com.branoto.business.http.json.JsonBizSimpleInfo;
import com.branoto.business.http.json.JsonCliBizInfo;
import com.branoto.business.http.json.JsonCommRes;
import com.branoto.business.property.UserProperty;
import com.branoto.business.provider.CompanyInfoTable;
import com.branoto.business.provider.HistoryTable;
import com.branoto.business.provider.PersConTable;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;
import com.branoto.business.view.ClientBizView;
import com.branoto.business.view.HistoryView;
import com.branoto.business.view.MyPage;
import com.branoto.business.view.PersConView;

import java.util.List;

/**
 ***********************************************************************************************************************
 * @ClassName: ClientBizUserAddNew.java
 * @Description: Add a new client business user, or modify one passed in from ClientBizUserProfile
 *
 *
 ***********************************************************************************************************************
 */
public class ClientBizUserAddNew extends Activity {
    public static String TAG = ClientBizUserAddNew.class.getSimpleName();

    /**
     * Each value serves two purposes. It is the request code when a picker is started, and
     * onActivityResult compares it against resultCode. The picker screens must therefore finish
     * with these same values as their result codes.
     */
    public static int OEM_PB_RESULT = 101;
    public static int COMPANY_RESULT = 102;

    /**
     * These are the keys under which the picker screens return the chosen contact or company as a
     * Serializable. onActivityResult reads the objects back with the same keys and casts them to
     * OemContactItem and JsonBizInfo.
     */
    public static String EXTRA_OEM_PB_OBJ = "extra_oem_pb_obj";
    public static String EXTRA_COMPANY_OBJ = "extra_company_obj";

    // Object & value
    private JsonCliBizInfo mCliBizInfo = null;
    private Context mContext = null;
    private HttpManager httpManager = null;

    // GUI
    private TextView mTitleTxt = null;
    private TextView mCompany = null;
    private TextView mName = null;
    private EditText mCompanyName = null;
    private EditText mUserName = null;
    private EditText mPhoneNumber = null;
    private EditText mOfficeNumber = null;
    private EditText mEmailAddr = null;
    private EditText mUsrRank = null;
    private EditText mUsrDept = null;
    private RelativeLayout mCompanyBtnLayout = null;
    private RelativeLayout mOEMAddrBtnLayout = null;
    private Button mAddBtn = null;

    /**
     * The dialog is created on the first network failure and reused for later ones. Its title,
     * text and button listener are set again on each call.
     */
    private BranotoBusinessDialog mECDialog = null;

    //Value
    private String mCompanyCode = "";
    /**
     * Set in onCreate and true only when the Intent carried an existing entry. It selects which
     * handler the add button calls, so one screen instance only ever adds or only ever edits.
     */
    private boolean isModify = false;

    /**
     * At most one local-table rewrite is referenced at a time. modifyResult cancels a running one
     * before starting another.
     */
    private updateLocalTable mUpdateLocalTable = null;

    /**
     * Bitmask of ChangedProfile values, built up by upDateUsrProfile and read by the background
     * row rewrite. For example, editing name and rank gives 2 | 4 = 6. It goes back to 0 only
     * after a successful rewrite.
     */
    private int mChangeProfile = 0;

    /**
     * Read on the background thread in readLocalTable. It is used to look up image name and path
     * by company code when the company of the edited entry changes.
     */
    private List<JsonBizSimpleInfo> mCompanyList = null;

    /**
     * Shown for the length of an edit request and its local rewrite. HideProgressDialog nulls it,
     * so ShowProgressDialog always builds a fresh one.
     */
    private BranotoBusinessProgressDialog mProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.client_biz_add_new_layout);

        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);

        // Init Layout & View
        mContext = this;
        httpManager = EBusinessApp.getHttpManager();

        // Both values are reset here and set again only when the Intent holds an entry, so a plain
        // start is always add mode with no baseline object.
        mCliBizInfo = null;
        isModify = false;

        // The views must be looked up before the Intent is read, because modify mode below writes
        // into mAddBtn and the edit fields through setCliBizInfo.
        setTopLayout();
        setLayout();

        Utils.setStatusBarColorChange(ClientBizUserAddNew.this);

        Intent intent = getIntent();
        if (intent != null){
            // An entry under ClientBizUserProfile's detail key switches the screen to modify mode.
            // A missing extra leaves it in add mode. This object also becomes the baseline that
            // upDateUsrProfile compares the typed values against.
            mCliBizInfo = (JsonCliBizInfo) intent.getSerializableExtra(ClientBizUserProfile.EXTRA_CLIENT_BIZ_DETAIL);
            if (mCliBizInfo != null) {
                Log.d(TAG, "#-- mCliBizInfo -- " + mCliBizInfo.toString());

                // isModify Mode
                isModify = true;
                mAddBtn.setText(ClientBizUserAddNew.this.getApplicationContext().getResources().getString(R.string.modify));
                // Filling the fields also copies the entry's company code into mCompanyCode. An
                // edit that keeps the same company therefore sends the original code back.
                setCliBizInfo(mCliBizInfo);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after super.finish so it applies to this closing. Both
        // ways out in this class go through here: the back area and the delayed close after a
        // modify.
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
    }

    /**
     ********************************************************************
     * @Method: setTopLayout
     * @Description: Make Top Layout
     ********************************************************************
     */
    public void setTopLayout(){
        mTitleTxt = (TextView)findViewById(R.id.typea_title_txt);

        mTitleTxt.setText(ClientBizUserAddNew.this.getApplicationContext().getResources().getString(R.string.company_usr_add_new));

        findViewById(R.id.typea_back_btn_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     ********************************************************************
     * @Method: setLayout
     * @Description: Make Profile Layout
     ********************************************************************
     */
    private void setLayout(){
        mCompany = (TextView)findViewById(R.id.clibiz_company_name_txt);
        mName = (TextView)findViewById(R.id.clibiz_usr_name);
        mCompanyName = (EditText)findViewById(R.id.clibiz_company_name_edit);
        // Company name is chosen from the company list, not typed
        mCompanyName.setFocusable(false);
        mCompanyName.setClickable(true);
        mUserName = (EditText)findViewById(R.id.clibiz_usr_name_edit);
        mPhoneNumber = (EditText)findViewById(R.id.clibiz_usr_ph_num_edit);
        mOfficeNumber = (EditText)findViewById(R.id.clibiz_usr_office_num_edit);
        mEmailAddr = (EditText)findViewById(R.id.clibiz_usr_email_addr_edit);
        mUsrRank = (EditText)findViewById(R.id.clibiz_usr_rank_edit);
        mUsrDept = (EditText)findViewById(R.id.clibiz_usr_dept_edit);


        // Opens the company list. Its answer arrives in onActivityResult with COMPANY_RESULT and
        // sets both the shown company name and mCompanyCode.
        mCompanyBtnLayout = (RelativeLayout)findViewById(R.id.clibiz_company_search_btn_layout);
        mCompanyBtnLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                Intent company = new Intent(mContext, ClientBizCompanyList.class);
                startActivityForResult(company, COMPANY_RESULT);
            }
        });

        // Opens the phone-book picker. The chosen entry can fill name, phone number and email in
        // onActivityResult, and only its non-empty values overwrite what is typed.
        mOEMAddrBtnLayout = (RelativeLayout)findViewById(R.id.clibiz_phnum_search_btn_layout);
        mOEMAddrBtnLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                Intent oem_contact = new Intent(mContext, OemContact.class);
                startActivityForResult(oem_contact, OEM_PB_RESULT);
            }
        });

        mAddBtn = (Button)findViewById(R.id.clibiz_add_btn);
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                if (isModify){
                    upDateUsrProfile();
                }else{
                    makeUsrProfile();
                }

            }
        });

        // Both title strings are passed through Html.fromHtml, so markup in these resources is
        // shown as styled text rather than literally.
        String mCompanyTitle = this.getResources().getString(R.string.company_usr_prof_company_title);
        mCompany.setText(Html.fromHtml(mCompanyTitle));

        String mNameTitle = this.getResources().getString(R.string.company_usr_prof_name_title);
        mName.setText(Html.fromHtml(mNameTitle));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        OemContactItem oemContact = null;

        // The branch is chosen by resultCode, not requestCode. Any other result code, including a
        // cancel, changes nothing. Inside either branch, data is read without a null check, so a
        // result carrying these codes must come with an Intent.
        if(resultCode == OEM_PB_RESULT) {
            oemContact = (OemContactItem) data.getSerializableExtra(EXTRA_OEM_PB_OBJ);
            if (oemContact == null){
                Log.e(TAG, "OEM_PB_RESULT!! oemContact is null");
            }else{
                Log.d(TAG, "oemContact Name: " + oemContact.getPb_name() + ", PB Number: " + oemContact.getPb_number());

                String pb_name = oemContact.getPb_name();
                // Empty picker values leave the field as it was typed. For example, a contact
                // without an email keeps any email the user entered by hand.
                if (!TextUtils.isEmpty(pb_name)) {
                    mUserName.setText(pb_name);
                }

                String pb_number = oemContact.getPb_number();
                if (!TextUtils.isEmpty(pb_number)){
                    mPhoneNumber.setText(pb_number);
                }

                String pb_email = oemContact.getPb_email();
                if (!TextUtils.isEmpty(pb_email)) {
                    mEmailAddr.setText(pb_email);
                }
            }

        } else if (resultCode == COMPANY_RESULT) {
            JsonBizInfo company = null;
            company = (JsonBizInfo) data.getSerializableExtra(EXTRA_COMPANY_OBJ);
            if (company == null){
                Log.e(TAG, "COMPANY_RESULT!! company is null");
            }else{
                Log.d(TAG, "company Name: " + company.getBizName() + ", Comapny Code: " + company.getBizCd());

                String companyName = company.getBizName();
                if (!TextUtils.isEmpty(companyName)) {
                    mCompanyName.setText(companyName);
                }
                // The code is stored even when the returned name is empty. This stored code, not
                // the shown text, is what both makeUsrProfile and upDateUsrProfile send as the
                // company code.
                mCompanyCode = company.getBizCd();
            }

        }
    }

    private void makeUsrProfile(){
        hideKeyboard();

        // After a successful add, cliBizClear sets this back to null, so each new entry starts
        // from a fresh object. After a failed or offline attempt, the same object is reused and
        // keeps the values copied into it.
        if (mCliBizInfo == null) {
            mCliBizInfo = new JsonCliBizInfo();
        }

        // Company Info.
        String companyName = mCompanyName.getText().toString();
        // Company name and user name are required and are checked in this order. With both empty,
        // only the company message is shown. If the user name fails, the company values are
        // already in the object.
        if (!TextUtils.isEmpty(companyName)){
            mCliBizInfo.setBizName(companyName);
            mCliBizInfo.setBizCd(mCompanyCode);
        }else {
            EToast.showToast(mContext, R.string.company_usr_company_err);
            return;
        }

        // UserName
        String usrName = mUserName.getText().toString();
        if (!TextUtils.isEmpty(usrName)) {
            mCliBizInfo.setCliBizUsrName(usrName);
        } else{
            EToast.showToast(mContext, R.string.company_usr_name_err);
            return;
        }

        // Phone Number
        String phoneNumber = mPhoneNumber.getText().toString();
        // The optional fields below are set only when non-empty. An empty field leaves whatever
        // the object already held rather than clearing it.
        if (!TextUtils.isEmpty(phoneNumber)){
            mCliBizInfo.setCliBizHpNum(phoneNumber);
        }

        // Biz. Number
        String officeNumber = mOfficeNumber.getText().toString();
        if (!TextUtils.isEmpty(officeNumber)){
            mCliBizInfo.setCliBizNum(officeNumber);
        }

        // Email Addr. (OPTION)
        String emailAddr = mEmailAddr.getText().toString();
        if (!TextUtils.isEmpty(emailAddr)){
            mCliBizInfo.setCliBizUsrEmail(emailAddr);
        }

        // User Rank
        String usrRank = mUsrRank.getText().toString();
        if (!TextUtils.isEmpty(usrRank)){
            mCliBizInfo.setCliBizUsrRank(usrRank);
        }

        // Dept Name
        String usrDept = mUsrDept.getText().toString();
        if (!TextUtils.isEmpty(usrDept)){
            mCliBizInfo.setCliBizUsrDeptName(usrDept);
        }

        // Reg_ID
        String OwnId = UserProperty.getInstance(mContext).getUserid();
        if (!TextUtils.isEmpty(OwnId)){
            mCliBizInfo.setUsrId(OwnId);
        }

        Log.d(TAG, "makeUsrProfile() mCliBizInfo: " + mCliBizInfo.toString());

        // The network is checked only after every field has been copied. An offline attempt
        // therefore still updates mCliBizInfo, and a later press sends the values typed then.
        if (!Utils.getNetworkStatus(mContext)) {
            showNoneNetwrokPopup();
            return;
        }

        // Server Send
        String mSuperDeptCd = UserProperty.getInstance(mContext).getSuperDeptCd();
        // A missing department code is only logged, and the request still goes out without it.
        if (!TextUtils.isEmpty(mSuperDeptCd)){
            mCliBizInfo.setSuperDeptCd(mSuperDeptCd);
        }else{
            Log.e(TAG, "makeUsrProfile() mSuperDeptCd is null !!!");
        }

        // A negative return from the request call is taken as failure to start the request. The
        // server's answer arrives later in the listener built by cliBizAddNewReq.
        if (cliBizAddNewReq(mCliBizInfo) < 0){
            EToast.showToast(mContext, R.string.company_usr_add_fail);
        }
    }

    private void upDateUsrProfile(){
        hideKeyboard();

        // Modify mode needs the entry loaded in onCreate, because it is the baseline for detecting
        // changes. Without it nothing is sent.
        if (mCliBizInfo == null) {
            Log.d(TAG, "upDateUsrProfile() Unknown Error");
            return;
        }

        // The dialog is shown before validation, so every early return below must hide it again.
        // On the success path it stays up until setResult closes the screen.
        ShowProgressDialog();

        /**
         * Changled item を集計する
         */
        // The bits of an earlier attempt that failed stay set: its values are already copied into
        // mCliBizInfo, so they no longer differ below. They are cleared once the rows are rewritten.
        Log.d(TAG, "upDateUsrProfile() mChangeProfile: " + mChangeProfile);

        // Company Info.
        String companyName = mCompanyName.getText().toString();
        if (!TextUtils.isEmpty(companyName)){
            // Each field compares the typed text with the value held before overwriting it, and a
            // null stored value counts as a change. For example, a name edited from Kim to Lee
            // sets USER_NAME, so mChangeProfile goes from 0 to 2. For the company, only the name
            // is compared. A pick with the same name but another code sets no bit, yet the new
            // code is still sent.
            if (mCliBizInfo.getBizName() == null ||
                    !mCliBizInfo.getBizName().equals(companyName)){
                updateChangeProfile(ChangedProfile.BIZ_NAME);
            }
            mCliBizInfo.setBizName(companyName);
            mCliBizInfo.setBizCd(mCompanyCode);
        }else {
            HideProgressDialog();
            EToast.showToast(mContext, R.string.company_usr_company_err);
            return;
        }

        // UserName
        String usrName = mUserName.getText().toString();
        if (!TextUtils.isEmpty(usrName)) {
            if (mCliBizInfo.getCliBizUsrName() == null ||
                    !mCliBizInfo.getCliBizUsrName().equals(usrName)){
                updateChangeProfile(ChangedProfile.USER_NAME);
            }
            mCliBizInfo.setCliBizUsrName(usrName);
        } else{
            HideProgressDialog();
            EToast.showToast(mContext, R.string.company_usr_name_err);
            return;
        }

        // Phone Number
        String phoneNumber = mPhoneNumber.getText().toString();
        // Empty optional fields are skipped entirely. No bit is set and the stored value stays, so
        // an edit cannot clear a field.
        if (!TextUtils.isEmpty(phoneNumber)){
            if (mCliBizInfo.getCliBizHpNum() == null ||
                    !mCliBizInfo.getCliBizHpNum().equals(phoneNumber)){
                updateChangeProfile(ChangedProfile.PHONE_NUMBER);
            }
            mCliBizInfo.setCliBizHpNum(phoneNumber);
        }

        // Biz. Number
        String officeNumber = mOfficeNumber.getText().toString();
        if (!TextUtils.isEmpty(officeNumber)){
            if (mCliBizInfo.getCliBizNum() == null ||
                    !mCliBizInfo.getCliBizNum().equals(officeNumber)){
                updateChangeProfile(ChangedProfile.BIZ_NUMBER);
            }
            mCliBizInfo.setCliBizNum(officeNumber);
        }

        // Email Addr. (OPTION)
        String emailAddr = mEmailAddr.getText().toString();
        if (!TextUtils.isEmpty(emailAddr)){
            if (mCliBizInfo.getCliBizUsrEmail() == null ||
                    !mCliBizInfo.getCliBizUsrEmail().equals(emailAddr)){
                updateChangeProfile(ChangedProfile.USER_EMAIL);
            }
            mCliBizInfo.setCliBizUsrEmail(emailAddr);
        }

        // User Rank
        String usrRank = mUsrRank.getText().toString();
        if (!TextUtils.isEmpty(usrRank)){
            if (mCliBizInfo.getCliBizUsrRank() == null ||
                    !mCliBizInfo.getCliBizUsrRank().equals(usrRank)){
                updateChangeProfile(ChangedProfile.USER_RANK);
            }
            mCliBizInfo.setCliBizUsrRank(usrRank);
        }

        // Dept Name
        String usrDept = mUsrDept.getText().toString();
        if (!TextUtils.isEmpty(usrDept)){
            if (mCliBizInfo.getCliBizUsrDeptName() == null ||
                    !mCliBizInfo.getCliBizUsrDeptName().equals(usrDept)){
                updateChangeProfile(ChangedProfile.DEPT_NAME);
            }
            mCliBizInfo.setCliBizUsrDeptName(usrDept);
        }

        // Reg_ID
        String OwnId = UserProperty.getInstance(mContext).getUserid();
        if (!TextUtils.isEmpty(OwnId)){
            mCliBizInfo.setUsrId(OwnId);
        }

        String mSuperDeptCd = UserProperty.getInstance(mContext).getSuperDeptCd();
        if (!TextUtils.isEmpty(mSuperDeptCd)){
            mCliBizInfo.setSuperDeptCd(mSuperDeptCd);
        }else{
            Log.e(TAG, "makeUsrProfile() mSuperDeptCd is null !!!");
        }

        Log.d(TAG, "upDateUsrProfile() mCliBizInfo: " + mCliBizInfo.toString());

        if (!Utils.getNetworkStatus(mContext)) {
            HideProgressDialog();
            showNoneNetwrokPopup();
            return;
        }

        // Server Send
        if (cliBizModifyReq(mCliBizInfo) < 0){
            HideProgressDialog();
            EToast.showToast(mContext, R.string.company_usr_modify_fail);
        }

    }

    /**
     * Called only after a successful add. Nulling mCliBizInfo makes makeUsrProfile build a new
     * object for the next entry, and the emptied fields are ready for fresh input.
     */
    private void cliBizClear(){
        Log.d(TAG, "#>> cliBizClear() ");
        mCliBizInfo = null;

        // GUI Clear
        mCompanyName.setText("");
        mUserName.setText("");
        mPhoneNumber.setText("");
        mOfficeNumber.setText("");
        mEmailAddr.setText("");
        mUsrRank.setText("");
        mUsrDept.setText("");
    }

    /**
     * Runs only in modify mode, from onCreate. TextView treats a null text as empty, so fields
     * missing from the entry show blank.
     */
    private void setCliBizInfo(JsonCliBizInfo mSetBizInfo){
        mCompanyCode = mSetBizInfo.getBizCd();
        mCompanyName.setText(mSetBizInfo.getBizName());
        mUserName.setText(mSetBizInfo.getCliBizUsrName());
        mPhoneNumber.setText(mSetBizInfo.getCliBizHpNum());
        mOfficeNumber.setText(mSetBizInfo.getCliBizNum());
        mEmailAddr.setText(mSetBizInfo.getCliBizUsrEmail());
        mUsrRank.setText(mSetBizInfo.getCliBizUsrRank());
        mUsrDept.setText(mSetBizInfo.getCliBizUsrDeptName());
    }

    private int cliBizAddNewReq(JsonCliBizInfo cliInfo){
        Log.d(TAG, "#>> cliBizAddNewReq() ");
        // The method returns whatever cliBizListAddReq returns, and the caller treats a negative
        // value as failure to start. The listener reports the outcome separately, and its catch
        // also covers a failed cast of obj.
        return httpManager.cliBizListAddReq(cliInfo, new HttpManager.Listener() {
            @Override
            public void onComplete(int httpSequence, int result, int reason, Object obj) {
                try {
                    Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);
                    if (result == Define.RESULT_OK){
                        JsonCommRes res = (JsonCommRes)obj;
                        Log.d(TAG, "res: "+res.toString());

                        if (res.getResultCode() == Define.RESULT_ADD_SUCCESS){
                            // Toasts and field changes are posted with runOnUiThread, so they run
                            // on the main thread whichever thread calls onComplete.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EToast.showToast(mContext, R.string.company_usr_added);

                                    // Update
                                    ClientBizView.UPDATE_CLIBIZ_INFO = true;

                                    // clisbiz Clear
                                    cliBizClear();
                                }
                            });
                        }
                    }else{
                        Log.e(TAG, "res err: " + result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EToast.showToast(mContext, R.string.company_usr_add_fail);
                            }
                        });
                    }
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EToast.showToast(mContext, R.string.company_usr_add_fail);
                        }
                    });
                }
            }
        });
    }

    private int cliBizModifyReq(JsonCliBizInfo cliInfo){
        Log.d(TAG, "#>> cliBizModifyReq() ");
        return httpManager.cliBizListEditReq(cliInfo, new HttpManager.Listener() {
            @Override
            public void onComplete(int httpSequence, int result, int reason, Object obj) {
                try {
                    Log.d(TAG, "httpSequence: " + httpSequence + ", result: " + result + ", reason: " + reason);
                    // The whole outcome is handled on the main thread, because the success path
                    // starts an AsyncTask and every path touches the progress dialog.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result == Define.RESULT_OK){
                                JsonCommRes res = (JsonCommRes)obj;
                                Log.d(TAG, "res: "+res);

                                // A null body counts as failure. Only RESULT_MODIFY_SUCCESS leads
                                // on to the local rewrite, and every other outcome hides the
                                // dialog and shows the failure toast.
                                if (res != null && res.getResultCode() == Define.RESULT_MODIFY_SUCCESS){
                                    modifyResult(cliInfo);
                                }else{
                                    HideProgressDialog();
                                    EToast.showToast(mContext, R.string.company_usr_modify_fail);
                                }
                            }else{
                                Log.e(TAG, "res err: " + result);
                                HideProgressDialog();
                                EToast.showToast(mContext, R.string.company_usr_modify_fail);
                            }
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HideProgressDialog();
                            EToast.showToast(mContext, R.string.company_usr_modify_fail);
                        }
                    });
                }
            }
        });
    }

    /**
     * Cancelling and replacing the previous task keeps a single rewrite running. cancel(true) may
     * interrupt its background work, and a cancelled AsyncTask does not run onPostExecute, so its
     * reset and close are skipped.
     */
    private void modifyResult(JsonCliBizInfo cliInfo){
        EToast.showToast(mContext, R.string.company_usr_modify);

        if (mUpdateLocalTable != null) {
            mUpdateLocalTable.cancel(true);
            mUpdateLocalTable = null;
        }

        mUpdateLocalTable = new updateLocalTable();
        mUpdateLocalTable.setCliBizInfo(cliInfo);
        mUpdateLocalTable.execute();
    }

    private class updateLocalTable extends AsyncTask<Void, Void, Void> {

        /**
         * This entry's uid selects the rows to rewrite. It must be set with setCliBizInfo before
         * execute, or doInBackground fails on null.
         */
        JsonCliBizInfo mTmpCliInfo = null;

        protected void setCliBizInfo(JsonCliBizInfo cliInfo){
            mTmpCliInfo = cliInfo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i(TAG, "updateLocalTable - onPreExecute ");
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The rewrite runs off the main thread. It reads mChangeProfile while the mask still
            // holds the bits from the edit.
            String chk_Uid = mTmpCliInfo.getCliBizUid();
            Log.i(TAG, "updateLocalTable - doInBackground ## chk_Uid: " + chk_Uid);
            readLocalTable(mTmpCliInfo);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.i(TAG, "updateLocalTable - onPostExecute ");
            // The mask is cleared only here, after both tables are rewritten, so the background
            // work sees every bit. setResult then raises the refresh flags and closes the screen.
            mChangeProfile = ChangedProfile.NONE.getValue();
            setResult();
        }
    }

    private void readLocalTable(JsonCliBizInfo mUpdateCliInfo){
        Log.i(TAG, "readLocalTable().." );

        /**
         * CompanyInfo 정보를 참조한다
         */
       mCompanyList = CompanyInfoTable.getCompanyInfoList(getContentResolver());

        // The company list is loaded first, because both updates look up image name and path by
        // company code in it. Contact rows are rewritten before history rows.
        updatePersCon(mUpdateCliInfo);
        updateHistory(mUpdateCliInfo);
    }

    private void updatePersCon(JsonCliBizInfo mUpdateCliInfo){
        // Selects every personal-contact row whose uid matches the edited entry's uid. With no
        // cursor or no rows, nothing is written.
        Cursor persConCursor = PersConTable.getPersConInfoForUid(getContentResolver(),
                mUpdateCliInfo.getCliBizUid());
        if (persConCursor != null && persConCursor.getCount() > 0) {
            Log.d(TAG, "updatePersCon() persConCursor cnt : " + persConCursor.getCount());

            String id = "";
            String usrUid = "";
            String usrId = "";
            String usrName = "";
            String usrRank = "";
            String usrPhNumber = "";
            String usrEmail = "";
            String bizName = "";
            String bizCode = "";
            String bizNumber = "";
            String deptName = "";
            String imgName = "";
            String imgPath = "";
            String regId = "";
            String regDate = "";

            // Every column is read from the row so the update can write a full set of values,
            // keeping the stored value wherever a bit is unset.
            while(persConCursor.moveToNext()) {
                id = persConCursor.getString(persConCursor.getColumnIndex("perscon_id"));
                usrUid = persConCursor.getString(persConCursor.getColumnIndex("perscon_uid"));
                usrId = persConCursor.getString(persConCursor.getColumnIndex("perscon_usr_id"));
                usrName = persConCursor.getString(persConCursor.getColumnIndex("perscon_usr_name"));
                usrRank = persConCursor.getString(persConCursor.getColumnIndex("perscon_rank"));
                usrPhNumber = persConCursor.getString(persConCursor.getColumnIndex("perscon_usr_ph_num"));
                usrEmail = persConCursor.getString(persConCursor.getColumnIndex("perscon_usr_mail"));
                bizName = persConCursor.getString(persConCursor.getColumnIndex("perscon_biz_name"));
                bizCode = persConCursor.getString(persConCursor.getColumnIndex("perscon_biz_code"));
                bizNumber = persConCursor.getString(persConCursor.getColumnIndex("perscon_biz_number"));
                deptName = persConCursor.getString(persConCursor.getColumnIndex("perscon_dept_name"));
                imgName = persConCursor.getString(persConCursor.getColumnIndex("perscon_img_name"));
                imgPath = persConCursor.getString(persConCursor.getColumnIndex("perscon_img_path"));
                regId = persConCursor.getString(persConCursor.getColumnIndex("perscon_reg_id"));
                regDate = persConCursor.getString(persConCursor.getColumnIndex("perscon_reg_date"));

                Log.d(TAG, "updatePersCon() id : " + id +
                        ", usrUid : " + usrUid);

                ContentValues values = new ContentValues();
                values.put("perscon_uid", usrUid);
                values.put("perscon_usr_id", usrId);

                // A bit is tested by masking. With mChangeProfile at 6 (name and rank), 6 & 2 = 2,
                // so the new name is written. 6 & 8 = 0, so the stored phone number is kept.
                if ((mChangeProfile & ChangedProfile.USER_NAME.getValue()) == ChangedProfile.USER_NAME.getValue()){
                    Log.d(TAG, "updatePersCon() changed name : " + mUpdateCliInfo.getCliBizUsrName());
                    values.put("perscon_usr_name", mUpdateCliInfo.getCliBizUsrName());
                }else{
                    values.put("perscon_usr_name", usrName);
                }

                if ((mChangeProfile & ChangedProfile.USER_RANK.getValue()) == ChangedProfile.USER_RANK.getValue()){
                    Log.d(TAG, "updatePersCon() changed rank : " + mUpdateCliInfo.getCliBizUsrRank());
                    values.put("perscon_rank", mUpdateCliInfo.getCliBizUsrRank());
                }else{
                    values.put("perscon_rank", usrRank);
                }

                if ((mChangeProfile & ChangedProfile.PHONE_NUMBER.getValue()) == ChangedProfile.PHONE_NUMBER.getValue()){
                    Log.d(TAG, "updatePersCon() changed phnumber : " + mUpdateCliInfo.getCliBizHpNum());
                    values.put("perscon_usr_ph_num", mUpdateCliInfo.getCliBizHpNum());
                }else{
                    values.put("perscon_usr_ph_num", usrPhNumber);
                }

                if ((mChangeProfile & ChangedProfile.USER_EMAIL.getValue()) == ChangedProfile.USER_EMAIL.getValue()){
                    Log.d(TAG, "updatePersCon() changed email : " + mUpdateCliInfo.getCliBizUsrEmail());
                    values.put("perscon_usr_mail", mUpdateCliInfo.getCliBizUsrEmail());
                }else{
                    values.put("perscon_usr_mail", usrEmail);
                }

                // A company-name change also rewrites the code. It takes the image name and path
                // from the list entry whose code equals the new code. With no match, or with an
                // empty or null list, both image columns become empty strings.
                if ((mChangeProfile & ChangedProfile.BIZ_NAME.getValue()) == ChangedProfile.BIZ_NAME.getValue()){
                    Log.d(TAG, "updatePersCon() changed bzName : " + mUpdateCliInfo.getBizName());
                    values.put("perscon_biz_name", mUpdateCliInfo.getBizName());

                    values.put("perscon_biz_code", mUpdateCliInfo.getBizCd());

                    if (mCompanyList != null && mCompanyList.size() > 0){
                        boolean findBiz = false;

                        for (JsonBizSimpleInfo bizinfo: mCompanyList){
                            if (bizinfo != null){
                                if (bizinfo.getBizCd().equals(mUpdateCliInfo.getBizCd())){
                                    values.put("perscon_img_name", bizinfo.getImgName());
                                    values.put("perscon_img_path", bizinfo.getImgPath());
                                    findBiz = true;
                                    break;
                                }
                            }
                        }

                        if (!findBiz){
                            values.put("perscon_img_name", "");
                            values.put("perscon_img_path", "");
                        }
                    }else{
                        values.put("perscon_img_name", "");
                        values.put("perscon_img_path", "");
                    }

                }else{
                    values.put("perscon_biz_name", bizName);
                    values.put("perscon_biz_code", bizCode);
                    values.put("perscon_img_name", imgName);
                    values.put("perscon_img_path", imgPath);
                }

                if ((mChangeProfile & ChangedProfile.BIZ_NUMBER.getValue()) == ChangedProfile.BIZ_NUMBER.getValue()){
                    Log.d(TAG, "updatePersCon() changed bzNumber : " + mUpdateCliInfo.getCliBizNum());
                    values.put("perscon_biz_number", mUpdateCliInfo.getCliBizNum());
                }else{
                    values.put("perscon_biz_number", bizNumber);
                }

                if ((mChangeProfile & ChangedProfile.DEPT_NAME.getValue()) == ChangedProfile.DEPT_NAME.getValue()){
                    Log.d(TAG, "updatePersCon() changed dept : " + mUpdateCliInfo.getCliBizUsrDeptName());
                    values.put("perscon_dept_name", mUpdateCliInfo.getCliBizUsrDeptName());
                }else{
                    values.put("perscon_dept_name", deptName);
                }

                // The registration id and date are always written back unchanged.
                values.put("perscon_reg_id", regId);
                values.put("perscon_reg_date", regDate);

                // Rows are updated one at a time, each by its own perscon_id read above.
                PersConTable.persConUpdateFromId(getContentResolver(), values,
                        id);
            }
            persConCursor.close();
        }
    }

    /**
     * Only user name, company and department are copied into history rows. Phone and office number
     * changes are just logged, and rank and email have no history columns here.
     */
    private void updateHistory(JsonCliBizInfo mUpdateCliInfo){
        Cursor historyCursor = HistoryTable.getHistoryForCallUid(getContentResolver(),
                mUpdateCliInfo.getCliBizUid());

       // The flag is reset at the end of every row, so a row is written only when one of the three
       // copied bits is set. The mask does not change during the loop, so either every matching
       // row is updated or none is.
       boolean isUpdated = false;
        if (historyCursor != null && historyCursor.getCount() > 0) {
            Log.d(TAG, "updateHistory() historyCursor cnt : " + historyCursor.getCount());

            String id = "";
            String usr_uid = "";

            while(historyCursor.moveToNext()) {
                id = historyCursor.getString(
                        historyCursor.getColumnIndex("history_uid"));
                usr_uid = historyCursor.getString(
                        historyCursor.getColumnIndex("history_call_usr_uid"));

                Log.d(TAG, "updateHistory() id : " + id +
                        ", usrUid : " + usr_uid);

                ContentValues values = new ContentValues();

                if ((mChangeProfile & ChangedProfile.PHONE_NUMBER.getValue()) == ChangedProfile.PHONE_NUMBER.getValue()){
                    Log.e(TAG, "updateHistory() Changed PHONE_NUMBER.. do not update ");
                }

                if ((mChangeProfile & ChangedProfile.BIZ_NUMBER.getValue()) == ChangedProfile.BIZ_NUMBER.getValue()){
                    Log.e(TAG, "updateHistory() Changed BIZ_NUMBER.. do not update ");
                }

                // This is the same lookup as in updatePersCon, keyed by the new company code, with
                // empty image columns when no company matches.
                if ((mChangeProfile & ChangedProfile.BIZ_NAME.getValue()) == ChangedProfile.BIZ_NAME.getValue()){
                    Log.d(TAG, "updateHistory() changed bzName : " + mUpdateCliInfo.getBizName());
                    values.put("history_call_biz_name", mUpdateCliInfo.getBizName());
                    values.put("history_call_biz_code", mUpdateCliInfo.getBizCd());

                    if (mCompanyList != null && mCompanyList.size() > 0){
                        boolean findBiz = false;

                        for (JsonBizSimpleInfo bizinfo: mCompanyList){
                            if (bizinfo != null){
                                if (bizinfo.getBizCd().equals(mUpdateCliInfo.getBizCd())){
                                    values.put("history_call_img_path", bizinfo.getImgPath());
                                    values.put("history_call_img_name", bizinfo.getImgName());
                                    findBiz = true;
                                    break;
                                }
                            }
                        }

                        if (!findBiz){
                            values.put("history_call_img_name", "");
                            values.put("history_call_img_path", "");
                        }

                    }else{
                        values.put("history_call_img_name", "");
                        values.put("history_call_img_path", "");
                    }
                    isUpdated = true;
                }

                if ((mChangeProfile & ChangedProfile.USER_NAME.getValue()) == ChangedProfile.USER_NAME.getValue()){
                    Log.d(TAG, "updateHistory() changed name : " + mUpdateCliInfo.getCliBizUsrName());
                    values.put("history_call_usr_name", mUpdateCliInfo.getCliBizUsrName());
                    isUpdated = true;
                }

                if ((mChangeProfile & ChangedProfile.DEPT_NAME.getValue()) == ChangedProfile.DEPT_NAME.getValue()){
                    Log.d(TAG, "updateHistory() changed dept : " + mUpdateCliInfo.getCliBizUsrDeptName());
                    values.put("history_call_biz_dept", mUpdateCliInfo.getCliBizUsrDeptName());
                    isUpdated = true;
                }

                // With no relevant bit set, the ContentValues stay empty and no update is issued
                // for the row.
                if (isUpdated){
                    Log.d(TAG, "updateHistory() update history id: " + id);
                    HistoryTable.historyUpdateFromId(getContentResolver(), values,
                            id);
                }else{
                    Log.e(TAG, "updateHistory() history is not changed");
                }
                isUpdated = false;
            }
            historyCursor.close();
        }
    }

    private void setResult(){

        // Raises the static update flags exposed by MyPage, HistoryView, PersConView and
        // ClientBizView, so each can tell that contact, history or client data changed.
        MyPage.UPDATE_HISTORY_INFO = true;
        MyPage.UPDATE_PERSCON_INFO = true;

        HistoryView.UPDATE_HISTORY_INFO = true;
        PersConView.UPDATE_PERSCON_INFO = true;
        ClientBizView.UPDATE_CLIBIZ_INFO = true;

        // new Handler() binds to the calling thread's looper. This method runs from onPostExecute
        // on the main thread, so the delayed close runs there too, 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HideProgressDialog();
                Intent intent = new Intent();
                // Inside the Runnable this resolves to Activity's two-argument setResult, not the
                // no-argument method above. The caller receives ClientBizUserProfile.MODIFY_RESULT
                // with an empty Intent.
                setResult(ClientBizUserProfile.MODIFY_RESULT, intent);
                finish();
            }
        }, 500);


    }

    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token identifies the window, not the field. mCompanyName is used because it exists
        // from setLayout onward.
        imm.hideSoftInputFromWindow(mCompanyName.getWindowToken(), 0);
    }

    public void showNoneNetwrokPopup(){
        if (mECDialog == null) {
            mECDialog = new BranotoBusinessDialog(this);
        }
        mECDialog.setTitle(R.string.app_name);
        mECDialog.setContent(R.string.network_disconnection);

        mECDialog.setPositiveBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mECDialog.dismiss();
            }
        });

        mECDialog.show();
    }

    /**
     * Each constant is a distinct power of two, so several can be OR-ed into mChangeProfile and
     * tested separately. NONE is the empty mask.
     */
    private enum ChangedProfile{
        NONE(0),
        USER_NAME(2),
        USER_RANK(4),
        PHONE_NUMBER(8),
        USER_EMAIL(16),
        BIZ_NAME(32),
        BIZ_NUMBER(64),
        DEPT_NAME(128);

        private int value;

        private ChangedProfile(int value) {
            this.value = value;
        }

        private int getValue() {
            return this.value;
        }
    }

    /**
     * Only ever adds bits. The value is reset to NONE once the local rows have been rewritten
     * after a successful modify.
     */
    private void updateChangeProfile(ChangedProfile profile){
        // OR leaves an already set bit as it is, so flagging the same field twice gives 2 | 2 = 2.
        mChangeProfile = mChangeProfile | profile.getValue();
    }

    private void ShowProgressDialog(){
        // Hiding first dismisses any dialog from an earlier press before the reference is
        // replaced, so no dialog is left showing without a reference.
        HideProgressDialog();

        mProgressDialog = new BranotoBusinessProgressDialog(mContext);
        // Not cancelable, so the user cannot dismiss it while the edit request and the local
        // rewrite are in progress.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    private void HideProgressDialog(){
        if (mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }
}
