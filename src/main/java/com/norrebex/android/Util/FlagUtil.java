/*
 * Holds shared string keys and integer request codes that screens use to pass extras, broadcast
 * actions and startActivityForResult codes between each other.
 */
package com.norrebex.android.Util;

public class FlagUtil {

    /**
     * Keys for Intent or Bundle extras; the sending and receiving sides must use the same constant
     * for a value to be found.
     */
    public final static String USER = "user";
    public final static String APP = "app";
    public final static String SCREENSHHOTS_LIST = "screenshots_list";
    public final static String CONVERSATION_ITEM = "conversationItem";
    public final static String COMMENTS_ITEM = "commentsItem";
    public final static String WEIBO_USER_INFO = "wbUserInfo";
    public final static String WEIBO_USER_INFO_JSON = "wbUserInfo_json";
    public final static String SPECIAL_NAME_ITEM = "specialnameItem";
    /**
     * Request codes 0 to 10 are each distinct, so an onActivityResult handler can tell them apart;
     * a new code must not reuse one of these values.
     */
    public static final int LOCATION_SETTING_CODE = 0;
    public static final int BIND_WEIBO_REQUEST_CODE = 1;
    public static final int SELECT_APP_REQUEST_CODE = 2;
    public static final int Tencent_REQUEST_CODE = 3;
    /**
     * Named as a result code, not a request code, but it is numbered in the same sequence, so its
     * value 4 must not be confused with a request code.
     */
    public static final int Tencent_RESULT_CODE = 4;
    public static final int INVITE_WEIBO_FRIENDS_CODE = 5;
    public static final int AT_PERSON_REQUEST_CODE = 6;
    public static final int SELECT_PIC_BY_TACK_PHOTO_REQUEST_CODE = 7;
    public static final int SELECT_PIC_BY_PICK_PHOTO_REQUEST_CODE = 8;
    public static final int PHOTO_CUT_REQUEST_CODE = 9;
    public static final int LOGIN_WEIBO_REQUEST_CODE = 10;
    /**
     * Further extra keys; several hold identifiers such as a question, comment or user id that the
     * receiving screen reads back under the same key.
     */
    public final static String PACKAGE_NAME = "package_name";
    public final static String CONTENT_MAIN = "content_main";
    public final static String WEB_VIEW_URL = "web_view_url";
    public final static String TAB_NAME_BEAN_KEY = "tabNameBean_key";
    public final static String WEIBO_DETAILS = "WeiboDetails";
    public final static String SPECIAL_NAME = "special_name";
    public final static String SPECIAL_ID = "special_id";
    public final static String QUESTION_ID = "question_id";
    public final static String WEI_BO_ID = "weibo_id";
    public final static String WEI_BO_UID = "weibo_uid";
    public final static String COMMENT_ID = "comment_id";
    public final static String COMMENT_UID = "comment_uid";
    public final static String UID_KEY = "uid";
    /**
     * Action strings, likely for broadcasts or for choosing an operation; the sender and the
     * receiver must match the exact text.
     */
    public final static String ACTION_REPLY_QUESTION = "action_reply_question";
    public final static String ACTION_REPLY_QUESTION_COMMENT = "action_reply_question_comment";
    public final static String ACTION_DELETE_QUESTION = "action_delete_question";
    public final static String ACTION_DELETE_QUESTION_COMMENT = "action_delete_question_comment";
    public final static String ACTION_PRAISE_QUESTION_COMMENT = "action_praise_question_comment";
    public final static String ACTION_UN_PRAISE_QUESTION_COMMENT = "action_unpraise_question_comment";
    /**
     * Its value follows the action_ prefix pattern of the strings around it, so a search for that
     * prefix finds it along with the rest.
     */
    public final static String ACTION_ALL_HELPER_DELETE_ALL = "action_all_helper_delete_all";
    public final static String ACTION_BIND_WEIBO = "action_bind_weibo";
    public final static String ACTION_SHARE_WEIBO = "action_share";
    public final static String ACTION_PRAISE_WEIBO = "action_praise_weibo";
    public final static String ACTION_UN_PRAISE_WEIBO = "action_unpraise_weibo";
    public final static String ACTION_DELETE_WEIBO = "action_delete_weibo";
    public final static String ACTION_DELETE_WEIBO_COMMENT = "action_delete_weibo_comment";
    public final static String ACTION_LOGIN_WEIBO = "action_login_weibo";
    public final static String ACTION_REPLY_WEIBO = "action_reply_weibo";
    public final static String ACTION_REPLY_WEIBO_COMMENT = "action_reply_weibo_comment";

}
