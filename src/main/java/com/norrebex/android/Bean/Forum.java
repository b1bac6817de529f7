/*
 * Response wrapping a ForumData page of ForumItem entries with the code and message from
 * BasicResp.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * 讨论区
 */
public class Forum extends BasicResp implements Serializable {

    /**
     * There is no no-argument constructor here, so every instance is built with a data argument,
     * which may be null.
     */
    private ForumData data;

    public Forum(ForumData data) {
        this.data = data;
    }

    public Forum(int code, String message, ForumData data) {
        super(code, message);
        this.data = data;
    }

    public ForumData getData() {
        return data;
    }

    public void setData(ForumData data) {
        this.data = data;
    }
}
