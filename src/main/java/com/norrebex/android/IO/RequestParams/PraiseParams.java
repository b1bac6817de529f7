package com.norrebex.android.IO.RequestParams;

import com.loopj.android.http.RequestParams;

/**
 * 执行赞的操作
 */
public class PraiseParams extends BaseRequestParams{

	/**
	 * 微博赞参数
	 * @param weibo_id 微博的ID
	 * @param weibo_uid 微博所属用户的ID
	 */
	public RequestParams getWeiboPraiseParams(String weibo_id, String weibo_uid) {
		setWeibo_id(weibo_id);
		setWeibo_uid(weibo_uid);
		// Way 0 marks a weibo praise.
		setWay_0();
		return super.getParams();
	}

	/**
	 * 问题讨论赞参数
	 * @param comment_id 评论的ID
	 * @param comment_uid 评论所属用户的ID
	 */
	public RequestParams getQuestionCommentPraiseParams(String comment_id,String comment_uid) {
		// Comment ID and owner go in the weibo ID fields; way 1 tells the server they are a
		// comment.
		setWeibo_id(comment_id);
		setWeibo_uid(comment_uid);
		// The same object reused for both kinds keeps the last way set.
		setWay_1();
		return super.getParams();
	}
	
}
