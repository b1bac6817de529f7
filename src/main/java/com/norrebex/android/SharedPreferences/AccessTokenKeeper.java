package com.norrebex.android.SharedPreferences;

import android.content.Context;

import com.norrebex.android.Util.PrefUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * The Sina Weibo access token of the older screens. It is kept in the same place as the newer
 * screens' token (PrefUtil), so a Weibo sign-in on either side is seen by both.
 */
public class AccessTokenKeeper {

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        PrefUtil.writeAccessToken(token);
    }

    /**
     * Returns the stored token; with nothing stored the token is empty (isSessionValid() false).
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        return PrefUtil.readAccessToken();
    }

    public static void clear(Context context) {
        PrefUtil.clearWeiboAccessToken();
    }
}
