/*
 * Names the discover_table and its columns, and builds its SQLiteTable with weibo_id and category
 * as integers and json as text.
 */
package com.norrebex.android.Database.Table;

import android.provider.BaseColumns;

import com.norrebex.android.DataBase.Column;
import com.norrebex.android.DataBase.Table.SQLiteTable;

public class SelectPublic implements BaseColumns {
    /**
     * A private constructor, so the class is used only through its static names and TABLE.
     */
    private SelectPublic() {
    }

    public static String WEIBO_ID = "weibo_id";
    public static String CATEGORY = "category";
    public static String JSON = "json";
    public static String TABLE_NAME = "discover_table";

    public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
            .addColumn(WEIBO_ID, Column.DataType.INTEGER)
            .addColumn(CATEGORY, Column.DataType.INTEGER)
            .addColumn(JSON, Column.DataType.TEXT);

}
