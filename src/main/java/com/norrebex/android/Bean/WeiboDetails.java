/*
 * Holds one post with its text, time, comment and praise counts as strings, its author, attached
 * apps and mentioned users. Three conversion methods copy fields from other item types into an
 * existing instance. Each copies a different subset and leaves the rest untouched, so a reused
 * instance can mix old and new values. deleteComment lowers the textual comment count but never
 * below zero for non-negative counts.
 */
package com.norrebex.android.Bean;

import android.text.TextUtils;

import java.util.ArrayList;

public class WeiboDetails extends ObjectResp {
    private String weibo_id;
    private String content;
    private String ctime;
    private String comment;
    private String praise;
    private User user;
    private ArrayList<App> apps;
    private ArrayList<User> atUsers;

    public WeiboDetails() {
    }

    public WeiboDetails(String weibo_id, String content, String ctime, String comment, String praise, User user, ArrayList<App> apps, ArrayList<User> atUsers) {
        this.weibo_id = weibo_id;
        this.content = content;
        this.ctime = ctime;
        this.comment = comment;
        this.praise = praise;
        this.user = user;
        this.apps = apps;
        this.atUsers = atUsers;
    }

    public String getWeibo_id() {
        return weibo_id;
    }

    public void setWeibo_id(String weibo_id) {
        this.weibo_id = weibo_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ArrayList<App> getApps() {
        return apps;
    }

    public void setApps(ArrayList<App> apps) {
        this.apps = apps;
    }

    public ArrayList<User> getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(ArrayList<User> atUsers) {
        this.atUsers = atUsers;
    }

    /**
     * Copies all eight fields from the source's getters, so every field is replaced by the source
     * item's values.
     */
    public void FriendPublicTimeLineItem2WeiboDetails(FriendPublicTimeLineItem friendPublicTimeLineItem) {
        this.weibo_id = friendPublicTimeLineItem.getWeibo_id();
        this.content = friendPublicTimeLineItem.getContent();
        this.ctime = friendPublicTimeLineItem.getCtime();
        this.comment = friendPublicTimeLineItem.getComment();
        this.praise = friendPublicTimeLineItem.getPraise();
        this.user = friendPublicTimeLineItem.getUser();
        this.apps = friendPublicTimeLineItem.getApps();
        this.atUsers = friendPublicTimeLineItem.getAtUsers();
    }

    /**
     * Copies only content, ctime, comment and user. weibo_id, praise, apps and atUsers keep
     * whatever they held before, which is null on a fresh instance.
     */
    public void QuestionTimeLineItem2WeiboDetails(QuestionTimeLineItem questionTimeLineItem) {
        this.content = questionTimeLineItem.getContent();
        this.ctime = questionTimeLineItem.getCtime();
        this.comment = questionTimeLineItem.getComment();
        this.user = questionTimeLineItem.getUser();
    }

    /**
     * Copies six fields but not apps or atUsers, which keep their previous values.
     */
    public void AppDiscussionItem2WeiboDetails(AppDiscussionItem appDiscussionItem) {
        this.weibo_id = appDiscussionItem.getWeibo_id();
        this.content = appDiscussionItem.getContent();
        this.ctime = appDiscussionItem.getCtime();
        this.comment = appDiscussionItem.getComment();
        this.praise = appDiscussionItem.getPraise();
        this.user = appDiscussionItem.getUser();
    }

    public void deleteComment() {
        // Null, empty and "0" are left alone, so a zero count does not become -1.
        if (!TextUtils.isEmpty(comment) && !comment.equals("0")) {
            // Any other value is parsed and lowered by one, so "5" becomes "4"; non-numeric text
            // makes Integer.parseInt throw NumberFormatException.
            int count = Integer.parseInt(comment);
            comment = String.valueOf(count - 1);
        }
    }

}
