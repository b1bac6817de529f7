/*
 * Holds the profile and Sina Weibo OAuth token collected for a third-party login or registration.
 * isSuccess decides whether every required part is filled in.
 */
package com.norrebex.android.Bean;

import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.Serializable;

/**
 * 第三方登录或注册
 */
public class OauthRegRequestBean implements Serializable {
    private String email;
    private String uname;
    private String sex;
    private String face;
    private String login_type;
    /**
     * Weibo SDK token. isSuccess reads both its uid and its token string, so a non-null token
     * object alone does not pass.
     */
    private Oauth2AccessToken accessToken;
    /**
     * Carried along but never checked by isSuccess, so it may be null or empty.
     */
    private String device_token;

    /**
     * The no-argument form lets the fields be filled one by one through setters before isSuccess
     * is asked.
     */
    public OauthRegRequestBean() {
    }

    public OauthRegRequestBean(String email, String uname, String sex, String face, String login_type, Oauth2AccessToken accessToken, String device_token) {
        this.email = email;
        this.uname = uname;
        this.sex = sex;
        this.face = face;
        this.login_type = login_type;
        this.accessToken = accessToken;
        this.device_token = device_token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public Oauth2AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    /**
     * Returns true only when email, uname, sex, face and login_type are all non-empty, accessToken
     * is non-null, and its uid and token are both non-empty. TextUtils.isEmpty treats null and ""
     * alike. The && chain stops at the first failure, so a null accessToken is never dereferenced.
     * Example: all fields set but sex equal to "" gives false.
     */
    public boolean isSuccess() {
        return !TextUtils.isEmpty(email) && !TextUtils.isEmpty(uname) && !TextUtils.isEmpty(sex) && !TextUtils.isEmpty(face) && !TextUtils.isEmpty(login_type) && accessToken != null && !TextUtils.isEmpty(accessToken.getUid()) && !TextUtils.isEmpty(accessToken.getToken());
    }
}
