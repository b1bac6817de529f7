/*
 * Request parameters carrying a login type and one user id string, both passed as strings to base
 * class setters.
 */
package com.norrebex.android.IO.RequestParams;

public class GetReallyInUserIdsParams extends BaseRequestParams{


	public GetReallyInUserIdsParams(){
		super();
	}
	/**
	 * 
	 * @param login_type 用户登录类型
	 * @param type_uids 新浪用户ID
	 * */
	public GetReallyInUserIdsParams(String login_type, String type_uids) {
		super();
		setLogin_type(login_type);
		setType_uids(type_uids);
	}
}
