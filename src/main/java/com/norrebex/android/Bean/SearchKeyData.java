/*
 * One page of keyword search results: a SearchKeyItem list on top of ListBasicResp's list_count
 * and page.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchKeyData extends ListBasicResp implements Serializable {
    private ArrayList<SearchKeyItem> list;

    public SearchKeyData() {
    }

    public SearchKeyData(ArrayList<SearchKeyItem> list) {
        this.list = list;
    }

    /**
     * list_count is an int but page is a String, matching what ListBasicResp's constructor takes.
     */
    public SearchKeyData(int list_count, String page, ArrayList<SearchKeyItem> list) {
        super(list_count, page);
        this.list = list;
    }

    public ArrayList<SearchKeyItem> getList() {
        return list;
    }

    public void setList(ArrayList<SearchKeyItem> list) {
        this.list = list;
    }
}
