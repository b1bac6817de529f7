package com.norrebex.android.IO.RequestParams;

/**
 * Request parameters for all discussions under one question, bounded by since_id and max_id.
 */
public class QuestionCommentsParams extends BaseRequestParams{

	public QuestionCommentsParams() {
		super();
	}
	
	
	/**
	 * 获取该问题下面的所有讨论
	 * @param question_id 问题的ID
	 * @param since_id 获取ID比 since_id 大的讨论
	 * @param max_id 获取比max_id小的讨论
	 */
	public QuestionCommentsParams(String question_id, String since_id,
			String max_id) {
		// No count or page is set here; only the ID window limits the result.
		super();
		setQuestion_id(question_id);
		setSince_id(since_id);
		setMax_id(max_id);
	}
	
	
}
