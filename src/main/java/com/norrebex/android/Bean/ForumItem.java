/*
 * Timeline entry that extends TimeLineItemBasic's content, time, type and user fields with ids,
 * counters, tagged users, a praise marker and an embedded Comments response. The long constructor
 * passes its first eight arguments to TimeLineItemBasic in the same order and keeps the rest. The
 * shorter constructor leaves those inherited fields to TimeLineItemBasic's no-argument
 * constructor.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 讨论区Item
 */
public class ForumItem extends TimeLineItemBasic implements Serializable {
    private String weibo_id;
    private String transpond_id;
    private String transpond;
    private String praise;
    private String type_data;
    /**
     * Holds User objects, unlike the SelectPerson entries in AtUserData.
     */
    private ArrayList<User> atUsers;
    /**
     * An int, unlike the string counters, so it reads 0 when left unset, as after the no-argument
     * constructor.
     */
    private int is_praise;
    /**
     * A full response object with its own code, message and CommentsData page, not just a list.
     */
    private Comments comments;

    public ForumItem() {
        super();
    }

    /**
     * Leaves content, ctime and the other inherited fields to TimeLineItemBasic's defaults.
     */
    public ForumItem(String weibo_id, String transpond_id, String transpond,
                     String praise, ArrayList<User> atUsers, int is_praise, Comments comments) {
        super();
        this.weibo_id = weibo_id;
        this.transpond_id = transpond_id;
        this.transpond = transpond;
        this.praise = praise;
        this.atUsers = atUsers;
        this.is_praise = is_praise;
        this.comments = comments;
    }

    /**
     * Argument order matters: most parameters are Strings, so swapping two of them, e.g. weibo_id
     * and transpond_id, still compiles.
     */
    public ForumItem(String content, String ctime, String comment,
                     String type, String from_type, String from_data, String isdel,
                     UserInfo user, String weibo_id, String transpond_id,
                     String transpond, String praise, ArrayList<User> atUsers, int is_praise,
                     Comments comments) {
        super(content, ctime, comment, type, from_type, from_data, isdel, user);
        this.weibo_id = weibo_id;
        this.transpond_id = transpond_id;
        this.transpond = transpond;
        this.praise = praise;
        this.atUsers = atUsers;
        this.is_praise = is_praise;
        this.comments = comments;
    }

    public String getWeibo_id() {
        return weibo_id;
    }

    public void setWeibo_id(String weibo_id) {
        this.weibo_id = weibo_id;
    }

    public String getTranspond_id() {
        return transpond_id;
    }

    public void setTranspond_id(String transpond_id) {
        this.transpond_id = transpond_id;
    }

    public String getTranspond() {
        return transpond;
    }

    public void setTranspond(String transpond) {
        this.transpond = transpond;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public ArrayList<User> getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(ArrayList<User> atUsers) {
        this.atUsers = atUsers;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public Comments getComments() {
        return comments;
    }

    public void setComments(Comments comments) {
        this.comments = comments;
    }
}
