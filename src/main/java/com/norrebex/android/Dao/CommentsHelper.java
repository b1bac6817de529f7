/*
 * Caches comments the user has received, one row per comment, using the comment id plus the whole
 * item serialized as JSON. Loading, inserting and provider-based deletes come from BaseDataHelper.
 * This class supplies the content URI, the row mapping and the clear operations, which also empty
 * CommentsReceiveMeItem's in-memory cache.
 */
package com.norrebex.android.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.norrebex.android.Bean.CommentsReceiveMeItem;
import com.norrebex.android.DataBase.Table.CommentsReceiveMeItemTable;
import com.norrebex.android.Provider.DataProvider;
import com.norrebex.android.Provider.Provider;
import com.norrebex.android.Util.JsonUtil;

import java.util.List;

public class CommentsHelper extends BaseDataHelper {

    public CommentsHelper(Context context) {

        super(context);

    }

    protected Uri getContentUri() {

        return Provider.Comment_URI;
    }

    protected ContentValues getContentValues(Object obj) {

        CommentsReceiveMeItem item = (CommentsReceiveMeItem) obj;
        // The comment id must be a numeric string; Long.parseLong throws NumberFormatException
        // otherwise.
        long id = Long.parseLong(item.getComment_id());
        ContentValues values = new ContentValues();
        values.put(CommentsReceiveMeItemTable.Comment_ID, Long.valueOf(id));
        values.put(CommentsReceiveMeItemTable.JSON,
                JsonUtil.BeanToJson(item));
        return values;
    }

    public Object query(String id) {
        CommentsReceiveMeItem item = null;
        // Returns the first row whose Comment_ID equals id, or null when there is none. The cursor
        // is closed either way.
        Cursor cursor = query(null, CommentsReceiveMeItemTable.Comment_ID + "= ?", new String[]{id},
                null);
        if (cursor.moveToFirst())
            item = CommentsReceiveMeItem.fromCursor(cursor);
        cursor.close();
        return item;
    }

    public void deleteById(String id) {

    }
    public void bulkInsert(List<? extends Object> items) {

        bulkInsert(items, CommentsReceiveMeItem.class);
    }

    public void delectAll() {
        // Deletes through SQLiteDatabase under DBlock, skipping the content URI. Unlike
        // delectAllNotifyChange, this does not notify content observers.
        synchronized (DataProvider.DBlock) {
            SQLiteDatabase db = DataProvider.getDBHelper().getWritableDatabase();
            db.delete(CommentsReceiveMeItemTable.TABLE_NAME, null, null);
            // 清缓存
            CommentsReceiveMeItem.delectAllFromCache();
        }
    }

    public void delectAllNotifyChange() {
        // Goes through the content URI. The in-memory cache is cleared afterwards so it matches
        // the empty table.
        delete(getContentUri(), null, null);
        CommentsReceiveMeItem.delectAllFromCache();
    }

    public void update(Object obj) {
    }

    @Override
    public CursorLoader getCursorLoader() {
        // Loads every row in _id order, which is insertion order.
        CursorLoader loader = new CursorLoader(mContext, getContentUri(), null, null,
                null, "_id ASC");
        return loader;
    }
}
