/*
 * Opens the local SQLite database and builds its schema from TableManager.ALL_TABLES.
 */
package com.norrebex.android.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norrebex.android.DataBase.Table.SQLiteTable;
import com.norrebex.android.DataBase.Table.TableManager;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "sharein.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade when an older database is next
	 * opened.
	 */
	private static final int DATABASE_VERSION = 7;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (SQLiteTable table : TableManager.ALL_TABLES)
			table.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every listed table's delete runs first, then onCreate builds them all again, so stored
		// rows are discarded rather than migrated.
		if (newVersion > oldVersion) {
			delectAllTable(db);
			onCreate(db);
		}
	}

	private void delectAllTable(SQLiteDatabase db) {
		for (SQLiteTable table : TableManager.ALL_TABLES)
			table.delete(db);
	}
}
