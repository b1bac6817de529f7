/*
 * Stores MentionsItem objects in the table behind Provider.Mention_URI, keyed by the numeric weibo
 * id, with the full item kept as JSON. Both bulk deletes also empty the MentionsItem cache, so
 * cached items do not outlive their rows.
 */
package com.norrebex.android.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.norrebex.android.Bean.MentionsItem;
import com.norrebex.android.DataBase.DBHelper;
import com.norrebex.android.DataBase.Table.MentionsTable;
import com.norrebex.android.Provider.DataProvider;
import com.norrebex.android.Provider.Provider;
import com.norrebex.android.Util.JsonUtil;

import java.util.List;

public class MentionsHelper extends BaseDataHelper {
    public MentionsHelper(Context mContext) {
        super(mContext);
    }

    @Override
    protected Uri getContentUri() {
        return Provider.Mention_URI;
    }

    @Override
    protected ContentValues getContentValues(Object obj) {
        MentionsItem mentionsItem = (MentionsItem) obj;
        // Long.parseLong throws NumberFormatException on a non-numeric weibo id; "123" is stored
        // as 123.
        long id = Long.parseLong(mentionsItem.getWeibo_id());
        ContentValues values = new ContentValues();
        values.put(MentionsTable.WEIBO_ID, id);
        values.put(MentionsTable.JSON, JsonUtil.BeanToJson(mentionsItem));
        return values;
    }

    @Override
    public Object query(String id) {
        MentionsItem mentionItem = null;
        // The first row whose WEIBO_ID matches is rebuilt by MentionsItem.fromCursor; null is
        // returned when none match.
        Cursor cursor = query(null, MentionsTable.WEIBO_ID + "= ?", new String[]{id}, null);
        if (cursor.moveToFirst()) {
            mentionItem = MentionsItem.fromCursor(cursor);
        }
        cursor.close();
        return mentionItem;
    }

    @Override
    public void bulkInsert(List<? extends Object> objects) {
        bulkInsert(objects, MentionsItem.class);

    }

    @Override
    public void delectAll() {
        // Deletes straight from the database and clears the cache inside the same DBlock section.
        synchronized (DataProvider.DBlock) {
            DBHelper dbHelper = DataProvider.getDBHelper();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(MentionsTable.TABLE_NAME, null, null);
            MentionsItem.delectAllFromCache();
        }

    }
    public void delectAllNotifyChange() {
        // Does the same clearing through the content URI, without holding DBlock.
        delete(getContentUri(), null, null);
        MentionsItem.delectAllFromCache();
    }
    @Override
    public void deleteById(String id) {
        //unimplemented
    }

    @Override
    public void update(Object obj) {
        //unimplemented
    }

    @Override
    public CursorLoader getCursorLoader() {
        // Loads every mention, ordered by _id ascending.
        return new CursorLoader(mContext, getContentUri(), null, null, null, "_id ASC");
    }
}
