package com.norrebex.android.IO.RequestParams;

/**
 * 添加用户收藏应用参数的类
 */
public class AddUserFavoriteAppParams extends BaseRequestParams {

    /**
     * Empty form; the package name can be set later with setPackage_name.
     */
    public AddUserFavoriteAppParams() {

    }

    /**
     * 参数在请求该接口的时候初始化  AddUserFavoriteAppParams addUserFavoriteAppParams = new AddUserFavoriteAppParams(String package_name)
     *
     * @param package_name 应用包名
     */
    public AddUserFavoriteAppParams(String package_name) {
        // Goes out under the "package_name" key; null removes it instead of sending an empty
        // value.
        setPackage_name(package_name);
    }

}
