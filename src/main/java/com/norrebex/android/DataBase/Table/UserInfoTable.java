/*
 * Declares the user info table that UserInfoHelper reads and writes.
 */
package com.norrebex.android.DataBase.Table;

import android.provider.BaseColumns;

import com.norrebex.android.DataBase.Column;

public class UserInfoTable implements BaseColumns {
	public static String U_ID = "u_id";
	public static String JSON = "json";
	public static String TABLE_NAME = "userinfo_table";

	/**
	 * u_id is TEXT because UserInfoHelper selects by the uid string; the JSON column holds the
	 * whole UserInfo.
	 */
	public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
			.addColumn(U_ID, Column.DataType.TEXT)
			.addColumn(JSON, Column.DataType.TEXT);
}
