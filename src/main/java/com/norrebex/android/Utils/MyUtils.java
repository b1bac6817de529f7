/*
 * Helpers for the older screens: a toast through the application context, MD5 and dp conversion,
 * bar and device measurements, status-bar tinting, a link check on posted text, and a user reload
 * request. Most are stateless. UpdateUserInfo reads the logged-in user from MyApplication and
 * hands the request to AsyncHttpUtils.
 */
package com.norrebex.android.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.Util.Md5Util;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Small helpers of the older screens.
 */
public class MyUtils {

    public static void makeToast(String msg) {
        // Uses the application context, so no activity is needed, but like any Toast it must be
        // called on a thread with a Looper, usually the main one.
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static String Md5(String text) {
        return Md5Util.toMd5(text);
    }

    public static int dip2px(Activity activity, int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, and adding 0.5 gives 5.
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getActionBarHeight(Activity activity) {
        TypedValue value = new TypedValue();
        // Returns 0 when the theme does not define the action bar size.
        if (activity.getTheme().resolveAttribute(R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no status_bar_height resource.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getAppTotalMemory() {
        // maxMemory is a long and can be Long.MAX_VALUE when there is no limit, so it is clamped
        // to fit an int.
        return (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
    }

    public static String getDeviceInfo(Context context) {
        return Build.MODEL + " " + Build.DEVICE + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT;
    }

    /**
     * Tints the status bar with the main colour.
     */
    public static void initSystemBar(ActionBarActivity activity) {
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.main_color);
    }

    /**
     * True when a posted text carries a web link, which marks its author for the posting-ban check.
     */
    public static boolean shielDing(String content) {
        return content != null && (content.contains("http://") || content.contains("https://") || content.contains("www."));
    }

    /**
     * Reloads the logged-in user from the server (/api/user/show); the reply is a LoginResp.
     */
    public static void UpdateUserInfo(AsyncHttpResponseHandler handler) {
        RequestParams params = ParamsUtils.getBaseParams();
        UserInfo userInfo = MyApplication.getUserInfo();
        // Without a logged-in user, the request goes out with only the base params.
        if (userInfo != null) {
            params.put("user_id", userInfo.getUid());
        }
        AsyncHttpUtils.getUserInfo(params, handler);
    }
}
