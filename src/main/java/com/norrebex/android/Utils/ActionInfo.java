/*
 * Names of actions that screens send between each other; the existing comments group them into
 * praise, user-info and password changes, deletions, replies, posting success and clearing
 * information. Each value is its own literal, so a receiver matching one name never catches
 * another.
 */
package com.norrebex.android.Utils;

/**
 * ACTION
 */
public class ActionInfo {
    //  发表问题、微享信息 支持、自己点赞的动作
    public static final String PRAISE_QUESTION_ITEM_ACTION = "praise_question_item_action";
    /**
     * This is a separate string from the praise action above, so an undo must be matched on its
     * own.
     */
    public static final String UN_PRAISE_QUESTION_ITEM_ACTION = "un_praise_question_item_action";
//    修改用户基本信息广播
    public static final String CHANGE_USERINFO_ACTION = "change_userinfo_action";
    public static final String CHANGE_USERINFO_SUCCESS_ACTION = "change_userinfo_success_action";
//    修改密码广播
    public static final String CHANGE_PASSWORD_ACTION = "change_password_action";
    public static final String CHANGE_PASSWORD_SUCCESS_ACTION = "change_password_success_action";
//    删除微官家
    public static final String DELECT_ITEM_ACTION_WB = "delect_item_weibo_action";
//    删除问答广播
    public static final String DELECT_ITEM_ACTION_QUE = "delect_item_question_action";
//    点赞广播
    public static final String  PRAISE_ACTION = "praise_action";
    public static final String  UN_PRAISE_ACTION = "un_praise_action";

    /**
     * Three reply actions, one per kind of target named in each value, so receivers can tell the
     * targets apart.
     */
    public static final String  REPLY_QUESTION_ACTION = "reply_question_action";
    public static final String  REPLY_WEIBO_ACTION = "reply_weibo_action";
    public static final String  REPLY_COMMENT_ACTION = "reply_comment_action";

//    我的爱说、我的回答删除、微享、问答删除评论广播
    public static final String DELECT_COMMENTS_ACTION = "delect_comments_action";

    /**
     * Two success actions, kept apart for the question kind and the share kind.
     */
    public static final String  PLAY_QUESTION_SUCCESS_ACTION = "play_question_success_action";
    public static final String  PLAY_SHARE_SUCCESS_ACTION ="play_share_success_action";

//    清空公共信息广播
    public static final String  CLEAR_INFORMATION_ACTION ="clear_information_all_action";
}
