package com.norrebex.android.IO.RequestParams;

/**
 * A null since_id or max_id removes that bound from the form, so only the bounds given are sent.
 */
public class CommentsParams extends BaseRequestParams {
    /**
     * 请求一个问题的评论请调用该方法
     *
     * @param weibo_id       问题ID
     * @param count          每页显示多少条结果
     * @param page           第几页
     * @param since_id       查询的最小值
     * @param max_id         查询的最大值
     */
    public void setWeiboCommentsParams(String weibo_id, String count, String page, String since_id, String max_id) {
        // The id goes under weibo_id for question comments too; this form carries no way flag.
        setWeibo_id(weibo_id);
        setCount(count);
        setPage(page);
        setSince_id(since_id);
        setMax_id(max_id);
    }

}
