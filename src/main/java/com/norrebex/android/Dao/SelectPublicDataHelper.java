/*
 * Stores and reads curated timeline items in a content-provider table, keyed by weibo id and
 * scoped by the ordinal of a Category, with each row holding the whole item serialized as JSON.
 * Inserts go through getContentValues into bulkInsert, reads rebuild items with
 * SelectPublicTimeLineItem.fromCursor, and updates and deletes also refresh or evict the item's
 * cache through SelectPublicTimeLineItem's static methods. updateByUid scans the stored rows,
 * swaps in new user info where the uid matches the author or a mentioned user, and writes each
 * changed item back through updateWhereId. Methods that read mCategory need an instance built with
 * the category constructor.
 */
package com.norrebex.android.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.norrebex.android.Bean.Category;
import com.norrebex.android.Bean.SelectPublicTimeLineItem;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Database.DatabaseManager;
import com.norrebex.android.Database.Table.SelectPublic;
import com.norrebex.android.MyApplication;
import com.norrebex.android.Provider.Provider;
import com.norrebex.android.Utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectPublicDataHelper extends BaseDataHelper {
	private static final String TAG = "SelectPublicDataHelper";
	/**
	 * Category whose ordinal separates rows of this table; it stays null when the one-argument
	 * constructor is used.
	 */
	private Category mCategory;

	public SelectPublicDataHelper(Context context, Category category) {
		super(context);
		this.mCategory = category;
	}

	public SelectPublicDataHelper(Context context) {
		super(context);
	}

	@Override
	protected Uri getContentUri() {
		return Provider.Select_Public_URI;
	}

	/**
	 * Builds one row from the weibo id parsed to a long, the category ordinal and the item as Gson
	 * JSON; a non-numeric weibo id throws NumberFormatException from parseLong.
	 */
	private ContentValues getContentValues(SelectPublicTimeLineItem contentInfo) {
		Gson gson = new Gson();
		long id = Long.parseLong(contentInfo.getWeibo_id());
		ContentValues values = new ContentValues();
		values.put(SelectPublic.WEIBO_ID, id);
		values.put(SelectPublic.CATEGORY, mCategory.ordinal());
		values.put(SelectPublic.JSON, gson.toJson(contentInfo));
		return values;
	}

	/**
	 * Looks up one item within the current category; with several matches only the first row is
	 * read, and null comes back when none match.
	 */
	public SelectPublicTimeLineItem query(String weibo_id) {
		SelectPublicTimeLineItem info = null;
		Cursor cursor = query(
				null,
				SelectPublic.CATEGORY + "=? AND " + SelectPublic.WEIBO_ID
						+ "= ?",
				new String[] { String.valueOf(mCategory.ordinal()), weibo_id },
				null);
		if (cursor.moveToFirst()) {
			info = SelectPublicTimeLineItem.fromCursor(cursor);
		}
		cursor.close();
		return info;
	}

	/**
	 * 通过id查询精选信息。
	 * 
	 * @param weibo_id
	 * @return 返回精选信息。
	 */
	public SelectPublicTimeLineItem queryById(String weibo_id) {
		// Unlike query, this lookup has no category condition, so it can return a row stored under
		// any category.
		Cursor cursor;
		SelectPublicTimeLineItem info = null;
		cursor = query(null, SelectPublic.WEIBO_ID + "= ?",
				new String[] { weibo_id }, null);
		if (cursor != null && cursor.moveToFirst()) {
			info = SelectPublicTimeLineItem.fromCursor(cursor);
		}
		if (cursor != null) {
			cursor.close();
		}
		return info;
	}

	public void updateByUid(UserInfo userInfo) {
		Log.i("SelectPublicDataHelper", JsonUtils.BeanToJson(userInfo));
		Cursor cursor;
		String uid = userInfo.getUid();
		// Reads every row of the provider, across all categories, because the user may appear in
		// any stored item.
		cursor = query(null, null, null, null);
		if (cursor != null) {
			ArrayList<SelectPublicTimeLineItem> items = new ArrayList<SelectPublicTimeLineItem>();
			while (cursor.moveToNext()) {
				SelectPublicTimeLineItem item = SelectPublicTimeLineItem
						.fromCursor(cursor);
				if (item.getUser() != null || item.getAtUsers() != null) {
					// 查找user
					if (item.getUser() != null && !TextUtils.isEmpty(item.getUser().getUid())) {
						if (item.getUser().getUid().equals(uid)) {

							item.setUser(userInfo);
							// An item matched both as author and as a mention passes through
							// getTimeLineItems twice; the second call replaces the entry with the
							// same weibo id, so the item is written once.
							items = getTimeLineItems(items, item);

						}
					}
					// 查找@user
					if (item.getAtUsers() != null) {
						// 如果AT用户集合为空则跳过foreach ,避免出错。
						if (item.getAtUsers().size() == 0) {
							continue;
						}
						// Only the first mention with the matching uid is replaced, since the loop
						// breaks right after changing the list.
						for (UserInfo user : item.getAtUsers()) {
							if (user.getUid().equals(uid)) {
								item.getAtUsers().remove(user);
								item.getAtUsers().add(userInfo);
								items = getTimeLineItems(items, item);
								break;
							}
						}
					}
				}
			}
			cursor.close();
			// Writes run only after the scan is finished and the cursor is closed.
			for (SelectPublicTimeLineItem item : items) {
				Log.i("SelectPublicDataHelper", JsonUtils.BeanToJson(item));
				updateWhereId(item);
			}
		}
	}

	/**
	 * Appends the item, or replaces an entry with the same weibo id by removing it and appending
	 * the new one, so the list keeps one entry per id; for example ids [a, b] plus a new b give
	 * [a, b'].
	 */
	private ArrayList<SelectPublicTimeLineItem> getTimeLineItems(
			ArrayList<SelectPublicTimeLineItem> items,
			SelectPublicTimeLineItem item) {
		if (items.size() == 0) {
			items.add(item);
			return items;
		}
		for (SelectPublicTimeLineItem timeLineItem : items) {
			if (timeLineItem.getWeibo_id().equals(item.getWeibo_id())) {
				items.remove(timeLineItem);
				items.add(item);
				return items;
			}
		}
		items.add(item);
		return items;

	}

	/**
	 * The raw list must hold only SelectPublicTimeLineItem objects, or the cast in the loop throws
	 * ClassCastException.
	 */
	public void bulkInsert(List bulkList) {
		ArrayList<ContentValues> valuesList = new ArrayList<ContentValues>();
		for (SelectPublicTimeLineItem contentInfo : (List<SelectPublicTimeLineItem>) bulkList) {
			ContentValues values = getContentValues(contentInfo);
			valuesList.add(values);
		}
		ContentValues[] valuesArray = new ContentValues[valuesList.size()];
		bulkInsert(valuesList.toArray(valuesArray));
	}

	/**
	 * Deletes only this helper's category directly on the writable database, then closes it
	 * through DatabaseManager before touching the cache.
	 */
	public void delectAll() {
		SQLiteDatabase db = DatabaseManager.getInstance(
				MyApplication.getContext()).openWriteDatabase();
		int count = db.delete(SelectPublic.TABLE_NAME,
				SelectPublic.CATEGORY + "=?",
				new String[] { String.valueOf(mCategory.ordinal()) });
		DatabaseManager.getInstance(MyApplication.getContext()).closeDatabase();
		SelectPublicTimeLineItem.delectAllFromCache();
	}

	public void deleteById(String weibo_id) {
		// The existence check uses queryById, so the delete and cache eviction happen only when a
		// row with that id exists under some category.
		if (queryById(weibo_id) != null) {
			delete(getContentUri(), SelectPublic.WEIBO_ID + "=?",
					new String[] { weibo_id });
			SelectPublicTimeLineItem.delectByIdFromCache(weibo_id);
		}
	}

	/**
	 * Loader over the current category's rows, ordered by row id ascending.
	 */
	public CursorLoader getCursorLoader() {
		return new CursorLoader(MyApplication.getContext(), getContentUri(),
				null, SelectPublic.CATEGORY + "=?", new String[] { String
						.valueOf(mCategory.ordinal()) }, BaseColumns._ID
						+ " ASC");
	}

	/**
	 * Rewrites the JSON of every row with this weibo id, whatever its category, since the where
	 * clause has no category condition, and then updates the cached copy; the stored category
	 * column is left unchanged.
	 */
	public void updateWhereId(SelectPublicTimeLineItem contentInfo) {
		long id = Long.parseLong(contentInfo.getWeibo_id());
		String where = SelectPublic.WEIBO_ID + "=?";
		ContentValues values = new ContentValues();
		values.put(SelectPublic.WEIBO_ID, id);
		values.put(SelectPublic.JSON, JsonUtils.BeanToJson(contentInfo));
		String[] whereArgs = { String.valueOf(id) };
		update(values, where, whereArgs);
		SelectPublicTimeLineItem.updateFromCache(contentInfo);
	}

}
