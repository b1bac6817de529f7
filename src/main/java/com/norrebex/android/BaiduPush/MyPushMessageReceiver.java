/*
 * Handles push-SDK callbacks and turns them into app state. onBind records the outcome in
 * BaiduUtils' bind flag. On success it stores the bind data and logs the user in again by one of
 * two routes, chosen by whether a password is saved. On failure it calls PushManager.startWork
 * again. onMessage parses the message JSON and maps its custom_content badge to an
 * InformationBadge. It then sets the matching flag in the stored InformationTab, broadcasts
 * "tab_red_action" and shows a notification. Work is chained through DataUtils.executeAsyncTask:
 * doInBackground steps parse and store, onPostExecute steps start the next task, so each stage
 * runs only after the one before it has finished.
 */
package com.norrebex.android.BaiduPush;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.norrebex.android.Bean.CustomContent;
import com.norrebex.android.Bean.InformationTab;
import com.norrebex.android.Bean.LoginResp;
import com.norrebex.android.Bean.NotificationBean;
import com.norrebex.android.Bean.PushBind;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.norrebex.android.SharedPreferences.InformationTagKeeper;
import com.norrebex.android.SharedPreferences.UserInfoKeeper;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.norrebex.android.View.MyNTFBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Inside the async stages, every preference, report and broadcast call uses
 * MyApplication.getContext(), not the context parameter the callback received.
 */
public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {
    /**
     * TAG to Log
     */
    public static final String TAG = "MyPushMessageReceiver";
    public static final String BADGE = "badge";

    /**
     * 调用PushManager.startWork后，sdk将对push
     * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。
     * 如果您需要用单播推送，需要把这里获取的channel id和user id上传到应用server中
     *
     * @param context
     *            BroadcastReceiver的执行Context
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appid
     *            应用id。errorCode非0时为null
     * @param userId
     *            应用user id。errorCode非0时为null
     * @param channelId
     *            应用channel id。errorCode非0时为null
     * @param requestId
     *            向服务端发起的请求id。在追查问题时有用；
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        // Logged only; the same six values feed the success path below.
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.i(TAG, responseString);
        if (errorCode == 0) {
            // The flag is set at once, so hasBind already reads true before the background step
            // also sets it and stores the bind data.
            BaiduUtils.setBind(context, true);
            oauthLoginAgain(context, errorCode, appid, userId, channelId, requestId);
        } else {
            BaiduUtils.setBind(context, false);
            // Binding is restarted with the manifest key. Per the Javadoc above, this leads to
            // another onBind, so this branch repeats for as long as binding fails.
            PushManager.startWork(context,
                    0,
                    BaiduUtils.getMetaValue(context, "api_key"));
        }
    }

    /**
     * 保存绑定信息并重新登陆一下，失败时上报错误
     */
    private void oauthLoginAgain(final Context context, final int errorCode, final String appid, final String userId, final String channelId, final String requestId) {
        // First stage, in the background: persists the bind state, then returns the saved
        // password. In onPostExecute, a null or empty password picks the third-party route and
        // anything else picks the email route.
        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(final Object... objects) {
                BaiduUtils.setBind(MyApplication.getContext(), true);
                // All five callback values go into the PushBind. It is serialized by
                // JsonUtils.BeanToJson and stored under "bind_info", where readBindInfo can
                // rebuild it.
                PushBind pushBind = new PushBind(errorCode, appid, userId, channelId, requestId);
                BaiduUtils.writeBindInfo(MyApplication.getContext(), JsonUtils.BeanToJson(pushBind));
                // Read off the main thread together with the preference writes above.
                String password = UserInfoKeeper.readUserPassword(MyApplication.getContext());
                return password;
            }

            @Override
            protected void onPostExecute(final String s) {
                super.onPostExecute(s);
                //判断一下在线是第三方登陆还是邮箱那些
                if (TextUtils.isEmpty(s)) {
                    //第三方登陆
                    DataUtils.executeAsyncTask(new AsyncTask<Object, Object, RequestParams>() {
                        @Override
                        protected RequestParams doInBackground(final Object... params) {
                            // Builds the third-party login request from the literal "sina" and the
                            // push userId received in onBind.
                            RequestParams oauthLoginParams = ParamsUtils.getOauthLoginParams("sina", userId);
                            return oauthLoginParams;
                        }

                        @Override
                        protected void onPostExecute(final RequestParams params) {
                            super.onPostExecute(params);
                            // Without params no request is sent; only the text "params == null" is
                            // reported.
                            if (params == null) {
                                MobclickAgent.reportError(MyApplication.getContext(), "params == null");
                            } else {
                                // The response handler runs when the request completes; a success
                                // starts yet another task to parse the body off the main thread.
                                AsyncHttpUtils.oauthLogin(params, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(final int statusCode, final String content) {
                                        super.onSuccess(statusCode, content);
                                        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, LoginResp>() {
                                            @Override
                                            protected LoginResp doInBackground(final Object... params) {
                                                // A body that does not parse into LoginResp gives
                                                // null and ends the chain.
                                                LoginResp oauthLoginResp = JsonUtils.JsonToBean(content, LoginResp.class);
                                                return oauthLoginResp;
                                            }

                                            @Override
                                            protected void onPostExecute(final LoginResp resp) {
                                                super.onPostExecute(resp);
                                                if (resp != null) {
                                                    int code = resp.getCode();
                                                    // Only code 200 counts as success; every other code
                                                    // is reported, and the next bind runs the relogin
                                                    // again. A null response does neither.
                                                    switch (code) {
                                                        case 200:
                                                            // The returned user data is serialized and saved in
                                                            // the background. No password is written on this
                                                            // route, so the next relogin again takes the
                                                            // third-party branch.
                                                            DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                                                                @Override
                                                                protected Object doInBackground(final Object... params) {
                                                                    UserInfo userInfo = resp.getData();
                                                                    UserInfoKeeper.writeUserInfo(MyApplication.getContext(), JsonUtils.BeanToJson(userInfo));
                                                                    return null;
                                                                }
                                                            });
                                                            break;
                                                        default:
                                                            // The code is included in the report text so that
                                                            // non-200 replies can be told apart.
                                                            MobclickAgent.reportError(MyApplication.getContext(), "oauthLogin code " + code);
                                                            break;
                                                    }
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(final Throwable error, final String content) {
                                        super.onFailure(error, content);
                                        // On failure the error is reported; the next bind runs the
                                        // relogin again.
                                        MobclickAgent.reportError(MyApplication.getContext(), "oauthLogin failure " + error);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    //邮箱登陆
                    DataUtils.executeAsyncTask(new AsyncTask<Object, Object, RequestParams>() {
                        @Override
                        protected RequestParams doInBackground(final Object... params) {
                            // The email route needs stored UserInfo with a non-empty email. That
                            // email, the saved password s and the push userId make up the request;
                            // if either check fails, null is returned and reported below.
                            UserInfo userInfo = UserInfoKeeper.readUserInfo(MyApplication.getContext());
                            if (userInfo != null && !TextUtils.isEmpty(userInfo.getEmail())) {
                                RequestParams localLoginParams = ParamsUtils.getLocalLoginParams(userInfo.getEmail(), s, userId);
                                return localLoginParams;
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(final RequestParams params) {
                            super.onPostExecute(params);
                            // Same handling as on the third-party route: missing params are
                            // reported and no request is made.
                            if (params == null) {
                                MobclickAgent.reportError(MyApplication.getContext(), "params == null");
                            } else {
                                // LocalLogin runs asynchronously; its handler mirrors the
                                // third-party one, with a parse step and then a store step.
                                AsyncHttpUtils.LocalLogin(params, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(final int statusCode, final String content) {
                                        super.onSuccess(statusCode, content);
                                        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, LoginResp>() {
                                            @Override
                                            protected LoginResp doInBackground(final Object... params) {
                                                LoginResp oauthLoginResp = JsonUtils.JsonToBean(content, LoginResp.class);
                                                return oauthLoginResp;
                                            }

                                            @Override
                                            protected void onPostExecute(final LoginResp resp) {
                                                super.onPostExecute(resp);
                                                if (resp != null) {
                                                    int code = resp.getCode();
                                                    // Only code 200 stores anything; every other code is
                                                    // reported. A null LoginResp skips both.
                                                    switch (code) {
                                                        case 200:
                                                            // Read on the main thread, then captured by the
                                                            // background task that writes it.
                                                            UserInfo userInfo = resp.getData();
                                                            DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                                                                @Override
                                                                protected Object doInBackground(final Object... params) {
                                                                    UserInfoKeeper.writeUserInfo(MyApplication.getContext(), JsonUtils.BeanToJson(userInfo));
                                                                    // The same password s is written back with the
                                                                    // refreshed user info, so the next relogin again
                                                                    // takes the email branch.
                                                                    UserInfoKeeper.writeUserPassword(MyApplication.getContext(), s);
                                                                    return null;
                                                                }
                                                            });
                                                            break;
                                                        default:
                                                            // Reported with the code so that non-200 replies can
                                                            // be told apart.
                                                            MobclickAgent.reportError(MyApplication.getContext(), "LocalLogin code " + code);
                                                            break;
                                                    }
                                                }
                                            }
                                        });
                                    }

                                    // This overload receives the HTTP status code, so the report
                                    // carries the code; the third-party handler reports the
                                    // Throwable instead.
                                    @Override
                                    public void onFailure(final int statusCode, final Throwable error, final String content) {
                                        super.onFailure(statusCode, error, content);
                                        // On failure the error is reported; the next bind runs the
                                        // relogin again.
                                        MobclickAgent.reportError(MyApplication.getContext(), "LocalLogin failure " + statusCode);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context
     *            上下文
     * @param message
     *            推送的消息
     * @param customContentString
     *            自定义内容,为list结构的json字符串
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        // Logged for tracing only.
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        Log.i(TAG, messageString);
        // A null or empty message is dropped: nothing is parsed, broadcast or shown.
        if (!TextUtils.isEmpty(message)) {
            DataUtils.executeAsyncTask(new AsyncTask<Object, Object, NotificationBean>() {

                @Override
                protected NotificationBean doInBackground(final Object... params) {
                    // If the JSON does not map onto NotificationBean, the result is null and the
                    // check below stops the chain.
                    NotificationBean notificationBean = JsonUtils.JsonToBean(message, NotificationBean.class);
                    // Every non-empty message is also passed as text to MobclickAgent.reportError.
                    MobclickAgent.reportError(MyApplication.getContext(), message);
                    return notificationBean;
                }

                @Override
                protected void onPostExecute(final NotificationBean notificationBean) {
                    super.onPostExecute(notificationBean);
                    if (notificationBean != null) {
                        try {
                            // Second stage: it updates the tab flags and returns the bean only
                            // when a valid badge was handled, so a notification is posted only in
                            // that case.
                            DataUtils.executeAsyncTask(new AsyncTask<Object, Object, NotificationBean>() {

                                @Override
                                protected NotificationBean doInBackground(final Object... params) {
                                    NotificationBean notificationBeanResp = null;
                                    // Without custom_content or with an empty badge, the stage
                                    // returns null: no flag, no broadcast, no notification.
                                    CustomContent customContent = notificationBean.getCustom_content();
                                    if (customContent != null) {
                                        String badge = customContent.getBadge();
                                        if (!TextUtils.isEmpty(badge)) {
                                            InformationTab informationTag = InformationTagKeeper.readInformationTag(MyApplication.getContext());
                                            // badge从1开始计数
                                            int badgeIndex;
                                            try {
                                                // For example, badge "1" gives index 0, the first
                                                // InformationBadge constant, and "3" gives index 2.
                                                // "0" gives -1, which the range check rejects, and
                                                // text that is not a number returns null here.
                                                badgeIndex = Integer.parseInt(badge) - 1;
                                            } catch (NumberFormatException e) {
                                                return notificationBeanResp;
                                            }
                                            MyNTFBuilder.InformationBadge[] badges = MyNTFBuilder.InformationBadge.values();
                                            // The upper bound is the enum's own length, so a badge
                                            // larger than the number of constants is dropped
                                            // without any side effect.
                                            if (badgeIndex < 0 || badgeIndex >= badges.length) {
                                                return notificationBeanResp;
                                            }
                                            MyNTFBuilder.InformationBadge badgeKey = badges[badgeIndex];
                                            // Four constants each set one flag. Any other constant
                                            // falls to default and sets nothing, but is still
                                            // written back, broadcast and notified.
                                            switch (badgeKey) {
                                                case AtMes:
                                                    informationTag.setMentions(true);
                                                    break;
                                                case Comments:
                                                    informationTag.setComments(true);
                                                    break;
                                                case Praises:
                                                    informationTag.setPraise(true);
                                                    break;
                                                case Messages:
                                                    informationTag.setConversation(true);
                                                    break;
                                                default:
                                                    break;
                                            }
                                            // The whole InformationTab read above is written back,
                                            // so flags set by earlier messages are kept.
                                            InformationTagKeeper.writeInformationTag(MyApplication.getContext(), informationTag);
                                            Intent intent = new Intent();
                                            intent.setAction("tab_red_action");
                                            Bundle bundle = new Bundle();
                                            // "tab_data" carries the enum ordinal, which equals
                                            // badgeIndex, so receivers of "tab_red_action" rely on
                                            // the declaration order of InformationBadge.
                                            bundle.putInt("tab_data", badgeKey.ordinal());
                                            intent.putExtras(bundle);
                                            MyApplication.getContext().sendBroadcast(intent);
                                            // This is the only place the bean is returned; every
                                            // other path yields null.
                                            notificationBeanResp = notificationBean;
                                        }
                                    }
                                    return notificationBeanResp;
                                }

                                @Override
                                protected void onPostExecute(final NotificationBean notificationBean) {
                                    super.onPostExecute(notificationBean);
                                    if (notificationBean != null) {
                                        try {
                                            // Exceptions from the notification step are reported,
                                            // not rethrown, so they never reach the AsyncTask.
                                            updateNotification(notificationBean);
                                        } catch (Exception e) {
                                            MobclickAgent.reportError(MyApplication.getContext(), e);
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // This catch covers only what is thrown while creating and starting
                            // the nested task; its doInBackground runs later on another thread.
                            Log.e(TAG, "Exception e--->>" + e.toString());
                            MobclickAgent.reportError(MyApplication.getContext(), e + "\r\n" + e.toString());
                        }
                    }
                }
            });
        }
    }

    /**
     * 显示通知
     *
     * @param notificationBean
     *            推送的消息内容
     */
    private void updateNotification(NotificationBean notificationBean) throws Exception {
        try {
            NotificationManager nm = (NotificationManager) MyApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // The builder's InformationBadge ordinal becomes the notification id passed to notify
            // below. A new message of the same badge kind therefore replaces the earlier
            // notification instead of adding one.
            MyNTFBuilder builder = new MyNTFBuilder(MyApplication.getContext());
            builder.setInformationShow(notificationBean);
            Notification notification = null;
            // Both branches produce the Notification that is posted below; the API level decides
            // which builder method is called.
            if (Build.VERSION.SDK_INT >= 16) {
                notification = builder.build();
            } else {
                notification = builder.getNotification();
            }
            //显示通知
            nm.notify(builder.getInformationBadge().ordinal(), notification);
        } catch (Exception e) {
            // Failures in building or posting are reported here and not passed to the caller.
            MobclickAgent.reportError(MyApplication.getContext(), e + "\r\n" + e.toString());
        }
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        // Clicks are only logged; no screen is opened and no state changes here.
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent="
                + customContentString;
        Log.i(TAG, notifyString);
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param successTags
     *            设置成功的tag
     * @param failTags
     *            设置失败的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        // Tag results are only logged; nothing is stored or retried.
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.i(TAG, responseString);
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param successTags
     *            成功删除的tag
     * @param failTags
     *            删除失败的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        // As with onSetTags, the outcome is logged and nothing else happens.
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.i(TAG, responseString);
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示列举tag成功；非0表示失败。
     * @param tags
     *            当前应用设置的所有tag。
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        // Only the error code and tags are logged; requestId is left out.
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.i(TAG, responseString);
    }

    /**
     * PushManager.stopWork() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.i(TAG, responseString);

        // A successful unbind clears the flag and then removes the stored bind keys.
        if (errorCode == 0) {
            // setBind first writes "not", then clearBindInfo removes "bind_flag" entirely, so the
            // key ends up absent; hasBind returns false either way.
            BaiduUtils.setBind(MyApplication.getContext(), false);
            //清除已经绑定的百度的Key
            BaiduUtils.clearBindInfo(MyApplication.getContext());
        } else {
            //如果解绑失败会一直重试
            PushManager.stopWork(MyApplication.getContext());
        }
    }
}
