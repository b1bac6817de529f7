/*
 * An App that also carries an isInMyMobile flag and can report whether its display data is
 * incomplete; both constructors pass straight through to App.
 */
package com.norrebex.android.Bean;

import android.text.TextUtils;

import java.util.ArrayList;

public class GetUserAppsItem extends App {

    private boolean isInMyMobile;

    public GetUserAppsItem() {
        super();
    }

    public GetUserAppsItem(String application_id, String track_id, String package_name, String track_name, String icon_url,
                           String price, String primary_genre_id, String genre_ids, String market, String version, String is_remove,
                           ArrayList<String> screenshots, String bundle_id, String scheme) {
        super(application_id, track_id, package_name, track_name, icon_url, price, primary_genre_id, genre_ids, market, version, is_remove, screenshots, bundle_id, scheme);
    }

    /**
     * True when any of the package name, track name or icon URL is null or empty.
     */
    public boolean isAppError() {
        return TextUtils.isEmpty(getPackage_name()) || TextUtils.isEmpty(getTrack_name()) || TextUtils.isEmpty(getIcon_url());
    }

}
