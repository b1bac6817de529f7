package com.norrebex.android.IO.RequestParams;

/**
 * 往服务器添加新软件的类
 */
public class AddUserAppsParams extends BaseRequestParams {

    /**
     * Empty form; nothing is sent until a setter fills a key.
     */
    public AddUserAppsParams() {

    }

    /**
     * 参数在请求该接口的时候初始化  AddUserAppsParams addUserAppsParams = new AddUserAppsParams(String pnames)
     *
     * @param pnames 软件包名
     */
    public AddUserAppsParams(String pnames) {
        // Goes out under the "pnames" key; null leaves the key out.
        setPnames(pnames);
    }

}
