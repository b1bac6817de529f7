/*
 * Stores PraiseReceiveMeItem objects in the table behind Provider.Praise_URI, as a numeric ID
 * column plus the item as JSON. Both bulk deletes also empty the PraiseReceiveMeItem cache.
 */
package com.norrebex.android.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.norrebex.android.Bean.PraiseReceiveMeItem;
import com.norrebex.android.DataBase.DBHelper;
import com.norrebex.android.DataBase.Table.PraiseTable;
import com.norrebex.android.Provider.DataProvider;
import com.norrebex.android.Provider.Provider;
import com.norrebex.android.Util.JsonUtil;

import java.util.List;

public class PraiseHelper extends BaseDataHelper {
    public PraiseHelper(Context mContext) {
        super(mContext);
    }

    @Override
    protected Uri getContentUri() {
        return Provider.Praise_URI;
    }

    @Override
    protected ContentValues getContentValues(Object obj) {
        PraiseReceiveMeItem praiseMeItem = (PraiseReceiveMeItem) obj;
        // The ID column holds the praise time parsed as a long, so two praises with equal ptime
        // get equal IDs; a non-numeric ptime throws NumberFormatException.
        long id = Long.parseLong(praiseMeItem.getPtime());
        ContentValues values = new ContentValues();
        values.put(PraiseTable.ID, id);
        values.put(PraiseTable.JSON, JsonUtil.BeanToJson(praiseMeItem));
        return values;
    }

    @Override
    public Object query(String id) {
        //unimplemented
        return null;
    }

    @Override
    public void bulkInsert(List<? extends Object> objects) {
        bulkInsert(objects, PraiseReceiveMeItem.class);

    }

    @Override
    public void delectAll() {
        // Deletes directly from the table and clears the cache inside the same DBlock section.
        synchronized (DataProvider.DBlock) {
            DBHelper dbHelper = DataProvider.getDBHelper();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(PraiseTable.TABLE_NAME, null, null);
            PraiseReceiveMeItem.delectAllFromCache();
        }

    }
    public void delectAllNotifyChange() {
        // Clears through the content URI, outside DBlock.
        delete(getContentUri(), null, null);
        PraiseReceiveMeItem.delectAllFromCache();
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
        // Loads every praise row, ordered by _id ascending.
        return new CursorLoader(mContext, getContentUri(), null, null, null, "_id ASC");
    }
}
