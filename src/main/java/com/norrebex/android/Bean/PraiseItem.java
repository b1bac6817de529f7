/*
 * One entry in the current user's praise list: who praised (from_user), when (ptime), and the
 * target, which is a timeline item or a comment. Items come from JSON through JsonUtils, either
 * directly with fromJson or from a database row with fromCursor. fromCursor keeps parsed rows in a
 * static map shared by every caller until delectAllFromCache empties it.
 */
package com.norrebex.android.Bean;

import android.database.Cursor;

import com.norrebex.android.DataBase.Table.PraiseTable;
import com.norrebex.android.Utils.JsonUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 我的赞的对象
 */
public class PraiseItem implements Serializable {

    private String ptime;
    private String from_type;
    private UserInfo from_user;
    private SelectPublicTimeLineItem praise_weibo;
    private PraiseComment praise_comment;

    /**
     * Keyed by ptime. Entries are never removed one at a time, only all together by
     * delectAllFromCache.
     */
    private static final HashMap<String, PraiseItem> CACHE = new HashMap<String, PraiseItem>();

    private static void addToCache(PraiseItem praiseItem) {
        // Two items with the same ptime share one slot, so the later one replaces the earlier.
        CACHE.put(praiseItem.getPtime(), praiseItem);
    }

    private static PraiseItem getFromCache(String id) {
        return CACHE.get(id);
    }

    public static void delectAllFromCache() {
        CACHE.clear();
    }

    /**
     * Parses the string on every call and neither reads nor fills the cache.
     */
    public static PraiseItem fromJson(String json) {
        return JsonUtils.JsonToBean(json, PraiseItem.class);
    }

    public static PraiseItem fromCursor(Cursor cursor) {
        // The lookup key is the row's ID column, but entries are stored under the parsed item's
        // ptime. A cache hit therefore needs those two values to be equal; otherwise the row is
        // parsed again on every call.
        String id = cursor.getString(cursor.getColumnIndex(PraiseTable.ID));
        PraiseItem item = getFromCache(id);

        if (item == null) {
            // Parsed only on a cache miss; the row's JSON column holds the whole serialized item.
            item = JsonUtils.JsonToBean(cursor.getString(cursor.getColumnIndex(PraiseTable.JSON)), PraiseItem.class);
            addToCache(item);
        }

        return item;
    }

    public PraiseItem() {
    }

    public PraiseItem(String ptime, String from_type, UserInfo from_user, SelectPublicTimeLineItem praise_weibo, PraiseComment praise_comment) {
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

    public void setFrom_type(String from_type) {
        this.from_type = from_type;
    }

    public UserInfo getFrom_user() {
        return from_user;
    }

    public void setFrom_user(UserInfo from_user) {
        this.from_user = from_user;
    }

    public SelectPublicTimeLineItem getPraise_weibo() {
        return praise_weibo;
    }

    public void setPraise_weibo(SelectPublicTimeLineItem praise_weibo) {
        this.praise_weibo = praise_weibo;
    }

    public PraiseComment getPraise_comment() {
        return praise_comment;
    }

    public void setPraise_comment(PraiseComment praise_comment) {
        this.praise_comment = praise_comment;
    }

    @Override
    public String toString() {
        return "PraiseItem{" +
                "ptime='" + ptime + '\'' +
                ", from_type='" + from_type + '\'' +
                ", from_user=" + from_user +
                ", praise_weibo=" + praise_weibo +
                ", praise_comment=" + praise_comment +
                '}';
    }
}
