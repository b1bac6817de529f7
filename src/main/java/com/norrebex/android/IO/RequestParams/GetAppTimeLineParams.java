package com.norrebex.android.IO.RequestParams;

/**
 * Request parameters for one app's timeline: package name plus one page of results.
 */
public class GetAppTimeLineParams extends BaseRequestParams{

	public GetAppTimeLineParams(){
		super();
	}
	
	/**
	 * 
	 * @param package_name 包名
	 * @param count 每次条目数
	 * @param page 页
	 * */
	public GetAppTimeLineParams(String package_name, String count,String page) {
		// All values are passed as strings; count and page are not checked for being numbers here.
		super();
		setPackage_name(package_name);
		setCount(count);
		setPage(page);
	}
}
