package com.norrebex.android.IO.RequestParams;

/**
 * 关注的用户的参数类
 */
public class DofollowParams extends BaseRequestParams {

    /**
     * Empty form; user_id can be set later.
     */
    public DofollowParams() {

    }

    /**
     * 关注这用户拥有的参数在请求该接口的时候初始化 DofollowParams dofollowParams = new DofollowParams(String user_id)
     *
     * @param user_id 要关注的用户ID
     */
    public DofollowParams(String user_id) {
        // Sent under "user_id"; null leaves the key out.
        setUser_id(user_id);
    }

}
