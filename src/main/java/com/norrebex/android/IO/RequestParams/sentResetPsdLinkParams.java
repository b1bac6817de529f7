/*
 * Request parameters holding an email and a password, both passed as strings to the base class
 * setters.
 */
package com.norrebex.android.IO.RequestParams;

public class sentResetPsdLinkParams extends BaseRequestParams{

	public sentResetPsdLinkParams(){
		super();
	}

	/**
	 * 
	 * @param email 注册用户邮箱
	 * @param password 密码
	 */
	public sentResetPsdLinkParams(String email, String password) {
		super();
		setEmail(email);
		setPassword(password);
	}
	
}
