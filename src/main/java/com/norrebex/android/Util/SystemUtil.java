package com.norrebex.android.Util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

/**
 * Device facts and the app-market intent.
 */
public class SystemUtil {

    /**
     * Opens the app's page in whatever market is installed.
     */
    public static void downloadAppMarket(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有找到应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The most memory, in bytes, this app's heap may use.
     */
    public static int getAppTotalMemory() {
        return (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
    }

    public static String getBuildModel() {
        return Build.MODEL;
    }
}
