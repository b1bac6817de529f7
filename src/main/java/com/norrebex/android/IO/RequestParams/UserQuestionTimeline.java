package com.norrebex.android.IO.RequestParams;

/**
 * Request parameters for one user's question timeline, paged with an ID window.
 */
public class UserQuestionTimeline extends BaseRequestParams{

	public UserQuestionTimeline(){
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
	public UserQuestionTimeline(String count, String page, String user_id,
			String since_id, String max_id) {
		super();
		setCount(count);
		setPage(page);
		setUser_id(user_id);
		setSince_id(since_id);
		setMax_id(max_id);
	}
	
	
	
}
