/*
 * Serves every table of one SQLite database through a single ContentProvider, whose URIs carry the
 * table name as their first path segment. Query, insert, update and delete read that segment
 * directly instead of using a URI matcher. The nested open helper builds the schema. onCreate
 * stores that helper in a static field, which getDB and each operation share, so none of them can
 * reach the database before the provider is created. Writes that change rows notify the content
 * resolver, and query registers each cursor on its request URI so it can react to those
 * notifications.
 */
package com.branoto.business.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.branoto.business.utils.Log;

public class BranotoProvider extends ContentProvider
{
	public static final String AUTHORITY = "com.branoto.business.provider";

	private static final String DATABASE_NAME = "branoto_business.db"; // DB to hold
	/**
	 * Raising this makes SQLiteOpenHelper run onUpgrade on existing databases. The switch there is
	 * keyed on the new version, so a new version needs its own case.
	 */
	private static final int DATABASE_VERSION = 6; // database version
	
	private static final String TAG = BranotoProvider.class.getSimpleName();
	
	/**
	 * Static so that getDB can reach it without a provider instance. It stays null until onCreate
	 * runs, and every operation below checks it before use.
	 */
	private static BranotoOpenHelper mOpenHelper = null;
	
	/**
	 * Precondition: the provider's onCreate must already have set mOpenHelper, otherwise this
	 * dereferences null.
	 */
	public static SQLiteDatabase getDB() {
		return mOpenHelper.getWritableDatabase();
	}
	
	private static class BranotoOpenHelper extends SQLiteOpenHelper {

		public BranotoOpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i(TAG, "SQLiteOpenHelper onCreate." + " version: " + db.getVersion());
			// Builds a new database by replaying the upgrade path with newVersion 5. The switch
			// enters case 5 and, having no break, falls into case 6, so all eight tables are
			// created.
			onUpgrade(db, 0, DATABASE_VERSION - 1);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ".");
			// The switch looks only at the target version. A target from 1 to 5 creates the six
			// original tables and falls through to case 6. A target of 6, as in an upgrade from 5,
			// creates only the company info and top department tables. CompanyInfoTable,
			// GroupTable, HiddenTable and HistoryTable all use IF NOT EXISTS, so re-running their
			// statements leaves existing tables untouched.
			switch (newVersion) 
			{
				case 1:	// 버전 1 테이블
				case 2:	// 버전 2 테이블
				case 3:	// 버전 3 테이블
				case 4:	// 버전 4 테이블
				case 5:	// 버전 5 테이블
					Log.i(TAG, "onUpgrade DB.Version : 5");
					createHistoryTable(db);
					createMemoTable(db);
					createPersConTable(db);
					createNoticeTable(db);
					createGroupTable(db);
					createHiddenTable(db);

				case 6:	// 버전 6 테이블
					createCompanyInfoTable(db);
					createSuperDeptTable(db);
					default:
						break;
			}
		}

		// 전화기록 DB 테이블 생성
		private void createHistoryTable(SQLiteDatabase db) {
			db.execSQL(HistoryTable.DATABASE_CREATE);
		}
		
		// MemoTable DB 테이블 생성
		private void createMemoTable(SQLiteDatabase db) {
			db.execSQL(MemoTable.DATABASE_CREATE);
		}
		
		// PersCon (개인 사용자 연락처) DB 테이블 생성
		private void createPersConTable(SQLiteDatabase db) {
			db.execSQL(PersConTable.DATABASE_CREATE);
		}
		
		// 공지사항 테이블 생성
		private void createNoticeTable(SQLiteDatabase db) {
			db.execSQL(NoticeTable.DATABASE_CREATE);
		}
		
		// 그룹 테이블 생성
		private void createGroupTable(SQLiteDatabase db) {
			db.execSQL(GroupTable.DATABASE_CREATE);
		}

		// 숨김 리스트 테이블 생성
		private void createHiddenTable(SQLiteDatabase db) {
			db.execSQL(HiddenTable.DATABASE_CREATE);
		}

		// 소속회사정보 테이블 생성
		private void createCompanyInfoTable(SQLiteDatabase db) {
			db.execSQL(CompanyInfoTable.DATABASE_CREATE);
		}

		// 사용자 최상위 부서 테이블 생성
		private void createSuperDeptTable(SQLiteDatabase db) {
			db.execSQL(SuperDeptTable.DATABASE_CREATE);
		}

	}

	@Override
	public boolean onCreate() {
		Log.d(TAG, "DB onCreate~!");	
		// Only constructs the helper. The database file is opened, and created or upgraded if
		// needed, on the first getWritableDatabase call.
		mOpenHelper = new BranotoOpenHelper(getContext());	
		return true;
	}
	
	@Override
	public Cursor query(Uri uri, String[] columns, String selection, String[] selectionArgs, String sortOrder) 
	{
		String tableName = null;

		if (uri != null) {
			tableName = uri.getPathSegments().get(0);
		}
		
		Cursor c = null;
		
		if(tableName == null) {
			Log.e(TAG, "insert uri=" + uri + ", tableName=" + tableName);
			return c;
		} else {
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables(tableName);
			
			if (mOpenHelper != null) {
				try
				{
					// A writable handle is used even for reads, the same one that insert, update
					// and delete use.
					SQLiteDatabase db = mOpenHelper.getWritableDatabase();
					c = qb.query(db, columns, selection, selectionArgs,	null, null, sortOrder);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Log.e(TAG, "query Exception (db == null)");
					// Any failure, such as an unknown table name taken from the URI, is logged,
					// and the caller gets null.
					return null;
				}
			}
			
			if (c != null) {
				// Ties the cursor to the request URI so that notifyChange calls from the write
				// methods can trigger observers of the cursor.
				c.setNotificationUri(getContext().getContentResolver(), uri);
			}
			return c;
		}
	}

	/**
	 * Not a ContentProvider override, so it cannot be called through a ContentResolver. The SQL
	 * comes entirely from rawQuery and runs with no bound arguments, and a null table returns null
	 * before any query runs.
	 */
	public Cursor query(String table, String rawQuery) {

		if (table == null) {
			return null;
		}

		Cursor c = null;

		if (mOpenHelper != null) {
			try
			{
				SQLiteDatabase db = mOpenHelper.getWritableDatabase();
				c = db.rawQuery(rawQuery, null);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.e(TAG, "query Exception (db == null)");
				return null;
			}
		}

        // Still null when the helper has not been created yet.
        return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) 
	{
		Log.e(TAG, "insert Call");
		// rowId stays 0 when the helper is null, so the check below returns a null URI.
		long rowId = 0;
		Uri newUri = null;
		String tableName = null;
		
		if (uri != null) {
			tableName = uri.getPathSegments().get(0);
			Log.e(TAG, "table name is " + tableName);
		}
		
		if (tableName == null){
			Log.e(TAG, "insert uri=" + uri + ", tableName=" + tableName);
			return newUri;
		} else {
			
			if (mOpenHelper != null) {
				
				try{
					Log.e(TAG, "DB getWriteableDatabase~!");	
					SQLiteDatabase db = mOpenHelper.getWritableDatabase();
					// SQLiteDatabase.insert returns -1 instead of throwing on a failed insert such
					// as a NOT NULL violation, and the rowId > 0 check treats that as no insert.
					rowId = db.insert(tableName, "", values);	
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Log.e(TAG, "insert Exception (db == null)");
					return null;
				}
			} else {
				Log.e(TAG, "mOpenHelper is null");
			}
			
			if (rowId > 0) {

				// 추가된 행의 Uri를 만들고 해당 Uri로 데이터 변경을 알린다.
				newUri = ContentUris.appendId(uri.buildUpon(), rowId).build();
				getContext().getContentResolver().notifyChange(newUri, null);
			}
			return newUri;
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		String tableName = null;
		if (uri != null) {
			tableName = uri.getPathSegments().get(0);
		}
		
		Log.i(TAG, "delete uri=" + uri + ", tableName=" + tableName);
		
		// A null selection deletes every row of the table, and the deleteAll helpers in the table
		// classes depend on that.
		if (tableName != null) {
			
			if (mOpenHelper != null) {
				try
				{
					SQLiteDatabase db = mOpenHelper.getWritableDatabase();
					count = db.delete(tableName, selection, selectionArgs);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Log.e(TAG, "delete Exception (db == null)");
					// count is still 0 here, so callers see a failure the same way as a delete
					// that matched nothing.
					return count;
				}
			}
			// Notifies only when rows were actually removed, and on the request URI rather than on
			// a per-row URI.
			if (count > 0) {
				getContext().getContentResolver().notifyChange(uri, null);
			}
			Log.v(TAG, tableName + ": " + count + " row(s) deleted");
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) 
	{
		int count = 0;
		String tableName = null;
		if (uri != null) {
			tableName = uri.getPathSegments().get(0);
		}
		
		if (tableName == null) {
			Log.e(TAG, "update uri=" + uri + ", tableName=" + tableName);
		} else {
			if (mOpenHelper != null) {
				try
				{
					SQLiteDatabase db = mOpenHelper.getWritableDatabase();
					// Returns the number of rows changed. With a null selection every row of the
					// table is rewritten with the given values.
					count = db.update(tableName, values, selection, selectionArgs);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Log.e(TAG, "update Exception (db == null)");
					return count;
				}
				
			}
				
			// As in delete, observers are notified only when at least one row changed.
			if (count > 0) {
				getContext().getContentResolver().notifyChange(uri, null);
			}
				
			Log.v(TAG, tableName + ": " + count + " row(s) <- " + values);
		}
		return count;
	}
}
