/*
 * Keeps one ShiedingUser per user as JSON under a fixed key, in a preferences file named by that
 * user's uid, so each account has its own record. readSheied decodes that JSON, but when nothing
 * is stored it first saves an empty ShiedingUser.
 */
package com.norrebex.android.SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norrebex.android.Bean.ShiedingUser;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Utils.JsonUtils;

public class ShieldingKeeper {
    private static final String IS_SHIELDING_USER = "shielding_user";

    public static synchronized void writeSheied(Context context, UserInfo userInfo, ShiedingUser shiedingUser) {
        if (context == null || userInfo == null)
            return;
        final SharedPreferences settings = context.getSharedPreferences(
                userInfo.getUid(), Context.MODE_APPEND);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putString(IS_SHIELDING_USER, JsonUtils.BeanToJson(shiedingUser));
        editor.commit();
    }

    public static synchronized ShiedingUser readSheied(Context context, UserInfo userInfo) {
        if (context == null || userInfo == null)
            return null;
        final SharedPreferences settings = context.getSharedPreferences(
                userInfo.getUid(), Context.MODE_APPEND);
        String json = settings.getString(IS_SHIELDING_USER, "");
        // Empty or absent JSON seeds the store with a default, so later reads take the decode
        // path; the returned object is a separate new instance from the one saved.
        if (TextUtils.isEmpty(json)) {
            final SharedPreferences.Editor editor = settings.edit();
            editor.putString(IS_SHIELDING_USER, JsonUtils.BeanToJson(new ShiedingUser()));
            editor.commit();
            return new ShiedingUser();
        } else
            return JsonUtils.JsonToBean(json, ShiedingUser.class);
    }

}
