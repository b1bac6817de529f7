/*
 * Builds the app's dialogs: MaterialDialog wait spinners, yes/no confirmations and item lists, a
 * login prompt, and a horizontal progress dialog. Overloads layer on one another. The listener and
 * outside-touch variants call the simpler builder, then adjust the built dialog. Every builder
 * except showSelectLoginDialog returns the dialog unshown, so the caller must call show and later
 * dismiss it.
 */
package com.norrebex.android.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Activity.LoginRegisterActivity;
import com.norrebex.android.R;

public class DialogUtils {

    //正在操作的dialog
    public static MaterialDialog getWaitDialog(Context mContext, String content) {
        // Defaults canCancel to false, so the user cannot cancel the wait dialog.
        return getWaitDialog(mContext, content, false);
    }
    //正在操作的dialog
    public static MaterialDialog getWaitDialog(Context mContext, String content, boolean canCancel) {
        // progress(true, ...) gives an indeterminate spinner; both button colors come from the
        // same color resource.
        MaterialDialog wait_dialog = new MaterialDialog.Builder(mContext)
                .progress(
                        true, (int) 150)
                .content(content)
                .positiveColor(mContext.getResources().getColor(R.color.color_00bcd4))
                .negativeColor(mContext.getResources().getColor(R.color.color_00bcd4))
                .cancelable(canCancel)
                .build();
        return wait_dialog;
    }
    //正在操作的dialog
    public static MaterialDialog getWaitDialog(Context mContext, String content, boolean canCancel, DialogInterface.OnCancelListener listener) {
        MaterialDialog wait_dialog = getWaitDialog(mContext, content, canCancel);
        // The cancel listener is attached after build; it only matters if the dialog can be
        // cancelled, for example when canCancel is true.
        wait_dialog.setOnCancelListener(listener);
        return wait_dialog;
    }

    //选择是否操作的dialog
    public static MaterialDialog getSelectDialog(Context mContext, String content, MaterialDialog.ButtonCallback callback) {
        // Defaults the button labels to 是 and 否.
        return getSelectDialog(mContext, content, "是", "否", callback);
    }

    //选择是否操作的dialog
    public static MaterialDialog getSelectDialog(Context mContext, String content, String positive_title, String negative_title, MaterialDialog.ButtonCallback callback) {
        // The title is always 提示; button clicks go to the supplied callback.
        MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                .title("提示")
                .content(content)
                .positiveText(positive_title)
                .negativeText(negative_title)
                .positiveColor(mContext.getResources().getColor(R.color.color_00bcd4))
                .negativeColor(mContext.getResources().getColor(R.color.color_00bcd4))
                .callback(callback)
                .build();
        return dialog;
    }

    //选择是否操作的dialog
    public static Dialog getSelectDialog(Context mContext, String content, MaterialDialog.ButtonCallback callback, boolean canceledOnTouchOutside) {
        Dialog dialog = getSelectDialog(mContext, content, callback);
        // Adjusts outside-touch cancelling on the already-built dialog; the callback overload
        // above is unchanged.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    //列表显示的Dialog
    public static MaterialDialog getSelectItemDialog(Activity activity, int array, MaterialDialog.ListCallback listCallback) {
        // array is passed to items(int) as a string-array resource id; listCallback receives the
        // picked position and text.
        MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .items(array)
                .itemsCallback(listCallback)
                .build();
        return dialog;
    }

    /**
     * Shows the prompt at once; the positive button opens LoginRegisterActivity and the negative
     * button only dismisses.
     */
    public static void showSelectLoginDialog(final Context context) {
        getSelectDialog(
                context,
                "该功能需要登录才能使用哦",
                "这就去登录",
                "暂时不",
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        Intent intent=new Intent(context, LoginRegisterActivity.class);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        super.onNeutral(dialog);
                    }
                }
        ).show();
    }

    public static ProgressDialog getProgressDialogH(Activity activity, String content){
        // 准备建立一个进度条对话框
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        // 设置最大的进度数
        progressDialog.setMax(100);
        // 设置最对话框的样式为水平进度条
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 为对话框设置标题
        progressDialog.setTitle(content);
        // Determinate 0 to 100 horizontal bar, returned unshown so the caller can show it and set
        // its progress.
        progressDialog.setIndeterminate(false);
        return progressDialog;
    }
}
