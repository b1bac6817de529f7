/*
 * Request parameters for a password change, holding the current password and the new one, both
 * passed as strings.
 */
package com.norrebex.android.IO.RequestParams;

public class ResetPasswordByOldPsdParams extends BaseRequestParams{

	public ResetPasswordByOldPsdParams(){
		super();
	}
	
	/**
	 * 
	 * @param password 原密码
	 * @param newPassword 新密码
	 * */
	public ResetPasswordByOldPsdParams(String password, String newPassword) {
		super();
		setPassword(password);
		setNewPassword(newPassword);
	}
	
}
