/*
 * Stores the hidden list, where each entry is a user id with name, number, company, department and
 * image details. Entries can be found or removed either by user id or by phone number, and each
 * lookup is an exact string match on one column. Every access goes through CONTENT_URI, so the
 * provider resolves tb_hidden from the path.
 */
package com.branoto.business.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.branoto.business.utils.Log;

/**
 * 숨김리스트 테이블 정보
 */
public class HiddenTable implements BaseColumns 
{
	public static final String TAG = HiddenTable.class.getSimpleName();
	
	public static final String TABLE_NAME = "tb_hidden";
	public static final Uri CONTENT_URI = Uri.parse("content://" 
			+ BranotoProvider.AUTHORITY + "/"
			+ TABLE_NAME);
	
	public static final String H_TABLE_ID = "hidden_table_id";
	/**
	 * The user id is the only required column besides the autoincrement key. A row without it
	 * fails to insert, and insert then returns false.
	 */
	public static final String H_UID = "hidden_uid";
	public static final String H_NAME = "hidden_name";
	public static final String H_NUMBER = "hidden_number";
	public static final String H_BIZ_NAME = "hidden_biz_name";
	public static final String H_DEPT_NAME = "hidden_dept_name";
	public static final String H_IMG_NAME = "hidden_img_name";
	public static final String H_IMG_PATH = "hidden_img_path";
	
	public static String DATABASE_CREATE = "create table IF NOT EXISTS " 
		+ TABLE_NAME + " ("
		+ H_TABLE_ID + " Integer PRIMARY KEY AUTOINCREMENT, "
		+ H_UID + " TEXT NOT NULL, "
		+ H_NAME + " TEXT, "
		+ H_NUMBER + " TEXT, "
		+ H_BIZ_NAME + " TEXT, "
		+ H_DEPT_NAME + " TEXT, "
		+ H_IMG_NAME + " TEXT, "
		+ H_IMG_PATH + " TEXT"
		+ " );";

	/**
	 * 숨김리스트 정보를 저장하는 Method
	 * 
	 * @param resolver
	 * @param RowValue
	 */
	public static final boolean insert(final ContentResolver resolver, ContentValues RowValue) 
	{
		Log.v(TAG, "[Hidden Table] - insert");
		Uri uri = resolver.insert(HiddenTable.CONTENT_URI, RowValue);
		if (uri != null)
			return true;
		
		return false;
	}

	/**
	 * 찾는 Uid 정보가 있는지 확인 하는 Method
	 * 
	 * @param resolver
	 * @param Uid
	 */
	public static final boolean findUid(final ContentResolver resolver, String Uid)
	{
		boolean isSelect = false;
		String arg[] = { Uid };
		// True when any entry has this uid. Duplicates are not prevented, so more than one row may
		// match.
		Cursor c = resolver.query(HiddenTable.CONTENT_URI, null, H_UID + "=?", arg, null);

		if (c != null && c.getCount() > 0) {
			isSelect = true;
			c.close();
		}

		Log.v(TAG, "[Hidden Table] - findUid : " + isSelect);

		return isSelect;
	}

	/**
	 * 찾은 UID 삭제하는 Method
	 */
	public static final boolean deleteUid(final ContentResolver resolver, String Uid) {

		Log.v(TAG, "[Hidden Table] - deleteUid : " + Uid);

		boolean ret =  false;

		String arg[] = { Uid };
		// Removes every entry with this uid and reports false when none existed.
		if (resolver.delete(HiddenTable.CONTENT_URI, H_UID + "=?", arg) > 0)
			ret = true;

		return ret;
	}

	/**
	 * 찾는 전화번호 정보가 있는지 확인 하는 Method
	 *
	 * @param resolver
	 * @param Number
	 */
	public static final boolean findNumber(final ContentResolver resolver, String Number)
	{
		boolean isSelect = false;
		String arg[] = { Number };

		// The number is compared as exact text, so "12-34" does not match a stored "1234".
		Cursor c = resolver.query(HiddenTable.CONTENT_URI, null, H_NUMBER + "=?", arg, null);

		if (c != null && c.getCount() > 0) {
			isSelect = true;
			c.close();
		}

		Log.v(TAG, "[Hidden Table] - findNumber : " + isSelect);

		return isSelect;
	}

	/**
	 * 찾은 전화번호 삭제하는 Method
	 */
	public static final boolean deleteNumber(final ContentResolver resolver, String number) {

		Log.v(TAG, "[Hidden Table] - deleteNumber : " + number);

		boolean ret =  false;

		String arg[] = { number };
		// Removes every entry with this number, whichever uid it belongs to.
		if (resolver.delete(HiddenTable.CONTENT_URI, H_NUMBER + "=?", arg) > 0)
			ret = true;

		return ret;
	}

	/**
	 * 전체 데이터 삭제하는 Method
	 * 
	 * @param resolver
	 * @return
	 */	
	public static final boolean deleteAll(final ContentResolver resolver) {
		Log.v(TAG, "[Hidden Table] - Delete All");
		// False also when the list was already empty.
		if (resolver.delete(HiddenTable.CONTENT_URI, null, null) > 0)
			return true;
		else
			return false;
	}
}
