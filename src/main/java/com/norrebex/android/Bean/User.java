package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * The short form of a user that comes inside posts, comments, likes and letters: uid, name and
 * avatar URL. UserSex and UserInfo add the profile fields.
 */
public class User implements Serializable {
    private String uid;
    private String uname;
    private String face;
    private String is_followed;             // 1 已关注 0 未关注

    public User() {
    }

    public User(String uid) {
        this.uid = uid;
    }

    public User(String uid, String uname, String face) {
        this.uid = uid;
        this.uname = uname;
        this.face = face;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(String is_followed) {
        this.is_followed = is_followed;
    }
}
