/*
 * Keeps praise items in a local table whose ID column is filled from each item's ptime value, with
 * the whole bean stored as Gson JSON. Items arrive in batches through bulkInsert and are read back
 * only through the loader from getCusrsorLoader. delectAll clears the table directly and then the
 * bean cache.
 */
package com.norrebex.android.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.google.gson.Gson;
import com.norrebex.android.Bean.PraiseItem;
import com.norrebex.android.Database.DatabaseManager;
import com.norrebex.android.DataBase.Table.PraiseTable;
import com.norrebex.android.MyApplication;
import com.norrebex.android.Provider.Provider;

import java.util.ArrayList;
import java.util.List;

public class PraiseDataHelper extends BaseDataHelper {
    private static final String TAG = "PraiseDataHelper";

    public PraiseDataHelper(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return Provider.Praise_URI;
    }

    /**
     * The ID column takes the numeric value of getPtime, so "1500" becomes 1500 and items with
     * equal ptime get equal ID values. A null or non-numeric ptime throws NumberFormatException.
     */
    private ContentValues getContentValues(PraiseItem praiseItem) {

        Gson gson = new Gson();
        long id = Long.parseLong(praiseItem.getPtime());
        ContentValues contentValues = new ContentValues();
        contentValues.put(PraiseTable.ID, id);
        contentValues.put(PraiseTable.JSON, gson.toJson(praiseItem));
        return contentValues;
    }

    /*************
     * 批量插入
     **********/
    public void bulkInsert(List praiseItemList) {

        ArrayList<ContentValues> contentValuesArrayList = new ArrayList<ContentValues>();

        // Casting the raw list per element means a foreign element throws ClassCastException
        // before any row is inserted.
        for (PraiseItem praiseBean : (List<PraiseItem>) praiseItemList) {

            ContentValues contentValues = getContentValues(praiseBean);

            contentValuesArrayList.add(contentValues);

        }

        ContentValues[] contentValuesArray = new ContentValues[contentValuesArrayList.size()];
        // Resolves to the base class's bulkInsert(ContentValues[]) rather than recursing; an empty
        // list passes an empty array.
        this.bulkInsert(contentValuesArrayList.toArray(contentValuesArray));

    }

    /*************全部删除*********/
    public void delectAll() {

        // Bypasses the praise URI and deletes on a writable handle, released through
        // DatabaseManager afterwards.
        SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance(MyApplication.getContext()).openWriteDatabase();

        int num = sqLiteDatabase.delete(PraiseTable.TABLE_NAME, null, null);

        DatabaseManager.getInstance(MyApplication.getContext()).closeDatabase();

        // Empties the bean cache after the table.
        PraiseItem.delectAllFromCache();


    }

    public CursorLoader getCusrsorLoader() {

        // Loads every praise row, sorted by _id in ascending order.
        return new CursorLoader(MyApplication.getContext(), getContentUri(), null, null,
                null, "_id ASC");
    }


}
