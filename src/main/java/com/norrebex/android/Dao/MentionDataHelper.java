/*
 * Keeps mention items in a local table keyed by the numeric weibo id, storing each bean as Gson
 * JSON next to that id. bulkInsert converts a list of items into rows for the base class. query
 * and queryById both look up one row by weibo id and rebuild the bean with MentionItem.fromCursor.
 * delectAll clears the table and the bean cache together, and getCursorLoader serves all rows in
 * _id order.
 */
package com.norrebex.android.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.google.gson.Gson;
import com.norrebex.android.Bean.MentionItem;
import com.norrebex.android.Database.DatabaseManager;
import com.norrebex.android.DataBase.Table.MentionsTable;
import com.norrebex.android.MyApplication;
import com.norrebex.android.Provider.Provider;

import java.util.ArrayList;
import java.util.List;

public class MentionDataHelper extends BaseDataHelper {
    private static final String TAG = "MentionDataHelper";

    public MentionDataHelper(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return Provider.Mention_URI;
    }

    /**
     * A null or non-numeric weibo id throws NumberFormatException; "12345" is stored as 12345.
     */
    private ContentValues getContentValues(MentionItem mentionItem) {

        Gson gson = new Gson();
        long weibo_id = Long.parseLong(mentionItem.getWeibo_id());
        ContentValues contentValues = new ContentValues();
        contentValues.put(MentionsTable.WEIBO_ID, weibo_id);
        contentValues.put(MentionsTable.JSON, gson.toJson(mentionItem));
        return contentValues;
    }

    /**
     * 根据weibo_id查询
     */
    public MentionItem query(String text) {

        // The text argument is used as the weibo id value in the selection.
        MentionItem mentionItem = null;
        Cursor cursor = query(null, MentionsTable.WEIBO_ID + "= ?", new String[]{text}, null);

        // Only the first matching row is turned into a bean; with no match the method returns
        // null.
        if (cursor.moveToFirst()) {
            mentionItem = MentionItem.fromCursor(cursor);
        }

        // Closed on both paths before returning. A null cursor from the base query is not expected
        // here.
        cursor.close();

        return mentionItem;

    }

    /**
     * Runs the same selection as query(String), giving the first match or null.
     */
    public MentionItem queryById(String weibo_id) {

        MentionItem mentionItem = null;

        Cursor cursor = query(null, MentionsTable.WEIBO_ID + "= ?", new String[]{weibo_id}, null);

        if (cursor.moveToFirst()) {
            mentionItem = MentionItem.fromCursor(cursor);
        }

        cursor.close();

        return mentionItem;

    }

    public void bulkInsert(List mentionItemList) {

        ArrayList<ContentValues> contentValuesArrayList = new ArrayList<ContentValues>();

        // The raw list is cast per element, so a non-MentionItem entry throws ClassCastException
        // before anything is inserted.
        for (MentionItem mentionItem : (List<MentionItem>) mentionItemList) {

            ContentValues contentValues = getContentValues(mentionItem);

            contentValuesArrayList.add(contentValues);
        }

        ContentValues[] contentValuesArray = new ContentValues[contentValuesArrayList.size()];
        // Resolves to the base class's array overload; an empty list passes an empty array.
        this.bulkInsert(contentValuesArrayList.toArray(contentValuesArray));

    }

    public void delectAll() {

        // Deletes directly on the database rather than through the mention URI, then releases the
        // handle through DatabaseManager.
        SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance(MyApplication.getContext()).openWriteDatabase();

        int num = sqLiteDatabase.delete(MentionsTable.TABLE_NAME, null, null);

        DatabaseManager.getInstance(MyApplication.getContext()).closeDatabase();

        // The bean cache is emptied after the table.
        MentionItem.delectAllFromCache();

    }

    public CursorLoader getCursorLoader() {

        // Builds a loader over all mention rows, sorted by _id in ascending order.
        return new CursorLoader(MyApplication.getContext(), getContentUri(), null, null, null, "_id ASC");
    }
}
