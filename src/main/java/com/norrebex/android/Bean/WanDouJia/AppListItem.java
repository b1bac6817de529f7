/*
 * Describes one app entry in a list: its package builds as Apk objects, categories, texts,
 * developer, counts, icon set, screenshots, weekly stat, tags and title. Counts are stored both as
 * numbers and as separate display strings, and neither is derived from the other. The only logic
 * is getIconUrl, which reads the Icons object and picks one address by a fixed size order. No
 * constructor is declared, so an instance starts with null references and zero numbers and is
 * filled through setters.
 */
package com.norrebex.android.Bean.WanDouJia;

import android.text.TextUtils;

import com.norrebex.android.Bean.ObjectResp;

import java.util.ArrayList;

public class AppListItem  extends ObjectResp{


   /**
    * One entry per package build. It may be null or empty, and no order among the entries is
    * enforced here.
    */
   private ArrayList<Apk> apks;
   private ArrayList<AppCategory> categories;
   private String changelog; //“更新日志”
   private String description; //描述

   private Developer developer;

   /**
    * downloadCount and downloadCountStr are set independently, so updating one does not change the
    * other; the same holds for installedCount and installedCountStr.
    */
   private long downloadCount;
   private String downloadCountStr;

   private Icons icons;  	// 多尺寸logo
   private long installedCount;
   private String installedCountStr;
   /**
    * No check keeps this value within 0 to 100.
    */
   private int likesRate; //“赞”的百分比


   private String packageName;  //包名
   /**
    * A long stored as given; this class does not fix its unit or epoch.
    */
   private long publishDate; //发布日期

   private String relevance;
   private Screenshots screenshots; //截图

   private Stat stat; //周下载量
   private String tagline; //短描述

   private ArrayList<AppTags> tags;
   private String title; //名字

    public ArrayList<Apk> getApks() {
        return apks;
    }

    public void setApks(ArrayList<Apk> apks) {
        this.apks = apks;
    }

    public ArrayList<AppCategory> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<AppCategory> categories) {
        this.categories = categories;
    }

    public String getChangelog() {
        return changelog;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Developer getDeveloper() {
        return developer;
    }

    public void setDeveloper(Developer developer) {
        this.developer = developer;
    }

    public long getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(long downloadCount) {
        this.downloadCount = downloadCount;
    }

    public String getDownloadCountStr() {
        return downloadCountStr;
    }

    public void setDownloadCountStr(String downloadCountStr) {
        this.downloadCountStr = downloadCountStr;
    }

    public Icons getIcons() {
        return icons;
    }

    public void setIcons(Icons icons) {
        this.icons = icons;
    }

    public long getInstalledCount() {
        return installedCount;
    }

    public void setInstalledCount(long installedCount) {
        this.installedCount = installedCount;
    }

    public String getInstalledCountStr() {
        return installedCountStr;
    }

    public void setInstalledCountStr(String installedCountStr) {
        this.installedCountStr = installedCountStr;
    }

    public int getLikesRate() {
        return likesRate;
    }

    public void setLikesRate(int likesRate) {
        this.likesRate = likesRate;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public String getRelevance() {
        return relevance;
    }

    public void setRelevance(String relevance) {
        this.relevance = relevance;
    }

    public Screenshots getScreenshots() {
        return screenshots;
    }

    public void setScreenshots(Screenshots screenshots) {
        this.screenshots = screenshots;
    }

    public Stat getStat() {
        return stat;
    }

    public void setStat(Stat stat) {
        this.stat = stat;
    }

    public String getTagline() {
        return tagline;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public ArrayList<AppTags> getTags() {
        return tags;
    }

    public void setTags(ArrayList<AppTags> tags) {
        this.tags = tags;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    //取尺寸最大的非空图标地址
    public String getIconUrl(){
        // Starts at null, so the result stays null when icons is missing or every size is empty.
        String url=null;
        if(icons!=null){
            // TextUtils.isEmpty treats both null and "" as empty, so a blank px256 falls through
            // to the next size. For example, with px256 "" and px100 "a", the method returns "a"
            // without checking the smaller sizes.
            if(!TextUtils.isEmpty(icons.getPx256())){
                url=icons.getPx256();
            }else if(!TextUtils.isEmpty(icons.getPx100())){
                url=icons.getPx100();
            }else if(!TextUtils.isEmpty(icons.getPx78())){
                url=icons.getPx78();
            }else if(!TextUtils.isEmpty(icons.getPx68())){
                url=icons.getPx68();
            }else if(!TextUtils.isEmpty(icons.getPx48())){
                // px48 is the last fallback; if it is also empty, url stays null.
                url=icons.getPx48();
            }
        }
        // Callers must handle a null result.
        return  url;
    }

}
