/*
 * Page of ForumItem entries, adding the list to the count and page values held by ListBasicResp.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 讨论区Data
 */
public class ForumData extends ListBasicResp implements Serializable {
    /**
     * Stored and returned by reference; getList returns null if the object was constructed with
     * null.
     */
    private ArrayList<ForumItem> list;

    public ForumData(ArrayList<ForumItem> list) {
        this.list = list;
    }

    public ForumData(int count, String page, ArrayList<ForumItem> list) {
        super(count, page);
        this.list = list;
    }

    public ArrayList<ForumItem> getList() {
        return list;
    }

    public void setList(ArrayList<ForumItem> list) {
        this.list = list;
    }
}
