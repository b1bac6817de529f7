package com.norrebex.android.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.norrebex.android.Bean.NoticeResp;
import com.norrebex.android.Bean.UnReadNotice;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.DataBase.DBHelper;
import com.norrebex.android.DataBase.Table.NoticeTable;
import com.norrebex.android.DataBase.Table.PraiseTable;
import com.norrebex.android.Provider.DataProvider;
import com.norrebex.android.Provider.Provider;

import java.util.List;

/**
 * Unread counters per user uid, one column per badge type.
 */
public class NoticeHelper extends BaseDataHelper {
    private static String TAG = FriendPublicHelper.class.getSimpleName();

    public NoticeHelper(Context mContext) {
        super(mContext);

    }

    @Override
    protected Uri getContentUri() {
        return Provider.Notice_URI;
    }

    @Override
    protected ContentValues getContentValues(Object obj) {
        // Returns null, so BaseDataHelper paths that build values from an object are not usable
        // for notices.
        return null;

    }

    @Override
    public Object query(String id) {
        UnReadNotice unReadNotice = null;
        Cursor cursor = query(null, NoticeTable.U_ID + "= ?", new String[]{id}, null);
        // A null cursor is treated as no row, giving null.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                unReadNotice = UnReadNotice.fromCursor(cursor);
            }
            cursor.close();
        }
        return unReadNotice;
    }

    @Override
    public void bulkInsert(List<? extends Object> objects) {

    }

    public void insert(Object obj, UserInfo userInfo) {
        NoticeResp noticeResp = (NoticeResp) obj;
        ContentValues values = new ContentValues();
        // Exactly one badge column is set to 1 and the rest are left as the table default; a badge
        // outside these four inserts an empty row. The userInfo argument is never read, so no U_ID
        // is stored.
        switch (noticeResp.getCustom_content().getNoticeBadge()) {
            case Comments:
                values.put(NoticeTable.COMMENTS, 1);
                break;
            case Conversation:
                values.put(NoticeTable.CONVERSATION, 1);
                break;
            case Mentions:
                values.put(NoticeTable.MENTIONS, 1);
                break;
            case Praise:
                values.put(NoticeTable.PRAISE, 1);
                break;
        }
        insert(values);
    }

    @Override
    public void delectAll() {
        synchronized (DataProvider.DBlock) {
            DBHelper dbHelper = DataProvider.getDBHelper();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // This clears the praise table, not the notice table.
            db.delete(PraiseTable.TABLE_NAME, null, null);
        }

    }

    @Override
    public void deleteById(String id) {
        //unimplemented
    }

    @Override
    public void update(Object obj) {
        //unimplemented
    }

    public boolean update(Object obj, UserInfo userInfo) {
        boolean isSuccess = false;
        // Increments one counter for this user; returns false when the user has no row or no row
        // was changed.
        Cursor cursor = query(null, NoticeTable.U_ID + "=?", new String[]{userInfo.getUid()}, null);
        if (cursor != null && cursor.moveToFirst()) {
            UnReadNotice unReadNotice = UnReadNotice.fromCursor(cursor);
            NoticeResp noticeResp = (NoticeResp) obj;
            ContentValues values = new ContentValues();
            switch (noticeResp.getCustom_content().getNoticeBadge()) {
                case Comments:
                    // The count is read from the row, incremented in memory and written back; two
                    // callers at once can both read the same value and lose one increment.
                    unReadNotice.getComments().addOne();
                    values.put(NoticeTable.COMMENTS, unReadNotice.getComments().getNum());
                    break;
                case Conversation:
                    unReadNotice.getConversation().addOne();
                    values.put(NoticeTable.CONVERSATION, unReadNotice.getConversation().getNum());
                    break;
                case Mentions:
                    unReadNotice.getMentions().addOne();
                    values.put(NoticeTable.MENTIONS, unReadNotice.getMentions().getNum());
                    break;
                case Praise:
                    unReadNotice.getPraise().addOne();
                    values.put(NoticeTable.PRAISE, unReadNotice.getPraise().getNum());
                    break;
            }

            String where = NoticeTable.U_ID + "=?";
            String[] whereArg = new String[]{userInfo.getUid()};
            if (update(values, where, whereArg) != 0) {
                isSuccess = true;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return isSuccess;
    }


}
