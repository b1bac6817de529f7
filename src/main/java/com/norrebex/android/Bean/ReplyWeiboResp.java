/*
 * Envelope pairing BasicResp's code and msg with a single CommentsItem.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

public class ReplyWeiboResp extends BasicResp implements Serializable {
    private CommentsItem data;

    /**
     * There is no no-argument constructor; this one leaves code and msg to BasicResp.
     */
    public ReplyWeiboResp(CommentsItem data) {
        this.data = data;
    }

    public ReplyWeiboResp(int code, String msg, CommentsItem data) {
        super(code, msg);
        this.data = data;
    }

    public CommentsItem getData() {
        return data;
    }

    public void setData(CommentsItem data) {
        this.data = data;
    }

}
