/*
 * Constants shared by a content provider and its callers: the authority, the base URI, and the
 * database, table and column names for stored search keys.
 */
package com.norrebex.android.Provider;

import android.net.Uri;

public class SearchKeyContacts {
    //   1.授权/合约类
    public static final String AUTHOR = "com.sharein.SearchKeyProvider";
    /**
     * The base URI is the authority with a content scheme, and callers address the provider
     * through it.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHOR);

    //2.数据库
    public static final String DBNAME = "searchkey.db";
    //3.数据库表
    public static final String TABLENAME = "Searchkey";
    public static final String KEY = "key";
    public static final String ID = "_id";
}
