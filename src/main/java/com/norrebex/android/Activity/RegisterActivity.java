/*
 * Registers a local account on a screen that extends BaseLogResActivity. initView requires a
 * non-empty name field, and the login_or_register hook sends the registration request with a VIP
 * cookie store. On a 200 reply, a background task runs delectAllNotifyChange on the eight
 * application helpers, stores the returned UserInfo and sets the preference flags. Only after that
 * does MainActivity open. Any other reply or a failed request dismisses the wait dialog and shows
 * a failure toast.
 */
package com.norrebex.android.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Bean.UserStatus;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.LocalRegisterParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.PrefUtil;

import org.apache.http.Header;

/**
 * 注册
 * 1、管理注册Activity
 */
public class RegisterActivity extends BaseLogResActivity {

    /**
     * Name field that must hold text before the extra condition of its text watcher passes.
     */
    private EditText input_person_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

    }

    @Override
    protected void initView() {
        super.initView();

        input_person_name = (EditText) findViewById(R.id.input_person_name);
        // The overridden getMoreCondition reports whether the name field holds any text. For
        // example, an empty field gives false.
        input_person_name.addTextChangedListener(new DefaultTextWatch(input_person_name) {
            @Override
            protected boolean getMoreCondition() {
                return !TextUtils.isEmpty(input_person_name.getText().toString());
            }
        });
    }

    @Override
    protected void login_or_register() {
        // The submit hook of this screen always performs a registration.
        LocalRegister();
    }

    private void LocalRegister() {
        // The dialog is dismissed on every path: in onPostExecute after a 200 reply, in
        // MethodsDefault, onFailure and onFinish. Dismissing an already dismissed Dialog does
        // nothing.
        wait_dialog.show();
        // getDefaultParams receives the current mParams, and its result replaces them before the
        // request is sent.
        mParams = LocalRegisterParams.getDefaultParams(mParams);
        // The reply logs the new user in, so its session cookie goes to the VIP store, as for a login.
        ApiUtil.oauth_local_register(mParams, new ShareInCookieStore(activity, UserStatus.VIP),
                new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
            @Override
            public void Methods200(int statusCode, Header[] headers, final BaseResp baseResp) {
                super.Methods200(statusCode, headers, baseResp);
                // Database and preference writes run off the main thread. startActivity waits for
                // onPostExecute, so MainActivity opens only after the new user's data is stored.
                AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        ShareInApplication.getFriendPublicHelper().delectAllNotifyChange();
                        ShareInApplication.getQuestionHelper().delectAllNotifyChange();
                        ShareInApplication.getUserInfoHelper().delectAllNotifyChange();
                        ShareInApplication.getCommentsHelper().delectAllNotifyChange();
                        ShareInApplication.getMentionsHelper().delectAllNotifyChange();
                        ShareInApplication.getPraiseHelper().delectAllNotifyChange();
                        ShareInApplication.getConversationHelper().delectAllNotifyChange();
                        ShareInApplication.getLetterHelper().delectAllNotifyChange();
                        // The reply data is converted to a UserInfo and inserted through
                        // userInfoHelper, a field of the base class.
                        UserInfo mUserInfo = JsonUtil.objToBean(baseResp.getData(), UserInfo.class);
                        userInfoHelper.insert(mUserInfo);
                        //把是否有数据置为true
                        PrefUtil.setIsHasUserInfo(true);
                        // The VIP status and a null last-recorded app are written together with
                        // the has-user-info flag, so every later preference read sees the
                        // registered user.
                        PrefUtil.setUserStatus(UserStatus.VIP);
                        PrefUtil.setLastRecordAppLocal(null);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        super.onPostExecute(o);
                        wait_dialog.dismiss();
                        Intent intent = new Intent(activity, MainActivity.class);
                        startActivity(intent);
                    }
                });

            }

            @Override
            public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                // MethodsDefault and onFailure end the same way, so the user sees one failure
                // message whether the server answered otherwise or the request never completed.
                super.MethodsDefault(statusCode, headers, baseResp);
                wait_dialog.dismiss();
                ShareInApplication.showToast("注册失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                wait_dialog.dismiss();
                ShareInApplication.showToast("注册失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish dismisses the dialog as well. On a 200 reply this may happen before the
                // background task ends, and the later dismiss in onPostExecute then has no effect.
                wait_dialog.dismiss();
            }
        });
    }
}
