/*
 * Response wrapping a CommentList page with the code and message from BasicResp.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * 评论
 */
public class CommentResp extends BasicResp implements Serializable {
    private CommentList data;

    /**
     * Leaves data null until setData is called.
     */
    public CommentResp() {
    }

    public CommentResp(CommentList data) {
        this.data = data;
    }

    public CommentResp(int code, String message, CommentList data) {
        super(code, message);
        this.data = data;
    }

    public CommentList getData() {
        return data;
    }

    public void setData(CommentList data) {
        this.data = data;
    }
}
