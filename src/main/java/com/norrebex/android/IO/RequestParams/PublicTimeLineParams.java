package com.norrebex.android.IO.RequestParams;

/**
 * Request parameters for the public timeline, paged with an ID window.
 */
public class PublicTimeLineParams extends BaseRequestParams{

	public PublicTimeLineParams(){
		super();
	}
	
	/**
	 * 重新获取最新消息
	 * @param count 每次获取条目数
	 * @param page 获取第几页
	 * @param since_id 获取ID比 since_id 大的微博
	 * @param max_id 获取比 max_id 小的微博
	 * */
	public PublicTimeLineParams(String count, String page, String since_id, String max_id) {
		super();
		setCount(count);
		setPage(page);
		setSince_id(since_id);
		setMax_id(max_id);
	}
	
	
}
