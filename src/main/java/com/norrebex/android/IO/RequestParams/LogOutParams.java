/*
 * Request parameters holding only the device token, stored through the base class setter.
 */
package com.norrebex.android.IO.RequestParams;

public class LogOutParams extends BaseRequestParams{

	public LogOutParams(){
		super();
	}
	
	/**
	 * 
	 * @param device_token 设备Token
	 */
	public LogOutParams(String device_token) {
		super();
		setDevice_token(device_token);
	}
	
}
