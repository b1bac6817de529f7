/*
 * Keeps search keys in one Searchkey table and serves them back as search-suggestion rows.
 * insertContacts adds a row, and deleteAllContacts empties the table. queryContacts finds keys
 * that contain a substring and renames the columns through mColumnMap into the names the search
 * framework reads. Each call gets the database from the helper, which creates the table the first
 * time it is opened.
 */
package com.norrebex.android.Database;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;

import java.util.HashMap;

public class SearchKeyDatabase extends SQLiteOpenHelper {
    String[] project = new String[]{"key"};
    /**
     * Projection for queryContacts, with each name looked up in mColumnMap, so
     * SUGGEST_COLUMN_TEXT_1 is read from key and _id from rowid.
     */
    public String[] columns = new String[]{
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            BaseColumns._ID,
    };

    public SearchKeyDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory,
                            int version) {
        super(context, name, factory, version);
    }
    public SearchKeyDatabase(Context context, String name) {
        this(context, name, null, 1);
    }
    private static final HashMap<String,String> mColumnMap = buildColumnMap();

    /**
     * Returns a mapping from column names for use when building
     * a cursor
     *
     * @return a projection map used to suggestions for the search dialog
     */
    private static HashMap<String,String> buildColumnMap() {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put(SearchManager.SUGGEST_COLUMN_TEXT_1,"key as " + SearchManager.SUGGEST_COLUMN_TEXT_1);
        // _id is declared integer primary key, which SQLite makes an alias of rowid, so these
        // three rowid entries all carry the row's _id.
        map.put(BaseColumns._ID, "rowid" + " AS " +
                BaseColumns._ID);
        map.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, "rowid" + " AS " +
                SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
        map.put(SearchManager.SUGGEST_COLUMN_SHORTCUT_ID, "rowid" + " AS " +
                SearchManager.SUGGEST_COLUMN_SHORTCUT_ID);
        return map;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("Create table Searchkey("+BaseColumns._ID+" integer primary key,key TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table created in onCreate, so the create below starts from an empty table.
        db.execSQL("DROP TABLE IF EXISTS Searchkey");
        onCreate(db);
    }
    public void insertContacts(ContentValues values){

        SQLiteDatabase db = this.getWritableDatabase();
        db.insert("Searchkey", null, values);
    }
    public Cursor queryContacts(String str){

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("Searchkey");
        qb.setProjectionMap(mColumnMap);
        SQLiteDatabase db = this.getReadableDatabase();
        // The substring is bound as an argument rather than joined into the SQL. For str "ab" the
        // pattern is "%ab%", which matches "cab", and a % or _ inside str still acts as a
        // wildcard.
        Cursor c= qb.query(db,columns,"key like ?",new String[]{"%"+str+"%"},null,null,null);
        // The caller owns the returned cursor and must close it.
        return c;
    }

    public void deleteAllContacts(){

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Searchkey", null, null);
    }
}
