package com.norrebex.android.IO.RequestParams;

/**
 * 搜索软件列表
 */
public class SearchAppsViaOurDbParams extends BaseRequestParams{

	public SearchAppsViaOurDbParams(){
		super();
	}
	
	/**
	 * 
	 * @param searchKey 搜索用关键字
	 * @param count 每次条目数
	 * @param page 页
	 * */
	public SearchAppsViaOurDbParams(String searchKey, String count, String page) {
		super();
		setSearchKey(searchKey);
		setCount(count);
		setPage(page);
	}
	
}
