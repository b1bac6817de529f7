/*
 * Registers a new account by email and password, stores the returned user data and password
 * locally, then opens ChangeDataActivity and finishes the host. The host must be a
 * LoginRegisterActivity, cast in onAttach, because the return button switches that activity's view
 * pager. localRegister validates the input, shows a cancelable wait dialog and posts the request.
 * The response is parsed on one background task and saved on a second, then a change broadcast and
 * an anonymous OAuth registration are sent. isregisterCancel is cleared before each attempt and
 * set when the dialog is cancelled; the success callbacks check it and drop a late result.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.norrebex.android.Activity.ChangeDataActivity;
import com.norrebex.android.Activity.LoginRegisterActivity;
import com.norrebex.android.BaiduPush.BaiduUtils;
import com.norrebex.android.Bean.LoginResp;
import com.norrebex.android.Bean.UserInfo;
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
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class RegisterFragment extends Fragment {
    private static final String TAG = "RegisterFragment";
    private EditText register_email;
    private EditText register_password;
    private Button register;
    private Button return_login;

    private Dialog registerDialog;
    /**
     * Held as LoginRegisterActivity so the return button can reach its view pager; set in
     * onAttach.
     */
    private LoginRegisterActivity activity;
    /**
     * Application context, set in onCreateView, used by the dialog's cancel listener and by the
     * save task for the local user stores.
     */
    private Context context;
    /**
     * 是否取消了注册
     */
    private boolean isregisterCancel;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host of any other type fails at attach with a ClassCastException whose message is
            // the activity's toString.
            this.activity = (LoginRegisterActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // context must be set before initView, because the cancel listener built there uses it.
        context = MyApplication.getContext();
        View view = inflater.inflate(R.layout.fragment_register, null);

        initView(view);

        return view;
    }

    private void initView(View view) {
        register_email = (EditText) view.findViewById(R.id.new_register_email);
        register_password = (EditText) view.findViewById(R.id.new_register_password);
        register = (Button) view.findViewById(R.id.new_register);
        return_login = (Button) view.findViewById(R.id.new_register_returnlogin);
        return_login.setText("< 返回登陆");

        RegOnClickListener onClickListener = new RegOnClickListener();
        register.setOnClickListener(onClickListener);
        register_password.setOnEditorActionListener(new EditorActionListener());
        return_login.setOnClickListener(onClickListener);

        // One dialog is built per view and reused for every attempt. Cancelling it sets
        // isregisterCancel and wipes the stored access token and user info.
        registerDialog = DialogUtils.getWaitDialog(activity, "正在注册...", true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isregisterCancel = true;
                AccessTokenKeeper.clear(context);
                UserInfoKeeper.clear(context);
            }
        });
    }

    /**
     * 监听软键盘的发送键
     */
    class EditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the send action registers; other actions return false and keep their default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                localRegister();
                return true;
            }

            return false;
        }
    }

    private class RegOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.new_register_returnlogin:
                    // The return-to-login button shows the first page of the host's view pager.
                    activity.getLogin_viewpager().setCurrentItem(0);

                    break;
                case R.id.new_register:
                    localRegister();

                    break;
            }
        }
    }

    /**
     * 本地用户注册
     */
    public void localRegister() {
        // The email is trimmed but the password is not, so spaces in a password are kept.
        String email = register_email.getText().toString().trim();
        final String psw = register_password.getText().toString();

        // The empty check comes before the format check: an email of only spaces trims to empty
        // and gets the "enter email or password" message, not the format error.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(psw)) {
            Toast.makeText(MyApplication.getContext(), "请输入邮箱或密码", Toast.LENGTH_SHORT).show();
        } else if (!StringUtils.isEmail(email)) {
            Toast.makeText(MyApplication.getContext(), "邮箱格式错误", Toast.LENGTH_SHORT).show();
        } else {

            // Reset before each attempt so a cancel from an earlier attempt does not block this
            // one.
            isregisterCancel = false;
            registerDialog.show();

            // The token read now decides, after success, whether the push service is started.
            final String device_token = ParamsUtils.getDeviceToken();

            // The email fills two positions in the parameter list, and the sex is fixed to
            // ParamsUtils.SexStates.Women.
            RequestParams params = ParamsUtils.getLocalRegisterParams(email, psw, email, ParamsUtils.SexStates.Women, device_token);

            AsyncHttpUtils.localRegister(params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);

                    // After a cancel, the success callback does nothing and leaves the dialog as
                    // the user closed it.
                    if (!isregisterCancel) {
                        if (statusCode != HttpStatus.SC_OK) {
                            registerDialog.dismiss();
                            MyUtils.makeToast("出错啦...");
                        } else {
                            // new String(byte[]) decodes with the platform default charset.
                            final String content = new String(responseBody);

                            DataUtils.executeAsyncTask(new AsyncTask<Object, Object, LoginResp>() {
                                @Override
                                protected LoginResp doInBackground(Object... params) {
                                    LoginResp login = null;
                                    try {
                                        // A parse failure is reported to analytics and becomes
                                        // null, which onPostExecute turns into an error toast.
                                        login = JsonUtils.JsonToBean(content, LoginResp.class);
                                    } catch (Exception e) {
                                        MobclickAgent.reportError(activity, e);
                                    }
                                    return login;
                                }

                                @Override
                                protected void onPostExecute(final LoginResp login) {
                                    super.onPostExecute(login);

                                    // Checked again because the user can cancel while parsing
                                    // runs.
                                    if (isregisterCancel) {
                                        return;
                                    }

                                    registerDialog.dismiss();

                                    if (login == null) {
                                        MyUtils.makeToast("出错了...");
                                    } else {
                                        int code = login.getCode();
                                        // Code 200 means registration succeeded; any other server
                                        // code goes to Code.getLogToast with TAG.
                                        switch (code) {
                                            case 200:
                                                // The user info and the password are written on a
                                                // second background task. The broadcast and
                                                // navigation run in its onPostExecute, so they come
                                                // only after the writes.
                                                DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                                                    @Override
                                                    protected Object doInBackground(Object... params) {
                                                        UserInfo data = login.getData();
                                                        UserInfoKeeper.writeUserInfo(context, JsonUtils.BeanToJson(data));
                                                        UserInfoKeeper.writeUserPassword(context, psw);

                                                        // The push service is started here only when no
                                                        // device token was available when the request was
                                                        // built.
                                                        if (TextUtils.isEmpty(device_token)) {
                                                            PushManager.startWork(MyApplication.getContext(), 0, BaiduUtils.getBaiduApiKey(MyApplication.getContext()));
                                                        }

                                                        return null;
                                                    }

                                                    @Override
                                                    protected void onPostExecute(Object o) {
                                                        super.onPostExecute(o);
                                                        ChangeDataBroadcast.sendChangeUserInfoSuccess();

                                                        // false marks the first attempt; this request only
                                                        // logs its result and does not hold up navigation.
                                                        oauthAnonymousRegister(false);

                                                        Intent intent = new Intent(activity, ChangeDataActivity.class);
                                                        Bundle bundle = new Bundle();
                                                        // ChangeDataActivity gets is_wb_login_flag false for
                                                        // this email registration.
                                                        bundle.putBoolean("is_wb_login_flag", false);
                                                        intent.putExtras(bundle);
                                                        startActivity(intent);

                                                        activity.finish();
                                                    }
                                                });
                                                break;
                                            default:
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

                    // Unlike onSuccess, this runs whatever isregisterCancel holds; dismissing a
                    // dialog that is no longer showing has no effect.
                    registerDialog.dismiss();
                    MyUtils.makeToast("网络不给力...");
                }
            });
        }
    }

    /**
     * 匿名用户注册
     */
    private void oauthAnonymousRegister(final boolean isRetry) {

        // isRetry limits this to two requests in all: the first call passes false, a failure calls
        // again with true, and a second failure stops.
        AsyncHttpUtils.oauthAnonymousRegister(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                Log.i(TAG, "oauthAnonymousRegister---------statusCode---------" + statusCode);
                // Success is only logged: the status and the body as text.
                Log.i(TAG, "oauthAnonymousRegister---------responseBody---------" + new String(responseBody));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);

                // A failed request is sent once more.
                if (!isRetry) {
                    oauthAnonymousRegister(true);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics records this page under TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
