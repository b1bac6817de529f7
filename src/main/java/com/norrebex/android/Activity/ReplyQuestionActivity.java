/*
 * Posts an answer to a question through the send flow of SendAboutAppActivity. onCreate reads the
 * question id and details from the intent, getParams_2 builds the request sent to
 * STATUSES_COMMENT, and processData handles the reply. processData parses the reply data into a
 * CommentsItem on a background thread and fills in the fields the local list needs. It then
 * attaches the chosen app, broadcasts the item with action_reply_question and closes the screen.
 */
package com.norrebex.android.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.norrebex.android.Bean.App;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.CommentsItem;
import com.norrebex.android.Bean.WeiboDetails;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.R;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Vendor.ShareInApi;

import java.util.ArrayList;

/**
 * 回复问题
 */
public class ReplyQuestionActivity extends SendAboutAppActivity {

    /**
     * Id of the question being answered. It is sent as question_id and copied onto the broadcast
     * item.
     */
    private String question_id;
    private WeiboDetails weiboDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate. finish() only marks the activity to close,
        // so the rest of onCreate still runs.
        question_id = getIntent().getStringExtra("question_id");
        if (TextUtils.isEmpty(question_id)){
            finish();
        }
        weiboDetails = (WeiboDetails) getIntent().getSerializableExtra("WeiboDetails");
        if (weiboDetails == null){
            finish();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_question);
        // weiboDetails is only dereferenced here when the extra was present.
        if (weiboDetails != null){
            // The input hint is built from the author of the question.
            setHintText(weiboDetails.getUser());
        }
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
                // Fields the reply does not carry are set locally: the question id, the typed
                // text, the current user, and a creation time as milliseconds since the epoch in
                // decimal form.
                commentsItem.setQuestion_id(question_id);
                commentsItem.setContent(main_content_text);
                //现在强行加上这个时间
                commentsItem.setCtime(String.valueOf(System.currentTimeMillis()));
                commentsItem.setUser(userInfo);
                if (app != null){
                    ArrayList<App> apps = new ArrayList<>();
                    // A local app is not attached as is. A new App(true) carrying only its package
                    // name takes its place, so no other data of the local app reaches the
                    // broadcast.
                    if (app.isLocalApp()){
                        App fakeApp = new App(true);
                        fakeApp.setPackage_name(app.getPackage_name());
                        apps.add(fakeApp);
                    }else{
                        apps.add(app);
                    }
                    commentsItem.setApps(apps);
                }
                // The broadcast is sent before the screen closes, so receivers get the finished
                // item including its apps list.
                sendReplyWeiboBroadcast(commentsItem);
                wait_send_dialog.dismiss();
                activity.finish();
            }
        });
    }


    private void sendReplyWeiboBroadcast(CommentsItem commentsItem){
        Intent intent = new Intent();
        intent.setAction("action_reply_question");
        intent.putExtra("commentsItem",commentsItem);
        sendBroadcast(intent);
    }


    @Override
    protected BaseRequestParams getParams_2() {
        // Starts from the parameters SendAboutAppActivity builds and adds the question fields to
        // them.
        BaseRequestParams baseParam = super.getParams_2();
        // 1 回答
        baseParam.setWay_1();
        baseParam.setQuestion_id(question_id);
        // question_uid is the author of the question, taken from WeiboDetails, not the current
        // user.
        baseParam.setQuestion_uid(weiboDetails.getUser().getUid());
        baseParam.setComment_content(main_content_text);
        return baseParam;
    }

    @Override
    protected String getUrl() {
        return ShareInApi.STATUSES_COMMENT;
    }
}
