/*
 * Static helpers for the push integration: they read the push API key from manifest meta-data,
 * keep bind state in the default SharedPreferences, and scan running services for the push service
 * class. Bind state lives under two keys: "bind_flag", which holds "ok" or "not" and is read by
 * hasBind, and "bind_info", a JSON string written by writeBindInfo and rebuilt into a PushBind by
 * readBindInfo. clearBindInfo removes both keys. The string given to writeBindInfo must be JSON
 * that Gson can map onto PushBind, because it is stored as-is and parsed only on read.
 */
package com.norrebex.android.BaiduPush;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.norrebex.android.Bean.PushBind;

import java.util.ArrayList;

public class BaiduUtils {
    private static final String TAG = "BaiduUtils";
    private static final String API_KEY = "api_key";
    private static final String PUSH_SERVICE_NAME = "com.baidu.android.pushservice.PushService";

    /**
     * 获取百度的ApiKey
     */
    public static String getBaiduApiKey(Context context) {
        // Looks up the meta-data key "api_key" and yields null when the entry, the package info or
        // the context is missing.
        return getMetaValue(context, API_KEY);
    }

    /**
     * 获取AndroidManifest清单文件中的Meta-data值
     */
    public static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String apiKey = null;
        // A null context or key returns null before PackageManager is touched.
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            // Without GET_META_DATA, ApplicationInfo.metaData is left null and every lookup would
            // yield null.
            ApplicationInfo ap = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ap != null) {
                metaData = ap.metaData;
            }
            if (null != metaData) {
                Object value = metaData.get(metaKey);
                if (value != null) {
                    // Numeric meta-data values come back as Integer or Float rather than String,
                    // so toString is needed; for example, a value of 12345 is returned as "12345".
                    apiKey = value.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The package is the app's own, so this branch is not expected; if it happens, apiKey
            // stays null and is returned.
            e.printStackTrace();
        }
        Log.i(TAG, "apiKey-------->>" + apiKey);
        return apiKey;
    }

    /**
     * 向SharedPreferences中写入bind信息
     */
    public static void writeBindInfo(Context context, String bindInfo) {
        if (context == null || bindInfo == null) {
            return;
        }
        // commit() writes to disk on the calling thread, so the receiver calls this from a
        // background step.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("bind_info", bindInfo);
        editor.commit();
    }

    /**
     * 从SharedPreferences中读取bind信息
     */
    public static PushBind readBindInfo(Context context) {
        PushBind bind = null;
        if (context != null) {
            SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(context);
            // The default of "" makes a missing key and an empty stored value behave the same:
            // both give null.
            String bind_info = sp1.getString("bind_info", "");
            if (!TextUtils.isEmpty(bind_info)) {
                bind = new Gson().fromJson(bind_info, PushBind.class);
            }
        }
        return bind;
    }

    /**
     * 清除bind信息
     */
    public static void clearBindInfo(Context context) {
        if (context != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove("bind_info");
            // The flag is removed as well, so hasBind returns false afterwards.
            editor.remove("bind_flag");
            editor.commit();
        }
    }

    /**
     * 检测是否绑定过了
     */
    public static boolean hasBind(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String flag = sp.getString("bind_flag", "");
        // Any value other than "ok", in any letter case, counts as unbound, including a missing
        // key.
        if ("ok".equalsIgnoreCase(flag)) {
            return true;
        }
        return false;
    }

    /**
     * 设置是否bind的flag
     */
    public static void setBind(final Context context, boolean flag) {
        // false writes "not" instead of removing the key; hasBind treats "not" the same as a
        // missing key.
        String flagStr = "not";
        if (flag) {
            flagStr = "ok";
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("bind_flag", flagStr);
        editor.commit();
    }

    /**
     * 判断推送的Service是否在工作
     */
    public static boolean isWorked(Context context) {
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
                .getRunningServices(500);
        Log.i(TAG, runningService.size() + "");
        if (runningService.size() > 0) {
            for (int i = 0; i < runningService.size(); i++) {
                Log.i(TAG, runningService.get(i).service.getClassName().toString());
                // The comparison is an exact class-name match; the first match returns true, and
                // an empty list falls through to false.
                if (runningService.get(i).service.getClassName().toString()
                        .equals(PUSH_SERVICE_NAME)) {
                    Log.i(TAG, runningService.get(i).service.getClassName().toString());
                    return true;
                }
            }
        }

        return false;
    }
}
