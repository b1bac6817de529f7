/*
 * Request parameters holding only an email address, stored through the base class setter.
 */
package com.norrebex.android.IO.RequestParams;

public class IsActiveEmailParams extends BaseRequestParams{

	public IsActiveEmailParams() {
		super();
	}

	/**
	 * 
	 * @param email 要激活帐号的邮箱
	 * */
	public IsActiveEmailParams(String email) {
		super();
		setEmail(email);
	}
	
}
