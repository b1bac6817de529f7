/*
 * Pairs a user's app record with a flag set from AppUtils.checkPackage on its package name. The
 * two-argument setAppsItem stores the record and then refreshes the flag; the plain setter and the
 * constructors take the flag as given.
 */
package com.norrebex.android.Bean;

import android.content.Context;

import com.norrebex.android.Util.AppUtils;

public class UserServerAppItem extends ObjectResp {
    private boolean isInMyMobile;//本地是否存在该应用
    private GetUserAppsItem appsItem;

    public UserServerAppItem() {
    }

    public UserServerAppItem(boolean isInMyMobile, GetUserAppsItem appsItem) {
        this.isInMyMobile = isInMyMobile;
        this.appsItem = appsItem;
    }

    public boolean isInMyMobile() {
        return isInMyMobile;
    }

    public void setInMyMobile(boolean inMyMobile) {
        isInMyMobile = inMyMobile;
    }

    public GetUserAppsItem getAppsItem() {
        return appsItem;
    }

    public void setAppsItem(GetUserAppsItem appsItem) {
        this.appsItem = appsItem;
    }

    /**
     * appsItem must be non-null, because its package name is read.
     */
    public void setAppsItem(Context context, GetUserAppsItem appsItem) {
        setAppsItem(appsItem);
        setInMyMobile(AppUtils.checkPackage(context, appsItem.getPackage_name()));
    }
}
