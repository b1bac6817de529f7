/*
 * A serializable holder that groups one detail record (weibo) with an int flag, a Praise object
 * and a Comments object. It is filled by the four-argument constructor or by the setters and does
 * no checking, so any field can be null or 0.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

public class WbDetailsData implements Serializable {
    private WbDetail weibo;
    /**
     * Stored and returned as a raw int; nothing here limits it to 0 or 1.
     */
    private int is_praise;
    private Praise praise;
    private Comments comments;

    public WbDetailsData() {
    }

    /**
     * Assigns the four values in the order given and does no null checks.
     */
    public WbDetailsData(WbDetail weibo, int is_praise, Praise praise, Comments comments) {
        this.weibo = weibo;
        this.is_praise = is_praise;
        this.praise = praise;
        this.comments = comments;
    }

    public WbDetail getWeibo() {
        return weibo;
    }

    public void setWeibo(WbDetail weibo) {
        this.weibo = weibo;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public Praise getPraise() {
        return praise;
    }

    public void setPraise(Praise praise) {
        this.praise = praise;
    }

    public Comments getComments() {
        return comments;
    }

    public void setComments(Comments comments) {
        this.comments = comments;
    }
}
