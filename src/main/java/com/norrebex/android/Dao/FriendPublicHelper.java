/*
 * Caches timeline shares by share id. A category ordinal column lets several feeds share one
 * table. The constructor that takes a category is needed for inserts, per-category lookups and the
 * cursor loader. The one-argument constructor is used for id-based query, update and delete, which
 * match rows in every category. Changes to rows also update FriendPublicTimeLineItem's in-memory
 * cache, and clears empty it.
 */
package com.norrebex.android.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.norrebex.android.Bean.FriendPublicTimeLineItem;
import com.norrebex.android.DataBase.Category;
import com.norrebex.android.DataBase.Table.FriendPublicTable;
import com.norrebex.android.Provider.DataProvider;
import com.norrebex.android.Provider.Provider;
import com.norrebex.android.Util.JsonUtil;

import java.util.List;

public class FriendPublicHelper extends BaseDataHelper {

    /**
     * Null when the one-argument constructor is used. In that case delectAll clears the whole
     * table instead of one category.
     */
    private Category mCategory;

    public FriendPublicHelper(Context context) {
        super(context);
    }
    public FriendPublicHelper(Context context, Category category) {
        super(context);
        mCategory = category;
    }
    private static String TAG = FriendPublicHelper.class.getSimpleName();

    protected Uri getContentUri() {
        return Provider.Friend_Public_URI;
    }

    protected ContentValues getContentValues(Object obj) {

        FriendPublicTimeLineItem ftli = (FriendPublicTimeLineItem) obj;
        long weibo_id = Long.parseLong(ftli.getWeibo_id());
        ContentValues cv = new ContentValues();
        cv.put(FriendPublicTable.WEIBO_ID, weibo_id);
        // Stores the enum ordinal, so reordering Category changes which feed the existing rows
        // belong to.
        cv.put(FriendPublicTable.CATEGORY, mCategory.ordinal());
        cv.put(FriendPublicTable.JSON, JsonUtil.BeanToJson(ftli));
        return cv;
    }

    @Override
    public FriendPublicTimeLineItem query(String weibo_id) {
        FriendPublicTimeLineItem timeline = null;
        Cursor cursor = query(null, FriendPublicTable.WEIBO_ID + "= ?", new String[]{weibo_id}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                timeline = FriendPublicTimeLineItem.fromCursor(cursor);
            }
            cursor.close();
        }
        return timeline;
    }

    /**
     * Same lookup limited to this helper's category. For example, an id that is cached only in
     * another feed returns null here but not from query.
     */
    public FriendPublicTimeLineItem queryByCategory(String weibo_id) {
        FriendPublicTimeLineItem timeline = null;
        Cursor cursor = query(null,
                FriendPublicTable.CATEGORY + "=?" + " AND " + FriendPublicTable.WEIBO_ID + "= ?",
                new String[]{String.valueOf(mCategory.ordinal()), weibo_id}, null);
        if (cursor.moveToFirst()) {
            timeline = FriendPublicTimeLineItem.fromCursor(cursor);
        }
        cursor.close();
        return timeline;
    }


    @Override
    public void bulkInsert(List<? extends Object> list) {

        bulkInsert(list, FriendPublicTimeLineItem.class);
    }
    @Override
    public void delectAll() {

        // Runs under DBlock directly on the database, so content observers are not notified. With
        // a category, rows of other feeds survive.
        synchronized (DataProvider.DBlock) {
            SQLiteDatabase db = DataProvider.getDBHelper().getWritableDatabase();
            if (mCategory == null) {
                db.delete(FriendPublicTable.TABLE_NAME, null, null);
            } else {
                db.delete(FriendPublicTable.TABLE_NAME, FriendPublicTable.CATEGORY + "=?", new String[]{String.valueOf(mCategory.ordinal())});
            }
            FriendPublicTimeLineItem.delectAllFromCache();
        }
    }

    public void delectAllNotifyChange() {

        // Clears rows of every category, whatever mCategory is.
        delete(getContentUri(), null, null);
        FriendPublicTimeLineItem.delectAllFromCache();
    }

    public void deleteById(String id) {


        synchronized (DataProvider.DBlock) {
            // Runs the lookup and the delete under one DBlock. A present id is removed from every
            // category.
            FriendPublicTimeLineItem mli = query(id);
            if (mli != null) {
                delete(getContentUri(), FriendPublicTable.WEIBO_ID + "=?", new String[]{id});
                // 清缓存
                FriendPublicTimeLineItem.delectByIdFromCache(id);
            }
        }
    }

    public void update(Object obj) {

        FriendPublicTimeLineItem item = (FriendPublicTimeLineItem) obj;
        // Rewrites the id and JSON but not the category column, so each row keeps its feed. Every
        // row with this id, in every category, receives the same JSON.
        long weibo_id = Long.parseLong(item.getWeibo_id());
        ContentValues values = new ContentValues();
        values.put(FriendPublicTable.WEIBO_ID, weibo_id);
        values.put(FriendPublicTable.JSON, JsonUtil.BeanToJson(item));
        String where = FriendPublicTable.WEIBO_ID + "=?";
        String[] whereArg = new String[]{String.valueOf(weibo_id)};
        update(values, where, whereArg);
        FriendPublicTimeLineItem.updateFromCache(item);
    }


    @Override
    public CursorLoader getCursorLoader() {
        // Lists only this helper's category, in insertion order.
        CursorLoader loader = new CursorLoader(mContext, getContentUri(), null,
                FriendPublicTable.CATEGORY + "=?", new String[]{String.valueOf(mCategory.ordinal())},
                "_id ASC");
        return loader;
    }
}
