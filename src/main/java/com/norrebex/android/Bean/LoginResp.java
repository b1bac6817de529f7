package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * Reply of the login, register and user-show calls: data is the user.
 */
public class LoginResp extends BasicResp implements Serializable {

    private UserInfo data;

    public LoginResp() {
        super();
    }

    public LoginResp(int code, String message, UserInfo data) {
        super(code, message);
        this.data = data;
    }

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }
}
