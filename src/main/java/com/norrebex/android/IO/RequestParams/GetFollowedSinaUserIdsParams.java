/*
 * Request parameters holding a login type and one string of user ids, both stored through the base
 * class setters.
 */
package com.norrebex.android.IO.RequestParams;

public class GetFollowedSinaUserIdsParams extends BaseRequestParams{

	public GetFollowedSinaUserIdsParams(){
		super();
	}
	
	/**
	 * 
	 * @param login_type 用户登录类型
	 * @param type_uids 新浪用户ID
	 * */
	public GetFollowedSinaUserIdsParams(String login_type,String type_uids) {
		super();
		setLogin_type(login_type);
		setType_uids(type_uids);
	}
}
