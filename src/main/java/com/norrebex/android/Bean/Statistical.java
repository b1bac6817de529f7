package com.norrebex.android.Bean;

/**
 * The last daily-active-user report: who was reported and when (epoch milliseconds as text).
 */
public class Statistical {

    private String lastTime;
    private UserInfo userInfo;

    public Statistical() {
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
