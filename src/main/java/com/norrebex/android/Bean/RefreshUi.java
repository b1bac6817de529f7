/*
 * Declares one callback per user action on posts, questions and comments, such as praising,
 * replying, deleting and sharing, each taking a Context and an Intent. Every method body is empty,
 * so calling one on a plain RefreshUi instance changes nothing. The class is public and not final,
 * so a subclass can override any of these methods.
 */
package com.norrebex.android.Bean;

import android.content.Context;
import android.content.Intent;

public class RefreshUi {

    public void praiseWeibo(Context context, Intent data) {
    }

    public void unPraiseWeibo(Context context, Intent data) {
    }

    public void praiseQuestionComment(Context context, Intent data) {
    }

    public void unPraiseQuestionComment(Context context, Intent data) {
    }

    public void replyWeibo(Context context, Intent data) {
    }

    public void replyWeiboComment(Context context, Intent data) {
    }

    public void replyQuestion(Context context, Intent data) {
    }

    public void replyQuestionComment(Context context, Intent data) {
    }

    public void deleteWeibo(Context context, Intent data) {
    }

    public void deleteQuestion(Context context, Intent data) {

    }

    public void shareWeibo(Context context, Intent data) {

    }

    public void deleteWeiboComment(Context context, Intent data) {
    }

    public void deleteQuestionComment(Context context, Intent data) {
    }
}
