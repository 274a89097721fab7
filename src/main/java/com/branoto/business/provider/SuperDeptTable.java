package com.branoto.business.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.branoto.business.http.json.JsonDeptSimpleInfo;
import com.branoto.business.utils.Log;

import java.util.ArrayList;

// 상위 부서만 저장하는 테이블

public class SuperDeptTable implements BaseColumns {
    public static final String TAG = SuperDeptTable.class.getSimpleName();
    
    public static final String TABLE_NAME = "tb_super_dept";
    public static final Uri CONTENT_URI = Uri.parse("content://com.branoto.business.provider/" + TABLE_NAME);
    
    public static final String SD_TABLE_ID = "sd_table_id";
    public static final String SD_DEPT_CD = "sd_dept_code";
    public static final String SD_DEPT_NAME = "sd_dept_name";
    
    public static  String DATABASE_CREATE = "create table IF NOT EXISTS " + TABLE_NAME + " ("
										  + SD_TABLE_ID 		+  " Integer PRIMARY KEY AUTOINCREMENT, " 
										  + SD_DEPT_CD 			+  " TEXT NOT NULL, "
										  + SD_DEPT_NAME 		+  " TEXT "										  
										  + ");";
    
    /**
     * Stores one top-level department row; SD_DEPT_CD must be non-null or the NOT NULL constraint
     * rejects the insert.
     */
    public static final boolean insert(ContentResolver cr, ContentValues TagRowValue) {
    	Log.v(TAG, "[SupderDept Table] - insert");
    	 
		if (cr.insert(CONTENT_URI, TagRowValue) != null) {
			return true;
		} else {
			return false;			
		}
	}
	
	/**
	 * Counts by loading the full cursor, which is closed before returning; returns 0 when the
	 * query yields no cursor.
	 */
	public static final int getSuperDeptCnt(ContentResolver cr){
		
		Cursor c = cr.query(CONTENT_URI, null, null, null, null);
		if (c != null) {
			int cnt = c.getCount();
			c.close();
			return cnt;
		} 
		return 0;
	}
	
	/**
	 * Returns null, not an empty list, when the query fails or the table is empty, so callers must
	 * null-check. Only code and name are copied into each entry, in the provider's unspecified row
	 * order; the cursor is closed on every path.
	 */
	public static final ArrayList<JsonDeptSimpleInfo> getSuperDeptList(ContentResolver cr){
		Cursor c = cr.query(CONTENT_URI, null, null, null, null);
		if (c != null) {
			if (c.getCount() > 0) {
				ArrayList<JsonDeptSimpleInfo> superDeptList = new ArrayList<JsonDeptSimpleInfo>();
				
				while (c.moveToNext()) {
					final String sdCode = c.getString(c.getColumnIndex(SuperDeptTable.SD_DEPT_CD));
					final String sdName = c.getString(c.getColumnIndex(SuperDeptTable.SD_DEPT_NAME));
					
					JsonDeptSimpleInfo deptInfo = new JsonDeptSimpleInfo();
					deptInfo.setSuperDeptCd(sdCode);
					deptInfo.setSuperDeptName(sdName);
				
					superDeptList.add(deptInfo);
				}
				c.close();
				return superDeptList;
			}
			c.close();
		} 
		return null;
	}
	
	public static final boolean deleteAll(ContentResolver cr) {
		Log.v(TAG, "[SupderDept Table] - Delete All");
		int count = cr.delete(CONTENT_URI, null, null);
		return (count > 0) ? true : false;
	}
	
}
