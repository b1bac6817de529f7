/*
 * Caches the user's conversation list, one row per list id. Besides the JSON copy of the item, it
 * keeps the unread count, creation time and partner uid in their own columns, so the loader can
 * sort newest first without parsing JSON. Reads and writes go through BaseDataHelper's content
 * URI. delectAll writes the database directly under DataProvider.DBlock. Each delete and update
 * also adjusts ConversationsItem's in-memory cache.
 */
package com.norrebex.android.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.norrebex.android.Bean.ConversationsItem;
import com.norrebex.android.DataBase.Table.ConversationTable;
import com.norrebex.android.Provider.DataProvider;
import com.norrebex.android.Provider.Provider;
import com.norrebex.android.Util.JsonUtil;

import java.util.List;

public class ConversationHelper extends BaseDataHelper {

    public ConversationHelper(Context context) {
        super(context);
    }

    protected Uri getContentUri() {
        return Provider.Conversation_URI;
    }

    protected ContentValues getContentValues(Object obj) {
        ConversationsItem item = (ConversationsItem) obj;
        // getList_id must be numeric and getUser must be non-null, otherwise building the row
        // throws.
        long id = Long.parseLong(item.getList_id());
        ContentValues values = new ContentValues();
        values.put(ConversationTable.List_ID, Long.valueOf(id));
        values.put(ConversationTable.New_Message_Count, item.getNew_message_count());
        values.put(ConversationTable.Ctime, item.getCtime());
        values.put(ConversationTable.UID, item.getUser().getUid());
        values.put(ConversationTable.JSON, JsonUtil.BeanToJson(item));
        return values;
    }


    @Override
    public ConversationsItem query(String id) {
        ConversationsItem conversationItem = null;
        Cursor cursor = query(null,
                ConversationTable.List_ID + "= ?",
                new String[]{id}, null);
        if (cursor.moveToFirst()) {
            conversationItem = ConversationsItem.fromCursor(cursor);
        }
        cursor.close();
        return conversationItem;
    }

    public void bulkInsert(List<? extends Object> conversationList) {
        bulkInsert(conversationList, ConversationsItem.class);
    }

    // 插入消息列表Conversation
    public void insert(ConversationsItem item) {
        // The column mapping comes from getContentValues, so an insert fills every column, unlike
        // update.
        ContentValues cv = getContentValues(item);
        insert(cv);
    }

    @Override
    public void delectAll() {
        synchronized (DataProvider.DBlock) {
            SQLiteDatabase db = DataProvider.getDBHelper().getWritableDatabase();
            db.delete(ConversationTable.TABLE_NAME, null, null);
            // 清缓存
            ConversationsItem.delectAllFromCache();
        }
    }

    public void delectAllNotifyChange() {
        delete(getContentUri(), null, null);
        ConversationsItem.delectAllFromCache();
    }

    public void deleteById(String id) {
        // The existence check and the delete run inside the same DBlock section. The cache entry
        // is cleared only when a row was found.
        synchronized (DataProvider.DBlock) {
            ConversationsItem item = query(id);
            if (item != null) {
                delete(getContentUri(), ConversationTable.List_ID + "=?", new String[]{id});
                // 清缓存
                ConversationsItem.delectByIdFromCache(id);
            }
        }
    }

    @Override
    public void update(Object obj) {
        // Only the JSON column is rewritten. The unread count, Ctime and uid columns keep the
        // values written at insert, and the loader sorts by the stored Ctime column.
        ConversationsItem cm = (ConversationsItem) obj;
        long id = Long.parseLong(cm.getList_id());
        ContentValues values = new ContentValues();
        values.put(ConversationTable.JSON, JsonUtil.BeanToJson(cm));
        String where = ConversationTable.List_ID + "= ?";
        // The id is parsed and turned back into text, so "007" is matched as "7", and a
        // non-numeric id throws before any write.
        String[] whereArg = new String[] { "" + id };
        update(values, where, whereArg);
        ConversationsItem.updateFromCache(cm);
    }
    @Override
    public CursorLoader getCursorLoader() {
        // Sorted by stored creation time, newest first.
        CursorLoader loader = new CursorLoader(mContext, getContentUri(), null, null,
                null, ConversationTable.Ctime + " DESC");
        return loader;
    }
}
