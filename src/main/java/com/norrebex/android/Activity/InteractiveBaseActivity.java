/*
 * Base screen for a detail page that shows one header item above a paged comment list, with
 * pull-to-refresh and loading when the list is scrolled near its end. onCreate sets up the views,
 * image options and adapter, calls the subclass's findView, and then starts loadHeader. Each
 * request is posted over HTTP and its raw body goes to an overridable process hook; scrolling near
 * the end calls loadNextComments, which asks for page mPage + 1. Praise and unpraise are
 * optimistic: a broadcast updates the UI first, and the opposite broadcast undoes it if the call
 * or its parsed code fails. Receivers registered in onResume turn reply, praise and delete events
 * into CommentsItem objects and pass them to empty hooks that subclasses fill in.
 */
package com.norrebex.android.Activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Bean.AppDetails;
import com.norrebex.android.Bean.BasicResp;
import com.norrebex.android.Bean.CommentsItem;
import com.norrebex.android.Bean.ReplyCommentBasic;
import com.norrebex.android.Bean.Reply_question;
import com.norrebex.android.Bean.Reply_weibo;
import com.norrebex.android.Bean.UpdateUi;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Bean.WbDetailsData;
import com.norrebex.android.Broadcast.ChangeDataBroadcast;
import com.norrebex.android.Broadcast.UpdateUiBroadcast;
import com.norrebex.android.Dao.QuestionDataHelper;
import com.norrebex.android.Dao.SelectPublicDataHelper;
import com.norrebex.android.Database.Code;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.Utils.AnimUtils;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.DialogUtils;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.MyUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.norrebex.android.View.LoadingFooter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Subclasses supply the layout ids, URLs, request params and adapter through the abstract methods.
 * They override the empty hooks further down to apply server data and broadcast events to their
 * own list.
 */
public abstract class InteractiveBaseActivity extends BasicActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Refers to this same activity and is set in onCreate. Anonymous callbacks use it where an
     * Activity is needed, such as building dialogs and starting the profile screen.
     */
    protected Activity activity;
    protected ImageLoadingListener animateFirstListener = AnimUtils.getImgLoaderAnim();
    /**
     * Options for round avatars with corner radius 90, using avatar40dp_default while loading, for
     * an empty URI and on failure. It is null until onCreate builds it.
     */
    protected DisplayImageOptions faceOptions;
    /**
     * Options for app icons with a smaller corner radius of 10 and app_default as the placeholder.
     * Both option sets cache in memory and on disc and decode as RGB_565.
     */
    protected DisplayImageOptions appIconrOptions;
    protected ImageLoader loader;

    protected ListView lv;
    protected View headerView;
    private BaseAdapter adapter;
    protected LoadingFooter loadingFooter;
    protected EditText inputs;
    protected QuestionDataHelper questionDataHelper;
    protected SelectPublicDataHelper selectPublicDataHelper;
    /**
     * Number of the last comment page loaded. This class only reads it and adds 1 for the next
     * request, so with mPage 0 the next scroll asks for page 1. It moves only if a subclass
     * updates it, for example in processCommentsData.
     */
    protected int mPage = 0;
    /**
     * Set to true by each loadHeader call; this class never sets it back to false.
     */
    protected boolean isLoadHeaderData = false;
    protected SwipeRefreshLayout swipe_refresh;
    protected ActionBar actionBar;

    protected LinearLayout bg_refresh_layout;

    /**
     * Ids used with showDialog and removeDialog and matched in onCreateDialog. Only WAIT_DIALOG
     * and DELETE_DIALOG produce a dialog there; any other id gets null.
     */
    protected static final int WAIT_DIALOG = 0X01;
    protected static final int DELETE_DIALOG = 0X02;
    protected static final int DESCRIBE_DIALOG = 0X03;
    protected static final int MAX_PRAISE_HEADER = 0X06;

    /**
     * Read from application resources when the instance is constructed, which is before onCreate
     * runs, so they are ready for subclasses to use in praise error messages.
     */
    protected String praise_failure = MyApplication.getContext().getResources().getString(R.string.praise_failure);
    protected String unpraise_failure = MyApplication.getContext().getResources().getString(R.string.unpraise_failure);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first so that the findViewById calls below can find swipe_refresh,
        // interactive_base_lv and letter_input in the subclass's layout.
        setContentView(getContentViewResId());
        activity = this;
        initToolbar();
        // Turns on the up arrow. onBackPressed below only calls finish.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        selectPublicDataHelper = new SelectPublicDataHelper(context);
        questionDataHelper = new QuestionDataHelper(context);
        // 图片加载基本设置
        faceOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar40dp_default) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.avatar40dp_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.avatar40dp_default) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .displayer(new RoundedBitmapDisplayer(90)).build(); // 设置图片去圆角

        appIconrOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_default) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.app_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.app_default) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .displayer(new RoundedBitmapDisplayer(10)).build(); // 设置图片去圆角

        loader = ImageLoader.getInstance();
        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // The refresh spinner cycles through these four colours.
        swipe_refresh.setColorScheme(android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);
        lv = (ListView) findViewById(R.id.interactive_base_lv);
        // Inflated with a null root, so the header's own root layout attributes are not resolved
        // against a parent here.
        headerView = getLayoutInflater().inflate(getHeaderViewResId(), null);
        loadingFooter = new LoadingFooter(this);
        // The header and footer are added before setAdapter. On older Android versions, adding a
        // header after setAdapter throws an exception. The ListView wraps the adapter so that
        // these two extra rows count in totalItemCount.
        lv.addHeaderView(headerView);
        lv.addFooterView(loadingFooter.getView());
        adapter = newAdapter();
        lv.setAdapter(adapter);
        swipe_refresh.setOnRefreshListener(this);
        inputs = (EditText) findViewById(R.id.letter_input);
        // Because the field cannot take focus, a tap never opens the keyboard on this screen. It
        // fires the subclass's input listener instead, and that listener decides what the tap
        // leads to.
        inputs.setFocusable(false);
        inputs.setFocusableInTouchMode(false);
        inputs.setOnClickListener(getInputListener());
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Skipped while a request is in flight or after the end is reached. loadComments
                // sets Loading synchronously, so a burst of scroll events starts only one page
                // request.
                if (loadingFooter.getState() == LoadingFooter.State.Loading || loadingFooter.getState() == LoadingFooter.State.TheEnd) {
                    return;
                }

                // Example: 1 header, 10 comments and 1 footer give a totalItemCount of 12. With
                // firstVisibleItem 5 and 7 rows visible, 5 + 7 = 12 ≥ 12, so the next page loads.
                // With no comments the total is 2, which equals the header plus footer count, so
                // nothing loads.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0 && totalItemCount != lv.getHeaderViewsCount() + lv.getFooterViewsCount() && lv.getCount() > 0) {
                    loadNextComments();
                }
            }
        });
        lv.setOnItemClickListener(getItemListener());
        lv.setOnItemLongClickListener(getItenLongListener());
        // findView runs after the list, header, footer and input exist, so subclasses can look up
        // views inside headerView. loadHeader comes last so the first request starts only when
        // every view is ready.
        findView();
        loadHeader();
    }

    /**
     * Layout id given to setContentView. onCreate casts swipe_refresh, interactive_base_lv and
     * letter_input from it without checking for null, so the layout must contain all three.
     */
    protected abstract int getContentViewResId();

    protected abstract void findView();

    /**
     * Layout for the list header, inflated once in onCreate and added as the list's only header
     * here.
     */
    protected abstract int getHeaderViewResId();

    protected abstract View.OnClickListener getInputListener();

    protected abstract AdapterView.OnItemClickListener getItemListener();

    protected abstract AdapterView.OnItemLongClickListener getItenLongListener();

    /**
     * Params posted to getHeaderUrl on every loadHeader call, including each pull-to-refresh.
     */
    protected abstract RequestParams getHeaderParams();

    /**
     * Base params for comment pages. loadComments passes them and the page number through
     * ParamsUtils.getCount10Params before each request.
     */
    protected abstract RequestParams getCommentsParams();

    /**
     * Sent by doDelete, which runs once the user confirms DELETE_DIALOG.
     */
    protected abstract RequestParams getDeleteParams();

    protected abstract RequestParams getPraiseParams();

    protected abstract RequestParams getUnPraiseParams();

    protected abstract String getHeaderUrl();

    protected abstract String getCommentsUrl();

    protected abstract String getDeleteUrl();

    protected abstract String getPraiseUrl();

    protected abstract String getUnPraiseUrl();

    @Override
    protected abstract String getTAG();

    /**
     * Called once in onCreate. The result is stored in a private field that subclasses reach
     * through getAdapter.
     */
    protected abstract BaseAdapter newAdapter();

    /**
     * Receives the raw body of a header response with status 200. loadHeader catches any exception
     * thrown here: it sets the footer to TheEnd, reports the error and shows a toast. The base
     * version ignores the data, so the refresh spinner and the Loading footer stay as they are
     * unless an override changes them.
     */
    protected synchronized void processHeaderData(String response) {

    }

    /**
     * Follows the same contract for comment pages. A thrown exception sets the footer to TheEnd,
     * which stops all further loading on scroll. Otherwise the footer stays Loading until an
     * override changes it, and onScroll loads nothing more while it does.
     */
    protected synchronized void processCommentsData(String response) {

    }

    /**
     * Called after a delete response with status 200. If this throws, doDelete removes WAIT_DIALOG
     * at once, reports the error and shows an error toast.
     */
    protected synchronized void processDeleteData(String response) {

    }

    // 下拉刷新时重新加载
    @Override
    public void onRefresh() {
        // Pull-to-refresh runs the same loadHeader as onCreate. The swipe gesture is already
        // showing the spinner when this runs.
        loadHeader();
    }

    // 加载数据
    protected void loadHeader() {
        Log.i(getTAG(), "loadHeader()");
        // This class only sets the flag and never reads it, so its meaning is up to subclasses.
        isLoadHeaderData = true;
        // Setting Loading first also blocks onScroll from requesting comment pages while the
        // header request is running.
        loadingFooter.setState(LoadingFooter.State.Loading);
        // The check leaves the spinner alone when the swipe gesture started it, and shows it when
        // the call comes from onCreate.
        if (!swipe_refresh.isRefreshing()) {
            swipe_refresh.setRefreshing(true);
        }
        // Each request builds a new PersistentCookieStore on the application context. The library
        // keeps cookies in shared preferences, so every new store sees the same saved session
        // cookies.
        PersistentCookieStore cookieStore = new PersistentCookieStore(MyApplication.getContext());
        AsyncHttpUtils.asyncPost(getHeaderUrl(), getHeaderParams(), cookieStore, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // A non-200 status that still reaches onSuccess only shows the code in a toast;
                // the footer and spinner are left unchanged.
                if (statusCode != 200) {
                    Toast.makeText(MyApplication.getContext(), "statusCode---->>" + statusCode, Toast.LENGTH_SHORT).show();
                } else {
                    Log.i(getTAG(), "loadHeader---------onSuccess-------->>" + content);
                    try {
                        processHeaderData(content);
                    } catch (Exception e) {
                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                        Log.i(getTAG(), "Exception e" + e.toString());
                        MobclickAgent.reportError(MyApplication.getContext(), e);
                        Toast.makeText(MyApplication.getContext(), "出错啦...", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure stops the spinner but leaves the footer at Loading, so loading on
                // scroll stays blocked until another load changes the state.
                if (swipe_refresh.isRefreshing()) {
                    swipe_refresh.setRefreshing(false);
                }
                Toast.makeText(MyApplication.getContext(), "网络不给力...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 加载评论
    private void loadComments(int page) {
        // Reached only through loadNextComments with mPage + 1. Setting Loading here, before the
        // request goes out, is what stops onScroll from calling again while the page is pending.
        loadingFooter.setState(LoadingFooter.State.Loading);
        RequestParams params = ParamsUtils.getCount10Params(getCommentsParams(), page);
        PersistentCookieStore cookieStore = new PersistentCookieStore(MyApplication.getContext());
        AsyncHttpUtils.asyncPost(getCommentsUrl(), params, cookieStore, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (statusCode != 200) {
                    Toast.makeText(MyApplication.getContext(), "statusCode---->>" + statusCode, Toast.LENGTH_SHORT).show();
                } else {
                    Log.i(getTAG(), "loadComments---------onSuccess-------->>" + content);
                    try {
                        processCommentsData(content);
                    } catch (Exception e) {
                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                        Log.i(getTAG(), "Exception e" + e.toString());
                        MobclickAgent.reportError(MyApplication.getContext(), e);
                        Toast.makeText(MyApplication.getContext(), "出错啦...", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The footer goes back to Idle on failure, so the next scroll asks for the page
                // again.
                loadingFooter.setState(LoadingFooter.State.Idle);
                Toast.makeText(MyApplication.getContext(), "网络不给力...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 加载更多评论
    protected void loadNextComments() {
        // With mPage 3 this asks for page 4. mPage itself is not changed here.
        loadComments(mPage + 1);
    }

    // 删除
    protected void doDelete() {
        PersistentCookieStore cookieStore = new PersistentCookieStore(MyApplication.getContext());
        // The DELETE_DIALOG confirmation button calls this through delete_listener.
        AsyncHttpUtils.asyncPost(getDeleteUrl(), getDeleteParams(), cookieStore, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // showDialog with WAIT_DIALOG goes through onCreateDialog, which builds the wait
                // dialog. onFinish removes it after both success and failure.
                showDialog(WAIT_DIALOG);
            }

            @Override
            public void onFinish() {
                removeDialog(WAIT_DIALOG);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (statusCode != 200) {
                    Toast.makeText(MyApplication.getContext(), "statusCode---->>" + statusCode, Toast.LENGTH_SHORT).show();
                } else {
                    Log.i(getTAG(), "doDelete---------onSuccess-------->>" + content);
                    try {
                        processDeleteData(content);
                    } catch (Exception e) {
                        // Removes the wait dialog as soon as processing throws; onFinish also
                        // removes it afterwards.
                        removeDialog(WAIT_DIALOG);
                        Log.i(getTAG(), "Exception e" + e.toString());
                        MobclickAgent.reportError(MyApplication.getContext(), e);
                        Toast.makeText(MyApplication.getContext(), "出错啦...", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(MyApplication.getContext(), "网络不给力...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 点赞
    protected void doPraise() {
        // Optimistic update: the praise broadcast goes out before the request so the UI changes at
        // once. Each failure path below sends the unpraise broadcast to undo it.
        sendPraiseBroadcast();
        AsyncHttpUtils.doPraise(getPraiseParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (statusCode != 200) {
                    // A non-200 status counts as a failure: the praise is undone and a network
                    // toast is shown.
                    sendUnPraiseBroadcast();
                    MyUtils.makeToast("网络不给力...");
                } else {
                    // The body is decoded with the platform default charset before it is parsed as
                    // JSON.
                    final String content = new String(responseBody);
                    Log.i(getTAG(), "content------>>" + content);
                    // Parsing runs off the main thread through DataUtils.executeAsyncTask.
                    // onPostExecute then runs on the main thread, where the undo broadcast and
                    // toast are sent.
                    DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                        @Override
                        protected Object doInBackground(Object... objects) {
                            BasicResp basicResp = null;
                            try {
                                basicResp = JsonUtils.JsonToBean(content, BasicResp.class);
                            } catch (Exception e) {
                                Log.i(getTAG(), "Exception e" + e.toString());
                                MobclickAgent.reportError(MyApplication.getContext(), e);
                            }
                            return basicResp;
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            super.onPostExecute(o);
                            // A null result means JSON parsing threw. The praise is undone and a
                            // "try again later" toast is shown.
                            if (o == null) {
                                sendUnPraiseBroadcast();
                                MyUtils.makeToast("网络不给力,请稍后再试~~");
                            } else {
                                int code = ((BasicResp) o).getCode();
                                // A body that parses but has any code other than 200 also undoes
                                // the praise, but shows no toast.
                                if (code != 200) {
                                    sendUnPraiseBroadcast();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A transport failure undoes the praise at once, with no parsing.
                sendUnPraiseBroadcast();
                MyUtils.makeToast("网络不给力...");
            }
        });
    }

    // 取消点赞
    protected void doUnPraise() {
        // Mirror of doPraise: the unpraise broadcast goes first, and each failure path sends the
        // praise broadcast to restore the earlier state.
        sendUnPraiseBroadcast();
        AsyncHttpUtils.unPraise(getUnPraiseParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (statusCode != 200) {
                    sendPraiseBroadcast();
                    MyUtils.makeToast("网络不给力...");
                } else {
                    final String content = new String(responseBody);
                    Log.i(getTAG(), "content------>>" + content);
                    DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                        @Override
                        protected Object doInBackground(Object... objects) {
                            BasicResp basicResp = null;
                            try {
                                basicResp = JsonUtils.JsonToBean(content, BasicResp.class);
                            } catch (Exception e) {
                                Log.i(getTAG(), "Exception e" + e.toString());
                                MobclickAgent.reportError(MyApplication.getContext(), e);
                            }
                            return basicResp;
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            super.onPostExecute(o);
                            // A parse failure restores the praise and shows the "try again later"
                            // toast.
                            if (o == null) {
                                sendPraiseBroadcast();
                                MyUtils.makeToast("网络不给力,请稍后再试~~");
                            } else {
                                int code = ((BasicResp) o).getCode();
                                // A parsed code other than 200 restores the praise without a
                                // toast.
                                if (code != 200) {
                                    sendPraiseBroadcast();
                                }
                            }
                        }
                    });

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                sendPraiseBroadcast();
                MyUtils.makeToast("网络不给力...");
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // The managed-dialog API calls this on the first showDialog for an id. WAIT_DIALOG returns
        // the "deleting" wait dialog and DELETE_DIALOG returns a yes/no prompt whose positive
        // button runs doDelete.
        switch (id) {
            case WAIT_DIALOG:
                return DialogUtils.getWaitDialog(this, "正在删除..", true);
            case DELETE_DIALOG:
                dialog = DialogUtils.getSelectDialog(this, "真的不要了?", delete_listener);
                return dialog;
            default:
                break;
        }
        return dialog;
    }

    /**
     * Only onPositive is overridden, so any other button just closes the prompt without deleting.
     */
    private MaterialDialog.ButtonCallback delete_listener = new MaterialDialog.ButtonCallback() {
        @Override
        public void onPositive(MaterialDialog dialog) {
            super.onPositive(dialog);
            doDelete();
        }
    };

    @Override
    public void onBackPressed() {
        // Closes the screen directly rather than calling super.onBackPressed.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs every time the screen returns to the front. The flag limits registration
        // to the first time and is never reset in this class, so the receivers stay registered
        // until onDestroy.
        if (!isUpdateUiBroadcast_start) {
            // Wraps updateUi, the callback object declared below, which handles the ten actions
            // added to this filter.
            updateUiBroadcast = new UpdateUiBroadcast(updateUi);
            IntentFilter filter = new IntentFilter();
            filter.addAction("reply_weibo_action");
            filter.addAction("reply_question_action");
            filter.addAction("reply_comment_action");
            filter.addAction("praise_action");
            filter.addAction("un_praise_action");
            filter.addAction("praise_question_item_action");
            filter.addAction("un_praise_question_item_action");
            filter.addAction("delect_comments_action");
            filter.addAction("delect_item_weibo_action");
            filter.addAction("delect_item_question_action");
            registerReceiver(updateUiBroadcast, filter);
            // A second receiver handles "action_reply_weibo" and "action_reply_question". It gets
            // a ready-made CommentsItem and does not build one.
            IntentFilter sendFilter = new IntentFilter("action_reply_weibo");
            sendFilter.addAction("action_reply_question");
            registerReceiver(sendScreenReceiver, sendFilter);
            isUpdateUiBroadcast_start = true;
        }
    }

    /**
     * The comment and answer screens of the newer generation (ReplyWeiboActivity,
     * ReplyQuestionActivity) announce the new item as "commentsItem".
     */
    private BroadcastReceiver sendScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The item is read before the action is checked. If the extra is missing, null is
            // passed on to the hook as it is.
            CommentsItem item = (CommentsItem) intent.getSerializableExtra("commentsItem");
            // Only "action_reply_question" goes to the question hook. Every other action goes to
            // the weibo hook, and the filter limits that to "action_reply_weibo".
            if ("action_reply_question".equals(intent.getAction())) {
                reply_question_action(item);
            } else {
                reply_weibo_action(item);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered together, so one check guards unregistering both.
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, for example if the screen is destroyed before its first onResume.
        if (isUpdateUiBroadcast_start && updateUiBroadcast != null) {
            unregisterReceiver(updateUiBroadcast);
            unregisterReceiver(sendScreenReceiver);
        }
    }

    protected void showPraise(WbDetailsData wbDetailsData) {

    }

    /**
     * doPraise calls this before its request, and doUnPraise calls it to undo a failed unpraise.
     * An override should mark the item as praised in the UI.
     */
    protected void sendPraiseBroadcast() {

    }

    /**
     * The opposite of sendPraiseBroadcast: doUnPraise calls it first, and doPraise calls it to
     * undo a failed praise.
     */
    protected void sendUnPraiseBroadcast() {

    }

    /**
     * Receives the weibo id from the "reply_praise_data" extra of a praise event.
     */
    protected void Praise_action(String weibo_id) {

    }

    protected void UnPraise_action(String weibo_id) {

    }

    /**
     * Receives an item that updateUi has already marked as praised, with its count raised by one.
     */
    protected void Praise_Question_Item_action(CommentsItem commentsItem) {

    }

    /**
     * Receives an item that updateUi has already marked as not praised, with its count lowered by
     * one but not below zero.
     */
    protected void Un_Praise_Question_Item_action(CommentsItem commentsItem) {

    }

    /**
     * Called from both sendScreenReceiver and updateUi.replyWeibo, always on the main thread.
     */
    protected void reply_weibo_action(CommentsItem commentsItem) {

    }

    protected void reply_question_action(CommentsItem commentsItem) {

    }

    /**
     * Receives the item built from a reply to a comment whose source carries a question id. It has
     * question_id set and, if present, one app attached.
     */
    protected void reply_question_comment_action(CommentsItem commentsItem) {

    }

    protected void reply_weibo_comment_action(CommentsItem commentsItem) {

    }

    /**
     * Receives the item from the "delect_comments_data" extra of a delete event.
     */
    protected void delect_comment_action(CommentsItem commentsItem) {

    }

    /**
     * The field is private, so subclasses reach the adapter through this method. It returns the
     * same object that newAdapter gave in onCreate.
     */
    protected BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * Runs when the user confirms the prompt from showDelectCommentDialog, with that prompt's
     * item. A subclass can call delectWbComment or delectQuestionComment from here.
     */
    protected abstract void DialogSure(CommentsItem commentsItem);

    protected void showDelectCommentDialog(final CommentsItem commentsItem) {
        // Unlike DELETE_DIALOG, this prompt does not go through showDialog. It is built fresh on
        // each call so its callback keeps the item to delete.
        Dialog selectDialog = DialogUtils.getSelectDialog(activity, "是否删除本评论?", new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                DialogSure(commentsItem);
            }
        });
        selectDialog.show();
    }

    protected void delectWbComment(final CommentsItem commentsItem) {
        // Three steps: the params are built in the background, the request is sent, and the reply
        // is parsed in the background before the result reaches the main thread.
        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, RequestParams>() {
            @Override
            protected RequestParams doInBackground(Object... objects) {
                RequestParams params = null;
                try {
                    // If building the params throws, params stays null. onPostExecute then shows
                    // an error toast and sends no request.
                    params = ParamsUtils.delectWbComment(commentsItem.getComment_id(), commentsItem.getWeibo_id());
                } catch (Exception e) {
                    MobclickAgent.reportError(MyApplication.getContext(), e);
                }
                return params;
            }

            @Override
            protected void onPostExecute(RequestParams o) {
                super.onPostExecute(o);
                if (o == null) {
                    MyUtils.makeToast("出错了...");
                } else {
                    // Created on the main thread before the request. Each outcome below, whether
                    // failure, bad status, bad JSON or a parsed result, dismisses it.
                    final Dialog waitDialog = DialogUtils.getWaitDialog(activity, "正在删除...", true);
                    AsyncHttpUtils.delectComment(o, new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            waitDialog.show();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            super.onSuccess(statusCode, headers, responseBody);
                            if (statusCode != 200) {
                                waitDialog.dismiss();
                                MyUtils.makeToast("网络不给力...");
                            } else {
                                final String content = new String(responseBody);
                                DataUtils.executeAsyncTask(new AsyncTask<Object, Object, BasicResp>() {
                                    @Override
                                    protected BasicResp doInBackground(Object... objects) {
                                        BasicResp resp = null;
                                        try {
                                            resp = JsonUtils.JsonToBean(content, BasicResp.class);
                                        } catch (Exception e) {
                                            MobclickAgent.reportError(MyApplication.getContext(), e);
                                        }
                                        return resp;
                                    }

                                    @Override
                                    protected void onPostExecute(BasicResp resp) {
                                        super.onPostExecute(resp);
                                        // Dismissed before the result is checked, so it closes
                                        // whether or not parsing worked.
                                        waitDialog.dismiss();
                                        if (resp == null) {
                                            MyUtils.makeToast("出错了...");
                                        } else {
                                            int code = resp.getCode();
                                            switch (code) {
                                                case 200:
                                                    // The list is not edited here. The deletion reaches
                                                    // the UI only through
                                                    // ChangeDataBroadcast.sendDelectCommentBroadcast.
                                                    ChangeDataBroadcast.sendDelectCommentBroadcast(commentsItem);
                                                    break;
                                                default:
                                                    // Any other code is passed with this screen's tag to
                                                    // Code.getLogToast, which produces the message.
                                                    Code.getLogToast(getTAG(), MyApplication.getContext(), code);
                                                    break;
                                            }
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            super.onFailure(statusCode, headers, responseBody, error);
                            waitDialog.dismiss();
                            MyUtils.makeToast("网络不给力...");
                        }
                    });
                }
            }
        });
    }

    // 话题删除自己的评论
    protected void delectQuestionComment(final CommentsItem commentsItem) {
        // Same flow as delectWbComment, except that the params come from the comment id and the
        // question id.
        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, RequestParams>() {
            @Override
            protected RequestParams doInBackground(Object... objects) {
                RequestParams params = null;
                try {
                    params = ParamsUtils.delectQustionComment(commentsItem.getComment_id(), commentsItem.getQuestion_id());
                } catch (Exception e) {
                    MobclickAgent.reportError(MyApplication.getContext(), e);
                }
                return params;
            }

            @Override
            protected void onPostExecute(RequestParams o) {
                super.onPostExecute(o);
                if (o == null) {
                    MyUtils.makeToast("出错了...");
                } else {
                    final Dialog waitDialog = DialogUtils.getWaitDialog(activity, "正在删除...", true);
                    AsyncHttpUtils.delectComment(o, new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            waitDialog.show();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            super.onSuccess(statusCode, headers, responseBody);
                            if (statusCode != 200) {
                                waitDialog.dismiss();
                                MyUtils.makeToast("网络不给力...");
                            } else {
                                final String content = new String(responseBody);
                                DataUtils.executeAsyncTask(new AsyncTask<Object, Object, BasicResp>() {
                                    @Override
                                    protected BasicResp doInBackground(Object... objects) {
                                        BasicResp resp = null;
                                        try {
                                            resp = JsonUtils.JsonToBean(content, BasicResp.class);
                                        } catch (Exception e) {
                                            MobclickAgent.reportError(MyApplication.getContext(), e);
                                        }
                                        return resp;
                                    }

                                    @Override
                                    protected void onPostExecute(BasicResp resp) {
                                        super.onPostExecute(resp);
                                        waitDialog.dismiss();
                                        if (resp == null) {
                                            MyUtils.makeToast("出错了...");
                                        } else {
                                            int code = resp.getCode();
                                            switch (code) {
                                                case 200:
                                                    ChangeDataBroadcast.sendDelectCommentBroadcast(commentsItem);
                                                    break;
                                                default:
                                                    Code.getLogToast(getTAG(), MyApplication.getContext(), code);
                                                    break;
                                            }
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            super.onFailure(statusCode, headers, responseBody, error);
                            waitDialog.dismiss();
                            MyUtils.makeToast("网络不给力...");
                        }
                    });
                }
            }
        });
    }

    /**
     * Callbacks that UpdateUiBroadcast invokes. Each one calls super first, reads its extras,
     * builds or updates a CommentsItem off the main thread where needed, and then calls the
     * matching hook on the main thread.
     */
    private UpdateUi updateUi = new UpdateUi() {

        @Override
        public void replyQuestion(final Context context, Intent intent) {
            super.replyQuestion(context, intent);
            // Reads the reply from the "reply_question_data" extra and the author from "userInfo".
            // Both go to the inherited builder in the background.
            final Reply_question reply_question = (Reply_question) intent.getSerializableExtra("reply_question_data");
            final UserInfo info = (UserInfo) intent.getSerializableExtra("userInfo");
            DataUtils.executeAsyncTask(new AsyncTask<Object, Object, CommentsItem>() {
                @Override
                protected CommentsItem doInBackground(Object... params) {
                    CommentsItem commentsItem = makeCommentsItemReply_Question(reply_question, info);
                    return commentsItem;
                }

                @Override
                protected void onPostExecute(CommentsItem commentsItem) {
                    super.onPostExecute(commentsItem);
                    reply_question_action(commentsItem);
                }
            });
        }

        @Override
        public void replyWeibo(final Context context, Intent intent) {
            super.replyWeibo(context, intent);
            Log.i(getTAG(), "收到回复微博广播");
            // Same as replyQuestion, but reads the "reply_weibo_data" extra and passes the result
            // to reply_weibo_action.
            final Reply_weibo reply_weibo = (Reply_weibo) intent.getSerializableExtra("reply_weibo_data");
            final UserInfo info = (UserInfo) intent.getSerializableExtra("userInfo");
            DataUtils.executeAsyncTask(new AsyncTask<Object, Object, CommentsItem>() {
                @Override
                protected CommentsItem doInBackground(Object... params) {
                    CommentsItem commentsItem = makeCommentsItemReply_Weibo(reply_weibo, info);
                    return commentsItem;
                }

                @Override
                protected void onPostExecute(CommentsItem commentsItem) {
                    super.onPostExecute(commentsItem);
                    reply_weibo_action(commentsItem);
                }
            });
        }

        @Override
        public void replyComment(final Context context, Intent intent) {
            super.replyComment(context, intent);
            // Replies to comments are ignored while the list has no rows yet.
            if (getAdapter() == null || getAdapter().getCount() == 0) {
                return;
            }
            final ReplyCommentBasic replyCommentBasic = ((ReplyCommentBasic) intent.getSerializableExtra("reply_comment_data"));
            final UserInfo info = (UserInfo) intent.getSerializableExtra("userInfo");
            Log.i(getTAG(), "replyComment------info------>>" + JsonUtils.BeanToJson(info));
            // A non-empty question id chooses the question path. A null or empty one chooses the
            // weibo path, which copies the weibo id instead.
            if (!TextUtils.isEmpty(replyCommentBasic.getQuestion_id())) {
                DataUtils.executeAsyncTask(new AsyncTask<Object, Object, CommentsItem>() {
                    @Override
                    protected CommentsItem doInBackground(Object... objects) {
                        CommentsItem commentsItem = makeOneCommentsItemReply_Comment(replyCommentBasic, info);
                        commentsItem.setQuestion_id(replyCommentBasic.getQuestion_id());
                        // The app is attached as a one-element list only when the reply carries
                        // one; otherwise the item's app list is left as the builder set it.
                        if (replyCommentBasic.getAppDetails() != null) {
                            ArrayList<AppDetails> apps = new ArrayList<>();
                            apps.add(replyCommentBasic.getAppDetails());
                            commentsItem.setApps(apps);
                        }
                        Log.i(getTAG(), "replyComment--------CommentsItem---------->>" + JsonUtils.BeanToJson(commentsItem));
                        return commentsItem;
                    }

                    @Override
                    protected void onPostExecute(CommentsItem commentsItem) {
                        super.onPostExecute(commentsItem);
                        reply_question_comment_action(commentsItem);
                    }
                });
            } else {
                DataUtils.executeAsyncTask(new AsyncTask<Object, Object, CommentsItem>() {
                    @Override
                    protected CommentsItem doInBackground(Object... objects) {
                        CommentsItem commentsItem = makeOneCommentsItemReply_Comment(replyCommentBasic, info);
                        commentsItem.setWeibo_id(replyCommentBasic.getWeibo_id());
                        Log.i(getTAG(), "replyComment--------CommentsItem---------->>" + JsonUtils.BeanToJson(commentsItem));
                        return commentsItem;
                    }

                    @Override
                    protected void onPostExecute(CommentsItem commentsItem) {
                        super.onPostExecute(commentsItem);
                        reply_weibo_comment_action(commentsItem);
                    }
                });
            }
        }

        @Override
        public void replyPraise(final Context context, Intent intent) {
            super.replyPraise(context, intent);
            Log.i(getTAG(), "收到点赞广播");
            // Praise and unpraise events both carry the weibo id in the "reply_praise_data" extra.
            String weibo_id = intent.getStringExtra("reply_praise_data");
            Praise_action(weibo_id);
        }

        @Override
        public void replyUnPraise(Context context, Intent intent) {
            super.replyUnPraise(context, intent);
            Log.i(getTAG(), "收到取消点赞广播");
            String weibo_id = intent.getStringExtra("reply_praise_data");
            UnPraise_action(weibo_id);
        }

        @Override
        public void delectComment(final Context context, Intent intent) {
            super.delectComment(context, intent);
            final CommentsItem commentsItem = (CommentsItem) intent.getSerializableExtra("delect_comments_data");
            delect_comment_action(commentsItem);
        }

        @Override
        public void praiseQuestionItem(final Context context, Intent intent) {
            super.praiseQuestionItem(context, intent);
            final CommentsItem commentsItem = (CommentsItem) intent.getSerializableExtra("comment_item_flag");
            Log.i(getTAG(), "commentsItem------praiseQuestionItem------>>>>" + commentsItem.toString());
            DataUtils.executeAsyncTask(new AsyncTask<Object, Object, CommentsItem>() {
                @Override
                protected CommentsItem doInBackground(Object... params) {
                    // 先改变点赞的状态
                    if (commentsItem.getIs_praise() == 0) {
                        commentsItem.setIs_praise(1);
                    }
                    // 改变点赞数量
                    String praise = commentsItem.getPraise();
                    // Example: "4" becomes "5", while an empty count or "-3" becomes "1". The
                    // count must be numeric text or empty, because Integer.parseInt throws on
                    // anything else.
                    if (TextUtils.isEmpty(praise)) {
                        commentsItem.setPraise("1");
                    } else if (Integer.parseInt(praise) < 0) {
                        commentsItem.setPraise("1");
                    } else if (Integer.parseInt(praise) >= 0) {
                        commentsItem.setPraise(String.valueOf(Integer.parseInt(praise) + 1));
                    }
                    return commentsItem;
                }

                @Override
                protected void onPostExecute(CommentsItem commentsItem) {
                    super.onPostExecute(commentsItem);
                    Praise_Question_Item_action(commentsItem);
                }
            });
        }

        @Override
        public void unPraiseQuestionItem(final Context context, Intent intent) {
            super.unPraiseQuestionItem(context, intent);
            final CommentsItem commentsItem = (CommentsItem) intent.getSerializableExtra("comment_item_flag");
            Log.i(getTAG(), "commentsItem------unPraiseQuestionItem------>>>>" + commentsItem.toString());
            DataUtils.executeAsyncTask(new AsyncTask<Object, Object, CommentsItem>() {
                @Override
                protected CommentsItem doInBackground(Object... params) {
                    // 先改变点赞的状态
                    if (commentsItem.getIs_praise() == 1) {
                        commentsItem.setIs_praise(0);
                    }
                    // 改变点赞数量
                    String praise = commentsItem.getPraise();
                    // Example: "3" becomes "2", while an empty count, "0" or "-2" becomes "0", so
                    // the count never goes below zero.
                    if (TextUtils.isEmpty(praise)) {
                        commentsItem.setPraise("0");
                    } else if (Integer.parseInt(praise) <= 0) {
                        commentsItem.setPraise("0");
                    } else if (Integer.parseInt(praise) >= 1) {
                        commentsItem.setPraise(String.valueOf(Integer.parseInt(praise) - 1));
                    }
                    return commentsItem;
                }

                @Override
                protected void onPostExecute(CommentsItem commentsItem) {
                    super.onPostExecute(commentsItem);
                    Un_Praise_Question_Item_action(commentsItem);
                }
            });

        }
    };

    /**
     * An inner class, so each listener keeps a reference to this activity. The login status is
     * read when the view is clicked, not when the listener is created.
     */
    class UserSelectOnListener implements View.OnClickListener {
        UserInfo userInfo;

        UserSelectOnListener(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        @Override
        public void onClick(View v) {
            // A VIP user opens PersonHomeActivity with the user's uid. An ANONYMOUS user is shown
            // the login prompt. Any other status ignores the tap.
            switch (MyApplication.getStatus()) {
                case VIP:
                    Intent intent = new Intent(InteractiveBaseActivity.this, PersonHomeActivity.class);
                    // The profile page reads the user id from the extra key "uid".
                    intent.putExtra("uid", userInfo.getUid());
                    activity.startActivity(intent);
                    break;
                case ANONYMOUS:
                    DialogUtils.showSelectLoginDialog(activity);
                    break;
                default:
                    break;
            }
        }

    }

}
