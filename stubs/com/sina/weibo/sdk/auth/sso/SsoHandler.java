/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.sso.SsoHandler: the Weibo sign-in.
 * authorize() signs in the test account (com.sina.weibo.sdk.WeiboTestAccount) at once, without the
 * Weibo client or the network, and answers the listener on the main thread with the Bundle
 * Oauth2AccessToken.parseAccessToken reads (uid, access_token "wb-" + uid, expires_in).
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WeiboTestAccount;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    private final Activity activity;
    private final WeiboAuth weiboAuth;

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
        this.activity = activity;
        this.weiboAuth = weiboAuth;
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        values.putString(Oauth2AccessToken.KEY_UID, WeiboTestAccount.uid());
        values.putString(Oauth2AccessToken.KEY_ACCESS_TOKEN, WeiboTestAccount.token());
        values.putString(Oauth2AccessToken.KEY_EXPIRES_IN, String.valueOf(WeiboTestAccount.EXPIRES_IN));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /** The real SDK finishes a client sign-in here; the stand-in has already answered. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
