/*
 * Serves the app's local SQLite tables through a ContentProvider. A URI path is mapped to a match
 * code and then to a table name. A single static lock, DBlock, serializes every query and write,
 * and each write runs in its own transaction. After a write it notifies the URI it was given.
 * Query cursors are registered on their URI, so observers such as UserInfoObserver and open
 * cursors learn of changes. The database helper is created lazily and shared across the process.
 */
package com.norrebex.android.Provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import com.norrebex.android.DataBase.DBHelper;
import com.norrebex.android.DataBase.Table.CommentsReceiveMeItemTable;
import com.norrebex.android.DataBase.Table.ConversationTable;
import com.norrebex.android.DataBase.Table.FriendPublicTable;
import com.norrebex.android.DataBase.Table.LetterTable;
import com.norrebex.android.DataBase.Table.MentionsTable;
import com.norrebex.android.DataBase.Table.NoticeTable;
import com.norrebex.android.DataBase.Table.PraiseTable;
import com.norrebex.android.DataBase.Table.QuestionTable;
import com.norrebex.android.DataBase.Table.SpecialTable;
import com.norrebex.android.DataBase.Table.UserInfoTable;
import com.norrebex.android.Database.Table.SelectPublic;
import com.norrebex.android.ShareInApplication;

public class DataProvider extends ContentProvider {
    private static final String TAG = DataProvider.class.getSimpleName();
    /**
     * Static, so every provider instance and any caller of getDBHelper share a single helper and
     * its database connection.
     */
    private static DBHelper mDBHelper;
    /**
     * Public, so code outside the provider can synchronize on the same monitor to keep its own
     * database work from overlapping with provider calls.
     */
    public static final Object DBlock = new Object();
    /*每个类别对应的MIME类型*/
    public static final String FRIEND_PUBLIC_CONTENT_TYPE = "vnd.android.cursor.dir" +
            "/vnd.sharein.friendpublic";
    public static final String QUESTION_CONTENT_TYPE = "vnd.android.cursor.dir" +
            "/vnd.sharein.question";
    public static final String SPECIAL_CONTENT_TYPE = "vnd.android.cursor.dir" +
            "/vnd.sharein.special";
    public static final String PRAISE_CONTENT_TYPE = "vnd.android.cursor.dir/" +
            "vnd.sharein.praise";
    public static final String MENTIONS_CONTENT_TYPE = "vnd.android.cursor.dir/" +
            "vnd.sharein.mentions";
    public static final String COMMENT_CONTENT_TYPE = "vnd.android.cursor.dir/" +
            "vnd.sharein.comment";
    public static final String CONVERSATION_CONTENT_TYPE = "vnd.android.cursor.dir/" +
            "vnd.sharein.conversation";
    public static final String LETTER_CONTENT_TYPE = "vnd.android.cursor.dir/" +
            "vnd.sharein.letter";
    public static final String USERINFO_CONTENT_TYPE = "vnd.android.cursor.dir/" +
            "vnd.sharein.userinfo";
    public static final String NOTICE_CONTENT_TYPE = "vnd.android.cursor.dir/" +
            "vnd.sharein.notice";
    public static final String SELECT_PUBLIC_CONTENT_TYPE = "vnd.android.cursor.dir/" +
            "vnd.sharein.discover";

    /**
     * Match codes only have to differ from one another and from UriMatcher.NO_MATCH, which is -1.
     */
    private static final int FRIEND_PUBLIC = 0;
    private static final int QUESTION = 2;
    private static final int PRAISE = 3;
    private static final int MENTION = 4;
    private static final int CONVERSATION = 5;
    private static final int LETTER = 6;
    private static final int COMMENT = 7;
    private static final int SPECIAL = 8;
    private static final int USERINFO = 9;
    private static final int NOTICE = 100;
    private static final int SELECT_PUBLIC = 101;

    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher
            .NO_MATCH);

    static {
        sUriMatcher.addURI(Provider.AUTORITY, "friendpublic", FRIEND_PUBLIC);
        sUriMatcher.addURI(Provider.AUTORITY, "question", QUESTION);
        sUriMatcher.addURI(Provider.AUTORITY, "special", SPECIAL);
        sUriMatcher.addURI(Provider.AUTORITY, "mentions", MENTION);
        sUriMatcher.addURI(Provider.AUTORITY, "praise", PRAISE);
        sUriMatcher.addURI(Provider.AUTORITY, "comment", COMMENT);
        sUriMatcher.addURI(Provider.AUTORITY, "conversation", CONVERSATION);
        sUriMatcher.addURI(Provider.AUTORITY, "letter", LETTER);
        sUriMatcher.addURI(Provider.AUTORITY, "userinfo", USERINFO);
        sUriMatcher.addURI(Provider.AUTORITY, "notice", NOTICE);
        sUriMatcher.addURI(Provider.AUTORITY, "discover", SELECT_PUBLIC);
    }

    /**
     * Does no work at startup, and the database is only opened by the first query or write through
     * getDBHelper.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * 获得DBHelper对象
     */
    public static DBHelper getDBHelper() {
        // Uses the application context rather than the provider's own context, so the helper can
        // be created even before a provider method runs.
        if (mDBHelper == null)
            mDBHelper = new DBHelper(ShareInApplication.getContext());
        return mDBHelper;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        // Only the query call is inside the lock. The rows are read later, when the caller moves
        // the returned cursor.
        synchronized (DBlock) {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            String table = matchTable(uri);
            queryBuilder.setTables(table);
            SQLiteDatabase db = getDBHelper().getReadableDatabase();
            cursor = queryBuilder.query(db, projection, selection,
                    selectionArgs, null, null, sortOrder);
            // Registers the cursor on the exact request URI, so a notifyChange on that URI from
            // insert, update or delete marks the cursor as changed.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String contentType;
        // Every known path is reported as a directory MIME type, since no single-row paths are
        // registered.
        switch (sUriMatcher.match(uri)) {
            case FRIEND_PUBLIC:
                contentType = FRIEND_PUBLIC_CONTENT_TYPE;
                break;
            case QUESTION:
                contentType = QUESTION_CONTENT_TYPE;
                break;
            case PRAISE:
                contentType = PRAISE_CONTENT_TYPE;
                break;
            case MENTION:
                contentType = MENTIONS_CONTENT_TYPE;
                break;
            case LETTER:
                contentType = LETTER_CONTENT_TYPE;
                break;
            case COMMENT:
                contentType = COMMENT_CONTENT_TYPE;
                break;
            case CONVERSATION:
                contentType = CONVERSATION_CONTENT_TYPE;
                break;
            case USERINFO:
                contentType = USERINFO_CONTENT_TYPE;
                break;
            case NOTICE:
                contentType = NOTICE_CONTENT_TYPE;
                break;
            case SPECIAL:
                contentType = SPECIAL_CONTENT_TYPE;
                break;
            case SELECT_PUBLIC:
                contentType = SELECT_PUBLIC_CONTENT_TYPE;
                break;
            default:
                throw new IllegalArgumentException("Unknow URI " + uri);
        }
        return contentType;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        synchronized (DBlock) {
            String table = matchTable(uri);
            SQLiteDatabase db = getDBHelper().getWritableDatabase();
            // SQLiteDatabase.insert returns -1 on a constraint failure, and the value stays 0 if
            // an exception is caught. Only a positive row id counts as success.
            long rowID = 0;
            db.beginTransaction();
            try {
                rowID = db.insert(table, null, contentValues);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            } finally {
                db.endTransaction();
            }
            if (rowID > 0) {
                Uri returnUri = ContentUris.withAppendedId(uri, rowID);
                getContext().getContentResolver().notifyChange(uri, null);
                return returnUri;
            }
            // Reached whenever no positive row id came back, so a failed insert reaches the caller
            // as this exception.
            throw new SQLiteException("Failer to insert new  into" + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int numValues = 0;
        synchronized (DBlock) {
            String table = matchTable(uri);
            SQLiteDatabase db = getDBHelper().getWritableDatabase();
            db.beginTransaction();
            try {
                // Rows that break a constraint are skipped without error under CONFLICT_IGNORE.
                // All other rows are committed together in one transaction.
                for (ContentValues contentValues : values) {
                    db.insertWithOnConflict(table, "_id", contentValues,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
                db.setTransactionSuccessful();
                // Sends one notification for the whole batch instead of one for each row.
                getContext().getContentResolver().notifyChange(uri, null);
                // Reports the number of values supplied, which includes any rows skipped because
                // of conflicts.
                numValues = values.length;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            } finally {
                db.endTransaction();
            }
            // Returns 0 if an exception rolled back the transaction.
            return numValues;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArs) {
        int count;
        synchronized (DBlock) {
            SQLiteDatabase db = getDBHelper().getWritableDatabase();
            String table = matchTable(uri);
            db.beginTransaction();
            try {
                // There is no catch, so an SQL error rolls back in the finally block and then
                // propagates to the caller, skipping the notification.
                count = db.delete(table, selection, selectionArs);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // Notifies even when count is 0, so observers also run when nothing matched.
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[]
            selectionArgs) {
        int count;
        synchronized (DBlock) {
            SQLiteDatabase db = getDBHelper().getWritableDatabase();
            String table = matchTable(uri);
            db.beginTransaction();
            try {
                // Has the same flow as delete: an error propagates after rollback, and a
                // successful call notifies even if no row changed.
                count = db.update(table, contentValues, selection, selectionArgs);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }
    }

    /**
     * Uses the same match codes as getType, so a new path needs an addURI entry, a case here and a
     * case in getType.
     */
    private String matchTable(Uri uri) {
        String table = null;
        switch (sUriMatcher.match(uri)) {
            case QUESTION:
                table = QuestionTable.TABLE_NAME;
                break;
            case PRAISE:
                table = PraiseTable.TABLE_NAME;
                break;
            case MENTION:
                table = MentionsTable.TABLE_NAME;
                break;
            case LETTER:
                table = LetterTable.TABLE_NAME;
                break;
            case CONVERSATION:
                table = ConversationTable.TABLE_NAME;
                break;
            case COMMENT:
                table = CommentsReceiveMeItemTable.TABLE_NAME;
                break;
            case NOTICE:
                table = NoticeTable.TABLE_NAME;
                break;
            case FRIEND_PUBLIC:
                table = FriendPublicTable.TABLE_NAME;
                break;
            case SPECIAL:
                table = SpecialTable.TABLE_NAME;
                break;
            case USERINFO:
                table = UserInfoTable.TABLE_NAME;
                break;
            case SELECT_PUBLIC:
                table = SelectPublic.TABLE_NAME;
                break;
            default:
                new IllegalArgumentException("Unknown UI" + uri);
                break;
        }
        return table;
    }

}
