package com.norrebex.android.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norrebex.android.DataBase.DBHelper;
import com.norrebex.android.MyApplication;
import com.norrebex.android.Provider.DataProvider;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Single shared holder of one DBHelper; callers pair each openWriteDatabase with one closeDatabase
 * so the handle stays open while any caller still holds it.
 */
public class DatabaseManager {
    private static DatabaseManager databaseManager;
    private static DBHelper dbHelper;
    private SQLiteDatabase sqLiteDatabase;
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private static synchronized void initializeInstance(Context context) {
        if (databaseManager == null) {
            databaseManager = new DatabaseManager();
            // The one helper of sharein.db, shared with DataProvider.
            dbHelper = DataProvider.getDBHelper();

        }
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (databaseManager == null) {
            // The context argument is ignored; the helper is always built from the application
            // context.
            initializeInstance(MyApplication.getContext());
        }

        return databaseManager;
    }

    public synchronized SQLiteDatabase openWriteDatabase() {

        // Only the first opener fetches the handle; later callers reuse it until the count drops
        // back to zero.
        if (mOpenCounter.incrementAndGet() == 1) {
            sqLiteDatabase = dbHelper.getWritableDatabase();
        }

        return sqLiteDatabase;
    }

    public synchronized SQLiteDatabase openReadDatabase() {
            // Raises the counter, so a following closeDatabase decrements a count this
            // call raised.
            mOpenCounter.incrementAndGet();
            sqLiteDatabase = dbHelper.getReadableDatabase();
        return sqLiteDatabase;
    }


    public synchronized void closeDatabase() {
        // The handle belongs to DataProvider's helper, which keeps it open for its own queries,
        // so only the count drops here; calling close more often than open drives it negative.
        mOpenCounter.decrementAndGet();
    }

}
