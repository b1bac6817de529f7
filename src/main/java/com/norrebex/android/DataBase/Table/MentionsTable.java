/*
 * Declares the mentions table: a weibo id column and a JSON column.
 */
package com.norrebex.android.DataBase.Table;

import android.provider.BaseColumns;

import com.norrebex.android.DataBase.Column;

public class MentionsTable implements BaseColumns {

	public static String WEIBO_ID = "weibo_id";
	public static String JSON = "josn";
	public static String TABLE_NAME = "mentions_table";

	/**
	 * Unlike FriendPublicTable, the weibo id here is TEXT.
	 */
	public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
			.addColumn(WEIBO_ID, Column.DataType.TEXT)
			.addColumn(JSON, Column.DataType.TEXT);
}
