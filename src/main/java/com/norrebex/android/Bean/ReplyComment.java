/*
 * Replied-to item inside a comment notification. It has both a weibo_id/weibo_uid pair and a
 * question_id/question_uid pair, so one type can describe a comment on a share or an answer on a
 * question. Readers must check which pair is set. Unlike ReplyWeibo, it carries no apps list.
 */
package com.norrebex.android.Bean;

/**
 * The comment or answer a comment addressed to me replies to (CommentsReceiveMeItem.reply_comment).
 */
public class ReplyComment extends ObjectResp {
    /**
     * Names the replied-to comment itself; the other ids locate the share or question it belongs
     * to.
     */
    private String comment_id;
    private String weibo_id;
    private String weibo_uid;
    private String question_id;
    private String question_uid;
    private String content;
    /**
     * Raw text as received; this class checks no values.
     */
    private String from_type;

    /**
     * Leaves every field null for a parser or the setters to fill.
     */
    public ReplyComment() {
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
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
}
