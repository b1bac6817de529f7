/*
 * Carries the email to bind under the "email" key; a null email leaves that key unset.
 */
package com.norrebex.android.IO.RequestParams;

/**
 * 绑定邮箱的类
 */
public class BindEmailParams extends BaseRequestParams {

    public BindEmailParams() {

    }

    /**
     * 绑定邮箱对象初始化参数
     *
     * @param email 用户邮箱
     */
    public BindEmailParams(String email) {
        this();
        setEmail(email);
    }

}
