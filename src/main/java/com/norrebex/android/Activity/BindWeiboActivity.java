/*
 * Handles a finished Weibo authorization from the parent web-view activity in one of two ways. If
 * the screen was opened with the login action, it hands the token back to the caller as result
 * extras and closes. Otherwise it asks the server to bind the Sina account. After a 200 reply it
 * saves the token and updates the locally stored user info off the main thread, then returns
 * RESULT_OK.
 */
package com.norrebex.android.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.BindSocialNetworkParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.R;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.PrefUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.apache.http.Header;

public class BindWeiboActivity extends WeiboWebViewActivity {
    private static final String TAG = "BindWeiboActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_weibo);
    }

    @Override
    protected void getAccessTokenSuccess(final Oauth2AccessToken oauth2AccessToken) {
        super.getAccessTokenSuccess(oauth2AccessToken);
        Log.i(TAG, "getAccessTokenSuccess----------->>" + oauth2AccessToken);
        // action is inherited from the parent; an empty or different action means bind mode.
        if (!TextUtils.isEmpty(action) && action.equals("action_login_weibo")) {
            Intent intent = new Intent();
            // The caller receives the token fields through the extras built by toBundle.
            intent.putExtras(oauth2AccessToken.toBundle());
            setResult(RESULT_OK, intent);
            activity.finish();
        } else {
            BindSocialNetworkParams params = new BindSocialNetworkParams().Sina(oauth2AccessToken);
            ApiUtil.user_bind_social_network(params, new ShareInCookieStore(activity, PrefUtil.getUserStatus()), new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
                @Override
                public void Methods200(int statusCode, Header[] headers, BaseResp baseResp) {
                    super.Methods200(statusCode, headers, baseResp);
                    // Prefs and the user-info store are written in a background task. The activity
                    // finishes only in onPostExecute, after those writes are done.
                    AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                        @Override
                        protected Object doInBackground(Object... params) {
                            PrefUtil.writeAccessToken(oauth2AccessToken);
                            // Expects a stored user to exist, because the query result is used
                            // directly.
                            final UserInfo userInfo = userInfoHelper.query();
                            userInfo.bindSina(true);
                            userInfo.setAccess_token(oauth2AccessToken.getToken());
                            userInfo.setType_uid(oauth2AccessToken.getUid());
                            userInfoHelper.update(userInfo);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            super.onPostExecute(o);
                            setResult(RESULT_OK);
                            activity.finish();
                        }
                    });
                }
            });
        }
    }
}
