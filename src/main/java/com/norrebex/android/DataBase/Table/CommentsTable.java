/*
 * Names the comment table and its columns, and builds its SQLiteTable from these names, with
 * comment_id and json as text columns.
 */
package com.norrebex.android.Database.Table;

import android.provider.BaseColumns;

import com.norrebex.android.DataBase.Column;
import com.norrebex.android.DataBase.Table.SQLiteTable;

public class CommentsTable implements BaseColumns {

    public static String Comment_ID = "comment_id";
    public static String JSON = "json";
    public static String TABLE_NAME = "comment_table";

    public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
            .addColumn(Comment_ID, Column.DataType.TEXT)
            .addColumn(JSON,Column.DataType.TEXT);
}
