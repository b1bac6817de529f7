/*
 * Runs the login screen inside LoginRegisterActivity, offering email and password login and Weibo
 * OAuth login. Each path sends an HTTP request and parses the JSON reply into LoginResp on a
 * background AsyncTask. On reply code 200 it saves the user info, starts Baidu push work when the
 * device token is empty, sends change broadcasts and finishes the host activity. Weibo login first
 * authorizes through SsoHandler and stores the token in mAccessToken, then calls oauthLogin. Reply
 * code 4108 leads to getWeiboUserInfo and the profile-completion screen. The shared isLoginCancel
 * flag is cleared at the start of each request and set when a wait dialog is cancelled, so late
 * results are dropped.
 */
package com.norrebex.android.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.android.pushservice.PushManager;
import com.norrebex.android.Activity.ForgetPasswordActivity;
import com.norrebex.android.Activity.LoginRegisterActivity;
import com.norrebex.android.Activity.PrefectUserInfoActivity;
import com.norrebex.android.BaiduPush.BaiduUtils;
import com.norrebex.android.Bean.LoginResp;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Bean.WbUserInfo;
import com.norrebex.android.Broadcast.ChangeDataBroadcast;
import com.norrebex.android.Database.Code;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.SharedPreferences.AccessTokenKeeper;
import com.norrebex.android.SharedPreferences.UserInfoKeeper;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.DialogUtils;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.MyUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.norrebex.android.Utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * Needs a LoginRegisterActivity host. onActivityResult must keep forwarding to mSsoHandler,
 * because that is the only place authorizeCallBack is called.
 */
public class LoginFragment extends Fragment {

    private static final String TAG = "LoginFragment";

    /**
     * Built once in onAttach from the host activity and reused by every SsoHandler created on a
     * Weibo tap.
     */
    private WeiboAuth mWeiboAuth;

    /**
     * Set only when authorization completes with a valid session. oauthLogin and getWeiboUserInfo
     * read it without a null check, so they must run only after that.
     */
    private Oauth2AccessToken mAccessToken;

    /**
     * Replaced on each Weibo tap and null until the first one, which is why onActivityResult
     * checks it.
     */
    private SsoHandler mSsoHandler;

    /**
     * Application context taken in onCreateView. Every AccessTokenKeeper and UserInfoKeeper call,
     * including those in cancel handlers and background tasks, goes through it.
     */
    private Context context;

    /**
     * Host activity cast in onAttach. It is used for dialogs, intents, the view pager and
     * finish().
     */
    private LoginRegisterActivity activity;
    private Button login_forget;
    private Button login_go;

    private TextView login_email;
    private TextView login_password;
    private Button login ;
    private Button login_weibo ;
    private Button login_register ;

    /**
     * Created once per view in initView. Cancelling either wait dialog sets isLoginCancel and
     * clears the stored token and user info.
     */
    private Dialog loginDialog;
    private Dialog getWbUserInfoDialog;
    /**
     * Retry prompt shown when the Weibo profile reply cannot be parsed.
     */
    private Dialog getWbUserInfoAgainDialog;

    /**
     * Reset to false at the start of each request. It is read in onSuccess and again after
     * background parsing, because the user can cancel while parsing runs. The onFailure handlers
     * do not read it.
     */
    private boolean isLoginCancel;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails for any host other than LoginRegisterActivity. The rethrow keeps the
        // exception type and uses the activity's toString as its message.
        try {
            this.activity = (LoginRegisterActivity) activity;
            mWeiboAuth = new WeiboAuth(activity, "YOUR_WEIBO_APP_KEY", "http://sinaweibosso.YOUR_WEIBO_APP_KEY", "all");
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored before initView runs, since the dialog cancel handlers created there clear the
        // keepers through this context.
        context = MyApplication.getContext() ;
        // Inflates with a null parent, so the layout root's layout parameters are not resolved
        // against container.
        View view = inflater.inflate(R.layout.fragment_login, null);
        initView(view);
        return view ;
    }

    private void initView(View view) {
        login_email = (TextView) view.findViewById(R.id.new_login_email);
        login_password = (TextView) view.findViewById(R.id.new_login_password);

        login_forget = (Button) view.findViewById(R.id.new_login_forget);
        login = (Button) view.findViewById(R.id.new_login);
        login_weibo = (Button) view.findViewById(R.id.new_login_weibo);
        login_register = (Button) view.findViewById(R.id.new_login_register);

        login_register.setText("注册 >");

        // One listener serves all four buttons and dispatches on the view id.
        LoginOnClickListener loginOnClickListener = new LoginOnClickListener();
        login_forget.setOnClickListener(loginOnClickListener);
        login.setOnClickListener(loginOnClickListener);
        login_weibo.setOnClickListener(loginOnClickListener);
        login_register.setOnClickListener(loginOnClickListener);

        // The keyboard send action on the password field triggers the same local login as the
        // login button.
        login_password.setOnEditorActionListener(new OnEditorListener());

        // This wait dialog can be cancelled. Cancelling marks the request so that its later
        // success callbacks return early, and wipes any token or user info already written.
        loginDialog = DialogUtils.getWaitDialog(activity, "正在登录...", true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isLoginCancel = true ;
                AccessTokenKeeper.clear(context);
                UserInfoKeeper.clear(context);
            }
        });

        // Same cancel handling as loginDialog, applied to the Weibo profile fetch.
        getWbUserInfoDialog = DialogUtils.getWaitDialog(activity, "正在获取微博信息...", true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isLoginCancel = true ;
                AccessTokenKeeper.clear(context);
                UserInfoKeeper.clear(context);
            }
        });

        // Retry repeats the profile request with the same mAccessToken. Declining clears both
        // stores, which ends the Weibo flow.
        getWbUserInfoAgainDialog = DialogUtils.getSelectDialog(activity, "获取微博资料失败,是否重试?", new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                getWeiboUserInfo();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                UserInfoKeeper.clear(context);
                AccessTokenKeeper.clear(context);
            }
        });

    }

    private class LoginOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.new_login_forget:
                    // Opens password recovery without finishing this screen.
                    Intent intent = new Intent(activity, ForgetPasswordActivity.class) ;
                    startActivity(intent);
                    break;
                case R.id.new_login:
                    LocalLogin();
                    break;
                case R.id.new_login_weibo:
                    // A fresh handler is created per tap and kept in the field, so
                    // onActivityResult can hand it the SSO result.
                    mSsoHandler = new SsoHandler(activity, mWeiboAuth);
                    mSsoHandler.authorize(new WeiboAuthListener() {
                        @Override
                        public void onComplete(Bundle bundle) {
                            mAccessToken = Oauth2AccessToken.parseAccessToken(bundle);
                            // An invalid session saves nothing and sends no request. The exception
                            // and cancel callbacks below also do nothing.
                            if (mAccessToken.isSessionValid()) {
                                Log.i(TAG,"授权成功");
                                // The token is persisted before the server login, so a cancelled
                                // or rejected login can clear it afterwards.
                                AccessTokenKeeper.writeAccessToken(context, mAccessToken);
                                oauthLogin();
                            }
                        }

                        @Override
                        public void onWeiboException(WeiboException e) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    break;
                case R.id.new_login_register:

                    // Switches the host's pager to page index 1 instead of starting a new
                    // activity.
                    activity.getLogin_viewpager().setCurrentItem(1);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Exchanges the Weibo uid, token and expiry time for a server login under provider "sina".
     * Callers must have set mAccessToken first. For example, reply code 200 logs in and finishes
     * the activity, while 4108 moves on to the profile fetch. Any other code shows that code's
     * toast and clears the stored Weibo token.
     */
    private void oauthLogin() {
        isLoginCancel = false ;
        loginDialog.show();
        // Read once and captured here. It goes into the request and, if empty, later decides
        // whether push work is started.
        final String device_token = ParamsUtils.getDeviceToken();
        RequestParams params = ParamsUtils.getOauthLoginParams(mAccessToken.getUid(), mAccessToken.getToken(),
                mAccessToken.getExpiresTime(), "sina", device_token);
        AsyncHttpUtils.oauthLogin(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if(!isLoginCancel) {
                    // A successful response with a status other than 200 is handled the same way
                    // as a network failure.
                    if (statusCode != 200) {
                        loginDialog.dismiss();
                        MyUtils.makeToast("网络不给力...");
                    } else {
                        // Decoded with the platform default charset before being parsed off the
                        // main thread.
                        final String content = new String(responseBody) ;
                        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, LoginResp>() {
                            @Override
                            protected LoginResp doInBackground(Object... params) {
                                LoginResp resp = null ;
                                try {
                                    // Parse errors are reported to analytics and yield null, which
                                    // onPostExecute turns into a generic error toast.
                                    resp = JsonUtils.JsonToBean(content, LoginResp.class) ;
                                }catch (Exception e){
                                    MobclickAgent.reportError(activity, e);
                                }
                                return resp;
                            }

                            @Override
                            protected void onPostExecute(final LoginResp resp) {
                                super.onPostExecute(resp);
                                // Checked again because the dialog can be cancelled while parsing
                                // runs in the background.
                                if (isLoginCancel) {
                                    return;
                                }
                                loginDialog.dismiss();
                                if (resp == null) {
                                    MyUtils.makeToast("出错了...");
                                } else {
                                    int code = resp.getCode() ;
                                    switch (code){
                                        case 200:
                                            // Saving runs on a second background task. The
                                            // broadcast and finish wait in onPostExecute, so they
                                            // happen only after the user info is written.
                                            DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                                                @Override
                                                protected Object doInBackground(Object... params) {
                                                    UserInfo userInfo = resp.getData() ;
                                                    UserInfoKeeper.writeUserInfo(context, JsonUtils.BeanToJson(userInfo));
                                                    // With no device token, push work is started here
                                                    // using the API key from BaiduUtils.
                                                    if (TextUtils.isEmpty(device_token)) {
                                                        PushManager.startWork(MyApplication.getContext(),
                                                                0, BaiduUtils.getBaiduApiKey(MyApplication.getContext()));
                                                    }
                                                    return null;
                                                }

                                                @Override
                                                protected void onPostExecute(Object o) {
                                                    super.onPostExecute(o);
                                                    ChangeDataBroadcast.sendChangeUserInfoSuccess();
                                                    activity.finish();
                                                }
                                            });
                                            break;
                                        case 4108:
                                            // No account yet for this Weibo user: fetch the Weibo profile to complete sign-up
                                            getWeiboUserInfo();
                                            break;
                                        default:
                                            // Any other code shows the toast for that code and
                                            // drops the stored Weibo token. User info is left as
                                            // it is.
                                            Code.getLogToast(TAG, MyApplication.getContext(), code);
                                            AccessTokenKeeper.clear(context);
                                            break;
                                    }
                                }
                            }
                        }) ;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Transport failure closes the wait dialog and shows the network toast.
                loginDialog.dismiss();
                MyUtils.makeToast("网络不给力...");
            }
        });
    }

    /**
     * Fetches the Weibo profile with the stored token, after the server reports code 4108 or after
     * a retry. Parsing only checks that the reply forms a WbUserInfo, and the raw JSON text is
     * what gets passed on.
     */
    private void getWeiboUserInfo(){
        isLoginCancel = false ;
        getWbUserInfoDialog.show();
        RequestParams params = ParamsUtils.getWeiboUserInfoParams(mAccessToken);
        AsyncHttpUtils.getWeiboUserInfo(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if(!isLoginCancel) {
                    if (statusCode != 200) {
                        getWbUserInfoDialog.dismiss();
                        MyUtils.makeToast("网络不给力...");
                    } else {
                        final String content = new String(responseBody) ;
                        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, WbUserInfo>() {
                            @Override
                            protected WbUserInfo doInBackground(Object... params) {
                                WbUserInfo wbUserInfo = null;
                                try {
                                    wbUserInfo = JsonUtils.JsonToBean(content, WbUserInfo.class) ;
                                }catch (Exception e){
                                    MobclickAgent.reportError(activity, e);
                                }
                                return wbUserInfo ;
                            }

                            @Override
                            protected void onPostExecute(WbUserInfo wbUserInfo) {
                                super.onPostExecute(wbUserInfo);
                                if (isLoginCancel) {
                                    return;
                                }
                                getWbUserInfoDialog.dismiss();
                                // A profile that cannot be parsed offers a retry instead of a
                                // toast.
                                if(wbUserInfo == null){
                                    getWbUserInfoAgainDialog.show();
                                }else{
                                    // PrefectUserInfoActivity receives a flag marking a Weibo
                                    // sign-up and the unmodified reply JSON. This screen then
                                    // finishes.
                                    Intent intent = new Intent(activity, PrefectUserInfoActivity.class) ;
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("is_wb_login_flag", true);
                                    bundle.putString("wbUserInfo_json", content);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    activity.finish();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                getWbUserInfoDialog.dismiss();
                MyUtils.makeToast("网络不给力...");
            }
        });
    }

    /**
     * Validates the input, then logs in with email and password. Both fields are trimmed first. If
     * either is empty, one toast is shown; if the email is malformed, another toast is shown; in
     * both cases no request is sent. It is public and is called from both the login button and the
     * keyboard send action.
     */
    public void LocalLogin(){
        String email = login_email.getText().toString().trim();
        final String password = login_password.getText().toString().trim();
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            if (!StringUtils.isEmail(email)) {
                Log.e("TAG", email);
                MyUtils.makeToast("邮箱格式错误");
            } else {
                isLoginCancel = false ;
                loginDialog.show();
                // Captured for the same two uses as in oauthLogin: the request parameters and the
                // later push check.
                final String device_token = ParamsUtils.getDeviceToken();
                RequestParams params = ParamsUtils.getLocalLoginParams(email, password, device_token);
                AsyncHttpUtils.LocalLogin(params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        if(!isLoginCancel) {
                            if (statusCode != 200) {
                                loginDialog.dismiss();
                                MyUtils.makeToast("网络不给力...");
                            } else {
                                final String content = new String(responseBody);
                                Log.i(TAG, "LocalLogin----------content length------------>>" + content.length());
                                DataUtils.executeAsyncTask(new AsyncTask<Object, Object, LoginResp>() {
                                    @Override
                                    protected LoginResp doInBackground(Object... params) {
                                        LoginResp resp = null;
                                        try {
                                            resp = JsonUtils.JsonToBean(content, LoginResp.class);
                                        } catch (Exception e) {
                                            MobclickAgent.reportError(activity, e);
                                        }
                                        return resp;
                                    }

                                    @Override
                                    protected void onPostExecute(final LoginResp resp) {
                                        super.onPostExecute(resp);
                                        if (isLoginCancel) {
                                            return;
                                        }
                                        loginDialog.dismiss();
                                        if (resp == null) {
                                            MyUtils.makeToast("出错了...");
                                        } else {
                                            int code = resp.getCode();
                                            switch (code) {
                                                case 200:
                                                    DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                                                        @Override
                                                        protected Object doInBackground(Object... params) {
                                                            UserInfo userInfo = resp.getData();
                                                            UserInfoKeeper.writeUserInfo(context, JsonUtils.BeanToJson(userInfo));
                                                            // Unlike the Weibo path, the trimmed password is
                                                            // stored as well, and a password-change broadcast
                                                            // follows the user-info one.
                                                            UserInfoKeeper.writeUserPassword(context, password);
                                                            if (TextUtils.isEmpty(device_token)) {
                                                                PushManager.startWork(MyApplication.getContext(),
                                                                        0, BaiduUtils.getBaiduApiKey(MyApplication.getContext()));
                                                            }
                                                            return null;
                                                        }

                                                        @Override
                                                        protected void onPostExecute(Object o) {
                                                            super.onPostExecute(o);
                                                            ChangeDataBroadcast.sendChangeUserInfoSuccess();
                                                            ChangeDataBroadcast.sendChangePasswordSuccess();
                                                            activity.finish();
                                                        }
                                                    });
                                                    break;
                                                default:
                                                    // Failure codes here only show a toast; the Weibo
                                                    // token is not touched.
                                                    Code.getLogToast(TAG, MyApplication.getContext(), code);
                                                    break;
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        loginDialog.dismiss();
                        MyUtils.makeToast("网络不给力...");
                    }
                });
            }
        } else {
            MyUtils.makeToast("邮箱或密码不为空");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before any Weibo tap reach only the super call.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Only IME_ACTION_SEND logs in and returns true to consume the event. Other actions return
     * false, so default handling still runs.
     */
    private class OnEditorListener implements TextView.OnEditorActionListener{

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean isEnter = false ;
            if(actionId == EditorInfo.IME_ACTION_SEND){
                LocalLogin();
                isEnter = true ;
            }
            return isEnter;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause are paired under the same tag for Umeng page
        // tracking.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

}
