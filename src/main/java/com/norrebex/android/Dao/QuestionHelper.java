/*
 * Persists QuestionTimeLineItem objects in the table behind Provider.Question_URI, keyed by
 * question id, with the item kept as JSON. It keeps the QuestionTimeLineItem cache in step:
 * deletes and updates change the table first and the cache second. delectAll and deleteById run
 * inside DataProvider.DBlock, so no other holder of that lock runs between the table change and
 * the cache change.
 */
package com.norrebex.android.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.util.Log;

import com.norrebex.android.Bean.QuestionTimeLineItem;
import com.norrebex.android.DataBase.DBHelper;
import com.norrebex.android.DataBase.Table.QuestionTable;
import com.norrebex.android.Provider.DataProvider;
import com.norrebex.android.Provider.Provider;
import com.norrebex.android.Util.JsonUtil;

import java.util.List;

public class QuestionHelper extends BaseDataHelper {
    private static final String TAG = "QuestionHelper";

    public QuestionHelper(Context mContext) {
        super(mContext);
    }

    @Override
    protected Uri getContentUri() {
        return Provider.Question_URI;
    }

    @Override
    protected ContentValues getContentValues(Object obj) {
        QuestionTimeLineItem questionTimeLineItem = (QuestionTimeLineItem) obj;
        // Long.parseLong throws NumberFormatException on a non-numeric question id; "15" is stored
        // as 15.
        long id = Long.parseLong(questionTimeLineItem.getQuestion_id());
        ContentValues values = new ContentValues();
        values.put(QuestionTable.QUESTION_ID, id);
        values.put(QuestionTable.JSON, JsonUtil.BeanToJson(questionTimeLineItem));
        return values;
    }

    @Override
    public QuestionTimeLineItem query(String question_id) {
        QuestionTimeLineItem questionTimeLineItem = null;
        Cursor cursor = query(null, QuestionTable.QUESTION_ID + "= ?", new String[]{question_id}, null);
        // The null check on the cursor means a missing cursor gives null, the same as no matching
        // row.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                questionTimeLineItem = QuestionTimeLineItem.fromCursor(cursor);
            }
            cursor.close();
        }
        return questionTimeLineItem;
    }

    @Override
    public void bulkInsert(List<? extends Object> objects) {
        // Logs each item's JSON, and then the row count that the base bulkInsert returns.
        for (Object obj :objects){
            Log.i(TAG,JsonUtil.BeanToJson(obj));
        }
        int row =    bulkInsert(objects, QuestionTimeLineItem.class);
        Log.i(TAG,"row------->>"+row);

    }

    @Override
    public void delectAll() {
        synchronized (DataProvider.DBlock) {
            DBHelper dbHelper = DataProvider.getDBHelper();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(QuestionTable.TABLE_NAME, null, null);
            QuestionTimeLineItem.delectAllFromCache();
        }

    }

    @Override
    public void deleteById(String id) {
        synchronized (DataProvider.DBlock) {
            // When no row has this id, both the delete and the cache removal are skipped.
            if(query(id) != null){
                delete(getContentUri(), QuestionTable.QUESTION_ID + "=?", new String[]{id});
                QuestionTimeLineItem.delectByIdFromCache(id);
            }
        }

    }

    public void delectAllNotifyChange() {
        delete(getContentUri(), null, null);
        QuestionTimeLineItem.delectAllFromCache();
    }

    @Override
    public void update(Object obj) {
        QuestionTimeLineItem questionTimeLineItem = (QuestionTimeLineItem) obj;
        String questionId = questionTimeLineItem.getQuestion_id();
        ContentValues values = new ContentValues();
        // Here the id goes in as the original string, while getContentValues stores it parsed as a
        // long.
        values.put(QuestionTable.QUESTION_ID, questionId);
        values.put(QuestionTable.JSON, JsonUtil.BeanToJson(questionTimeLineItem));
        String where = QuestionTable.QUESTION_ID + "=?";
        String[] whereArg = {String.valueOf(questionId)};
        update(values, where, whereArg);
        // The cache is updated even when the filter matched no row.
        QuestionTimeLineItem.updateFromCache(questionTimeLineItem);
    }

    @Override
    public CursorLoader getCursorLoader() {
        // Loads every question row, ordered by _id ascending.
        return new CursorLoader(mContext, getContentUri(), null, null, null, "_id ASC");
    }
}
