/*
 * Shows the email verification screen: on open it asks the server to send a verification email to
 * the stored user's address and shows a wait dialog while the request runs. The response is parsed
 * off the main thread; code 200 enables the button that opens the mailbox and starts a 60-second
 * countdown that keeps resend disabled until it expires. Opening the mailbox derives a webmail
 * host from the email domain and hands it to EmailActivity. userInfo must be read in onCreate
 * before initView and sendActiveEmail, which both dereference its email.
 */
package com.norrebex.android.Activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norrebex.android.Bean.BasicResp;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Database.Code;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.SharedPreferences.UserInfoKeeper;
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

public class ActiveActivity extends BasicActivity {

    private static final String TAG = "ActiveActivity";
    /**
     * Dialog id passed to showDialog and removeDialog and built in onCreateDialog.
     */
    private static final int WAIT_DIALOG = 1;
    private UserInfo userInfo;

    private ActionBar actionBar;
    private TextView email;
    private TextView timer;
    private Button enter_the_email;
    private Button resend_email;

    /**
     * Countdown seconds, reset to 60 on every successful send and decremented by runnable once a
     * second.
     */
    private int reclen=60;

    /**
     * Sent to EmailActivity as the "isActive" extra; always 1 here.
     */
    private int isActive = 1 ;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle b){
        super.onCreate(b);
        setContentView(R.layout.activity_active);
        userInfo = UserInfoKeeper.readUserInfo(this);
        setToolbarTitle("认证邮箱");
        initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MyUtils.initSystemBar(this);
        initView();
        // The email is requested as soon as the screen opens, without user action.
        sendActiveEmail();


    }

    private void initView() {
        email = (TextView)findViewById(R.id.active_email);
        timer = (TextView)findViewById(R.id.active_timer);
        enter_the_email = (Button)findViewById(R.id.enter_the_email);
        resend_email = (Button)findViewById(R.id.resend_email);

        email.setText(userInfo.getEmail());
        enter_the_email.setOnClickListener(new ClickListener());
        resend_email.setOnClickListener(new ClickListener());
    }

    private void sendActiveEmail() {

        RequestParams params = ParamsUtils.getBaseParams();
        params.put("email",userInfo.getEmail());
        // Builds a fresh cookie store on this activity, loading the persisted cookies for the
        // request.
        PersistentCookieStore cookieStore = new PersistentCookieStore(this);
        AsyncHttpUtils.asyncPost("https://www.demo-host.example/api/common/verifyEmail", params, cookieStore, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // The dialog is removed on a non-200 status, in onPostExecute, in the catch block
                // or in onFailure.
                showDialog(WAIT_DIALOG);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, final String content) {
                // A non-200 HTTP status removes the dialog and shows a toast with the code.
                if (statusCode==200){
                    Log.e(TAG, content);
                    try {
                        // JSON parsing runs in the background; onPostExecute then updates views on
                        // the main thread.
                        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, BasicResp>() {
                            @Override
                            protected BasicResp doInBackground(Object... params) {
                                BasicResp basicResp = JsonUtils.JsonToBean(content, BasicResp.class);
                                return basicResp;
                            }

                            @Override
                            protected void onPostExecute(BasicResp bResp) {
                                super.onPostExecute(bResp);
                                removeDialog(WAIT_DIALOG);
                                // A null parse result only removes the dialog and leaves both
                                // buttons unchanged.
                                if (bResp != null) {
                                    int code = bResp.getCode();
                                    // Server code 200 means the email was sent; any other code
                                    // disables the mailbox button and shows the message
                                    // Code.getLogToast maps to that code.
                                    switch (code){
                                        case 200:
                                            enter_the_email.setEnabled(true);
                                            reclen=60;
                                            // keep a single countdown running
                                            handler.removeCallbacks(runnable);
                                            // The first tick comes one second later and shows 59.
                                            handler.postDelayed(runnable,1000);
                                            break;
                                        default:
                                            enter_the_email.setEnabled(false);
                                            Code.getLogToast(TAG, MyApplication.getContext(),code);
                                            break;
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Catches only exceptions raised while scheduling the task; failures
                        // inside doInBackground happen on another thread.
                        removeDialog(WAIT_DIALOG);
                        Toast.makeText(MyApplication.getContext(), "出错啦", Toast.LENGTH_SHORT).show();
                        Log.i(TAG, "Exception e" + e.toString());
                        MobclickAgent.reportError(ActiveActivity.this,e);
                    }
                } else {
                    removeDialog(WAIT_DIALOG);
                    Toast.makeText(MyApplication.getContext(), "statusCode--->>" + statusCode, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error,final String content) {
                removeDialog(WAIT_DIALOG);
                Toast.makeText(MyApplication.getContext(), "网络不给力,请稍后再试~~", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id){
            case WAIT_DIALOG:
                dialog = DialogUtils.getWaitDialog(this,"正在发送邮件...",true);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.enter_the_email:
                    String[] emailAddress = userInfo.getEmail().split("@");
                    String address;
                    if(emailAddress[1].equals("gmail.com")){
                        address = "mail.google.com";
                    }else{
                        address = "mail."+emailAddress[1];
                        Log.e(TAG,address);
                    }

                    Intent emailIntent = new Intent(ActiveActivity.this,EmailActivity.class);
                    emailIntent.putExtra("address",address);
                    emailIntent.putExtra("email",userInfo.getEmail());
                    emailIntent.putExtra("isActive",isActive);
                    startActivity(emailIntent);
                    finish();
                    break;
                case R.id.resend_email:
                    // A resend that succeeds resets reclen and restarts the single countdown.
                    sendActiveEmail();
                    break;
            }
        }
    }

    private Handler handler = new Handler();
    /**
     * Each tick decrements reclen; while it is 0 or more it shows the remaining seconds and keeps
     * resend disabled. Starting from 60, the 61st tick makes it -1 and enables resend. The
     * runnable reposts itself every second, so resend stays enabled afterwards.
     */
    Runnable  runnable=new Runnable(){

        @Override
        public void run() {
            reclen--;
            if(reclen<0){
                resend_email.setEnabled(true);
            }else{
                timer.setText("请在"+reclen+"秒内进入邮箱认证");
                resend_email.setEnabled(false);
            }
            handler.postDelayed(this,1000);
        }
    };

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so only the home arrow appears.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The up arrow closes this screen.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
