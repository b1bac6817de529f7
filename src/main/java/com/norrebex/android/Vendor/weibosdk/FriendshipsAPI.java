package com.norrebex.android.Vendor.weibosdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.openapi.AbsOpenAPI;

/**
 * Weibo friendships API (the SDK's openapi wrapper). Requests go through the Weibo stand-in's
 * AbsOpenAPI, which answers from its test account and never uses the network.
 */
public class FriendshipsAPI extends AbsOpenAPI {
    private static final String SERVER_URL_PRIX = API_SERVER + "/friendships";

    public FriendshipsAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(context, appKey, accessToken);
    }

    /**
     * Ids of the users that uid follows, count per page (at most 5000), from cursor.
     */
    public void friendsIds(long uid, int count, int cursor, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(mAppKey);
        params.put("uid", uid);
        params.put("count", count);
        params.put("cursor", cursor);
        requestAsync(SERVER_URL_PRIX + "/friends/ids.json", params, HTTPMETHOD_GET, listener);
    }
}
