/*
 * Request parameters holding one user id, given directly or taken from a user info object's uid.
 */
package com.norrebex.android.IO.RequestParams;

import com.norrebex.android.Bean.UserInfo;

public class ShowParams extends BaseRequestParams{

	public ShowParams(){
		super();
	}
	
	/**
	 * 
	 * @param user_id 用户ID
	 * */
	public ShowParams(String user_id) {
		super();
		setUser_id(user_id);
	}
	
	public ShowParams(UserInfo userInfo){
		setUser_id(userInfo.getUid());
	}
	
}
