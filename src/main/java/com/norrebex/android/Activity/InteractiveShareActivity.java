/*
 * Shows one shared post in detail: a header with the post text, praise state, praiser avatars and
 * comment count, above a paged list of comments. The post arrives as a ForumItem extra, and the
 * overridden hooks give InteractiveBaseActivity the endpoints and request parameters it needs.
 * Each response is parsed in an AsyncTask's doInBackground, and onPostExecute applies the result
 * to views on the main thread. forumItem and wbDetailsData are the shared state: praise toggles
 * and comment counts change both locally. wbDetailsData stays null until a header response with
 * code 200 arrives, and broadcasts tell other screens about praise changes and deletions.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrebex.android.Adapter.InteractiveShareAdapter;
import com.norrebex.android.Bean.BasicResp;
import com.norrebex.android.Bean.Comments;
import com.norrebex.android.Bean.CommentsData;
import com.norrebex.android.Bean.CommentsItem;
import com.norrebex.android.Bean.ForumItem;
import com.norrebex.android.Bean.Praise;
import com.norrebex.android.Bean.SelectPublicTimeLineItem;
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

import java.util.ArrayList;

/**
 * Supplies the share-specific endpoints, parameters and parsing for the hooks of
 * InteractiveBaseActivity, and owns the header views that those responses fill in.
 */
public class InteractiveShareActivity extends InteractiveBaseActivity {
    private static final String TAG = "InteractiveShareActivity";

    /**
     * Read from the "ForumItem" extra and changed in place: its praise flag and count follow
     * server and local toggles, and its user is set before it is passed to the reply screens.
     */
    private ForumItem forumItem;//从上一个activity传来的参数

    private TextView contents;//分享的内容
    private ImageView praise_icon;//点赞icon
    private TextView praise_count;//点赞数量
    private ViewGroup group;//点赞容器
    private ImageView praiseUserImg;//点过赞的用户的头像
    private TextView comment_count;
    /**
     * Null until processHeaderData gets a code 200 response with data, and replaced on every
     * header load. The praise and comment-count handlers change it in place, and showPraise reads
     * it.
     */
    private WbDetailsData wbDetailsData;//分享详情的所有数据实体

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is read before super.onCreate, so forumItem already holds it when the base
        // creation code runs.
        forumItem=(ForumItem)getIntent().getSerializableExtra("ForumItem");//获取从其他activity传递过来的参数实体
        Log.i(TAG,"forumItem----------->>"+ JsonUtils.BeanToJson(forumItem));
        if(forumItem==null){//如果为空，直接结束这个activity
            Toast.makeText(MyApplication.getContext(),"参数错误",Toast.LENGTH_SHORT).show();
            finish();
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle(getResources().getString(R.string.title_activity_interactive_share));
    }

    @Override
    protected AdapterView.OnItemLongClickListener getItenLongListener() {
        return new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                boolean flag=false;
                switch (MyApplication.getStatus()) {
                    case VIP:
                        // The reported position counts header rows, so they are subtracted to get
                        // an adapter index. For example, with one header, position 3 maps to item
                        // 2.
                        int location=position-lv.getHeaderViewsCount();
                        CommentsItem commentsItem= getAdapter().getItem(location);
                        // Only the signed-in user's own comments open the delete dialog. For
                        // anyone else's comment, flag stays false and the long press is not
                        // consumed.
                        if(commentsItem.getUser().getUid().equals(MyApplication.getUserInfo().getUid())) {//如果是自己的评论，就弹出对话框
                            showDelectCommentDialog(commentsItem);
                            flag=true;
                        }
                        break;
                    case ANONYMOUS:
                        DialogUtils.showSelectLoginDialog(activity);
                        flag=true;
                        break;
                    default:
                        break;
                }
                // Returns true only when a dialog was shown, which marks the long press as
                // handled.
                return flag;
            }
        };
    }

    @Override
    protected void DialogSure(CommentsItem commentsItem) {
        // Receives the comment confirmed in the delete dialog and hands it to the inherited delete
        // request.
        delectWbComment(commentsItem);//删除评论
    }

    @Override
    protected AdapterView.OnItemClickListener getItemListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (MyApplication.getStatus()) {
                    case VIP:
                        // Same header-offset correction as the long-click handler. The tapped
                        // comment and the post are both passed so the reply screen can target that
                        // comment.
                        int location=position-lv.getHeaderViewsCount();//相当于去除header的位置
                        CommentsItem commentsItem= getAdapter().getItem(location);
                        Intent intent=new Intent(context,ReplyCommentActivity.class);
                        intent.putExtra("CommentsItem",commentsItem);
                        intent.putExtra("ForumItem",forumItem);
                        activity.startActivity(intent);
                        break;
                    case ANONYMOUS:
                        DialogUtils.showSelectLoginDialog(activity);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    public ForumItem getForumItem() {
        return forumItem;
    }

    public void setForumItem(ForumItem forumItem) {
        this.forumItem = forumItem;
    }

    public WbDetailsData getWbDetailsData(){
        return wbDetailsData;
    }

    public void setWbDetailsData(WbDetailsData wbDetailsData){
        this.wbDetailsData=wbDetailsData;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_interactive_base;
    }

    @Override
    protected int getHeaderViewResId() {
        return R.layout.header_interactive_share;
    }

    /**
     * Each endpoint hook returns a fixed address. The matching get...Params hook further down
     * builds the request body for it.
     */
    @Override
    protected String getHeaderUrl() {
        return "http://www.app-host.example/api/statuses/getTimeLineDetail";
    }

    @Override
    protected String getCommentsUrl() {
        return "http://www.app-host.example/api/statuses/comments";
    }

    @Override
    protected String getDeleteUrl() {
        return "http://www.app-host.example/api/statuses/delete";
    }

    @Override
    protected String getPraiseUrl() {
        return "http://www.app-host.example/api/statuses/praise";
    }

    @Override
    protected String getUnPraiseUrl() {
        return "http://www.app-host.example/api/statuses/unPraise";
    }

    @Override
    protected View.OnClickListener getInputListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (MyApplication.getStatus()) {
                    case VIP:
                        // If the detail data has not loaded yet, the tap does nothing. The post
                        // author is copied from the loaded detail into forumItem because
                        // the reply screen gets its uid from it.
                        if (identifyWbDetails()) {//先判断分享的实体是否为空
                            forumItem.setUser(wbDetailsData.getWeibo().getUser());//不为空，才跳转到评论界面
                            Intent intent=new Intent(InteractiveShareActivity.this,ReplyWeiboActivity.class);
                            intent.putExtra("weibo_id", getForumItem().getWeibo_id());
                            intent.putExtra("WeiboDetails", new WeiboDetails(getForumItem().getWeibo_id(), null, null, null, null, getForumItem().getUser(), null, null));
                            activity.startActivity(intent);
                            // The reply screen slides in while the current screen keeps its
                            // position.
                            overridePendingTransition(R.anim.reply_wb_anim_in,R.anim.activity_anim_stay);
                        }
                        break;
                    case ANONYMOUS:
                        DialogUtils.showSelectLoginDialog(activity);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected RequestParams getHeaderParams() {
        // Starts from the shared base parameters and adds the post id. way is put as an Integer 0
        // here, while the delete request puts it as the string "0".
        RequestParams params = ParamsUtils.getBaseParams();//参数类里面设置好基本的参数
        params.put("weibo_id", getForumItem().getWeibo_id());
        params.put("way",Integer.valueOf(0));
        return params;
    }

    @Override
    protected RequestParams getCommentsParams() {
        RequestParams params = ParamsUtils.getBaseParams();
        params.put("weibo_id", getForumItem().getWeibo_id());
        return params;
    }

    @Override
    protected RequestParams getDeleteParams() {
        RequestParams params = ParamsUtils.getBaseParams();
        params.put("weibo_id", getForumItem().getWeibo_id());
        params.put("way","0");
        return params;
    }

    @Override
    protected RequestParams getPraiseParams(){
        // A praise request carries both the post id and the uid of the post's author, read from
        // forumItem's user.
        RequestParams params=ParamsUtils.getPraiseParams(getForumItem().getWeibo_id(),getForumItem().getUser().getUid());
        return params;
    }

    @Override
    protected RequestParams getUnPraiseParams(){
        // Unpraise needs only the post id.
        RequestParams params=ParamsUtils.getUnPraiseParams(getForumItem().getWeibo_id());
        return params;
    }

    @Override
    protected synchronized void processHeaderData(final String response) {
        // The synchronized lock covers only queuing the task. Parsing and applying the result
        // happen later, after the lock has been released.
        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, WbDetailsResp>() {
            @Override
            protected WbDetailsResp doInBackground(Object... params) {
                WbDetailsResp wbDetailsResp = JsonUtils.JsonToBean(response, WbDetailsResp.class);
                return wbDetailsResp;
            }

            @Override
            protected void onPostExecute(WbDetailsResp wbDetailsResp) {
                super.onPostExecute(wbDetailsResp);
                // The loading flag and refresh spinner are reset before the result is checked, so
                // a null parse or an error code does not leave the spinner running.
                isLoadHeaderData=false;
                if (swipe_refresh.isRefreshing()) {
                    swipe_refresh.setRefreshing(false);
                }
                // If the JSON could not be parsed into a response, nothing further changes; the
                // footer keeps its current state.
                if(wbDetailsResp!=null){
                    int code=wbDetailsResp.getCode();
                    switch (code) {
                        case 200:
                            loadingFooter.setState(LoadingFooter.State.Idle);
                            wbDetailsData=wbDetailsResp.getData();
                            if(wbDetailsData!=null){
                                // Copies the server praise state into forumItem. The count is the
                                // size of the returned praiser list, so three praisers are stored
                                // as "3".
                                forumItem.setIs_praise(wbDetailsData.getIs_praise());
                                forumItem.setPraise(String.valueOf(wbDetailsData.getPraise()==null||wbDetailsData.getPraise().getData()==null?0:wbDetailsData.getPraise().getData().size()));
                                WbDetail wbDetail=wbDetailsData.getWeibo();
                                if(wbDetail!=null){
                                    if(!TextUtils.isEmpty(wbDetail.getContent())){
                                        contents.setText(wbDetail.getContent());
                                    }
                                    if(!TextUtils.isEmpty(wbDetail.getComment())){
                                        comment_count.setText(wbDetail.getComment()+"条评论");
                                    }
                                }
                                showPraise(wbDetailsData);
                                ArrayList<CommentsItem> commentsItems;
                                // An empty or "0" comment count gives an empty list, so a page-1
                                // refresh clears any stale rows. Otherwise the first comment page
                                // embedded in the detail response is used.
                                if(wbDetail==null||TextUtils.isEmpty(wbDetail.getComment())){
                                    commentsItems=new ArrayList<CommentsItem>();
                                }else{
                                    if(wbDetail.getComment().equals("0")){
                                        commentsItems=new ArrayList<CommentsItem>();
                                    }else{
                                        CommentsData commentsData=wbDetailsData.getComments().getData();
                                        try{
                                            // The page number comes from the response. If it
                                            // cannot be parsed, mPage is advanced by one instead.
                                            mPage=Integer.parseInt(commentsData.getPage());
                                        }catch (Exception e){
                                            mPage++;
                                        }
                                        commentsItems=commentsData.getList();
                                    }
                                }
                                // Page 1 replaces the adapter contents, and any later page is
                                // appended. For example, page "1" refreshes the list and page "2"
                                // adds to it.
                                if(mPage==1){
                                    getAdapter().refresh(commentsItems);
                                }else{
                                    getAdapter().addData(commentsItems);
                                }
                            }
                            break;
                        default:
                            // Any code other than 200 is logged or shown through Code, and the
                            // footer is set to TheEnd.
                            Code.getLogToast(getTAG(), MyApplication.getContext(), code);
                            loadingFooter.setState(LoadingFooter.State.TheEnd);
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected synchronized void processCommentsData(final String response) {
        // Loads a further page of comments using the same parse-in-background,
        // apply-on-main-thread pattern as the header.
        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Comments>() {
            @Override
            protected Comments doInBackground(Object... params) {
                Comments comments=JsonUtils.JsonToBean(response,Comments.class);
                return comments;
            }

            @Override
            protected void onPostExecute(Comments comments) {
                super.onPostExecute(comments);
                if (comments != null) {
                    int code=comments.getCode();
                    switch (code) {
                        case 200:
                            loadingFooter.setState(LoadingFooter.State.Idle);
                            CommentsData commentsData= comments.getData();
                            if(commentsData!=null){
                                try{
                                    // mPage is updated even when the list turns out to be null. In
                                    // that case the adapter is left unchanged.
                                    mPage=Integer.parseInt(commentsData.getPage());
                                }catch (Exception e){
                                    mPage++;
                                }
                                ArrayList<CommentsItem> commentsItems=commentsData.getList();
                                if(commentsItems!=null){
                                    if(mPage==1){
                                        getAdapter().refresh(commentsItems);
                                    }else{
                                        getAdapter().addData(commentsItems);
                                    }
                                }
                            }
                            break;
                        default:
                            Code.getLogToast(getTAG(), MyApplication.getContext(), code);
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
                BasicResp basicResp=JsonUtils.JsonToBean(response,BasicResp.class);
                return basicResp;
            }

            @Override
            protected void onPostExecute(BasicResp basicResp) {
                super.onPostExecute(basicResp);
                // WAIT_DIALOG is removed before the result is checked, so it closes on both
                // success and failure.
                removeDialog(WAIT_DIALOG);
                if (basicResp != null) {
                    int code=basicResp.getCode();
                    switch (code) {
                        case 200:
                            // On success, a second background task updates the stored user data.
                            // Its onPostExecute runs only after that work, so finish() waits for
                            // the write and the broadcast.
                            DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                                @Override
                                protected Object doInBackground(Object... params) {
                                    UserInfo userInfo = UserInfoKeeper.readUserInfo(MyApplication.getContext());
                                    String weibo_count= userInfo.getWeibo_count();
                                    // Decrements the stored post count with a floor of zero. For
                                    // example, "5" becomes "4", while "0" or an empty value
                                    // becomes "0".
                                    if(TextUtils.isEmpty(weibo_count)||Integer.parseInt(weibo_count)<1){
                                        userInfo.setWeibo_count(String.valueOf("0"));
                                    }else{
                                        if(Integer.parseInt(weibo_count)>=1){
                                            userInfo.setWeibo_count(String.valueOf(Integer.parseInt(weibo_count)-1));
                                        }
                                    }
                                    UserInfoKeeper.writeUserInfo(MyApplication.getContext(), JsonUtils.BeanToJson(userInfo));

                                    /*通知home页刷新数据*/
                                    Intent intent = new Intent();
                                    // Broadcasts the deleted post id under
                                    // "delect_item_weibo_action" and "delect_item_data_weibo" so
                                    // that listening screens can drop the item.
                                    intent.setAction("delect_item_weibo_action");
                                    intent.putExtra("delect_item_data_weibo", forumItem.getWeibo_id());
                                    MyApplication.getContext().sendBroadcast(intent);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object o) {
                                    super.onPostExecute(o);
                                    finish();
                                }
                            });
                            break;
                        default:
                            Code.getLogToast(getTAG(), MyApplication.getContext(), code);
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void Praise_action(final String weibo_id) {
        // Applies a praise locally without a server response. The change is made only when the id
        // matches this screen's post, and the header is redrawn on the main thread.
        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, UserInfo>() {
            @Override
            protected UserInfo doInBackground(Object... params) {
                return UserInfoKeeper.readUserInfo(MyApplication.getContext());
            }

            @Override
            protected void onPostExecute(UserInfo userInfo) {
                super.onPostExecute(userInfo);
                if (weibo_id.equals(getForumItem().getWeibo_id())) {
                    int is_parise = getForumItem().getIs_praise();
                    String praiseCount = getForumItem().getPraise();
                    // When the post is already praised, nothing changes, but the header is still
                    // redrawn.
                    if(is_parise==0){
                        getForumItem().setIs_praise(1);
                        if(wbDetailsData!=null){
                            wbDetailsData.setIs_praise(1);
                            // Adding the stored user to the praiser list is what changes the visible
                            // count and avatars, because showPraise counts that list. For example, the
                            // string "4" becomes "5", and a negative value becomes "0".
                            wbDetailsData.getPraise().addUser(userInfo);
                        }
                        if (Integer.parseInt(praiseCount) >= 0) {
                            getForumItem().setPraise(String.valueOf(Integer.parseInt(praiseCount) + 1));
                        } else {
                            getForumItem().setPraise(String.valueOf(0));
                        }
                    }
                    if(wbDetailsData!=null){
                        showPraise(wbDetailsData);
                    }
                }
            }
        });
    }

    @Override
    protected void UnPraise_action(final String weibo_id) {
        // Mirror of Praise_action: it clears the flag and removes the stored user from the praiser
        // list by id.
        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, UserInfo>() {
            @Override
            protected UserInfo doInBackground(Object... params) {
                return UserInfoKeeper.readUserInfo(MyApplication.getContext());
            }

            @Override
            protected void onPostExecute(UserInfo userInfo) {
                super.onPostExecute(userInfo);
                if (weibo_id.equals(getForumItem().getWeibo_id())) {
                    int is_parise = getForumItem().getIs_praise();
                    String praiseCount = getForumItem().getPraise();
                    if(is_parise==1){
                        getForumItem().setIs_praise(0);
                        if(wbDetailsData!=null){
                            wbDetailsData.setIs_praise(0);
                            wbDetailsData.getPraise().removeUserById(userInfo);
                        }
                        // The count never drops below zero: "1" becomes "0", and "0" stays "0".
                        if (Integer.parseInt(praiseCount) > 0) {
                            getForumItem().setPraise(String.valueOf(Integer.parseInt(praiseCount) - 1));
                        } else {
                            getForumItem().setPraise(String.valueOf(0));
                        }
                    }
                    if(wbDetailsData!=null){
                        showPraise(wbDetailsData);
                    }
                }
            }
        });
    }

    @Override
    protected void sendPraiseBroadcast(){
        // Tells other screens this post was praised: the action is "praise_action" and the post id
        // goes under "reply_praise_data".
        Intent intent = new Intent();
        intent.putExtra("reply_praise_data", getForumItem().getWeibo_id());
        intent.setAction("praise_action");
        sendBroadcast(intent);
    }

    @Override
    protected void sendUnPraiseBroadcast(){
        // Uses the same extra key as the praise broadcast but the action "un_praise_action", so
        // receivers tell the two apart by action only.
        Intent intent = new Intent();
        intent.putExtra("reply_praise_data", getForumItem().getWeibo_id());
        intent.setAction("un_praise_action");
        sendBroadcast(intent);
    }

    @Override
    protected BaseAdapter newAdapter() {
        // Starts empty. processHeaderData and processCommentsData fill it.
        return new InteractiveShareAdapter(activity, new ArrayList<CommentsItem>());
    }

    @Override
    protected void reply_weibo_action(CommentsItem commentsItem){
        if (getAdapter() != null) {
            // A new reply to the post goes at the top of the list. If mPage is 0, the footer is
            // set to TheEnd, and then the header count is increased.
            getAdapter().addDataInTop(commentsItem);
            if (mPage == 0) {
                loadingFooter.setState(LoadingFooter.State.TheEnd);
            }
            add_commentNum();
        }
    }

    @Override
    protected void reply_weibo_comment_action(CommentsItem commentsItem){
        // Unlike reply_weibo_action, a reply to a comment is inserted only when the list already
        // has rows.
        if (getAdapter() != null&&getAdapter().getCount()!=0) {
            getAdapter().addDataInTop(commentsItem);
            if (mPage == 0) {
                loadingFooter.setState(LoadingFooter.State.TheEnd);
            }
            add_commentNum();
        }
    }

    private void add_commentNum(){
        // Increments the header comment count in the background and shows it on the main thread.
        // An empty or negative value becomes "1", and "3" becomes "4".
        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, WbDetail>() {
            @Override
            protected WbDetail doInBackground(Object... params) {
                WbDetail wbDetail=wbDetailsData.getWeibo();
                if(wbDetail!=null){
                    String commentNum=wbDetail.getComment();
                    if(TextUtils.isEmpty(commentNum)||Integer.parseInt(commentNum)<0){
                        wbDetail.setComment(String.valueOf("1"));
                    }else{
                        if(Integer.parseInt(commentNum)>=0){
                            wbDetail.setComment(String.valueOf(Integer.parseInt(commentNum)+1));
                        }
                    }
                    // Writes the same WbDetail object back into wbDetailsData after changing it.
                    wbDetailsData.setWeibo(wbDetail);
                }
                return wbDetail;
            }

            @Override
            protected void onPostExecute(WbDetail wbDetail) {
                super.onPostExecute(wbDetail);
                if(wbDetail!=null){
                    if(!TextUtils.isEmpty(wbDetail.getComment())){
                        comment_count.setText(wbDetail.getComment()+"条评论");
                    }
                }
            }
        });
    }

    @Override
    protected void delect_comment_action(CommentsItem commentsItem){
        if (getAdapter() != null&&getAdapter().getCount()!=0) {
            // A comment matches only when both its post id and its comment id equal those of the
            // deleted comment.
            for (CommentsItem cItem : getAdapter().getList()) {
                if(cItem.getWeibo_id().equals(commentsItem.getWeibo_id())){
                    if(cItem.getComment_id().equals(commentsItem.getComment_id())){
                        getAdapter().getList().remove(cItem);
                        getAdapter().notifyDataSetChanged();
                        remove_commentNum();
                        // Returning right after the removal ends the for-each loop, so the
                        // modified list is not iterated again; continuing would throw
                        // ConcurrentModificationException.
                        return;
                    }
                }
            }
        }
    }

    private void remove_commentNum(){
        // Decrements the header comment count with a floor of zero: "1" becomes "0", and an empty
        // value becomes "0".
        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, WbDetail>() {
            @Override
            protected WbDetail doInBackground(Object... params) {
                WbDetail wbDetail=wbDetailsData.getWeibo();
                if(wbDetail!=null){
                    String commentNum=wbDetail.getComment();
                    if(TextUtils.isEmpty(commentNum)||Integer.parseInt(commentNum)<1){
                        wbDetail.setComment(String.valueOf("0"));
                    }else{
                        if(Integer.parseInt(commentNum)>=1){
                            wbDetail.setComment(String.valueOf(Integer.parseInt(commentNum)-1));
                        }
                    }
                    wbDetailsData.setWeibo(wbDetail);
                }
                return wbDetail;
            }

            @Override
            protected void onPostExecute(WbDetail wbDetail) {
                super.onPostExecute(wbDetail);
                if(wbDetail!=null){
                    if(!TextUtils.isEmpty(wbDetail.getComment())){
                        comment_count.setText(wbDetail.getComment()+"条评论");
                    }
                }
            }
        });
    }


    @Override
    protected InteractiveShareAdapter getAdapter() {
        // The cast relies on the base adapter being the one newAdapter creates, which is an
        // InteractiveShareAdapter.
        return (InteractiveShareAdapter) super.getAdapter();
    }

    /**
     * 为头部填充数据
     */
    @Override
    protected void showPraise(WbDetailsData wbDetailsData) {
        Log.i(TAG,"showPraise------>>"+JsonUtils.BeanToJson(wbDetailsData));
        Log.i(TAG,"showPraise------>>"+JsonUtils.BeanToJson(getForumItem()));

        // The icon is first chosen from the is_praise flag. A null praise object, an empty list or
        // a code other than 200 then forces the unliked icon and the prompt text, so a missing
        // list overrides the flag.
        Praise praise=wbDetailsData.getPraise();
        int is_praise=wbDetailsData.getIs_praise();
        if (is_praise == 1) {
            praise_icon.setImageResource(R.drawable.interaction_like_select2);
        } else {
            praise_icon.setImageResource(R.drawable.appdetail_heart_normal2);
        }
        // Clearing the avatar row first stops repeated calls from stacking duplicate avatars.
        group.removeAllViews();//先移除所有的child view
        if (praise == null) {
            praise_icon.setImageResource(R.drawable.appdetail_heart_normal2);
            praise_count.setText("不点赞对得起自己吗?");
        } else {
            if(praise.getCode()==200){
                ArrayList<UserInfo> userInfos= praise.getData()!=null?praise.getData():new ArrayList<UserInfo>();
                if (userInfos == null || userInfos.size() == 0) {
                    praise_icon.setImageResource(R.drawable.appdetail_heart_normal2);
                    praise_count.setText("不点赞对得起自己吗?");
                } else {
                    praise_count.setText(""+userInfos.size());
                }
                Log.i(TAG,"selectPublicDataHelper-------getForumItem()-------->>"+selectPublicDataHelper+"---"+ getForumItem());
                // Copies the praiser count and flag into the locally cached timeline row for this
                // post, so that list shows the same state.
                SelectPublicTimeLineItem selectPublicTimeLineItem=selectPublicDataHelper.queryById(getForumItem().getWeibo_id());
                if(selectPublicTimeLineItem!=null){
                    selectPublicTimeLineItem.setPraise(""+userInfos.size());
                    selectPublicTimeLineItem.setIs_praise(is_praise);
                    selectPublicDataHelper.updateWhereId(selectPublicTimeLineItem);
                }

                // Shows at most six avatars, while the count text uses the full list size. For
                // example, ten praisers show "10" and six avatars.
                for(int i=0;i<Math.min(6,userInfos.size());i++) {//最多只显示6个头像
                    praiseUserImg = new ImageView(this);
                    // The avatar size is an integer resource in dp converted to pixels. The 12
                    // used for the left and right margins is applied as raw pixels.
                    int factorInPx = MyUtils.dip2px(this, getResources().getInteger(R.integer.at_praise_person_face));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(factorInPx, factorInPx);
                    lp.leftMargin = 12;
                    lp.rightMargin = 12;
                    praiseUserImg.setLayoutParams(lp);
                    group.addView(praiseUserImg);
                    // Each avatar gets its own listener bound to that praiser's UserInfo.
                    praiseUserImg.setOnClickListener(new UserSelectOnListener(userInfos.get(i)));
                    loader.displayImage(userInfos.get(i).getFace(), praiseUserImg, faceOptions, animateFirstListener);
                }
            }else{
                praise_icon.setImageResource(R.drawable.appdetail_heart_normal2);
                praise_count.setText("不点赞对得起自己吗?");
            }
        }
    }

    /**
     * 初始化头部组件
     */
    @Override
    protected void findView() {
        // All lookups go through headerView, so this must run after the header layout has been
        // inflated.
        contents=(TextView)headerView.findViewById(R.id.content);
        praise_icon=(ImageView)headerView.findViewById(R.id.praise_icon);
        praise_count=(TextView)headerView.findViewById(R.id.praise_count);
        group=(ViewGroup)headerView.findViewById(R.id.praise_group);
        comment_count=(TextView)headerView.findViewById(R.id.comment_count);

        praise_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (MyApplication.getStatus()) {
                    case VIP:
                        // The toggle direction comes from forumItem's praise flag: 0 sends a
                        // praise, and any other value sends an unpraise.
                        if(getForumItem().getIs_praise()==0){
                            doPraise();
                        }else{
                            doUnPraise();
                        }
                        break;
                    case ANONYMOUS:
                        // Anonymous users get a toast here, whereas the list and input listeners
                        // show the login-choice dialog.
                        MyUtils.makeToast("请登录...");
                        break;
                    default:
                        break;
                }
            }
        });

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (MyApplication.getStatus()) {
                    case VIP:
                        // Same guard and author copy as the input listener, but without the slide
                        // animation.
                        if (identifyWbDetails()) {//先判断分享的实体是否为空
                            forumItem.setUser(wbDetailsData.getWeibo().getUser());//不为空，才跳转到评论界面
                            Intent intent=new Intent(InteractiveShareActivity.this,ReplyWeiboActivity.class);
                            intent.putExtra("weibo_id", getForumItem().getWeibo_id());
                            intent.putExtra("WeiboDetails", new WeiboDetails(getForumItem().getWeibo_id(), null, null, null, null, getForumItem().getUser(), null, null));
                            activity.startActivity(intent);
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.interactive_share, menu);
        switch (MyApplication.getStatus()) {
            case VIP:
                UserInfo userInfo= MyApplication.getUserInfo();
                Log.i(TAG,"uid---->>"+userInfo);
                // The more-actions item is visible only to a signed-in user whose uid equals the
                // post author's uid. This reads forumItem's user directly.
                if(forumItem.getUser().getUid().equals(userInfo.getUid())){
                    menu.findItem(R.id.action_more).setVisible(true);
                }else{
                    menu.findItem(R.id.action_more).setVisible(false);
                }
                break;
            case ANONYMOUS:
                menu.findItem(R.id.action_more).setVisible(false);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home closes the screen. The delete item opens DELETE_DIALOG. Every selection is still
            // passed on to super.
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

    private boolean identifyWbDetails() {
        // True only when the header detail and its post have both loaded. The reply navigation
        // checks this before reading the post's user.
        return wbDetailsData != null&&wbDetailsData.getWeibo()!=null;
    }

}
