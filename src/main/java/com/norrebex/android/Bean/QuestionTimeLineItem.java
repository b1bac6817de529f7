/*
 * A question post as shown in a timeline, holding its id, text, time, comment count as text, type,
 * related version data, source and author. A static map keyed by question id caches items built
 * from database rows, so fromCursor returns the same object for an id until that cache entry is
 * removed or replaced. doComment and deleteComment change the text comment count in place by one,
 * and isFromAndroid compares the source code with "2".
 */
package com.norrebex.android.Bean;

import android.database.Cursor;
import android.text.TextUtils;

import com.norrebex.android.DataBase.Table.QuestionTable;
import com.norrebex.android.Util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionTimeLineItem extends ObjectResp {
    private String question_id;     // --------------- 问题id
    private String content;         // --------------- 内容
    private String ctime;           // --------------- 日期
    private String comment;         // --------------- 评论数
    private String type;            // --------------- 问题类型 1:限制版本 2:兼容性 3:卡顿掉帧4:无广告版 5:去广告
    private ArrayList type_data;    // --------------- 问题内容 -> 相关版本系统版本信息`app_id`.`icon`.`platform``app_name`
    private String from_type;       // --------------- 来源 1.网站 2.android
    private String from_data;       // --------------- 来源 来自app的[应用信息]
    private String is_del;          // --------------- 是否删除 0:否 1:是
    private User user;              // --------------- 发布问题的用户信息

    /**
     * ==================================================================================================================
     * <p/>
     * 缓存数据
     */

    private static final HashMap<String, QuestionTimeLineItem> CACHE
            = new HashMap<String, QuestionTimeLineItem>();

    // 添加数据到缓存
    private static void addToCache(QuestionTimeLineItem questionTimeLineItem) {
        // The map is static and shared across all callers; a later item with the same id replaces
        // the earlier one.
        CACHE.put(questionTimeLineItem.getQuestion_id(), questionTimeLineItem);
    }

    // 从缓存获取数据
    private static QuestionTimeLineItem getFromCache(String question_id) {
        return CACHE.get(question_id);
    }

    // 根据question_id更新缓存数据
    public static void updateFromCache(QuestionTimeLineItem questionTimeLineItem) {
        // Only an entry that already exists is replaced; an item whose id is not cached is not
        // added, so this call never seeds the cache.
        QuestionTimeLineItem questionTimeLineItem_1 = getFromCache(questionTimeLineItem.getQuestion_id());
        if (questionTimeLineItem_1 != null) {
            CACHE.put(questionTimeLineItem_1.getQuestion_id(), questionTimeLineItem);
        }
    }

    // 根据question_id删除缓存数据
    public static void delectByIdFromCache(String question_id) {

        QuestionTimeLineItem questionTimeLineItem = getFromCache(question_id);
        // An id that is not cached leaves the map unchanged.
        if (questionTimeLineItem != null) {
            CACHE.remove(question_id);
        }
    }


    // 删除所有缓存数据
    public static void delectAllFromCache() {
        // After clearing, each later fromCursor call parses the row's JSON again.
        CACHE.clear();
    }


    // 生成QuestionTimeLineItem
    public static QuestionTimeLineItem fromJson(String json) {
        // Parses a JSON string into a new item without reading or filling the cache.
        return JsonUtil.JsonToBean(json, QuestionTimeLineItem.class);
    }

    // 生成QuestionTimeLineItem
    public static QuestionTimeLineItem fromCursor(Cursor cursor) {

        // The id column is read first so that a cached object can be reused without parsing the
        // stored JSON.
        String aID = cursor.getString(cursor.getColumnIndex(QuestionTable.QUESTION_ID));

        QuestionTimeLineItem questionTimeLineItem = getFromCache(aID);

        if (questionTimeLineItem == null) {

            String content = cursor.getString(cursor.getColumnIndex(QuestionTable.JSON));
            // On a cache miss the row's JSON column alone supplies every field. The parsed item is
            // cached under the id found inside that JSON, so later lookups by the row's id hit
            // only when the two ids agree.
            questionTimeLineItem = JsonUtil.JsonToBean(content, QuestionTimeLineItem.class);
            addToCache(questionTimeLineItem);
        }

        // A hit returns the cached object itself, so changes made to it, such as by doComment, are
        // seen by every later caller for that id.
        return questionTimeLineItem;
    }

    public QuestionTimeLineItem() {
    }

    public QuestionTimeLineItem(String question_id, String content, String ctime, String comment,
                                String type, ArrayList type_data, String from_type,
                                String from_data, String is_del, User user) {
        this.question_id = question_id;
        this.content = content;
        this.ctime = ctime;
        this.comment = comment;
        this.type = type;
        this.type_data = type_data;
        this.from_type = from_type;
        this.from_data = from_data;
        this.is_del = is_del;
        this.user = user;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        // Returns the stored value trimmed to its first 10 characters; the field keeps the full
        // time. Example: "2014-05-01 12:30" becomes
        // "2014-05-01". An empty value becomes null.
        return TextUtils.isEmpty(ctime) ? null : ctime.length() > 10 ? ctime.substring(0, 10) : ctime;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList getType_data() {
        return type_data;
    }

    public void setType_data(ArrayList type_data) {
        this.type_data = type_data;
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

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    // 是不是来自Android
    public boolean isFromAndroid() {
        // from_type must not be null here, or the equals call throws NullPointerException.
        return from_type.equals("2");
    }

    // 用于更新数据
    public synchronized void doComment() {

        // 评论数+1
        if (TextUtils.isEmpty(comment)) {
            comment = "1";
        } else {
            // Example: "7" becomes "8"; an empty or null count starts at "1".
            comment = String.valueOf(Integer.parseInt(comment) + 1);
        }
    }

    // 删除评论
    public void deleteComment() {

        // An empty, null or "0" count is left as it is; otherwise the count is parsed and lowered
        // by one, so "3" becomes "2".
        if (TextUtils.isEmpty(comment) || comment.equals("0")) {
            return;
        }

        int len = Integer.parseInt(comment);
        comment = String.valueOf(len - 1);
    }
}
