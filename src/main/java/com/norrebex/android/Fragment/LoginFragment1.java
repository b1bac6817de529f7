/*
 * Lets a user sign in with email and password and reports the outcome to the host activity through
 * LoginSelectListener. The login button and the password field's send action both run LocalLogin.
 * LocalLogin checks the input on the UI thread, then chains AsyncTasks: it builds the request
 * params in the background, sends them through AsyncHttpUtils, and parses the reply into a
 * LoginResp in the background. On a 200 code it stores the user info and password in the
 * background before calling localCallback. Dialog 3 on the host is shown when the request starts
 * and removed on each ending path, so the host must be a LoginRegisterActivity as well as
 * implement the listener.
 */
package com.norrebex.android.Fragment;

import android.app.Activity;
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
import android.widget.Toast;

import com.norrebex.android.Activity.ForgetPasswordActivity;
import com.norrebex.android.Activity.LoginRegisterActivity;
import com.norrebex.android.Bean.LoginResp;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Database.Code;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.SharedPreferences.AccessTokenKeeper;
import com.norrebex.android.SharedPreferences.UserInfoKeeper;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.MyUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.norrebex.android.Utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class LoginFragment1 extends Fragment {
    private static final String TAG = "New_Login_Fragment";
    private TextView login_email;
    private TextView login_password;
    private Button login_forget;
    private Button login;
    private Button login_weibo;
    private Button login_register;
    /**
     * Set from the host activity in onAttach and used for the weibo, register and successful-login
     * callbacks, so it is non-null once the fragment is attached.
     */
    private LoginSelectListener mCallback;         //回调接口

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's XML layout params are not resolved
        // against the container; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_login,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        login_email = (TextView) view.findViewById(R.id.new_login_email);
        login_password = (TextView) view.findViewById(R.id.new_login_password);
        login_forget = (Button) view.findViewById(R.id.new_login_forget);
        login = (Button) view.findViewById(R.id.new_login);
        login_weibo = (Button)view.findViewById(R.id.new_login_weibo);
        login_register = (Button) view.findViewById(R.id.new_login_register);
        // The label is set in code here, so it overrides any text the layout gives this button.
        login_register.setText("注册 >");

        // One listener instance serves all four buttons and picks the action by view id.
        LoginOnClickListener listener = new LoginOnClickListener();
        login_forget.setOnClickListener(listener);
        login.setOnClickListener(listener);
        login_weibo.setOnClickListener(listener);
        login_register.setOnClickListener(listener);
        // Only the IME send action on the password field starts a login; see OnEditorListener.
        login_password.setOnEditorActionListener(new OnEditorListener());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement LoginSelectListener; otherwise attaching fails with a
        // ClassCastException whose message is the activity's toString.
        try // 实例化接口
        {
            mCallback = (LoginSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString());
        }
    }
    /**
     * Public entry point for a login attempt, called by both listeners. If the email or password
     * is empty after trimming, or the email fails StringUtils.isEmail, it shows a toast and sends
     * nothing. Each later stage runs only after the previous AsyncTask has delivered its result on
     * the UI thread.
     */
    public void LocalLogin() {
        // Trimming means a field of only spaces counts as empty: "  " becomes "" and takes the
        // final else branch.
        final String email = login_email.getText().toString().trim();
        final String password = login_password.getText().toString().trim();
        if (!(TextUtils.isEmpty(email) || TextUtils.isEmpty(password))) {
            if (!StringUtils.isEmail(email)) {                                   //判断email是否合法
                Log.e("TAG", email);
                MyUtils.makeToast("邮箱格式错误");
            } else {
                // The params are built off the UI thread, and the third argument is passed as an
                // empty string.
                DataUtils.executeAsyncTask(new AsyncTask<Object, Object, RequestParams>() {
                    @Override
                    protected RequestParams doInBackground(Object... params) {
                        RequestParams p = ParamsUtils.getLocalLoginParams(email,password,"");
                        return p;
                    }
                    @Override
                    protected void onPostExecute(RequestParams requestParams) {
                        super.onPostExecute(requestParams);
                        // A null from the param builder ends the attempt with a toast before any
                        // request is sent, so no dialog is shown.
                        if(requestParams == null) {
                            MyUtils.makeToast("参数错误");
                        }else {
                            AsyncHttpUtils.LocalLogin(requestParams, new AsyncHttpResponseHandler() {
                                // Shows dialog 3 as soon as the request starts; every later branch
                                // of this handler removes it.
                                @Override
                                public void onStart() {
                                    ((LoginRegisterActivity)getActivity()).showDialog(3);
                                }

                                @Override
                                public void onSuccess(int statusCode, final String content) {
                                    // An HTTP status other than 200 that reaches onSuccess is
                                    // handled as a failure: the dialog is dismissed, the status is
                                    // shown in a toast and the stored access token is cleared.
                                    if (statusCode != 200) {
                                        ((LoginRegisterActivity)getActivity()).removeDialog(3);
                                        Toast.makeText(MyApplication.getContext(),"statusCode---->>" + statusCode,Toast.LENGTH_SHORT).show();
                                        AccessTokenKeeper.clear(MyApplication.getContext());
                                    } else {
                                        Log.i(TAG,"onSuccess---------->>" + content.length());
                                        try {
                                            // The reply body is captured as the final content and
                                            // parsed in the background, so JSON work stays off the
                                            // UI thread.
                                            DataUtils.executeAsyncTask(new AsyncTask<Object, Object, LoginResp>() {
                                                @Override
                                                protected LoginResp doInBackground(Object... params) {
                                                    LoginResp resp = JsonUtils.JsonToBean(content, LoginResp.class);
                                                    return resp;
                                                }
                                                @Override
                                                protected void onPostExecute(LoginResp resp) {
                                                    super.onPostExecute(resp);
                                                    // A null response (a failed parse) skips the switch,
                                                    // but the dialog is still removed after it.
                                                    if(resp!=null) {
                                                        // This code comes from the response body and is
                                                        // separate from the HTTP status; only 200 counts as
                                                        // a successful login.
                                                        int code = resp.getCode();
                                                        switch (code) {
                                                            case 200:
                                                                final UserInfo userInfo = resp.getData();
                                                                // Both writes run in the background, and
                                                                // localCallback fires on the UI thread only after
                                                                // the user info and the password have both been
                                                                // written.
                                                                DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                                                                    @Override
                                                                    protected Object doInBackground(Object... params) {
                                                                        // The parsed UserInfo is serialized back to JSON for
                                                                        // storage.
                                                                        UserInfoKeeper.writeUserInfo(MyApplication.getContext(), JsonUtils.BeanToJson(userInfo));
                                                                        UserInfoKeeper.writeUserPassword(MyApplication.getContext(),password);
                                                                        return null;
                                                                    }
                                                                    @Override
                                                                    protected void onPostExecute(Object o) {
                                                                        super.onPostExecute(o);
                                                                        mCallback.localCallback();
                                                                    }
                                                                });
                                                                break;
                                                            default:
                                                                // Any other body code is passed to Code.getLogToast
                                                                // with this fragment's TAG.
                                                                Code.getLogToast(TAG, MyApplication.getContext(), code);
                                                                break;
                                                        }
                                                    }
                                                    ((LoginRegisterActivity)getActivity()).removeDialog(3);
                                                }
                                            });
                                        } catch (Exception e) {
                                            ((LoginRegisterActivity)getActivity()).removeDialog(3);
                                            // After the dialog is removed, the user sees a generic
                                            // error toast, and the exception is logged and
                                            // reported to analytics.
                                            Toast.makeText(MyApplication.getContext(),"出错啦...",Toast.LENGTH_SHORT).show();
                                            Log.i(TAG, "Exception e" + e.toString());
                                            MobclickAgent.reportError(MyApplication.getContext(), e);
                                        }
                                    }
                                }
                                @Override
                                public void onFailure(int statusCode, Throwable error, String content) {
                                    // On a transport failure the dialog is dismissed first; the
                                    // retry toast shows only when the status is not 200.
                                    super.onFailure(statusCode, error, content);
                                    ((LoginRegisterActivity)getActivity()).removeDialog(3);
                                    if (statusCode != 200) {
                                        Toast.makeText(MyApplication.getContext(),"网络不给力,请稍后再试~~",Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        } else {
            MyUtils.makeToast("邮箱或密码不为空");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking under TAG; onPause ends it with the same key so the two stay
        // paired.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    private class OnEditorListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returns true only for the send action, so other editor actions fall through to the
            // default handling.
            boolean handled = false;
            if(actionId == EditorInfo.IME_ACTION_SEND){
                LocalLogin();
                handled = true;
            }
            return handled;
        }
    }

    private class LoginOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.new_login:
                    LocalLogin();
                    break;

                // The weibo login itself is left to the host through weiboCallback.
                case R.id.new_login_weibo:                                       //微博登录
                    mCallback.weiboCallback();
                    break;

                case R.id.new_login_forget:                                      //忘记密码
                    Intent intent = new Intent(MyApplication.getContext(), ForgetPasswordActivity.class);
                    // The password-reset screen is opened directly rather than through the host
                    // callback.
                    startActivity(intent);
                    break;

                case R.id.new_login_register:                                    //去注册界面
                    // Passes state 1 to the host, which uses it to switch to the register view.
                    mCallback.LoginCallback(1);
                    break;
            }
        }
    }

    /**
     * Contract the host activity must implement. The fragment calls weiboCallback for weibo login,
     * localCallback after a login is saved, and LoginCallback with a state number to switch views.
     */
    public interface LoginSelectListener{
        void weiboCallback();                            //回调微博
        void localCallback();                            //回调本地登录
        void LoginCallback(int newstate);                //回调跳转到注册
    }
}
