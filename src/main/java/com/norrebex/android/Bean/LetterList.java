/*
 * Page of LetterItem entries, adding the list to the count and page values held by ListBasicResp.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 私信列表
 */
public class LetterList extends ListBasicResp implements Serializable {
    private ArrayList<LetterItem> list;

    /**
     * Leaves list null, so getList returns null until setList is called.
     */
    public LetterList() {
    }

    public LetterList(ArrayList<LetterItem> list) {
        this.list = list;
    }

    public LetterList(int count, String page, ArrayList<LetterItem> list) {
        super(count, page);
        this.list = list;
    }

    public ArrayList<LetterItem> getList() {
        return list;
    }

    public void setList(ArrayList<LetterItem> list) {
        this.list = list;
    }
}
