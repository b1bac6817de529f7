package com.norrebex.android.IO.RequestParams;

/**
 * 从服务器删除用户收藏应用的类
 */
public class DelUserFavoriteAppParams extends BaseRequestParams{

    /**
     * Empty form; the package name can be set later.
     */
    public DelUserFavoriteAppParams() {

    }

    /**
     * 参数在请求该接口的时候初始化 DelUserFavoriteAppParams delUserFavoriteAppParams = new DelUserFavoriteAppParams(String package_name)
     * @param package_name 应用包名
     */
    public DelUserFavoriteAppParams(String package_name) {
        // Same key as the add-favorite form; only the endpoint differs.
        setPackage_name(package_name);
    }

}
