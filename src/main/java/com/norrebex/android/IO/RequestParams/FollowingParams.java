package com.norrebex.android.IO.RequestParams;

/**
 * Lists whom a user follows, keyed by user_id, not by the uids key that the followers form uses.
 */
public class FollowingParams extends BaseRequestParams {

    /**
     * 询问一个用户所关注的用户的参数在请求该接口的时候初始化 FollowingParams followingParams = new FollowingParams(String user_id, String count, String page)
     *
     * @param user_id 要搜索的用户UID
     * @param count   每页多少个
     * @param page    第几页
     */
    public FollowingParams(String user_id, String count, String page) {
        // Runs the empty constructor first. A null count or page leaves that key out.
        this();
        setUser_id(user_id);
        setCount(count);
        setPage(page);
    }

    /**
     * 询问用户所关注的用户的参数在请求该接口的时候初始化 new FollowingParams()
     */
    public FollowingParams() {
    }

}
