package com.norrebex.android.Vendor.weibosdk;

import android.app.Activity;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.openapi.AbsOpenAPI;

/**
 * 该类封装了用户接口: reads a Weibo user's profile (users/show) with the signed-in token; the
 * listener gets the JSON text.
 */
public class UsersAPI extends AbsOpenAPI {

    private static final String SERVER_URL_PRIX = API_SERVER + "/users";

    public UsersAPI(Activity activity, String appKey, Oauth2AccessToken accessToken) {
        super(activity, appKey, accessToken);
    }

    /**
     * 根据用户ID获取用户信息
     *
     * @param uid 需要查询的用户ID
     */
    public void show(long uid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(mAppKey);
        params.put("uid", uid);
        requestAsync(SERVER_URL_PRIX + "/show.json", params, HTTPMETHOD_GET, listener);
    }
}
