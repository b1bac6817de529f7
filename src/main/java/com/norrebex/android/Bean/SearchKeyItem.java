package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * One suggested search term sent by the server's search-key list.
 */
public class SearchKeyItem implements Serializable {

    private String key;

    public SearchKeyItem() {
    }

    public SearchKeyItem(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
