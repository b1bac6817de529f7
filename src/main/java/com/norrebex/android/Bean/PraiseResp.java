/*
 * Wraps a PraiseList page in the code and msg envelope from BasicResp. The sample below shows a
 * success reply using code 200.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * 我的赞
 */
public class PraiseResp extends BasicResp implements Serializable {

    /**
     * data :
     * code : 200
     * msg : success
     */
    private PraiseList data;

    public PraiseResp() {
    }

    /**
     * Sets only data and leaves code and msg to BasicResp's no-argument constructor.
     */
    public PraiseResp(PraiseList data) {
        this.data = data;
    }

    public PraiseResp(int code, String msg, PraiseList data) {
        super(code, msg);
        this.data = data;
    }

    public PraiseList getData() {
        return data;
    }

    public void setData(PraiseList data) {
        this.data = data;
    }
}
