/*
 * Registration request parameters for an OAuth user, combining token data, profile fields from a
 * user info object and a device token. The token-based constructor relies on the overridden
 * setUserInfo to spread the profile into email, nickname, sex and face fields.
 */
package com.norrebex.android.IO.RequestParams;

import com.norrebex.android.Bean.UserInfo;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class OauthRegisterParams extends BaseRequestParams{

	public OauthRegisterParams(){
		super();
	}
	
	/**
	 * 
	 * @param type_uid 新浪类型ID
	 * @param email 帐号（邮箱）
	 * @param uname 用户昵称
	 * @param sex 性别
	 * @param face 用户头像
	 * @param access_token 新浪的access_token
	 * @param expirationTime 有效期
	 * @param device_token 设备Token
	 * @param login_type 登录类型
	 * */
	public OauthRegisterParams(String type_uid, String email, String uname,
			String sex, String face, String access_token, String expirationTime,
			String device_token, String login_type) {
		super();
		setType_uid(type_uid);
		setEmail(email);
		setUname(uname);
		setSex(sex);
		setFace(face);
		setAccess_token(access_token);
		setExpirationTime(expirationTime);
		setDevice_token(device_token);
		setLogin_type(login_type);
	}
	
	/**
	 * Sets token fields, then the profile, then the device token; userInfo must be non-null
	 * because setUserInfo reads from it.
	 */
	public OauthRegisterParams(Oauth2AccessToken oauth2AccessToken, UserInfo userInfo, String deviceToken){
		setOauth2AccessToken(oauth2AccessToken);
		setUserInfo(userInfo);
		setDevice_token(deviceToken);
	}
	
	/**
	 * Runs the base handling first, then copies email, nickname, sex and face, so these four
	 * fields follow the given user.
	 */
	@Override
	public void setUserInfo(UserInfo userInfo){
		super.setUserInfo(userInfo);
		setEmail(userInfo.getEmail());
		setUname(userInfo.getUname());
		setSex(userInfo.getSex());
		setFace(userInfo.getFace());
	}
	
	/**
	 * Sets the Sina login type, then returns getParams().
	 */
	public RequestParams getLoginTypeSinaParams(){
		setLogin_Type_Sina();
		return getParams();
	}
}
