/*
 * Paging request parameters with a per-page count and a page number, both stored as strings
 * through base setters.
 */
package com.norrebex.android.IO.RequestParams;

public class GetUserFavoriteAppsParams extends BaseRequestParams{

	public GetUserFavoriteAppsParams(){
		super();
	}
	
	/**
	 * 
	 * @param count 每次条目数
	 * @param page 页
	 * */
	public GetUserFavoriteAppsParams(String count, String page) {
		super();
		setCount(count);
		setPage(page);
	}
	
}
