/*
 * One page of question timeline items, with list_count and page held by ListBasicResp.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionTimeLineList extends ListBasicResp implements Serializable {
    private ArrayList<QuestionTimeLineItem> list;

    /**
     * There is no no-argument constructor, so code that builds one must pass a list, which may be
     * null.
     */
    public QuestionTimeLineList( ArrayList<QuestionTimeLineItem> list) {
        this.list = list;
    }

    public QuestionTimeLineList(int list_count, String page, ArrayList<QuestionTimeLineItem> list) {
        super(list_count, page);
        this.list = list;
    }

    public ArrayList<QuestionTimeLineItem> getList() {
        return list;
    }

    public void setList(ArrayList<QuestionTimeLineItem> list) {
        this.list = list;
    }
}
