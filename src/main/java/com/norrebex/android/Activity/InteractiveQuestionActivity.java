/*
 * Shows one question with its comments: a header view holds the question text and comment count,
 * and a list below holds the comments. The base activity runs the requests, while this class
 * supplies the endpoints, request parameters, layouts and adapter. Each JSON response is parsed in
 * an AsyncTask, and views are only touched in onPostExecute. The header and comments responses
 * both write the shared page counter mPage, which decides whether parsed comments replace the list
 * or are appended. New replies and removed comments update the adapter and the cached comment
 * count without a refetch, and deleting the question updates stored user info, broadcasts its id
 * and closes the screen.
 */
package com.norrebex.android.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.norrebex.android.Adapter.InteractiveQuestionAdapter;
import com.norrebex.android.Bean.BasicResp;
import com.norrebex.android.Bean.Comments;
import com.norrebex.android.Bean.CommentsData;
import com.norrebex.android.Bean.CommentsItem;
import com.norrebex.android.Bean.QuestionTimeLineItem;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Bean.WbDetail;
import com.norrebex.android.Bean.WeiboDetails;
import com.norrebex.android.Bean.WbDetailsData;
import com.norrebex.android.Bean.WbDetailsResp;
import com.norrebex.android.Database.Code;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.SharedPreferences.UserInfoKeeper;
import com.norrebex.android.Utils.DialogUtils;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.MyUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.norrebex.android.View.LoadingFooter;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Fills the hooks of InteractiveBaseActivity for a question: which URLs and params to send, how to
 * parse each reply, and how to react to taps, long presses and local reply or delete events.
 */
public class InteractiveQuestionActivity extends InteractiveBaseActivity {


    private static final String TAG = "InteractiveQuestionActivity";

    /**
     * The question being shown, taken from the launching intent's "QuestionTimeLineItem" extra;
     * every request's question_id comes from it, and it is forwarded to the reply screens.
     */
    private QuestionTimeLineItem questionTimeLineItem;

    /**
     * Header TextViews bound in findView; they change only after a header response or a local
     * comment count update.
     */
    private TextView contents;
    private TextView comment_count;

    public QuestionTimeLineItem getQuestionTimeLineItem() {
        return questionTimeLineItem;
    }

    public void setQuestionTimeLineItem(QuestionTimeLineItem questionTimeLineItem) {
        this.questionTimeLineItem = questionTimeLineItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The item is read before super.onCreate because the parameter getters below dereference
        // it.
        questionTimeLineItem = (QuestionTimeLineItem) getIntent().getSerializableExtra("QuestionTimeLineItem");
        // Without the extra, the screen shows a short error toast and is asked to close.
        if (questionTimeLineItem == null){
            Toast.makeText(MyApplication.getContext(),"参数错误",Toast.LENGTH_SHORT).show();
            finish();
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle(getResources().getString(R.string.title_activity_interactive_question));
    }

    @Override
    protected String getTAG() {
        return    TAG;
    }

    @Override
    protected AdapterView.OnItemLongClickListener getItenLongListener(){
        // List positions count header views, so the header count is subtracted: with one header,
        // the first comment sits at position 1 and maps to adapter index 0. A true return consumes
        // the long press, and a false return leaves it unconsumed.
        AdapterView.OnItemLongClickListener l = new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean isOk = true;
                switch (MyApplication.getStatus()){
                    case VIP:
                        int postion_of_ListView = position -  lv.getHeaderViewsCount();
                        CommentsItem commentsItem = getAdapter().getItem(postion_of_ListView);
                        // Only the comment's own author, matched by uid string, is offered the
                        // delete dialog; other users' long presses return false.
                        if (commentsItem.getUser().getUid().equals(MyApplication.getUserInfo().getUid())){
                            showDelectCommentDialog(commentsItem);
                        }
                        else {
                            isOk = false;
                        }
                        break;
                    // Anonymous users get the login choice dialog, and the press still counts as
                    // handled.
                    case ANONYMOUS:
                        DialogUtils.showSelectLoginDialog(InteractiveQuestionActivity.this.activity);
                        break;
                    default:
                        isOk = false;
                        break;
                }
                return isOk;
            }
        };
        return l;
    }


    @Override
    protected void DialogSure(CommentsItem commentsItem) {
        delectQuestionComment(commentsItem);
    }

    @Override
    protected AdapterView.OnItemClickListener getItemListener(){
        // A tap on a comment opens ReplyCommentActivity with both the comment and the question, so
        // the reply carries the ids of both; anonymous users are offered login instead.
        AdapterView.OnItemClickListener l = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (MyApplication.getStatus()){
                    case VIP:
                        int postion_of_ListView = position -  lv.getHeaderViewsCount();
                        CommentsItem commentsItem = getAdapter().getItem(postion_of_ListView);
                        Intent reply_comment_intent = new Intent(InteractiveQuestionActivity.this.context, ReplyCommentActivity.class);
                        reply_comment_intent.putExtra("CommentsItem", commentsItem);
                        reply_comment_intent.putExtra("QuestionTimeLineItem", questionTimeLineItem);
                        InteractiveQuestionActivity.this.activity.startActivity(reply_comment_intent);
                        break;
                    case ANONYMOUS:
                        DialogUtils.showSelectLoginDialog(InteractiveQuestionActivity.this.activity);
                        break;
                    default:
                        break;
                }
            }
        };
        return l;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_interactive_base;
    }

    @Override
    protected int getHeaderViewResId() {
        return R.layout. header_interactive_question;
    }


    @Override
    protected String getHeaderUrl() {
        // The header response carries the question detail and also the first page of comments, as
        // processHeaderData reads both from it.
        return "https://www.app.example/api/statuses/getTimeLineDetail";
    }

    @Override
    protected String getCommentsUrl() {
        return "https://www.app.example/api/statuses/questionComments";
    }

    @Override
    protected String getDeleteUrl() {
        return "https://www.app.example/api/statuses/delete";
    }

    /**
     * This screen supplies no praise or unpraise endpoint, and the matching parameter getters
     * below also return null.
     */
    @Override
    protected String getPraiseUrl() {
        return null;
    }

    @Override
    protected String getUnPraiseUrl() {
        return null;
    }

    @Override
    protected View.OnClickListener getInputListener(){
        // Input bar tap: a signed-in user opens ReplyQuestionActivity with a slide-in animation, but
        // only after the header has loaded, as checked by identifyWbDetails.
        View.OnClickListener l =  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (MyApplication.getStatus()){
                    case VIP:
                       if (identifyWbDetails()){
                           Intent reply_wb_intent=new Intent(InteractiveQuestionActivity.this,ReplyQuestionActivity.class);
                           reply_wb_intent.putExtra("question_id", getQuestionTimeLineItem().getQuestion_id());
                           reply_wb_intent.putExtra("WeiboDetails", new WeiboDetails(getQuestionTimeLineItem().getQuestion_id(), null, null, null, null, getQuestionTimeLineItem().getUser(), null, null));
                           InteractiveQuestionActivity.this.activity.startActivity(reply_wb_intent);
                           overridePendingTransition(R.anim.reply_wb_anim_in,R.anim.activity_anim_stay);
                       }
                        break;
                    case ANONYMOUS:
                        DialogUtils.showSelectLoginDialog(InteractiveQuestionActivity.this.activity);
                        break;
                    default:
                        break;
                }
            }
        };
        return l;
    }
    @Override
    protected RequestParams getHeaderParams() {
        // The header and delete requests send way "1" next to question_id; the comments request
        // sends only question_id.
        RequestParams params = ParamsUtils.getBaseParams();
        params.put("question_id", getQuestionTimeLineItem().getQuestion_id());
        params.put("way","1");
        return params;
    }

    @Override
    protected RequestParams getCommentsParams() {
        RequestParams params = ParamsUtils.getBaseParams();
        params.put("question_id", getQuestionTimeLineItem().getQuestion_id());
        return params;
    }

    @Override
    protected RequestParams getDeleteParams() {
        RequestParams params = ParamsUtils.getBaseParams();
        params.put("question_id", getQuestionTimeLineItem().getQuestion_id());
        params.put("way","1");
        return params;
    }

    @Override
    protected RequestParams getPraiseParams() {
        return null;
    }

    @Override
    protected RequestParams getUnPraiseParams() {
        return null;
    }


    /**
     * Parsed header response cached for later; it stays null until a header response has been
     * parsed, and the count helpers edit its WbDetail in place.
     */
    private WbDetailsData wbDetailsData;
    @Override
    protected synchronized void processHeaderData(final String response) {
        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, WbDetailsResp>() {
            @Override
            protected WbDetailsResp doInBackground(Object... params) {
                WbDetailsResp  wbDetailsResp  = JsonUtils.JsonToBean(response, WbDetailsResp.class);
                return wbDetailsResp;
            }

            @Override
            protected void onPostExecute(WbDetailsResp wbDetailsResp) {
                super.onPostExecute(wbDetailsResp);
                // The loading flag and the pull-to-refresh spinner are reset before the null
                // check, so a response that fails to parse still ends the load.
                isLoadHeaderData =false;
                if(swipe_refresh.isRefreshing()){//判断是否下拉刷新 如果下拉刷新 则停止
                    swipe_refresh.setRefreshing(false);
                }
                if (wbDetailsResp != null){
                    int code = wbDetailsResp.getCode();
                    switch (code) {
                        case 200:
                            loadingFooter.setState(LoadingFooter.State.Idle);//正常状态
                            wbDetailsData = wbDetailsResp.getData();
                            if (wbDetailsData != null){
                                 WbDetail wbDetail = wbDetailsData.getWeibo();
                                if (wbDetail!= null){
                                    if(!TextUtils.isEmpty(wbDetail.getContent())){
                                        contents.setText(wbDetail.getContent());
                                    }
                                    if (!TextUtils.isEmpty(wbDetail.getComment())){
                                       comment_count.setText(wbDetail.getComment() + "条评论");
                                    }
                                       // The comment count string picks the source: an empty
                                       // string or "0" gives an empty list, and any other value
                                       // reads the embedded comments page.
                                       ArrayList<CommentsItem> commentsItems;
                                       if (TextUtils.isEmpty(wbDetail.getComment())){
                                           commentsItems = new ArrayList<CommentsItem>();
                                       }
                                       else {
                                           if (wbDetail.getComment().equals("0")){
                                               commentsItems = new ArrayList<CommentsItem>();
                                           }
                                           else {
                                               CommentsData commentsData = wbDetailsData.getComments().getData();
                                               try {
                                                   // If the page field does not parse, mPage advances
                                                   // by one, so a first load from 0 becomes 1 and still
                                                   // takes the refresh branch.
                                                   mPage = Integer.parseInt(commentsData.getPage());
                                               } catch (Exception e) {
                                                   mPage = mPage + 1;
                                               }
                                               commentsItems = commentsData.getList();
                                           }
                                       }
                                       // Page 1 replaces the list, which also clears stale rows
                                       // after a pull-to-refresh; for example, a count of "0" with
                                       // mPage 1 refreshes to an empty list, while page "2"
                                       // appends.
                                       if (mPage == 1) {
                                           getAdapter().refresh(commentsItems);
                                       } else {
                                           getAdapter().addData(commentsItems);
                                       }
                                }
                            }
                            break;
                        // Any non-200 code is reported through Code.getLogToast, and the footer is
                        // set to TheEnd so no further page is requested from it.
                        default:
                            Code.getLogToast(getTAG(),MyApplication.getContext(),code);
                            loadingFooter.setState(LoadingFooter.State.TheEnd);
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected synchronized void processCommentsData(final String response) {
        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Comments>() {
            @Override
            protected Comments doInBackground(Object... params) {
                Comments questionComments = JsonUtils.JsonToBean(response, Comments.class);
                return questionComments;
            }
            @Override
            protected void onPostExecute(Comments questionComments) {
                super.onPostExecute(questionComments);
                if (questionComments != null){
                    int code = questionComments.getCode();
                    switch (code) {
                        case 200:
                            loadingFooter.setState(LoadingFooter.State.Idle);//正常状态
                            CommentsData data = questionComments.getData();
                            if (data != null) {
                                try {
                                    mPage = Integer.parseInt(data.getPage());
                                } catch (Exception e) {
                                    Log.i(TAG, "Exception e" + e.toString());
                                    MobclickAgent.reportError(MyApplication.getContext(), e);
                                    mPage = mPage + 1;
                                }
                                ArrayList<CommentsItem> commentsItems = data.getList();
                                if (commentsItems != null) {
                                    if (mPage == 1) {
                                        getAdapter().refresh(commentsItems);
                                    } else {
                                        getAdapter().addData(commentsItems);
                                    }
                                }
                            }
                            break;
                        default:
                            Code.getLogToast(getTAG(),MyApplication.getContext(),code);
                            loadingFooter.setState(LoadingFooter.State.TheEnd);
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected synchronized void processDeleteData(final String response) {
        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, BasicResp>() {
            @Override
            protected BasicResp doInBackground(Object... params) {
                BasicResp basicResp  = JsonUtils.JsonToBean(response, BasicResp.class);
                return basicResp;
            }
            @Override
            protected void onPostExecute(BasicResp basicResp) {
                super.onPostExecute(basicResp);
                removeDialog(WAIT_DIALOG);
                if (basicResp != null){
                    int code = basicResp.getCode();
                    switch (code) {
                        case 200:
                            // After a successful delete, a second background task adjusts the
                            // stored user info and broadcasts the removal, and the screen closes
                            // in onPostExecute only after both are done.
                            DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                                @Override
                                protected Object doInBackground(Object... params) {
                                    UserInfo my = UserInfoKeeper.readUserInfo(MyApplication.getContext());
                                    String question_count = my.getQuestion_count();
                                    // The stored question count never goes below zero: "5" becomes
                                    // "4", while an empty string or "0" becomes "0".
                                    if (TextUtils.isEmpty(question_count)||Integer.parseInt(question_count)< 1){
                                        my.setQuestion_count(String.valueOf("0"));
                                    }
                                    else {
                                        if(Integer.parseInt(question_count)>= 1){
                                            my.setQuestion_count(String.valueOf(Integer.parseInt(question_count) - 1));
                                        }
                                    }
                                    UserInfoKeeper.writeUserInfo(MyApplication.getContext(), JsonUtils.BeanToJson(my));
                                    // Other screens can listen for "delect_item_question_action"
                                    // and use the "delect_item_data_question" extra, which holds
                                    // the removed question's id.
                                    Intent intent = new Intent();
                                    intent.setAction("delect_item_question_action");
                                    intent.putExtra("delect_item_data_question", questionTimeLineItem.getQuestion_id());
                                    MyApplication.getContext().sendBroadcast(intent);
                                    return null;
                                }
                                @Override
                                protected void onPostExecute(Object result) {
                                    super.onPostExecute(result);
                                    finish();
                                }
                            });
                            break;
                        default:
                            Code.getLogToast(getTAG(),MyApplication.getContext(),code);
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected BaseAdapter newAdapter() {
        // The adapter starts empty and is filled only by refresh, addData or addDataInTop.
        InteractiveQuestionAdapter adapter = new InteractiveQuestionAdapter(activity, new ArrayList<CommentsItem>());
        return adapter;
    }

    /**
     * Raises the cached comment count by one in the background, then rewrites the header label on
     * the UI thread: "3" becomes "4", and an empty or negative value becomes "1". It reads
     * wbDetailsData, so it depends on a header response having been parsed.
     */
    private void add_commentNum(){
        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, WbDetail>() {
            @Override
            protected WbDetail doInBackground(Object... params) {
                WbDetail wbDetail = wbDetailsData.getWeibo();
                if (wbDetail != null){
                    String commentNum = wbDetail.getComment();
                    if (TextUtils.isEmpty(commentNum) ||Integer.parseInt(commentNum)< 0){
                        wbDetail.setComment(String.valueOf("1"));
                    }
                    else {
                        if(Integer.parseInt(commentNum)>= 0){
                            wbDetail.setComment(String.valueOf(Integer.parseInt(commentNum) + 1));
                        }
                    }
                    wbDetailsData.setWeibo(wbDetail);
                }
                return wbDetail;
            }
            @Override
            protected void onPostExecute(WbDetail wbDetail) {
                super.onPostExecute(wbDetail);
                if(wbDetail != null){
                    if (!TextUtils.isEmpty(wbDetail.getComment())){
                        comment_count.setText(wbDetail.getComment() + "条评论");
                    }
                }
            }
        });
    }


    @Override
    protected void delect_comment_action(CommentsItem commentsItem) {
        if (getAdapter() != null && getAdapter().getCount() != 0){
            for(CommentsItem comments: getAdapter().getList()){
                if (comments.getQuestion_id().equals(commentsItem.getQuestion_id()) &&  comments.getComment_id().equals(commentsItem.getComment_id())){
                    getAdapter().getList().remove(comments);
                    getAdapter().notifyDataSetChanged();
                    remove_commentNum();
                    return;
                }
            }
        }
    }

    /**
     * Lowers the cached comment count by one and updates the header label, clamping at zero: "4"
     * becomes "3", while an empty string or "0" becomes "0".
     */
    private void remove_commentNum(){
        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, WbDetail>() {
            @Override
            protected WbDetail doInBackground(Object... params) {
                WbDetail wbDetail = wbDetailsData.getWeibo();
                if (wbDetail != null){
                    String commentNum = wbDetail.getComment();
                    if (TextUtils.isEmpty(commentNum) ||Integer.parseInt(commentNum)< 1){
                        wbDetail.setComment(String.valueOf("0"));
                    }
                    else {
                        if(Integer.parseInt(commentNum)>= 1){
                            wbDetail.setComment(String.valueOf(Integer.parseInt(commentNum) -1));
                        }
                    }
                    wbDetailsData.setWeibo(wbDetail);
                }
                return wbDetail;
            }
            @Override
            protected void onPostExecute(WbDetail wbDetail) {
                super.onPostExecute(wbDetail);
                if (wbDetail != null){
                    if(!TextUtils.isEmpty(wbDetail.getComment())){
                        comment_count.setText(wbDetail.getComment() + "条评论");
                    }
                }
            }
        });
    }
    @Override
    protected void reply_question_action(CommentsItem commentsItem) {
        if (getAdapter() != null ) {
            getAdapter().addDataInTop(commentsItem);
            if (mPage == 0) {
                loadingFooter.setState(LoadingFooter.State.TheEnd);
            }
            add_commentNum();
        }
    }

    @Override
    protected void reply_question_comment_action(CommentsItem commentsItem) {
        if (getAdapter() != null && getAdapter().getCount() != 0){
            getAdapter().addDataInTop(commentsItem);
            if (mPage == 0) {
                loadingFooter.setState(LoadingFooter.State.TheEnd);
            }
            add_commentNum();
        }
    }

    @Override
    protected void Praise_Question_Item_action(CommentsItem commentsItem) {
        super.Praise_Question_Item_action(commentsItem);
        getAdapter().replaceItem(commentsItem);
    }

    @Override
    protected void Un_Praise_Question_Item_action(CommentsItem commentsItem) {
        super.Un_Praise_Question_Item_action(commentsItem);
        getAdapter().replaceItem(commentsItem);
    }

    @Override
    protected InteractiveQuestionAdapter getAdapter() {
        return  (InteractiveQuestionAdapter)super.getAdapter();
    }


    @Override
    protected void findView() {
        contents = ((TextView)headerView.findViewById(R.id.content));
        comment_count = ((TextView)headerView.findViewById(R.id.comment_count));
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (MyApplication.getStatus()) {
                    case VIP:
                        if (identifyWbDetails()){
                            Intent reply_wb_intent=new Intent(InteractiveQuestionActivity.this,ReplyQuestionActivity.class);
                            reply_wb_intent.putExtra("question_id", getQuestionTimeLineItem().getQuestion_id());
                            reply_wb_intent.putExtra("WeiboDetails", new WeiboDetails(getQuestionTimeLineItem().getQuestion_id(), null, null, null, null, getQuestionTimeLineItem().getUser(), null, null));
                            InteractiveQuestionActivity.this.activity.startActivity(reply_wb_intent);
                        }
                        break;
                    case ANONYMOUS:
                        MyUtils.makeToast("请登录...");
                        break;
                    default:
                        break;
                }
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.interactive_question, menu);
        switch (MyApplication.getStatus()) {
            case VIP:
                UserInfo my = MyApplication.getUserInfo();
                if (questionTimeLineItem.getUser().getUid().equals(my.getUid())) {
                    menu.findItem((R.id.action_more)).setVisible(true);
                } else {
                    menu.findItem((R.id.action_more)).setVisible(false);
                }
                break;
            case ANONYMOUS:
                menu.findItem((R.id.action_more)).setVisible(false);
                break;
            default:
                break;
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.delete:
                showDialog(DELETE_DIALOG);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Returns true only once a header response with a non-null weibo has been cached, so the reply
     * screens never open before the question detail has loaded.
     */
    private boolean identifyWbDetails(){
        if (wbDetailsData != null && wbDetailsData.getWeibo() != null){
            return  true;
        }
        return false;
    }




}
