/*
 * Names the message table and its columns, and builds its SQLiteTable with list_id and json as
 * text and weibo_id, comment_id and category as integers.
 */
package com.norrebex.android.Database.Table;

import android.provider.BaseColumns;

import com.norrebex.android.DataBase.Column;
import com.norrebex.android.DataBase.Table.SQLiteTable;

public class Message implements BaseColumns {

    /**
     * A private constructor, so the class only carries static names.
     */
    private Message() {
    }
    public static String WEIBO_ID = "weibo_id";
    public static String COMMENT_ID = "comment_id";
    public static String LIST_ID = "list_id";
    public static String CATEGORY = "category";
    public static String JSON = "json";
    public static String TABLE_NAME = "message_table";

    /**
     * TABLE copies the name strings when the class initializes, so later assignments to these
     * non-final fields leave it unchanged.
     */
    public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
            .addColumn(LIST_ID, Column.DataType.TEXT)
            .addColumn(WEIBO_ID, Column.DataType.INTEGER)
            .addColumn(COMMENT_ID, Column.DataType.INTEGER)
            .addColumn(CATEGORY,Column.DataType.INTEGER)
            .addColumn(JSON, Column.DataType.TEXT);


}
