package com.norrebex.android.IO.RequestParams;

/**
 * Request parameters for sending a message to a user in a group.
 */
public class SentLetterParams extends BaseRequestParams{

	public SentLetterParams(){
		super();
	}
	
	/**
	 * 
	 * @param list_id 分组ID
	 * @param user_id 用户ID
	 * @param content 消息的主体
	 * */
	public SentLetterParams(String list_id, String user_id,
			String content) {
		super();
		setList_id(list_id);
		setUser_id(user_id);
		setMcontent(content);
	}
	
}
