/*
 * Response wrapping a MentionList page with the code and message from BasicResp.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * MentionResp
 */
public class MentionResp extends BasicResp implements Serializable {
    private MentionList data;

    /**
     * Leaves data null and leaves code and message to BasicResp's no-argument constructor.
     */
    public MentionResp() {
    }

    public MentionResp(MentionList data) {
        this.data = data;
    }

    public MentionResp(int code, String message, MentionList data) {
        super(code, message);
        this.data = data;
    }

    public MentionList getData() {
        return data;
    }

    public void setData(MentionList data) {
        this.data = data;
    }
}
