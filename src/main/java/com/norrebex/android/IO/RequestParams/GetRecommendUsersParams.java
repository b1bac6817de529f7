/*
 * Paging request parameters: the count per page and the page number, both kept as strings in the
 * base class.
 */
package com.norrebex.android.IO.RequestParams;

public class GetRecommendUsersParams extends BaseRequestParams{


	public GetRecommendUsersParams(){
		super();
	}
	
	/**
	 * 
	 * @param count 返回条数
	 * @param page 页
	 * */
	public GetRecommendUsersParams(String count, String page) {
		super();
		setCount(count);
		setPage(page);
	}
}
