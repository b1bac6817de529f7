package com.norrebex.android.IO.RequestParams;

/**
 * Request parameters for Sina followings that have not registered, paged by login type.
 */
public class GetUnregedSinaFollowingsParams extends BaseRequestParams{

	
	public GetUnregedSinaFollowingsParams(){
		super();
	}
	/**
	 * 
	 * @param count 每次条目数
	 * @param page 页
	 * @param login_type 用户登录类型
	 * */
	public GetUnregedSinaFollowingsParams(String count,String page, String login_type) {
		super();
		setCount(count);
		setPage(page);
		setLogin_type(login_type);
	}
}
