/*
 * Declares the praise table: an id column and a JSON column.
 */
package com.norrebex.android.DataBase.Table;

import android.provider.BaseColumns;

import com.norrebex.android.DataBase.Column;

public class PraiseTable implements BaseColumns {

	public static String ID = "id";
	public static String JSON = "json";
	public static String TABLE_NAME = "praise_table";

	/**
	 * Added to TableManager.ALL_TABLES between SpecialTable and MentionsTable.
	 */
	public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
			.addColumn(ID, Column.DataType.TEXT)
			.addColumn(JSON, Column.DataType.INTEGER);
}
