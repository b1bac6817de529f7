/*
 * Persists SpecialNameItem objects in the table behind Provider.SPECIAL_URI, keyed by special id,
 * with the item kept as JSON. Deletes and updates are copied into the SpecialNameItem cache after
 * the table changes. Unlike the numeric ids of the other tables, the special id is stored as
 * given, without parsing. queryAll reads every row back into a list.
 */
package com.norrebex.android.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.norrebex.android.Bean.SpecialNameItem;
import com.norrebex.android.DataBase.DBHelper;
import com.norrebex.android.DataBase.Table.SpecialTable;
import com.norrebex.android.Provider.DataProvider;
import com.norrebex.android.Provider.Provider;
import com.norrebex.android.Util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class SpecialHelper extends BaseDataHelper {
    public SpecialHelper(Context mContext) {
        super(mContext);
    }

    @Override
    protected Uri getContentUri() {
        return Provider.SPECIAL_URI;
    }

    @Override
    protected ContentValues getContentValues(Object obj) {
        SpecialNameItem specialNameItem = (SpecialNameItem) obj;
        String special_id = specialNameItem.getSpecial_id();
        ContentValues values = new ContentValues();
        // The id is not parsed, so a non-numeric special id raises no NumberFormatException here.
        values.put(SpecialTable.SPECIAL_ID, special_id);
        values.put(SpecialTable.JSON, JsonUtil.BeanToJson(specialNameItem));
        return values;
    }

    @Override
    public Object query(String id) {
        SpecialNameItem specialNameItem = null;
        Cursor cursor = query(null, SpecialTable.SPECIAL_ID + "=?", new String[]{id}, null);
        // A null cursor, like a query with no matching row, gives null.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                specialNameItem = SpecialNameItem.fromCursor(cursor);
            }
            cursor.close();
        }
        return specialNameItem;
    }
    /**
     * Returns null only when the cursor is null; an empty table gives an empty list.
     */
    public ArrayList<SpecialNameItem> queryAll() {
        ArrayList<SpecialNameItem> specialNameItems = null;
        Cursor cursor = query(null, null, null, null);
        if (cursor != null) {
            specialNameItems = new   ArrayList<SpecialNameItem>();
            // A new cursor sits before its first row, so moveToNext visits every row, starting
            // from the first.
            while  (cursor.moveToNext()) {
                SpecialNameItem specialNameItem = SpecialNameItem.fromCursor(cursor);
                 specialNameItems.add(specialNameItem);
            }
            cursor.close();
        }
        return specialNameItems;
    }
    @Override
    public void bulkInsert(List<? extends Object> objects) {
        bulkInsert(objects, SpecialNameItem.class);

    }

    @Override
    public void delectAll() {
        synchronized (DataProvider.DBlock) {
            DBHelper dbHelper = DataProvider.getDBHelper();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(SpecialTable.TABLE_NAME, null, null);
            SpecialNameItem.delectAllFromCache();
        }

    }

    @Override
    public void deleteById(String id) {
        synchronized (DataProvider.DBlock) {
            // The existence check and the delete share one DBlock section, and the cache entry is
            // removed only when a row was found.
            if(query(id) != null){
                delete(getContentUri(), SpecialTable.SPECIAL_ID + "=?", new String[]{id});
                SpecialNameItem.delectByIdFromCache(id);
            }
        }

    }

    @Override
    public void update(Object obj) {
        SpecialNameItem specialNameItem = (SpecialNameItem) obj;
        String special_id = specialNameItem.getSpecial_id();
        ContentValues values = new ContentValues();
        // The filter and the stored value use the same raw special id, so the row keeps its key
        // while its JSON is replaced.
        values.put(SpecialTable.SPECIAL_ID, special_id);
        values.put(SpecialTable.JSON,JsonUtil.BeanToJson(specialNameItem));
        String where = SpecialTable.SPECIAL_ID + "=?";
        String[] whereArg = {special_id};
        update(values, where, whereArg);
        // The cache is updated even when no row matched.
        SpecialNameItem.updateFromCache(specialNameItem);
    }

    @Override
    public CursorLoader getCursorLoader() {
        // Loads every special row, ordered by _id ascending.
        return new CursorLoader(mContext, getContentUri(), null, null, null, "_id ASC");
    }
}
