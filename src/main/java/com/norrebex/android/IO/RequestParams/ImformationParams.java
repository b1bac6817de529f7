package com.norrebex.android.IO.RequestParams;

/**
 * Request parameters for the message feed, either by ID window or by group.
 */
public class ImformationParams extends BaseRequestParams{

	public ImformationParams(){
		super();
	}
	
	
	/**
	 * 重新获取最新消息
	 * @param count 每次获取条目数
	 * @param page 获取第几页
	 * @param since_id 获取ID比 since_id 大的微博
	 * @param max_id 获取比 max_id 小的微博
	 * */
	public ImformationParams(String count, String page, String since_id,String max_id) {
		// Since_id and max_id bound the window: only items with IDs above since_id and below
		// max_id.
		super();
		setCount(count);
		setPage(page);
		setSince_id(since_id);
		setMax_id(max_id);
	}
	
	/**
	 * 用来获取指定的分组的获取最新消息
	 * @param list_id 获取信息的分组ID
	 * @param count 每次获取条目数
	 * @param page 获取第几页
	 * */
	public void setLetterParams(String list_id, String count, String page) {
		// Sets group, count and page on an existing object; values set earlier, such as since_id,
		// stay in place.
		setCount(count);
		setPage(page);
		setList_id(list_id);
	}
	
}
