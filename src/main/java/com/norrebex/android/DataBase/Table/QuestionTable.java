/*
 * Declares the question table: an INTEGER question id column and a TEXT JSON column.
 */
package com.norrebex.android.DataBase.Table;

import android.provider.BaseColumns;

import com.norrebex.android.DataBase.Column;

public class QuestionTable implements BaseColumns {

	public static String QUESTION_ID = "question_id";
	public static String JSON = "json";
	public static String TABLE_NAME = "question_table";

	/**
	 * Listed in TableManager.ALL_TABLES, so DBHelper creates it.
	 */
	public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
			.addColumn(QUESTION_ID, Column.DataType.INTEGER)
			.addColumn(JSON, Column.DataType.TEXT);
}
