/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which no public
 * registry serves. Analytics are not collected: every call is a no-op.
 */
package com.umeng.analytics;

import android.app.Activity;
import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void updateOnlineConfig(Activity activity) {
    }

    public static void reportError(Context context, String error) {
    }

    public static void reportError(Context context, Throwable error) {
    }
}
