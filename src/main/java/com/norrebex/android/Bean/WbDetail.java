/*
 * A serializable holder for one post: its ids, text, time, its author, the apps attached to it and
 * the users it mentions. It has only a no-argument constructor plus getters and setters, so every
 * field stays null until something sets it. The getters hand back the stored objects and lists
 * themselves, so a caller that changes a returned list changes this post.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The post inside a detail response of the older screens (WbDetailsData.weibo). comment and
 * praise are counts kept as strings.
 */
public class WbDetail implements Serializable {
    private String weibo_id;
    private String question_id;
    private String content;
    /**
     * The time is kept as the string it was given; nothing here parses or checks it.
     */
    private String ctime;
    private String comment;
    private String praise;
    private UserInfo user;
    /**
     * Null until set; the getter returns this same list, not a copy.
     */
    private ArrayList<AppDetails> apps;
    /**
     * The mentioned users. Like apps, this is null until set and is shared with whoever calls the
     * getter.
     */
    private ArrayList<UserInfo> atUsers;

    public WbDetail() {
    }

    public String getWeibo_id() {
        return weibo_id;
    }

    public void setWeibo_id(String weibo_id) {
        this.weibo_id = weibo_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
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

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public ArrayList<AppDetails> getApps() {
        return apps;
    }

    public void setApps(ArrayList<AppDetails> apps) {
        this.apps = apps;
    }

    public ArrayList<UserInfo> getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(ArrayList<UserInfo> atUsers) {
        this.atUsers = atUsers;
    }
}
