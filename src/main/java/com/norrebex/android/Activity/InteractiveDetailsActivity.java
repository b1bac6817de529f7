/*
 * Shows one timeline post with its comments, its praising users and its mentioned users, by giving
 * InteractiveBaseActivity the endpoints, request parameters, response handlers and header views it
 * needs. The post arrives as a SelectPublicTimeLineItem intent extra, and its weibo_id keys every
 * request built here. processHeaderData and processCommentsData take raw JSON strings, parse them
 * on a background thread, then fill the header widgets and the InteractiveDetailsAdapter on the UI
 * thread. wbDetailsData is set by a successful header response and is shared state that the
 * praise, comment-count and reply paths later change and redraw. The comment-count and reply
 * paths therefore assume a header load has already succeeded.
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

import com.norrebex.android.Adapter.InteractiveDetailsAdapter;
import com.norrebex.android.Bean.BasicResp;
import com.norrebex.android.Bean.Comments;
import com.norrebex.android.Bean.CommentsData;
import com.norrebex.android.Bean.CommentsItem;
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
import com.norrebex.android.Utils.GetTimeUtil;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.MyUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.norrebex.android.View.LoadingFooter;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every user-triggered path switches on MyApplication.getStatus(). VIP performs the action,
 * ANONYMOUS asks the user to log in (by dialog or toast), and any other status does nothing.
 */
public class InteractiveDetailsActivity extends InteractiveBaseActivity {
    private static final String TAG = "InteractiveDetailsActivity";

    /**
     * The post passed in by the caller. Its weibo_id feeds every request, and its is_praise and
     * praise fields are the local copy that the praise actions toggle and the praise icon click
     * reads.
     */
    private SelectPublicTimeLineItem selectPublicTimeLineItem;

    /**
     * Reassigned for each avatar built in showAtUser, so after the loop only the last avatar
     * created is still referenced.
     */
    private ImageView atUserImg;

    /**
     * Reassigned for each avatar built in showPraise, so after the loop only the last avatar
     * created is still referenced.
     */
    private ImageView praiseUserImg;

    /**
     * Null until the first header response with code 200. identifyWbDetails checks it before
     * replying, but the praise and comment-count tasks read it unchecked, so they require a loaded
     * header.
     */
    private WbDetailsData wbDetailsData;

    /**
     * This and the header widgets below are bound in findView from headerView and are filled by
     * processHeaderData, showAtUser and showPraise.
     */
    private ImageView interaction_face;

    private ImageView interaction_app_icon;

    private ImageView interaction_praise_icon;

    private TextView interaction_name;

    private TextView interaction_date;

    private TextView interaction_content;

    private TextView interaction_app_name;

    private TextView interaction_comment_count;

    private TextView interaction_praise_count;

    private ViewGroup interaction_at_group;

    private ViewGroup interaction_praise_group;

    private LinearLayout interaction_at_layout;

    private LinearLayout interaction_praise_layout;

    private LinearLayout interaction_app_layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the field is already set when the base class runs its own
        // setup.
        selectPublicTimeLineItem = (SelectPublicTimeLineItem) getIntent().getSerializableExtra("SelectPublicTimeLineItem");
        Log.i(TAG, "SelectPublicTimeLineItem----------->>" + selectPublicTimeLineItem);
        if (selectPublicTimeLineItem == null) this.finish();
        super.onCreate(savedInstanceState);
        setToolbarTitle(getResources().getString(R.string.title_activity_interactive_details));
    }

    @Override
    protected AdapterView.OnItemLongClickListener getItenLongListener() {
        return new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long click. It turns false for another user's
                // comment and for unknown statuses, so the list treats those presses as unhandled.
                boolean result = true;
                switch (MyApplication.getStatus()) {
                    case VIP:
                        // ListView positions count header rows, so subtracting getHeaderViewsCount
                        // gives the adapter index. For example, position 3 with one header maps to
                        // item 2.
                        int p = position - lv.getHeaderViewsCount();
                        CommentsItem Item = getAdapter().getItem(p);
                        String user_id = Item.getUser().getUid();
                        UserInfo my = MyApplication.getUserInfo();
                        // Only the author of a comment is offered deletion. Confirming the dialog
                        // ends in DialogSure.
                        if (user_id.equals(my.getUid())) {
                            showDelectCommentDialog(Item);
                        } else {
                            result = false;
                        }
                        break;
                    case ANONYMOUS:
                        DialogUtils.showSelectLoginDialog(activity);
                        break;
                    default:
                        result = false;
                        break;
                }
                return result;
            }

        };
    }

    @Override
    protected void DialogSure(CommentsItem Item) {
        delectWbComment(Item);
    }

    @Override
    protected AdapterView.OnItemClickListener getItemListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (MyApplication.getStatus()) {
                    case VIP:
                        // The same header offset applies here: the clicked position minus the
                        // header count gives the adapter index.
                        int p = position - lv.getHeaderViewsCount();
                        CommentsItem Item = getAdapter().getItem(p);
                        // A tap on a comment opens ReplyCommentActivity with both the comment and
                        // the post, so the reply carries both the thread and its target.
                        Intent intent = new Intent(context, ReplyCommentActivity.class);
                        intent.putExtra("CommentsItem", Item);
                        intent.putExtra("SelectPublicTimeLineItem", selectPublicTimeLineItem);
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


    public SelectPublicTimeLineItem getSelectPublicTimeLineItem() {
        return selectPublicTimeLineItem;
    }

    public void setSelectPublicTimeLineItem(SelectPublicTimeLineItem selectPublicTimeLineItem) {
        this.selectPublicTimeLineItem = selectPublicTimeLineItem;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_interactive_base;
    }

    @Override
    protected int getHeaderViewResId() {
        return R.layout.header_interactive_details;
    }

    @Override
    protected String getHeaderUrl() {
        return "https://www.service.example/api/statuses/getTimeLineDetail";
    }

    @Override
    protected String getCommentsUrl() {
        return "https://www.service.example/api/statuses/comments";
    }

    @Override
    protected String getDeleteUrl() {
        return "https://www.service.example/api/statuses/delete";
    }

    @Override
    protected String getPraiseUrl() {
        return "https://www.service.example/api/statuses/praise";
    }

    @Override
    protected String getUnPraiseUrl() {
        return "https://www.service.example/api/statuses/unPraise";
    }

    @Override
    protected View.OnClickListener getInputListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (MyApplication.getStatus()) {
                    case VIP:
                        if (identifyWbDetails()) {
                            getSelectPublicTimeLineItem().setUser(wbDetailsData.getWeibo().getUser());
                            Intent intent = new Intent(InteractiveDetailsActivity.this, ReplyWeiboActivity.class);
                            intent.putExtra("weibo_id", getSelectPublicTimeLineItem().getWeibo_id());
                            intent.putExtra("WeiboDetails", new WeiboDetails(getSelectPublicTimeLineItem().getWeibo_id(), null, null, null, null, getSelectPublicTimeLineItem().getUser(), null, null));
                            activity.startActivity(intent);
                            // Runs the slide-in animation for the reply screen while this screen
                            // holds still.
                            InteractiveDetailsActivity.this.overridePendingTransition(R.anim.reply_wb_anim_in, R.anim.activity_anim_stay);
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
        RequestParams params = ParamsUtils.getBaseParams();
        params.put("weibo_id", getSelectPublicTimeLineItem().getWeibo_id());
        params.put("way", Integer.valueOf(0));
        return params;
    }

    @Override
    protected RequestParams getCommentsParams() {
        RequestParams params = ParamsUtils.getBaseParams();
        params.put("weibo_id", getSelectPublicTimeLineItem().getWeibo_id());
        params.put("way", Integer.valueOf(0));
        return params;
    }

    @Override
    protected RequestParams getDeleteParams() {
        // Delete identifies the whole post by its weibo_id and carries way as the string "0".
        RequestParams params = ParamsUtils.getBaseParams();
        params.put("weibo_id", getSelectPublicTimeLineItem().getWeibo_id());
        params.put("way", "0");
        return params;
    }

    @Override
    protected RequestParams getPraiseParams() {
        // Praise also sends the author's uid taken from the item, so the item's user must be set.
        // Unpraise sends only the post id.
        RequestParams params = ParamsUtils.getPraiseParams(getSelectPublicTimeLineItem().getWeibo_id(), getSelectPublicTimeLineItem().getUser().getUid());
        return params;
    }

    @Override
    protected RequestParams getUnPraiseParams() {
        RequestParams params = ParamsUtils.getUnPraiseParams(getSelectPublicTimeLineItem().getWeibo_id());
        return params;
    }

    @Override
    protected synchronized void processHeaderData(final String response) {
        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, WbDetailsResp>() {

            @Override
            protected WbDetailsResp doInBackground(Object... params) {
                WbDetailsResp wbDetailsResp = JsonUtils.JsonToBean(response, WbDetailsResp.class);
                return wbDetailsResp;
            }

            @Override
            protected void onPostExecute(WbDetailsResp wbDetailsResp) {
                super.onPostExecute(wbDetailsResp);
                // Runs whatever the outcome: it clears isLoadHeaderData and stops the
                // pull-to-refresh spinner, so the screen is never left spinning after a failed
                // load.
                isLoadHeaderData = false;
                if (swipe_refresh.isRefreshing())
                    swipe_refresh.setRefreshing(false);
                if (wbDetailsResp == null) {
                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                } else {
                    int code = wbDetailsResp.getCode();
                    switch (code) {
                        case 200:
                            loadingFooter.setState(LoadingFooter.State.Idle);
                            wbDetailsData = wbDetailsResp.getData();
                            if (wbDetailsData != null) {
                                final WbDetail wbDetail = wbDetailsData.getWeibo();
                                if (wbDetail != null) {
                                    // The app icon and name come from the item's first app. A null
                                    // or empty app list throws, and the catch clears the icon and
                                    // shows a fixed placeholder name instead.
                                    try {
                                        loader.displayImage(getSelectPublicTimeLineItem().getApps().get(0).getIcon_url(), interaction_app_icon, appIconrOptions, animateFirstListener);
                                        interaction_app_name.setText(getSelectPublicTimeLineItem().getApps().get(0).getTrack_name());
                                    } catch (Exception e) {
                                        loader.displayImage(null, interaction_app_icon, appIconrOptions, animateFirstListener);
                                        interaction_app_name.setText("未知应用");
                                    }
                                    // The date comes from the item's ctime string parsed as an
                                    // Integer, not from the server detail.
                                    interaction_date.setText(GetTimeUtil.getTime(Integer.valueOf(getSelectPublicTimeLineItem().getCtime())));
                                    interaction_app_layout.setVisibility(View.VISIBLE);
                                    // The avatar and the name use the author from the server
                                    // detail. Tapping the avatar opens PersonHomeActivity for that
                                    // user.
                                    loader.displayImage(wbDetail.getUser().getFace(), interaction_face, faceOptions, animateFirstListener);
                                    interaction_face.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(InteractiveDetailsActivity.this, PersonHomeActivity.class);
                                            intent.putExtra("uid", wbDetail.getUser().getUid());
                                            activity.startActivity(intent);
                                        }
                                    });
                                    interaction_name.setText(wbDetail.getUser().getUname());
                                    interaction_content.setText(wbDetail.getContent());
                                    // The label is the server's comment count string with a fixed
                                    // suffix appended.
                                    interaction_comment_count.setText((wbDetail.getComment()) + "条评论");
                                    showAtUser();
                                    showPraise(wbDetailsData);
                                    ArrayList<CommentsItem> list;
                                    // An empty count or "0" skips reading the embedded comments
                                    // and uses an empty list. If mPage is 1 this clears the
                                    // adapter; otherwise addData receives nothing.
                                    if (TextUtils.isEmpty(wbDetail.getComment())) {
                                        list = new ArrayList<CommentsItem>();
                                    } else if (wbDetail.getComment().equals("0")) {
                                        list = new ArrayList<CommentsItem>();
                                    } else {
                                        CommentsData Data = wbDetailsData.getComments().getData();
                                        try {
                                            // mPage follows the page the server reports. If the
                                            // page is missing or not numeric, the catch logs the
                                            // exception, reports it to MobclickAgent and advances
                                            // mPage by one instead.
                                            mPage = Integer.parseInt(Data.getPage());
                                        } catch (Exception e) {
                                            Log.i(TAG, "Exception e" + e.toString());
                                            MobclickAgent.reportError(MyApplication.getContext(), e);
                                            mPage++;
                                        }
                                        list = Data.getList();
                                    }
                                    // Page 1 replaces the adapter contents and any later page
                                    // appends. For example, a response reporting page "1" drops
                                    // the old list, while page "2" adds below it.
                                    if (mPage == 1) {
                                        getAdapter().refresh(list);
                                    } else {
                                        getAdapter().addData(list);
                                    }
                                }
                            }
                            break;
                        default:
                            // For a non-200 code, Code.getLogToast reports the code, and the
                            // footer is set to TheEnd so no further loading is offered.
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
        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Comments>() {

            @Override
            protected Comments doInBackground(Object... params) {
                Comments comments = JsonUtils.JsonToBean(response, Comments.class);
                return comments;
            }

            @Override
            protected void onPostExecute(Comments comments) {
                super.onPostExecute(comments);
                if (comments == null) {
                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                } else {
                    int code = comments.getCode();
                    switch (code) {
                        case 200:
                            loadingFooter.setState(LoadingFooter.State.Idle);
                            CommentsData data = comments.getData();
                            if (data != null) {
                                try {
                                    // Falls back the same way as the header: an unreadable page
                                    // advances mPage by one, so a later page appends rather than
                                    // replaces.
                                    mPage = Integer.parseInt(data.getPage());
                                } catch (Exception e) {
                                    Log.i(TAG, "Exception e" + e.toString());
                                    MobclickAgent.reportError(MyApplication.getContext(), e);
                                    mPage++;
                                }
                                ArrayList<CommentsItem> list = data.getList();
                                if (list != null) {
                                    if (mPage == 1) {
                                        getAdapter().refresh(list);
                                    } else {
                                        getAdapter().addData(list);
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
                BasicResp resp = JsonUtils.JsonToBean(response, BasicResp.class);
                return resp;
            }

            @Override
            protected void onPostExecute(BasicResp resp) {
                super.onPostExecute(resp);
                removeDialog(WAIT_DIALOG);
                if (resp != null) {
                    int code = resp.getCode();
                    switch (code) {
                        case 200:
                            // On success, a second background task lowers the stored weibo_count
                            // and broadcasts the deleted post id. This screen finishes only in
                            // that task's onPostExecute, after both steps are done.
                            DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {

                                @Override
                                protected Object doInBackground(Object... params) {
                                    UserInfo user = UserInfoKeeper.readUserInfo(MyApplication.getContext());
                                    String s = user.getWeibo_count();
                                    // The count clamps at zero: an empty value or one below 1
                                    // becomes "0", and otherwise one is subtracted. For example,
                                    // "5" becomes "4" and "0" stays "0".
                                    if (TextUtils.isEmpty(s) || Integer.parseInt(s) < 1) {
                                        user.setWeibo_count(String.valueOf("0"));
                                    } else {
                                        if (Integer.parseInt(s) >= 1) {
                                            s = String.valueOf(Integer.parseInt(s) - 1);
                                            user.setWeibo_count(s);
                                        }
                                    }
                                    // The whole UserInfo is written back as JSON through
                                    // UserInfoKeeper, replacing the stored copy.
                                    UserInfoKeeper.writeUserInfo(MyApplication.getContext(), JsonUtils.BeanToJson(user));
                                    Intent intent = new Intent();
                                    intent.putExtra("delect_item_data_weibo", selectPublicTimeLineItem.getWeibo_id());
                                    intent.setAction("delect_item_weibo_action");
                                    // Sent through the application context with action
                                    // delect_item_weibo_action and the post id under
                                    // delect_item_data_weibo. Receivers must match these exact
                                    // strings.
                                    MyApplication.getContext().sendBroadcast(intent);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object o) {
                                    super.onPostExecute(o);
                                    InteractiveDetailsActivity.this.finish();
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
        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, UserInfo>() {

            @Override
            protected UserInfo doInBackground(Object... params) {
                return UserInfoKeeper.readUserInfo(MyApplication.getContext());
            }

            @Override
            protected void onPostExecute(UserInfo user) {
                super.onPostExecute(user);
                if (weibo_id.equals(getSelectPublicTimeLineItem().getWeibo_id())) {
                    int is_parise = getSelectPublicTimeLineItem().getIs_praise();
                    String p = getSelectPublicTimeLineItem().getPraise();
                    if (is_parise == 0) {
                        getSelectPublicTimeLineItem().setIs_praise(1);
                        if (wbDetailsData != null) {
                            wbDetailsData.setIs_praise(1);
                            // The current user read from UserInfoKeeper is added to the praise
                            // list so showPraise can draw their avatar. Before the header has
                            // loaded only the item changes; the header then shows the server's.
                            wbDetailsData.getPraise().addUser(user);
                        }
                        // The count rises only from a non-negative base, and a negative stored
                        // value resets to "0" instead. For example, "3" becomes "4" and "-1"
                        // becomes "0".
                        if (Integer.parseInt(p) >= 0) {
                            p = String.valueOf(Integer.parseInt(p) + 1);
                            getSelectPublicTimeLineItem().setPraise(p);
                        } else {
                            getSelectPublicTimeLineItem().setPraise(String.valueOf(0));
                        }
                    }
                    if (wbDetailsData != null) {
                        showPraise(wbDetailsData);
                    }
                }
            }
        });

    }

    @Override
    protected void UnPraise_action(final String weibo_id) {
        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, UserInfo>() {

            @Override
            protected UserInfo doInBackground(Object... params) {
                return UserInfoKeeper.readUserInfo(MyApplication.getContext());
            }

            @Override
            protected void onPostExecute(UserInfo user) {
                super.onPostExecute(user);
                if (weibo_id.equals(getSelectPublicTimeLineItem().getWeibo_id())) {
                    int is_parise = getSelectPublicTimeLineItem().getIs_praise();
                    String p = getSelectPublicTimeLineItem().getPraise();
                    if (is_parise == 1) {
                        getSelectPublicTimeLineItem().setIs_praise(0);
                        if (wbDetailsData != null) {
                            wbDetailsData.getPraise().removeUserById(user);
                            wbDetailsData.setIs_praise(0);
                        }
                        // The decrement floors at zero: "1" becomes "0", and "0" or a negative
                        // value is set to "0".
                        if (Integer.parseInt(p) > 0) {
                            p = String.valueOf(Integer.parseInt(p) - 1);
                            getSelectPublicTimeLineItem().setPraise(p);
                        } else {
                            getSelectPublicTimeLineItem().setPraise(String.valueOf(0));
                        }
                    }
                    if (wbDetailsData != null) {
                        showPraise(wbDetailsData);
                    }
                }
            }
        });
    }

    @Override
    protected void sendPraiseBroadcast() {
        Intent intent = new Intent();
        intent.putExtra("reply_praise_data", getSelectPublicTimeLineItem().getWeibo_id());
        intent.setAction("praise_action");
        sendBroadcast(intent);
    }

    @Override
    protected void sendUnPraiseBroadcast() {
        Intent intent = new Intent();
        intent.putExtra("reply_praise_data", getSelectPublicTimeLineItem().getWeibo_id());
        intent.setAction("un_praise_action");
        sendBroadcast(intent);
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new InteractiveDetailsAdapter(activity, new ArrayList<CommentsItem>());
    }

    @Override
    protected void reply_weibo_action(CommentsItem Item) {
        if (getAdapter() != null) {
            getAdapter().addDataInTop(Item);
            if (mPage == 0) {
                loadingFooter.setState(LoadingFooter.State.TheEnd);
            }
            add_commentNum();
        }
    }

    @Override
    protected void reply_weibo_comment_action(CommentsItem Item) {
        // A reply to a comment is inserted only when the adapter already holds at least one
        // comment. Otherwise neither the list nor the count changes.
        if (getAdapter() != null && getAdapter().getCount() != 0) {
            getAdapter().addDataInTop(Item);
            if (mPage == 0) {
                loadingFooter.setState(LoadingFooter.State.TheEnd);
            }
            add_commentNum();
        }
    }

    private void add_commentNum() {
        // Raises the count stored in wbDetailsData off the UI thread, then rewrites the header
        // label. For example, "4" becomes "5", and an empty or negative value becomes "1".
        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, WbDetail>() {

            @Override
            protected WbDetail doInBackground(Object... params) {
                WbDetail detail = wbDetailsData.getWeibo();
                if (detail != null) {
                    String s = detail.getComment();
                    if (TextUtils.isEmpty(s) || Integer.parseInt(s) < 0) {
                        detail.setComment(String.valueOf("1"));
                    } else {
                        if (Integer.parseInt(s) >= 0) {
                            s = String.valueOf(Integer.parseInt(s) + 1);
                            detail.setComment(s);
                        }
                    }
                    // The detail is set back on wbDetailsData so later reads of the weibo see the
                    // new count.
                    wbDetailsData.setWeibo(detail);
                }
                return detail;
            }

            @Override
            protected void onPostExecute(WbDetail detail) {
                super.onPostExecute(detail);
                if (detail != null && !TextUtils.isEmpty(detail.getComment())) {
                    interaction_comment_count.setText((detail.getComment()) + "条评论");
                }
            }
        });
    }

    @Override
    protected void delect_comment_action(CommentsItem Item) {
        if (getAdapter() != null && getAdapter().getCount() != 0) {
            for (CommentsItem m : getAdapter().getList()) {
                if (m.getWeibo_id().equals(Item.getWeibo_id()) && m.getComment_id().equals(Item.getComment_id())) {
                    getAdapter().getList().remove(m);
                    getAdapter().notifyDataSetChanged();
                    remove_commentNum();
                    return;
                }
            }
        }
    }

    private void remove_commentNum() {
        // Follows the same pattern as add_commentNum but lowers the count with a floor at zero.
        // For example, "1" becomes "0", and an empty or negative value becomes "0".
        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, WbDetail>() {

            @Override
            protected WbDetail doInBackground(Object... params) {
                WbDetail detail = wbDetailsData.getWeibo();
                if (detail != null) {
                    String s = detail.getComment();
                    if (TextUtils.isEmpty(s) || Integer.parseInt(s) < 1) {
                        detail.setComment(String.valueOf("0"));
                    } else {
                        if (Integer.parseInt(s) >= 1) {
                            s = String.valueOf(Integer.parseInt(s) - 1);
                            detail.setComment(s);
                        }
                    }
                    wbDetailsData.setWeibo(detail);
                }
                return detail;
            }

            @Override
            protected void onPostExecute(WbDetail detail) {
                super.onPostExecute(detail);
                if (detail != null && !TextUtils.isEmpty(detail.getComment())) {
                    interaction_comment_count.setText((detail.getComment()) + "条评论");
                }
            }
        });
    }

    @Override
    protected InteractiveDetailsAdapter getAdapter() {
        return (InteractiveDetailsAdapter) super.getAdapter();
    }

    /**
     * Draws up to six avatars of the users mentioned in the post, taken from the item rather than
     * the server detail. The row is hidden when the list is null or empty.
     */
    private void showAtUser() {
        ArrayList<UserInfo> list = getSelectPublicTimeLineItem().getAtUsers();
        if (list == null || list.size() == 0) {
            interaction_at_layout.setVisibility(View.GONE);
        } else {
            interaction_at_layout.setVisibility(View.VISIBLE);
            // Old avatars are removed first, so a repeated header load does not stack duplicates.
            interaction_at_group.removeAllViews();
            for (int i = 0; i < Math.min(6, list.size()); i++) {
                atUserImg = new ImageView(this);
                // The avatar size is a dp resource converted to pixels, while the margins are 12
                // raw pixels on each side.
                int dip2px = MyUtils.dip2px(this, getResources().getInteger(R.integer.at_praise_person_face));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px, dip2px);
                params.leftMargin = 12;
                params.rightMargin = 12;
                atUserImg.setLayoutParams(params);
                interaction_at_group.addView(atUserImg);
                loader.displayImage(list.get(i).getFace(), atUserImg, faceOptions, animateFirstListener);
                // Each avatar opens its own user through UserSelectOnListener.
                atUserImg.setOnClickListener(new UserSelectOnListener(list.get(i)));
            }
        }
    }

    @Override
    protected void showPraise(WbDetailsData data) {
        Praise Praise = data.getPraise();
        int is_praise = data.getIs_praise();
        if (is_praise == 1) {
            interaction_praise_icon.setImageResource(R.drawable.interaction_like_select2);
        } else {
            interaction_praise_icon.setImageResource(R.drawable.appdetail_heart_normal2);
        }
        // Cleared before every branch, so the avatars always reflect the latest praise list, even
        // when the method returns early.
        interaction_praise_group.removeAllViews();
        if (Praise == null) {
            interaction_praise_icon.setImageResource(R.drawable.appdetail_heart_normal2);
            interaction_praise_count.setText("不点赞对得起自己吗?");
            return;
        }
        if (Praise.getCode() == 200) {
            ArrayList<UserInfo> list = Praise.getData();
            if (list == null || list.size() == 0) {
                interaction_praise_icon.setImageResource(R.drawable.appdetail_heart_normal2);
                interaction_praise_count.setText("不点赞对得起自己吗?");
            } else {
                interaction_praise_count.setText("" + list.size());
            }
            // Writes the shown count and is_praise back to the cached row in
            // selectPublicDataHelper, so the stored copy matches the screen. A post that is not
            // cached is skipped.
            SelectPublicTimeLineItem Item = selectPublicDataHelper.queryById(selectPublicTimeLineItem.getWeibo_id());
            if (Item != null) {
                // The count is the size of the praise list, not the item's praise string. For
                // example, three praising users store "3", and a null list stores "0".
                Item.setPraise("" + (list == null ? 0 : list.size()));
                Item.setIs_praise(is_praise);
                selectPublicDataHelper.updateWhereId(Item);
            }
            // At most six avatars are drawn even when more users praised, while the count label
            // still shows the full list size.
            for (int i = 0; list != null && i < Math.min(6, list.size()); i++) {
                praiseUserImg = new ImageView(this);
                int dip2px = MyUtils.dip2px(this, getResources().getInteger(R.integer.at_praise_person_face));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px, dip2px);
                params.leftMargin = 12;
                params.rightMargin = 12;
                praiseUserImg.setLayoutParams(params);
                interaction_praise_group.addView(praiseUserImg);
                praiseUserImg.setOnClickListener(new UserSelectOnListener(list.get(i)));
                loader.displayImage(list.get(i).getFace(), praiseUserImg, faceOptions, animateFirstListener);
            }
        } else {
            interaction_praise_icon.setImageResource(R.drawable.appdetail_heart_normal2);
            interaction_praise_count.setText("不点赞对得起自己吗?");
        }
    }

    @Override
    protected void findView() {
        interaction_face = (ImageView) headerView.findViewById(R.id.interaction_face);
        interaction_app_icon = (ImageView) headerView.findViewById(R.id.interaction_app_icon);
        interaction_praise_icon = (ImageView) headerView.findViewById(R.id.interaction_praise_icon);
        interaction_name = (TextView) headerView.findViewById(R.id.interaction_name);
        interaction_date = (TextView) headerView.findViewById(R.id.interaction_date);
        interaction_content = (TextView) headerView.findViewById(R.id.interaction_content);
        interaction_app_name = (TextView) headerView.findViewById(R.id.interaction_app_name);
        interaction_comment_count = (TextView) headerView.findViewById(R.id.interaction_comment_count);
        interaction_praise_count = (TextView) headerView.findViewById(R.id.interaction_praise_count);
        interaction_at_group = (ViewGroup) headerView.findViewById(R.id.interaction_at_group);
        interaction_praise_group = (ViewGroup) headerView.findViewById(R.id.interaction_praise_group);
        interaction_at_layout = (LinearLayout) headerView.findViewById(R.id.interaction_at_layout);
        interaction_praise_layout = (LinearLayout) headerView.findViewById(R.id.interaction_praise_layout);
        interaction_app_layout = (LinearLayout) headerView.findViewById(R.id.interaction_app_layout);
        headerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (MyApplication.getStatus()) {
                    case VIP:
                        // Uses the same rule as the input listener: the author is copied from the
                        // loaded details before ReplyWeiboActivity starts, with no transition
                        // animation here.
                        if (identifyWbDetails()) {
                            getSelectPublicTimeLineItem().setUser(wbDetailsData.getWeibo().getUser());
                            Intent intent = new Intent(InteractiveDetailsActivity.this, ReplyWeiboActivity.class);
                            intent.putExtra("weibo_id", getSelectPublicTimeLineItem().getWeibo_id());
                            intent.putExtra("WeiboDetails", new WeiboDetails(getSelectPublicTimeLineItem().getWeibo_id(), null, null, null, null, getSelectPublicTimeLineItem().getUser(), null, null));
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
        interaction_praise_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (MyApplication.getStatus()) {
                    case VIP:
                        // The toggle reads is_praise from the item, which Praise_action and
                        // UnPraise_action keep in step with wbDetailsData. A value of 0 praises,
                        // and any other value unpraises.
                        int is_praise = getSelectPublicTimeLineItem().getIs_praise();
                        if (is_praise == 0) {
                            doPraise();
                        } else {
                            doUnPraise();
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
        interaction_app_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (MyApplication.getStatus()) {
                    case VIP:
                        Intent intent = new Intent(InteractiveDetailsActivity.this, AppDetailsActivity.class);
                        // Passes only the package name of the post's first app.
                        intent.putExtra("package_name", getSelectPublicTimeLineItem().getApps().get(0).getPackage_name());
                        activity.startActivity(intent);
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
        getMenuInflater().inflate(R.menu.interactive_details, menu);
        switch (MyApplication.getStatus()) {
            case VIP:
                UserInfo my = MyApplication.getUserInfo();
                if (selectPublicTimeLineItem.getUser().getUid().equals(my.getUid())) {
                    menu.findItem(R.id.action_more).setVisible(true);
                } else {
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
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            // Delete opens DELETE_DIALOG for confirmation rather than deleting at once.
            // WAIT_DIALOG is the one removed when the delete response arrives.
            case R.id.delete:
                showDialog(DELETE_DIALOG);
                break;
            default:
                break;
        }

        // Handled items also fall through to super, so the base class sees every selection.
        return super.onOptionsItemSelected(item);
    }

    /**
     * True only after a header response has delivered both wbDetailsData and its weibo. The reply
     * paths check it because they read the post's author from that weibo.
     */
    private boolean identifyWbDetails() {
        return (wbDetailsData != null && wbDetailsData.getWeibo() != null);
    }

}
