/*
 * Page of CommentsItem entries, adding the list to the count and page values held by
 * ListBasicResp.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评论列表
 */
public class CommentList extends ListBasicResp implements Serializable {
    private ArrayList<CommentsItem> list;

    /**
     * Leaves list null and count and page to ListBasicResp's defaults, so getList returns null
     * until setList is called.
     */
    public CommentList() {
    }

    public CommentList(ArrayList<CommentsItem> list) {
        this.list = list;
    }

    public CommentList(int count, String page, ArrayList<CommentsItem> list) {
        super(count, page);
        this.list = list;
    }

    public ArrayList<CommentsItem> getList() {
        return list;
    }

    public void setList(ArrayList<CommentsItem> list) {
        this.list = list;
    }
}
