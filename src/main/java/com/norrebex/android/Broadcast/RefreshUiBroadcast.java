/*
 * Forwards data-change broadcasts to a RefreshUi callback that the registering screen passes in.
 * Each action string calls one RefreshUi method with the received context and intent. This lets
 * open screens update their visible lists while ChangeDataBroadcast updates the database. Extras
 * are not read here; each RefreshUi method pulls what it needs from the intent.
 */
package com.norrebex.android.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.norrebex.android.Bean.RefreshUi;

/**
 * 广播用作更新状态的接收器
 */
public class RefreshUiBroadcast extends BroadcastReceiver {
    private static final String TAG = "RefreshUiBroadcast";
    /**
     * Fixed at construction. Every matched action calls into it, so a null value fails only when
     * the first matching broadcast arrives.
     */
    private RefreshUi refreshUi;

    public RefreshUiBroadcast(RefreshUi refreshUi) {
        super();
        this.refreshUi = refreshUi;
        Log.i(TAG, "RefreshUiBroadcast");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "intent------->>" + intent);
        // intent可能为null
        if (intent != null) {
            String action = intent.getAction();
            Log.i(TAG, "action------->>" + action);
            // Empty actions and actions with no branch are ignored silently.
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("action_praise_weibo")) {
                    refreshUi.praiseWeibo(context, intent);
                } else if (action.equals("action_unpraise_weibo")) {
                    refreshUi.unPraiseWeibo(context, intent);
                } else if (action.equals("action_praise_question_comment")) {
                    refreshUi.praiseQuestionComment(context, intent);
                } else if (action.equals("action_unpraise_question_comment")) {
                    refreshUi.unPraiseQuestionComment(context, intent);
                } else if (action.equals("action_reply_weibo")) {
                    refreshUi.replyWeibo(context, intent);
                } else if (action.equals("action_reply_weibo_comment")) {
                    refreshUi.replyWeiboComment(context, intent);
                } else if (action.equals("action_reply_question")) {
                    refreshUi.replyQuestion(context, intent);
                } else if (action.equals("action_reply_question_comment")) {
                    refreshUi.replyQuestionComment(context, intent);
                } else if (action.equals("action_delete_weibo")) {
                    refreshUi.deleteWeibo(context, intent);
                } else if (action.equals("action_delete_question")) {
                    refreshUi.deleteQuestion(context, intent);
                } else if (action.equals("action_share")) {
                    refreshUi.shareWeibo(context,intent);
                }
                else if (action.equals("action_delete_weibo_comment")) {
                    refreshUi.deleteWeiboComment(context, intent);
                } else if (action.equals("action_delete_question_comment")) {
                    refreshUi.deleteQuestionComment(context, intent);
                }
            }
        }
    }
}
