/*
 * Posts a reply to an existing answer under a question. The intent supplies the question id, the
 * question details and the CommentsItem being replied to. getParams_2 sends the question, both
 * user ids and the replied comment id to STATUSES_COMMENT through the SendAboutAppActivity flow.
 * processData builds a local CommentsItem from the reply and links it to the replied comment's
 * author via Reply_Comment. It then attaches the chosen app and broadcasts the item with
 * action_reply_question_comment before closing.
 */
package com.norrebex.android.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.norrebex.android.Bean.App;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.CommentsItem;
import com.norrebex.android.Bean.Reply_Comment;
import com.norrebex.android.Bean.WeiboDetails;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.R;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Vendor.ShareInApi;

import java.util.ArrayList;

/**
 * 回复问题评论的活动
 */
public class ReplyQuestionCommentActivity extends SendAboutAppActivity {

    private String question_id;
    private WeiboDetails weiboDetails;
    /**
     * The comment being replied to. Its user and comment id feed both the request and the
     * Reply_Comment on the new item.
     */
    private CommentsItem commentsItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Three extras are required; any missing one calls finish(). A missing commentsItem also
        // returns early, since commentsItem is dereferenced below.
        question_id = getIntent().getStringExtra("question_id");
        if (TextUtils.isEmpty(question_id)){
            finish();
        }
        weiboDetails = (WeiboDetails) getIntent().getSerializableExtra("WeiboDetails");
        if (weiboDetails == null){
            finish();
        }
        commentsItem = (CommentsItem) getIntent().getSerializableExtra("commentsItem");
        if (commentsItem == null){
            // super.onCreate still runs before the early return, because Android requires every
            // onCreate to call it even when the activity finishes at once.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_question_comment);
        setHintText(commentsItem.getUser());
    }

    @Override
    protected void processData(final BaseResp baseResp) {
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, CommentsItem>() {
            @Override
            protected CommentsItem doInBackground(Object... params) {
                CommentsItem commentsItem = JsonUtil.objToBean(baseResp.getData(),CommentsItem.class);
                return commentsItem;
            }

            @Override
            protected void onPostExecute(CommentsItem commentsItem) {
                commentsItem.setQuestion_id(question_id);
                // ReplyQuestionCommentActivity.this.commentsItem is the replied-to comment. The
                // bare commentsItem here is the new one parsed from the reply, which shadows the
                // field.
                Reply_Comment reply_comment = new Reply_Comment(ReplyQuestionCommentActivity.this.commentsItem.getUser());
                commentsItem.setReply_comment(reply_comment);
                commentsItem.setContent(main_content_text);
                commentsItem.setUser(userInfo);
                //现在强行加上这个时间
                commentsItem.setCtime(String.valueOf(System.currentTimeMillis()));
                // App handling matches the answer screen: a local app is replaced by an App(true)
                // holding only its package name.
                if (app != null){
                    ArrayList<App> apps = new ArrayList<>();
                    if (app.isLocalApp()){
                        App fakeApp = new App(true);
                        fakeApp.setPackage_name(app.getPackage_name());
                        apps.add(fakeApp);
                    }else{
                        apps.add(app);
                    }
                    commentsItem.setApps(apps);
                }
                sendReplyWeiboCommentBroadcast(commentsItem);
                wait_send_dialog.dismiss();
                activity.finish();
            }
        });
    }

    private void sendReplyWeiboCommentBroadcast(CommentsItem commentsItem){
        Intent intent = new Intent();
        intent.setAction("action_reply_question_comment");
        intent.putExtra("commentsItem",commentsItem);
        sendBroadcast(intent);
    }


    @Override
    protected BaseRequestParams getParams_2() {
        BaseRequestParams baseParam = super.getParams_2();
        // Unlike the answer screen, reply_uid and reply_comment_id are also sent, both taken from
        // the replied comment.
        baseParam.setQuestion_id(question_id);
        //所在提问的人的uid
        baseParam.setQuestion_uid(weiboDetails.getUser().getUid());
        // 被评论的人的uid
        baseParam.setReply_uid(commentsItem.getUser().getUid());
        baseParam.setReply_comment_id(commentsItem.getComment_id());
        baseParam.setComment_content(main_content_text);
        // 1 回答
        baseParam.setWay_1();
        return baseParam;
    }

    @Override
    protected String getUrl() {
        // Answers and replies to answers share one endpoint and differ only in the parameters.
        return ShareInApi.STATUSES_COMMENT;
    }
}
