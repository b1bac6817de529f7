/*
 * Builds the schema of one table, then turns it into SQL. Columns are collected in order through
 * the chainable addColumn calls. onCreate joins them into one CREATE TABLE statement and runs it,
 * and delete drops the table. Both statements use IF (NOT) EXISTS, so either can run on a database
 * whether or not the table is already there.
 */
package com.norrebex.android.DataBase.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.norrebex.android.DataBase.Column;

import java.util.ArrayList;

/**
 * Describes one table (name and columns, after an automatic _id key) and creates or drops it.
 * Instances are listed in TableManager and walked by DBHelper.
 */
public class SQLiteTable {
    private String mTableName;
    /**
     * List order is column order in the SQL; _id is always first because the constructor adds it.
     */
    private ArrayList<Column> mColumnsDefinitions = new ArrayList<Column>();

    public SQLiteTable(String tableName) {
        mTableName = tableName;
        // In SQLite an INTEGER PRIMARY KEY column becomes the rowid, so inserts that leave _id out
        // are numbered automatically.
        mColumnsDefinitions.add(new Column(BaseColumns._ID, Column.Constraint.PRIMARY_KEY,
                Column.DataType.INTEGER));
    }

    /**
     * Each overload returns this, so a schema reads as one chain of new
     * SQLiteTable(name).addColumn(...).addColumn(...).
     */
    public SQLiteTable addColumn(Column columnsDefinition) {
        mColumnsDefinitions.add(columnsDefinition);
        return this;
    }

    public SQLiteTable addColumn(String columnName, Column.DataType dataType) {
        // With no constraint, onCreate writes only the name and the type.
        mColumnsDefinitions.add(new Column(columnName, null, dataType));
        return this;
    }

    public SQLiteTable addColumn(String columnName, Column.Constraint constraint,
                                 Column.DataType dataType) {
        mColumnsDefinitions.add(new Column(columnName, constraint, dataType));
        return this;
    }

    public String getTableName() {
        return mTableName;
    }

    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS means an existing table is left untouched, even when its columns differ
        // from this definition; to change columns, drop the table and create it again.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sql.append(mTableName).append("(");
        for (int i = 0; i < mColumnsDefinitions.size(); i++) {
            Column column = mColumnsDefinitions.get(i);
            // A comma goes before every column but the first, so the list has no trailing comma.
            if (i > 0) {
                sql.append(", ");
            }
            // For example, table t with one column name of type TEXT gives CREATE TABLE IF NOT
            // EXISTS t(_id INTEGER PRIMARY KEY, name TEXT).
            sql.append(column.getColumnName()).append(" ").append(column.getDataType().name());
            if (column.getConstraint() != null) {
                sql.append(" ").append(column.getConstraint().toString());
            }
        }
        sql.append(")");
        db.execSQL(sql.toString());
    }

    public void delete(final SQLiteDatabase db) {
        // Drops the table with all its rows; IF EXISTS keeps this from failing when the table is
        // not there.
        db.execSQL("DROP TABLE IF EXISTS " + mTableName);
    }
}
