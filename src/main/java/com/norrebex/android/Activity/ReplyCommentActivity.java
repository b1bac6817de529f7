/*
 * Hosts the screen where a user writes a reply to one comment and posts it to the server. onCreate
 * reads the reply target and one context item (a forum post, a selected public timeline post or a
 * question) from the Intent extras, and findView fills the input hint with the name of the person
 * being answered. Sending runs as a chain: a background task builds the request parameters, an
 * HTTP request posts them, a second background task parses the JSON reply, and a third records the
 * sent text and broadcasts the result before the activity closes. For questions the user may also
 * attach an app chosen in SearchAppActivity, kept in appDetails until it is sent or removed.
 */
package com.norrebex.android.Activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Bean.AppDetails;
import com.norrebex.android.Bean.CommentsItem;
import com.norrebex.android.Bean.ContentAndTime;
import com.norrebex.android.Bean.ForumItem;
import com.norrebex.android.Bean.QuestionTimeLineItem;
import com.norrebex.android.Bean.ReplyCommentBasic;
import com.norrebex.android.Bean.ReplyWeiboResp;
import com.norrebex.android.Bean.SelectPublicTimeLineItem;
import com.norrebex.android.Bean.ShiedingUser;
import com.norrebex.android.Bean.User;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Database.Code;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.SharedPreferences.ShieldingKeeper;
import com.norrebex.android.SharedPreferences.UserInfoKeeper;
import com.norrebex.android.Utils.AnimUtils;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.DialogUtils;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.MyUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.norrebex.android.Utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

public class ReplyCommentActivity extends BasicActivity implements View.OnClickListener {

    public static final String TAG = "ReplyCommentActivity";
    /**
     * Activity传入过来的的参数----------------------------------------------------------------
     */
    private CommentsItem commentsItem;
    /**
     * Context items taken from the Intent; when more than one is present, forumItem takes
     * precedence, then selectPublicTimeLineItem, then questionTimeLineItem, both when building the
     * request and when building the broadcast.
     */
    private ForumItem forumItem;
    private SelectPublicTimeLineItem selectPublicTimeLineItem;
    private QuestionTimeLineItem questionTimeLineItem;

    private ActionBar actionBar;
    /**
     * Shows MAX_WEIBO_SIZE minus the current input length; it is kept up to date by mInputWatcher.
     */
    private TextView share_input_num;//还可以推送多少个字
    private EditText share_input;//输入内容

    private LinearLayout share_add_app_layout;
    private LinearLayout share_app_layout;
    private ImageView share_app_icon;//app图标
    private TextView share_app_name;//app名字
    private ImageView share_del_app_icon;//删除app图标

    /**
     * Compared with the weighted length, where each character reported by StringUtils.getNum
     * counts twice.
     */
    private static final int MIN_WEIBO_SIZE = 4;//最小字节数
    /**
     * Compared with the trimmed character length when sending, and with the untrimmed length by
     * the live counter.
     */
    private static final int MAX_WEIBO_SIZE = 140;//最大字节数

    /**
     * Dialog ids passed to showDialog and removeDialog; onCreateDialog builds the matching dialog
     * for each id.
     */
    private static final int WAIT_DIALOG = 1;//等待对话框
    private static final int SELECT_FINISH_DIALOG_ID = 2;//选择发布终止，退出对话框

    private ImageLoader loader;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = AnimUtils.getImgLoaderAnim();

    /**
     * Attached app; set in onActivityResult, cleared by the delete icon, sent as package_name only
     * for question replies, and any non-null value makes back and home ask for confirmation.
     */
    private AppDetails appDetails;
    private String flag;
    private static final String FLAG = "search_flag";
    /**
     * Request code that onActivityResult checks before it reads an AppDetails result.
     */
    public static final int ADD_APP_REQUEST_CODE = 0;//增加app，回调requestCode

    /**
     * 输入框的监听时间
     */
    TextWatcher mInputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable e) {
            // Updates the counter after every edit. It turns red once the length reaches the
            // limit, so 140 characters already shows a red 0.
            int len = e.length();
            if (len >= MAX_WEIBO_SIZE) {
                share_input_num.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            } else {
                share_input_num.setTextColor(getResources().getColor(R.color.color_b2));
            }
            // The counter can go negative: 150 characters shows -10 in red, while the send button
            // blocks anything over 140.
            share_input_num.setText((MAX_WEIBO_SIZE - len) + "");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Each extra may be absent, which leaves its field null; only commentsItem is used later
        // without a null check.
        commentsItem = (CommentsItem) getIntent().getSerializableExtra("CommentsItem");
        forumItem = (ForumItem) getIntent().getSerializableExtra("ForumItem");
        selectPublicTimeLineItem = (SelectPublicTimeLineItem) getIntent().getSerializableExtra("SelectPublicTimeLineItem");
        questionTimeLineItem = (QuestionTimeLineItem) getIntent().getSerializableExtra("QuestionTimeLineItem");
        Log.i(TAG, "commentsItem----------->>" + JsonUtils.BeanToJson(commentsItem));
        if (forumItem != null) Log.i(TAG, "forumItem----------->>" + JsonUtils.BeanToJson(forumItem));
        if (selectPublicTimeLineItem != null)
            Log.i(TAG, "selectPublicTimeLineItem----------->>" + JsonUtils.BeanToJson(selectPublicTimeLineItem));
        if (questionTimeLineItem != null)
            Log.i(TAG, "questionTimeLineItem----------->>" + JsonUtils.BeanToJson(questionTimeLineItem));

        // The layout is set only after the extras are read, and activity is set before any task
        // can call activity.finish() in the send chain.
        setContentView(R.layout.activity_reply);
        activity = this;
        setToolbarTitle(getResources().getString(R.string.title_activity_reply_comment));
        initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run before findView, because findView may call doAppShow, which uses loader and
        // options.
        initCache();
        findView();
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    private void findView() {
        share_add_app_layout = (LinearLayout) findViewById(R.id.share_add_app_layout);
        share_app_layout = (LinearLayout) findViewById(R.id.share_app_layout);
        share_app_icon = (ImageView) findViewById(R.id.share_app_icon);
        share_app_name = (TextView) findViewById(R.id.share_app_name);
        share_del_app_icon = (ImageView) findViewById(R.id.share_del_app_icon);
        share_input = (EditText) findViewById(R.id.share_input);
        share_input_num = (TextView) findViewById(R.id.share_input_num);

        // Comments carry either user or from_user; the reply target is user when present and
        // from_user otherwise, the same choice sendData and getReplyCommentBasic make.
        User user = commentsItem.getUser() == null ? commentsItem.getFrom_user() : commentsItem.getUser();
        share_input.setHint("回复 " + user.getUname() + ":");

        // The app picker is set up only for question replies; it starts with the add-app row
        // visible because appDetails is still null here.
        if (questionTimeLineItem != null) {
            doAppShow();
        }
        share_add_app_layout.setOnClickListener(this);
        share_del_app_icon.setOnClickListener(this);
        share_input.addTextChangedListener(mInputWatcher);

    }

    private void initCache() {
        loader = ImageLoader.getInstance();
        // Shows app icons with one placeholder drawable for loading, empty URL and failure, caches
        // them in memory and on disk, and decodes them as RGB_565, which takes half the memory of
        // ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_default) // resource or drawable
                .showImageForEmptyUri(R.drawable.app_default) // resource or drawable
                .showImageOnFail(R.drawable.app_default) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.reply, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Closes at once only when nothing would be lost, meaning no app is attached and
                // the text is empty; otherwise the confirm dialog decides.
                if (appDetails == null && TextUtils.isEmpty(share_input.getText().toString())) {
                    finish();
                } else {
                    showDialog(SELECT_FINISH_DIALOG_ID);
                }
                break;
            case R.id.reply_send:
                // The empty check uses the untrimmed text, so input made only of spaces passes
                // here, then trims to length 0 and gets the too-short message.
                if (TextUtils.isEmpty(share_input.getText().toString())) {
                    Toast.makeText(MyApplication.getContext(), "回复不能为空...", Toast.LENGTH_SHORT).show();
                } else {
                    // Weighted length is stringNum plus chinaNum: with 3 characters of which 1 is
                    // counted by getNum it is 4 and passes, while 3 characters with none counted
                    // gives 3 and is rejected.
                    int stringNum = share_input.getText().toString().trim().length();
                    int chinaNum = StringUtils.getNum(share_input.getText().toString().trim());
                    // Chinese characters count twice towards the minimum length
                    if (stringNum - chinaNum + chinaNum * 2 < MIN_WEIBO_SIZE) {
                        Toast.makeText(MyApplication.getContext(), "字数太少了哦...", Toast.LENGTH_SHORT).show();
                    } else if (stringNum > MAX_WEIBO_SIZE) {
                        Toast.makeText(MyApplication.getContext(), "字数超过限制哦...", Toast.LENGTH_SHORT).show();
                    } else {
                        sendData();
                    }
                }
                break;

            default:
                break;
        }

        // The handled cases fall through to the superclass, which receives every item as well.
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        // Called by showDialog the first time an id is shown after removeDialog; unknown ids
        // return null.
        MaterialDialog dialog = null;
        switch (id) {
            case WAIT_DIALOG:
                dialog = DialogUtils.getWaitDialog(this, "正在发送...");
                break;
            case SELECT_FINISH_DIALOG_ID:
                // The positive button closes the activity without saving; the negative button just
                // leaves the dialog to close.
                dialog = DialogUtils.getSelectDialog(this, "是否取消?", new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        finish();
                    }
                });
                break;
            default:
                break;
        }
        return dialog;
    }

    /**
     * Reads the stored ban state for the current user off the main thread. A user who is not
     * banned gets no feedback at all from this method.
     */
    private void checkShiledingUser() {
        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, ShiedingUser>() {

            @Override
            protected ShiedingUser doInBackground(Object... params) {
                UserInfo userInfo = MyApplication.getUserInfo();
                ShiedingUser shiedingUser = ShieldingKeeper.readSheied(MyApplication.getContext(), userInfo);
                return shiedingUser;
            }

            @Override
            protected void onPostExecute(ShiedingUser shiedingUser) {
                super.onPostExecute(shiedingUser);
                if (shiedingUser.isShortBan() || shiedingUser.isLongBan()) {
                    long isUnBanDay = shiedingUser.getDistanceBanDay();
                    // A non-negative day count means the ban still holds and only a toast with the
                    // days left is shown; a negative count lifts the ban and goes straight to
                    // sendData.
                    if (isUnBanDay >= 0) {
                        Toast.makeText(MyApplication.getContext(), "您涉嫌广告，距离发言时间还有" + isUnBanDay + "天", Toast.LENGTH_SHORT).show();
                    } else {
                        shiedingUser.unBan();
                        sendData();
                    }
                }
            }
        });
    }

    /**
     * 发送数据
     */
    private void sendData() {
        // Parameters are built in the background; a null result, caused by an exception or by all
        // three context items being null, stops the chain with an error toast before any request
        // is made.
        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, RequestParams>() {
            @Override
            protected RequestParams doInBackground(Object... arg0) {
                RequestParams params = null;
                try {
                    Log.i(TAG, "commentsItem------------>>" + JsonUtils.BeanToJson(commentsItem));
                    String content = share_input.getText().toString();
                    /**
                     * 选择回复人的uid
                     */
                    String reply_uid;
                    // Same user-then-from_user choice as the input hint, so the uid sent matches
                    // the name shown.
                    if (commentsItem.getUser() == null) {
                        reply_uid = commentsItem.getFrom_user().getUid();
                    } else {
                        reply_uid = commentsItem.getUser().getUid();
                    }

                    // Post replies send the post id and its author's uid; question replies send
                    // the question id and its author's uid plus the package name of any attached
                    // app.
                    if (forumItem != null) {
                        Log.i(TAG, "forumItem------------>>" + JsonUtils.BeanToJson(forumItem));
                        params = ParamsUtils.getReplyWbCommentParams(forumItem.getWeibo_id(), forumItem.getUser().getUid(), commentsItem.getComment_id(), reply_uid, content);
                    } else if (selectPublicTimeLineItem != null) {
                        Log.i(TAG, "selectPublicTimeLineItem------------>>" + JsonUtils.BeanToJson(selectPublicTimeLineItem));
                        params = ParamsUtils.getReplyWbCommentParams(selectPublicTimeLineItem.getWeibo_id(), selectPublicTimeLineItem.getUser().getUid(), commentsItem.getComment_id(), reply_uid, content);
                    } else if (questionTimeLineItem != null) {
                        Log.i(TAG, "questionTimeLineItem------------>>" + JsonUtils.BeanToJson(questionTimeLineItem));
                        // A null package_name means no app is attached.
                        String package_name = appDetails == null ? null : appDetails.getPackage_name();
                        params = ParamsUtils.getReplyQuestionCommentParams(questionTimeLineItem.getQuestion_id(), questionTimeLineItem.getUser().getUid(), commentsItem.getComment_id(), reply_uid, content, package_name);
                    }
                } catch (Exception e) {
                    // Errors are reported to analytics, and params stays null or keeps whatever
                    // was assigned before the throw.
                    MobclickAgent.reportError(ReplyCommentActivity.this, e);
                    Log.i(TAG, "params-------->>" + params);
                }
                return params;
            }

            @Override
            protected void onPostExecute(RequestParams params) {
                super.onPostExecute(params);
                if (params == null) {
                    MyUtils.makeToast("出错啦...");
                } else {
                    Log.i(TAG, "params--------------->>" + params.toString());
                    // The wait dialog opens in onStart and is removed on every later branch,
                    // whether the HTTP status is not 200, the body fails to parse, a body code is
                    // returned or the request fails.
                    AsyncHttpUtils.Reply_Comment(params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showDialog(WAIT_DIALOG);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody) {
                            super.onSuccess(statusCode, headers, responseBody);
                            // HTTP status and the code in the JSON body are checked separately;
                            // only a 200 for both counts as success.
                            if (statusCode != 200) {
                                removeDialog(WAIT_DIALOG);
                                MyUtils.makeToast("出错啦...");
                            } else {
                                // The body is decoded with the platform default charset.
                                final String content = new String(responseBody);
                                DataUtils.executeAsyncTask(new AsyncTask<Object, Object, ReplyWeiboResp>() {
                                    @Override
                                    protected ReplyWeiboResp doInBackground(Object... arg0) {
                                        ReplyWeiboResp resp = null;
                                        try {
                                            // Parsing failures are reported and leave resp null,
                                            // which the next step turns into an error toast.
                                            resp = JsonUtils.JsonToBean(content, ReplyWeiboResp.class);
                                        } catch (Exception e) {
                                            MobclickAgent.reportError(ReplyCommentActivity.this, e);
                                        }
                                        return resp;
                                    }

                                    @Override
                                    protected void onPostExecute(final ReplyWeiboResp resp) {
                                        super.onPostExecute(resp);
                                        removeDialog(WAIT_DIALOG);
                                        if (resp == null) {
                                            MyUtils.makeToast("出错啦...");
                                        } else {
                                            int code = resp.getCode();
                                            // Body code 200 goes on to record and broadcast; any
                                            // other code is passed to Code.getLogToast, and the
                                            // activity stays open so the user can retry.
                                            switch (code) {
                                                case 200:
                                                    DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                                                        @Override
                                                        protected Object doInBackground(Object... objects) {
                                                            // Reads, appends to and writes back the stored
                                                            // history for the current user, together with the
                                                            // current time, so checks based on ShiedingUser see
                                                            // this reply.
                                                            UserInfo userInfo = MyApplication.getUserInfo();
                                                            ShiedingUser shiedingUser = ShieldingKeeper.readSheied(MyApplication.getContext(), userInfo);
                                                            shiedingUser.addListItem(new ContentAndTime(System.currentTimeMillis(), share_input.getText().toString()));
                                                            ShieldingKeeper.writeSheied(MyApplication.getContext(), userInfo, shiedingUser);
                                                            // The broadcast is sent from the background thread,
                                                            // and it is sent before onPostExecute closes the
                                                            // activity.
                                                            sendMyBroadcast(resp);
                                                            return null;
                                                        }

                                                        @Override
                                                        protected void onPostExecute(Object o) {
                                                            super.onPostExecute(o);
                                                            // Finishes only after the history write and the
                                                            // broadcast have completed.
                                                            activity.finish();
                                                        }
                                                    });
                                                    break;
                                                default:
                                                    // Code maps the body code to a log entry and a
                                                    // toast.
                                                    Code.getLogToast(TAG, MyApplication.getContext(), code);
                                                    break;
                                            }
                                        }
                                    }
                                });

                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            super.onFailure(statusCode, headers, responseBody, error);
                            // Network errors and error statuses both end here, with the same
                            // message.
                            MyUtils.makeToast("网络不给力...");
                            removeDialog(WAIT_DIALOG);
                        }
                    });
                }
            }
        });
    }

    /**
     * 发广播
     */
    private void sendMyBroadcast(ReplyWeiboResp resp) {
        // Sends action reply_comment_action with extras reply_comment_data, built by
        // getReplyCommentBasic, and userInfo, read from UserInfoKeeper, so receivers can add the
        // new reply without reloading.
        UserInfo userInfo = UserInfoKeeper.readUserInfo(MyApplication.getContext());
        Log.i(TAG, "sendMyBroadcast-----userInfo----->>" + JsonUtils.BeanToJson(userInfo));
        Intent intent = new Intent();
        intent.putExtra("reply_comment_data", getReplyCommentBasic(resp));
        intent.setAction("reply_comment_action");
        intent.putExtra("userInfo", userInfo);
        sendBroadcast(intent);
    }

    /**
     * 封装要广播发送的数据
     * @return
     */
    private ReplyCommentBasic getReplyCommentBasic(ReplyWeiboResp resp) {
        // Fills the post ids or the question ids, by the same precedence as sendData, plus the
        // attached app for questions. comment_id comes from the server response, while
        // reply_comment_id is the comment being answered.
        ReplyCommentBasic replyCommentBasic = new ReplyCommentBasic();
        if (forumItem != null) {
            replyCommentBasic.setWeibo_uid(forumItem.getUser().getUid());
            replyCommentBasic.setWeibo_id(forumItem.getWeibo_id());
        } else if (selectPublicTimeLineItem != null) {
            replyCommentBasic.setWeibo_uid(selectPublicTimeLineItem.getUser().getUid());
            replyCommentBasic.setWeibo_id(selectPublicTimeLineItem.getWeibo_id());
        } else if (questionTimeLineItem != null) {
            replyCommentBasic.setQuestion_id(questionTimeLineItem.getQuestion_id());
            replyCommentBasic.setQuestion_uid(questionTimeLineItem.getUser().getUid());
            if (appDetails != null) {
                replyCommentBasic.setAppDetails(appDetails);
            }
        }
        // The user stored here is the person being replied to, chosen as in findView.
        replyCommentBasic.setUser(commentsItem.getUser() == null ? commentsItem.getFrom_user() : commentsItem.getUser());
        replyCommentBasic.setReply_comment_id(commentsItem.getComment_id());
        // resp has already passed the body code 200 check, so it is expected to carry the data
        // holding the new comment's id.
        replyCommentBasic.setComment_id(resp.getData().getComment_id());
        replyCommentBasic.setContent(share_input.getText().toString());
        return replyCommentBasic;
    }

    /**
     * activity 返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only ADD_APP_REQUEST_CODE with RESULT_OK is handled; a cancelled search keeps any app
        // already attached.
        switch (requestCode) {
            case ADD_APP_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // SearchAppActivity returns the chosen app under the AppDetails key, and it
                    // replaces any earlier choice.
                    appDetails = (AppDetails) data.getSerializableExtra("AppDetails");
                    doAppShow();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows the add-app row or the selected-app row, never both, depending on whether appDetails
     * is null.
     */
    private void doAppShow() {
        if (appDetails == null) {
            share_add_app_layout.setVisibility(View.VISIBLE);
            share_app_layout.setVisibility(View.GONE);
        } else {
            share_add_app_layout.setVisibility(View.GONE);
            share_app_layout.setVisibility(View.VISIBLE);
            // The icon loads through the shared ImageLoader with the options from initCache, so a
            // missing URL shows the default drawable.
            loader.displayImage(appDetails.getIcon_url(), share_app_icon, options, animateFirstListener);
            share_app_name.setText(appDetails.getTrack_name());
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the home button: close at once only with no text and no attached app,
        // otherwise ask for confirmation.
        if (appDetails == null && TextUtils.isEmpty(share_input.getText().toString())) {
            finish();
        } else {
            showDialog(SELECT_FINISH_DIALOG_ID);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_add_app_layout://增加app
                // Opens the app search with the share_search_flag flag and waits for its result in
                // onActivityResult.
                Intent intent = new Intent(this, com.norrebex.android.Activity.SearchAppActivity.class);
                intent.putExtra("flag", "share_search_flag");
                startActivityForResult(intent, ADD_APP_REQUEST_CODE);
                break;
            case R.id.share_del_app_icon:
                // Removing the app clears appDetails, so later sends carry no package_name and the
                // add-app row returns.
                appDetails = null;
                doAppShow();
                break;

            default:
                break;
        }
    }
}
