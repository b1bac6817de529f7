package com.norrebex.android.Interface;

import com.norrebex.android.Adapter.Holder;

/**
 * 点赞相关接口
 */
public interface PraiseWeiboInterface {
    /**
     * 在点赞任务之前
     */
    public void beforePraise(Holder holder);

    /**
     * 在点赞任务完成之后
     */
    public void finishPraise(Holder holder);

    /**
     * 在点赞任务之前
     */
    public void beforePraise();

    /**
     * 在点赞任务完成之后
     */
    public void finishPraise();

    /**
     * 成功点赞
     *
     * @param weiboId
     * @param weiboUid
     */
    public void afterPraiseWeiboSuccess(String weiboId, String weiboUid);

    /**
     * 成功点赞
     *
     * @param commentId
     * @param commentUid
     */
    public void afterPraiseCommentSuccess(String commentId, String commentUid);


    /**
     * 成功取消点赞
     */
    public void afterUnPraiseWeiboSuccess(String weiboId);

    /**
     * 成功取消点赞
     */
    public void afterUnPraiseCommentSuccess(String commentId);

}
