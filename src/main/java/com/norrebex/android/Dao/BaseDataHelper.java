package com.norrebex.android.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.v4.content.CursorLoader;

import com.norrebex.android.Util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the DAO helpers of both generations: every read and write goes through DataProvider
 * (one database file) at the helper's content URI. Subclasses name the URI and, for their item
 * type, how an item becomes a row.
 */
public abstract class BaseDataHelper {
    protected Context mContext;

    public BaseDataHelper(Context context) {
        mContext = context;
    }

    protected abstract Uri getContentUri();

    /**
     * The row for one item; helpers that insert items through bulkInsert(List, Class) override it.
     */
    protected ContentValues getContentValues(Object obj) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " has no row mapping");
    }

    public void notifyChange() {
        mContext.getContentResolver().notifyChange(getContentUri(), null);
    }

    public final Cursor query(String[] projection, String selection, String[] selectionArgs,
                              String sortOrder) {
        return mContext.getContentResolver().query(getContentUri(), projection, selection,
                selectionArgs, sortOrder);
    }

    /**
     * The cached item with this key, or null; each helper knows its key column.
     */
    public Object query(String id) {
        return null;
    }

    public final Uri insert(ContentValues values) {
        return mContext.getContentResolver().insert(getContentUri(), values);
    }

    public final int bulkInsert(ContentValues[] values) {
        return mContext.getContentResolver().bulkInsert(getContentUri(), values);
    }

    /**
     * Inserts every item of the list as one row (through getContentValues) in one transaction and
     * returns the number of rows passed to the provider. Items parsed without a type (a page's
     * list read as maps) are turned into itemClass first.
     */
    public int bulkInsert(List<? extends Object> list, Class<?> itemClass) {
        ArrayList<ContentValues> valuesList = new ArrayList<ContentValues>();
        for (Object item : list) {
            valuesList.add(getContentValues(itemClass.isInstance(item) ? item
                    : JsonUtil.objToBean(item, itemClass)));
        }
        return bulkInsert(valuesList.toArray(new ContentValues[valuesList.size()]));
    }

    public void bulkInsert(List<? extends Object> list) {
        bulkInsert(list, Object.class);
    }

    public final int update(ContentValues values, String where, String[] whereArgs) {
        return mContext.getContentResolver().update(getContentUri(), values, where, whereArgs);
    }

    public void update(Object obj) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " cannot update items");
    }

    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return mContext.getContentResolver().delete(uri, selection, selectionArgs);
    }

    public void delectAll() {
        delete(getContentUri(), null, null);
    }

    public void deleteById(String id) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " cannot delete by id");
    }

    public CursorLoader getCursorLoader() {
        return new CursorLoader(mContext, getContentUri(), null, null, null,
                BaseColumns._ID + " ASC");
    }

    /**
     * Same loader as getCursorLoader(); the context argument is that of the calling screen.
     */
    public CursorLoader getCursorLoader(Context context) {
        return getCursorLoader();
    }
}
