/*
 * Pairs a favourite-app record with a flag set from AppUtils.checkPackage on its package name, and
 * with a Favourite/Remove state. The two-argument setAppsItem stores the record and then refreshes
 * the flag; the plain setter and the constructors leave the flag as given.
 */
package com.norrebex.android.Bean;

import android.content.Context;

import com.norrebex.android.Util.AppUtils;

public class UserFavouriteAppItem extends ObjectResp {
    private boolean isInMyMobile;
    private GetUserFavoriteAppsItem appsItem;
    /**
     * Starts as Favourite, so items from either constructor stay in that state until setAppStates
     * changes it.
     */
    private FavouriteAppStates appStates = FavouriteAppStates.Favourite;

    public enum FavouriteAppStates{
        Favourite,Remove
    }

    public UserFavouriteAppItem() {
    }

    public UserFavouriteAppItem(boolean isInMyMobile, GetUserFavoriteAppsItem appsItem) {
        this.isInMyMobile = isInMyMobile;
        this.appsItem = appsItem;
    }

    public boolean isInMyMobile() {
        return isInMyMobile;
    }

    public void setInMyMobile(boolean inMyMobile) {
        isInMyMobile = inMyMobile;
    }

    public GetUserFavoriteAppsItem getAppsItem() {
        return appsItem;
    }

    public void setAppsItem(GetUserFavoriteAppsItem appsItem) {
        this.appsItem = appsItem;
    }

    /**
     * appsItem must not be null, because its package name is read right after it is stored.
     */
    public void setAppsItem(Context context, GetUserFavoriteAppsItem appsItem) {
        setAppsItem(appsItem);
        setInMyMobile(AppUtils.checkPackage(context, appsItem.getPackage_name()));
    }

    public FavouriteAppStates getAppStates() {
        return appStates;
    }

    public void setAppStates(FavouriteAppStates appStates) {
        this.appStates = appStates;
    }
}
