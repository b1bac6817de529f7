/*
 * Share record nested inside a comment notification. It has the same fields as PraiseWeibo but is
 * a separate type, so a change to one does not carry over to the other.
 */
package com.norrebex.android.Bean;

import java.util.ArrayList;

/**
 * The share a comment addressed to me was written on (CommentsReceiveMeItem.reply_weibo).
 */
public class ReplyWeibo extends ObjectResp {
    private String weibo_id;
    private String weibo_uid;
    private String content;
    private String from_type;
    /**
     * Null until setApps is called or a parser fills it, so check it before iterating.
     */
    private ArrayList<App> apps;

    public ReplyWeibo() {
    }

    public String getWeibo_id() {
        return weibo_id;
    }

    public void setWeibo_id(String weibo_id) {
        this.weibo_id = weibo_id;
    }

    public String getWeibo_uid() {
        return weibo_uid;
    }

    public void setWeibo_uid(String weibo_uid) {
        this.weibo_uid = weibo_uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom_type() {
        return from_type;
    }

    public void setFrom_type(String from_type) {
        this.from_type = from_type;
    }

    public ArrayList<App> getApps() {
        return apps;
    }

    public void setApps(ArrayList<App> apps) {
        this.apps = apps;
    }
}
