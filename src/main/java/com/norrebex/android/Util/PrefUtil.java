/*
 * Reads and writes the stored flags, the last uploaded app list and the Weibo token in one private
 * SharedPreferences file, which each call opens through the application context. The user status
 * is not kept in that file; it is mapped onto MyApplication's own status. The push user id comes
 * from BaiduUtils' bind info. Every write uses commit, so the value is on disk when the setter
 * returns.
 */
package com.norrebex.android.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrebex.android.BaiduPush.BaiduUtils;
import com.norrebex.android.Bean.PushBind;
import com.norrebex.android.Bean.UserStatus;
import com.norrebex.android.MyApplication;
import com.norrebex.android.ShareInApplication;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.ArrayList;

/**
 * App state kept in SharedPreferences: the user status, start-up flags, the Weibo token and the
 * last uploaded list of local apps.
 */
public class PrefUtil {

    /**
     * Renaming the file or any key below makes earlier saved values unreadable, because reads then
     * fall back to their defaults.
     */
    private static final String PREF_FILE = "sharein_pref";
    private static final String HAS_ANONYMOUS_COOKIES = "has_anonymous_cookies";
    private static final String HAS_USER_INFO = "has_user_info";
    private static final String BOOT_MODE = "boot_mode";
    private static final String LAST_RECORD_APP_LOCAL = "last_record_app_local";
    private static final String WB_UID = "wb_uid";
    private static final String WB_TOKEN = "wb_token";
    private static final String WB_EXPIRES_TIME = "wb_expires_time";

    private static SharedPreferences getPref() {
        return ShareInApplication.getContext().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    /**
     * One status for both generations: the older screens' MyApplication status is the one kept.
     */
    public static UserStatus getUserStatus() {
        // Only VIP maps to VIP; every other MyApplication status reads as ANONYMOUS.
        return MyApplication.getStatus() == MyApplication.UserStatus.VIP ? UserStatus.VIP : UserStatus.ANONYMOUS;
    }

    public static void setUserStatus(UserStatus status) {
        // In the same way, any status other than VIP is stored as ANONYMOUS.
        MyApplication.setStatus(status == UserStatus.VIP ? MyApplication.UserStatus.VIP : MyApplication.UserStatus.ANONYMOUS);
    }

    public static boolean getIsHasAnonymousCookies() {
        return getPref().getBoolean(HAS_ANONYMOUS_COOKIES, false);
    }

    public static void setIsHasAnonymousCookies(boolean value) {
        getPref().edit().putBoolean(HAS_ANONYMOUS_COOKIES, value).commit();
    }

    public static boolean getIsHasUserInfo() {
        return getPref().getBoolean(HAS_USER_INFO, false);
    }

    public static void setIsHasUserInfo(boolean value) {
        getPref().edit().putBoolean(HAS_USER_INFO, value).commit();
    }

    public static boolean readBootMode() {
        return getPref().getBoolean(BOOT_MODE, false);
    }

    public static void wirteBootMode(boolean value) {
        getPref().edit().putBoolean(BOOT_MODE, value).commit();
    }

    /**
     * @return the package names last sent to the server, as a JSON array; "" when none
     */
    public static String getLastRecordAppLocal() {
        return getPref().getString(LAST_RECORD_APP_LOCAL, "");
    }

    public static void setLastRecordAppLocal(ArrayList<String> packageNames) {
        // A null list is stored as "", the same as never recorded, so getLastRecordAppLocal cannot
        // tell the two cases apart.
        getPref().edit().putString(LAST_RECORD_APP_LOCAL,
                packageNames == null ? "" : JsonUtil.listToJson(packageNames)).commit();
    }

    /**
     * The Baidu push user id saved when push was bound, "" when push is not bound.
     */
    public static String readBaiduUserId() {
        PushBind bind = BaiduUtils.readBindInfo(ShareInApplication.getContext());
        // A missing bind record and a bind without a user id both give "".
        return bind == null || bind.getUserId() == null ? "" : bind.getUserId();
    }

    public static void writeAccessToken(Oauth2AccessToken token) {
        // A null token leaves any saved token unchanged.
        if (token == null) {
            return;
        }
        // The uid, token and expiry go in one edit, so they are written together.
        getPref().edit().putString(WB_UID, token.getUid()).putString(WB_TOKEN, token.getToken())
                .putLong(WB_EXPIRES_TIME, token.getExpiresTime()).commit();
    }

    public static Oauth2AccessToken readAccessToken() {
        SharedPreferences pref = getPref();
        // Never returns null: with nothing saved, the token has uid and token "" and expiry 0, so
        // callers must test its fields instead.
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(pref.getString(WB_UID, ""));
        token.setToken(pref.getString(WB_TOKEN, ""));
        token.setExpiresTime(pref.getLong(WB_EXPIRES_TIME, 0));
        return token;
    }

    public static void clearWeiboAccessToken() {
        // After this, readAccessToken yields those empty defaults.
        getPref().edit().remove(WB_UID).remove(WB_TOKEN).remove(WB_EXPIRES_TIME).commit();
    }
}
