/*
 * Models one received praise parsed from JSON: the user who gave it, a from_type, and a
 * praise_weibo and a praise_comment field. Like the mentions model, it keeps a process-wide static
 * cache, here keyed by ptime. fromCursor fills the cache on a miss and delectAllFromCache empties
 * it. fromJson bypasses the cache.
 */
package com.norrebex.android.Bean;

import android.database.Cursor;

import com.norrebex.android.DataBase.Table.PraiseTable;
import com.norrebex.android.Util.JsonUtil;

import java.util.HashMap;

public class PraiseReceiveMeItem extends ObjectResp {

    /**
     * Keyed by ptime, so two praises with the same ptime value share one entry, and the later one
     * replaces the earlier.
     */
    private static final HashMap<String, PraiseReceiveMeItem> CACHE = new HashMap<>();

    private static void addToCache(PraiseReceiveMeItem praiseReceiveMeItem) {
        CACHE.put(praiseReceiveMeItem.getPtime(), praiseReceiveMeItem);
    }

    private static PraiseReceiveMeItem getFromCache(String ptime) {
        return CACHE.get(ptime);
    }

    public static void delectAllFromCache() {
        CACHE.clear();
    }

    public static PraiseReceiveMeItem fromJson(String json) {
        return JsonUtil.JsonToBean(json, PraiseReceiveMeItem.class);
    }

    public static PraiseReceiveMeItem fromCursor(Cursor cursor) {
        // The lookup key comes from the table's ID column, while addToCache keys by the parsed
        // ptime. A cached item is therefore found again only when those two values are equal.
        String ptime = cursor.getString(cursor.getColumnIndex(PraiseTable.ID));
        PraiseReceiveMeItem item = getFromCache(ptime);
        if (item == null) {
            item = JsonUtil.JsonToBean(cursor.getString(cursor.getColumnIndex(PraiseTable.JSON)), PraiseReceiveMeItem.class);
            addToCache(item);
        }
        return item;
    }

    private String ptime;
    private String from_type;
    private User from_user;

    private PraiseWeibo praise_weibo;
    private PraiseComment praise_comment;

    public PraiseReceiveMeItem() {
    }

    public PraiseReceiveMeItem(String ptime, String from_type, User from_user,
                               PraiseWeibo praise_weibo, PraiseComment praise_comment) {
        this.ptime = ptime;
        this.from_type = from_type;
        this.from_user = from_user;
        this.praise_weibo = praise_weibo;
        this.praise_comment = praise_comment;
    }

    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public String getFrom_type() {
        return from_type;
    }

    /**
     * True only when from_type is exactly the string "2"; equals is called on from_type, so it
     * must be non-null here.
     */
    public boolean isFromAndroid() {
        return from_type.equals("2");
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

    public PraiseWeibo getPraise_weibo() {
        return praise_weibo;
    }

    public void setPraise_weibo(PraiseWeibo praise_weibo) {
        this.praise_weibo = praise_weibo;
    }

    public PraiseComment getPraise_comment() {
        return praise_comment;
    }

    public void setPraise_comment(PraiseComment praise_comment) {
        this.praise_comment = praise_comment;
    }

}
