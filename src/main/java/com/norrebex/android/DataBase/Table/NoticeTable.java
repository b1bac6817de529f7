/*
 * Declares the notice table: a u_id column with counters for mentions, comments, praise and
 * conversations.
 */
package com.norrebex.android.DataBase.Table;

import android.provider.BaseColumns;

import com.norrebex.android.DataBase.Column;

public class NoticeTable implements BaseColumns {

    public static String U_ID = "u_id";

    public static String MENTIONS = "mentions";
    public static String COMMENTS = "comments";
    public static String PRAISE = "praise";
    public static String CONVERSATION = "conversation";
    public static String TABLE_NAME = "notice_table";

    /**
     * Every column is INTEGER, including u_id, which UserInfoTable stores as TEXT.
     */
    public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
            .addColumn(U_ID, Column.DataType.INTEGER)
            .addColumn(MENTIONS, Column.DataType.INTEGER)
            .addColumn(COMMENTS, Column.DataType.INTEGER)
            .addColumn(PRAISE, Column.DataType.INTEGER)
            .addColumn(CONVERSATION, Column.DataType.INTEGER);
}
