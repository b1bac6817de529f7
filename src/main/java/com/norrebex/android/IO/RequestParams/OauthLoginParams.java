/*
 * OAuth login request parameters, filled either from separate strings or from a Sina
 * Oauth2AccessToken plus a device token.
 */
package com.norrebex.android.IO.RequestParams;

import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class OauthLoginParams extends BaseRequestParams{

	public OauthLoginParams(){
		super();
	}
	
	
	/**
	 * 
	 * @param type_uid 用户ID
	 * @param login_type 登录类型
	 * @param access_token 新浪的access_token
	 * @param expirationTime 新浪定有效期
	 * @param device_token 设备Token
	 * */
	public OauthLoginParams(String type_uid, String login_type,
			String access_token, String expirationTime,
			String device_token) {
		super();
		setType_uid(type_uid);
		setLogin_type(login_type);
		setAccess_token(access_token);
		setExpirationTime(expirationTime);
		setDevice_token(device_token);
	}
	
	/**
	 * Fills the token fields through the base class setOauth2AccessToken instead of taking them
	 * one by one.
	 */
	public OauthLoginParams(Oauth2AccessToken oauth2AccessToken, String deviceToken){
		setOauth2AccessToken(oauth2AccessToken);
		setDevice_token(deviceToken);
	}
	
	/**
	 * Sets the Sina login type first, then returns getParams(), so the type is in place before the
	 * params are read.
	 */
	public RequestParams getLoginTypeSinaParams(){
		setLogin_Type_Sina();
		return getParams();
	}
}
