/*
 * Defines tb_perscon, the local store of personal contacts, with static helpers that read, insert,
 * update and delete its rows through CONTENT_URI. Each row carries two identifiers: PERS_ID, an
 * autoincrement key assigned locally, and PERS_CONN_UID, a required numeric id supplied by the
 * caller; helpers select by one or the other. List readers return the provider cursor unchecked,
 * filtered readers return null when nothing matches, and write helpers return whether at least one
 * row changed. DROP and DATABASE_CREATE are the statements that remove and rebuild the table.
 */
package com.branoto.business.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.branoto.business.utils.Log;

public class PersConTable implements BaseColumns {
	
    public static final String TAG = PersConTable.class.getSimpleName();
    
    public static final String TABLE_NAME = "tb_perscon";
    public static final Uri CONTENT_URI = Uri.parse("content://com.branoto.business.provider/" + TABLE_NAME);
	
    public static final String PERS_ID = "perscon_id";
	public static final String PERS_CONN_UID = "perscon_uid";

	// 개인 연락처 서버 고유 ID
	public static final String PERS_CONN_USR_ID = "perscon_usr_id"; 
	public static final String PERS_CONN_USR_NAME = "perscon_usr_name";
	public static final String PERS_CONN_RANK = "perscon_rank";
	public static final String PERS_CONN_USR_PH_NUM = "perscon_usr_ph_num";
	public static final String PERS_CONN_USR_MAIL = "perscon_usr_mail";
	
	public static final String PERS_CONN_BIZ_NAME = "perscon_biz_name";
	public static final String PERS_CONN_BIZ_CD = "perscon_biz_code";
	public static final String PERS_CONN_BIZ_NUM = "perscon_biz_number"; // 직장 전화번호
	public static final String PERS_CONN_DEPT_NAME = "perscon_dept_name"; // 부서
	
	public static final String PERS_CONN_IMG_NAME = "perscon_img_name";
	public static final String PERS_CONN_IMG_PATH = "perscon_img_path";
	
	public static final String PERS_CONN_REG_ID = "perscon_reg_id";
	public static final String PERS_CONN_REG_DATE = "perscon_reg_date"; // 전화번호 등록 날짜
	
	/**
	 * IF EXISTS keeps the drop from failing when the table was never created; every stored contact
	 * is lost.
	 */
	public static final String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
	
	public static  String DATABASE_CREATE = "create table IF NOT EXISTS " 
										  + TABLE_NAME + " ("
										  + PERS_ID 			+  " Integer PRIMARY KEY AUTOINCREMENT, " 
										  + PERS_CONN_UID		+  " LONG NOT NULL, "
										  + PERS_CONN_USR_ID	+  " TEXT, "
										  + PERS_CONN_USR_NAME	+  " TEXT, "
										  + PERS_CONN_RANK		+  " TEXT, "
										  + PERS_CONN_USR_PH_NUM + " TEXT, "
										  + PERS_CONN_USR_MAIL 	+  " TEXT, "
										  + PERS_CONN_BIZ_NAME 	+  " TEXT, "
										  + PERS_CONN_BIZ_CD 	+  " TEXT, "
										  + PERS_CONN_BIZ_NUM 	+  " TEXT, "
										  + PERS_CONN_DEPT_NAME +  " TEXT, "
										  + PERS_CONN_IMG_NAME 	+  " TEXT, "
										  + PERS_CONN_IMG_PATH 	+  " TEXT, "
										  + PERS_CONN_REG_ID 	+  " TEXT, "
										  + PERS_CONN_REG_DATE 	+  " TEXT "
										  + ");";
	
	/**
	 * values must carry PERS_CONN_UID or SQLite rejects the row; PERS_ID should be left out so it
	 * is assigned automatically.
	 */
	public static final boolean insert(ContentResolver cr, ContentValues values) {
		if (cr.insert(CONTENT_URI, values) != null) {
			return true;
		} else {
			return false;			
		}
	}
	
	public static final Cursor getPersConInfo(ContentResolver cr){
		// Names sort with the column's default binary collation, so uppercase comes before
		// lowercase: "Zoe" lists before "adam".
		final String orderBy = PersConTable.PERS_CONN_USR_NAME + " ASC";
		Cursor c = cr.query(CONTENT_URI, null, null, null, orderBy);
		return c;
	}
	
	public static final Cursor getPersConInfoByDate(ContentResolver cr){
		// Registration dates are TEXT, so newest first holds only when they all share one
		// fixed-width layout.
		final String orderBy = PersConTable.PERS_CONN_REG_DATE + " DESC";
		Cursor c = cr.query(CONTENT_URI, null, null, null, orderBy);
		return c;
	}
	
	public static final Cursor getPersConInfoByIndex(ContentResolver cr){
		// Because PERS_ID only grows, this lists the most recently inserted contacts first.
		final String orderBy = PersConTable.PERS_ID + " DESC";
		Cursor c = cr.query(CONTENT_URI, null, null, null, orderBy);
		return c;
	}		
	
	/**
	 * Null when nothing matches; a returned cursor is non-empty and the caller must close it.
	 */
	public static final Cursor getPersConInfoForUid(ContentResolver cr, String perscon_uid){
		String where = PersConTable.PERS_CONN_UID + "=?";
		String[] whereArgs = new String[] {perscon_uid};
		
		Cursor c = cr.query(CONTENT_URI, null, where, whereArgs, null);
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
	
	
	/**
	 * select may be null to match all rows; ? placeholders are filled from selectArgs in order.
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
	public static final boolean deleteForUid(ContentResolver cr, String perscon_uid) {
		String where = PersConTable.PERS_CONN_UID + "=?";
		String[] whereArgs = new String[] {perscon_uid};
		int count = cr.delete(CONTENT_URI, where, whereArgs);
		return (count > 0) ? true : false;
	}

	public static final boolean delete(ContentResolver cr, String selection, String[] selectionArg) {
		int count = cr.delete(CONTENT_URI, selection, selectionArg);
		return (count > 0) ? true : false;
	}

	/**
	 * Returns false on an already empty table.
	 */
	public static final boolean deleteAll(ContentResolver cr) {
		Log.v(TAG, "[perscon Table] - Delete All");
		int count = cr.delete(CONTENT_URI, null, null);
		return (count > 0) ? true : false;
	}
	
	// -------------------------------------------------------------
	// update 함수 모음 
	// -------------------------------------------------------------
	public static final boolean persConUpdate(ContentResolver mResolver, ContentValues mValues, String perscon_uid) {
		String where = PersConTable.PERS_CONN_UID + "=?";
		String[] whereArgs = new String[] {perscon_uid};
		int count = mResolver.update(CONTENT_URI, mValues, where, whereArgs);
		return (count > 0) ? true : false;
	}

	/**
	 * Targets exactly one row by its local key, even when several share a uid; the id string is
	 * bound and converted for the integer comparison.
	 */
	public static final boolean persConUpdateFromId(ContentResolver mResolver, ContentValues mValues, String _id) {
		String where = PersConTable.PERS_ID + "=?";
		String[] whereArgs = new String[] {_id};
		int count = mResolver.update(CONTENT_URI, mValues, where, whereArgs);
		return (count > 0) ? true : false;
	}
	
	public static final boolean update(ContentResolver mResolver, ContentValues mValues, String selection, String[] selectionArg) {
		int count = mResolver.update(CONTENT_URI, mValues, selection, selectionArg);
		return (count > 0) ? true : false;
	}
}
