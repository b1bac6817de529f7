/*
 * Part of the Sina Weibo SDK stand-in (not a class of the real SDK): the one test Weibo account
 * that sign-in hands out and that the API stand-in answers for. Its uid comes from the system
 * property weibo.stub.uid (default 1000001), its access token is "wb-" + uid, and its profile is
 * built from the uid alone. Nothing here touches the network.
 */
package com.sina.weibo.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeiboTestAccount {

    public static final String TOKEN_PREFIX = "wb-";
    /** Lifetime of a handed-out token, in seconds (30 days). */
    public static final long EXPIRES_IN = 30L * 24 * 3600;

    private static String lastStatus;

    private WeiboTestAccount() {
    }

    public static String uid() {
        return System.getProperty("weibo.stub.uid", "1000001");
    }

    public static String token() {
        return TOKEN_PREFIX + uid();
    }

    /** The uid a stand-in token belongs to, or null for a token this stand-in never handed out. */
    public static String uidOfToken(String token) {
        if (token == null || !token.startsWith(TOKEN_PREFIX) || token.length() == TOKEN_PREFIX.length()) {
            return null;
        }
        return token.substring(TOKEN_PREFIX.length());
    }

    /** The /users/show profile of the account with this uid. */
    public static JSONObject profile(String uid) throws JSONException {
        JSONObject user = new JSONObject();
        user.put("id", Long.parseLong(uid));
        user.put("idstr", uid);
        user.put("screen_name", "微博用户" + uid);
        user.put("gender", "m");
        user.put("profile_image_url",
                System.getProperty("sharein.api", "http://127.0.0.1:8080") + "/face/wb" + uid + ".png");
        return user;
    }

    /** The /friendships/friends/ids answer: the test account follows nobody. */
    public static JSONObject friendsIds() throws JSONException {
        JSONObject ids = new JSONObject();
        ids.put("ids", new JSONArray());
        ids.put("next_cursor", 0);
        ids.put("previous_cursor", 0);
        ids.put("total_number", 0);
        return ids;
    }

    /** A status posted by the account with this uid; it is kept as the last posted status. */
    public static synchronized JSONObject postStatus(String uid, String text) throws JSONException {
        lastStatus = text;
        long id = System.currentTimeMillis();
        JSONObject status = new JSONObject();
        status.put("id", id);
        status.put("idstr", String.valueOf(id));
        status.put("text", text);
        status.put("user", profile(uid));
        return status;
    }

    /** The text of the last status posted through the stand-in, or null. */
    public static synchronized String lastStatus() {
        return lastStatus;
    }
}
