/*
 * Answer record nested inside a like notification. Its ids, text and source type are kept as
 * strings, with the attached apps as a list; anything else comes from the superclass ObjectResp.
 * It is filled through the setters or by a parser.
 */
package com.norrebex.android.Bean;

import java.util.ArrayList;

/**
 * The answer that was liked, inside a like addressed to me (PraiseReceiveMeItem.praise_comment).
 */
public class PraiseComment extends ObjectResp {
    /**
     * comment_id names the liked answer itself; question_id and question_uid link it to its
     * question.
     */
    private String comment_id;
    private String question_id;
    private String question_uid;
    private String content;
    /**
     * Raw text as received; this class checks no values.
     */
    private String from_type;
    /**
     * Null until setApps is called or a parser fills it, so check it before iterating.
     */
    private ArrayList<App> apps;

    public PraiseComment() {
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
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

    public ArrayList<App> getApps() {
        return apps;
    }

    public void setApps(ArrayList<App> apps) {
        this.apps = apps;
    }
}
