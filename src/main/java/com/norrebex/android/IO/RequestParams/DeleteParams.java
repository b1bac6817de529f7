/*
 * Deletes a weibo or a question. Both methods put the id under weibo_id; only "way" differs, 0 for
 * a weibo and 1 for a question.
 */
package com.norrebex.android.IO.RequestParams;

/**
 * 删除一条微博或者一个问题的类
 */
public class DeleteParams extends BaseRequestParams {

    /**
     * @param weibo_id 微博ID
     */
    public void setDeleteWeiboParams(String weibo_id) {
        setWeibo_id(weibo_id);
        setWay_0();
    }

    /**
     * @param question_id 问题ID
     */
    public void setDeleteQuestionParams(String question_id) {
        setWeibo_id(question_id);
        setWay_1();
    }
}
