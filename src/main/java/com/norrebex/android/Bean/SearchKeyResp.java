/*
 * Envelope for keyword search: BasicResp's code and msg plus one SearchKeyData page.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * 根据关键词搜索
 */
public class SearchKeyResp extends BasicResp implements Serializable {

    private SearchKeyData data;

    public SearchKeyResp() {
    }

    /**
     * Sets only data; code and msg come from BasicResp's no-argument constructor.
     */
    public SearchKeyResp(SearchKeyData data) {
        this.data = data;
    }

    public SearchKeyResp(int code, String msg, SearchKeyData data) {
        super(code, msg);
        this.data = data;
    }

    public SearchKeyData getData() {
        return data;
    }

    public void setData(SearchKeyData data) {
        this.data = data;
    }
}
