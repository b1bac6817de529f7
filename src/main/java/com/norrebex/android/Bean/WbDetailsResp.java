/*
 * Pairs the inherited code and message of BasicResp with one WbDetailsData payload, so callers
 * read the status from the base class and the detail content from getData.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

public class WbDetailsResp extends BasicResp implements Serializable {
    private WbDetailsData data;

    public WbDetailsResp() {
    }

    /**
     * Calls the no-argument BasicResp constructor implicitly, so code and message keep whatever
     * that constructor sets.
     */
    public WbDetailsResp(WbDetailsData data) {
        this.data = data;
    }

    public WbDetailsResp(int mCode, String mMessage, WbDetailsData data) {
        super(mCode, mMessage);
        this.data = data;
    }

    public WbDetailsData getData() {
        return data;
    }

    public void setData(WbDetailsData data) {
        this.data = data;
    }
}
