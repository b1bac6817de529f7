/*
 * A UserInfo with an added isSelect flag marking whether the user is selected. Each constructor
 * builds the UserInfo part through the superclass and then stores isSelect.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

public class SelectPerson extends UserInfo implements Serializable {

    /**
     * Kept only in this class, which is why toString below adds it ahead of the superclass text.
     */
    private boolean isSelect;

    public SelectPerson(String uid, String uname, String face, boolean isSelect) {
        // Only uid, uname and face are set, through setters after the no-argument super(). Every
        // other UserInfo field keeps its default.
        super(); setUid(uid); setUname(uname); setFace(face);
        this.isSelect = isSelect;
    }

    public SelectPerson(String email, String sex, String province, String city, String is_bind, String is_active, String is_sync_sina, String is_sync_wechat, String identity, String introduce, String is_show_location, String access_token, String type_uid, int expiration_time, String followed_count, String followers_count, String weibo_count, String question_count, int is_follow, String is_followed, String app_count, String favoriteapp_count, String comment_count, String atme_count, String follow_count, String praise_count, String message_count, String sysnotify_count, boolean isSelect) {
        // expiration_time arrives as an int and is passed on as its decimal string, so 3600
        // becomes "3600". The trailing nulls and 0 fill UserInfo arguments this constructor has no
        // value for, and this form sets no uid, uname or face. is_followed is applied through its
        // setter because the super call does not take it.
        super(sex, email, province, city, null, null, is_bind, is_active, is_sync_sina, is_sync_wechat, identity, introduce, is_show_location, access_token, type_uid, String.valueOf(expiration_time), followed_count, followers_count, weibo_count, question_count, is_follow, app_count, favoriteapp_count, comment_count, atme_count, follow_count, praise_count, message_count, sysnotify_count, null, null, null, 0, null, null, null, null); setIs_followed(is_followed);
        this.isSelect = isSelect;
    }

    public SelectPerson(String uid, String uname, String face, String email, String sex, String province, String city, String is_bind, String is_active, String is_sync_sina, String is_sync_wechat, String identity, String introduce, String is_show_location, String access_token, String type_uid, int expiration_time, String followed_count, String followers_count, String weibo_count, String question_count, int is_follow, String is_followed, String app_count, String favoriteapp_count, String comment_count, String atme_count, String follow_count, String praise_count, String message_count, String sysnotify_count, boolean isSelect) {
        // Same as the constructor above, plus uid, uname and face, which lead the super call.
        super(uid, uname, face, sex, email, province, city, null, null, is_bind, is_active, is_sync_sina, is_sync_wechat, identity, introduce, is_show_location, access_token, type_uid, String.valueOf(expiration_time), followed_count, followers_count, weibo_count, question_count, is_follow, app_count, favoriteapp_count, comment_count, atme_count, follow_count, praise_count, message_count, sysnotify_count, null, null, null, 0, null, null, null, null); setIs_followed(is_followed);
        this.isSelect = isSelect;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public String toString() {
        // Prints isSelect first, then appends UserInfo's own toString text.
        return "SelectPerson{" +
                "isSelect=" + isSelect +
                "} " + super.toString();
    }
}
