/*
 * Hosts a two-page swiper with a login fragment at position 0 and a register fragment at position
 * 1. Two dot images show which page is visible. The activity registers itself with MyApplication
 * in onCreate and unregisters in onDestroy, and it forwards activity results to the login
 * fragment. getWeiboUserInfo reads the saved token and fetches the user's profile from the Weibo
 * users/show endpoint. It parses the reply on a background task and drives the managed dialogs: a
 * wait dialog while loading, then a retry-or-clear prompt if parsing yields nothing.
 */
package com.norrebex.android.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Adapter.FragmentPager;
import com.norrebex.android.Bean.WbUserInfo;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.Fragment.LoginFragment;
import com.norrebex.android.Fragment.RegisterFragment;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.SharedPreferences.AccessTokenKeeper;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.DialogUtils;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.MyUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class LoginRegisterActivity
        extends BasicFragmentActivity
        implements ViewPager.OnPageChangeListener {
    
    private static final String TAG = "MainActivity";
    private ViewPager login_viewpager;
    private FragmentPager adapter;
    private ArrayList<Fragment> fragments;
    private LoginFragment login_fragment;
    private RegisterFragment register_fragment;
    private ImageView login_first_dot;
    private ImageView login_second_dot;
    private long mExitTime;
    private static final long isExitInterval = 2000;
    /**
     * Built in onCreate from an app key, a redirect URL and the scope "all".
     */
    private WeiboAuth mWeiboAuth;

    private Oauth2AccessToken mAccessToken;
    private SsoHandler mSsoHandler;

    /**
     * Ids for showDialog and removeDialog. onCreateDialog maps each id to its dialog, and ids 3
     * and 4 are public so code outside this class can show the login and register wait dialogs.
     */
    private static final int GET_WEIBO_INFO_DIALOG_ID = 1;
    private static final int GET_WEIBO_INFO_AGAIN_DIALOG_ID = 2;
    public static final int OAUTH_LOGIN_DIALOG_ID = 3;
    public static final int EMAIL_REGISTER_DIALOG_ID = 4;
    
    public static final String PERFECTINFO_TAG = "perfectinfo";

    private LinearLayout linearLayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with MyApplication.removeActivity in onDestroy.
        MyApplication.addActivity(this);
        Log.i(TAG, "DeviceInfo--->>"+MyUtils.getDeviceInfo(this));
        setContentView(R.layout.activity_main);

        mWeiboAuth = new WeiboAuth(this,
                "YOUR_WEIBO_APP_KEY",
                "http://sinaweibosso.YOUR_WEIBO_APP_KEY",
                "all");

        // Must follow setContentView, because initView looks up views inside activity_main.
        initView();
        MyUtils.initSystemBar(this);
    }

    /**
     * The first dot starts selected because the pager opens on page 0. The fragments go in the
     * list in a fixed order, login then register, and onPageSelected relies on that order to map
     * position 0 to the first dot and position 1 to the second.
     */
    private void initView() {
        linearLayout = (LinearLayout) findViewById(R.id.new_login_layout);

        login_first_dot = (ImageView) findViewById(R.id.login_first_dot);
        login_second_dot = (ImageView) findViewById(R.id.login_second_dot);

        login_viewpager = (ViewPager) findViewById(R.id.login_viewpager);

        login_first_dot.setBackgroundResource(R.drawable.login_dot_radius_select);
        login_second_dot.setBackgroundResource(R.drawable.login_dot_radius);

        fragments = new ArrayList<Fragment>();
        login_fragment = new LoginFragment();
        register_fragment = new RegisterFragment();

        fragments.add(login_fragment);
        fragments.add(register_fragment);

        adapter = new FragmentPager(getSupportFragmentManager(), fragments);
        login_viewpager.setAdapter(adapter);
        // Only onPageSelected acts on these callbacks; the scroll callbacks are empty.
        login_viewpager.setOnPageChangeListener(this);
        
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // Any position other than 0 or 1 leaves both dots unchanged, since the adapter holds only
        // two pages.
        switch (position) {
            case 0:
                login_first_dot.setBackgroundResource(R.drawable.login_dot_radius_select);
                login_second_dot.setBackgroundResource(R.drawable.login_dot_radius);
                break;
            case 1:
                login_first_dot.setBackgroundResource(R.drawable.login_dot_radius);
                login_second_dot.setBackgroundResource(R.drawable.login_dot_radius_select);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the login fragment whatever the request code is. The register
        // fragment never receives results through this path.
        login_fragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Expects an access token already saved by AccessTokenKeeper, because the value read is
     * dereferenced without a null check. This method is called again when the user taps the
     * positive button of the retry dialog.
     */
    private void getWeiboUserInfo() {
        // This local variable shadows the mAccessToken field, so the field is never read or
        // written here.
        Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
        RequestParams params = ParamsUtils.getBaseParams();
        params.put("access_token", mAccessToken.getToken());
        params.put("uid", mAccessToken.getUid());
        // 获得用户信息
        AsyncHttpUtils.asyncGet("https://api.weibo.com/2/users/show.json", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // The wait dialog shown here is removed on every onSuccess path: on a non-200
                // code, in onPostExecute, or in the catch block.
                showDialog(GET_WEIBO_INFO_DIALOG_ID);
            }

            @Override
            public void onSuccess(int statusCode, final String content) {
                // A success callback with a non-200 code only shows a toast with the code. It
                // never opens the retry prompt.
                if (statusCode != 200) {
                    removeDialog(GET_WEIBO_INFO_DIALOG_ID);
                    Toast.makeText(MyApplication.getContext(), "statusCode---->>" + statusCode, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // JSON parsing runs off the UI thread. onPostExecute runs on the UI
                        // thread, removes the wait dialog, and shows the retry prompt when
                        // JsonToBean returned null.
                        AsyncTask<Object, Object, WbUserInfo> task = new AsyncTask<Object, Object, WbUserInfo>() {
                            @Override
                            protected WbUserInfo doInBackground(Object... params) {
                                WbUserInfo userInfo = JsonUtils.JsonToBean(content, WbUserInfo.class);
                                return userInfo;
                            }

                            @Override
                            protected void onPostExecute(WbUserInfo userInfo) {
                                super.onPostExecute(userInfo);
                                removeDialog(GET_WEIBO_INFO_DIALOG_ID);
                                if (userInfo == null) {
                                    showDialog(GET_WEIBO_INFO_AGAIN_DIALOG_ID);
                                }
                            }
                        };
                        DataUtils.executeAsyncTask(task);
                    } catch (Exception e) {
                        removeDialog(GET_WEIBO_INFO_DIALOG_ID);
                        Toast.makeText(MyApplication.getContext(), "出错啦...", Toast.LENGTH_SHORT).show();
                        Log.i(TAG, "Exception e" + e.toString());
                        MobclickAgent.reportError(LoginRegisterActivity.this, e);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                removeDialog(GET_WEIBO_INFO_DIALOG_ID);
                // Shows a toast with the status code, unless that code is 200.
                if (statusCode != 200) {
                    Toast.makeText(MyApplication.getContext(), "statusCode---->>" + statusCode, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        MaterialDialog dialog = null;
        switch (id) {
            case OAUTH_LOGIN_DIALOG_ID:
                dialog = DialogUtils.getWaitDialog(this, "正在登录...", true);
                break;
            case EMAIL_REGISTER_DIALOG_ID:
                dialog = DialogUtils.getWaitDialog(this, "正在注册...", true);
                break;
            case GET_WEIBO_INFO_DIALOG_ID:
                dialog = DialogUtils.getWaitDialog(this, "正在获取微博资料...", true);
                break;
            case GET_WEIBO_INFO_AGAIN_DIALOG_ID:
                // The positive button restarts the whole fetch. The negative button clears the
                // saved token through AccessTokenKeeper.clear.
                dialog = DialogUtils.getSelectDialog(this, "获取微博资料失败,是否重试?", new MaterialDialog.ButtonCallback(){
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        getWeiboUserInfo();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        AccessTokenKeeper.clear(LoginRegisterActivity.this);
                    }
                });
                break;
            default:
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        activity.finish();
    }
    
    /**
     * Exposes the pager so callers can switch between the login page (0) and the register page
     * (1).
     */
    public ViewPager getLogin_viewpager(){
      return login_viewpager;  
    }
    
}
