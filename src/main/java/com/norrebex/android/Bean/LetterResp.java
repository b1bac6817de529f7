/*
 * Response wrapping a LetterList page with the code and message from BasicResp.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * 私信Resp
 */
public class LetterResp extends BasicResp implements Serializable {
    private LetterList data;

    /**
     * Leaves data null until setData is called.
     */
    public LetterResp() {
    }

    public LetterResp(LetterList data) {
        this.data = data;
    }

    public LetterResp(int code, String message, LetterList data) {
        super(code, message);
        this.data = data;
    }

    public LetterList getData() {
        return data;
    }

    public void setData(LetterList data) {
        this.data = data;
    }
}
