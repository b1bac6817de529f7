package com.norrebex.android.IO.RequestParams;

/**
 * Request parameters for the list of users that can be @-mentioned, one page at a time.
 */
public class GetAtUsersParams extends BaseRequestParams{

	public GetAtUsersParams(){
		super();
	}
	
	
	/**
	 * 
	 * @param count 每次条目数
	 * @param page 页
	 * */
	public GetAtUsersParams(String count, String page) {
		super();
		setCount(count);
		setPage(page);
	}
}
