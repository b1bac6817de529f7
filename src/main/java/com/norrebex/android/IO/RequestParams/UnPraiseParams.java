/*
 * Builds unpraise parameters for a weibo or a question comment, differing only by way 0 or 1.
 */
package com.norrebex.android.IO.RequestParams;

import com.loopj.android.http.RequestParams;

/**
* 执行取消赞的操作
 */
public class UnPraiseParams extends BaseRequestParams{
	/**
	 * 微博取消赞参数
	 * @param weibo_id 微博的ID
	 */
	public RequestParams getWeiboUnPraiseParams(String weibo_id) {
		setWeibo_id(weibo_id);
		setWay_0();
		return super.getParams();
	}

	/**
	 * 问题讨论取消赞参数
	 * @param comment_id 评论的ID
	 */
	public RequestParams getQuestionUnPraiseParams(String comment_id) {
		// The comment id goes in the weibo id field; way 1 tells the two cases apart.
		setWeibo_id(comment_id);
		setWay_1();
		return super.getParams();
	}
	
	
}
