/*
 * Names the question table and its columns, and builds its SQLiteTable with question_id as an
 * integer column and json as a text column.
 */
package com.norrebex.android.Database.Table;

import android.provider.BaseColumns;

import com.norrebex.android.DataBase.Column;
import com.norrebex.android.DataBase.Table.SQLiteTable;

public class Question implements BaseColumns {

    public static String QUESTION_ID = "question_id";
    public static String JSON = "json";
    public static String TABLE_NAME = "question_table";

    public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
            .addColumn(QUESTION_ID,Column.DataType.INTEGER)
            .addColumn(JSON,Column.DataType.TEXT);
}
