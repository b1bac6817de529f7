/*
 * Page of MentionItem entries, adding the list to the count and page values held by ListBasicResp.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * MentionList
 */
public class MentionList extends ListBasicResp implements Serializable {
    private ArrayList<MentionItem> list;

    /**
     * Leaves list null, so getList returns null until setList is called.
     */
    public MentionList() {
    }

    public MentionList(ArrayList<MentionItem> list) {
        this.list = list;
    }

    public MentionList(int count, String page, ArrayList<MentionItem> list) {
        super(count, page);
        this.list = list;
    }

    public ArrayList<MentionItem> getList() {
        return list;
    }

    public void setList(ArrayList<MentionItem> list) {
        this.list = list;
    }
}
