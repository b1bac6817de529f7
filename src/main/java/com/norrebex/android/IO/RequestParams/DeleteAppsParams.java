package com.norrebex.android.IO.RequestParams;

/**
 * 往服务器删除软件的类
 */
public class DeleteAppsParams extends BaseRequestParams {

    /**
     * Empty form; pnames can be set later.
     */
    public DeleteAppsParams() {

    }

    /**
     * 参数在请求该接口的时候初始化  DeleteAppsParams deleteAppsParams = new DeleteAppsParams(String pnames)
     * @param pnames 包名
     */
    public DeleteAppsParams(String pnames) {
        // Sent under "pnames", the same key as when adding apps.
        setPnames(pnames);
    }

}
