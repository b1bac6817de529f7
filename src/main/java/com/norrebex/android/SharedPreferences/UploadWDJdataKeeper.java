/*
 * Records which keys have been uploaded, as a map in UploadWdjKey whose keys and values are the
 * same string, stored as one JSON string. writeKey reads the current map through readKey, adds the
 * key and writes the whole map back. isHasKey reads the map the same way and tests membership.
 */
package com.norrebex.android.SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norrebex.android.Bean.UploadWdjKey;
import com.norrebex.android.Utils.JsonUtils;

import java.util.HashMap;

/**
 * 保存豆荚上传数据记录
 */
public class UploadWDJdataKeeper {
    private static final String PREFERENCES_NAME = "upload_wdj_key_sharein";
    private static final String UPLOAD_SUCCESS_KEY = "upload_success_key";

    /**
     * Re-adding a present key leaves the map unchanged. Example: stored {a=a}, then writeKey with
     * b stores {a=a, b=b}.
     */
    public static void writeKey(Context context, String key) {
        if (context == null || key == null) return;
        UploadWdjKey uploadWdjKey = readKey(context);
        HashMap<String, String> keymaps;
        // When nothing is stored yet, a new bean and an empty map are created, so the first key
        // starts the set.
        if (uploadWdjKey != null) keymaps = uploadWdjKey.getKeymaps();
        else {
            uploadWdjKey = new UploadWdjKey();
            keymaps = new HashMap<String, String>();
        }
        keymaps.put(key, key);
        uploadWdjKey.setKeymaps(keymaps);
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(UPLOAD_SUCCESS_KEY, JsonUtils.BeanToJson(uploadWdjKey));
        editor.commit();
    }

    public static boolean isHasKey(Context context, String key) {
        if (context == null ||TextUtils.isEmpty(key)) return false;
        UploadWdjKey uploadWdjKey = readKey(context);
        if (uploadWdjKey == null) return false;
        HashMap<String, String> keymaps = uploadWdjKey.getKeymaps();
        // get returns the stored copy of the key for present entries and null for absent ones, and
        // isEmpty treats null as missing.
        return !TextUtils.isEmpty(keymaps.get(key));

    }

    public static UploadWdjKey readKey(Context context) {
        UploadWdjKey uploadWdjKey =null;
        if (context == null) return uploadWdjKey;
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_APPEND);
        String json = settings.getString(UPLOAD_SUCCESS_KEY, "");
        // Returns null both for a null context and for no stored data; writeKey and isHasKey treat
        // that as an empty set.
        if (TextUtils.isEmpty(json)) return uploadWdjKey;
        return JsonUtils.JsonToBean(json,UploadWdjKey.class );


    }

}
