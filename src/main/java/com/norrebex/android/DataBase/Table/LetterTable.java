/*
 * Declares the letter table: letter id, the uid it is between, list id, creation time, content,
 * new-message flag and JSON.
 */
package com.norrebex.android.DataBase.Table;

import android.provider.BaseColumns;

import com.norrebex.android.DataBase.Column;

public class LetterTable implements BaseColumns {
	public static String Letter_ID = "letter_id";

	public static String Between_UID = "between_uid";
	

	public static String List_ID = "list_id";



	public static String Ctime = "ctime";
	
	public static String CONTENT = "content";
	
	public static String NEW_MESSAGE = "new_message";
	
	public static String JSON = "json";

	public static String TABLE_NAME = "letter_table";

	/**
	 * Every column is TEXT, including ctime and the new-message flag. Ordering or comparing them
	 * in SQL is therefore textual, so '100' sorts before '99'.
	 */
	public static final SQLiteTable TABLE = new SQLiteTable(
			TABLE_NAME)
			.addColumn(Letter_ID, Column.DataType.TEXT)
			.addColumn(Between_UID, Column.DataType.TEXT)
			.addColumn(List_ID, Column.DataType.TEXT)
			.addColumn(Ctime, Column.DataType.TEXT)
            .addColumn(CONTENT, Column.DataType.TEXT)
            .addColumn(NEW_MESSAGE, Column.DataType.TEXT)
            .addColumn(JSON, Column.DataType.TEXT);
}
