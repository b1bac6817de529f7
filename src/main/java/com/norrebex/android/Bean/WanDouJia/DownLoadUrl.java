package com.norrebex.android.Bean.WanDouJia;

import java.io.Serializable;

/**
 * Where one apk build can be fetched: the file address and the market that serves it.
 */
public class DownLoadUrl implements Serializable {

    private String url;
    private String market;

    public DownLoadUrl() {
    }

    public DownLoadUrl(String url, String market) {
        this.url = url;
        this.market = market;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }
}
