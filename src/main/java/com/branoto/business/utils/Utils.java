/*
 * Gathers static helpers for device and network state, date and duration text, phone number
 * formatting, call and SMS confirmation dialogs, and syncing of received contact lists into local
 * tables. The dialog helpers share one static dialog field, so only the most recently created
 * dialog is tracked and creating a new one first dismisses the old one. The contact methods write
 * or delete PersConTable rows, then mark matching HistoryTable rows through HistoryPersConUpdate
 * with "Y" on insert or "N" on removal, and finally raise static UPDATE flags on PersConView,
 * MyPage and HistoryView. Several helpers read the application context from EBusinessApp instead
 * of taking a Context argument.
 */
package com.branoto.business.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.branoto.business.EBusinessApp;
import com.branoto.business.R;
import com.branoto.business.dialog.BranotoBusinessDialog;
import com.branoto.business.http.json.JsonPersConnInfo;
import com.branoto.business.provider.HistoryTable;
import com.branoto.business.provider.PersConTable;
import com.branoto.business.view.HistoryView;
import com.branoto.business.view.MyPage;
import com.branoto.business.view.PersConView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {

    private static final String TAG = Utils.class.getSimpleName();
    /**
     * Shared by showCallDialog, showSMSDialog and hideDialog; holds the last dialog created, or
     * null after hideDialog. A positive-button dismissal leaves the reference set until the next
     * show or hideDialog call.
     */
    private static BranotoBusinessDialog mEBDialog = null;

    public static String getWiFiSSID(Context a_oContext) {

        String sSSID = "";

        WifiManager oManager = (WifiManager) a_oContext.getSystemService(Context.WIFI_SERVICE);

        // Information of the current wireless network.
        WifiInfo oWifiInfo = oManager.getConnectionInfo();
        // WifiInfo.getSSID may wrap the name in double quotes; the value is returned exactly as
        // reported, with no stripping.
        sSSID = oWifiInfo.getSSID();

        return sSSID;
    }

    //현재 실행중인 Service를 찾음
    public static boolean isServiceRunning(String serviceClassName) {
        // Uses the application context from EBusinessApp, so no Context argument is needed;
        // Integer.MAX_VALUE asks for every running service the platform will report.
        final ActivityManager activityManager = (ActivityManager) EBusinessApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            // Matching is on the fully qualified class name, so callers must pass a name like
            // Class.getName() returns, not a simple name.
            if (runningServiceInfo.service.getClassName().equals(serviceClassName)){
                return true;
            }
        }
        return false;
    }

    @SuppressLint("NewApi")
    public static void setStatusBarColorChange(Activity activty) {
        // Status bar color exists only from Lollipop (API 21); older devices are left unchanged.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window mWindow = activty.getWindow();
            // Translucent status must be cleared and system bar background drawing enabled, or
            // setStatusBarColor has no visible effect.
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            mWindow.setStatusBarColor(activty.getResources().getColor(R.color.color_967759));
        }
    }

    public static boolean isWifi(Context context) {
        boolean b = false;
        try{
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService(context.CONNECTIVITY_SERVICE);
            // getNetworkInfo can return null when the device has no Wi-Fi network type; the
            // resulting NullPointerException is caught below and reported as false.
            NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            // CONNECTING also counts, so true does not yet mean the Wi-Fi link is usable.
            if(wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING){
                b = true;
            }
        } catch(NullPointerException e){
            b = false;
        }

        return b;
    }

    public static boolean getNetworkStatus(Context context) {

        boolean bRet = false;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks the active network of any type, unlike isWifi; null means there is no active
        // network.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            bRet = true;
            Log.i(TAG, "Network getType : " + networkInfo.getType());
        }

        return bRet;
    }

    @SuppressLint("NewApi")
    public static String getLocalNumber(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getLine1Number can be null or short depending on the SIM; such values skip the rewrite
        // below and are returned unchanged.
        String localNumber = telManager.getLine1Number();
        String netIso =  telManager.getNetworkCountryIso().toUpperCase(Locale.US);

        if(localNumber != null && localNumber.length() >= 10){
            // Keeps the last 10 digits and prefixes "0" below; a number shorter than 10 characters
            // is returned as the device gave it.
            localNumber = localNumber.substring(localNumber.length()-10, localNumber.length());
            // For example, a 13-character international form keeps only its last 10 characters,
            // and the leading "0" makes an 11-character domestic-style number before formatting.
            localNumber = "0" + localNumber;

            // Below API 21 the one-argument formatter is used; from 21 the network country code,
            // upper-cased with a fixed locale above, selects the formatting rules.
            if(android.os.Build.VERSION.SDK_INT < 21){
                localNumber = PhoneNumberUtils.formatNumber(localNumber);
            } else {
                localNumber = PhoneNumberUtils.formatNumber(localNumber, netIso);
            }
        }

        return localNumber;
    }

    /**
     * @fn public static String getCurrentTime()
     * @brief 현재 시각을 날짜 형식(date_format_0)으로 변환.
     **/
    public static String getCurrentTime(){
        return getDateFormat(System.currentTimeMillis(), EBusinessApp.getContext().getString(R.string.date_format_0));
    }

    /**
     * @fn public static String getCurrentTimeStr()
     * @brief 현재 시각을 날짜 형식(date_format_1)으로 변환.
     **/
    public static String getCurrentTimeStr(){
        return getDateFormat(System.currentTimeMillis(), EBusinessApp.getContext().getString(R.string.date_format_1));
    }

    /**
     * @fn public static String getDateFormat(long l_seconds, String str_format)
     * @brief 날짜 형식 변환.
     **/
    public static String getDateFormat(long l_seconds, String str_format){
        // Despite the parameter name, Date takes milliseconds since the epoch, which is what both
        // getCurrentTime helpers pass.
        Date date = new Date(l_seconds);
        // The Korean locale fixes month, weekday and AM/PM text regardless of device language;
        // each call builds its own formatter, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat(str_format, Locale.KOREA);
        return sdf.format(date);
    }

    /**
     * @fn public static long getTimeFromDateFormat(String str_format, String str_date)
     * @brief 특정날짜에 대한 밀리세컨드 변환
     */
    public static long getTimeFromDateFormat(String str_format, String str_date){
        SimpleDateFormat sdf = new SimpleDateFormat(str_format, Locale.KOREA);
        Date date = null;
        try {
            date = sdf.parse(str_date);
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure returns 0, which callers cannot tell apart from the epoch itself.
            return 0;
        }

        return date.getTime();
    }

    /**
     * Reparses a date string from one pattern and prints it in another, e.g. "yyyyMMdd" in and
     * "yyyy.MM.dd" out only inserts dots; any parse or pattern error yields an empty string.
     */
    public static String getChangeDateFormat(String str_date, String str_format_in, String str_format_out){
        String str_Date = "";
        SimpleDateFormat sdf_in = new SimpleDateFormat(str_format_in, Locale.KOREA);
        SimpleDateFormat sdf_out = new SimpleDateFormat(str_format_out, Locale.KOREA);
        try {
            Date date = sdf_in.parse(str_date);
            str_Date = sdf_out.format(date);
        }catch (Exception e){

        }
        return str_Date;
    }

    public static void hideSoftInput(Context context){
        // The context must be an Activity, or this cast throws; a null context passes the cast and
        // is stopped by the null check below.
        Activity activity = (Activity) context;
        if(activity != null){
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Nothing is hidden when no view has focus.
            if(activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null){
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    public static String getDuration(long milliseconds) {

        String mDuration = "";
        // Trace: 3,723,000 ms gives 3 s, 2 min and 1 h, returning "1:2:3"; 125,000 ms has no hour
        // and returns "2:5". Parts are not zero-padded, and hours wrap every 24, so 25 hours shows
        // as "1:0:0".
        int seconds = (int) (milliseconds / 1000) % 60;
        int minutes = (int) ((milliseconds / (1000 * 60)) % 60);
        int hours   = (int) ((milliseconds / (1000 * 60 * 60)) % 24);

        if(hours < 1){
            mDuration = minutes + ":" + seconds;
        } else {
            mDuration = hours + ":" + minutes + ":" + seconds;
        }

        return mDuration;
    }

    public static String getDateTime(long milliseconds){
        Date date = new Date(milliseconds);
        // Formats with the device's default locale and time zone, so output varies between
        // devices.
        return date.toLocaleString();
    }

    /**
     * Same test as isEmpty below: true for null or zero-length input, false for whitespace-only
     * strings.
     */
    public static boolean isStrChekNull(String str){
        boolean bRet = false;

        if(str == null || str.isEmpty()){
            bRet = true;
        }
        return bRet;
    }

    /**
     * Formats a count of seconds as zero-padded HH:MM:SS. Trace: 3725 gives hour 1 with 125 left,
     * then minute 2 with 5 left, then second 5, returning "01:02:05"; 0 returns "00:00:00", and
     * hours of 100 or more print all their digits.
     */
    public static String getChangeTime(int time){
        int sec, min, hour;
        String s_hour = "00", s_min = "00", s_sec = "00";
        if(time >= 3600){
            hour = time / 3600;
            time = time % 3600;
            if(hour < 10){
                s_hour = "0" + hour;
            }else {
                s_hour = hour + "";
            }
        }

        if(time >= 60){
            min = time / 60;
            time = time % 60;
            if(min < 10){
                s_min = "0" + min;
            }else {
                s_min = min + "";
            }
        }

        // Always true here, since the steps above leave a remainder below 60.
        if(time < 60){
            sec = time;
            if(sec < 10){
                s_sec = "0" + sec;
            }else {
                s_sec = sec + "";
            }
        }

        return s_hour + ":" + s_min + ":" + s_sec;
    }

    public static String getAccount(){
        String result = "";

        Context mContext = EBusinessApp.getContext();
        AccountManager manager = AccountManager.get(mContext);
        Account[] accounts = manager.getAccounts();

        // Returns the name of the first account whose type matches the string tested below, or an
        // empty string when none matches.
        for(Account account : accounts) {
            if(account.type.equals("com.google")) {
                result = account.name;
                break;
            }
        }

        return result;
    }

    public static boolean getExternalStroageState() {
        boolean retState = true;
        String state = Environment.getExternalStorageState();
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        Log.i(TAG, "getExternalStroageState() path : " + path);
        // True only for MEDIA_MOUNTED (read-write); MEDIA_MOUNTED_READ_ONLY and every other state
        // give false. The Downloads path above is used only for the log line.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Log.i(TAG, "getExternalStroageState() SDCard is mounted");
            retState = true;
        } else {
            Log.i(TAG, "getExternalStroageState() SDCard is not mounted");
            retState = false;
        }
        return retState;
    }

    public static boolean isEmpty(String input) {
        return (input == null || input.isEmpty());
    }

    public static void showCallDialog(final Context context, final String ph_number){
        // Does nothing for a null or empty number; otherwise any tracked dialog is replaced by a
        // new confirmation whose body puts the formatted number into the contact_dialog_msg
        // resource.
        if (!TextUtils.isEmpty(ph_number)) {

            if(mEBDialog != null){
                hideDialog();
            }

            String formatNumber = formatNumber(ph_number);
            String mDlgBody = String.format(context.getResources().getString(R.string.contact_dialog_msg), formatNumber);

            mEBDialog = new BranotoBusinessDialog(context);
            mEBDialog.setTitle(R.string.app_name);
            mEBDialog.setContent(mDlgBody);
            mEBDialog.setPositiveBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_CALL places the call directly and needs the CALL_PHONE permission;
                    // the raw number, not the formatted one, goes into the tel: URI.
                    Intent st_call_dialog = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ph_number));
                    context.startActivity(st_call_dialog);

                    // Only dismisses; the static field keeps pointing at this dialog until the
                    // next show or hideDialog.
                    mEBDialog.dismiss();
                }
            });
            mEBDialog.setNegativeBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideDialog();
                }
            });
            mEBDialog.show();
        }
    }

    public static void showSMSDialog(final Context context, final String ph_number){
        // Same flow as showCallDialog, using the contact_sms_msg resource and opening a messaging
        // screen instead of calling.
        if (!TextUtils.isEmpty(ph_number)) {
            if(mEBDialog != null){
                hideDialog();
            }

            String formatNumber = formatNumber(ph_number);
            String mDlgBody = String.format(context.getResources().getString(R.string.contact_sms_msg), formatNumber);

            mEBDialog = new BranotoBusinessDialog(context);
            mEBDialog.setTitle(R.string.app_name);
            mEBDialog.setContent(mDlgBody);
            mEBDialog.setPositiveBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    // The "address" extra with the mms-sms type asks a messaging app to open a new
                    // message to the raw, unformatted number.
                    sendIntent.putExtra("address", ph_number);
                    sendIntent.setType("vnd.android-dir/mms-sms");

                    context.startActivity(sendIntent);

                    mEBDialog.dismiss();
                }
            });
            mEBDialog.setNegativeBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideDialog();
                }
            });
            mEBDialog.show();
        }
    }

    // Dialog 취소
    public static void hideDialog(){
        // Dismisses only a visible dialog, then always clears the field so the next show starts
        // from null.
        if(mEBDialog != null && mEBDialog.isShowing()){
            mEBDialog.dismiss();
        }
        mEBDialog = null;
    }

    // Recv : PersCon Add LIst
    public static void insertPersConList(Context mContext, List<JsonPersConnInfo> addPersConList){
        // A null or empty list only logs; flags are raised whenever at least one entry was
        // processed, even if every insert failed.
        if((addPersConList != null) && (addPersConList.size() > 0)){
            Log.i(TAG, "insertPersConList() Add PersCon ListCnt : " + addPersConList.size());
            for(JsonPersConnInfo persConInfo : addPersConList){
                Log.i(TAG, "insertPersConList() Add PersCon UID : " + persConInfo.getUsrUid());
                // Each entry is inserted separately; a failed insert is logged and does not stop
                // the loop.
                insertPersCon(mContext, persConInfo);
            }
            // Flag Set
            PersConView.UPDATE_PERSCON_INFO = true;
            MyPage.UPDATE_PERSCON_INFO = true;
        } else {
            Log.e(TAG, "insertPersConList() list is null! ");
        }
    }

    // Insert PersCon Logic
    public static void insertPersCon(Context mContext, JsonPersConnInfo mPersConInfo){
        // Maps each JSON field to its PersConTable column; the history row is marked connected
        // ("Y") only if the insert reports success.
        ContentValues values = new ContentValues();
        values.put("perscon_uid", mPersConInfo.getUsrUid());
        values.put("perscon_usr_id", mPersConInfo.getUsrId());
        values.put("perscon_usr_name", mPersConInfo.getUsrName());
        values.put("perscon_rank", mPersConInfo.getUsrRank());
        values.put("perscon_usr_ph_num", mPersConInfo.getUsrPhNumber());
        values.put("perscon_usr_mail", mPersConInfo.getUsrEmail());
        values.put("perscon_biz_name", mPersConInfo.getBizName());
        values.put("perscon_biz_code", mPersConInfo.getBizCode());
        values.put("perscon_biz_number", mPersConInfo.getBizNumber());
        values.put("perscon_dept_name", mPersConInfo.getDeptName());
        values.put("perscon_img_name", mPersConInfo.getImgName());
        values.put("perscon_img_path", mPersConInfo.getImgPath());
        values.put("perscon_reg_id", mPersConInfo.getRegUsrId());
        values.put("perscon_reg_date", mPersConInfo.getRegDate());

        // Perscon Insert
        if(PersConTable.insert(mContext.getContentResolver(), values)){
            Log.i(TAG, "#-- insertLocalPesCon Success - ");
            // History Update
            HistoryPersConUpdate(mContext, mPersConInfo.getUsrUid(), "Y");
        } else {
            Log.e(TAG, "#-- insertLocalPesCon Fail - ");
        }
    }

    // Recv : PersCon Remove LIst
    public static void removePersConList(Context mContext, List<String> removePersConUid){
        if((removePersConUid != null) && (removePersConUid.size() > 0)){
            for(String persConUid : removePersConUid){
                Log.i(TAG, "removePersConList() Remove PersCon UID : " + persConUid);
                // History is set to "N" only for uids whose delete succeeded.
                if(PersConTable.deleteForUid(mContext.getContentResolver(), persConUid)){
                    Log.i(TAG, "#-- removePersConList Success - ");
                    // History Update
                    HistoryPersConUpdate(mContext, persConUid, "N");
                } else {
                    Log.i(TAG, "#-- removePersConList Fail - ");
                }
            }
            // Flag Set
            PersConView.UPDATE_PERSCON_INFO = true;
            MyPage.UPDATE_PERSCON_INFO = true;
        } else {
            Log.e(TAG, "removePersConList() list is null! ");
        }
    }

    // Remove Recv PersCon Logic
    public static void removePersCon(Context mContext, String mPersConUid){
        Log.i(TAG, "#-- removePersCon() Remove PersCon UID : " + mPersConUid);
        // Unlike removePersConList, the delete result is ignored: history is set to "N" and flags
        // raised even if no row was removed.
        PersConTable.deleteForUid(mContext.getContentResolver(), mPersConUid);

        HistoryPersConUpdate(mContext, mPersConUid, "N");


        // Flag Set
        PersConView.UPDATE_PERSCON_INFO = true;
        MyPage.UPDATE_PERSCON_INFO = true;

    }

    // History Update Logic
    public static void HistoryPersConUpdate(Context mContext, String usrUid, String state){
        Log.i(TAG, "#-- HistoryPersConUpdate() usrUid : " + usrUid + ", Status : " + state);

        // Sets history_call_person_conn_yn to the given state for history rows selected by usrUid;
        // both history flags are raised whether or not the update succeeded.
        ContentValues value = new ContentValues();
        value.put("history_call_person_conn_yn", state);
        if(HistoryTable.personConUpdate(mContext.getContentResolver(), value, usrUid)){
            Log.i(TAG, "#-- HistoryTable pescon Success - ");
        } else {
            Log.i(TAG, "#-- HistoryTable pescon Fail - ");
        }

        // Flag Set
        MyPage.UPDATE_HISTORY_INFO = true;
        HistoryView.UPDATE_HISTORY_INFO = true;
    }

    @SuppressLint("NewApi")
    public static String formatNumber(String inNumber){
        String formatNum;
        // From API 21 the country of the default locale selects the formatting rules; older
        // devices use the one-argument formatter.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            formatNum = PhoneNumberUtils.formatNumber(inNumber, Locale.getDefault().getCountry());
        } else {
            formatNum = PhoneNumberUtils.formatNumber(inNumber);
        }

        Log.i(TAG, "#-- formatNumber() in : " + inNumber + ", out : " + formatNum);
        // When formatting yields null or empty, the input string is returned unchanged.
        return (!TextUtils.isEmpty(formatNum)) ? formatNum : inNumber;
    }
}
