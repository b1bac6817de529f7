/*
 * Mention entry that extends SelectPublicTimeLineItem with a nested transpond_data item, plus a
 * static, process-wide cache of parsed entries keyed by weibo_id. fromCursor reads a row's
 * WEIBO_ID column and parses the JSON column only on a cache miss, caching the result.
 * updateFromCache replaces only ids already present, the delete methods drop one entry or all
 * entries, and fromJson parses without touching the cache.
 */
package com.norrebex.android.Bean;

import android.database.Cursor;

import com.norrebex.android.DataBase.Table.MentionsTable;
import com.norrebex.android.Utils.JsonUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * MentionItem
 */
public class MentionItem extends SelectPublicTimeLineItem implements Serializable {
    /**
     * Cleared only by the delete methods, so a cached item keeps being returned after its row
     * changes, until updateFromCache or a delete.
     */
    private static final HashMap<String, MentionItem> CACHE = new HashMap<String, MentionItem>();

    private static void addToCache(MentionItem mentionItem) {
        CACHE.put(mentionItem.getWeibo_id(), mentionItem);
    }

    private static MentionItem getFromCache(String weibo_id) {
        return CACHE.get(weibo_id);
    }

    public static void updateFromCache(MentionItem mentionItem) {
        MentionItem mentionItem1 = getFromCache(mentionItem.getWeibo_id());
        if (mentionItem1 != null) {
            CACHE.put(mentionItem1.getWeibo_id(), mentionItem);
        }
    }

    public static void delectByIdFromCache(String weibo_id) {
        MentionItem mentionItem = getFromCache(weibo_id);
        if (mentionItem != null) {
            CACHE.remove(weibo_id);
        }
    }

    public static void delectAllFromCache() {
        CACHE.clear();
    }

    public static MentionItem fromJson(String jsonObject) {
        return JsonUtils.JsonToBean(jsonObject, MentionItem.class);
    }

    public static MentionItem fromCursor(Cursor cursor) {
        String json = "";
        final String weibo_id = cursor.getString(cursor.getColumnIndex(MentionsTable.WEIBO_ID));
        MentionItem bean = getFromCache(weibo_id);
        if (bean == null) {
            json = cursor.getString(cursor.getColumnIndex(MentionsTable.JSON));
            bean = (MentionItem) JsonUtils.JsonToBean(json, MentionItem.class);
            // Keyed by the parsed item's getWeibo_id, so the next read hits only if that value
            // equals the cursor's WEIBO_ID value.
            addToCache(bean);
        }
        return bean;
    }
    /**
     * A single nested item of the parent type, not a MentionItem, so it carries no transpond_data
     * of its own.
     */
    private SelectPublicTimeLineItem transpond_data;

    public MentionItem(SelectPublicTimeLineItem transpond_data) {
        this.transpond_data = transpond_data;
    }

    public MentionItem() {
    }


    public SelectPublicTimeLineItem getTranspond_data() {
        return transpond_data;
    }

    public void setTranspond_data(SelectPublicTimeLineItem transpond_data) {
        this.transpond_data = transpond_data;
    }

    @Override
    public String toString() {
        return "MentionItem{" +
                "transpond_data=" + transpond_data +
                "} " + super.toString();
    }
}
