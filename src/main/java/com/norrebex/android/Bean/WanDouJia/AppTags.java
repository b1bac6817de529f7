package com.norrebex.android.Bean.WanDouJia;

import java.io.Serializable;

/**
 * One tag of an app in the app-store search result, with its weight.
 */
public class AppTags implements Serializable {

    private String tag;
    private int weight;

    public AppTags() {
    }

    public AppTags(String tag, int weight) {
        this.tag = tag;
        this.weight = weight;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
