package com.norrebex.android.IO.RequestParams;

/**
 * Request parameters for the selected timeline, with or without an ID window.
 */
public class SelectTimeLineParams extends BaseRequestParams{

	public SelectTimeLineParams(){
		super();
	}
	/**
	 * 获取精选时间线微博
	 * @param count 每次获取的条目数
	 * @param page 页码，第几页
	 */
	public SelectTimeLineParams(String count, String page){
		// Without since_id and max_id, paging relies on count and page alone.
		super();
		setCount(count);
		setPage(page);
	}
	
	
	
	/**
	 * 获取精选时间线微博
	 * @param count 每次获取的条目数
	 * @param page 页码，第几页
	 * @param since_id 获取ID比 since_id 大的微博
	 * @param max_id 获取比 max_id 小的微博
	 */
	public SelectTimeLineParams(String count, String page, String since_id,
			String max_id) {
		// Since_id and max_id narrow the page to IDs above since_id and below max_id.
		super();
		setCount(count);
		setPage(page);
		setSince_id(since_id);
		setMax_id(max_id);
	}
	
}
