/*
 * Request body for answering a question: the question's id and uid, the answer text, a from_type
 * tag, attached apps and a comment_id. Its fields mirror Reply_weibo, with question_ fields in
 * place of weibo_ ones.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 回复问题(回答)
 */
public class Reply_question implements Serializable {

    private String question_id;
    private String question_uid;
    private String content;
    private String from_type;
    /**
     * List of attached apps; it may be null or empty, since nothing here requires any.
     */
    private ArrayList<AppDetails> apps;
    /**
     * Same field as in Reply_weibo and ReplyCommentBasic, stored as given.
     */
    private String comment_id;

    public Reply_question() {
    }

    /**
     * Arguments follow field order, so question_id comes before question_uid. Both are Strings, so
     * swapping them still compiles.
     */
    public Reply_question(String question_id, String question_uid, String content, String from_type, ArrayList<AppDetails> apps, String comment_id) {
        this.question_id = question_id;
        this.question_uid = question_uid;
        this.content = content;
        this.from_type = from_type;
        this.apps = apps;
        this.comment_id = comment_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getQuestion_uid() {
        return question_uid;
    }

    public void setQuestion_uid(String question_uid) {
        this.question_uid = question_uid;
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
