/*
 * Keeps conversation items in a local table reached through the conversation content URI. Each row
 * holds the list id, new-message count, creation time and the user's uid as separate columns, next
 * to a Gson JSON copy of the bean. bulkInsert builds one row per item and passes the array to the
 * base class. Lookups by list id or uid rebuild a bean from the first matching row. updateByListId
 * rewrites only the stored JSON and then the cache, while delectAll clears the table and the cache
 * together.
 */
package com.norrebex.android.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.google.gson.Gson;
import com.norrebex.android.Bean.ConversationItem;
import com.norrebex.android.Database.DatabaseManager;
import com.norrebex.android.DataBase.Table.ConversationTable;
import com.norrebex.android.MyApplication;
import com.norrebex.android.Provider.Provider;
import com.norrebex.android.Utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ConversationDataHelper extends BaseDataHelper {

    public ConversationDataHelper(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return Provider.Conversation_URI;
    }

    /**
     * getUser() must be non-null, or this throws NullPointerException. A null or non-numeric list
     * id throws NumberFormatException and fails the whole batch.
     */
    private ContentValues getContentValues(ConversationItem conversationItem) {

        Gson gson = new Gson();
        long list_id = Long.parseLong(conversationItem.getList_id());
        ContentValues contentValues = new ContentValues();
        contentValues.put(ConversationTable.List_ID, list_id);
        contentValues.put(ConversationTable.New_Message_Count, conversationItem.getNew_message_count());
        contentValues.put(ConversationTable.Ctime, conversationItem.getCtime());
        contentValues.put(ConversationTable.UID, conversationItem.getUser().getUid());
        contentValues.put(ConversationTable.JSON, gson.toJson(conversationItem));

        return contentValues;
    }


    /**
     * Returns the first row whose list id matches, or null; the cursor is assumed non-null and is
     * closed before returning.
     */
    public ConversationItem queryById(String list_id) {

        ConversationItem conversationItem = null;
        Cursor cursor = query(null, ConversationTable.List_ID + "= ?", new String[]{list_id}, null);
        if (cursor.moveToFirst()) {
            conversationItem = ConversationItem.fromCursor(cursor);
        }
        cursor.close();
        return conversationItem;
    }

    /**
     * If several rows share the uid, only the first one the cursor returns is used.
     */
    public ConversationItem queryByUid(String uid) {

        ConversationItem conversationItem = null;
        Cursor cursor = query(null, ConversationTable.UID + "= ?", new String[]{uid}, null);
        if (cursor.moveToFirst()) {
            conversationItem = ConversationItem.fromCursor(cursor);
        }
        cursor.close();
        return conversationItem;
    }

    /**
     * The raw list is cast per element, so a foreign element throws ClassCastException before any
     * insert happens.
     */
    public void bulkInsert(List conversationItemList) {
        ArrayList<ContentValues> contentValuesList = new ArrayList<ContentValues>();

        for (ConversationItem conversationItem : (List<ConversationItem>) conversationItemList) {
            ContentValues contentValues = getContentValues(conversationItem);
            contentValuesList.add(contentValues);
        }

        ContentValues[] contentValuesArray = new ContentValues[contentValuesList.size()];
        // Resolves to the base class's array overload, so this List version does not call itself.
        this.bulkInsert(contentValuesList.toArray(contentValuesArray));
    }


    /**
     * Synchronized, so two calls on the same instance cannot interleave their open, delete and
     * close steps on the shared DatabaseManager.
     */
    synchronized public void delectAll() {
        SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance(MyApplication.getContext()).openWriteDatabase();
        int num = sqLiteDatabase.delete(ConversationTable.TABLE_NAME, null, null);
        DatabaseManager.getInstance(MyApplication.getContext()).closeDatabase();
        // The bean cache is emptied right after the table.
        ConversationItem.delectAllFromCache();

    }

    public CursorLoader getCursorLoader() {
        // Sorts the loader's rows by the creation-time column in ascending order, so the oldest
        // conversation comes first.
        return new CursorLoader(MyApplication.getContext(), getContentUri(), null, null, null, ConversationTable.Ctime + " ASC");
    }

    /**
     * Only the JSON column changes; the count, time and uid columns keep their stored values. The
     * id is parsed and turned back into text, so "0042" becomes the selection argument "42".
     */
    public void updateByListId(ConversationItem conversationItem) {
        long list_id = Long.parseLong(conversationItem.getList_id());

        ContentValues contentValues = new ContentValues();
        contentValues.put(ConversationTable.JSON, JsonUtils.BeanToJson(conversationItem));

        String where = ConversationTable.List_ID + "= ?";
        String[] selectionArg = new String[]{list_id + ""};

        update(contentValues, where, selectionArg);
        // Passes the same bean to the cache after the row has been updated.
        ConversationItem.updateFromCache(conversationItem);
    }
}
