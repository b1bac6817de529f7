/*
 * Stores question timeline items in a local table keyed by question id, each row holding the bean
 * as JSON, and keeps the bean cache in step on deletes and updates. bulkInsert adds rows,
 * queryById reads one, and getCursorLoader lists them all. updateByUid applies a changed user
 * profile: it scans every row and swaps in the new UserInfo where the author uid matches. It
 * collects the changed items without duplicates through getTimeLineItems, and only after closing
 * the cursor writes each one with updateWhereId. deleteById checks with queryById that the row
 * exists before deleting it and removing it from the cache.
 */
package com.norrebex.android.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.norrebex.android.Bean.QuestionTimeLineItem;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Database.DatabaseManager;
import com.norrebex.android.Database.Table.Question;
import com.norrebex.android.MyApplication;
import com.norrebex.android.Provider.Provider;
import com.norrebex.android.Utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionDataHelper extends BaseDataHelper {
    private static final String TAG = "QuestionDataHelper";

    public QuestionDataHelper(Context context) {
        super(context);
        Log.i(TAG,"QuestionDataHelper");
    }

    @Override
    protected Uri getContentUri(){
        return Provider.Question_URI;
    }

    /**
     * A null or non-numeric question id throws NumberFormatException; "0042" is stored as 42.
     */
    private ContentValues getContentValues(QuestionTimeLineItem questions){

        Log.i(TAG,"getContentValues------------>>");
        Gson gson = new Gson();
        long question_id = Long.parseLong(questions.getQuestion_id());
        ContentValues contentValues = new ContentValues();
        contentValues.put(Question.QUESTION_ID, question_id);
        contentValues.put(Question.JSON, gson.toJson(questions));
        return contentValues;
    }

    public QuestionTimeLineItem queryById(String question_id) {

        QuestionTimeLineItem questions = null;
        Cursor cursor = query(null, Question.QUESTION_ID + "= ?", new String[]{question_id}, null);

        // A null cursor leaves the result null instead of throwing.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                questions = QuestionTimeLineItem.fromCursor(cursor);
            }
            cursor.close();
        }

        return questions;
    }

    public void updateByUid(UserInfo userInfo) {

        String uid = userInfo.getUid();

        // Matching is done on the rebuilt beans rather than in SQL, so every row in the table is
        // read.
        Cursor cursor = query(null,null,null,null);
        if(cursor != null) {
            ArrayList<QuestionTimeLineItem> timeLineItemsList = new ArrayList<QuestionTimeLineItem>();
            while (cursor.moveToNext()) {
                QuestionTimeLineItem questionTimeLineItem = QuestionTimeLineItem.fromCursor(cursor);
                // Skips rows that have no user or an empty uid, so equals is never called on a
                // null uid.
                if (questionTimeLineItem.getUser() != null && !TextUtils.isEmpty(questionTimeLineItem.getUser().getUid())) {
                    String Quid = questionTimeLineItem.getUser().getUid();
                    if (Quid.equals(uid)) {
                        questionTimeLineItem.setUser(userInfo);
                        // Uses getTimeLineItems so a question id appearing twice is stored once,
                        // with the later bean kept.
                        timeLineItemsList=getTimeLineItems(timeLineItemsList,questionTimeLineItem);
                    }
                }
            }
            // The cursor is closed before any update runs, so the writes start only after reading
            // has finished.
            cursor.close();

            for (QuestionTimeLineItem items : timeLineItemsList) {
                Log.i(TAG,JsonUtils.BeanToJson(items));
                updateWhereId(items);
            }
        }
    }

    // Replaces an item with the same question id, or appends it if none exists
    private ArrayList<QuestionTimeLineItem> getTimeLineItems(ArrayList<QuestionTimeLineItem> timeLineItemsList,QuestionTimeLineItem questionTimeLineItem) {
        if (timeLineItemsList.size() == 0) {
            timeLineItemsList.add(questionTimeLineItem);
        } else {
            for (QuestionTimeLineItem timeLineItems : timeLineItemsList) {
                if (timeLineItems.getQuestion_id().equals(questionTimeLineItem.getQuestion_id())) {
                    // Returning right after remove ends the for-each loop before its iterator
                    // advances again, so the change does not raise
                    // ConcurrentModificationException. The replacement is placed at the end of the
                    // list.
                    timeLineItemsList.remove(timeLineItems);
                    timeLineItemsList.add(questionTimeLineItem);
                    return timeLineItemsList;
                }
            }
            // No item had this question id, so the new one is appended.
            timeLineItemsList.add(questionTimeLineItem);
        }
            return timeLineItemsList;
    }

    /*************批量插入**************/
    public void bulkInsert(List questionsList) {
        Log.i(TAG,"bulkInsert-------->>");
        ArrayList<ContentValues> contentValuesList = new ArrayList<ContentValues>();

        // Each element is cast to QuestionTimeLineItem; a foreign entry throws ClassCastException
        // before anything is inserted.
        for (QuestionTimeLineItem question : (List<QuestionTimeLineItem>) questionsList) {
            ContentValues contentValues = getContentValues(question);
            contentValuesList.add(contentValues);
            Log.i(TAG,""+contentValues);
        }

        ContentValues[] contentValuesArray = new ContentValues[contentValuesList.size()];

        // Goes to the base class's array overload; an empty list passes an empty array.
        this.bulkInsert(contentValuesList.toArray(contentValuesArray));
    }

    /**************全部删除*************/
    public void delectAll() {

        // Deletes on a writable handle outside the content URI, then releases it through
        // DatabaseManager.
        SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance(MyApplication.getContext()).openWriteDatabase();

        int num = sqLiteDatabase.delete(Question.TABLE_NAME, null, null);

        DatabaseManager.getInstance(MyApplication.getContext()).closeDatabase();

        // Clears the bean cache only after the table has been emptied.
        QuestionTimeLineItem.delectAllFromCache();

    }

    /**
     * Does nothing when no row has this id. Otherwise it deletes through the content URI with a
     * question-id selection and drops the id from the cache.
     */
    public void deleteById(String question_id) {
        QuestionTimeLineItem questionTimeLineItem = queryById(question_id);
        if(questionTimeLineItem != null){
            delete(getContentUri(),Question.QUESTION_ID+"=?",new String[]{question_id});
            QuestionTimeLineItem.delectByIdFromCache(question_id);
        }
    }


    public CursorLoader getCursorLoader() {

        // Loads all question rows, sorted by _id in ascending order.
        return new CursorLoader(MyApplication.getContext(), getContentUri(), null, null, null, "_id ASC");
    }

    public void updateWhereId(QuestionTimeLineItem questions) {
        // The id is parsed and written back into the id column. Its text form is also the
        // selection, so "0042" both matches "42" and stores 42.
        long question_id = Long.parseLong(questions.getQuestion_id());
        ContentValues contentValues = new ContentValues();
        contentValues.put(Question.QUESTION_ID, question_id);
        contentValues.put(Question.JSON, JsonUtils.BeanToJson(questions));
        String where = Question.QUESTION_ID + "=?";
        String[] whereA = new String[]{String.valueOf(question_id)};
        update(contentValues, where, whereA);
        // Hands the updated bean to the cache after the table row is rewritten.
        QuestionTimeLineItem.updateFromCache(questions);
    }
}
