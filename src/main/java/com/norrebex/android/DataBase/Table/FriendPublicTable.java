/*
 * Declares the table of weibo id, category and JSON columns that DBHelper creates via
 * TableManager.
 */
package com.norrebex.android.DataBase.Table;

import android.provider.BaseColumns;

import com.norrebex.android.DataBase.Column;

public class FriendPublicTable implements BaseColumns {

	public static String WEIBO_ID = "weibo_id";
	public static String CATEGORY = "category";
	public static String JSON = "json";
	public static String TABLE_NAME = "friend_public_table";

	/**
	 * Weibo id and category are INTEGER columns, while the JSON is TEXT.
	 */
	public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
			.addColumn(WEIBO_ID, Column.DataType.INTEGER)
			.addColumn(CATEGORY, Column.DataType.INTEGER)
			.addColumn(JSON, Column.DataType.TEXT);
}
