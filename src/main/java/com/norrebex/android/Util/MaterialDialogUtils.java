/*
 * Builds the app's MaterialDialog instances through the library's Builder: a login prompt for
 * anonymous users, plain and titled confirm dialogs, a list, a custom-view dialog and a spinner
 * that cannot be cancelled. The delete and wait helpers are presets layered over the general
 * builders.
 */
package com.norrebex.android.Util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Activity.InitActivity;

/**
 * Builds the app's dialogs. Each method returns the dialog unshown; callers call show().
 */
public class MaterialDialogUtils {

    /**
     * Tells an anonymous user to log in; the positive button leads back to the login choices of
     * InitActivity (boot mode cleared, as the login-gated tabs do).
     */
    public static MaterialDialog getAnonymousDialog(final Activity activity) {
        // activity is final because the anonymous callback captures it, and that same activity
        // starts InitActivity.
        return new MaterialDialog.Builder(activity)
                .title("提示")
                .content("登录后才能使用该功能，现在去登录吗?")
                .positiveText("去登录")
                .negativeText("取消")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // The stored boot flag is set to false before InitActivity starts, so it
                        // is already false when that screen begins.
                        PrefUtil.wirteBootMode(false);
                        activity.startActivity(new Intent(activity, InitActivity.class));
                    }
                })
                .build();
    }

    /**
     * Passing false keeps the view out of a scroll wrapper, so a tall view must handle its own
     * scrolling.
     */
    public static MaterialDialog getCustomViewDialog(Activity activity, View view) {
        return new MaterialDialog.Builder(activity)
                .customView(view, false)
                .build();
    }

    /**
     * This is the untitled variant; the overload below differs only by the title. The callback
     * receives the button presses.
     */
    public static MaterialDialog getDialog(Activity activity, String content, String positive,
                                           String negative, MaterialDialog.ButtonCallback callback) {
        return new MaterialDialog.Builder(activity)
                .content(content)
                .positiveText(positive)
                .negativeText(negative)
                .callback(callback)
                .build();
    }

    public static MaterialDialog getDialog(Activity activity, String title, String content, String positive,
                                           String negative, MaterialDialog.ButtonCallback callback) {
        return new MaterialDialog.Builder(activity)
                .title(title)
                .content(content)
                .positiveText(positive)
                .negativeText(negative)
                .callback(callback)
                .build();
    }

    /**
     * itemsRes is a string-array resource, and the callback gets the chosen index and its text.
     */
    public static MaterialDialog getListNoTitle(Activity activity, int itemsRes, MaterialDialog.ListCallback callback) {
        return new MaterialDialog.Builder(activity)
                .items(itemsRes)
                .itemsCallback(callback)
                .build();
    }

    /**
     * progress(true, 0) shows an indeterminate spinner, and cancelable(false) blocks dismissal by
     * back press or outside touch, so the caller must dismiss it when the work ends.
     */
    public static MaterialDialog getProgressDialog(Activity activity, String content) {
        return new MaterialDialog.Builder(activity)
                .content(content)
                .progress(true, 0)
                .cancelable(false)
                .build();
    }

    public static MaterialDialog getSelectDeleteDialog(Activity activity, MaterialDialog.ButtonCallback callback) {
        // Uses the untitled overload: the question goes in as content, with delete and cancel as
        // the buttons.
        return getDialog(activity, "是否删除?", "删除", "取消", callback);
    }

    public static MaterialDialog getWaitDoingSend(Activity activity) {
        return getProgressDialog(activity, "请稍候...");
    }
}
