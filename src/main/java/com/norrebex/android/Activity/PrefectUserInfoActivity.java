/*
 * Collects a display name and email for a user who arrives with Weibo profile JSON, then registers
 * them through an OAuth register call. onCreate fills a shared BaseRequestParams from the Weibo
 * profile (name, avatar, Sina login type, sex). Two text watchers then keep the name and email in
 * that same object as the user edits. doRegister checks the input, attaches the stored access
 * token and sends params. On success a background task resets the shared helpers, stores the
 * returned user and marks the status VIP; a confirmed back press clears the login state instead.
 */
package com.norrebex.android.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Bean.UserStatus;
import com.norrebex.android.Bean.Weibo.WbUserInfo;
import com.norrebex.android.Dao.UserInfoHelper;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Util.StringUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 完善用户信息
 */
public class PrefectUserInfoActivity extends BaseActivity {

    private static final String TAG = PrefectUserInfoActivity.class
            .getSimpleName();
    private MaterialDialog wait_dialog;
    private UserInfoHelper userInfoHelper;
    private WbUserInfo wbUserInfo;
    private TextView person_name, email_text;
    private Button finish_btn;
    /**
     * One request object shared by onCreate, both watchers and doRegister, so edits build up here;
     * the email reaches it only through the watcher.
     */
    private BaseRequestParams params = new BaseRequestParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this extra there is no profile to pre-fill, so the screen closes at once and the
        // return skips the rest of setup.
        String wbUserInfo_json = getIntent().getStringExtra("wbUserInfo_json");
        if (TextUtils.isEmpty(wbUserInfo_json)) {
            finish();
            return;
        }
        wbUserInfo = JsonUtil.JsonToBean(wbUserInfo_json, WbUserInfo.class);
        userInfoHelper = new UserInfoHelper(activity);
        setContentView(R.layout.activity_prefect_userinfo);
        wait_dialog = MaterialDialogUtils.getWaitDoingSend(activity);

        person_name = (TextView) this.findViewById(R.id.person_name);
        email_text = (TextView) this.findViewById(R.id.input_email);
        finish_btn = (Button) this.findViewById(R.id.finish);

        finish_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRegister();
            }
        });

        // If reading the screen name throws, the raw JSON is sent to analytics instead of
        // crashing, and uname stays unset until the user types a name.
        try {
            person_name.setText(wbUserInfo.getScreen_name());
            params.setUname(wbUserInfo.getScreen_name());
        } catch (Exception e) {
            MobclickAgent.reportError(activity, wbUserInfo_json);
        }
        params.setFace(wbUserInfo.getProfile_image_url());
        params.setLogin_Type_Sina();
        // Gender "m" maps to sex "1"; any other value, for example "f", maps to "0".
        if (wbUserInfo.getGender().equals("m"))
            params.setSex("1");
        else
            params.setSex("0");

        // The watchers are attached after the name was set, so that first value reached params
        // directly rather than through personNameWatcher.
        person_name.addTextChangedListener(personNameWatcher);
        email_text.addTextChangedListener(emailTextWatcher);
    }

    /**
     * Checks the visible fields, which the watchers mirror into params, so an empty or badly
     * formed name or email never gets sent.
     */
    private void doRegister() {
        String name = person_name.getText().toString();
        String email = email_text.getText().toString();

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email)) {
            ShareInApplication.showToast("名字或邮箱不为空");
            return;
        }
        if (!StringUtils.isEmail(email)) {
            ShareInApplication.showToast("邮箱格式错误");
            return;
        }

        // The dialog stays up until onFinish, MethodsDefault or onFailure dismisses it.
        wait_dialog.show();
        // The token is read from preferences at submit time, not in onCreate.
        Oauth2AccessToken accessToken = PrefUtil.readAccessToken();
        params.setOauth2AccessToken(accessToken);

        ApiUtil.oauth_register(params, new GsonHttpResponseHandler<BaseResp>(
                BaseResp.class) {
            @Override
            public void Methods200(int statusCode, Header[] headers,
                                   final BaseResp baseResp) {
                super.Methods200(statusCode, headers, baseResp);
                // Database and preference writes run off the UI thread, and the activity finishes
                // only in onPostExecute once they are done.
                AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        // delectAllNotifyChange is called on every shared helper before the new
                        // user row is inserted.
                        ShareInApplication.getFriendPublicHelper()
                                .delectAllNotifyChange();
                        ShareInApplication.getQuestionHelper()
                                .delectAllNotifyChange();
                        ShareInApplication.getUserInfoHelper()
                                .delectAllNotifyChange();

                        ShareInApplication.getCommentsHelper().delectAllNotifyChange();
                        ShareInApplication.getMentionsHelper().delectAllNotifyChange();
                        ShareInApplication.getPraiseHelper().delectAllNotifyChange();
                        ShareInApplication.getConversationHelper().delectAllNotifyChange();
                        ShareInApplication.getLetterHelper().delectAllNotifyChange();

                        // The response data is turned into a UserInfo and inserted through this
                        // activity's own helper, not the shared one cleared above.
                        UserInfo userInfo = JsonUtil.objToBean(
                                baseResp.getData(), UserInfo.class);
                        userInfoHelper.insert(userInfo);

                        PrefUtil.setIsHasUserInfo(true);
                        PrefUtil.setUserStatus(UserStatus.VIP);
                        // Resets the stored last-record value along with the new user flags.
                        PrefUtil.setLastRecordAppLocal(null);

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        super.onPostExecute(o);
                        // MainActivity starts only when this activity is the task root; otherwise
                        // finishing returns to the screen already below it.
                        if (isTaskRoot()) startActivity(new Intent(activity, MainActivity.class));
                        finish();
                    }
                });
            }

            @Override
            public void MethodsDefault(int statusCode, Header[] headers,
                                       BaseResp baseResp) {
                // This and onFailure both dismiss the dialog and show the same login-failed toast;
                // the later dismiss in onFinish has no effect on a dialog that is already hidden.
                super.MethodsDefault(statusCode, headers, baseResp);
                wait_dialog.dismiss();
                ShareInApplication.showToast("登录失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                wait_dialog.dismiss();
                ShareInApplication.showToast("登录失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                wait_dialog.dismiss();
            }
        });
    }

    private TextWatcher emailTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String email = email_text.getText().toString();
            // An empty field puts null into params, not an empty string.
            if (TextUtils.isEmpty(email))
                params.setEmail(null);
            else
                params.setEmail(email);
        }
    };

    private TextWatcher personNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String name = person_name.getText().toString();
            // Clearing the field sets uname to null, so the Weibo screen name set in onCreate is
            // lost too.
            if (TextUtils.isEmpty(name)) {
                params.setUname(null);
            } else {
                params.setUname(name);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Asks before leaving; choosing "否" only closes the dialog and keeps the user on this
        // screen.
        MaterialDialog dialog = MaterialDialogUtils.getDialog(activity,
                "是否放弃登录?", "是", "否", new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                            @Override
                            protected Object doInBackground(Object... params) {
                                // Undoes the login off the UI thread: no user info, Weibo token
                                // cleared, status anonymous, stored user rows deleted, and only
                                // then finishes.
                                PrefUtil.setIsHasUserInfo(false);
                                PrefUtil.clearWeiboAccessToken();
                                PrefUtil.setUserStatus(UserStatus.ANONYMOUS);
                                userInfoHelper.delectAll();
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                super.onPostExecute(o);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }
}
