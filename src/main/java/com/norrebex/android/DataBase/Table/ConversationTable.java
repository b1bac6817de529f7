/*
 * Declares the conversation table: list id, new-message count, creation time, uid and JSON
 * columns.
 */
package com.norrebex.android.DataBase.Table;

import android.provider.BaseColumns;

import com.norrebex.android.DataBase.Column;

public class ConversationTable implements BaseColumns {
	public static String List_ID = "list_id";
	public static String New_Message_Count = "new_message_count";
	public static String Ctime = "ctime";
    public static String UID = "uid";
	public static String JSON = "json";
	public static String TABLE_NAME = "conversation_table";

	/**
	 * All five columns are TEXT, so counts and times compare as text in SQL; for example, '10'
	 * sorts before '9'.
	 */
	public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
            .addColumn(List_ID, Column.DataType.TEXT)
            .addColumn(New_Message_Count, Column.DataType.TEXT)
            .addColumn(Ctime, Column.DataType.TEXT)
            .addColumn(UID, Column.DataType.TEXT)
            .addColumn(JSON, Column.DataType.TEXT);
}
