/*
 * Request parameters holding the id of the user to unfollow.
 */
package com.norrebex.android.IO.RequestParams;

public class UnfollowParams extends BaseRequestParams{

	public UnfollowParams(){
		super();
	}
	/**
	 * 
	 * @param user_id 取消关注的用户的ID
	 * */
	public UnfollowParams(String user_id) {
		super();
		setUser_id(user_id);
	}
}
