/*
 * Holds the company info table's name, URI, columns and create statement, plus static helpers that
 * reach it through a ContentResolver. Because every call goes through CONTENT_URI, BranotoProvider
 * resolves tb_company_info from the path. Reads sort by company name and map rows to
 * JsonBizSimpleInfo objects, and writes report success as a boolean derived from the provider's
 * result.
 */
package com.branoto.business.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.branoto.business.http.json.JsonBizSimpleInfo;
import com.branoto.business.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class CompanyInfoTable implements BaseColumns
{
	public static final String TAG = CompanyInfoTable.class.getSimpleName();
	
	public static final String TABLE_NAME = "tb_company_info";
	public static final Uri CONTENT_URI = Uri.parse("content://" 
			+ BranotoProvider.AUTHORITY + "/"
			+ TABLE_NAME);
	
	/**
	 * The autoincrement key is never read by the list mapping below, which uses only code, name
	 * and image columns.
	 */
	public static final String CI_TABLE_ID = "company_table_id";
	public static final String CI_BIZ_CD = "company_code";
	public static final String CI_BIZ_NAME = "company_name";
	public static final String CI_BIZ_IMG_NAME = "company_img_name";
	public static final String CI_BIZ_IMG_PATH = "company_img_path";

	
	/**
	 * Run by the provider's open helper in its version 6 case. The company code is the only
	 * required column, so an insert without it fails and insert returns false.
	 */
	public static String DATABASE_CREATE = "create table IF NOT EXISTS " 
		+ TABLE_NAME + " ("
		+ CI_TABLE_ID + " Integer PRIMARY KEY AUTOINCREMENT, "
		+ CI_BIZ_CD + " TEXT NOT NULL, "
		+ CI_BIZ_NAME + " TEXT, "
		+ CI_BIZ_IMG_NAME + " TEXT, "
		+ CI_BIZ_IMG_PATH + " TEXT"
		+ " );";
	
	/**
	 * 소속회사 정보를 저장하는 Method
	 * 
	 * @param resolver
	 * @param TagRowValue
	 */
	public static final boolean insert(final ContentResolver resolver, ContentValues TagRowValue) 
	{
		Log.v(TAG, "[CompanyInfo Table] - insert");
		// The provider returns a URI only when the new row id is above 0, so null here means the
		// helper was missing, the insert failed or an exception was caught.
		Uri uri = resolver.insert(CompanyInfoTable.CONTENT_URI, TagRowValue);
		if (uri != null)
			return true;
		
		return false;
	}

	public static final int getCompanyCnt(final ContentResolver resolver) 
	{
		// Sorted by name only so the query matches the list query; only the row count is used and
		// the cursor is closed before returning.
		Cursor c = resolver.query(CompanyInfoTable.CONTENT_URI
				, null, null, null, "company_name ASC");

		if (c != null) {
			int cnt = c.getCount();
			c.close();
			return cnt;
		}

		// A null cursor, for example after a provider exception, is reported as 0 companies.
		return 0;
	}
	

	/**
	 * Returns companies in ascending name order. With zero rows it returns null rather than an
	 * empty list, so callers must check for null.
	 */
	public static final List<JsonBizSimpleInfo> getCompanyInfoList(final ContentResolver resolver) 
	{
		Cursor c = resolver.query(CompanyInfoTable.CONTENT_URI
				, null, null, null, "company_name ASC");

		if (c != null && c.getCount() > 0) {
            ArrayList<JsonBizSimpleInfo> arrCompany = new ArrayList<JsonBizSimpleInfo>();
            while (c.moveToNext()) {
                // Column indexes are looked up by name on every row, so the mapping does not
                // depend on column order in the table.
                String strBzCode = c.getString(c.getColumnIndex(CI_BIZ_CD));
                String strBzName = c.getString(c.getColumnIndex(CI_BIZ_NAME));
				String strBzImgName = c.getString(c.getColumnIndex(CI_BIZ_IMG_NAME));
				String strBzImgPath = c.getString(c.getColumnIndex(CI_BIZ_IMG_PATH));

                JsonBizSimpleInfo jsonBizSimpleInfo = new JsonBizSimpleInfo();
                jsonBizSimpleInfo.setBizCd(strBzCode);
                jsonBizSimpleInfo.setBizName(strBzName);
				jsonBizSimpleInfo.setImgName(strBzImgName);
				jsonBizSimpleInfo.setImgPath(strBzImgPath);

                arrCompany.add(jsonBizSimpleInfo);
            }

            c.close();
            return arrCompany;
		} 

		if (c != null) {
			c.close();
		}
		// Reached both for a null cursor and for an empty table.
		return null;
	}

	
	/**
	 * 전체 소속회사 데이터 삭제하는 Method
	 * 
	 * @param resolver
	 * @return
	 */	
	public static final boolean deleteAll(final ContentResolver resolver) {
		Log.v(TAG, "[CompanyInfo Table] - Delete All");
		// Returns false when the table was already empty, not only when the delete failed.
		if (resolver.delete(CompanyInfoTable.CONTENT_URI, null, null) > 0)
			return true;
		else
			return false;
	}
}
