/*
 * Routes UI-update broadcasts to an UpdateUi callback by matching the action string exactly. Each
 * matched action calls one UpdateUi method and passes on the receiver's context and the untouched
 * intent, so reading the extras is left to UpdateUi. An action that matches nothing, a null intent
 * or action, and a missing callback are all ignored without error.
 */
package com.norrebex.android.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.norrebex.android.Bean.UpdateUi;

public class UpdateUiBroadcast extends BroadcastReceiver {

    private static final String TAG = "UpdateUiBroadcast";
    /**
     * Null when the no-argument constructor is used and setUpdateUi is never called; in that case
     * every broadcast is ignored.
     */
    private UpdateUi updateUi;

    public UpdateUiBroadcast() {
    }

    public UpdateUiBroadcast(UpdateUi updateUi) {
        this.updateUi = updateUi;
    }

    /**
     * Lets the callback be set or replaced after the receiver exists; the next onReceive uses the
     * new value.
     */
    public void setUpdateUi(UpdateUi updateUi) {
        this.updateUi = updateUi;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored instead of failing on getAction.
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                Log.i(TAG, "action-------->>" + action);
                // The action is logged before this check, so it still shows in the log when no
                // callback is set.
                if (updateUi != null) {
                    // The literal "praise_action" is the same string as
                    // InformationTabBroadcast.PRAISE_ACTION, so a receiver registered for that
                    // action gets the same broadcast here.
                    if (action.equals("praise_action")) {
                        updateUi.replyPraise(context, intent);
                    } else if (action.equals("un_praise_action")) {
                        updateUi.replyUnPraise(context, intent);
                    } else if (action.equals("praise_question_item_action")) {
                        updateUi.praiseQuestionItem(context, intent);
                    } else if (action.equals("un_praise_question_item_action")) {
                        updateUi.unPraiseQuestionItem(context, intent);
                    } else if (action.equals("reply_weibo_action")) {
                        updateUi.replyWeibo(context, intent);
                    } else if (action.equals("reply_question_action")) {
                        updateUi.replyQuestion(context, intent);
                    } else if (action.equals("reply_comment_action")) {
                        updateUi.replyComment(context, intent);
                    } else if (action.equals("delect_comments_action")) {
                        updateUi.delectComment(context, intent);
                    } else if (action.equals("delect_item_weibo_action")) {
                        updateUi.delectItemWB(context, intent);
                    } else if (action.equals("delect_item_question_action")) {
                        updateUi.delectItemQUE(context, intent);
                    } else if (action.equals("play_share_success_action")) {
                        updateUi.playShareSuccess(context, intent);
                    } else if (action.equals("play_question_success_action")) {
                        updateUi.playQuestionSuccess(context, intent);
                    } else if (action.equals("change_userinfo_action")) {
                        updateUi.changeUserInfo(context, intent);
                    } else if (action.equals("change_userinfo_success_action")) {
                        updateUi.changeUserInfoSuccess(context, intent);
                    } else if (action.equals("change_password_action")) {
                        updateUi.changePassword(context, intent);
                    } else if (action.equals("change_password_success_action")) {
                        // Only the sixteen exact strings above are handled; matching is
                        // case-sensitive, so any other spelling falls through and is ignored.
                        updateUi.changePasswordSuccess(context, intent);
                    }
                }
            }
        }
    }
}
