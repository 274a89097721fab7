/*
 * Stores named groups, each holding one TEXT value of share ids, and offers static lookups and
 * edits through the provider. The table has no id column, so every find, rename and delete matches
 * on the group name. The schema does not make names unique; isAlreadyGrName and isMakeGroup let a
 * caller check for a duplicate name or a full group list before adding one.
 */
package com.branoto.business.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.branoto.business.config.Define;
import com.branoto.business.utils.Log;

public class GroupTable implements BaseColumns
{
	public static final String TAG = GroupTable.class.getSimpleName();
	
	public static final String TABLE_NAME = "tb_group";
	public static final Uri CONTENT_URI = Uri.parse("content://" 
			+ BranotoProvider.AUTHORITY + "/"
			+ TABLE_NAME);

	public static final String GROUP_NAME = "group_name";
	public static final String ARR_SHARE_ID = "arr_share_id";

	/**
	 * No primary key and no UNIQUE constraint. Two inserts with the same name create two rows, and
	 * later name-based updates and deletes then act on both.
	 */
	public static String DATABASE_CREATE = "create table IF NOT EXISTS " 
		+ TABLE_NAME + " ("
		+ GROUP_NAME  + " TEXT NOT NULL, "
		+ ARR_SHARE_ID + " TEXT"
		+ " );";
	
	/**
	 * group list 리스트 보여주는 커셔값
	 * 
	 * @param resolver
	 */
	public static final Cursor getGroupList(final ContentResolver resolver) 
	{
		// Rows come in no defined order because no sort is given. The caller owns the cursor and
		// must close it.
		Cursor cursor = resolver.query(GroupTable.CONTENT_URI, null, null, null, null);

		return cursor;
	}	
	
	/**
	 * 그룹 이름으로 조회한 커셔값
	 * 
	 * @param resolver
	 * @param gr_name
	 */
	public static final Cursor getGoupItem(final ContentResolver resolver, String gr_name)
	{
		Cursor cursor;
		String arg[] = {gr_name};

		// Exact, case-sensitive match on the whole group name. The caller closes the returned
		// cursor.
		cursor = resolver.query(GroupTable.CONTENT_URI, null	, GROUP_NAME + "=?", arg, null);

		return cursor;
	}

	public static boolean isAlreadyGrName(final ContentResolver resolver, String gr_name)
	{
		boolean isSelect = false;
		String arg[] = {gr_name};

		// True when at least one row already has this exact name.
		Cursor c = resolver.query(GroupTable.CONTENT_URI, null, GROUP_NAME + "=?", arg, null);
		if (c != null && c.getCount() > 0) {
			isSelect = true;
			c.close();
		}

		return isSelect;
	}

	// 그룹이 5개 이상이면 더 만들 수 없음
	public static boolean isMakeGroup(final ContentResolver resolver)
	{
		boolean isSelect = true;

		Cursor c = resolver.query(GroupTable.CONTENT_URI, null, null, null, null);
		// Allows a new group while the row count is below Define.SETTING_MAX_GROUP_CNT. It also
		// returns true when the query gives a null cursor.
		if (c != null && c.getCount() >= Define.SETTING_MAX_GROUP_CNT) {
			isSelect = false;
			c.close();
		}

		return isSelect;
	}

	/**
	 * 그룹 Add 값 넣어주는 메소드
	 * 
	 * @param resolver
	 * @param gr_name
	 * @param gr_usr_list
	 */
	public static boolean setGroupAdd(final ContentResolver resolver, String gr_name, String gr_usr_list)
	{
		boolean isComplete = false;
		ContentValues values = new ContentValues();
		
		values.put(GroupTable.GROUP_NAME, gr_name);
		values.put(GroupTable.ARR_SHARE_ID, gr_usr_list);
		
		// Success is judged by the provider returning a row URI, which it does only for a positive
		// row id.
		Uri uri = resolver.insert(GroupTable.CONTENT_URI, values);

		if (uri != null) {
			return true;
		}
		return isComplete;
	}

	/**
	 * Group 값들을 수정하는 Method
	 * 
	 * @param resolver
	 * @param al_gr_name
	 * @param gr_name
	 * @param gr_usr_list
	 */
	public static boolean setGroupModify(final ContentResolver resolver,
			String al_gr_name, String gr_name, String gr_usr_list) 
	{
		String arg[] = { al_gr_name };
		ContentValues mValues = new ContentValues();
		mValues.put(GroupTable.GROUP_NAME, gr_name);
		mValues.put(GroupTable.ARR_SHARE_ID, gr_usr_list);
		// Matches on the old name al_gr_name and writes both the new name and the new share list,
		// so a rename and a member change happen in one update. Returns false when no group has
		// the old name.
		int rt = resolver.update(GroupTable.CONTENT_URI, mValues, GROUP_NAME
				+ "=?", arg);

		if (rt > 0)
			return true;
		else
			return false;
	}

	/**
	 * group 삭제 Method
	 * 
	 * @param resolver
	 * @param gr_name
	 */
	public static final boolean setGroupDel(final ContentResolver resolver, String gr_name) 
	{
		String arg[] = { gr_name };
		// Deletes every row with that name and returns false when none matched.
		if (resolver.delete(GroupTable.CONTENT_URI, GROUP_NAME + "=?", arg) > 0)
			return true;
		else
			return false;
	}

	/**
	 * 전체 그룹 데이터 삭제하는 Method
	 * 
	 * @param resolver
	 * @return
	 */	
	public static final boolean deleteAll(final ContentResolver resolver) {
		Log.v(TAG, "[Group Table] - Delete All");
		// False also when there were no groups to delete.
		if (resolver.delete(GroupTable.CONTENT_URI, null, null) > 0)
			return true;
		else
			return false;
	}
}
