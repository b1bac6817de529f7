/*
 * Converts between JSON strings and objects with one shared Gson instance. Parsing strips a
 * leading UTF-8 byte order mark and returns null rather than throwing on failure. The
 * object-to-object and object-to-list helpers work by serializing to JSON and parsing it back.
 */
package com.norrebex.android.Util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonUtil {
    private final static String TAG = JsonUtil.class.getSimpleName();
    private static Gson gson = new Gson();

    /**
     * json格式转为Bean
     * @param json String类型的json字符串
     * @param clazz 需要转换的Bean
     * @return
     */
    public static <T> T JsonToBean(String json, Class<T> clazz) {
        T result = null;
        // Empty or null JSON, or a null class, skips parsing and returns null.
        if (!TextUtils.isEmpty(json) && clazz != null && !clazz.equals("")) {
            try {
                result = gson.fromJson(removeBOM(json), clazz);
            } catch (Exception e) {
                Log.i(TAG, "Exception e" + e.toString());
            }
        }
        return result;
    }

    /**
     * 将Bean转为json字符串
     * @param bean
     * @return
     */
    public static String BeanToJson(Object bean){
        return bean == null ? null : gson.toJson(bean);
    }

    /**
     * 将Bean转为制定类型
     * @param bean
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> T objToBean(Object bean, Class<T> clazz) {
        // Converts by a round trip through JSON, so only fields Gson can write and read carry
        // over; a null bean gives null.
        String json = BeanToJson(bean);
        T result = JsonToBean(json, clazz);
        return result;
    }

    /**
     * json字符串转为ArrayList类型
     * @param json
     * @return
     */
    public static ArrayList jsonToList(String json){
        // With the raw ArrayList type, Gson fills the list with its default types: JSON objects
        // become maps and JSON numbers become Double.
        Type listType = new TypeToken<ArrayList>() {
        }.getType();
        return gson.fromJson(json,listType);
    }

    /**
     * 将ArrayList转为json字符串
     * @param list
     * @return
     */
    public static String listToJson(List list){
        Type listType = new TypeToken<ArrayList>() {
        }.getType();
        return gson.toJson(list,listType);
    }

    /**
     * 将一个Object转为Arraylist对象
     * @param objj
     * @return
     */
    public static ArrayList objToList(Object objj){
        String json = gson.toJson(objj);
        return jsonToList(json);
    }

    /**
     * 去除服务器返回UTF—8格式中的BOM字符
     * @param json
     * @return
     */
    private static final String removeBOM(String json) {
        String result = json;
        if(!TextUtils.isEmpty(json) && json.startsWith("\ufeff")){
            Log.i(TAG,"服务器返回utf-8是PHP的BOM格式");
            result = json.substring(1);
        }
        return result;
    }

}
