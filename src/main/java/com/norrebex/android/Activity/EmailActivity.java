/*
 * Shows an email activation page inside a WebView and, when the user taps the finish menu item,
 * asks the server whether the email has been activated. The page address and the email come from
 * the launching Intent, and the isActive extra decides what follows a confirmed activation:
 * refreshing the stored user profile and firing the shared ActivityCallBridge callback, or opening
 * NextStepActivity. Server replies are parsed off the main thread with an AsyncTask, and the
 * outcome is handled in onPostExecute on the UI thread. Every wait or retry prompt is a managed
 * dialog keyed by an id constant and built in onCreateDialog.
 */
package com.norrebex.android.Activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Bean.BasicResp;
import com.norrebex.android.Bean.LoginResp;
import com.norrebex.android.Database.Code;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.SharedPreferences.UserInfoKeeper;
import com.norrebex.android.Utils.ActivityCallBridge;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.DialogUtils;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.MyUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

public class EmailActivity extends BasicActivity {

    /**
     * Value of isActive that sends a confirmed activation to updateUserInfo; the value 2 sends it
     * to NextStepActivity instead.
     */
    private static final int ACTIVE = 1;


    private static final String TAG = "EmailActivity";

    private ActionBar actionBar;

    private WebView webView;
    //服务器返回的信息 激活的网址
    private String address;
    //服务器返回的信息 这是用户注册的邮箱
    private String email;
    // 判断是否验证邮箱成功 是注册还是修改邮箱
    private int isActive;
    //用来回调
    private ActivityCallBridge mBridge;

    /**
     * Dialog ids passed to showDialog and built lazily in onCreateDialog. The Activity caches a
     * built dialog per id, so removeDialog is used to drop it. WAIT_DIALOG shares the value 1 with
     * ACTIVE, but the two are never compared with each other.
     */
    private static final int WAIT_DIALOG = 1;
    //验证是否成功等待框
    private static final int CHECK_ISACTIVE_DIALOG = 2;
    //更新数据等待框
    private static final int UPDATA_INFO_DIALOG = 3;
    //再次更新的询问框
    private static final int UPDATA_AGAIN_DIALOG = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        setToolbarTitle(getResources().getString(R.string.title_activity_emailbind));
        initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The bridge is a shared instance; invoking it after a successful profile update lets
        // whichever screen registered a callback react before this one closes.
        mBridge = ActivityCallBridge.getInstance();
        address = getIntent().getStringExtra("address");
        email = getIntent().getStringExtra("email");
        // getInt returns 0 when the key is missing, and 0 matches neither branch in checkActive,
        // so a confirmed email then leads nowhere.
        isActive = getIntent().getExtras().getInt("isActive");
        Log.e(TAG, String.valueOf(isActive));
        webView = (WebView) findViewById(R.id.email_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://" + address);
        // Each page load shows the "opening page" wait dialog in onPageStarted and removes it in
        // onPageFinished, so redirects reopen it once per hop.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showDialog(WAIT_DIALOG);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                removeDialog(WAIT_DIALOG);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this same WebView and returning true keeps link clicks inside
                // the activity instead of handing them to an external browser.
                view.loadUrl(url);
                return true;
            }
        });

    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only when there is no earlier page does the
        // default handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.changedata, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.changedata_finish:
                // The finish item does not close the screen; it starts the server-side activation
                // check, and closing happens only after that check and its follow-up succeed.
                checkActive();
                break;
        }
        return true;
    }

    /**
     * 验证邮箱是否是真的
     */
    private void checkActive() {
        // The base parameters are extended with the registered email. The persistent cookie store
        // sends the saved session cookies along with the request.
        RequestParams params = ParamsUtils.getBaseParams();
        params.put("email", email);
        PersistentCookieStore cookieStore = new PersistentCookieStore(EmailActivity.this);
        AsyncHttpUtils.asyncPost("https://www.service-host.example/api/common/isActiveEmail", params, cookieStore, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                showDialog(CHECK_ISACTIVE_DIALOG);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final String content) {
                // A non-200 transport status removes the dialog and is logged; the check is not
                // carried further.
                if (statusCode != 200) {
                    removeDialog(CHECK_ISACTIVE_DIALOG);
                    Log.i(TAG, "statusCode---->>" + statusCode);

                } else {
                    Log.e(TAG, content);
                    try {
                        // The JSON body is turned into a BasicResp on a background thread.
                        // onPostExecute then runs on the UI thread, where it is allowed to remove
                        // the dialog and start activities.
                        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, BasicResp>() {
                            @Override
                            protected BasicResp doInBackground(Object... params) {
                                BasicResp basicResp = JsonUtils.JsonToBean(content, BasicResp.class);
                                return basicResp;
                            }

                            @Override
                            protected void onPostExecute(BasicResp resp) {
                                super.onPostExecute(resp);
                                removeDialog(CHECK_ISACTIVE_DIALOG);
                                // A null parse result ends the flow without any message.
                                if (null != resp) {
                                    int code = resp.getCode();
                                    switch (code) {
                                        // Code 200 means the server reports the email as active.
                                        // With isActive 1 the local profile is refreshed. With
                                        // isActive 2 NextStepActivity is opened with isActive 1,
                                        // and this screen is finished so Back does not return to
                                        // it.
                                        case 200:
                                            //判断是注册还是修改邮箱, 调用者是谁
                                            if (isActive == ACTIVE) {
                                                updateUserInfo();
                                            } else if (isActive == 2) {
                                                Intent intent = new Intent(EmailActivity.this, NextStepActivity.class);
                                                intent.putExtra("email", email);
                                                intent.putExtra("isActive", 1);
                                                startActivity(intent);
                                                finish();
                                            }
                                            break;
                                        default:
                                            // Any other server code is passed to Code.getLogToast,
                                            // which reports it to the user.
                                            Code.getLogToast(TAG, MyApplication.getContext(), code);
                                            break;
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        removeDialog(CHECK_ISACTIVE_DIALOG);
                        Toast.makeText(MyApplication.getContext(), "出错啦...", Toast.LENGTH_SHORT).show();
                        Log.i(TAG, "Exception e" + e.toString());
                        MobclickAgent.reportError(EmailActivity.this, e);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                super.onFailure(statusCode, error, content);
                removeDialog(CHECK_ISACTIVE_DIALOG);
                if (statusCode != 200) {
                    Toast.makeText(MyApplication.getContext(), "网络不给力,请稍后再试....", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 更新个人信息
     */
    private void updateUserInfo() {
        // Asks the server for the current user data through MyUtils.UpdateUserInfo. A reply with
        // code 200 stores the user it holds, triggers the bridge callback and closes this screen.
        // Any other code offers a retry.
        MyUtils.UpdateUserInfo(new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                showDialog(UPDATA_INFO_DIALOG);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final String content) {
                if (statusCode != 200) {
                    removeDialog(UPDATA_INFO_DIALOG);
                    Toast.makeText(MyApplication.getContext(), "statusCode---->>" + statusCode, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, LoginResp>() {
                            @Override
                            protected LoginResp doInBackground(Object... params) {
                                // The reply is parsed as a LoginResp, the same shape as a login
                                // reply.
                                LoginResp loginResp = JsonUtils.JsonToBean(content, LoginResp.class);
                                return loginResp;
                            }

                            @Override
                            protected void onPostExecute(LoginResp resp) {
                                super.onPostExecute(resp);
                                removeDialog(UPDATA_INFO_DIALOG);
                                if (null != resp) {
                                    int code = resp.getCode();
                                    switch (code) {
                                        case 200:
                                            UserInfoKeeper.writeUserInfo(MyApplication.getContext(), JsonUtils.BeanToJson(resp.getData()));
                                            mBridge.invokeMethod();
                                            finish();
                                            break;
                                        default:
                                            // The retry dialog's positive button calls
                                            // updateUserInfo again. Repeated failures can
                                            // therefore loop until the user declines or the update
                                            // succeeds.
                                            showDialog(UPDATA_AGAIN_DIALOG);
                                            Code.getLogToast(TAG, MyApplication.getContext(), code);
                                            break;
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        removeDialog(UPDATA_INFO_DIALOG);
                        Toast.makeText(MyApplication.getContext(), "出错啦...", Toast.LENGTH_SHORT).show();
                        Log.i(TAG, "Exception e" + e.toString());
                        MobclickAgent.reportError(EmailActivity.this, e);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure only the wait dialog is removed and the status is shown. No retry is
                // offered on this path, unlike a failure code inside a 200 reply.
                removeDialog(UPDATA_INFO_DIALOG);
                if (statusCode != 200) {
                    Toast.makeText(MyApplication.getContext(), "statusCode--->>" + statusCode, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        MaterialDialog dialog = null;
        switch (id) {
            case WAIT_DIALOG:
                // The boolean passed to getWaitDialog is true for all three wait dialogs; its
                // meaning is defined in DialogUtils.
                dialog = DialogUtils.getWaitDialog(this, "正在打开网页.....", true);
                break;
            case CHECK_ISACTIVE_DIALOG:
                dialog = DialogUtils.getWaitDialog(this, "正在验证认证信息.....", true);
                break;
            case UPDATA_INFO_DIALOG:
                dialog = DialogUtils.getWaitDialog(this, "正在更新本地个人资料...", true);
                break;
            case UPDATA_AGAIN_DIALOG:
                dialog = DialogUtils.getSelectDialog(this, "更新本地个人资料失败，是否重试?", new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        updateUserInfo();
                    }
                });
                break;
        }
        return dialog;
    }
}
