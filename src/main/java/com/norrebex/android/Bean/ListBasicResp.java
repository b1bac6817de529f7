package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * Paged payload of the older screens: {"count": int, "page": "N", "list": [...]}; subclasses
 * declare the typed list.
 */
public class ListBasicResp implements Serializable {

    private int count;
    private String page;

    public ListBasicResp() {
        super();
    }

    public ListBasicResp(int count, String page) {
        super();
        this.count = count;
        this.page = page;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
