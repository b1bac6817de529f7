package com.norrebex.android.IO.RequestParams;

/**
 * Deletes a comment; the weibo_id key carries either a weibo or a question id, and way picks
 * which.
 */
public class DelCommentParams extends BaseRequestParams {


    /**
     * 请求删除一条微博的评论
     * @param comment_id 待删除的评论id
     * @param weibo_id 微博ID
     */
    public void setDelWeiboComment(String comment_id, String weibo_id) {
        // way=0 marks the id as a weibo.
        setComment_id(comment_id);
        setWeibo_id(weibo_id);
        setWay_0();
    }


    /**
     * 请求删除一个问题的评论
     * @param comment_id 待删除的评论id
     * @param question_id 问题ID
     */
    public void setDelQuestionComment(String comment_id, String question_id) {
        setComment_id(comment_id);
        // The question id is sent as weibo_id; only way=1 tells the server it is a question.
        setWeibo_id(question_id);
        setWay_1();
    }
}
