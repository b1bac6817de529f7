/*
 * Keeps the signed-in user in the user info table. Each row holds the uid and the whole UserInfo
 * as JSON, and is reached through the provider URI from getContentUri. Insert and update also set
 * the user status to VIP and publish the user through MyApplication. The clear-all methods set
 * ANONYMOUS and null instead, so the row, the preference and the in-memory user change together.
 */
package com.norrebex.android.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.v4.content.CursorLoader;
import android.util.Log;

import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Bean.UserStatus;
import com.norrebex.android.DataBase.DBHelper;
import com.norrebex.android.DataBase.Table.UserInfoTable;
import com.norrebex.android.MyApplication;
import com.norrebex.android.Provider.DataProvider;
import com.norrebex.android.Provider.Provider;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.PrefUtil;

import java.util.List;

/**
 * 用户登录信息
 *
 */

public class UserInfoHelper extends BaseDataHelper {
	private final static String TAG = "UserInfoHelper";

	public UserInfoHelper(Context mContext) {
		super(mContext);
	}

	@Override
	protected Uri getContentUri() {
		return Provider.UserInfo_URI;
	}
	@Override
	protected ContentValues getContentValues(Object obj) {
		Log.i(TAG, "getContentValues----------->>"
				+ JsonUtil.BeanToJson(obj));
		UserInfo userInfo = (UserInfo) obj;
		String u_id = userInfo.getUid();

		ContentValues values = new ContentValues();
		values.put(UserInfoTable.U_ID, u_id);
		values.put(UserInfoTable.JSON, JsonUtil.BeanToJson(userInfo));
		return values;
	}

	/**
	 * Parses the first row whose uid equals the argument, or returns null when the cursor is null
	 * or empty. The cursor is closed before returning.
	 */
	@Override
	public Object query(String obj) {
		UserInfo userInfo = null;
		Cursor cur = query(null, UserInfoTable.U_ID + "= ?",
				new String[] { obj }, null);
		if (cur != null) {

			if (cur.moveToFirst()) {

				userInfo = JsonUtil.JsonToBean(
						cur.getString(cur
								.getColumnIndex(UserInfoTable.JSON)),
						UserInfo.class);
			}
			cur.close();
		}
		return userInfo;
	}

	/**
	 * Same as query(String) but unfiltered and unsorted, so it returns whichever row comes first,
	 * or null on an empty table.
	 */
	public UserInfo query() {
		UserInfo userInfo = null;
		Cursor cur = query(null, null, null, null);
		if (cur != null) {

			if (cur.moveToFirst()) {

				userInfo = JsonUtil.JsonToBean(
						cur.getString(cur
								.getColumnIndex(UserInfoTable.JSON)),
						UserInfo.class);
			}
			cur.close();
		}
		return userInfo;
	}

	@Override
	public void bulkInsert(List<? extends Object> objects) {

	}



	public void insert(UserInfo userInfo) {
		Log.i(TAG, "insert----------->>" + JsonUtil.BeanToJson(userInfo));

		ContentValues cv = getContentValues(userInfo);
		this.insert(cv);
		// Only after the row is written does the status become VIP and the user become the
		// app-wide one.
		PrefUtil.setUserStatus(UserStatus.VIP);
		MyApplication.setUserInfo(userInfo);
	}

	/**
	 * Stores the signed-in user from the older screens (UserInfoKeeper): the row of this uid is
	 * rewritten, or the table is emptied and the user inserted, so it keeps one user.
	 */
	public void save(UserInfo userInfo) {
		if (query(userInfo.getUid()) != null) {
			update(userInfo);
		} else {
			// Clearing sets the status to ANONYMOUS; the insert below sets it back to VIP.
			delectAllNotifyChange();
			insert(userInfo);
		}
	}

	/**
	 * Deletes on the writable database under DataProvider.DBlock rather than through the URI, so
	 * it calls notifyChange on the URI itself.
	 */
	@Override
	public void delectAll() {

		synchronized (DataProvider.DBlock) {
			DBHelper dbHelper = DataProvider.getDBHelper();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.delete(UserInfoTable.TABLE_NAME, null, null);
			PrefUtil.setUserStatus(UserStatus.ANONYMOUS);
			MyApplication.setUserInfo(null);
			mContext.getContentResolver().notifyChange(getContentUri(), null);
		}
	}

    /**
     * Removes every row through the content URI, without taking DBlock here, then resets status
     * and the app-wide user.
     */
    public void delectAllNotifyChange() {

        this.delete(getContentUri(), null, null);
        PrefUtil.setUserStatus(UserStatus.ANONYMOUS);
        MyApplication.setUserInfo(null);
    }
	/**
	 * Inside DBlock, deletes only when query finds a row for this uid, so an unknown id changes
	 * nothing.
	 */
	@Override
	public void deleteById(String id) {
		synchronized (DataProvider.DBlock) {
			Object obj = this.query(id);
			if (obj != null) {
				this.delete(getContentUri(), UserInfoTable.U_ID + "=?",
						new String[] { id });
			}
		}
	}

	/**
	 * Rewrites the row selected by uid with fresh JSON. The update's result is not checked, so
	 * status and the app-wide user are set even when no row matched.
	 */
	@Override
	public void update(Object obj) {
		UserInfo userInfo = (UserInfo) obj;
		String u_id = userInfo.getUid();

		ContentValues values = new ContentValues();
		values.put(UserInfoTable.U_ID, u_id);
		values.put(UserInfoTable.JSON, JsonUtil.BeanToJson(userInfo));
		String where = UserInfoTable.U_ID + "=?";
		String[] whereArg = { String.valueOf(u_id) };

		this.update(values, where, whereArg);
		PrefUtil.setUserStatus(UserStatus.VIP);
		MyApplication.setUserInfo(userInfo);
	}

	/**
	 * Loads all rows of the URI in ascending _id order.
	 */
	@Override
	public CursorLoader getCursorLoader() {
		return new CursorLoader(mContext, getContentUri(), null,
				null, null, BaseColumns._ID + " ASC");
	}

}
