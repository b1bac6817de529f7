/*
 * Page of CommentsItem entries, adding the list to ListBasicResp's count and page. It has the same
 * shape as CommentList but no no-argument constructor.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 默认评论列表
 */
public class CommentsData extends ListBasicResp implements Serializable {
    /**
     * Stored and returned by reference through getList.
     */
    private ArrayList<CommentsItem> list;

    public CommentsData(ArrayList<CommentsItem> list) {
        this.list = list;
    }

    public CommentsData(int count, String page, ArrayList<CommentsItem> list) {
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
