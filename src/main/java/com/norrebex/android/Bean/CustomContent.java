package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * The custom_content part of a push message; badge is 1-based into MyNTFBuilder.InformationBadge
 * (1 @me, 2 comments, 3 likes, 4 letters, 5 followers).
 */
public class CustomContent implements Serializable {
    private String badge;

    public CustomContent() {
    }

    public CustomContent(String badge) {
        this.badge = badge;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }
}
