/*
 * Names the ownweibo_table and its columns, and builds its SQLiteTable with user_id, weibo_id,
 * question_id and category as integers and json as text.
 */
package com.norrebex.android.Database.Table;

import android.provider.BaseColumns;

import com.norrebex.android.DataBase.Column;
import com.norrebex.android.DataBase.Table.SQLiteTable;

public class PersonHome implements BaseColumns {
    public static String WEIBO_ID = "weibo_id";
    public static String QUESTION_ID = "question_id";
    public static String USER_ID = "user_id";
    public static String CATEGORY = "category";
    public static String JSON = "json";
    public static String TABLE_NAME = "ownweibo_table";

    /**
     * The names are read once, at class initialization, so changing the non-final fields
     * afterwards does not change TABLE.
     */
    public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME) //个人微博表
            .addColumn(USER_ID,Column.DataType.INTEGER)
            .addColumn(WEIBO_ID, Column.DataType.INTEGER)
            .addColumn(QUESTION_ID, Column.DataType.INTEGER)
            .addColumn(CATEGORY, Column.DataType.INTEGER)
            .addColumn(JSON,Column.DataType.TEXT);
}
