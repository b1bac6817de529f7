/*
 * Stores comment items in a local table reached through the comment content URI. Each row keeps
 * the numeric comment id and a Gson JSON copy of the whole bean. bulkInsert turns every item into
 * a row and hands the whole array to the base class. query and queryById rebuild one bean from the
 * first row matching a comment id. delectAll empties the table directly and then the bean cache.
 */
package com.norrebex.android.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.google.gson.Gson;
import com.norrebex.android.Bean.CommentsItem;
import com.norrebex.android.Database.DatabaseManager;
import com.norrebex.android.Database.Table.CommentsTable;
import com.norrebex.android.MyApplication;
import com.norrebex.android.Provider.Provider;

import java.util.ArrayList;
import java.util.List;

public class CommentDataHelper extends BaseDataHelper {

    public CommentDataHelper(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return Provider.Comment_URI;
    }

    /**
     * Long.parseLong throws NumberFormatException for a null or non-numeric comment id, which
     * aborts the whole batch in bulkInsert; an id of "0042" is stored as 42.
     */
    private ContentValues getContentValues(CommentsItem commentsItem) {

        Gson gson = new Gson();
        long comment_id = Long.parseLong(commentsItem.getComment_id());
        ContentValues contentValues = new ContentValues();
        contentValues.put(CommentsTable.Comment_ID, comment_id);
        contentValues.put(CommentsTable.JSON, gson.toJson(commentsItem));

        return contentValues;
    }

    /**
     * Returns the bean from the first row whose comment id matches, or null when none does. It
     * relies on the base query returning a non-null cursor, and closes that cursor before
     * returning.
     */
    public CommentsItem query(String comment_id) {

        CommentsItem commentsItem = null;
        Cursor cursor = query(null, CommentsTable.Comment_ID + "= ?", new String[]{comment_id}, null);
        if (cursor.moveToFirst()) {
            commentsItem = CommentsItem.fromCursor(cursor);
        }
        cursor.close();
        return commentsItem;
    }

    /**
     * Runs the same selection as query(String) and gives the same result.
     */
    public CommentsItem queryById(String comment_id) {

        CommentsItem commentsItem = null;
        Cursor cursor = query(null, CommentsTable.Comment_ID + "= ?", new String[]{comment_id}, null);
        if (cursor.moveToFirst()) {
            commentsItem = CommentsItem.fromCursor(cursor);
        }
        cursor.close();
        return commentsItem;
    }

    /**
     * The raw List is cast element by element, so an entry that is not a CommentsItem throws
     * ClassCastException before anything is inserted. An empty list gives an empty array.
     */
    public void bulkInsert(List commentItemList) {
        ArrayList<ContentValues> contentValuesList = new ArrayList<ContentValues>();

        for (CommentsItem commentItem : (List<CommentsItem>) commentItemList) {
            ContentValues contentValues = getContentValues(commentItem);
            contentValuesList.add(contentValues);
        }

        ContentValues[] contentValuesArray = new ContentValues[contentValuesList.size()];
        // Overload resolution sends the array to the base class's bulkInsert(ContentValues[]), not
        // back into this List version.
        this.bulkInsert(contentValuesList.toArray(contentValuesArray));
    }


    public void delectAll() {

        // Works on the database directly rather than through the content URI, and closes the
        // handle through the same DatabaseManager after the delete.
        SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance(MyApplication.getContext()).openWriteDatabase();
        int num = sqLiteDatabase.delete(CommentsTable.TABLE_NAME, null, null);
        DatabaseManager.getInstance(MyApplication.getContext()).closeDatabase();
        // The cache is emptied only after the table rows are gone.
        CommentsItem.delectAllFromCache();

    }

    public CursorLoader getCursorLoader() {
        // Builds a loader over every row of the content URI, sorted by the _id column in ascending
        // order.
        return new CursorLoader(MyApplication.getContext(), getContentUri(), null, null, null, "_id ASC");
    }
}
