/*
 * Holds one search response: the query and its corrected form, related queries, the list of
 * matched AppListItem entries, and a set of int counters and flags. Counts come in pairs with and
 * without a NoFilter suffix, stored as separate fields that nothing here relates to each other. An
 * instance comes either from the full constructor or from the empty one followed by setters.
 */
package com.norrebex.android.Bean.WanDouJia;

import java.io.Serializable;
import java.util.ArrayList;

public class WanDouJiaResp implements Serializable{



    private int ads;
    /**
     * Stored and returned by reference, and it may be null. Nothing ties its size to total, which
     * is a separate field.
     */
    private ArrayList<AppListItem> appList;
    private int commonCount;
    private int commonCountNoFilter;
    /**
     * May be null or the same as query, since nothing here compares the two.
     */
    private String correctQuery;  //自动纠错后的搜索词
    private int highQualityCount;
    private int highQualityCountNoFilter;
    private int privacy;



    private String query; //搜索的词条
    private ArrayList<String> relatedQuery; //相关搜索词
    /**
     * Set separately from appList, so it can differ from appList.size().
     */
    private int total; //搜索的应用总数
    private int totalNoFilter;

    /**
     * verified and zh are plain ints with no range check in this class.
     */
    private int verified;
    private int zh;

    /**
     * Takes its arguments in field order. The ints are copied, while both lists are kept as the
     * same objects the caller passed in.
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

    /**
     * Leaves every int at 0 and every reference null until the setters run, so readers must treat
     * appList, query, correctQuery and relatedQuery as possibly null.
     */
    public WanDouJiaResp() {
    }

    public int getAds() {
        return ads;
    }

    public void setAds(int ads) {
        this.ads = ads;
    }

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
