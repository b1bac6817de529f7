/*
 * Holds a special's id, name, description, cover image, state, type and creation time. A static
 * map keyed by special_id caches items built from database rows. fromCursor looks up the row's id
 * in that map and parses the row's JSON only on a miss. Repeated reads of the same id therefore
 * return one shared object until updateFromCache, delectByIdFromCache or delectAllFromCache
 * changes that entry. fromJson parses without touching the cache.
 */
package com.norrebex.android.Bean;

import android.database.Cursor;

import com.norrebex.android.DataBase.Table.SpecialTable;
import com.norrebex.android.Util.JsonUtil;

import java.util.HashMap;

public class SpecialNameItem extends ObjectResp {
    private String special_id;      // id
    private String special_name;    // 专题名字
    private String description;     // 专题描述
    private String image;           // 专题封面
    private String state;           // 专题状态 0:离线 1:在线
    private String type;            // 专题类型 0:默认专题 1:推荐专题
    private String ctime;           // 专题创建时间

    /**
     * ==================================================================================================================
     * <p/>
     * 缓存数据
     */

    private static final HashMap<String, SpecialNameItem> CACHE
            = new HashMap<String, SpecialNameItem>();

    // 添加数据到缓存
    private static void addToCache(SpecialNameItem specialNameItem) {
        // A later item with the same special_id replaces the earlier one; a null id is stored
        // under the null key, which HashMap permits.
        CACHE.put(specialNameItem.getSpecial_id(), specialNameItem);
    }

    // 从缓存获取数据
    private static SpecialNameItem getFromCache(String special_id) {
        return CACHE.get(special_id);
    }

    // 根据special_id更新缓存数据
    public static void updateFromCache(SpecialNameItem specialNameItem) {
        // Only an id that is already cached is replaced; an unseen id is not added.
        SpecialNameItem specialNameItem_1 = getFromCache(specialNameItem.getSpecial_id());
        if (specialNameItem_1 != null) {
            CACHE.put(specialNameItem_1.getSpecial_id(), specialNameItem);
        }
    }

    // 根据special_id删除缓存数据
    public static void delectByIdFromCache(String special_id) {

        SpecialNameItem specialNameItem = getFromCache(special_id);
        if (specialNameItem != null) {
            // An id that is not cached leaves the map unchanged.
            CACHE.remove(special_id);
        }
    }

    // 删除所有缓存数据
    public static void delectAllFromCache() {
        // After clearing, each later fromCursor call parses the row's JSON again.
        CACHE.clear();
    }


    // 生成SpecialNameItem
    public static SpecialNameItem fromJson(String json) {
        return JsonUtil.JsonToBean(json, SpecialNameItem.class);
    }

    // 生成SpecialNameItem
    public static SpecialNameItem fromCursor(Cursor cursor) {

        // The id column is read before the JSON column so that a cache hit avoids parsing.
        String special_id = cursor.getString(cursor.getColumnIndex(SpecialTable.SPECIAL_ID));

        SpecialNameItem specialNameItem = getFromCache(special_id);

        if (specialNameItem == null) {

            String content = cursor.getString(cursor.getColumnIndex(SpecialTable.JSON));
            // The parsed item is cached under the special_id inside its JSON, so the row's id
            // column and its JSON must hold the same id for later lookups by that column to hit.
            specialNameItem = JsonUtil.JsonToBean(content, SpecialNameItem.class);
            addToCache(specialNameItem);
        }

        // A hit returns the cached object itself, so changes made to it are seen by every later
        // caller for that id.
        return specialNameItem;
    }

    public SpecialNameItem() {
    }

    /**
     * ctime is not a parameter here, so it stays null unless it is set later.
     */
    public SpecialNameItem(String special_id, String special_name, String description, String image, String state, String type) {
        this.special_id = special_id;
        this.special_name = special_name;
        this.description = description;
        this.image = image;
        this.state = state;
        this.type = type;
    }

    public String getSpecial_id() {
        return special_id;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }

    public String getSpecial_name() {
        return special_name;
    }

    public void setSpecial_name(String special_name) {
        this.special_name = special_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
