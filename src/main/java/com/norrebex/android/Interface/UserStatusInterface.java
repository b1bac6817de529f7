package com.norrebex.android.Interface;

/**
 * 用户登陆状态的回调
 */
public interface UserStatusInterface {
    /**
     * 回调登陆VUE的用户
     */
    public void vip();

    /**
     * 回调没有登陆的用户
     */
    public void anonymous();
}
