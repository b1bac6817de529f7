package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * Paged list payload under BaseResp.data: {"count": int, "page": "N", "list": [...]}.
 * list stays as parsed (an Object); subclasses convert it in getList().
 */
public class ListBaseResp implements Serializable {

    private int count;
    private String page;
    private Object list;

    public ListBaseResp() {
        super();
    }

    public ListBaseResp(int count, String page, Object list) {
        super();
        this.count = count;
        this.page = page;
        this.list = list;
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

    public Object getList() {
        return list;
    }

    public void setList(Object list) {
        this.list = list;
    }
}
