/*
 * Shows one shared post in detail: a header with the poster, text, first attached app, mentioned
 * users and praising users, above a paged list of its comments. The header request is sent with
 * the post id in dataKey. processHeaderData parses the reply off the main thread, fills the
 * header, then calls loadFirstListData, so comment pages are fetched only after the header has set
 * dataKey from the server's copy. Comment replies and deletions broadcast by other screens arrive
 * through a receiver registered in onResume, and praise results come back through the praise
 * callbacks; each path keeps wbDetailsData, the adapter and the header in step. Most taps check
 * the stored user status first, opening a screen for VIP users and the anonymous-user dialog for
 * ANONYMOUS ones.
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

import com.norrebex.android.Adapter.ShareDetailsAdapter;
import com.norrebex.android.Bean.App;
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

public class ShareDetailsActivity extends BaseDetailsActivity {

    private static final String TAG = "ShareDetailsActivity";

    private ImageView personFace;
    private TextView personName;
    private TextView cTime;
    private TextView main_content;

    private View share_app_layout;
    private ImageView appIcon;
    private TextView appName;

    private View at_user_parent_layout;
    private LinearLayout at_user_layout;

    private View praise_user_parent_layout;
    private ImageView praise_icon;
    private ProgressWheel progress_wheel;
    private LinearLayout praise_user_layout;

    /**
     * Full parsed header reply. showPraise reads its praise list and is_praise flag, and the
     * praise and reply handlers change it in place before the header is redrawn.
     */
    private WeiboDetailsData wbDetailsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_details);
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();

        // These lookups read headerView after super.initHeaderView() has run, and every header
        // method below depends on these fields being set.
        personFace = (ImageView) headerView.findViewById(R.id.person_face);
        personName = (TextView) headerView.findViewById(R.id.person_name);
        cTime = (TextView) headerView.findViewById(R.id.c_time);
        main_content = (TextView) headerView.findViewById(R.id.main_content);

        share_app_layout = headerView.findViewById(R.id.share_app_layout);
        appIcon = (ImageView) headerView.findViewById(R.id.app_icon);
        appName = (TextView) headerView.findViewById(R.id.app_name);

        at_user_parent_layout = headerView.findViewById(R.id.at_user_parent_layout);
        at_user_layout = (LinearLayout) headerView.findViewById(R.id.at_user_layout);

        praise_user_parent_layout = headerView.findViewById(R.id.praise_user_parent_layout);
        praise_icon = (ImageView) headerView.findViewById(R.id.praise_icon);
        progress_wheel = (ProgressWheel) headerView.findViewById(R.id.progress_wheel);
        praise_user_layout = (LinearLayout) headerView.findViewById(R.id.praise_user_layout);
    }

    @Override
    protected BaseRequestParams buildHeaderParams(BaseRequestParams params) {
        // The header request asks for the post named by dataKey; setWay_0 is also applied to the
        // delete-post and delete-comment requests.
        params.setWeibo_id(dataKey);
        params.setWay_0();
        return params;
    }

    @Override
    protected BaseRequestParams buildListParams(BaseRequestParams params) {
        // Comment pages are keyed only by the post id; unlike the header and delete requests,
        // setWay_0 is not applied here.
        params.setWeibo_id(dataKey);
        return params;
    }

    @Override
    protected void processListData(final BaseResp baseResp) {
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                // Runs off the main thread: the reply's data is converted to a paged list bean
                // before the adapter is touched.
                ArrayListBaseResp arrayListBaseResp = JsonUtil.objToBean(baseResp.getData(), ArrayListBaseResp.class);
                ArrayList listItems = arrayListBaseResp.getList();
                // The server's page number wins when it parses; if it is missing or not a number,
                // the local counter is advanced instead. Example: page "3" sets mPage to 3 and the
                // items are appended, while an unparseable page with mPage at 0 makes it 1 and
                // replaces the list.
                try {
                    mPage = Integer.parseInt(arrayListBaseResp.getPage());
                } catch (Exception e) {
                    mPage++;
                }
                // Page 1 replaces the adapter's items so a reload does not stack on old comments;
                // every later page appends.
                if (mPage == 1) {
                    getAdapter().setList(listItems);
                } else {
                    getAdapter().addList(listItems);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Back on the main thread, the list is redrawn and the loading footer is set back
                // to Idle.
                getAdapter().notifyDataSetChanged();
                loadingFooter.setState(LoadingFooter.State.Idle);
            }
        });
    }

    @Override
    protected void processHeaderData(final BaseResp baseResp) {
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, WeiboDetailsData>() {

            @Override
            protected WeiboDetailsData doInBackground(Object... params) {
                // Only parsing happens in the background; all view work waits for onPostExecute on
                // the main thread.
                WeiboDetailsData weiboDetailsData = JsonUtil.objToBean(baseResp.getData(), WeiboDetailsData.class);
                return weiboDetailsData;
            }

            @Override
            protected void onPostExecute(WeiboDetailsData weiboDetailsData) {
                super.onPostExecute(weiboDetailsData);

                // dataKey is replaced by the id inside the reply, so the comment list, the delete
                // requests and the delete broadcast all use the server's id.
                wbDetailsData = weiboDetailsData;
                weiboDetails = weiboDetailsData.getWeibo();
                dataKey = weiboDetails.getWeibo_id();

                final User user = weiboDetails.getUser();
                personName.setText(user.getUname());
                ShareInApplication.loadPersonFace(personFace, user.getFace());
                personFace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only VIP and ANONYMOUS are handled: a VIP user opens the poster's home
                        // page by uid, and an anonymous user gets the dialog instead.
                        switch (PrefUtil.getUserStatus()) {
                            case VIP:
                                Intent intent = new Intent(activity, PersonHomeActivity.class);
                                intent.putExtra("uid", user.getUid());
                                startActivity(intent);
                                break;
                            case ANONYMOUS:
                                MaterialDialogUtils.getAnonymousDialog(activity).show();
                                break;
                        }
                    }
                });

                cTime.setText(TimeUtil.getTime(weiboDetails.getCtime()));
                main_content.setText(weiboDetails.getContent());

                final ArrayList<App> apps = weiboDetails.getApps();
                // Only the first attached app is shown, and with no apps the whole block is
                // hidden. Tapping the block opens the app screen by package name.
                if (apps.isEmpty()) {
                    share_app_layout.setVisibility(View.GONE);
                } else {
                    share_app_layout.setVisibility(View.VISIBLE);
                    final App app = apps.get(0);
                    ShareInApplication.loadAppIcon(appIcon, app.getIcon_url());
                    appName.setText(app.getTrack_name());
                    share_app_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, AppDetailsActivity.class);
                            intent.putExtra("package_name", app.getPackage_name());
                            startActivity(intent);
                        }
                    });
                }

                ArrayList<User> atUsers = weiboDetails.getAtUsers();
                if (atUsers.isEmpty()) {
                    at_user_parent_layout.setVisibility(View.GONE);
                } else {
                    at_user_parent_layout.setVisibility(View.VISIBLE);
                    // A 16dp top margin separates the mentioned users from the content; showPraise
                    // later checks this block's visibility to choose its own margin.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) at_user_parent_layout.getLayoutParams();
                    params.topMargin = SizeUtil.dip2px(activity, 16);
                    at_user_parent_layout.setLayoutParams(params);

                    // Adds one face per mentioned user, and each face opens that user's home page
                    // under the same status rule as the poster face.
                    for (final User u : atUsers) {
                        ImageView imageView = getPersonFace(u);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (PrefUtil.getUserStatus()) {
                                    case VIP:
                                        Intent intent = new Intent(activity, PersonHomeActivity.class);
                                        intent.putExtra("uid", u.getUid());
                                        startActivity(intent);
                                        break;
                                    case ANONYMOUS:
                                        MaterialDialogUtils.getAnonymousDialog(activity).show();
                                        break;
                                }
                            }
                        });
                        at_user_layout.addView(imageView);
                    }
                }

                // Must run after the mentioned-users block is set, because its margin depends on
                // whether that block is GONE.
                showPraise();

                // For VIP users, tapping anywhere on the header opens the reply screen with the
                // post id and the whole post.
                headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (PrefUtil.getUserStatus()) {
                            case VIP:
                                Intent intent = new Intent(activity, ReplyWeiboActivity.class);
                                intent.putExtra("weibo_id", weiboDetails.getWeibo_id());
                                intent.putExtra("WeiboDetails", weiboDetails);
                                startActivity(intent);
                                break;
                            case ANONYMOUS:
                                MaterialDialogUtils.getAnonymousDialog(activity).show();
                                break;
                        }
                    }
                });


                // The owner check runs off the main thread because it queries stored user info. It
                // is true only for a VIP whose stored uid equals the poster's; any other status
                // leaves it false.
                AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Object... params) {
                        Boolean status = false;
                        switch (PrefUtil.getUserStatus()) {
                            case VIP:
                                userInfo = userInfoHelper.query();
                                status = userInfo.getUid().equals(user.getUid());
                                break;
                        }
                        return status;
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        // The delete menu item is only ever shown here, never hidden, so a false
                        // result leaves it in whatever state it already had.
                        if (aBoolean) {
                            deleteDetailsItem.setVisible(true);
                        }
                    }
                });

                // Comments are requested only now, after dataKey has been taken from the reply.
                loadFirstListData();
            }
        });

    }

    /**
     * Rebuilds the praise row from wbDetailsData. It runs again after each praise or unpraise
     * succeeds, which is why the old faces are cleared before new ones are added.
     */
    private void showPraise() {
        praise_user_parent_layout.setVisibility(View.VISIBLE);
        final User user = weiboDetails.getUser();

        BaseResp praise = wbDetailsData.getPraise();
        ArrayList praise_users = JsonUtil.objToList(praise.getData());

        praise_user_layout.removeAllViews();

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) praise_user_parent_layout.getLayoutParams();
        // Example: with no mentioned users, the row sits 16dp under the content; when that block
        // is visible, the row sits 8dp below it.
        params.topMargin = at_user_parent_layout.getVisibility() == View.GONE ? (SizeUtil.dip2px(activity, 16)) : (SizeUtil.dip2px(activity, 8));
        praise_user_parent_layout.setLayoutParams(params);

        // An empty or missing praise list always shows the normal heart, with a listener given the
        // poster's uid, whatever is_praise says.
        if (praise_users == null || praise_users.isEmpty()) {
            praise_icon.setImageResource(R.drawable.appdetail_heart_normal);
            praise_icon.setOnClickListener(new PraiseListener(PraiseListener.PraiseType.Weibo, activity, weiboDetails.getWeibo_id(), user.getUid(), praiseWeiboInterface, userStatusInterface));
        } else {
            // When praisers are present, is_praise 1 shows the selected heart and builds the
            // listener without the poster's uid; any other value behaves like the empty case.
            if (wbDetailsData.getIs_praise() == 1) {
                praise_icon.setImageResource(R.drawable.interaction_like_select2);
                praise_icon.setOnClickListener(new PraiseListener(PraiseListener.PraiseType.Weibo, activity, weiboDetails.getWeibo_id(), praiseWeiboInterface, userStatusInterface));
            } else {
                praise_icon.setImageResource(R.drawable.appdetail_heart_normal);
                praise_icon.setOnClickListener(new PraiseListener(PraiseListener.PraiseType.Weibo, activity, weiboDetails.getWeibo_id(), user.getUid(), praiseWeiboInterface, userStatusInterface));
            }

            for (Object o : praise_users) {
                // Each entry is a loose object from the JSON and is converted to a User before its
                // face is built.
                final User u = JsonUtil.objToBean(o, User.class);
                ImageView imageView = getPersonFace(u);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (PrefUtil.getUserStatus()) {
                            case VIP:
                                Intent intent = new Intent(activity, PersonHomeActivity.class);
                                intent.putExtra("uid", u.getUid());
                                startActivity(intent);
                                break;
                            case ANONYMOUS:
                                MaterialDialogUtils.getAnonymousDialog(activity).show();
                                break;
                        }
                    }
                });
                praise_user_layout.addView(imageView);
            }

        }
    }

    /**
     * Builds a 24dp by 24dp face view with a 6dp left margin for the rows of mentioned and
     * praising users; the caller adds the click handler and the parent.
     */
    private ImageView getPersonFace(User user) {
        ImageView imageView = new ImageView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtil.dip2px(activity, 24), SizeUtil.dip2px(activity, 24));
        params.leftMargin = SizeUtil.dip2px(activity, 6);
        imageView.setLayoutParams(params);
        ShareInApplication.loadPersonFace(imageView, user.getFace());
        return imageView;
    }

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
        return R.layout.header_share_details;
    }

    /**
     * For VIP users, tapping a comment opens the comment reply screen with the post id, the whole
     * post and the tapped comment. The position is used directly as an adapter index.
     */
    @Override
    protected void ItemOnClick(int position) {
        Log.i(TAG, "ItemOnClick");
        switch (PrefUtil.getUserStatus()) {
            case VIP:
                Intent intent = new Intent(activity, ReplyWeiboCommentActivity.class);
                intent.putExtra("weibo_id", weiboDetails.getWeibo_id());
                intent.putExtra("WeiboDetails", weiboDetails);
                intent.putExtra("commentsItem", getAdapter().getItem(position));
                activity.startActivity(intent);
                break;
            case ANONYMOUS:
                MaterialDialogUtils.getAnonymousDialog(activity).show();
                break;
        }
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new ShareDetailsAdapter(activity);
    }

    @Override
    protected String getReceiveKey() {
        return "weibo_id";
    }

    @Override
    public ShareDetailsAdapter getAdapter() {
        return (ShareDetailsAdapter) super.getAdapter();
    }

    /**
     * The deleted item is broadcast so other screens can update. The broadcast uses the same
     * action this screen listens for, so its deleteWeiboComment handler lowers the comment count.
     */
    @Override
    protected void deleteItemSuccess(int i, BaseResp baseResp) {
        // The item must be read before it is removed because the broadcast carries it.
        // sendBroadcast delivers later, so when this screen's own handler runs, the comment has
        // already been removed below and its search finds no match.
        CommentsItem item = getAdapter().getItem(i);

        Intent intent = new Intent();
        intent.setAction("action_delete_weibo_comment");
        intent.putExtra("commentsItem", item);
        ShareDetailsActivity.this.sendBroadcast(intent);

        wait_dialog.dismiss();
        getAdapter().removeItemAndRefresh(item);
    }

    @Override
    public void beforePraise() {
        // While a praise request runs, the heart is hidden and the spinner takes its place;
        // finishPraise reverses both.
        praise_icon.setVisibility(View.INVISIBLE);
        progress_wheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterPraiseWeiboSuccess(String weibo_id, String weibo_uid) {
        // The current user is re-read from storage so doPraise can add them to the praise data
        // before the row is redrawn.
        userInfo = userInfoHelper.query();
        wbDetailsData.doPraise(userInfo);
        showPraise();
    }

    @Override
    public void afterUnPraiseWeiboSuccess(String weibo_id) {
        // The current user is re-read so doUnPraise can take them out of the praise data before
        // showPraise rebuilds the row.
        userInfo = userInfoHelper.query();
        wbDetailsData.doUnPraise(userInfo);
        showPraise();
    }

    @Override
    public void finishPraise() {
        praise_icon.setVisibility(View.VISIBLE);
        progress_wheel.setVisibility(View.INVISIBLE);
    }

    @Override
    protected Intent getDeleteDetailsSuccessIntent() {
        // Tells other screens that this post was deleted, using the post id held in dataKey.
        Intent intent = new Intent();
        intent.setAction("action_delete_weibo");
        intent.putExtra("weibo_id", dataKey);
        return intent;
    }

    @Override
    protected BaseRequestParams getDeleteDetailsParams() {
        BaseRequestParams params = new BaseRequestParams();
        params.setWeibo_id(dataKey);
        params.setWay_0();
        return params;
    }

    @Override
    protected RequestParamsInterface getDeleteItemParams(int i) {
        // A comment delete request sends both the comment id and the post id, each taken from the
        // comment at position i.
        CommentsItem item = getAdapter().getItem(i);

        BaseRequestParams params = new BaseRequestParams();
        params.setComment_id(item.getComment_id());
        params.setWeibo_id(item.getWeibo_id());
        params.setWay_0();

        return params;
    }

    /**
     * Handles the broadcasts registered in onResume; each handler updates wbDetailsData or
     * weiboDetails first and then the adapter.
     */
    private RefreshUi refreshUi = new RefreshUi() {
        @Override
        public void replyWeibo(Context context, Intent intent) {
            // A new reply to the post is counted in wbDetailsData and placed at the top of the
            // list.
            CommentsItem item = (CommentsItem) intent.getSerializableExtra("commentsItem");
            wbDetailsData.doComment(item);
            getAdapter().addItemFirstAndRefresh(item);
        }

        @Override
        public void replyWeiboComment(Context context, Intent intent) {
            // A reply to a comment is handled the same way as a reply to the post: it is added to
            // the data and inserted at the top.
            CommentsItem item = (CommentsItem) intent.getSerializableExtra("commentsItem");
            wbDetailsData.doComment(item);
            getAdapter().addItemFirstAndRefresh(item);
        }

        @Override
        public void deleteWeiboComment(Context context, Intent intent) {
            super.deleteWeiboComment(context, intent);
            CommentsItem commentsItem = (CommentsItem) intent.getSerializableExtra("commentsItem");
            weiboDetails.deleteComment();

            // Removes only the first comment with a matching id and then stops, because removal
            // changes the adapter's count; if nothing matches, the list stays as it is.
            for (int i = 0; i < getAdapter().getCount(); i++) {
                CommentsItem item = getAdapter().getItem(i);
                if (item.getComment_id().equals(commentsItem.getComment_id())) {
                    getAdapter().removeItemAndRefresh(item);
                    break;
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The flag stops repeated resumes from registering a second receiver, so registration
        // happens once and lasts until onDestroy.
        if (!isRefreshUiBroadcast_start) {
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
        // Unregisters only if registration happened, because unregisterReceiver throws for a
        // receiver that was never registered.
        if (isRefreshUiBroadcast_start && refreshUiBroadcast != null) {
            unregisterReceiver(refreshUiBroadcast);
        }
    }
}
