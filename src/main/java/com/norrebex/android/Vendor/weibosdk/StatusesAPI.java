package com.norrebex.android.Vendor.weibosdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WeiboTestAccount;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Weibo statuses API (statuses/update.json, statuses/upload.json) on the Weibo stand-in: it never
 * goes to the network. A status posted with the stand-in account's token is kept by
 * WeiboTestAccount and answered with the posted status; any other token gets a WeiboException.
 * The answer is delivered on the main thread like the other stand-in calls.
 */
public class StatusesAPI {
    private final Context context;
    private final String appKey;
    private final Oauth2AccessToken accessToken;

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    /**
     * Posts a text status; lat and lon (the place) may be null.
     */
    public void update(String content, String lat, String lon, RequestListener listener) {
        post(content, listener);
    }

    /**
     * Posts a status with a picture; the stand-in keeps only the text.
     */
    public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
        post(content, listener);
    }

    private void post(final String content, final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String uid = accessToken == null ? null : WeiboTestAccount.uidOfToken(accessToken.getToken());
                try {
                    if (uid == null) {
                        throw new WeiboException("invalid_access_token");
                    }
                    String json = WeiboTestAccount.postStatus(uid, content).toString();
                    if (listener != null) {
                        listener.onComplete(json);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onWeiboException(e instanceof WeiboException
                                ? (WeiboException) e : new WeiboException(e.getMessage()));
                    }
                }
            }
        });
    }
}
