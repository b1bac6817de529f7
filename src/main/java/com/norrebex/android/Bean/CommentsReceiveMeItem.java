/*
 * Models a comment someone posted in reply, with the replier, the replied comment and the weibo or
 * question it belongs to. Items are built from JSON or from a cursor row. fromCursor looks in a
 * static map keyed by comment id and parses the row's JSON column only on a miss, then stores the
 * result. updateFromCache and the delete methods keep that map in step with changes, and
 * CommentsReceiveMeItem2CommentsItem turns an item into the simpler CommentsItem.
 */
package com.norrebex.android.Bean;

import android.database.Cursor;
import android.text.TextUtils;

import com.norrebex.android.DataBase.Table.CommentsReceiveMeItemTable;
import com.norrebex.android.Util.JsonUtil;

import java.util.HashMap;

public class CommentsReceiveMeItem extends ObjectResp {


    /**
     * comment_id : 评论id
     * reply_comment_id : 被回复的评论id
     * reply_uid : 被回复的uid
     * content : 回复comment_id的评论内容
     * praise : 点赞数
     * ctime : 回复时间
     * from_user : 当前回复人的用户信息
     * reply_weibo : 回复的微博内容（如果回复的不是微博评论即为空）
     * reply_question : 回复的答案（如果回复的不是答案评论即为空）
     * reply_comment : 被回复的评论
     * reply_comment_apps  : 被回复的评论里的app
     * from_type : 0-pc,1-Iphone,2-Android
     */

    private String comment_id;
    private String reply_comment_id;
    private String reply_uid;
    private String content;
    private String praise;
    private String ctime;
    private String from_type;
    private User from_user;
    private ReplyWeibo reply_weibo;
    private ReplyQuestion reply_question;
    private ReplyComment reply_comment;
    private App reply_comment_apps;

    public CommentsReceiveMeItem() {
    }


    public CommentsReceiveMeItem(String comment_id, String reply_comment_id, String reply_uid, String content, String praise, String ctime, String from_type, User from_user, ReplyWeibo reply_weibo, ReplyQuestion reply_question, ReplyComment reply_comment, App reply_comment_apps) {
        this.comment_id = comment_id;
        this.reply_comment_id = reply_comment_id;
        this.reply_uid = reply_uid;
        this.content = content;
        this.praise = praise;
        this.ctime = ctime;
        this.from_type = from_type;
        this.from_user = from_user;
        this.reply_weibo = reply_weibo;
        this.reply_question = reply_question;
        this.reply_comment = reply_comment;
        this.reply_comment_apps = reply_comment_apps;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getReply_comment_id() {
        return reply_comment_id;
    }

    public void setReply_comment_id(String reply_comment_id) {
        this.reply_comment_id = reply_comment_id;
    }

    public String getReply_uid() {
        return reply_uid;
    }

    public void setReply_uid(String reply_uid) {
        this.reply_uid = reply_uid;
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
     * Trims to the first ten characters and writes the result back into the field; null or ""
     * becomes null.
     */
    public String getCtime() {
        // 只保留前10位
        ctime = TextUtils.isEmpty(this.ctime) ? null : (ctime.length() > 10 ? ctime.substring(0, 10).toString() : ctime);
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getFrom_type() {
        return from_type;
    }

    public void setFrom_type(String from_type) {
        this.from_type = from_type;
    }

    public User getFrom_user() {
        return from_user;
    }

    public void setFrom_user(User from_user) {
        this.from_user = from_user;
    }

    public ReplyWeibo getReply_weibo() {
        return reply_weibo;
    }

    public void setReply_weibo(ReplyWeibo reply_weibo) {
        this.reply_weibo = reply_weibo;
    }

    public ReplyQuestion getReply_question() {
        return reply_question;
    }

    public void setReply_question(ReplyQuestion reply_question) {
        this.reply_question = reply_question;
    }

    public ReplyComment getReply_comment() {
        return reply_comment;
    }

    public void setReply_comment(ReplyComment reply_comment) {
        this.reply_comment = reply_comment;
    }

    /**
     * True only when from_type equals the string "2", which the field notes list as Android.
     */
    public boolean isFromAndroid() {
        return from_type.equals("2");
    }

    public App getReply_comment_apps() {
        return reply_comment_apps;
    }

    public void setReply_comment_apps(App reply_comment_apps) {
        this.reply_comment_apps = reply_comment_apps;
    }

    //=========转换成回复我的评论对象========
    public CommentsItem CommentsReceiveMeItem2CommentsItem() {
        CommentsItem commentsItem = new CommentsItem();
        commentsItem.setComment_id(this.comment_id);
        commentsItem.setContent(this.content);
        commentsItem.setUser(this.from_user);
        commentsItem.setCtime(this.ctime);
        return commentsItem;
    }

    //==========cache=========
    private static final HashMap<String, CommentsReceiveMeItem> CACHE = new HashMap<String, CommentsReceiveMeItem>();

    /**
     * Keys by the item's own comment id, so a later item with the same id replaces the earlier
     * one.
     */
    private static void addToCache(CommentsReceiveMeItem commentsItem) {
        CACHE.put(commentsItem.getComment_id(), commentsItem);
    }

    private static CommentsReceiveMeItem getFromCache(String comment_id) {
        return CACHE.get(comment_id);
    }

    /**
     * Replaces an entry only when one already exists under the item's id. An id that is not cached
     * is ignored, so this never adds entries.
     */
    public static void updateFromCache(CommentsReceiveMeItem commentsItem) {
        CommentsReceiveMeItem cache = getFromCache(commentsItem.getComment_id());
        if (null != cache) {
            CACHE.put(cache.getComment_id(), commentsItem);
        }
    }

    /**
     * Removing an id that is not cached does nothing.
     */
    public static void delectByIdFromCache(String comment_id) {
        CommentsReceiveMeItem cache = getFromCache(comment_id);
        if (null != cache) {
            CACHE.remove(comment_id);
        }
    }

    public static void delectAllFromCache() {
        CACHE.clear();
    }

    public static CommentsReceiveMeItem fromJson(String json) {
        return JsonUtil.JsonToBean(json, CommentsReceiveMeItem.class);
    }

    /**
     * On a hit the shared cached instance is returned and the row's JSON is not read. A row
     * rewritten in the database shows up here only after updateFromCache, delectByIdFromCache or
     * delectAllFromCache.
     */
    public static CommentsReceiveMeItem fromCursor(Cursor cursor) {
        String comment_id = cursor.getString(cursor.getColumnIndex(CommentsReceiveMeItemTable.Comment_ID));
        CommentsReceiveMeItem commentsItem = getFromCache(comment_id);
        if (null == commentsItem) {
            commentsItem = JsonUtil.JsonToBean(cursor.getString(cursor.getColumnIndex(CommentsReceiveMeItemTable.JSON)), CommentsReceiveMeItem.class);
            addToCache(commentsItem);
        }
        return commentsItem;
    }
}
