/*
 * Response that adds an AppDetailsData payload to the code and message kept by BasicResp. The
 * one-argument constructor leaves code and message to BasicResp's no-argument constructor.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * 应用详情Resp
 */
public class AppDetailsResp extends BasicResp implements Serializable {
    private AppDetailsData data;

    public AppDetailsResp(AppDetailsData data) {
        this.data = data;
    }

    public AppDetailsResp(int code, String message, AppDetailsData data) {
        super(code, message);
        this.data = data;
    }

    public AppDetailsData getData() {
        return data;
    }

    public void setData(AppDetailsData data) {
        this.data = data;
    }
}
