/*
 * Maps letters to and from rows of the table behind Provider.Letter_URI, using the query, insert,
 * update and delete helpers inherited from BaseDataHelper. Each row keeps searchable columns
 * beside a JSON copy of the whole LettersItem, and LettersItem.fromCursor rebuilds items from
 * cursors. The delete methods hold DataProvider.DBlock, so a check and the delete that follows it
 * are not interleaved with other holders of that lock. Rows whose NEW_MESSAGE is "1" are the ones
 * that updateNewMessage and updateTemporaryItem look for and rewrite.
 */
package com.norrebex.android.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.util.Log;

import com.norrebex.android.Bean.LettersItem;
import com.norrebex.android.DataBase.DBHelper;
import com.norrebex.android.DataBase.Table.LetterTable;
import com.norrebex.android.Provider.DataProvider;
import com.norrebex.android.Provider.Provider;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.JsonUtil;

import java.util.List;

public class LetterHelper extends BaseDataHelper {
    private static final String TAG = "LetterHelper";

    public LetterHelper(Context mContext) {
        super(mContext);
    }

    @Override
    protected Uri getContentUri() {
        return Provider.Letter_URI;
    }

    @Override
    protected ContentValues getContentValues(Object obj) {
        LettersItem letterItem = (LettersItem) obj;
        // Long.parseLong throws NumberFormatException on a null or non-numeric letter id; "42" is
        // stored as the number 42.
        long id = Long.parseLong(letterItem.getLetter_id());
        ContentValues values = new ContentValues();
        values.put(LetterTable.Letter_ID, id);
        values.put(LetterTable.Between_UID, letterItem.getBetween_uid());
        values.put(LetterTable.List_ID, letterItem.getList_id());
        values.put(LetterTable.Ctime, letterItem.getCtime());
        values.put(LetterTable.CONTENT, letterItem.getContent());
        values.put(LetterTable.NEW_MESSAGE, letterItem.getNew_message());
        values.put(LetterTable.JSON, JsonUtil.BeanToJson(letterItem));
        return values;
    }

    @Override
    public LettersItem query(String id) {
        LettersItem letterItem = null;
        // Only the first matching row is read, and the result stays null when no row matches.
        Cursor cursor = query(null, LetterTable.Letter_ID + "= ?", new String[]{id}, null);
        if (cursor.moveToFirst()) {
            letterItem = LettersItem.fromCursor(cursor);
        }
        cursor.close();
        return letterItem;
    }
    /**
     * Counts every letter stored for the given uid, and returns 0 when there are none.
     */
    public int quertCountByUid(String uid) {
        Cursor cursor = query(null, LetterTable.Between_UID+ "= ?", new String[]{uid}, null);
        int num = cursor.getCount();
        cursor.close();
        return num;
    }

    /**
     * Rows sorted by Ctime ascending, so "last" is the newest letter.
     */
    public LettersItem queryLast() {
        LettersItem letterItem = null;
        Cursor cursor = query(null, null, null, LetterTable.Ctime + " ASC");
        // moveToLast returns false on an empty table, so the result is null then.
        if (cursor.moveToLast()) {
            letterItem = LettersItem.fromCursor(cursor);
        }
        cursor.close();
        return letterItem;
    }

    @Override
    public void bulkInsert(List<? extends Object> objects) {
        bulkInsert(objects, LettersItem.class);

    }
    public void insert(LettersItem letterItem) {
        ContentValues values = getContentValues(letterItem);
        insert(values);
    }

    @Override
    public void delectAll() {
        // Deletes through the writable SQLiteDatabase directly, not through the content URI that
        // delectAllNotifyChange uses.
        synchronized (DataProvider.DBlock) {
            DBHelper dbHelper = DataProvider.getDBHelper();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(LetterTable.TABLE_NAME, null, null);
        }

    }
    public void delectAllNotifyChange() {
        delete(getContentUri(), null, null);
    }
    /**
     * The parameter is a conversation uid, not a letter id, and every letter whose Between_UID
     * matches it is removed.
     */
    @Override
    public void deleteById(String uid) {
        synchronized (DataProvider.DBlock){
            if(quertCountByUid(uid)!= 0){
                delete(getContentUri(), LetterTable.Between_UID+ "= ?", new String[]{uid});
            }
        }
    }

    public void deleteByLetterId(String letter_id) {
        synchronized (DataProvider.DBlock){
            LettersItem letterItem =query(letter_id);
            if( letterItem!= null){
                delete(getContentUri(), LetterTable.Letter_ID+ "= ?", new String[]{letter_id});
            }
        }
    }

    /**
     * Matching on both creation time and uid removes one timestamped letter of a conversation; the
     * log then reports how many letters remain for that uid.
     */
    public void deleteByCtimeAndUid(String ctime, String uid) {
        synchronized (DataProvider.DBlock){
            delete(getContentUri(), LetterTable.Ctime+ "= ? and "+LetterTable.Between_UID+ "= ?", new String[]{ctime,uid});
            Log.i(TAG,"deleteByCtimeAndUid------------->>"+quertCountByUid(uid));
        }

    }


    @Override
    public void update(Object obj) {
        LettersItem letterItem = (LettersItem)obj;
        // The id is parsed and turned back into a string, so "007" matches the row that
        // getContentValues stored as 7; List_ID is left as it was.
        long id = Long.parseLong(letterItem.getLetter_id());
        ContentValues values = new ContentValues();
        values.put(LetterTable.Ctime, letterItem.getCtime());
        values.put(LetterTable.CONTENT, letterItem.getContent());
        // Clearing NEW_MESSAGE takes the row out of the "1" rows that updateNewMessage and
        // updateTemporaryItem search.
        values.put(LetterTable.NEW_MESSAGE, "");
        values.put(LetterTable.JSON,  JsonUtil.BeanToJson(letterItem));
        values.put(LetterTable.Between_UID, letterItem.getBetween_uid());
        String where = LetterTable.Letter_ID + "= ?";
        String[] whereArg = {"" +id};
        update(values, where, whereArg);
    }

    /**
     * Rewrites every row whose NEW_MESSAGE is "1", not just one, giving each the list id, letter
     * id and uid of the given item and clearing the flag.
     */
    public void updateNewMessage(LettersItem letterItem) {
        ContentValues values = new ContentValues();
        values.put(LetterTable.List_ID, letterItem.getList_id());
        values.put(LetterTable.Letter_ID, letterItem.getLetter_id());
        values.put(LetterTable.Between_UID, letterItem.getBetween_uid());
        values.put(LetterTable.NEW_MESSAGE, "");
        String where = LetterTable.NEW_MESSAGE + "= ?";
        String[] whereArg = {"1"};
        update(values, where, whereArg);
    }

    public void updateTemporaryItem(LettersItem letterItem) {
        // Ascending Ctime together with moveToFirst picks the oldest flagged row that has the same
        // uid and content.
        Cursor cursor = query(null, LetterTable.Between_UID + "= ? and " + LetterTable.CONTENT + "= ? and " + LetterTable.NEW_MESSAGE + "= ?", new String[]{letterItem.getBetween_uid(),letterItem.getContent(),"1"}, LetterTable.Ctime + " ASC");
        Log.i(TAG,"cursor.getCount()--------->>"+cursor.getCount());
        if (cursor.moveToFirst()) {
            LettersItem  item = LettersItem.fromCursor(cursor);
            Log.i(TAG,"letterItem----------->>"+JsonUtil.BeanToJson(item));
            Log.i(TAG,"item----------->>"+JsonUtil.BeanToJson(letterItem));
            // That row's Ctime is added to the filter, so among several identical flagged rows
            // only those with this timestamp take all of letterItem's values, its own Ctime
            // included.
            String c_time = item.getCtime();
            ContentValues values = getContentValues(letterItem);
            String where = LetterTable.Between_UID + "= ? and " + LetterTable.CONTENT + "= ? and " + LetterTable.NEW_MESSAGE + "= ? and " + LetterTable.Ctime + "= ?";
            String[] whereArg = {letterItem.getBetween_uid(),letterItem.getContent(),"1",c_time};
            update(values, where, whereArg);
        }
        cursor.close();
    }

    public CursorLoader getCursorLoader(String uid) {
        // Holds one conversation, oldest first, and uses the application context from
        // ShareInApplication instead of mContext.
        return new CursorLoader(ShareInApplication.getContext(), getContentUri(), null, LetterTable.Between_UID + "= ?", new String[] {uid}, LetterTable.Ctime + " ASC");
    }

}
