package com.norrebex.android.IO.RequestParams;

/**
 * Request parameters for the question timeline, paged with an ID window.
 */
public class QuestionTimeLineParams extends BaseRequestParams{

	public QuestionTimeLineParams(){
		super();
	}
	
	/**
	 * 重新获取问题时间线的最新消息
	 * @param count 每次获取条目数
	 * @param page 获取第几页
	 * @param since_id 获取ID比 since_id 大的微博
	 * @param max_id 获取比 max_id 小的微博
	 * */
	public QuestionTimeLineParams(String count, String page, String since_id,
			String max_id) {
		super();
		setCount(count);
		setPage(page);
		setSince_id(since_id);
		setMax_id(max_id);
	}
}
