/*
 * Posts a comment on a weibo post through BaseSendActivity. onCreate takes the weibo id and post
 * details from the intent, and getParams_2 builds fresh request parameters for STATUSES_COMMENT.
 * processData turns the reply into a CommentsItem in the background and fills in the weibo id,
 * typed text, current user and a local time. The item is logged as JSON and broadcast with
 * action_reply_weibo, then the screen closes. No app is attached, unlike on the question screens.
 */
package com.norrebex.android.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.CommentsItem;
import com.norrebex.android.Bean.WeiboDetails;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.R;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Vendor.ShareInApi;

/**
 * 回复微博
 */
public class ReplyWeiboActivity extends BaseSendActivity {

    private static final String TAG="ReplyWeiboActivity";

    private String weibo_id;
    private WeiboDetails weiboDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate. finish() does not stop onCreate, so the code
        // below it still runs.
        weibo_id = getIntent().getStringExtra("weibo_id");
        if (TextUtils.isEmpty(weibo_id)){
            finish();
        }
        weiboDetails = (WeiboDetails) getIntent().getSerializableExtra("WeiboDetails");
        if (weiboDetails == null){
            finish();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_weibo);
        setHintText(weiboDetails.getUser());
    }

    @Override
    protected void processData(final BaseResp baseResp) {
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, CommentsItem>() {
            @Override
            protected CommentsItem doInBackground(Object... params) {
                // Parsing runs in doInBackground. onPostExecute runs on the main thread, where the
                // dialog and finish() can be used.
                CommentsItem commentsItem = JsonUtil.objToBean(baseResp.getData(),CommentsItem.class);
                return commentsItem;
            }

            @Override
            protected void onPostExecute(CommentsItem commentsItem) {
                commentsItem.setWeibo_id(weibo_id);
                commentsItem.setContent(main_content_text);
                //现在强行加上这个时间
                commentsItem.setCtime(String.valueOf(System.currentTimeMillis()));
                // The reply's user is replaced with the logged-in userInfo, so the broadcast shows
                // the current user as the author.
                commentsItem.setUser(userInfo);
                sendReplyWeiboBroadcast(commentsItem);
                wait_send_dialog.dismiss();
                activity.finish();
            }
        });
    }

    private void sendReplyWeiboBroadcast(CommentsItem commentsItem){
        // The whole item is written to the info log as JSON before it is sent.
        Log.i(TAG,"sendReplyWeiboBroadcast------------>>"+JsonUtil.BeanToJson(commentsItem));
        Intent intent = new Intent();
        intent.setAction("action_reply_weibo");
        intent.putExtra("commentsItem",commentsItem);
        sendBroadcast(intent);
    }

    @Override
    protected BaseRequestParams getParams_2() {
        // A new BaseRequestParams is built rather than one from a base implementation, so only
        // what this method sets is added here.
        BaseRequestParams baseParam = new BaseRequestParams();
        baseParam.setWeibo_id(weibo_id);
        // weibo_uid is the author of the post, not the current user.
        baseParam.setWeibo_uid(weiboDetails.getUser().getUid());
        baseParam.setComment_content(main_content_text);
        // 0回复微博
        baseParam.setWay_0();
        return baseParam;
    }

    @Override
    protected String getUrl() {
        return ShareInApi.STATUSES_COMMENT;
    }
}
