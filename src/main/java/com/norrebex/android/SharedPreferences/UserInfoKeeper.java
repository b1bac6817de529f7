/*
 * writeUserInfo parses JSON and, only when the result has a uid, saves it through UserInfoHelper
 * and caches it in MyApplication. readUserInfo queries the helper each time and refreshes that
 * cache. Both password methods first require a signed-in user, read through readUserInfo. clear
 * removes the password file and the helper's user rows, and nulls both cached values.
 */
package com.norrebex.android.SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Dao.UserInfoHelper;
import com.norrebex.android.MyApplication;
import com.norrebex.android.Utils.JsonUtils;

/**
 * The older screens' access to the signed-in user. The user itself lives where the newer screens
 * keep it (userinfo_table through UserInfoHelper, status in PrefUtil), so a login or logout on
 * either side is seen by the other; only the password stays in these preferences.
 */
public class UserInfoKeeper {
    private static final String TAG = "UserInfoKeeper";

    private static final String PREFERENCES_NAME = "com_sharein_userinfo";
    private static final String KEY_USER_PASSWORD = "user_password";

    /**
     * Malformed JSON or a user without a uid is dropped silently, leaving the stored user
     * unchanged.
     */
    public static synchronized void writeUserInfo(Context context, String _userInfo) {
        if (context == null || _userInfo == null)
            return;
        UserInfo user = JsonUtils.JsonToBean(_userInfo, UserInfo.class);
        if (user == null || TextUtils.isEmpty(user.getUid()))
            return;
        new UserInfoHelper(context).save(user);
        MyApplication.setUserInfo(user);

    }

    public static UserInfo readUserInfo(Context context) {
        if (context == null) {
            Log.i(TAG, "context----->>"+context);
            return null;
        }
        // Each call queries the helper anew and then refreshes the application-wide copy, so the
        // cache tracks the stored user.
        UserInfo user = new UserInfoHelper(context).query();
        if (user == null){
            Log.i(TAG, "UserInfo----->>"+user);
            return null;}
        MyApplication.setUserInfo(user);
        return user;

    }

    public static synchronized void writeUserPassword(Context context, String _password) {
        if (context == null || TextUtils.isEmpty(_password))
            return;
        // The password is stored only while a user with a uid is signed in; otherwise the call
        // does nothing, so it must follow writeUserInfo during login.
        UserInfo user = readUserInfo(context);
        if (user == null || TextUtils.isEmpty(user.getUid())) return;
        final SharedPreferences settings = context.getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_APPEND);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_USER_PASSWORD, _password);
        editor.commit();
        // The password is cached in MyApplication alongside the user cached by readUserInfo.
        MyApplication.setPassword(_password);


    }

    public static String readUserPassword(Context context) {
        if (context == null)
            return null;

        UserInfo user = readUserInfo(context);//  判断是否登录
        // Not signed in yields null, while signed in with no saved password yields an empty
        // string, so callers must handle both.
        if (user == null || TextUtils.isEmpty(user.getUid())) return null;
        String password = null;
        final SharedPreferences settings = context.getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_APPEND);
        password = settings.getString(KEY_USER_PASSWORD, "");
        return password;

    }
/**   清空用户数据
 *
 */
    public static void clear(Context context) {
        if (context == null)
            return;
        final SharedPreferences pre = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        final SharedPreferences.Editor editor = pre.edit();
        editor.clear();
        editor.commit();
        // After the password file is cleared, the user rows are deleted through the helper and
        // both cached values are nulled, removing the login from storage and memory.
        new UserInfoHelper(context).delectAllNotifyChange();
        MyApplication.setUserInfo(null);
        MyApplication.setPassword(null);

    }
}
