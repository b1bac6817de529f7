package com.norrebex.android.post;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrebex.android.testutil.ServiceUser;

/**
 * A user of the service talking to the server replacement over plain HTTP with a session of its
 * own: the one who logs in on the app's screens, or another user whose posts the app shows.
 */
final class Account extends ServiceUser {

    private Account(String name) {
        super(name);
    }

    /** Registers a new account (which also opens its session). */
    static Account register(String name) {
        return new Account(name).register();
    }

    /** Shares an app; returns the new weibo_id. */
    String share(String packageName, String content) {
        return data("/api/statuses/update", "way", "0", "from_data", "android", "package_name", packageName,
                "content", content).get("weibo_id").getAsString();
    }

    /** Asks a question; returns the new question_id. */
    String ask(String content) {
        return data("/api/statuses/update", "way", "1", "from_data", "android", "content", content)
                .get("question_id").getAsString();
    }

    /** Comments on a share; returns the comment_id. */
    String comment(String weiboId, String weiboUid, String content) {
        return data("/api/statuses/comment", "way", "0", "weibo_id", weiboId, "weibo_uid", weiboUid,
                "comment_content", content).get("comment_id").getAsString();
    }

    /** Answers a question; returns the comment_id. */
    String answer(String questionId, String questionUid, String content) {
        return data("/api/statuses/comment", "way", "1", "question_id", questionId, "question_uid", questionUid,
                "comment_content", content).get("comment_id").getAsString();
    }

    /** The post (way 0: share, 1: question) as the detail endpoint shows it now. */
    JsonObject detail(String way, String id) {
        return data("/api/statuses/getTimeLineDetail", "way", way, "0".equals(way) ? "weibo_id" : "question_id", id);
    }

    /** The rows of a paged list endpoint (page 1). */
    JsonArray list(String path, String... kv) {
        String[] all = new String[kv.length + 4];
        System.arraycopy(kv, 0, all, 0, kv.length);
        all[kv.length] = "page";
        all[kv.length + 1] = "1";
        all[kv.length + 2] = "count";
        all[kv.length + 3] = "100";
        JsonObject d = data(path, all);
        return d.has("list") ? d.getAsJsonArray("list") : new JsonArray();
    }
}
