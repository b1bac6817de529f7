/*
 * Plain holder for a comment posted as a reply. It names the target (a weibo or a question, each
 * with an id and a uid), the text, the posting user, the comment it answers and an attached app.
 * It does no checks of its own: every field is stored and returned exactly as given.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

public class ReplyCommentBasic implements Serializable {
    /**
     * comment_id : 23
     * weibo_id : 22
     * question_id :
     * weibo_uid : 2
     * question_uid :
     * content : 测试评论内容5
     */
    private String comment_id;
    /**
     * In the sample above, weibo_id and weibo_uid are filled while both question fields are empty,
     * so a comment on a weibo carries empty question fields.
     */
    private String weibo_id;
    private String question_id;
    private String weibo_uid;
    private String question_uid;
    private String content;
    /**
     * A whole User object rather than a uid string, unlike the ids above it.
     */
    private User user;
    /**
     * Separate from comment_id; both are plain strings and nothing checks any link between them.
     */
    private String reply_comment_id;
    /**
     * A single app, whereas Reply_weibo and Reply_question carry a list of AppDetails.
     */
    private AppDetails appDetails;

    /**
     * Allows building an empty object and filling it through setters. The full constructor takes
     * all nine fields in declaration order.
     */
    public ReplyCommentBasic() {
    }

    public ReplyCommentBasic(String comment_id, String weibo_id, String question_id, String weibo_uid, String question_uid, String content, User user, String reply_comment_id, AppDetails appDetails) {
        this.comment_id = comment_id;
        this.weibo_id = weibo_id;
        this.question_id = question_id;
        this.weibo_uid = weibo_uid;
        this.question_uid = question_uid;
        this.content = content;
        this.user = user;
        this.reply_comment_id = reply_comment_id;
        this.appDetails = appDetails;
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

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getWeibo_uid() {
        return weibo_uid;
    }

    public void setWeibo_uid(String weibo_uid) {
        this.weibo_uid = weibo_uid;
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

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getReply_comment_id() {
        return reply_comment_id;
    }

    public void setReply_comment_id(String reply_comment_id) {
        this.reply_comment_id = reply_comment_id;
    }

    public AppDetails getAppDetails() {
        return appDetails;
    }

    public void setAppDetails(AppDetails appDetails) {
        this.appDetails = appDetails;
    }
}
