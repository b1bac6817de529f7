package com.norrebex.android.IO.RequestParams;

public class FollowersParams extends BaseRequestParams {

    /**
     * 询问关注用户的粉丝的参数在请求该接口的时候初始化 FollowersParams followersParams = new FollowersParams(String uids, String count, String page)
     *
     * @param uids  要查询的UID， 多个用;分割
     * @param count 每页多少个
     * @param page  第几页
     */
    public FollowersParams(String uids, String count, String page) {
        // Runs the empty constructor first. A null argument leaves its key out, so the server's
        // defaults apply.
        this();
        setUids(uids);
        setCount(count);
        setPage(page);
    }

    /**
     * 询问用户的粉丝的参数在请求该接口的时候初始化 new FollowersParams()
     */
    public FollowersParams() {
    }

}
