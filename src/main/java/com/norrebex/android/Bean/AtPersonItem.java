/*
 * Pairs a UserInfo with a checked flag so a picker list can track which users are selected; it is
 * Serializable so rows can be passed whole.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * One row of the @-person picker: a user and whether they are chosen.
 */
public class AtPersonItem implements Serializable {
    private UserInfo userInfo;
    /**
     * False unless set by the two-argument constructor or setIsChecked.
     */
    private boolean isChecked;

    public AtPersonItem() {
    }

    public AtPersonItem(UserInfo userInfo, boolean isChecked) {
        this.userInfo = userInfo;
        this.isChecked = isChecked;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The setter is named setIsChecked, not setChecked, and callers must use that name.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
