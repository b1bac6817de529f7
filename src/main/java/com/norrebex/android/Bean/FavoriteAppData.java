/*
 * Page of AppDetails entries, adding the list to the count and page values held by ListBasicResp.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * FavoriteAppData
 */
public class FavoriteAppData extends ListBasicResp implements Serializable {
    private ArrayList<AppDetails> list;

    /**
     * Leaves list null until setList is called, and leaves count and page to ListBasicResp's
     * defaults.
     */
    public FavoriteAppData() {
    }

    public FavoriteAppData(ArrayList<AppDetails> list) {
        this.list = list;
    }

    public FavoriteAppData(int count, String page, ArrayList<AppDetails> list) {
        super(count, page);
        this.list = list;
    }

    public ArrayList<AppDetails> getList() {
        return list;
    }

    public void setList(ArrayList<AppDetails> list) {
        this.list = list;
    }
}
