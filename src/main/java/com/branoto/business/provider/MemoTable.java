/*
 * Describes the tb_memo table and wraps each query, insert, update and delete on it in static
 * helpers that all go through CONTENT_URI on a caller-supplied ContentResolver. The column
 * constants are shared by DATABASE_CREATE, the selections built here and callers' ContentValues.
 * Filtered lookups return null instead of an empty cursor and close the empty one themselves,
 * while list helpers return the provider's cursor unchecked; any cursor handed back belongs to the
 * caller, who must close it. Write helpers report success only as a row count above zero.
 */
package com.branoto.business.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.branoto.business.utils.Log;

public class MemoTable implements BaseColumns {
	
    public static final String TAG = MemoTable.class.getSimpleName();
    
    public static final String TABLE_NAME = "tb_memo";
    public static final Uri CONTENT_URI = Uri.parse("content://com.branoto.business.provider/" + TABLE_NAME);
	
    public static final String MEMO_UID = "memo_uid";		// LONG
	public static final String MEMO_CONTENT = "memo_content";		// TEXT
	public static final String MEMO_USR_HP_NUM = "memo_usr_hp_num";	// TEXT
	 
	public static final String MEMO_CALL_TYPE = "memo_call_type";	// INTEGER
	public static final String MEMO_CALL_DT = "memo_call_dt";		// TEXT
	public static final String MEMO_CALL_DURAT = "memo_call_durat";	// TEXT
	public static final String MEMO_CALL_USR_NAME = "memo_call_usr_name"; // TEXT
	public static final String MEMO_CALL_USR_DEPT = "memo_call_usr_dept"; // TEXT
	public static final String MEMO_CALL_USR_BIZ = "memo_call_usr_biz";	// TEXT
	public static final String MEMO_CALL_USR_RANK = "memo_call_usr_rank"; // TEXT
	
	public static final String MEMO_USR_ID = "memo_usr_id";		// TEXT
	public static final String MEMO_USR_NAME = "memo_usr_name";	// TEXT

    public static final String MEMO_SHARE_TYPE = "memo_share_type";			// int
    public static final String MEMO_SHARE_USRID = "memo_share_usr_id";		// TEXT
    public static final String MEMO_SHARE_USRNAME = "memo_share_usr_name";	// TEXT
    public static final String MEMO_SHARE_USRRANK = "memo_share_usr_rank";	// TEXT
    public static final String MEMO_SHARE_USRDEPT = "memo_share_usr_dept";	// TEXT
    public static final String MEMO_SHARE_USRDEPTCD = "memo_share_usr_dept_cd";	// TEXT

    public static final String MEMO_REG_ID = "memo_reg_id";	// TEXT
	public static final String MEMO_REG_DT = "memo_reg_dt";	// TEXT
    
	/**
	 * MEMO_UID is declared LONG, which SQLite maps to NUMERIC affinity, and it is the only NOT
	 * NULL column, so an insert without it fails. No primary key is declared, so several rows may
	 * share one MEMO_UID, and the uid helpers below act on every matching row.
	 */
	public static  String DATABASE_CREATE = "create table IF NOT EXISTS " + TABLE_NAME + " ("
										  + MEMO_UID 			+  " LONG NOT NULL, " 
										  + MEMO_CONTENT 		+  " TEXT, "
										  + MEMO_USR_HP_NUM 	+  " TEXT, "
										  + MEMO_CALL_TYPE 		+  " INTEGER, "
										  + MEMO_CALL_DT 		+  " TEXT, "
										  + MEMO_CALL_DURAT 	+  " TEXT, "
										  + MEMO_CALL_USR_NAME 	+  " TEXT, "
										  + MEMO_CALL_USR_DEPT 	+  " TEXT, "
										  + MEMO_CALL_USR_BIZ 	+  " TEXT, "
										  + MEMO_CALL_USR_RANK 	+  " TEXT, "
										  + MEMO_USR_ID 		+  " TEXT, "
										  + MEMO_USR_NAME 		+  " TEXT, "
										  
                                          + MEMO_SHARE_TYPE 		+  " INTEGER, "
                                          + MEMO_SHARE_USRID 		+  " TEXT, "
                                          + MEMO_SHARE_USRNAME 		+  " TEXT, "
                                          + MEMO_SHARE_USRRANK 		+  " TEXT, "
                                          + MEMO_SHARE_USRDEPT 		+  " TEXT, "
                                          + MEMO_SHARE_USRDEPTCD 	+  " TEXT, "
                                          
                                          + MEMO_REG_ID 	+  " TEXT, "
										  + MEMO_REG_DT 	+  " TEXT "										  
										  + ");";
	
	/**
	 * Success is judged only by whether the resolver returned a row URI; the values go through
	 * unchanged, so the caller must set MEMO_UID.
	 */
	public static final boolean insert(ContentResolver cr, ContentValues TagRowValue) {
		if (cr.insert(CONTENT_URI, TagRowValue) != null) {
			return true;
		} else {
			return false;			
		}
	}
	
	/**
	 * The cursor may be null or empty and is returned unchecked; the caller closes it.
	 */
	public static final Cursor getMemoListForCallDT(ContentResolver cr){
		// MEMO_CALL_DT is TEXT, so DESC compares characters, not times: "9" sorts above "10".
		// Newest first holds only when every stored date uses one fixed-width,
		// most-significant-first layout.
		final String orderBy = MemoTable.MEMO_CALL_DT + " DESC";
		Cursor c = cr.query(CONTENT_URI, null, null, null, orderBy);
		return c;
	}
	
	public static final Cursor getMemoListForRegDT(ContentResolver cr){
		final String orderBy = MemoTable.MEMO_REG_DT + " DESC";
		Cursor c = cr.query(CONTENT_URI, null, null, null, orderBy);
		return c;
	}
	
	/**
	 * Returns null both when the provider gives no cursor and when no row matches, so a single
	 * null check covers both; a non-null cursor holds at least one row and the caller must close
	 * it.
	 */
	public static final Cursor getMemoForUid(ContentResolver cr, String memo_id){
		// The uid is bound, not spliced into the SQL; against the NUMERIC-affinity column SQLite
		// converts a numeric-looking string, so "42" matches a stored 42.
		String where = MemoTable.MEMO_UID + "=?";
		String[] whereArgs = new String[] {memo_id};
		// The order matters only when several rows share the uid, which the schema allows.
		final String orderBy = MemoTable.MEMO_CALL_DT + " DESC";
		Cursor c = cr.query(CONTENT_URI, null, where, whereArgs, orderBy);
		Cursor ret = null;
		if (c != null) {
			if (c.getCount() <= 0) {
				Log.v(TAG, "SelectTagData Not found..");
				// Closed here because the empty cursor is not handed back, so no caller could
				// release it.
				c.close();
			} else {
				Log.v(TAG, "SelectTagData Count : " + c.getCount());
				ret = c;
			}
		}
		return ret;
	}
	
	/**
	 * Existence check only. The cursor is closed whether or not rows are found.
	 */
	public static final boolean isMemoForUid(ContentResolver cr, String uid){
		String where = MemoTable.MEMO_UID + "=?";
		String[] whereArgs = new String[] {uid};
		final String orderBy = MemoTable.MEMO_CALL_DT + " DESC";
		Cursor csr = cr.query(CONTENT_URI, null, where, whereArgs, orderBy);
		boolean isSelect = false;
		if (csr != null) {
			if (csr.getCount() > 0) {
				isSelect = true;
			}
			csr.close();
			csr = null;
		}
		return isSelect;
	}
	
	/**
	 * select may be null to match all rows, and selectArgs fill its ? placeholders in order; empty
	 * results come back as null, as in getMemoForUid.
	 */
	public static final Cursor query(ContentResolver cr, String select, final String[] selectArgs) {
		Cursor c = cr.query(CONTENT_URI, null, select, selectArgs, null);
		Cursor ret = null;
		if (c != null) {
			if (c.getCount() <= 0) {
				Log.v(TAG, "SelectTagData Not found..");
				c.close();
			} else {
				Log.v(TAG, "SelectTagData Count : " + c.getCount());
				ret = c;
			}
		}
		return ret;
	}
	
	// -------------------------------------------------------------
	// delete 함수 모음 
	// -------------------------------------------------------------
	public static final boolean deleteForUid(ContentResolver cr, String memo_id) {
		String where = MemoTable.MEMO_UID + "=?";
		String[] whereArgs = new String[] {memo_id};
		int count = cr.delete(CONTENT_URI, where, whereArgs);
		return (count > 0) ? true : false;
	}

	public static final boolean delete(ContentResolver cr, String selection, String[] selectionArg) {
		int count = cr.delete(CONTENT_URI, selection, selectionArg);
		return (count > 0) ? true : false;
	}

	/**
	 * Also returns false on an already empty table, because zero rows were deleted.
	 */
	public static final boolean deleteAll(ContentResolver cr) {
		Log.v(TAG, "[Memo Table] - Delete All");
		int count = cr.delete(CONTENT_URI, null, null);
		return (count > 0) ? true : false;
	}
	
	// -------------------------------------------------------------
	// update 함수 모음 
	// -------------------------------------------------------------
	public static final boolean memoUpdate(ContentResolver mResolver, ContentValues mValues, String memo_id) {
		String where = MemoTable.MEMO_UID + "=?";
		String[] whereArgs = new String[] {memo_id};
		int count = mResolver.update(CONTENT_URI, mValues, where, whereArgs);
		return (count > 0) ? true : false;
	}
	public static final boolean update(ContentResolver mResolver, ContentValues mValues, String selection, String[] selectionArg) {
		int count = mResolver.update(CONTENT_URI, mValues, selection, selectionArg);
		return (count > 0) ? true : false;
	}
}
