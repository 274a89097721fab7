/*
 * Holds the call history table, where each row is one call identified by a text history_uid and
 * may carry the id, date and share state of an attached memo. Read helpers return cursors sorted
 * by registration date, newest first where a sort is given. Several of them return null instead of
 * an empty cursor, so callers test for null. Write helpers go through ContentResolver.update or
 * delete and report true when at least one row changed. memoUpdate and memoDelete set and clear
 * the memo columns on existing call rows rather than adding rows.
 */
package com.branoto.business.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.branoto.business.utils.Log;

public class HistoryTable implements BaseColumns
{
	public static final String TAG = HistoryTable.class.getSimpleName();
	
	public static final String TABLE_NAME = "tb_history";
	public static final Uri CONTENT_URI = Uri.parse("content://" 
			+ BranotoProvider.AUTHORITY + "/"
			+ TABLE_NAME);
	
	// NOTICE: If you change the database schema, you must increment the
	// database version.

	/*
	 * history_uid: 히스토리 관리하는 UID
	 * history_call_usr_uid: 전화한 대상 UID
	 * history_call_state: 통화 구분
	 * history_call_duration: 통화 시간
	 * history_call_number: 전화번호
	 * history_call_reg_date: 유저 통화시간
	 * history_call_biz_code: 거래처 코드
	 * history_call_biz_name: 거래처 이름
	 * history_call_usr_name: 유저 이름
	 * history_call_biz_dept: 유저 소속 부서
	 * history_call_img_path: 유저 이미지 path
	 * history_call_img_name: 유저 이미지 name
	 * history_memo_id: 추가된 MemoID
	 * history_memo_share_state: 메모 공유 구분
	 * history_memo_reg_date: 등록 시간
	 */

	public static final String HISTORY_UID = "history_uid";
	public static final String HISTORY_CALL_USR_UID = "history_call_usr_uid";
	public static final String HISTORY_CALL_STATE = "history_call_state";
	public static final String HISTORY_CALL_DURATION = "history_call_duration";
	public static final String HISTORY_CALL_NUMBER = "history_call_number";
	/**
	 * Stored as TEXT, so the DESC sorts below are lexical. They follow time order only when the
	 * date strings sort that way.
	 */
	public static final String HISTORY_CALL_REG_DATE = "history_call_reg_date";
	public static final String HISTORY_CALL_BIZ_CODE = "history_call_biz_code";
	public static final String HISTORY_CALL_BIZ_NAME = "history_call_biz_name";
	public static final String HISTORY_CALL_USR_NAME = "history_call_usr_name";
	public static final String HISTORY_CALL_OEM_NAME = "history_call_oem_name";
	public static final String HISTORY_CALL_BIZ_DEPT = "history_call_biz_dept";
	public static final String HISTORY_CALL_IMG_PATH = "history_call_img_path";
	public static final String HISTORY_CALL_IMG_NAME = "history_call_img_name";
	public static final String HISTORY_CALL_PERSON_CONN_YN = "history_call_person_conn_yn";
	public static final String HISTORY_MEMO_UID = "history_memo_id";
	public static final String HISTORY_MEMO_SHR_STATE = "history_memo_share_state";
	public static final String HISTORY_MEMO_REG_DATE = "history_memo_reg_date";

	/**
	 * Declares 17 columns with no primary key, so rows are told apart by history_uid or SQLite's
	 * implicit rowid. history_uid is required but not unique.
	 */
	public static String DATABASE_CREATE = "create table IF NOT EXISTS " 
		+ TABLE_NAME + " ("
		+ HISTORY_UID + " TEXT NOT NULL, "
		+ HISTORY_CALL_USR_UID + " TEXT, "
		+ HISTORY_CALL_STATE + " INTEGER, "
		+ HISTORY_CALL_DURATION + " TEXT, "
		+ HISTORY_CALL_NUMBER + " TEXT, "
		+ HISTORY_CALL_REG_DATE + " TEXT, "
		+ HISTORY_CALL_BIZ_CODE + " TEXT, "
		+ HISTORY_CALL_BIZ_NAME + " TEXT, "
		+ HISTORY_CALL_USR_NAME + " TEXT, "
		+ HISTORY_CALL_OEM_NAME + " TEXT, "
		+ HISTORY_CALL_BIZ_DEPT + " TEXT, "
		+ HISTORY_CALL_IMG_PATH + " TEXT, "
		+ HISTORY_CALL_IMG_NAME + " TEXT, "
		+ HISTORY_CALL_PERSON_CONN_YN + " TEXT, "
		+ HISTORY_MEMO_UID + " TEXT, "
		+ HISTORY_MEMO_SHR_STATE + " INTEGER, "
		+ HISTORY_MEMO_REG_DATE + " TEXT"
		+ " );";
	
	/**
	 * 전화기록 정보를 저장하는 Method
	 * 
	 * @param resolver
	 * @param TagRowValue
	 */
	
	public static final boolean insert(final ContentResolver resolver, ContentValues TagRowValue) 
	{
		// True when the provider returned a row URI, that is, when the row id was positive.
		Uri uri = resolver.insert(HistoryTable.CONTENT_URI, TagRowValue);
		if (uri != null)
			return true;
		
		return false;
	}

	/**
	 * 전화기록 모든 리스트를 보여주는 커셔값
	 * 
	 * @param resolver
	 */
	public static final Cursor getHistoryInfo(final ContentResolver resolver) 
	{
		// Unlike the filtered readers, this returns the cursor even when it is empty. The caller
		// closes it.
		Cursor cursor = resolver.query(HistoryTable.CONTENT_URI, null, null,
				null, HistoryTable.HISTORY_CALL_REG_DATE + " DESC");

		return cursor;
	}
	
	/**
	 * 전화기록 타입별 리스트를 보여주는 커셔값
	 * 
	 * @param resolver
	 * @param type
	 */
	public static final Cursor getHistoryForType(final ContentResolver resolver, String type) 
	{
		Cursor cursor;
		String arg[] = { type	};

		// The type is bound as a string against an INTEGER column. SQLite applies the column's
		// numeric affinity to the bound value, so "1" matches a stored 1.
		Cursor c = resolver.query(HistoryTable.CONTENT_URI, null, HISTORY_CALL_STATE + "=?", arg,
				HistoryTable.HISTORY_CALL_REG_DATE + " DESC");

		// An empty result is turned into null, so callers get either null or a cursor with at
		// least one row.
		if (c != null && c.getCount() <= 0) {
			Log.v(TAG, "SelectTagData Not found..");
			cursor = null;
		} else {

			Log.v(TAG, "SelectTagData Count : " + c.getCount());

			cursor = c;
		}
		return cursor;
	}
	
	/**
	 * 전화기록이 개인 리스트를 보여주는 커셔값
	 * 
	 * @param resolver
	 * @param call_uid
	 */
	public static final Cursor getHistoryForCallUid(final ContentResolver resolver, String call_uid) 
	{
		Cursor cursor;
		String arg[] = {	call_uid	};

		// Returns every call with this contact uid, newest first, or null when there are none.
		Cursor c = resolver.query(HistoryTable.CONTENT_URI, null, HISTORY_CALL_USR_UID + "=?", arg,
				HistoryTable.HISTORY_CALL_REG_DATE + " DESC");

		if (c != null && c.getCount() <= 0) {
			Log.v(TAG, "SelectTagData Not found..");
			cursor = null;
		} else {

			Log.v(TAG, "SelectTagData Count : " + c.getCount());

			cursor = c;
		}
		return cursor;
	}
	
	/**
	 * 전화번호별 전화기록 리스트를 보여주는 커셔값
	 * 
	 * @param resolver
	 * @param number
	 */
	public static final Cursor getHistoryForNumber(final ContentResolver resolver, String number) 
	{
		Cursor cursor;
		String arg[] = {	number	};

		// Exact text match on the number, so differently formatted numbers are separate histories.
		Cursor c = resolver.query(HistoryTable.CONTENT_URI, null, HISTORY_CALL_NUMBER + "=?", arg,
				HistoryTable.HISTORY_CALL_REG_DATE + " DESC");

		if (c != null && c.getCount() <= 0) {
			Log.v(TAG, "SelectTagData Not found..");
			cursor = null;
		} else {

			Log.v(TAG, "SelectTagData Count : " + c.getCount());

			cursor = c;
		}
		return cursor;
	}

	/**
	 * 전화기록에 MemoID 커셔값
	 * 
	 * @param resolver
	 */
	public static final Cursor getHistoryForMemoId(final ContentResolver resolver) 
	{
		Cursor cursor;

		// Returns only the memo id column, for every history row. That includes rows whose memo id
		// was cleared to an empty string by memoDelete.
		String[] mProjection = { HISTORY_MEMO_UID };
		Cursor c = resolver.query(HistoryTable.CONTENT_URI, mProjection, null, null, null);

		if (c != null && c.getCount() <= 0) {
			Log.v(TAG, "SelectTagData Not found..");
			cursor = null;
		} else {

			Log.v(TAG, "SelectTagData Count : " + c.getCount());

			cursor = c;
		}
		return cursor;
	}
	
	public static final boolean isHistoryForUid(final ContentResolver resolver, String uid)
	{
		boolean isSelect = false;
		String arg[] = { uid	};

		// The sort order does not affect the result, which depends only on whether any row has
		// this history_uid.
		Cursor c = resolver.query(HistoryTable.CONTENT_URI, null, HISTORY_UID + "=?", arg,
				HistoryTable.HISTORY_CALL_REG_DATE + " DESC");

		if (c != null && c.getCount() > 0) {
			isSelect = true;
			c.close();
		}

		return isSelect;
	}

	public static final Cursor query(final ContentResolver resolver, String select, String[] selectArg )
	{
		Cursor cursor;

		// Takes any selection and arguments, with no sort order. A null selection matches every
		// row. Returns null when nothing matches.
		Cursor c = resolver.query(HistoryTable.CONTENT_URI, null, select, selectArg, null);

		if (c != null && c.getCount() <= 0) {
			Log.v(TAG, "SelectTagData Not found..");
			cursor = null;
		} else {

			Log.v(TAG, "SelectTagData Count : " + c.getCount());

			cursor = c;
		}
		return cursor;
	}
	
	public static final boolean delete(final ContentResolver resolver, String selection, String[] selectionArg)
	{
		// A null selection removes the entire history.
		if (resolver.delete(HistoryTable.CONTENT_URI, selection, selectionArg) > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * 전체 전화기록 데이터 삭제하는 Method
	 * 
	 * @param resolver
	 * @return
	 */	
	public static final boolean deleteAll(final ContentResolver resolver) {
		Log.v(TAG, "deleteAllTagData");
		if (resolver.delete(HistoryTable.CONTENT_URI, null, null) > 0)
			return true;
		else
			return false;
	}

	public static final boolean personConUpdate(final ContentResolver mResolver,
                                            ContentValues mValues, String connUid) {
		// 통화 히스토리에서 개인 전화연결 유무 수정
		String arg[] = {	connUid	};
		// Updates every history row for this contact uid, so all past calls with that person get
		// the same values.
		int rt = mResolver.update(HistoryTable.CONTENT_URI, mValues,
				HISTORY_CALL_USR_UID + "=?", arg);

		if(rt > 0)
			return true;
		else
			return false;
	}

	public static final boolean memoUpdate(final ContentResolver mResolver,
			ContentValues mValues, String history_uid) {
		// 통화기록 table 메모 id, 시간 및 공유 유무 값을 갱신한다.
		String arg[] = {	history_uid	};
		// Applies the memo values to every row sharing this history_uid and returns false when
		// none matched.
		int rt = mResolver.update(HistoryTable.CONTENT_URI, mValues, HISTORY_UID
				+ "=?", arg);

		if (rt > 0)
			return true;
		else
			return false;
	}

	public static final boolean memoDelete(final ContentResolver mResolver, String memo_id) {
		boolean result = true;
		// 통화기록 table에서 메모 id 값 삭제
		int rt;

		// Detaches the memo from every call row that references it: memo id and date become empty
		// strings and share state becomes -1. Returns true only when at least one row changed, and
		// an exception also yields false.
		try {
			ContentValues mValues = new ContentValues();
			mValues.put(HISTORY_MEMO_UID, "");
			mValues.put(HISTORY_MEMO_REG_DATE, "");
			mValues.put(HISTORY_MEMO_SHR_STATE, -1);

			String arg[] = {	memo_id	};
			rt = mResolver.update(HistoryTable.CONTENT_URI, mValues,
					HISTORY_MEMO_UID + "=?", arg);

			if (rt > 0)
				result = true;
			else
				result =  false;
		} catch (Exception e) {
			result =  false;
		}

		return result;
	}

	/**
	 * This matches history_uid, not the _id column; the table has no _id.
	 */
	public static final boolean historyUpdateFromId(final ContentResolver mResolver, ContentValues mValues, String history_uid) {
		// history_uid 기준으로 통화기록 값을 갱신한다.
		int rt;

		String arg[] = {	history_uid	};
		// Same match as memoUpdate, but takes any values, so it can change any columns of the rows
		// with this history_uid.
		rt = mResolver.update(HistoryTable.CONTENT_URI, mValues,
				HistoryTable.HISTORY_UID + "=?", arg);

		if (rt > 0)
			return true;
		else
			return false;

	}

	/**
	 * Passes the selection through unchanged, so a null selection updates every row of the
	 * history.
	 */
	public static final boolean update(ContentResolver mResolver, ContentValues mValues, String selection, String[] selectionArg) {
		return mResolver.update(HistoryTable.CONTENT_URI, mValues,
				selection, selectionArg) > 0;
	}
}
