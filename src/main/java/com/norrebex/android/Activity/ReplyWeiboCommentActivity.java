/*
 * Posts a reply to a comment on a weibo post. onCreate reads the weibo id, the post details and
 * the CommentsItem being replied to. getParams_2 sends the post and its author, the replied
 * comment's author and id, and the text to STATUSES_COMMENT. processData parses the reply into a
 * new CommentsItem and links it to the replied author through Reply_Comment. It fills in the local
 * fields and broadcasts the item with action_reply_weibo_comment before closing.
 */
package com.norrebex.android.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.CommentsItem;
import com.norrebex.android.Bean.Reply_Comment;
import com.norrebex.android.Bean.WeiboDetails;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.Interface.RequestParamsInterface;
import com.norrebex.android.R;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Vendor.ShareInApi;

/**
 * 回复微博评论
 */
public class ReplyWeiboCommentActivity extends BaseSendActivity {

    private static final String TAG="ReplyWeiboCommentActivity";

    private String weibo_id;
    private WeiboDetails weiboDetails;
    /**
     * The comment being replied to. The parsed item inside onPostExecute uses the same name, so
     * there the field is reached through the qualified this.
     */
    private CommentsItem commentsItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        weibo_id = getIntent().getStringExtra("weibo_id");
        if (TextUtils.isEmpty(weibo_id)){
            finish();
        }
        weiboDetails = (WeiboDetails) getIntent().getSerializableExtra("WeiboDetails");
        if (weiboDetails == null){
            finish();
        }
        commentsItem = (CommentsItem) getIntent().getSerializableExtra("commentsItem");
        if (commentsItem == null){
            finish();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_weibo_comment);
        // The hint names the author of the replied comment, not the author of the post.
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
                commentsItem.setWeibo_id(weibo_id);
                // Reply_Comment is built from the replied comment's user, so the broadcast item
                // records whom it answers.
                Reply_Comment reply_comment = new Reply_Comment(ReplyWeiboCommentActivity.this.commentsItem.getUser());
                commentsItem.setReply_comment(reply_comment);
                commentsItem.setContent(main_content_text);
                commentsItem.setUser(userInfo);
                //现在强行加上这个时间
                commentsItem.setCtime(String.valueOf(System.currentTimeMillis()));
                // The broadcast carries the item only after all local fields are set, and the
                // screen closes right after it.
                sendReplyWeiboCommentBroadcast(commentsItem);
                wait_send_dialog.dismiss();
                activity.finish();
            }
        });
    }

    private void sendReplyWeiboCommentBroadcast(CommentsItem commentsItem){
        Intent intent = new Intent();
        intent.setAction("action_reply_weibo_comment");
        intent.putExtra("commentsItem",commentsItem);
        sendBroadcast(intent);
    }

    @Override
    protected RequestParamsInterface getParams_2() {
        BaseRequestParams baseParam = new BaseRequestParams();
        baseParam.setWeibo_id(weibo_id);
        baseParam.setWeibo_uid(weiboDetails.getUser().getUid());

        // reply_uid and reply_comment_id both come from the replied comment. They are what set
        // this request apart from a plain weibo comment, which sends the same way value.
        baseParam.setReply_uid(commentsItem.getUser().getUid());
        baseParam.setReply_comment_id(commentsItem.getComment_id());
        baseParam.setComment_content(main_content_text);
        // 0回复微博评论
        baseParam.setWay_0();
        return baseParam;
    }

    @Override
    protected String getUrl() {
        return ShareInApi.STATUSES_COMMENT;
    }
}
