/*
 * Login request parameters built from an email, password and device token, either given directly
 * or read from a user info object.
 */
package com.norrebex.android.IO.RequestParams;

import com.norrebex.android.Bean.UserInfo;

public class LocalLoginParams extends BaseRequestParams{

	public LocalLoginParams(){
		super();
	}
	
	
	/**
	 * 
	 * @param email 帐号（邮箱）
	 * @param password 密码
	 * @param device_token 设备Token
	 * */
	public LocalLoginParams(String email, String password, String device_token) {
		super();
		setEmail(email);
		setPassword(password);
		setDevice_token(device_token);
	}
	
	/**
	 * Delegates to the three-string constructor, so a null userInfo fails before any field is set.
	 */
	public LocalLoginParams(UserInfo userInfo,String device_token){
		this(userInfo.getEmail(), userInfo.getPassword(), device_token);
	}
	
}
