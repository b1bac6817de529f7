package com.norrebex.android.Interface;

/**
 * 改变数据的接口
 */
public interface ChangeDataInterface {
    /**
     * 赞一条微博
     *
     * @param weiboId
     * @param weiboUid
     */
    public void praiseWeibo(String weiboId, String weiboUid);

    /**
     * 赞一条评论
     *
     * @param commentId
     * @param commentUid
     */
    public void praiseComment(String commentId, String commentUid);

    /**
     * 取消赞了一条微博
     *
     * @param weiboId
     */
    public void unPraiseWeibo(String weiboId);

    /**
     * 取消赞了一条评论
     *
     * @param commentId
     */
    public void unPraiseComment(String commentId);
}
