/*
 * Models one mention record parsed from JSON, with a process-wide static cache keyed by weibo_id
 * so that rows read again from the database reuse the same object. fromCursor is the cached path:
 * it looks up the row's WEIBO_ID column and parses the row's JSON column only on a miss. fromJson
 * always parses fresh and never touches the cache. updateFromCache and delectByIdFromCache change
 * only entries that already exist, and delectAllFromCache empties the map; until an entry is
 * removed or cleared, fromCursor keeps returning the cached object rather than the stored JSON.
 */
package com.norrebex.android.Bean;

import android.database.Cursor;
import android.text.TextUtils;

import com.norrebex.android.DataBase.Table.MentionsTable;
import com.norrebex.android.Util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MentionsItem extends ObjectResp {

    /**
     * Static, so every caller in the process shares one map with no size limit; entries stay until
     * removed by id or cleared, and an item with a duplicate weibo_id overwrites the earlier
     * entry.
     */
    private static final HashMap<String, MentionsItem> CACHE = new HashMap<>();

    private static void addToCache(MentionsItem mentionsItem) {
        CACHE.put(mentionsItem.getWeibo_id(), mentionsItem);
    }

    private static MentionsItem getFromCache(String weibo_id) {
        return CACHE.get(weibo_id);
    }

    /**
     * Replaces the cached object only when one already exists for the same weibo_id; an item that
     * was never cached is not added, so this cannot seed the cache.
     */
    public static void updateFromCache(MentionsItem mentionsItem) {
        MentionsItem item = getFromCache(mentionsItem.getWeibo_id());
        if (item != null) CACHE.put(item.getWeibo_id(), mentionsItem);
    }

    public static void delectByIdFromCache(String weibo_id) {
        MentionsItem item = getFromCache(weibo_id);
        if (item != null) CACHE.remove(weibo_id);
    }

    public static void delectAllFromCache() {
        CACHE.clear();
    }

    public static MentionsItem fromJson(String json) {
        return JsonUtil.JsonToBean(json, MentionsItem.class);
    }

    /**
     * On a cache hit the JSON column is never read, so changes to the stored JSON show up only
     * after the entry is removed or the cache is cleared.
     */
    public static MentionsItem fromCursor(Cursor cursor) {
        String weibo_id = cursor.getString(cursor.getColumnIndex(MentionsTable.WEIBO_ID));
        MentionsItem item = getFromCache(weibo_id);
        if (item == null) {
            item = JsonUtil.JsonToBean(cursor.getString(cursor.getColumnIndex(MentionsTable.JSON)), MentionsItem.class);
            // The entry is keyed by the weibo_id found inside the parsed JSON, not by the column
            // value read above, so later lookups hit only when the two agree.
            addToCache(item);
        }
        return item;
    }

    /**
     * Identity used as the key by addToCache and by every cache lookup.
     */
    private String weibo_id;

    private String content;

    private String ctime;

    private String comment;
    private String transpond_id;
    private String transpond;

    private String praise;
    private String type;
    private String from_type;
    private String from_data;

    private String isdel;
    private User user;
    private ArrayList<User> atUsers;

    private int is_praise;
    private ArrayList<App> apps;

    public MentionsItem() {
    }

    public MentionsItem(String weibo_id, String content, String ctime,
                        String comment, String transpond_id, String transpond,
                        String praise, String type, String from_type, String from_data,
                        String isdel, User user, ArrayList<User> atUsers,
                        int is_praise, ArrayList<App> apps) {
        this.weibo_id = weibo_id;
        this.content = content;
        this.ctime = ctime;
        this.comment = comment;
        this.transpond_id = transpond_id;
        this.transpond = transpond;
        this.praise = praise;
        this.type = type;
        this.from_type = from_type;
        this.from_data = from_data;
        this.isdel = isdel;
        this.user = user;
        this.atUsers = atUsers;
        this.is_praise = is_praise;
        this.apps = apps;
    }

    public String getWeibo_id() {
        return weibo_id;
    }

    public void setWeibo_id(String weibo_id) {
        this.weibo_id = weibo_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        // Normalises the value and writes it back into the field: null or empty becomes null, and
        // a value longer than 10 characters is cut to PHP_TIME_LENG characters. For example, the
        // 13-character "1400000000123" becomes "1400000000", while a value of 10 or fewer
        // characters is kept as is.
        ctime = TextUtils.isEmpty(ctime) ? null : ctime.length() > 10 ? ctime.substring(0, ObjectResp.PHP_TIME_LENG) : ctime;
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTranspond_id() {
        return transpond_id;
    }

    public void setTranspond_id(String transpond_id) {
        this.transpond_id = transpond_id;
    }

    public String getTranspond() {
        return transpond;
    }

    public void setTranspond(String transpond) {
        this.transpond = transpond;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFrom_type() {
        return from_type;
    }

    public void setFrom_type(String from_type) {
        this.from_type = from_type;
    }

    public String getFrom_data() {
        return from_data;
    }

    public void setFrom_data(String from_data) {
        this.from_data = from_data;
    }

    public String getIsdel() {
        return isdel;
    }

    public void setIsdel(String isdel) {
        this.isdel = isdel;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ArrayList<User> getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(ArrayList<User> atUsers) {
        this.atUsers = atUsers;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public ArrayList<App> getApps() {
        return apps;
    }

    public void setApps(ArrayList<App> apps) {
        this.apps = apps;
    }

    public boolean isFromAndroid() {
        // True only when from_type is exactly the string "2"; equals is called on from_type, so it
        // must be non-null here.
        return from_type.equals("2");
    }
}
