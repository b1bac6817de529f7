/*
 * Stores private letters in a local table keyed by letter id. Each row keeps the conversation list
 * id, creation time and a new-message flag as columns beside the Gson JSON of the bean. bulkInsert
 * writes letters in batches, queryById reads one back, and getCursorLoader lists one
 * conversation's letters in creation-time order. The flag ties the two update methods together:
 * updateByLetterId clears it on a single letter, while updateListId rewrites every row whose flag
 * is "1". Deletes of all rows or of one conversation go straight to the database through
 * DatabaseManager.
 */
package com.norrebex.android.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.util.Log;

import com.google.gson.Gson;
import com.norrebex.android.Bean.LetterItem;
import com.norrebex.android.Database.DatabaseManager;
import com.norrebex.android.DataBase.Table.LetterTable;
import com.norrebex.android.MyApplication;
import com.norrebex.android.Provider.Provider;
import com.norrebex.android.Utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class LetterDataHelper extends BaseDataHelper {


    public LetterDataHelper(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return Provider.Letter_URI;
    }

    /**
     * Only the letter id is parsed, so a null or non-numeric letter id throws
     * NumberFormatException. The list id, time and flag are stored exactly as the bean returns
     * them.
     */
    private ContentValues getContentValues(LetterItem letterItem) {

        Gson gson = new Gson();
        long letter_id = Long.parseLong(letterItem.getLetter_id());
        ContentValues contentValues = new ContentValues();
        contentValues.put(LetterTable.Letter_ID, letter_id);
        contentValues.put(LetterTable.List_ID, letterItem.getList_id());
        contentValues.put(LetterTable.Ctime, letterItem.getCtime());
        contentValues.put(LetterTable.NEW_MESSAGE, letterItem.getNew_message());
        contentValues.put(LetterTable.JSON, gson.toJson(letterItem));

        return contentValues;

    }

    /**
     * Returns the first row matching the letter id, or null; the cursor is assumed non-null and is
     * closed before returning.
     */
    public LetterItem queryById(String letter_id){
        LetterItem letterItem = null;
        Cursor cursor = query(null,LetterTable.Letter_ID+"= ?",new String[]{letter_id},null);
        if (cursor.moveToFirst()){
            letterItem = LetterItem.fromCursor(cursor);
        }
        cursor.close();
        return letterItem;
    }


    /**
     * Each element is cast to LetterItem; a foreign element throws ClassCastException before any
     * row is inserted.
     */
    public void bulkInsert(List letterItemList) {
        ArrayList<ContentValues> contentValuesList = new ArrayList<ContentValues>();

        for (LetterItem letterItem : (List<LetterItem>) letterItemList) {
            ContentValues contentValues = getContentValues(letterItem);
            contentValuesList.add(contentValues);
        }

        ContentValues[] contentValuesArray = new ContentValues[contentValuesList.size()];
        // Goes to the base class's ContentValues[] overload, not back into this method.
        this.bulkInsert(contentValuesList.toArray(contentValuesArray));
    }

    /**
     * Empties the whole letter table through a writable handle, closing it afterwards through the
     * same DatabaseManager.
     */
    public void delectAll() {
        SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance(MyApplication.getContext()).openWriteDatabase();
        int num = sqLiteDatabase.delete(LetterTable.TABLE_NAME, null, null);
        DatabaseManager.getInstance(MyApplication.getContext()).closeDatabase();

    }

    /**
     * Matches on the list id column, so every letter of that conversation is removed. Returns the
     * count SQLite reports, which is 0 when no row matched.
     */
    public int delectById(String list_id){

        SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance(MyApplication.getContext()).openWriteDatabase();
        String where = LetterTable.List_ID + "= ?";
        int num = sqLiteDatabase.delete(LetterTable.TABLE_NAME, where, new String[]{list_id});
        DatabaseManager.getInstance(MyApplication.getContext()).closeDatabase();

        return num;
    }

    /**
     * Writes the new time, an empty flag and fresh JSON to the row with this letter id. The
     * emptied flag means the row no longer matches the "1" selection in updateListId.
     */
    public void updateByLetterId(LetterItem letterItem) {
        long letter_id = Long.parseLong(letterItem.getLetter_id());

        ContentValues contentValues = new ContentValues();
        contentValues.put(LetterTable.Ctime, letterItem.getCtime());
        contentValues.put(LetterTable.NEW_MESSAGE, "");
        contentValues.put(LetterTable.JSON, JsonUtils.BeanToJson(letterItem));

        String where = LetterTable.Letter_ID + "= ?";
        // The parsed id is turned back into text, so "0042" is matched as "42".
        String[] selectionArg = new String[]{letter_id + ""};

        update(contentValues, where, selectionArg);
    }


    /**
     * Every row whose flag is "1" gets this item's list id and letter id and has its flag cleared.
     * The time and JSON columns are left as they were, and the write bypasses the content URI.
     */
    public void updateListId(LetterItem letterItem) {
        SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance(MyApplication.getContext()).openWriteDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(LetterTable.List_ID, letterItem.getList_id());
        contentValues.put(LetterTable.Letter_ID, letterItem.getLetter_id());
        contentValues.put(LetterTable.NEW_MESSAGE, "");

        String where = LetterTable.NEW_MESSAGE + "= ?";
        String[] selectionArg = new String[]{"1"};

        sqLiteDatabase.update(LetterTable.TABLE_NAME, contentValues, where, selectionArg);


        // The handle opened at the start of the method is released here, after the update.
        DatabaseManager.getInstance(MyApplication.getContext()).closeDatabase();
    }

    public CursorLoader getCursorLoader(String list_id) {
        // Logs the application context, the content URI and the requested list id before building
        // the loader.
        Log.i("getCursorLoader",MyApplication.getContext().toString()+"-----------"+getContentUri().toString()+"----------------"+list_id);
        // Limits rows to the given list id and sorts them by creation time in ascending order.
        return new CursorLoader(MyApplication.getContext(), getContentUri(), null, LetterTable.List_ID+ "= ?" ,new String[]{list_id},LetterTable.Ctime + " ASC");
    }
}
