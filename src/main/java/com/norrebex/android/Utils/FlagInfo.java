/*
 * Holds string constants used as names for broadcast flags and extras. A sender and a receiver
 * must use the same constant, so changing a value affects both sides.
 */
package com.norrebex.android.Utils;

/**
 *
 * 广播参数名及Flag定义类
 */
public class FlagInfo {

    //-----------------------------------------------------------------------------
    // BroadCast Flag
    //-----------------------------------------------------------------------------
    /**
     * sharein广播
     */
    public static final String BR_USERINFO_FLAG = "userInfo";
    /**
     * The value is compared as a string wherever it is read, so any renamed value must stay unique
     * among these flags.
     */
    public static final String BR_PASSWORD_FLAG ="password";

    /**
     * 评论
     */
    public static final String BR_DATA_COMMENT_ITEM_FLAG = "comment_item_flag";
    public static final String BR_DATA_DELECT_ITEM_QUE = "delect_item_data_question";
    public static final String BR_DATA_DELECT_ITEM_WB = "delect_item_data_weibo";
    public static final String BR_DATA_DELECT_COMMENTS = "delect_comments_data";
    public static final String BR_DATA_REPLY_COMMENT_FLAG="reply_comment_data";
    public static final String BR_DATA_REPLY_WEIBO_FLAG="reply_weibo_data";
    public static final String BR_DATA_REPLY_QUESTION_FLAG="reply_question_data";
    /**
     * The value begins with "reply_" even though the constant is for praise; use the constant, not
     * the literal.
     */
    public static final String BR_DATA_PRAISE_FLAG="reply_praise_data";
    public static final String BR_DATA_SHARE_FORUMITEM_FLAG="share_forumItem_data";
}
