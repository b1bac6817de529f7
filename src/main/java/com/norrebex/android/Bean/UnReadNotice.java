/*
 * Groups the unread counts for mentions, comments, praise and conversations. Each count is wrapped
 * in an UnReadNoticeType that also flags whether it is zero or less. fromCursor reads the four
 * integer columns of the current notice row and builds one wrapper per count, so the cursor must
 * already be positioned on a row.
 */
package com.norrebex.android.Bean;

import android.database.Cursor;

import com.norrebex.android.DataBase.Table.NoticeTable;

public class UnReadNotice extends ObjectResp {
    private UnReadNoticeType mentions;
    private UnReadNoticeType comments;
    private UnReadNoticeType praise;
    private UnReadNoticeType conversation;

    public static UnReadNotice fromCursor(Cursor cursor) {

        // Each count comes from its own column, found by name in the notice table.
        int mentions_num = cursor.getInt(cursor.getColumnIndex(NoticeTable.MENTIONS));
        int comments_num = cursor.getInt(cursor.getColumnIndex(NoticeTable.COMMENTS));
        int praise_num = cursor.getInt(cursor.getColumnIndex(NoticeTable.PRAISE));
        int conversation_num = cursor.getInt(cursor.getColumnIndex(NoticeTable.CONVERSATION));

        UnReadNoticeType mentions_type = new UnReadNoticeType(mentions_num);
        UnReadNoticeType comments_type = new UnReadNoticeType(comments_num);
        UnReadNoticeType praise_type = new UnReadNoticeType(praise_num);
        UnReadNoticeType conversation_type = new UnReadNoticeType(conversation_num);

        // Example: counts of 2, 0, 5 and 0 give wrappers whose isClear values are false, true,
        // false and true.
        UnReadNotice unReadNotice = new UnReadNotice(mentions_type, comments_type, praise_type, conversation_type);

        return unReadNotice;
    }

    public UnReadNotice() {
    }

    public UnReadNotice(UnReadNoticeType mentions, UnReadNoticeType comments,
                        UnReadNoticeType praise, UnReadNoticeType conversation) {
        this.mentions = mentions;
        this.comments = comments;
        this.praise = praise;
        this.conversation = conversation;
    }

    public UnReadNoticeType getMentions() {
        return mentions;
    }

    public void setMentions(UnReadNoticeType mentions) {
        this.mentions = mentions;
    }

    public UnReadNoticeType getComments() {
        return comments;
    }

    public void setComments(UnReadNoticeType comments) {
        this.comments = comments;
    }

    public UnReadNoticeType getPraise() {
        return praise;
    }

    public void setPraise(UnReadNoticeType praise) {
        this.praise = praise;
    }

    public UnReadNoticeType getConversation() {
        return conversation;
    }

    public void setConversation(UnReadNoticeType conversation) {
        this.conversation = conversation;
    }
}
