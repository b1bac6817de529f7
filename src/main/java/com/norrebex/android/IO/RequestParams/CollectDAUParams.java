package com.norrebex.android.IO.RequestParams;

/**
 * 收取活跃用户的类
 */
public class CollectDAUParams extends BaseRequestParams {

    /**
     * Empty form; nothing is sent until a setter fills a key.
     */
    public CollectDAUParams() {

    }

    /**
     * 参数在请求该接口的时候初始化  CollectDAUParams collectDAUParams = new CollectDAUParams(String uid)
     *
     * @param uid 用户id，作为用户名提交
     */
    public CollectDAUParams(String uid) {
        // The uid is sent under the "uname" key, not "uid". The server reads it as the user name.
        setUname(uid);
    }

}
