/*
 * Declares the comment table schema: an INTEGER comment id column and a TEXT column for the JSON.
 */
package com.norrebex.android.DataBase.Table;

import android.provider.BaseColumns;

import com.norrebex.android.DataBase.Column;

public class CommentsReceiveMeItemTable implements BaseColumns {

	public static String Comment_ID = "comment_id";
	public static String JSON = "json";
	public static String TABLE_NAME = "comment_table";

	/**
	 * Built once at class load and added to TableManager.ALL_TABLES, which is how DBHelper creates
	 * it.
	 */
	public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
			.addColumn(Comment_ID, Column.DataType.INTEGER)
			.addColumn(JSON, Column.DataType.TEXT);
}
