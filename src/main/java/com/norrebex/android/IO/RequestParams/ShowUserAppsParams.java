/*
 * Request parameters holding one user id, stored through the base class setUser_id.
 */
package com.norrebex.android.IO.RequestParams;

public class ShowUserAppsParams extends BaseRequestParams{

	public ShowUserAppsParams(){
		super();
	}
	
	/**
	 * 
	 * @param user_id 用户ID
	 * */
	public ShowUserAppsParams(String user_id) {
		super();
		setUser_id(user_id);
	}
}
