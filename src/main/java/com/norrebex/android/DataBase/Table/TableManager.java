/*
 * Lists every table schema that DBHelper creates on a new database and drops and rebuilds on
 * upgrade.
 */
package com.norrebex.android.DataBase.Table;

import java.util.ArrayList;

public class TableManager {
	/**
	 * Filled once in the static block. The order of adds is the order of each table's onCreate and
	 * delete, and a table not added here is never created by DBHelper.
	 */
	public static ArrayList<SQLiteTable> ALL_TABLES = new ArrayList<SQLiteTable>();

	static {
		ALL_TABLES.add(FriendPublicTable.TABLE);
		ALL_TABLES.add(QuestionTable.TABLE);
        ALL_TABLES.add(SpecialTable.TABLE);
        ALL_TABLES.add(PraiseTable.TABLE);
        ALL_TABLES.add(MentionsTable.TABLE);
		ALL_TABLES.add(CommentsReceiveMeItemTable.TABLE);
		ALL_TABLES.add(ConversationTable.TABLE);
		ALL_TABLES.add(LetterTable.TABLE);
		ALL_TABLES.add(UserInfoTable.TABLE);
        ALL_TABLES.add(NoticeTable.TABLE);
        ALL_TABLES.add(com.norrebex.android.Database.Table.SelectPublic.TABLE);
	}
}
