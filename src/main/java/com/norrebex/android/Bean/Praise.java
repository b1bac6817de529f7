/*
 * Response listing the users who praised something, with helpers to add a user or to drop the
 * first one whose uid matches.
 */
package com.norrebex.android.Bean;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 赞 基类
 */
public class Praise extends BasicResp {
    /**
     * Null until it is set or until addUser creates it; removeUserById does nothing while it is
     * null.
     */
    private ArrayList<UserInfo> data;

    public Praise(){}

    public Praise(ArrayList<UserInfo> data) {
        this.data = data;
    }

    public Praise(int code, String msg, ArrayList<UserInfo> data) {
        super(code, msg);
        this.data = data;
    }

    public ArrayList<UserInfo> getData() {
        return data;
    }

    public void setData(ArrayList<UserInfo> data) {
        this.data = data;
    }

    /**
     * 删除第一个与给定用户uid相同的用户
     *
     * @param user User
     */
    public void removeUserById(User user) {
        // Matching is by uid, not by identity. The method returns right after remove, so the
        // for-each loop never advances over the changed list and only the first match is removed.
        if (user == null || data == null) return;
        for (UserInfo u : data) {
            if (u.getUid().equals(user.getUid())) {
                data.remove(u);
                return;
            }
        }
    }

    /**
     * 添加用户
     *
     * @param user User
     */
    public void addUser(User user) {
        if (user == null) return;

        /** 不进行查重,不进行uid uname为空检查 */

        if (data == null) {
            data = new ArrayList<UserInfo>();
        }

        // The passed User must really be a UserInfo; any other User type throws ClassCastException
        // at this cast.
        data.add((UserInfo) user);

        // Adding a user marks the response as code 200, even if it was built or parsed with
        // another code.
        if (getCode() != 200) {
            setCode(200);
        }
    }
}
