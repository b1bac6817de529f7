package com.norrebex.android.IO.RequestParams;

/**
 * Request parameters for searching users by keyword, one page at a time.
 */
public class SearchUserParams extends BaseRequestParams{

	public SearchUserParams(){
		super();
	}
	
	/**
	 * 
	 * @param key 搜索关键字
	 * @param count 返回条数
	 * @param page 页
	 * */
	public SearchUserParams(String key, String count, String page) {
		super();
		setKey(key);
		setCount(count);
		setPage(page);
	}
	
}
