/*
 * Detail request parameters that pick a weibo or a question by id, with way 0 or way 1 marking
 * which.
 */
package com.norrebex.android.IO.RequestParams;

public class GetTimeLineDetailParams extends BaseRequestParams{

	public void setWeiboTimeLineParams(String weibo_id){
		setWeibo_id(weibo_id);
		setWay_0();
	}
	
	public void setQuestionTimeLineParams(String question_id) {
		setQuestion_id(question_id);
		setWay_1();
	}
}
