/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.openapi.AbsOpenAPI, the base of the Weibo API
 * wrappers (the app's Vendor.weibosdk.UsersAPI, FriendshipsAPI, StatusesAPI). requestAsync never
 * uses the network: it answers the listener on the main thread with what the test account
 * (com.sina.weibo.sdk.WeiboTestAccount) holds, found from the access token ("wb-" + uid):
 *   users/show.json              -> the account's profile
 *   friendships/friends/ids.json -> no friends
 *   statuses/update.json, statuses/upload.json -> the new status (parameter "status")
 * Any other path, or a token the stand-in never handed out, gives onWeiboException.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WeiboTestAccount;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

import org.json.JSONException;

public abstract class AbsOpenAPI {

    protected static final String API_SERVER = "https://api.weibo.com/2";
    protected static final String HTTPMETHOD_POST = "POST";
    protected static final String HTTPMETHOD_GET = "GET";

    protected Context mContext;
    protected String mAppKey;
    protected Oauth2AccessToken mAccessToken;

    public AbsOpenAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        mContext = context;
        mAppKey = appKey;
        mAccessToken = accessToken;
    }

    protected void requestAsync(String url, WeiboParameters params, String httpMethod,
                                final RequestListener listener) {
        String response = null;
        String error;
        String uid = WeiboTestAccount.uidOfToken(mAccessToken == null ? null : mAccessToken.getToken());
        if (uid == null) {
            error = "invalid_access_token";
        } else {
            error = "request api not found: " + url;
            try {
                if (url.endsWith("/users/show.json")) {
                    response = WeiboTestAccount.profile(uid).toString();
                } else if (url.endsWith("/friendships/friends/ids.json")) {
                    response = WeiboTestAccount.friendsIds().toString();
                } else if (url.endsWith("/statuses/update.json") || url.endsWith("/statuses/upload.json")) {
                    Object status = params == null ? null : params.get("status");
                    response = WeiboTestAccount.postStatus(uid, status == null ? "" : status.toString()).toString();
                }
            } catch (JSONException | NumberFormatException e) {
                error = e.toString();
            }
        }
        final String answer = response;
        final WeiboException exception = new WeiboException(error);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (answer != null) {
                    listener.onComplete(answer);
                } else {
                    listener.onWeiboException(exception);
                }
            }
        });
    }
}
