/*
 * Holds a user's profile flags, location, counters and account data, nearly all as strings, on top
 * of the sex kept by UserSex and the uid, name and face passed up to User. fromCursor rebuilds an
 * instance from JSON text stored in a database row rather than from separate columns. Several
 * getters turn null or empty values into defaults, and two of them write the result back into the
 * field, so reading changes state. Instances compare by distance, so sorting a list of them puts
 * the smallest distance first.
 */
package com.norrebex.android.Bean;

import android.database.Cursor;
import android.text.TextUtils;

import com.norrebex.android.DataBase.Table.UserInfoTable;
import com.norrebex.android.Util.JsonUtil;

/**
 * The Comparable order looks at distance alone, so two different users at the same distance
 * compare as equal.
 */
public class UserInfo extends UserSex implements Comparable<UserInfo> {
    private String email;
    private String province;
    private String city;
    private String lat;
    private String lng;
    private String is_bind;//是否绑定手机 1是 0否
    private String is_active;//是否已验证 1是 0否
    private String is_sync_sina;//是否绑定新浪 1是 0否
    private String is_sync_wechat;//是否绑定微信 1是 0否
    private String introduce;
    private String is_show_location;//是否显示位置
    private String access_token;
    private String type_uid;
    private String expiration_time;
    /**
     * These counters are kept as the strings received; nothing in this class parses them, and
     * unset ones stay null.
     */
    private String followed_count;
    private String followers_count;
    private String weibo_count;
    private String question_count;
    /**
     * Unlike the string flags, this one is an int, so it reads 0 when never set rather than null.
     */
    private int is_follow;
    private String app_count;
    private String favoriteapp_count;
    private String comment_count;
    private String atme_count;
    private String follow_count;
    private String praise_count;
    private String message_count;
    private String sysnotify_count;
    private String date;
    private String device;
    private String device_token;
    private String identity;
    /**
     * Boxed Integer, so it is null after the no-argument constructor until setDistance runs.
     * getDistanceStr and compareTo unbox it and throw NullPointerException in that state. The full
     * constructors take an int and therefore always set it.
     */
    private Integer distance;
    private String authentication;//认证信息
    private String praise_num;//赞的个数
    private String ctime;
    private String password;

    public UserInfo() {
    }

    /**
     * Sets every field of this class but passes nothing up, so sex stays null, which getSex
     * reports as "0". In all three full constructors identity sits right after is_sync_wechat in
     * the parameter list, not where the field is declared, so positional calls must follow this
     * order.
     */
    public UserInfo(String email, String province, String city, String lat, String lng, String is_bind, String is_active, String is_sync_sina, String is_sync_wechat, String identity, String introduce, String is_show_location, String access_token, String type_uid, String expiration_time, String followed_count, String followers_count, String weibo_count, String question_count, int is_follow, String app_count, String favoriteapp_count, String comment_count, String atme_count, String follow_count, String praise_count, String message_count, String sysnotify_count, String date, String device, String device_token, int distance, String authentication, String praise_num, String ctime, String password) {
        this.email = email;
        this.province = province;
        this.city = city;
        this.lat = lat;
        this.lng = lng;
        this.is_bind = is_bind;
        this.is_active = is_active;
        this.is_sync_sina = is_sync_sina;
        this.is_sync_wechat = is_sync_wechat;
        this.identity = identity;
        this.introduce = introduce;
        this.is_show_location = is_show_location;
        this.access_token = access_token;
        this.type_uid = type_uid;
        this.expiration_time = expiration_time;
        this.followed_count = followed_count;
        this.followers_count = followers_count;
        this.weibo_count = weibo_count;
        this.question_count = question_count;
        this.is_follow = is_follow;
        this.app_count = app_count;
        this.favoriteapp_count = favoriteapp_count;
        this.comment_count = comment_count;
        this.atme_count = atme_count;
        this.follow_count = follow_count;
        this.praise_count = praise_count;
        this.message_count = message_count;
        this.sysnotify_count = sysnotify_count;
        this.date = date;
        this.device = device;
        this.device_token = device_token;
        this.distance = distance;
        this.authentication = authentication;
        this.praise_num = praise_num;
        this.ctime = ctime;
        this.password = password;
    }

    /**
     * Same as the previous constructor, but also hands sex to UserSex.
     */
    public UserInfo(String sex, String email, String province, String city, String lat, String lng, String is_bind, String is_active, String is_sync_sina, String is_sync_wechat, String identity, String introduce, String is_show_location, String access_token, String type_uid, String expiration_time, String followed_count, String followers_count, String weibo_count, String question_count, int is_follow, String app_count, String favoriteapp_count, String comment_count, String atme_count, String follow_count, String praise_count, String message_count, String sysnotify_count, String date, String device, String device_token, int distance, String authentication, String praise_num, String ctime, String password) {
        super(sex);
        this.email = email;
        this.province = province;
        this.city = city;
        this.lat = lat;
        this.lng = lng;
        this.is_bind = is_bind;
        this.is_active = is_active;
        this.is_sync_sina = is_sync_sina;
        this.is_sync_wechat = is_sync_wechat;
        this.identity = identity;
        this.introduce = introduce;
        this.is_show_location = is_show_location;
        this.access_token = access_token;
        this.type_uid = type_uid;
        this.expiration_time = expiration_time;
        this.followed_count = followed_count;
        this.followers_count = followers_count;
        this.weibo_count = weibo_count;
        this.question_count = question_count;
        this.is_follow = is_follow;
        this.app_count = app_count;
        this.favoriteapp_count = favoriteapp_count;
        this.comment_count = comment_count;
        this.atme_count = atme_count;
        this.follow_count = follow_count;
        this.praise_count = praise_count;
        this.message_count = message_count;
        this.sysnotify_count = sysnotify_count;
        this.date = date;
        this.device = device;
        this.device_token = device_token;
        this.distance = distance;
        this.authentication = authentication;
        this.praise_num = praise_num;
        this.ctime = ctime;
        this.password = password;
    }

    /**
     * The widest form: uid, uname and face go through UserSex to User, and sex is kept by UserSex.
     */
    public UserInfo(String uid, String uname, String face, String sex, String email, String province, String city, String lat, String lng, String is_bind, String is_active, String is_sync_sina, String is_sync_wechat, String identity, String introduce, String is_show_location, String access_token, String type_uid, String expiration_time, String followed_count, String followers_count, String weibo_count, String question_count, int is_follow, String app_count, String favoriteapp_count, String comment_count, String atme_count, String follow_count, String praise_count, String message_count, String sysnotify_count, String date, String device, String device_token, int distance, String authentication, String praise_num, String ctime, String password) {
        super(uid, uname, face, sex);
        this.email = email;
        this.province = province;
        this.city = city;
        this.lat = lat;
        this.lng = lng;
        this.is_bind = is_bind;
        this.is_active = is_active;
        this.is_sync_sina = is_sync_sina;
        this.is_sync_wechat = is_sync_wechat;
        this.identity = identity;
        this.introduce = introduce;
        this.is_show_location = is_show_location;
        this.access_token = access_token;
        this.type_uid = type_uid;
        this.expiration_time = expiration_time;
        this.followed_count = followed_count;
        this.followers_count = followers_count;
        this.weibo_count = weibo_count;
        this.question_count = question_count;
        this.is_follow = is_follow;
        this.app_count = app_count;
        this.favoriteapp_count = favoriteapp_count;
        this.comment_count = comment_count;
        this.atme_count = atme_count;
        this.follow_count = follow_count;
        this.praise_count = praise_count;
        this.message_count = message_count;
        this.sysnotify_count = sysnotify_count;
        this.date = date;
        this.device = device;
        this.device_token = device_token;
        this.distance = distance;
        this.authentication = authentication;
        this.praise_num = praise_num;
        this.ctime = ctime;
        this.password = password;
    }

    /**
     * Reads only the UserInfoTable.JSON column and lets JsonUtil.JsonToBean build the object, so
     * the row is stored as one JSON blob and any other columns are ignored. The cursor must
     * already be positioned on a row. If the column is absent, getColumnIndex returns -1 and
     * getString fails.
     */
    public static UserInfo fromCursor(Cursor c) {
        String json = c.getString(c.getColumnIndex(UserInfoTable.JSON));
        return JsonUtil.JsonToBean(json, UserInfo.class);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * Returned as stored with no default, unlike getIs_active, so callers get null when it was
     * never set.
     */
    public String getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(String is_bind) {
        this.is_bind = is_bind;
    }

    /**
     * An empty or null value is replaced by "0" and stored. After the first call the field itself
     * holds "0", so later reads and anything that inspects the field see that value.
     */
    public String getIs_active() {
        if (TextUtils.isEmpty(is_active)) {
            is_active = "0";
        }
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public String getIs_sync_sina() {
        return is_sync_sina;
    }

    public void setIs_sync_sina(String is_sync_sina) {
        this.is_sync_sina = is_sync_sina;
    }

    public String getIs_sync_wechat() {
        return is_sync_wechat;
    }

    public void setIs_sync_wechat(String is_sync_wechat) {
        this.is_sync_wechat = is_sync_wechat;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * Empty or null reads as "1", but unlike getIs_active the field is left unchanged.
     */
    public String getIs_show_location() {
        return TextUtils.isEmpty(is_show_location) ? "1" : is_show_location;
    }

    public void setIs_show_location(String is_show_location) {
        this.is_show_location = is_show_location;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getType_uid() {
        return type_uid;
    }

    public void setType_uid(String type_uid) {
        this.type_uid = type_uid;
    }

    public String getExpiration_time() {
        return expiration_time;
    }

    public void setExpiration_time(String expiration_time) {
        this.expiration_time = expiration_time;
    }

    public String getFollowed_count() {
        return followed_count;
    }

    public void setFollowed_count(String followed_count) {
        this.followed_count = followed_count;
    }

    public String getFollowers_count() {
        return followers_count;
    }

    public void setFollowers_count(String followers_count) {
        this.followers_count = followers_count;
    }

    public String getWeibo_count() {
        return weibo_count;
    }

    public void setWeibo_count(String weibo_count) {
        this.weibo_count = weibo_count;
    }

    public String getQuestion_count() {
        return question_count;
    }

    public void setQuestion_count(String question_count) {
        this.question_count = question_count;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getApp_count() {
        return app_count;
    }

    public void setApp_count(String app_count) {
        this.app_count = app_count;
    }

    public String getFavoriteapp_count() {
        return favoriteapp_count;
    }

    public void setFavoriteapp_count(String favoriteapp_count) {
        this.favoriteapp_count = favoriteapp_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getAtme_count() {
        return atme_count;
    }

    public void setAtme_count(String atme_count) {
        this.atme_count = atme_count;
    }

    public String getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(String follow_count) {
        this.follow_count = follow_count;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
    }

    public String getMessage_count() {
        return message_count;
    }

    public void setMessage_count(String message_count) {
        this.message_count = message_count;
    }

    public String getSysnotify_count() {
        return sysnotify_count;
    }

    public void setSysnotify_count(String sysnotify_count) {
        this.sysnotify_count = sysnotify_count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    /**
     * Can return null; see the field for when.
     */
    public Integer getDistance() {
        return distance;
    }

    /**
     * Values above 999 are shown in whole kilometres by integer division and smaller ones as they
     * are with an "m" suffix. For example, 999 gives "999m", 1000 gives "1km", and 1999 also gives
     * "1km" because the remainder is dropped.
     */
    public String getDistanceStr() {
        return distance > 999 ? String.valueOf(distance / 1000) + "km" : "" + distance + "m";
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getCtime() {
        // Null or empty becomes null, and values longer than 10 characters are cut to their first
        // 10. A 13-character value, for instance, keeps only characters 0 to 9. The result is
        // written back, so the longer value is lost after the first call, and repeated calls
        // return the same string.
        ctime = TextUtils.isEmpty(ctime) ? null : ctime.length() > 10 ? ctime.substring(0, 10) : ctime;
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * True only for exactly "1"; null, empty, "0" or any other text count as not bound. The
     * isEmpty check keeps equals from being called on null.
     */
    public boolean isBindSina() {
        return !TextUtils.isEmpty(is_sync_sina) && is_sync_sina.equals("1");
    }

    /**
     * Writes the flag in the same "1"/"0" form that isBindSina reads.
     */
    public void bindSina(boolean bindSina) {
        is_sync_sina = bindSina ? "1" : "0";
    }

    @Override
    public int compareTo(UserInfo userInfo) {
        // Ascending by distance through Integer.compareTo. Both objects need a non-null distance,
        // or a NullPointerException is thrown, either from the receiver or from unboxing the
        // argument.
        return getDistance().compareTo(userInfo.getDistance());
    }
}
