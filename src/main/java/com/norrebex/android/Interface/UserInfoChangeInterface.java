/*
 * Callback for user-info state, plus the message codes that UserInfoChangeHandler switches on and
 * UserInfoObserver sends.
 */
package com.norrebex.android.Interface;

import com.norrebex.android.Bean.UserInfo;

/**
 * 用户信息改变的接口，当用户登陆状态改变实现之一返回
 */
public interface UserInfoChangeInterface {
    public static final int USER_INFO_NULL = -1;
    public static final int USER_INFO_CHANGE_WHAT = 1;

    /**
     * 在用户信息为空的时候
     */
    public void UserInfoNull();

    /**
     * 用户信息已经改变
     */
    public void UserInfoChange(UserInfo userInfo);

}
