/*
 * Keeps the app-wide constants in one class. They cover server addresses, preference store and key
 * names, menu, call, layout and result codes, storage paths, debug switches and list and timing
 * limits. Every member is static, so callers read them as Define.X without an instance. Primitive
 * and string-literal finals are compile-time constants, so code that uses them gets the value
 * copied in when it is compiled. The debug switches and the sender id are not final, so any code
 * can change them at run time and every later reader sees the new value.
 */
package com.branoto.business.config;

import android.os.Environment;

/**************************************************************************************************
 * Description : 전역적으로 사용하는 값을  상수(스트링, ArrayList, 변수 등)로 관리
 **************************************************************************************************/

public class Define {

	/* ------------------------------------------------------------ */
	/* ---------------------- Definition Value -------------------- */
	/* ------------------------------------------------------------ */

	/*-------------------- Server Spec --------------------*/
	public static final String SVR_URL			= "http://bms.example";
	public static final String PROTOCOL			= "http";
	public static final String HOST				= "203.0.113.14";
	public static final int PORT				= 11087;
	public static final String PROFIEL_IMG_URL	= "http://utopia.example";
	public static final String CRASH_EMAIL		= "mailto:dev1@mail.example";
	/**
	 * Only the array reference is final; any caller can still overwrite its elements, and every
	 * other reader would see the change.
	 */
	public static final String[] CRASH_EMAILS	= new String[]{"dev2@mail.example", "dev3@mail.example"};
	public static final String UPDATE_MARKET	= "market://details?id=com.branoto.business";
	/** System property that, when set (e.g. http://127.0.0.1:8089), replaces the API and manual page hosts. */
	public static final String SERVER_PROPERTY	= "branoto.server";

	/*-------------------- Server Spec --------------------*/
	public static final String SAVE_GCM_URL		= "";

	/*-------------------- Property Area --------------------*/
	public static final String EBUSINESS_PROPERTI_SETTINGS	= "properties_settings";
	/**
	 * These are key names. If one names stored data, it must keep the same string, because a
	 * renamed key no longer finds values written under the old name.
	 */
	public static final String EBUSINESS_KEY_FIR_GROUP_STATE= "key_first_group_state";
	public static final String EBUSINESS_KEY_USER_ID		= "key_user_id";
	public static final String EBUSINESS_KEY_USER_NUMBER	= "key_user_number";
	public static final String EBUSINESS_KEY_GCM_ID			= "key_gcm_id";
	public static final String EBUSINESS_KEY_DEPT_LIST		= "key_dept_list";
	public static final String EBUSINESS_KEY_BIZ_LIST		= "key_biz_list";

	/*-------------------- GCM --------------------*/
	public static String GCM_SENDER_ID			= "YOUR_GCM_SENDER_ID";

	/*---------------- Log View Menu Type ---------------*/
	public static final int TYPE_MYPAGE			= 0;
	/**
	 * Menu type selectors take the distinct values 0 to 3.
	 */
	public static final int TYPE_HISTORY		= 1;
	public static final int TYPE_PERS_CONN		= 2;
	public static final int TYPE_CLIENT_BIZ		= 3;

	/*---------------------- BIZ Code -----------------------*/
	public final static String BIZ_CD_BRANOTO_DESIGN= "BIZ0000133";
	public final static String BIZ_CD_BRANOTO		= "BIZ0000134";
	
	/*--------------------- External Storage ----------------------*/
	public static final String EXTERNAL_STORAGE	= Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String BRANOTO_MAIN 		= EXTERNAL_STORAGE + "/Branoto";
	public static final String RECORDING_PATH 	= BRANOTO_MAIN + "/Record";

	/*---------------------- Call Type  ---------------------*/
	public static final int CALL_TYPE_INCOMING		= 1;	// 수신
	public static final int CALL_TYPE_OUTGOING		= 2;	// 발신
	public static final int CALL_TYPE_MISSED		= 3;	// 부재중
	public static final int CALL_TYPE_REJECT		= 5;	// 거절
	public static final int CALL_TYPE_MISSED_LG		= 10;	// 부재중(LG전용)
	
	/*---------------------- Call State ---------------------*/
	public static final int EBIZ_CALL_STATE_IDLE	= 0;
	public static final int EBIZ_CALL_STATE_RINGING	= 1;
	public static final int EBIZ_CALL_STATE_OFFHOOK	= 2;
	public static final int EBIZ_CALL_STATE_OUTGOING= 3;

	/*---------------------- Application Debug Mode -----------------------*/
	public static boolean DEBUG_CRASH				= true;		// Crash Log Flag
	public static boolean DEBUG_MODE				= true;		// Log Mode Flag
	public static boolean DEBUG_TOAST				= true;		// Toast Flag
	public static boolean DEBUG_NET_API				= false;
	public static boolean NONE_SSL					= true;
	
	/*---------------------- Layout Type -----------------------*/
	public static final int LAYOUT_EMPTY			= 0;		// Empty
	public static final int LAYOUT_NONE_NW			= 1;		// None Network
	public static final int LAYOUT_NORMAL			= 2;		// Normal
	public static final int LAYOUT_PROGRESS			= 3;		// Progress
	
	/*---------------------- Http Result Code -----------------------*/
	public static final int RESULT_REINSTALL_USER	= 201;
	public static final int RESULT_OK				= 200;		// OK
	public static final int RESULT_NONE				= -1;
	public static final int RESULT_NOT_FINDED		= 1001;
	public static final int RESULT_FINDED			= 1000;
	public static final int RESULT_ADD_FAIL			= 1100;
	public static final int RESULT_ADD_SUCCESS		= 1000;
	public static final int RESULT_ADD_ALREADY		= 1200;
	public static final int RESULT_DELETE_FAIL		= 1100;
	public static final int RESULT_DELETE_SUCCESS	= 1000;
	public static final int RESULT_MODIFY_FAIL		= 1100;
	public static final int RESULT_MODIFY_SUCCESS	= 1000;
	public static final int RESULT_NORMAL_UPDATE	= 300;
	public static final int RESULT_FORCE_UPDATE		= 301;
	public static final int RESULT_LOGIN_FAIL		= 400;		// Login Fail
	public static final int RESULT_RESIGN_USER		= 401;


	/*---------------------- Setting -----------------------*/
	public static final int SETTING_MAX_GROUP_CNT	= 5;

	/*---------------------- Setting -----------------------*/
	public static final int MAX_PAGE_VIEW			= 4;
	public static final int PREVENT_TIME			= 800;

	/*---------------------- Setting -----------------------*/
	public static final int GET_LIST_COUNT			= 20;
	
	
	public static final int POPUPCLOSE_TIME 		= 10000;

}
