/*
 * Fills comment requests for two kinds of target, a weibo ("way" 0) and a question ("way" 1).
 * Question ids and owner ids are written into the weibo_id and weibo_uid keys, so only "way" and
 * package_name set question requests apart. All the methods share one instance's map, so keys from
 * an earlier setup on the same object remain unless overwritten.
 */
package com.norrebex.android.IO.RequestParams;

public class CommentParams extends BaseRequestParams {

    /**
     * 对一篇微博的评论
     *
     * @param weibo_id        问题ID
     * @param weibo_uid       问题所属用户的唯一标识
     * @param comment_content 回复内容
     */
    public void setCommentWeiboParams(String weibo_id, String weibo_uid, String comment_content) {
        setWeibo_id(weibo_id);
        setWeibo_uid(weibo_uid);
        setComment_content(comment_content);
        // A plain weibo comment sets no reply keys, but on a reused instance an earlier
        // reply_comment_id or reply_uid is still sent.
        setWay_0();
    }

    /**
     * 评论一个问题
     *
     * @param question_id      评论的问题的唯一标识
     * @param question_uid     问题所属用户的唯一标识
     * @param comment_content  回复内容
     * @param package_name     应用包名
     */
    public void setCommentQuestionParams(String question_id,
                                         String question_uid,
                                         String comment_content,
                                         String package_name) {
        // The question id goes under the weibo_id key; the question_id key stays unset.
        setWeibo_id(question_id);
        setWeibo_uid(question_uid);
        setComment_content(comment_content);
        setPackage_name(package_name);
        // Way 1 marks the target as a question, matching the ids placed in the weibo keys above.
        setWay_1();
    }

    /**
     * 对微博的评论再次评论
     *
     * @param weibo_id         问题ID
     * @param weibo_uid        问题所属用户的唯一标识
     * @param reply_comment_id 回复评论的唯一标识
     * @param reply_uid        回复对应的用户的唯一标识
     * @param comment_content  回复内容
     */
    public void setWBCommentCommentsParams(String weibo_id,
                                         String weibo_uid,
                                         String reply_comment_id,
                                         String reply_uid,
                                         String comment_content) {
        setWeibo_id(weibo_id);
        setWeibo_uid(weibo_uid);
        setReply_comment_id(reply_comment_id);
        setReply_uid(reply_uid);
        setComment_content(comment_content);
        setWay_0();
    }

    /**
     * Replies to a comment on a question. It works like setWBCommentCommentsParams, but question
     * ids go into the weibo keys, package_name is added and "way" is set to 1.
     */
    public void setQuestionCommentCommentsParams(String question_id,
                                         String question_uid,
                                         String reply_comment_id,
                                         String reply_uid,
                                         String comment_content,
                                         String package_name) {
        setWeibo_id(question_id);
        setWeibo_uid(question_uid);
        setReply_comment_id(reply_comment_id);
        setReply_uid(reply_uid);
        setComment_content(comment_content);
        setPackage_name(package_name);
        setWay_1();
    }

}
