package com.norrebex.android.IO.RequestParams;

/**
 * Request parameters for one user's app list, one page at a time.
 */
public class GetUserAppsParams extends BaseRequestParams{

	public GetUserAppsParams(){
		super();
	}
	
	/**
	 * 
	 * @param user_id 想要查看的APP列表用户Id
	 * @param count 每次条目数
	 * @param page 页码
	 * */
	public GetUserAppsParams(String user_id, String count, String page) {
		super();
		setUser_id(user_id);
		setCount(count);
		setPage(page);
	}
	
}
