/*
 * Holds shared string constants for HTTP request parameters: parameter keys such as access_token,
 * lat or since_id, plus a few fixed values to send with them. It also declares getParams, which
 * implementers use to supply a ready loopj RequestParams. Any class that implements the interface
 * can use the constants without a prefix. Others reach them through the interface name.
 */
package com.norrebex.android.Interface;

import com.loopj.android.http.RequestParams;

/**
 * Fields in an interface are implicitly public, static and final, so every constant below is fixed
 * at compile time even though none is declared final.
 */
public interface RequestParamsInterface {
    /*参数所带身份验证*/
    public static String ACCESS_TOKEN = "access_token";
    public static String USER_ID = "user_id";
    public static String LOGIN_TYPE = "login_type";

    /*邮箱所对应的键值*/
    public static String E_MAIL = "email";
    public static String PASSWORD = "password";
    public static String SYS_VERSION = "sysVersion";

    /*用户资料所对应的键值*/
    public static String NEW_PASSWORD = "newPassword";
    public static String INTRODUCE = "introduce";//简介
    public static String SEX = "sex";
    public static String FACE = "face";
    public static String U_NAME = "uname";//用户昵称

    /*百度地图相关信息*/
    public static String LAT = "lat";//纬度
    public static String LNG = "lng";//经度
    public static String DISTANCE = "distance";
    public static String SPECIAL_ID = "specialId";

    /*百度地图最近上传*/
    public static String NEW_LAT = "new_lat";
    public static String NEW_LNG = "new_lng";

    /*申请验证所需的参数*/
    public static String WAY = "way";
    /**
     * The two fixed values of the WAY key are "0" for registration and "1" for password recovery,
     * both kept as strings rather than numbers.
     */
    public static String WAY_0 = "0";//注册
    public static String WAY_1 = "1";//找回密码

    /*分页加载所涉及的参数*/
    public static String PAGE = "page";
    public static String PIC = "pic";
    public static String MAX_ID = "max_id";
    public static String SINCE_ID = "since_id";
    public static String COUNT = "count";
    /**
     * Fixed page-size values of 10, 15, 27 and 21, written as strings like the other constants.
     */
    public static String COUNT_10 = "10";
    public static String COUNT_15 = "15";
    public static String COUNT_27 = "27";
    public static String COUNT_21 = "21";

    /*json数据所用key*/
    public static String KEY = "key";
    public static String FROM_DATA = "from_data";
    public static String CTIME = "ctime";
    public static String UID = "uid";
    public static String COMMENT_CONTENT = "comment_content";

    /*向服务器传送的类别*/
    public static String TYPE = "type";
    public static String TYPE_UID = "type_uid";
    public static String CONTENT = "content";
    public static String AT_UIDS = "atUids";

    /*应用相关信息*/
    public static String PACKAGE_NAME = "package_name";

    /*向服务器传送参数版本号*/
    public static String SYS_VERSION_CODE = "3.0";

    /*对标签来说所对应的键值对*/
    public static String CATEGORY = "category";
    public static String APPS = "apps";
    public static String GENRE_IDS = "genre_ids";
    public static String PRIMARY_GENRE_ID = "primary_genre_id";
    public static String TIDS = "tids";
    public static String P_NAME = "pnames";

    /*用户信息所用key*/
    public static String SEARCH_KEY = "searchKey";

    /*微推所对应的键值对*/
    public static String DEVICE_TOKEN = "device_token";
    public static String IS_SHOW_LOCATION = "is_show_location";

    /*根据心跳包返回的键值*/
    public static String EXPIRATION_TIME = "expirationTime";

    /*列表所对应的键值*/
    public static String LIST_ID = "list_id";

    /*评论相关的键值对*/
    public static String UIDS = "uids";

    /*根据Type返回的类型*/
    public static String TYPE_UIDS = "type_uids";

    public static String QUESTION_ID = "question_id";
    public static String QUESTION_UID = "question_uid";
    public static String LETTER_ID = "letter_id";
    public static String WEIBO_UID = "weibo_uid";
    public static String WEIBO_ID = "weibo_id";
    public static String COMMENT_ID = "comment_id";
    public static String COMMENT_UID = "comment_uid";
    public static String REPORT_UID = "report_uid";
    public static String REPLY_COMMENT_ID = "reply_comment_id";
    public static String REPLY_UID = "reply_uid";

    /**
     * The single abstract method, so each implementer decides which of the keys above it fills in
     * and with what values.
     */
    public RequestParams getParams();
}
