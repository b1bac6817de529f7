package com.norrebex.android.IO.RequestParams;

/**
 * Request parameters for the current user's latest @ mentions.
 */
public class MentionsParams extends BaseRequestParams{

	
	public MentionsParams(){
		super();
	}
	
	
	/**
	 * 获取当前登录用户的最新@信息
	 * @param since_id 获取ID比 since_id 大的微博
	 * @param max_id 获取比 max_id 小的微博
	 * @param count 每次获取条目数
	 * @param page 获取第几页
	 * */
	public MentionsParams(String since_id, String max_id, String count,
			String page) {
		super();
		setSince_id(since_id);
		setMax_id(max_id);
		setCount(count);
		setPage(page);
	}
	
}
