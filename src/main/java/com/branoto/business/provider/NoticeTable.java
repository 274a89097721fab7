/*
 * Keeps the set of notice UIDs the user has already read in tb_notice. setReadNotice adds a UID,
 * isReadNotice tests for it and deleteAll clears the set. The single column has no uniqueness
 * rule, so marking one notice twice stores two rows, which isReadNotice still reports as read.
 */
package com.branoto.business.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.branoto.business.utils.Log;

public class NoticeTable implements BaseColumns {
    public static final String TAG = NoticeTable.class.getSimpleName();
    
    public static final String TABLE_NAME = "tb_notice";
    public static final Uri CONTENT_URI = Uri.parse("content://com.branoto.business.provider/" + TABLE_NAME);
	
    public static final String NOTICE_UID = "notice_uid";	// TEXT
    
	/**
	 * NOTICE_UID is TEXT, so UIDs are compared as strings: "007" and "7" count as different
	 * notices.
	 */
	public static  String DATABASE_CREATE = "create table IF NOT EXISTS " + TABLE_NAME + " ("
										  + NOTICE_UID 		+  " TEXT NOT NULL"									  
										  + ");";
	
	public static final boolean insert(ContentResolver cr, ContentValues TagRowValue) {
		ContentValues newValues = new ContentValues();
		newValues.put(NoticeTable.NOTICE_UID, "");
		
		if (cr.insert(CONTENT_URI, TagRowValue) != null) {
			return true;
		} else {
			return false;			
		}
	}

	/**
	 * No existence check is made first; the insert result alone decides the return value.
	 */
	public static final boolean setReadNotice(ContentResolver cr, String notice_uid){
		ContentValues newValues = new ContentValues();
		newValues.put(NoticeTable.NOTICE_UID, notice_uid);
		
		if (cr.insert(CONTENT_URI, newValues) != null) {
			return true;
		} else {
			return false;			
		}
	}
	
	/**
	 * True when at least one row holds the UID. The cursor is closed on a hit and on a miss.
	 */
	public static final boolean isReadNotice(ContentResolver cr, String notice_uid){
		String where = NoticeTable.NOTICE_UID + "=?";
		String[] whereArgs = new String[] {notice_uid};
		Cursor csr = cr.query(CONTENT_URI, null, where, whereArgs, null);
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
	
	// -------------------------------------------------------------
	// delete 함수 모음 
	// -------------------------------------------------------------
	public static final boolean deleteAll(ContentResolver cr) {
		Log.v(TAG, "[Notice Table] - Delete All");
		// Returns false when nothing was stored, not only on failure.
		int count = cr.delete(CONTENT_URI, null, null);
		return (count > 0) ? true : false;
	}	
}
