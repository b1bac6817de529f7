/*
 * Request parameters holding only the email of the account to verify.
 */
package com.norrebex.android.IO.RequestParams;

public class VerifyEmailParams extends BaseRequestParams{

	public VerifyEmailParams(){
		super();
	}
	
	/**
	 * 
	 * @param email 要验证帐号的邮箱
	 * */
	public VerifyEmailParams(String email) {
		super();
		setEmail(email);
	}
}
