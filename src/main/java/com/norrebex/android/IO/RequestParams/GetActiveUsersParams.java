package com.norrebex.android.IO.RequestParams;

/**
 * 获取活跃用户列表的类
 */
public class GetActiveUsersParams extends BaseRequestParams {

    /**
     * Empty form; count and page can be set later.
     */
    public GetActiveUsersParams() {

    }

    /**
     * GetActiveUsersParams getActiveUsersParams = new GetActiveUsersParams(String count, String page)
     *
     * @param count 请求数目
     * @param page  第几页
     */
    public GetActiveUsersParams(String count, String page) {
        // Paging only; any null argument is simply not sent.
        setCount(count);
        setPage(page);
    }

}
