/*
 * Conversation entry (list id, content, time, user and new-message count) plus a static,
 * process-wide cache of parsed entries keyed by list id. fromCursor reads a row's List_ID column
 * first and parses the row's JSON column only on a cache miss, storing the result so later reads
 * of the same id return the same object. updateFromCache swaps in a newer object only for ids
 * already cached. The delete methods drop one entry or every entry, and fromJson parses without
 * touching the cache.
 */
package com.norrebex.android.Bean;

import android.database.Cursor;

import com.norrebex.android.DataBase.Table.ConversationTable;
import com.norrebex.android.Utils.JsonUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 对话详情Item
 */
public class ConversationItem implements Serializable {
    /**
     * Shared by every caller in the process and cleared only by the delete methods, so entries
     * outlive the cursor rows they came from.
     */
    private static final HashMap<String, ConversationItem> CACHE = new HashMap<String, ConversationItem>();

    private static void addToCache(ConversationItem conversationItem) {
        CACHE.put(conversationItem.getList_id(), conversationItem);
    }

    private static ConversationItem getFromCache(String List_ID) {
        return CACHE.get(List_ID);
    }

    /**
     * Only replaces an id that is already cached. An uncached item is not added, so a later
     * fromCursor still parses that row's JSON.
     */
    public static void updateFromCache(ConversationItem conversationItem) {
        ConversationItem conversationItem1 = getFromCache(conversationItem.getList_id());
        if (conversationItem1 != null) {
            CACHE.put(conversationItem1.getList_id(), conversationItem);
        }
    }

    public static void delectByIdFromCache(String List_ID) {
        ConversationItem conversationItem = getFromCache(List_ID);
        if (conversationItem != null) {
            CACHE.remove(List_ID);
        }
    }

    public static void delectAllFromCache() {
        CACHE.clear();
    }

    /**
     * Parses without reading or writing the cache.
     */
    public static ConversationItem fromJson(String jsonObject) {
        return JsonUtils.JsonToBean(jsonObject, ConversationItem.class);
    }

    /**
     * Reads List_ID first and parses the JSON column only on a cache miss. For example, two cursor
     * rows with the same List_ID give the same object, and the second row skips parsing.
     */
    public static ConversationItem fromCursor(Cursor cursor) {
        String json = "";
        final String List_id = cursor.getString(cursor.getColumnIndex(ConversationTable.List_ID));
        ConversationItem bean = getFromCache(List_id);
        if (bean == null) {
            json = cursor.getString(cursor.getColumnIndex(ConversationTable.JSON));
            bean = (ConversationItem) JsonUtils.JsonToBean(json, ConversationItem.class);
            // Stores the bean under its own parsed list_id, so later hits depend on that value
            // matching the cursor's List_ID column.
            addToCache(bean);
        }
        return bean;
    }

    private String list_id;
    private String content;
    private String ctime;
    private UserInfo user;
    private String new_message_count;

    public ConversationItem() {
        super();
    }

    public ConversationItem(String list_id, String content, String ctime,
                            UserInfo user, String new_message_count) {
        super();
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

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getNew_message_count() {
        return new_message_count;
    }

    public void setNew_message_count(String new_message_count) {
        this.new_message_count = new_message_count;
    }

    @Override
    public String toString() {
        return "ConversationItem{" +
                "list_id='" + list_id + '\'' +
                ", content='" + content + '\'' +
                ", ctime='" + ctime + '\'' +
                ", user=" + user +
                ", new_message_count='" + new_message_count + '\'' +
                '}';
    }
}
