/*
 * Request parameters holding just the id of the user whose apps are requested.
 */
package com.norrebex.android.IO.RequestParams;

public class GetUserAppsByGenreParams extends BaseRequestParams{

	public GetUserAppsByGenreParams(){
		super();
	}
	/**
	 * 
	 * @param user_id 想要查看的APP列表用户Id
	 * */

	public GetUserAppsByGenreParams(String user_id) {
		super();
		setUser_id(user_id);
	}
	
}
