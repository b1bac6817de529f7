/*
 * One page of praise items, adding the item list to the count and page fields kept by
 * ListBasicResp.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PraiseList extends ListBasicResp implements Serializable {

    private ArrayList<PraiseItem> list;

    public PraiseList() {
    }

    public PraiseList(ArrayList<PraiseItem> list) {
        this.list = list;
    }

    /**
     * list_count and page go to the superclass; the list reference is stored as passed, not
     * copied.
     */
    public PraiseList(int list_count, String page, ArrayList<PraiseItem> list) {
        super(list_count, page);
        this.list = list;
    }

    public ArrayList<PraiseItem> getList() {
        return list;
    }

    public void setList(ArrayList<PraiseItem> list) {
        this.list = list;
    }
}
