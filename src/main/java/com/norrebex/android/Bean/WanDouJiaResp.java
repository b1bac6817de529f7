/*
 * A serializable holder for one search response. It carries the list of app items, the query and a
 * corrected query, related query strings, and integer counts, several of which come in pairs with
 * a "NoFilter" twin. An instance is filled either all at once by the full constructor or field by
 * field through the setters. No method derives, checks or relates any value, so a count is stored
 * as given and is never compared with the size of appList. Both lists are stored and returned as
 * the same reference the caller passed in.
 */
package com.norrebex.android.Bean;

import com.norrebex.android.Bean.WanDouJia.AppListItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 封装豌豆荚搜索返回结果
 */

public class WanDouJiaResp implements Serializable{
    private int ads;
    /**
     * The result items for this response; this stays null when the object comes from the
     * no-argument constructor and setAppList is never called.
     */
    private ArrayList<AppListItem> appList;
    private int commonCount;
    private int commonCountNoFilter;
    private String correctQuery;
    private int highQualityCount;
    private int highQualityCountNoFilter;
    private int privacy;
    private String query;
    /**
     * Related query strings, kept by reference like appList, so a caller that changes the passed
     * list also changes what getRelatedQuery returns.
     */
    private ArrayList<String > relatedQuery;
    /**
     * Paired with totalNoFilter, in the same way commonCount and highQualityCount each have a
     * NoFilter twin; the class stores the pair but never computes one value from the other.
     */
    private int total;
    private int totalNoFilter;
    private int verified;
    private int zh;

    /**
     * Leaves every int at 0 and every reference (both lists and both strings) at null until the
     * setters fill them.
     */
    public WanDouJiaResp() {
    }

    /**
     * Arguments follow the field declaration order exactly; many of them are adjacent ints, so a
     * swapped pair such as total and totalNoFilter still compiles and is only caught by reading
     * the call site.
     */
    public WanDouJiaResp(int ads, ArrayList<AppListItem> appList, int commonCount, int commonCountNoFilter, String correctQuery, int highQualityCount, int highQualityCountNoFilter, int privacy, String query, ArrayList<String> relatedQuery, int total, int totalNoFilter, int verified, int zh) {
        this.ads = ads;
        this.appList = appList;
        this.commonCount = commonCount;
        this.commonCountNoFilter = commonCountNoFilter;
        this.correctQuery = correctQuery;
        this.highQualityCount = highQualityCount;
        this.highQualityCountNoFilter = highQualityCountNoFilter;
        this.privacy = privacy;
        this.query = query;
        this.relatedQuery = relatedQuery;
        this.total = total;
        this.totalNoFilter = totalNoFilter;
        this.verified = verified;
        this.zh = zh;
    }

    public int getAds() {
        return ads;
    }

    public void setAds(int ads) {
        this.ads = ads;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding to or removing from it changes
     * this response.
     */
    public ArrayList<AppListItem> getAppList() {
        return appList;
    }

    public void setAppList(ArrayList<AppListItem> appList) {
        this.appList = appList;
    }

    public int getCommonCount() {
        return commonCount;
    }

    public void setCommonCount(int commonCount) {
        this.commonCount = commonCount;
    }

    public int getCommonCountNoFilter() {
        return commonCountNoFilter;
    }

    public void setCommonCountNoFilter(int commonCountNoFilter) {
        this.commonCountNoFilter = commonCountNoFilter;
    }

    public String getCorrectQuery() {
        return correctQuery;
    }

    public void setCorrectQuery(String correctQuery) {
        this.correctQuery = correctQuery;
    }

    public int getHighQualityCount() {
        return highQualityCount;
    }

    public void setHighQualityCount(int highQualityCount) {
        this.highQualityCount = highQualityCount;
    }

    public int getHighQualityCountNoFilter() {
        return highQualityCountNoFilter;
    }

    public void setHighQualityCountNoFilter(int highQualityCountNoFilter) {
        this.highQualityCountNoFilter = highQualityCountNoFilter;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Like getAppList, this hands out the stored list, so callers share it with this object.
     */
    public ArrayList<String> getRelatedQuery() {
        return relatedQuery;
    }

    public void setRelatedQuery(ArrayList<String> relatedQuery) {
        this.relatedQuery = relatedQuery;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotalNoFilter() {
        return totalNoFilter;
    }

    public void setTotalNoFilter(int totalNoFilter) {
        this.totalNoFilter = totalNoFilter;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public int getZh() {
        return zh;
    }

    public void setZh(int zh) {
        this.zh = zh;
    }
}
