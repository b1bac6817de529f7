/*
 * Request body for replying to a weibo post: its id and uid, the reply text, a from_type tag,
 * attached apps and a comment_id. It has the same shape as Reply_question but uses weibo_ fields.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 回复动弹
 */
public class Reply_weibo implements Serializable {

    private String weibo_id;
    private String weibo_uid;
    private String content;
    private String from_type;
    /**
     * Attached apps as a list; nothing checks it for null or empty.
     */
    private ArrayList<AppDetails> apps;
    private String comment_id;

    public Reply_weibo() {
    }

    /**
     * The two ids and the content are all Strings in a row, so a caller can swap weibo_id and
     * weibo_uid without a compile error. The order follows the fields.
     */
    public Reply_weibo(String weibo_id, String weibo_uid, String content, String from_type, ArrayList<AppDetails> apps, String comment_id) {
        this.weibo_id = weibo_id;
        this.weibo_uid = weibo_uid;
        this.content = content;
        this.from_type = from_type;
        this.apps = apps;
        this.comment_id = comment_id;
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

    public ArrayList<AppDetails> getApps() {
        return apps;
    }

    public void setApps(ArrayList<AppDetails> apps) {
        this.apps = apps;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }
}
