/*
 * Envelope pairing BasicResp's code and msg with one page of question timeline items.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

public class QuestionTimeLineResp extends BasicResp implements Serializable {
    /**
     * Public as well as exposed by a getter and setter, so it can change without going through
     * setData.
     */
    public QuestionTimeLineList data;

    public QuestionTimeLineResp(QuestionTimeLineList data) {
        this.data = data;
    }

    public QuestionTimeLineResp(int code, String msg, QuestionTimeLineList data) {
        super(code, msg);
        this.data = data;
    }

    public QuestionTimeLineList getData() {
        return data;
    }

    public void setData(QuestionTimeLineList data) {
        this.data = data;
    }
}
