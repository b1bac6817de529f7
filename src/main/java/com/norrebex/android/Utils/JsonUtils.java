/*
 * Converts between JSON and beans with one shared Gson, and reads the code, message and data
 * fields from the server's JSON envelope. Most readers first strip a leading byte-order mark with
 * removeBOM. On a parse error, getCode, getMsg and getData log and report it and show the raw text
 * in a toast. They then return a default instead of throwing. JsonToBean reports and returns null.
 */
package com.norrebex.android.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrebex.android.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private static final String TAG = "JsonUtils";
    /**
     * One Gson instance is shared by all conversions here.
     */
    public static Gson gson =new Gson();

    /**
     *json转换为Bean
     * @param jsons
     * @param c
     * @return
     */
    public static <T> T JsonToBean(String jsons, Class<T> c) {
        T t = null;
        // Returns null without parsing when the text is null or empty or the class is null.
        if (!TextUtils.isEmpty(jsons) && c !=null && !c.equals("")) {
            try{
                // Any parse exception is reported and leaves the result null.
                t = gson.fromJson(removeBOM(jsons),  c);
            }catch (Exception e){
                Log.i(TAG,"Exception e"+e.toString());
                MobclickAgent.reportError(MyApplication.getContext(),e);
            }
        }
        return t;
    }
    public static String BeanToJson(Object o){
        return gson.toJson(o);
    }

    /**
     *convert type
     * @param jsons
     * @param typeToken the bean type, e.g. new TypeToken<List<UserInfo>>() {}
     * @tparam T
     * @return
     */
    public static <T> T getTpyeBean(String jsons, TypeToken<T> typeToken) {
        T t=null;
        Type types = typeToken.getType();
        // Unlike the other readers, this skips removeBOM and catches nothing, so Gson exceptions
        // reach the caller.
        t = gson.fromJson(jsons, types);
        return t;
    }
    /**
     *获取json中包含的code
     * @param jsons
     * @return
     */
    public static int getCode(Context context,String jsons) {

        // Returns 0 both when "code" is missing and when the text fails to parse.
        int code = 0;
        try {
            JSONObject object=new JSONObject(removeBOM(jsons));
            code=object.optInt("code");
        } catch (JSONException e) {
            Log.e(TAG,"JSONException e--->>"+e.toString());
            MobclickAgent.reportError(context, e + "\r\n" + jsons);
            // The toast shows the raw response text to the user.
            Toast.makeText(context, jsons, Toast.LENGTH_SHORT).show();
        }
        return code;
    }


    public static String getMsg(Context context,String jsons){
        String msg=null;
        try {
            JSONObject object=new JSONObject(removeBOM(jsons));
            // optString gives "" when "message" is missing; null is returned only on a parse
            // failure.
            msg=object.optString("message");
        } catch (JSONException e) {
            Log.e(TAG,"JSONException e--->>"+e.toString());
            MobclickAgent.reportError(context, e + "\r\n" + jsons);
            Toast.makeText(context, jsons, Toast.LENGTH_SHORT).show();
        }
        return msg;
    }

    private static final String data="data";

    public static String getData(Context context,String jsons){
        String data1=null;
        try {
            JSONObject object=new JSONObject(removeBOM(jsons));
            // optString returns a nested object or array as its JSON text, for example {"id":1},
            // ready for JsonToBean.
            data1=object.optString(JsonUtils.data);

        } catch (JSONException e) {
            Log.e(TAG,"JSONException e--->>"+e.toString());
            MobclickAgent.reportError(context, e);
            Toast.makeText(context, jsons, Toast.LENGTH_SHORT).show();
        }
        return data1;
    }

    /**
     * php 存在BOM格式，转换为UTF-8
     *
     * @param data
     * @return
     */
    public static final String removeBOM(String data) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }

        // Only one leading U+FEFF is removed; null or empty input is returned unchanged.
        if (data.startsWith("\ufeff")) {
            Log.i(TAG,"服务器返回utf-8是PHP的BOM格式");
            data = data.substring(1);
        }

        return data;
    }
}
