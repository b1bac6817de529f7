/*
 * Stores a Statistical record, a last-time string plus its UserInfo saved as JSON, in one
 * preferences file. wirteStatistical writes both values in one commit, and readStatistical builds
 * a new Statistical from them. clear removes both, so a later read gets an empty time.
 */
package com.norrebex.android.SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.norrebex.android.Bean.Statistical;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Utils.JsonUtils;

public class StatisticalKeeper {
    private static final String TAG = "StatisticalKeeper";
    private static final String PREFERENCES_NAME = "statistical";
    private static final String KEY_TIME = "last_time";
    private static final String KEY_USER_INFO = "user_info";

    /**
     * A null statistical is ignored, so the existing record is kept rather than erased.
     */
    public static void wirteStatistical(Context context, Statistical statistical) {
        if (context == null || statistical == null)
            return;
        final SharedPreferences settings = context.getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_APPEND);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_TIME, statistical.getLastTime());
        // UserInfo is saved as JSON text, the same form readStatistical decodes with JsonToBean.
        editor.putString(KEY_USER_INFO, JsonUtils.BeanToJson(statistical.getUserInfo()));
        editor.commit();
    }

    public static Statistical readStatistical(Context context) {
        if (context == null){
            // This log line always prints null, since it runs only when context is null.
            Log.i(TAG,"readStatistical----context--->>"+context );
            return null;
        }
        final Statistical statistical = new Statistical();
        final SharedPreferences settings = context.getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_APPEND);
        // A missing time reads back as an empty string, not null.
        statistical.setLastTime(settings.getString(KEY_TIME, ""));
        String json = settings.getString(KEY_USER_INFO, "");
        // If no record was ever written, the empty default string is what gets passed to
        // JsonToBean.
        statistical.setUserInfo(JsonUtils.JsonToBean(json, UserInfo.class));
        return statistical;

    }

    public static void clear(final Context context) {
        if (context == null)
            return;
        final SharedPreferences pre = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        final SharedPreferences.Editor editor = pre.edit();
        editor.clear();
        editor.commit();
    }

}
