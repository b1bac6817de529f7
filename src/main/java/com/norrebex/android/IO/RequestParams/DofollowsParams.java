package com.norrebex.android.IO.RequestParams;

/**
 * 询问关注了哪些用户的参数对象
 */
public class DofollowsParams extends BaseRequestParams {

    /**
     * Empty form; uids can be set later.
     */
    public DofollowsParams() {

    }

    /**
     * 询问用户参数在请求该接口的地方初始化 DofollowsParams dofollowsParams = new DofollowsParams(String uids)
     * @param uids 用户ID，多个用;分割(如: 1000;1001)
     */
    public DofollowsParams(String uids) {
        // The string is passed through as given, so the ";" separated list must be built by the
        // caller.
        setUids(uids);
    }

}
