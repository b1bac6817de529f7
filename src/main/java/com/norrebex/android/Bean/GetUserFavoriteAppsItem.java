/*
 * An App subtype for a user's favorite apps that adds no fields or behaviour of its own.
 */
package com.norrebex.android.Bean;

import java.util.ArrayList;

public class GetUserFavoriteAppsItem extends App {
    public GetUserFavoriteAppsItem() {
        super();
    }

    /**
     * Forwards all fourteen arguments to the App constructor in the same order.
     */
    public GetUserFavoriteAppsItem(String application_id, String track_id, String package_name, String track_name, String icon_url,
                                   String price, String primary_genre_id, String genre_ids, String market, String version, String is_remove,
                                   ArrayList<String> screenshots, String bundle_id, String scheme) {
        super(application_id, track_id, package_name, track_name, icon_url, price, primary_genre_id, genre_ids, market, version, is_remove, screenshots, bundle_id, scheme);
    }
}
