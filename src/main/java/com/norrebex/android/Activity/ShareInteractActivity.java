/*
 * Shows one weibo post with its praise bar and a paged list of comments by filling in the hooks of
 * BaseDetailsActivity. The header response is parsed off the UI thread into wbDetailsData and
 * drawn into the header views, and only then is the first comment page loaded. Comment pages are
 * also parsed in the background, then either replace or extend the adapter. A broadcast receiver
 * registered in onResume keeps the comment list and the held post data in step when comments are
 * added or deleted, including deletes started from this screen. Praise actions swap the heart icon
 * for a progress wheel, then redraw the praise bar from the updated data.
 */
package com.norrebex.android.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrebex.android.Adapter.ShareInteractAdapter;
import com.norrebex.android.Bean.ArrayListBaseResp;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.CommentsItem;
import com.norrebex.android.Bean.PraiseListener;
import com.norrebex.android.Bean.RefreshUi;
import com.norrebex.android.Bean.User;
import com.norrebex.android.Bean.WeiboDetailsData;
import com.norrebex.android.Broadcast.RefreshUiBroadcast;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.Interface.RequestParamsInterface;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Util.SizeUtil;
import com.norrebex.android.Util.TimeUtil;
import com.norrebex.android.Vendor.ShareInApi;
import com.norrebex.android.View.LoadingFooter;
import com.norrebex.android.View.ProgressWheel;

import java.util.ArrayList;

/**
 * 微博详情页
 */
public class ShareInteractActivity extends BaseDetailsActivity {

    /**
     * Log tag, used when the receiver is registered in onResume.
     */
    private static final String TAG = "ShareInteractActivity";

    private ImageView personFace; //微博作者头像
    private TextView personName; //微博作者名字
    private TextView cTime; //微博发表时间
    private TextView main_content; //微博主体

    private View praise_user_parent_layout; //点赞的用户布局
    private ImageView praise_icon; //赞的图标
    private LinearLayout praise_user_layout; //点赞的用户头像列表
    private ProgressWheel progress_wheel;

    /**
     * Full parsed header response, holding the post, the praise list and the is_praise flag. It
     * stays null until processHeaderData finishes, and showPraise, the praise callbacks and the
     * receiver handlers all read it.
     */
    private WeiboDetailsData wbDetailsData;

    /* ------------------------- 广播 ------------------------- */
    private RefreshUi refreshUi = new RefreshUi(){
        // Reply and reply-to-comment broadcasts are handled the same way: the comment is recorded
        // in the post data, then shown at the top of the list.
        @Override
        public void replyWeibo(Context context, Intent intent) {
            //回复微博后，把收到的评论(CommentsItem)添加到评论列表头部
            CommentsItem item = (CommentsItem) intent.getSerializableExtra("commentsItem");
            // Each handler drops a broadcast whose comment belongs to another post by comparing
            // its weibo id with dataKey, so a comment on a different post never reaches this list.
            if (!dataKey.equals(item.getWeibo_id())) {
                return;
            }
            // The model is updated before the adapter, so both hold the new comment when the list
            // redraws.
            wbDetailsData.doComment(item);
            getAdapter().addItemFirstAndRefresh(item);
        }

        @Override
        public void replyWeiboComment(Context context, Intent intent) {
            //回复微博评论后，把收到的评论(CommentsItem)添加到评论列表头部
            CommentsItem item = (CommentsItem) intent.getSerializableExtra("commentsItem");
            if (!dataKey.equals(item.getWeibo_id())) {
                return;
            }
            wbDetailsData.doComment(item);
            getAdapter().addItemFirstAndRefresh(item);
        }

        @Override
        public void deleteWeiboComment(Context context, Intent intent) {
            // super runs first. Then the post's own data is told a comment is gone and the
            // matching row is removed.
            super.deleteWeiboComment(context, intent);
            CommentsItem commentsItem = (CommentsItem) intent.getSerializableExtra("commentsItem");
            if (!dataKey.equals(commentsItem.getWeibo_id())) {
                return;
            }

            weiboDetails.deleteComment();

            // Rows are matched by comment id. The break stops the scan right after removal, so
            // indices shifted by the removal are never read.
            for(int i=0; i<getAdapter().getCount(); i++) {
                CommentsItem item = getAdapter().getItem(i);
                if(item.getComment_id().equals(commentsItem.getComment_id())) {
                    getAdapter().removeItemAndRefresh(item);
                    break;
                }
            }
        }
    };
    /* ------------------------- 广播 ------------------------- */


    /**
     * ------------------------------------- 重写父类方法 -------------------------------------
     */


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_interact);
    }

    /**
     * 构建头部数据请求参数
     */
    @Override
    protected BaseRequestParams buildHeaderParams(BaseRequestParams baseRequestParams) {
        baseRequestParams.setWeibo_id(dataKey);
        baseRequestParams.setWay_0();
        return baseRequestParams;
    }

    /**
     * 构建列表数据请求参数
     */
    @Override
    protected BaseRequestParams buildListParams(BaseRequestParams baseRequestParams) {
        // Reads dataKey, which processHeaderData overwrites with the response's weibo id before
        // the first list load.
        baseRequestParams.setWeibo_id(dataKey);
        return baseRequestParams;
    }

    /**
     * 初始化头部视图
     */
    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        // All lookups go through headerView rather than the activity layout, since these views
        // belong to the header_share_interact layout.
        personFace = (ImageView)headerView.findViewById(R.id.person_face);
        personName = (TextView) headerView.findViewById(R.id.person_name);
        cTime = (TextView) headerView.findViewById(R.id.c_time);
        main_content= (TextView)headerView.findViewById(R.id.main_content);
        praise_user_parent_layout = headerView.findViewById(R.id.praise_user_parent_layout);
        praise_icon= (ImageView)headerView.findViewById(R.id.praise_icon);
        progress_wheel = (ProgressWheel) headerView.findViewById(R.id.progress_wheel);
        praise_user_layout = (LinearLayout)headerView.findViewById(R.id.praise_user_layout);
    }

    /**
     * 处理列表数据
     */
    @Override
    protected void processListData(final BaseResp baseResp) {
        // JSON-to-bean conversion runs in doInBackground. Only the adapter changes happen in
        // onPostExecute.
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                ArrayListBaseResp arrayListBaseResp = JsonUtil.objToBean(baseResp.getData(), ArrayListBaseResp.class);
                ArrayList listItems = arrayListBaseResp.getList();

                try {
                    // The server's page field sets mPage. A missing or non-numeric value instead
                    // moves mPage on by one: mPage 1 with page "x" becomes 2, so that batch is
                    // appended rather than replacing the list.
                    mPage = Integer.parseInt(arrayListBaseResp.getPage());
                } catch (Exception e) {
                    //错误的时候设置，加载下一页
                    mPage = mPage + 1;
                }

                return listItems;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                ArrayList listItems = (ArrayList) o;
                // Page 1 replaces the adapter contents, so a pull-to-refresh discards older
                // comments; any other page appends. This runs on the UI thread, right before
                // the adapter is notified.
                if (mPage == 1) {
                    //如果是第一页，直接替换老的
                    getAdapter().setList(listItems);
                } else {
                    //追加数据
                    getAdapter().addList(listItems);
                }
                // The list is mutated and the view is told about it here on the UI thread.
                getAdapter().notifyDataSetChanged();

                // The footer returns to Idle once the batch is shown.
                loadingFooter.setState(LoadingFooter.State.Idle);
            }
        });
    }

    @Override
    protected void processHeaderData(final BaseResp baseResp) {
        // Parses the post detail off the UI thread, then fills the header and chains two
        // follow-ups: the author check and the first comment load.
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, WeiboDetailsData>() {
            @Override
            protected WeiboDetailsData doInBackground(Object... params) {
                WeiboDetailsData wbDetails = JsonUtil.objToBean(baseResp.getData(), WeiboDetailsData.class);
                return wbDetails;
            }

            @Override
            protected void onPostExecute(WeiboDetailsData wbDetails) {
                super.onPostExecute(wbDetails);
                wbDetailsData = wbDetails;
                weiboDetails = wbDetails.getWeibo();

                // dataKey is replaced by the id from the response. The receiver filters,
                // buildListParams and the delete params all read it afterwards.
                dataKey = weiboDetails.getWeibo_id();

                final User user = weiboDetails.getUser();
                //赋值
                personName.setText(user.getUname());

                ShareInApplication.loadPersonFace(personFace, user.getFace());

                // Tapping the author avatar opens their home page for a VIP user and shows the
                // anonymous prompt for an ANONYMOUS user. A status other than these two does
                // nothing.
                personFace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //启动个人主页
                        switch (PrefUtil.getUserStatus()) {
                            case VIP:
                                Intent intent1 = new Intent(activity, PersonHomeActivity.class);
                                intent1.putExtra("uid", user.getUid());
                                startActivity(intent1);
                                break;

                            case ANONYMOUS:
                                MaterialDialogUtils.getAnonymousDialog(activity)
                                        .show();
                                break;
                        }
                    }
                });

                cTime.setText(TimeUtil.getTime(weiboDetails.getCtime()));
                main_content.setText(weiboDetails.getContent());

                //展示赞
                showPraise();

                // Tapping anywhere on the header opens the reply-to-post screen with the post id
                // and the whole post. Anonymous users get the prompt instead.
                headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        switch (PrefUtil.getUserStatus()) {
                            case VIP:
                                //启动回复微博界面
                                Intent intent = new Intent(activity, ReplyWeiboActivity.class);
                                intent.putExtra("weibo_id", weiboDetails.getWeibo_id());
                                intent.putExtra("WeiboDetails", weiboDetails);
                                startActivity(intent);
                                break;

                            case ANONYMOUS:
                                MaterialDialogUtils.getAnonymousDialog(activity)
                                        .show();
                                break;
                        }
                    }
                });

                //当前用户是微博作者时显示删除按钮
                AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Boolean>() {
                    // The stored user is queried in doInBackground. The result is true only for a
                    // VIP whose uid equals the author's uid, and only then is the delete menu item
                    // made visible. Nothing here hides it again.
                    @Override
                    protected Boolean doInBackground(Object... params) {
                        Boolean aBoolean = false;
                        switch (PrefUtil.getUserStatus()) {
                            case VIP:
                                userInfo = userInfoHelper.query();
                                if (userInfo.getUid().equals(user.getUid()))
                                    aBoolean = true;
                                break;

                            case ANONYMOUS:
                                break;
                        }
                        return aBoolean;
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        if (aBoolean) {
                            deleteDetailsItem.setVisible(true);
                        }
                    }
                });

                // Comments are loaded only after the header is applied, so dataKey already holds
                // the response's id when buildListParams reads it.
                loadFirstListData();
            }
        });
    }

    /**
     * Rebuilds the praise bar from wbDetailsData on each call, including after praise and
     * unpraise. With no praisers the icon is the plain heart and the listener takes the author
     * uid. With praisers and is_praise 1 it is the selected heart and the listener without the
     * uid. With praisers and any other is_praise it is the plain heart again with the uid
     * listener. is_praise is not consulted when the list is null or empty.
     */
    private void showPraise() {
        praise_user_parent_layout.setVisibility(View.VISIBLE);
        User user = weiboDetails.getUser();
        final BaseResp praise = wbDetailsData.getPraise();
        ArrayList praise_users = JsonUtil.objToList(praise.getData());

        // Old avatars are cleared first, so repeated calls do not stack duplicate faces.
        praise_user_layout.removeAllViews();

        if (praise_users == null || praise_users.isEmpty()) {
            praise_icon.setImageResource(R.drawable.appdetail_heart_normal);

            praise_icon.setOnClickListener(new PraiseListener(PraiseListener.PraiseType.Weibo, activity, weiboDetails.getWeibo_id(), user.getUid(), praiseWeiboInterface, userStatusInterface));

        } else {
            if (wbDetailsData.getIs_praise() == 1) {
                praise_icon.setImageResource(R.drawable.interaction_like_select2);
                praise_icon.setOnClickListener(new PraiseListener(PraiseListener.PraiseType.Weibo, activity, weiboDetails.getWeibo_id(), praiseWeiboInterface, userStatusInterface));
            } else {
                praise_icon.setImageResource(R.drawable.appdetail_heart_normal);
                praise_icon.setOnClickListener(new PraiseListener(PraiseListener.PraiseType.Weibo, activity, weiboDetails.getWeibo_id(), user.getUid(), praiseWeiboInterface, userStatusInterface));
            }

            // Adds one avatar per praiser, in list order. Each avatar opens that user's home page
            // for a VIP viewer.
            for (Object obj : praise_users) {
                final User u = JsonUtil.objToBean(obj, User.class);
                ImageView personFace = getPersonFace(u);

                personFace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (PrefUtil.getUserStatus()) {
                            case VIP:
                                Intent intent = new Intent(activity, PersonHomeActivity.class);
                                intent.putExtra("uid", u.getUid());
                                activity.startActivity(intent);
                                break;

                            case ANONYMOUS:
                                MaterialDialogUtils.getAnonymousDialog(activity)
                                        .show();
                                break;
                        }
                    }
                });

                praise_user_layout.addView(personFace);
            }
        }
    }

    /**
     * Builds a 24dp by 24dp avatar with a 6dp left gap, converting both through SizeUtil.dip2px,
     * and loads the face image into it.
     */
    private ImageView getPersonFace(User user) {
        ImageView personFace = new ImageView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SizeUtil.dip2px(activity, 24), SizeUtil.dip2px(activity, 24));
        layoutParams.leftMargin = SizeUtil.dip2px(activity, 6);
        personFace.setLayoutParams(layoutParams);

        ShareInApplication.loadPersonFace(personFace, user.getFace());
        return personFace;
    }

    /**
     * Comment pages come from STATUSES_COMMENTS, while the header comes from
     * STATUSES_GET_TIMELINE_DETAIL.
     */
    @Override
    protected String getListDataUrl() {
        return ShareInApi.STATUSES_COMMENTS;
    }

    @Override
    protected String getHeaderDataUrl() {
        return ShareInApi.STATUSES_GET_TIMELINE_DETAIL;
    }

    @Override
    protected int getHeaderLayoutRes() {
        return R.layout.header_share_interact;
    }

    /**
     * Opens the reply-to-comment screen carrying the post id, the post and the tapped comment,
     * which is read from the adapter by position.
     */
    @Override
    protected void ItemOnClick(int position) {
        switch (PrefUtil.getUserStatus()) {
            case VIP:
                Intent intent = new Intent(activity, ReplyWeiboCommentActivity.class);
                intent.putExtra("weibo_id", weiboDetails.getWeibo_id());
                intent.putExtra("WeiboDetails", weiboDetails);
                intent.putExtra("commentsItem", getAdapter().getItem(position));
                activity.startActivity(intent);
                break;

            case ANONYMOUS:
                MaterialDialogUtils.getAnonymousDialog(activity)
                        .show();
                break;
        }
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new ShareInteractAdapter(activity);
    }

    @Override
    protected String getReceiveKey() {
        return "weibo_id";
    }

    /**
     * Narrows the base adapter type. The cast relies on newAdapter returning a
     * ShareInteractAdapter.
     */
    @Override
    public ShareInteractAdapter getAdapter() {
        return (ShareInteractAdapter) super.getAdapter();
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space in the layout while the wheel shows.
     */
    @Override
    public void beforePraise() {
        praise_icon.setVisibility(View.INVISIBLE);
        progress_wheel.setVisibility(View.VISIBLE);
    }

    /**
     * The stored user is re-read so the local praise list is changed for that user, then the bar
     * is redrawn. No request for the post is made here.
     */
    @Override
    public void afterPraiseWeiboSuccess(String weibo_id, String weibo_uid) {
        userInfo = userInfoHelper.query();
        wbDetailsData.doPraise(userInfo);
        showPraise();
    }

    @Override
    public void afterUnPraiseWeiboSuccess(String weibo_id) {
        userInfo = userInfoHelper.query();
        wbDetailsData.doUnPraise(userInfo);
        showPraise();
    }

    /**
     * Restores the icon and hides the wheel, reversing beforePraise.
     */
    @Override
    public void finishPraise() {
        praise_icon.setVisibility(View.VISIBLE);
        progress_wheel.setVisibility(View.INVISIBLE);
    }

    /**
     * The delete-post broadcast uses action_delete_weibo, which is not in this activity's own
     * filter, so only other receivers react to it.
     */
    @Override
    protected Intent getDeleteDetailsSuccessIntent() {
        Intent intent = new Intent();
        intent.setAction("action_delete_weibo");
        intent.putExtra("weibo_id", dataKey);
        return intent;
    }

    @Override
    protected BaseRequestParams getDeleteDetailsParams() {
        BaseRequestParams requestParams = new BaseRequestParams();
        requestParams.setWeibo_id(dataKey);
        requestParams.setWay_0();

        return requestParams;
    }

    /**
     * Uses the comment's own weibo id rather than dataKey.
     */
    @Override
    protected RequestParamsInterface getDeleteItemParams(int position) {
        CommentsItem item = getAdapter().getItem(position);
        BaseRequestParams requestParams = new BaseRequestParams();
        requestParams.setComment_id(item.getComment_id());
        requestParams.setWeibo_id(item.getWeibo_id());
        requestParams.setWay_0();
        return requestParams;
    }

    /**
     * The broadcast action is one of the three registered in onResume. It carries the comment
     * under the commentsItem key that deleteWeiboComment reads, so the row leaves this list
     * through the receiver rather than directly here.
     */
    @Override
    protected void deleteItemSuccess(int position, BaseResp baseResp) {
        CommentsItem item = getAdapter().getItem(position);
        /**发送广播，通知评论已被删除**/
        Intent intent = new Intent();
        intent.setAction("action_delete_weibo_comment");
        intent.putExtra("commentsItem", item);
        sendBroadcast(intent);

        wait_dialog.dismiss();
    }

    /**
     * ------------------------------------- 重写父类方法 -------------------------------------
     */

    @Override
    protected void onResume() {
        super.onResume();
        // The flag makes registration happen once, even though onResume runs on every return to
        // the screen.
        if(!isRefreshUiBroadcast_start) {
            Log.i(TAG, "onResume");
            refreshUiBroadcast = new RefreshUiBroadcast(refreshUi);
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_reply_weibo");
            filter.addAction("action_reply_weibo_comment");
            filter.addAction("action_delete_weibo_comment");
            registerReceiver(refreshUiBroadcast, filter);
            isRefreshUiBroadcast_start = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Guarded so unregisterReceiver is only called for a receiver that was registered, since
        // unregistering an unknown receiver throws IllegalArgumentException.
        if(isRefreshUiBroadcast_start && refreshUiBroadcast != null) {
            unregisterReceiver(refreshUiBroadcast);
        }
    }


}
