/*
 * Response wrapping a CommentsData page with the code and message from BasicResp; ForumItem embeds
 * one per item.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * 默认返回的评论
 */
public class Comments extends BasicResp implements Serializable {
    /**
     * Has no no-argument constructor here, unlike CommentResp.
     */
    private CommentsData data;

    public Comments(CommentsData data) {
        this.data = data;
    }

    public Comments(int code, String message, CommentsData data) {
        super(code, message);
        this.data = data;
    }

    public CommentsData getData() {
        return data;
    }

    public void setData(CommentsData data) {
        this.data = data;
    }
}
