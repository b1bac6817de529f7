/*
 * Adds a sex code to User; getSex reports "0" whenever the stored value is null or empty, without
 * changing the field.
 */
package com.norrebex.android.Bean;

import android.text.TextUtils;

public class UserSex extends User {
    private String sex;

    public UserSex() {
    }

    public UserSex(String sex) {
        this.sex = sex;
    }

    public UserSex(String uid, String uname, String face, String sex) {
        super(uid, uname, face);
        this.sex = sex;
    }

    public String getSex() {
        return TextUtils.isEmpty(sex) ? "0" : sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

}
