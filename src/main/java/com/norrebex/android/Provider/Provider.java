package com.norrebex.android.Provider;

import android.net.Uri;

public class Provider {
    public static final String SCHEME = "content://";
    /**
     * DataProvider registers its UriMatcher paths under this same constant, so the URIs below
     * resolve to its tables.
     */
    public static final String AUTORITY = "com.sharein.provider";

    /*URI PATH*/
    public static final String PATH_QUESTION = "/question";
    public static final String PATH_LETTER = "/letter";
    public static final String PATH_PRAISE = "/praise";
    public static final String PATH_MENTION = "/mentions";
    public static final String PATH_COMMENT = "/comment";
    public static final String PATH_CONVERSATION = "/conversation";
    public static final String PATH_USERINFO = "/userinfo";
    public static final String PATH_NOTICE = "/notice";
    public static final String PATH_FRIEND_PUBLIC = "/friendpublic";
    public static final String PATH_SPECIAL = "/special";
    public static final String PATH_SELECT_PUBLIC = "/discover";

    /*TABLE URI*/
    public static final Uri Friend_Public_URI = Uri.parse(SCHEME + AUTORITY + PATH_FRIEND_PUBLIC);
    public static final Uri Question_URI = Uri.parse(SCHEME + AUTORITY + PATH_QUESTION);
    public static final Uri SPECIAL_URI = Uri.parse(SCHEME + AUTORITY + PATH_SPECIAL);
    public static final Uri Mention_URI = Uri.parse(SCHEME + AUTORITY + PATH_MENTION);
    public static final Uri Praise_URI = Uri.parse(SCHEME + AUTORITY + PATH_PRAISE);
    public static final Uri Comment_URI = Uri.parse(SCHEME + AUTORITY + PATH_COMMENT);
    public static final Uri Conversation_URI = Uri.parse(SCHEME + AUTORITY + PATH_CONVERSATION);
    public static final Uri Letter_URI = Uri.parse(SCHEME + AUTORITY + PATH_LETTER);
    public static final Uri UserInfo_URI = Uri.parse(SCHEME + AUTORITY + PATH_USERINFO);
    public static final Uri Notice_URI = Uri.parse(SCHEME + AUTORITY + PATH_NOTICE);
    public static final Uri Select_Public_URI = Uri.parse(SCHEME + AUTORITY + PATH_SELECT_PUBLIC);

}
