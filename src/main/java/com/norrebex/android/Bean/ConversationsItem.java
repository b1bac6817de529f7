/*
 * Models one private-message conversation: its list id, last content, time, the other user and the
 * unread count. fromCursor reads list_id from a conversation-table row and returns the instance
 * held in a static map for that id. It parses the row's JSON column and stores the result only on
 * a miss. updateFromCache, delectByIdFromCache and delectAllFromCache keep that map current.
 */
package com.norrebex.android.Bean;

import android.database.Cursor;
import android.text.TextUtils;

import com.norrebex.android.DataBase.Table.ConversationTable;
import com.norrebex.android.Util.JsonUtil;

import java.util.HashMap;

public class ConversationsItem extends ObjectResp {


    /**
     * list_id : 会话的id
     * content : 内容
     * user : {"uid":"用户id","tx_100":"头像地址","nickname":"昵称","signature":"个性签名"}
     * ctime : 创建的时间
     * new_message_count : 未读的私信数量
     */
    private String list_id;
    private String content;
    private String ctime;
    private User user;
    private String new_message_count;

    public ConversationsItem() {
    }


    public ConversationsItem(String list_id, String content, String ctime, User user, String new_message_count) {
        this.list_id = list_id;
        this.content = content;
        this.ctime = ctime;
        this.user = user;
        this.new_message_count = new_message_count;
    }

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Trims to the first ten characters and stores the result back; null or "" becomes null.
     */
    public String getCtime() {
        // 只保留前10位
        ctime = TextUtils.isEmpty(this.ctime) ? null : (ctime.length() > 10 ? ctime.substring(0, 10).toString() : ctime);
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getNew_message_count() {
        return new_message_count;
    }

    public void setNew_message_count(String new_message_count) {
        this.new_message_count = new_message_count;
    }

    //==========cache=========
    private static final HashMap<String, ConversationsItem> CACHE = new HashMap<String, ConversationsItem>();

    private static void addToCache(ConversationsItem conversationItem) {
        CACHE.put(conversationItem.getList_id(), conversationItem);
    }

    private static ConversationsItem getFromCache(String list_id) {
        return CACHE.get(list_id);
    }

    /**
     * Overwrites only an entry that already exists under the same list id; unknown ids stay
     * uncached.
     */
    public static void updateFromCache(ConversationsItem conversationItem) {
        ConversationsItem cache = getFromCache(conversationItem.getList_id());
        if (null != cache) {
            CACHE.put(cache.getList_id(), conversationItem);
        }
    }

    public static void delectByIdFromCache(String list_id) {
        ConversationsItem cache = getFromCache(list_id);
        if (null != cache) {
            CACHE.remove(list_id);
        }
    }

    public static void delectAllFromCache() {
        CACHE.clear();
    }

    public static ConversationsItem fromJson(String json) {
        return JsonUtil.JsonToBean(json, ConversationsItem.class);
    }

    /**
     * On a hit, every read of that list id shares one object, so a changed row in the table is not
     * seen until the entry is updated or removed.
     */
    public static ConversationsItem fromCursor(Cursor cursor) {
        String list_id = cursor.getString(cursor.getColumnIndex(ConversationTable.List_ID));
        ConversationsItem conversationItem = getFromCache(list_id);
        if (null == conversationItem) {
            conversationItem = JsonUtil.JsonToBean(cursor.getString(cursor.getColumnIndex(ConversationTable.JSON)), ConversationsItem.class);
            addToCache(conversationItem);
        }
        return conversationItem;
    }
}
