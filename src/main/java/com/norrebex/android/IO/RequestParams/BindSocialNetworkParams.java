package com.norrebex.android.IO.RequestParams;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 绑定iShareIn账号到社交媒体账号
 */
public class BindSocialNetworkParams extends BaseRequestParams {

    /**
     * Empty form; use Sina or the setters to fill it.
     */
    public BindSocialNetworkParams() {
    }

    /**
     * 绑定社交账号的参数在请求该接口的时候初始化 BindSocialNetworkParams bindSocialNetworkParams = new BindSocialNetworkParams(String login_type, String type_uid, String access_token)
     *
     * @param login_type   登录方式
     * @param type_uid     用户的微博id
     * @param access_token 用户登录的凭证
     */
    public BindSocialNetworkParams(String login_type, String type_uid, String access_token) {
        // login_type goes through the normal setter here, so the field and the form agree.
        setLogin_type(login_type);
        setType_uid(type_uid);
        setAccess_token(access_token);
    }

    /**
     * 登录方式为新浪时的对象初始化
     *
     * @param accessToken 新浪授权凭证，为空时返回null
     */
    public BindSocialNetworkParams Sina(Oauth2AccessToken accessToken) {
        // A null token gives null rather than this object, so callers must check before calling
        // getParams.
        if (accessToken == null) {
            return null;
        }
        // After this, the form holds login_type "sina" while the login_type field is left
        // unchanged.
        setLogin_Type_Sina();
        setOauth2AccessToken(accessToken);

        return this;
    }

}
