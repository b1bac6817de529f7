/*
 * Models one weibo in the friends' public timeline, with its counters held as numeric strings, its
 * attached apps, its author and the mentioned users. doPraise, doUnPraise, doComment and
 * deleteComment change those counters in place. fromCursor hands out one shared instance per weibo
 * id from a static map and parses the table's JSON column only when the id is not cached yet.
 * Changes made through the counter methods therefore last across reads until the map is updated or
 * cleared. isAppUnknow reports whether the first attached app lacks the data needed to show it.
 */
package com.norrebex.android.Bean;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.norrebex.android.DataBase.Table.FriendPublicTable;
import com.norrebex.android.Util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FriendPublicTimeLineItem extends ObjectResp {
    /**
     * Log tag for the praise trace in doPraise.
     */
    private static final String TAG = "FriendPublicTimeLineItem";
    private String weibo_id; // 微博id
    private String track_id; // 应用track_id
    private String content; // 内容
    private String ctime; // 创建时间
    private String comment; // 评论数
    private String transpond_id; // 被转发的微博id
    private String transpond; // 转发数
    private String praise; // 点赞数
    private String type; // 0-应用，1-评论，2-转发，3-投票
    private String from_type; // 0-pc,1-Iphone,2-Android
    private String from_data; // 0-APPShare or APPSpaceRecommend, 1-APPShareWithContent or APPSpaceRecommendWithContent or Vote
    private String isdel; // 0在使用，1删除
    private String market; // 应用所在市场
    private String version; // 发微博时的数据版本，用来做老数据兼容
    private ArrayList<App> apps; // 微博数据
    private User user;
    private ArrayList<User> atUsers;
    private String weiboCount;

    /**
     * Set to 1 by doPraise and to 0 by doUnPraise.
     */
    private int is_praise;

    public FriendPublicTimeLineItem() {
    }


    public FriendPublicTimeLineItem(String weibo_id, String track_id, String content, String ctime, String comment, String transpond_id, String transpond, String praise, String type, String from_type, String from_data, String isdel, String market, String version, ArrayList<App> apps, User user, ArrayList<User> atUsers, String weiboCount, int is_praise) {
        this.weibo_id = weibo_id;
        this.track_id = track_id;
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
        this.market = market;
        this.version = version;
        this.apps = apps;
        this.user = user;
        this.atUsers = atUsers;
        this.weiboCount = weiboCount;
        this.is_praise = is_praise;
    }

    public String getWeibo_id() {
        return weibo_id;
    }

    public void setWeibo_id(String weibo_id) {
        this.weibo_id = weibo_id;
    }

    public String getTrack_id() {
        return track_id;
    }

    public void setTrack_id(String track_id) {
        this.track_id = track_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Trims to the first ten characters and writes the result back; null or "" becomes null.
     */
    public String getCtime() {
        // 只保留前10位
        ctime = TextUtils.isEmpty(this.ctime) ? null : (ctime.length() > 10 ? ctime.substring(0, 10).toString() : ctime);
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

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ArrayList<App> getApps() {
        return apps;
    }

    public void setApps(ArrayList<App> apps) {
        this.apps = apps;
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

    public String getWeiboCount() {
        return weiboCount;
    }

    public void setWeiboCount(String weiboCount) {
        this.weiboCount = weiboCount;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    /**
     * True only when from_type is exactly the string "2".
     */
    public boolean isFromAndroid() {
        return from_type.equals("2");
    }

    /**
     * Sets is_praise and adds one without checking is_praise, so each call counts: "3" becomes
     * "4", and a second call gives "5". praise must hold an integer for parseInt. The count is
     * logged before and after the change.
     */
    public synchronized void doPraise() {
        this.is_praise = 1;
        Log.i(TAG, "praise---------->>" + praise);
        praise = String.valueOf(Integer.parseInt(praise) + 1);
        Log.i(TAG, "praise---------->>" + praise);
    }

    /**
     * Always clears is_praise and lowers the count by one, floored at zero: "5" gives "4", and "1"
     * gives "0". A null or non-numeric count throws before praise_num changes, so the catch stores
     * "0".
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
     * A null or empty count becomes "1"; otherwise it is parsed and raised by one, so "7" becomes
     * "8".
     */
    public synchronized void doComment() {
        if (TextUtils.isEmpty(comment)) {
            comment = "1";
        } else {
            comment = String.valueOf(Integer.parseInt(comment) + 1);
        }
    }

    /**
     * Checks only the first app. Returns true when the list is null or empty, or when that app has
     * no package name or no track name; later apps are not looked at.
     */
    public boolean isAppUnknow() {
        if (apps == null || apps.isEmpty()) {
            return true;
        } else {
            App app = apps.get(0);
            return TextUtils.isEmpty(app.getPackage_name()) || TextUtils.isEmpty(app.getTrack_name());
        }
    }

    /**
     * Lowers the count by one unless it is null, empty or exactly "0", so "3" becomes "2" and "0"
     * stays "0".
     */
    public void deleteComment() {
        if (!TextUtils.isEmpty(comment) && !comment.equals("0")) {
            int commentInt = Integer.parseInt(comment);
            comment = String.valueOf(commentInt - 1);
        }
    }

    //==========cache=========
    private static final HashMap<String, FriendPublicTimeLineItem> CACHE = new HashMap<String, FriendPublicTimeLineItem>();

    private static void addToCache(FriendPublicTimeLineItem friendPublicTimeLineItem) {
        CACHE.put(friendPublicTimeLineItem.getWeibo_id(), friendPublicTimeLineItem);
    }

    private static FriendPublicTimeLineItem getFromCache(String weibo_id) {
        return CACHE.get(weibo_id);
    }

    /**
     * Replaces only an entry that already exists under the same weibo id; other ids are not added.
     */
    public static void updateFromCache(FriendPublicTimeLineItem friendPublicTimeLineItem) {
        FriendPublicTimeLineItem cache = getFromCache(friendPublicTimeLineItem.getWeibo_id());
        if (null != cache) {
            CACHE.put(cache.getWeibo_id(), friendPublicTimeLineItem);
        }
    }

    public static void delectByIdFromCache(String weibo_id) {
        FriendPublicTimeLineItem cache = getFromCache(weibo_id);
        if (null != cache) {
            CACHE.remove(weibo_id);
        }
    }

    public static void delectAllFromCache() {
        CACHE.clear();
    }

    public static FriendPublicTimeLineItem fromJson(String json) {
        return JsonUtil.JsonToBean(json, FriendPublicTimeLineItem.class);
    }

    /**
     * On a hit the shared cached instance is returned without reading the JSON column, so counter
     * changes made on it persist across reads.
     */
    public static FriendPublicTimeLineItem fromCursor(Cursor cursor) {
        String weibo_id = cursor.getString(cursor.getColumnIndex(FriendPublicTable.WEIBO_ID));
        FriendPublicTimeLineItem friendPublicTimeLineItem = getFromCache(weibo_id);
        if (null == friendPublicTimeLineItem) {
            friendPublicTimeLineItem = JsonUtil.JsonToBean(cursor.getString(cursor.getColumnIndex(FriendPublicTable.JSON)), FriendPublicTimeLineItem.class);
            addToCache(friendPublicTimeLineItem);
        }
        return friendPublicTimeLineItem;
    }

}
