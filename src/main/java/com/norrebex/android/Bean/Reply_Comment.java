package com.norrebex.android.Bean;

/**
 * The comment a comment answers, as it comes inside CommentsItem.reply_comment; the adapters read
 * the replied-to user from it.
 */
public class Reply_Comment extends ReplyCommentBasic {

    public Reply_Comment() {
    }

    public Reply_Comment(User user) {
        setUser(user);
    }

    public Reply_Comment(ReplyCommentBasic data) {
        super(data.getComment_id(), data.getWeibo_id(), data.getQuestion_id(), data.getWeibo_uid(),
                data.getQuestion_uid(), data.getContent(), data.getUser(), data.getReply_comment_id(),
                data.getAppDetails());
    }
}
