package com.norrebex.android.IO.RequestParams;

/**
 * Request parameters for one user's weibo timeline, paged with an ID window.
 */
public class UserTimeLineParams extends BaseRequestParams{

	public UserTimeLineParams(){
		super();
	}
	
	/**
	 * 
	 * @param count 每次获取条目数
	 * @param page 获取第几页
	 * @param user_id 用户ID
	 * @param since_id 获取ID比 since_id 大的微博
	 * @param max_id 获取比 max_id 小的微博
	 * */
	public UserTimeLineParams(String count, String page, String user_id,
			String since_id, String max_id) {
		super();
		setCount(count);
		setPage(page);
		setUser_id(user_id);
		setSince_id(since_id);
		// Max_id keeps results below that ID, for loading older items.
		setMax_id(max_id);
	}
	
	
	
}
