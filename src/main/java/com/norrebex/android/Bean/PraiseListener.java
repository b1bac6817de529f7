/*
 * Handles a click that either praises or withdraws a praise on a weibo or a comment, depending on
 * praiseType and on which ids the chosen constructor filled in. onClick first checks the stored
 * user status. Anonymous users are only reported through userStatusInterface. VIP users get
 * request parameters built, the beforePraise callbacks fired, and then doPraise or doUnPraise
 * sent. Each request reports its outcome through praiseWeiboInterface and, on a 200 result, sends
 * a broadcast naming the affected id. The holder-taking callback variants run only when a holder
 * was passed in.
 */
package com.norrebex.android.Bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.norrebex.android.Adapter.Holder;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.Interface.PraiseWeiboInterface;
import com.norrebex.android.Interface.UserStatusInterface;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.PrefUtil;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;

public class PraiseListener implements View.OnClickListener {

    /**
     * Fields that a constructor does not set stay null. onClick treats an empty weibo_uid or
     * comment_uid as the signal to withdraw a praise rather than add one.
     */
    Context context;
    PraiseType praiseType;
    String comment_id;
    String weibo_id;
    String comment_uid;
    String weibo_uid;

    Holder holder;
    PraiseWeiboInterface praiseWeiboInterface;
    UserStatusInterface userStatusInterface;

    private static final String TAG = "PraiseListener";

    /**
     * Selects which id pair onClick reads, and which success callback and broadcast follow a 200
     * result.
     */
    public enum PraiseType {
        Weibo,
        Comment;
    }

    /**
     * Weibo constructor with a uid and no holder: a Weibo click with both weibo_id and weibo_uid
     * non-empty sends a praise.
     */
    public PraiseListener(PraiseType praiseType, Context context, String weibo_id,
                          String weibo_uid, PraiseWeiboInterface praiseWeiboInterface, UserStatusInterface userStatusInterface) {
        super();
        this.praiseType = praiseType;
        this.context = context;
        this.weibo_id = weibo_id;
        this.weibo_uid = weibo_uid;
        this.praiseWeiboInterface = praiseWeiboInterface;
        this.userStatusInterface = userStatusInterface;
    }

    /**
     * Leaves weibo_uid null, so a Weibo click with weibo_id set always withdraws the praise.
     */
    public PraiseListener(PraiseType praiseType, Context context, String weibo_id,
                          PraiseWeiboInterface praiseWeiboInterface, UserStatusInterface userStatusInterface) {
        super();
        this.praiseType = praiseType;
        this.context = context;
        this.weibo_id = weibo_id;
        this.praiseWeiboInterface = praiseWeiboInterface;
        this.userStatusInterface = userStatusInterface;
    }

    /**
     * Adds a holder but still leaves weibo_uid null, so a Weibo click with weibo_id set withdraws
     * the praise and also fires the holder callbacks.
     */
    public PraiseListener(PraiseType praiseType, Context context,
                          PraiseWeiboInterface praiseWeiboInterface, Holder holder,
                          String weibo_id, UserStatusInterface userStatusInterface) {
        super();
        this.praiseType = praiseType;
        this.context = context;
        this.praiseWeiboInterface = praiseWeiboInterface;
        this.holder = holder;
        this.weibo_id = weibo_id;
        this.userStatusInterface = userStatusInterface;
    }

    /**
     * Comment constructor without comment_uid: a Comment click with comment_id set withdraws the
     * praise.
     */
    public PraiseListener(PraiseType praiseType, Context context, String comment_id,
                          Holder holder, PraiseWeiboInterface praiseWeiboInterface, UserStatusInterface userStatusInterface) {
        super();
        this.praiseType = praiseType;
        this.context = context;
        this.comment_id = comment_id;
        this.holder = holder;
        this.praiseWeiboInterface = praiseWeiboInterface;
        this.userStatusInterface = userStatusInterface;
    }

    /**
     * Holder plus weibo id and uid: sends a praise when both are non-empty.
     */
    public PraiseListener(PraiseType praiseType, Context context,
                          PraiseWeiboInterface praiseWeiboInterface, Holder holder,
                          String weibo_id, String weibo_uid, UserStatusInterface userStatusInterface) {
        super();
        this.praiseType = praiseType;
        this.context = context;
        this.praiseWeiboInterface = praiseWeiboInterface;
        this.holder = holder;
        this.weibo_id = weibo_id;
        this.weibo_uid = weibo_uid;
        this.userStatusInterface = userStatusInterface;
    }

    /**
     * Comment id and uid with a holder: praises the comment when both are non-empty.
     */
    public PraiseListener(PraiseType praiseType, Context context, String comment_id,
                          String comment_uid, PraiseWeiboInterface praiseWeiboInterface, Holder holder, UserStatusInterface userStatusInterface) {
        super();
        this.praiseType = praiseType;
        this.context = context;
        this.comment_id = comment_id;
        this.comment_uid = comment_uid;
        this.praiseWeiboInterface = praiseWeiboInterface;
        this.holder = holder;
        this.userStatusInterface = userStatusInterface;
    }

    @Override
    public void onClick(View v) {
        Log.i(TAG, "onClick");
        // Status is read on each click, so a change of status applies without rebuilding the
        // listener. Any status not matched by these two cases does nothing.
        switch (PrefUtil.getUserStatus()) {
            case VIP:
                BaseRequestParams params = null;
                switch (praiseType) {
                    case Weibo:
                        // With both values empty the click ends here, before beforePraise and
                        // before userStatusInterface.vip(), so no callback fires at all.
                        if (TextUtils.isEmpty(weibo_id) && TextUtils.isEmpty(weibo_uid)) return;
                        params = getPraiseWeiboParams(weibo_id, weibo_uid);
                        // Fired before either request is sent; the holder variant is added only
                        // when a holder was given.
                        praiseWeiboInterface.beforePraise();
                        if (null != holder) {
                            praiseWeiboInterface.beforePraise(holder);
                        }
                        // with a uid the click praises, without one it withdraws the praise
                        if (!TextUtils.isEmpty(weibo_id) && !TextUtils.isEmpty(weibo_uid)) {
                            doPraise(params);
                        } else if (!TextUtils.isEmpty(weibo_id) && TextUtils.isEmpty(weibo_uid)) {
                            doUnPraise(params);
                        }
                        break;
                    case Comment:
                        // Same guard for comments: with both values empty the click returns before
                        // any callback.
                        if (TextUtils.isEmpty(comment_id) && TextUtils.isEmpty(comment_uid)) return;
                        params = getPraiseCommentParams(comment_id, comment_uid);
                        praiseWeiboInterface.beforePraise();
                        if (null != holder) {
                            praiseWeiboInterface.beforePraise(holder);
                        }
                        if (!TextUtils.isEmpty(comment_id) && !TextUtils.isEmpty(comment_uid)) {
                            doPraise(params);
                        } else if (!TextUtils.isEmpty(comment_id) && TextUtils.isEmpty(comment_uid)) {
                            doUnPraise(params);
                        }
                        break;
                }
                // Reached for either praise type once a request may have been started; its outcome
                // arrives later through the response handler.
                userStatusInterface.vip();
                break;
            case ANONYMOUS:
                userStatusInterface.anonymous();
                break;
        }
    }

    /**
     * Sends the withdraw request with a fresh cookie store; the result comes back only through the
     * handler callbacks below.
     */
    private void doUnPraise(BaseRequestParams params) {
        ApiUtil.statuses_un_praise(params, getCookieStore(),
                new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {

                    @Override
                    public void Methods200(int statu, Header[] headers, BaseResp baseResp) {
                        // On a 200 result, praiseType chooses the success callback and broadcast:
                        // Weibo passes weibo_id and Comment passes comment_id.
                        super.Methods200(statu, headers, baseResp);
                        switch (praiseType) {
                            case Weibo:
                                praiseWeiboInterface.afterUnPraiseWeiboSuccess(weibo_id);
                                sendUnPraiseWeiboBroadcast(weibo_id);
                                break;
                            case Comment:
                                praiseWeiboInterface.afterUnPraiseCommentSuccess(comment_id);
                                sendUnPraiseQuestionCommentBroadcast(comment_id);
                                break;
                        }

                        praiseWeiboInterface.finishPraise();
                        if (holder != null)
                            praiseWeiboInterface.finishPraise(holder);
                    }

                    @Override
                    public void MethodsDefault(int statu, Header[] headers, BaseResp baseResp) {
                        super.MethodsDefault(statu, headers, baseResp);
                        praiseWeiboInterface.finishPraise();
                        if (holder != null)
                            praiseWeiboInterface.finishPraise(holder);
                    }

                    @Override
                    public void onFailure(int statu, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statu, headers, responseBody, error);
                        praiseWeiboInterface.finishPraise();
                        if (holder != null)
                            praiseWeiboInterface.finishPraise(holder);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        praiseWeiboInterface.finishPraise();
                        if (holder != null)
                            praiseWeiboInterface.finishPraise(holder);
                    }
                });
    }

    /**
     * Same structure as doUnPraise, but calls statuses_praise and uses the praise success
     * callbacks and broadcasts.
     */
    private void doPraise(BaseRequestParams params) {
        ApiUtil.statuses_praise(params, getCookieStore(),
                new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {

                    @Override
                    public void Methods200(int statu, Header[] headers, BaseResp baseResp) {
                        super.Methods200(statu, headers, baseResp);
                        switch (praiseType) {
                            case Weibo:
                                praiseWeiboInterface.afterPraiseWeiboSuccess(weibo_id, weibo_uid);
                                sendPraiseWeiboBroadcast(weibo_id);
                                break;
                            case Comment:
                                // Comment successes also go through afterPraiseWeiboSuccess, with
                                // comment_id and comment_uid as the arguments.
                                praiseWeiboInterface.afterPraiseWeiboSuccess(comment_id, comment_uid);
                                sendPraiseQuestionCommentBroadcast(comment_id);
                                break;
                        }

                        praiseWeiboInterface.finishPraise();
                        if (holder != null) {
                            praiseWeiboInterface.finishPraise(holder);
                        }
                    }

                    @Override
                    public void MethodsDefault(int statu, Header[] headers, BaseResp baseResp) {
                        super.MethodsDefault(statu, headers, baseResp);
                        praiseWeiboInterface.finishPraise();
                        if (holder != null) {
                            praiseWeiboInterface.finishPraise(holder);
                        }
                    }

                    @Override
                    public void onFailure(int statu, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statu, headers, responseBody, error);
                        praiseWeiboInterface.finishPraise();
                        if (holder != null) {
                            praiseWeiboInterface.finishPraise(holder);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        praiseWeiboInterface.finishPraise();
                        if (holder != null) {
                            praiseWeiboInterface.finishPraise(holder);
                        }
                    }
                });
    }

    /**
     * Built anew for each request from the context and the user status at that moment.
     */
    private CookieStore getCookieStore() {
        return new ShareInCookieStore(context, PrefUtil.getUserStatus());
    }

    /**
     * Weibo requests use setWay_0, while comment requests use setWay_1. Only non-empty values are
     * added, so in the withdraw case the uid is left out of the request.
     */
    private BaseRequestParams getPraiseWeiboParams(String weibo_id,
                                                   String weibo_uid) {
        BaseRequestParams params = new BaseRequestParams();
        params.setWay_0();
        if (!TextUtils.isEmpty(weibo_id))
            params.setWeibo_id(weibo_id);
        if (!TextUtils.isEmpty(weibo_uid))
            params.setWeibo_uid(weibo_uid);
        return params;
    }

    private BaseRequestParams getPraiseCommentParams(String comment_id,
                                                     String comment_uid) {
        BaseRequestParams params = new BaseRequestParams();
        params.setWay_1();
        if (!TextUtils.isEmpty(comment_id))
            params.setComment_id(comment_id);
        if (!TextUtils.isEmpty(comment_uid))
            params.setComment_uid(comment_uid);
        return params;
    }

    /**
     * Action names and extra keys are plain strings. A receiver must register for the same action
     * and read the id under "weibo_id" or "comment_id".
     */
    private void sendPraiseWeiboBroadcast(String weibo_id) {
        Intent intent = new Intent();
        intent.setAction("action_praise_weibo");
        intent.putExtra("weibo_id", weibo_id);
        context.sendBroadcast(intent);
    }

    private void sendUnPraiseWeiboBroadcast(String weibo_id) {
        Intent intent = new Intent();
        intent.setAction("action_unpraise_weibo");
        intent.putExtra("weibo_id", weibo_id);
        context.sendBroadcast(intent);
    }

    private void sendPraiseQuestionCommentBroadcast(String comment_id) {
        Intent intent = new Intent();
        intent.setAction("action_praise_question_comment");
        intent.putExtra("comment_id", comment_id);
        context.sendBroadcast(intent);
    }

    private void sendUnPraiseQuestionCommentBroadcast(String comment_id) {
        Intent intent = new Intent();
        intent.setAction("action_unpraise_question_comment");
        intent.putExtra("comment_id", comment_id);
        context.sendBroadcast(intent);
    }

}
