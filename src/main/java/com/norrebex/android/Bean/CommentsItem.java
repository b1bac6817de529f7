/*
 * Holds one comment and its praise state, filled by the constructor and setters or by Gson from a
 * JSON column. fromCursor reads the comment id from a row and returns the instance already held in
 * a static map for that id. It parses the row's JSON only when the id is missing, so every read of
 * that id shares one object. Praise changes made through doPraise or doUnPraise therefore stay
 * visible to later reads until delectAllFromCache empties the map.
 */
package com.norrebex.android.Bean;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norrebex.android.DataBase.Table.CommentsReceiveMeItemTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CommentsItem extends ObjectResp implements Serializable{
    /**
     * comment_id : 评论id
     * content : 回复内容
     * from_type:0-pc,1-Iphone,2-Android
     * reply_comment_id : 回复的评论id
     * reply_comment : 微博，答案，或其他评论
     * user : 评论发送人
     * praise : 点赞数
     */
    private String comment_id;
    private String content;
    private String praise;
    private String ctime;
    private String reply_comment_id;
    private String weibo_id;
    private String question_id;
    private String from_type;

    private User user;
    private User from_user;             // 评论者（收到的评论里）
    private Reply_Comment reply_comment;

    private int is_praise;
    
    private ArrayList apps;

    public ArrayList getApps() {
		return apps;
	}





	public void setApps(ArrayList apps) {
		this.apps = apps;
	}





	public CommentsItem() {
    }


    /**
     * This constructor takes no from_user, and nothing in this class assigns that field, so it
     * stays null unless Gson fills it while parsing JSON.
     */
    public CommentsItem(String comment_id, String content, String praise, String ctime, String reply_comment_id, String weibo_id, String question_id, String from_type, User user, Reply_Comment reply_comment, int is_praise,ArrayList apps) {
        this.comment_id = comment_id;
        this.content = content;
        this.praise = praise;
        this.ctime = ctime;
        this.reply_comment_id = reply_comment_id;
        this.weibo_id = weibo_id;
        this.question_id = question_id;
        this.from_type = from_type;
        this.user = user;
        this.reply_comment = reply_comment;
        this.is_praise = is_praise;
        this.apps = apps;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    /**
     * Trims the value and stores it back: null or "" becomes null, a 13-character value such as
     * "1500000000123" becomes "1500000000", and shorter values pass unchanged. Because the field
     * is overwritten, the untrimmed value is gone after the first call.
     */
    public String getCtime() {
        // 只保留前10位
        ctime = TextUtils.isEmpty(this.ctime) ? null : (ctime.length() > 10 ? ctime.substring(0, 10).toString() : ctime);
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getReply_comment_id() {
        return reply_comment_id;
    }

    public void setReply_comment_id(String reply_comment_id) {
        this.reply_comment_id = reply_comment_id;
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

    public String getFrom_type() {
        return from_type;
    }

    public void setFrom_type(String from_type) {
        this.from_type = from_type;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getFrom_user() {
        return from_user;
    }

    public Reply_Comment getReply_comment() {
        return reply_comment;
    }

    public void setReply_comment(Reply_Comment reply_comment) {
        this.reply_comment = reply_comment;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    /**
     * Counts only while is_praise is not 1. A missing or below-one count is first reset to "0", so
     * "5" becomes "6" and "-2" becomes "1"; a second call leaves the count alone.
     */
    public synchronized void doPraise() {
        if (is_praise != 1) {
            this.is_praise = 1;
            if (TextUtils.isEmpty(praise) || Integer.parseInt(praise) < 1) {
                praise = "0";
            }
            praise = String.valueOf(Integer.parseInt(praise) + 1);
        }
    }

    /**
     * Always clears is_praise and lowers the count by one, floored at zero: "5" gives "4", while
     * "1" and "0" both give "0". If praise is null or not a number, parseInt throws before
     * praise_num changes, so the catch stores "0".
     */
    public synchronized void doUnPraise() {
        this.is_praise = 0;
        int praise_num = 0;
        try {
            praise_num = Integer.parseInt(praise);
            praise_num = praise_num <= 1 ? 0 : --praise_num;
            praise = String.valueOf(praise_num);
        } catch (Exception e) {
            praise = String.valueOf(praise_num);
        }
    }


    /**
     * Items read from the comment cache table (CommentDataHelper), keyed by comment id.
     */
    private static final HashMap<String, CommentsItem> CACHE = new HashMap<String, CommentsItem>();

    /**
     * Drops every shared instance, so the next fromCursor parses JSON again.
     */
    public static void delectAllFromCache() {
        CACHE.clear();
    }

    /**
     * A null parse result is not cached, so that row's JSON is parsed again on the next read of
     * the same id. Column names come from the received-comments table.
     */
    public static CommentsItem fromCursor(Cursor cursor) {
        String comment_id = cursor.getString(cursor.getColumnIndex(CommentsReceiveMeItemTable.Comment_ID));
        CommentsItem item = CACHE.get(comment_id);
        if (item == null) {
            item = new Gson().fromJson(cursor.getString(cursor.getColumnIndex(CommentsReceiveMeItemTable.JSON)),
                    CommentsItem.class);
            if (item != null) {
                CACHE.put(comment_id, item);
            }
        }
        return item;
    }
}
