/*
 * Envelope pairing BasicResp's code and msg with one SearchAppsViaOurDbData page.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * App 搜索模块 -> 我们服务器数据库
 */
public class SearchAppsViaOurDbResp extends BasicResp implements Serializable {

    private SearchAppsViaOurDbData data;

    /**
     * Leaves code and msg to BasicResp's no-argument constructor; this class has no empty
     * constructor.
     */
    public SearchAppsViaOurDbResp(SearchAppsViaOurDbData data) {
        this.data = data;
    }

    public SearchAppsViaOurDbResp(int code, String msg, SearchAppsViaOurDbData data) {
        super(code, msg);
        this.data = data;
    }

    public SearchAppsViaOurDbData getData() {
        return data;
    }

    public void setData(SearchAppsViaOurDbData data) {
        this.data = data;
    }
}
