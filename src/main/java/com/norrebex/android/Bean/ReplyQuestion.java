/*
 * Carries the fields of a reply posted to a question: the question id and question_uid, the reply
 * text, the source code, the attached apps and an optional comment id. It has a no-argument
 * constructor, a full constructor and plain getters and setters, and holds no other logic.
 */
package com.norrebex.android.Bean;

import java.util.ArrayList;

public class ReplyQuestion extends ObjectResp{
    private String question_id;
    private String question_uid;
    private String content;
    private String from_type;               // 1.网站 2.android
    private ArrayList<App> apps;
    private String comment_id;              // 有这个ID则表示为回复问题留言

    public ReplyQuestion() {
    }

    public ReplyQuestion(String question_id, String question_uid, String content,
                         String from_type, ArrayList<App> apps, String comment_id) {
        this.question_id = question_id;
        this.question_uid = question_uid;
        this.content = content;
        this.from_type = from_type;
        // The list is stored by reference, so later changes to the caller's list show through
        // getApps.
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

    public ArrayList<App> getApps() {
        return apps;
    }

    public void setApps(ArrayList<App> apps) {
        this.apps = apps;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }
}
