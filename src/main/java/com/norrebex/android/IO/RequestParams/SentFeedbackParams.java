package com.norrebex.android.IO.RequestParams;

/**
 * Request parameters for sending user feedback.
 */
public class SentFeedbackParams extends BaseRequestParams{

	public SentFeedbackParams(){
		super();
	}
	
	/**
	 * 
	 * @param uid 用户ID
	 * @param uname 用户昵称
	 * @param email 用户邮箱
	 * @param content 提交的内容
	 * */
	public SentFeedbackParams(String uid, String uname, String email,
			String content) {
		super();
		setUid(uid);
		setUname(uname);
		setEmail(email);
		// Feedback text is stored in the shared message content field.
		setMcontent(content);
	}
	
}
