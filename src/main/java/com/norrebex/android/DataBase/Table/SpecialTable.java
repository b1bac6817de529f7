/*
 * Declares the special table: a TEXT special id column and a TEXT JSON column.
 */
package com.norrebex.android.DataBase.Table;

import android.provider.BaseColumns;

import com.norrebex.android.DataBase.Column;

public class SpecialTable implements BaseColumns {

	public static String SPECIAL_ID = "special_id";
	public static String JSON = "json";
	public static String TABLE_NAME = "special_table";

	/**
	 * Listed in TableManager.ALL_TABLES, so DBHelper creates it.
	 */
	public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
			.addColumn(SPECIAL_ID, Column.DataType.TEXT)
			.addColumn(JSON, Column.DataType.TEXT);
}
