package com.norrebex.android.IO.RequestParams;

/**
 * Request parameters for Sina followings the user has not followed, paged by login type.
 */
public class GetUnfollowedSinaFollowingsParams extends BaseRequestParams {

	public GetUnfollowedSinaFollowingsParams(){
		super();
	}
	/**
	 * 
	 * @param count 每次条目数
	 * @param page 页
	 * @param login_type 用户登录类型
	 * */
	public GetUnfollowedSinaFollowingsParams(String count,String page, String login_type) {
		super();
		setCount(count);
		setPage(page);
		setLogin_type(login_type);
	}
}
