/*
 * Page of ConversationItem entries, adding the list to the count and page values held by
 * ListBasicResp.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 对话列表
 */
public class ConversationList extends ListBasicResp implements Serializable {
    private ArrayList<ConversationItem> list;

    /**
     * Leaves list null, so getList returns null until setList is called.
     */
    public ConversationList() {
    }

    public ConversationList(ArrayList<ConversationItem> list) {
        this.list = list;
    }

    public ConversationList(int count, String page, ArrayList<ConversationItem> list) {
        super(count, page);
        this.list = list;
    }

    public ArrayList<ConversationItem> getList() {
        return list;
    }

    public void setList(ArrayList<ConversationItem> list) {
        this.list = list;
    }
}
