package com.norrebex.android.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.norrebex.android.Dao.UserInfoHelper;
import com.norrebex.android.ShareInApplication;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Base of the screens that need a Sina Weibo access token: once the screen is created it asks the
 * Weibo SDK to authorize the app and hands a valid token to getAccessTokenSuccess. A cancelled or
 * failed authorization closes the screen with RESULT_CANCELED. The launching intent's action is
 * kept in action for the subclass.
 */
public class WeiboWebViewActivity extends BaseActivity {

    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "http://sinaweibosso.YOUR_WEIBO_APP_KEY";
    public static final String SCOPE = "all";

    protected String action;
    protected UserInfoHelper userInfoHelper;
    private SsoHandler ssoHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getAction();
        userInfoHelper = new UserInfoHelper(activity);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Authorization starts after the subclass has set its layout.
        if (savedInstanceState == null) {
            ssoHandler = new SsoHandler(activity, new WeiboAuth(activity, APP_KEY, REDIRECT_URL, SCOPE));
            ssoHandler.authorize(authListener);
        }
    }

    private WeiboAuthListener authListener = new WeiboAuthListener() {
        @Override
        public void onComplete(Bundle bundle) {
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
            if (accessToken != null && accessToken.isSessionValid()) {
                getAccessTokenSuccess(accessToken);
            } else {
                ShareInApplication.showToast("微博授权失败");
                setResult(RESULT_CANCELED);
                finish();
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            ShareInApplication.showToast("微博授权失败");
            setResult(RESULT_CANCELED);
            finish();
        }

        @Override
        public void onCancel() {
            setResult(RESULT_CANCELED);
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Called with a valid token; the subclass decides what the token is for.
     */
    protected void getAccessTokenSuccess(Oauth2AccessToken oauth2AccessToken) {
    }
}
